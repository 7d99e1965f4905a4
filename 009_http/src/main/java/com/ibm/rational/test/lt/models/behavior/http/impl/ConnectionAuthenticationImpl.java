/*
 * Models an HTTP connection-authentication step that stores no values of its own, only two owned
 * lists of data sources and substituters under feature IDs 5 and 6. The getters create the lists
 * lazily. The reflective eGet, eSet, eUnset, eIsSet and eInverseRemove methods send those two IDs
 * to the lists and pass every other ID to the HTTP block superclass. The mapping methods expose ID
 * 5 as feature 0 of DataSourceHost and ID 6 as feature 0 of SubstituterHost. Equality depends only
 * on the runtime class name.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.util.DataUtil;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ConnectionAuthenticationImpl extends HTTPBlockImpl implements
		ConnectionAuthentication {
	// Feature IDs: 5 data sources, 6 substituters
	protected EList<DataSource> dataSources;
	protected EList<Substituter> substituters;

	/**
	 * Unlike the basic-authentication element, no display name is assigned here.
	 */
	protected ConnectionAuthenticationImpl() {}

	@Override
	protected EClass eStaticClass() {
		return HttpPackage.Literals.CONNECTION_AUTHENTICATION;
	}
	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			// Created on first call with this object as owner and feature ID 6, so added
			// substituters are contained by this element.
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 6);
		}
		return substituters;
	}
	public EList<DataSource> getDataSources() {
		if (dataSources == null) {
			// Created on first call under feature ID 5, the ID the reflective methods and inverse
			// removal use for data sources.
			dataSources = new EObjectContainmentEList<DataSource>(DataSource.class, this, 5);
		}
		return dataSources;
	}
	public String getAttributeValue(String attribute) {
		// Every CBAttribute and display operation on this element throws
		// UnsupportedOperationException, so callers cannot read attribute values from it.
		throw new UnsupportedOperationException();
	}
	public String getCharset(String attribute) {
		throw new UnsupportedOperationException();
	}
	public void modifyText(String attr, String text, String newString,
			String oldString, int modOffset) {
		throw new UnsupportedOperationException();		
	}
	public void substitutersToDisplay() {
		throw new UnsupportedOperationException();
	}
	public void dataSourcesToDisplay() {
		throw new UnsupportedOperationException();
	}
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Detaches a contained child from the list matching its feature ID without firing the
		// inverse side; IDs other than 5 and 6 go to the superclass.
		switch (featureID) {
			case 5:
				return ((InternalEList<?>)getDataSources()).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getDataSources();
			case 6:
				return getSubstituters();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				// Replacement clears the list first and then adds every element of the given
				// value, which must be a Collection of the matching element type.
				getDataSources().clear();
				getDataSources().addAll((Collection<? extends DataSource>)newValue);
				return;
			case 6:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				// Unsetting a list only empties it; the list object itself stays allocated.
				getDataSources().clear();
				return;
			case 6:
				getSubstituters().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				// An empty or never-created list is reported as unset.
				return dataSources != null && !dataSources.isEmpty();
			case 6:
				return substituters != null && !substituters.isEmpty();
		}
		return super.eIsSet(featureID);
	}
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Translates derived IDs for mixed-in interfaces: 5 becomes feature 0 of DataSourceHost, 6
		// becomes feature 0 of SubstituterHost, and the three other interfaces map every ID to -1.
		if (baseClass == CBAttribute.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (derivedFeatureID) {
				case 5: return 0;
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 6: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// The reverse mapping: feature 0 of DataSourceHost gives 5 and feature 0 of
		// SubstituterHost gives 6.
		if (baseClass == CBAttribute.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataSourceHost.class) {
			switch (baseFeatureID) {
				case 0: return 5;
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0: return 6;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
	public void processRemoval(LTTest fromTest) {
		// Passes this element to DataUtil once as a data-source host and once as a substituter
		// host, so both roles are processed on removal.
		DataUtil.processRemoval(fromTest, (DataSourceHost)this);
		DataUtil.processRemoval(fromTest, (SubstituterHost)this);
	}
	public boolean isErrorGenerator() {
		return true;
	}
	@Override
	public boolean equals(Object otherAuth) {
		if (otherAuth == null) {
			return false;
		}
		
		// Compares runtime class names, so any two instances of the same class are equal whatever
		// their lists hold; for example, two instances with different data sources compare equal.
		if (this.getClass().getName().equals(otherAuth.getClass().getName()) == false) {
			return false;
		}		
				
		return true;
	}
	
}
