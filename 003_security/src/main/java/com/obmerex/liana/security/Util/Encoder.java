/*
 * Declares encoding and decoding of bytes that write into an OutputStream and return an int;
 * decoding also accepts a String.
 */
package com.obmerex.liana.security.Util;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException;

    public int decode(byte[] data, int off, int length, OutputStream out) throws IOException;

    public int decode(String data, OutputStream out) throws IOException;
}
