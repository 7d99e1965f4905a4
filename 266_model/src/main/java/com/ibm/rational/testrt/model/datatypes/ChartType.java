/*
 * Maps the three chart kinds to fixed integer codes and string labels through the EMF Enumerator
 * contract, so model code can store a chart kind as a number or as text and read it back. The
 * three static lookups search the same ordered array or switch on the code, and each returns null
 * instead of throwing when nothing matches.
 */
package com.ibm.rational.testrt.model.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ChartType implements Enumerator {

    CURVE(0, "CURVE", "CURVE"),
    CURVEXY(1, "CURVEXY", "CURVEXY"),
    CURVEXYZ(2, "CURVEXYZ", "CURVEXYZ");

    public static final int CURVE_VALUE = 0;
    public static final int CURVEXY_VALUE = 1;
    public static final int CURVEXYZ_VALUE = 2;

    /**
     * Index i holds the constant whose value is i, so the VALUES list iterates in code order.
     */
    private static final ChartType[] VALUES_ARRAY = new ChartType[]{CURVE, CURVEXY, CURVEXYZ};

    public static final List<ChartType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares against toString(), which returns the literal; a null or unknown literal matches
     * nothing and yields null.
     */
    public static ChartType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ChartType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }


    public static ChartType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ChartType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(1) returns CURVEXY, while get(3) or any negative code falls through to null.
     */
    public static ChartType get(int value) {
        switch (value) {
            case CURVE_VALUE:
                return CURVE;
            case CURVEXY_VALUE:
                return CURVEXY;
            case CURVEXYZ_VALUE:
                return CURVEXYZ;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private ChartType(int value, String name, String literal) {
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
