/*
 * Parks the page's file callback on MainActivity and starts the chooser intent under
 * FILE_CHOOSER_REQUEST_CODE, so the result can be matched and sent back to the page.
 */
package web;

import com.talrovo.MainActivity;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Opens a chooser for a page's file input; MainActivity.onActivityResult answers the page.
 */
public class AppChromeClient extends WebChromeClient {
    private final MainActivity activity;

    public AppChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Set before starting, so the callback is already in place when the result comes back.
        activity.filePathCallback = filePathCallback;
        try {
            activity.startActivityForResult(fileChooserParams.createIntent(), MainActivity.FILE_CHOOSER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Cleared on failure; false tells the WebView that no chooser opened.
            activity.filePathCallback = null;
            return false;
        }
        return true;
    }
}
