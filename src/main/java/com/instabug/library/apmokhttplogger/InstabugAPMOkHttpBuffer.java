/*
 * Keeps a buffered copy of the given body, reports its size, and returns its text decoded as
 * UTF-8, or a fixed notice when BodyBufferHelper rejects the size.
 */
package com.instabug.library.apmokhttplogger;

import com.instabug.library.networkv2.BodyBufferHelper;

import java.nio.charset.Charset;

import okhttp3.h0;

import okio.c;
import okio.e;

class InstabugAPMOkHttpBuffer {

    private final c buffer;

    public InstabugAPMOkHttpBuffer(h0 body) {
        e source = body.a().j();
        // Buffer the entire body so it can be read without consuming the source
        source.h(Integer.MAX_VALUE);
        buffer = source.I();
    }

    public String getBody() {
        // The size check runs before any decoding, so an oversized body is never turned into a
        // string.
        if (!BodyBufferHelper.isBodySizeAllowed(buffer.z())) {
            return "body omitted due to its large size > 1MB";
        }
        Charset charset = Charset.forName("UTF-8");

        return buffer.clone().u0(charset);
    }

    public long getSize() {
        return buffer.z();
    }
}
