/*
 * Enumerates nine VarType constants, from UNKNOWN to REFERENCE, each with an integer value, a name
 * and a literal. Name and literal are equal to the constant's own name here. Three lookups find a
 * constant by literal, by name or by integer, and each returns null when nothing matches.
 */
package com.ibm.rational.testrt.model.testedvariable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum VarType implements Enumerator {

    UNKNOWN(0, "UNKNOWN", "UNKNOWN"),
    SIMPLE(1, "SIMPLE", "SIMPLE"),
    ARRAY(2, "ARRAY", "ARRAY"),
    STRUCT(3, "STRUCT", "STRUCT"),
    POINTER(4, "POINTER", "POINTER"),
    UNION(5, "UNION", "UNION"),
    ENUM(6, "ENUM", "ENUM"),
    CLASS(7, "CLASS", "CLASS"),
    REFERENCE(8, "REFERENCE", "REFERENCE");

    public static final int UNKNOWN_VALUE = 0;
    public static final int SIMPLE_VALUE = 1;
    public static final int ARRAY_VALUE = 2;
    public static final int STRUCT_VALUE = 3;
    public static final int POINTER_VALUE = 4;
    public static final int UNION_VALUE = 5;
    public static final int ENUM_VALUE = 6;
    public static final int CLASS_VALUE = 7;
    public static final int REFERENCE_VALUE = 8;

    /**
     * The order follows values 0 to 8, so VALUES lists constants by value; callers cannot modify
     * VALUES.
     */
    private static final VarType[] VALUES_ARRAY = new VarType[]{UNKNOWN, SIMPLE, ARRAY, STRUCT, POINTER, UNION, ENUM, CLASS, REFERENCE};

    public static final List<VarType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Matches toString(), which returns the literal, case-sensitively. get("POINTER") gives
     * POINTER, while get("pointer") or a null argument gives null.
     */
    public static VarType get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            VarType result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }


    /**
     * Since every name equals its literal here, this and get(String) return the same result.
     */
    public static VarType getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            VarType result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Example: get(4) returns POINTER; a value outside 0 to 8, such as -1 or 9, returns null
     * rather than throwing.
     */
    public static VarType get(int value) {
        switch (value) {
            case UNKNOWN_VALUE:
                return UNKNOWN;
            case SIMPLE_VALUE:
                return SIMPLE;
            case ARRAY_VALUE:
                return ARRAY;
            case STRUCT_VALUE:
                return STRUCT;
            case POINTER_VALUE:
                return POINTER;
            case UNION_VALUE:
                return UNION;
            case ENUM_VALUE:
                return ENUM;
            case CLASS_VALUE:
                return CLASS;
            case REFERENCE_VALUE:
                return REFERENCE;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private VarType(int value, String name, String literal) {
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

    /**
     * Returns the literal, the string that get(String) compares against.
     */
    @Override
    public String toString() {
        return literal;
    }
}
