/*
 * Base for the profile tabs: reads the profile user id from the arguments in onCreate and gives
 * subclasses a local lookup of that user.
 */
package com.zalbevio.wooproject.ui.profile.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.fragments.BaseFragment;

public abstract class ProfileTabFragment extends BaseFragment {
    public static final String ARG_USER_PROFILE_ID = "user.profile.id";
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate. A null bundle raises NullPointerException here,
        // and a null or empty id raises IllegalArgumentException.
        userId = getArguments().getString(ARG_USER_PROFILE_ID);
        if (TextUtils.isEmpty(userId)) throw new IllegalArgumentException("User ID cannot be null or empty");
    }

    protected UserDB loadUserFromDatabase() {
        UserDB user = UserRepository.getUserForId(getActivity(), userId);
        // When no row exists, UserDB.emptyUser is returned for the same id instead of null.
        return user == null ? UserDB.emptyUser(userId) : user;
    }
}
