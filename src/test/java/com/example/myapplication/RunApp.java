/*
 * Drives LoginActivity under Robolectric as a user would and prints what each screen shows, with
 * the steps chosen by the system properties agree, phone and code. start builds the activity, then
 * after every action calls settle so posted and background work can finish, and print dumps the
 * visible texts of the window, the open dialogs and the latest toast. Without phone it stops after
 * the privacy step; with phone alone it taps send_code; with both it logs in. If the next started
 * Intent names MainActivity, it builds that screen from the same Intent and prints it too.
 */
package com.example.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.myapplication.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, on demand (README): LoginActivity launched under Robolectric against the
 * stand-in server already running on this machine, then prints the texts the screen shows.
 * -Dagree taps 同意 in the privacy dialog; -Dphone=N asks for an SMS code (the server logs it);
 * -Dphone=N -Dcode=C logs in and prints the main screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void start() throws InterruptedException {
        // the host plays every sound as one second of audio
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        print(login);
        if (System.getProperty("agree") != null) {
            // Takes the first dialog shown since the test began as the privacy dialog; if none was
            // shown, get(0) throws.
            ShadowDialog.getShownDialogs().get(0).findViewById(R.id.user_agree).performClick();
            settle();
            print(login);
        }
        String phone = System.getProperty("phone"), code = System.getProperty("code");
        // Without a phone number the run ends once the login and privacy screens are printed.
        if (phone == null) return;
        ((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
        if (code == null) {
            login.findViewById(R.id.send_code).performClick();
            settle();
            print(login);
            return;
        }
        ((EditText) login.findViewById(R.id.edit_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        settle();
        print(login);
        // Robolectric records started activities instead of opening them; this takes the oldest
        // Intent not yet taken, so MainActivity is printed only if it was the first one started.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            // Building from the recorded Intent passes its extras on to the main screen.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle();
            print(main);
        }
    }

    /**
     * Runs 100 rounds of main-looper tasks due within 20 ms, each followed by 20 ms of real sleep,
     * so every call lasts at least 2 s (100 × 20 ms of sleep). This gives replies from background
     * threads time to arrive and be handled.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // getShownDialogs also lists dialogs that were dismissed since, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
        // The latest toast is remembered across calls, so the same toast can be printed after
        // several steps.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Depth-first walk in child order; a view that is GONE or INVISIBLE hides its whole subtree.
     * Buttons are TextViews too, so their labels print.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
