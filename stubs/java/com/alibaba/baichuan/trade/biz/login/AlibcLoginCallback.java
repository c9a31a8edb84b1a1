// Stand-in for Alibaba Baichuan's login (com.alibaba.baichuan.trade.biz.login), a sign-in service.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String openId, String userNick);

    void onFailure(int code, String msg);
}
