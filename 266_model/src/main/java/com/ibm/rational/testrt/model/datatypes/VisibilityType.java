/*
 * Lists four visibility values as an EMF enumerator with an integer code, a name and a literal for
 * each constant. The codes, the array order and the switch in get(int) must stay aligned when a
 * constant is added, because the array drives the string lookups and the switch drives the numeric
 * one.
 */
package com.ibm.rational.testrt.model.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum VisibilityType implements Enumerator {

    PROTECTED(0, "PROTECTED", "PROTECTED"),
    PRIVATE(1, "PRIVATE", "PRIVATE"),
    PUBLIC(2, "PUBLIC", "PUBLIC"),
    NONE(3, "NONE", "NONE");

    public static final int PROTECTED_VALUE = 0;
    public static final int PRIVATE_VALUE = 1;
    public static final int PUBLIC_VALUE = 2;
    public static final int NONE_VALUE = 3;

    /**
     * Order here equals code order: PROTECTED at index 0 through NONE at index 3.
     */
    private static final VisibilityType[] VALUES_ARRAY = new VisibilityType[]{PROTECTED, PRIVATE, PUBLIC, NONE};

    public static final List<VisibilityType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static VisibilityType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            VisibilityType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }


    /**
     * Matches getName() exactly and case-sensitively, so "public" finds nothing and the method
     * returns null.
     */
    public static VisibilityType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            VisibilityType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(3) returns NONE; 4 or -1 reach the final return and give null.
     */
    public static VisibilityType get(int value) {
        switch (value) {
            case PROTECTED_VALUE:
                return PROTECTED;
            case PRIVATE_VALUE:
                return PRIVATE;
            case PUBLIC_VALUE:
                return PUBLIC;
            case NONE_VALUE:
                return NONE;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    /**
     * Enum constructors are private by rule; the three values are fixed for each constant when the
     * class is initialized.
     */
    private VisibilityType(int value, String name, String literal) {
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
