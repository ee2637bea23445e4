/*
 * Picks a decryptor from the packet's first byte (0 DES, 1 AES, 2 RC4) and hands it the whole
 * packet through init before returning it. Any other type byte gives null.
 */
package com.obmerex.liana.security;

import com.obmerex.liana.security.algorithm.AlgAES;
import com.obmerex.liana.security.algorithm.AlgDES;
import com.obmerex.liana.security.algorithm.AlgRC4;

/**
 * <p>Title: AlgorithmFactory</p>
 * <p>Description:</p>
 * <p>算法工厂，根据密文类型，生成相应的算法接口实现类</p>
 */
public class AlgorithmFactory {
    /**
     * 取算法实例类
     *
     * @param bytes byte[] 需要解密的密文
     * @return Algorithm 返回相应的算法处理实例类，存在AlgDES、AlgAES、AlgRC4，如果出错则返回null
     */
    public static Algorithm getInstance(byte[] bytes) {
        // Reads byte 0 only, so the array must hold at least one byte; length checks happen later
        // in the key and ciphertext helpers.
        int type = bytes[0];
        Algorithm alg = null;
        //判断密文类型，决定使用哪种解密算法
        if (type == 0x00) {
            //DES解密
            alg = new AlgDES();
            // init only stores the array; decryption runs when the caller calls decrypt.
            alg.init(bytes);
        } else if (type == 0x01) {
            //AES解密
            alg = new AlgAES();
            alg.init(bytes);
        } else if (type == 0x02) {
            //RC4解密
            alg = new AlgRC4();
            alg.init(bytes);
        } else {
            //无法确定的算法，返回null
            alg = null;
        }
        return alg;
    }

    private AlgorithmFactory() {
    }
}
