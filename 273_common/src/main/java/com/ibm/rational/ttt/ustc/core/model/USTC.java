package com.ibm.rational.ttt.ustc.core.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlApplication;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The universal test client's model: its store, its history and its services.
 * @model
 */
public interface USTC extends EObject {
	/** @model containment="true" */
	UstcStore getStore();

	void setStore(UstcStore value);

	/** @model containment="true" */
	CallHistory getCallHistory();

	void setCallHistory(CallHistory value);

	/** @model type="URLService" containment="true" */
	EList<URLService> getUrlServices();

	/** @model type="JMSService" containment="true" */
	EList<JMSService> getJmsServices();

	/** @model type="MQService" containment="true" */
	EList<MQService> getMqServices();

	/** @model type="MQNService" containment="true" */
	EList<MQNService> getMqnServices();

	/** @model type="DotNetService" containment="true" */
	EList<DotNetService> getDotnetServices();

	/** @model type="WsdlAlias" containment="true" */
	EList<WsdlAlias> getWsdlAliases();

	/** @model type="WadlAlias" containment="true" */
	EList<WadlAlias> getWadlAliases();

	/**
	 * Adds a call made from an end point (HTTP, JMS or MQ) to the service of that end point, which
	 * is made when the model holds none.
	 */
	void addXmlCall(Call call);

	/** @return the service of the end point's URL and HTTP verb, made when missing */
	URLService getURLService(String url, String verb);

	/** @return the service of the port, made with its WSDL's alias when missing */
	WebService getWebService(WsdlPort port);

	/** @return the alias of the WSDL, null when the client holds none */
	WsdlAlias getWsdlAlias(Wsdl wsdl);

	/** @return the alias of the WSDL, made when missing */
	WsdlAlias createWsdlAlias(Wsdl wsdl);

	/** @return the service of the WADL method, made when missing; null when the client holds no alias of its WADL */
	WadlService getWadlService(IWadlMethod method);

	/** @return the alias of the WADL application (by its file's path), null when the client holds none */
	WadlAlias getWadlAlias(IWadlApplication application);

	/** @return the alias of the WADL application, made when missing */
	WadlAlias createWadlAlias(IWadlApplication application);
}
