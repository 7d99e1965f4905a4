package com.ibm.rational.ttt.common.core.xmledit.bindings;

import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDTerm;

/**
 * The binding of children of an element to a term (element, wildcard or model group) of its type.
 */
public interface IXSDTermBinding extends IXmlBinding {

	XSDTerm getTerm();

	/** The particle whose occurrences hold this term. */
	IXSDParticleBinding getParentBinding();

	IXSDComplexTypeDefinitionBinding getParentTypeDefinitionBinding();

	String getXSDLabel();

	XSDConcreteComponent getXSDComponent();

}
