/*
 * Shows an editable order remark in a dialog 80% as wide as the screen. Pressing sure_tv closes it
 * and passes the trimmed text of the first field to the listener given through setListener.
 */
package com.norsalia.users.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.users.R;

/**
 * 订单备注：输入后确定交回 onReturn
 */
public class RemarkDialog extends Dialog implements View.OnClickListener {

    protected final EditText firstEt;
    protected final EditText secondEt;
    private OnReturnMessageListener listener;

    public RemarkDialog(Context context, String remark) {
        this(context, "订单备注", remark);
        // The hint is set after the shared constructor has inflated and bound the field, so
        // firstEt is already non-null here.
        firstEt.setHint("选填，请输入备注");
    }

    protected RemarkDialog(Context context, String title, String first) {
        super(context, R.style.CommonDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_edit_text, null);
        ((TextView) v.findViewById(R.id.dialog_title_tv)).setText(title);
        firstEt = (EditText) v.findViewById(R.id.first_et);
        firstEt.setText(first);
        secondEt = (EditText) v.findViewById(R.id.second_et);
        v.findViewById(R.id.sure_tv).setOnClickListener(this);
        setContentView(v);
        // The width is the display width times 0.8, truncated: 1080 px gives 864. The height
        // follows the content.
        getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnReturnMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes even with no listener, and the text is then dropped. "  note " reaches
        // onReturn as "note".
        dismiss();
        if (listener != null) {
            listener.onReturn(firstEt.getText().toString().trim());
        }
    }

    public interface OnReturnMessageListener {
        void onReturn(String message);
    }
}
