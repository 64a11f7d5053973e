/*
 * Runs MainActivity under Robolectric and checks what each action leaves behind: bar colours and
 * flags, padding from insets, the WebView's clients and last loaded URL, sign-in links, refresh,
 * back, file picking, downloads, the JavaScript bridge and state across recreation. Every test
 * starts through start, which idles the main looper so work posted during startup is done before
 * assertions run.
 */
package com.talrovo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.DefaultScrims;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Loaded when no usable sign-in link arrives; tests compare the last loaded URL with it to
     * show an ignored link loaded nothing.
     */
    private static final String HOME = "https://songsite.example/?newapp";

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs tasks queued on the main thread, so posted page loads have happened.
     */
    private static ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static MainActivity launch() {
        return start(null).get();
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void launchSetsUpBarsInsetsAndWebViewAndLoadsHome() {
        MainActivity activity = launch();
        View decorView = activity.getWindow().getDecorView();
        // Light mode: the status bar gets colour 0 and the navigation bar DefaultScrims.LIGHT, the
        // light scrims setUp picks when both dark flags are false.
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertEquals(DefaultScrims.LIGHT, activity.getWindow().getNavigationBarColor());
        // Only these four bits are compared because other flags may be set; LIGHT_STATUS_BAR comes
        // from EdgeToEdgeBase and LIGHT_NAVIGATION_BAR from EdgeToEdgeApi26.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        assertEquals(flags, decorView.getSystemUiVisibility() & flags);
        // ALWAYS comes from EdgeToEdgeApi30.cutoutMode; EdgeToEdgeApi28 would give SHORT_EDGES.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);

        View main = activity.findViewById(AppResources.id.main);
        // System-bar insets of 24 at the top and 48 at the bottom must come out as padding of the
        // same sizes on the main view.
        main.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        assertEquals(24, main.getPaddingTop());
        assertEquals(48, main.getPaddingBottom());

        ShadowWebView web = shadowOf(activity.myWeb);
        assertTrue(activity.myWeb.getSettings().getJavaScriptEnabled());
        // Page scripts reach the bridge by the name AndroidApp, so it must be registered under
        // exactly that name.
        assertTrue(web.getJavascriptInterface("AndroidApp") instanceof MainActivity.WebAppInterface);
        assertTrue(web.getWebChromeClient() != null && web.getWebViewClient() != null && web.getDownloadListener() != null);
        assertEquals(HOME, web.getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeGivesDarkScrimsAndLightIcons() {
        MainActivity activity = launch();
        assertEquals(DefaultScrims.DARK, activity.getWindow().getNavigationBarColor());
        int lightIcons = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & lightIcons);
    }

    @Test
    public void signInLinkLoadsProfileAtLaunchAndOnNewIntent() {
        // A callback link with sid and user_id becomes the profile URL carrying both; a later link
        // through onNewIntent replaces the pair.
        ActivityController<MainActivity> controller = start(link("talrovo://callback?sid=S1&user_id=U1"));
        WebView web = controller.get().myWeb;
        assertEquals("https://songsite.example/en/users/profile/personal/?sid=S1&user_id=U1", shadowOf(web).getLastLoadedUrl());

        controller.newIntent(link("talrovo://callback?sid=S2&user_id=U2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://songsite.example/en/users/profile/personal/?sid=S2&user_id=U2", shadowOf(web).getLastLoadedUrl());

        // Percent-escaped values must reach the URL still escaped as they arrived, neither decoded
        // nor escaped twice.
        controller.newIntent(link("talrovo://callback?sid=ab%2Bc%2Fd%3D%3D&user_id=U%203"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://songsite.example/en/users/profile/personal/?sid=ab%2Bc%2Fd%3D%3D&user_id=U%203", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void otherLinksAreIgnored() {
        // Without sid the home page stays; a wrong scheme or a wrong host is ignored too, so the
        // last URL is still HOME.
        ActivityController<MainActivity> controller = start(link("talrovo://callback?user_id=U1"));
        WebView web = controller.get().myWeb;
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
        controller.newIntent(link("https://callback?sid=S1"));
        controller.newIntent(link("talrovo://other?sid=S1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pullToRefreshReloadsAndPageFinishedStopsSpinner() {
        MainActivity activity = launch();
        // The refresh listener has no getter, so the private mListener field is read by reflection
        // and called as a pull would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(activity.swipeContainer, "mListener");
        listener.onRefresh();
        assertEquals(1, shadowOf(activity.myWeb).getReloadInvocations());

        // The spinner is switched on first, so onPageFinished on the registered client has
        // something to stop.
        activity.swipeContainer.setRefreshing(true);
        shadowOf(activity.myWeb).getWebViewClient().onPageFinished(activity.myWeb, HOME);
        assertFalse(activity.swipeContainer.isRefreshing());
    }

    @Test
    public void backGoesBackInHistoryElseFinishes() {
        MainActivity activity = launch();
        // With two entries the first back press goes back and keeps the activity; nothing earlier
        // remains, so the second press finishes it.
        shadowOf(activity.myWeb).pushEntryToHistory("https://songsite.example/a");
        shadowOf(activity.myWeb).pushEntryToHistory("https://songsite.example/b");
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.myWeb).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedFileReachesPageAndCancelGivesNull() {
        MainActivity activity = launch();
        // A one-slot array lets the lambda store what the page receives; null is the expected
        // value after a cancel.
        Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        WebChromeClient chrome = shadowOf(activity.myWeb).getWebChromeClient();

        // true means the chooser started; receiveResult feeds the result back under the request
        // code the activity used, and the picked URI reaches the callback as a one-element array.
        assertTrue(chrome.onShowFileChooser(activity.myWeb, callback, params));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{ file }, received[0]);

        chrome.onShowFileChooser(activity.myWeb, callback, params);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancel with no intent must still answer null and clear filePathCallback, so the next
        // chooser starts without an old callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
        assertNull(activity.filePathCallback);
    }

    private static ShadowDownloadManager downloads(Context context) {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void downloadIsEnqueuedUnderGuessedName() {
        MainActivity activity = launch();
        // The name comes from Content-Disposition, track.mp3, not from the URL's last segment,
        // song.mp3.
        shadowOf(activity.myWeb).getDownloadListener().onDownloadStart("https://songsite.example/files/song.mp3",
                "UA/1", "attachment; filename=\"track.mp3\"", "audio/mpeg", 10);
        DownloadManager.Request request = downloads(activity).getRequest(0);
        assertEquals(Uri.parse("https://songsite.example/files/song.mp3"), shadowOf(request).getUri());
        assertEquals("track.mp3", shadowOf(request).getDestination().getLastPathSegment());
        assertEquals("audio/mpeg", shadowOf(request).getMimeType());
    }

    @Test
    public void downloadBelowAndroid10WaitsForStoragePermission() {
        MainActivity activity = launch();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P so the permission path runs; finally restores the static field
        // even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            shadowOf(activity.myWeb).getDownloadListener().onDownloadStart("https://songsite.example/a.pdf",
                    "UA/1", null, "application/pdf", 10);
            assertEquals(0, downloads(activity).getRequestCount());
            assertEquals(MainActivity.STORAGE_PERMISSION_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);

            // The grant is made, then the result delivered by hand; the parked download must be
            // enqueued once and pendingUrl cleared.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            activity.onRequestPermissionsResult(MainActivity.STORAGE_PERMISSION_REQUEST_CODE,
                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[]{ PackageManager.PERMISSION_GRANTED });
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(1, downloads(activity).getRequestCount());
        assertNull(activity.pendingUrl);
    }

    @Test
    public void bridgeOpensNetworkUrlsAndTellsVersionAndStore() {
        MainActivity activity = launch();
        MainActivity.WebAppInterface bridge = (MainActivity.WebAppInterface) shadowOf(activity.myWeb).getJavascriptInterface("AndroidApp");
        // A javascript: URL is refused, leaving HOME loaded; an https URL loads as given.
        bridge.openUrl("javascript:alert(1)");
        assertEquals(HOME, shadowOf(activity.myWeb).getLastLoadedUrl());
        bridge.openUrl("https://songsite.example/x");
        assertEquals("https://songsite.example/x", shadowOf(activity.myWeb).getLastLoadedUrl());

        assertEquals("1.0", bridge.getAppVersion());

        bridge.openPlayStore();
        assertEquals("market://details?id=com.talrovo", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void playStoreFallsBackToWebPage() {
        MainActivity activity = launch();
        // With checkActivities on, unresolvable intents throw ActivityNotFoundException; only the
        // web store URL resolves, so the market intent fails and the bridge must open that page.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = link("https://play.google.com/store/apps/details?id=com.talrovo");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        ((MainActivity.WebAppInterface) shadowOf(activity.myWeb).getJavascriptInterface("AndroidApp")).openPlayStore();
        assertEquals(web.getData(), shadowOf(activity.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void webViewStateSurvivesRecreation() {
        ActivityController<MainActivity> controller = start(null);
        shadowOf(controller.get().myWeb).pushEntryToHistory("https://songsite.example/a");
        shadowOf(controller.get().myWeb).pushEntryToHistory("https://songsite.example/b");
        // recreate rebuilds the activity from saved state; the new WebView must keep both entries
        // with b current.
        controller.recreate();
        WebView web = controller.get().myWeb;
        assertTrue(web.canGoBack());
        assertEquals("https://songsite.example/b", web.copyBackForwardList().getCurrentItem().getUrl());
    }
}
