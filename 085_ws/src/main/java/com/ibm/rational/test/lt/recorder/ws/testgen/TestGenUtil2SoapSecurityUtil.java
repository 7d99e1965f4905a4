/*
 * Resolves the WS-Security algorithm chains that apply to a WSDL port's requests and responses
 * from the shared WSDL store, and runs such a chain over a message body. processAlgorithm reads
 * the stream into a string, closes it, applies the algorithm with the key store and call mode, and
 * returns the result as bytes. A null port gives null from both lookups.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.WsdlSecurityAlgorithmUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util.ScalabilityConstants;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.InputStream;

public class TestGenUtil2SoapSecurityUtil
{
	
	static IChainedAlgorithm getCallSecurityAlgorithm(WsdlPort port)
	{
		if (port == null)
		{
			return null;
		}
		WSDLStore wsdlStore = WSDLInformationContainerManager.getInstance().getWsdlStore();
		IChainedAlgorithm securityAlgorithm = WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForCall(port, wsdlStore);
		return securityAlgorithm;
	}
	
	
	static IChainedAlgorithm getRespSecurityAlgorithm(WsdlPort port)
	{
		if (port == null)
		{
			return null;
		}
		WSDLStore wsdlStore = WSDLInformationContainerManager.getInstance().getWsdlStore();
		IChainedAlgorithm securityAlgorithm = WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForReturn(port, wsdlStore);
		return securityAlgorithm;
	}
	
	static byte[] processAlgorithm (IChainedAlgorithm algo, InputStream is, String charset, KeystoreManager keyStore, int callMode) throws Exception
	{
		String retString;
		try
		{
			// Reading is capped at the scalability maximum size, and the stream is closed in the
			// finally block even when reading fails.
			retString = MessageUtil.getStringValue(is, charset, ScalabilityConstants.getInstance().getLengthForMAX_SIZE()); 
		}
		finally
		{
			is.close();
		}
		retString = WsdlSecurityAlgorithmUtil.processAlgorithm(algo, retString, keyStore, callMode);
		// The output is encoded as UTF-8 whatever charset the input was read with.
		return retString.getBytes("UTF-8");
	}
}
