package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of an element whose content is bound against its schema (a part, a header extension
 * or an element that the WSDL doesn't name).
 */
public interface IWSLeafBinding extends IWSChildBinding {

	IWSElementBinding.WSObjectKind getKind();

	/** The binding of the element to its schema's declaration, or null. */
	IXSDElementDeclarationBinding getElementDeclarationBinding();

}
