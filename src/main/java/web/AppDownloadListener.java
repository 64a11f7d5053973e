/*
 * Passes each download the WebView reports to MainActivity.startDownload. When storage permission
 * is needed, it parks the details on the activity and requests the permission instead.
 */
package web;

import com.talrovo.MainActivity;

import android.Manifest;
import android.webkit.DownloadListener;

/**
 * Hands a page's download to MainActivity, or keeps it pending while the storage permission is asked.
 */
public class AppDownloadListener implements DownloadListener {
    private final MainActivity activity;

    public AppDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (activity.needStoragePermission()) {
            // Only one download is parked; a second one before the answer overwrites it, and
            // contentLength is not kept.
            activity.pendingUrl = url;
            activity.pendingUserAgent = userAgent;
            activity.pendingContentDisposition = contentDisposition;
            activity.pendingMimeType = mimeType;
            activity.requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    MainActivity.STORAGE_PERMISSION_REQUEST_CODE);
            // Returns here, so nothing is downloaded before the permission answer.
            return;
        }
        activity.startDownload(url, userAgent, contentDisposition, mimeType);
    }
}
