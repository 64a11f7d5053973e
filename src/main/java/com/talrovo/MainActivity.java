/*
 * Shows web content in a web view and connects it to the device: page scripts call back through a
 * bridge object, file inputs are answered from activity results, and downloads go to the system
 * download manager. onCreate styles edge-to-edge system bars, pads the root view by the bar
 * insets, and installs the web clients, cookie policy and pull-to-refresh. It then restores saved
 * history, follows a sign-in deep link or loads the start page. Links arriving later pass through
 * onNewIntent to the same handler. The pending fields hold a download that waits for the storage
 * permission, and onRequestPermissionsResult starts it once granted.
 */
package com.talrovo;

import bars.SystemBarsHandler;

import graphics.InsetValues;

import viewcompat.ViewInsets;

import web.AppChromeClient;
import web.AppDownloadListener;
import web.AppWebViewClient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.DarkModeCheck;
import androidx.activity.DefaultScrims;
import androidx.activity.EdgeToEdgeApi26;
import androidx.activity.EdgeToEdgeApi28;
import androidx.activity.EdgeToEdgeApi29;
import androidx.activity.EdgeToEdgeApi30;
import androidx.activity.EdgeToEdgeBase;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MainActivity extends AppCompatActivity {
    /**
     * onActivityResult routes only this code to the page's file callback; every other code goes to
     * the superclass.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    /**
     * Identifies the storage permission request made in onCreate when its answer comes back.
     */
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 2;
    public WebView myWeb;
    public SwipeRefreshLayout swipeContainer;
    /**
     * Holds the page's waiting file-input answer; onActivityResult answers it once and then clears
     * it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    // Storage para download pendiente
    public String pendingUrl, pendingUserAgent, pendingContentDisposition, pendingMimeType;

    /* -------- DEEP-LINK  (custom scheme, host "callback") -------- */
    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see this link rather than the
        // launch intent.
        setIntent(intent);
        handleAuthRedirect(intent);
    }

    /**
     * Acts only on the custom scheme with host callback; any other link leaves the page as it is.
     */
    private void handleAuthRedirect(Intent intent) {
        Uri data = intent.getData();
        if (data == null) return;

        // Detectamos via custom scheme: "<scheme>://callback?sid=...&user_id=..."
        if (!"talrovo".equals(data.getScheme()) || !"callback".equals(data.getHost())) return;

        String sid  = data.getQueryParameter("sid");
        String uid  = data.getQueryParameter("user_id");

        // Without sid nothing loads. With it, both values are URI-encoded into the profile page
        // query, so a sid of "a b" becomes a%20b.
        if (sid != null) {
            String url = "https://songsite.example/en/users/profile/personal/?sid=" + Uri.encode(sid) + "&user_id=" + Uri.encode(uid);
            Log.d("Signincheck", "Custom-scheme deep-link! Loading profile page");
            // Posting defers the load to the view's message queue, so when called from onCreate it
            // runs after the start-page decision and any restoreState.
            myWeb.post(() -> loadAuthUrl(url));
        }
    }

    private void loadAuthUrl(String url) { myWeb.loadUrl(url); }

    /* -------- PERMISOS de almacenamento -------- */
    public final boolean needStoragePermission() {
        // From Android 10 on this is always false; below that, it is true only while the write
        // permission is not granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /* -------- DESCARGAS -------- */
    public final void startDownload(String url, String userAgent, String contentDisposition, String mimeType) {
        // The saved name is built from the URL, the Content-Disposition header and the MIME type
        // together.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.addRequestHeader("User-Agent", userAgent);
        request.setTitle(filename);
        request.setDescription("Downloading...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Files land in the public Downloads folder, with a notification that stays after the
        // download completes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // With no download service, the request is silently dropped.
        if (dm != null) dm.enqueue(request);
    }

    /* -------- FILE CHOOSER <input type="file"> -------- */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (filePathCallback == null) return;
            // parseResult turns the chooser's result code and intent into URIs, giving null when
            // the pick was cancelled.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            filePathCallback.onReceiveValue(results);
            // The field is cleared so one chooser result never answers the same callback twice.
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /* -------- ONBACK PRESSED -------- */
    @Override public void onBackPressed() {
        // Back walks the web view's history first and leaves the activity only when there is none.
        if (myWeb.canGoBack()) myWeb.goBack();
        else super.onBackPressed();
    }

    /* -------- POR DEFECTO… -------- */
    @SuppressLint("SetJavaScriptEnabled")
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Edge-to-edge: estilo de las barras del sistema */
        DarkModeCheck darkModeCheck = DarkModeCheck.INSTANCE;
        // The status bar stays transparent in both modes, while the navigation bar uses the
        // default light and dark scrims.
        SystemBarStyle statusBarStyle = new SystemBarStyle(Color.TRANSPARENT, Color.TRANSPARENT, darkModeCheck);
        SystemBarStyle navigationBarStyle = new SystemBarStyle(DefaultScrims.LIGHT, DefaultScrims.DARK, darkModeCheck);
        View decorView = getWindow().getDecorView();
        // Both flags come from the same dark-mode check, so here they are always equal.
        boolean statusBarDark = darkModeCheck.isDark(decorView.getResources());
        boolean navigationBarDark = darkModeCheck.isDark(decorView.getResources());
        int sdk = Build.VERSION.SDK_INT;
        SystemBarsHandler barsHandler;
        // Picks the newest bar handler the running SDK supports and falls back to the base one
        // below Android 8.
        if (sdk >= Build.VERSION_CODES.R) {
            barsHandler = new EdgeToEdgeApi30();
        } else if (sdk >= Build.VERSION_CODES.Q) {
            barsHandler = new EdgeToEdgeApi29();
        } else if (sdk >= Build.VERSION_CODES.P) {
            barsHandler = new EdgeToEdgeApi28();
        } else if (sdk >= Build.VERSION_CODES.O) {
            barsHandler = new EdgeToEdgeApi26();
        } else {
            barsHandler = new EdgeToEdgeBase();
        }
        barsHandler.setUp(statusBarStyle, navigationBarStyle, getWindow(), decorView, statusBarDark, navigationBarDark);
        barsHandler.configureWindow(getWindow());

        /* Establecemos que el layout ocupa toda la screen, pero insertar margenes */
        setContentView(AppResources.layout.activity_main);
        View mainView = findViewById(AppResources.id.main);
        // Pads the root view by the system bar insets so content sits clear of the bars, and
        // returns the insets unchanged.
        ViewInsets.setInsetsListener(mainView, (v, insets) -> {
            InsetValues systemBars = insets.impl.getInsets(7);
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        myWeb = findViewById(AppResources.id.myWeb);
        swipeContainer = findViewById(AppResources.id.swipeContainer);
        myWeb.getSettings().setJavaScriptEnabled(true);

        // Page scripts reach the bridge through the global name AndroidApp.
        myWeb.addJavascriptInterface(new WebAppInterface(this, myWeb), "AndroidApp");

        myWeb.setWebViewClient(new AppWebViewClient(this));
        // Reading the launch intent here covers a cold start from the sign-in link; onNewIntent
        // covers links that arrive while the activity runs.
        handleAuthRedirect(getIntent());
        myWeb.setWebChromeClient(new AppChromeClient(this));
        myWeb.setDownloadListener(new AppDownloadListener(this));

        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        // Third-party cookies are accepted for this web view, alongside first-party ones.
        cm.setAcceptThirdPartyCookies(myWeb, true);

        // After recreation, the saved history is restored and the start page is not loaded.
        if (savedInstanceState != null) {
            myWeb.restoreState(savedInstanceState);
        } else {
            // Only load default URL if there is no sign-in deep link (deep link takes priority)
            Uri startData = getIntent().getData();
            // Mirrors the conditions in handleAuthRedirect so the start page never competes with
            // the profile load; for example, an intent for the callback host with sid=abc skips
            // the start page.
            boolean hasDeepLink = startData != null && "talrovo".equals(startData.getScheme()) && "callback".equals(startData.getHost()) && startData.getQueryParameter("sid") != null;
            if (!hasDeepLink) {
                myWeb.loadUrl("https://songsite.example/?newapp");
            }
        }

        // Pull-to-refresh reloads whatever page is current.
        swipeContainer.setOnRefreshListener(() -> myWeb.reload());
        swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        if (needStoragePermission()) {
            requestPermissions(
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE },
                    STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a denial leaves any pending download parked.
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Tiene permiso, puede continuar la descarga si estaba pendiente
            if (pendingUrl != null) {
                startDownload(pendingUrl, pendingUserAgent, pendingContentDisposition, pendingMimeType);
                // Clearing the fields stops a later grant from starting the same download again.
                pendingUrl = null;
                pendingUserAgent = null;
                pendingContentDisposition = null;
                pendingMimeType = null;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the web view's back/forward history so onCreate can restore it after recreation.
        myWeb.saveState(outState);
    }

    // Interfaz JS expuesta a la página como "AndroidApp"
    public static class WebAppInterface {

        private final Context mContext;
        private final WebView mWebView;

        /**
         * The context must be an AppCompatActivity, since openUrl casts it to reach the UI thread.
         */
        public WebAppInterface(Context context, WebView webView) {
            mContext = context;
            mWebView = webView;
        }

        /**
         * Bridge calls from JavaScript arrive off the UI thread, and web view calls must run on
         * it, so the load is handed to the UI thread.
         */
        @JavascriptInterface
        public void openUrl(String url) {
            // Ejecutamos en el hilo principal por seguridad de la WebView
            ((AppCompatActivity) mContext).runOnUiThread(() ->
                loadUrl(url)
            );
        }

        private void loadUrl(String url) {
            // Only http and https URLs load; null and any other scheme are ignored.
            if (url == null || !URLUtil.isNetworkUrl(url)) return;
            mWebView.loadUrl(url);
        }

        @JavascriptInterface
        public String getAppVersion() {
            // Returns the installed version name, or an empty string if the package lookup fails.
            try {
                return mContext
                        .getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0)
                        .versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }

        @JavascriptInterface
        public void openPlayStore() {
            // Tries the store app's scheme first and, if no app handles it, opens the store's web
            // page instead.
            final String pkg = mContext.getPackageName();
            Intent i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkg)
            );
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(i);
            } catch (ActivityNotFoundException e) {
                i = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)
                );
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        }
    }
}
