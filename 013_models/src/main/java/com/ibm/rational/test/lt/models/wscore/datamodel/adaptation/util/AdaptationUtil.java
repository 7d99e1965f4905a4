/*
 * Collects the text nodes, XML elements and XML attribute and namespace properties in a tree of
 * model elements that a filter accepts, and returns them as an IElementReferencable array.
 * DataModelRecursion drives the walk and calls back into an anonymous visitor, whose visit method
 * does all the work while finishVisit does nothing. The default filter keeps objects that are
 * IElementReferencable and report isUsed.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.IFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities to manipulate the adaptation model and proxy reference.
 *
 */
public final class AdaptationUtil {

	private AdaptationUtil() {
	}

	/**
	 * Accepts an object only if it is an IElementReferencable whose isUsed returns true; anything
	 * else, including null, fails the instanceof test.
	 */
	static final class usedReferenceFilter implements IFilter {
		public boolean satisfyes(Object o) {
			if ((o instanceof IElementReferencable)
					&& ((IElementReferencable) o).isUsed()) {
				return true;
			}
			return false;
		}
	}

	public static IFilter USED_REFERENCE_FILTER = new usedReferenceFilter();

	public static IElementReferencable[] getUsedElementsWithInterfaceReferencable(
			TreeElement initial) {
		return getUsedElementsWithInterfaceReferencable(initial,
				USED_REFERENCE_FILTER);
	}

	public static IElementReferencable[] getUsedElementsWithInterfaceReferencable(
			TreeElement initial, final IFilter filter) {
		final List<IElementReferencable> all = new ArrayList<IElementReferencable>();
		DataModelRecursion.TreeElementVisitor visitor = new DataModelRecursion.TreeElementVisitor() {

			public void visit(TreeElement element) {
				if (element instanceof TextNodeElement) {
					if (filter.satisfyes(element)) {
						// A custom filter must accept only IElementReferencable objects, because
						// each accepted element is cast to that type here.
						all.add((IElementReferencable) element);
					}
				} else if (element instanceof XmlElement) {
					if (filter.satisfyes(element)) {
						all.add((IElementReferencable) element);
					}
					// An XML element's attributes and then its namespaces are checked after the
					// element itself, so in the result each element's own entry comes before its
					// properties.
					XmlElement theXmlElement = (XmlElement) element;
					for (int index = 0; index < theXmlElement
							.getXmlElementAttribute().size(); index++) {
						SimpleProperty property = (SimpleProperty) theXmlElement
								.getXmlElementAttribute().get(index);
						if (filter.satisfyes(property)) {
							all.add(property);
						}
					}
					for (int index = 0; index < theXmlElement
							.getXmlElementNameSpace().size(); index++) {
						SimpleProperty property = (SimpleProperty) theXmlElement
								.getXmlElementNameSpace().get(index);
						if (filter.satisfyes(property)) {
							all.add(property);
						}
					}

				}
			}

			public void finishVisit(TreeElement element) {
				// do nothing
			}

		};
		DataModelRecursion.visitTreeElement(initial, visitor);
		// Sizing the array to the list lets toArray fill it directly; an empty tree or a filter
		// that rejects everything yields an empty array.
		return all.toArray(new IElementReferencable[all.size()]);
	}
}
