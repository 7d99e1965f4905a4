package com.ibm.rational.ttt.common.core.xmledit.bindings;

import org.eclipse.xsd.XSDModelGroup;

/**
 * The binding of children to a model group.
 */
public interface IXSDModelGroupBinding extends IXSDTermBinding, IXSDComplexTypeContentBinding {

	XSDModelGroup getModelGroup();

}
