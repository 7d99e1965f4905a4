/*
 * Finds the security policy that applies to the input of a WSDL port, by way of the test call that
 * belongs to that port.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util.PolicyAnalyzisUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.transport.impl.SecurityAccessor;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementUtils;

import org.apache.neethi.Policy;

public class PolicyUtil {

    public static Policy getPolicy(WsdlPort port) {

        // With no call for the port there is no request to inspect, so the method returns null.
        Call c = TestElementUtils.getCall(port);
        if (c == null) {
            return null;
        }
        
        Request req = c.getRequest(); 
        MessageTransformation transformation =  req.getMessageTransformation();
        // The request's transformation is read as a SOAP transformation and passed, together with
        // the shared WSDL store, to SecurityAccessor, which returns the head of a chain of
        // processing algorithms, or null.
        IChainedAlgorithm algo = SecurityAccessor.extractAlgorithmToUseFor((SoapMessageTransformation)transformation, WSDLInformationContainerManager.getInstance().getWsdlStore(), 1);

        if (algo != null) {

            // The chain is walked through getNextprocess. The first PolicyAlgorithm found supplies
            // the policy, which is resolved against the port's input, and later links are ignored.
            // If there is no such algorithm, the method returns null.
            do {
                if (algo instanceof PolicyAlgorithm) {
                    PolicyAlgorithm policyAlgo = (PolicyAlgorithm) algo;
                    return PolicyAnalyzisUtil.getPolicyModelFor(port.getIn(), policyAlgo.getPolicy());
                }
                algo = algo.getNextprocess();
            } while (algo != null);

        }

        return null;
    }

}
