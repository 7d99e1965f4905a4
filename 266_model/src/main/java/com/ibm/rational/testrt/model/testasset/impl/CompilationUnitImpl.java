package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.datatypes.Language;
import com.ibm.rational.testrt.model.testasset.CompilationUnit;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.TypesList;
import com.ibm.rational.testrt.model.testresource.impl.TestResourceImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Compilation Unit</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testasset.impl.CompilationUnitImpl#getLanguage <em>Language</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testasset.impl.CompilationUnitImpl#getChecksum <em>Checksum</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testasset.impl.CompilationUnitImpl#getTypesList <em>Types List</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class CompilationUnitImpl extends TestResourceImpl implements CompilationUnit {
	/**
	 * The default value of the '{@link #getLanguage() <em>Language</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLanguage()
	 * @generated
	 * @ordered
	 */
	protected static final Language LANGUAGE_EDEFAULT = Language.C;

	/**
	 * The cached value of the '{@link #getLanguage() <em>Language</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLanguage()
	 * @generated
	 * @ordered
	 */
	protected Language language = LANGUAGE_EDEFAULT;

	/**
	 * The default value of the '{@link #getChecksum() <em>Checksum</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChecksum()
	 * @generated
	 * @ordered
	 */
	protected static final String CHECKSUM_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getChecksum() <em>Checksum</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChecksum()
	 * @generated
	 * @ordered
	 */
	protected String checksum = CHECKSUM_EDEFAULT;

	/**
	 * The cached value of the '{@link #getTypesList() <em>Types List</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTypesList()
	 * @generated
	 * @ordered
	 */
	protected TypesList typesList;

	protected CompilationUnitImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.COMPILATION_UNIT;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language newLanguage) {
		Language oldLanguage = language;
		language = newLanguage == null ? LANGUAGE_EDEFAULT : newLanguage;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLanguage, language));
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String newChecksum) {
		String oldChecksum = checksum;
		checksum = newChecksum;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldChecksum, checksum));
	}

	public TypesList getTypesList() {
		if (typesList != null && typesList.eIsProxy()) {
			InternalEObject oldTypesList = (InternalEObject)typesList;
			typesList = (TypesList)eResolveProxy(oldTypesList);
			if (typesList != oldTypesList) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5, oldTypesList, typesList));
			}
		}
		return typesList;
	}

	public TypesList basicGetTypesList() {
		return typesList;
	}

	public NotificationChain basicSetTypesList(TypesList newTypesList, NotificationChain msgs) {
		TypesList oldTypesList = typesList;
		typesList = newTypesList;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldTypesList, newTypesList);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setTypesList(TypesList newTypesList) {
		if (newTypesList != typesList) {
			NotificationChain msgs = null;
			if (typesList != null)
				msgs = ((InternalEObject)typesList).eInverseRemove(this, 6, TypesList.class, msgs);
			if (newTypesList != null)
				msgs = ((InternalEObject)newTypesList).eInverseAdd(this, 6, TypesList.class, msgs);
			msgs = basicSetTypesList(newTypesList, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newTypesList, newTypesList));
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				if (typesList != null)
					msgs = ((InternalEObject)typesList).eInverseRemove(this, 6, TypesList.class, msgs);
				return basicSetTypesList((TypesList)otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return basicSetTypesList(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				return getLanguage();
			case 4:
				return getChecksum();
			case 5:
				if (resolve) return getTypesList();
				return basicGetTypesList();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setLanguage((Language)newValue);
				return;
			case 4:
				setChecksum((String)newValue);
				return;
			case 5:
				setTypesList((TypesList)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setLanguage(LANGUAGE_EDEFAULT);
				return;
			case 4:
				setChecksum(CHECKSUM_EDEFAULT);
				return;
			case 5:
				setTypesList((TypesList)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return language != LANGUAGE_EDEFAULT;
			case 4:
				return CHECKSUM_EDEFAULT == null ? checksum != null : !CHECKSUM_EDEFAULT.equals(checksum);
			case 5:
				return typesList != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (language: ");
		result.append(language);
		result.append(", checksum: ");
		result.append(checksum);
		result.append(')');
		return result.toString();
	}

} //CompilationUnitImpl
