/*
 * EMF enumerator for two SSL protocol choices, SSLv3 and TLSv1, with lookup by name or by integer
 * value. Its numbering differs from SSLVersion: SSLv3 is 0 here but 1 there, so integer values
 * must not be passed between the two types.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class SSLProtocol extends AbstractEnumerator {
	public static final int SS_LV3 = 0;

	public static final int TL_SV1 = 1;

	public static final SSLProtocol SS_LV3_LITERAL = new SSLProtocol(SS_LV3, "SSLv3"); //$NON-NLS-1$

	public static final SSLProtocol TL_SV1_LITERAL = new SSLProtocol(TL_SV1, "TLSv1"); //$NON-NLS-1$

	private static final SSLProtocol[] VALUES_ARRAY = new SSLProtocol[] {
		SS_LV3_LITERAL,
		TL_SV1_LITERAL,
	};

	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the name exactly and case-sensitively: "TLSv1" gives TL_SV1_LITERAL, while "tlsv1"
	 * gives null.
	 */
	public static SSLProtocol get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			SSLProtocol result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 1 gives TL_SV1_LITERAL, and values other than 0 and 1 give null.
	 */
	public static SSLProtocol get(int value) {
		switch (value) {
			case SS_LV3:
				return SS_LV3_LITERAL;
			case TL_SV1:
				return TL_SV1_LITERAL;
		}
		return null;
	}

	private SSLProtocol(int value, String name) {
		super(value, name);
	}

} // SSLProtocol
