/*
 * Enumerates two model format versions as EMF enumerator constants, each pairing an integer code
 * with a name and a literal that hold only the digits. The lookups turn stored codes or text into
 * a constant and yield null when nothing matches.
 */
package com.ibm.rational.testrt.model.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum Version implements Enumerator {

    /**
     * The Java identifiers carry a leading underscore because an identifier cannot begin with a
     * digit, but name and literal omit it: get("8000") returns _8000 whereas get("_8000") returns
     * null.
     */
    _8000(0, "8000", "8000"),
    _8003(1, "8003", "8003");

    public static final int _8000_VALUE = 0;
    public static final int _8003_VALUE = 1;

    private static final Version[] VALUES_ARRAY = new Version[]{_8000, _8003};

    public static final List<Version> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static Version get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            Version result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }


    public static Version getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            Version result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Codes follow declaration order, so 1 maps to _8003; any other code gives null.
     */
    public static Version get(int value) {
        switch (value) {
            case _8000_VALUE:
                return _8000;
            case _8003_VALUE:
                return _8003;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private Version(int value, String name, String literal) {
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
