/*
 * Command-line entry point that decrypts the ticket given as the first argument and prints the
 * plaintext or an error line.
 */
package com.obmerex.liana.security.Util;

import com.obmerex.liana.security.CtrlDecrypt;

public class testMain {
    public testMain() {
    }

    public static void main(String[] args) {
        //解密第一个参数给出的sso票据，输出明文
        CtrlDecrypt decrypt = new CtrlDecrypt();
        // Needs at least one argument; otherwise args[0] throws before any decryption.
        decrypt.init(args[0]);
        if (decrypt.isValidated()) {
            System.out.println(decrypt.getPlainText());
        } else {
            System.out.println("ERROR:ticket is not validated.");
        }
    }

}
