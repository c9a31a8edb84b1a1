/*
 * Image viewer: a ViewPager built in code is added to the root view of the parent's layout and
 * shows one ImageView per URL from the "urls" extra. The title shows the page as position/count
 * and is updated on every page change.
 */
package com.norsalia.users.activitys;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.base.PlainActivity;
import com.norsalia.users.tools.Tools;

import java.util.List;

/**
 * 查看图片：extra "urls"（图片地址）左右滑动，从第 "position" 张开始，标题为第几张/共几张
 */
public class PhotoSlideAct extends PlainActivity {

    @Override
    public void initView(View view) {
        super.initView(view);
        // The "urls" extra must be a serializable List; the adapter and the title read its size
        // directly.
        final List<String> urls = (List<String>) getIntent().getSerializableExtra("urls");
        final TextView titleTv = (TextView) findViewById(R.id.title_tv);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so a view matches its object by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(PhotoSlideAct.this);
                // Pages are built on demand and removed again in destroyItem, so only the pages
                // the pager keeps stay attached.
                Tools.loadImg(PhotoSlideAct.this, urls.get(position), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleTv.setText((position + 1) + "/" + urls.size());
            }
        });
        ((ViewGroup) view).addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // The title is also set directly, because selecting page 0, which is already current,
        // fires no page change; position 2 with 5 URLs shows "3/5".
        titleTv.setText((position + 1) + "/" + urls.size());
    }
}
