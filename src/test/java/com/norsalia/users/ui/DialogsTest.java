/*
 * Shows two of the app's dialogs on a plain Activity and checks what they display, and that a
 * button press reaches the listener and closes the dialog. Each test idles the main looper after
 * show and after each click, so posted work is done before the assertions run.
 */
package com.norsalia.users.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity and an empty
     * pressed.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder pressed = new StringBuilder();

    private String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void couponDialogShowsPricesAndSureReachesListener() {
        // Argument order matters: the second price, 5, goes to before_price and the first, 8, to
        // after_price, and the description uses both.
        CouponDialog dialog = new CouponDialog(activity, "8", "5", R.style.CommonDialogStyle);
        dialog.setDialogBtnClick(new CouponDialog.DialogBtnClickListener() {
            public void sureBtn() { pressed.append("sure"); }
            public void cancelBtn() { pressed.append("cancel"); }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals("5元", text(dialog, R.id.before_price));
        assertEquals("8元", text(dialog, R.id.after_price));
        assertEquals("兑换店铺红包", text(dialog, R.id.dialog_title_tv));
        assertEquals("将一张5元会员红包券兑换为8元店铺红包券", text(dialog, R.id.tv_desc));

        dialog.findViewById(R.id.sure_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("sure", pressed.toString());
        // One press on sure both calls sureBtn and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customNoticeDialogHidesEmptyPartsAndCancelReachesListener() {
        CustomNoticeDialog dialog = new CustomNoticeDialog(activity, R.style.CommonDialogStyle);
        // An empty title here and an empty sure text below hide those views, which are checked as
        // GONE.
        dialog.setTitle("");
        dialog.setContent("确认删除？");
        dialog.setBtnText("不了", "");
        // The first color goes to the cancel button and is read back from cancel_tv as 0xff000001.
        dialog.setBtnColor(0xff000001, 0xff000002);
        dialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
            public void sureBtn() { pressed.append("sure"); }
            public void cancelBtn() { pressed.append("cancel"); }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title_tv).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.sure_tv).getVisibility());
        assertEquals("确认删除？", text(dialog, R.id.dialog_content_tv));
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel_tv);
        assertEquals("不了", cancel.getText().toString());
        assertEquals(0xff000001, cancel.getCurrentTextColor());
        assertTrue(dialog.isShowing());

        cancel.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", pressed.toString());
        assertFalse(dialog.isShowing());
    }
}
