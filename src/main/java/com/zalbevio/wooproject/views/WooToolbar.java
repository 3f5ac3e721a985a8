/*
 * A custom toolbar that inflates one layout of optional buttons, two search fields, a gender
 * selector and a notification icon, and reports every user interaction as an EventBus post instead
 * of a callback. Each constructor ends in hideAllIcons, which inflates and wires the layout once
 * and then hides the optional parts. Callers then turn pieces on with showIcon, the title and
 * search methods, and setNotificationCount. Clicks post ActionBarDataRightButton with the current
 * tag and the clicked view id. Text input posts ActionBarDataSearchText with an action code from 0
 * to 3. Gender picks post GenderSelectorBusModel.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.ActionBarDataSearchText;
import com.zalbevio.wooproject.models.GenderSelectorBusModel;
import com.zalbevio.wooproject.ui.view.GenderSelector;
import com.zalbevio.wooproject.ui.view.HashtagEditView;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

public class WooToolbar extends Toolbar implements BaseView {

    private TextView mTitle;
    /**
     * Holds the root returned by inflating with attachToRoot true, which is this toolbar itself;
     * it stays null until initView runs and so marks whether the layout is built.
     */
    private View view;
    /**
     * Set to "" before the constructor body runs, so it is already non-null when hideAllIcons
     * triggers initView; every click event copies it at click time.
     */
    private String mTag = "";
    private RelativeLayout layoutHashtag;
    private RelativeLayout layoutContainer;
    private LinearLayout layoutWooGameSelector;
    private GenderSelector genderSelector;
    private ImageView image_notifications, image_woo_logo, toolbar_close_button, toolbar_pencil_button, toolbar_menu1_button, toolbar_trash_button, toolbar_lupa_button, toolbar_menu2_button, toolbar_profile_button, toolbar_perfect_button, toolbar_tutorial_button, toolbar_push_button, toolbar_hashtag_button, toolbar_overflow_button;
    /**
     * Static, so it points at the hashtag field of the most recently initialised toolbar and stays
     * null until one is built. setTextHashtag writes to that one view.
     */
    public static HashtagEditView toolbar_search_hashtag;
    /**
     * Public so callers can read or edit the spot search text directly; it is bound in initView,
     * which runs during construction.
     */
    public EditText toolbar_search_spot;
    private ImageView rightButton;

    public WooToolbar(Context context) {
        this(context, null);
    }

    public WooToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so each instance is inflated, wired and fully hidden before
     * any caller can use it.
     */
    public WooToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        hideAllIcons();
    }

    /**
     * Static, so it needs no toolbar instance: it only packs the tag, title and state into an
     * ActionBarData and posts it on the default bus, and this class does not subscribe to that
     * event.
     */
    public static void setActionBarTitle(String TAG, String title, int state) {

        ActionBarData actionBarData = new ActionBarData();
        actionBarData.setTitle(title);
        actionBarData.setTAG(TAG);
        actionBarData.setState(state);

        EventBus.getDefault().post(actionBarData);
    }

    /**
     * Needs a toolbar to have been initialised first, since the static field is null until then;
     * the hashtag argument is not read.
     */
    public static void setTextHashtag(String text, String hashtag) {
        toolbar_search_hashtag.setText(text);
    }

    public String getmTag() {
        return this.mTag;
    }

    /**
     * Listeners call getmTag when clicked, so a new tag applies to the next click without rewiring
     * anything.
     */
    public void setmTag(String mTag) {
        this.mTag = mTag;
    }

    @Override
    public void initView() {

        // One event object is shared by every button listener below; each click overwrites its TAG
        // and id before posting. It is built with the tag current at construction, usually "",
        // which the per-click setTAG replaces.
        final ActionBarDataRightButton rightButtonData = new ActionBarDataRightButton(getmTag());
        // Adds the layout's children to this toolbar, so every findViewById below searches inside
        // it.
        view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_default, this, true);

        mTitle = view.findViewById(R.id.toolbar_title);
        toolbar_search_spot = view.findViewById(R.id.toolbar_search_spot);
        toolbar_menu2_button = view.findViewById(R.id.toolbar_menu2_button);
        toolbar_profile_button = view.findViewById(R.id.toolbar_profile_button);
        toolbar_perfect_button = view.findViewById(R.id.toolbar_perfect_button);
        toolbar_close_button = view.findViewById(R.id.toolbar_close_button);
        toolbar_pencil_button = view.findViewById(R.id.toolbar_pencil_button);
        toolbar_menu1_button = view.findViewById(R.id.toolbar_menu1_button);
        toolbar_trash_button = view.findViewById(R.id.toolbar_trash_button);
        toolbar_lupa_button = view.findViewById(R.id.toolbar_lupa_button);
        toolbar_push_button = view.findViewById(R.id.toolbar_push_button);
        toolbar_tutorial_button = view.findViewById(R.id.toolbar_tutorial_button);
        toolbar_hashtag_button = view.findViewById(R.id.toolbar_hashtag_button);
        toolbar_search_hashtag = view.findViewById(R.id.toolbar_search_hashtag);

        genderSelector = view.findViewById(R.id.spinner_gender);
        image_woo_logo = view.findViewById(R.id.image_woo_logo);
        image_notifications = view.findViewById(R.id.image_notifications);
        toolbar_overflow_button = view.findViewById(R.id.toolbar_overflow_button);
        layoutHashtag = view.findViewById(R.id.layout_hashtag);
        layoutWooGameSelector = view.findViewById(R.id.layout_woo_game_selector);
        layoutContainer = view.findViewById(R.id.layout_container);

        // Every click listener follows this pattern: refresh the tag, set the id of the clicked
        // view, post the shared event. Subscribers tell buttons apart by that id.
        toolbar_overflow_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_overflow_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_search_spot.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_search_spot);
            EventBus.getDefault().post(rightButtonData);
        }));

        // Returning true consumes every editor action, whatever actionId, so no default IME
        // handling follows; action 1 carries no text.
        toolbar_search_spot.setOnEditorActionListener((view, actionId, keyEvent) -> {
            ActionBarDataSearchText actionBarSearchText = new ActionBarDataSearchText();
            actionBarSearchText.setAction(1);
            EventBus.getDefault().post(actionBarSearchText);
            return true;
        });

        toolbar_search_hashtag.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_search_hashtag);
            EventBus.getDefault().post(rightButtonData);
        }));

        // Action 2 carries the hashtag text at the moment the keyboard action fires.
        toolbar_search_hashtag.setOnEditorActionListener((view, actionId, keyEvent) -> {
            ActionBarDataSearchText actionBarSearchText = new ActionBarDataSearchText(view.getText().toString());
            actionBarSearchText.setAction(2);
            EventBus.getDefault().post(actionBarSearchText);
            return true;
        });

        toolbar_menu2_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_menu2_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_profile_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_profile_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_perfect_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_perfect_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_close_button.setOnClickListener((view -> {
            rightButtonData.setId(R.id.toolbar_close_button);
            rightButtonData.setTAG(getmTag());
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_pencil_button.setOnClickListener((view -> {
            rightButtonData.setId(R.id.toolbar_pencil_button);
            rightButtonData.setTAG(getmTag());
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_menu1_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_menu1_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_trash_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_trash_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_lupa_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_lupa_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_push_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_push_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_tutorial_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_tutorial_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        toolbar_hashtag_button.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.toolbar_hashtag_button);
            EventBus.getDefault().post(rightButtonData);
        }));

        // The notification image reports through the same right-button event as the real buttons,
        // told apart only by its id.
        image_notifications.setOnClickListener((view -> {
            rightButtonData.setTAG(getmTag());
            rightButtonData.setId(R.id.image_notifications);
            EventBus.getDefault().post(rightButtonData);
        }));

        // Each item the selector emits is wrapped and posted; this subscription is never disposed
        // here.
        genderSelector.subscribeToSelection().subscribe((item) -> {
            GenderSelectorBusModel genderSelectorBusModel = new GenderSelectorBusModel(item);
            EventBus.getDefault().post(genderSelectorBusModel);
        });

        toolbar_search_spot.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence searchText, int i, int i1, int i2) {

                // Action 0 fires on every change to the spot field, including text set in code,
                // with the full current text.
                ActionBarDataSearchText actionBarSearchText = new ActionBarDataSearchText(searchText.toString());
                actionBarSearchText.setAction(0);
                EventBus.getDefault().post(actionBarSearchText);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        
        toolbar_search_hashtag.setOnItemClickListener(((adapterView, v, i, l) -> {
            // Reads the field's text again by id and posts it as action 2, the same event as the
            // keyboard action, so picking an item and confirming by keyboard look alike to
            // subscribers.
            ActionBarDataSearchText actionBarSearchText = new ActionBarDataSearchText(((HashtagEditView) view.findViewById(R.id.toolbar_search_hashtag)).getText().toString());
            actionBarSearchText.setAction(2);
            EventBus.getDefault().post(actionBarSearchText);
        }));

        toolbar_search_hashtag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence searchText, int i, int i1, int i2) {

                // Action 3 reports each hashtag edit, including those made by setTextHashtag.
                ActionBarDataSearchText actionBarSearchText = new ActionBarDataSearchText(searchText.toString());
                actionBarSearchText.setAction(3);
                EventBus.getDefault().post(actionBarSearchText);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Runs initView on the first call (from the constructor) so every field used below is bound.
     * The title and the logo are not touched here.
     */
    public void hideAllIcons() {
        // Because view is non-null after the first call, later calls skip inflation, so listeners
        // are never added twice.
        if (view == null) initView();
        toolbar_search_spot.setVisibility(View.GONE);
        layoutHashtag.setVisibility(View.GONE);
        toolbar_menu2_button.setVisibility(View.GONE);
        toolbar_profile_button.setVisibility(View.GONE);
        toolbar_perfect_button.setVisibility(View.GONE);
        toolbar_close_button.setVisibility(View.GONE);
        toolbar_pencil_button.setVisibility(View.GONE);
        toolbar_menu1_button.setVisibility(View.GONE);
        toolbar_trash_button.setVisibility(View.GONE);
        toolbar_lupa_button.setVisibility(View.GONE);
        toolbar_push_button.setVisibility(View.GONE);
        toolbar_tutorial_button.setVisibility(View.GONE);
        toolbar_hashtag_button.setVisibility(View.GONE);
        genderSelector.setVisibility(View.GONE);
        image_notifications.setVisibility(View.GONE);
        toolbar_overflow_button.setVisibility(View.GONE);
        layoutWooGameSelector.setVisibility(View.GONE);
    }

    /**
     * Each case value is a single ActionBarData flag, from ICON_PUSH to ICON_WOO_GAME_SELECTOR. The switch
     * matches exact values only, so a combined mask falls to default and shows nothing. This
     * method only ever makes views visible; hideAllIcons is the reset.
     */
    public void showIcon(int state) {

        // Only the game selector case also hides the logo; every other case leaves the logo and
        // title as they are.
        switch (state) {
            case ActionBarData.ICON_WOO_GAME_SELECTOR:
                layoutWooGameSelector.setVisibility(View.VISIBLE);
                image_woo_logo.setVisibility(View.GONE);
                break;
            case ActionBarData.ICON_OVERFLOW:
                toolbar_overflow_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.SHOW_NOTIFICATION:
                // Clears the previous badge image; setNotificationCount must run afterwards to
                // give the icon an image.
                image_notifications.setImageDrawable(null);

                image_notifications.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_GENDER_SELECTOR:
                genderSelector.setVisibility(View.VISIBLE);
                genderSelector.setSelection(0);
                break;
            case ActionBarData.ICON_HASHTAG:
                toolbar_hashtag_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_TUTORIAL:
                toolbar_tutorial_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_PROFILE:
                toolbar_profile_button.setVisibility(View.VISIBLE);
                // ICON_PROFILE and ICON_PROFILE2 share one view and differ only in image, so
                // whichever is shown last wins.
                toolbar_profile_button.setImageResource(R.drawable.contact_add);
                break;
            case ActionBarData.ICON_PROFILE2:
                toolbar_profile_button.setVisibility(View.VISIBLE);
                toolbar_profile_button.setImageResource(R.drawable.contact_following);
                break;
            case ActionBarData.ICON_PERFECT:
                toolbar_perfect_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_CLOSE:
                toolbar_close_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_PENCIL:
                toolbar_pencil_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_MENU1:
                toolbar_menu1_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_MENU2:
                toolbar_menu2_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_TRASH:
                toolbar_trash_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_LUPA:
                toolbar_lupa_button.setVisibility(View.VISIBLE);
                break;
            case ActionBarData.ICON_PUSH:
                toolbar_push_button.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Shows whichever view state selects, then always sets the drawable on the push button; with
     * state ICON_PUSH the two refer to the same view.
     */
    public void showNotificationIcon(int state, Drawable drawable) {
        showIcon(state);
        toolbar_push_button.setImageDrawable(drawable);
    }

    /**
     * Draws the unread count onto the badge icon; zero gets the plain icon with no number.
     */
    public void setNotificationCount(int messages) {

        Resources mResources = getResources();
        int imageResourceId;
        // The sport preference chooses snow or wave artwork: a value ending in "snow" picks the
        // snow icons, anything else the wave icons. getSport must not return null here.
        boolean isSnow = PreferenceHelper.getSport().endsWith("snow");

        if (messages == 0)
            image_notifications.setImageResource(isSnow ? R.drawable.ic_notifications_snow_blue : R.drawable.ic_notifications_wave_blue);
        else {
            // Any non-zero count, negative included, takes this branch and is drawn as text, so -1
            // would show "-1".
            imageResourceId = isSnow ? R.drawable.ic_notifications_snow_unread_blue : R.drawable.ic_notifications_wave_unread_blue;

            Drawable mDrawable = mResources.getDrawable(imageResourceId);

            // With a 48 px wide, 48 px high icon: 48 × 0.39583334 = 19, so x = 48 − 19 + 9.5 =
            // 38.5 and y = 9.5.
            float mTextScale = 0.39583334f;

            // centre the count inside the badge area at the top-right corner of the icon
            float mTextX = (mDrawable.getIntrinsicWidth() - mDrawable.getIntrinsicWidth() * mTextScale) + (mDrawable.getIntrinsicWidth() * mTextScale / 2.0f);
            float mTextY = (mDrawable.getIntrinsicHeight() * mTextScale / 2.0f);

            // Receives the resource id and decodes it again; the drawable loaded above only
            // supplied the intrinsic sizes for the text position.
            mDrawable = ImageUtils.writeOnDrawable2(getResources(), imageResourceId, String.valueOf(messages), mTextX, mTextY);

            image_notifications.setImageDrawable(mDrawable);
        }
    }

    public void setTitleText(int text) {
        mTitle.setText(text);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setTitleAlpha(float alpha) {
        mTitle.setAlpha(alpha);
    }

    /**
     * Shows the title and hides both search fields, the logo and the game selector, so title and
     * search are never visible together through this method.
     */
    public void showTitle() {
        mTitle.setVisibility(View.VISIBLE);
        toolbar_search_spot.setVisibility(View.GONE);
        layoutHashtag.setVisibility(View.GONE);
        image_woo_logo.setVisibility(View.GONE);
        layoutWooGameSelector.setVisibility(View.GONE);
    }

    /**
     * Swaps the title for the logo and leaves the search fields and icons as they were.
     */
    public void hideTitle() {
        image_woo_logo.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
    }

    /**
     * Focuses the spot field and asks for the soft keyboard; SHOW_IMPLICIT lets the system decline
     * if the user did not ask for input.
     */
    public void showSearch(String text) {
        toolbar_search_spot.setVisibility(View.VISIBLE);
        toolbar_search_spot.setHint(text);
        toolbar_search_spot.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(toolbar_search_spot, InputMethodManager.SHOW_IMPLICIT);

        layoutHashtag.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        image_woo_logo.setVisibility(View.GONE);
        layoutWooGameSelector.setVisibility(View.GONE);
    }

    public void showSearchHashtag(String text) {
        // Points the static field back at this toolbar's view, so setTextHashtag writes here even
        // if another toolbar was initialised later.
        toolbar_search_hashtag = view.findViewById(R.id.toolbar_search_hashtag);
        layoutHashtag.setVisibility(View.VISIBLE);
        toolbar_search_hashtag.setHint(text);
        toolbar_search_hashtag.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(toolbar_search_hashtag, InputMethodManager.SHOW_IMPLICIT);

        toolbar_search_spot.setVisibility(View.GONE);
        mTitle.setVisibility(View.GONE);
        image_woo_logo.setVisibility(View.GONE);
        layoutWooGameSelector.setVisibility(View.GONE);
    }

    /**
     * Unlike the overload taking a hint, this neither hides the hashtag layout nor focuses the
     * field or opens the keyboard.
     */
    public void showSearch() {
        toolbar_search_spot.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.GONE);
        image_woo_logo.setVisibility(View.GONE);
        layoutWooGameSelector.setVisibility(View.GONE);
    }

    /**
     * Gives the container an end margin equal to the theme's action bar height. If the theme does
     * not define actionBarSize, the margin is left unchanged and only the redraw happens.
     */
    public void centerWooImage(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            int actionBarSize = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
            // The cast requires the container's layout params to be Toolbar.LayoutParams; other
            // params would throw ClassCastException. The margin is changed on the existing params
            // object in place.
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) layoutContainer.getLayoutParams();
            layoutParams.setMarginEnd(actionBarSize);
        }

        // Asks for a redraw after the margin change; no layout pass is requested here.
        invalidate();
    }
}
