package com.norsalia.users.server;

/** One backend command ("module.method"); the returned value becomes the envelope's "result". */
public interface Command {
    Object run(Request req) throws Fail;
}
