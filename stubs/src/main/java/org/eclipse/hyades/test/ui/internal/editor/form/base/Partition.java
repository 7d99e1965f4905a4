// Stand-in for the Hyades test log viewer's partition: a node of the events tree that groups a run of
// an event's children, so that a large list opens one part at a time.
package org.eclipse.hyades.test.ui.internal.editor.form.base;

import java.util.List;

public class Partition {
	private final List<?> children;

	public Partition(List<?> children) {
		this.children = children;
	}

	public List<?> getChildren() {
		return children;
	}
}
