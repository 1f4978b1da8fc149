/*
 * Callback for an action on a view at a given list position, along with that row's values.
 */
package com.telvalor.lbs.e;

import android.view.View;

public abstract interface ViewActionListener
{
  public abstract void onViewAction(View view, int position, Object[] row);
}
