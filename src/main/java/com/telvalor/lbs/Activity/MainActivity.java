/*
 * Runs the main map screen. The search form picks one of six search requests based on which of its
 * three inputs are filled, and each request answers through onResult or onError. onResult parses
 * the returned JSON features into {MapMarker, LinkLongPost} pairs in resultItems, places a
 * numbered marker for each, fills the result list and moves the camera to the last result. Tapping
 * a row or a marker goes through onViewAction, which opens the detail panel with showDetail and
 * records selectedIndex; share, tell and carpath then read resultItems at that index. screenState
 * records which panel is open: animateLayouts and animateTranslation branch on it, and
 * onBackPressed resets paging and results before returning to the BACK state.
 */
package com.telvalor.lbs.Activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvalor.lbs.R;
import com.telvalor.lbs.Adapter.AutocompleteArrayAdapter;
import com.telvalor.lbs.Adapter.BetterSpinner;
import com.telvalor.lbs.Adapter.CitySearchWatcher;
import com.telvalor.lbs.Adapter.CustomAutoCompleteView;
import com.telvalor.lbs.Adapter.CustomSpinnerAdapter;
import com.telvalor.lbs.Adapter.FragmentListPagerAdapter;
import com.telvalor.lbs.Adapter.MessageHelper;
import com.telvalor.lbs.Adapter.ResultListAdapter;
import com.telvalor.lbs.Controler.WikiActivity;
import com.telvalor.lbs.Model.CircleIndicator;
import com.telvalor.lbs.Model.Details;
import com.telvalor.lbs.Model.Label;
import com.telvalor.lbs.Model.MapMarker;
import com.telvalor.lbs.Model.PanelAnimator;
import com.telvalor.lbs.Model.SearchParams;
import com.telvalor.lbs.Model.SuggestionItem;
import com.telvalor.lbs.e.DataListener;
import com.telvalor.lbs.e.ViewActionListener;
import com.telvalor.lbs.location.LocationHelper;
import com.telvalor.lbs.data.ApiConfig;
import com.telvalor.lbs.data.ApiUrls;
import com.telvalor.lbs.data.ConnectionChecker;
import com.telvalor.lbs.data.NetworkUtils;
import com.telvalor.lbs.data.PhoneDialer;
import com.telvalor.lbs.f.IdBoundsSearchTask;
import com.telvalor.lbs.f.LocationSearchTask;
import com.telvalor.lbs.f.TextSearchTask;
import com.telvalor.lbs.f.TitleBoundsSearchTask;
import com.telvalor.lbs.f.TitleLocationSearchTask;
import com.telvalor.lbs.f.TitleSearchTask;
import com.telvalor.lbs.util.LinkLongPost;
import com.squareup.picasso.Picasso;
import com.dd.ShadowLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity مرکزی برنامه
 * در سطح کلی، وظایف زیر را بر عهده دارد:
 * 1) مدیریت نقشه GoogleMap، افزودن مارکرهای سفارشی و حرکت دوربین نقشه.
 * 2) مدیریت فرم‌های جستجو (تایپ منطقه، نوع محل، عبارت جستجو) و اجرای درخواست‌های جستجوی مرتبط.
 * 3) نمایش فهرست نتایج در ListView و باز نمودن جزئیات مکان انتخاب شده در پنل پایینی.
 * 4) مدیریت پنل‌های بالا و پایین، صفحه‌های درباره ما و راهنما و انیمیشن‌های جابجایی آن‌ها.
 */
public class MainActivity extends WikiActivity implements
        ViewActionListener, DataListener {

    /**
     * Both are reset to empty when onBackPressed returns from a panel to the BACK state.
     */
    String searchText = "", lastLocation = "";
    /** حالت فعلی صفحه که مشخص می‌کند نتایج، جزئیات یا صفحه‌های دیگر فعال‌اند. */
    BackTarget screenState = BackTarget.BACK;
    /**
     * Label of the marker currently drawn as selected. addMarker sets it together with
     * previousMarker and compares it with the next label to decide how to redraw the old marker.
     */
    String markerLabel;
    /**
     * Adapter of the region field; onCreate creates it with no rows.
     */
    public ArrayAdapter suggestionAdapter;
    public CustomAutoCompleteView regionAutoComplete;
    /**
     * typeNames, typeIds and typeImages are parallel resource arrays, and entry i of each forms
     * one type in loadTypes. The other two need at least as many entries as typeNames, and
     * showDetail reads typeNames[0] and typeNames[2], so there must be at least three.
     */
    String[] typeNames;
    String[] typeIds;
    String[] typeImages;
    ListView resultList;

    /**
     * Index into resultItems of the place shown in the detail panel. showDetail sets it; carpath,
     * share and tell read it.
     */
    public int selectedIndex;
    /**
     * Set only by the page buttons and cleared once their response is handled. onResult uses it to
     * accept a code 120 response and to number the new markers after those already shown.
     */
    boolean loadingMore = false;
    /**
     * One-based page counter. The offset sent is pageNumber - 1, and onViewAction and
     * onBackPressed reset it to 1.
     */
    public int pageNumber = 1;
    /** تعداد نتایج نمایش داده شده تا کنون؛ برای شماره‌گذاری مارکرهای نتایج بعدی. */
    int showNumber;
    Typeface boldFont, regularFont, symbolFont;
    /**
     * Stays null until initMap gets it from the map fragment. onCreate installs the map listeners
     * only when it is non-null.
     */
    public GoogleMap map;
    LocationHelper locationHelper;
    RelativeLayout belowLayout;
    ImageView diagonalImage, markerVisualImage;
    /**
     * previousMarker holds the marker last drawn as selected, so the next addMarker call can
     * redraw it with the normal icon. onBackPressed nulls it after map.clear has removed that
     * marker.
     */
    private Marker currentMarker, previousMarker;
    /**
     * Each entry is an Object[2] holding {MapMarker, LinkLongPost}. Index 0 feeds the detail,
     * share and tell views; index 1 holds the coordinate strings matched against markers.
     */
    ArrayList resultItems;
    ResultListAdapter resultAdapter;
    /**
     * Last accepted response and its per-element objects; both are rebuilt for every response
     * onResult accepts.
     */
    JSONArray resultsJson;
    JSONObject[] resultObjects;
    ViewPager guidePager;
    FragmentListPagerAdapter guideAdapter;
    public ArrayList typeItems = new ArrayList<>();
    Details categoryItem = new Details();
    /**
     * Shared by every search task. Each search branch overwrites only the fields it uses, and
     * nothing here clears the others. The page buttons change only offset before repeating the
     * request.
     */
    SearchParams searchParams;
    /**
     * search appends the search kind here. It is emptied on an empty response, on a selection in
     * onViewAction, and in onBackPressed.
     */
    StringBuilder actionLog = new StringBuilder();
    /**
     * The name of the last search started, which the page buttons repeat.
     */
    String searchKind = "";
    RoundedImageView bigImage, miniImage, aboutusImage, guideImage;
    ShadowLayout bigShadow, miniShadow;
    TextView resultCountText, markerNumberText;
    EditText searchEdit;
    float widthRatio, heightRatio;
    CustomSpinnerAdapter typeSpinnerAdapter;
    BetterSpinner typeSpinner;

    /**
     * کمک‌کننده برای گرفتن تصویر از یک View و استفاده به عنوان آیکون مارکر نقشه.
     * Bitmap ایجاد شده شامل نمای سفارشی مارکر (پس‌زمینه + متن) است و در addMarker استفاده می‌شود.
     */
    public static Bitmap captureView(Context context, View view) {
        // The raw screen pixel counts passed to measure have no mode bits, so they act as
        // UNSPECIFIED measure specs and the view takes its wrap-content size. The bitmap therefore
        // matches the marker layout, not the screen.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics); //getting the current display metrics
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)); //Declaring view's width and height manually
        view.measure(displaymetrics.widthPixels, displaymetrics.heightPixels); //recomputing view's width and height according to Measure specifications
        view.layout(0, 0, displaymetrics.widthPixels, displaymetrics.heightPixels); //forcing our view to update its layout after recomputation of dimensions
        view.buildDrawingCache();
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view tree onto the canvas, which writes into b. b becomes the marker
        // icon.
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * تنظیم ارتفاع لایه پایین و تصویر مورب بر اساس ارتفاع صفحه نمایش.
     * بسته به condition، پس‌زمینه تصویر مورب را انتخاب می‌کند.
     */
    private void adjustLayoutHeight(double ratio, int condition) {
        // The lower panel and the diagonal image both get the screen height divided by ratio,
        // truncated to int. On a 1920-pixel-high display, ratio 1.3 gives 1476 and ratio 2.6 gives
        // 738.
        belowLayout = (RelativeLayout) findViewById(R.id.relative_below);
        belowLayout.requestFocus();
        diagonalImage = (ImageView) findViewById(R.id.diagonal);
        double diagonalImageSize = getScreenDisplay().getHeight() / ratio;
        // animateLayouts passes condition 1 when opening the results, about or guide panel, so
        // they use backfinal. showDetail passes 0, which selects back.
        if (condition == 1) {
            diagonalImage.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.backfinal));
        } else {
            diagonalImage.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.back));
        }
        belowLayout.getLayoutParams().height = (int) diagonalImageSize;
        diagonalImage.getLayoutParams().height = (int) diagonalImageSize;

        // resultCountText must already be assigned when this runs. onCreate's first animateLayouts
        // call passes from2 = 0, so it never reaches this method before that field is set.
        resultCountText.setTypeface(boldFont);

        if (belowLayout != null) {
            belowLayout.requestFocus();
            belowLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // keeps touches on the panel from reaching the map below it
                    return true;
                }
            });
        }
    }

    /**
     * انیمیشن حرکت پنل‌های بالا و پایین صفحه را کنترل می‌کند.
     * بسته به حالت فعلی (نتایج، جزئیات، درباره ما، راهنما) حرکت‌های مختلف اعمال می‌شود.
     */
    private void animateLayouts(float from1, float to1, float from2, float to2) {
        View top_mainview = findViewById(R.id.include_abovelayout);
        View down_layout = findViewById(R.id.relative_below);
        View top_layout = findViewById(R.id.linear_toplayout);
        View toplayoutbackground_image = findViewById(R.id.imageviewbackground_toplayot);
        View togheter_mini_biglayout_inlayoutamdad = findViewById(R.id.relativeimageandlinear_toplayout);

        // The first branch runs only in the BACK state. In the other states, from2 acts as a mode
        // switch. Zero means the panels slide back (onBackPressed passes 0). Non-zero means a
        // panel is being opened, so the lower layout is resized first. Callers must set
        // screenState before calling, because every branch reads it.
        if (screenState != BackTarget.NOT_BAck && screenState != BackTarget.BACK_Detail
                && screenState != BackTarget.BACK_AboutUS && screenState != BackTarget.BACK_guide) {
            // In the BACK state only the top include and the two shadows move, from from1 to to1.
            // onCreate's call (-2060 to 0) slides them into place at launch.
            PanelAnimator.slideThreeViews(top_mainview, bigShadow, miniShadow,
                    from1, to1);
        } else if (from2 == 0) {
            RelativeLayout belowReleativeLayout = (RelativeLayout) findViewById(R.id.relative_below);
            RelativeLayout topRelativeLayout = (RelativeLayout) findViewById(R.id.Relativetop_mainlayout);
            // The about and guide panels close with the six-view slide. The results and detail
            // states pass screenState on, so the helper chooses the motion for that mode.
            if (screenState == BackTarget.BACK_AboutUS
                    || screenState == BackTarget.BACK_guide) {
                PanelAnimator.slideSixViews(miniShadow,
                        toplayoutbackground_image, togheter_mini_biglayout_inlayoutamdad, top_layout, down_layout, bigShadow,
                        from1, to1, from2, to2);
            } else if (screenState == BackTarget.NOT_BAck
                    || screenState == BackTarget.BACK_Detail) {
                PanelAnimator.slideEightViewsByMode(top_layout,
                        toplayoutbackground_image, miniShadow,
                        down_layout, bigShadow, belowReleativeLayout, togheter_mini_biglayout_inlayoutamdad, topRelativeLayout,
                        from1, to1, from2, to2, getScreenDisplay(),
                        getScreenDiagonalInches(), screenState);
            }

        } else {
            // The about page uses ratio 1.5 and the other panels 1.3, so the about panel is
            // shorter: on a 1920-pixel screen that is 1280 against 1476 pixels.
            if (screenState == BackTarget.BACK_AboutUS) {
                adjustLayoutHeight(1.5, 1);
            } else {
                adjustLayoutHeight(1.3, 1);
            }
            // The lower layout is made visible before it slides in, since it may have been hidden
            // earlier.
            down_layout.setVisibility(View.VISIBLE);
            RelativeLayout belowReleativeLayout = (RelativeLayout) findViewById(R.id.relative_below);
            RelativeLayout topRelativeLayout = (RelativeLayout) findViewById(R.id.Relativetop_mainlayout);
            if (screenState == BackTarget.BACK_AboutUS
                    || screenState == BackTarget.BACK_guide) {
                PanelAnimator.slideFiveViews(top_layout,
                        toplayoutbackground_image, miniShadow, down_layout,
                        bigShadow, from1, to1, from2, to2);
            } else if (screenState == BackTarget.NOT_BAck) {
                PanelAnimator.slideSevenViewsByHeight(top_layout,
                        toplayoutbackground_image, miniShadow,
                        down_layout, bigShadow, belowReleativeLayout, topRelativeLayout, from1, to1, from2,
                        to2, getScreenDisplay(), getScreenDiagonalInches());
            }

        }
    }

    /**
     * انیمیشن حرکت نمای سایه‌دار برای نمایش جزئیات یا بازگشت.
     */
    private void animateTranslation(View v, final int top, final int left) {
        // Entering detail, the view moves from a start Y (screen height minus both panel heights
        // plus the big image's height) to top + 16, and from X 0 to left - 16, linearly over 400
        // ms.
        AnimatorSet set = new AnimatorSet();
        if (screenState != BackTarget.BACK_Detail) {
            RelativeLayout belowReleativeLayout = (RelativeLayout) findViewById(R.id.relative_below);
            RelativeLayout topRelativeLayout = (RelativeLayout) findViewById(R.id.Relativetop_mainlayout);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(v,
                    "translationY",
                    (getScreenDisplay().getHeight() - (belowReleativeLayout.getLayoutParams().height + topRelativeLayout.getLayoutParams().height) + bigImage.getHeight()),
                    top + 16);
            set.playTogether(ObjectAnimator.ofFloat(v, "translationX", 0,
                    left - 16), translationY);
            set.setInterpolator(new LinearInterpolator());
            set.setDuration(400);
            set.start();
        } else {
            ObjectAnimator translationY = ObjectAnimator.ofFloat(v,
                    "translationY", -(bigShadow.getTop() - bigShadow.getHeight() / 3),
                    0);
            set.playTogether(ObjectAnimator.ofFloat(v, "translationX",
                    ((getScreenDisplay().getWidth() / 2)//px
                            - (bigShadow.getWidth() / 2)) - 16,
                    0), translationY);
            set.setInterpolator(new LinearInterpolator());
            set.setDuration(400);
            set.start();
        }
    }

    /**
     * افزودن مارکر به نقشه بر اساس موقعیت و وضعیت انتخاب.
     * این متد View سفارشی مارکر را inflate کرده و در صورت نیاز وضعیت انتخابی مارکر قبلی را تغییر می‌دهد.
     */
    private void addMarker(final LatLng point, boolean markerState,
                           final String markerLabelNumber) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so it has no layout params until captureView sets
        // wrap-content ones.
        View view = inflater.inflate(R.layout.custom_marker_layout, null);
        markerNumberText = (TextView) view.findViewById(R.id.num_txt);
        markerNumberText.setTypeface(symbolFont);

        markerVisualImage = (ImageView) view.findViewById(R.id.markericon);

        // markerState true draws the normal icon, and false draws the selected icon.
        if (markerState == true) {
            markerVisualImage.setImageResource(R.mipmap.ic_markermap);
        }

        if (markerState == false) {
            markerVisualImage.setImageResource(R.mipmap.ic_markermapselected);
        }

        // Single-digit labels get a leading space, so "7" is drawn as " 7" while "12" stays as is.
        // A label that is not an integer makes parseInt throw NumberFormatException.
        if (Integer.parseInt(markerLabelNumber) < 10) {
            markerNumberText.setText(" " + markerLabelNumber);

        } else {
            markerNumberText.setText(markerLabelNumber);
        }

        currentMarker = map.addMarker(new MarkerOptions()
                .position(point)
                .icon(BitmapDescriptorFactory
                        .fromBitmap(captureView(MainActivity.this, view))));

        // The same inflated view is reused to redraw the previously selected marker. Its text is
        // reset to that marker's own label, and its icon is set to normal only when that label
        // differs from the new one. Selecting 3 and then 5 redraws marker " 3" with the normal
        // icon.
        if (previousMarker != null) {
            markerVisualImage = (ImageView) view.findViewById(R.id.markericon);

            if (Integer.parseInt(markerLabel) < 10) {
                markerNumberText.setText(" " + markerLabel);

            } else {
                markerNumberText.setText(markerLabel);
            }

            if (!markerLabel.equals(markerLabelNumber)) {
                markerVisualImage.setImageResource(R.mipmap.ic_markermap);
            }
            previousMarker.setIcon(BitmapDescriptorFactory
                    .fromBitmap(captureView(MainActivity.this, view)));
            previousMarker = null;
        }
        // Only a selected marker is remembered. The normal markers that onResult places never
        // replace previousMarker.
        if (markerState == false) {
            previousMarker = currentMarker;
            markerLabel = markerLabelNumber;
        }
        // The camera move waits for the map view's next global layout. The listener removes itself
        // first, so it runs only once per marker.
        final MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        final View mapView = mapFragment.getView();
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            map.animateCamera(CameraUpdateFactory.newLatLng(point));
                        }
                    });
        }
    }

    /**
     * رفتار اصلی جستجو؛ بسته به متن جستجو، منطقه و نوع انتخاب‌شده
     * یکی از درخواست‌های جستجو (در منطقه یا در محدوده فعلی نقشه) را اجرا می‌کند.
     */
    final void search() {
        // The keyboard is hidden first, so the progress dialog and the map are not covered.
        hideKeyboard();


        // Requests start only when Play services are available and the state is BACK, about or
        // guide. In the results and detail states nothing is requested, and the block at the end
        // closes the panel instead.
        if (checkPlayServices(this)) {
            if (screenState != BackTarget.NOT_BAck
                    && screenState != BackTarget.BACK_Detail) {

                // Each input counts as empty when it is blank or equals its hint string
                // (search_darmani, type_area, select_type_darmani). Branches: no text, a region
                // and no type fetch all places in the region; no text, a region and a type fetch
                // by category in the region.
                if ((searchEdit.getText().toString().equals(
                        getResources().getString(R.string.search_darmani)) || searchEdit
                        .getText().toString().equals(""))
                        && (!regionAutoComplete
                        .getText()
                        .toString()
                        .equals(getResources().getString(R.string.type_area)) && !regionAutoComplete
                        .getText().toString().equals(""))
                        && (typeSpinner
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.select_type_darmani)) || typeSpinner
                        .getText().toString().equals(""))) {

                    searchParams.text = regionAutoComplete.getText().toString();//  region
                    // Request codes 1 and 2 both count as a fresh result in onResult, since only
                    // 120 marks a page. Each branch records searchKind for the page buttons, shows
                    // the progress dialog and clears the map before the response arrives.
                    new TextSearchTask(this, 2, this, searchParams).start();
                    actionLog.append("fetchAllDataInLocation");
                    searchKind = "fetchAllDataInLocation";
                    showProgress(getResources().getString(R.string.find_area));
                    map.clear();

                } else if ((searchEdit
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.search_darmani)) || searchEdit
                        .getText().toString().equals(""))
                        && (!regionAutoComplete
                        .getText()
                        .toString()
                        .equals(getResources().getString(R.string.type_area)) && !regionAutoComplete
                        .getText().toString().equals(""))
                        && !(typeSpinner
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.select_type_darmani)) || typeSpinner
                        .getText().toString().equals(""))) {


                    // categoryItem is set by the spinner's click listener, and its subtitle holds
                    // the entry from typeIds that loadTypes stored.
                    searchParams.id = categoryItem.getSubtitle(); // id
                    searchParams.text = regionAutoComplete.getText().toString();  //region
                    new LocationSearchTask(this, 1, this, searchParams).start();
                    actionLog.append("fetchByCategoryInLocation");
                    searchKind = "fetchByCategoryInLocation";
                    showProgress(getResources().getString(R.string.find_area));
                    map.clear();
                } else if (!(searchEdit
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.search_darmani)) || searchEdit
                        .getText().toString().equals(""))
                        && !(regionAutoComplete
                        .getText()
                        .toString()
                        .equals(getResources().getString(R.string.type_area)) || regionAutoComplete
                        .getText().toString().equals(""))
                        && !(typeSpinner
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.select_type_darmani)) || typeSpinner
                        .getText().toString().equals(""))) {

                    searchParams.id = categoryItem.getSubtitle(); // id
                    searchParams.title = searchEdit.getText().toString();// name
                    searchParams.text = regionAutoComplete.getText().toString();//location
                    new TitleSearchTask(this, 1, this, searchParams).start();
                    actionLog.append("fetchByCategoryAndTitleInLocation");
                    searchKind = "fetchByCategoryAndTitleInLocation";
                    showProgress(getResources().getString(R.string.find_area));
                    map.clear();
                } else if (!(searchEdit
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.search_darmani)) || searchEdit
                        .getText().toString().equals(""))
                        && !(regionAutoComplete
                        .getText()
                        .toString()
                        .equals(getResources().getString(R.string.type_area)) || regionAutoComplete
                        .getText().toString().equals(""))
                        && (typeSpinner
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.select_type_darmani)) || typeSpinner
                        .getText().toString().equals(""))) {

                    searchParams.title = searchEdit.getText().toString(); //name
                    searchParams.text = regionAutoComplete.getText().toString();// location
                    new TitleLocationSearchTask(this, 1, this, searchParams).start();
                    actionLog.append("fetchByTitleInLocation");
                    searchKind = "fetchByTitleInLocation";
                    showProgress(getResources().getString(R.string.find_area));
                    map.clear();

                } else if (!(searchEdit
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.search_darmani)) || searchEdit
                        .getText().toString().equals(""))
                        && (regionAutoComplete
                        .getText()
                        .toString()
                        .equals(getResources().getString(R.string.type_area)) || regionAutoComplete
                        .getText().toString().equals(""))) {

                    // The request is limited to the part of the map currently on screen.
                    setVisibleBounds();
                    searchParams.title = searchEdit.getText().toString();// name

                    new TitleBoundsSearchTask(this, 2, this, searchParams).start();
                    actionLog.append("fetchByTitleInCoordinate");
                    searchKind = "fetchByTitleInCoordinate";
                    showProgress(getResources().getString(R.string.find_area));
                    map.clear();
                } else if ((searchEdit
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.search_darmani)) || searchEdit
                        .getText().toString().equals(""))
                        && (regionAutoComplete
                        .getText()
                        .toString()
                        .equals(getResources().getString(R.string.type_area)) || regionAutoComplete
                        .getText().toString().equals(""))
                        && !(typeSpinner
                        .getText()
                        .toString()
                        .equals(getResources().getString(
                                R.string.select_type_darmani)) || typeSpinner
                        .getText().toString().equals(""))) {

                    searchParams.id = categoryItem.getSubtitle(); // id
                    setVisibleBounds();
                    new IdBoundsSearchTask(this, 1, this, searchParams).start();
                    actionLog.append("fetchByCategoryInCoordinate");
                    searchKind = "fetchByCategoryInCoordinate";
                    showProgress(getResources().getString(R.string.find_area));
                    map.clear();

                }

            }
        }
        // to return to normal map and hide result after click the search button
        if (screenState == BackTarget.BACK_Detail
                || screenState == BackTarget.NOT_BAck) {
            // From the detail or results state, the search button acts as the back key and closes
            // the panel.
            onBackPressed();
        }

    }

    /**
     * Copies the corners of the part of the map currently on screen into searchParams as strings.
     */
    private void setVisibleBounds() {
        // The y fields take latitudes and the x fields longitudes, as strings. A view spanning
        // 10.0–10.5 north and 20.0–20.5 east gives y1 "10.0", x1 "20.0", y2 "10.5" and x2 "20.5".
        LatLngBounds curScreen = map.getProjection()
                .getVisibleRegion().latLngBounds;
        LatLng southwest = curScreen.southwest;
        LatLng northeast = curScreen.northeast;
        searchParams.y1 = String.valueOf(southwest.latitude); //southwestlat
        searchParams.x1 = String.valueOf(southwest.longitude); //southwestlon
        searchParams.y2 = String.valueOf(northeast.latitude); //northeastlat
        searchParams.x2 = String.valueOf(northeast.longitude); //northeastlon
    }

    /**
     * Starts the page request (code 120) of the kind of the last search. searchParams still holds
     * that search's fields, with the page's offset.
     */
    private void startPageSearch() {
        // A searchKind that matches none of the names, including the initial empty string, falls
        // through to IdBoundsSearchTask.
        if (searchKind.equals("fetchAllDataInLocation")) {
            new TextSearchTask(this, 120, this, searchParams).start();
        } else if (searchKind.equals("fetchByCategoryInLocation")) {
            new LocationSearchTask(this, 120, this, searchParams).start();
        } else if (searchKind.equals("fetchByCategoryAndTitleInLocation")) {
            new TitleSearchTask(this, 120, this, searchParams).start();
        } else if (searchKind.equals("fetchByTitleInLocation")) {
            new TitleLocationSearchTask(this, 120, this, searchParams).start();
        } else if (searchKind.equals("fetchByTitleInCoordinate")) {
            new TitleBoundsSearchTask(this, 120, this, searchParams).start();
        } else {
            new IdBoundsSearchTask(this, 120, this, searchParams).start();
        }
    }

    /**
     * Builds one Details per type: the title from typeNames, the subtitle from typeIds and the
     * note from typeImages. The items are appended to typeItems, so each call adds another full
     * set.
     */
    private void loadTypes() {
        Details post;
        for (int i = 0; i < typeNames.length; i++) {
            post = new Details();
            post.setTitle(typeNames[i]);
            post.setSubtitle(typeIds[i]);
            post.setNote(typeImages[i]);
            typeItems.add(post);
        }
    }


    /**
     * The top layout and its background image each get half the screen height, e.g. 960 pixels on
     * a 1920-pixel display. onBackPressed calls this again to restore the height.
     */
    private void setTopHeight() {
        RelativeLayout topRelativeLayout = (RelativeLayout) findViewById(R.id.Relativetop_mainlayout);
        ImageView homePage_imageView = (ImageView) findViewById(R.id.imageviewbackground_toplayot);
        double halfScreenHeight = getScreenDisplay().getHeight() / 2.0;
        homePage_imageView.getLayoutParams().height = (int) halfScreenHeight;
        topRelativeLayout.getLayoutParams().height = (int) halfScreenHeight;
    }

    /**
     * Acts only while map is null. onResume calls it on every resume, and later calls leave the
     * camera and the settings alone.
     */
    private void initMap() {
        //Getting Google Play availability status
        if (checkPlayServices(this)) {
            if (map == null) {
                MapFragment mapFragment = (MapFragment) getFragmentManager().
                        findFragmentById(R.id.map);
                // Getting GoogleMap object from the fragment
                map = mapFragment.getMap();
                map.setMyLocationEnabled(true);

                //Moving the camera to the default position
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(35.702177, 51.448988), 6));

                if (map == null) {
                    Toast.makeText(getApplicationContext(),
                            "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        locationHelper = new LocationHelper(this);

        resultItems = new ArrayList<>();
        aboutusImage = (RoundedImageView) findViewById(R.id.aboutus);
        guideImage = (RoundedImageView) findViewById(R.id.guide);
        bigShadow = (ShadowLayout) findViewById(R.id.main_shadowBigRoundedimage);
        miniShadow = (ShadowLayout) findViewById(R.id.main_shadowMiniRoundedimage);
        bigImage = (RoundedImageView) findViewById(R.id.roundedimageBiG);
        miniImage = (RoundedImageView) findViewById(R.id.roundedimageMINI);

        // fonts from assets
        regularFont = Typeface.createFromAsset(getAssets(),
                "Mj_Flow Regular.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "Mj_Flow Bold.ttf");
        symbolFont = Typeface.createFromAsset(getAssets(),
                "Sultan Adan Bold.ttf");

        resultList = (ListView) findViewById(R.id.listview);
        // Slides the top block from -2060 into place on launch while screenState is still BACK.
        animateLayouts(-2060, 0, 0, 0);
        setTopHeight();

        typeSpinner = (BetterSpinner) findViewById(R.id.spinner_type);
        typeSpinner
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // The chosen Details supplies the category id (its subtitle) that search
                        // sends.
                        categoryItem = (Details) parent.getItemAtPosition(position);
                    }
                });
        // TYPE_NULL blocks typing, so a type can be chosen only from the dropdown.
        typeSpinner.setInputType(InputType.TYPE_NULL);// to disable entering text
        typeSpinner.setTypeface(regularFont);

        // Returning false lets the touch continue to the spinner's normal handling.
        typeSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        typeNames = getResources()
                .getStringArray(R.array.hospital);
        typeIds = getResources().getStringArray(R.array.id);
        typeImages = getResources().getStringArray(R.array.image);
        loadTypes();
        typeSpinnerAdapter = new CustomSpinnerAdapter(
                MainActivity.this, R.layout.custom_spinner,
                typeItems, getResources(), ApiConfig.spinnerKey);
        typeSpinner.setAdapter(typeSpinnerAdapter);
        resultCountText = (TextView) findViewById(R.id.numberfromserver);
        // searchParams must exist before search or the page buttons can run, since both write into
        // it.
        searchParams = new SearchParams();

        Button button1 = (Button) findViewById(R.id.button1);

        LinearLayout previous = (LinearLayout) findViewById(R.id.linear_previous);

        // Pages are 1-based, and the offset sent is pageNumber - 1, so page 3 sends offset "2".
        // A page repeats the last search. Request code 120 marks a page request for onResult.
        // loadingMore must be true before the request starts, or onResult drops the response.
        // The layout and the button in it turn the page alike.
        View.OnClickListener previousPage = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 1 has no earlier page, so pressing back there only shows the no-results
                // message.
                if (pageNumber > 1) {
                    pageNumber--;
                    loadingMore = true;
                    searchParams.offset = String.valueOf(pageNumber - 1);
                    // The earlier page replaces the listed ones, so none of its rows is listed twice.
                    resultItems.clear();
                    showNumber = 0;
                    map.clear();
                    startPageSearch();
                } else {
                    MessageHelper.show(MainActivity.this, getResources().getString(R.string.Not_result_found));
                }
            }
        };
        previous.setOnClickListener(previousPage);
        button1.setOnClickListener(previousPage);

        Button button2 = (Button) findViewById(R.id.button2);
        LinearLayout next = (LinearLayout) findViewById(R.id.linear_next);

        View.OnClickListener nextPage = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next page keeps the listed rows and appends the new ones. From page 1 with
                // 20 rows shown, pageNumber becomes 2, the offset sent is "1", and onResult labels
                // the new markers from 21.
                pageNumber++;
                loadingMore = true;
                searchParams.offset = String.valueOf(pageNumber - 1);
                startPageSearch();
            }
        };
        next.setOnClickListener(nextPage);
        button2.setOnClickListener(nextPage);

        regionAutoComplete = (CustomAutoCompleteView) findViewById(R.id.myautocompleteregion);

        regionAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Choosing a suggestion closes the keyboard; it does not start a search.
                hideKeyboard();
            }
        });

        regionAutoComplete.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-up is consumed, so it never reaches the field's default handling,
                // and no search starts from the keyboard.
                if ((event.getAction() == KeyEvent.ACTION_UP)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    return true;
                }
                return false;
            }
        });

        regionAutoComplete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The watcher receives this activity, so it can reach the public regionAutoComplete and
        // suggestionAdapter fields.
        regionAutoComplete.addTextChangedListener(new CitySearchWatcher(MainActivity.this));

        Label[] emptyLabels = {};

        String[] positionArrayhospital = getResources()
                .getStringArray(R.array.hospital);
        String[] positionArrayid = getResources().getStringArray(R.array.id);

        SuggestionItem[] labels = new SuggestionItem[positionArrayhospital.length];
        for (int i = 0; i < positionArrayhospital.length; i++) {
            labels[i] = new SuggestionItem(positionArrayhospital[i],
                    positionArrayid[i], true);
        }
        // The region field starts with an empty suggestion list.
        suggestionAdapter = new AutocompleteArrayAdapter(MainActivity.this,
                R.layout.list_view_row, emptyLabels);

        regionAutoComplete.setAdapter(suggestionAdapter);
        regionAutoComplete.setTypeface(regularFont);

        searchEdit = (EditText) findViewById(R.id.editText);
        searchEdit.setTypeface(regularFont);
        // The cursor appears on the first touch. Returning false keeps normal focus and editing.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                searchEdit.setCursorVisible(true);
                return false;
            }
        });
        // Any failure in initMap is printed and ignored, so map may stay null. The two listeners
        // below are attached only if it is set.
        try {
            initMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In every state except BACK, tapping the big image acts as the back key.
                if (screenState == BackTarget.NOT_BAck ||
                        screenState == BackTarget.BACK_AboutUS ||
                        screenState == BackTarget.BACK_Detail
                        || screenState == BackTarget.BACK_guide) {
                    onBackPressed();
                }
            }
        });

        miniImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While results are listed this closes them. In every other state it starts a
                // search, which in the detail state ends in onBackPressed.
                if (screenState == BackTarget.NOT_BAck) {
                    onBackPressed();
                } else {
                    search();

                }
            }
        });

        if (map != null) {
            // A long press only recentres the camera on the pressed point.
            map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

                @Override
                public void onMapLongClick(LatLng point) {
                    // Animating to the touched position
                    map.animateCamera(CameraUpdateFactory
                            .newLatLng(point));
                }
            });
        }
        if (map != null) {
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // opens the detail of the result placed at the clicked marker
                    for (int i = 0; i < resultItems.size(); i++) {
                        // The marker position is compared with the LatLng parsed from the same
                        // strings onResult used, so the values match exactly. The first listed
                        // result at that spot is opened.
                        LinkLongPost linklongpost = (LinkLongPost) ((Object[]) resultItems.get(i))[1];
                        if (marker.getPosition().equals(new LatLng(Double.parseDouble(linklongpost.latitude),
                                Double.parseDouble(linklongpost.longitude)))) {
                            onViewAction(null, i, (Object[]) resultItems.get(i));
                            break;
                        }
                    }
                    // Returning false lets the map also run its default marker-click behaviour.
                    return false;
                }
            });
        }
    }

    /**
     * Fills the detail panel for resultItems[pos], switches the lower panel from the result count
     * to the detail view, resizes the panel, and stores pos in selectedIndex for share, tell and
     * carpath.
     */
    public void showDetail(int pos) {

        TextView address = (TextView) findViewById(R.id.textviewaddress);
        TextView asan_callnumberrr = (TextView) findViewById(R.id.textviewtel);
        TextView web = (TextView) findViewById(R.id.textviewsite);
        TextView numberdetail = (TextView) findViewById(R.id.textviewtop);
        ImageView imagesite = (ImageView) findViewById(R.id.imagesite);
        address.setTypeface(regularFont);
        asan_callnumberrr.setTypeface(regularFont);
        numberdetail.setTypeface(symbolFont);
        web.setTypeface(regularFont);
        address.setTypeface(regularFont);
        findViewById(R.id.belownumber)
                .setVisibility(View.GONE);
        findViewById(R.id.belowdetail)
                .setVisibility(View.VISIBLE);
        // Screens under 5 inches get ratio 2.4 and larger ones 2.6, so a 1920-pixel-high screen
        // gets 800 or 738 pixels.
        if (getScreenDiagonalInches() < 5.0) {
            adjustLayoutHeight(2.4, 0);
        } else {
            adjustLayoutHeight(2.6, 0);
        }


        TextView topDetail = (TextView) findViewById(R.id.top);
        TextView callNumber = (TextView) findViewById(R.id.textviewtel);
        TextView site = (TextView) findViewById(R.id.textviewsite);
        TextView addressview = (TextView) findViewById(R.id.textviewaddress);
        MapMarker postItem = (MapMarker) ((Object[]) resultItems.get(pos))[0];

        ImageView typeImage = (ImageView) findViewById(R.id.imagetype);
        // The type icon is picked by which type name the category contains, tested in this order.
        // When none matches, resourceId stays 0.
        int resourceId = 0;
        if (postItem.category.contains(typeNames[0])) {
            resourceId = R.mipmap.ic_drophospital;

        } else if (postItem.category.contains(getResources().getString(R.string.drugstore))) {
            resourceId = R.mipmap.ic_dropdrug;

        } else if (postItem.category.contains(typeNames[2])) {
            resourceId = R.mipmap.ic_droplab;

        } else if (postItem.category.contains(getResources().getString(R.string.tasvirbardari))) {
            resourceId = R.mipmap.ic_dropradiology;
        }
        topDetail.setTypeface(boldFont);

        // The site is shown unless it is the "N" sentinel or contains one of the two literal words
        // tested here.
        if (!postItem.site.equals("N") && !postItem.site.contains("ندارد") && !postItem.site.contains("نامشخص")) {
            imagesite.setVisibility(View.VISIBLE);
            site.setText(postItem.site);
        } else {
            site.setText("");
            imagesite.setVisibility(View.INVISIBLE);
        }
        if (!postItem.image.equals("")) {
            // The image path must start with "img/images/" (11 characters) and contain a '.',
            // otherwise substring throws. The name between the prefix and the first '.' is kept
            // and URL-encoded, with its spaces as %20. ".jpg" is always appended, whatever the
            // original extension was.
            int len = "img/images/".length();
            int len2 = postItem.image.indexOf(".");

            String finalPicName = postItem.image.substring(len, len2);

            String encodeUrl = null;
            try {
                encodeUrl = URLEncoder.encode(finalPicName, "UTF-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // For "img/images/My Clinic.png", the name "My Clinic" is encoded as "My%20Clinic",
            // giving wikiHostUrl + "img/images/My%20Clinic.jpg".
            String finalUrl = ApiUrls.wikiHostUrl + "img/images/" + encodeUrl + ".jpg";
            // The type icon serves as both placeholder and error image. The download is resized to
            // 100×100 and centre-cropped to fill the view.
            Picasso.with(MainActivity.this)
                    .load(finalUrl).placeholder(resourceId).error(resourceId)
                    .resize(100, 100).centerCrop()
                    .into(typeImage);
        } else {
            typeImage.setImageResource(resourceId);
        }


        topDetail.setText(postItem.name);

        // A phone value containing that word is cut from its first 'ت' up to the next line break,
        // or to its end.
        if (postItem.phone.contains("تلفن") && !postItem.phone.equals("")) {
            // Appending "\n" guarantees that a line break is found, so lineEnd is never past the
            // end of the phone value.
            int lineEnd = (postItem.phone + "\n").indexOf("\n", postItem.phone.indexOf("ت"));
            int phoneStart = postItem.phone.indexOf("ت");
            String phoneLine = postItem.phone.substring(phoneStart, lineEnd);
            callNumber.setText(phoneLine);

        } else if (!postItem.phone.contains("تلفن")
                && !postItem.phone.equals("")) {
            callNumber.setText(postItem.phone);
        } else if (postItem.phone.equals("")) {
            // asan_callnumberrr and callNumber refer to the same view, so an empty phone shows the
            // not_phone message in the phone field.
            asan_callnumberrr.setText(getResources().getString(R.string.not_phone));
        }
        addressview.setText(postItem.address);
        numberdetail.setText((String.valueOf((pos + 1))));
        selectedIndex = pos;

    }

    @Override
    public void onError(int requestCode, int status) {
        // The progress dialog and the layMPBar bar are both hidden, so neither remains after a
        // failure.
        hideProgress();
        findViewById(R.id.layMPBar).setVisibility(View.GONE);

        // Status 500 shows execution_error, 200 shows Not_Internet, and any other status shows the
        // unknown-error message.
        if (status == 500) {
            MessageHelper.show(this, getResources().getString(R.string.execution_error));
        } else if (status == 200) {
            MessageHelper.show(this, getResources().getString(R.string.Not_Internet));
        } else {
            MessageHelper.show(this, getResources().getString(R.string.error_execution_unknown));
        }

    }


    @Override
    public void onResult(int requestCode, Object resultObject) {
        hideProgress();

        // Any code other than 120 is a fresh search and is always handled. A code 120 response is
        // handled only while loadingMore is set; otherwise it is dropped.
        if (loadingMore || requestCode != 120) {
            findViewById(R.id.belowdetail).setVisibility(View.GONE);
            View layout_aboutus = findViewById(R.id.layout_aboutus);
            layout_aboutus.setVisibility(View.GONE);
            findViewById(R.id.layout_guide).setVisibility(View.GONE);
            View number = findViewById(R.id.belownumber);
            number.setVisibility(View.VISIBLE);
            findViewById(R.id.layMPBar).setVisibility(View.GONE);
            // The result object is cast to JSONArray. Each element needs a geometry object (type,
            // coordinates) and a properties object (count, title, category, parameters, image
            // flag).
            resultsJson = (JSONArray) resultObject;
            resultObjects = new JSONObject[resultsJson.length()];
            // A non-empty fresh search opens the results panel. screenState must become NOT_BAck
            // before animateLayouts, which reads it, and the about and guide buttons are hidden. A
            // page response leaves the panel as it is.
            if (NetworkUtils.isNetworkAvailable(this) && loadingMore == false && resultsJson.length() != 0) {
                screenState = BackTarget.NOT_BAck;

                animateLayouts(0, -2060, 360, 0);
                aboutusImage.setVisibility(View.GONE);
                guideImage.setVisibility(View.GONE);
            } else if (NetworkUtils.isNetworkAvailable(this) && resultsJson.length() == 0) {
                // An empty response ends paging and hides the count row only when nothing is
                // listed yet, so rows from earlier pages stay visible.
                MessageHelper.show(this, getResources().getString(R.string.Not_result_found));
                loadingMore = false;
                actionLog.delete(0, actionLog.length());
                if (resultItems.size() == 0) {
                    number.setVisibility(View.GONE);
                }
                layout_aboutus.setVisibility(View.GONE);
            }

            // A JSONException skips only that element. The later markers keep their index-based
            // labels, so numbers can have gaps and resultItems can hold fewer rows than the
            // response.
            for (int i = 0; i < resultsJson.length(); i++) {
                try {

                    MapMarker mapmarkerpost = new MapMarker();
                    LinkLongPost linklongpost = new LinkLongPost();
                    resultObjects[i] = resultsJson.getJSONObject(i);

                    linklongpost.type = resultObjects[i].getJSONObject(
                            ApiConfig.geometryKey).getString(ApiConfig.typeKey);
                    mapmarkerpost.total = resultObjects[i].getString(ApiConfig.countKey);

                    linklongpost.coordinates = resultObjects[i].getJSONObject(
                            ApiConfig.geometryKey).getString(ApiConfig.coordinatesKey);

                    // coordinates is read as text: longitude before the comma, latitude after it.
                    // "[12.5,41.9]" gives longitude "12.5" and latitude "41.9". Spaces after the
                    // comma are harmless, because parseDouble trims whitespace.
                    linklongpost.longitude = linklongpost.coordinates.substring(
                            linklongpost.coordinates.indexOf("[") + 1,
                            linklongpost.coordinates.indexOf(","));


                    linklongpost.latitude = linklongpost.coordinates.substring(
                            linklongpost.coordinates.indexOf(",") + 1,
                            linklongpost.coordinates.indexOf("]"));
                    mapmarkerpost.latitude = linklongpost.latitude;
                    mapmarkerpost.longitude = linklongpost.longitude;

                    mapmarkerpost.name = resultObjects[i].getJSONObject(
                            ApiConfig.propertiesKey).getString(ApiConfig.titleKey);
                    mapmarkerpost.category = resultObjects[i].getJSONObject(
                            ApiConfig.propertiesKey).getString(ApiConfig.categoryKey);

                    mapmarkerpost.details = resultObjects[i].getJSONObject(
                            ApiConfig.propertiesKey).getString(ApiConfig.parametersKey);

                    // An image flag of "0" stores an empty image, so showDetail uses the type icon
                    // instead of a download.
                    if (resultObjects[i].getJSONObject(ApiConfig.propertiesKey).getString(ApiConfig.hasImageKey).equals("0")) {
                        mapmarkerpost.image = "";
                    } else {
                        mapmarkerpost.image = resultObjects[i].getJSONObject(ApiConfig.propertiesKey).getString(ApiConfig.imageKey);
                    }

                    // telnum starts as an empty object. If details do not parse, the phone lookup
                    // below throws and the phone becomes "".
                    JSONObject telnum = new JSONObject();
                    try {
                        telnum = new JSONObject(mapmarkerpost.details);

                        // An empty site is stored as the sentinel "N", and showDetail and share
                        // test for "N" to hide the site. A details string that is not valid JSON
                        // also yields "N", and the item is then dropped for its missing address.
                        if (!telnum.getString(ApiConfig.siteLabelKey).equals("")) {

                            mapmarkerpost.site = telnum.getString(ApiConfig.siteLabelKey);

                        } else {
                            mapmarkerpost.site = "N";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        mapmarkerpost.site = "N";

                    }
                    try {

                        mapmarkerpost.phone = telnum.getString(ApiConfig.phoneLabelKey);

                    } catch (Exception e) {
                        e.printStackTrace();
                        mapmarkerpost.phone = "";

                    }
                    // A missing address throws to the outer catch before addMarker runs. The
                    // element then gets no marker and no row.
                    mapmarkerpost.address = telnum.getString(ApiConfig.addressLabelKey);

                    // Fresh results are labelled i + 1. Page results continue after showNumber, so
                    // with 20 shown and i = 0 the label is "21". Every result is drawn with the
                    // normal icon.
                    if (loadingMore == false) {

                        addMarker(
                                new LatLng(Double.parseDouble(linklongpost.latitude),
                                        Double.parseDouble(linklongpost.longitude)),
                                true, String.valueOf(i + 1));
                    } else {
                        addMarker(
                                new LatLng(Double.parseDouble(linklongpost.latitude),
                                        Double.parseDouble(linklongpost.longitude)),
                                true, String.valueOf(showNumber + i + 1));
                    }

                    resultItems.add(new Object[]{mapmarkerpost, linklongpost});


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            loadingMore = false;
            // showNumber becomes the full list size, which is the base for the next page's labels.
            showNumber = resultItems.size();

            if (resultsJson.length() == 0) {
                // Nothing below runs for an empty response, so the list, the count and the camera
                // keep their previous state.
                return;
            }

            // The count text takes its total from the last listed row's count field, between the
            // search and find resource strings.
            MapMarker pos = (MapMarker) ((Object[]) resultItems
                    .get(resultItems.size() - 1))[0];
            resultCountText.setText(getResources().getString(R.string.search) + " " + pos.total + " " + getResources().getString(R.string.find));

            // A new adapter over the whole list is set on each response, so earlier pages' rows
            // stay listed with the new ones.
            resultAdapter = new ResultListAdapter(MainActivity.this,
                    resultItems, getResources(), this);
            resultAdapter.notifyDataSetChanged();
            resultList.setAdapter(resultAdapter);
            // A page response scrolls the list. With more than 20 rows it goes to the row before
            // the first new one, e.g. 40 - 20 - 1 = 19 for 20 old and 20 new rows. Otherwise it
            // goes to the response's last row.
            if (requestCode == 120) {

                if (resultItems.size() > 20) {
                    resultList.setSelection(resultItems.size() - resultsJson.length() - 1);

                } else {
                    resultList.setSelection(resultsJson.length() - 1);
                }
            }
            // The divider fades from transparent to sage and back, drawn 2 pixels high.
            int[] colors = {0, getResources().getColor(R.color.sage), 0};
            resultList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
            resultList.setOnScrollListener(createScrollListener());
            resultList.setDividerHeight(2);
            // The camera jumps to the last result, then animates to zoom 15.
            map.moveCamera(CameraUpdateFactory
                    .newLatLng(new LatLng(Double
                            .parseDouble(pos.latitude), Double
                            .parseDouble(pos.longitude))));
            map.animateCamera(CameraUpdateFactory.zoomTo(15));

        }

    }

    @Override
    public void onViewAction(View view, int position, Object[] results) {

        // Every listed result with the same coordinates as the tapped one is handled. The loop
        // does not stop at a match, so with several at one spot, the detail ends on the last of
        // them.
        for (int z = 0; z < resultItems.size(); z++) {

            LinkLongPost linklongpost = ((LinkLongPost) ((Object[]) resultItems
                    .get(z))[1]);

            if (new LatLng(Double
                    .parseDouble(((LinkLongPost) results[1]).latitude), Double
                    .parseDouble(((LinkLongPost) results[1]).longitude))
                    .equals(new LatLng(Double.parseDouble(linklongpost.latitude), Double
                            .parseDouble(linklongpost.longitude)))) {

                // While a page load is pending, a tap does nothing.
                if (loadingMore == false) {

                    // The big image slides only when detail opens from another state. Choosing
                    // another result while detail is open leaves it in place.
                    if (screenState != BackTarget.BACK_Detail) {
                        animateTranslation(bigShadow, -(bigShadow.getTop() - 10),
                                bigShadow.getRight() - bigShadow.getWidth());

                    }

                    // The state is set only after animateTranslation, which branches on the
                    // previous state.
                    screenState = BackTarget.BACK_Detail;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(Double.parseDouble(linklongpost.latitude), Double.parseDouble(linklongpost.longitude)))
                            .zoom(20)
                            .build();
                    // The camera zooms to level 20 on the selected place.
                    map.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));

                    showDetail(z);
                    // Selecting resets paging to page 1 with offset "0", so a later page button
                    // counts from the start.
                    showNumber = 0;
                    // A selected marker is drawn at this spot with label position + 1. The
                    // marker of the previous selection, if any, is redrawn with the normal icon.
                    addMarker(
                            new LatLng(Double.parseDouble(linklongpost.latitude),
                                    Double.parseDouble(linklongpost.longitude)),
                            false, String.valueOf((position + 1)));
                    actionLog.delete(0, actionLog.length());
                    loadingMore = false;
                    searchParams.offset = "0";
                    pageNumber = 1;

                }
            }

        }
    }

    private AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }


    // button methods for layout
    //aboutus
    public void aboutus(View v) {
        // The other panels are hidden first, so only the about layout shows in the lower panel.
        aboutusImage.setVisibility(View.GONE);
        guideImage.setVisibility(View.GONE);
        findViewById(R.id.belowdetail).setVisibility(View.GONE);
        findViewById(R.id.belownumber).setVisibility(View.GONE);
        findViewById(R.id.layout_guide).setVisibility(View.GONE);
        findViewById(R.id.layout_aboutus).setVisibility(View.VISIBLE);

        // Giving the shadow a click listener makes it clickable, so taps on it are consumed and do
        // not reach the views behind it.
        findViewById(R.id.shadowaboutus_aboutuslayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The state must be set before animateLayouts. With from2 2060 it resizes the lower panel
        // with ratio 1.5 and slides the five views.
        screenState = BackTarget.BACK_AboutUS;

        animateLayouts(0, -2060, 2060, 0);


        TextView top = (TextView) findViewById(R.id.title_aboutus);
        top.setTypeface(boldFont);
        TextView aboutus = (TextView) findViewById(R.id.textview_aboutus);
        TextView partnerText1 = (TextView) findViewById(R.id.textview_yarima1);
        TextView partnerText2 = (TextView) findViewById(R.id.textview_yarima2);
        ImageView partnerImage = (ImageView) findViewById(R.id.imageyarima);
        ImageView home = (ImageView) findViewById(R.id.arrowwww);
        ImageView email = (ImageView) findViewById(R.id.email);

        partnerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow closes the about page the same way as the back key.
                onBackPressed();
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // EXTRA_EMAIL takes the address from resources, and the message/rfc822 type makes
                // the chooser offer email apps.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email)});
                intent.setType("message/rfc822");

                startActivity(Intent.createChooser(intent,
                        getResources().getString(R.string.choose_email_client)));
            }
        });
        aboutus.setTypeface(regularFont);
        partnerText1.setTypeface(regularFont);
        partnerText2.setTypeface(regularFont);
        aboutus.setText(getResources().getString(R.string.about_us));
    }

    public void carpath(View v) {
        // A new LocationHelper is created on each call, after the previous one stops its updates.
        // selectedIndex must refer to an entry in resultItems, which showDetail sets.
        locationHelper.removeUpdates();
        locationHelper = new LocationHelper(this);

        LinkLongPost linklongpost = ((LinkLongPost) ((Object[]) resultItems.get(selectedIndex))[1]);

        // With a location provider, this opens a directions URI from the current position to the
        // selected result, e.g. saddr=1.0,2.0&daddr=3.0,4.0, and targets the Google Maps activity.
        // Without a provider, it shows the location settings dialog instead.
        if (locationHelper.hasProvider()) {
            LatLng source = new LatLng(locationHelper.getLatitude(), locationHelper.getLongitude());

            LatLng destination = new LatLng(Double.parseDouble(linklongpost.latitude), Double.parseDouble(linklongpost.longitude));

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?" + "saddr="
                            + source.latitude + "," + source.longitude + "&daddr="
                            + destination.latitude + "," + destination.longitude));
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(intent);
        } else {
            locationHelper.showSettingsDialog();
        }

    }


    //help
    public void guide(View v2) {
        aboutusImage.setVisibility(View.GONE);
        guideImage.setVisibility(View.GONE);
        findViewById(R.id.belowdetail).setVisibility(View.GONE);
        findViewById(R.id.belownumber).setVisibility(View.GONE);
        findViewById(R.id.layout_aboutus).setVisibility(View.GONE);
        findViewById(R.id.shadowaguide_guidelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The state is set before animateLayouts, which then resizes the lower panel with ratio
        // 1.3 for the guide.
        screenState = BackTarget.BACK_guide;

        animateLayouts(0, -2060, 2060, 0);
        findViewById(R.id.layout_guide).setVisibility(View.VISIBLE);
        TextView top = (TextView) findViewById(R.id.textview_guide);
        top.setTypeface(boldFont);
        // A new adapter and pager setup is built on every call from getGuideItems' fragment list.
        List fragments = getGuideItems();
        guideAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        guidePager = (ViewPager) findViewById(R.id.viewpager);
        guidePager.setAdapter(guideAdapter);
        typeSpinnerAdapter.notifyDataSetChanged();
        // The indicator is bound after the pager has its adapter, so it can read the page count.
        CircleIndicator defaultIndicator = (CircleIndicator) findViewById(R.id.indicator);
        defaultIndicator.setViewPager(guidePager);
    }


    @Override
    public void onBackPressed() {
        // resets the search state before leaving the current screen
        showNumber = 0;
        actionLog.delete(0, actionLog.length());
        searchParams.offset = "0";
        loadingMore = false;
        pageNumber = 1;
        resultItems.clear();

        // In any panel state, the panels slide back with from2 0 and to2 2060, and animateLayouts
        // reads the state before it is reset. Detail also moves the big image back. Only from BACK
        // does the key leave the activity, with a slide transition.
        if (screenState == BackTarget.NOT_BAck
                || screenState == BackTarget.BACK_AboutUS
                || screenState == BackTarget.BACK_Detail
                || screenState == BackTarget.BACK_guide) {
            setTopHeight();
            animateLayouts(-2060, 0, 0, 2060);
            if (screenState == BackTarget.BACK_Detail) {
                animateTranslation(bigShadow, 0, 0);
            }
            if (map != null) {
                map.clear();
            }
            // The state becomes BACK only after the animations, which read the previous value.
            screenState = BackTarget.BACK;

            searchText = "";
            lastLocation = "";
            // map.clear has removed the selected marker, so addMarker must not try to redraw it.
            previousMarker = null;
            aboutusImage.setVisibility(View.VISIBLE);
            guideImage.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {

                }
            };
            handler.postDelayed(r, 500);

        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_left_to_0,
                    R.anim.anim_0_to_right);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the activity is destroyed, just as carpath does before
        // replacing the helper.
        locationHelper.removeUpdates();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Focus goes to the big image when the activity comes back, so no text field regains
        // focus.
        bigImage.setFocusableInTouchMode(true);
        bigImage.requestFocus();
        super.onRestart();
    }

    @Override
    public void onResume() {
        // initMap runs on every resume but only acts while map is null.
        initMap();
        super.onResume();
    }

    public void share(View v) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // selectedIndex must still point into resultItems. onBackPressed clears the list, so
        // sharing works only while detail is open.
        MapMarker mapmarkerpostShareIntent = (MapMarker) ((Object[]) resultItems
                .get(selectedIndex))[0];

        // The shared text is name, address and phone on separate lines, with the site added unless
        // it is the "N" sentinel.
        String text = mapmarkerpostShareIntent.name + "\n" + mapmarkerpostShareIntent.address + "\n" + mapmarkerpostShareIntent.phone;

        if (!mapmarkerpostShareIntent.site.equals("N")) {
            text = text + "\n" + mapmarkerpostShareIntent.site;
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mapmarkerpostShareIntent.name);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(Intent.createChooser(shareIntent,
                getResources().getString(R.string.address_tel_site_share)));

    }

    public void tell(View v2) {
        MapMarker mapmarkerposttell = (MapMarker) ((Object[]) resultItems
                .get(selectedIndex))[0];

        // Dials only when the SIM is ready and the phone is neither empty nor the literal word
        // tested. The full stored phone value is passed, not the line showDetail cut out for
        // display.
        if (ConnectionChecker.isSimReady(this) && !mapmarkerposttell.phone.equals("")
                && !mapmarkerposttell.phone.equals("نامشخص")) {
            PhoneDialer.dial(this, mapmarkerposttell.phone);
        } else if (!ConnectionChecker.isSimReady(this)) {
            MessageHelper.show(this, getResources().getString(R.string.Not_Supported));
        } else if (ConnectionChecker.isSimReady(this) && (mapmarkerposttell.phone.equals("")
                || mapmarkerposttell.phone.equals("نامشخص"))) {

            MessageHelper.show(this,
                    getResources().getString(R.string.Not_Tell));

        }

    }

}
