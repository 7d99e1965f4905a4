package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage
 * @generated
 */
public class JmsAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	protected static JmsPackage modelPackage;

    /**
     * Creates an instance of the adapter factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	public JmsAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = JmsPackage.eINSTANCE;
		}
	}

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc -->
     * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
     * <!-- end-user-doc -->
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

    /**
     * The switch that delegates to the <code>createXXX</code> methods.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
	protected JmsSwitch modelSwitch =
		new JmsSwitch() {
            public Object caseJMSProtocolConfiguration(JMSProtocolConfiguration object) {
                return createJMSProtocolConfigurationAdapter();
            }
            public Object caseJMSProtocol(JMSProtocol object) {
                return createJMSProtocolAdapter();
            }
            public Object caseJMSProtocolAlias(JMSProtocolAlias object) {
                return createJMSProtocolAliasAdapter();
            }
            public Object caseProtocolConfiguration(ProtocolConfiguration object) {
                return createProtocolConfigurationAdapter();
            }
            public Object caseProtocol(Protocol object) {
                return createProtocolAdapter();
            }
            public Object caseProtocolConfigurationAlias(ProtocolConfigurationAlias object) {
                return createProtocolConfigurationAliasAdapter();
            }
            public Object defaultCase(EObject object) {
                return createEObjectAdapter();
            }
        };

    /**
     * Creates an adapter for the <code>target</code>.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param target the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
	public Adapter createAdapter(Notifier target) {
		return (Adapter)modelSwitch.doSwitch((EObject)target);
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration <em>JMS Protocol Configuration</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration
     * @generated
     */
	public Adapter createJMSProtocolConfigurationAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol <em>JMS Protocol</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocol
     * @generated
     */
	public Adapter createJMSProtocolAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias <em>JMS Protocol Alias</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias
     * @generated
     */
	public Adapter createJMSProtocolAliasAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration <em>Protocol Configuration</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration
     * @generated
     */
	public Adapter createProtocolConfigurationAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol <em>Protocol</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol
     * @generated
     */
	public Adapter createProtocolAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias <em>Protocol Configuration Alias</em>}'.
     * <!-- begin-user-doc -->
     * This default implementation returns null so that we can easily ignore cases;
     * it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias
     * @generated
     */
	public Adapter createProtocolConfigurationAliasAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for the default case.
     * <!-- begin-user-doc -->
     * This default implementation returns null.
     * <!-- end-user-doc -->
     * @return the new adapter.
     * @generated
     */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //JmsAdapterFactory
