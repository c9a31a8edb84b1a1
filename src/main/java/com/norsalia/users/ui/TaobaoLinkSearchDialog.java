/*
 * NoticeDialog preset as a search prompt. The constructor sets the title, the cancel text and a
 * highlighted search button from resources. setSearchValue shows the text and keeps it, and
 * setSearchBtnClickListener makes the confirm button call sureBtn with that text while cancel only
 * dismisses.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.norsalia.users.R;

/**
 * 剪贴板内容的搜索提示框
 */
public class TaobaoLinkSearchDialog extends NoticeDialog {

    private String searchValue;

    public TaobaoLinkSearchDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // A colour of 0 keeps the layout's default colour.
        setTitleStr(R.string.search_goods_str, 0);
        setCancelTxtColor(R.string.cancel_str, 0);
        setSureTxtColor(R.string.search_str, R.color.color_34AEFF);
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
        // The value is stored for the confirm callback and also shown as the dialog content.
        setContentStr(searchValue);
    }

    public void setSearchBtnClickListener(final SearchBtnClickListener listener) {
        setDialogBtnClick(new DialogBtnClickListener() {
            @Override
            public void sureBtn() {
                // searchValue is read at click time, so the latest setSearchValue wins even if it
                // came after the listener was set.
                listener.sureBtn(searchValue);
            }

            @Override
            public void cancelBtn() {
            }
        });
    }

    public interface SearchBtnClickListener {
        void sureBtn(String searchValue);
    }
}
