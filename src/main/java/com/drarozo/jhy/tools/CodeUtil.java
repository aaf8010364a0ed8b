package com.drarozo.jhy.tools;

import java.text.DecimalFormat;

public class CodeUtil {

    /**
     * Whole yuan with thousands separators, e.g. 3800 gives "3,800.00".
     */
    public static String formatMoney(long money) {
        return new DecimalFormat("#,##0.00").format(money);
    }

    /**
     * Shows only the last four digits of a card number.
     */
    public static String formatBankCode(String code) {
        return "**** **** **** " + code.substring(Math.max(0, code.length() - 4));
    }
}
