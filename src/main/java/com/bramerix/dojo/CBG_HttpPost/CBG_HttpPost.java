/*
 * Sends HTTP requests with HttpURLConnection and reads the text responses, logging failures under
 * the "SDL" tag. Each method opens its own connection, writes the given string as the request
 * body, and disconnects in a finally block. The only shared state is userAgent: getUserAgentString
 * fills it, and postToGoogleAnalytics appends it as the ua parameter, so getUserAgentString must
 * be called first. I/O failures are caught instead of thrown, so sendSignedRequest returns
 * "Failed", post returns an empty string, and postToGoogleAnalytics only logs.
 */
package com.bramerix.dojo.CBG_HttpPost;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class CBG_HttpPost {

    /**
     * URL-encoded user agent; stays null until getUserAgentString runs.
     */
    String userAgent;

    /**
     * Send a signed POST request and get the response.
     *
     *   url       : String : URL to send to
     *   headers   : Map<String, String> : request properties set on the connection
     *   signature : String : the signed body written to the request
     *
     * returns: String : the response code followed by the response body, or "Failed"
     */
    public String sendSignedRequest(String url, Map<String, String> headers, final String signature) {
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
            urlConnection.setRequestMethod("POST");

            // Headers must be set before getOutputStream connects, because request properties
            // cannot be changed on a connected HttpURLConnection.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            urlConnection.setDoOutput(true);
            // No charset is given, so the body is written in the platform default charset.
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
            wr.write(signature);
            wr.flush();
            wr.close();

            // getResponseCode sends the request and reads the status. For a status of 400 or
            // higher, getInputStream then throws an IOException, so those responses end as
            // "Failed" with no code-prefixed body.
            int responseCode = urlConnection.getResponseCode();

            BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            StringBuffer httpResponses = new StringBuffer();
            // The result is the status code, one space, then the body lines joined without line
            // breaks, e.g. "200 {"ok":true}".
            httpResponses.append(responseCode + " ");
            String line = null;

            while ((line = br.readLine()) != null) {
                httpResponses.append(line);
            }

            br.close();

            return httpResponses.toString();
        } catch (MalformedURLException e) {
            Log.d("SDL", "HttpPost: MalformedURLException: " + e);
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            Log.d("SDL", "HttpPost: IOException: " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached after any caught exception; a timeout is swallowed without logging.
        return "Failed";
    }

    public String getUserAgentString() {
        try {
            // URLEncoder turns spaces into '+' and escapes characters such as '/' and '(', so the
            // value fits into a form-encoded body as the ua parameter.
            userAgent = URLEncoder.encode(System.getProperty("http.agent"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This branch runs only if the UTF-8 lookup fails, which every Java platform is
            // required to support.
            userAgent = "-";
        }
        return userAgent;
    }

    public void postToGoogleAnalytics(String text) {
        HttpURLConnection urlConnection = null;

        // text should already be form-encoded parameters. For example, "v=1&t=event" becomes
        // "v=1&t=event&ua=<agent>", or ends in "ua=null" if userAgent was never set.
        text = text + "&ua=" + userAgent;

        Log.d("SDL", "GoogleHttpPost: data");

        try {
            urlConnection = (HttpURLConnection) (new URL("https://www.google-analytics.com/collect?")).openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Key", "Value");
            urlConnection.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
            wr.write(text);
            wr.flush();
            wr.close();

            // Reading the response code is what sends the request; the code is only logged and the
            // response body is never read.
            Log.d("SDL", "GooglePost response code = " + urlConnection.getResponseCode());
        } catch (MalformedURLException e) {
            Log.d("SDL", "GoogleHttpPost: MalformedURLException: " + e);
        } catch (SocketTimeoutException e) {
            Log.d("SDL", "GoogleHttpPost: SocketTimeoutException: " + e);
        } catch (IOException e) {
            Log.d("SDL", "GoogleHttpPost: IOException: " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * type is passed to setRequestMethod as the HTTP method, e.g. "PUT". An unrecognised name
     * throws ProtocolException, an IOException, which leaves the result empty.
     */
    public String post(String type,String addr, String content) {
        StringBuilder result = new StringBuilder();
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) (new URL(addr)).openConnection();
            urlConnection.setRequestMethod(type);

            urlConnection.setRequestProperty("Key", "Value");
            urlConnection.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
            wr.write(content);
            wr.flush();
            wr.close();

            // only a 2xx response body is returned; otherwise the result stays empty
            if (200 <= urlConnection.getResponseCode() && urlConnection.getResponseCode() <= 299) {
                // Lines are appended without separators, so a multi-line body comes back as one
                // line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }
        } catch (MalformedURLException e) {
            Log.d("SDL", "HttpPost: MalformedURLException: " + e);
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {
            Log.d("SDL", "HttpPost: IOException: " + e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // An empty string can mean a non-2xx status, an empty 2xx body, or a caught exception, and
        // callers cannot tell these apart.
        return result.toString();
    }
}
