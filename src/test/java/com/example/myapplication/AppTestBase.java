package com.example.myapplication;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.myapplication.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.fail;

/**
 * Runs each test against a fresh stand-in server on this machine and a fresh app: the app's
 * process-wide singletons are cleared, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "13800138000";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        for (String[] f : new String[][]{
                {"com.example.myapplication.utils.SharedPreferencesUtils", "instance"},
                {"com.example.myapplication.utils.WebSocketManager", "instance"},
                {"com.tencent.map.geolocation.TencentLocationManager", "instance"},
                {"com.example.myapplication.ZgwApplication", "cssinfoBean"},
                {"com.example.myapplication.ZgwApplication", "rider_received"},
                {"com.example.myapplication.ZgwApplication", "rider_finish_order"},
                {"com.example.myapplication.ZgwApplication", "rider_breast"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        ZgwApplication.mLatitude = 0;
        ZgwApplication.mLongitude = 0;
        TencentLocationManager.setUserAgreePrivacy(false);
        // ButterKnife's tap debouncer is process-wide; a tap left pending by an earlier test would eat the first one here.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets replies in flight arrive for a while, for checks that something did not happen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String latestToast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A rider who accepted the policy once and logged in through the server, as LoginActivity stores it. */
    protected String loggedIn() throws Exception {
        OkHttpClient http = new OkHttpClient();
        post(http, "auth/code", new FormBody.Builder().add("username", PHONE).build());
        JsonObject login = post(http, "auth/login", new FormBody.Builder().add("type", "rider")
                .add("username", PHONE).add("code", server.smsCode(PHONE)).build());
        String token = login.getAsJsonObject("data").get("token").getAsString();
        SharedPreferencesUtils.getInstance().saveData("isfirst", 1);
        SharedPreferencesUtils.getInstance().saveData("access_token", token);
        SharedPreferencesUtils.getInstance().saveData("WEBSOCKEt", "ws://127.0.0.1:" + server.wsPort + "/");
        ZgwApplication.initSdk();
        return token;
    }

    /** Calls the server as the app would, with the stored token. */
    protected JsonObject api(String path, FormBody form) throws Exception {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + server.port + "/" + path)
                .header("Authorization", "Bearer " + SharedPreferencesUtils.getInstance().getData("access_token", ""));
        if (form != null) request.post(form);
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private JsonObject post(OkHttpClient http, String path, FormBody form) throws Exception {
        try (okhttp3.Response response = http.newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.port + "/" + path).post(form).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Feeds a location fix to the device, as the host does. As on a device, a listener gets a fix
     * only once its request's interval has passed on the device clock since the one before.
     */
    protected static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Shadows.shadowOf(manager).simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    /** True if a visible TextView under root shows text. */
    protected static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
