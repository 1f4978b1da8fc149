/*
 * Callback contract through which the search tasks hand back either a result or an error code.
 */
package com.telvalor.lbs.e;

import org.json.JSONException;

public abstract interface DataListener
{
  public abstract void onResult(int requestCode, Object data)
    throws JSONException;

  public abstract void onError(int requestCode, int errorCode);
}
