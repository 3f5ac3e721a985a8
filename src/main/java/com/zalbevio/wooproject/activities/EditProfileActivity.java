/*
 * Lets a user edit their profile (first and last name, birthday, gender, weight, home spot, cover
 * and avatar images) and send the changes to the server. onCreate binds the views and reads the
 * user id from the intent. It then shows the locally stored user, or requests the profile through
 * RestClient; the answer comes back as onEvent(User), which fills the views again. Saving runs a
 * chain that shares one progress dialog: updateUser, then saveCoverImage, then saveUserImage, then
 * finishSaving. Each step starts only after the previous one succeeds. Picked image Uris are kept
 * in fields and survive activity recreation through the saved instance state.
 */
package com.zalbevio.wooproject.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.bus.ErrorEvent;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.dialog.DatePickerDialog;
import com.zalbevio.wooproject.dialog.DialogManager;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.models.User;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.activity.ImageSelectableActivity;
import com.zalbevio.wooproject.ui.view.RoundedCornerImageView;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.StringUtil;
import com.zalbevio.wooproject.utils.UnitUtils;
import com.zalbevio.wooproject.views.WooToolbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The image chooser comes from ImageSelectableActivity through showImageChooser, which emits the
 * picked Uri. The activity itself is the listener for clicks, date picker results, spinner
 * selection and focus changes.
 */
public class EditProfileActivity extends ImageSelectableActivity implements View.OnClickListener, DatePickerDialog.DatePickerDialogListener,
        AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    /**
     * Tags the toolbar and every REST request made here, and is used to ignore events that belong
     * to other screens.
     */
    public static final String TAG = "EDITPROFILE";

    @BindView(R.id.activity_edit_profile_cover_image)
    public RoundedCornerImageView coverIv;

    @BindView(R.id.activity_edit_profile_stance)
    public TextView activity_edit_profile_stance;
    @BindView(R.id.activity_stance_view)
    public View activity_stance_view;

    @BindView(R.id.activity_edit_profile_cover_image_edit)
    public View editCover;
    @BindView(R.id.activity_edit_profile_profile_image)
    public ImageView avatarIv;
    @BindView(R.id.activity_edit_profile_profile_image_edit)
    public View editAvatar;
    @BindView(R.id.activity_edit_profile_name)
    public EditText nameEt;
    @BindView(R.id.activity_edit_profile_surname)
    public EditText surnameEt;
    @BindView(R.id.activity_edit_profile_birthday_view)
    public View birthdayView;
    @BindView(R.id.activity_edit_profile_birthday)
    public TextView editBirthday;
    /**
     * Date shown in the birthday row; while it stays null, saveInformation sends 0 as the
     * birthday.
     */
    private Date mBirthday;
    @BindView(R.id.activity_edit_profile_gender)
    public Spinner genderSp;
    /**
     * Spinner labels whose positions carry meaning: 0 is unsure, 1 male, 2 female. saveInformation
     * maps the selected position back to "undefined", "male" or "female".
     */
    private List<String> children;
    @BindView(R.id.activity_edit_profile_weight_view)
    public View weightView;
    @BindView(R.id.activity_edit_profile_weight)
    public EditText weightEt;
    @BindView(R.id.activity_edit_profile_weight_units)
    public TextView weightUnits;
    @BindView(R.id.activity_profile_edit_save)
    public View save;
    @BindView(R.id.activity_edit_profile_homespot_view)
    public View homespotView;
    @BindView(R.id.activity_edit_profile_homespot)
    public TextView homespotTv;


    private WooToolbar mToolbar;

    //files for the photos
    private Uri mCapturedCoverImageUri = null;
    private Uri mCapturedUserImageUri = null;
    /**
     * These stay null until a spot is picked in SpotsActivity, and are passed to updateUser as
     * they are.
     */
    private String idOfSpot;
    private String homeSpot;
    private String country;

    /**
     * Local user record; it stays null until the repository has it, and setViews,
     * launchDatePicker, onSaveDate and onItemSelected all dereference it.
     */
    private UserDB mUser;

    /**
     * One dialog spans the whole save chain; each ending branch of that chain cancels or dismisses
     * it.
     */
    private ProgressDialog progress;
    private String idUser;
    private CompositeDisposable compositeDisposable;

    static {
        // Runs once, when the class is loaded, before any activity instance inflates vector
        // drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained with this context before setProfileData runs, since setViews calls static
        // PreferenceHelper getters.
        PreferenceHelper.getInstance(this);
        setContentView(R.layout.activity_edit_profile);
        // Binding has to come before setListener, which attaches listeners to the bound views.
        ButterKnife.bind(this);

        // The default result is canceled; only finishSaving switches it to RESULT_OK, so leaving
        // by back or by error reports a cancel.
        setResult(RESULT_CANCELED);

        // Collects the image chooser subscriptions so onDestroy can clear them.
        compositeDisposable = new CompositeDisposable();

        setListener();

        mToolbar = findViewById(R.id.activity_edit_profile_toolbar);
        mToolbar.setmTag(EditProfileActivity.TAG);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // 255 is the full value of an 8-bit alpha channel.
            ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);
        }
        initActionbar();
        // The toolbar's up arrow goes through onBackPressed, so it also asks for confirmation
        // before leaving.
        mToolbar.setNavigationOnClickListener(v -> EditProfileActivity.this.onBackPressed());

        Bundle extra = getIntent().getExtras();
        // The launching intent carries the user id under "id_user"; when it is null,
        // setProfileData loads nothing.
        idUser = extra.getString("id_user");

        setProfileData();

        // Created after setProfileData, but it is used only by the save chain and by
        // onEvent(ErrorEvent).
        progress = ImageUtils.LoadingDialog(this);

        // After recreation, the restored paths of picked images are shown instead of the remote
        // images. On a fresh start the remote images load; if mUser is still null, setPhotoCover
        // and setPhotoUser return early and onEvent(User) loads the images later.
        mCapturedCoverImageUri = null;
        mCapturedUserImageUri = null;
        if (savedInstanceState != null) {
            String cameraFileName = savedInstanceState.getString("fileNameCover");
            if (cameraFileName != null) {
                // The saved state holds only the Uri path, so it is rebuilt here as a file Uri.
                mCapturedCoverImageUri = Uri.fromFile(new File(cameraFileName));
                setPhotoCover(mCapturedCoverImageUri);
            } else
                setPhotoCover();
            cameraFileName = savedInstanceState.getString("fileNameUser");
            if (cameraFileName != null) {
                mCapturedUserImageUri = Uri.fromFile(new File(cameraFileName));
                setPhotoUser(mCapturedUserImageUri);
            } else
                setPhotoUser();
        } else {
            setPhotos();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only images the user picked are saved; the remote images are reloaded from mUser.
        if (mCapturedCoverImageUri != null)
            outState.putString("fileNameCover", mCapturedCoverImageUri.getPath());
        if (mCapturedUserImageUri != null)
            outState.putString("fileNameUser", mCapturedUserImageUri.getPath());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the soft keyboard to stay hidden when this window next takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending chooser subscriptions so their callbacks no longer reach the destroyed
        // views.
        compositeDisposable.clear();
    }

    private void initActionbar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        getSupportActionBar().setIcon(R.color.transparent);

        mToolbar.setTitleText(R.string.title_edit_profile_activity);
        mToolbar.showTitle();

    }

    /**
     * Fills every field from mUser and sets up the gender spinner; it needs mUser to be non-null.
     */
    private void setViews() {
        //Reject input containing non alphabet characters in First and Last Name.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isLetter(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };

        //Apply custom filter over first and last name.
        nameEt.setFilters(new InputFilter[]{filter});
        surnameEt.setFilters(new InputFilter[]{filter});

        //Removes focus from name edit box
        nameEt.clearFocus();

        nameEt.setText(mUser.getName());
        surnameEt.setText(mUser.getLastname());

        if (!TextUtils.isEmpty(mUser.getBirthday())) {
            // The birthday is stored as seconds in a string, so it is multiplied by 1000 for Date:
            // "86400" becomes 86400000 ms.
            mBirthday = new Date(Long.parseLong(mUser.getBirthday()) * 1000);
            editBirthday.setText(DateFormat.format("yyyy-MM-dd", mBirthday));
        }


        // The home spot text is changed only when the user has a home spot, showing "name,
        // country", or just the name when the country is empty.
        if (!TextUtils.isEmpty(mUser.getHomeSpot())) {
            String spotName = mUser.getHomespot_name();
            String spotCountry = mUser.getHomespot_country();
            if (spotName != null && spotName.length() > 0)
                homespotTv.setText(TextUtils.isEmpty(spotCountry) ? spotName : spotName + ", " + spotCountry);
            else
                homespotTv.setText(getString(R.string.no_home_spot));
        }

        // The stored weight is converted by UnitUtils into the number shown, and the unit label
        // comes from UnitUtils.WeightUnit.
        String weight = mUser.getWeight() != null ? UnitUtils.getWeightNumber(mUser.getWeight()) : "";
        weightEt.setText(weight);
        weightUnits.setText(UnitUtils.WeightUnit());

        children = new ArrayList<>();
        children.add(getString(R.string.unsure));
        children.add(getString(R.string.male));
        children.add(getString(R.string.female));

        ArrayAdapter<String> photoAdapter = new ArrayAdapter<>(EditProfileActivity.this,
                R.layout.view_item_spinner, children);

        photoAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        genderSp.setAdapter(photoAdapter);
        // Position 0 (unsure) is the default; a case-insensitive match on the stored gender moves
        // the selection to 1 or 2. Any other value stays on 0.
        genderSp.setSelection(0);

        if (mUser.getGender() != null) {
            if (mUser.getGender().equalsIgnoreCase("male")) {
                genderSp.setSelection(1);
            } else if (mUser.getGender().equalsIgnoreCase("female")) {
                genderSp.setSelection(2);
            }
        }

        //Stance is hidden for kite, shown for other sports when a stance is set
        if (PreferenceHelper.getSport().equals("kite")) {
            activity_stance_view.setVisibility(View.GONE);
        } else {
            String userStance = PreferenceHelper.getSportStance();
            if (!TextUtils.isEmpty(userStance)) {
                // Capitalises the first letter only, so "goofy" is shown as "Goofy"; the isEmpty
                // check above guarantees there is a first character.
                userStance = userStance.substring(0, 1).toUpperCase() + userStance.substring(1);
                activity_edit_profile_stance.setText(userStance);
                activity_stance_view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setPhotos() {
        setPhotoCover();
        setPhotoUser();
    }

    /**
     * The placeholder follows the sport: wake and snow have their own, and every other sport uses
     * the kite one. While mUser is null nothing loads, and onEvent(User) calls this again.
     */
    private void setPhotoCover() {
        if (mUser == null)
            return;
        int placeholderId;
        if (PreferenceHelper.getSport().equals("wake"))
            placeholderId = R.drawable.profile_background_wake_placeholder_640;
        else if (PreferenceHelper.getSport().equals("snow"))
            placeholderId = R.drawable.profile_background_snow_placeholder_640;
        else
            placeholderId = R.drawable.profile_background_kite_placeholder_640;
        Picasso.with(this).load(mUser.getImageUrl("cover")).placeholder(placeholderId).into(coverIv);
    }

    /**
     * Preview of a picked cover, loaded straight from its Uri without a placeholder.
     */
    private void setPhotoCover(Uri uri) {
        Picasso.with(this).load(uri).into(coverIv);
    }

    private void setPhotoUser() {
        if (mUser == null)
            return;
        // The avatar is center-cropped to 300x300 in RGB_565 (2 bytes per pixel, so 300*300*2 =
        // 180000 bytes), then rounded by the callback.
        Picasso.with(EditProfileActivity.this).load(mUser.getImageUrl("user"))
                .placeholder(R.drawable.userpic_placeholder)
                .resize(300, 300)
                .config(Bitmap.Config.RGB_565)
                .centerCrop()
                .into(avatarIv, new PicassoRoundedDrawableCallback(avatarIv));
    }

    /**
     * Same pipeline as the remote avatar, applied to a Uri the user picked.
     */
    private void setPhotoUser(Uri uri) {
        Picasso.with(EditProfileActivity.this).load(uri).placeholder(R.drawable.userpic_placeholder)
                .resize(300, 300)
                .config(Bitmap.Config.RGB_565)
                .centerCrop()
                .into(avatarIv, new PicassoRoundedDrawableCallback(avatarIv));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //Home spot picked in SpotsActivity
            case 3:
                // Only RESULT_OK with a spot updates the fields; cancelling keeps the previous
                // spot id and country.
                if (resultCode == RESULT_OK) {
                    Spot spot = (Spot) data.getSerializableExtra("_spot");
                    if (spot != null) {
                        idOfSpot = spot.getId().getIdValue();
                        homeSpot = spot.getName();
                        country = spot.getCountry();
                        homespotTv.setText(homeSpot + ", " + country);
                    }
                }
                break;
        }
    }

    /**
     * A locally stored user is shown at once. Otherwise a fetch tagged with TAG is sent, and its
     * answer arrives as onEvent(User), which calls this method again.
     */
    private void setProfileData() {
        if (idUser != null) {
            mUser = UserRepository.getUserForId(this, idUser);
            if (mUser == null) {
                RestClient.getInstance(this).getUserProfileById(EditProfileActivity.TAG, idUser, PreferenceHelper.getCurrentGameType());
            } else {
                setViews();
            }
        }
    }

    private void setListener() {
        nameEt.setOnFocusChangeListener(this);
        surnameEt.setOnFocusChangeListener(this);
        weightEt.setOnFocusChangeListener(this);
        // Selecting all on focus lets newly typed digits replace the old weight instead of being
        // appended to it.
        weightEt.setSelectAllOnFocus(true);

        save.setOnClickListener(this);
        homespotView.setOnClickListener(this);
        editCover.setOnClickListener(this);
        editAvatar.setOnClickListener(this);
        genderSp.setOnItemSelectedListener(this);
        birthdayView.setOnClickListener(this);
        weightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_edit_profile_cover_image_edit:
                // doOnSubscribe hands the subscription to compositeDisposable so onDestroy can
                // clear it. The emitted Uri is previewed and remembered for upload on save.
                showImageChooser().doOnSubscribe(compositeDisposable::add)
                        .subscribe(file -> {
                            setPhotoCover(file);
                            mCapturedCoverImageUri = file;
                        });
                break;
            case R.id.activity_edit_profile_profile_image_edit:
                showImageChooser().doOnSubscribe(compositeDisposable::add)
                        .subscribe(file -> {
                            setPhotoUser(file);
                            mCapturedUserImageUri = file;
                        });
                break;
            case R.id.activity_edit_profile_weight_view:
                // Tapping anywhere on the weight row focuses the field and forces the keyboard
                // open.
                weightEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            case R.id.activity_edit_profile_homespot_view:
                startActivityForResult(new Intent(EditProfileActivity.this, SpotsActivity.class), 3);
                break;
            case R.id.activity_edit_profile_birthday_view:
                launchDatePicker();
                break;
            case R.id.activity_profile_edit_save:
                saveInformation();

                break;
        }
    }

    /**
     * Opens the picker on the stored birthday (seconds times 1000) or, when there is none, on the
     * current time; it needs mUser to be non-null.
     */
    private void launchDatePicker() {
        Date currentDate;
        if (!TextUtils.isEmpty(mUser.getBirthday())) {
            currentDate = new Date((long) (Long.parseLong(mUser.getBirthday()) * 1000));
        } else {
            currentDate = new Date();
        }

        Log.v(EditProfileActivity.TAG, "Launch date picker , currentDate = " + currentDate);
        Log.v(EditProfileActivity.TAG, "Launch date picker , birthday timestamp = " + mUser.getBirthday());

        // The chosen date comes back through onSaveDate; a dismissed picker calls onCancel, which
        // does nothing.
        DialogManager.displayDatePickerDialog(this, getString(R.string.edit_profile_birthday), currentDate, this);
    }

    private void saveInformation() {
        String firstName = nameEt.getText().toString().trim();
        String lastName = surnameEt.getText().toString().trim();

        // Both names must have at least 2 characters after trimming. For example, " A " trims to
        // "A" of length 1, so the alert is shown and nothing is sent.
        if (TextUtils.isEmpty(firstName) || firstName.length() < 2 ||
                TextUtils.isEmpty(lastName) || lastName.length() < 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
            builder.setTitle(R.string.signup_error_name_too_short_title)
                    .setMessage(R.string.signup_error_name_too_short_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.button_ok, (dialog, whichButton) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();

            return;
        }

        // From here on, each branch of the chain must end the dialog, through progress.cancel,
        // progress.dismiss or finishSaving.
        progress.show();

        long birthday = 0;
        // Milliseconds become whole seconds: 86400000 ms is sent as 86400; an unset birthday is
        // sent as 0.
        if (mBirthday != null)
            birthday = (long) mBirthday.getTime() / 1000;

        // Position 0 (unsure) is sent as "undefined".
        String gender = "undefined";
        if (genderSp.getSelectedItemPosition() == 1) {
            gender = "male";
        } else if (genderSp.getSelectedItemPosition() == 2) {
            gender = "female";
        }

        String weight = weightEt.getText().toString();
        // An empty weight becomes "0.0" before UnitUtils converts it to metric units.
        if (StringUtil.isEmpty(weight)) {
            weight = "0.0";
        }

        RestClient.getInstance(this).updateUser(EditProfileActivity.TAG, idUser, firstName, lastName, gender,
                UnitUtils.convertToMetricUnits(weight), idOfSpot, country, birthday, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse response, Response response1) {
                        String status = response.getStatus();
                        // Only the status "ok" goes on to the image uploads; any other status
                        // stops the chain with the download error dialog.
                        if (status.equals("ok")) {
                            EditProfileActivity.this.saveCoverImage();
                        } else {
                            EditProfileActivity.this.progress.cancel();
                            showInfoDialog(getString(R.string.internet_popup_downloaderror),
                                    getString(R.string.internet_popup_errordownloadingdata), false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EditProfileActivity.this.progress.cancel();
                        showInfoDialog(getString(R.string.internet_popup_downloaderror),
                                getString(R.string.internet_popup_errordownloadingdata), false);
                    }
                });
    }

    /**
     * Receives error events; those tagged with another screen's TAG are ignored. Matching ones end
     * the progress dialog and show the download error.
     */
    public void onEvent(ErrorEvent _e) {
        if (!_e.getTAG().equals(EditProfileActivity.TAG))
            return;
        progress.cancel();
        showInfoDialog(getString(R.string.internet_popup_downloaderror),
                getString(R.string.internet_popup_errordownloadingdata), false);
    }

    /**
     * With a new cover, the image is decoded, written to a temporary file, uploaded as "cover",
     * and the temporary file is deleted either way. Success moves on to saveUserImage; failure
     * ends the chain with the "saved without image", so the avatar is not uploaded. With no new
     * cover, the chain goes straight to saveUserImage.
     */
    private void saveCoverImage() {

        if (mCapturedCoverImageUri != null) {
            Bitmap bitmap = ImageUtils.decodeUri(getContentResolver(), mCapturedCoverImageUri);

            File destination;
            try {
                destination = ImageUtils.savePhoto(EditProfileActivity.this.getContentResolver(), bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                // When writing the temporary file fails or returns null, the dialog is dismissed
                // and the chain stops here; the activity stays open without a message.
                progress.dismiss();
                return;
            }

            if (null == destination) {
                progress.dismiss();
                return;
            }

            Log.d(EditProfileActivity.TAG, " UPLOADING FILE :" + destination);
            Log.d(EditProfileActivity.TAG, " UPLOADING FILE :" + destination.getPath());

            // The path is captured in a final local so both callbacks can delete the temporary
            // file.
            final String PATH = destination.getPath();
            RestClient.getInstance(this).uploadProfileImageWitithCallback(destination, "cover", new Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse apiResponse, Response response) {
                    ImageUtils.deletePhoto(PATH);
                    saveUserImage();
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("edit profile", " uploading image error : " + error.getMessage());
                    ImageUtils.deletePhoto(PATH);
                    progress.cancel();
                    showInfoDialog(getString(R.string.title_edit_profile_uploaded), getString(R.string.mess_edit_profile_uploaded_succesfull_wo_image), false);
                }
            });

        } else
            saveUserImage();
    }

    /**
     * Last upload step, the same as saveCoverImage but uploading as "user". Success shows a dialog
     * whose close flag makes its button call finishSaving. With no new avatar, it calls
     * finishSaving directly.
     */
    private void saveUserImage() {

        if (mCapturedUserImageUri != null) {
            Bitmap bitmap = ImageUtils.decodeUri(getContentResolver(), mCapturedUserImageUri);

            File destination;
            try {
                destination = ImageUtils.savePhoto(EditProfileActivity.this.getContentResolver(), bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                progress.dismiss();
                return;
            }

            if (null == destination) {
                progress.dismiss();
                return;
            }

            Log.d(EditProfileActivity.TAG, " UPLOADING FILE :" + destination);
            Log.d(EditProfileActivity.TAG, " UPLOADING FILE :" + destination.getPath());

            final String PATH = destination.getPath();
            RestClient.getInstance(this).uploadProfileImageWitithCallback(destination, "user", new Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse apiResponse, Response response) {
                    // The result of the deletion is only logged.
                    boolean deleted = ImageUtils.deletePhoto(PATH);
                    Log.d(EditProfileActivity.TAG, " DELETING FILE :" + PATH + ": " + deleted);
                    ImageUtils.deletePhoto(PATH);

                    showInfoDialog(getString(R.string.title_edit_profile_uploaded), getString(R.string.mess_edit_profile_uploaded_succesfull), true);
                }

                @Override
                public void failure(RetrofitError error) {
                    ImageUtils.deletePhoto(PATH);
                    // On failure the dialog is shown with close set to false, so the activity
                    // stays open after the profile fields were already saved.
                    progress.cancel();
                    showInfoDialog(getString(R.string.title_edit_profile_uploaded), getString(R.string.mess_edit_profile_uploaded_succesfull_wo_image), false);
                }
            });
        } else
            finishSaving();
    }

    /**
     * The only place the result becomes RESULT_OK; it also ends the progress dialog that was left
     * showing under the success dialog.
     */
    private void finishSaving() {
        progress.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handles the profile fetched in setProfileData. Images are reloaded only when none was
     * picked, so a picked preview is not overwritten by the remote image.
     */
    public void onEvent(User user) {
        if (!user.getTAG().equals(EditProfileActivity.TAG)) {
            return;
        }
        setProfileData();
        if (mCapturedCoverImageUri == null)
            setPhotoCover();
        if (mCapturedUserImageUri == null)
            setPhotoUser();
    }

    @Override
    public void onSaveDate(Date _date) {
        // The birthday is kept as a timestamp in seconds
        mUser.setBirthday(String.valueOf(_date.getTime() / 1000));
        mBirthday = new Date(Long.parseLong(mUser.getBirthday()) * 1000);
        editBirthday.setText(DateFormat.format("yyyy-MM-dd", mBirthday));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Writes the localized label into mUser; saveInformation ignores it and derives the sent
        // gender from the spinner position.
        mUser.setGender(children.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the dialog. OK finishes without saving, so the result stays
        // RESULT_CANCELED; Cancel keeps the user on the screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(R.string.unsaved_dialog_title)
                .setMessage(R.string.unsaved_dialog_text)
                .setNegativeButton(R.string.button_cancel, (dialog, whichButton) -> dialog.cancel())
                .setPositiveButton(R.string.button_ok, (dialog, whichButton) -> {
                    dialog.cancel();
                    finish();
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out. When close is true, the
     * button also runs finishSaving.
     */
    void showInfoDialog(String title, String message, final boolean close) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditProfileActivity.this);
        builder1.setTitle(title);
        builder1.setMessage(message);
        builder1.setNeutralButton(R.string.mywoo_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (close) {
                    finishSaving();
                }
                dialog.cancel();
            }
        });
        AlertDialog alert1 = builder1.create();
        alert1.setCancelable(false);
        alert1.show();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused field takes font_black, despite the variable name, and the other editable
        // fields turn grey. The weight units label follows the weight field.
        int white = getResources().getColor(R.color.font_black);
        int grey = getResources().getColor(R.color.font_grey);
        switch (v.getId()) {
            case R.id.activity_edit_profile_name:
                if (hasFocus) {
                    nameEt.setTextColor(white);
                } else {
                    nameEt.setTextColor(grey);

                }
                surnameEt.setTextColor(grey);
                weightEt.setTextColor(grey);
                weightUnits.setTextColor(grey);

                break;
            case R.id.activity_edit_profile_surname:
                if (hasFocus) {
                    surnameEt.setTextColor(white);
                } else {
                    surnameEt.setTextColor(grey);
                }
                nameEt.setTextColor(grey);
                weightEt.setTextColor(grey);
                weightUnits.setTextColor(grey);

                break;

            case R.id.activity_edit_profile_weight:
                Log.v(EditProfileActivity.class.getSimpleName(), "Weight edit focus changed = " + hasFocus);
                if (hasFocus) {
                    weightEt.setTextColor(white);
                    weightUnits.setTextColor(white);
                } else {
                    weightEt.setTextColor(grey);
                    weightUnits.setTextColor(grey);
                }
                nameEt.setTextColor(grey);
                surnameEt.setTextColor(grey);

                break;
        }
    }

    /**
     * For snow and wake the requested stance is the opposite of the current one: "regular" becomes
     * "goofy" and the reverse. Any other sport or stance leaves it "". emailBody is then formatted
     * with four arguments, in order: user, capitalised sport, displayed stance and requested
     * stance.
     */
    private void showEmailIntent(String emailAddress, String emailSubject, String emailBody) {
        String currentStance = PreferenceHelper.getSportStance();
        String requestedStance = "";

        if (PreferenceHelper.getSport().equals("snow")) {
            //Handle snow stance
            switch (currentStance) {
                case "regular":
                    requestedStance = "goofy";
                    break;
                case "goofy":
                    requestedStance = "regular";
                    break;
            }
        }

        if (PreferenceHelper.getSport().equals("wake")) {
            //Handle wake stance.
            switch (currentStance) {
                case "regular":
                    requestedStance = "goofy";
                    break;
                case "goofy":
                    requestedStance = "regular";
                    break;
            }
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The "message/rfc822" type limits the chooser to apps that send email; if no app can take
        // the intent, a toast is shown instead.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

        String finalEmailBody = String.format(emailBody,
                PreferenceHelper.getAuthParamsNEW().getUser(),
                PreferenceHelper.getSport().substring(0, 1).toUpperCase() + PreferenceHelper.getSport().substring(1),
                activity_edit_profile_stance.getText().toString(),
                requestedStance);

        emailIntent.putExtra(Intent.EXTRA_TEXT, finalEmailBody);
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail_with)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.mail_no_clients), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bound to the stance lock image, as EditProfileActivity_ViewBinding binds it.
     */
    @OnClick(R.id.image_stance_lock)
    public void onStanceImageClicked() {
        // The request button opens the stance change email to the support address, and the cancel
        // button does nothing.
        showDialogue(this, getString(R.string.edit_profile_locked_stance_title), getString(R.string.edit_profile_locked_stance_description),
                getString(R.string.edit_profile_locked_stance_request), () -> {
                    showEmailIntent(getString(R.string.support_email_address), getString(R.string.edit_profile_stance_email_subject), getString(R.string.edit_profile_stance_email_body));
                }, getString(R.string.button_cancel), () -> {
                    //Do nothing on cancel
                });
    }
}
