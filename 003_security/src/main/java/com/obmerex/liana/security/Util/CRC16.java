/*
 * Computes a 16-bit CRC bit by bit with polynomial 0x1021 from a start value of 0, shifting each
 * message bit, most significant first, into the low end of the register.
 */
package com.obmerex.liana.security.Util;

/**
 * <p>Title: CRC16</p>
 */

public class CRC16 {
  public int value; //CRC值

  /**
   * 构造函数:
   */
  public CRC16() {
    value = 0;
  }

  /**
   * 增加CRC计算的字节
   * @param b byte
   */
  public void update(byte b) {
    int p = b;
    for (int i = 7; i>=0; i--) {
      p <<= 1;
      int q = p >>> 8;
      q = (q & 0x01);

      if ((this.value & 0x8000) != 0) {
        this.value = ( (this.value << 1) + q) ^ 0x1021;
      }
      else {
        this.value = (this.value << 1) + q;
      }
    }
    // Drops the bits the left shifts pushed above bit 15.
    this.value = (this.value & 0xffff);
  }

  /**
   * CRC计算初始化
   */
  public void reset() {
    this.value = 0;
  }


}
