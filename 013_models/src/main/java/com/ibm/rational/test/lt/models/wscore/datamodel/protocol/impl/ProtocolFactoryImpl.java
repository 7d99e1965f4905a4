package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.impl.DotNetProtocolConfigurationImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!-- end-user-doc -->
 * 
 * @generated
 */
public class ProtocolFactoryImpl extends EFactoryImpl implements ProtocolFactory
{
    /**
     * Creates the default factory implementation. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public static ProtocolFactory init()
    {
        try
        {
            ProtocolFactory theProtocolFactory =
                    (ProtocolFactory) EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore"); //$NON-NLS-1$
            if (theProtocolFactory != null)
            {
                return theProtocolFactory;
            }
        }
        catch (Exception exception)
        {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new ProtocolFactoryImpl();
    }

    /**
     * Creates an instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ProtocolFactoryImpl()
    {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public EObject create(EClass eClass)
    {
        switch (eClass.getClassifierID())
        {
            case ProtocolPackage.PROTOCOL_CONFIGURATION:
                return createProtocolConfiguration();
            case ProtocolPackage.PROTOCOL:
                return createProtocol();
            case ProtocolPackage.BASIC_AUTHENTIFICATION:
                return createBasicAuthentification();
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS:
                return createProtocolConfigurationAlias();
            case ProtocolPackage.PROTOCOL_CONFIGURATION_STORE_MANAGER:
                return createProtocolConfigurationStoreManager();
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE:
                return createProtocolConfigurationAliasStore();
            case ProtocolPackage.DOT_NET_PROTOCOL_CONFIGURATION:
                return new DotNetProtocolConfigurationImpl();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ProtocolConfiguration createProtocolConfiguration()
    {
        ProtocolConfigurationImpl protocolConfiguration = new ProtocolConfigurationImpl();
        return protocolConfiguration;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public Protocol createProtocol()
    {
        ProtocolImpl protocol = new ProtocolImpl();
        return protocol;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public BasicAuthentification createBasicAuthentification()
    {
        BasicAuthentificationImpl basicAuthentification = new BasicAuthentificationImpl();
        return basicAuthentification;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ProtocolConfigurationAlias createProtocolConfigurationAlias()
    {
        ProtocolConfigurationAliasImpl protocolConfigurationAlias =
                new ProtocolConfigurationAliasImpl();
        return protocolConfigurationAlias;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ProtocolConfigurationStoreManager createProtocolConfigurationStoreManager()
    {
        ProtocolConfigurationStoreManagerImpl protocolConfigurationStoreManager =
                new ProtocolConfigurationStoreManagerImpl();
        return protocolConfigurationStoreManager;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ProtocolConfigurationAliasStore createProtocolConfigurationAliasStore()
    {
        ProtocolConfigurationAliasStoreImpl protocolConfigurationAliasStore =
                new ProtocolConfigurationAliasStoreImpl();
        return protocolConfigurationAliasStore;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ProtocolPackage getProtocolPackage()
    {
        return (ProtocolPackage) getEPackage();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public static ProtocolPackage getPackage()
    {
        return ProtocolPackage.eINSTANCE;
    }

} // ProtocolFactoryImpl
