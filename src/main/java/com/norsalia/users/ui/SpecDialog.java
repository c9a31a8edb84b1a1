/*
 * Dialog for choosing one spec of a goods item before adding it to the cart. The private
 * constructor, reached through Builder.build, shows the name and base price, then adds one
 * RadioButton per spec and preselects the first. The add button checks that a spec is chosen and
 * that ShopCarUtils.canAdd allows it. It then renames the goods and gives it the spec's price, and
 * posts ShopCar.AddGoodsEventWithIndex on EventBus. The Builder carries the activity, the goods
 * and shop data.
 */
package com.norsalia.users.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.base.ShopCarUtils;
import com.norsalia.users.beans.GoodsBean;
import com.norsalia.users.beans.WaimaiShopInfoResult;
import com.norsalia.users.tools.MoneyUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 选规格：选一个规格加入购物车（名称带上规格，单价为规格价）
 */
public class SpecDialog extends Dialog {

    private SpecDialog(final Builder builder) {
        super(builder.activity, R.style.CommonDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_goods, null);
        setContentView(v);
        // This is the same object passed to setGoods. The add click changes its name and price in
        // place.
        final GoodsBean goods = builder.goods;
        ((TextView) v.findViewById(R.id.goods_name_tv)).setText(goods.getName());
        ((TextView) v.findViewById(R.id.goods_price_tv)).setText(MoneyUtils.formatMoneyWithSymbol(MoneyUtils.getBigDecimal(goods.getPrice())));
        final RadioGroup specRg = (RadioGroup) v.findViewById(R.id.spec_rg);
        // The null check in the loop condition makes goods without specs produce no buttons.
        for (int i = 0; goods.getSpecs() != null && i < goods.getSpecs().size(); i++) {
            GoodsBean.SpecBean spec = goods.getSpecs().get(i);
            RadioButton rb = new RadioButton(getContext());
            // Ids start at 1 so that an id minus 1 is the list index, and the RadioGroup's -1
            // still means nothing is checked. For example, the third spec gets id 3 and maps to
            // get(2).
            rb.setId(i + 1);
            rb.setText(spec.getName() + "  " + MoneyUtils.formatMoneyWithSymbol(MoneyUtils.getBigDecimal(spec.getPrice())));
            specRg.addView(rb);
        }
        specRg.check(1);
        specRg.setVisibility(View.VISIBLE);
        TextView addTv = (TextView) v.findViewById(R.id.add_tv);
        addTv.setText(R.string.add_to_car);
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops if nothing is checked (-1). Otherwise canAdd decides, with the shop-closed
                // flag fixed at false here.
                if (specRg.getCheckedRadioButtonId() < 1 || !ShopCarUtils.canAdd(getContext(), goods, false)) {
                    return;
                }
                GoodsBean.SpecBean spec = goods.getSpecs().get(specRg.getCheckedRadioButtonId() - 1);
                // A spec named Large turns the name Tea into Tea(Large), and the price becomes
                // that spec's price.
                goods.setName(goods.getName() + "(" + spec.getName() + ")");
                goods.setPrice(spec.getPrice());
                // The dialog is dismissed before the add event is posted.
                dismiss();
                EventBus.getDefault().post(new ShopCar.AddGoodsEventWithIndex(goods, null, true));
            }
        });
    }

    /** 两个商品弹窗共用（WGoodsDetailDialog.Builder 在此之上加“店铺暂停接单”） */
    public static class Builder {
        /**
         * Package-private so the dialog constructors in this package can read the fields directly.
         */
        final Activity activity;
        GoodsBean goods;
        int[] shopCartPosition;
        WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setGoods(GoodsBean goods) {
            this.goods = goods;
            return this;
        }

        /** 购物车按钮的位置（加入动画的终点） */
        public Builder setShopCartPosition(int[] shopCartPosition) {
            this.shopCartPosition = shopCartPosition;
            return this;
        }

        public Builder setShopInfo(WaimaiShopInfoResult.WaimaiShopInfoBean shopInfo) {
            this.shopInfo = shopInfo;
            return this;
        }

        /**
         * Declared as returning Dialog so that a subclass Builder can override it with another
         * dialog type.
         */
        public Dialog build() {
            return new SpecDialog(this);
        }
    }
}
