/*
 * Formats and parses money amounts with java.text and String.format, using either the device's
 * default locale or a fixed US locale. The methods hold no state and do not call one another.
 */
package com.valbevia.toolsandutilities.financialfreedom.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

public class UtilsMoney {

    public static String getFormatPrice(double price){
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        // The format is done twice, once for standard output and once for the return. The output
        // depends on the device locale, for example 1234.5 becomes "$1,234.50" under en-US.
        System.out.println(currencyFormat.format(price));
        return currencyFormat.format(price);
    }

    /* Parses a price written in US currency format, ej; $1,000,000.11, or as a plain US number */
    public static String getQuitFormatPrice(String price){
        NumberFormat format =  NumberFormat.getCurrencyInstance(new Locale("en", "US"));
        Number number = null;
        try {
            number = format.parse(price);
        } catch (ParseException e) {
            System.out.print(e);
            // When the currency parse fails, the fallback plain-number parser handles values
            // without a dollar sign, for example "1,000.11" becomes 1000.11.
            number = NumberFormat.getNumberInstance(new Locale("en", "US")).parse(price, new ParsePosition(0));
        }
        double doubleAmount = number.doubleValue();
        System.out.println(doubleAmount);
        // The result is returned as Double's string form, for example "1000000.11".
        return String.valueOf(doubleAmount);
    }

    public static String getFormatTwoDecimalPlaces(double number){
        // This uses the default locale, so the separator may be a comma, unlike the Locale.US
        // formatting below.
        return String.format("%.2f", number);
    }

    public static double getFormatTwoDecimal(double number){
        // Locale.US forces a '.' separator so that parseDouble accepts the text. For example,
        // 1.006 becomes "1.01" and then 1.01.
        String formatResult = String.format(Locale.US, "%.2f", number);
        return Double.parseDouble(formatResult);
    }

    public static String getFormatThreeDecimalPlaces(double number){
        return String.format("%.3f", number);
    }

    /**
     * Returns the default locale's decimal separator, for example ',' in many European locales.
     */
    public char getDecimalSeparator(){
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        return decimalFormatSymbols.getDecimalSeparator();
    }
}
