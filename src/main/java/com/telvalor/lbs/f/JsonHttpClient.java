/*
 * Posts a JSON string to a URL and returns the reply body as text. postJson uses 4-second connect
 * and read timeouts with stale-connection checking. A 200 reply is read line by line and echoed to
 * standard error. Any other status gives an empty string, and any exception gives null, so callers
 * must tell apart three kinds of return.
 */
package com.telvalor.lbs.f;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonHttpClient
{
  static String errorCodeFailed;
  static String errorCodeUnknown;

  static
  {
    errorCodeFailed = "-2";
    errorCodeUnknown = "-1";
  }

  public static String postJson(String url, String data)
  {
    try
    {
      BasicHttpParams params = new BasicHttpParams();
      HttpConnectionParams.setStaleCheckingEnabled(params, true);
      HttpConnectionParams.setConnectionTimeout(params, 4000);
      HttpConnectionParams.setSoTimeout(params, 4000);
      HttpClient client = new DefaultHttpClient(params);
      HttpPost post = new HttpPost(url);
      // With null data the post is sent with no body at all.
      if (data != null)
      {
        StringEntity requestEntity = new StringEntity(data, "UTF-8");
        requestEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        post.setEntity(requestEntity);
      }
      HttpResponse result = client.execute(post);
      InputStream body = result.getEntity().getContent();
      // The 32-character buffer only sets how much is read at a time; readLine still returns whole
      // lines.
      BufferedReader rd = new BufferedReader(new InputStreamReader(body, "UTF-8"), 32);
      StringBuilder sb = new StringBuilder();
      
      // The body is only read when the status is exactly 200.
      if (result.getStatusLine().getStatusCode() == 200)	{
	 String line;
      while ((line = rd.readLine()) != null)
      {
           	// readLine strips line endings, so each one is added back; a body of two lines a and b
           	// comes back as a, newline, b, newline.
           	sb.append(line + "\n");
      }
      body.close();
      System.err.println("==>"+ sb.toString());
      return sb.toString();	  
       
      }
      else
      {
        return "";
      }
      
    }
    catch (Exception e)
    {

    }
    return null;
  }
}
