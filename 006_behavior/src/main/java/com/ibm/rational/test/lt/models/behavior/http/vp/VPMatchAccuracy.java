/*
 * Type-safe enumeration with two literals, SMART (0) and EXACT (1), built on EMF's
 * AbstractEnumerator. Each literal is one shared instance, so callers may compare with ==. Both
 * lookups return null for input outside the set.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class VPMatchAccuracy extends AbstractEnumerator
{

	public static final int SMART = 0;
	public static final int EXACT = 1;
	public static final VPMatchAccuracy SMART_LITERAL = new VPMatchAccuracy(SMART, "SMART");
	public static final VPMatchAccuracy EXACT_LITERAL = new VPMatchAccuracy(EXACT, "EXACT");
	/**
	 * Must stay below the literal fields: static fields initialise in textual order, so moving it
	 * above them would fill the array with nulls.
	 */
	private static final VPMatchAccuracy VALUES_ARRAY[] = {
		SMART_LITERAL, EXACT_LITERAL
	};
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static VPMatchAccuracy get(String name)
	{
		for(int i = 0; i < VALUES_ARRAY.length; i++)
		{
			VPMatchAccuracy result = VALUES_ARRAY[i];
			if(!result.toString().equals(name))
				continue;
			return result;
		}

		return null;
	}

	/**
	 * Ints other than 0 and 1 give null.
	 */
	public static VPMatchAccuracy get(int value)
	{
		switch(value)
		{
		case SMART:
			return SMART_LITERAL;

		case EXACT:
			return EXACT_LITERAL;
		}
		return null;
	}

	private VPMatchAccuracy(int value, String name)
	{
		super(value, name);
	}
}
