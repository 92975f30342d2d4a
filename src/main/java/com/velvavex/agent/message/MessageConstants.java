/*
 * Declares integer constants, implicitly public static final as interface fields, each named after
 * its own value, which other code reads by name such as MessageConstants.VALUE_16.
 */
package com.velvavex.agent.message;

public interface MessageConstants {
    int VALUE_16 = 16;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_43 = 43;
    int VALUE_5 = 5;
    int VALUE_7 = 7;
    int VALUE_6 = 6;
    int VALUE_31 = 31;
    int VALUE_32 = 32;
    int VALUE_27 = 27;
    int VALUE_28 = 28;
    int VALUE_24 = 24;
    int VALUE_29 = 29;
    int VALUE_11 = 11;
    int VALUE_23 = 23;
    int VALUE_25 = 25;
    int VALUE_30 = 30;
    int VALUE_26 = 26;
}
