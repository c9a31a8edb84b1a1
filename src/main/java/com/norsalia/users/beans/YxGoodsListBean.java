/*
 * Describes one goods item used by lists, search results and the cart. Values from the reply are
 * Strings, while cartNum and checked are local cart state held as int and boolean. It is
 * Serializable, so an instance can be passed whole. Identity rests on goodsId alone: equals and
 * hashCode ignore every other field, so two beans with one id but different prices or cart counts
 * act as one in lists, sets and maps.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * 优选商品：列表、搜索、购物车校验返回的商品信息；cartNum 为购物车中的数量，checked 为购物车中是否选中
 */
public class YxGoodsListBean implements Serializable {

    /**
     * The only field read by equals and hashCode. Changing it while the bean is in a HashSet, or
     * is a HashMap key, leaves the bean filed under the old hash.
     */
    private String goodsId;

    private String goodsName;

    private String goodsImg;

    private String goodsSpec;

    /**
     * Prices are text, so comparing or adding them needs parsing; e.g. "9.9" and "10" compare
     * wrongly as strings.
     */
    private String price;

    /** 秒杀价 */
    private String seckillPrice;

    private String originalPrice;

    /** 1 秒杀中，0 尚未开始 */
    private String isSeckill;

    /** 1 在售 */
    private String isForSale;

    /** 库存 */
    private String qty;

    /** 每日限购份数，-1 不限 */
    private String limitedNumber;

    /** 所属一级分类的热卖排名 */
    private String hotSaleSort;

    private String firstTypeName;

    private String saleCount;

    /**
     * The three labels are independent strings, and any of them may be null.
     */
    private String firstLabel;

    private String secondLabel;

    private String thirdLabel;

    /** 1 满减，2 折扣 */
    private String priceStrategy;

    /**
     * Kept beside discountRate. The bean never reads priceStrategy to pick one of the two, so that
     * choice is left to callers.
     */
    private String discountAmount;

    private String discountRate;

    /** 场次状态：1 秒杀场，2 进行中，3 尚未开始 */
    private String sessionStatus;

    /**
     * Local count, not part of the reply's goods data. It starts at 0 and changes only through
     * setCartNum.
     */
    private int cartNum;

    /**
     * A bean built with new starts selected, until setChecked(false) is called.
     */
    private boolean checked = true;

    /** 下单数量、小计（提交订单时） */
    private String quantity;

    /**
     * Line subtotal text paired with quantity. Nothing here recomputes it when price or quantity
     * changes.
     */
    private String goodsAmount;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSeckillPrice() {
        return seckillPrice;
    }

    public void setSeckillPrice(String seckillPrice) {
        this.seckillPrice = seckillPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getIsSeckill() {
        return isSeckill;
    }

    public void setIsSeckill(String isSeckill) {
        this.isSeckill = isSeckill;
    }

    public String getIsForSale() {
        return isForSale;
    }

    public void setIsForSale(String isForSale) {
        this.isForSale = isForSale;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getLimitedNumber() {
        return limitedNumber;
    }

    public void setLimitedNumber(String limitedNumber) {
        this.limitedNumber = limitedNumber;
    }

    public String getHotSaleSort() {
        return hotSaleSort;
    }

    public void setHotSaleSort(String hotSaleSort) {
        this.hotSaleSort = hotSaleSort;
    }

    public String getFirstTypeName() {
        return firstTypeName;
    }

    public void setFirstTypeName(String firstTypeName) {
        this.firstTypeName = firstTypeName;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getFirstLabel() {
        return firstLabel;
    }

    public void setFirstLabel(String firstLabel) {
        this.firstLabel = firstLabel;
    }

    public String getSecondLabel() {
        return secondLabel;
    }

    public void setSecondLabel(String secondLabel) {
        this.secondLabel = secondLabel;
    }

    public String getThirdLabel() {
        return thirdLabel;
    }

    public void setThirdLabel(String thirdLabel) {
        this.thirdLabel = thirdLabel;
    }

    public String getPriceStrategy() {
        return priceStrategy;
    }

    public void setPriceStrategy(String priceStrategy) {
        this.priceStrategy = priceStrategy;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    /**
     * Plain int, so there is no parsing here, unlike qty and limitedNumber, which are text.
     */
    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    /** 同一商品（goodsId 相同）视为相等：购物车列表按商品查找、移除 */
    @Override
    public boolean equals(Object o) {
        // Compares goodsId only: beans with id "A" and cartNums 1 and 3 are equal. A null goodsId
        // on this side gives false.
        return o instanceof YxGoodsListBean && goodsId != null && goodsId.equals(((YxGoodsListBean) o).goodsId);
    }

    @Override
    public int hashCode() {
        // Hashes goodsId alone, matching equals, so equal beans fall into the same HashMap or
        // HashSet bucket; a null id gives 0.
        return goodsId == null ? 0 : goodsId.hashCode();
    }
}
