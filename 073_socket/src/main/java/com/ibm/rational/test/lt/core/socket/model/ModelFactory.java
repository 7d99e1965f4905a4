/*
 * Interface of the factory for the concrete socket model elements; eINSTANCE is the shared
 * instance that ModelFactoryImpl.init returns, reusing the factory of an already registered
 * package.
 */
package com.ibm.rational.test.lt.core.socket.model;

import org.eclipse.emf.ecore.EFactory;

/** Makes the elements of the socket test model. */
public interface ModelFactory extends EFactory {

	ModelFactory eINSTANCE = com.ibm.rational.test.lt.core.socket.model.impl.ModelFactoryImpl.init();

	SckConnect createSckConnect();

	SckSend createSckSend();

	SckReceive createSckReceive();

	SckClose createSckClose();

	SckSecureUpgrade createSckSecureUpgrade();

	SckContentVP createSckContentVP();

	SckSizeVP createSckSizeVP();

	SckCustomVP createSckCustomVP();

	SckClientProcess createSckClientProcess();

	ModelPackage getModelPackage();
}
