package com.ibm.rational.test.common.models.behavior.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Typed searches of the elements under an element.
 */
public class BehaviorUtil2 {

	/** Chooses the elements that a search keeps, and may end the search. */
	public interface ICallback<T> {
		/** @return whether the search keeps the element */
		boolean include(T element);

		/** @return whether the search ends after this element, which it kept */
		boolean objectFound(List<? super T> resultList, T element);
	}

	/** Keeps every element, and never ends the search: override what is needed. */
	public static class Callback<T> implements ICallback<T> {
		public boolean include(T element) {
			return true;
		}

		public boolean objectFound(List<? super T> resultList, T element) {
			return false;
		}
	}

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
		collect(root, type, stopAt, includeDisabled, null, result);
		return result;
	}

	/** @param callback chooses the elements kept and may end the search; null keeps them all */
	public static <T> List<T> getElementsOfClassType(CBActionElement root, Class<T> type, CBActionElement stopAt,
			ICallback<T> callback) {
		List<T> result = new ArrayList<T>();
		collect(root, type, stopAt, true, callback, result);
		return result;
	}

	/**
	 * @return the elements under each of the roots that are of the class, in order, each once
	 * @param includeRoots whether the roots themselves are kept when they are of the class
	 */
	public static <T> List<T> getElementsOfClassType(Collection<? extends CBActionElement> roots, Class<T> type,
			CBActionElement stopAt, ICallback<T> callback, boolean includeRoots) {
		List<T> result = new ArrayList<T>();
		for (CBActionElement root : roots) {
			if (includeRoots && type.isInstance(root) && !result.contains(root)) {
				T t = type.cast(root);
				if (callback == null || callback.include(t)) {
					result.add(t);
					if (callback != null && callback.objectFound(result, t))
						return result;
				}
			}
			List<T> under = new ArrayList<T>();
			boolean stopped = collect(root, type, stopAt, true, callback, under);
			for (T t : under)
				if (!result.contains(t))
					result.add(t);
			if (stopped)
				break;
		}
		return result;
	}

	/** @return the elements under each of the roots that are of one of the classes, in order, each once */
	public static List<EObject> getElementsOfClassTypes(Collection<? extends CBActionElement> roots, List<Class<?>> types,
			CBActionElement stopAt, ICallback<EObject> callback, boolean includeRoots) {
		List<EObject> result = getElementsOfClassType(roots, EObject.class, stopAt, new Callback<EObject>() {
			public boolean include(EObject element) {
				for (Class<?> type : types)
					if (type.isInstance(element))
						return callback == null || callback.include(element);
				return false;
			}

			public boolean objectFound(List<? super EObject> resultList, EObject element) {
				return callback != null && callback.objectFound(resultList, element);
			}
		}, includeRoots);
		return result;
	}

	/** Adds the elements under the root that are of the class to the list, in order. */
	public static <T> void collectElementsOfClassType(CBActionElement root, Class<T> type, List<T> list) {
		collect(root, type, null, true, null, list);
	}

	/** @param callback chooses the elements added and may end the search; null adds them all */
	public static <T> void collectElementsOfClassType(CBActionElement root, Class<T> type, CBActionElement stopAt,
			ICallback<T> callback, List<? super T> list) {
		collect(root, type, stopAt, true, callback, list);
	}

	private static <T> boolean collect(CBActionElement parent, Class<T> type, CBActionElement stopAt, boolean includeDisabled,
			ICallback<T> callback, List<? super T> result) {
		for (CBActionElement child : parent.getChildren()) {
			if (child == stopAt)
				return true;
			if (!includeDisabled && !child.isEnabled())
				continue;
			if (type.isInstance(child)) {
				T t = type.cast(child);
				if (callback == null || callback.include(t)) {
					result.add(t);
					if (callback != null && callback.objectFound(result, t))
						return true;
				}
			}
			if (collect(child, type, stopAt, includeDisabled, callback, result))
				return true;
		}
		return false;
	}
}
