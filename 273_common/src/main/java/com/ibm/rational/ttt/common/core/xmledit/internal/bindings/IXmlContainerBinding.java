/*
 * Contract for a binding that exposes an ordered list of sub-bindings.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.List;

public interface IXmlContainerBinding extends IXmlBinding {

	List<IXmlBinding> getSubBindings();
	
}
