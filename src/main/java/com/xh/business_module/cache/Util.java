/*
 * Helpers for cache I/O: a shared UTF-8 charset and reading a Reader to the end.
 */
package com.xh.business_module.cache;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 缓存读写用的小工具
 */
final class Util {
    static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Util() {
    }

    /**
     * 读出全部内容并关闭 reader
     */
    static String readFully(Reader reader) throws IOException {
        // try-with-resources closes the reader on return and also when read throws.
        try (Reader in = reader) {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        }
    }
}
