/*
 * Holds a single static integer identifier constant named EuropeanCountryCodes.
 */
package com.ixranix.utils;

public final class IntegerIds {
    public static final int EuropeanCountryCodes = 2131623936;
}
