package com.github.a.a;

/**
 * 汉字0x4E00+7000～13999的拼音索引：a为第9位(每字1位)，b为低8位(每字1字节)
 */
final class c {
    static final byte[] a;
    static final byte[] b;

    static {
        byte[][] table = e.a(7000, 7000);
        a = table[0];
        b = table[1];
    }
}
