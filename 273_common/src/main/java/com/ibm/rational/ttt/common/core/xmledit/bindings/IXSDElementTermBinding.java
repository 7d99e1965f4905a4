package com.ibm.rational.ttt.common.core.xmledit.bindings;

import org.eclipse.xsd.XSDElementDeclaration;

/**
 * The binding of one child to an element declaration of its parent's type.
 */
public interface IXSDElementTermBinding extends IXSDSimpleTermBinding {

	XSDElementDeclaration getElementDeclaration();

}
