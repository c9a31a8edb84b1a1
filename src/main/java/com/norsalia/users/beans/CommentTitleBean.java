/*
 * Immutable holder for one comment filter tab. The constructor sets all three fields once and only
 * getters follow, so a changed count needs a new instance.
 */
package com.norsalia.users.beans;

/**
 * 评价标签：类型（"" 全部，1 好评，2 中评，3 差评，4 有图）、条数、名称
 */
public class CommentTitleBean {

    private String commentId;

    private int commentNum;

    private String commentName;

    public CommentTitleBean(String commentId, int commentNum, String commentName) {
        this.commentId = commentId;
        this.commentNum = commentNum;
        this.commentName = commentName;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getCommentName() {
        return commentName;
    }
}
