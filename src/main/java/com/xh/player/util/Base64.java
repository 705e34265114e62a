package com.xh.player.util;

/**
 * Decodes the Base64 pictures embedded in course layer files (line breaks allowed).
 */
public class Base64 {
    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
