/*
 * Decrypts the ticket packet with DES in CBC mode, using the packet's key both as the DES key and
 * as the initialisation vector. It then trims trailing zero bytes and builds a String with the
 * platform charset.
 */
package com.obmerex.liana.security.algorithm;

import com.obmerex.liana.security.Algorithm;
import com.obmerex.liana.security.Util.Util;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * <p>Title: AlgDES</p>
 * <p>Description:</p>
 * <p>采用DES Cipher Block Chaining算法对sso票据进行解密，密钥同时作为初始向量</p>
 */
public class AlgDES extends Algorithm {
    private byte[] bytes;

    public AlgDES() {
        this.bytes = null;
    }

    public void init(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * 采用DES算法，对数据进行解密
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

            //----开始解密计算----

            BlockCipher eng = new CBCBlockCipher(new DESEngine());

            BufferedBlockCipher cipher = new BufferedBlockCipher(eng);

            // The same key array serves as IV, and CBC requires the IV to match the 8-byte block
            // size. The key must therefore be 8 bytes, or init throws and the method returns null.
            ParametersWithIV kp = new ParametersWithIV(new KeyParameter(key), key);
            //设定解密方式及密钥
            cipher.init(false, kp);

            // No padding is stripped, so the ciphertext must be whole 8-byte blocks; otherwise
            // doFinal throws and the result is null.
            byte[] out = new byte[encdata.length];

            //进行解密计算
            int len1 = cipher.processBytes(encdata, 0, encdata.length, out, 0);
            cipher.doFinal(out, len1);

            // Zero bytes that filled out the last block are dropped before conversion.
            int len = getLengthOfPlain(out);
            //----解密处理完毕----

            //根据解密后的明文字节，得到尾部真正明文的长度，去掉尾部其他字符再设置成字符串
            ret = new String(out, 0, len);

        } catch (Exception e) {
            Util.print("err:" + e.getMessage());
            ret = null;
        }
        return ret;
    }
}
