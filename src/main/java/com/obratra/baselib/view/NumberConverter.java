/*
 * Builds Chinese numerals digit by digit. Each non-zero digit gets its place unit, and a run of
 * zeros becomes a single 零 before the next non-zero digit. Values of 10000 or more split at 万,
 * recursively.
 */
package com.obratra.baselib.view;

/**
 * Writes a non-negative whole number in Chinese numerals: 3 gives "三", 12 "十二", 105 "一百零五".
 */
public class NumberConverter {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public String convert(int number) {
        if (number >= 10000) {
            int rest = number % 10000;
            // 10015 traces as convert(1) + 万 + 零 (the rest is below 1000) + 一 (the rest is in
            // 10..19, putting back the dropped 一) + 十五, giving 一万零一十五.
            return convert(number / 10000) + "万" + (rest == 0 ? "" : (rest < 1000 ? "零" : "") + (rest >= 10 && rest < 20 ? DIGITS[1] : "") + convert(rest));
        }
        if (number == 0) {
            return DIGITS[0];
        }
        StringBuilder text = new StringBuilder();
        String digits = String.valueOf(number);
        // Trailing zeros set the flag but never print, so 100 gives 一百.
        boolean zero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            if (digit == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                text.append(DIGITS[0]);
                zero = false;
            }
            text.append(DIGITS[digit]).append(UNITS[digits.length() - 1 - i]);
        }
        // 10 to 19 are said without the leading "一".
        return number >= 10 && number < 20 ? text.substring(1) : text.toString();
    }
}
