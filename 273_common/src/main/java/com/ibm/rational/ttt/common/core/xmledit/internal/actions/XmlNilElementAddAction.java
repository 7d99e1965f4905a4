/*
 * Inserts an element for a schema element declaration that carries a nil attribute set to true
 * instead of generated content. doCreateXmlElement builds a bare element named after the
 * declaration and applies the declaration's element-only settings through GenerationUtil. It then
 * picks the XML Schema instance prefix and appends the nil attribute. Placing the element is
 * inherited from XmlElementAddAction.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.GenerationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.creator.MultiSchemaTypeTool;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import java.util.Map;
import java.util.Set;

import org.eclipse.xsd.XSDElementDeclaration;

public class XmlNilElementAddAction extends XmlElementAddAction
{
    public XmlNilElementAddAction(IXmlMessage message, XmlElement xmlElement, XSDElementDeclaration elementDeclaration, int position, int span) {
        super(message, xmlElement, elementDeclaration, null, position, span);
    }
    
    @Override
    protected XmlElement doCreateXmlElement(Map<String, String> namespaces, Set<String> usedNamespacePrefixes, int style, int encoding,
            MultiSchemaTypeTool tool)
    {
        XmlElement xmlElement = XmlCreationUtil.createXmlElement(elementDeclaration.getName());
        GenerationUtil.updateXmlElementOnly(elementDeclaration, xmlElement, encoding, namespaces, tool);
        // computeXsiPrefix sets the inherited xsiPrefix field, working from the in-scope
        // namespaces and the prefixes already used. It must run before formQName reads that field
        // on the next line.
        computeXsiPrefix(namespaces, usedNamespacePrefixes);
        // The attribute name is "nil" qualified by that prefix and its value is "true", marking
        // the element as explicitly nil under XML Schema instance rules.
        DataModelXmlUtil.appendXmlAttribute(xmlElement, StringUtil.formQName(xsiPrefix, "nil"), "true"); //$NON-NLS-1$ //$NON-NLS-2$
        return xmlElement;
    }
    
    @Override
    protected String getCreatedElementsLabel() {
        return WSXMLEMSG.INSERTABLE_NIL_ELEMENT;
    }

}
