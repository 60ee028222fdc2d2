/*
 * Drives MainActivity and its order pages under Robolectric against the local server: going
 * online, pushed orders, positions and pings, pick-up and delivery with photos, pickup codes and
 * routes. start logs in, grants location, registers each voice URL with ShadowMediaPlayer as a 100
 * ms sound and records every player created, so sounds(type) lists one voice's players in creation
 * order. runFor and plays move device time in 20 ms steps, while waitFor and settle poll for
 * replies from other threads. Server state is read back through order, inLine and pingedAt, and
 * camera requests are answered with JPEG files made on the spot.
 */
package com.example.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.myapplication.activity.DrivingRouteActivity;
import com.example.myapplication.activity.LoginActivity;
import com.example.myapplication.fragment.CompleteFragment;
import com.example.myapplication.fragment.DeliveredFragment;
import com.example.myapplication.fragment.PickUpFragment;
import com.example.myapplication.utils.SharedPreferencesUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 13: the main screen, going online, order pushes, location, pick up, deliver, codes, navigation. */
public class OrderJobsTest extends AppTestBase {
    /**
     * Voice names: voice(type) turns each one into the server URL the app plays, and sounds(type)
     * matches players by that URL.
     */
    private static final String PUSH = "rider_push_order_to_rider_msg";
    private static final String RECEIVED = "rider_received_order_to_rider_msg";
    private static final String FINISH = "rider_finish_order_to_rider_msg";
    private static final String BREAST = "rider_breast_the_yarn_order_to_rider_msg";
    /**
     * The text of the dialog that offers a pushed order; dialog(PROMPT) finds it.
     */
    private static final String PROMPT = "您有新的订单，是否接单？";
    /** Every sound the app makes, in the order made. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Kept so that a test can pause, stop and destroy the activity that start built.
     */
    private ActivityController<MainActivity> screen;

    @Test
    public void mainScreenShowsTheServersTabsWithTheirListsAndTheDrawer() throws Exception {
        MainActivity main = start();
        // With the default categories the three tabs appear in this order.
        String[] titles = {"待取货", "配送中", "已完成"};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(shows(main.tabLayout.getTabAt(i).getCustomView(), titles[i]));
        }
        PickUpFragment pickUp = page(main, PickUpFragment.class);
        waitFor("order 105 to pick up", () -> row(pickUp, 105) != null);
        waitFor("order 104 delivering", () -> row(main.deliveredFragment, 104) != null);

        // Taking 105 on the server empties the pick-up list, so after a pull the empty view shows
        // and the list is hidden.
        api("rider/order/take", new FormBody.Builder().add("id", "105").add("img", "x").build());
        pull(pickUp);
        waitFor("empty view", () -> pickUp.requireView().findViewById(R.id.linear_null_context).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pickUp.requireView().findViewById(R.id.recy_list).getVisibility());
        // A new waiting order, accepted on the server, shows up after a tap on refer_list in the
        // empty view.
        int id = server.addWaitingOrder("{}");
        api("rider/home/jie", new FormBody.Builder().add("id", "" + id).build());
        pickUp.requireView().findViewById(R.id.refer_list).performClick();
        waitFor("the accepted order after a tap", () -> row(pickUp, id) != null);

        openDrawer(main);
        // The drawer shows the rider's name, a count of 1 and the balance 128.50 from the server.
        assertEquals("李骑手", main.textName.getText().toString());
        assertEquals("1", main.tv_dan.getText().toString());
        assertEquals("128.50", main.tv_money.getText().toString());

        main.tabLayout.getTabAt(2).select();
        waitFor("completed orders", () -> page(main, CompleteFragment.class) != null
                && row(page(main, CompleteFragment.class), 102) != null);
        // The completed page lists exactly two orders.
        assertEquals(2, ((RecyclerView) page(main, CompleteFragment.class).requireView().findViewById(R.id.recy_list))
                .getAdapter().getItemCount());
    }

    @Test
    public void onlineSwitchOpensAndClosesThePushSocket() throws Exception {
        MainActivity main = start();
        openDrawer(main);
        // A location given while online is pinged to the server.
        fix(23.11, 113.21);
        waitFor("ping while online", () -> pingedAt(23.11, 113.21));

        // Toggling the switch goes offline, which the server records as in_line 0.
        main.sbReadFire.toggle();
        runFor(500);
        waitFor("offline on the server", () -> inLine() == 0);
        // While offline, a new waiting order gives no push sound and a later location is not
        // pinged. runFor(5000) lets the 5 s request interval pass, so the second location would be
        // delivered if the request were still active.
        int pushed = sounds(PUSH).size();
        server.addWaitingOrder("{}");
        runFor(5000);
        fix(23.12, 113.22);
        settle();
        assertEquals(pushed, sounds(PUSH).size());
        assertTrue(pingedAt(23.11, 113.21));

        main.sbReadFire.toggle();
        runFor(500);
        // Going online again pushes all three waiting orders, 106, 107 and the one just added, and
        // in_line returns to 1.
        waitFor("the three waiting orders pushed again", () -> sounds(PUSH).size() == pushed + 3);
        assertEquals(1, inLine());
    }

    @Test
    public void refusedOnlineChangeLogsTheRiderOut() throws Exception {
        MainActivity main = start();
        openDrawer(main);
        // Stores a token the server does not know, so the online change is refused.
        SharedPreferencesUtils.getInstance().saveData("access_token", "a-session-the-server-dropped");
        main.sbReadFire.toggle();
        runFor(500);
        waitForToast("登录已失效，请重新登录");
        // The default "x" shows that the token was set to an empty string rather than left unset.
        assertEquals("", SharedPreferencesUtils.getInstance().getData("access_token", "x"));
        Intent login = started(LoginActivity.class.getName());
        // The login screen is started with exactly CLEAR_TASK and NEW_TASK, so the old screens are
        // dropped.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
    }

    @Test
    public void pushedOrderIsPromptedAndConfirmingAcceptsItAndOffersTheWayToTheShop() throws Exception {
        MainActivity main = start();
        // The position is given before the push so that accepting records 23.13 as rider_jie_lat.
        fix(23.13, 113.27);
        int before = sounds(PUSH).size();
        int id = server.addWaitingOrder("{\"shop_id\":2}");
        // Waits for exactly one new push sound that has played; settle then gives a second one
        // time to appear before the count is checked again.
        waitFor("push sound", () -> sounds(PUSH).size() == before + 1 && played(sounds(PUSH).get(before)));
        settle();
        assertEquals(before + 1, sounds(PUSH).size());
        dialog(PROMPT).findViewById(R.id.tv_confirm).performClick();

        waitFor("accepted on the server", () -> order(4, id) != null);
        assertEquals("23.13", order(4, id).get("rider_jie_lat").getAsString());
        // With the default categories page 0 is the pick-up page, and accepting shows it.
        assertEquals(0, main.viewPager.getCurrentItem());
        waitFor("pickup list shows it", () -> row(page(main, PickUpFragment.class), id) != null);
        waitFor("received sound", () -> sounds(RECEIVED).stream().anyMatch(this::played));
        runFor(1000);
        // Each received-sound player reaches END, which means it was released after playing.
        assertTrue("released after its play", sounds(RECEIVED).stream().allMatch(p -> p.getState() == ShadowMediaPlayer.State.END));
        // A second dialog with the shop's name and address offers the way there. Confirming starts
        // DrivingRouteActivity from the last position to the point of the shop with shop_id 2.
        dialog("鲜果茶饮\n广州市天河区体育西路56号").findViewById(R.id.tv_confirm).performClick();
        Intent route = started(DrivingRouteActivity.class.getName());
        LatLng from = route.getParcelableExtra("fromPoint");
        LatLng to = route.getParcelableExtra("toPoint");
        assertEquals(23.13, from.latitude, 1e-9);
        assertEquals(23.1376, to.latitude, 1e-9);
        assertEquals(113.3240, to.longitude, 1e-9);
    }

    @Test
    public void eachPushSoundPlaysCycleCountTimesHalfASecondApartAndOnlyTheNewestPromptStays() throws Exception {
        start();
        // Runs five seconds of device time before the two new orders are added, so only their
        // plays fall in the watched window.
        runFor(5000);
        int before = sounds(PUSH).size();
        server.addWaitingOrder("{}");
        server.addWaitingOrder("{}");
        waitFor("two pushes", () -> sounds(PUSH).size() == before + 2);
        List<ShadowMediaPlayer> two = sounds(PUSH).subList(before, before + 2);
        // For each of the two players: cycle_count 3 gives 3 starts, each 600 ms after the one
        // before (100 ms of sound plus a 500 ms pause) within 25 ms. The last start comes 1200 ms
        // after the first, well inside the 3000 ms watched.
        for (List<Long> starts : plays(3000, two)) {
            assertEquals("plays (cycle_count 3)", 3, starts.size());
            for (int i = 1; i < starts.size(); i++) {
                assertEquals("100 ms sound + 500 ms pause", 600, starts.get(i) - starts.get(i - 1), 25);
            }
        }
        for (ShadowMediaPlayer p : two) assertEquals("released after its last play", ShadowMediaPlayer.State.END, p.getState());
        // Two orders were pushed, but only one prompt dialog is still showing.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && shows(d.getWindow().getDecorView(), PROMPT)).count());
    }

    @Test
    public void fixesUpdateThePositionAndPingAndTheArrivalSoundPlaysOnceNearTheShop() throws Exception {
        MainActivity main = start();
        waitFor("order 104 delivering", () -> row(main.deliveredFragment, 104) != null);
        // The cached voice URL must be present before the arrival sound can play.
        waitFor("voices cached", () -> ZgwApplication.rider_breast != null);
        fix(23.10, 113.20);
        // fix idles the looper, so ZgwApplication's position is already updated when it returns.
        assertEquals(23.10, ZgwApplication.mLatitude, 1e-9);
        assertEquals(113.20, ZgwApplication.mLongitude, 1e-9);
        waitFor("ping", () -> pingedAt(23.10, 113.20));
        assertTrue(sounds(BREAST).isEmpty());

        runFor(5000); // MainActivity asks for a fix every 5 s
        // A position at order 104's shop plays the arrival sound once. The next position, 0.0001
        // degrees away and still near, is pinged but plays nothing new.
        fix(23.1376, 113.3240);
        waitFor("ping at order 104's shop", () -> pingedAt(23.1376, 113.3240));
        assertEquals(1, sounds(BREAST).size());
        assertTrue(played(sounds(BREAST).get(0)));
        runFor(5000);
        fix(23.1377, 113.3241);
        waitFor("ping", () -> pingedAt(23.1377, 113.3241));
        assertEquals(1, sounds(BREAST).size());
    }

    @Test
    public void pickUpWithAPhotoMovesTheOrderToDelivering() throws Exception {
        MainActivity main = start();
        PickUpFragment pickUp = page(main, PickUpFragment.class);
        waitFor("order 105", () -> row(pickUp, 105) != null);
        row(pickUp, 105).findViewById(R.id.tv_confirm).performClick();
        Dialog photo = dialog("上传取货照片");
        // Request code 200 is the pick-up photo camera; one photo is returned.
        File taken = shoot(main, () -> photo.findViewById(R.id.iv).performClick(), 200, 1).get(0);
        waitFor("upload", () -> !pickUp.getUrl().isEmpty());
        // The uploaded file on the server has exactly the bytes of the photo taken.
        assertArrayEquals(Files.readAllBytes(taken.toPath()), download(pickUp.getUrl()));

        photo.findViewById(R.id.tv_login).performClick();
        waitFor("taken on the server", () -> order(5, 105) != null);
        // Picking up moves 105 to state 5 with the uploaded URL as take_img and switches the pager
        // to page 1.
        assertEquals(pickUp.getUrl(), order(5, 105).get("take_img").getAsString());
        waitForToast("取货成功");
        assertEquals(1, main.viewPager.getCurrentItem());

        // the next order's dialog starts without the photo sent for 105
        waitFor("105 gone from the list", () -> row(pickUp, 105) == null);
        // The next order's dialog has no photo, so it is refused with the upload toast and the
        // order stays in state 4.
        int id = server.addWaitingOrder("{}");
        api("rider/home/jie", new FormBody.Builder().add("id", "" + id).build());
        pickUp.requireView().findViewById(R.id.refer_list).performClick();
        waitFor("order " + id, () -> row(pickUp, id) != null);
        row(pickUp, id).findViewById(R.id.tv_confirm).performClick();
        dialog("上传取货照片").findViewById(R.id.tv_login).performClick();
        waitForToast("请上传图片");
        settle();
        assertNotNull(order(4, id));
    }

    @Test
    public void pickUpWithoutAPhotoIsRefused() throws Exception {
        MainActivity main = start();
        PickUpFragment pickUp = page(main, PickUpFragment.class);
        waitFor("order 105", () -> row(pickUp, 105) != null);
        row(pickUp, 105).findViewById(R.id.tv_confirm).performClick();
        dialog("上传取货照片").findViewById(R.id.tv_login).performClick();
        waitForToast("请上传图片");
        settle();
        assertNotNull(order(4, 105));
    }

    @Test
    public void deliverWithPhotosCompletesTheOrderCreditsTheRiderAndPlaysTheFinishSound() throws Exception {
        MainActivity main = start();
        waitFor("voices cached", () -> ZgwApplication.rider_finish_order != null);
        Dialog dialog = deliverDialog(main);
        GridView grid = dialog.findViewById(R.id.my_grid);
        // Request code 300 is the delivery photo camera. Two photos fill two cells, and the third
        // cell is the add tile.
        List<File> taken = shoot(main, () -> grid.performItemClick(grid.getChildAt(0), 0, 0), 300, 2);
        waitFor("two photos and the add tile", () -> photoCells(grid) == 2 && grid.getChildCount() == 3);
        // Deleting the first cell leaves one photo.
        grid.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        waitFor("one photo left", () -> photoCells(grid) == 1);

        dialog.findViewById(R.id.tv_login).performClick();
        waitFor("completed on the server", () -> order(6, 104) != null);
        JsonArray imgs = order(6, 104).getAsJsonArray("ok_imgs");
        assertEquals(1, imgs.size());
        byte[] kept = download(imgs.get(0).getAsString());
        // Only the kept photo is sent. Which one is left depends on the grid's order, so either
        // file's bytes are accepted.
        assertTrue(Arrays.equals(kept, Files.readAllBytes(taken.get(0).toPath()))
                || Arrays.equals(kept, Files.readAllBytes(taken.get(1).toPath())));
        // Delivering 104 credits 7.50 to the balance: 128.50 + 7.50 = 136.00.
        assertEquals("136.00", data("rider/auth/info").getAsJsonObject().get("money").getAsString());
        waitFor("finish sound", () -> sounds(FINISH).stream().anyMatch(this::played));
        waitForToast("订单已送达");

        // the next order's dialog starts without the photos sent for 104
        waitFor("104 gone from the list", () -> row(main.deliveredFragment, 104) == null);
        // Taking 105 on the server moves it to the delivering list, where the pull shows it.
        api("rider/order/take", new FormBody.Builder().add("id", "105").add("img", "x").build());
        pull(main.deliveredFragment);
        waitFor("order 105", () -> row(main.deliveredFragment, 105) != null);
        row(main.deliveredFragment, 105).findViewById(R.id.tv_confirm).performClick();
        GridView next = dialog("上传送达照片（最多3张）").findViewById(R.id.my_grid);
        // The new delivery dialog starts with no photo cells.
        assertEquals(0, photoCells(next));
    }

    @Test
    public void deliverRefusesNoPhotoAndOffersTheAddTileOnlyBelowThreePhotos() throws Exception {
        MainActivity main = start();
        Dialog dialog = deliverDialog(main);
        dialog.findViewById(R.id.tv_login).performClick();
        waitForToast("请上传图片");
        GridView grid = dialog.findViewById(R.id.my_grid);
        // Before any photo, the grid holds only the add tile.
        assertEquals(1, grid.getChildCount());
        shoot(main, () -> grid.performItemClick(grid.getChildAt(0), 0, 0), 300, 3);
        // With three photos there is no add tile, so three cells means three photos.
        waitFor("three photos, no add tile", () -> photoCells(grid) == 3 && grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        waitFor("two photos and the add tile", () -> photoCells(grid) == 2 && grid.getChildCount() == 3);
        // Deleting one brings the add tile back as the third cell, and the add tile has no visible
        // delete icon.
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.ivDelete).getVisibility());
        // No delivery was sent, so 104 is still in state 5.
        assertNotNull(order(5, 104));
    }

    @Test
    public void leavingTheMainScreenDropsTheListAnswersStillComingAndStopsTheFixes() throws Exception {
        MainActivity main = start();
        screen.pause().stop();
        // The list loads are started after the screen stopped, so their answers arrive while it is
        // in the background.
        page(main, PickUpFragment.class).getOrderList();
        main.deliveredFragment.getOrderList();
        Thread.sleep(1000); // the answers arrive and wait for the main thread
        int toasts = ShadowToast.shownToastCount();
        screen.destroy();
        settle();
        // After destroy, the answers that were waiting change nothing: no toast is shown for them.
        assertEquals("no failure told for the dropped answers", toasts, ShadowToast.shownToastCount());
        fix(23.10, 113.20);
        // Locations after destroy no longer update the position, which stays at the 0 that setup
        // left.
        assertEquals(0, ZgwApplication.mLatitude, 0);
    }

    @Test
    public void pagesFollowTheServersCategoriesAndAnAcceptShowsThePickUpPage() throws Exception {
        // The server sends a fourth category, key 7, in a different order. Only three pages
        // appear, in the server's order without key 7, so pick-up is page 1.
        server.setCates("[{\"key\":\"7\",\"value\":\"其他\"},{\"key\":\"5\",\"value\":\"配送中\"},"
                + "{\"key\":\"4\",\"value\":\"待取货\"},{\"key\":\"6\",\"value\":\"已完成\"}]");
        MainActivity main = start();
        String[] titles = {"配送中", "待取货", "已完成"};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(shows(main.tabLayout.getTabAt(i).getCustomView(), titles[i]));
        }
        int before = sounds(PUSH).size();
        int id = server.addWaitingOrder("{}");
        waitFor("push", () -> sounds(PUSH).size() == before + 1);
        dialog(PROMPT).findViewById(R.id.tv_confirm).performClick();
        waitFor("accepted on the server", () -> order(4, id) != null);
        // Accepting switches to the pick-up page, here index 1.
        waitFor("pick-up page shows it", () -> main.viewPager.getCurrentItem() == 1
                && row(page(main, PickUpFragment.class), id) != null);
    }

    @Test
    public void pickupCodeShowsAsAQrCodeAndTheCardDialsShopAndCustomer() throws Exception {
        MainActivity main = start();
        PickUpFragment pickUp = page(main, PickUpFragment.class);
        waitFor("order 105", () -> row(pickUp, 105) != null);
        View card = row(pickUp, 105);
        card.findViewById(R.id.get_code).performClick();
        Dialog qr = dialog("取货码：7345");
        assertTrue(shows(qr.getWindow().getDecorView(), "订单号：105"));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The QR code image decodes to the pickup code 7345 shown in the dialog.
        assertEquals("7345", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText());

        card.findViewById(R.id.shop_call).performClick();
        // The shop and customer buttons start dial intents with their numbers as tel: URIs.
        assertEquals("tel:020-83330001", started(Intent.ACTION_DIAL).getDataString());
        card.findViewById(R.id.user_class).performClick();
        assertEquals("tel:13900000005", started(Intent.ACTION_DIAL).getDataString());
    }

    @Test
    public void navigationShowsTheRouteOnTheMapAndPingsFixes() throws Exception {
        MainActivity main = start();
        fix(23.1255, 113.2608);
        PickUpFragment pickUp = page(main, PickUpFragment.class);
        waitFor("order 105", () -> row(pickUp, 105) != null);
        row(pickUp, 105).findViewById(R.id.navigation).performClick();
        DrivingRouteActivity route = Robolectric.buildActivity(DrivingRouteActivity.class,
                started(DrivingRouteActivity.class.getName())).setup().get();

        TextView time = route.findViewById(R.id.tv_time);
        waitFor("route", () -> time.getText().length() > 0);
        assertEquals(View.VISIBLE, route.findViewById(R.id.ll_noral).getVisibility());
        assertTrue(time.getText().toString().matches("\\d+分钟"));
        float[] metres = new float[1];
        Location.distanceBetween(23.1255, 113.2608, 23.1255, 113.2708, metres);
        // The expected text is the straight-line distance in metres from the position to the shop,
        // divided by 1000 as a float and followed by the unit, exactly as Float.toString prints
        // it.
        assertEquals(metres[0] / 1000 + "公里", ((TextView) route.findViewById(R.id.tv_distance)).getText().toString());
        TencentMap map = ((MapView) route.findViewById(R.id.map_view)).getMap();
        // One polyline runs from the position's longitude to the shop's, with a shop marker at its
        // end.
        assertEquals(1, map.getPolylines().size());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(113.2608, line.get(0).longitude, 1e-9);
        assertEquals(113.2708, line.get(line.size() - 1).longitude, 1e-9);
        MarkerOptions shop = map.getMarkers().get(0);
        assertEquals(113.2708, shop.getPosition().longitude, 1e-9);
        assertEquals("广州市越秀区北京路188号", shop.getTitle());
        assertTrue(map.isMyLocationEnabled());

        // A new position moves the map's own location dot and is pinged to the server.
        fix(23.1260, 113.2650);
        assertEquals(113.2650, map.getMyLocation().getLongitude(), 1e-9);
        waitFor("ping", () -> pingedAt(23.1260, 113.2650));

        // A delivering order's route ends at its customer (order 104's point, latitude first).
        DeliveredFragment delivering = page(main, DeliveredFragment.class);
        waitFor("order 104", () -> row(delivering, 104) != null);
        row(delivering, 104).findViewById(R.id.navigation).performClick();
        LatLng customer = started(DrivingRouteActivity.class.getName()).getParcelableExtra("toPoint");
        // A delivering order's route ends at the customer's point, not the shop.
        assertEquals(23.1195, customer.latitude, 1e-9);
        assertEquals(113.3245, customer.longitude, 1e-9);
    }

    // ---- helpers ----

    /** MainActivity for a logged-in rider with location allowed, once the waiting orders were pushed on going online. */
    private MainActivity start() throws Exception {
        loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        for (String type : new String[]{PUSH, RECEIVED, FINISH, BREAST}) {
            // Registers every voice as a 100 ms sound with no preparation delay, so the players
            // can start; unregistered URLs would fail to prepare.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice(type)), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // Records each player as it is created, so players keeps creation order across all voices.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        waitFor("tabs", () -> main.tabLayout.getTabCount() == 3);
        // 106 and 107 are the waiting orders pushed when the rider goes online.
        waitFor("orders 106 and 107 pushed", () -> sounds(PUSH).size() >= 2);
        // The switch may show "online" with its animation, whose end goes online once more and
        // reconnects (pushing 106 and 107 again): let that pass first.
        runFor(1000);
        settle();
        return main;
    }

    private String voice(String type) {
        // Built from the running server's port, so the URL changes with each test's server.
        return "http://127.0.0.1:" + server.port + "/voice/" + type + ".wav";
    }

    private List<ShadowMediaPlayer> sounds(String type) {
        List<ShadowMediaPlayer> out = new ArrayList<>();
        for (ShadowMediaPlayer p : players) {
            // DataSource equality on the URL decides which voice a player belongs to.
            if (DataSource.toDataSource(voice(type)).equals(p.getDataSource())) out.add(p);
        }
        return out;
    }

    /** Playing, done, or released after its plays. */
    private boolean played(ShadowMediaPlayer p) {
        // END counts too, since the app releases players after their plays.
        return p.getState() == ShadowMediaPlayer.State.STARTED || p.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED
                || p.getState() == ShadowMediaPlayer.State.END;
    }

    /** Runs ms of device time, 20 ms a step, letting replies from other threads in. */
    private static void runFor(long ms) {
        // An empty watched list makes plays only move time.
        plays(ms, new ArrayList<>());
    }

    /** Runs ms of device time and returns, for each player, the times it started playing. */
    private static List<List<Long>> plays(long ms, List<ShadowMediaPlayer> watched) {
        List<List<Long>> starts = new ArrayList<>();
        boolean[] playing = new boolean[watched.size()];
        for (int i = 0; i < watched.size(); i++) starts.add(new ArrayList<>());
        // 20 ms steps; 500 ms is 25 steps. A start is recorded at the uptime of the first sample
        // that sees STARTED after one that did not, so starts are accurate to one step, which the
        // 25 ms tolerance allows.
        for (long t = 0; t < ms; t += 20) {
            for (int i = 0; i < watched.size(); i++) {
                boolean now = watched.get(i).getState() == ShadowMediaPlayer.State.STARTED;
                if (now && !playing[i]) starts.get(i).add(SystemClock.uptimeMillis());
                playing[i] = now;
            }
            // idleFor moves the device clock and runs what falls due; the 2 ms wall-clock sleep
            // lets other threads post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return starts;
    }

    /** Opens the drawer and waits for its switch to show "online" and for what its animation's end sets off. */
    private void openDrawer(MainActivity main) {
        main.iconMine.performClick();
        long end = System.currentTimeMillis() + 10_000;
        // The switch turns on only after a reply, so time is run in 100 ms steps for at most 10 s
        // of wall-clock time.
        while (!main.sbReadFire.isChecked()) {
            assertTrue("switch on", System.currentTimeMillis() < end);
            runFor(100);
        }
        // A second of device time plus settle lets the switch animation's end and what it sets off
        // complete.
        runFor(1000);
        settle();
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type, or null before the pager has added it.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The shown card of the order in a list page, or null. */
    private static View row(Fragment page, int orderId) {
        RecyclerView list = page.requireView().findViewById(R.id.recy_list);
        // A hidden list counts as having no cards, and only laid-out children are searched, so a
        // card scrolled off screen is not found.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i).findViewById(R.id.tv_order), "" + orderId)) return list.getChildAt(i);
        }
        return null;
    }

    /** A finished pull-to-refresh gesture, which calls the layout's listener. */
    private static void pull(Fragment page) throws Exception {
        // Calls the private refresh listener directly instead of making a gesture; the spinner is
        // not moved.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.requireView().findViewById(R.id.seifer))).onRefresh();
    }

    /** The newest showing dialog with the text, once there is one. */
    private static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        waitFor("dialog " + text, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Searches from the newest dialog back, so the latest one with the text wins.
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing() && shows(shown.get(i).getWindow().getDecorView(), text)) {
                    found[0] = shown.get(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private Dialog deliverDialog(MainActivity main) {
        // Tab 1 is the delivering page with the default categories.
        main.tabLayout.getTabAt(1).select();
        waitFor("order 104", () -> row(main.deliveredFragment, 104) != null);
        row(main.deliveredFragment, 104).findViewById(R.id.tv_confirm).performClick();
        return dialog("上传送达照片（最多3张）");
    }

    private static int photoCells(GridView grid) {
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A photo cell is one whose delete icon is visible; the add tile keeps it hidden.
            if (grid.getChildAt(i).findViewById(R.id.ivDelete).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /**
     * Opens the camera with the tap and answers the request as PictureSelector's camera does: JPEG
     * files in a LocalMedia list, to MainActivity's onActivityResult.
     */
    private static List<File> shoot(MainActivity main, Runnable tap, int request, int photos) throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0); // its double-tap guard runs on the wall clock, across tests
        tap.run();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        while (camera.requestCode != request) camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PictureSelectorCameraEmptyActivity.class.getName(), camera.intent.getComponent().getClassName());
        List<File> files = new ArrayList<>();
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            File file = File.createTempFile("photo", ".jpg", main.getCacheDir());
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Each photo gets a different red value (0, 60, 120), so the files' bytes differ and a
            // kept photo can be told apart.
            bitmap.eraseColor(Color.rgb(60 * i, 120, 200));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            LocalMedia m = new LocalMedia();
            m.setPath(file.getPath());
            media.add(m);
            files.add(file);
        }
        // Delivers the list the way PictureSelector.putIntentResult packs it, as the result of the
        // camera request.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        return files;
    }

    /** The next started activity with that class name or action. */
    private static Intent started(String name) {
        Intent next = nextStarted();
        // Matches either the action, for ACTION_DIAL, or the component's class name; the assert
        // fails once the queue runs out.
        while (next != null && !name.equals(next.getAction())
                && (next.getComponent() == null || !name.equals(next.getComponent().getClassName()))) {
            next = nextStarted();
        }
        assertNotNull("started " + name, next);
        return next;
    }

    /** The server's order of the rider in that state, or null. */
    private JsonObject order(int state, int id) {
        // The server's list is filtered by the type query, so the state is passed as type.
        for (JsonElement e : data("rider/order/lists?type=" + state).getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private int inLine() {
        // 1 while online and 0 while offline, as the online tests expect.
        return data("rider/auth/info").getAsJsonObject().get("in_line").getAsInt();
    }

    private JsonElement data(String path) {
        try {
            return api(path, null).get("data");
        } catch (Exception e) {
            // Wraps checked exceptions so the method can be called inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    private boolean pingedAt(double lat, double lng) {
        double[] at = server.position(PHONE);
        // True only when the server's last ping for the rider is within 1e-9 degrees of both
        // coordinates; null means no ping yet.
        return at != null && Math.abs(at[0] - lat) < 1e-9 && Math.abs(at[1] - lng) < 1e-9;
    }

    private static byte[] download(String url) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Reads the whole body, with no check on the status code.
            return response.body().bytes();
        }
    }
}
