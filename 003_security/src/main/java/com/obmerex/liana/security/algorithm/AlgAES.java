/*
 * Decrypts the ticket packet with AES. The base-class helpers pull the key and ciphertext from the
 * packet, each block is decrypted on its own with no chaining, and trailing zero bytes are trimmed
 * before the bytes become a String.
 */
package com.obmerex.liana.security.algorithm;

import com.obmerex.liana.security.Algorithm;
import com.obmerex.liana.security.Util.Util;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * <p>Title: AlgAES</p>
 * <p>Description:</p>
 * <p>采用AES算法对sso票据进行解密</p>
 *
 */
public class AlgAES extends Algorithm {
    /**
     * 用于解密的数据，即原始的encData(base64decode)
     */
    private byte[] bytes;

    public AlgAES() {
        this.bytes = null;
    }

    public void init(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * 采用AES算法，对数据进行解密
     *
     * @return 解密数据原文
     */
    public String decrypt() {
        String ret = null;
        //解密数据不能为空
        if (bytes == null) {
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

            //构造AES加密器
            AESEngine oAES = new AESEngine();
            // Sized to the ciphertext because AES without padding outputs exactly as many bytes as
            // it consumes.
            byte[] output = new byte[encdata.length];
            //采用ECB模式，没有使用向量
            BufferedBlockCipher cipher = new BufferedBlockCipher(oAES);

            //设定解密方式及密钥
            cipher.init(false, new KeyParameter(key));

            //进行解密计算
            int len1 = cipher.processBytes(encdata, 0, encdata.length,
                    output, 0);
            cipher.doFinal(output, len1);

            // Removes zero fill from the last block; 16 bytes ending in three zeros give length
            // 13.
            int len = getLengthOfPlain(output);
            //----解密处理完毕----

            //根据解密后的明文字节，得到尾部真正明文的长度，去掉尾部其他字符再设置成字符串
            ret = new String(output, 0, len);

        } catch (Exception e) {
            Util.print("err:" + e.getMessage());
            ret = null;
        }
        return ret;
    }
}
