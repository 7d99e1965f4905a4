package com.ibm.rational.ttt.common.core.xmledit.bindings;

import org.eclipse.xsd.XSDConcreteComponent;

/**
 * The binding of a child element that its parent's type doesn't expect.
 */
public interface IXSDUnknownChildElementBinding extends IXmlBinding {

	IXSDElementDeclarationBinding getElementDeclarationBinding();

	String getXSDLabel();

	XSDConcreteComponent getXSDComponent();

}
