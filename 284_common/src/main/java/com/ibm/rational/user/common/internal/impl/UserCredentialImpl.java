/*
 * Adds a name and a password to an auditable model object as two EMF features whose IDs are
 * written as 19 and 20 and shifted at runtime by EOFFSET_CORRECTION. Setters and unsetters keep
 * set-state bits 13 and 14 in ALL_FLAGS and notify under the shifted IDs. The reflective switches
 * subtract the shift before matching 19 or 20 and hand any other ID to the superclass.
 */
package com.ibm.rational.user.common.internal.impl;

import com.ibm.rational.user.common.IUserCredential;
import com.ibm.rational.user.common.IUserCredentialHandle;
import com.ibm.rational.user.common.internal.UserCredential;
import com.ibm.rational.user.common.internal.UserCredentialHandle;
import com.ibm.rational.user.common.internal.UserPackage;
import com.ibm.team.repository.common.model.impl.AuditableImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class UserCredentialImpl extends AuditableImpl implements UserCredential {
	protected int ALL_FLAGS = 0;
	protected UserCredentialImpl() {
		super(); 
	} 
	  
	
	@Override
	protected EClass eStaticClass() {
		return UserPackage.Literals.USER_CREDENTIAL; 
	} 
	
	
	public String getName() {
		return name;
	}
	  
	
	/**
	 * If the runtime feature ID of name were 21, the shift would be 2 and this notification would
	 * carry ID 21. The last argument is true only when the name was not set before.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19 + EOFFSET_CORRECTION, oldName, name, !oldNameESet));
	}
	
	  
	/**
	 * Returns name to its null default and clears bit 13; the notification marks a set-state
	 * change only if the name had been set.
	 */
	public void unsetName() {
		Object oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 19 + EOFFSET_CORRECTION, oldName, NAME_EDEFAULT, oldNameESet));
	}
	  
	
	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}
	
	
	protected static final String NAME_EDEFAULT = null;
	
	
	protected String name = NAME_EDEFAULT;
	
	
	/**
	 * 1 << 13 is 8192 and password uses 1 << 14, which is 16384, so the two attributes never share
	 * a bit.
	 */
	protected static final int NAME_ESETFLAG = 1 << 13;
	
	
	public String getPassword() {
		return password;
	}
	
	
	public void setPassword(String newPassword) {
		String oldPassword = password;
		password = newPassword;
		boolean oldPasswordESet = (ALL_FLAGS & PASSWORD_ESETFLAG) != 0;
		ALL_FLAGS |= PASSWORD_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20 + EOFFSET_CORRECTION, oldPassword, password, !oldPasswordESet));
	}
	
	
	public void unsetPassword() {
		Object oldPassword = password;
		boolean oldPasswordESet = (ALL_FLAGS & PASSWORD_ESETFLAG) != 0;
		password = PASSWORD_EDEFAULT;
		ALL_FLAGS &= ~PASSWORD_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 20 + EOFFSET_CORRECTION, oldPassword, PASSWORD_EDEFAULT, oldPasswordESet));
	}
	
	
	public boolean isSetPassword() {
		return (ALL_FLAGS & PASSWORD_ESETFLAG) != 0;
	}
	
	
	protected static final String PASSWORD_EDEFAULT = null;
	
	
	protected String password = PASSWORD_EDEFAULT;
	
	
	protected static final int PASSWORD_ESETFLAG = 1 << 14;
		
	
	/**
	 * The shift is computed once, when the class is initialized, from the package literal for this
	 * class. With a shift of 2, featureID 22 becomes 20 and returns the password, while 19 or 20
	 * themselves fall through to the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		 switch (featureID - EOFFSET_CORRECTION) {
			 case 19:
				 return getName();
			 case 20:
				 return getPassword();
		 }
		 return super.eGet(featureID, resolve, coreType);
	 }
	 
	 
	 /**
	  * Casts to String, so a non-String value for either feature throws ClassCastException.
	  */
	 @Override
	public void eSet(int featureID, Object newValue) {
		 switch (featureID - EOFFSET_CORRECTION) {
			 case 19:
				 setName((String)newValue);
				 return;
			 case 20:
				 setPassword((String)newValue);
				 return;
		 }
		 super.eSet(featureID, newValue);
	 }
	 
	 
	 @Override
	public void eUnset(int featureID) {
		 switch (featureID - EOFFSET_CORRECTION) {
			 case 19:
				 unsetName();
				 return;
			 case 20:
				 unsetPassword();
				 return;
		 }
		 super.eUnset(featureID);
	 }
	 
	 	  
	@Override
	public boolean eIsSet(int featureID) {
		 switch (featureID - EOFFSET_CORRECTION) {
			 case 19:
			 return isSetName();
			 case 20:
			 return isSetPassword();
		 }
		 return super.eIsSet(featureID);
	 }
	 
	 	  
	/**
	 * For the two handle interfaces and IUserCredential, every feature ID maps to -1. For
	 * UserCredential, the shifted IDs of name and password map to themselves and any other ID maps
	 * to -1. Other base classes go to the superclass.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int featureID, Class baseClass) {
		 if (baseClass == IUserCredentialHandle.class) {
		 	switch (featureID) {
				default: return -1;
			}
		 }
		 if (baseClass == UserCredentialHandle.class) {
		 	switch (featureID) {
				default: return -1;
			}
		 }
		 if (baseClass == IUserCredential.class) {
		 	switch (featureID) {
				default: return -1;
			}
		 }
		 if (baseClass == UserCredential.class) {
		 	switch (featureID - EOFFSET_CORRECTION) {
				case 19: return 19 + EOFFSET_CORRECTION;
				case 20: return 20 + EOFFSET_CORRECTION;
				default: return -1;
			}
		 }
		 return super.eDerivedStructuralFeatureID(featureID, baseClass);
	 }
	 			
	  			
	// Shift between the runtime feature ID of "name" and the fixed ID 19 used above
	private static final int EOFFSET_CORRECTION = UserPackage.Literals.USER_CREDENTIAL.getFeatureID(UserPackage.Literals.USER_CREDENTIAL__NAME) - 19;
	
	 
	/**
	 * Unlike the attribute class, a set password always prints as eight asterisks, even when its
	 * value is null.
	 */
	@Override
	public String toString() {
		 if (eIsProxy()) return super.toString(); 
		 
		 StringBuffer result = new StringBuffer(super.toString()); 
		 result.append(" (name: "); 
		 if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		 result.append(", password: "); 
		 if ((ALL_FLAGS & PASSWORD_ESETFLAG) != 0) result.append("********"); else result.append("<unset>");
		 result.append(')');
		 
		 return result.toString();
	 } 
	 
} // UserCredentialImpl
