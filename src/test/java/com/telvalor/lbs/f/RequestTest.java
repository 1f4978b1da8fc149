package com.telvalor.lbs.f;

import static com.telvalor.lbs.AppRunner.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.telvalor.lbs.AppRunner;
import com.telvalor.lbs.Model.SearchParams;
import com.telvalor.lbs.data.ApiUrls;
import com.telvalor.lbs.data.SearchResult;
import com.telvalor.lbs.e.DataListener;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** The requests the searches rest on: the bounding-box search, ApiRequest and SearchResult. */
@RunWith(AppRunner.class)
public class RequestTest {

    /** A listener that keeps what it is told. */
    static class Answer implements DataListener {
        /**
         * data stays null and failure stays 0 until the listener is told, and those are the values
         * the await conditions poll. Because 0 means "nothing yet", an error code of 0 could not
         * be waited for.
         */
        Object data;
        int failure;

        public void onResult(int requestCode, Object data) {
            this.data = data;
        }

        public void onError(int requestCode, int errorCode) {
            failure = errorCode;
        }
    }

    @Test
    public void boundsSearchHandsThePlacesInTheBoxToItsListener() throws Exception {
        AppRunner.install();
        // x is the longitude and y the latitude: below, the first coordinate of each place is
        // checked against x1..x2 and the second against y1..y2.
        SearchParams box = new SearchParams();
        box.x1 = "51.60";
        box.y1 = "32.60";
        box.x2 = "51.70";
        box.y2 = "32.70";
        Answer answer = new Answer();
        // 7 is the request code that comes back to the listener; Answer ignores it.
        new BoundsSearchTask(RuntimeEnvironment.getApplication(), 7, answer, box).start();
        await(() -> answer.data != null);
        JSONArray places = (JSONArray) answer.data;
        assertEquals(6, places.length());
        for (int i = 0; i < places.length(); i++) {
            // The coordinates come back as a string such as [51.65,32.65]. Stripping the brackets
            // and splitting at the comma gives the longitude, then the latitude.
            String[] lngLat = places.getJSONObject(i).getJSONObject("geometry").getString("coordinates").replaceAll("[\\[\\]]", "").split(",");
            assertTrue(Double.parseDouble(lngLat[0]) >= 51.60 && Double.parseDouble(lngLat[0]) <= 51.70);
            assertTrue(Double.parseDouble(lngLat[1]) >= 32.60 && Double.parseDouble(lngLat[1]) <= 32.70);
        }
    }

    @Test
    public void boundsSearchTellsItsListenerTheFailure() throws Exception {
        AppRunner.install();
        Answer answer = new Answer();
        // With no bounds set, the server answers 500. That status reaches the listener through
        // onError as the error code, and onResult is never called.
        new BoundsSearchTask(RuntimeEnvironment.getApplication(), 7, answer, new SearchParams()).start();
        await(() -> answer.failure != 0);
        assertEquals(500, answer.failure);
        assertNull(answer.data);
    }

    private static SearchResult fetch(String url, String... fields) {
        ApiRequest request = new ApiRequest(url);
        // Each field is split at every '=' into a name and a value, so each field must hold
        // exactly one '='.
        request.queryParams = Arrays.asList(fields).stream().map(f -> new BasicNameValuePair(f.split("=")[0], f.split("=")[1])).toList();
        return request.fetch(RuntimeEnvironment.getApplication());
    }

    @Test
    public void requestAnswersItsOwnItemsServerErrorOrLocalFailure() throws Exception {
        AppRunner.install();
        // The city-name search returns six items. The first item's properties.parameters is itself
        // a JSON string, so it is parsed a second time to read its address entry.
        SearchResult found = fetch(ApiUrls.fetchAllInLocationUrl, "text=اصفهان");
        assertTrue(found.isSuccess());
        assertEquals(6, found.getItems().length());
        assertEquals("اصفهان، خیابان صفه، بلوار دانشگاه", new org.json.JSONObject(found.getItems().getJSONObject(0)
                .getJSONObject("properties").getString("parameters")).getString("آدرس"));

        // A second request given other params does not change this one's: queryParams belongs to
        // each ApiRequest, so the Isfahan fetch still returns six items.
        ApiRequest isfahan = new ApiRequest(ApiUrls.fetchAllInLocationUrl);
        isfahan.queryParams = Arrays.asList(new BasicNameValuePair("text", "اصفهان"));
        new ApiRequest(ApiUrls.fetchAllInLocationUrl).queryParams = Arrays.asList(new BasicNameValuePair("text", "شیراز"));
        assertEquals(6, isfahan.fetch(RuntimeEnvironment.getApplication()).getItems().length());

        // A limit without text makes the server answer 500, and the result keeps that status.
        SearchResult serverError = fetch(ApiUrls.fetchAllInLocationUrl, "limit=20");
        assertFalse(serverError.isSuccess());
        assertEquals(500, serverError.getStatusCode());

        // Nothing answers at port 1 on localhost. The failure reads as unsuccessful with status
        // 200, the same as offline below, so the status alone does not tell a server answer from
        // no answer.
        SearchResult unreachable = fetch("http://localhost:1/none", "text=x");
        assertFalse(unreachable.isSuccess());
        assertEquals(200, unreachable.getStatusCode());

        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network makes even the query that succeeded above fail, with status
        // 200 and null items.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SearchResult offline = fetch(ApiUrls.fetchAllInLocationUrl, "text=اصفهان");
        assertFalse(offline.isSuccess());
        assertEquals(200, offline.getStatusCode());
        assertNull(offline.getItems());
    }

    private static BasicHttpResponse failing(IOException failure) {
        // The response is a 200 whose body throws the given exception on its first read, so
        // fromResponse fails while reading the body in the chosen way.
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.setEntity(new InputStreamEntity(new InputStream() {
            public int read() throws IOException {
                throw failure;
            }
        }));
        return response;
    }

    @Test
    public void resultOfNoResponseTimeoutBrokenBodyOrNoList() throws Exception {
        // A null response gives status 0, a ConnectTimeoutException while reading gives 500, and
        // any other IOException gives 300. An HTML body, even under HTTP 200, gives PARSE_ERROR.
        SearchResult none = SearchResult.fromResponse(null);
        assertFalse(none.isSuccess());
        assertEquals(0, none.getStatusCode());
        assertEquals(500, SearchResult.fromResponse(failing(new ConnectTimeoutException())).getStatusCode());
        SearchResult broken = SearchResult.fromResponse(failing(new IOException()));
        assertFalse(broken.isSuccess());
        assertEquals(300, broken.getStatusCode());
        BasicHttpResponse page = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        page.setEntity(new StringEntity("<html></html>", "UTF-8"));
        SearchResult notAList = SearchResult.fromResponse(page);
        assertFalse(notAList.isSuccess());
        assertEquals(SearchResult.PARSE_ERROR, notAList.getStatusCode());
    }
}
