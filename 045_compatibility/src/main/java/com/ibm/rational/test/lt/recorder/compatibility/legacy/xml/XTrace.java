/*
 * Document holder whose root is its first XElement child; any other children before it, such as
 * text, stay in place.
 */
package com.ibm.rational.test.lt.recorder.compatibility.legacy.xml;

public class XTrace extends XParent {
	
	public XTrace() {
	}
	
	public XTrace(XTrace document) {
		super(document);
	}

	public Object clone() {
		return new XTrace(this);
	}

	// root element methods
	
	public XElement getRoot() {
		XNode node;
		for (node = children.first; node != null; node = node.next) {
			if (node instanceof XElement) {
				return (XElement) node;
			}
		}
		return null;
	}
	
	public XElement newRoot() {
		return setRoot(new XElement());
	}
	
	public XElement setRoot(XElement elt) {
		// An existing root is replaced in its position; otherwise elt is appended and becomes the
		// only element child.
		XElement root = getRoot();
		if (root != null) {
			root.replaceWith(elt);
		} else {
			addChild(elt);
		}
		return elt; 
	}
	
	public XElement setRoot(String rootName) {
		XElement root = newRoot();
		root.setName(rootName);
		return root;
	}
}
