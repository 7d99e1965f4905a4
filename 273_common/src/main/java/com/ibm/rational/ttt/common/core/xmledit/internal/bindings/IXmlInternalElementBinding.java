/*
 * Element binding with a bind/unbind lifecycle and lookups that return the binding for a given
 * child tree element or for a given attribute property.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlElementBinding;

public interface IXmlInternalElementBinding extends IXmlElementBinding {

	void bind();
	void unbind();

    IXmlSingleChildBinding getSingleChildBinding(TreeElement child);
	   
    IXmlAttributeBinding getAttributeBinding(SimpleProperty attribute);

    /**
     * Narrows the inherited getElement return type to IXMLElement.
     */
    @Override
    public IXMLElement getElement();

}
