package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDModelGroupBinding;

/**
 * 	<li><a href="http://www.w3.org/TR/xmlschema-1/#Model_Groups">http://www.w3.org/TR/xmlschema-1/#Model_Groups</a>
 * 
 * 	Internal API.
 * 
 */
public interface IXSDInternalModelGroupBinding 
	extends IXSDInternalTermBinding, IXSDModelGroupBinding {
}
