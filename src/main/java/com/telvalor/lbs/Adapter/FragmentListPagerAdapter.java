package com.telvalor.lbs.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.v;

import java.util.List;

/**
 * Pages over a list of fragments. The list is stored, not copied, so the caller's changes show
 * through.
 */
public class FragmentListPagerAdapter extends v {

  private List fragments;

  public FragmentListPagerAdapter(q fragmentManager ,List fragments) {
  	super(fragmentManager);
    this.fragments = fragments;
  }

  @Override
  public Fragment a(int position) {
    // position must be within the list's bounds.
    return (Fragment)fragments.get(position);
  }

  @Override
  public int b() {
    return fragments.size();
  }

}
