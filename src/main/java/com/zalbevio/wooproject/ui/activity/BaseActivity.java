/*
 * Base for activities that host fragments in content_frame. It sets a white status bar with dark
 * icons, and keeps one alert dialog and one progress dialog so onDestroy can dismiss them. It
 * gives the current BaseFragment the first chance at back presses, and routes permission requests
 * through one request code into two overridable callbacks. The showFragment overloads all end in
 * the seven-argument version, which tags fragments by class name and reuses one already held under
 * that tag.
 */
package com.zalbevio.wooproject.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.utils.ImageUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;

/**
 * Purpose : Provides common setup for all activities.
 **/
public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Ties the request made in hasPermissionsGranted to the switch in onRequestPermissionsResult;
     * results under any other code get only the superclass handling.
     */
    private static final int REQUEST_PERMISSION_REQ_CODE = 34;

    /**
     * Only the latest dialog of each kind is held; the hide methods dismiss and null these fields,
     * so later calls, including those in onDestroy, do nothing.
     */
    private ProgressDialog progressDialog;
    private Dialog dialog;
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        compositeDisposable = new CompositeDisposable();

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M) and gives dark icons for the
        // white bar set below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Window window = getWindow();
            // This replaces the whole system UI visibility value with this single flag.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        compositeDisposable.clear();
        hideProgressIndicator();
        hideDialogue();
    }

    @Override
    public void onBackPressed()
    {
        // If a BaseFragment in content_frame returns true from onBackPressed it has consumed the
        // press, and the activity's default handling is skipped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if(fragment != null && fragment instanceof BaseFragment)
            if(((BaseFragment)fragment).onBackPressed())
                return;

        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch(requestCode)
        {
            case REQUEST_PERMISSION_REQ_CODE:
                // Every result must be granted. An empty array, as when the request is
                // interrupted, counts as denied.
                boolean allGranted = grantResults.length > 0;
                for(int result : grantResults)
                    allGranted &= result == PackageManager.PERMISSION_GRANTED;
                if(allGranted)
                    onPermissionGranted();
                else
                    onPermissionDenied();
                break;
        }
    }

    /**
     * Both callbacks have empty bodies; subclasses override them to react to the request made by
     * hasPermissionsGranted.
     */
    public void onPermissionGranted()
    {
    }

    public void onPermissionDenied()
    {
    }

    /**
     * Returns true only if every listed permission is already held; otherwise it requests just the
     * missing ones and returns false, and the answer comes later through onPermissionGranted or
     * onPermissionDenied. Example: for CAMERA (held) and RECORD_AUDIO (not held) only RECORD_AUDIO
     * is requested and false is returned. An empty array returns true without any request.
     */
    protected boolean hasPermissionsGranted(final String[] permissions)
    {
        ArrayList<String> permissionsToGet = new ArrayList<>();

        for(int i = 0; i < permissions.length; i++)
            if(ContextCompat.checkSelfPermission(BaseActivity.this, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                permissionsToGet.add(permissions[i]);

        if(permissionsToGet.size() > 0)
        {
            ActivityCompat.requestPermissions(BaseActivity.this, permissionsToGet.toArray(new String[permissionsToGet.size()]), REQUEST_PERMISSION_REQ_CODE);
            return false;
        }

        return true;
    }

    /**
     * Unlike the seven-argument overload, this one does not check for a dialog already showing; it
     * overwrites the stored reference each time.
     */
    public void showDialogue(Context context, int title, int message, int positiveButtonLabel, Action positiveAction)
    {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveButtonLabel, (dialog, whichButton) -> {
                    // The dialog is dismissed before the action runs; an exception from either is
                    // caught and dropped.
                    try
                    {
                        dialog.dismiss();
                        positiveAction.run();
                    }
                    catch(Exception ignore)
                    {
                    }
                })
                .create();

        // Not cancelable, so the back key does not close it and the user must choose a button.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showDialogue(Context context, String title, String message, String positiveButtonLabel, Action positiveAction, String negativeButtonLabel, Action negativeAction)
    {
        // Returns early while the tracked dialog is still showing, so repeated calls do not stack
        // dialogs; a dismissed dialog left in the field does not block a new one.
        if(dialog != null)
            if(dialog.isShowing())
                return;

        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveButtonLabel, (dialog, whichButton) -> {
                    try
                    {
                        dialog.dismiss();
                        positiveAction.run();
                    }
                    catch(Exception ignore)
                    {
                    }
                })
                .setNegativeButton(negativeButtonLabel, (dialog, whichButton) -> {
                    try
                    {
                        dialog.dismiss();
                        negativeAction.run();
                    }
                    catch(final Exception ignore)
                    {
                    }
                })
                .create();

        dialog.setCancelable(false);
        dialog.show();
    }

    public void showLoadingProgressDialogue()
    {
        // Any previous dialog is dismissed before the stored reference is replaced.
        hideProgressIndicator();
        progressDialog = ImageUtils.LoadingDialog(this);
        progressDialog.show();
    }

    public void hideProgressIndicator()
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void hideDialogue()
    {
        if(dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Calls the showFragment methods without custom animations.
     * @param fragment      - The fragment to load
     * @param addToBackStack - True if the fragment loaded should be added to the backstack
     */
    protected void showFragment(Fragment fragment, boolean addToBackStack, boolean replaceInstance)
            throws IllegalStateException
    {
        // Zero animation ids fail the all-non-zero test in the main overload, so its default open
        // or fade transition stays.
        showFragment(fragment, addToBackStack, replaceInstance, 0, 0, 0, 0);
    }

    /**
     * Calls the showFragment methods without custom animations and with replaceInstance set to true.
     * @param fragment      - The fragment to load
     * @param addToBackStack - True if the fragment loaded should be added to the backstack
     */

    protected void showFragment(Fragment fragment, boolean addToBackStack)
            throws IllegalStateException
    {
        showFragment(fragment, addToBackStack, true, 0, 0, 0, 0);
    }

    /**
     * Shows a Fragment with the option to add the fragment to the backstack and animating the loading sequence.
     * @param fragment      - The fragment to load
     * @param addToBackStack - True if the fragment loaded should be added to the backstack
     */
    protected void showFragment(Fragment fragment, boolean addToBackStack, boolean replaceInstance,
                                int enter, int exit, int popEnter, int popExit)
            throws IllegalStateException
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment newFragment;
        // The simple class name is the tag, so one fragment per class is looked up; if the manager
        // already holds it, that instance is reused with the new fragment's arguments and the
        // passed one is dropped.
        String  newFragmentName = fragment.getClass().getSimpleName();
        newFragment = getSupportFragmentManager().findFragmentByTag(newFragmentName);
        if(newFragment != null)
        {
            newFragment.setArguments(fragment.getArguments());
            fragment = newFragment;
        }

        if(addToBackStack)
        {
            transaction.addToBackStack(newFragmentName + "");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        else
        {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.disallowAddToBackStack();
        }

        // Custom animations apply only when all four ids are non-zero; a single zero keeps the
        // transition chosen above.
        if((enter != 0) && (exit != 0) && (popEnter != 0) && (popExit != 0))
        {
            // custom animations replace the default transition
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
            transaction.setTransition(0);
        }

        // replaceInstance decides what happens to the fragment shown now: it is removed, or it is
        // detached and kept in the manager under its tag.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if((currentFragment != null) && (replaceInstance))
        {
            transaction.remove(currentFragment);
        }
        else if(currentFragment != null)
        {
            transaction.detach(currentFragment);
        }

        // Example: showing A, then B with replaceInstance false, detaches A; showing A again with
        // replaceInstance false finds A by tag, detaches B and reattaches A.
        if(newFragment != null && !replaceInstance)
        {
            transaction.attach(fragment);
        }
        else
        {
            transaction.add(R.id.content_frame, fragment, newFragmentName);
        }

        // commitAllowingStateLoss lets the change go through after state is saved, and
        // executePendingTransactions applies it at once, so getCurrentFragment sees the new
        // fragment on return; an IllegalStateException from either is caught and dropped.
        try
        {
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        catch(IllegalStateException ignore)
        {
        }
    }

    /**
     * Remove the current fragment from the Activity.
     */
    protected void removeCurrentFragment()
    {
        // The removal is executed at once; nothing happens when content_frame is empty.
        Fragment currentFragment = getCurrentFragment();
        if(currentFragment != null)
        {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    protected Fragment getCurrentFragment()
    {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
