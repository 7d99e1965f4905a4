/*
 * Creates instances of the model's classes. create dispatches on the classifier id of the given
 * EClass to the matching createX method, and each createX returns a new implementation object with
 * no features set. init returns the factory of the package registered under the namespace URI when
 * that package is in the global registry, and otherwise a fresh factory that is not registered.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.CallHistory;
import com.ibm.rational.ttt.ustc.core.model.DotNetService;
import com.ibm.rational.ttt.ustc.core.model.JMSService;
import com.ibm.rational.ttt.ustc.core.model.MQNService;
import com.ibm.rational.ttt.ustc.core.model.MQService;
import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcStore;
import com.ibm.rational.ttt.ustc.core.model.WadlAlias;
import com.ibm.rational.ttt.ustc.core.model.WadlService;
import com.ibm.rational.ttt.ustc.core.model.WebService;
import com.ibm.rational.ttt.ustc.core.model.WsdlAlias;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/** Makes the elements of the universal test client's model. */
public class UstcModelFactoryImpl extends EFactoryImpl implements UstcModelFactory {

	public static UstcModelFactory init() {
		EPackage p = EPackage.Registry.INSTANCE.getEPackage(UstcModelPackage.eNS_URI);
		// Checking the registry first gives the shared factory once the package has been
		// initialized; otherwise a separate instance is built, as the package's own constructor
		// also does.
		return p != null ? (UstcModelFactory) p.getEFactoryInstance() : new UstcModelFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		// Service and XmlService are abstract and have no case here, so requests for them fall
		// through to the superclass's create.
		switch (eClass.getClassifierID()) {
		case UstcModelPackage.CALL: return createCall();
		case UstcModelPackage.ARCHIVED_CALL: return createArchivedCall();
		case UstcModelPackage.CALL_HISTORY: return createCallHistory();
		case UstcModelPackage.WEB_SERVICE: return createWebService();
		case UstcModelPackage.URLSERVICE: return createURLService();
		case UstcModelPackage.JMSSERVICE: return createJMSService();
		case UstcModelPackage.MQSERVICE: return createMQService();
		case UstcModelPackage.MQNSERVICE: return createMQNService();
		case UstcModelPackage.DOT_NET_SERVICE: return createDotNetService();
		case UstcModelPackage.WADL_SERVICE: return createWadlService();
		case UstcModelPackage.WSDL_ALIAS: return createWsdlAlias();
		case UstcModelPackage.WADL_ALIAS: return createWadlAlias();
		case UstcModelPackage.USTC_STORE: return createUstcStore();
		// USTC is the root; the lookups in USTCImpl make their services and aliases through this
		// factory's eINSTANCE.
		case UstcModelPackage.USTC: return createUSTC();
		default: return super.create(eClass);
		}
	}

	/**
	 * Each createX returns a new, empty object on every call; nothing is cached or shared.
	 */
	public Call createCall() { return new CallImpl(); }
	public ArchivedCall createArchivedCall() { return new ArchivedCallImpl(); }
	public CallHistory createCallHistory() { return new CallHistoryImpl(); }
	public WebService createWebService() { return new WebServiceImpl(); }
	public URLService createURLService() { return new URLServiceImpl(); }
	public JMSService createJMSService() { return new JMSServiceImpl(); }
	public MQService createMQService() { return new MQServiceImpl(); }
	public MQNService createMQNService() { return new MQNServiceImpl(); }
	public DotNetService createDotNetService() { return new DotNetServiceImpl(); }
	public WadlService createWadlService() { return new WadlServiceImpl(); }
	public WsdlAlias createWsdlAlias() { return new WsdlAliasImpl(); }
	public WadlAlias createWadlAlias() { return new WadlAliasImpl(); }
	public UstcStore createUstcStore() { return new UstcStoreImpl(); }
	public USTC createUSTC() { return new USTCImpl(); }
}
