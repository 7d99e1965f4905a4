/*
 * Test resource recording a checksum, an owned ordered list of Type objects, an owned
 * TypesSymbolTable and a reference to a CompilationUnit. The symbol table uses a set/basicSet pair
 * that moves the container link of the old and new table and dispatches all resulting
 * notifications together. The compilation unit is only referenced and may be a proxy that is
 * resolved on read. The reflective switches map TestassetPackage feature IDs onto these accessors
 * and pass anything else, such as features inherited from TestResourceImpl, to the superclass.
 */
package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.testasset.CompilationUnit;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testasset.TypesList;
import com.ibm.rational.testrt.model.testasset.TypesSymbolTable;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.impl.TestResourceImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class TypesListImpl extends TestResourceImpl implements TypesList {

	/**
	 * Stored as given; nothing in this class computes or checks it.
	 */
	protected String checksum;

	/**
	 * Containment list built on first getCompilationUnitTypes call; each Type added gets this
	 * object as its container.
	 */
	protected EList<Type> compilationUnitTypes;

	/**
	 * Owned: setTypesSymbolTable makes this object the table's container.
	 */
	protected TypesSymbolTable typesSymbolTable;

	/**
	 * Not owned, and may hold a proxy until getCompilationUnit resolves it.
	 */
	protected CompilationUnit compilationUnit;

	protected TypesListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.TYPES_LIST;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String newChecksum) {
		String oldChecksum = checksum;
		checksum = newChecksum;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.TYPES_LIST__CHECKSUM, oldChecksum, checksum));
	}

	public EList<Type> getCompilationUnitTypes() {
		if (compilationUnitTypes == null) {
			compilationUnitTypes = new EObjectContainmentEList<Type>(Type.class, this, TestassetPackage.TYPES_LIST__COMPILATION_UNIT_TYPES);
		}
		return compilationUnitTypes;
	}

	public TypesSymbolTable getTypesSymbolTable() {
		return typesSymbolTable;
	}

	/**
	 * Assigns without touching the table's container link and adds a SET notification to msgs, or
	 * starts a chain when msgs is null. The caller must dispatch the result.
	 */
	public NotificationChain basicSetTypesSymbolTable(TypesSymbolTable newTypesSymbolTable, NotificationChain msgs) {
		TypesSymbolTable oldTypesSymbolTable = typesSymbolTable;
		typesSymbolTable = newTypesSymbolTable;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, TestassetPackage.TYPES_LIST__TYPES_SYMBOL_TABLE, oldTypesSymbolTable, newTypesSymbolTable);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTypesSymbolTable(TypesSymbolTable newTypesSymbolTable) {
		// The same instance skips container changes and only sends a SET with equal values.
		// Otherwise the old table is detached, the new one attached and the field assigned, and
		// the combined chain is dispatched once.
		if (newTypesSymbolTable != typesSymbolTable) {
			NotificationChain msgs = null;
			if (typesSymbolTable != null)
				msgs = ((InternalEObject)typesSymbolTable).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - TestassetPackage.TYPES_LIST__TYPES_SYMBOL_TABLE, null, msgs);
			if (newTypesSymbolTable != null)
				msgs = ((InternalEObject)newTypesSymbolTable).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - TestassetPackage.TYPES_LIST__TYPES_SYMBOL_TABLE, null, msgs);
			msgs = basicSetTypesSymbolTable(newTypesSymbolTable, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.TYPES_LIST__TYPES_SYMBOL_TABLE, newTypesSymbolTable, newTypesSymbolTable));
	}

	public CompilationUnit getCompilationUnit() {
		// If the stored unit is a proxy, eResolveProxy is tried. A different result replaces the
		// field and sends a RESOLVE notification; an unresolvable proxy is kept as is.
		if (compilationUnit != null && compilationUnit.eIsProxy()) {
			InternalEObject oldCompilationUnit = (InternalEObject)compilationUnit;
			compilationUnit = (CompilationUnit)eResolveProxy(oldCompilationUnit);
			if (compilationUnit != oldCompilationUnit) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, TestassetPackage.TYPES_LIST__COMPILATION_UNIT, oldCompilationUnit, compilationUnit));
			}
		}
		return compilationUnit;
	}

	/**
	 * Returns the stored unit without resolving; eGet uses it when resolve is false.
	 */
	public CompilationUnit basicGetCompilationUnit() {
		return compilationUnit;
	}

	public void setCompilationUnit(CompilationUnit newCompilationUnit) {
		CompilationUnit oldCompilationUnit = compilationUnit;
		compilationUnit = newCompilationUnit;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestassetPackage.TYPES_LIST__COMPILATION_UNIT, oldCompilationUnit, compilationUnit));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestassetPackage.TYPES_LIST__COMPILATION_UNIT_TYPES:
				// A Type removed from its own side leaves the list through basicRemove, and a
				// symbol table removed from its own side clears the field, neither calling back
				// into the child. compilationUnit has no case because it is not owned.
				return ((InternalEList<?>)getCompilationUnitTypes()).basicRemove(otherEnd, msgs);
			case TestassetPackage.TYPES_LIST__TYPES_SYMBOL_TABLE:
				return basicSetTypesSymbolTable(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestassetPackage.TYPES_LIST__CHECKSUM:
				return getChecksum();
			case TestassetPackage.TYPES_LIST__COMPILATION_UNIT_TYPES:
				return getCompilationUnitTypes();
			case TestassetPackage.TYPES_LIST__TYPES_SYMBOL_TABLE:
				return getTypesSymbolTable();
			case TestassetPackage.TYPES_LIST__COMPILATION_UNIT:
				if (resolve) return getCompilationUnit();
				return basicGetCompilationUnit();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestassetPackage.TYPES_LIST__CHECKSUM:
				setChecksum((String)newValue);
				return;
			case TestassetPackage.TYPES_LIST__COMPILATION_UNIT_TYPES:
				// Clears and then adds all of newValue, so the list object is kept and only its
				// contents change.
				getCompilationUnitTypes().clear();
				getCompilationUnitTypes().addAll((java.util.Collection<? extends Type>)newValue);
				return;
			case TestassetPackage.TYPES_LIST__TYPES_SYMBOL_TABLE:
				setTypesSymbolTable((TypesSymbolTable)newValue);
				return;
			case TestassetPackage.TYPES_LIST__COMPILATION_UNIT:
				setCompilationUnit((CompilationUnit)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestassetPackage.TYPES_LIST__CHECKSUM:
				setChecksum((String)null);
				return;
			case TestassetPackage.TYPES_LIST__COMPILATION_UNIT_TYPES:
				getCompilationUnitTypes().clear();
				return;
			case TestassetPackage.TYPES_LIST__TYPES_SYMBOL_TABLE:
				setTypesSymbolTable((TypesSymbolTable)null);
				return;
			case TestassetPackage.TYPES_LIST__COMPILATION_UNIT:
				setCompilationUnit((CompilationUnit)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestassetPackage.TYPES_LIST__CHECKSUM:
				return checksum != null;
			case TestassetPackage.TYPES_LIST__COMPILATION_UNIT_TYPES:
				// An empty list counts as unset, the same as one never created.
				return compilationUnitTypes != null && !compilationUnitTypes.isEmpty();
			case TestassetPackage.TYPES_LIST__TYPES_SYMBOL_TABLE:
				return typesSymbolTable != null;
			case TestassetPackage.TYPES_LIST__COMPILATION_UNIT:
				return compilationUnit != null;
		}
		return super.eIsSet(featureID);
	}
}
