package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of children to a model group.
 */
public interface IXSDModelGroupBinding extends IXSDTermBinding, IXSDComplexTypeContentBinding {

}
