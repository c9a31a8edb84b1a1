/*
 * Dialog for editing a pickup person's name and phone, built on RemarkDialog's two text fields.
 * The constructor passes the title and current name to the parent, then shows the second field and
 * fills it with the phone. A click trims both fields and either hands them to the listener or asks
 * it for a tip.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * 编辑提货人：姓名和手机号都填了才交回 onReturn，否则 giveTip
 */
public class EditPickDialog extends RemarkDialog {

    private OnReturnMessageListener listener;

    public EditPickDialog(Context context, String name, String tel) {
        super(context, "提货人信息", name);
        firstEt.setHint("提货人姓名");
        secondEt.setVisibility(View.VISIBLE);
        secondEt.setText(tel);
    }

    public void setListener(OnReturnMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String name = firstEt.getText().toString().trim();
        String phone = secondEt.getText().toString().trim();
        // Both values are trimmed first, so whitespace-only input counts as empty. The dialog
        // stays open so the user can finish; the listener must be set before any click.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            listener.giveTip();
            return;
        }
        // The dialog is dismissed before onReturn runs, so the listener acts after it has closed.
        dismiss();
        listener.onReturn(name, phone);
    }

    public interface OnReturnMessageListener {
        void onReturn(String name, String phone);

        /** 没填全 */
        void giveTip();
    }
}
