package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.util.XmlsecCreationUtil;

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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Security Port Store</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.SecurityPortStoreImpl#getSecurityPortConfiguration <em>Security Port Configuration</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
@SuppressWarnings("serial")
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

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortStore#getSecurityAlgorithmById(java.lang.String)
	 */
	public IChainedAlgorithm getSecurityAlgorithmById(final String aliasId) {
		final SecurityPortConfiguration conf = this.getConfigurationById(aliasId);
		return conf != null ? conf.getIChainedAlgorithm() : null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityPortStore#getConfigurationById(java.lang.String)
	 */
	public SecurityPortConfiguration getConfigurationById(final String id) {
		if (hashMappedisEngaged) {
		    return aliasStoreByName.get(id);
		}
		
		for(final Iterator iter = this.getSecurityPortConfiguration().iterator(); iter.hasNext();) {
		    final SecurityPortConfiguration conf = (SecurityPortConfiguration) iter.next();
			if (conf.getAliasName().equals(id)) {
				return conf;
			}
		}
		return null;
	}

	private boolean hashMappedisEngaged = false;
	private Map <String, SecurityPortConfiguration> aliasStoreByName = new HashMap <String, SecurityPortConfiguration>();
	
	public void hashMapAllTheValuesForRun(final boolean hashMapped) {
	    hashMappedisEngaged = hashMapped;
	    for(final Iterator iter = this.getSecurityPortConfiguration().iterator(); iter.hasNext();) {
            final SecurityPortConfiguration conf = (SecurityPortConfiguration) iter.next();
            aliasStoreByName.put(conf.getAliasName(), conf);
        }
	}
	
	/**
	 * Use the setIChainedAlgorithm function in order to set another algorithm to a security port configuration or create a new element into the list.
	 */
	public void setSecurityAlgorithm(final IChainedAlgorithm algorithm, final String id) {
		final SecurityPortConfiguration conf = this.getConfigurationById(id);
		if (conf != null) {
			conf.setIChainedAlgorithm(algorithm);
		} else {
		    final SecurityPortConfiguration newOne = XmlsecCreationUtil.createSecurityOperationConfiguration(algorithm, id);
		    this.getSecurityPortConfiguration().add(newOne);
		    if (hashMappedisEngaged) {
		        aliasStoreByName.put(id, newOne);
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
