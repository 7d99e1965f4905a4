package com.ibm.rational.test.common.models.behavior.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed searches of the elements under an element.
 */
public class BehaviorUtil2 {

	/** @return the elements under the root (the root excluded) that are of the class, in order */
	public static <T> List<T> getElementsOfClassType(CBActionElement root, Class<T> type) {
		return getElementsOfClassType(root, type, null, true);
	}

	/**
	 * @return the elements under the root that are of the class, in order, up to the element where
	 *         the search stops (not included; the whole tree when null)
	 */
	public static <T> List<T> getElementsOfClassType(CBActionElement root, Class<T> type, CBActionElement stopAt) {
		return getElementsOfClassType(root, type, stopAt, true);
	}

	/**
	 * @param includeDisabled false leaves out the disabled elements and what they contain
	 */
	public static <T> List<T> getElementsOfClassType(CBActionElement root, Class<T> type, CBActionElement stopAt,
			boolean includeDisabled) {
		List<T> result = new ArrayList<T>();
		collect(root, type, stopAt, includeDisabled, result);
		return result;
	}

	/** Adds the elements under the root that are of the class to the list, in order. */
	public static <T> void collectElementsOfClassType(CBActionElement root, Class<T> type, List<T> list) {
		collect(root, type, null, true, list);
	}

	private static <T> boolean collect(CBActionElement parent, Class<T> type, CBActionElement stopAt, boolean includeDisabled,
			List<T> result) {
		for (CBActionElement child : parent.getChildren()) {
			if (child == stopAt)
				return true;
			if (!includeDisabled && !child.isEnabled())
				continue;
			if (type.isInstance(child))
				result.add(type.cast(child));
			if (collect(child, type, stopAt, includeDisabled, result))
				return true;
		}
		return false;
	}
}
