/*
 * Posts form-encoded fields to one URL and turns the reply into a SearchResult. A caller builds it
 * with the URL, assigns queryParams, then calls fetch. fetch checks connectivity and sends once
 * through sendRequest. While the reply is missing or has a status other than 200 or 500, it
 * resends up to ApiConfig.retryCount more times. The networkError flag that sendRequest sets is
 * kept on the instance, so it carries over between calls on the same object.
 */
package com.telvalor.lbs.f;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import android.content.Context;

import java.util.List;

import com.telvalor.lbs.data.ApiConfig;
import com.telvalor.lbs.data.NetworkUtils;
import com.telvalor.lbs.data.SearchResult;

public class ApiRequest {
    /**
     * The fields this request posts.
     */
    public List queryParams = null;
    public HttpPost request;
    HttpClient httpClient = new DefaultHttpClient();
    int networkError;

    public ApiRequest(String url) {
        request = new HttpPost(url);
    }

    /**
     * Applies 15-second connect and read timeouts and executes the post on a new client built with
     * those settings. Any exception, including encoding the body, returns null and sets
     * networkError to 1.
     */
    private HttpResponse sendRequest(HttpPost request) {
        HttpResponse response = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 15000);
            // queryParams must be assigned before fetch runs, because the form body is built from
            // it on every send, including each resend.
            request.setEntity(new UrlEncodedFormEntity(queryParams, "UTF-8"));
            response = new DefaultHttpClient(httpParams).execute(request);
        } catch (Exception e) {
            e.printStackTrace();
            networkError = 1;
        }
        return response;
    }
    /**
     * Failure result with no items and status 200, returned when the device reports no network.
     */
    public SearchResult createEmptyResult() {
        SearchResult result = new SearchResult();
        result.setSuccess(false);
        result.setItems(null);
        result.setStatusCode(200);
        return result;
}
    public SearchResult fetch(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return createEmptyResult();

        HttpResponse response = sendRequest(request);
        // Counts resends made so far, so the loop performs at most retryCount extra sends after
        // the first.
        int triesLeft = 0;
        
        // When the first send throws, the method returns a failure result at once and makes no
        // retries.
        if (networkError == 1) {
            SearchResult result = new SearchResult();
            result.setSuccess(false);
            result.setItems(null);
            result.setStatusCode(200);
            return result;
        }
        // Resend until a 200 or 500 answer arrives or the retries run out
        while (triesLeft < ApiConfig.retryCount) {
            if (response == null) {
                triesLeft++;
                response = sendRequest(request);
                continue;
            }
            // Example with retryCount 2: the first reply is 503, the resend gives 503 (count 1),
            // and the next gives 200 (count 2). The loop then ends because 2 is not below 2, and
            // the 200 reply is parsed after the loop.
            if (response.getStatusLine().getStatusCode() == 200) {
                return SearchResult.fromResponse(response);
            } else if (response.getStatusLine().getStatusCode() == 500) {
                SearchResult result = new SearchResult();
                result.setSuccess(false);
                result.setItems(null);
                result.setStatusCode(500);
                return result;
            } else {
                triesLeft++;
                response = sendRequest(request);
            }
        }
	if (response.getStatusLine().getStatusCode() == 200) {
            createEmptyResult();
            }
        // The last reply received is parsed here whatever its status, for example a third 404 once
        // the retries are used up.
        return SearchResult.fromResponse(response);
    }
}
