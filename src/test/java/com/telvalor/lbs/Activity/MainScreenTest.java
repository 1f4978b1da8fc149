/*
 * Drives MainActivity through Robolectric the way a user would: typing a region, picking a type,
 * tapping search, paging, opening details and pressing back. It then checks the map camera and
 * markers, the list rows, toasts, started intents and the exact form StandInServer last received.
 * Every scenario gets a fresh, fully set-up activity from main(). Asynchronous work is waited out
 * with AppRunner.await on a condition the activity exposes, such as a replaced suggestion adapter,
 * a closed dialog or loadingMore turning false. idle() drains the main looper so that UI work
 * posted there, such as opening a drop-down, has run.
 */
package com.telvalor.lbs.Activity;

import static com.telvalor.lbs.AppRunner.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.internal.MapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.telvalor.lbs.Adapter.ResultListAdapter;
import com.telvalor.lbs.AppRunner;
import com.telvalor.lbs.Controler.MyApplication;
import com.telvalor.lbs.Model.CircleIndicator;
import com.telvalor.lbs.Model.MapMarker;
import com.telvalor.lbs.R;
import com.telvalor.lbs.data.ApiUrls;
import com.telvalor.lbs.location.LocationHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.StandInServer;

/** MainActivity driven as a user drives it, against the stand-in place service. */
@RunWith(AppRunner.class)
public class MainScreenTest {

    private static MainActivity main() throws Exception {
        // AppRunner.install runs before the activity is built, so whatever it prepares is in place
        // when onCreate runs; setup() then drives create, start and resume.
        AppRunner.install();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MapDelegate map(MainActivity a) {
        // This needs the layout's R.id.map to be a MapFragment. Its delegate lets tests read the
        // camera and markers and fake marker clicks and long presses.
        return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map)).getDelegate();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted UI work has finished before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the region field and waits for its suggestions. */
    private static void region(MainActivity a, String text) throws Exception {
        // The current adapter reference is captured before typing. The activity swaps in a new
        // suggestionAdapter when suggestions arrive, and await polls until the reference differs
        // from this one.
        Object before = a.suggestionAdapter;
        a.regionAutoComplete.setText(text);
        await(() -> a.suggestionAdapter != before);
    }

    /** Picks a type from the type field's drop-down list. */
    private static void type(MainActivity a, int index) {
        // Focus and showDropDown come first so the list is open; idle lets the popup lay out
        // before the index is set. performCompletion then commits the highlighted row as if it had
        // been tapped, which also fires the item click listener.
        a.typeSpinner.requestFocus();
        a.typeSpinner.showDropDown();
        idle();
        a.typeSpinner.setListSelection(index);
        idle();
        a.typeSpinner.performCompletion();
    }

    /** Taps the mini image and waits until the answer is shown. */
    private static void search(MainActivity a) throws Exception {
        // The click must have shown a dialog by the time the condition runs, because
        // getLatestDialog is dereferenced directly; the wait ends when that dialog closes.
        a.miniImage.performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the button with this word in the view's tree. */
    private static void press(View view, String word) {
        // Walks the tree depth first and clicks every Button whose text equals word exactly, so
        // two buttons with the same label would both be clicked.
        if (view instanceof Button && ((Button) view).getText().toString().equals(word)) view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            press(((ViewGroup) view).getChildAt(i), word);
        }
    }

    private static String text(MainActivity a, int id) {
        // The id must name a TextView; any other view type fails here with a ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(MainActivity a, int id) {
        // Returns the resource id the drawable was created from, so icons are compared by resource
        // rather than by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String count(MainActivity a, int total) {
        // Rebuilds the count caption as the search string, a space, the total, a space and the
        // find string; for 30 that is search + " 30 " + find.
        return a.getString(R.string.search) + " " + total + " " + a.getString(R.string.find);
    }

    private static String box(MainActivity a) {
        // Formats the visible bounds the way coordinate searches send them: x is longitude and y
        // is latitude, with 1 the south-west corner and 2 the north-east corner.
        LatLngBounds box = a.map.getProjection().getVisibleRegion().latLngBounds;
        return "x1=" + box.southwest.longitude + "&y1=" + box.southwest.latitude + "&x2=" + box.northeast.longitude + "&y2=" + box.northeast.latitude;
    }

    @Test
    public void mainScreenShowsMapTypesAndFields() throws Exception {
        MainActivity a = main();
        assertTrue(a.getApplication() instanceof MyApplication);
        // The starting camera target and zoom 6 are compared exactly.
        assertEquals(new LatLng(35.702177, 51.448988), map(a).getCamera().target);
        assertEquals(6, map(a).getCamera().zoom, 0);
        // The type choices come from the hospital string array in order, and each typeItems
        // entry's toString must equal its name.
        String[] names = a.getResources().getStringArray(R.array.hospital);
        assertEquals(names.length, a.typeSpinner.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], a.typeItems.get(i).toString());
        }
        assertEquals(a.getString(R.string.type_area), a.regionAutoComplete.getHint());
        assertEquals(a.getString(R.string.search_darmani), a.searchEdit.getHint());
        assertEquals(View.VISIBLE, a.aboutusImage.getVisibility());
        assertEquals(View.VISIBLE, a.guideImage.getVisibility());
    }

    @Test
    public void regionFieldSuggestsMatchingCities() throws Exception {
        MainActivity a = main();
        // A partial region text is expected to yield exactly one suggestion, read back from the
        // adapter's first row.
        region(a, "ران");
        assertEquals(1, a.regionAutoComplete.getAdapter().getCount());
        assertEquals("تهران", ((TextView) a.suggestionAdapter.getView(0, null, null)).getText().toString());
    }

    @Test
    public void eachFieldCombinationSendsItsOwnRequest() throws Exception {
        // Each block starts a new activity with a different mix of region, type and title, then
        // checks the action recorded in actionLog and the exact form sent. Region alone sends
        // fetchAllDataInLocation with the region as text, and adding a type adds its id. A title
        // is sent as title, and with no region the visible box replaces the location.
        MainActivity a = main();
        region(a, "تهران");
        search(a);
        assertEquals("fetchAllDataInLocation", a.actionLog.toString());
        assertEquals("fetchAllDataInLocation?limit&offset&text=تهران", StandInServer.lastForm);
        assertEquals(count(a, 30), a.resultCountText.getText().toString());
        // The server reports 30, but the first page holds 20 rows, each with one marker.
        assertEquals(20, a.resultList.getAdapter().getCount());
        assertEquals(20, map(a).getMarkers().size());

        a = main();
        region(a, "اصفهان");
        // Type index 0 is sent as id=1, and index 3 below is sent as id=4, so each id is one more
        // than its list position.
        type(a, 0);
        search(a);
        assertEquals("fetchByCategoryInLocation", a.actionLog.toString());
        // The field order differs per action, and these strings fix that order exactly, so
        // reordering how the activity adds fields breaks these checks.
        assertEquals("fetchByCategoryInLocation?limit&offset&location=اصفهان&id=1", StandInServer.lastForm);
        assertEquals(count(a, 2), a.resultCountText.getText().toString());

        a = main();
        // The title is set directly, with no wait, since only the region field produces
        // suggestions to wait for.
        a.searchEdit.setText("میلاد");
        region(a, "تهران");
        type(a, 0);
        search(a);
        assertEquals("fetchByCategoryAndTitleInLocation", a.actionLog.toString());
        assertEquals("fetchByCategoryAndTitleInLocation?limit&offset&title=میلاد&id=1&location=تهران", StandInServer.lastForm);
        assertEquals(count(a, 1), a.resultCountText.getText().toString());

        a = main();
        a.searchEdit.setText("داروخانه");
        region(a, "اصفهان");
        search(a);
        assertEquals("fetchByTitleInLocation", a.actionLog.toString());
        assertEquals("fetchByTitleInLocation?limit&offset&title=داروخانه&location=اصفهان", StandInServer.lastForm);
        assertEquals(count(a, 2), a.resultCountText.getText().toString());

        a = main();
        a.searchEdit.setText("آزمایشگاه");
        // The box is read before tapping search, so the expected form uses the view the search
        // starts from.
        String shown = box(a);
        search(a);
        assertEquals("fetchByTitleInCoordinate", a.actionLog.toString());
        assertEquals("fetchByTitleInCoordinate?limit&offset&" + shown + "&title=آزمایشگاه", StandInServer.lastForm);
        assertEquals(count(a, 3), a.resultCountText.getText().toString());

        a = main();
        // With no region, a type alone searches the visible box, and each of the 3 results gets a
        // marker.
        type(a, 3);
        shown = box(a);
        search(a);
        assertEquals("fetchByCategoryInCoordinate", a.actionLog.toString());
        assertEquals("fetchByCategoryInCoordinate?limit&offset&id=4&" + shown, StandInServer.lastForm);
        assertEquals(count(a, 3), a.resultCountText.getText().toString());
        assertEquals(3, map(a).getMarkers().size());
    }

    @Test
    public void searchSaysWhenNothingMatchesTheServerFailsOrThereIsNoNetwork() throws Exception {
        MainActivity a = main();
        // For this region and type nothing is found: the no-result toast appears and the map keeps
        // no markers.
        region(a, "شیراز");
        type(a, 2);
        search(a);
        assertEquals(a.getString(R.string.Not_result_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, map(a).getMarkers().size());

        // The location URL is pointed at another endpoint so that the execution-error toast is
        // expected. The finally block restores it because the static field is shared by later
        // tests.
        String url = ApiUrls.fetchAllInLocationUrl;
        ApiUrls.fetchAllInLocationUrl = ApiUrls.fetchByCategoryInCoordinateUrl;
        try {
            a = main();
            region(a, "تهران");
            search(a);
            assertEquals(a.getString(R.string.execution_error), ShadowToast.getTextOfLatestToast());
        } finally {
            ApiUrls.fetchAllInLocationUrl = url;
        }

        a = main();
        region(a, "تهران");
        // The network is cleared only after suggestions have arrived, so typing the region still
        // works while the search itself sees no connection.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(a);
        assertEquals(a.getString(R.string.Not_Internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesGoOnAndBackAndNumberOn() throws Exception {
        MainActivity a = main();
        // Type index 1 with no region gives a coordinate search that reports 24 results.
        type(a, 1);
        search(a);
        assertEquals(count(a, 24), a.resultCountText.getText().toString());
        // button2 asks for the next page, and the form then carries offset=1, so offset counts
        // pages, not rows. The list then shows 24 rows, the marker number reads 24 and the camera
        // sits on the last result.
        a.findViewById(R.id.button2).performClick();
        await(() -> !a.loadingMore);
        assertTrue(StandInServer.lastForm.startsWith("fetchByCategoryInCoordinate?limit&offset=1&id=2&"));
        assertEquals(24, a.resultList.getAdapter().getCount());
        assertEquals("24", a.markerNumberText.getText().toString());
        MapMarker last = (MapMarker) ((Object[]) a.resultItems.get(23))[0];
        // Each result item is an Object array whose first element is the MapMarker; its string
        // coordinates are parsed to compare with the camera target.
        assertEquals(new LatLng(Double.parseDouble(last.latitude), Double.parseDouble(last.longitude)), map(a).getCamera().target);
        // button1 goes back with offset=0, restoring the first 20 rows, the number 20 and 20
        // markers.
        a.findViewById(R.id.button1).performClick();
        await(() -> !a.loadingMore);
        assertTrue(StandInServer.lastForm.startsWith("fetchByCategoryInCoordinate?limit&offset=0&id=2&"));
        assertEquals(20, a.resultList.getAdapter().getCount());
        assertEquals("20", a.markerNumberText.getText().toString());
        assertEquals(20, map(a).getMarkers().size());
        // Going back from the first page only shows the no-result toast.
        a.findViewById(R.id.button1).performClick();
        assertEquals(a.getString(R.string.Not_result_found), ShadowToast.getTextOfLatestToast());

        // A second variable is needed because the await lambdas capture a, which must stay
        // effectively final. A region search pages with offset=1 and its text field, and its total
        // of 30 ends at 30 rows.
        MainActivity b = main();
        region(b, "تهران");
        search(b);
        b.findViewById(R.id.button2).performClick();
        await(() -> !b.loadingMore);
        assertEquals("fetchAllDataInLocation?limit&offset=1&text=تهران", StandInServer.lastForm);
        assertEquals(30, b.resultList.getAdapter().getCount());
    }

    @Test
    public void rowOrMarkerOpensItsDetail() throws Exception {
        MainActivity a = main();
        a.searchEdit.setText("میلاد");
        region(a, "تهران");
        search(a);
        // idle lets the list lay out its rows, so getChildAt(0) exists before it is clicked.
        idle();
        a.resultList.getChildAt(0).performClick();
        // Opening a row sets screenState to BACK_Detail, shows the detail panel filled from the
        // row, marks the selected marker image and centres the camera on the place.
        assertEquals(BackTarget.BACK_Detail, a.screenState);
        assertEquals(View.VISIBLE, a.findViewById(R.id.belowdetail).getVisibility());
        assertEquals("بیمارستان میلاد", text(a, R.id.top));
        assertEquals("1", text(a, R.id.textviewtop));
        assertEquals("تهران، بزرگراه همت، جنب برج میلاد", text(a, R.id.textviewaddress));
        assertEquals("021-82081000", text(a, R.id.textviewtel));
        assertEquals("http://www.milad-hospital.example", text(a, R.id.textviewsite));
        assertEquals(R.mipmap.ic_markermapselected, shadowOf(a.markerVisualImage.getDrawable()).getCreatedFromResId());
        assertEquals(new LatLng(35.7446, 51.3870), map(a).getCamera().target);

        a = main();
        region(a, "اصفهان");
        search(a);
        // Clicking the third marker opens the same detail as the third row, numbered 3, with the
        // ic_dropdrug icon. An empty site shows blank text and makes its icon INVISIBLE, which
        // keeps its space in the layout.
        map(a).clickMarker(2);
        MapMarker third = (MapMarker) ((Object[]) a.resultItems.get(2))[0];
        assertEquals(third.name, text(a, R.id.top));
        assertEquals("3", text(a, R.id.textviewtop));
        assertEquals(R.mipmap.ic_dropdrug, image(a, R.id.imagetype));
        assertEquals("", text(a, R.id.textviewsite));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.imagesite).getVisibility());
    }

    private static MainActivity detailOf(String title) throws Exception {
        // Searches the given title within a fixed region and opens the first row's detail, the
        // starting point for the detail-panel tests.
        MainActivity a = main();
        a.searchEdit.setText(title);
        region(a, "تهران");
        search(a);
        idle();
        a.resultList.getChildAt(0).performClick();
        return a;
    }

    @Test
    public void callShareAndRoute() throws Exception {
        MainActivity a = detailOf("میلاد");
        // The dial intent's tel: URI has the dash of the displayed phone removed.
        press(a.findViewById(R.id.belowdetail), "تماس");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02182081000", dial.getDataString());

        press(a.findViewById(R.id.belowdetail), "اشتراک");
        // Sharing goes through a chooser, so the real intent is the EXTRA_INTENT inside it; its
        // text is the name, address, phone and site joined by newlines.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("بیمارستان میلاد\nتهران، بزرگراه همت، جنب برج میلاد\n021-82081000\nhttp://www.milad-hospital.example",
                share.getStringExtra(Intent.EXTRA_TEXT));

        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7);
        here.setLongitude(51.4);
        // The last known GPS fix becomes saddr and the place's own coordinates become daddr. A
        // coordinate written as 51.3870 appears as 51.387 because it is formatted from a double.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        press(a.findViewById(R.id.belowdetail), "مسیریابی");
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=35.7,51.4&daddr=35.7446,51.387", route.getDataString());

        // With GPS switched off no route starts, and an alert pointing to the GPS settings is
        // shown instead.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        press(a.findViewById(R.id.belowdetail), "مسیریابی");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("GPS is settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void callSaysWhenThereIsNoNumberOrNoTelephony() throws Exception {
        // This place has no phone, so the detail shows not_phone, and calling only toasts Not_Tell
        // with no activity started.
        MainActivity a = detailOf("سپید");
        assertEquals(a.getString(R.string.not_phone), text(a, R.id.textviewtel));
        press(a.findViewById(R.id.belowdetail), "تماس");
        assertEquals(a.getString(R.string.Not_Tell), ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(a).getNextStartedActivity();
        assertNull(share);

        // With the SIM absent, the same number-less place toasts Not_Supported, so the telephony
        // check takes precedence over the missing-number message.
        shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        press(a.findViewById(R.id.belowdetail), "تماس");
        assertEquals(a.getString(R.string.Not_Supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsItsTextAndOffersMail() throws Exception {
        MainActivity a = main();
        a.aboutusImage.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_aboutus).getVisibility());
        assertEquals(a.getString(R.string.about_us), text(a, R.id.textview_aboutus));
        // The email button opens a chooser around a message/rfc822 intent addressed only to the
        // app's email string.
        a.findViewById(R.id.email).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{a.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void guideShowsFourPagesWithIndicator() throws Exception {
        MainActivity a = main();
        a.guideImage.performClick();
        // idle lets the pager build its first page before its children are read.
        idle();
        ViewPager pager = a.findViewById(R.id.viewpager);
        CircleIndicator indicator = a.findViewById(R.id.indicator);
        assertEquals(4, pager.getAdapter().getCount());
        // The indicator has one dot per guide page with the first selected; moving the pager to
        // page 1 moves the selection, as onPageSelected sets it.
        assertEquals(4, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());
        assertEquals(R.drawable.twoslider, shadowOf(((ImageView) pager.getChildAt(0).findViewById(R.id.image_guide)).getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(1);
        idle();
        assertTrue(indicator.getChildAt(1).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected());
    }

    @Test
    public void backSlidesEachPanelAwayThenLeaves() throws Exception {
        MainActivity a = detailOf("میلاد");
        // Back from a detail returns to the plain map: screenState is BACK, the results and
        // markers are cleared and the about-us icon is visible again.
        a.onBackPressed();
        assertEquals(BackTarget.BACK, a.screenState);
        assertTrue(a.resultItems.isEmpty());
        assertEquals(0, map(a).getMarkers().size());
        assertEquals(View.VISIBLE, a.aboutusImage.getVisibility());

        // bigImage closes the about-us panel and back closes the guide, both leaving state BACK;
        // only a back pressed while already in state BACK finishes the activity.
        a.aboutusImage.performClick();
        a.bigImage.performClick();
        assertEquals(BackTarget.BACK, a.screenState);
        a.guideImage.performClick();
        a.onBackPressed();
        assertEquals(BackTarget.BACK, a.screenState);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void longPressMovesTheCamera() throws Exception {
        MainActivity a = main();
        // A long press recentres the camera on the pressed point.
        map(a).longPress(new LatLng(32.65, 51.67));
        assertEquals(new LatLng(32.65, 51.67), map(a).getCamera().target);
    }

    /**
     * Builds one raw result in the server's shape: a Point geometry whose coordinates are a
     * string, a count, and properties whose parameters value is itself JSON text, quoted so that
     * it nests as a string.
     */
    private static String place(String title, String category, String parameters) {
        return "{\"geometry\":{\"type\":\"Point\",\"coordinates\":\"[51.4,35.7]\"},\"count\":\"3\",\"properties\":{\"title\":\""
                + title + "\",\"category\":\"" + category + "\",\"parameters\":" + JSONObject.quote(parameters)
                + ",\"has_image\":\"0\",\"image\":\"\"}}";
    }

    @Test
    public void resultsWithoutSiteOrPhoneKeepTheirPlaceAndWithoutAddressOrDetailsAreDropped() throws Exception {
        MainActivity a = main();
        // Five places go straight into onResult: a has an empty site, b no phone, c no address, d
        // unparseable parameters and e a labelled phone. c and d are dropped, leaving three rows
        // and three markers.
        a.onResult(1, new JSONArray("[" + place("a", "x", "{\"تلفن\":\"1\",\"سایت\":\"\",\"آدرس\":\"s\"}") + ","
                + place("b", "x", "{\"سایت\":\"w\",\"آدرس\":\"t\"}") + ","
                + place("c", "x", "{\"تلفن\":\"2\",\"سایت\":\"w\"}") + ","
                + place("d", "x", "not json") + ","
                + place("e", "x", "{\"تلفن\":\"تلفن: 3\",\"آدرس\":\"u\"}") + "]"));
        assertEquals(3, a.resultItems.size());
        MapMarker first = (MapMarker) ((Object[]) a.resultItems.get(0))[0];
        MapMarker second = (MapMarker) ((Object[]) a.resultItems.get(1))[0];
        // An empty site is stored as N, while a missing phone becomes an empty string, which the
        // detail shows as not_phone.
        assertEquals("N", first.site);
        assertEquals("", second.phone);
        assertEquals("w", second.site);
        assertEquals(3, map(a).getMarkers().size());
        a.showDetail(1);
        assertEquals(a.getString(R.string.not_phone), text(a, R.id.textviewtel));
        a.showDetail(2);
        // A phone value that already carries a label is shown unchanged.
        assertEquals("تلفن: 3", text(a, R.id.textviewtel));
    }

    @Test
    public void resultRowsShowNoDataOrTheirCategoryIcon() throws Exception {
        MainActivity a = main();
        // An empty list still yields one row, reading No Data.
        ResultListAdapter empty = new ResultListAdapter(a, new ArrayList(), a.getResources(), a);
        assertEquals(1, empty.getCount());
        assertEquals("No Data", ((TextView) empty.getView(0, null, null).findViewById(R.id.type_area)).getText().toString());

        ArrayList rows = new ArrayList();
        // Builds one row per category name from the hospital array. Row numbers start at 1, and
        // each category maps to its own drop icon in array order.
        for (String category : a.getResources().getStringArray(R.array.hospital)) {
            MapMarker marker = new MapMarker();
            marker.name = category;
            marker.category = category;
            marker.image = "";
            rows.add(new Object[]{marker, null});
        }
        ResultListAdapter adapter = new ResultListAdapter(a, rows, a.getResources(), a);
        int[] icons = {R.mipmap.ic_drophospital, R.mipmap.ic_dropdrug, R.mipmap.ic_droplab, R.mipmap.ic_dropradiology};
        for (int i = 0; i < icons.length; i++) {
            View row = adapter.getView(i, null, null);
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.number)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imagetype_listview)).getDrawable()).getCreatedFromResId());
        }
        // A row view made while items existed is reused after the list is emptied, then clicked;
        // the test passes only if that click does not throw.
        View row = adapter.getView(0, null, null);
        adapter.setItems(new ArrayList());
        adapter.getView(0, row, null).performClick();
    }

    @Test
    public void locationStopsWithTheScreenAndPrefersTheNetworkFixThenGps() throws Exception {
        AppRunner.install();
        // setup registers location listeners, and taking the screen down through pause, stop and
        // destroy must remove all of them.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        LocationManager lm = (LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        MainActivity a = main();
        // Only the latitude differs between the fixes (gps 1, network 2, later 3), so each read
        // shows which fix the helper chose.
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(1);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(2);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        // With the network provider on the helper reports the network fix, and with it off it
        // reports the GPS fix.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertEquals(2, new LocationHelper(a).getLatitude(), 0);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationHelper helper = new LocationHelper(a);
        assertEquals(1, helper.getLatitude(), 0);
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(3);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
        // updateLocation rereads the GPS fix, so the later fix with latitude 3 is returned.
        assertEquals(3, helper.updateLocation().getLatitude(), 0);
        // With both providers off, hasProvider is false and updateLocation returns null.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationHelper none = new LocationHelper(a);
        assertFalse(none.hasProvider());
        assertNull(none.updateLocation());
    }
}
