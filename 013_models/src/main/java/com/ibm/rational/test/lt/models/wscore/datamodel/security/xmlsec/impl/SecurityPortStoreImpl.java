package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;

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
 * 
 * Default implementation of a security port configuration store
 *
 * <!-- begin-user-doc -->
 * This class is not intended to be subclassed by clients.  The visibility of this class
 * is undetermined and hence not API. 
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.SecurityPortStoreImpl#getSecurityPortConfiguration <em>Security Port Configuration</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class SecurityPortStoreImpl extends EObjectImpl implements SecurityPortStore {
	/**
	 * The cached value of the '{@link #getSecurityPortConfiguration() <em>Security Port Configuration</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSecurityPortConfiguration()
	 * @generated
	 * @ordered
	 */
	protected EList securityPortConfiguration = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected SecurityPortStoreImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.SECURITY_PORT_STORE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getSecurityPortConfiguration() {
		if (securityPortConfiguration == null) {
			securityPortConfiguration = new EObjectContainmentEList(SecurityPortConfiguration.class, this, 0);
		}
		return securityPortConfiguration;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public IChainedAlgorithm getSecurityAlgorithmById(String aliasId) {
		// Search for proper SecurityPortConfiguration
		SecurityPortConfiguration conf = getConfigurationById(aliasId);
		return (conf != null) ? conf.getIChainedAlgorithm() : null;
	}

	/**
	 * 
	 * @generated NOT   
	 */
	public SecurityPortConfiguration getConfigurationById(String id) { 
	    if (this.hashMappedisEngaged) {
            return this.aliasStoreByName.get(id);
	    } else {
    		for (Iterator iter = getSecurityPortConfiguration().iterator(); iter.hasNext();) {
    			SecurityPortConfiguration conf = (SecurityPortConfiguration) iter.next();
    			if (conf.getAliasName().equals(id)) {
    				return conf;
    			}
    		}    
    		return null;
	    } 
	}

	/**
	 * To heavy WS-Security parsing tune during run, the hashmap is used instead of iteration 
	 * This flag activates or not such an optimization
	 */
    private boolean     hashMappedisEngaged = false;
    
    /**
     * The hashmap that contains linked aliasname to configuration (the last one overrides)
     */
    private Map<String, SecurityPortConfiguration> aliasStoreByName = new HashMap<String, SecurityPortConfiguration>();
	
    /**
     * set up a hashage of the configuration store for run time optimization.
     */
    public void hashMapAllTheValuesForRun(boolean hashMapped) {
        this.hashMappedisEngaged = hashMapped;
        
        for (Iterator iter = getSecurityPortConfiguration().iterator(); iter.hasNext();) {
            SecurityPortConfiguration conf = (SecurityPortConfiguration) iter.next();
            this.aliasStoreByName.put(conf.getAliasName(), conf);
        }     
    }
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setSecurityAlgorithm(IChainedAlgorithm algorithm, String id) {
		// Search for proper SecurityPortConfiguration
		SecurityPortConfiguration conf = getConfigurationById(id);
		if (conf != null) {
			conf.setIChainedAlgorithm(algorithm);
		} else {
			SecurityPortConfiguration newOne = XmlsecCreationUtil.createSecurityOperationConfiguration(algorithm, id);
			getSecurityPortConfiguration().add(newOne);
			if (this.hashMappedisEngaged) {
				this.aliasStoreByName.put(id, newOne);
			}
		}

	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getSecurityPortConfiguration()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getSecurityPortConfiguration();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getSecurityPortConfiguration().clear();
				getSecurityPortConfiguration().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getSecurityPortConfiguration().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return securityPortConfiguration != null && !securityPortConfiguration.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //SecurityPortStoreImpl
