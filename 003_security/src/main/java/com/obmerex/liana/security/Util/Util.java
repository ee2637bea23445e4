/*
 * Debug logging helpers. While the static isDubug flag is on, messages and hex dumps are appended
 * with a timestamp to a monthly file under /log; otherwise they are dropped. Messages pass through
 * a GB2312-to-ISO8859_1 byte conversion before writing.
 */
package com.obmerex.liana.security.Util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Util {
    /**
     * Shared static flag; the CtrlDecrypt constructor taking a boolean sets it for every caller in
     * the JVM.
     */
    public static boolean isDubug = false;

    public static void toHex(byte[] bytes) {
        if (isDubug == false) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Hex is not zero-padded, so 0x0A prints as "a " and 0xFF as "ff ".
            sb.append(Integer.toHexString(0xFF & bytes[i]) + " ");
        }
        log(sb.toString());
    }

    public static void print(String msg) {
        if (isDubug) {
            log(msg);
        }
    }

    /**
     * Synchronized so concurrent callers do not interleave appends; the file is opened and closed
     * on each call.
     */
    private static synchronized void log(String sMessage) {
        FileOutputStream fos = null;
        Calendar c = Calendar.getInstance(Locale.PRC);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        StringBuffer buf = new StringBuffer();
        buf.append(sf.format(c.getTime()));
        buf.append(changeStrX(sMessage));
        buf.append("\r\n");

        StringBuffer fname = new StringBuffer();
        try {
            // One file per month, named /log/ctrDecrypt. plus year and month plus .log, resolved
            // from the filesystem root.
            fname.append("/log/ctrDecrypt.");
            sf = new SimpleDateFormat("yyyyMM");
            fname.append(sf.format(c.getTime()));
            fname.append(".log");

            fos = new FileOutputStream(fname.toString(), true);
            fos.write(buf.toString().getBytes());
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex1) {
            }
        }
    }

    /**
     * Trims the input and maps null or the text "null" to an empty string. It then reinterprets
     * the ISO8859_1 bytes as GB2312, keeping the trimmed string if the conversion fails.
     */
    private static String changeStr(String str) {
        try {
            if (str != null && !str.equals("null")) {
                str = str.trim();
            } else {
                str = "";
            }
            str = new String(str.getBytes("ISO8859_1"), "GB2312");

        } catch (Exception e) {
        }
        return str;
    }

    private static String changeStrX(String s) {
        try {
            s = new String(s.getBytes("GB2312"), "ISO8859_1");
        } catch (Exception ex) {
        }
        return s;
    }
}
