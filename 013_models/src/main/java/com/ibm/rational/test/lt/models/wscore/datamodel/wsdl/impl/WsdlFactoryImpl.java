package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlSchema;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class WsdlFactoryImpl extends EFactoryImpl implements WsdlFactory {
	/**
	 * Creates the default factory implementation: the one registered for the package's namespace, else a new one.
	 * @generated
	 */
	public static WsdlFactory init() {
		try {
			WsdlFactory theWsdlFactory = (WsdlFactory)EPackage.Registry.INSTANCE.getEFactory(WsdlPackage.eNS_URI);
			if (theWsdlFactory != null) {
				return theWsdlFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new WsdlFactoryImpl();
	}

	public WsdlFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case WsdlPackage.WSDL_INFORMATION_CONTAINER: return createWsdlInformationContainer();
			case WsdlPackage.WSDL_OPERATION: return createWsdlOperation();
			case WsdlPackage.WSDL_DOCUMENTATION: return createWsdlDocumentation();
			case WsdlPackage.WSDL_BINDING: return createWsdlBinding();
			case WsdlPackage.WSDL: return createWsdl();
			case WsdlPackage.WSDL_OPERATION_INFORMATION: return createWsdlOperationInformation();
			case WsdlPackage.WSDL_PART: return createWsdlPart();
			case WsdlPackage.WSDL_SCHEMA: return createWsdlSchema();
			case WsdlPackage.WSDL_PORT: return createWsdlPort();
			case WsdlPackage.WSDL_PORT_INFORMATION: return createWsdlPortInformation();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public WsdlInformationContainer createWsdlInformationContainer() {
		WsdlInformationContainerImpl wsdlInformationContainer = new WsdlInformationContainerImpl();
		return wsdlInformationContainer;
	}

	public WsdlOperation createWsdlOperation() {
		WsdlOperationImpl wsdlOperation = new WsdlOperationImpl();
		return wsdlOperation;
	}

	public WsdlDocumentation createWsdlDocumentation() {
		WsdlDocumentationImpl wsdlDocumentation = new WsdlDocumentationImpl();
		return wsdlDocumentation;
	}

	public WsdlBinding createWsdlBinding() {
		WsdlBindingImpl wsdlBinding = new WsdlBindingImpl();
		return wsdlBinding;
	}

	public Wsdl createWsdl() {
		WsdlImpl wsdl = new WsdlImpl();
		return wsdl;
	}

	public WsdlOperationInformation createWsdlOperationInformation() {
		WsdlOperationInformationImpl wsdlOperationInformation = new WsdlOperationInformationImpl();
		return wsdlOperationInformation;
	}

	public WsdlPart createWsdlPart() {
		WsdlPartImpl wsdlPart = new WsdlPartImpl();
		return wsdlPart;
	}

	public WsdlSchema createWsdlSchema() {
		WsdlSchemaImpl wsdlSchema = new WsdlSchemaImpl();
		return wsdlSchema;
	}

	public WsdlPort createWsdlPort() {
		WsdlPortImpl wsdlPort = new WsdlPortImpl();
		return wsdlPort;
	}

	public WsdlPortInformation createWsdlPortInformation() {
		WsdlPortInformationImpl wsdlPortInformation = new WsdlPortInformationImpl();
		return wsdlPortInformation;
	}

	public WsdlPackage getWsdlPackage() {
		return (WsdlPackage)getEPackage();
	}

	/** @deprecated @generated */
	@Deprecated
	public static WsdlPackage getPackage() {
		return WsdlPackage.eINSTANCE;
	}

} //WsdlFactoryImpl
