/*
 * A static wrapper that hands encoding and decoding to BouncyCastle's Base64 and adds a
 * character-set check. The private constructor stops instantiation.
 */
package com.obmerex.liana.security.Util;

/**
 * <p>Title: Base64</p>
 * <p>Description:</p>
 * <p>BASE64编解码，编解码由BouncyCastle完成</p>
 */
public class Base64 {
    /**
     * 判断字符串是否只含BASE64字符（A-Z、a-z、0-9、+、/ 及补齐用的=）
     */
    public static boolean isBase64(String data) {
        // Checks only the characters, not the length or where "=" is placed, so an empty string
        // passes.
        return data.matches("[A-Za-z0-9+/=]*");
    }

    public static byte[] decode(String data) {
        return org.bouncycastle.util.encoders.Base64.decode(data);
    }

    public static byte[] encode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.encode(data);
    }

    private Base64() {
    }
}
