package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlSecurityAlgorithmUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.SoapMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlMessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.impl.TransformationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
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
	

	/**
	 * The later message model: a SOAP request's own key store (the local one given) when it
	 * overrides its WSDL port's security for that side (1 the data sent, 2 the data received),
	 * else the key store of its port's WSDL.
	 */
	public static KeystoreManager extractKeyStoreManagerToUseFor(SoapMessageTransformation _smt, WSDLStore _store, KeystoreManager _secInfo, int _flavor)
	{
		if (isOverride(_smt, _flavor))
			return _secInfo;
		WSDLInformationContainer container = null;
		if (_smt.getWsdlPortId() != null && _store != null)
			container = _store.getWsdlInformationContainerFor(_smt.getWsdlPortId());
		return container != null ? container.getKeyStore() : null;
	}

	/**
	 * The later message model: a SOAP request's own algorithm chain for that side (1 the data
	 * sent, 2 the data received) when it overrides its WSDL port's security, else its port's.
	 */
	public static IChainedAlgorithm extractAlgorithmToUseFor(SoapMessageTransformation _smt, WSDLStore _store, int _flavor)
	{
		if (isOverride(_smt, _flavor))
			return extractAlgorithmToUseFor((XmlMessageTransformation) _smt, _flavor);
		WsdlPort port = _store != null ? _store.getWsdlPortById(_smt.getWsdlPortId()) : null;
		switch (_flavor)
		{
			case 1:
				return WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForCall(port, _store);
			case 2:
				return port != null ? WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForReturn(port, _store) : null;
		}
		return null;
	}

	/**
	 * The later message model: the algorithm chain of an XML request's transformation of that side
	 * (1 the data sent, 2 the data received), null when that side has none or is not active.
	 */
	public static IChainedAlgorithm extractAlgorithmToUseFor(XmlMessageTransformation _xmt, int _flavor)
	{
		if (_flavor != 1 && _flavor != 2)
			return null;
		XmlTransformation transformation = TransformationUtil.getXmlTransformationIfExist(_flavor, _xmt)[0];
		return transformation != null && transformation.isActive() ? transformation.getIChainedAlgorithm() : null;
	}

	/**
	 * Gives the execution context (null outside a run) to the custom algorithms of the chains that
	 * the request's data sent and received use, as a run does before it secures a message.
	 */
	public static void updateSecurityalgorithmAsRequiredWithExecutionProperties(Request _request, WSDLStore _store, Protocol _protocol, Object _context)
	{
		MessageTransformation transformation = _request.getMessageTransformation();
		for (int flavor = 1; flavor <= 2; flavor++)
		{
			if (transformation instanceof SoapMessageTransformation)
				WsdlSecurityAlgorithmUtil.updateIChainedAlgorithmWithExecutionContext(
						extractAlgorithmToUseFor((SoapMessageTransformation) transformation, _store, flavor), _context);
			else if (transformation instanceof XmlMessageTransformation)
				WsdlSecurityAlgorithmUtil.updateIChainedAlgorithmWithExecutionContext(
						extractAlgorithmToUseFor((XmlMessageTransformation) transformation, flavor), _context);
		}
	}

	private static boolean isOverride(SoapMessageTransformation _smt, int _flavor)
	{
		return _flavor == 1 ? _smt.isOverrideForDataSent() : _flavor == 2 && _smt.isOverrideForDataReceived();
	}
}
