package com.github.a.a;

/**
 * 汉字0x4E00+14000～20901的拼音索引：a为第9位(每字1位)，b为低8位(每字1字节)
 */
final class d {
    static final byte[] a;
    static final byte[] b;

    static {
        byte[][] table = e.a(14000, 6902);
        a = table[0];
        b = table[1];
    }
}
