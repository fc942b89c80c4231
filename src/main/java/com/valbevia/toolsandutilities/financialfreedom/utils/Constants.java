/*
 * Declares three public static final string constants, with no logic of their own.
 */
package com.valbevia.toolsandutilities.financialfreedom.utils;

public class Constants {

    public final static String CREDENTIALS = "myCredentials";
    public final static String COMMANDS_KEY = "commands_key";
    public final static String ANDROID_POS_KEY = "android_pos_key_v2";
}
