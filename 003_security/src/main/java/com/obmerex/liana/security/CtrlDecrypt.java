package com.obmerex.liana.security;

import com.obmerex.liana.security.Util.Base64;
import com.obmerex.liana.security.Util.CRC16;
import com.obmerex.liana.security.Util.Util;

/**
 * <p>Title: CtrlDecrypt</p>
 * <p>Description:</p>
 * <p>对sso票据解密处理
 * <p>待解密sso票据为BASE64的字符串，长度不超过100字符，含有算法类型信息、密钥信息、加密信息、CRC校验信息</p>
 * <p>
 * 调用解密处理的一般方式：</p>
 * <p>
 * CtrlDecrypt decrypt = new CtrlDecrypt();</p>
 * <p>
 * decrypt.init(encryptSSO);</p>
 * <p>
 * if (decrypt.isValidated()){</p>
 * <p>
 * //验证通过</p>
 * <p>
 * ssoPlainText = decrypt.getPlainText();</p>
 * <p>
 * }else{</p>
 * <p>
 * //验证不通过,更换调用方式</p>
 * <p>
 * }</p>
 * <p>
 * ssoPlainText即为解密后的sso明文</p>
 */
public class CtrlDecrypt {
    /**
     * 默认密文长度最长字符串为100，超过即提示错误
     */
    private static int MaxLength = 100;
    /**
     * BASE64解码后的原始数据
     * 见算法处理类内对此格式的解析
     */
    private byte[] encData;

    public CtrlDecrypt() {
        this.encData = null;
    }

    /**
     * @param isDebug boolean true:需要输出调试信息
     */
    public CtrlDecrypt(boolean isDebug) {
        // The flag is static, so debug logging turns on for every instance, not just this one.
        Util.isDubug = isDebug;
        this.encData = null;
    }

    /**
     * On any rejection encData stays null and isValidated returns false. At most 100 Base64
     * characters are accepted, i.e. up to 75 decoded bytes.
     */
    public void init(String encrDataBASE64) {
        try {
            // Cleared first so a rejected input never leaves data from an earlier init.
            encData = null;
            //校验密文不能为空
            if (encrDataBASE64 == null || encrDataBASE64.equals("")) {
                Util.print("ERROR:encrDataBASE64 == null.");
                return;
            }
            //校验密文长度
            if (encrDataBASE64.length() > MaxLength) {
                Util.print("ERROR:encrDataBASE64 length is too long.");
                return;
            }
            //校验密文是否为BASE64字符
            if (Base64.isBase64(encrDataBASE64) == false) {
                Util.print("ERROR:encrDataBASE64 is not base64 Charactor.");
                return;
            }
            //BASE64解码
            encData = Base64Decoder(encrDataBASE64);
        } catch (Exception e) {
            Util.print(e.getMessage());
            encData = null;
        }
    }

    /**
     * 校验加密数据的CRC校验值
     *
     * @return boolean true：校验通过，false：校验未通过
     */
    public boolean isValidated() {
        if (this.encData == null) {
            return false;
        }
        return verifyCRC();
    }

    /**
     * 根据CtrlDecrypt的init传入的加密数据，返回其原始解密后数据
     * 不区分编码，视密文而定。
     * 如果失败，或CRC校验未通过，则返回null
     *
     * @return String
     */
    public String getPlainText() {
        //解密数据为空，或CRC校验未通过，则返回null
        if (!isValidated()) {
            return null;
        }
        String ret = null;
        Algorithm alg = null;
        try {
            //根据传入加密数据，创建算法类
            alg = AlgorithmFactory.getInstance(encData);
            //算法类不为空，则调用其解密方法
            if (alg != null) {
                // An unknown type byte gives no algorithm, so null is returned even though the CRC
                // passed.
                ret = alg.decrypt();
            }
        } catch (Exception e) {
            ret = null;
        }
        //去掉明文头部的前17个字符
        if (ret != null && ret.length() > 16) {
            // The first 17 characters are a header. A text of exactly 17 characters becomes empty;
            // one of 16 or fewer is returned unchanged.
            ret = ret.substring(17);
        }
        return ret;
    }

    private static String Base64Encoder(byte[] bytes) {
        return new String(Base64.encode(bytes));
    }

    private static byte[] Base64Decoder(String encoded) {
        return Base64.decode(encoded);
    }

    /**
     * 校验加密数据的CRC校验值
     *
     * @return boolean true：校验通过，false：校验未通过
     */
    private boolean verifyCRC() {
        boolean ret = false;
        if (encData == null) {
            return false;
        }
        //采用CRC16-CCITT算法
        CRC16 crc16 = new CRC16();
        // Any exception counts as a mismatch.
        try {
            //EM01 H M0 M1 M2 M3 CD CD
            //CHECK=H M0 M1 M2 M3
            for (int i = 2; i < encData.length - 2; i++) {
                // The type byte, the key length byte and the two trailing CRC bytes are left out
                // of the checksum.
                crc16.update(encData[i]);
            }
            //算法得到的CRC值
            int i = crc16.value;
            // Stored low byte first: trailing bytes 34 12 give 0x1234.
            int h = encData[encData.length - 1] & 0xff;
            int l = encData[encData.length - 2] & 0xff;
            //数据包中得到的CRC值
            int j = h * 256 + l;
            if (i == j) {
                //校验通过
                ret = true;
            } else {
                //校验不通过
                ret = false;
            }
        } catch (Exception e) {
            //出现不可预测的异常，CRC校验不通过
            ret = false;
        }
        if (ret == false) {
            Util.print("ERROR:CRC is wrong.");
        }
        return ret;
    }

}
