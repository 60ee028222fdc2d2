/*
 * Tests the login screen against the local server: sending an SMS code, logging in with it, and
 * the form's refusals. start stores "isfirst" as 1 before building the screen, and the tests read
 * the code the server issued through server.smsCode instead of typing a known one.
 */
package com.example.myapplication;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.myapplication.activity.LoginActivity;
import com.example.myapplication.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Jobs 2 and 3: the SMS code and the login. */
public class LoginJobsTest extends AppTestBase {

    private LoginActivity start() {
        // Must be saved before the activity is built so that the screen opens with that value
        // already stored.
        SharedPreferencesUtils.getInstance().saveData("isfirst", 1);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void codeThenLoginStoresTheTokenAndOpensTheMainScreen() {
        LoginActivity login = start();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(PHONE);
        TextView send = login.findViewById(R.id.send_code);
        send.performClick();
        // After a send, the button text turns into a countdown ending in "s" and the button stops
        // taking taps.
        waitFor("countdown", () -> send.getText().toString().endsWith("s"));
        assertFalse(send.isClickable());

        ((EditText) login.findViewById(R.id.edit_code)).setText(server.smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // The login is judged by the stored token first; the screens started after it are then
        // skipped until MainActivity is found.
        waitFor("token", () -> !"".equals(SharedPreferencesUtils.getInstance().getData("access_token", "")));
        Intent next = nextStarted();
        while (next != null && !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            next = nextStarted();
        }
        // If MainActivity was never started, the loop ends with next as null and this line throws.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginFormRefusesEachMissingPartWithItsToast() {
        LoginActivity login = start();
        login.findViewById(R.id.send_code).performClick();
        // Each missing part gives its own toast, checked in the order phone, code, agreement;
        // "0000" only gets past the code check.
        assertEquals("请输入手机号码", latestToast());
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号码", latestToast());
        ((EditText) login.findViewById(R.id.edit_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", latestToast());
        ((EditText) login.findViewById(R.id.edit_code)).setText("0000");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请先阅读并同意协议", latestToast());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStoresNoToken() {
        LoginActivity login = start();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(PHONE);
        login.findViewById(R.id.send_code).performClick();
        waitFor("code sent", () -> server.smsCode(PHONE) != null);
        // Picks a code that differs from the issued one: if the server sent "111111", the test
        // types "222222".
        String wrong = server.smsCode(PHONE).equals("111111") ? "222222" : "111111";
        ((EditText) login.findViewById(R.id.edit_code)).setText(wrong);
        ((CheckBox) login.findViewById(R.id.is_agree)).setChecked(true);
        // Remembers the toast shown before the tap so the wait below sees a new one, the server's
        // answer.
        String before = latestToast();
        login.findViewById(R.id.tv_login).performClick();
        waitFor("error toast", () -> latestToast() != null && !latestToast().equals(before));
        assertNotEquals("请先阅读并同意协议", latestToast());
        // A failed login leaves no token stored; the empty default would also be returned if
        // nothing had been saved.
        assertEquals("", SharedPreferencesUtils.getInstance().getData("access_token", ""));
    }
}
