// Stand-in for Umeng share's platforms (com.umeng.socialize.bean): see UMShareAPI.
package com.umeng.socialize.bean;

/**
 * Only WEIXIN is listed here, while Umeng's SHARE_MEDIA has many more platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
