/*
 * Holds one copied tree element or property, together with the prefix-to-URI map in effect where
 * it was copied. setContent captures that map from the element itself, or from the property's
 * containing element. createClone later uses the map to rewrite namespace prefixes against the
 * target element, so the copy keeps its meaning when pasted elsewhere.
 */
package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.NamespaceAdvisor;

import java.util.Map;

public class TreeElementClipboard {
	private Object content;
	private Map<String,String> namespaces;

	public String getNamespaceUriForPrefix(String pref) {
		// The map is null unless the content came from an XmlElement, so this call then throws
		// NullPointerException.
		return namespaces.get(pref);
	}

	/** returns a clone of the clipboard content */
	public Object createClone(XmlElement newContext) {
		if (content instanceof TreeElement) {
            TreeElement ret= ((TreeElement) content) .createClone();

            if (ret instanceof XmlElement)
                NamespaceAdvisor.updateNamespacePrefixes((XmlElement) ret, namespaces, newContext);

            // The clone is detached from any parent so that it can be inserted under the new
            // context.
            ret .setParent(null);
            return ret;
        }
        else
        if (content instanceof SimpleProperty) {
            SimpleProperty ret= ((SimpleProperty) content) .create_clone();

            // Namespace declarations keep the prefix they declare; only other properties get their
            // prefix updated for the new context.
            if (StringUtil .extractsNamespacePrefixFromNamespaceDeclaration(ret .getName()) == null)
                NamespaceAdvisor.updateNamespacePrefix(ret, namespaces, newContext);
            return ret;
        }
        else
            return null;

	}

	public void setContent(TreeElement content) {
		this.content = content;
		//calculate the tree's namespace definitions
		if (content instanceof XmlElement) {
			XmlElement xmlElem = (XmlElement)content;
			namespaces = NameSpaceCollectorUtil.getExactPrefixToURIMap(xmlElem);
		} else {
			namespaces = null;
		}
	}


    public void setContent(SimpleProperty content) {
        this.content = content;

        //calculate the tree's namespace definitions
        if (content .eContainer() instanceof XmlElement) {
            XmlElement xmlElem = (XmlElement)content .eContainer();
            namespaces = NameSpaceCollectorUtil.getExactPrefixToURIMap(xmlElem);
        } else {
            namespaces = null;
        }
    }





	public Object getContent() {
		return content;
	}


    public TreeElement getContentAsTreeElement() {
        return content instanceof TreeElement ? (TreeElement) content : null;
    }


    public SimpleProperty getContentAsSimpleProperty() {
        return content instanceof SimpleProperty ? (SimpleProperty) content : null;
    }
}
