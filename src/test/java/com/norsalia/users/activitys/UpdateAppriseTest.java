/*
 * Tests for editing an existing review on three screens: takeout, group-buy and group-order. Each
 * screen helper turns key/value extras into an intent, opens it through ShequYouXuanActTest.open
 * and waits until the photo list shows the stored photo and the add cell. The change tests edit
 * text, stars and photos, then save and wait for the screen to finish. They read the first order's
 * comment from the server data and reopen the screen to see the edit loaded back. The refusal test
 * checks each screen's toast and that the stored JSON did not change.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.Support.text;
import static com.norsalia.users.activitys.ShequYouXuanActTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.activitys.tuangou.TUpdateAppriseAct;
import com.norsalia.users.server.BackendServer;
import com.norsalia.users.server.Fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 修改外卖、团购、拼团订单的评价（样例用户各有一单已评价），如各自的订单列表打开 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppriseTest {

    @Before
    public void setUp() throws Exception {
        Support.start();
        Support.login(Support.SAMPLE_PHONE);
    }

    /**
     * Takes extras as alternating key and value strings; ("orderId", "T6001", "shopName", …) adds
     * two extras. An odd count makes extras[i + 1] throw.
     */
    private static <T extends Activity> T screen(Class<T> cls, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T act = open(cls, intent);
        // More than one child means at least one stored photo has loaded next to the add cell.
        Support.await(() -> ((RecyclerView) act.findViewById(R.id.apprise_img_rv)).getChildCount() > 1); // 照片 + 添加
        return act;
    }

    private static UpdateWAppriseAct takeout() throws Exception {
        return screen(UpdateWAppriseAct.class, "shopId", "m1", "orderId", "W202503011200000", "shopName", "诺莎超市",
                "shopLogo", "", "evaluateId", "E5001");
    }

    private static TUpdateAppriseAct tuangou() throws Exception {
        return screen(TUpdateAppriseAct.class, "orderId", "T6001", "shopName", "诺莎火锅（正阳店）", "evaluateId", "E6001");
    }

    private static PinTuanUpdateAppriseAct pintuan() throws Exception {
        return screen(PinTuanUpdateAppriseAct.class, "orderId", "P7001", "dispatchMode", "1", "picture", "", "evaluateId", "E7001");
    }

    /** 点第 n 颗星：hedgehog 的星是一排图片，系统评分条用手指点 */
    private static void star(View bar, int n) {
        // Star rows that are not RatingBars are tapped by child index, so star n is child n - 1.
        if (!(bar instanceof RatingBar)) {
            Support.click(((ViewGroup) bar).getChildAt(n - 1));
            return;
        }
        // Aims three quarters of the way into star n. For n = 2 with 200 px of content and no
        // padding, x = 200 * 1.75 / 5 = 70, inside the second star's span of 40 to 80.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (n - 0.25f) / 5;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same x make a tap that sets the rating; y = 5 keeps the touch near
        // the top edge of the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** 点添加，在相册里选一张照片，等它上传好显示出来 */
    private static void addPhoto(Activity act) throws Exception {
        RecyclerView photos = (RecyclerView) act.findViewById(R.id.apprise_img_rv);
        // The add cell is always the last child, so tapping it opens the picker.
        Support.click(photos.getChildAt(photos.getChildCount() - 1));
        File photo = File.createTempFile("review", ".png");
        // The file holds the bytes "photo", which assertPictures later reads back from the
        // server's uploads.
        Files.write(photo.toPath(), "photo".getBytes());
        // Hands the picker result straight to the activity, using the request code and result
        // builder that PictureSelector.opened recorded when the add cell was tapped.
        shadowOf(act).callOnActivityResult(PictureSelector.opened.requestCode, Activity.RESULT_OK, PictureSelector.opened.result(photo.getPath()));
        // Three children means the stored photo, the uploaded photo and the add cell.
        Support.await(() -> photos.getChildCount() == 3);
    }

    private static void save(Activity act, int id, String toast) throws Exception {
        Support.click(act.findViewById(id));
        // A successful save finishes the screen; the toast is checked only after that.
        Support.await(act::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static JSONObject review(String orders) {
        // Returns the comment object of the first order in the named array of the server's data.
        return BackendServer.get().data().getJSONArray(orders).getJSONObject(0).getJSONObject("comment");
    }

    /** 再打开时的文字和照片数 */
    private static String reopened(Activity act, int id) {
        // On reopening, a count of 3 means both saved photos plus the add cell.
        return text(act, id) + " " + ((RecyclerView) act.findViewById(R.id.apprise_img_rv)).getChildCount();
    }

    /** 原有的照片 + 新上传的照片（内容为 "photo"） */
    private static void assertPictures(String oldUrl, JSONObject review) {
        assertEquals(2, review.getJSONArray("pictureList").size());
        assertEquals(oldUrl, review.getJSONArray("pictureList").getJSONObject(0).getString("picture"));
        String url = review.getJSONArray("pictureList").getJSONObject(1).getString("picture");
        // The part after the last slash of the picture URL is the upload key, and its stored bytes
        // must equal the file's content.
        assertEquals("photo", new String(BackendServer.get().upload(url.substring(url.lastIndexOf('/') + 1))));
    }

    @Test
    public void theTakeoutReviewIsChangedWithItsStarsTextAndANewPhoto() throws Exception {
        UpdateWAppriseAct act = takeout();
        assertEquals("#红富士苹果 500g#很脆，自取很方便 到店自取 2025-03-01 12:30自取", String.join(" ",
                text(act, R.id.apprise_content_et), text(act, R.id.shopbname_tv), text(act, R.id.shoptime_tv)));
        type(act, R.id.apprise_content_et, "苹果很新鲜");
        // Only the shop stars are touched here, so shopScore becomes 5 and the other scores keep
        // their stored values.
        star(act.findViewById(R.id.shop_pf_rb1), 5);
        // The expected values below show where the two checkboxes end up: isAnonymous 1 and isLike
        // 0.
        Support.click(act.findViewById(R.id.cai_cb));
        Support.click(act.findViewById(R.id.checkBox));
        addPhoto(act);
        save(act, R.id.right_tv, "修改评价成功！");

        JSONObject review = review("waimaiOrders");
        assertEquals("苹果很新鲜 5 4 5 1 0", String.join(" ", review.getString("content"), review.getString("shopScore"),
                review.getString("packingScore"), review.getString("tasteScore"), review.getString("isAnonymous"),
                review.getJSONArray("list").getJSONObject(0).getString("isLike")));
        assertPictures("http://img.shop.example/comment/e5001.jpg", review);
        // Reopening shows the new text and 3 children, so both photos were saved.
        assertEquals("苹果很新鲜 3", reopened(takeout(), R.id.apprise_content_et));
    }

    @Test
    public void theGroupBuyReviewIsChangedWithItsStarTextPriceAndANewPhoto() throws Exception {
        TUpdateAppriseAct act = tuangou();
        // The stored review opens with the price 68 and a rating of 4.0 on the RatingBar.
        assertEquals("锅底很香，服务也热情 68 4.0", text(act, R.id.apprise_content_et) + " " + text(act, R.id.rj_et) + " "
                + ((RatingBar) act.findViewById(R.id.pf_rb)).getRating());
        type(act, R.id.apprise_content_et, "锅底偏咸了");
        type(act, R.id.rj_et, "75");
        // Two stars are saved as shopScore 2.
        star(act.findViewById(R.id.pf_rb), 2);
        addPhoto(act);
        save(act, R.id.right_tv, "修改评价成功");

        JSONObject review = review("tuangouOrders");
        assertEquals("锅底偏咸了 2 75", review.getString("content") + " " + review.getString("shopScore") + " " + review.getString("avgPrice"));
        assertPictures("http://img.shop.example/comment/e6001.jpg", review);
        assertEquals("锅底偏咸了 3", reopened(tuangou(), R.id.apprise_content_et));
    }

    @Test
    public void theGroupOrderReviewIsChangedWithItsDeliveryStarTextAndANewPhoto() throws Exception {
        PinTuanUpdateAppriseAct act = pintuan();
        assertEquals("拼团很划算，送货也快 好评 好评", String.join(" ", text(act, R.id.et_count), text(act, R.id.tv_evaluate),
                text(act, R.id.tv_evaluate1)));
        type(act, R.id.et_count, "送货慢了一点");
        star(act.findViewById(R.id.pf_rb1), 3);
        // The delivery label updates as soon as the stars change, before anything is saved.
        assertEquals("中评", text(act, R.id.tv_evaluate1));
        addPhoto(act);
        save(act, R.id.right_tv, "修改评价成功！");

        JSONObject review = review("pintuanOrders");
        // shopScore stays 5 because only the delivery bar was touched.
        assertEquals("送货慢了一点 5 3", review.getString("content") + " " + review.getString("shopScore") + " " + review.getString("dispatchScore"));
        assertPictures("http://img.shop.example/comment/e7001.jpg", review);
        assertEquals("送货慢了一点 3", reopened(pintuan(), R.id.et_count));
    }

    @Test
    public void anOrderTheServerRefusesIsTold() throws Exception {
        // Replaces the review query with a handler that throws, so the screen must show the
        // server's message as a toast.
        BackendServer.get().on("commect.queryCommentByOrderId", req -> {
            throw new Fail("1005", "订单不存在");
        });
        takeout();
        // Lets the asynchronous load finish before the toast is read.
        Support.settle();
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    /** 输入 text 后点 button：页面自己拦下，提示 toast */
    private static void refused(Activity act, int input, String text, int button, String toast) {
        // No wait follows the click, so the refusal toast must appear synchronously, before any
        // request is made.
        type(act, input, text);
        Support.click(act.findViewById(button));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooShortTextsAndMissingStarsAreRefusedByEachScreen() throws Exception {
        // Removing these scores makes the screen open without them, so committing is refused for a
        // missing score.
        review("waimaiOrders").remove("packingScore");  // 评价时还没有包装、口味评分
        review("waimaiOrders").remove("tasteScore");
        review("tuangouOrders").remove("shopScore");     // 评价时没有打分
        // A snapshot of the whole stored JSON, compared at the end to prove that no refused
        // attempt wrote anything.
        String stored = BackendServer.get().data().toJSONString();

        UpdateWAppriseAct takeout = takeout();
        refused(takeout, R.id.apprise_content_et, "好", R.id.right_tv, "评价内容不能少于3个字");
        // commit_tv is a second save button on the takeout screen, and it checks the pickup-point
        // score as well as the text length.
        refused(takeout, R.id.apprise_content_et, "苹果很好", R.id.commit_tv, "请给自提点打分");
        TUpdateAppriseAct tuangou = tuangou();
        // The group-buy checks run in order: empty text, text under 3 characters, then a missing
        // rating.
        refused(tuangou, R.id.apprise_content_et, "", R.id.right_tv, "请输入评价内容");
        refused(tuangou, R.id.apprise_content_et, "还行", R.id.right_tv, "评价内容至少3个字");
        refused(tuangou, R.id.apprise_content_et, "还可以吧", R.id.right_tv, "请选择评分");
        refused(pintuan(), R.id.et_count, "划算", R.id.right_tv, "输入文字不少于3个字");
        // Settles pending work so that a late write would show up in the comparison.
        Support.settle();
        assertEquals(stored, BackendServer.get().data().toJSONString());
    }
}
