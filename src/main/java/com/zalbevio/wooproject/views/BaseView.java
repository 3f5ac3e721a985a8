/*
 * Declares the setup and lifecycle hooks that the custom views here implement.
 */
package com.zalbevio.wooproject.views;

public interface BaseView {


    void initView();

    void onResume();

    void onPause();

    void onDestroy();

}
