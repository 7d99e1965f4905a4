/*
 * An insertable simple property that also returns an XSDAttributeDeclaration.
 */
package com.ibm.rational.ttt.common.core.xmledit.insertable;

import org.eclipse.xsd.XSDAttributeDeclaration;

public interface IXmlInsertableAttributeDeclaration
		extends IXmlInsertableSimpleProperty {
	
	XSDAttributeDeclaration getAttributeDeclaration();
	
}
