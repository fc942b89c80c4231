/*
 * Checks the money helpers: currency and fixed-decimal formatting, parsing a currency string back
 * to a number, and the decimal separator. Each test that depends on the locale pins it with
 * Locale.setDefault.
 */
package com.valbevia.toolsandutilities.financialfreedom.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class UtilsMoneyTest {
    /**
     * Captured when the test instance is built, before any test changes the default, so that
     * restoreLocale can put it back after each test.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void getFormatPriceUsesTheDefaultLocaleCurrency() {
        Locale.setDefault(Locale.US);
        assertEquals("$1,234.50", UtilsMoney.getFormatPrice(1234.5));
    }

    @Test
    public void getQuitFormatPriceParsesUsCurrencyOrAPlainNumber() {
        assertEquals("1000000.11", UtilsMoney.getQuitFormatPrice("$1,000,000.11"));
        assertEquals("1000.5", UtilsMoney.getQuitFormatPrice("1000.50"));
    }

    @Test
    public void decimalFormatsFollowTheDefaultLocaleExceptTheDouble() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("2,35", UtilsMoney.getFormatTwoDecimalPlaces(2.34567));
        assertEquals("2,346", UtilsMoney.getFormatThreeDecimalPlaces(2.34567));
        // Unlike the string formats, the double result has no separator, so the GERMANY locale
        // cannot change it, and a delta of 0 requires an exact 2.35.
        assertEquals(2.35, UtilsMoney.getFormatTwoDecimal(2.34567), 0);
    }

    @Test
    public void getDecimalSeparatorIsTheDefaultLocales() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals(',', new UtilsMoney().getDecimalSeparator());
    }
}
