/*
 * Runs a search off the UI thread for a title within a named location and reports the outcome to a
 * DataListener. start leads to doInBackground, which calls search. search posts limit, offset,
 * title and location through ApiRequest and saves the SearchResult in a field. The background step
 * returns null, so deliverResult uses that saved field on the UI thread.
 */
package com.telvalor.lbs.f;

import org.apache.http.message.BasicNameValuePair;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.telvalor.lbs.Model.SearchParams;
import com.telvalor.lbs.data.ApiUrls;
import com.telvalor.lbs.data.SearchResult;
import com.telvalor.lbs.e.DataListener;

public class TitleLocationSearchTask extends AsyncTask<Void, Void, JSONArray> {
    private Context context;
    private int requestCode;
    private DataListener listener;
    private SearchParams params;
    /**
     * Written on the worker thread by search and read on the UI thread by deliverResult once the
     * task ends.
     */
    private SearchResult result;

    public TitleLocationSearchTask(Context context, int requestCode, DataListener listener, SearchParams params) {
        super();
        this.context = context;
        this.requestCode = requestCode;
        this.listener = listener;
        this.params = params;
    }

    protected JSONArray search(Void... params) {
        ApiRequest server = new ApiRequest(ApiUrls.fetchByTitleInLocationUrl);
        List<BasicNameValuePair> queryParams = new ArrayList<BasicNameValuePair>();
        queryParams.add(new BasicNameValuePair("limit", this.params.limit));
        queryParams.add(new BasicNameValuePair("offset", this.params.offset));
        queryParams.add(new BasicNameValuePair("title", this.params.title));
        // The location key is filled from params.text, so the caller passes the location in the
        // text member.
        queryParams.add(new BasicNameValuePair("location", this.params.text));
        // The fields this request alone posts.
        server.queryParams=queryParams;
        // Preset so an exception from fetch does not leave the field null; it is null only if
        // fetch returns null.
        result = new SearchResult();
        try {
            result = server.fetch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the pool executor on Honeycomb and later so the task need not wait behind others in the
     * serial queue; older versions use execute.
     */
    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            execute();
    }

    /**
     * A null result gives onResult a fixed text message. An unsuccessful result gives onError
     * request code 1 and the status code. A successful one gives onResult the items with this
     * task's request code. The json parameter plays no part.
     */
    protected void deliverResult(JSONArray json) {
        try {
            if (result == null)
                listener.onResult(requestCode, "مقداری یافت نشد");
            else {
                if (!result.isSuccess())
                    listener.onError(1, result.getStatusCode());
                else
                    listener.onResult(requestCode, result.getItems());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in the background and delegates to search.
     */
    @Override
    protected JSONArray doInBackground(Void[] params) {
        return search(params);
    }

    /**
     * Runs on the UI thread after the background step and triggers delivery to the listener.
     */
    @Override
    protected void onPostExecute(JSONArray result) {
        deliverResult(result);
    }
}
