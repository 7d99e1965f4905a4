/*
 * Enumerates the three datapool access modes as EMF enumerator objects, each pairing an int code
 * with a literal name, and looks them up by either.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class DatapoolAccessMode extends AbstractEnumerator {
    public static final int SHARED_PER_MACHINE = 0;
    public static final int PRIVATE = 1;
    public static final int SEGMENTED_PER_MACHINE = 2;

    public static final DatapoolAccessMode SHARED_PER_MACHINE_LITERAL = new DatapoolAccessMode(SHARED_PER_MACHINE, "SHARED_PER_MACHINE"); //$NON-NLS-1$
    public static final DatapoolAccessMode PRIVATE_LITERAL = new DatapoolAccessMode(PRIVATE, "PRIVATE"); //$NON-NLS-1$
    public static final DatapoolAccessMode SEGMENTED_PER_MACHINE_LITERAL = new DatapoolAccessMode(SEGMENTED_PER_MACHINE, "SEGMENTED_PER_MACHINE"); //$NON-NLS-1$

    /**
     * Ordered so that each literal's position equals its int code, e.g. VALUES.get(2) is
     * SEGMENTED_PER_MACHINE_LITERAL.
     */
    private static final DatapoolAccessMode[] VALUES_ARRAY = new DatapoolAccessMode[] { SHARED_PER_MACHINE_LITERAL, PRIVATE_LITERAL, SEGMENTED_PER_MACHINE_LITERAL, };

    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));


    /**
     * Linear search comparing each literal's toString, which for an AbstractEnumerator is its
     * name; the match is exact and case-sensitive, and an unknown or null literal gives null.
     */
    public static DatapoolAccessMode get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            DatapoolAccessMode result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Any code outside 0 to 2 gives null rather than an exception.
     */
    public static DatapoolAccessMode get(int value) {
        switch (value) {
            case SHARED_PER_MACHINE:
                return SHARED_PER_MACHINE_LITERAL;
            case PRIVATE:
                return PRIVATE_LITERAL;
            case SEGMENTED_PER_MACHINE:
                return SEGMENTED_PER_MACHINE_LITERAL;
        }
        return null;
    }

    /**
     * Private, so the three constants are the only instances and can be compared with ==.
     */
    private DatapoolAccessMode(int value, String name) {
        super(value, name);
    }

}
