/*
 * Base class for the ticket decryptors. Subclasses keep the decoded packet passed to init and
 * implement decrypt. The static helpers split that packet into key and ciphertext and measure
 * zero-padded plaintext. Both splitters read the key length from byte 1, and read the key and the
 * first ciphertext bytes interleaved after it.
 */
package com.obmerex.liana.security;

/**
 * <p>Title: Algorithm</p>
 * <p>Description:</p>
 * <p>公共的算法实现接口</p>
 * <p>主要提供两个方法，及获取密钥、获取加密数据的公共方法</p>
 */
public abstract class Algorithm {
    /**
     * 初始化待解密数据
     */
    public void init(byte[] bytes) {
    }

    /**
     * 解密后返回明文
     *
     * @return 返回处理后明文结果，如果失败则返回null
     */
    public String decrypt() {
        return null;
    }

    /**
     * 生成与获取密钥
     *
     * @return byte[]
     */
    protected byte[] genSecKey() {
        return null;
    }

    /**
     * 获取加密解密的key值
     *
     * @param bytes byte[] 待解密的数据包
     * @return byte[] 密钥，失败返回null
     */
    protected static byte[] getSecKey(byte[] bytes) {
        if (bytes == null || bytes.length < 18) {
            return null;
        }
        // Byte 1 is signed, so a value above 127 is negative and the array allocation throws,
        // which the catch turns into null. A length that runs past the packet also ends in null.
        int klen = bytes[1];
        byte[] skey = null;
        try {
            skey = new byte[klen];
            for (int i = 0; i < klen; i++) {
                // Key bytes sit at even offsets 2, 4 and so on; for klen 8 they are offsets 2
                // through 16.
                skey[i] = bytes[i * 2 + 2];
            }
        } catch (Exception e) {
            skey = null;
        }
        return skey;
    }

    protected static byte[] getEncData(byte[] bytes) {
        if (bytes == null || bytes.length < 18) {
            return null;
        }

        int i = 0;
        int klen = bytes[1];
        // The packet is 2 header bytes, then 2*klen interleaved bytes, then the rest of the
        // ciphertext, then a 2-byte CRC. For length 26 and klen 8 this gives 14 bytes: 8 from odd
        // offsets 3..17, then 6 copied from offset 18, leaving offsets 24 and 25 as CRC.
        int enclen = bytes.length - klen - 4;

        byte[] encdata = null;
        try {
            encdata = new byte[enclen];
            for (i = 0; i < klen; i++) {
                //取奇数位元素
                encdata[i] = bytes[i * 2 + 3];
            }
            //直接拷贝后面的密数据
            System.arraycopy(bytes, klen * 2 + 2, encdata, klen, enclen - klen);
        } catch (Exception e) {
            encdata = null;
        }
        return encdata;
    }

    /**
     * 获取明文的长度。因为尾部会自动加\\0补齐
     *
     * @param bytes byte[] 要解密之后的明文
     * @return int 真实长度
     */
    protected static int getLengthOfPlain(byte[] bytes) {
        int i = bytes.length;

        // Scans back from the end past zero bytes; {0x41, 0x42, 0, 0} yields 2 and an all-zero
        // array yields 0.
        for (i = bytes.length; i > 0; i--) {
            if (bytes[i - 1] != 0) {
                break;
            }
        }
        return i;
    }
}
