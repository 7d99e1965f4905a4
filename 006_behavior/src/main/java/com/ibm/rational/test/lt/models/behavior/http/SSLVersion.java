/*
 * EMF enumerator for the versions SSLv2, SSLv3 and TLSv1, numbered 0 to 2 in that order. Lookup by
 * name or by value returns null when nothing matches. SSLv2 at 0 shifts the other two up by one
 * compared with SSLProtocol.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class SSLVersion extends AbstractEnumerator {
	public static final int SS_LV2 = 0;

	public static final int SS_LV3 = 1;

	public static final int TL_SV1 = 2;

	public static final SSLVersion SS_LV2_LITERAL = new SSLVersion(SS_LV2, "SSLv2"); //$NON-NLS-1$

	public static final SSLVersion SS_LV3_LITERAL = new SSLVersion(SS_LV3, "SSLv3"); //$NON-NLS-1$

	public static final SSLVersion TL_SV1_LITERAL = new SSLVersion(TL_SV1, "TLSv1"); //$NON-NLS-1$

	/**
	 * The order here sets the order of VALUES and the scan order of get(String).
	 */
	private static final SSLVersion[] VALUES_ARRAY = new SSLVersion[] {
		SS_LV2_LITERAL,
		SS_LV3_LITERAL,
		TL_SV1_LITERAL,
	};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Scans in array order and compares names exactly, so "SSLv3" gives SS_LV3_LITERAL.
	 */
	public static SSLVersion get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SSLVersion result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 2 gives TL_SV1_LITERAL, and a negative value or one above 2 gives null.
	 */
	public static SSLVersion get(int value) {
		switch (value) {
			case SS_LV2:
				return SS_LV2_LITERAL;
			case SS_LV3:
				return SS_LV3_LITERAL;
			case TL_SV1:
				return TL_SV1_LITERAL;
		}
		return null;
	}

	private SSLVersion(int value, String name) {
		super(value, name);
	}

} // SSLVersion
