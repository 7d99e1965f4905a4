package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;

/**
 *  A facade to information contained in a Wsdl+Xml WebService call
 * 
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation
 * #isUseLocalSecurityForCall
 * <em>Use Local Security For Call</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation
 * #isUseLocalSecurityForReturn
 * <em>Use Local Security For Return</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation
 * #getCall <em>Call</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation
 * #getReturn <em>Return</em>}</li>
 * </ul>
 * 
 * 
 */
public interface WsdlWebServiceInformation extends IMessageKindInformation,
		ISoapContainer {

	/**
	 * Call and return each have their own local-security flag and IChainedAlgorithm, so the two
	 * directions are configured independently. WEBSERVICE_WITH_WSDL in MessageKind names this
	 * kind's implementation class.
	 */
	boolean isUseLocalSecurityForCall();

	void setUseLocalSecurityForCall(boolean useLocalSecurity);

	boolean isUseLocalSecurityForReturn();

	void setUseLocalSecurityForReturn(boolean useLocalSecurity);

	IChainedAlgorithm getCall();

	void setCall(IChainedAlgorithm value);

	IChainedAlgorithm getReturn();

	void setReturn(IChainedAlgorithm value);

}
