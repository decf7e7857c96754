// Stand-in for the Crosswalk web view (not served by any registry here): a WebView that loads what it is given.
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class XWalkView extends WebView {
    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads url, or content with url as its base when content is given. */
    public void load(String url, String content) {
        if (content == null) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
        }
    }
}
