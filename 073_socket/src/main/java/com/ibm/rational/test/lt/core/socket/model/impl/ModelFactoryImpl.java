/*
 * Builds socket model elements two ways: create maps an EClass's classifier id to a new
 * implementation object, and createElement finds a concrete class of the package by its interface
 * name and hands it to create. init returns the factory already attached to a registered package
 * when there is one, so eINSTANCE is shared. Enum values are read with the enums' get by literal
 * and written back as their literal.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;
import com.ibm.rational.test.lt.core.socket.model.*;

/**
 * Makes the socket elements, by class for the resources that load them, and by type (interface
 * name) as the factory of the tests' socket protocol.
 */
public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory, ModelElementFactory {

	/** The socket element of that type, null for another type. */
	public CBActionElement createElement(String type) {
		// Linear scan of every classifier of the package; enums are not EClass and abstract
		// classes are skipped, so the name of SckPacket's interface gives null rather than an
		// exception from create. For example the SckSend interface name matches the SCK_SEND class
		// and yields a new SckSendImpl.
		for (EClassifier c : ModelPackage.eINSTANCE.getEClassifiers())
			if (c instanceof EClass && !((EClass) c).isAbstract() && c.getInstanceClassName().equals(type))
				return (CBActionElement) create((EClass) c);
		// Null also covers a null type, since equals(null) is false for every class name.
		return null;
	}

	public static ModelFactory init() {
		// The global EMF registry is checked first, under the package URI.
		EPackage registered = EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);
		if (registered != null && registered.getEFactoryInstance() instanceof ModelFactory) {
			return (ModelFactory) registered.getEFactoryInstance();
		}
		// No registered factory of this type: a new one is made, and it is returned unattached if
		// the package is not registered.
		ModelFactoryImpl factory = new ModelFactoryImpl();
		// the package was made while this factory was being made (its registration resolved the
		// package first): it gets this factory
		if (registered != null && registered.getEFactoryInstance() == null)
			registered.setEFactoryInstance(factory);
		return factory;
	}

	@Override
	public EObject create(EClass eClass) {
		// The switch covers exactly the nine concrete classes; ids 0, 1, 2, 4, 5, 6 and 11 and the
		// enum ids fall to default and throw, as create on SckPacket's class would.
		switch (eClass.getClassifierID()) {
		case ModelPackage.SCK_CONNECT: return createSckConnect();
		case ModelPackage.SCK_SEND: return createSckSend();
		case ModelPackage.SCK_RECEIVE: return createSckReceive();
		case ModelPackage.SCK_CLOSE: return createSckClose();
		case ModelPackage.SCK_SECURE_UPGRADE: return createSckSecureUpgrade();
		case ModelPackage.SCK_CONTENT_VP: return createSckContentVP();
		case ModelPackage.SCK_SIZE_VP: return createSckSizeVP();
		case ModelPackage.SCK_CUSTOM_VP: return createSckCustomVP();
		case ModelPackage.SCK_CLIENT_PROCESS: return createSckClientProcess();
		default: throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Only the three enum ids are parsed here, by literal, so "CONTAINS" gives
		// SckContentVPOperator.CONTAINS; an unknown literal gives null instead of an exception,
		// and other data types go to EFactoryImpl.
		switch (eDataType.getClassifierID()) {
		case ModelPackage.SCK_RECEIVE_POLICY: return SckReceivePolicy.get(initialValue);
		case ModelPackage.SCK_SIZE_VPOPERATOR: return SckSizeVPOperator.get(initialValue);
		case ModelPackage.SCK_CONTENT_VPOPERATOR: return SckContentVPOperator.get(initialValue);
		default: return super.createFromString(eDataType, initialValue);
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		// Any Enumerator, whatever the data type, is written as its literal, which is what
		// createFromString reads back: SckSizeVPOperator.LESS becomes "LESS". Null is not an
		// Enumerator and goes to EFactoryImpl.
		if (instanceValue instanceof org.eclipse.emf.common.util.Enumerator) return ((org.eclipse.emf.common.util.Enumerator) instanceValue).getLiteral();
		return super.convertToString(eDataType, instanceValue);
	}

	public SckConnect createSckConnect() {
		return new SckConnectImpl();
	}

	public SckSend createSckSend() {
		return new SckSendImpl();
	}

	public SckReceive createSckReceive() {
		return new SckReceiveImpl();
	}

	public SckClose createSckClose() {
		return new SckCloseImpl();
	}

	public SckSecureUpgrade createSckSecureUpgrade() {
		return new SckSecureUpgradeImpl();
	}

	public SckContentVP createSckContentVP() {
		return new SckContentVPImpl();
	}

	public SckSizeVP createSckSizeVP() {
		return new SckSizeVPImpl();
	}

	public SckCustomVP createSckCustomVP() {
		return new SckCustomVPImpl();
	}

	public SckClientProcess createSckClientProcess() {
		return new SckClientProcessImpl();
	}

	public ModelPackage getModelPackage() {
		// Casts the package that EFactoryImpl holds for this factory, the one init attaches it to.
		return (ModelPackage) getEPackage();
	}
}
