/*
 * Adds an owned list of symbols as feature 3 to a test resource, created lazily by getSymbols. The
 * same list is reached through the reflective eGet, eSet, eUnset, eIsSet and eInverseRemove
 * switches, which pass every other feature ID up to the superclass. StubImpl and TestCaseImpl
 * number their own features from 4 and defer to this class for 3.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class SymbolListResourceImpl extends TestResourceImpl implements SymbolListResource {
	protected EList<Symbol> symbols;
	protected SymbolListResourceImpl() {
		super();
	}
	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.SYMBOL_LIST_RESOURCE;
	}
	public EList<Symbol> getSymbols() {
		if(symbols == null)
			symbols = new EObjectContainmentEList<Symbol>(Symbol.class, this, 3);
		return symbols;
	}
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch(featureID) {
			case 3:
				return ((InternalEList<?>)getSymbols()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch(featureID) {
			case 3:
				return getSymbols();
		}
		return super.eGet(featureID, resolve, coreType);
	}
	public void eSet(int featureID, Object newValue) {
		switch(featureID) {
			case 3:
				getSymbols().clear();
				// Clear then addAll makes eSet a full replacement; newValue must be a Collection
				// of Symbol.
				getSymbols().addAll((Collection<? extends Symbol>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}
	public void eUnset(int featureID) {
		switch(featureID) {
			case 3:
				getSymbols().clear();
				return;
		}
		super.eUnset(featureID);
	}
	public boolean eIsSet(int featureID) {
		switch(featureID) {
			case 3:
				// Reads the field directly, so an untouched resource reports unset without the
				// list being created.
				return symbols != null && !symbols.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
