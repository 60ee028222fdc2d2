package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows the customer service number; the dial button opens the dialer with it.
 */
public class SreviceDialog {

    public static Dialog createDialog(Activity activity, String phone) {
        return ShopNoticyDialog.show(activity, "联系客服", "客服电话：" + phone, "拨打", () ->
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))));
    }
}
