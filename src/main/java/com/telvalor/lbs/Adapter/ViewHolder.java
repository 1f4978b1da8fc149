/*
 * Caches a result row's three child views so recycled rows skip findViewById.
 */
package com.telvalor.lbs.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
  public TextView numberView;
  public TextView typeView;
  public ImageView imageView;
}
