package com.ibm.rational.test.lt.models.wscore.backward702.datamodel.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.TreeElement;

public final class DataModelRecursion {

	private DataModelRecursion() {
	}

	public interface TreeElementVisitor {
		public void visit(final TreeElement elm);

		public void finishVisit(final TreeElement elm);
	}

	/**
	 * <p>
	 * Walks the tree below the <i>target TreeElement</i>, calling the visit
	 * method of the visitor on each element before its childs and the
	 * finishVisit method after them.
	 */

	public static void visitTreeElement(final TreeElement target,
			final TreeElementVisitor visitor) {

		// Parameter control
		if (target == null) {
			// A null target or visitor makes the whole walk a no-op.
			return;
		}
		if (visitor == null) {
			return;
		}

		// Call the visitor on the parent of the tree
		visitor.visit(target);

		// Copy childs to secure the modification of real childs
		final TreeElement[] all =
			(TreeElement[]) target.getChilds().toArray(new TreeElement[0]);

		// Loops over a snapshot, so a visitor may add or remove children of target; children added
		// during the walk are not visited.
		for (int index = 0; index < all.length; index++) {
			final TreeElement element = all[index];
			// A failure in one subtree is logged and the remaining siblings and finishVisit of
			// target still run. A failure in visit(target) itself is not caught here.
			try {
				visitTreeElement(element, visitor);
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(DataModelRecursion.class, e);
			}
		}
		try {
			visitor.finishVisit(target);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(DataModelRecursion.class, e);
		}
	}

	public static class TextNodeElementFinder implements TreeElementVisitor {

		public TreeElement element = null;

		public void finishVisit(TreeElement elm) {
		}

		/**
		 * Overwritten on each match, so after a walk it holds the last TextNodeElement in visiting
		 * order, or null.
		 */
		public void visit(TreeElement elm) {
			if (elm instanceof TextNodeElement) {
				element = elm;
			}
		}
	}
}
