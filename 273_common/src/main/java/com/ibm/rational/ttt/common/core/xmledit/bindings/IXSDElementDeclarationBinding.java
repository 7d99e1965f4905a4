package com.ibm.rational.ttt.common.core.xmledit.bindings;

import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;

/**
 * The binding of an element to its schema's element declaration.
 */
public interface IXSDElementDeclarationBinding extends IXmlElementBinding {

	XSDElementDeclaration getElementDeclaration();

	IXSDTypeDefinitionBinding getTypeDefinitionBinding();

	boolean isNil();

	/** Whether the insertable would create an element of this declaration. */
	boolean matches(IXmlInsertableTypedElement insertable);

	String getXSDLabel();

	XSDConcreteComponent getXSDComponent();

}
