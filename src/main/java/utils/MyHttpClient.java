/*
 * Keeps one Apache HttpClient in a static field that every getHttpClient caller shares.
 */
package utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyHttpClient {
    private static HttpClient myhttpClient = new DefaultHttpClient();

    public static HttpClient getHttpClient(){
        return myhttpClient;
    }

    /**
     * Called on an instance, yet it swaps the static client for all callers.
     */
    public void setHttpClient(HttpClient myHttpClient){
        MyHttpClient.myhttpClient = myHttpClient;
    }
}
