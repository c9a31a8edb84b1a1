/*
 * Turns any editor action from a text field into one onEnter call per key press.
 */
package com.norsalia.users.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 输入框的键盘确认（搜索/完成/回车）回调
 */
public class EnterActionListener implements TextView.OnEditorActionListener {

    public interface Callback {
        void onEnter();
    }

    private final Callback callback;

    public EnterActionListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter key sends both a down and an up event. Only the down event, or a
        // soft-keyboard action with a null event, calls onEnter. The up event is left unconsumed.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        callback.onEnter();
        return true;
    }
}
