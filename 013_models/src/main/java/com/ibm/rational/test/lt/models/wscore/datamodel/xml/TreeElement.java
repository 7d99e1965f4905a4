package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

/**
 * A node of an XML tree, under the name that the model's later callers use: the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement}, whose parent and clone are
 * nodes of this kind too.
 */
public interface TreeElement extends com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement {

	TreeElement getParent();

	TreeElement createClone();

}
