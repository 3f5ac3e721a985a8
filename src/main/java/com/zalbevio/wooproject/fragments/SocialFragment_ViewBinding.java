/*
 * Connects SocialFragment's two annotated view fields and four click handlers to an inflated
 * layout, and ButterKnife.bind finds this class for that purpose. The constructor looks up each
 * view by id, and a missing id throws an exception that names the field or method it belongs to.
 * The clickable views are kept in fields so that unbind can detach their listeners and clear the
 * fragment's view references.
 */
package com.zalbevio.wooproject.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.views.TabsSocialView;

public class SocialFragment_ViewBinding implements Unbinder {
  private SocialFragment target;

  private View viewFollowers;

  private View viewFollowing;

  private View viewFacebook;

  private View viewTest;

  public SocialFragment_ViewBinding(final SocialFragment target, View source) {
    this.target = target;

    View view;
    target.mTabsCv = Utils.findRequiredViewAsType(source, R.id.frag_social_tabs, "field 'mTabsCv'", TabsSocialView.class);
    target.mSocialVp = Utils.findRequiredViewAsType(source, R.id.frag_social_vp, "field 'mSocialVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tabs_social_view_followers, "method 'onClickFollowers'");
    viewFollowers = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so the handler
    // is not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollowers();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabs_social_view_following, "method 'onClickFollowing'");
    viewFollowing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFollowing();
      }
    });
    view = Utils.findRequiredView(source, R.id.tabs_social_view_facebook, "method 'onClickFacebook'");
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_test, "method 'onClick'");
    viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view, matching onClick(View) in the fragment.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SocialFragment target = this.target;
    // Unbinding is single-use, and a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabsCv = null;
    target.mSocialVp = null;

    // Removing listeners drops the anonymous listeners' references to the fragment so it is not
    // kept alive by the views.
    viewFollowers.setOnClickListener(null);
    viewFollowers = null;
    viewFollowing.setOnClickListener(null);
    viewFollowing = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewTest.setOnClickListener(null);
    viewTest = null;
  }
}
