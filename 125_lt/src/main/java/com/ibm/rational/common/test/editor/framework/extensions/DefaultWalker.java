package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.ArrayList;
import java.util.List;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Finds the elements under an element of a test, for the kind of test that it is registered for
 * (SyncPointUtil): its children in the model, and theirs.
 */
public class DefaultWalker {

	/**
	 * @param typeFilterOrNull the type of the elements wanted, null for all
	 * @param immediateOnly whether only the children of the host are wanted
	 * @return the elements under the host, in the order of the test
	 */
	public List<CBActionElement> getChildren(CBActionElement host, String typeFilterOrNull, boolean immediateOnly) {
		List<CBActionElement> found = new ArrayList<CBActionElement>();
		collect(host, typeFilterOrNull, immediateOnly, found);
		return found;
	}

	private void collect(CBActionElement host, String type, boolean immediateOnly, List<CBActionElement> found) {
		for (CBActionElement child : host.getChildren()) {
			if (type == null || type.equals(child.getType()))
				found.add(child);
			if (!immediateOnly)
				collect(child, type, false, found);
		}
	}
}
