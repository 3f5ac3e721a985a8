/*
 * Base for screens that host child fragments, bundling progress and alert dialog helpers, a
 * runtime permission flow and child fragment switching. Each kind of dialog has one field: the
 * show methods overwrite it, the hide methods dismiss it, and onDetach calls both hides so dialogs
 * do not outlive the attachment. Permission checks request only the missing permissions and report
 * later through the onPermissionGranted and onPermissionDenied hooks. showFragment swaps whatever
 * fills R.id.content_frame for the given fragment, reusing an existing instance tagged with the
 * same class name.
 */
package com.zalbevio.wooproject.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.ui.util.ProgressType;
import com.zalbevio.wooproject.utils.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

import java.util.ArrayList;

abstract public class BaseFragment extends Fragment {

    /**
     * A new show call replaces this reference without dismissing the old dialog, so the hide
     * methods close only the one shown last.
     */
    private ProgressDialog progressDialog;
    private Dialog dialog;

    /**
     * Matched in onRequestPermissionsResult; results arriving with any other code are ignored
     * there.
     */
    private static final int REQUEST_PERMISSION_REQ_CODE = 34;

    abstract public boolean onBackPressed();

    /**
     * Does nothing here; the ProgressType has no effect unless a subclass overrides this.
     */
    public void showProgressIndicator(ProgressType type) {
    }

    public void hideProgressIndicator() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideProgressIndicator();
        hideDialogue();
    }

    public void showProgressDialogue(Context context, String title, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Reuses the dialog already held, or creates one on the activity, so repeated calls update a
     * single dialog's texts.
     */
    public void updateProgressDialogue(String title, String message) {
        if (progressDialog == null) progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Turns the dialog into a determinate horizontal bar out of 100; a null number format hides
     * the x/100 label, so progress 40 shows the bar 40% full with only the percentage text.
     */
    public void updateProgressDialogue(Context context, String title, String message, int progress) {

        if (progressDialog == null) progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setIndeterminate(false);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(progress);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    public void showProgressDialogue(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The dialog comes from ImageUtils.LoadingDialog and sits in the same field, so
     * hideProgressIndicator closes it.
     */
    public void showLoadingProgressDialogue() {
        progressDialog = ImageUtils.LoadingDialog(getActivity());
        progressDialog.show();
    }

    public void showDialogue(Context context, int title, int message, Dialog.OnClickListener listener) {
        showDialogue(context, context.getString(title), context.getString(message), listener);
    }

    public void showDialogue(Context context, String title, String message, Dialog.OnClickListener listener) {
        dialog = new AlertDialog.Builder(context).setMessage(message).setTitle(title).setNeutralButton(R.string.mywoo_continue, listener).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showDialogue(Context context, String title, String message, String buttonText, Dialog.OnClickListener onClickListener, String invertedButtonText, Dialog.OnClickListener invertedOnClickListener) {
        dialog = new AlertDialog.Builder(context).setMessage(message).setTitle(title).setPositiveButton(buttonText, onClickListener).setNegativeButton(invertedButtonText, invertedOnClickListener).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Exceptions thrown by onSuccess are caught and dropped, so a failing action leaves no trace.
     */
    public void showDialogue(Context context, String title, String message, String buttonText, Action onSuccess) {
        dialog = new AlertDialog.Builder(context).setMessage(message).setTitle(title).setPositiveButton(buttonText, (dialog, which) -> {
            try {
                onSuccess.run();
            } catch (Exception e) {
            }
        }).create();
        dialog.setCancelable(false);
        dialog.show();
    }


    public void showDialogue(Context context, int titleId, int messageId, int buttonId, Action onSuccess) {
        dialog = new AlertDialog.Builder(context).setMessage(messageId).setTitle(titleId).setPositiveButton(buttonId, (dialog, which) -> {
            try {
                dialog.dismiss();
                onSuccess.run();
            } catch (Exception e) {
            }
        }).create();
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Unlike the other overloads, this one does nothing while a dialog is still showing, so a
     * second prompt cannot stack on the first; inside the listeners, dialog is the clicked
     * DialogInterface, not the field.
     */
    public void showDialogue(Context context, String title, String message, String buttonText, Action onSuccess, String invertedButtonText, Action onFailure) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new AlertDialog.Builder(context).setMessage(message).setTitle(title).setPositiveButton(buttonText, (dialog, which) -> {
            try {
                dialog.dismiss();
                onSuccess.run();
            } catch (Exception e) {
            }
        }).setNegativeButton(invertedButtonText, (dialog, which) -> {
            try {
                dialog.dismiss();
                onFailure.run();
            } catch (Exception e) {
            }
        }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Nothing is shown until subscription; each subscriber gets its own dialog, where OK emits
     * true and Cancel emits false, each followed by completion.
     */
    public Observable<Boolean> rxDialog(Context context, String title, String message) {
        return Observable.create(emitter -> {
            dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                emitter.onNext(true);
                emitter.onComplete();
            }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                emitter.onNext(false);
                emitter.onComplete();
            }).create();
            dialog.show();
        });
    }

    public void hideDialogue() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Returns true only when every listed permission is already granted; otherwise it requests
     * just the missing ones and returns false, and the outcome arrives later through
     * onRequestPermissionsResult. With camera granted and storage not, for example, only storage
     * is requested.
     */
    protected boolean hasPermissionsGranted(String[] permissions) {
        ArrayList<String> permissionsForRequest = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsForRequest.add(permissions[i]);
            }
        }

        if (permissionsForRequest.size() > 0) {
            String[] permissionArray = new String[permissionsForRequest.size()];
            permissionArray = permissionsForRequest.toArray(permissionArray);
            requestPermissions(permissionArray, REQUEST_PERMISSION_REQ_CODE);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_REQ_CODE) {
            // onPermissionGranted is called only when every requested permission was granted.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            if (allGranted) {
                onPermissionGranted();
            } else {
                onPermissionDenied();
            }
        }
    }

    /**
     * Empty hooks that subclasses override to react to the outcome of the request made by
     * hasPermissionsGranted.
     */
    public void onPermissionGranted() {};

    public void onPermissionDenied() {};

    /**
     * Starts the view intent only when some installed app can handle it; otherwise the call does
     * nothing.
     */
    protected void openUrl(String url) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        PackageManager manager = getActivity().getPackageManager();
        if (webIntent.resolveActivity(manager) != null) {
            startActivity(webIntent);
        }
    }

    /**
     * Zero animation ids mean no custom animations are applied.
     */
    protected void showFragment(Fragment fragment, boolean addToBackStack) throws IllegalStateException {
        showFragment(fragment, addToBackStack, 0, 0, 0, 0);
    }

    protected void showFragment(Fragment fragment, boolean addToBackStack, int enterAnim, int exitAnim, int popEnterAnimation, int popExitAnimation) throws IllegalStateException {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        String className = fragment.getClass().getSimpleName();
        // The simple class name is the tag; if a fragment with that tag already exists, it is
        // reused with the new arguments instead of adding a second instance.
        Fragment f = getChildFragmentManager().findFragmentByTag(className);

        if (f != null) {
            f.setArguments(fragment.getArguments()); //Update extras
            fragment = f;
        }

        if (addToBackStack) {
            transaction.addToBackStack(className);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        } else {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.disallowAddToBackStack();
        }

        // Custom animations apply only when all four ids are non-zero, and then the transition set
        // above is cleared.
        if (!(enterAnim == 0 || exitAnim == 0 || popEnterAnimation == 0 || popExitAnimation == 0)) {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnimation, popExitAnimation);
            transaction.setTransition(0);
        }
        // Whatever currently fills the container is removed in the same transaction, so one child
        // shows there at a time.
        final Fragment current = getChildFragmentManager().findFragmentById(R.id.content_frame);
        if (current != null) {
            transaction.remove(current);
        }
        transaction.add(R.id.content_frame, fragment, className);
        try {
            // Commits even after state is saved and runs the transaction at once, so
            // getCurrentFragment sees the new fragment right after the call; an
            // IllegalStateException here is caught despite the throws clause.
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        } catch (IllegalStateException ex) {
        }
    }

    protected Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.content_frame);
    }

}
