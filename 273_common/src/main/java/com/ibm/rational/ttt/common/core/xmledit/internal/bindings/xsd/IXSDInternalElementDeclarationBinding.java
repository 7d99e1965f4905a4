package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlInternalElementBinding;

/**
 * 	Internal API.
 * 
 */
public interface IXSDInternalElementDeclarationBinding extends IXSDElementDeclarationBinding {

	/**
	 * 	Internal API
	 */
	public IXmlInternalElementBinding getParentElementBinding();
	
}
