/*
 * Holds a stub's owned list of behaviours as feature 4 and a non-owning reference to the stubbed
 * function symbol as feature 5, on top of the inherited symbol list at feature 3. The reflective
 * methods eGet, eSet, eUnset, eIsSet and eInverseRemove switch on these IDs and pass any other ID
 * to the superclass. The numbers used here must therefore stay in step with the IDs carried by the
 * typed getters' and setters' notifications.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class StubImpl extends SymbolListResourceImpl implements Stub {
	/**
	 * Null until the first call to getStubBehaviors; eIsSet treats that null the same as an empty
	 * list.
	 */
	protected EList<StubBehavior> stubBehaviors;
	/**
	 * A plain reference, not containment: setting it does not change the symbol's container. It
	 * may hold an unresolved proxy until it is read through getStubbedFunction.
	 */
	protected Symbol stubbedFunction;
	protected StubImpl() {
		super();
	}
	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.STUB;
	}
	public EList<StubBehavior> getStubBehaviors() {
		if(stubBehaviors == null)
			stubBehaviors = new EObjectContainmentEList<StubBehavior>(StubBehavior.class, this, 4);
		return stubBehaviors;
	}
		public Symbol getStubbedFunction() {
		// A proxy is replaced by the resolved object in the field itself, so later reads skip
		// resolution. A RESOLVE notification goes out only when resolution yields a different
		// object and a listener is present.
		if(stubbedFunction != null && stubbedFunction.eIsProxy()) {
			InternalEObject oldStubbedFunction = (InternalEObject)stubbedFunction;
			stubbedFunction = (Symbol)eResolveProxy(oldStubbedFunction);
			if(stubbedFunction != oldStubbedFunction  && this.eNotificationRequired())
				this.eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5, oldStubbedFunction, stubbedFunction));
		}
		return stubbedFunction;
	}
	/**
	 * Returns the field as stored, proxy or not; eGet uses this when resolve is false.
	 */
	public Symbol basicGetStubbedFunction() {
		return stubbedFunction;
	}
	public void setStubbedFunction(Symbol newStubbedFunction) {
		Symbol oldStubbedFunction = stubbedFunction;
		stubbedFunction = newStubbedFunction;
		if(this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 5, oldStubbedFunction, stubbedFunction));
	}
	public IFile getSourceFile() {
				    throw new UnsupportedOperationException();
	}
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch(featureID) {
			case 4:
				// Reached when a contained behaviour moves to another container. basicRemove drops
				// it here without calling back into the behaviour, which is already handling the
				// move.
				return ((InternalEList<?>)getStubBehaviors()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
			case 4:
				return getStubBehaviors();
			case 5:
				if(resolve) 
					return getStubbedFunction();
				return basicGetStubbedFunction();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
			case 4:
				getStubBehaviors().clear();
				// Clear then addAll makes this a full replacement. newValue must be a Collection
				// of StubBehavior.
				getStubBehaviors().addAll((Collection<? extends StubBehavior>)newValue);
				return;
			case 5:
				setStubbedFunction((Symbol)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	public void eUnset(int featureID) {
		switch(featureID) {
			case 4:
				getStubBehaviors().clear();
				return;
			case 5:
				setStubbedFunction((Symbol)null);
				return;
		}
		super.eUnset(featureID);
	}
	public boolean eIsSet(int featureID) {
		switch(featureID) {
			case 4:
				// Reads the field rather than the getter, so the check never allocates the list;
				// an empty list counts as unset.
				return stubBehaviors != null && !stubBehaviors.isEmpty();
			case 5:
				return stubbedFunction != null;
		}
		return super.eIsSet(featureID);
	}
}
