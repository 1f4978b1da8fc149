package com.telvalor.lbs.f;

import a.a.a.s;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;

import com.telvalor.lbs.d.ApiConfig;
import com.telvalor.lbs.d.NetworkUtils;
import com.telvalor.lbs.d.SearchResult;

public class ApiRequest {
    /**
     * Shared by every instance, so assign it just before calling fetch.
     */
    public static List queryParams = null;
    public a.a.a.b.b.h request;
    a.a.a.b.j httpClient = new a.a.a.g.b.i();
    /**
     * Set to 1 on a failed send and never cleared for this instance.
     */
    int networkError;

    public ApiRequest(String url) {
        request = new a.a.a.b.b.h(url);
    }

    /**
     * Returns null when sending throws.
     */
    private s sendRequest(a.a.a.b.b.h request) {
        s response = null;
        request.a(new a.a.a.b.a.a_2(queryParams, "UTF-8"));
        try {
            a.a.a.j.b httpParams = new a.a.a.j.b();
            a.a.a.j.c.c(httpParams, 15000);
            a.a.a.j.c.a(httpParams, 15000);
            request.a(new a.a.a.b.a.a_2(queryParams, "UTF-8"));
            response = new a.a.a.g.b.i(httpParams).a(request);
        } catch (Exception e) {
            e.printStackTrace();
            networkError = 1;
        }
        return response;
    }
    /**
     * Success false with status 200 marks a local failure, unlike the status-500 result that comes
     * from the server.
     */
    public SearchResult createEmptyResult() {
        SearchResult result = new SearchResult();
        result.setSuccess(false);
        result.setData((JSONArray) null);
        result.setStatusCode(200);
        return result;
}
    public SearchResult fetch(Context context) {
        if (!NetworkUtils.isConnected(context))
            return createEmptyResult();

        s response = sendRequest(request);
        // Counts resends only, so at most ApiConfig.retryCount + 1 requests go out.
        int triesLeft = 0;
        
        // Only the first send is checked here; later null responses are simply resent.
        if (networkError == 1) {
            SearchResult result = new SearchResult();
            result.setSuccess(false);
            result.setData((JSONArray) null);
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
            if (response.a().b() == 200) {
                return SearchResult.fromResponse(response);
            } else if (response.a().b() == 500) {
                SearchResult result = new SearchResult();
                result.setSuccess(false);
                result.setData((JSONArray) null);
                result.setStatusCode(500);
                return result;
            } else {
                triesLeft++;
                response = sendRequest(request);
            }
        }
	if (response.a().b() == 200) {
            createEmptyResult();
            }
        return SearchResult.fromResponse(response);
    }
}
