// Stand-in for Alibaba Baichuan's login (com.alibaba.baichuan.trade.biz.login), a sign-in service that can't be
// had here: nobody is ever logged in, and showLogin always fails.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private final Session session = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "淘宝登录不可用");
    }

    public void logout(AlibcLoginCallback callback) {
        callback.onFailure(-1, "未登录");
    }

    public Session getSession() {
        return session;
    }

    /** 登录会话：未登录时 token 为空 */
    public static class Session {
        public String topAccessToken = "";
    }
}
