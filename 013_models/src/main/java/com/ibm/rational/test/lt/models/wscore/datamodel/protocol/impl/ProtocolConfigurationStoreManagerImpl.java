package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Configuration Store
 * Manager</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationStoreManagerImpl#getProtocolConfigurationAliasStore
 * <em>Protocol Configuration Alias Store</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class ProtocolConfigurationStoreManagerImpl extends EObjectImpl implements
        ProtocolConfigurationStoreManager
{
    /**
     * The cached value of the '{@link #getProtocolConfigurationAliasStore()
     * <em>Protocol Configuration Alias Store</em>}' containment reference list. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getProtocolConfigurationAliasStore()
     * @generated
     * @ordered
     */
    protected EList protocolConfigurationAliasStore = null;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * 
     * @generated
     */
    protected ProtocolConfigurationStoreManagerImpl()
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
        return ProtocolPackage.Literals.PROTOCOL_CONFIGURATION_STORE_MANAGER;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    public EList getProtocolConfigurationAliasStore()
    {
        if (protocolConfigurationAliasStore == null)
        {
            protocolConfigurationAliasStore =
                    new EObjectContainmentEList(
                            ProtocolConfigurationAliasStore.class,
                            this,
                            ProtocolPackage.PROTOCOL_CONFIGURATION_STORE_MANAGER__PROTOCOL_CONFIGURATION_ALIAS_STORE);
        }
        return protocolConfigurationAliasStore;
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
            case ProtocolPackage.PROTOCOL_CONFIGURATION_STORE_MANAGER__PROTOCOL_CONFIGURATION_ALIAS_STORE:
                return ((InternalEList) getProtocolConfigurationAliasStore()).basicRemove(
                        otherEnd, msgs);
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
            case ProtocolPackage.PROTOCOL_CONFIGURATION_STORE_MANAGER__PROTOCOL_CONFIGURATION_ALIAS_STORE:
                return getProtocolConfigurationAliasStore();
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
            case ProtocolPackage.PROTOCOL_CONFIGURATION_STORE_MANAGER__PROTOCOL_CONFIGURATION_ALIAS_STORE:
                getProtocolConfigurationAliasStore().clear();
                getProtocolConfigurationAliasStore().addAll((Collection) newValue);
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
            case ProtocolPackage.PROTOCOL_CONFIGURATION_STORE_MANAGER__PROTOCOL_CONFIGURATION_ALIAS_STORE:
                getProtocolConfigurationAliasStore().clear();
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
            case ProtocolPackage.PROTOCOL_CONFIGURATION_STORE_MANAGER__PROTOCOL_CONFIGURATION_ALIAS_STORE:
                return protocolConfigurationAliasStore != null
                        && !protocolConfigurationAliasStore.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    // CUSTOM CODE
    public ProtocolConfiguration getConfiguration(String alias)
    {
        ProtocolConfigurationAliasStore configStore = getProtocolConfigurationAliasStore(alias);
        return configStore != null ? configStore.getConfiguration() : null;
    }

    private boolean hashMappedisEngaged = false;

    private Map<String, ProtocolConfigurationAliasStore> aliasStoreByName =
            new HashMap<String, ProtocolConfigurationAliasStore>();

    // CUSTOM CODE
    public void hashMapAllTheValuesForRun(boolean engage)
    {
        hashMappedisEngaged = engage;

        Iterator iter = getProtocolConfigurationAliasStore().iterator();
        while (iter.hasNext())
        {
            ProtocolConfigurationAliasStore current =
                    (ProtocolConfigurationAliasStore) iter.next();
            aliasStoreByName.put(current.getAliasName(), current);
        }
    }

    // END CUSTOM CODE

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public ProtocolConfigurationAliasStore getProtocolConfigurationAliasStore(String alias)
    {
        if (hashMappedisEngaged)
        {
            return aliasStoreByName.get(alias);
        }
        else
        {
            Iterator iter = getProtocolConfigurationAliasStore().iterator();
            while (iter.hasNext())
            {
                ProtocolConfigurationAliasStore current =
                        (ProtocolConfigurationAliasStore) iter.next();
                if (current.getAliasName().equals(alias))
                    return current;
            }
            return null;
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public ProtocolConfigurationAliasStore addProtocolConfiguration(String alias,
            ProtocolConfiguration config)
    {
        ProtocolConfigurationAliasStore aliasstore = getProtocolConfigurationAliasStore(alias);

        if (aliasstore != null)
        {
            aliasstore.setConfiguration(config);
        }
        else
        {
            aliasstore = ProtocolCreationUtil.createProtocolConfigurationAliasStore();
            aliasstore.setAliasName(alias);
            aliasstore.setConfiguration(config);
            getProtocolConfigurationAliasStore().add(aliasstore);
            if (hashMappedisEngaged)
            {
                aliasStoreByName.put(alias, aliasstore);
            }
        }
        return aliasstore;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated NOT
     */
    public ProtocolConfiguration getConfiguration(ProtocolConfigurationAlias alias)
    {
        return alias != null ? getConfiguration(alias.getName()) : null;
    }
    // END CUSTOM CODE

} // ProtocolConfigurationStoreManagerImpl
