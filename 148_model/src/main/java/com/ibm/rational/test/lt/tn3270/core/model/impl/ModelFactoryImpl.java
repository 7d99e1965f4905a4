package com.ibm.rational.test.lt.tn3270.core.model.impl;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactory;
import com.ibm.rational.test.lt.tn3270.core.model.*;

/**
 * Makes the elements of the TN3270 model; also the element factory of the TN3270 protocol of tests,
 * which makes the elements that a test names by their type.
 */
public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory, ElementFactory {

	public static ModelFactory init() {
		EPackage registered = EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);
		if (registered != null && registered.getEFactoryInstance() instanceof ModelFactory) {
			return (ModelFactory) registered.getEFactoryInstance();
		}
		return new ModelFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case ModelPackage.TN3270_CONNECT: return createTn3270Connect();
		case ModelPackage.TN3270_SCREEN: return createTn3270Screen();
		case ModelPackage.TN3270_USER_ACTION: return createTn3270UserAction();
		case ModelPackage.TN3270_CLOSE: return createTn3270Close();
		case ModelPackage.TN3270_CONTENT_VP: return createTn3270ContentVP();
		case ModelPackage.TN3270_CUSTOM_VP: return createTn3270CustomVP();
		case ModelPackage.TN3270_CORRELATION_HARVESTER: return createTn3270CorrelationHarvester();
		case ModelPackage.TN3270_SUBSTITUTER: return createTn3270Substituter();
		default: throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		if (eDataType.getClassifierID() == ModelPackage.TN3270_CONTENT_VPOPERATOR) {
			return Tn3270ContentVPOperator.get(initialValue);
		}
		return super.createFromString(eDataType, initialValue);
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue instanceof Enumerator) return ((Enumerator) instanceValue).getLiteral();
		return super.convertToString(eDataType, instanceValue);
	}

	public Tn3270Connect createTn3270Connect() {
		return new Tn3270ConnectImpl();
	}

	public Tn3270Screen createTn3270Screen() {
		return new Tn3270ScreenImpl();
	}

	public Tn3270UserAction createTn3270UserAction() {
		return new Tn3270UserActionImpl();
	}

	public Tn3270Close createTn3270Close() {
		return new Tn3270CloseImpl();
	}

	public Tn3270ContentVP createTn3270ContentVP() {
		return new Tn3270ContentVPImpl();
	}

	public Tn3270CustomVP createTn3270CustomVP() {
		return new Tn3270CustomVPImpl();
	}

	public Tn3270CorrelationHarvester createTn3270CorrelationHarvester() {
		return new Tn3270CorrelationHarvesterImpl();
	}

	public Tn3270Substituter createTn3270Substituter() {
		return new Tn3270SubstituterImpl();
	}

	/** The element of the model type of that name, null for a type that the model has no element of. */
	public LTBlockImpl createElement(String elementName) {
		EClassifier classifier = ModelPackage.eINSTANCE.getEClassifier(elementName.substring(elementName.lastIndexOf('.') + 1));
		if (!(classifier instanceof EClass) || ((EClass) classifier).isAbstract()) {
			return null;
		}
		EObject element = create((EClass) classifier);
		return element instanceof LTBlockImpl ? (LTBlockImpl) element : null;
	}

	public ModelPackage getModelPackage() {
		return (ModelPackage) getEPackage();
	}
}
