// Stand-in for StatusBarCompat (qiu.niorgai), which no registry serves: the two calls the app makes.
package qiu.niorgai;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int statusColor) {
        // This stub needs API 21, unlike the library, which also colors the status bar on API 19
        // by adding a view.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusColor);
    }

    public static void setStatusBarColorForCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
            CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int statusColor) {
        collapsingToolbarLayout.setStatusBarScrimColor(statusColor);
        setStatusBarColor(activity, statusColor);
    }
}
