package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;
import org.eclipse.xsd.XSDComplexTypeDefinition;

/**
 * The binding of an element to a complex type.
 */
public interface IXSDComplexTypeDefinitionBinding extends IXSDTypeDefinitionBinding {

	XSDComplexTypeDefinition getComplexTypeDefinition();

	IXSDComplexTypeContentBinding getContentBinding();

	List<IXmlBinding> getAllChildBindings();

}
