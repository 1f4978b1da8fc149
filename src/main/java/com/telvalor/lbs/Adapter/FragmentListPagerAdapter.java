/*
 * Pager adapter over a caller-supplied list of fragments: getCount is the list size and getItem
 * casts the element at that position to Fragment.
 */
package com.telvalor.lbs.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

  /**
   * Kept by reference, so changes to the caller's list show through; elements must be
   * support-library Fragments.
   */
  private List fragments;

  public FragmentListPagerAdapter(FragmentManager fragmentManager ,List fragments) {
  	super(fragmentManager);
    this.fragments = fragments;
  }

  @Override
  public Fragment getItem(int position) {
    return (Fragment)fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

}
