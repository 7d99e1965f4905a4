/*
 * Ecore enumeration of the call modes IN, OUT and INOUT. Each constant carries an int value, a
 * name and a literal, written alike. The lookups give back the constant for a literal, a name or a
 * value, and null for anything else.
 */
package com.ibm.rational.testrt.model.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CallMode implements Enumerator {

    IN(0, "IN", "IN"),
    OUT(1, "OUT", "OUT"),
    INOUT(2, "INOUT", "INOUT");

    public static final int IN_VALUE = 0;
    public static final int OUT_VALUE = 1;
    public static final int INOUT_VALUE = 2;

    /**
     * In value order; the loops below search it from first to last.
     */
    private static final CallMode[] VALUES_ARRAY = new CallMode[]{IN, OUT, INOUT};

    public static final List<CallMode> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches the literal exactly and case-sensitively, so "in" gives null.
     */
    public static CallMode get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            CallMode result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }


    /**
     * Looks up by name; a null name matches nothing.
     */
    public static CallMode getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            CallMode result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Value 1 gives OUT; any value outside 0 to 2 gives null.
     */
    public static CallMode get(int value) {
        switch (value) {
            case IN_VALUE:
                return IN;
            case OUT_VALUE:
                return OUT;
            case INOUT_VALUE:
                return INOUT;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private CallMode(int value, String name, String literal) {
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
