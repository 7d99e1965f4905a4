/*
 * Walks a TreeElement tree depth first, calling visit before a node's children and finishVisit
 * after all of them.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.util;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement;

import java.util.Iterator;

public final class DataModelRecursion {
	
	
	public static interface TreeElementVisitor {
		
		void visit(TreeElement element);
		
		void finishVisit(TreeElement element);
		
	}
	
	
	private DataModelRecursion() {
		// do nothing
	}
	
	public static void visitXmlElement(TreeElement target, TreeElementVisitor visitor) {
		if (target == null) return;
		if (visitor == null) return;
		
		visitor.visit(target);
		for (Iterator iter = target.getChilds().iterator(); iter.hasNext();) {
			TreeElement element = (TreeElement) iter.next();
			// A failure anywhere in one child's subtree is logged and skipped, so the siblings and
			// the parent's finishVisit still run; if the child's own visit threw, that child's
			// finishVisit never runs.
			try {
				visitXmlElement(element, visitor);
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error(DataModelRecursion.class, e);
			}
		}
		visitor.finishVisit(target);
	}
	
}
