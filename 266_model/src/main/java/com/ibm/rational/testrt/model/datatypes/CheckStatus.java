/*
 * Enumerates check outcomes as an EMF enumerator. Each constant carries an int value, a name and a
 * literal, and the name and literal are the same string for every constant here. Three static
 * lookups map a literal, a name or an int back to a constant, and each returns null when nothing
 * matches. toString returns the literal, so get(String) inverts it.
 */
package com.ibm.rational.testrt.model.datatypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum CheckStatus implements Enumerator {

    OK(0, "OK", "OK"),
    KO(1, "KO", "KO"),
    NOCHECK(2, "NOCHECK", "NOCHECK"),
    INCONCLUSIVE(3, "INCONCLUSIVE", "INCONCLUSIVE"),
    NONE(4, "NONE", "NONE");

    public static final int OK_VALUE = 0;
    public static final int KO_VALUE = 1;
    public static final int NOCHECK_VALUE = 2;
    public static final int INCONCLUSIVE_VALUE = 3;
    public static final int NONE_VALUE = 4;

    /**
     * Kept in value order 0 to 4. Both string lookups scan it front to back and return the first
     * match.
     */
    private static final CheckStatus[] VALUES_ARRAY = new CheckStatus[]{OK, KO, NOCHECK, INCONCLUSIVE, NONE};

    /**
     * Read-only view over the array; add or set on it throws UnsupportedOperationException.
     */
    public static final List<CheckStatus> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    public static CheckStatus get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            CheckStatus result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }


    public static CheckStatus getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            CheckStatus result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Matches on the _VALUE constants instead of indexing the array, so an out-of-range value such
     * as 7 or -1 yields null instead of throwing.
     */
    public static CheckStatus get(int value) {
        switch (value) {
            case OK_VALUE:
                return OK;
            case KO_VALUE:
                return KO;
            case NOCHECK_VALUE:
                return NOCHECK;
            case INCONCLUSIVE_VALUE:
                return INCONCLUSIVE;
            case NONE_VALUE:
                return NONE;
        }
        return null;
    }

    private final int value;
    private final String name;
    private final String literal;

    private CheckStatus(int value, String name, String literal) {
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
