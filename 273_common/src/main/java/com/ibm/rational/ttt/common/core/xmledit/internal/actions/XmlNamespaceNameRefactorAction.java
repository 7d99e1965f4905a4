/*
 * Renames a namespace prefix as the parent class does, but delegates the rename to
 * NamespaceAdvisor, passing it the owning XML element. When the advisor reports true, the whole
 * element is marked changed; otherwise only a name change of the property is recorded. The inverse
 * is again a refactor action, so undo also goes through the advisor.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.NamespaceAdvisor;

public class XmlNamespaceNameRefactorAction extends XmlNamespaceNameChangeAction
{
    public XmlNamespaceNameRefactorAction(IXmlMessage message, SimpleProperty simpleProperty, String newName) {
        super(message, simpleProperty, newName);
    }

    public IXmlAction perform()
    {
        String newPrefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(this.newName);
        if (newPrefix == null) {
            newPrefix = newName;
        }
        SimpleProperty prop = getSimpleProperty();
        String oldName = prop.getName();
        
        // no change
        if (newPrefix.equals(StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(oldName))) {
        	return null;
        }
        
        // Assumes the property's direct container is an XmlElement; any other container fails with
        // ClassCastException.
        XmlElement xmlElement = (XmlElement) prop.eContainer();
        if (NamespaceAdvisor.updateNamespacePrefix(xmlElement, prop, newPrefix)) {
            setElementAsChanged(xmlElement);
        } else {
            // This method never calls setName itself, so the property is renamed only if
            // updateNamespacePrefix does it.
            setChangeKind (IXmlAction.SimplePropertyChangeKind.NAME);
        }
        setSelectedElementAfterPerform(prop);            
        return new XmlNamespaceNameRefactorAction (getMessage(), prop, oldName);

    }
    @Override
    protected String getActionLabel() {
        return WSXMLEMSG.ACTION_RENAME;
    }
}
