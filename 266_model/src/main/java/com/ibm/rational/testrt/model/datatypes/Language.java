/*
 * Defines the three source languages as an EMF enumerator, each with an integer code, a name and a
 * literal that are equal strings here. Callers turn stored codes or text back into a constant
 * through the static lookups, and every lookup returns null instead of throwing on an unrecognized
 * input.
 */
package com.ibm.rational.testrt.model.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Language implements Enumerator {

    C(0, "C", "C"),
    CPP(1, "CPP", "CPP"),
    ADA(2, "ADA", "ADA");

    public static final int C_VALUE = 0;
    public static final int CPP_VALUE = 1;
    public static final int ADA_VALUE = 2;

    private static final Language[] VALUES_ARRAY = new Language[]{C, CPP, ADA};

    public static final List<Language> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Linear search over the three constants by literal; because name and literal coincide, get
     * and getByName give the same answer, for example CPP for "CPP".
     */
    public static Language get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            Language result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }


    public static Language getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            Language result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * The case labels need the compile-time int constants declared above; a code outside 0 to 2
     * returns null.
     */
    public static Language get(int value) {
        switch (value) {
            case C_VALUE:
                return C;
            case CPP_VALUE:
                return CPP;
            case ADA_VALUE:
                return ADA;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private Language(int value, String name, String literal) {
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
