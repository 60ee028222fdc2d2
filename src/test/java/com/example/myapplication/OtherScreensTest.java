/*
 * Drives the notice list, goods editor and category screens under Robolectric against the backend
 * that api() reaches, and checks both what each screen shows and what the server stores
 * afterwards. Each test logs in first, builds its activity directly, acts on views, then waits for
 * asynchronous loads and toasts before asserting. data() reads server state back for the final
 * checks. The picker helpers build fake PictureSelector results from temporary files, so uploads
 * run without a real gallery.
 */
package com.example.myapplication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.myapplication.activity.ClassifyMangeActivity;
import com.example.myapplication.activity.EditClassifyActivity;
import com.example.myapplication.activity.NoticyListActivity;
import com.example.myapplication.bean.CssinfoBean;
import com.example.myapplication.bean.GoodsinfoBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.example.myapplication.AccountJobsTest.await;
import static com.example.myapplication.AccountJobsTest.holds;
import static com.example.myapplication.AccountJobsTest.row;
import static com.example.myapplication.AccountJobsTest.screen;
import static com.example.myapplication.AccountJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 21 (notices) and 22 (goods editor): screens of another version, started directly. */
public class OtherScreensTest extends AppTestBase {

    /**
     * Calls api with a null second argument, where the form-posting call below passes a FormBody,
     * and keeps only the response's data member; list paths yield an array.
     */
    private JsonElement data(String path) throws Exception {
        return api(path, null).get("data");
    }

    /**
     * Reads the visibility of the count view inside a tab's custom view; a missing tab or custom
     * view throws a NullPointerException here rather than failing an assertion.
     */
    private static int badge(TabLayout tabs, int tab) {
        return tabs.getTabAt(tab).getCustomView().findViewById(R.id.text_num).getVisibility();
    }

    /** The picker's answer as PictureSelector hands it back: the picked files. */
    private static Intent picked(File... files) {
        // Each LocalMedia carries only its path, and putIntentResult wraps the list in the Intent
        // shape the screen reads back, keeping the files in argument order.
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            media.add(m);
        }
        return PictureSelector.putIntentResult(media);
    }

    /**
     * The bytes are plain UTF-8 text, not an image; the first goods test later fetches the stored
     * cover and compares it with these exact bytes.
     */
    private static File photo(String content) throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        f.deleteOnExit();
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
    }

    /**
     * Sets the text directly without key events; an empty string is used to trip the screens'
     * required-field checks.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // ---- job 21 ----

    @Test
    public void noticesShowTypesWithBadgesReadOneAndMarkATypeRead() throws Exception {
        loggedIn();
        NoticyListActivity notices = Robolectric.buildActivity(NoticyListActivity.class).setup().get();
        View s = screen(notices);
        TabLayout tabs = notices.findViewById(R.id.tab_layout);
        // Three tabs and the first type's newest notice must both be present before the badge
        // checks, because the types and the first list arrive separately.
        await("types and the first list", () -> tabs.getTabCount() == 3 && shows(s, "您有一笔新订单，请及时处理"));
        assertTrue(shows(tabs.getTabAt(0).getCustomView(), "订单通知") && shows(tabs.getTabAt(2).getCustomView(), "提现通知"));
        // The first two types report unread notices and the third none, so the third badge is
        // hidden.
        assertEquals(View.VISIBLE, badge(tabs, 0));
        assertEquals(View.VISIBLE, badge(tabs, 1));
        assertEquals(View.GONE, badge(tabs, 2));

        View unread = row(s, "您有一笔新订单，请及时处理");
        assertEquals(View.VISIBLE, unread.findViewById(R.id.text_num).getVisibility());
        assertEquals(View.GONE, row(s, "订单101已完成").findViewById(R.id.text_num).getVisibility());
        // The row's marker is checked right after the click, before the toast, so it must be
        // hidden without waiting for the server; the server state is then confirmed for notice 1.
        unread.performClick();
        assertEquals(View.GONE, unread.findViewById(R.id.text_num).getVisibility());
        waitForToast("已读");
        assertTrue(holds(data("shop/notice/lists?notice_id=1"), "id", "1", "is_read", "1"));

        // Selecting the second tab loads that type's list; the right-hand title action then marks
        // the whole type read, which hides its badge and clears is_mark for type 2.
        tabs.getTabAt(1).select();
        await("second type's list", () -> shows(s, "平台配送费调整说明"));
        click(notices, R.id.text_right);
        waitForToast("已全部标记为已读");
        assertEquals(View.GONE, badge(tabs, 1));
        assertTrue(holds(data("shop/notice/cate"), "id", "2", "is_mark", "0"));
    }

    // ---- job 22 ----

    @Test
    public void goodsEditorUploadsCoverAndSlidesPicksACategoryAndSaves() throws Exception {
        loggedIn();
        // The static field is filled from the server's cos_info before the screen starts, ahead of
        // any upload in this test.
        ZgwApplication.cssinfoBean = new Gson().fromJson(data("common/cos_info"), CssinfoBean.class);
        AddImageActivity goods = Robolectric.buildActivity(AddImageActivity.class).setup().get();
        assertEquals(View.GONE, goods.findViewById(R.id.delete_shop).getVisibility());

        // a photo that is gone by the time it is sent: the upload fails
        File gone = photo("gone");
        // Deleting the file before it is handed back makes the upload fail, so the dialog closes
        // and a failure toast appears.
        gone.delete();
        click(goods, R.id.round_add_goods);
        ViewGroup firstSheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) firstSheet.getChildAt(1)).performItemClick(null, 1, 1);
        shadowOf(goods).receiveResult(shadowOf(goods).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(gone));
        // The dialog is captured right after the result is delivered, so the wait watches this
        // dialog and not a later one.
        Dialog failing = ShadowDialog.getLatestDialog();
        waitFor("the failed upload's dialog ends", () -> !failing.isShowing());
        waitForToast("上传失败");
        Thread.sleep(850); // PictureSelector ignores a second open within 800 ms

        File cover = photo("cover photo");
        click(goods, R.id.round_add_goods);
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) sheet.getChildAt(1)).performItemClick(null, 1, 1); // 从相册选择
        IntentForResult pick = shadowOf(goods).getNextStartedActivityForResult();
        // Request codes tell the picks apart: 200 for the cover, 300 for slides and 400 for the
        // category screen.
        assertEquals(200, pick.requestCode);
        shadowOf(goods).receiveResult(pick.intent, Activity.RESULT_OK, picked(cover));
        Dialog uploading = ShadowDialog.getLatestDialog();
        // The progress dialog is already showing when receiveResult returns, before any upload
        // work finishes.
        assertTrue(uploading.isShowing());
        waitFor("cover uploaded", () -> !uploading.isShowing());

        Thread.sleep(850); // PictureSelector ignores a second open within 800 ms
        click(goods, R.id.rl_add);
        pick = shadowOf(goods).getNextStartedActivityForResult();
        assertEquals(300, pick.requestCode);
        shadowOf(goods).receiveResult(pick.intent, Activity.RESULT_OK, picked(photo("slide 1"), photo("slide 2")));
        GridView slides = goods.findViewById(R.id.my_grid);
        // Two picked files become two grid cells.
        await("two slides", () -> slides.getChildCount() == 2);

        type(goods, R.id.edit_name, "鲜虾粥");
        type(goods, R.id.edit_price, "18.00");
        type(goods, R.id.edit_yuanjia, "22.00");
        click(goods, R.id.save_commidty);
        // The missing-category toast is read at once with latestToast, so this check happens
        // before any server call.
        assertEquals("请选择商品分类", latestToast());

        click(goods, R.id.shop_type);
        pick = shadowOf(goods).getNextStartedActivityForResult();
        assertEquals(400, pick.requestCode);
        // The category screen is built from the intent the editor started; clicking a row finishes
        // it, and its result code and intent are fed back through receiveResult as the system
        // would.
        ClassifyMangeActivity classify = Robolectric.buildActivity(ClassifyMangeActivity.class, pick.intent).setup().get();
        await("categories", () -> shows(screen(classify), "饮品"));
        row(screen(classify), "饮品").performClick();
        assertTrue(classify.isFinishing());
        shadowOf(goods).receiveResult(pick.intent, shadowOf(classify).getResultCode(), shadowOf(classify).getResultIntent());
        assertEquals("饮品", text(goods, R.id.shop_type));

        click(goods, R.id.save_commidty);
        waitForToast("添加成功");
        assertTrue(goods.isFinishing());
        JsonObject saved = null;
        // The loop keeps the last match; if none is found, saved stays null and the next assertion
        // throws.
        for (JsonElement g : data("shop/product/lists?name=鲜虾粥").getAsJsonArray()) saved = g.getAsJsonObject();
        assertEquals("18.00", saved.get("price").getAsString());
        assertEquals("22.00", saved.get("line_price").getAsString());
        // The category picked above has id 2 on the server.
        assertEquals(2, saved.get("cate_id").getAsInt());
        assertEquals(2, saved.getAsJsonArray("slides").size());
        // A fresh client fetches the stored cover URL; the try block closes the response after its
        // body is compared with the bytes written by photo().
        try (okhttp3.Response stored = new OkHttpClient().newCall(new Request.Builder().url(saved.get("cover").getAsString()).build()).execute()) {
            assertArrayEquals("cover photo".getBytes(StandardCharsets.UTF_8), stored.body().bytes());
        }
    }

    @Test
    public void goodsEditorRefusesEmptyFieldsThenEditsAndDeletesAnItem() throws Exception {
        loggedIn();
        // The update fixes item 1's fields and its two slides before the screen opens, so the
        // values asserted below are known.
        api("shop/product/update", new FormBody.Builder().add("id", "1").add("name", "皮蛋瘦肉粥").add("price", "12.00")
                .add("line_price", "15.00").add("cate_id", "1").add("cover", "http://127.0.0.1/c.jpg").add("is_up", "1")
                .add("slides", "http://127.0.0.1/s1.jpg,http://127.0.0.1/s2.jpg").build());
        GoodsinfoBean bean = new Gson().fromJson(data("shop/product/lists?name=皮蛋瘦肉粥").getAsJsonArray().get(0), GoodsinfoBean.class);
        // Passing the item under the bean extra opens the editor on an existing item, which shows
        // the delete button that a new item hides.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddImageActivity.class).putExtra("bean", bean);
        AddImageActivity goods = Robolectric.buildActivity(AddImageActivity.class, open).setup().get();
        assertEquals("皮蛋瘦肉粥", text(goods, R.id.edit_name));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.delete_shop).getVisibility());

        // Each save checks one field in order (name, sale price, crossed-out price); each step
        // restores the previous field so only the next check can fail.
        type(goods, R.id.edit_name, "");
        click(goods, R.id.save_commidty);
        assertEquals("请输入商品名称", latestToast());
        type(goods, R.id.edit_name, "皮蛋瘦肉粥");
        type(goods, R.id.edit_price, "");
        click(goods, R.id.save_commidty);
        assertEquals("请输入售价", latestToast());
        type(goods, R.id.edit_price, "13.00");
        type(goods, R.id.edit_yuanjia, "");
        click(goods, R.id.save_commidty);
        assertEquals("请输入划线价格", latestToast());
        type(goods, R.id.edit_yuanjia, "16.00");

        GridView slides = goods.findViewById(R.id.my_grid);
        await("slides", () -> slides.getChildCount() == 2);
        // Removing the first slide leaves only s2, which the server returns afterwards as a
        // one-element JSON array.
        slides.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        await("one slide left", () -> slides.getChildCount() == 1);
        click(goods, R.id.save_commidty);
        waitForToast("修改成功");
        assertTrue(goods.isFinishing());
        assertTrue(holds(data("shop/product/lists"), "_id", "1", "price", "13.00", "line_price", "16.00", "cate_id", "1", "is_up", "1"));
        assertEquals("[\"http://127.0.0.1/s2.jpg\"]", data("shop/product/lists?name=皮蛋瘦肉粥").getAsJsonArray().get(0)
                .getAsJsonObject().get("slides").toString());

        // A second editor built from the same intent still carries item 1, so its delete removes
        // that item from the list.
        AddImageActivity again = Robolectric.buildActivity(AddImageActivity.class, open).setup().get();
        click(again, R.id.delete_shop);
        waitForToast("删除成功");
        assertFalse(holds(data("shop/product/lists"), "_id", "1"));
    }

    @Test
    public void categoryScreenRenamesAndDeletesCategories() throws Exception {
        loggedIn();
        ActivityController<ClassifyMangeActivity> classify = Robolectric.buildActivity(ClassifyMangeActivity.class).setup();
        View s = screen(classify.get());
        await("categories", () -> shows(s, "粥品") && shows(s, "小吃"));

        row(s, "小吃").findViewById(R.id.classify_edit).performClick();
        // The edit button on a row starts EditClassifyActivity; its intent is captured and used to
        // build that screen.
        Intent open = nextStarted();
        assertEquals(EditClassifyActivity.class.getName(), open.getComponent().getClassName());
        EditClassifyActivity edit = Robolectric.buildActivity(EditClassifyActivity.class, open).setup().get();
        assertEquals("小吃", text(edit, R.id.edit_name));
        type(edit, R.id.edit_name, "");
        click(edit, R.id.tv_confirm);
        assertEquals("请输入分类名称", latestToast());
        type(edit, R.id.edit_name, "凉菜");
        click(edit, R.id.tv_confirm);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // Pausing and resuming the list screen is what brings the new name onto it, which the
        // await then confirms.
        classify.pause().resume();
        await("renamed", () -> shows(s, "凉菜") && !shows(s, "小吃"));

        // 粥品 still holds goods item 1: the server refuses
        row(s, "粥品").findViewById(R.id.classify_del).performClick();
        // The refusal arrives as a toast, and the row stays in place.
        waitForToast("该分类下还有商品，不能删除");
        row(s, "凉菜").findViewById(R.id.classify_del).performClick();
        waitForToast("删除成功");
        // Only the category with no goods disappears, both on screen and in the server's list.
        await("deleted", () -> !shows(s, "凉菜") && shows(s, "粥品"));
        assertFalse(holds(data("shop/cate/lists"), "name", "凉菜"));
    }
}
