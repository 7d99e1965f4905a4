/*
 * An element group that also returns an XSD element declaration and a regular typed insertable
 * element.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

import org.eclipse.xsd.XSDElementDeclaration;

public interface IXmlInsertableGenericElement
		extends IXmlInsertableElementGroup {

	XSDElementDeclaration getElementDeclaration();
	
	IXmlInsertableTypedElement getRegularInsertableElement();


}
