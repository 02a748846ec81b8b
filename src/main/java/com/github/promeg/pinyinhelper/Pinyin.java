package com.github.promeg.pinyinhelper;

public final class Pinyin {

    // 汉字转换为汉语拼音全拼，将〇转换为LING，其他字符不变
    public static String toPinyin(char ch) {
        if (isChinese(ch)) {
            if ('〇' == ch) {
                return "LING";
            }
            return PinyinData.PINYIN_TABLE[getPinyinCode(ch)];
        } else {
            return String.valueOf(ch);
        }
    }

    // 提取每个汉字的索引
    private static short decodeIndex(byte[] magic, byte[] array, int i) {
        // The ninth bit of entry i lives in magic byte i/8 under mask PinyinData.BIT_MASKS[i%8], so
        // indices range 0..511. For example, i = 19 reads magic[2] with PinyinData.BIT_MASKS[3].
        final int shift = i / 8;
        final int offset = i % 8;
        short v = (short) (array[i] & 0xff); // array might contains negative
        // elements.
        if ((magic[shift] & PinyinData.BIT_MASKS[offset]) != 0) {
            v |= 0x100;
        }
        return v;
    }

    // 判断一个字符是不是汉字
    public static boolean isChinese(char ch) {
        // A character whose index is 0 counts as not Chinese and passes through unchanged.
        return ('一' <= ch && ch <= '龥') && getPinyinCode(ch) > 0 || '〇' == ch;
    }

    // 获得汉字的拼音索引
    private static int getPinyinCode(char ch) {
        // Chinese characters are from 0x4E00 to 0x9FFF;
        // 每个索引都对应了指定字符的拼音
        final int i = ch - '一';
        // Each table covers 7000 characters, so i is rebased per table.
        if (0 <= i && i < 7000) {
            return decodeIndex(PinyinCode1.PINYIN_CODE_PADDING, PinyinCode1.PINYIN_CODE, i);
        } else if (7000 <= i && i < 14000) {
            return decodeIndex(PinyinCode2.PINYIN_CODE_PADDING, PinyinCode2.PINYIN_CODE, i - 7000);
        } else {
            return decodeIndex(PinyinCode3.PINYIN_CODE_PADDING, PinyinCode3.PINYIN_CODE, i - 14000);
        }
    }
}
