package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlSecurityAlgorithmUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;

/**
 * Picks the keystore or algorithm chain for one side of an exchange, either from local settings or
 * from those stored for the WSDL port.
 */
public class SecurityAccessor {

	// _flavor: 1 selects the call side, 2 the return side
	public static KeystoreManager extractKeyStoreManagerToUseFor(WsdlWebServiceInformation _wsi, WSDLStore _store, KeystoreManager _secInfo, int _flavor)
	{
		KeystoreManager result = null;	
		boolean useLocalSecurityForCall = _wsi.isUseLocalSecurityForCall();
		boolean useLocalSecurityForReturn = _wsi.isUseLocalSecurityForReturn();
		
		WSDLInformationContainer wsdlINformationContainer = null;
		// Without a port ID or a store the container stays null, so the WSDL branch then yields
		// null.
		if(_wsi.getWsdlPortID()!=null && _store!=null)
		wsdlINformationContainer = _store.getWsdlInformationContainerFor(_wsi.getWsdlPortID());
		
		 // Any flavor other than 1 or 2 returns null.
		 switch(_flavor)
		 {
		    	case 1:
		    		if(useLocalSecurityForCall)
		    		{
		    			result = (_secInfo!=null)?_secInfo:null;
		    		}else
		    		{
		    			result = (wsdlINformationContainer!=null)?wsdlINformationContainer.getKeyStore():null;
		    		}
		    		break;
		    	case 2:
		    		if(useLocalSecurityForReturn)
		    		{
		    			result = (_secInfo!=null)?_secInfo:null;
		    		}else
		    		{
		    			result = (wsdlINformationContainer!=null)?wsdlINformationContainer.getKeyStore():null;
		    		}
		    		break;
		 }
		 return result;
	}
	
	

	
	public static IChainedAlgorithm extractAlgorithmToUseFor(WsdlWebServiceInformation _wsi, WSDLStore _store, int _flavor)
	{
		
		boolean useLocalSecurityForCall = _wsi.isUseLocalSecurityForCall();
		boolean useLocalSecurityForReturn = _wsi.isUseLocalSecurityForReturn();
		
	
		IChainedAlgorithm result = null;
	
		WsdlPort port = null;
		// Without a store the port stays null and is still passed to the utility.
		if(_store!=null)
		port = _store.getWsdlPortById(_wsi.getWsdlPortID());
		
		
		switch(_flavor)
		 {
		    	case 1:
		    		if(useLocalSecurityForCall)
		    		{
		    			result = _wsi.getCall();
		    		}else
		    		{
		    			result = WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForCall(port, _store);
		    		}
		    		break;
		    	case 2:
		    		if(useLocalSecurityForReturn)
		    		{
		    			result = _wsi.getReturn();
		    		}else
		    		{
		    			result = WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForReturn(port,_store);
		    		}	
		    		break;
		 }
		
		
		
		return result;
	}
	
	
	/**
	 * XML services have no WSDL fallback: flavor 1 reads the chained algorithm, 2 the return, and
	 * others give null.
	 */
	public static IChainedAlgorithm extractAlgorithmToUseFor(XmlWebServiceInformation _wsi, int _flavor)
	{
		
		
		IChainedAlgorithm result = null;
		
		switch(_flavor)
		 {
		    	case 1:
		    			result = _wsi.getIChainedAlgorithm();
		    		break;
		    	case 2:
		    			result = _wsi.getReturn();
		    		break;
		 }
		
		
		
		return result;
	}
	
}
