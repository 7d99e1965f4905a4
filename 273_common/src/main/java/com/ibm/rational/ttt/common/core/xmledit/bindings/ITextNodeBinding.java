package com.ibm.rational.ttt.common.core.xmledit.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;

/**
 * The binding of a text node of an element.
 */
public interface ITextNodeBinding extends IXmlBinding {

	TextNodeElement getTextNode();

	boolean isExpected();

}
