/*
 * Pins the XML headers algorithm to SOAP 1.1. It builds new models from an empty Header element in
 * the SOAP 1.1 envelope namespace and shows its own menu label. It accepts a model only when the
 * base class accepts it and the model's soapenv declaration holds that same namespace URI. All
 * other behaviour is inherited.
 */
package com.ibm.rational.ttt.ustc.ui.main.security;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;

/**
 * Specification of X_headers algorithm.
 *
 */
public class XMLHeaders11AlgoSpec extends XMLHeadersAlgoSpec {

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#createAlgorithmModel(com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock)
     */
    @Override
    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        // Unlike the base class, this ignores the port binding in conf and always uses the SOAP
        // 1.1 header template.
        try {
            XmlElement xmlElt = SerializationUtil.deserialize(HEADERSOAP11);
            return XmlsecCreationUtil.createXmlHeadersAlgorithm(xmlElt);
        }
        catch (Exception e) {
            // If parsing or creation throws, the caller still gets a headers algorithm, only
            // without the template element.
            return XmlsecCreationUtil.createXmlHeadersAlgorithm();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#getMenuLabel()
     */
    @Override
    public String getMenuLabel() {
        return WSRESCOREMSG.SOCE_HEADERS_1_1_SECURITY;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AlgorithmSpec#isAlgorithmModel(com.ibm.rational.test.lt.models
     * .wscore.datamodel.security.xmlsec.IChainedAlgorithm)
     */
    @Override
    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        // The base check confirms that sa is an XmlHeadersAlgorithm, which getNamespaceURI casts
        // to.
        if (super.isAlgorithmModel(sa)) {
            String uri = getNamespaceURI(sa);
            // A model with no soapenv declaration gives null and is rejected here.
            return (uri != null && uri.equals("http://schemas.xmlsoap.org/soap/envelope/")); //$NON-NLS-1$
        }
        return false;
    }
}
