package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of the children of an element of a complex type to the type's content.
 */
public interface IXSDComplexTypeContentBinding extends IXmlBinding {

}
