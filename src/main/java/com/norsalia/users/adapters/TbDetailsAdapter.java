/*
 * Builds a goods detail page from a list of section entries. Each entry's type plus 1000 picks a
 * view: 1001 is the goods block with title, prices, shop and two banner lists, 1002 is a column of
 * images pulled from a text blob by regex, and any other type is a column of recommended goods.
 * Each setter stores its data and triggers a full rebind. After every bind the item's laid-out
 * height is reported once, with its view type, through OnItemHeightListener. Taps go to optional
 * listeners, and a tap whose listener is unset does nothing.
 */
package com.norsalia.users.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.TaoBaoBean;
import com.norsalia.users.beans.TbDetailsBean;
import com.norsalia.users.beans.TbGoodsDetailResult;
import com.norsalia.users.tools.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 淘宝商品详情：1001 商品信息，1002 图文详情，1003 猜你喜欢
 */
public class TbDetailsAdapter extends RecyclerView.Adapter<TbDetailsAdapter.Holder> {

    /**
     * Matches http, https or scheme-relative (//) addresses ending in .jpg, .png or .gif, and
     * cannot cross quotes or whitespace. The lazy +? ends a match at the first such extension, so
     * a query string after the extension is left out.
     */
    private static final Pattern IMG_URL = Pattern.compile("(https?:)?//[^\"'\\s]+?\\.(jpg|png|gif)");

    private final Context mContext;
    private List<TbDetailsBean> dataList = new ArrayList<>();
    private TbGoodsDetailResult.TbGoodsDetailBean goodsDetail;
    /**
     * Kept non-null because Pattern.matcher in bindImgs rejects a null input.
     */
    private String goodsImgs = "";
    private List<TaoBaoBean> goods = new ArrayList<>();

    private OnItemHeightListener listener;
    private QuanClickListener quanClickListener;
    private ShopClickListener shopClickListener;
    private GoodsClickListener goodsClickListener;
    private BannerClickListener1 bannerClickListener1;
    private BannerClickListener2 bannerClickListener2;

    public TbDetailsAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<TbDetailsBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setGoodsDetail(TbGoodsDetailResult.TbGoodsDetailBean goodsDetail) {
        this.goodsDetail = goodsDetail;
        notifyDataSetChanged();
    }

    /** 图文详情的原始内容，从中取出图片地址 */
    public void setGoodsImgs(String goodsImgs) {
        // Null is mapped to an empty string so bindImgs can always run the matcher.
        this.goodsImgs = goodsImgs == null ? "" : goodsImgs;
        notifyDataSetChanged();
    }

    /** 猜你喜欢的商品 */
    public void setGoods(List<TaoBaoBean> goods, LinearLayout item) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 gives 1001 and 2 gives 1002. Any other value, such as 3, takes the
        // recommended-goods branch in both onCreateViewHolder and onBindViewHolder.
        return 1000 + dataList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 1001 has its own layout. 1002 and every other type share the list layout, with the
        // title text chosen here.
        if (viewType == 1001) {
            return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_tb_details_goods, parent, false));
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_tb_details_list, parent, false);
        ((TextView) layout.findViewById(R.id.list_title_tv)).setText(viewType == 1002 ? "图文详情" : "猜你喜欢");
        return new Holder(layout);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 1001) {
            bindGoods(holder.itemView);
        } else if (viewType == 1002) {
            bindImgs(holder.list);
        } else {
            bindGuessGoods(holder.list);
        }
        // A one-shot layout listener is added on every bind and removes itself at the first layout
        // pass. By then the height includes the child views just added. Without the removal it
        // would report again on every later layout.
        holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (listener != null) {
                    listener.setOnItemHeightListener(holder.itemView.getHeight(), viewType);
                }
            }
        });
    }

    private void bindGoods(View view) {
        // Before setGoodsDetail is called, the goods block keeps its layout's default texts and
        // its banner lists are left untouched.
        if (goodsDetail == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.goods_title_tv)).setText(goodsDetail.getTitle());
        ((TextView) view.findViewById(R.id.goods_price_tv)).setText("￥" + goodsDetail.getZk_final_price());
        ((TextView) view.findViewById(R.id.goods_sales_tv)).setText("月销" + goodsDetail.getVolume());
        ((TextView) view.findViewById(R.id.return_price_tv)).setText("预估返￥" + goodsDetail.getReturnPrice());
        ((TextView) view.findViewById(R.id.shop_title_tv)).setText(goodsDetail.getShop_title());
        ((TextView) view.findViewById(R.id.shop_dsr_tv)).setText(TextUtils.isEmpty(goodsDetail.getShop_dsr()) ? "" : "描述相符 " + goodsDetail.getShop_dsr());
        // The click listeners read the goodsDetail field at tap time, so they pass whatever detail
        // was set most recently.
        view.findViewById(R.id.quan_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quanClickListener != null)
                    quanClickListener.onClick(goodsDetail);
            }
        });
        view.findViewById(R.id.shop_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopClickListener != null)
                    shopClickListener.onClick();
            }
        });
        // The isFirst flag decides which of the two banner listeners receives taps from each list.
        addBanners((LinearLayout) view.findViewById(R.id.banner1_ll), goodsDetail.getBanner1(), true);
        addBanners((LinearLayout) view.findViewById(R.id.banner2_ll), goodsDetail.getBanner2(), false);
    }

    private void addBanners(LinearLayout layout, List<TbGoodsDetailResult.BannerBean> banners, final boolean isFirst) {
        // Cleared first because a rebind reuses the same LinearLayout. Without this, each
        // notifyDataSetChanged would append another copy of the banners.
        layout.removeAllViews();
        if (banners == null) {
            return;
        }
        for (int i = 0; i < banners.size(); i++) {
            final int position = i;
            TextView tv = new TextView(mContext);
            tv.setText(banners.get(i).getTitle());
            // 8dp of vertical padding, converted to pixels for the current screen density.
            tv.setPadding(0, Tools.dip2px(mContext, 8), 0, Tools.dip2px(mContext, 8));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap goes only to the listener that matches its list. If that listener is
                    // null, the tap is dropped and never falls back to the other listener.
                    if (isFirst && bannerClickListener1 != null) {
                        bannerClickListener1.onClick(goodsDetail, position);
                    } else if (!isFirst && bannerClickListener2 != null) {
                        bannerClickListener2.onClick(goodsDetail, position);
                    }
                }
            });
            layout.addView(tv);
        }
    }

    private void bindImgs(LinearLayout list) {
        // Cleared for the same reason as the banner lists, since rebinding reuses this container.
        list.removeAllViews();
        Matcher matcher = IMG_URL.matcher(goodsImgs);
        // Each match becomes a full-width image whose height follows the image's aspect ratio, via
        // adjustViewBounds with wrap_content. Images appear in text order, and a repeated address
        // gives a repeated image.
        while (matcher.find()) {
            String url = matcher.group();
            ImageView iv = new ImageView(mContext);
            iv.setAdjustViewBounds(true);
            list.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Scheme-relative matches get https: in front. Matches that already begin with http:
            // or https: are loaded unchanged.
            Tools.loadImg(mContext, url.startsWith("//") ? "https:" + url : url, iv);
        }
    }

    private void bindGuessGoods(LinearLayout list) {
        // Cleared so a rebind shows the current goods list once.
        list.removeAllViews();
        for (final TaoBaoBean bean : goods) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.item_tb_guess_goods, list, false);
            Tools.loadImg(mContext, bean.getPict_url(), (ImageView) item.findViewById(R.id.goods_iv));
            ((TextView) item.findViewById(R.id.goods_title_tv)).setText(bean.getTao_title());
            ((TextView) item.findViewById(R.id.goods_price_tv)).setText("￥" + bean.getZk_final_price());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsClickListener != null)
                        goodsClickListener.onClick(bean);
                }
            });
            list.addView(item);
        }
    }

    public void setListener(OnItemHeightListener listener) {
        this.listener = listener;
    }

    public void setQuanClickListener(QuanClickListener quanClickListener) {
        this.quanClickListener = quanClickListener;
    }

    public void setShopClickListener(ShopClickListener shopClickListener) {
        this.shopClickListener = shopClickListener;
    }

    public void setGoodsClickListener(GoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    public void setBannerClickListener1(BannerClickListener1 bannerClickListener1) {
        this.bannerClickListener1 = bannerClickListener1;
    }

    public void setBannerClickListener2(BannerClickListener2 bannerClickListener2) {
        this.bannerClickListener2 = bannerClickListener2;
    }

    /**
     * list is the list_ll container that the 1002 and recommended-goods branches fill; the 1001
     * branch does not use it.
     */
    static class Holder extends RecyclerView.ViewHolder {
        LinearLayout list;

        Holder(View itemView) {
            super(itemView);
            list = (LinearLayout) itemView.findViewById(R.id.list_ll);
        }
    }

    /**
     * Receives the item height in pixels and its 1000-based view type.
     */
    public interface OnItemHeightListener {
        void setOnItemHeightListener(int height, int itemViewType);
    }

    public interface QuanClickListener {
        void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean);
    }

    public interface ShopClickListener {
        void onClick();
    }

    public interface GoodsClickListener {
        void onClick(TaoBaoBean bean);
    }

    public interface BannerClickListener1 {
        void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean, int position);
    }

    public interface BannerClickListener2 {
        void onClick(TbGoodsDetailResult.TbGoodsDetailBean bean, int position);
    }
}
