package web;

import com.talrovo.MainActivity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads pages inside the WebView and stops the pull-to-refresh spinner when a page has loaded.
 */
public class AppWebViewClient extends WebViewClient {
    private final MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.swipeContainer.setRefreshing(false);
    }
}
