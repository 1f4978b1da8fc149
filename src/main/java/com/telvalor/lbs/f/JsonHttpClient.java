package com.telvalor.lbs.f;

import a.a.a.s;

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

  /**
   * Returns the body on status 200, an empty string on any other status, and null if anything
   * throws.
   */
  public static String postJson(String url, String data)
  {
    try
    {
      a.a.a.j.b params = new a.a.a.j.b();
      a.a.a.j.c.a(params, true);
      a.a.a.j.c.c(params, 4000);
      a.a.a.j.c.a(params, 4000);
      a.a.a.b.j client = new a.a.a.g.b.i(params);
      a.a.a.b.b.h post = new a.a.a.b.b.h(url);
      // With null data the post goes out with no body.
      if (data != null)
      {
        a.a.a.f.g requestEntity = new a.a.a.f.g(data, "UTF-8");
        requestEntity.a(new a.a.a.i.b("Content-Type", "application/json"));
        post.a(requestEntity);
      }
      s result = client.a(post);
      InputStream body = result.b().f();
      BufferedReader rd = new BufferedReader(new InputStreamReader(body, "UTF-8"), 32);
      StringBuilder sb = new StringBuilder();
      
      if (result.a().b() == 200)	{
	 String line;
      while ((line = rd.readLine()) != null)
      {
           	// readLine drops line terminators, so each line gets "\n" back; "a\r\nb" becomes
           	// "a\nb\n".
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
