/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-1 and returns the digest as lowercase hex, with
 * every byte written as two digits. The two methods differ on failure: getMD5String returns null,
 * while getSha1 prints the error and returns an empty string.
 */
package com.jalnonix.utils.view_util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    /**
     * Gives 32 hex characters for the 16-byte MD5 digest; s must be non-null, or getBytes throws a
     * NullPointerException that is not caught here.
     */
    public static String getMD5String(String s) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        byte[] resultByteArray = messageDigest.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < resultByteArray.length; i++) {
            // Masking with 0xff turns a negative byte into 0 to 255; for example, byte -1 becomes
            // 255, which is written as "ff".
            int val = resultByteArray[i] & 0xff;
            // A value below 16 gives a single hex digit, so a leading zero is added; for example,
            // 10 becomes "0a".
            if(Integer.toHexString(val).length() == 1) {
                sb.append("0").append(Integer.toHexString(resultByteArray[i] & 0xFF));
            } else {
                sb.append(Integer.toHexString(resultByteArray[i] & 0xFF));
            }
        }
        return sb.toString();
    }
    public static String getSha1(String str){
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA-1");
            // If UTF-8 encoding fails, md stays this empty array, and the digest of empty input is
            // returned.
            byte[] md = new byte[0];
            try {
                md = str.getBytes("UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            mdTemp.update(md);
            byte[] hashCode = mdTemp.digest();
            int val = 0;
            StringBuffer buf = new StringBuffer(); // 每个字节用 16 进制表示的话，使用两个字符，
            // 所以表示成 16 进制需要 40 个字符
            for (int i = 0; i < hashCode.length; i++) {
                val = ((int) hashCode[i]) & 0xff;
                // For example, 5 becomes "05" and 200 becomes "c8".
                if (val < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(val));
            }
            return buf.toString();
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

    }

}
