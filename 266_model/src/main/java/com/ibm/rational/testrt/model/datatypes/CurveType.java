/*
 * Lists the kinds of curve as an EMF enumerator: five constants, each holding an int value from 0
 * to 4 plus a name and a literal that are the same string. Callers turn a literal, a name or an
 * int back into a constant through the static get and getByName methods, and each returns null
 * when nothing matches. toString gives back the literal that get(String) expects.
 */
package com.ibm.rational.testrt.model.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CurveType implements Enumerator {

    INITIALISATION(0, "INITIALISATION", "INITIALISATION"),
    EXPECTED(1, "EXPECTED", "EXPECTED"),
    OBT_MIN(2, "OBT_MIN", "OBT_MIN"),
    OBTAINED(3, "OBTAINED", "OBTAINED"),
    OBT_MAX(4, "OBT_MAX", "OBT_MAX");

    public static final int INITIALISATION_VALUE = 0;
    public static final int EXPECTED_VALUE = 1;
    public static final int OBT_MIN_VALUE = 2;
    public static final int OBTAINED_VALUE = 3;
    public static final int OBT_MAX_VALUE = 4;

    private static final CurveType[] VALUES_ARRAY = new CurveType[]{INITIALISATION, EXPECTED, OBT_MIN, OBTAINED, OBT_MAX};

    /**
     * Fixed-order, unmodifiable list of all five constants.
     */
    public static final List<CurveType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares against toString, which is the literal. A null or differently cased argument such
     * as "obtained" finds nothing and yields null.
     */
    public static CurveType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            CurveType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static CurveType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            CurveType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(3) falls into the OBTAINED_VALUE case and returns OBTAINED; get(5) hits no case
     * and returns null.
     */
    public static CurveType get(int value) {
        switch (value) {
            case INITIALISATION_VALUE:
                return INITIALISATION;
            case EXPECTED_VALUE:
                return EXPECTED;
            case OBT_MIN_VALUE:
                return OBT_MIN;
            case OBTAINED_VALUE:
                return OBTAINED;
            case OBT_MAX_VALUE:
                return OBT_MAX;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private CurveType(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String toString() {
        return literal;
    }
}
