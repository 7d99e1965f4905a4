/*
 * Adds a namespace declaration to an element, built from a prefix and a namespace URI that a
 * subclass supplies, never in replace mode. When no prefix is given, the first creation picks one
 * of the form tns<n> that no prefix collected from the document's topmost element uses, and later
 * calls keep that prefix.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;

import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * Common base class for actions that add an XML namespace declaration on an
 * {@link XmlElement}.
 */
public abstract class AbstractXmlNamespaceAddAction extends AbstractSimplePropertyAddAction {

    /**
     * Stays null until doCreateSimpleProperty picks a prefix, if the caller gave none.
     */
    private String prefix;

    protected AbstractXmlNamespaceAddAction(IXmlMessage message, XmlElement xmlElement, int position) {
        super(message, xmlElement, position, false, AbstractSimplePropertyAction.KIND_NAMESPACE);
    }

    protected AbstractXmlNamespaceAddAction(IXmlMessage message, XmlElement xmlElement, String prefix, int position) {
        super(message, xmlElement, position, false, AbstractSimplePropertyAction.KIND_NAMESPACE);
        this.prefix = prefix;
    }

    protected SimpleProperty doCreateSimpleProperty() {
        // Computed once, so a repeated perform reuses the same prefix instead of scanning again.
        if (prefix == null) {
            Map<String, String> namespaces = getMapNameSpaceURIToNames(getXmlParent());
            prefix = makeUniqueNamespacePrefix(namespaces);
        }
        // The attribute name is the declaration form of the prefix, and its value is the namespace
        // URI.
        return UtilsCreationUtil.createSimpleProperty(StringUtil.formNamespaceDeclarationForPrefix(prefix), getNamespaceURI());
    }

    protected abstract String getNamespaceURI();

    protected static Map<String, String> getMapNameSpaceURIToNames(XmlElement element) {
        // Climbs to the topmost ancestor, casting each parent to XmlElement, so the whole
        // document's namespaces are collected rather than only the target's.
        while (element.getParent() != null) {
            element = (XmlElement) element.getParent();
        }
        return NameSpaceCollectorUtil.getMapNameSpaceURIToNames(element);
    }

    protected static String makeUniqueNamespacePrefix(Map<String, String> nameSpaces) {
        // Tries tns0, tns1 and so on, and returns the first that is not among the map's values.
        // E.g. values {tns0, tns1} give tns2.
        int idx = -1;
        do {
            idx++;
        } while (nameSpaces.values().contains(new StringBuilder("tns").append(idx).toString()));
        return new StringBuilder("tns").append(idx).toString();
    }

    public String getLabel() {
        return NLS.bind(WSXMLEMSG.ACTION_ADD, getCreatedNamespaceLabel());
    }

    protected abstract String getCreatedNamespaceLabel();

}
