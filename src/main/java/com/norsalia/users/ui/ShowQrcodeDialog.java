/*
 * Dialog showing a code both as text and as a 500 by 500 QR image made by ZXingUtils. Tapping the
 * content closes it, and setQrcode fills both views.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.tools.ZXingUtils;

/**
 * 显示提货码及其二维码，点击关闭
 */
public class ShowQrcodeDialog extends Dialog {

    private final ImageView qrcodeIv;
    private final TextView codeTv;

    public ShowQrcodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        View v = getLayoutInflater().inflate(R.layout.dialog_show_qrcode, null);
        qrcodeIv = (ImageView) v.findViewById(R.id.qrcode_iv);
        codeTv = (TextView) v.findViewById(R.id.code_tv);
        // The listener sits on the root view, so a tap anywhere on the content dismisses the
        // dialog.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(v);
    }

    public void setQrcode(String code) {
        codeTv.setText(code);
        // The bitmap is built on the calling thread each time setQrcode runs.
        qrcodeIv.setImageBitmap(ZXingUtils.createQRImage(code, 500, 500));
    }
}
