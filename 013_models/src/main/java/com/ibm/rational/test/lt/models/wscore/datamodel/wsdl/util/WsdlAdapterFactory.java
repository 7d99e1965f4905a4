package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlSchema;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 *
 */
public class WsdlAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The package of the model.
	 */
	protected static WsdlPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 */
	public WsdlAdapterFactory() {
		// modelPackage is static and shared by all instances. The first constructor call sets it
		// from the package singleton.
		if ( modelPackage == null )
			modelPackage = WsdlPackage.eINSTANCE;
	}

	/** 
     * Returns whether this factory is applicable for the type of the object.  
     */
	public boolean isFactoryForType( Object object ) {
        
		// Accepts the package itself, or an EObject whose class belongs to it. Everything else,
		// including objects that are not EObjects, is refused.
		if ( object == modelPackage )
			return true;
        
		if ( object instanceof EObject )
			return ( (EObject)object ).eClass().getEPackage() == modelPackage;
        
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 */
	protected WsdlSwitch modelSwitch = new WsdlSwitch() {
		public Object caseWsdlInformationContainer( WsdlInformationContainer object ) {
			return createWsdlInformationContainerAdapter();
		}

		public Object caseWsdlOperation( WsdlOperation object ) {
			return createWsdlOperationAdapter();
		}

		public Object caseWsdlDocumentation( WsdlDocumentation object ) {
			return createWsdlDocumentationAdapter();
		}

		public Object caseWsdlBinding( WsdlBinding object ) {
			return createWsdlBindingAdapter();
		}

		public Object caseWsdl( Wsdl object ) {
			return createWsdlAdapter();
		}

		public Object caseWsdlOperationInformation( WsdlOperationInformation object ) {
			return createWsdlOperationInformationAdapter();
		}

		public Object caseWsdlPart( WsdlPart object ) {
			return createWsdlPartAdapter();
		}

		public Object caseWsdlSchema( WsdlSchema object ) {
			return createWsdlSchemaAdapter();
		}

		public Object caseWsdlPort( WsdlPort object ) {
			return createWsdlPortAdapter();
		}

		public Object caseWsdlPortInformation( WsdlPortInformation object ) {
			return createWsdlPortInformationAdapter();
		}

		public Object defaultCase( EObject object ) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>.
	 */
	public Adapter createAdapter( Notifier target ) {
		// The target must be an EObject. Any other Notifier throws ClassCastException, so callers
		// should pass only objects that isFactoryForType accepts.
		return (Adapter) modelSwitch.doSwitch( (EObject) target );
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlInformationContainer <em>Information Container</em>}'.
	 */
	public Adapter createWsdlInformationContainerAdapter() {
		// Returning null means no adapter is attached. The same default holds for every create
		// method below, and a subclass overrides only the ones it needs.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation <em>Operation</em>}'.
	 */
	public Adapter createWsdlOperationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlDocumentation <em>Documentation</em>}'.
	 */
	public Adapter createWsdlDocumentationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding <em>Binding</em>}'.
	 */
	public Adapter createWsdlBindingAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl <em>Wsdl</em>}'.
	 */
	public Adapter createWsdlAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperationInformation <em>Operation Information</em>}'.
	 */
	public Adapter createWsdlOperationInformationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart <em>Part</em>}'.
	 */
	public Adapter createWsdlPartAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlSchema <em>Schema</em>}'.
	 */
	public Adapter createWsdlSchemaAdapter() {
		return null;
	}
	
	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort <em>Port</em>}'.
	 */
	public Adapter createWsdlPortAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPortInformation <em>Port Information</em>}'.
	 */
	public Adapter createWsdlPortInformationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
