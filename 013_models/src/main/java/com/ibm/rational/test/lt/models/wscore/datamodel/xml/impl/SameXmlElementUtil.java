/*
 * Compares data-model XML trees structurally and finds candidate elements by name type.
 * sameXmlElements checks child count, name type and optionally attributes, then recurses into
 * children pairwise through sameTreeElements, which dispatches on the exact runtime class.
 * searchXmlElementWithSameType walks a target tree and returns the elements whose name type
 * matches, which callers then compare one by one with sameXmlElements.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion;

import java.util.ArrayList;
import java.util.List;

final class SameXmlElementUtil {
	private SameXmlElementUtil() {
	
	}
	
	public static boolean sameTreeElements(final TreeElement reference, final TreeElement xmlElementToAnalyze,
			final boolean nameSpaceAware, final boolean attributeAware,
			final boolean textNodeAware) {
		// Two nulls count as equal; a null reference against a non-null element does not.
		if (reference == null) {
			if (xmlElementToAnalyze == null)
				return true;
			return false;
		}
	
		// Exact class equality is required, so a subclass instance never matches its parent class,
		// and an element never matches a text node.
		if (!reference.getClass().equals(xmlElementToAnalyze.getClass()))
			return false;
	
		if (reference instanceof XmlElement) {
			return sameXmlElements((XmlElement) reference, (XmlElement) xmlElementToAnalyze,
					nameSpaceAware, attributeAware, textNodeAware);
		} else if (reference instanceof TextNodeElement) {
			// With textNodeAware off, any two text nodes match regardless of their values.
			if (textNodeAware) {
				final TextNodeElement tref = (TextNodeElement) reference;
				final TextNodeElement tsecond = (TextNodeElement) xmlElementToAnalyze;
				return tref.sameDataValue(tsecond);
			} else {
				return true;
			}
		}
		// Tree elements that are neither XmlElement nor TextNodeElement are rejected with an
		// exception.
		throw new UnsupportedOperationException();
	}
	
	public static boolean sameXmlElements(final XmlElement reference, final XmlElement xmlElementToAnalyze,
			final boolean nameSpaceAware, final boolean attributeAware,
			final boolean textNodeAware) {
		if ((reference == null) || (xmlElementToAnalyze == null)) {
			LoggingUtil.INSTANCE.error(SameXmlElementUtil.class, new Exception("null element")); //$NON-NLS-1$
			return false;
		}
	
		// Child count is compared first as a cheap rejection before the name and attribute checks.
		final int sizeList = reference.getChilds().size();
	
		if (sizeList != xmlElementToAnalyze.getChilds().size()) {
			return false;
		}
	
		final boolean sameType = reference.sameNameType(xmlElementToAnalyze, nameSpaceAware);
	
		boolean sameAttributes = true;
		if (attributeAware) {
			sameAttributes = reference.sameAttributes(xmlElementToAnalyze);
		}
	
		if (!(sameType && sameAttributes)) {
			return false;
		}
	
		// Children are matched by position, so order matters: children [a, text] against [text, a]
		// fail at index 0 because the classes differ.
		for (int index = 0; index < sizeList; index++) {
			if (!sameTreeElements((TreeElement) reference.getChilds().get(index),
					(TreeElement) xmlElementToAnalyze.getChilds().get(index), nameSpaceAware,
					attributeAware, textNodeAware)) {
				return false;
			}
		}
	
		return true;
	}
	
	/**
	 * Collects every element in the target tree whose name type matches the given type.
	 */
	public static XmlElement[] searchXmlElementWithSameType(final XmlElement type,
			final XmlElement target, final boolean nameSpaceAware) {
		if ((type == null) || (target == null)) {
			return new XmlElement[] {};
		}
	
		final List<XmlElement> allTheSame = new ArrayList<XmlElement>();
	
		final DataModelRecursion.TreeElementVisitor visit = new DataModelRecursion.TreeElementVisitor() {
			public void visit(final TreeElement element) {
				if (element instanceof XmlElement) {
					if (type.sameNameType((XmlElement) element, nameSpaceAware)) {
						allTheSame.add((XmlElement) element);
					}
				}
			}
	
			public void finishVisit(final TreeElement element) {
	
			}
		};
	
		// Elements are added in the order the recursion visits them, which sets the order of the
		// returned array.
		DataModelRecursion.visitTreeElement(target, visit);
	
		return allTheSame.toArray(new XmlElement[allTheSame.size()]);
	}
}
