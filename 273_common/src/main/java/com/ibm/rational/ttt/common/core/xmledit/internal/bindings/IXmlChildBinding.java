/*
 * Contract for a binding that sits under a parent binding and a parent XmlElement. It exposes
 * bounds, inferred bounds, a length and the tree elements it covers, and can look up the
 * single-child binding for one element.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.List;

public interface IXmlChildBinding extends IXmlBinding {

	IXmlBinding getParentBinding();
	XmlElement getParentElement();

	XmlChildBinding.Boundaries getBounds();
	int getLength();
	XmlChildBinding.Boundaries getInferredBounds();
	
	XmlElement _getParentElement();
	IXmlSingleChildBinding findSingleChildBinding(TreeElement element);
    List<TreeElement> getElements();
	
}
