/*
 * Common abstract base for the session detail fragments, adding nothing to BaseFragment.
 */
package com.zalbevio.wooproject.ui.session.fragment;

import com.zalbevio.wooproject.fragments.BaseFragment;

public abstract class SessionDetailsFragment extends BaseFragment {

}
