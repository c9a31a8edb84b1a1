/*
 * Checks the invite screen reached from the main tab: the nickname, invite count and commission,
 * the rebate rule text for each rule type, and two record tabs filled page by page from the test
 * backend. Each test logs in through setUp, and open always starts the screen from the intent that
 * MainTabAct's invite entry starts. list and firstItem read a record tab's RecyclerView out of the
 * pager adapter's fragment. Some tests change backend data or handlers before opening, and others
 * leave before answers come back or tap share.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.server.BackendServer;
import com.norsalia.users.server.Fail;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 邀请好友：邀请人数、佣金、返佣规则，两个记录页分页列出邀请记录；分享卡片。 */
@RunWith(RobolectricTestRunner.class)
public class InviteShareActTest {

    private InviteShareAct act;

    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
        ContactUtils.NICKNAME = "小诺";   // 登录时保存的昵称
    }

    /** 从首页的“邀请好友”打开，等人数显示出来 */
    private void open() throws Exception {
        MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        Support.click(main.findViewById(R.id.invite_tv));
        Intent intent = shadowOf(main).getNextStartedActivity();
        act = Robolectric.buildActivity(InviteShareAct.class, intent).setup().visible().get();
        // The count ending in 人 is the sign that the first answer has been shown.
        Support.await(() -> text(act, R.id.invite_num_tv).endsWith("人"));
    }

    private RecyclerView list(int tab) {
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) act.findViewById(R.id.vp)).getAdapter()).getItem(tab);
        return (RecyclerView) f.getView().findViewById(R.id.rv);
    }

    private String firstItem(int tab) {
        RecyclerView rv = list(tab);
        // Measuring and laying out at 1080 by 1920 makes the list bind rows, so getChildAt(0) is a
        // row even when the pager has not laid that tab out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return ((TextView) rv.getChildAt(0).findViewById(R.id.nickname_tv)).getText() + " "
                + ((TextView) rv.getChildAt(0).findViewById(R.id.date_tv)).getText();
    }

    @Test
    public void showsCountCommissionRuleAndBothRecordTabs() throws Exception {
        open();
        assertEquals("小诺 5人 100.00元", text(act, R.id.nickname_tv) + " " + text(act, R.id.invite_num_tv) + " " + text(act, R.id.yongjin_tv));
        assertEquals("每成功邀请好友开通一个月会员，获得5.00元佣金，好友开通时间越长，获得佣金越多", text(act, R.id.desc_tv));
        Support.await(() -> list(0).getAdapter().getItemCount() == 5 && list(1).getAdapter().getItemCount() == 5);
        assertEquals("小林 2026-12-08 20:15:00 开通季卡", firstItem(0));
        assertEquals("15.00元 2026-12-08 20:15:00获得", firstItem(1));

        // Changing rebateType to 1 and opening the screen again swaps the per-month rule text for
        // a flat per-friend one.
        BackendServer.get().data().getJSONObject("inviteRule").put("rebateType", "1");
        open();
        assertEquals("每成功邀请一个好友开通，获得10.00元佣金", text(act, R.id.desc_tv));
    }

    @Test
    public void loadsMoreRecordsUntilTheLastPage() throws Exception {
        JSONArray records = BackendServer.get().data().getJSONArray("inviteRecords");
        // Twenty clones of the first record with distinct addTime values make 25 records. The
        // commission then rises from 100.00 to 400.00, which is 15.00 per clone, matching the
        // 15.00 the first record shows on tab 1.
        for (int i = 0; i < 20; i++) {
            JSONObject r = (JSONObject) records.getJSONObject(0).clone();
            r.put("addTime", "2026-09-" + (10 + i) + " 10:00:00");
            records.add(r);
        }
        open();
        assertEquals("25人 400.00元", text(act, R.id.invite_num_tv) + " " + text(act, R.id.yongjin_tv));
        // The first page stops at 20 rows, so one load-more brings the list to 25, and after that
        // autoLoadmore reports nothing left.
        Support.await(() -> list(0).getAdapter().getItemCount() == 20);

        SmartRefreshLayout refresh = (SmartRefreshLayout) list(0).getParent();
        refresh.autoLoadmore();   // 上拉加载下一页
        Support.await(() -> list(0).getAdapter().getItemCount() == 25);
        assertFalse(refresh.autoLoadmore());   // 没有更多了

        for (int i = 0; i < 15; i++) {   // 共 40 条：第二页正好满页，第三页是空的
            records.add(records.getJSONObject(0).clone());
        }
        // A refresh starts again from the first page, so the list drops back to 20 rows before
        // paging to 40.
        refresh.autoRefresh();
        Support.await(() -> list(0).getAdapter().getItemCount() == 20);
        refresh.autoLoadmore();
        Support.await(() -> list(0).getAdapter().getItemCount() == 40);
        // This third load asks for the empty third page; it has to end so that the next
        // autoLoadmore can report none left.
        refresh.autoLoadmore();
        Support.settle();
        assertFalse(refresh.autoLoadmore());

        BackendServer.get().on("readUser.inviteOpenMemberRecode", req -> {
            throw new Fail("0002", "系统繁忙");
        });
        refresh.autoRefresh();   // 刷新失败要提示
        Support.await(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheRecordsArrive() throws Exception {
        MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        // Opening, pressing back and destroying all happen inside a block synchronized on the
        // server object. The test has no assertion, so it passes only if settling afterwards
        // throws nothing.
        synchronized (BackendServer.get()) {   // 记录还没返回就退出
            Support.click(main.findViewById(R.id.invite_tv));
            ActivityController<InviteShareAct> c = Robolectric.buildActivity(InviteShareAct.class,
                    shadowOf(main).getNextStartedActivity()).setup().visible();
            Support.click(c.get().findViewById(R.id.back_iv));
            c.pause().stop().destroy();
        }
        Support.settle();
    }

    @Test
    public void sharingTheCardReportsWeixinNotInstalled() throws Exception {
        open();
        // No app matching that message is installed in the test environment, so sharing stops at
        // the toast.
        Support.click(act.findViewById(R.id.share_ll));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
