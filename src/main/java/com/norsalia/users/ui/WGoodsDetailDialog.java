/*
 * Goods detail dialog with one button. It shows the name, the description and the price that
 * ShopCarUtils.price gives for the price and discount price. When getIsShow is 1, the button posts
 * DetailDialogToSpecDialogEvent to move on to spec choice. Otherwise it posts
 * ShopCar.AddGoodsEventWithIndex to add the goods directly. In both cases ShopCarUtils.canAdd must
 * pass first, and the dialog is dismissed before posting.
 */
package com.norsalia.users.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.base.ShopCar;
import com.norsalia.users.base.ShopCarUtils;
import com.norsalia.users.beans.GoodsBean;
import com.norsalia.users.event.DetailDialogToSpecDialogEvent;
import com.norsalia.users.tools.MoneyUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 外卖商品详情：加入购物车，多规格商品转到选规格
 */
public class WGoodsDetailDialog extends Dialog {

    private WGoodsDetailDialog(final Builder builder) {
        super(builder.activity, R.style.CommonDialogStyle);
        View v = getLayoutInflater().inflate(R.layout.dialog_goods, null);
        setContentView(v);
        final GoodsBean goods = builder.goods;
        // Only exactly 1 counts as having specs; any other value adds the goods as it is.
        final boolean hasSpec = goods.getIsShow() == 1;
        ((TextView) v.findViewById(R.id.goods_name_tv)).setText(goods.getName());
        ((TextView) v.findViewById(R.id.goods_price_tv)).setText(MoneyUtils.formatMoneyWithSymbol(ShopCarUtils.price(goods.getPrice(), goods.getDiscountPrice())));
        ((TextView) v.findViewById(R.id.goods_desc_tv)).setText(goods.getDescribe());
        TextView addTv = (TextView) v.findViewById(R.id.add_tv);
        addTv.setText(hasSpec ? R.string.choose_spec : R.string.add_to_car);
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShopClosed stays false unless setIsShopClosed was called on the builder.
                if (!ShopCarUtils.canAdd(getContext(), goods, builder.isShopClosed)) {
                    return;
                }
                dismiss();
                // In the spec case nothing is added here; the event only carries the goods to
                // whoever handles it.
                EventBus.getDefault().post(hasSpec ? new DetailDialogToSpecDialogEvent(goods)
                        : new ShopCar.AddGoodsEventWithIndex(goods, null, true));
            }
        });
    }

    /**
     * The inherited setters return SpecDialog.Builder, so setIsShopClosed must come before them in
     * a chain or be called on a variable of this type.
     */
    public static class Builder extends SpecDialog.Builder {
        private boolean isShopClosed;

        public Builder(Activity activity) {
            super(activity);
        }

        public Builder setIsShopClosed(boolean isShopClosed) {
            this.isShopClosed = isShopClosed;
            return this;
        }

        @Override
        public Dialog build() {
            // Because build is overridden, even a chain typed as SpecDialog.Builder produces this
            // dialog.
            return new WGoodsDetailDialog(this);
        }
    }
}
