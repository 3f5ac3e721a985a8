/*
 * Lets a subclass ask the user for an image from a gallery app or the camera, optionally cropped
 * to 16:9, and get the chosen Uri back as a one-shot Observable. showImageChooser opens a system
 * chooser and returns a fresh PublishSubject. The answer arrives later in onActivityResult, which
 * first tries a crop activity and then passes the final Uri to onImageSelected. selectedImageUri
 * is shared between these steps: it starts as the camera's output file, and a gallery or crop
 * result replaces it. onStart checks the camera and storage permissions.
 */
package com.zalbevio.wooproject.ui.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.utils.Log;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.UUID;

import static android.app.Activity.RESULT_OK;
import static android.content.Intent.ACTION_CHOOSER;
import static android.content.Intent.ACTION_GET_CONTENT;
import static android.content.Intent.EXTRA_INTENT;
import static android.content.Intent.EXTRA_TITLE;

public abstract class ImageSelectableFragment extends BaseFragment {
    private final static String TAG = ImageSelectableFragment.class.getSimpleName();

    /**
     * The subject for the pending chooser request; null before the first request and after a value
     * has been delivered.
     */
    private PublishSubject<Uri> selectImageObservable;

    /**
     * Request codes that tell the chooser result apart from the crop result in onActivityResult.
     */
    private final static int REQUEST_SELECT_TAKE_IMAGE = 701;
    private final static int REQUEST_CROP_IMAGE = 703;

    /**
     * Set to the camera's output Uri before the chooser opens, then replaced by a gallery or crop
     * result; its last value is what gets emitted.
     */
    private Uri selectedImageUri;

    @Override
    public void onStart() {
        super.onStart();

        String permissions[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The returned flag is discarded, so showImageChooser does not depend on it.
        hasPermissionsGranted(permissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case REQUEST_SELECT_TAKE_IMAGE:
                // On any other result code, such as a cancelled chooser, nothing is emitted and
                // the subject stays open until the next showImageChooser call completes it.
                if (resultCode == RESULT_OK) {
                    try {
                        // A camera writing to EXTRA_OUTPUT may return no data, so the preset
                        // Uri is used in that case.
                        if (data != null && data.getData() != null) {
                            selectedImageUri = data.getData();
                        }

                        if (selectedImageUri != null) {
                            try {
                                // This crop action is not part of the public platform API, so a
                                // device may have no handler for it; the ActivityNotFoundException
                                // branch then emits the uncropped Uri directly.
                                Intent intent = new Intent("com.android.camera.action.CROP");
                                intent.setDataAndType(selectedImageUri, "image/*");
                                intent.putExtra("crop", "true");
                                // An aspect of 16 by 9 asks for a wide crop, e.g. 1600 pixels
                                // across gives 900 down.
                                intent.putExtra("aspectX", 16);
                                intent.putExtra("aspectY", 9);
                                startActivityForResult(intent, REQUEST_CROP_IMAGE);
                            } catch (ActivityNotFoundException e) {
                                onImageSelected(selectedImageUri);
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure shows an error dialog and emits nothing, leaving the
                        // subject open.
                        Log.e(TAG, "Failed to get image " + e.getMessage());

                        showDialogue(getActivity(), R.string.pic_failed_to_get_data_title, R.string.pic_failed_to_get_data_description, R.string.button_ok, () -> {
                        });
                    }
                }
                break;

            // Emits the cropped Uri when the crop activity returns one, else the Uri that was sent to it.
            case REQUEST_CROP_IMAGE:
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    selectedImageUri = data.getData();
                }
                onImageSelected(selectedImageUri);
                break;
        }
    }

    /**
     * Subscribe to the returned subject right away: a PublishSubject replays nothing, and the Uri
     * arrives later through onActivityResult.
     */
    public Observable<Uri> showImageChooser() {
        // A new call supersedes a pending one: the old subject completes without a value, so only
        // the newest caller gets the image.
        if (selectImageObservable != null)
            selectImageObservable.onComplete();

        selectImageObservable = PublishSubject.create();

        Intent galleryIntent = new Intent(ACTION_GET_CONTENT, null);
        galleryIntent.setType("image/*");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A random UUID name gives every capture its own file in the app's pictures directory.
        // The camera app writes it through the app's FileProvider, as another app may not be
        // handed a file Uri.
        selectedImageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID().toString() + ".jpeg"));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooserIntent = new Intent(ACTION_CHOOSER);
        chooserIntent.putExtra(EXTRA_INTENT, galleryIntent);
        chooserIntent.putExtra(EXTRA_TITLE, getString(R.string.pic_title));
        // The camera is offered as an extra choice next to the gallery handlers; its preset Uri is
        // why selectedImageUri is already set when the result returns.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});

        startActivityForResult(chooserIntent, REQUEST_SELECT_TAKE_IMAGE);

        return selectImageObservable;
    }

    /**
     * Emits one value, completes, then drops the subject, so a second call for the same request
     * does nothing.
     */
    private void onImageSelected(Uri uri) {
        if (selectImageObservable != null) {
            selectImageObservable.onNext(uri);
            selectImageObservable.onComplete();

            selectImageObservable = null;
        }
    }
}
