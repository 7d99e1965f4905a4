/*
 * Ecore enumeration of the three axes, each with an int value, a name and a literal, all written
 * the same here. The static lookups turn a literal, a name or a value back into its constant and
 * return null when nothing matches.
 */
package com.ibm.rational.testrt.model.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum AxisType implements Enumerator {

    X(0, "X", "X"),
    Y(1, "Y", "Y"),
    Z(2, "Z", "Z");

    public static final int X_VALUE = 0;
    public static final int Y_VALUE = 1;
    public static final int Z_VALUE = 2;

    /**
     * Kept in value order, which both string lookups walk.
     */
    private static final AxisType[] VALUES_ARRAY = new AxisType[]{X, Y, Z};

    /**
     * Read-only list of the constants in value order, so callers cannot change it.
     */
    public static final List<AxisType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares with toString, which returns the literal; a null literal matches nothing.
     */
    public static AxisType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AxisType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }


    public static AxisType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            AxisType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Only 0, 1 and 2 map to a constant; for example, 3 or -1 gives null.
     */
    public static AxisType get(int value) {
        switch (value) {
            case X_VALUE:
                return X;
            case Y_VALUE:
                return Y;
            case Z_VALUE:
                return Z;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private AxisType(int value, String name, String literal) {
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
