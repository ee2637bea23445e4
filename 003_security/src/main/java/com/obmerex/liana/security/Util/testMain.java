package com.obmerex.liana.security.Util;

public class testMain {
    public testMain() {
    }

    public static void main(String[] args) {
    }

}
