package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * The binding of an element's content and attributes to its schema type.
 */
public interface IXSDTypeDefinitionBinding extends IXmlElementBinding {

	XSDTypeDefinition getTypeDefinition();

	List<IXmlAttributeBinding> getAttributeBindings();

	String getXSDLabel();

	XSDConcreteComponent getXSDComponent();

}
