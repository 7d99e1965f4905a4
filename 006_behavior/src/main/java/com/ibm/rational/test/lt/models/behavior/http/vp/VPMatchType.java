/*
 * Type-safe enumeration of five match modes, EXACT through ATMOST, with values 0 to 4, kept as
 * shared AbstractEnumerator instances so identity comparison works. VALUES lists them in value
 * order, so VALUES.get(n) equals get(n) for n in 0..4. Both get methods return null instead of
 * throwing on unknown input.
 */
package com.ibm.rational.test.lt.models.behavior.http.vp;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class VPMatchType extends AbstractEnumerator
{
	public static final int EXACT = 0;
	public static final int WITHIN_RANGE_PERCENTAGE = 1;
	public static final int WITHIN_RANGE_NUMBER = 2;
	public static final int ATLEAST = 3;
	public static final int ATMOST = 4;
	public static final VPMatchType EXACT_LITERAL = new VPMatchType(EXACT, "EXACT");
	public static final VPMatchType WITHIN_RANGE_PERCENTAGE_LITERAL = new VPMatchType(WITHIN_RANGE_PERCENTAGE, "WITHIN_RANGE_PERCENTAGE");
	public static final VPMatchType WITHIN_RANGE_NUMBER_LITERAL = new VPMatchType(WITHIN_RANGE_NUMBER, "WITHIN_RANGE_NUMBER");
	public static final VPMatchType ATLEAST_LITERAL = new VPMatchType(ATLEAST, "ATLEAST");
	public static final VPMatchType ATMOST_LITERAL = new VPMatchType(ATMOST, "ATMOST");
	private static final VPMatchType VALUES_ARRAY[] = {
		EXACT_LITERAL, WITHIN_RANGE_PERCENTAGE_LITERAL, WITHIN_RANGE_NUMBER_LITERAL, ATLEAST_LITERAL, ATMOST_LITERAL
	};
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches each literal's toString(), which is its name, case-sensitively: get("ATLEAST") gives
	 * ATLEAST_LITERAL, while "atleast" or a null name gives null.
	 */
	public static VPMatchType get(String name)
	{
		for(int i = 0; i < VALUES_ARRAY.length; i++)
		{
			VPMatchType result = VALUES_ARRAY[i];
			if(!result.toString().equals(name))
				continue;
			return result;
		}

		return null;
	}

	/**
	 * Ints outside 0..4, such as 5 or -1, fall through to null.
	 */
	public static VPMatchType get(int value)
	{
		switch(value)
		{
		case EXACT:
			return EXACT_LITERAL;

		case WITHIN_RANGE_PERCENTAGE:
			return WITHIN_RANGE_PERCENTAGE_LITERAL;

		case WITHIN_RANGE_NUMBER:
			return WITHIN_RANGE_NUMBER_LITERAL;

		case ATLEAST:
			return ATLEAST_LITERAL;

		case ATMOST:
			return ATMOST_LITERAL;
		}
		return null;
	}

	private VPMatchType(int value, String name)
	{
		super(value, name);
	}
}
