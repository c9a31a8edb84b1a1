package com.norsalia.users.ui;

import android.content.Context;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.norsalia.users.R;

/**
 * 填写订单备注
 */
public class RemarkDialog extends Dialog {

    private OnReturnMessageListener listener;

    public RemarkDialog(Context context, String remark) {
        super(context, R.style.CommonDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_remark, null);
        setContentView(v);
        final EditText remarkEt = (EditText) v.findViewById(R.id.remark_et);
        remarkEt.setText(remark);
        v.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onReturn(remarkEt.getText().toString().trim());
                }
            }
        });
    }

    public void setListener(OnReturnMessageListener listener) {
        this.listener = listener;
    }

    public interface OnReturnMessageListener {
        void onReturn(String message);
    }
}
