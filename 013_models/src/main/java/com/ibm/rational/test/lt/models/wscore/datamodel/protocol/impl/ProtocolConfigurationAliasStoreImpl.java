package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Configuration Alias
 * Store</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasStoreImpl#getAliasName
 * <em>Alias Name</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasStoreImpl#getConfiguration
 * <em>Configuration</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class ProtocolConfigurationAliasStoreImpl extends EObjectImpl implements
        ProtocolConfigurationAliasStore
{
    /**
     * The default value of the '{@link #getAliasName() <em>Alias Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getAliasName()
     * @generated
     * @ordered
     */
    protected static final String ALIAS_NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getAliasName() <em>Alias Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     * @see #getAliasName()
     * @ordered
     */
    protected String aliasName = ALIAS_NAME_EDEFAULT;

    /**
     * The cached value of the '{@link #getConfiguration() <em>Configuration</em>}' containment
     * reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @see #getConfiguration()
     * @generated
     * @ordered
     */
    protected ProtocolConfiguration configuration = null;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    protected ProtocolConfigurationAliasStoreImpl()
    {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    protected EClass eStaticClass()
    {
        return ProtocolPackage.Literals.PROTOCOL_CONFIGURATION_ALIAS_STORE;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public String getAliasName()
    {
        return aliasName;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setAliasName(String newAliasName)
    {
        String oldAliasName = aliasName;
        aliasName = newAliasName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__ALIAS_NAME, oldAliasName,
                    aliasName));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public ProtocolConfiguration getConfiguration()
    {
        return configuration;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public NotificationChain basicSetConfiguration(ProtocolConfiguration newConfiguration,
            NotificationChain msgs)
    {
        ProtocolConfiguration oldConfiguration = configuration;
        configuration = newConfiguration;
        if (eNotificationRequired())
        {
            ENotificationImpl notification =
                    new ENotificationImpl(this, Notification.SET,
                            ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION,
                            oldConfiguration, newConfiguration);
            if (msgs == null)
                msgs = notification;
            else
                msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public void setConfiguration(ProtocolConfiguration newConfiguration)
    {
        if (newConfiguration != configuration)
        {
            NotificationChain msgs = null;
            if (configuration != null)
                msgs =
                        ((InternalEObject) configuration).eInverseRemove(this, EOPPOSITE_FEATURE_BASE
                                - ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION,
                                null, msgs);
            if (newConfiguration != null)
                msgs =
                        ((InternalEObject) newConfiguration).eInverseAdd(this,
                                EOPPOSITE_FEATURE_BASE
                                        - ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION,
                                null, msgs);
            msgs = basicSetConfiguration(newConfiguration, msgs);
            if (msgs != null)
                msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET,
                    ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION,
                    newConfiguration, newConfiguration));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
            NotificationChain msgs)
    {
        switch (featureID)
        {
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION:
                return basicSetConfiguration(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__ALIAS_NAME:
                return getAliasName();
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION:
                return getConfiguration();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__ALIAS_NAME:
                setAliasName((String) newValue);
                return;
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION:
                setConfiguration((ProtocolConfiguration) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__ALIAS_NAME:
                setAliasName(ALIAS_NAME_EDEFAULT);
                return;
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION:
                setConfiguration((ProtocolConfiguration) null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__ALIAS_NAME:
                return ALIAS_NAME_EDEFAULT == null ? aliasName != null : !ALIAS_NAME_EDEFAULT
                        .equals(aliasName);
            case ProtocolPackage.PROTOCOL_CONFIGURATION_ALIAS_STORE__CONFIGURATION:
                return configuration != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public String toString()
    {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (aliasName: "); //$NON-NLS-1$
        result.append(aliasName);
        result.append(')');
        return result.toString();
    }

    // CUSTOM CODE
    public boolean isDefault()
    {
        return ProtocolConfigurationAliasImpl.IsDefault(getAliasName());
    }
    // END CUSTOM CODE

} // ProtocolConfigurationAliasStoreImpl
