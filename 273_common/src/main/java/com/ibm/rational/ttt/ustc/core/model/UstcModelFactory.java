/*
 * Declares one create method for each concrete class of the client's model; the abstract Service
 * and XmlService have none. eINSTANCE is the factory returned by UstcModelFactoryImpl.init() when
 * the interface is first initialized, and UstcCore builds the model's store, root and history
 * through it.
 */
package com.ibm.rational.ttt.ustc.core.model;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the universal test client's model.
 */
public interface UstcModelFactory extends EFactory {
	UstcModelFactory eINSTANCE = com.ibm.rational.ttt.ustc.core.model.impl.UstcModelFactoryImpl.init();

	Call createCall();
	ArchivedCall createArchivedCall();
	CallHistory createCallHistory();
	WebService createWebService();
	URLService createURLService();
	JMSService createJMSService();
	MQService createMQService();
	MQNService createMQNService();
	DotNetService createDotNetService();
	WadlService createWadlService();
	WsdlAlias createWsdlAlias();
	WadlAlias createWadlAlias();
	UstcStore createUstcStore();
	USTC createUSTC();
}
