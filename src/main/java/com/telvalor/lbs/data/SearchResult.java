/*
 * Turns an Apache HttpClient response into a SearchResult that holds either the parsed JSON array
 * or a failure. fromResponse reads the whole body into the shared static fields, parses it as a
 * JSONArray and reports success. A null response, a timeout, an I/O error or a parse error each
 * give success false, null items and a different status code.
 */
package com.telvalor.lbs.data;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResult {
    /**
     * These are static, so every call to fromResponse overwrites the values left by the previous
     * call. fromResponse is synchronized, so two requests answered at once don't mix them.
     */
    static InputStream is = null;
    static JSONArray jObj = null;
    static JSONObject jSONObject = null;
    static String json = "";
    public static int NETWORK_ERROR = -2;
    /**
     * Status code for a body that is not a valid JSON array. Success leaves the status code at its
     * default of 0.
     */
    public static int PARSE_ERROR = -4;

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public JSONArray getItems() {
        return items;
    }

    private JSONArray items;
    private boolean success;

    public static synchronized SearchResult fromResponse(HttpResponse response){
        // A null response gives a failed result whose status code stays 0, unlike the codes set in
        // the catch block below.
        if (response == null){
            SearchResult searchResult = new SearchResult();
            searchResult.setSuccess(false);
            searchResult.setItems(null);
            return searchResult;
        }

        try {
            is = response.getEntity().getContent();
            // Each byte is decoded as one ISO-8859-1 character; the 8 is the reader's buffer size
            // in characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line gets a newline added back, so a body "[1]" becomes "[1]\n", and the
                // parser skips that as whitespace.
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();

            // The body must be a top-level array. An object such as {"a":1} throws JSONException,
            // which ends in PARSE_ERROR.
            jObj = new JSONArray(json);

        } catch (Exception ex) { // any json or exceptions if there is no connection either
            // Timeouts are tested first: both are IOExceptions and would otherwise fall into the
            // branch that sets 300.
            if (ex instanceof SocketTimeoutException || ex instanceof ConnectTimeoutException) {
                SearchResult searchResult = new SearchResult();
                searchResult.setSuccess(false);
                searchResult.setItems(null);
                searchResult.setStatusCode(500);
                return searchResult;
            }
            else if (ex instanceof UnsupportedEncodingException ||
                    ex instanceof IllegalStateException ||
                    ex instanceof IOException) {
                SearchResult searchResult = new SearchResult();
                searchResult.setSuccess(false);
                searchResult.setItems(null);
                searchResult.setStatusCode(300);
                return searchResult;
            } else {
                // Other exceptions, such as a JSON parse error, give a failed result too.
                ex.printStackTrace();
                SearchResult searchResult = new SearchResult();
                searchResult.setSuccess(false);
                searchResult.setItems(null);
                searchResult.setStatusCode(PARSE_ERROR);
                return searchResult;
            }
        }

        // On success the status code stays 0 and items is the array parsed by this call.
        SearchResult searchResult = new SearchResult();
        searchResult.setSuccess(true);
        searchResult.setItems(jObj);
        return searchResult;

    }
}
