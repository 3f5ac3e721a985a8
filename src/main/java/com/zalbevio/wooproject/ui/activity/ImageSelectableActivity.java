package com.zalbevio.wooproject.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.SecuredActivity;
import com.zalbevio.wooproject.utils.Log;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.UUID;

/**
 * Purpose : Activity that shows chooser to select an image from gallery, internet or camera.
 */
public abstract class ImageSelectableActivity extends SecuredActivity
{
    /**
     * The request codes 701–703 only need to differ from each other and from BaseActivity's 34.
     */
    private static final String TAG = ImageSelectableActivity.class.getSimpleName();

    private static final int REQUEST_SELECT_TAKE_IMAGE = 701;
    private static final int REQUEST_PERMISSION = 702;
    private static final int REQUEST_CROP_IMAGE = 703;

    private Uri selectedImageUri;
    private PublishSubject<Uri> selectImageObservable;

    @Override
    public void onStart()
    {
        super.onStart();

        // Check if permission is not granted
        if(ContextCompat.checkSelfPermission(ImageSelectableActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(ImageSelectableActivity.this, new String[]{ Manifest.permission.CAMERA }, REQUEST_PERMISSION);
        }
    }

    /**
     * Left empty without calling super, so BaseActivity's onPermissionGranted and
     * onPermissionDenied are never called here. The camera result is not acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case REQUEST_SELECT_TAKE_IMAGE:
                if(resultCode == Activity.RESULT_OK)
                {
                    try
                    {
                        // Gallery picks return a content Uri in data. The camera writes to
                        // EXTRA_OUTPUT and may return no data, so the Uri set in
                        // showImageChooser is kept.
                        if(data != null && data.getData() != null)
                        {
                            selectedImageUri = data.getData();
                        }

                        if(selectedImageUri != null)
                        {
                            try
                            {
                                // try crop image to ratio 16:9
                                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                                cropIntent.setDataAndType(selectedImageUri, "image/*");
                                cropIntent.putExtra("crop", "true");
                                cropIntent.putExtra("aspectX", 16);
                                cropIntent.putExtra("aspectY", 9);

                                // The crop result comes back as REQUEST_CROP_IMAGE.
                                startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
                            }
                            catch(ActivityNotFoundException e)
                            {
                                // With no crop activity on the device, the image is delivered
                                // uncropped.
                                onImageSelected(selectedImageUri);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        Log.e(TAG, "Failed to get image " + e.getMessage());
                        showDialogue(ImageSelectableActivity.this, R.string.pic_failed_to_get_data_title, R.string.pic_failed_to_get_data_description, R.string.button_ok, () -> {
                            // ignore
                        });
                    }
                }
                break;
            case REQUEST_CROP_IMAGE:
                // Emits the cropped image when the crop returns one; otherwise selectedImageUri is
                // emitted, so a cancelled crop still delivers the image.
                if(resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
                {
                    onImageSelected(data.getData());
                }
                else
                {
                    onImageSelected(selectedImageUri);
                }
                break;
        }
    }

    /**
     * Shows chooser to pick an image from the gallery or take one with the camera. The selected image Uri is
     * emitted by the returned {@link Observable}.
     */
    public Observable<Uri> showImageChooser()
    {
        // Make sure to complete the previous subject of image selection when a new call is invoked
        if(selectImageObservable != null)
        {
            // An earlier subscriber completes without a value once a new chooser is opened.
            selectImageObservable.onComplete();
        }

        selectImageObservable = PublishSubject.create();

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        galleryIntent.setType("image/*");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A random file name in app-specific storage gives each capture its own file, and the Uri
        // is kept for when the camera returns no data. The camera app writes it through the
        // app's FileProvider, as another app may not be handed a file Uri.
        selectedImageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), UUID.randomUUID().toString() + ".jpeg"));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.pic_title));
        // The gallery picker is the main intent; the camera capture is offered as an extra choice.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{ cameraIntent });

        startActivityForResult(chooserIntent, REQUEST_SELECT_TAKE_IMAGE);

        return selectImageObservable;
    }

    /**
     * Notify that an image has been selected.
     */
    private void onImageSelected(Uri imageUri)
    {
        // Emits at most once per chooser call; after that, results are ignored until
        // showImageChooser is called again.
        if(selectImageObservable != null)
        {
            selectImageObservable.onNext(imageUri);
            selectImageObservable.onComplete();
            selectImageObservable = null;
        }
    }
}
