/*
 * Shows an order's pickup code in ShopNoticyDialog's shared confirm layout, then turns that layout
 * into a one-button view with a QR image. Its confirm button only closes it, since the action
 * passed in is empty.
 */
package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.myapplication.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The pickup code of an order as a QR image and as text. context is the activity of the list.
 */
public class QrCodeDialog {

    public static Dialog createDialog(Context context, String orderId, String code) {
        Dialog dialog = ShopNoticyDialog.show((Activity) context, "订单号：" + orderId, "取货码：" + code, "关闭", () -> {
        });
        // With cancel hidden, the single remaining button closes the dialog.
        dialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        ImageView image = dialog.findViewById(R.id.iv_qr);
        image.setVisibility(View.VISIBLE);
        try {
            // The code is encoded straight at 400 by 400, so each matrix cell maps to exactly one
            // bitmap pixel.
            int size = 400;
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major fill: cell (x, y) lands at index y * size + x, so (3, 2) goes to 2
                    // * 400 + 3 = 803.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            image.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.RGB_565));
        } catch (WriterException e) {
            Log.i("wtf", e.toString());
        }
        return dialog;
    }
}
