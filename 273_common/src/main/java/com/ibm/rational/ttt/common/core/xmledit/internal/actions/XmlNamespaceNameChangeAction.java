/*
 * Renames the prefix of a namespace declaration held as a simple property, changing only the
 * property's name. perform returns an inverse action built with the old full name, so the rename
 * can be undone.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;

public class XmlNamespaceNameChangeAction extends AbstractSimplePropertyAction
{
	// the new property key
	protected final String newName;
	
    public XmlNamespaceNameChangeAction(IXmlMessage message, SimpleProperty simpleProperty, String newName) {
        super(message, simpleProperty, 1);
        this.newName = newName;
    }

    public IXmlAction perform()
    {
        // newName may be a full declaration or a bare prefix. When no prefix can be extracted from
        // it, the whole string is used as the prefix.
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
        
        prop.setName(StringUtil.formNamespaceDeclarationForPrefix(newPrefix));
        setChangeKind (IXmlAction.SimplePropertyChangeKind.NAME);
    	setSelectedElementAfterPerform(prop);            
        // The inverse receives the old full declaration name, so its perform extracts the old
        // prefix from it again.
        return new XmlNamespaceNameChangeAction (getMessage(), prop, oldName);

    }

    @Override
    protected String getActionLabel() {
        return WSXMLEMSG.ACTION_RENAME;
    }
    
    @Override
    public Object[] getRemovedElements() {
        return NO_OBJECTS;
    }

    @Override
    public Object[] getAddedElements() {
        return NO_OBJECTS;
    }

}
