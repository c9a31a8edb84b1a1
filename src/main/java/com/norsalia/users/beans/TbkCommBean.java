/*
 * Wraps the estimated-return response: the ResultBean envelope plus a result whose only field is
 * returnPrice.
 */
package com.norsalia.users.beans;

/**
 * readTbk.queryTbkReturnPrice：预估返还金额
 */
public class TbkCommBean extends ResultBean {

    private CommBean result;

    public CommBean getResult() {
        return result;
    }

    public void setResult(CommBean result) {
        this.result = result;
    }

    public static class CommBean {

        /**
         * A string like returnPrice in TbGoodsDetailResult.TbGoodsDetailBean, so it can be copied
         * there without conversion.
         */
        private String returnPrice;

        public String getReturnPrice() {
            return returnPrice;
        }

        public void setReturnPrice(String returnPrice) {
            this.returnPrice = returnPrice;
        }
    }
}
