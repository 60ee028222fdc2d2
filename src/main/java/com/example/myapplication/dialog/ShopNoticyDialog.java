package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.utils.DialogUtils;

/**
 * The new-order prompt: confirm closes it and accepts through the listener, cancel closes it.
 */
public class ShopNoticyDialog {

    public static Dialog createDialog(Activity activity, OnClickBasicInterface onClick) {
        return show(activity, "新订单", "您有新的订单，是否接单？", "接单", () -> onClick.OnClickConfirm(""));
    }

    /**
     * Shows dialog_confirm (the dialogs of this package share it) with the given texts. Both
     * buttons close it; confirm then runs onConfirm.
     */
    static Dialog show(Activity activity, String title, String message, String confirm, Runnable onConfirm) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        ((TextView) view.findViewById(R.id.tv_confirm)).setText(confirm);
        Dialog dialog = DialogUtils.showDialogCenter(activity, view, -1);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm.run();
        });
        return dialog;
    }
}
