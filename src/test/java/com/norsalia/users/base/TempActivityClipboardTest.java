/*
 * Checks what MainTabAct does with the clipboard when the user comes back to it. Each return is
 * played by setting the primary clip and cycling the controller through pause, stop, restart and
 * resume. copyAndSearch then waits for a showing TaobaoLinkSearchDialog, checks its text, presses
 * sure_tv and hands back the intent of the page that opened. Another test holds the backend's
 * answer back until the screen has finished.
 */
package com.norsalia.users.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.activitys.HomeSearchAct1;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.TbGoodsDetailAct;
import com.norsalia.users.server.BackendServer;
import com.norsalia.users.ui.TaobaoLinkSearchDialog;

import java.time.Duration;
import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 应用启动后回到任一页面：剪贴板里的淘口令打开该商品，其他文字弹出搜索框。 */
@RunWith(RobolectricTestRunner.class)
public class TempActivityClipboardTest {

    private ActivityController<MainTabAct> main;

    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        main = Robolectric.buildActivity(MainTabAct.class).setup();
        Support.settle(); // the app is on screen a while before the user leaves it to copy something
    }

    /** 在别处复制了文字再回到应用，点弹框的“搜索”，返回打开的页面 */
    private Intent copyAndSearch(String text, String shown) throws Exception {
        ((ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, text));
        main.pause().stop().restart().resume();
        Support.await(() -> ShadowDialog.getLatestDialog() instanceof TaobaoLinkSearchDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the copied text exactly, surrounding spaces included, as the " 保温杯 "
        // case relies on.
        assertEquals(shown, ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        Support.click(dialog.findViewById(R.id.sure_tv));
        // peek does not take the intent, so the get on the next line still returns it.
        Support.await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /** 回到应用后查询还没回来就离开了页面：不弹搜索框 */
    @Test
    public void leavingBeforeTheAnswerShowsNoSearch() throws Exception {
        ((ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "保温杯"));
        // The semaphore starts with no permits, so the handler blocks until release() below; it
        // must run off the test thread, or acquire would never return and release would never be
        // reached.
        Semaphore answer = new Semaphore(0);
        BackendServer.get().on("readTbk.queryIsTbkPopup", req -> {
            answer.acquireUninterruptibly();
            return JSON.parseObject("{\"isTbkPopup\":\"1\"}");
        });
        main.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // 查询已发出
        // The screen finishes while the query is still unanswered; the answer that then arrives
        // asks for the popup, yet no search dialog may appear.
        main.get().finish();
        answer.release();
        Support.settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof TaobaoLinkSearchDialog);
    }

    @Test
    public void aCopiedTaobaoCodeOpensItsGoods() throws Exception {
        String code = "【淘宝】夏季纯棉短袖T恤男 ￥Tb7wQk2Lm9a￥ 复制这条信息打开手机淘宝";
        Intent opened = copyAndSearch(code, code);
        assertEquals(TbGoodsDetailAct.class.getName(), opened.getComponent().getClassName());
        // The expected num_iid has to match what the backend's data gives for this code.
        assertEquals("600000000001", opened.getStringExtra("num_iid"));
    }

    @Test
    public void aCopiedWordOffersTheSearchOnce() throws Exception {
        Intent opened = copyAndSearch(" 保温杯 ", " 保温杯 ");
        assertEquals(HomeSearchAct1.class.getName(), opened.getComponent().getClassName());
        // The dialog showed the spaces, but the search gets the trimmed word. type must be 6, and
        // the 0 default would show up a missing extra.
        assertEquals("保温杯", opened.getStringExtra("keywords"));
        assertEquals(6, opened.getIntExtra("type", 0));

        // 同一段文字不再弹出
        ShadowDialog.reset();
        // reset cleared the latest dialog, so a null after this second return means no dialog was
        // opened for the same text.
        main.pause().stop().restart().resume();
        Support.settle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
