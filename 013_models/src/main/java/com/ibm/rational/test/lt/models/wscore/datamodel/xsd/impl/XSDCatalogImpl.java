/*
 * Holds a named catalog of XSD references with a scope, as an EMF model object. Setters send
 * change notifications. The reflective eGet, eSet, eUnset and eIsSet dispatch on the feature ids
 * from XsdPackage to the same getters and setters. resolve searches the reference list in order
 * for a matching target namespace.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalogScope;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class XSDCatalogImpl extends EObjectImpl implements XSDCatalog {

	/**
	 * Created lazily by getReferences, so read it through that method rather than directly.
	 */
	protected EList references = null;

	protected static final String NAME_EDEFAULT = null;

	protected String name = NAME_EDEFAULT;

	protected static final XSDCatalogScope SCOPE_EDEFAULT = XSDCatalogScope.WORKSPACE_LITERAL;

	protected XSDCatalogScope scope = SCOPE_EDEFAULT;

	protected XSDCatalogImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XsdPackage.Literals.XSD_CATALOG;
	}

	public EList getReferences() {
		if (references == null) {
			// A containment list makes this catalog the container of each reference added to it.
			references = new EObjectContainmentEList(XSDReference.class, this, XsdPackage.XSD_CATALOG__REFERENCES);
		}
		return references;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// A notification is built only when something is listening, which avoids the cost on
		// unobserved objects.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XsdPackage.XSD_CATALOG__NAME, oldName, name));
	}

	public XSDCatalogScope getScope() {
		return scope;
	}

	public void setScope(XSDCatalogScope newScope) {
		XSDCatalogScope oldScope = scope;
		// Null maps back to the workspace default, so scope is never null after a set.
		scope = newScope == null ? SCOPE_EDEFAULT : newScope;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XsdPackage.XSD_CATALOG__SCOPE, oldScope, scope));
	}

	/**
	 * Called by EMF when a contained reference leaves this catalog. It removes the reference from
	 * the list without notifying back to the other end.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case XsdPackage.XSD_CATALOG__REFERENCES:
			return ((InternalEList) getReferences()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case XsdPackage.XSD_CATALOG__REFERENCES:
			return getReferences();
		case XsdPackage.XSD_CATALOG__NAME:
			return getName();
		case XsdPackage.XSD_CATALOG__SCOPE:
			return getScope();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case XsdPackage.XSD_CATALOG__REFERENCES:
			// Setting the references replaces the whole list: it is cleared first, then refilled
			// from the given collection.
			getReferences().clear();
			getReferences().addAll((Collection) newValue);
			return;
		case XsdPackage.XSD_CATALOG__NAME:
			setName((String) newValue);
			return;
		case XsdPackage.XSD_CATALOG__SCOPE:
			setScope((XSDCatalogScope) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case XsdPackage.XSD_CATALOG__REFERENCES:
			getReferences().clear();
			return;
		case XsdPackage.XSD_CATALOG__NAME:
			setName(NAME_EDEFAULT);
			return;
		case XsdPackage.XSD_CATALOG__SCOPE:
			setScope(SCOPE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case XsdPackage.XSD_CATALOG__REFERENCES:
			// An empty list counts as unset, the same as a list that was never created.
			return references != null && !references.isEmpty();
		case XsdPackage.XSD_CATALOG__NAME:
			// NAME_EDEFAULT is null, so the name counts as set exactly when it is non-null.
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		case XsdPackage.XSD_CATALOG__SCOPE:
			// Identity comparison works because enumerator literals are single shared instances.
			return scope != SCOPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		// A proxy has not loaded its fields, so only the base description is printed.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", scope: ");
		result.append(scope);
		result.append(')');
		return result.toString();
	}

	private boolean referenceMatchesTargetNamespace(XSDReference ref, String targetNamespace) {
		String refNS = ref.getTargetNamespace();
		// A null target namespace matches only references whose namespace is also null.
		return targetNamespace == null ? refNS == null : targetNamespace.equals(refNS);
	}

	/**
	 * Returns the first match in list order, so an earlier duplicate shadows later ones. Returns
	 * null if nothing matches or the list is empty.
	 */
	public XSDReference resolve(String targetNamespace) {
		EList refs = getReferences();
		for (Iterator it = refs.iterator(); it.hasNext();) {
			XSDReference ref = (XSDReference) it.next();
			if (referenceMatchesTargetNamespace(ref, targetNamespace)) {
				return ref;
			}
		}
		return null;
	}
}
