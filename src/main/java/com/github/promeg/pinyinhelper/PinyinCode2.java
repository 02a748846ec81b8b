/*
 * Builds, when the class loads, the packed pinyin indices of characters 7000 to 13999 after
 * U+4E00, which Pinyin reads after subtracting 7000.
 */
package com.github.promeg.pinyinhelper;

/**
 * 汉字0x4E00+7000～13999的拼音索引：PINYIN_CODE_PADDING为第9位(每字1位)，PINYIN_CODE为低8位(每字1字节)
 */
final class PinyinCode2 {
    static final byte[] PINYIN_CODE_PADDING;
    static final byte[] PINYIN_CODE;

    static {
        byte[][] table = PinyinData.encode(7000, 7000);
        PINYIN_CODE_PADDING = table[0];
        PINYIN_CODE = table[1];
    }
}
