/*
 * Photo source sheet whose two rows are added only when setOnShareClickListener is called.
 */
package com.norsalia.users.ui;

import android.content.Context;

/**
 * 选择头像：拍照 / 从相册选择
 */
public class ChooseHeadDialog extends ActionSheetDialog {

    public ChooseHeadDialog(Context context) {
        super(context);
    }

    public void setOnShareClickListener(final OnShareClickListener listener) {
        OnSheetItemClickListener itemListener = new OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Row 0 is 拍照, and any other index goes to choosePhoto. The listener is
                // dereferenced without a null check, so it must be non-null.
                if (which == 0) {
                    listener.takePhoto();
                } else {
                    listener.choosePhoto();
                }
            }
        };
        addSheetItem("拍照", itemListener);
        addSheetItem("从相册选择", itemListener);
    }

    public interface OnShareClickListener {
        void takePhoto();

        void choosePhoto();
    }
}
