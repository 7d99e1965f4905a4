/*
 * Holds a model object that pairs one Symbol reference with an ordered list of TestedVariable
 * parameters that it owns. It is built on EMF's EObjectImpl, so each change can notify listeners.
 * The Symbol is a plain reference that may start as an unresolved proxy and is resolved on the
 * first typed read. The parameter list is a containment list, so its elements take this object as
 * their container. The reflective eGet, eSet, eUnset and eIsSet methods switch on the package's
 * feature IDs and pass any other ID up to EObjectImpl.
 */
package com.ibm.rational.testrt.model.testedvariable.impl;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariablePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ConstructorImpl extends EObjectImpl implements Constructor {

	/**
	 * This is not a containment reference, so it may hold an unresolved proxy until getMethod
	 * resolves it.
	 */
	protected Symbol method;

	/**
	 * Created lazily by getParameters, so it stays null until first access and eIsSet can report
	 * unset without allocating a list.
	 */
	protected EList<TestedVariable> parameters;

	protected ConstructorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestedvariablePackage.Literals.CONSTRUCTOR;
	}

	/**
	 * Resolves the proxy in place. If loading fails, eResolveProxy returns the same proxy and no
	 * RESOLVE notification is sent; otherwise listeners get both the old proxy and the loaded
	 * target.
	 */
	public Symbol getMethod() {
		if (method != null && method.eIsProxy()) {
			InternalEObject oldMethod = (InternalEObject)method;
			method = (Symbol)eResolveProxy(oldMethod);
			if (method != oldMethod) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestedvariablePackage.CONSTRUCTOR__METHOD, oldMethod, method));
			}
		}
		return method;
	}

	public Symbol basicGetMethod() {
		return method;
	}

	/**
	 * Sends a SET notification even when the value does not change, and makes no inverse calls
	 * because the Symbol is not owned.
	 */
	public void setMethod(Symbol newMethod) {
		Symbol oldMethod = method;
		method = newMethod;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestedvariablePackage.CONSTRUCTOR__METHOD, oldMethod, method));
	}

	public EList<TestedVariable> getParameters() {
		if (parameters == null) {
			// Adding a TestedVariable to this list makes this object its container and takes it
			// out of any previous container.
			parameters = new EObjectContainmentEList<TestedVariable>(TestedVariable.class, this, TestedvariablePackage.CONSTRUCTOR__PARAMETERS);
		}
		return parameters;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestedvariablePackage.CONSTRUCTOR__PARAMETERS:
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestedvariablePackage.CONSTRUCTOR__METHOD:
				if (resolve) return getMethod();
				return basicGetMethod();
			case TestedvariablePackage.CONSTRUCTOR__PARAMETERS:
				return getParameters();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestedvariablePackage.CONSTRUCTOR__METHOD:
				setMethod((Symbol)newValue);
				return;
			case TestedvariablePackage.CONSTRUCTOR__PARAMETERS:
				// Clear followed by addAll gives replace semantics. For example, setting [a, b] on
				// [c] leaves [a, b], and c loses its container.
				getParameters().clear();
				getParameters().addAll((java.util.Collection<? extends TestedVariable>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.CONSTRUCTOR__METHOD:
				setMethod((Symbol)null);
				return;
			case TestedvariablePackage.CONSTRUCTOR__PARAMETERS:
				getParameters().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestedvariablePackage.CONSTRUCTOR__METHOD:
				return method != null;
			case TestedvariablePackage.CONSTRUCTOR__PARAMETERS:
				// An empty list counts as unset, the same as a list that was never created.
				return parameters != null && !parameters.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
