package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This binding is an intermediate class that leaves the binding construction to subclasses.
 * 
 * Orphaned unknown bindings are created by subclasses and added to the child bindings
 * on consolidation
 *
 */
public abstract class XmlGenericChildRangeBinding extends XmlChildRangeBinding<IXmlChildBinding> {

	/**
	 * Count the number of unknown or significant unexpected text elements in the tree which are not bound to
	 * a recognized binding
	 */
	private int invalidChildCount = 0;

	/**
	 * Get all the child bindings inside this range element
	 */
	public List<IXmlBinding> getAllChildBindings() {
		// A read-only view of the current list. createOrphanElementBindings replaces the list, so
		// a view taken earlier keeps showing the old one.
		return Collections.unmodifiableList(this.childBindings);
	}

	/**
	 * Look for child elements that are not bound to a binding. Add in that case a new 
	 * unrecognized binding
	 * 
	 * @return Returns the number of invalid elements
	 */
	protected int createOrphanElementBindings(boolean allowText) {
		int ret = 0;
		int lastPos = -1;
		final ArrayList<IXmlChildBinding> dest = new ArrayList<IXmlChildBinding>();
		for (final IXmlChildBinding child: this.childBindings) {
			final XmlChildBinding.Boundaries bounds = child.getBounds();
			if (bounds != null) {
				// Gaps are filled only between bounded children. Children before the first bounded
				// one or after the last are not scanned. Example: [1,1] then [4,5] fill indices 2
				// and 3.
				if (!(lastPos == -1) && (bounds.start > lastPos)) {
					ret += this.insertWeakChild(child._getParentElement(), dest, lastPos, bounds.start, allowText);
				}
				lastPos = bounds.end + 1;
			}
			dest.add(child);
		}
		// A new list replaces the old one, so a reference to the previous childBindings no longer
		// sees later changes.
		this.childBindings = dest;
		return ret;
	}

	/**
	 * Create a new unrecognized child binding for each element from start index to end index.
	 * Elements are obtained from the parent's children at each index.
	 * Returns the number of invalid elements that have been inserted
	 */
	private int insertWeakChild(final XmlElement parent, final ArrayList<IXmlChildBinding> list, final int start,
			final int end, final boolean allowText) {
		int ret = 0;
		// end is exclusive. It is the start of the next bounded child.
		for (int i = start; i < end; i++) {
			final TreeElement elem = (TreeElement) parent.getChilds().get(i);
			if (elem instanceof TextNodeElement) {
				final TextNodeBinding binding = new TextNodeBinding((TextNodeElement) elem);
				// Insignificant text gets no binding and is not counted.
				if (binding.isSignificant()) {
					binding.setExpected(allowText);
					list.add(binding);
					binding.setParentBinding(this);
					// Significant text counts as invalid only when text is not allowed. Unknown
					// elements always count.
					if (!allowText) {
						ret++;
					}
				}
			} else if (elem instanceof XmlElement) {
				final IXmlUnknownChildBinding binding = this.createUnknownChildElementBinding((XmlElement) elem);
				binding.setParentBinding(this);
				list.add(binding);
				ret++;
			}
		}
		return ret;
	}

	/**
	 * Create the default binding representation for an unrecognized child element
	 */
	protected abstract IXmlUnknownChildBinding createUnknownChildElementBinding(XmlElement elem);

	/**
	 * Collect unrecognized elements and add them to the child bindings
	 */
	protected final void _consolidate(boolean allowText) {
		// Overwrites the previous count. Calling again also rescans gaps that earlier orphan
		// bindings already fill.
		this.invalidChildCount = this.createOrphanElementBindings(allowText);
	}

	protected final int getInvalidChildCount() {
		return this.invalidChildCount;
	}

}
