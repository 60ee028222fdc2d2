/*
 * Drives the account, withdraw, log, statistics, withdrawal-account and message screens under
 * Robolectric against the local server that AppTestBase starts, then checks both what the screens
 * show and what the server holds afterwards. Each test logs in, builds an activity, and waits for
 * replies with await. It finds views by the text they show through find and row, and uses started
 * to take the Intent for the next screen and build that screen from it. Server state is read back
 * through data and matched with holds. TODAY and YESTERDAY are fixed when the class loads, so the
 * dated checks assume the run stays within that day.
 */
package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.myapplication.activity.AccountListActivity;
import com.example.myapplication.activity.AccountLogActivity;
import com.example.myapplication.activity.AddWithdrawTypeActivity;
import com.example.myapplication.activity.ArrmentActivity;
import com.example.myapplication.activity.BaseFragmentActivity;
import com.example.myapplication.activity.MessageListActivity;
import com.example.myapplication.activity.MessageListSecondActivity;
import com.example.myapplication.activity.MyAccountActivity;
import com.example.myapplication.activity.OrderStatisticsActivity;
import com.example.myapplication.activity.WithDarawActivity;
import com.example.myapplication.base.adapter.TabLayoutAdapter;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 (my account: balance, withdraw, account log, statistics, withdrawal accounts) and 15 (messages). */
public class AccountJobsTest extends AppTestBase {
    /**
     * LocalDate.toString gives the yyyy-MM-dd form, and the log and message screens are matched
     * against that exact text.
     */
    static final String TODAY = LocalDate.now().toString();
    static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    // ---- helpers (also used by OtherScreensTest) ----

    /** Like waitFor, with the clock moving, so layout passes and view animations run as on a device. */
    static void await(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Moves the Robolectric clock 50 ms on each poll, so delayed posts such as animations
            // and debounce resets become due; a plain idleMainLooper only runs work that is
            // already due.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The visible TextView under root showing text, or null. */
    static View find(View root, String text) {
        // A hidden or GONE subtree is skipped as a whole, so text inside it never matches. The
        // search is depth-first in child order and returns the first match.
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters with the CharSequence, so styled (spanned) text
        // matches when its characters are equal.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that shows text. */
    static View row(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Intent started(Class<?> screen) {
        Intent next = nextStarted();
        // Fails the test when the next started activity is a different screen; the call expects
        // that something was started.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The server's data for a GET, called with the rider's token. */
    JsonElement data(String path) throws Exception {
        // Passes no form, so api makes a GET carrying the stored token as a bearer header, and
        // only the reply's "data" member is returned.
        return api(path, null).get("data");
    }

    /** True if an object in the list has all the key/value pairs (values compared as text). */
    static boolean holds(JsonElement list, String... pairs) {
        // Every element must be a JSON object. pairs alternate key and value; with an odd count
        // the last key has no value and indexing fails. Values are compared as text, so
        // holds(list, "id", "1") matches an id that is the number 1.
        for (JsonElement e : list.getAsJsonArray()) {
            boolean all = true;
            for (int i = 0; i < pairs.length; i += 2) {
                JsonElement v = e.getAsJsonObject().get(pairs[i]);
                // A missing or JSON-null key makes this object fail the match instead of throwing.
                all &= v != null && !v.isJsonNull() && v.getAsString().equals(pairs[i + 1]);
            }
            if (all) return true;
        }
        return false;
    }

    /** A finger pulling the list down and letting go; the spinner then moves into place and the refresh starts. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // All events share one timestamp; only their positions move the spinner.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        // Drags from y=25 to y=605 in 20-pixel steps, 30 moves in all, well past the distance at
        // which a release starts a refresh.
        for (int y = 25; y <= 605; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 605, 0));
        // isRefreshing is already true on release when the drag passed the trigger distance; a
        // short pull fails here.
        assertTrue("pulled far enough", layout.isRefreshing());
        // Gives the spinner's move animation a second of main-looper time to run before it is
        // ended by hand.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A device reports the end of the spinner's move from its draw pass, which Robolectric does not run.
        Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        spinner.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner.get(layout));
    }

    // ---- job 14 ----

    @Test
    public void balanceThenWithdrawAllLowersTheServersBalance() throws Exception {
        // The seeded rider's balance is 128.50, which the first await expects.
        loggedIn();
        ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class).setup();
        View accountScreen = screen(account.get());
        await("balance", () -> shows(accountScreen, "128.50"));

        account.get().findViewById(R.id.tv_withdraw).performClick();
        // Builds the withdraw screen from the exact Intent the account screen started, so it gets
        // the balance the app passed.
        WithDarawActivity withdraw = Robolectric.buildActivity(WithDarawActivity.class, started(WithDarawActivity.class)).setup().get();
        View w = screen(withdraw);
        await("accounts", () -> shows(w, "中国工商银行"));
        // The withdraw screen shows the same balance as 128.5, without the trailing zero the
        // account screen shows.
        assertTrue(shows(w, "可提现余额：128.5元"));
        withdraw.findViewById(R.id.tv_all).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
        assertEquals("128.5", text(withdraw, R.id.edit_money));
        // An account must be chosen before confirming, or the screen refuses with a toast (see the
        // refusal test).
        row(w, "中国工商银行").performClick();
        withdraw.findViewById(R.id.tv_confirm).performClick();
        waitForToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());
        // Withdrawing the whole 128.5 leaves the server's balance at 0.00.
        assertEquals("0.00", data("rider/auth/info").getAsJsonObject().get("money").getAsString());

        // Only a pause and resume of the same screen comes before the new balance is expected; the
        // screen is not rebuilt.
        account.pause().resume();
        await("balance after withdrawing", () -> shows(accountScreen, "0.00"));
    }

    /** The withdraw screen for a balance of 128.5, once the rider's accounts are shown. */
    private static WithDarawActivity openWithdraw() {
        // Builds the screen directly with the balance extra instead of going through the account
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithDarawActivity.class).putExtra("banlance", 128.5);
        WithDarawActivity withdraw = Robolectric.buildActivity(WithDarawActivity.class, intent).setup().get();
        await("accounts", () -> shows(screen(withdraw), "中国工商银行"));
        return withdraw;
    }

    @Test
    public void withdrawWaitsForTheBalanceAndTellsWhenTheServerCannotBeReached() throws Exception {
        loggedIn();
        WithDarawActivity withdraw = openWithdraw();
        View w = screen(withdraw);
        row(w, "中国工商银行").performClick();
        ((EditText) withdraw.findViewById(R.id.edit_money)).setText("10");
        // With the server stopped, the submit cannot get a reply and the screen shows its
        // network-error toast.
        server.stop();
        withdraw.findViewById(R.id.tv_confirm).performClick();
        waitForToast("网络异常，请稍后重试");

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // Lets any failing replies arrive, so the next check sees the state after them.
        settle();
        account.findViewById(R.id.tv_withdraw).performClick();
        // With no balance loaded, a tap on the withdraw button starts no screen.
        assertNull(shadowOf(account).getNextStartedActivity());
        // Starts a new server so that the @After stopServer has one to stop.
        server = StubServer.start();
    }

    @Test
    public void withdrawRefusesEmptyAmountNoAccountAndTooMuchAndShowsItsDescription() throws Exception {
        loggedIn();
        WithDarawActivity withdraw = openWithdraw();
        View w = screen(withdraw);
        EditText money = withdraw.findViewById(R.id.edit_money);

        // The checks run in order: empty amount, then no account, then an amount over the balance.
        // The first two toasts are read at once; the third is waited for.
        withdraw.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入提现金额", latestToast());
        money.setText("10");
        withdraw.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择提现账户", latestToast());
        row(w, "中国工商银行").performClick();
        money.setText("200");
        withdraw.findViewById(R.id.tv_confirm).performClick();
        waitForToast("提现金额不能大于可提现余额");
        assertFalse(withdraw.isFinishing());
        // The refused request of 200 against 128.5 leaves the server's balance unchanged.
        assertEquals("128.50", data("rider/auth/info").getAsJsonObject().get("money").getAsString());

        withdraw.findViewById(R.id.imagr_right).performClick();
        Intent[] next = new Intent[1];
        // The description page may start only after a reply, so the test polls; next[0] carries
        // the Intent out of the lambda.
        waitFor("description page", () -> (next[0] = nextStarted()) != null);
        ArrmentActivity description = Robolectric.buildActivity(ArrmentActivity.class, next[0]).setup().get();
        assertEquals("提现说明", text(description, R.id.text_title));
        assertTrue(text(description, R.id.tv_content).contains("提现申请提交后1-3个工作日到账"));
    }

    @Test
    public void accountLogShowsEachDaysEntriesAndAPullReloadsIt() throws Exception {
        loggedIn();
        AccountLogActivity log = Robolectric.buildActivity(AccountLogActivity.class).setup().get();
        View s = screen(log);
        // Waits for both day headers and for order 102's entry, which belongs to today.
        await("days with their entries", () -> shows(s, TODAY) && shows(s, YESTERDAY) && shows(s, "102"));
        View today = row(s, TODAY);
        // Today's group totals 8.00 from order 102's +8.00 and has no entry for 101, which is
        // yesterday's.
        assertTrue(shows(today, "8.00") && shows(today, "订单收入") && shows(today, "+8.00") && !shows(today, "101"));
        View yesterday = row(s, YESTERDAY);
        assertTrue(shows(yesterday, "101") && shows(yesterday, "+6.50") && !shows(yesterday, "102"));

        // order 104 is delivered meanwhile: the server credits today's log
        api("rider/order/ok", new FormBody.Builder().add("id", "104").add("imgs", "http://127.0.0.1/x.jpg").build());
        // The log list is inside this SwipeRefreshLayout, which is pulled by hand below.
        SwipeRefreshLayout refresh = log.findViewById(R.id.refreshLayout);
        pull(refresh);
        // Delivering 104 adds +7.50 to today's group, so today's total goes from 8.00 to 15.50.
        await("today's new entry", () -> shows(row(s, TODAY), "104") && shows(row(s, TODAY), "+7.50")
                && shows(row(s, TODAY), "15.50"));
        // The spinner stops once the reload's answer is shown.
        assertFalse("the spinner ends with the answer", refresh.isRefreshing());

        // a load that fails shows the failure view
        server.stop();
        // A second pull while the server is down must end with the failure view and the spinner
        // stopped.
        pull(refresh);
        await("failure view", () -> shows(s, "加载失败") && !refresh.isRefreshing());
        // A new server is started for the @After stopServer.
        server = StubServer.start();
    }

    @Test
    public void statisticsShowTheDaysAndTheMonthsCountsOnTheirTabs() throws Exception {
        loggedIn();
        OrderStatisticsActivity stats = Robolectric.buildActivity(OrderStatisticsActivity.class).setup().get();
        XTabLayout tabs = stats.findViewById(R.id.xTabLayout);
        assertEquals("今日订单", tabs.getTabAt(0).getText().toString());
        assertEquals("月订单", tabs.getTabAt(1).getText().toString());
        TabLayoutAdapter pages = (TabLayoutAdapter) ((ViewPager) stats.findViewById(R.id.view_pager)).getAdapter();
        Fragment day = pages.getItem(0), month = pages.getItem(1);
        // seed: done 101 yesterday and 102 today, cancelled 103 today
        String monthDone = LocalDate.now().getDayOfMonth() == 1 ? "1" : "2";
        // A page's view exists only after the ViewPager creates it, so the wait first checks for
        // non-null views before reading the counts.
        await("counts", () -> day.getView() != null && month.getView() != null
                && "1".equals(((TextView) day.getView().findViewById(R.id.tv_order)).getText().toString())
                && monthDone.equals(((TextView) month.getView().findViewById(R.id.tv_order)).getText().toString()));
        // Cancelled order 103 is today's, so it counts once on both the day and the month page.
        assertEquals("1", ((TextView) day.getView().findViewById(R.id.tv_canle_order)).getText().toString());
        assertEquals("1", ((TextView) month.getView().findViewById(R.id.tv_canle_order)).getText().toString());
        tabs.getTabAt(1).select();
        // Selecting the second tab moves the pager to page 1, which shows that the tabs and pager
        // are linked.
        assertEquals(1, ((ViewPager) stats.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void accountsListAddsOneRefusingEmptyFieldsThenEditsAndDeletes() throws Exception {
        loggedIn();
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        View s = screen(list);
        await("accounts", () -> shows(s, "中国工商银行"));

        list.findViewById(R.id.add_manger).performClick();
        AddWithdrawTypeActivity add = Robolectric.buildActivity(AddWithdrawTypeActivity.class, started(AddWithdrawTypeActivity.class)).setup().get();
        // Empty fields are refused one at a time, in the order name, card number, bank, each with
        // its own toast.
        add.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入姓名", latestToast());
        ((EditText) add.findViewById(R.id.edit_name)).setText("李骑手");
        add.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入银行卡号", latestToast());
        ((EditText) add.findViewById(R.id.edit_number)).setText("6222000011112222");
        add.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入开户银行", latestToast());
        // Choosing rb_ali hides edit_bank, so the form is then accepted without a bank; the number
        // is changed to a phone number.
        add.findViewById(R.id.rb_ali).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.edit_bank).getVisibility());
        ((EditText) add.findViewById(R.id.edit_number)).setText("13800138000");
        add.findViewById(R.id.tv_confirm).performClick();
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // The added account is on the server with type "ali" and the name and number entered.
        assertTrue(holds(data("rider/balance/can_for_withdrawal_card"), "type", "ali", "name", "李骑手", "number", "13800138000"));

        row(s, "中国工商银行").performClick();
        // Tapping a row opens BaseFragmentActivity with type "card", which shows the edit form
        // filled from that account.
        Intent open = started(BaseFragmentActivity.class);
        assertEquals("card", open.getStringExtra("type"));
        BaseFragmentActivity edit = Robolectric.buildActivity(BaseFragmentActivity.class, open).setup().get();
        // The card number shown belongs to account 1, the seeded bank account.
        assertEquals("6222020200112233445", text(edit, R.id.edit_number));
        ((EditText) edit.findViewById(R.id.edit_name)).setText("王五");
        edit.findViewById(R.id.tv_confirm).performClick();
        waitForToast("修改成功");
        // The edit keeps the account's id, type and bank and changes only the name.
        assertTrue(holds(data("rider/balance/can_for_withdrawal_card"), "id", "1", "type", "bank", "name", "王五", "bank", "中国工商银行"));

        // A second screen built from the same Intent opens the same account again, this time for
        // deleting it.
        BaseFragmentActivity delete = Robolectric.buildActivity(BaseFragmentActivity.class, open).setup().get();
        delete.findViewById(R.id.tv_delete).performClick();
        waitForToast("删除成功");
        assertTrue(delete.isFinishing());
        // No account with id 1 remains on the server.
        assertFalse(holds(data("rider/balance/can_for_withdrawal_card"), "id", "1"));
    }

    // ---- job 15 ----

    @Test
    public void messagesListCategoriesOpenOneByDateAndMarkAllRead() throws Exception {
        loggedIn();
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        View s = screen(messages);
        await("categories", () -> shows(s, "系统消息") && shows(s, "订单消息"));
        // Each category row shows its unread count of 1, and the system row also shows its latest
        // message.
        assertTrue(shows(row(s, "系统消息"), "1") && shows(row(s, "系统消息"), "今日有雨，请注意骑行安全。"));
        assertTrue(shows(row(s, "订单消息"), "1"));

        row(s, "系统消息").performClick();
        Intent open = started(MessageListSecondActivity.class);
        // Builds the category screen from the Intent the list started, so the category it shows is
        // the one tapped.
        MessageListSecondActivity category = Robolectric.buildActivity(MessageListSecondActivity.class, open).setup().get();
        View c = screen(category);
        assertEquals("系统消息", text(category, R.id.text_title));
        await("messages by date", () -> shows(c, TODAY) && shows(c, YESTERDAY));
        // Messages are grouped by day: today's group holds only today's message, and the older one
        // sits under yesterday.
        assertTrue(shows(row(c, TODAY), "今日有雨，请注意骑行安全。") && !shows(row(c, TODAY), "欢迎成为平台骑手，请遵守配送规范。"));
        assertTrue(shows(row(c, YESTERDAY), "欢迎成为平台骑手，请遵守配送规范。"));
        // Order messages do not appear in the system category.
        assertFalse(shows(c, "订单101已送达，收入6.50元。"));

        // The clear button on the list screen marks everything read: the badges disappear and
        // every category on the server reports 0 unread.
        messages.findViewById(R.id.tv_clear).performClick();
        await("badges gone", () -> !shows(row(s, "系统消息"), "1") && !shows(row(s, "订单消息"), "1"));
        for (JsonElement cate : data("rider/notice/cates").getAsJsonArray()) {
            assertEquals(0, cate.getAsJsonObject().get("no_read_num").getAsInt());
        }
    }

}
