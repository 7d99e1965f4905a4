/*
 * Describes the XML headers security algorithm to the security editor: its editor block, icons,
 * label, help id, where it can be added and how it moves in the chain. createAlgorithmModel looks
 * up the configuration's WSDL port, reads the binding's Soap12Binding property and seeds the model
 * with the matching empty Header template. clone deep-copies the XML content through a serialize
 * and deserialize round trip, then copies the simple properties one by one. getNamespaceURI reads
 * the soapenv declaration back out of a model, so subclasses can tell SOAP 1.1 models from SOAP
 * 1.2 ones.
 */
package com.ibm.rational.ttt.ustc.ui.main.security;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelPropertyUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.ISecurityAlgorithmSpec;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.ustc.ui.util.IMG;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Specification of X_headers algorithm.
 *
 */
public class XMLHeadersAlgoSpec extends AlgorithmSpec {
    /**
     * This is the declaration name getNamespaceURI searches for. It must match the prefix declared
     * in both templates below.
     */
    protected static final String SOAPENV = "xmlns:soapenv"; //$NON-NLS-1$

    /**
     * This is the empty SOAP 1.1 Header element used to seed new models.
     */
    protected static final String HEADERSOAP11 = "<soapenv:Header xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"/>"; //$NON-NLS-1$

    /**
     * This is the same empty Header, but bound to the SOAP 1.2 envelope namespace.
     */
    protected static final String HEADERSOAP12 = "<soapenv:Header xmlns:soapenv=\"http://www.w3.org/2003/05/soap-envelope\"/>"; //$NON-NLS-1$

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#isAlgorithmModel(com.ibm.rational.test.lt.models
     * .wscore.datamodel.security.xmlsec.IChainedAlgorithm)
     */
    @Override
    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        // Any headers algorithm matches here, whatever its namespace; subclasses narrow this by
        // version.
        return ((sa instanceof XmlHeadersAlgorithm));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#isCorrectEditor(com.ibm.rational.ttt.common.ui.
     * editors.wsecurity.WSSAAbstractBlock)
     */
    @Override
    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        // This pairs the spec with the block that getEditor creates.
        return (editor instanceof WSSAXMLHeadersSecurityAlgorithmBlock);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#isTopMost()
     */
    @Override
    public boolean isTopMost() {
        // Returning false means the algorithm is never marked as having to be first in the chain.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#canMoveUp(com.ibm.rational.test.lt.models.wscore.
     * datamodel.security.xmlsec.IChainedAlgorithm, com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm)
     */
    @Override
    public boolean canMoveUp(IChainedAlgorithm algo, IChainedAlgorithm stack) {
        // Moving up is allowed in any position; neither argument is checked.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#canMoveDown(com.ibm.rational.test.lt.models.wscore.
     * datamodel.security.xmlsec.IChainedAlgorithm, com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm)
     */
    @Override
    public boolean canMoveDown(IChainedAlgorithm algo, IChainedAlgorithm stack) {
        // Moving down is never restricted either.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#getEditor(com.ibm.rational.ttt.common.ui.editors.
     * wsecurity.WSFormBlock)
     */
    @Override
    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        // Each call creates a new block under parent; no block is reused.
        return new WSSAXMLHeadersSecurityAlgorithmBlock(parent);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#getBlockIcon()
     */
    @Override
    public Image getBlockIcon() {
        return IMG.Get(POOL.OBJ32, "sa_xmlheaders_32_obj.gif"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#getHelpID()
     */
    @Override
    public String getHelpID() {
        return "com.ibm.rational.ttt.common.ui.gccp0290"; //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#createAlgorithmModel(com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock)
     */
    @Override
    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        // The binding lookup runs outside the try, so an exception it throws reaches the caller
        // instead of falling back.
        boolean isSOAP12 = isSOAP12(conf);
        try {
            // For example, a port whose binding has Soap12Binding set to "true" gets the SOAP 1.2
            // template; any other value gets the SOAP 1.1 one.
            XmlElement xmlElt = SerializationUtil.deserialize((isSOAP12 ? HEADERSOAP12 : HEADERSOAP11));
            return XmlsecCreationUtil.createXmlHeadersAlgorithm(xmlElt);
        }
        catch (Exception e) {
            // This fallback is taken if parsing or creation throws, and gives a model with no
            // template element.
            return XmlsecCreationUtil.createXmlHeadersAlgorithm();
        }
    }

    /*
     * check whether the WSDL port of the configuration uses a SOAP 1.2 binding
     */
    private boolean isSOAP12(WSSESecurityPortConfigurationBlock conf) {
        // The port is found through the shared WSDL store by the id the configuration holds.
        WSDLInformationContainerManager m = WSDLInformationContainerManager.getInstance();
        WSDLStore store = m.getWsdlStore();
        String wsdlPortId = conf.getWsdlPortId();
        WsdlPort ws = store.getWsdlPortById(wsdlPortId);
        // An unknown port id gives null here, and the result falls through to false, that is SOAP
        // 1.1.
        if (ws != null) {
            WsdlOperation operation = ws.getWsdlOperation();
            List<?> prop12 = operation.getWsdlBinding().getSimpleProperty();
            // The SOAP version is taken from a simple property on the operation's binding, not
            // from the WSDL text.
            String propertyForSoap12 = DataModelPropertyUtil.getPropertyValue("Soap12Binding", prop12); //$NON-NLS-1$
            // A missing property counts as false. Boolean.valueOf is true only for "true" in any
            // letter case, so "TRUE" gives true and "yes" gives false.
            return (propertyForSoap12 == null) ? false : Boolean.valueOf(propertyForSoap12).booleanValue();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#canBeAdded(com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.ISecurityAlgorithmSpec.SECURITY_CONTEXT, com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm, boolean)
     */
    @Override
    public boolean canBeAdded(ISecurityAlgorithmSpec.SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdlHttpBinding) {
        // When Configurer.isRCP is false, the algorithm is offered in no context at all.
        if (!Configurer.isRCP) return false;
        switch (mk) {
        case WSDL_CALL:
        case SECURITY_EDITOR:
            // In the two allowed contexts, the only remaining rule is that the WSDL must not use
            // an HTTP binding.
            return !wsdlHttpBinding; // we cannot use it if we work with WSDL http binding
        default:
            // Every other security context rejects the algorithm.
            return false;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#getMenuLabel()
     */
    @Override
    public String getMenuLabel() {
        // Subclasses override this label, and getPublicName follows whichever label applies.
        return WSRESCOREMSG.SOCE_HEADERS_SECURITY;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#getMenuIcon()
     */
    @Override
    public Image getMenuIcon() {
        return IMG.Get(POOL.OBJ16, "sa_xmlheaders_obj.gif"); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#clone(com.ibm.rational.test.lt.models.wscore.datamodel
     * .security.xmlsec.IChainedAlgorithm)
     */
    @Override
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        // sa must be an XmlHeadersAlgorithm, or the cast throws ClassCastException.
        XmlHeadersAlgorithm algo = (XmlHeadersAlgorithm) sa;
        XmlHeadersAlgorithm clone = XmlsecCreationUtil.createXmlHeadersAlgorithm();
        try {
            final XmlContent xmlContent = algo.getXmlContent();
            // The round trip gives the clone its own content tree, so editing the clone leaves the
            // original untouched.
            final String serializedContent = EmfUtils.serializeEObject(xmlContent);
            algo.setXmlContent(xmlContent);
            clone.setXmlContent((XmlContent) EmfUtils.deserializeEObject(serializedContent));
        }
        catch (Exception e) {
            // On failure the error is only logged. The clone keeps no copied content, but still
            // gets the properties below.
            LoggingUtil.INSTANCE.error(this.getClass(), e);
        }
        // Each property is recreated with the same name and value, in the same order, so no
        // property object is shared with the original.
        for (Iterator<SimpleProperty> it = algo.getSimpleProperty().iterator(); it.hasNext();) {
            SimpleProperty asp = it.next();
            SimpleProperty csp = UtilsCreationUtil.createSimpleProperty(asp.getName(), asp.getValue());
            clone.getSimpleProperty().add(csp);
        }
        return clone;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#getPublicName()
     */
    @Override
    public String getPublicName() {
        // The public name is the menu label, so the SOAP 1.1 and 1.2 subclasses report their own
        // names.
        return getMenuLabel();
    }

    /**
     * Method that get used by subclasses to get the Namespace uri from the serialized xml.
     *
     */
    protected String getNamespaceURI(IChainedAlgorithm sa) {
        // The caller must pass a headers algorithm whose content holds an XML element.
        XmlHeadersAlgorithm ha = (XmlHeadersAlgorithm) sa;
        XmlElement xml = ha.getXmlContent().getXmlElement();
        for (Iterator<?> it = xml.getXmlElementNameSpace().iterator(); it.hasNext();) {
            SimpleProperty ns = (SimpleProperty) it.next();
            // The first declaration named xmlns:soapenv wins, and its value, the namespace URI, is
            // returned.
            if (SOAPENV.equals(ns.getName())) { return ns.getValue(); }
        }
        // Null means the element declares no soapenv namespace, and both subclasses treat that as
        // no match.
        return null;
    }
}
