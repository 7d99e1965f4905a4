package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Symbol</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testasset.impl.SymbolImpl#getName <em>Name</em>}</li>
 * </ul>
 * </p>
 *
 */
public class SymbolImpl extends EObjectWithIDImpl implements Symbol {
	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	protected SymbolImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestassetPackage.Literals.SYMBOL;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 1:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 1:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 1:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(')');
		return result.toString();
	}

	public String getBaseName() {
		String[] s = name.split("@");
		
		if (s.length != 4) {
			throw new Error("Bad Symbol name <name>#<language>#<cunit id>#<type>");
		}
		return s[0];
	}

	public String getLanguageString() {
		String[] s = name.split("@");
		
		if (s.length != 4) {
			throw new Error("Bad Symbol name <name>#<language>#<cunit id>#<type>");
		}
		return s[1];
	}

	public String getCompilationId() {
		String[] s = name.split("@");
		
		if (s.length != 4) {
			throw new Error("Bad Symbol name <name>#<language>#<cunit id>#<type>");
		}
		return s[2];
	}

	public String getType() {
		String[] s = name.split("@");
		
		if (s.length != 4) {
			throw new Error("Bad Symbol name <name>#<language>#<cunit id>#<type>");
		}
		return s[3];
	}

	public String getElementName() {
		String[] s = name.split("@");
		
		if (s.length < 3) {
			throw new Error("Bad Symbol name <name>#<language>#<cunit id>#<type>");
		}
		return s[1];
	}
	
	public int getElementType() {
		String[] s = name.split("@");
		
		if (s.length < 3) {
			throw new Error("Bad Symbol name <name>#<language>#<cunit id>#<type>");
		}
		return Integer.parseInt(s[2]);
	}

	public IPath getProjectPath() {
		String[] s = name.split("@");
		
		if (s.length < 3) {
			throw new Error("Bad Symbol name <name>#<language>#<cunit id>#<type>");
		}
		return new Path(s[0]);
	}
	
	public IPath getTranslationUnitPath() {
		String[] s = name.split("@");
		
		if (s.length < 4) {
			throw new Error("Bad Symbol name <name>#<language>#<cunit id>#<type>");
		}
		return new Path(s[3]);
	}

	
	@Override
	public boolean equals(Object o){
		if (o == this) {
			return true;
		}
		if (o instanceof Symbol){
			String n = getName();
			return n != null && n.equals(((Symbol)o).getName());
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		String n = getName();
		return n == null ? super.hashCode() : n.hashCode();
	}

} //SymbolImpl
