package com.ibm.rational.test.lt.models.wscore.datamodel.xsd;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class XSDCatalogScope extends AbstractEnumerator {
	public static final int WORKSPACE = 0;
	public static final int PROJECT = 1;
	public static final XSDCatalogScope WORKSPACE_LITERAL = new XSDCatalogScope(0,
			"WORKSPACE", "WORKSPACE");
	public static final XSDCatalogScope PROJECT_LITERAL = new XSDCatalogScope(1,
			"PROJECT", "PROJECT");
	/**
	 * This order sets the order of VALUES and of the lookups in get(String) and getByName.
	 */
	private static final XSDCatalogScope[] VALUES_ARRAY = new XSDCatalogScope[] {
			WORKSPACE_LITERAL, PROJECT_LITERAL, };
	public static final List VALUES = Collections.unmodifiableList(Arrays
			.asList(VALUES_ARRAY));

	/**
	 * Matches on the literal and returns null when nothing matches, null included.
	 */
	public static XSDCatalogScope get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			XSDCatalogScope result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Name and literal are the same strings here, so this agrees with get(String).
	 */
	public static XSDCatalogScope getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			XSDCatalogScope result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Cases must follow the int constants above; any other value returns null.
	 */
	public static XSDCatalogScope get(int value) {
		switch (value) {
		case 0:
			return WORKSPACE_LITERAL;
		case 1:
			return PROJECT_LITERAL;
		}
		return null;
	}

	private XSDCatalogScope(int value, String name, String literal) {
		super(value, name, literal);
	}
}
