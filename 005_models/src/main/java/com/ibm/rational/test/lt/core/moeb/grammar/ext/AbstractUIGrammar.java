package com.ibm.rational.test.lt.core.moeb.grammar.ext;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the grammars share: the location operators that find an element relative to a second one
 * (the grammars' location elements marked secondaryLocation="true"), whose steps take a secondary location.
 */
public abstract class AbstractUIGrammar {

	private static final Set<String> secondaryLocationOperators = ConcurrentHashMap.newKeySet();

	/** Notes an operator, as a grammar that declares it is read. */
	public static void addSecondaryLocationOperator(String operatorId) {
		secondaryLocationOperators.add(operatorId);
	}

	public static boolean isSecondaryLocationRequired(String operatorId) {
		return operatorId != null && secondaryLocationOperators.contains(operatorId);
	}

	/** Whether the location of the step's element needs a secondary location. */
	public static boolean isSecondaryLocationRequired(WidgetIdentifier identifier) {
		TestLocation location = identifier == null ? null : identifier.getLocation();
		return location != null && isSecondaryLocationRequired(location.getOperator());
	}
}
