/*
 * Holds six optional string attributes of a user as EMF features with IDs 0 to 5: name, password,
 * first name, last name, screen name and email. Each attribute has a getter, a setter, an unset
 * and an is-set check. Set and unset record whether the attribute was explicitly given in one bit
 * of the shared ALL_FLAGS mask, and raise an EMF notification when listeners need one. The
 * reflective eGet, eSet, eUnset and eIsSet switches route those six IDs to the typed methods and
 * pass any other ID to the superclass, and toString reports each attribute with the password
 * masked.
 */
package com.ibm.rational.user.common.internal.impl;

import com.ibm.rational.user.common.internal.UserAttribute;
import com.ibm.rational.user.common.internal.UserPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

public class UserAttributeImpl extends EDataObjectImpl implements UserAttribute {
	/**
	 * Bitmask of which attributes were explicitly set, one bit per attribute, from bit 0 for name
	 * to bit 5 for email; after setName and setEmail it holds 1 | 32 = 33.
	 */
	protected int ALL_FLAGS = 0;
	
	
	protected UserAttributeImpl() {
		super(); 
	} 
	  

	
	protected EClass eStaticClass() {
		return UserPackage.Literals.USER_ATTRIBUTE; 
	} 
	
	
	/**
	 * Every default is null, so an unset attribute reads as null just like one set to null; only
	 * the flag tells them apart.
	 */
	protected static final String NAME_EDEFAULT = null;
	
	
	protected String name = NAME_EDEFAULT;
	
	
	protected static final int NAME_ESETFLAG = 1 << 0;
	
	
	public String getName() {
		 return name; 
	 } 
	
	 
	 /**
	  * The old value and old flag are read before the flag is raised, so the notification can
	  * report both. The last argument is true only on the first set: on a new object, setName("a")
	  * moves ALL_FLAGS from 0 to 1 and reports a set-state change, while a second call finds bit 0
	  * already on and reports none. Passing null still marks the name as set.
	  */
	 public void setName(String newName) {    
		String oldName = name; 
		name = newName; 
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0; 
		ALL_FLAGS |= NAME_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldName, name, !oldNameESet));
	 }
	
	 
	 /**
	  * Restores the null default and clears bit 0; the notification reports a set-state change
	  * only if the name had been set, so unsetting twice reports it once.
	  */
	 public void unsetName() {    
		Object oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 0, oldName, NAME_EDEFAULT, oldNameESet));
	 } 
	
	 
	 /**
	  * Reads the flag, not the value, so a name set to null still counts as set.
	  */
	 public boolean isSetName() {    
		return (ALL_FLAGS & NAME_ESETFLAG) != 0; 
	 }
	
	
	protected static final String PASSWORD_EDEFAULT = null;
	
	
	protected String password = PASSWORD_EDEFAULT;
	
	
	protected static final int PASSWORD_ESETFLAG = 1 << 1;
	
	
	public String getPassword() {
		 return password; 
	 } 
	
	 
	 /**
	  * Same pattern as setName, on bit 1 and feature ID 1.
	  */
	 public void setPassword(String newPassword) {    
		String oldPassword = password; 
		password = newPassword; 
		boolean oldPasswordESet = (ALL_FLAGS & PASSWORD_ESETFLAG) != 0; 
		ALL_FLAGS |= PASSWORD_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldPassword, password, !oldPasswordESet));
	 }
	
	 
	 public void unsetPassword() {    
		Object oldPassword = password;
		boolean oldPasswordESet = (ALL_FLAGS & PASSWORD_ESETFLAG) != 0;
		password = PASSWORD_EDEFAULT;
		ALL_FLAGS &= ~PASSWORD_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldPassword, PASSWORD_EDEFAULT, oldPasswordESet));
	 } 
	
	 
	 public boolean isSetPassword() {    
		return (ALL_FLAGS & PASSWORD_ESETFLAG) != 0; 
	 }
	
	
	protected static final String FIRST_NAME_EDEFAULT = null;
	
	
	protected String firstName = FIRST_NAME_EDEFAULT;
	
	
	protected static final int FIRST_NAME_ESETFLAG = 1 << 2;
	
	
	public String getFirstName() {
		 return firstName; 
	 } 
	
	 
	 /**
	  * Same pattern as setName, on bit 2 and feature ID 2.
	  */
	 public void setFirstName(String newFirstName) {    
		String oldFirstName = firstName; 
		firstName = newFirstName; 
		boolean oldFirstNameESet = (ALL_FLAGS & FIRST_NAME_ESETFLAG) != 0; 
		ALL_FLAGS |= FIRST_NAME_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldFirstName, firstName, !oldFirstNameESet));
	 }
	
	 
	 public void unsetFirstName() {    
		Object oldFirstName = firstName;
		boolean oldFirstNameESet = (ALL_FLAGS & FIRST_NAME_ESETFLAG) != 0;
		firstName = FIRST_NAME_EDEFAULT;
		ALL_FLAGS &= ~FIRST_NAME_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 2, oldFirstName, FIRST_NAME_EDEFAULT, oldFirstNameESet));
	 } 
	
	 
	 public boolean isSetFirstName() {    
		return (ALL_FLAGS & FIRST_NAME_ESETFLAG) != 0; 
	 }
	
	
	protected static final String LAST_NAME_EDEFAULT = null;
	
	
	protected String lastName = LAST_NAME_EDEFAULT;
	
	
	protected static final int LAST_NAME_ESETFLAG = 1 << 3;
	
	
	public String getLastName() {
		 return lastName; 
	 } 
	
	 
	 /**
	  * Same pattern as setName, on bit 3 and feature ID 3.
	  */
	 public void setLastName(String newLastName) {    
		String oldLastName = lastName; 
		lastName = newLastName; 
		boolean oldLastNameESet = (ALL_FLAGS & LAST_NAME_ESETFLAG) != 0; 
		ALL_FLAGS |= LAST_NAME_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldLastName, lastName, !oldLastNameESet));
	 }
	 
	 
	 public void unsetLastName() {    
		Object oldLastName = lastName;
		boolean oldLastNameESet = (ALL_FLAGS & LAST_NAME_ESETFLAG) != 0;
		lastName = LAST_NAME_EDEFAULT;
		ALL_FLAGS &= ~LAST_NAME_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 3, oldLastName, LAST_NAME_EDEFAULT, oldLastNameESet));
	 } 
	
	 
	 public boolean isSetLastName() {    
		return (ALL_FLAGS & LAST_NAME_ESETFLAG) != 0; 
	 }
	
	
	protected static final String SCREEN_NAME_EDEFAULT = null;
	
	
	protected String screenName = SCREEN_NAME_EDEFAULT;
	
	
	protected static final int SCREEN_NAME_ESETFLAG = 1 << 4;
	
	
	public String getScreenName() {
		 return screenName; 
	 } 
	
	 
	 /**
	  * Same pattern as setName, on bit 4 and feature ID 4.
	  */
	 public void setScreenName(String newScreenName) {    
		String oldScreenName = screenName; 
		screenName = newScreenName; 
		boolean oldScreenNameESet = (ALL_FLAGS & SCREEN_NAME_ESETFLAG) != 0; 
		ALL_FLAGS |= SCREEN_NAME_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldScreenName, screenName, !oldScreenNameESet));
	 }
	
	 
	 public void unsetScreenName() {    
		Object oldScreenName = screenName;
		boolean oldScreenNameESet = (ALL_FLAGS & SCREEN_NAME_ESETFLAG) != 0;
		screenName = SCREEN_NAME_EDEFAULT;
		ALL_FLAGS &= ~SCREEN_NAME_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 4, oldScreenName, SCREEN_NAME_EDEFAULT, oldScreenNameESet));
	 } 
	
	 
	 public boolean isSetScreenName() {    
		return (ALL_FLAGS & SCREEN_NAME_ESETFLAG) != 0; 
	 }
	
	
	protected static final String EMAIL_EDEFAULT = null;
	
	
	protected String email = EMAIL_EDEFAULT;
	
	
	protected static final int EMAIL_ESETFLAG = 1 << 5;
	
	
	public String getEmail() {
		 return email; 
	 } 
	
	 
	 /**
	  * Same pattern as setName, on bit 5 and feature ID 5.
	  */
	 public void setEmail(String newEmail) {    
		String oldEmail = email; 
		email = newEmail; 
		boolean oldEmailESet = (ALL_FLAGS & EMAIL_ESETFLAG) != 0; 
		ALL_FLAGS |= EMAIL_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldEmail, email, !oldEmailESet));
	 }
	
	 
	 public void unsetEmail() {    
		Object oldEmail = email;
		boolean oldEmailESet = (ALL_FLAGS & EMAIL_ESETFLAG) != 0;
		email = EMAIL_EDEFAULT;
		ALL_FLAGS &= ~EMAIL_ESETFLAG; 
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 5, oldEmail, EMAIL_EDEFAULT, oldEmailESet));
	 } 
	
	 
	 public boolean isSetEmail() {    
		return (ALL_FLAGS & EMAIL_ESETFLAG) != 0; 
	 }
	
	
	 @Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		 switch (featureID) {
		 case 0:
			 return getName();
		 case 1:
			 return getPassword();
		 case 2:
			 return getFirstName();
		 case 3:
			 return getLastName();
		 case 4:
			 return getScreenName();
		 case 5:
			 return getEmail();
		 } 
		return super.eGet(featureID, resolve, coreType);
	 }
	 
	 
	 /**
	  * Casts the value to String, so a non-String value for IDs 0 to 5 throws ClassCastException
	  * before any field changes.
	  */
	 @Override
	public void eSet(int featureID, Object newValue) {
		 switch (featureID) {
		 case 0:
			 setName((String)newValue);
			 return;
		 case 1:
			 setPassword((String)newValue);
			 return;
		 case 2:
			 setFirstName((String)newValue);
			 return; 
		 case 3:
			 setLastName((String)newValue);
			 return;
		 case 4:
			 setScreenName((String)newValue);
			 return;
		 case 5:
			 setEmail((String)newValue);
			 return;
		 } 
		super.eSet(featureID, newValue);
	 }
	 
	 
	 /**
	  * Each of the six IDs resets its attribute to the null default and clears its flag bit.
	  */
	 @Override
	public void eUnset(int featureID) {
		 switch (featureID) {
		 case 0:
			 unsetName();
			 return;
		 case 1:
			 unsetPassword();
			 return;
		 case 2:
			 unsetFirstName(); 
			 return;
		 case 3:
			 unsetLastName();
			 return;
		 case 4:
			 unsetScreenName();
			 return;
		 case 5:
			 unsetEmail();
			 return;
		 }
		super.eUnset(featureID);
	 }
	 
	 
	 /**
	  * Answers from the flag bits, so an attribute explicitly set to null reports true.
	  */
	 @Override
	public boolean eIsSet(int featureID) {
		 switch (featureID) {
		 case 0:
			 return isSetName();
		 case 1:
			 return isSetPassword();
		 case 2:
			 return isSetFirstName(); 
		 case 3:
			 return isSetLastName();
		 case 4:
			 return isSetScreenName();
		 case 5:
			 return isSetEmail();
		 } 
		return super.eIsSet(featureID);
	 }
	 
	 
	 /**
	  * A proxy is shown only in the superclass form. Attributes without their flag print as
	  * <unset>; a set password prints as eight asterisks, or as null when its value is null, so
	  * its text never appears.
	  */
	 @Override
	public String toString() {
		 if (eIsProxy()) return super.toString(); 
		 
		 StringBuffer result = new StringBuffer(super.toString()); 
		 result.append(" (name: "); 
		 if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		 result.append(", password: "); 
		 if ((ALL_FLAGS & PASSWORD_ESETFLAG) != 0) result.append(password == null ? "null" : "********"); else result.append("<unset>");
		 result.append(", firstName: "); 
		 if ((ALL_FLAGS & FIRST_NAME_ESETFLAG) != 0) result.append(firstName); else result.append("<unset>");
		 result.append(", lastName: "); 
		 if ((ALL_FLAGS & LAST_NAME_ESETFLAG) != 0) result.append(lastName); else result.append("<unset>");
		 result.append(", screenName: "); 
		 if ((ALL_FLAGS & SCREEN_NAME_ESETFLAG) != 0) result.append(screenName); else result.append("<unset>");
		 result.append(", email: "); 
		 if ((ALL_FLAGS & EMAIL_ESETFLAG) != 0) result.append(email); else result.append("<unset>");
		 result.append(')');
		 
		 return result.toString();
	 } 
	 
}
