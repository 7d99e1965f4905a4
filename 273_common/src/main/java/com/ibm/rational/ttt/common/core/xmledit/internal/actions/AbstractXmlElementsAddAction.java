/*
 * Adds XmlElement-specific helpers to the tree add action, for subclasses that build elements from
 * schemas and WSDL operations. They flatten every schema in the message's catalog and build
 * namespace prefixes. When the message is a WSDL message, they also derive generation style,
 * encoding and target namespace from its operation. Other messages get fixed defaults: style 1,
 * encoding 0 and no target namespace.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.NameSpaceCollectorUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.xsd.XSDSchema;

/**
 * Common base class for actions that add {@link XmlElement} to another
 * {@link XmlElement}.
 */
public abstract class AbstractXmlElementsAddAction extends AbstractTreeElementAddAction {

    public AbstractXmlElementsAddAction(IXmlMessage message, XmlElement xmlElement, int markerPosition,
            int removeSpan) {
        super(message, xmlElement, markerPosition, removeSpan);
    }

    /**
     * Collects every schema of every namespace URI the catalog offers into one array, in catalog
     * order; a URI that maps to several schemas contributes them all.
     */
    protected XSDSchema[] getKnownSchemas() {
        List<XSDSchema> ret = new ArrayList<XSDSchema>();
        for (String nsUri : getMessage().getSchemasCatalog().getAvailableNamespaceURIs()) {
            for (XSDSchema schema : getMessage().getSchemasCatalog().getSchemas(nsUri)) {
                ret.add(schema);
            }
        }
        return ret.toArray(new XSDSchema[ret.size()]);
    }

    protected int getStyle() {
        IXmlMessage message = getMessage();
        if (message instanceof IWsdlMessage) {
            WsdlOperation operation = ((IWsdlMessage) message).getOperation();
            return EnvelopeCreationUtil.getStyleGeneration(operation);
        }
        // Default style for messages not tied to a WSDL operation.
        return 1;
    }

    protected int getEncoding() {
        IXmlMessage message = getMessage();
        if (message instanceof IWsdlMessage) {
            IWsdlMessage wm = (IWsdlMessage) message;
            WsdlOperation operation = wm.getOperation();
            // A request message reads the encoding of the operation's input, and a return message
            // reads the output's.
            if (!wm.isReturn()) {
                return EnvelopeCreationUtil.getEncodingStyle(operation.getIn());
            } else {
                return EnvelopeCreationUtil.getEncodingStyle(operation.getOut());
            }
        }
        return 0;
    }

    protected String getTargetNamespace() {
        IXmlMessage message = getMessage();
        if (message instanceof IWsdlMessage) {
            WsdlOperation operation = ((IWsdlMessage) message).getOperation();
            return EnvelopeCreationUtil.getTargetNameSpaceForOperation(operation);
        }
        // Non-WSDL messages have no target namespace.
        return null;
    }

    protected static Map<String, String> getMapNameSpaceURIToNames(XmlElement element) {
        return NameSpaceCollectorUtil.getExactURIToPrefixMap(element);
    }

    /**
     * The prefix is "tns" followed by the index that extractMaximumPrefix computes from the map's
     * keys; the map's values are not consulted.
     */
    protected static String makeUniqueNamespacePrefix(Map<String, String> cleanedNamespacePrefixes) {
        int index = NameSpaceCollectorUtil.extractMaximumPrefix(cleanedNamespacePrefixes.keySet().toArray(new String[0]));
        return new StringBuilder("tns").append(index).toString();
    }

    protected final XmlElement getXmlElement() {
        // The constructor only accepts an XmlElement parent, so the cast holds for the stored tree
        // element.
        return (XmlElement) getTreeElement();
    }

}
