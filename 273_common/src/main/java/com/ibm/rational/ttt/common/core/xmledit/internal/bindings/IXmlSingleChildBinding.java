/*
 * Child binding for exactly one tree element, which can be swapped for another.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;

public interface IXmlSingleChildBinding extends IXmlChildBinding {
	
	TreeElement getElement();
	void replaceElement(TreeElement newElement);

}
