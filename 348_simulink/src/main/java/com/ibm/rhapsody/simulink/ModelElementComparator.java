/*
 * Orders model elements by name with String.compareTo, which is case-sensitive, so "Zeta" sorts
 * before "alpha" and equal names compare as 0.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPModelElement;

import java.util.Comparator;

/**
 * This class compares IRPModelElements in an alphabetical order.
 */
public class ModelElementComparator implements Comparator<IRPModelElement>
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2011. All rights reserved.";

    public int compare(IRPModelElement element1, IRPModelElement element2) {
        return element1.getName().compareTo(element2.getName());
    }
}
