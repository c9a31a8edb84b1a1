/*
 * Holds one picked image's local path, compressed path and uploaded URL. Each is set independently
 * by a plain setter and stays null until set, so check before use.
 */
package com.norsalia.users.beans;

/**
 * 选择的一张图片：本地路径、压缩后的路径、上传后的地址
 */
public class LocalMedia {

    private String path;

    private String compressPath;

    private String cloudUrl;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }
}
