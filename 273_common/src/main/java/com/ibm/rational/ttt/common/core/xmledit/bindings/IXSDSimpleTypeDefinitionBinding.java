package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * The binding of an element to a simple type.
 */
public interface IXSDSimpleTypeDefinitionBinding extends IXSDTypeDefinitionBinding {

	XSDSimpleTypeDefinition getSimpleTypeDefinition();

	/** The binding of the element's value. */
	ITextNodeBinding getValueBinding();

	/** The bindings of the children that are not the value. */
	List<IXmlBinding> getOtherChildBindings();

}
