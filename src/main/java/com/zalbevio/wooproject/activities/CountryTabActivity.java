/*
 * Shows a fixed list of countries, each with a continent label and a two-letter code, lets the
 * user pick one, and returns the chosen item to the calling screen as a result before closing.
 * onCreate inflates the layout, binds the list view, installs the custom toolbar as the support
 * action bar and hands the list to an adapter that reports taps back to onItemClicked. Toolbar
 * titles go through setActionBarTitle, which wraps a title and a state value in ActionBarData and
 * passes it to setBarData; that method applies it on the UI thread by testing the state bits one
 * at a time. Order matters: initActionbar sets one title during onCreate, and onResume then
 * replaces it with the community title each time the screen returns to the foreground.
 */
package com.zalbevio.wooproject.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.adapters.ContinentTabAdapter;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.ContinentTabItem;
import com.zalbevio.wooproject.views.WooToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's listener interface so that the adapter built in setList can call
 * onItemClicked when a row is tapped.
 */
public class CountryTabActivity extends SecuredActivity implements ContinentTabAdapter.ContinentTabListener {
    static {
        // Runs once, when the class is loaded and before any instance is created, so AppCompat can
        // inflate vector drawables that are referenced from resources on older platform levels.
        // Every later onCreate relies on this already being set.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Simple class name, passed to the toolbar in onCreate.
     */
    private static final String TAG = CountryTabActivity.class.getSimpleName();

    /**
     * Filled in by ButterKnife.bind in onCreate, so it stays null until then. Bound fields must
     * not be private, which is why it is public.
     */
    @BindView(R.id.activity_community_list)
    public ListView listView;

    //Action Bar
    private WooToolbar mToolbar;
    /**
     * Background drawable returned by ActionBarManager in initActionbar; on older platform levels
     * the callback below is attached to it.
     */
    private Drawable mActionBarBackgroundDrawable;
    /**
     * Kept in a field rather than created inline, because Drawable.setCallback holds its callback
     * only through a weak reference, and a callback that nothing else referenced could be
     * garbage-collected and stop receiving invalidations.
     */
    private Drawable.Callback mDrawableCallback = new Drawable.Callback() {
        // Re-sets the invalidated drawable as the action bar background, so a change to the
        // drawable reaches the bar. It is only attached after initActionbar has installed the
        // toolbar, so getSupportActionBar has a bar to return when this runs.
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        // Left empty: frame scheduling requests from the drawable are ignored, and only
        // invalidation is forwarded.
        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        // Left empty, matching scheduleDrawable, since nothing is ever scheduled.
        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }
    };

    /**
     * Sets up the whole screen in one pass: layout, view binding, toolbar, then the country list.
     * Each step depends on the one before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before ButterKnife.bind and findViewById, because both look up views in the
        // layout inflated here.
        setContentView(R.layout.activity_community);

        //Butterknife bind method
        ButterKnife.bind(this);

        // The toolbar is looked up by hand instead of through ButterKnife and cast to the custom
        // toolbar type, whose methods setBarData uses later.
        mToolbar = (WooToolbar) findViewById(R.id.activity_community_toolbar);
        // Gives the toolbar this activity's class name.
        mToolbar.setmTag(TAG);

        // initActionbar calls getSupportActionBar without checking for null, so it runs only after
        // the toolbar has been installed as the support action bar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            initActionbar();
        }

        //Country list
        List<ContinentTabItem> list = new ArrayList<>();
        // Entries are added in alphabetical order of the display name, and the adapter receives
        // them in this order. Each entry passes a display name, a continent label, a two-letter
        // code and the same drawable resource.
        list.add(new ContinentTabItem("Afghanistan", "Asia", "AF", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Åland Islands", "Europe", "AX", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Albania", "Europe", "AL", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Algeria", "Africa", "DZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("American Samoa", "Oceania", "AS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Andorra", "Europe", "AD", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Angola", "Africa", "AO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Anguilla", "North America", "AI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Antarctica", "Antarctica", "AQ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Antigua & Barbuda", "North America", "AG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Argentina", "South America", "AR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Armenia", "Asia", "AM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Aruba", "South America", "AW", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Ascension Island", "South America", "AC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Australia", "Oceania", "AU", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Austria", "Europe", "AT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Azerbaijan", "Asia", "AZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Bahamas", "North America", "BS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Bahrain", "Asia", "BH", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Bangladesh", "Asia", "BD", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Barbados", "North America", "BB", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Belarus", "Europe", "BY", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Belgium", "Europe", "BE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Belize", "North America", "BZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Benin", "Africa", "BJ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Bermuda", "North America", "BM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Bhutan", "Asia", "BT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Bolivia", "South America", "BO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Bosnia & Herzegovina", "Europe", "BA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Botswana", "Africa", "BW", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Brazil", "South America", "BR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("British Indian Ocean Territory", "Asia", "IO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("British Virgin Islands", "North America", "VG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Brunei", "Asia", "BN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Bulgaria", "Europe", "BG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Burkina Faso", "Africa", "BF", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Burundi", "Africa", "BI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Cambodia", "Asia", "KH", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Cameroon", "Africa", "CM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Canada", "North America", "CA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Canary Islands", "Africa", "IC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Cape Verde", "Africa", "CV", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Caribbean Netherlands", "South America", "BQ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Cayman Islands", "North America", "KY", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Central African Republic", "Africa", "CF", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Ceuta & Melilla", "Africa", "EA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Chad", "Africa", "TD", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Chile", "South America", "CL", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("China", "Asia", "CN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Christmas Island", "Asia", "CX", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Cocos (Keeling) Islands", "Asia", "CC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Colombia", "South America", "CO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Comoros", "Africa", "KM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Congo - Brazzaville", "Africa", "CG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Congo - Kinshasa", "Africa", "CD", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Cook Islands", "Oceania", "CK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Costa Rica", "North America", "CR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Côte d’Ivoire", "Africa", "CI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Croatia", "Europe", "HR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Cuba", "North America", "CU", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Curaçao", "South America", "CW", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Cyprus", "Europe", "CY", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Czech Republic", "Europe", "CZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Denmark", "Europe", "DK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Diego Garcia", "Asia", "DG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Djibouti", "Africa", "DJ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Dominica", "North America", "DM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Dominican Republic", "North America", "DO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Ecuador", "South America", "EC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Egypt", "Africa", "EG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("El Salvador", "North America", "SV", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Equatorial Guinea", "Africa", "GQ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Eritrea", "Africa", "ER", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Estonia", "Europe", "EE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Ethiopia", "Africa", "ET", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Falkland Islands", "South America", "FK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Faroe Islands", "Europe", "FO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Fiji", "Oceania", "FJ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Finland", "Europe", "FI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("France", "Europe", "FR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("French Guiana", "South America", "GF", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("French Polynesia", "Oceania", "PF", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("French Southern Territories", "Antarctica", "TF", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Gabon", "Africa", "GA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Gambia", "Africa", "GM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Georgia", "Europe", "GE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Germany", "Europe", "DE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Ghana", "Africa", "GH", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Gibraltar", "Europe", "GI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Greece", "Europe", "GR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Greenland", "North America", "GL", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Grenada", "North America", "GD", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Guadeloupe", "North America", "GP", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Guam", "Oceania", "GU", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Guatemala", "North America", "GT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Guernsey", "Europe", "GG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Guinea", "Africa", "GN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Guinea-Bissau", "Africa", "GW", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Guyana", "South America", "GY", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Haiti", "North America", "HT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Honduras", "North America", "HN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Hong Kong SAR China", "Asia", "HK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Hungary", "Europe", "HU", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Iceland", "Europe", "IS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("India", "Asia", "IN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Indonesia", "Asia", "ID", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Iran", "Asia", "IR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Iraq", "Asia", "IQ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Ireland", "Europe", "IE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Isle of Man", "Europe", "IM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Israel", "Asia", "IL", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Italy", "Europe", "IT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Jamaica", "North America", "JM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Japan", "Asia", "JP", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Jersey", "Europe", "JE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Jordan", "Asia", "JO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Kazakhstan", "Asia", "KZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Kenya", "Africa", "KE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Kiribati", "Oceania", "KI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Kosovo", "Europe", "XK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Kuwait", "Asia", "KW", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Kyrgyzstan", "Asia", "KG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Laos", "Asia", "LA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Latvia", "Europe", "LV", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Lebanon", "Asia", "LB", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Lesotho", "Africa", "LS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Liberia", "Africa", "LR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Libya", "Africa", "LY", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Liechtenstein", "Europe", "LI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Lithuania", "Europe", "LT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Luxembourg", "Europe", "LU", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Macau SAR China", "Asia", "MO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Macedonia", "Europe", "MK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Madagascar", "Africa", "MG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Malawi", "Africa", "MW", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Malaysia", "Asia", "MY", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Maldives", "Asia", "MV", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Mali", "Africa", "ML", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Malta", "Europe", "MT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Marshall Islands", "Oceania", "MH", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Martinique", "North America", "MQ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Mauritania", "Africa", "MR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Mauritius", "Africa", "MU", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Mayotte", "Asia", "YT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Mexico", "North America", "MX", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Micronesia", "Oceania", "FM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Moldova", "Europe", "MD", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Monaco", "Europe", "MC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Mongolia", "Asia", "MN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Montenegro", "Europe", "ME", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Montserrat", "North America", "MS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Morocco", "Africa", "MA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Mozambique", "Africa", "MZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Myanmar (Burma)", "Asia", "MM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Namibia", "Africa", "NA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Nauru", "Oceania", "NR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Nepal", "Asia", "NP", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Netherlands", "Europe", "NL", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("New Caledonia", "Oceania", "NC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("New Zealand", "Oceania", "NZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Nicaragua", "North America", "NI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Niger", "Africa", "NE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Nigeria", "Africa", "NG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Niue", "Oceania", "NU", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Norfolk Island", "Oceania", "NF", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("North Korea", "Asia", "KP", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Northern Mariana Islands", "Oceania", "MP", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Norway", "Europe", "NO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Oman", "Asia", "OM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Pakistan", "Asia", "PK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Palau", "Asia", "PW", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Palestinian Territories", "Asia", "PS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Panama", "North America", "PA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Papua New Guinea", "Oceania", "PG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Paraguay", "South America", "PY", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Peru", "South America", "PE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Philippines", "Asia", "PH", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Pitcairn Islands", "Oceania", "PN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Poland", "Europe", "PL", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Portugal", "Europe", "PT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Puerto Rico", "North America", "PR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Qatar", "Asia", "QA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Réunion", "Africa", "RE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Romania", "Europe", "RO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Russia", "Asia", "RU", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Rwanda", "Africa", "RW", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Samoa", "Oceania", "WS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("San Marino", "Europe", "SM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("São Tomé & Príncipe", "Africa", "ST", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Saudi Arabia", "Asia", "SA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Senegal", "Africa", "SN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Serbia", "Europe", "RS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Seychelles", "Africa", "SC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Sierra Leone", "Africa", "SL", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Singapore", "Asia", "SG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Sint Maarten", "North America", "SX", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Slovakia", "Europe", "SK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Slovenia", "Europe", "SI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Solomon Islands", "Oceania", "SB", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Somalia", "Africa", "SO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("South Africa", "Africa", "ZA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("South Georgia & South Sandwich Islands", "Antarctica", "GS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("South Korea", "Asia", "KR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("South Sudan", "Africa", "SS", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Spain", "Europe", "ES", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Sri Lanka", "Asia", "LK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("St. Barthélemy", "North America", "BL", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("St. Helena", "Africa", "SH", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("St. Kitts & Nevis", "North America", "KN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("St. Lucia", "North America", "LC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("St. Martin", "North America", "MF", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("St. Pierre & Miquelon", "North America", "PM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("St. Vincent & Grenadines", "North America", "VC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Sudan", "Africa", "SD", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Suriname", "South America", "SR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Svalbard & Jan Mayen", "Europe", "SJ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Swaziland", "Africa", "SZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Sweden", "Europe", "SE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Switzerland", "Europe", "CH", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Syria", "Asia", "SY", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Taiwan", "Asia", "TW", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Tajikistan", "Asia", "TJ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Tanzania", "Africa", "TZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Thailand", "Asia", "TH", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Timor-Leste", "Oceania", "TL", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Togo", "Africa", "TG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Tokelau", "Oceania", "TK", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Tonga", "Oceania", "TO", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Trinidad & Tobago", "South America", "TT", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Tristan da Cunha", "Africa", "TA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Tunisia", "Africa", "TN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Turkey", "Europe", "TR", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Turkmenistan", "Asia", "TM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Turks & Caicos Islands", "North America", "TC", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Tuvalu", "Oceania", "TV", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("U.S. Outlying Islands", "North America", "UM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("U.S. Virgin Islands", "North America", "VI", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Uganda", "Africa", "UG", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Ukraine", "Europe", "UA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("United Arab Emirates", "Asia", "AE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("United Kingdom", "Europe", "GB", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("United States", "North America", "US", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Uruguay", "South America", "UY", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Uzbekistan", "Asia", "UZ", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Vanuatu", "Oceania", "VU", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Vatican City", "Europe", "VA", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Venezuela", "South America", "VE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Vietnam", "Asia", "VN", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Wallis & Futuna", "Oceania", "WF", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Western Sahara", "Africa", "EH", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Yemen", "Asia", "YE", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Zambia", "Africa", "ZM", R.drawable.country_blue_96));
        list.add(new ContinentTabItem("Zimbabwe", "Africa", "ZW", R.drawable.country_blue_96));
        // Hands the finished list to a new adapter on the bound list view. The list is built once
        // per onCreate, so a recreated activity rebuilds it from scratch.
        setList(list);
    }

    /**
     * Runs after onCreate and again each time the screen comes back to the foreground, so the
     * community title set here replaces the title that initActionbar set during onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The state value is passed through ActionBarData to setBarData, which reads it as a set
        // of flag bits.
        setActionBarTitle(getString(R.string.title_community_activity), 2);
    }

    /**
     * Handles only the toolbar's up arrow; every other menu item falls through.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the id the platform gives the up arrow that initActionbar enables
        // with setDisplayHomeAsUpEnabled.
        if (id == android.R.id.home) {
            // Going back without a result having been set closes the activity with the default
            // cancelled result, so the caller can tell that no country was picked.
            this.onBackPressed();
            return true;
        }

        // Returning false leaves any other item to the rest of the menu handling.
        return false;
    }

    //Action bar initialize
    private void initActionbar() {
        // Enables the up arrow, which onOptionsItemSelected turns into a back press, and keeps the
        // logo hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        //Set Icon to previous
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Makes the home area clickable so that taps on it reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);

        //Transparent icon
        getSupportActionBar().setIcon(R.color.transparent);
        // ActionBarManager returns the drawable it applied as the bar background, and it is kept
        // in a field so the callback can be attached to it.
        mActionBarBackgroundDrawable = ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);
        // The invalidation callback is attached only below JELLY_BEAN_MR1; on those older levels,
        // changes to a drawable used as the action bar background are pushed back through
        // mDrawableCallback, which sets it as the background again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);

        // This title lasts only until onResume, which runs right after onCreate and replaces it
        // with the community title.
        setActionBarTitle(getString(R.string.title_spots_activity), 66);
    }

    /**
     * Creates the adapter with this activity as both context and listener, passing the shared
     * drawable resource and the items.
     */
    private void setList(List<ContinentTabItem> items) {
        ContinentTabAdapter continentTabAdapter = new ContinentTabAdapter(this, R.drawable.country_blue_96, items, this);
        // Setting the adapter replaces any earlier one; the list view shows only the items passed
        // in this call.
        listView.setAdapter(continentTabAdapter);
    }

    /**
     * Finishes the pick: the tapped item is attached to a new Intent and returned with RESULT_OK,
     * and the activity closes.
     */
    @Override
    public void onItemClicked(ContinentTabItem item) {
        Intent intent = new Intent();
        // The caller reads the chosen item back from the result Intent under this key, so the key
        // string has to match on both sides.
        intent.putExtra("_community_country", item);
        setResult(RESULT_OK, intent);
        // setResult has to come before finish, because the result is delivered to the caller when
        // the activity finishes.
        finish();
    }

    /**
     * Public so other code can update the toolbar. The work is wrapped in runOnUiThread so callers
     * on any thread can use it: on the UI thread the Runnable runs at once, otherwise it is posted
     * to the main thread.
     */
    public void setBarData(final ActionBarData actionbardata) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Clears every icon first, so icons from an earlier state don't remain when the
                // new state turns on a different one or none at all.
                mToolbar.hideAllIcons();

                // The state is a bitmask that is tested one flag at a time with a bitwise AND. The
                // icon checks form a single else-if chain, so when several icon bits are set, only
                // the first in chain order is shown. For example, a state with both the
                // ICON_PROFILE and ICON_CLOSE bits shows only the profile icon, because its test
                // comes earlier.
                int _t = actionbardata.getState();

                // TITLE is tested before SEARCH, so when both bits are set only showTitle is
                // called here.
                if ((_t & ActionBarData.TITLE) > 0) {
                    mToolbar.showTitle();
                } else if ((_t & ActionBarData.SEARCH) > 0) {
                    mToolbar.showSearch();
                }

                //icon for action bar
                if ((_t & ActionBarData.ICON_MENU2) > 0) {
                    // First branch of the icon priority chain; if none of the icon bits are set,
                    // no icon is shown after hideAllIcons.
                    mToolbar.showIcon(ActionBarData.ICON_MENU2);
                } else if ((_t & ActionBarData.ICON_PROFILE) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PROFILE);
                } else if ((_t & ActionBarData.ICON_PERFECT) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PERFECT);
                } else if ((_t & ActionBarData.ICON_CLOSE) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_CLOSE);
                } else if ((_t & ActionBarData.ICON_PENCIL) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PENCIL);
                } else if ((_t & ActionBarData.ICON_MENU1) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_MENU1);
                } else if ((_t & ActionBarData.ICON_TRASH) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_TRASH);
                } else if ((_t & ActionBarData.ICON_LUPA) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_LUPA);
                } else if ((_t & ActionBarData.ICON_PUSH) > 0) {
                    mToolbar.showIcon(ActionBarData.ICON_PUSH);
                }


                // Decides the final toolbar mode from the SEARCH bit alone, whatever the earlier
                // TITLE test chose: when SEARCH is set, the search view is shown and the title
                // text is left as it was; otherwise the title text is replaced and the title
                // shown.
                if ((_t & ActionBarData.SEARCH) > 0) {
                    mToolbar.showSearch();
                } else {
                    // The title is read only on this branch, so a search state leaves the
                    // toolbar's previous title text in place.
                    final String _title = actionbardata.getTitle();
                    mToolbar.setTitleText(_title);
                    mToolbar.showTitle();
                }


            }
        });
    }

    /**
     * Helper that packs a title and a state bitmask into an ActionBarData object and passes it to
     * setBarData. It runs on whatever thread calls it, and setBarData moves the toolbar changes to
     * the UI thread.
     */
    private void setActionBarTitle(final String title, final int state) {
        ActionBarData actionBarData = new ActionBarData();
        actionBarData.setTitle(title);
        actionBarData.setState(state);
        setBarData(actionBarData);
    }
}
