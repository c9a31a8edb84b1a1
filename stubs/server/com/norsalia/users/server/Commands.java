package com.norsalia.users.server;

import com.alibaba.fastjson.JSONObject;

/** A group of commands; registers each of them with server.on("module.method", ...). */
public interface Commands {
    void register(BackendServer server);

    /** After the data is (re)loaded: fills in what the data file gives relative to the time of loading. */
    default void loaded(JSONObject data) {
    }
}
