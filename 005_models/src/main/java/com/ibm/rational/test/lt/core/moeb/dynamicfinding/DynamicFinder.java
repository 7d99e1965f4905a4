package com.ibm.rational.test.lt.core.moeb.dynamicfinding;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogImgResult;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the elements of a hierarchy that a step's object designates: the elements, in the
 * hierarchy's order (parents first), of the object's type (or a type that extends it) whose value
 * of the object's identifying attribute is the identifier's value, or its localized text.
 */
public class DynamicFinder {

	/** The elements found, the image matchings made on the way, and whether they were found only roughly. */
	public static class DynamicFindingResult {
		public List<Object> foundElements = new ArrayList<Object>();
		public List<DeviceTestLogImgResult> imageMatchingResults = new ArrayList<DeviceTestLogImgResult>();
		public boolean isRecovery;
	}

	protected final IElementInformationProvider provider;
	protected final Object root;

	public DynamicFinder(IElementInformationProvider provider, Object root) {
		this.provider = provider;
		this.root = root;
	}

	public DynamicFindingResult findElement(DeviceUIObject object) {
		DynamicFindingResult result = new DynamicFindingResult();
		for (Object e : candidates(object))
			if (isIdentified(e, object))
				result.foundElements.add(e);
		return result;
	}

	/** The elements of the hierarchy of the object's type, parents first. */
	protected List<Object> candidates(DeviceUIObject object) {
		List<Object> all = new ArrayList<Object>();
		collect(root, object.type, all);
		return all;
	}

	private void collect(Object elem, String type, List<Object> into) {
		if (elem == null)
			return;
		if (type == null || provider.isCompatibleWith(elem, type))
			into.add(elem);
		for (Object child : provider.getChildren(elem))
			collect(child, type, into);
	}

	private boolean isIdentified(Object elem, DeviceUIObject object) {
		if (object.identifier == null || object.identifier.parameter == null)
			return true;
		String expected = object.identifier.parameter.value;
		Object value = provider.getIdentifiedByValue(elem, object.identifier);
		if (value == null)
			return expected == null;
		String v = value.toString();
		return v.equals(expected) || (expected != null && v.equals(provider.getLocalizedStrings(expected)));
	}
}
