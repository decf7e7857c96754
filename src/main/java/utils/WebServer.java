/*
 * Runs blocking HTTP GETs with the Apache HttpClient and hands back the body as a String or a
 * decoded Bitmap. Any non-200 status gives null, and so does any thrown exception, which is logged
 * under the tag WebServer. requestByGet and getBitmap each create and shut down their own client.
 * newRequestByGet uses the caller's client and leaves it open.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 向服务器发送GET请求
 */
public class WebServer {

    /**
     * 用一个新的客户端请求url，返回应答的内容；请求失败或者应答不是200时返回null
     */
    public static String requestByGet(String url) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            return newRequestByGet(url, httpClient);
        } finally {
            // Shutting down in finally frees the client's connections even when the request
            // throws.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 用给定的客户端请求url，应答没有写明编码时按UTF-8读取
     */
    public static String newRequestByGet(String url, HttpClient httpClient) {
        try {
            HttpResponse response = httpClient.execute(new HttpGet(url));
            // The body is read before the status check, so it is consumed on every status. The
            // charset argument only applies when the response declares none.
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? body : null;
        } catch (Exception e) {
            Log.e("WebServer", url + ": " + e);
            return null;
        }
    }

    /**
     * 取得url处的图片，取不到时返回null
     */
    public static Bitmap getBitmap(String url) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            // Decoding happens before finally shuts the connection manager down, because the
            // stream is read from the open connection. decodeStream gives null for data it cannot
            // decode.
            return BitmapFactory.decodeStream(response.getEntity().getContent());
        } catch (Exception e) {
            Log.e("WebServer", url + ": " + e);
            return null;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }
}
