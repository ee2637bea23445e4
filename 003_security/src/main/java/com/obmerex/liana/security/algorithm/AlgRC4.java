/*
 * Decrypts the ticket packet with the RC4 stream cipher, using the key and ciphertext extracted by
 * the base-class helpers, and returns the whole output as a String.
 */
package com.obmerex.liana.security.algorithm;

import com.obmerex.liana.security.Algorithm;
import com.obmerex.liana.security.Util.Util;
import org.bouncycastle.crypto.engines.RC4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * <p>Title: AlgRC4</p>
 * <p>Description:</p>
 * <p>采用RC4算法对sso票据进行解密</p>
 * <p>
 * 密钥X为m字节，密文和密钥长度可以不一致。密钥也不会额外填充。</p>
 *
 */
public class AlgRC4 extends Algorithm {
    private byte[] bytes;

    public AlgRC4() {
        this.bytes = null;
    }

    public void init(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * 采用RC4算法，对数据进行解密
     *
     * @return 解密数据原文
     */
    public String decrypt() {
        String ret = null;
        //解密数据不能为空
        if (this.bytes == null) {
            return null;
        }

        try {
            //取得密钥及加密数据
            byte[] key = getSecKey(this.bytes);
            byte[] encdata = getEncData(this.bytes);
            if (key == null || encdata == null) {
                return null;
            }

            RC4Engine oRC = new RC4Engine();
            // RC4 applies the same keystream XOR in both directions, so the false flag only
            // follows the decrypt convention.
            oRC.init(false, new KeyParameter(key));
            byte[] out = new byte[encdata.length];

            // As a stream cipher it needs no block alignment and produces one output byte per
            // input byte.
            oRC.processBytes(encdata, 0, encdata.length, out, 0);

            // Unlike the block ciphers, no trailing zero bytes are trimmed; the full buffer is
            // decoded with the platform charset.
            ret = new String(out);
        } catch (Exception e) {
            Util.print("err:" + e.getMessage());
            ret = null;
        }
        return ret;
    }
}
