package com.ibm.rational.ttt.common.core.xmledit.bindings;

import org.eclipse.xsd.XSDWildcard;

/**
 * The binding of one child to an element wildcard of its parent's type.
 */
public interface IXSDElementWildcardBinding extends IXSDSimpleTermBinding {

	XSDWildcard getWildcard();

	IXSDElementDeclarationBinding getElementDeclarationBinding();

}
