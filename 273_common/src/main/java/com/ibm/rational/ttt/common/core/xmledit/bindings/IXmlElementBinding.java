package com.ibm.rational.ttt.common.core.xmledit.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;

/**
 * The binding of an element of the XML.
 */
public interface IXmlElementBinding extends IXmlBinding {

	TreeElement getElement();

}
