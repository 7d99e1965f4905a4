package com.ibm.rational.ttt.common.core.xmledit.bindings;

import org.eclipse.xsd.XSDAttributeDeclaration;

/**
 * The binding of an attribute to an attribute wildcard of its element's type.
 */
public interface IXSDAttributeWildcardBinding extends IXmlAttributeBinding {

	/** The declaration of the attribute that the wildcard admits, null when none is known. */
	XSDAttributeDeclaration getAttributeDeclaration();

}
