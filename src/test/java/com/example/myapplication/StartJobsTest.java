/*
 * Checks the app's behaviour around start-up and the session against a server reached through api
 * and server, comparing screens, stored preferences, started intents, toasts and the socket with
 * what the server reports. Tests build LoginActivity or MainActivity under Robolectric, act
 * through click, which idles the main looper after each tap, and wait with waitFor or settle for
 * work that ends off the main thread. Started activities are read from the recorded queue by
 * started and startedAny, both of which consume what they read, so each check sees only intents
 * started after the previous read.
 */
package com.example.myapplication;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.myapplication.activity.ArrmentActivity;
import com.example.myapplication.activity.LoginActivity;
import com.example.myapplication.bean.VoiceBean;
import com.example.myapplication.utils.SharedPreferencesUtils;
import com.example.myapplication.utils.UserPolicyAndPrivacyDialog;
import com.example.myapplication.utils.WebSocketManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Predicate;

import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs 1, 4, 5, 16 (service, agreements), 17, 18, 19 and 20: what happens around the start and the session. */
public class StartJobsTest extends AppTestBase {
    /**
     * policy() looks the dialog fragment up under this tag, so null means no fragment with this
     * tag is attached.
     */
    private static final String POLICY = "UserPolicyAndPrivacyDialog";
    /**
     * The dialog showing this text marks a pushed order; online() waits for it as proof that the
     * socket is open.
     */
    private static final String NEW_ORDER = "您有新的订单，是否接单？";

    @Before
    public void freshProcess() throws Exception {
        // Registers a provider before each test so that a MediaPlayer given any data source has
        // media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    // ---- job 1: first start ----

    @Test
    public void firstStartAgreeingStoresTheFlagAndStartsTheSdks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserPolicyAndPrivacyDialog policy = policy(login);
        assertTrue(policy.requireDialog().isShowing());
        // Before consent the location SDK is expected to refuse requests.
        assertFalse(locationConsented());

        click(policy.getView().findViewById(R.id.user_agree));
        // Agreeing removes the fragment, so the lookup by tag finds nothing.
        assertNull(policy(login));
        assertEquals(1, SharedPreferencesUtils.getInstance().getData("isfirst", 0));
        assertTrue(locationConsented());
    }

    @Test
    public void refusingTakesTwoStepsThenEndsTheApp() {
        UserPolicyAndPrivacyDialog policy = policy(Robolectric.buildActivity(LoginActivity.class).setup().get());
        View root = policy.getView();
        TextView disagree = root.findViewById(R.id.user_disagree);
        TextView agree = root.findViewById(R.id.user_agree);
        // A non-cancelable dialog cannot be dismissed by back or an outside touch, so one of the
        // buttons must decide.
        assertFalse(policy.isCancelable());

        // The first refusal only switches to the second wording and hides the read text; the
        // process lives on.
        click(disagree);
        assertEquals("不同意并退出", disagree.getText().toString());
        assertEquals("我在想想", agree.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.user_read).getVisibility());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        click(agree); // "let me think": back to the first wording, nothing agreed
        assertEquals("不同意", disagree.getText().toString());
        assertEquals("同意", agree.getText().toString());
        // Going back stores nothing, so isfirst keeps its default 0 and the policy would show
        // again.
        assertEquals(0, SharedPreferencesUtils.getInstance().getData("isfirst", 0));

        // The first tap repeats the switch to the second stage; the second tap ends the process,
        // which ShadowProcess records instead of killing.
        click(disagree);
        click(disagree);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, SharedPreferencesUtils.getInstance().getData("isfirst", 0));
        assertFalse(locationConsented());
    }

    @Test
    public void policyLinksOpenTheServersAgreements() throws Exception {
        TextView read = policy(Robolectric.buildActivity(LoginActivity.class).setup().get())
                .getView().findViewById(R.id.user_read);
        Spanned text = (Spanned) read.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected; any other count fails before the loop.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // A link is told apart by the text it spans; any link not spanning this text is taken
            // as the privacy link.
            boolean rider = "《骑手使用协议》".equals(
                    text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
            // The read TextView is passed as the clicked widget, just as a tap on the span would.
            link.onClick(read);
            assertAgreement(started(ArrmentActivity.class), rider ? "骑手协议" : "隐私协议",
                    rider ? "rider_enter_xie_yi" : "y_s_xie_yi");
        }
    }

    // ---- job 4: agreements from the login screen ----

    @Test
    public void loginScreenLinksShowTheServersAgreements() throws Exception {
        // With isfirst set to 1 no policy dialog opens, so the login screen's own links are
        // reachable.
        SharedPreferencesUtils.getInstance().saveData("isfirst", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_yinsi));
        assertAgreement(started(ArrmentActivity.class), "隐私协议", "y_s_xie_yi");

        click(login.findViewById(R.id.tv_usermemment));
        Intent rider = started(ArrmentActivity.class);
        assertAgreement(rider, "骑手协议", "rider_enter_xie_yi");
        // Opening the page from the recorded Intent checks that the extras really reach the
        // screen.
        ArrmentActivity page = Robolectric.buildActivity(ArrmentActivity.class, rider).setup().get();
        assertTrue(shows(page.findViewById(R.id.text_title), "骑手协议"));
        // The content is compared after HTML rendering, because the page shows the text parsed
        // rather than raw.
        assertTrue(shows(page.findViewById(R.id.tv_content), Html.fromHtml(rider.getStringExtra("text")).toString()));
    }

    // ---- job 5: a stored token skips login ----

    @Test
    public void storedTokenSkipsLoginAtTheNextStart() throws Exception {
        loggedIn();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // With a stored session LoginActivity opens MainActivity by itself, without any taps.
        assertNotNull(started(MainActivity.class));
    }

    @Test
    public void laterStartWithoutTokenStaysOnLoginWithoutThePolicyAndStartsTheSdks() {
        SharedPreferencesUtils.getInstance().saveData("isfirst", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // settle lets start-up work run before checking that MainActivity was not started.
        settle();
        assertNull(policy(login));
        assertFalse(startedAny(MainActivity.class));
        assertTrue(locationConsented());
    }

    // ---- job 16: customer service and agreements from the drawer ----

    @Test
    public void drawerServiceDialsTheServersNumberAndAgreementsOpen() throws Exception {
        MainActivity main = startMain();
        // The number shown and dialed must be the one the server's ke_fu endpoint returns.
        String number = api("rider/auth/ke_fu", null).get("data").getAsString();
        click(main.findViewById(R.id.re_servicr));
        waitFor("service dialog", () -> dialogShowing("客服电话：" + number) != null);
        click(dialogShowing("客服电话：" + number).findViewById(R.id.tv_confirm));
        // The dial Intent has no component, so it is matched by its action instead of a class.
        Intent dial = started("dial", i -> Intent.ACTION_DIAL.equals(i.getAction()));
        assertEquals("tel:" + number, dial.getDataString());

        click(main.findViewById(R.id.rl_user_));
        assertAgreement(started(ArrmentActivity.class), "用户协议", "reg_xie_yi");
        click(main.findViewById(R.id.rl_user_yinsi));
        assertAgreement(started(ArrmentActivity.class), "隐私协议", "y_s_xie_yi");
    }

    // ---- job 17: log out, cancel account ----

    @Test
    public void logOutClosesTheSocketClearsTheTokenAndShowsLogin() throws Exception {
        MainActivity main = online();
        click(main.findViewById(R.id.login_out));
        assertSignedOff(main);
    }

    @Test
    public void cancelAccountClosesTheSocketClearsTheTokenAndShowsLogin() throws Exception {
        MainActivity main = online();
        click(main.findViewById(R.id.login_zhuxiao));
        assertSignedOff(main);
    }

    // ---- job 18: version check ----

    @Test
    public void differentVersionOffersTheUpdateAndSureDownloadsIt() throws Exception {
        // Any version other than the app's own triggers the dialog; the flag is 0 here, unlike the
        // 1 of the forced case below.
        server.setVersion("1.0.5", 0);
        startMain();
        waitFor("update dialog", () -> updateDialog() != null);
        Dialog update = updateDialog();
        View root = update.getWindow().getDecorView();
        assertTrue(shows(root, "1.0.5"));
        assertTrue(shows(root, api("init/getVersion?type=rider", null).getAsJsonObject("data")
                .getAsJsonObject("android").get("versionInfo").getAsString()));
        View cancel = update.findViewById(R.id.btn_update_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        click(update.findViewById(R.id.btn_update_sure));
        // Once the download starts, cancel is hidden so it cannot be interrupted.
        assertEquals(View.GONE, cancel.getVisibility());
        // The dialog closes only when the download has finished.
        waitFor("download", () -> !update.isShowing());
        Context app = RuntimeEnvironment.getApplication();
        // getExternalCacheDir can return null when no external storage exists; the internal cache
        // is then checked.
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        assertTrue(new File(dir, "update.apk").length() > 0);
    }

    @Test
    public void forcedUpdateHidesCancelAndCannotBeDismissed() throws Exception {
        server.setVersion("1.0.3", 1); // any other version, older too, is offered
        startMain();
        waitFor("update dialog", () -> updateDialog() != null);
        Dialog update = updateDialog();
        assertEquals(View.GONE, update.findViewById(R.id.btn_update_cancel).getVisibility());
        // Back is sent straight to the dialog and the looper idled, so any dismissal would already
        // have happened.
        update.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(update.isShowing());
    }

    // ---- job 19: sounds cached at start ----

    @Test
    public void startCachesTheServersSoundsByTypeAndOffersNoUpdateForTheSameVersion() throws Exception {
        startMain();
        // The three static fields are filled from the server's sound list in the background, so
        // the test waits for all of them.
        waitFor("sounds", () -> ZgwApplication.rider_received != null && ZgwApplication.rider_finish_order != null
                && ZgwApplication.rider_breast != null);
        assertVoice(ZgwApplication.rider_received, "rider_received_order_to_rider_msg");
        assertVoice(ZgwApplication.rider_finish_order, "rider_finish_order_to_rider_msg");
        assertVoice(ZgwApplication.rider_breast, "rider_breast_the_yarn_order_to_rider_msg");
        // Waiting again gives a late version reply time to arrive before asserting that no update
        // is offered.
        settle();
        assertNull(updateDialog());
    }

    // ---- job 20: lost session ----

    @Test
    public void tokenTheServerDoesNotKnowIsClearedAndLoginShown() {
        SharedPreferencesUtils.getInstance().saveData("isfirst", 1);
        SharedPreferencesUtils.getInstance().saveData("access_token", "not-a-session");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent login = started(LoginActivity.class);
        // CLEAR_TASK makes sure back cannot return to the main screen without a session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", token());
        // This toast text differs by one character from the socket's 登陆失效 toast below; both are
        // matched exactly.
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
    }

    @Test
    public void socket410OnlyClosesItAnd401LogsOut() throws Exception {
        MainActivity main = online();
        // The rider goes offline elsewhere: the server ends this socket with 410; the rider stays logged in.
        api("rider/home/line", new FormBody.Builder().add("type", "0").build());
        settle();
        // sendMessage returning false shows that no socket is open.
        assertFalse(WebSocketManager.getInstance().sendMessage("{}"));
        assertNotEquals("", token());
        assertFalse(startedAny(LoginActivity.class));

        // Going online again; the session ends (the stand-in server cannot end one, so the stored
        // token is swapped) after the server accepted it and before the app opens the socket.
        main.SetLineStatus(1);
        // Polls the server every 20 ms for up to 10 s until it reports in_line 1.
        long end = System.currentTimeMillis() + 10_000;
        while (api("rider/auth/info", null).getAsJsonObject("data").get("in_line").getAsInt() != 1) {
            if (System.currentTimeMillis() > end) fail("server never saw the rider online");
            Thread.sleep(20);
        }
        // The token is swapped only after the server has accepted the rider online, so the socket
        // then connects with an unknown session.
        SharedPreferencesUtils.getInstance().saveData("access_token", "not-a-session");
        waitFor("socket 401", () -> ShadowToast.showedToast("登陆失效，请重新登录"));
        assertEquals("", token());
        assertNotNull(started(LoginActivity.class));
        // After the 401 the socket must be closed as well as the token cleared.
        assertFalse(WebSocketManager.getInstance().sendMessage("{}"));
    }

    // ---- helpers ----

    private MainActivity startMain() throws Exception {
        loggedIn();
        // loggedIn runs first, so the main screen starts with a stored session.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The main screen once its socket is open: the server pushes the waiting orders on connect. */
    private MainActivity online() throws Exception {
        MainActivity main = startMain();
        waitFor("pushed order", () -> dialogShowing(NEW_ORDER) != null);
        // settle lets the rest of the connect work finish before the test acts.
        settle();
        return main;
    }

    private void assertSignedOff(MainActivity main) {
        // Signing off must finish the main screen, not only start the login screen over it.
        assertTrue(main.isFinishing());
        assertEquals("", token());
        assertNotNull(started(LoginActivity.class));
        assertFalse(WebSocketManager.getInstance().sendMessage("{}"));
        Dialog last = ShadowDialog.getLatestDialog();
        server.addWaitingOrder("{}"); // the rider is still online on the server: only an open socket would get it
        settle();
        // The latest dialog is unchanged, so the order queued on the server reached no socket.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run, as between a user's taps. */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String token() {
        // Missing token reads as the empty string, which the tests treat as signed off.
        return (String) SharedPreferencesUtils.getInstance().getData("access_token", "");
    }

    private static UserPolicyAndPrivacyDialog policy(LoginActivity login) {
        // DialogFragment.show commits its transaction later, so the looper is idled before the
        // lookup.
        ShadowLooper.idleMainLooper();
        return (UserPolicyAndPrivacyDialog) login.getSupportFragmentManager().findFragmentByTag(POLICY);
    }

    /** Whether the location SDK may run: it refuses (code 4) until the privacy consent is given. */
    private static boolean locationConsented() {
        // A listener that ignores updates; only the return code of the request matters here.
        TencentLocationListener none = new TencentLocationListener() {
            public void onLocationChanged(TencentLocation location, int error, String reason) {
            }

            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
        TencentLocationManager manager = TencentLocationManager.getInstance(RuntimeEnvironment.getApplication());
        boolean consented = manager.requestLocationUpdates(TencentLocationRequest.create(), none) != 4;
        // Removing the listener stops the request made just for this check.
        manager.removeUpdates(none);
        return consented;
    }

    private void assertAgreement(Intent page, String title, String type) throws Exception {
        assertEquals(title, page.getStringExtra("title"));
        // The page text must equal the server's agreement text for the same type, unchanged.
        assertEquals(api("common/agreement?type=" + type, null).get("data").getAsString(), page.getStringExtra("text"));
    }

    private void assertVoice(VoiceBean cached, String type) throws Exception {
        // Finds the server's entry of the given type and compares it field by field with the
        // cached bean.
        for (JsonElement e : api("init/getAllVoice", null).getAsJsonArray("data")) {
            JsonObject voice = e.getAsJsonObject();
            if (voice.get("type").getAsString().equals(type)) {
                assertEquals(type, cached.type);
                assertEquals(voice.get("path").getAsString(), cached.path);
                assertEquals(voice.get("cycle_count").getAsInt(), cached.cycle_count);
                return;
            }
        }
        // Reached only when no server entry has this type.
        fail("server has no sound " + type);
    }

    private static Dialog dialogShowing(String text) {
        // Returns the first open dialog whose views show the text; dismissed dialogs are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) return d;
        }
        return null;
    }

    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The update dialog is recognised by its btn_update_sure button rather than by its
            // text.
            if (d.isShowing() && d.findViewById(R.id.btn_update_sure) != null) return d;
        }
        return null;
    }

    private static Intent started(Class<?> activity) {
        // Matches on the full class name; the simple name only labels the wait in failure
        // messages.
        return started(activity.getSimpleName(), i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(activity.getName()));
    }

    /** Waits for the app to start an activity that matches; earlier ones are passed over. */
    private static Intent started(String what, Predicate<Intent> match) {
        // A one-element array lets the lambda store its result; each poll consumes recorded
        // intents until one matches.
        Intent[] found = {null};
        waitFor(what + " started", () -> {
            for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
                if (match.test(i)) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean startedAny(Class<?> activity) {
        boolean any = false;
        // Drains the whole queue, so a later started() only sees activities started after this
        // call.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            any |= i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName());
        }
        return any;
    }
}
