/*
 * Holds a run index as a test resource with two owned lists: values, holding test-suite run
 * indexes, and entries, holding index entries. Each list is created on first access as a
 * containment list, so adding an element makes this index its container. The reflective eGet,
 * eSet, eUnset and eIsSet methods route the two feature IDs to these lists and pass every other ID
 * to the resource superclass. eInverseRemove lets a child leave its list when the child moves to
 * another container.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.RunIndexEntry;
import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.testresource.impl.TestResourceImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class RunIndexImpl extends TestResourceImpl implements RunIndex {

	/**
	 * Null until getValues is first called. From then on eIsSet reports values as set, even while
	 * the list is empty.
	 */
	protected org.eclipse.emf.common.util.EList<TestSuiteRunIndex> values;

	protected RunIndexImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.RUN_INDEX;
	}

	public org.eclipse.emf.common.util.EList<TestSuiteRunIndex> getValues() {
		if (values == null)
			values = new EObjectContainmentEList<TestSuiteRunIndex>(TestSuiteRunIndex.class, this, RunPackage.RUN_INDEX__VALUES);
		return values;
	}

	protected org.eclipse.emf.common.util.EList<RunIndexEntry> entries;

	public org.eclipse.emf.common.util.EList<RunIndexEntry> getEntries() {
		if (entries == null)
			entries = new EObjectContainmentEList<RunIndexEntry>(RunIndexEntry.class, this, RunPackage.RUN_INDEX__ENTRIES);
		return entries;
	}

	/**
	 * Replaces the contents, not the list object. A different list is copied in after clearing,
	 * and null only clears. Passing the current list takes the else branch, because clearing first
	 * would empty the very list being copied; that branch only sends a SET notification whose old
	 * and new values are equal.
	 */
	public void setValues(org.eclipse.emf.common.util.EList<TestSuiteRunIndex> newValues) {
		if (newValues != values) {
			getValues().clear();
			if (newValues != null)
				getValues().addAll(newValues);
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RunPackage.RUN_INDEX__VALUES, newValues, newValues));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case RunPackage.RUN_INDEX__VALUES:
				// basicRemove drops the child without calling back into it, because the child is
				// already detaching itself from this index.
				return ((InternalEList<?>)getValues()).basicRemove(otherEnd, msgs);
			case RunPackage.RUN_INDEX__ENTRIES:
				return ((InternalEList<?>)getEntries()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RunPackage.RUN_INDEX__VALUES:
				return getValues();
			case RunPackage.RUN_INDEX__ENTRIES:
				return getEntries();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RunPackage.RUN_INDEX__VALUES:
				setValues((org.eclipse.emf.common.util.EList<TestSuiteRunIndex>)newValue);
				return;
			case RunPackage.RUN_INDEX__ENTRIES:
				getEntries().clear();
				getEntries().addAll((java.util.Collection<? extends RunIndexEntry>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RunPackage.RUN_INDEX__VALUES:
				// Clears the list but keeps it allocated, so eIsSet still reports values as set
				// afterwards. Entries, by contrast, read as unset once their list is empty.
				setValues((org.eclipse.emf.common.util.EList<TestSuiteRunIndex>)null);
				return;
			case RunPackage.RUN_INDEX__ENTRIES:
				getEntries().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RunPackage.RUN_INDEX__VALUES:
				return values != null;
			case RunPackage.RUN_INDEX__ENTRIES:
				return entries != null && !entries.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
