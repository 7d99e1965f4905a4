package com.ibm.rational.test.lt.models.wscore.datamodel.xml;

/**
 * The text of an XML element, under the name that the model's later callers use: the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement}.
 */
public interface TextNodeElement extends com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement, TreeElement {

}
