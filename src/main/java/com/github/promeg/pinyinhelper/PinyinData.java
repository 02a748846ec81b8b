/*
 * Builds, once when the class loads, a table of distinct pinyin spellings and a table index for
 * each of the 20902 characters U+4E00 to U+9FA5, taking each character's first pinyin4j reading.
 * PinyinCode1, PinyinCode2 and PinyinCode3 call encode for their slices, and that first call runs
 * this initialization. Pinyin then joins the packed halves back into indices.
 */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 位掩码与拼音表。拼音表和每个汉字(0x4E00起共20902个)的拼音索引在类加载时由pinyin4j生成，
 * 取每个字的第一个读音；索引0表示没有拼音。
 */
final class PinyinData {
    // 第i位的掩码
    static final byte[] BIT_MASKS = {1, 2, 4, 8, 16, 32, 64, (byte) 128};
    // 大写、无声调、ü写作v的拼音，下标即索引
    static final String[] PINYIN_TABLE;
    private static final short[] index = new short[20902];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        ArrayList<String> pinyins = new ArrayList<String>();
        HashMap<String, Short> indices = new HashMap<String, Short>();
        // Slot 0 holds the empty string, so real spellings start at 1 and index 0 keeps meaning no
        // reading.
        pinyins.add("");
        for (int i = 0; i < index.length; i++) {
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray((char) ('一' + i), format);
            } catch (BadHanyuPinyinOutputFormatCombination ex) {
                throw new IllegalStateException(ex);
            }
            if (readings == null || readings.length == 0) {
                continue;
            }
            // A repeated spelling reuses the index of its first occurrence, so the first new
            // spelling gets 1, the next new one gets 2, and so on.
            Short found = indices.get(readings[0]);
            if (found == null) {
                found = (short) pinyins.size();
                indices.put(readings[0], found);
                pinyins.add(readings[0]);
            }
            index[i] = found;
        }
        PINYIN_TABLE = pinyins.toArray(new String[pinyins.size()]);
    }

    /**
     * 第start个字起count个字的索引：{第9位(每字1位), 低8位(每字1字节)}
     */
    static byte[][] encode(int start, int count) {
        // One bit per character, rounded up, so 6902 characters need 863 bytes.
        byte[] magic = new byte[(count + 7) / 8];
        byte[] low = new byte[count];
        for (int i = 0; i < count; i++) {
            short v = index[start + i];
            // The cast keeps bits 0 to 7 and the 0x100 test keeps bit 8, which covers indices up
            // to 511. For example, 300 becomes low byte 0x2C plus a set bit, and decodeIndex joins
            // them back into 300.
            low[i] = (byte) v;
            if ((v & 0x100) != 0) {
                magic[i / 8] |= BIT_MASKS[i % 8];
            }
        }
        return new byte[][]{magic, low};
    }
}
