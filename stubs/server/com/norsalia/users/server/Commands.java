package com.norsalia.users.server;

/** A group of commands; registers each of them with server.on("module.method", ...). */
public interface Commands {
    void register(BackendServer server);
}
