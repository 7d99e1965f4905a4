package com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Visits an XML tree of the model, each node before its children and again after them, as
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion} does, with
 * visitors that take the nodes under their later names.
 */
public final class DataModelRecursion {

	private DataModelRecursion() {
	}

	public interface TreeElementVisitor {
		void visit(TreeElement element);

		void finishVisit(TreeElement element);
	}

	/** Collects the text nodes of a visited tree, in the document's order. */
	public static class TextNodeElementFinder implements TreeElementVisitor {
		public final List<TextNodeElement> elements = new ArrayList<TextNodeElement>();

		public void visit(TreeElement element) {
			if (element instanceof TextNodeElement)
				elements.add((TextNodeElement) element);
		}

		public void finishVisit(TreeElement element) {
		}
	}

	/** Collects the elements of a visited tree, in the document's order. */
	public static class XmlNodeElementFinder implements TreeElementVisitor {
		public final List<XmlElement> elements = new ArrayList<XmlElement>();

		public void visit(TreeElement element) {
			if (element instanceof XmlElement)
				elements.add((XmlElement) element);
		}

		public void finishVisit(TreeElement element) {
		}
	}

	public static void visitTreeElement(TreeElement target, final TreeElementVisitor visitor) {
		if (visitor == null)
			return;
		com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion.visitTreeElement(target,
				new com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelRecursion.TreeElementVisitor() {
					public void visit(com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement element) {
						visitor.visit((TreeElement) element);
					}

					public void finishVisit(com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement element) {
						visitor.finishVisit((TreeElement) element);
					}
				});
	}
}
