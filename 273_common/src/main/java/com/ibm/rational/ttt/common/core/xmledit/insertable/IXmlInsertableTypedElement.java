/*
 * An insertable element that is also an IXmlPinnableInsertable and returns its XSD element
 * declaration and type definition.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public interface IXmlInsertableTypedElement extends IXmlInsertableElement,
		IXmlPinnableInsertable {
	
	XSDElementDeclaration getElementDeclaration();
	
	XSDTypeDefinition getType();

}
