/*
 * Adds a property with an empty value to an element's attribute or namespace list. The caller
 * names it, or it gets a generated name that none of the element's attributes use yet.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * Action for creating a {@link SimpleProperty} attached to an arbitrary
 * {@link XmlElement}.
 */
public class FreeXmlAttributeAddAction extends AbstractSimplePropertyAddAction {

    private final String attributeName;

    public FreeXmlAttributeAddAction(IXmlMessage message, XmlElement parent, int position, boolean replace, int kind,
            String attributeName) {
        super(message, parent, position, replace, kind);
        // The name is fixed at construction, checked against the parent's attributes as they are
        // at that moment.
        this.attributeName = attributeName != null ? attributeName : getUniqueAttributeName(parent);
    }

    protected SimpleProperty doCreateSimpleProperty() {
        return UtilsCreationUtil.createSimpleProperty(attributeName, "");
    }

    public String getLabel() {
        return NLS.bind(WSXMLEMSG.ACTION_ADD, attributeName);
    }

    /**
     * Appends 1, 2 and so on to the base name and returns the first name that no existing
     * attribute has. E.g. with base1 and base2 present, it returns base3.
     */
    public static String getUniqueAttributeName(XmlElement elem) {
        String base = WSXMLEMSG.INSERTABLE_ATTRIBUTE_BASENAME;
        int suffix = 1;
        List<SimpleProperty> existingAttributes = elem.getXmlElementAttribute();
        for (;;) {
            String name = base + suffix;
            if (UtilsSimpleProperty.getSimplePropertyObject(existingAttributes, name) == null)
                return name;
            suffix++;
        }
    }


}
