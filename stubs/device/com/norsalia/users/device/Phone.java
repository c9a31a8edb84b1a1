/*
 * Plays a user on the app under Robolectric. run() starts the backend and restores storage before
 * app.onCreate, then opens one screen and performs each step. After every step, settle() moves
 * pages that were opened or finished onto and off a controller stack that takes the place of the
 * system's task.
 */
package com.norsalia.users.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.MapsInitializer;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone: runs the app under Robolectric with the backend stand-in, as a user would.
 * Not a test (its name doesn't end in Test), started by hand:
 *   mvn -q test -Dtest=Phone [-Dactivity=com.norsalia.users.activitys.X] [-Dextra.KEY=VALUE] [-Dextra.KEY:int=N]
 *       [-Dextra.KEY:boolean=true] [-Dextra.KEY:<bean class>=<json object or array>] [-Dextra.KEY:Bundle=<json object>]
 *       [-Dsteps="type:ID=TEXT;click:ID;..."]
 * A bean's value may also be "module.method {params}": the backend stand-in's result for that command (as the
 * logged-in user), as the screen's caller would have fetched it.
 * Steps, in turn, on the screen on top (or its dialog): type:ID=TEXT, click:ID (the first one on screen; click:ID#N
 * the Nth), tap:TEXT (the view showing that text, or its clickable parent), touch:ID=X,Y (a finger at pixel X,Y of
 * the view, e.g. on a map), back, wait:MS, broadcast:ACTION?KEY=VALUE&... (as a push service sends it), copy:TEXT
 * (text copied elsewhere, then back to the app), load:ID=URL (the web view ID opens URL and finishes loading),
 * pick:PATH,... (in the photo picker the app opened, the user chooses these local files). After
 * each step the main looper runs until the screen settles; then the texts of the top screen (and dialog, and the
 * new toast) are printed and a PNG saved in target/phone/.
 * The phone's storage (the app's SharedPreferences) is kept in target/phone/prefs.json between runs, and the backend
 * stand-in's logins in target/phone/sessions.json.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Phone {

    private static final String PREFS = "norsalia_data";
    private static final File DIR = new File("target/phone");

    /** 打开的页面，栈顶在最后；打开时的 intent 与 requestCode */
    private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final ArrayList<Integer> requestCodes = new ArrayList<>();
    /** 已经打印过的最后一条 Toast */
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        System.setProperty("norsalia.server.sessions", new File(DIR, "sessions.json").getPath()); // 后台替身的登录
        BackendServer.start();
        MapsInitializer.setNetworkEnable(false); // 手机不上网：2D 地图不取瓦片、不验证 key
        Application app = RuntimeEnvironment.getApplication();
        restoreStorage(app);
        app.onCreate(); // 应用启动时读取保存的登录状态

        String name = System.getProperty("activity", "com.norsalia.users.activitys.MainTabAct");
        Intent intent = new Intent(app, Class.forName(name)).putExtras(extrasFromProperties());
        push(intent, -1);
        settle();
        int n = 0;
        report("start", n);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            perform(step.trim());
            settle();
            report(step.trim(), ++n);
        }
        saveStorage(app);
    }

    // ---- steps ----

    private void perform(String step) throws Exception {
        if (step.equals("back")) {
            back();
        } else if (step.startsWith("wait:")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(step.substring(5))));
        } else if (step.startsWith("type:")) {
            String[] idText = step.substring(5).split("=", 2);
            View v = find(idText[0]);
            ((EditText) v).setText(idText[1]);
        } else if (step.startsWith("click:")) {
            find(step.substring(6)).performClick();
        } else if (step.startsWith("touch:")) {
            String[] idXY = step.substring(6).split("[=,]");
            View v = find(idXY[0]);
            long t = SystemClock.uptimeMillis();
            float x = Float.parseFloat(idXY[1]);
            float y = Float.parseFloat(idXY[2]);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        } else if (step.startsWith("tap:")) {
            View v = findText(root(), step.substring(4));
            if (v == null) {
                throw new IllegalArgumentException("no view shows \"" + step.substring(4) + "\"");
            }
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
        } else if (step.startsWith("broadcast:")) {
            String[] actionExtras = step.substring(10).split("\\?", 2);
            Intent intent = new Intent(actionExtras[0]);
            for (String pair : actionExtras.length > 1 ? actionExtras[1].split("&") : new String[0]) {
                intent.putExtra(pair.split("=", 2)[0], pair.split("=", 2)[1]);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        } else if (step.startsWith("copy:")) {
            // 离开应用，在别处复制了文字，再回到应用
            ClipboardManager clipboard = (ClipboardManager) top().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, step.substring(5)));
            stack.get(stack.size() - 1).pause().stop().restart().resume();
        } else if (step.startsWith("load:")) {
            // 网页里打开了另一页（网络到不了，只让它加载完成）；链接先交给页面的 WebViewClient，它不接手时才加载
            String[] idUrl = step.substring(5).split("=", 2);
            WebView web = (WebView) find(idUrl[0]);
            shadowOf(web).performSuccessfulPageLoadClientCallbacks();
            WebViewClient client = shadowOf(web).getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(web, idUrl[1])) {
                web.loadUrl(idUrl[1]);
            }
        } else if (step.startsWith("pick:")) {
            // 相册盖住页面，选好照片后回到页面：选择结果交给打开相册的页面
            PictureSelectionModel picker = PictureSelector.opened;
            if (picker == null) {
                throw new IllegalArgumentException("no photo picker is open");
            }
            ActivityController<? extends Activity> screen = stack.get(stack.size() - 1);
            screen.pause().stop().restart();
            shadowOf(top()).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, picker.result(step.substring(5).split(",")));
            screen.resume();
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** 返回键：先关对话框；页面自己不处理返回时，像系统一样关闭页面（Robolectric 不替系统关闭） */
    private void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            return;
        }
        Activity activity = top();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Declaring either method in any com.norsalia class of the page is enough to skip finish()
        // here, even when that method passes back on to the default; on Android such a page would
        // still close.
        for (Class<?> c = activity.getClass(); c.getName().startsWith("com.norsalia"); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals("onBackPressed") || m.getName().equals("onKeyDown")) {
                    return;
                }
            }
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** ID：屏幕上看得见的第一个该 id 的控件（ViewPager 的其他页、滚出屏幕的不算）；ID#N：第 N 个（从1数） */
    private View find(String idName) {
        String[] nameIndex = idName.split("#", 2);
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(nameIndex[0], "id", RuntimeEnvironment.getApplication().getPackageName());
        ArrayList<View> shown = new ArrayList<>();
        if (id != 0) {
            collect(root(), id, shown);
        }
        int n = nameIndex.length > 1 ? Integer.parseInt(nameIndex[1]) : 1;
        View v = n <= shown.size() ? shown.get(n - 1) : null;
        if (v == null && id != 0 && nameIndex.length == 1) {
            v = root().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + idName + " on " + top().getClass().getSimpleName());
        }
        return v;
    }

    private static void collect(View v, int id, ArrayList<View> shown) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            shown.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, shown);
        }
    }

    private View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 有显示中的对话框时为对话框，否则为栈顶页面 */
    private View root() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** 栈顶页面显示中的对话框（已关闭的页面留下的不算），没有时为 null */
    private Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return dialog != null && dialog.isShowing() && owner == top() ? dialog : null;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    // ---- activities ----

    private void push(Intent intent, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        int below = stack.size() - 1;
        while (below >= 0 && stack.get(below).get().getClass() != cls) {
            below--;
        }
        // Only singleTask reuses a page here. Intent flags such as FLAG_ACTIVITY_CLEAR_TOP are
        // never read, and a singleTop page already on top is built anew, where Android would hand
        // it the intent through onNewIntent.
        if (below >= 0 && RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // singleTask：关闭它上面的页面，把已有的那个带到前面
            while (stack.size() > below + 1) {
                requestCodes.remove(requestCodes.size() - 1);
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            stack.get(below).newIntent(intent).restart().resume();
            return;
        }
        if (!stack.isEmpty()) {
            // The page below is paused and stopped before the new one is created; on Android the
            // new page runs through onCreate to onResume between the old page's onPause and
            // onStop.
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup().visible());
        requestCodes.add(requestCode);
    }

    /** 跑主线程直到界面稳定：处理新打开的页面、关闭的页面（把结果交给下面的页面） */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null) {
                push(started.intent, started.requestCode);
                continue;
            } else if (started != null) {
                // An intent with no component is only printed; Android would resolve it and open
                // the matching app or a chooser.
                System.out.println("opens: " + started.intent);
            }
            while (stack.size() > 1 && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                int requestCode = requestCodes.remove(requestCodes.size() - 1);
                ShadowActivity finished = shadowOf(done.get());
                // The finished page is stopped and destroyed before the page below restarts; on
                // Android the page below resumes first and the finished page's onStop and
                // onDestroy come after.
                done.pause().stop().destroy();
                if (requestCode >= 0) {
                    // The result arrives before the page below gets onRestart and onStart; Android
                    // delivers onActivityResult after onStart, just before onResume, as the pick
                    // step does.
                    shadowOf(top()).receiveResult(done.getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    // ---- output ----

    private void report(String step, int n) throws Exception {
        Activity activity = top();
        System.out.println("== " + step + " -> " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : ""));
        printTexts(activity.getWindow().getDecorView(), "text: ");
        Dialog dialog = topDialog();
        View dialogView = dialog != null ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            printTexts(dialogView, "dialog: ");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogView != null) {
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        DIR.mkdirs();
        File out = new File(DIR, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View v, String prefix) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(prefix + ((TextView) v).getText());
        }
        if (v instanceof WebView) {
            System.out.println("page: " + ((WebView) v).getUrl());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i), prefix);
            }
        }
    }

    // ---- extras and storage ----

    /** -Dextra.KEY=VALUE，-Dextra.KEY:int=N，-Dextra.KEY:boolean=B，-Dextra.KEY:类名=JSON 对象或数组，-Dextra.KEY:Bundle=JSON 对象 */
    private static Bundle extrasFromProperties() throws Exception {
        Bundle bundle = new Bundle();
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            String key = e.getKey().toString();
            if (key.startsWith("extra.")) {
                put(bundle, key.substring(6), e.getValue().toString());
            }
        }
        return bundle;
    }

    /** NAME[:TYPE] 与值；Bundle 的 JSON 对象里每项也是 "NAME[:TYPE]": 值 */
    private static void put(Bundle bundle, String key, String value) throws Exception {
        String[] nameType = key.split(":", 2);
        String type = nameType.length > 1 ? nameType[1] : "String";
        if (type.equals("String")) {
            bundle.putString(nameType[0], value);
        } else if (type.equals("int")) {
            bundle.putInt(nameType[0], Integer.parseInt(value));
        } else if (type.equals("boolean")) {
            bundle.putBoolean(nameType[0], Boolean.parseBoolean(value));
        } else if (type.equals("Bundle")) {
            Bundle inner = new Bundle();
            for (Map.Entry<String, Object> e : JSON.parseObject(value).entrySet()) {
                put(inner, e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : JSON.toJSONString(e.getValue()));
            }
            bundle.putBundle(nameType[0], inner);
        } else {
            putBean(bundle, nameType[0], Class.forName(type), value);
        }
    }

    /** json 也可以是 "module.method {params}"：由后台替身（以登录的用户）算出，取其 result，如调用方页面那样 */
    private static void putBean(Bundle bundle, String name, Class<?> cls, String json) throws Exception {
        if (!json.trim().startsWith("[") && !json.trim().startsWith("{")) {
            String[] command = json.trim().split("[.\\s]+", 3);
            JSONObject body = new JSONObject();
            body.put("module", command[0]);
            body.put("method", command[1]);
            body.put("userkey", ContactUtils.USERKEY);
            body.put("params", JSON.parseObject(command.length > 2 ? command[2] : "{}"));
            okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(BackendServer.get().url())
                    .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body.toJSONString())).build()).execute();
            JSONObject answer = JSON.parseObject(response.body().string());
            if (!"0".equals(answer.getString("resultcode"))) {
                throw new IllegalArgumentException(json + ": " + answer.getString("resultdesc"));
            }
            json = answer.getString("result");
        }
        if (json.trim().startsWith("[")) {
            ArrayList<Object> list = new ArrayList<>(JSONArray.parseArray(json, cls));
            if (Parcelable.class.isAssignableFrom(cls)) {
                ArrayList<Parcelable> parcelables = new ArrayList<>();
                for (Object o : list) {
                    parcelables.add((Parcelable) o);
                }
                bundle.putParcelableArrayList(name, parcelables);
            } else {
                bundle.putSerializable(name, list);
            }
        } else {
            Object bean = JSON.parseObject(json, cls);
            if (bean instanceof Parcelable) {
                bundle.putParcelable(name, (Parcelable) bean);
            } else {
                bundle.putSerializable(name, (Serializable) bean);
            }
        }
    }

    private static void restoreStorage(Context context) throws Exception {
        File file = new File(DIR, "prefs.json");
        if (!file.exists()) {
            return;
        }
        JSONObject saved = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> e : saved.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else {
                // Any other value, such as a float or a string set, comes back as a string, and a
                // long small enough for an int comes back as an int. SharedPreferences would keep
                // the saved type, so a later getLong or getFloat on such a key throws
                // ClassCastException.
                editor.putString(e.getKey(), String.valueOf(v));
            }
        }
        editor.commit();
    }

    private static void saveStorage(Context context) throws Exception {
        DIR.mkdirs();
        String json = JSON.toJSONString(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll());
        Files.write(new File(DIR, "prefs.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
