package com.ibm.rational.user.common.internal;

import com.ibm.rational.user.common.IUserAttribute;

/**
 * Stored attributes of a user.
 */
public interface UserAttribute extends IUserAttribute {
	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #isSetName()
	 * @see #unsetName()
	 * @see #setName(String)
	 * @see com.ibm.rational.user.common.internal.UserPackage#getUserAttribute_Name()
	 * @model unsettable="true"
	 * @generated
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #isSetName()
	 * @see #unsetName()
	 * @see #getName()
	 * @generated
	 */
	void setName(String value);

	/**
	 * Unsets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getName <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetName()
	 * @see #getName()
	 * @see #setName(String)
	 * @generated
	 */
	void unsetName();

	/**
	 * Returns whether the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getName <em>Name</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Name</em>' attribute is set.
	 * @see #unsetName()
	 * @see #getName()
	 * @see #setName(String)
	 * @generated
	 */
	boolean isSetName();

	/**
	 * Returns the value of the '<em><b>Password</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Password</em>' attribute.
	 * @see #isSetPassword()
	 * @see #unsetPassword()
	 * @see #setPassword(String)
	 * @see com.ibm.rational.user.common.internal.UserPackage#getUserAttribute_Password()
	 * @model unsettable="true"
	 * @generated
	 */
	String getPassword();

	/**
	 * Sets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getPassword <em>Password</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Password</em>' attribute.
	 * @see #isSetPassword()
	 * @see #unsetPassword()
	 * @see #getPassword()
	 * @generated
	 */
	void setPassword(String value);

	/**
	 * Unsets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getPassword <em>Password</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetPassword()
	 * @see #getPassword()
	 * @see #setPassword(String)
	 * @generated
	 */
	void unsetPassword();

	/**
	 * Returns whether the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getPassword <em>Password</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Password</em>' attribute is set.
	 * @see #unsetPassword()
	 * @see #getPassword()
	 * @see #setPassword(String)
	 * @generated
	 */
	boolean isSetPassword();

	/**
	 * Returns the value of the '<em><b>First Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>First Name</em>' attribute.
	 * @see #isSetFirstName()
	 * @see #unsetFirstName()
	 * @see #setFirstName(String)
	 * @see com.ibm.rational.user.common.internal.UserPackage#getUserAttribute_FirstName()
	 * @model unsettable="true"
	 * @generated
	 */
	String getFirstName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getFirstName <em>First Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>First Name</em>' attribute.
	 * @see #isSetFirstName()
	 * @see #unsetFirstName()
	 * @see #getFirstName()
	 * @generated
	 */
	void setFirstName(String value);

	/**
	 * Unsets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getFirstName <em>First Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetFirstName()
	 * @see #getFirstName()
	 * @see #setFirstName(String)
	 * @generated
	 */
	void unsetFirstName();

	/**
	 * Returns whether the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getFirstName <em>First Name</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>First Name</em>' attribute is set.
	 * @see #unsetFirstName()
	 * @see #getFirstName()
	 * @see #setFirstName(String)
	 * @generated
	 */
	boolean isSetFirstName();

	/**
	 * Returns the value of the '<em><b>Last Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Last Name</em>' attribute.
	 * @see #isSetLastName()
	 * @see #unsetLastName()
	 * @see #setLastName(String)
	 * @see com.ibm.rational.user.common.internal.UserPackage#getUserAttribute_LastName()
	 * @model unsettable="true"
	 * @generated
	 */
	String getLastName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getLastName <em>Last Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Last Name</em>' attribute.
	 * @see #isSetLastName()
	 * @see #unsetLastName()
	 * @see #getLastName()
	 * @generated
	 */
	void setLastName(String value);

	/**
	 * Unsets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getLastName <em>Last Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetLastName()
	 * @see #getLastName()
	 * @see #setLastName(String)
	 * @generated
	 */
	void unsetLastName();

	/**
	 * Returns whether the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getLastName <em>Last Name</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Last Name</em>' attribute is set.
	 * @see #unsetLastName()
	 * @see #getLastName()
	 * @see #setLastName(String)
	 * @generated
	 */
	boolean isSetLastName();

	/**
	 * Returns the value of the '<em><b>Screen Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Screen Name</em>' attribute.
	 * @see #isSetScreenName()
	 * @see #unsetScreenName()
	 * @see #setScreenName(String)
	 * @see com.ibm.rational.user.common.internal.UserPackage#getUserAttribute_ScreenName()
	 * @model unsettable="true"
	 * @generated
	 */
	String getScreenName();

	/**
	 * Sets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getScreenName <em>Screen Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Screen Name</em>' attribute.
	 * @see #isSetScreenName()
	 * @see #unsetScreenName()
	 * @see #getScreenName()
	 * @generated
	 */
	void setScreenName(String value);

	/**
	 * Unsets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getScreenName <em>Screen Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetScreenName()
	 * @see #getScreenName()
	 * @see #setScreenName(String)
	 * @generated
	 */
	void unsetScreenName();

	/**
	 * Returns whether the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getScreenName <em>Screen Name</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Screen Name</em>' attribute is set.
	 * @see #unsetScreenName()
	 * @see #getScreenName()
	 * @see #setScreenName(String)
	 * @generated
	 */
	boolean isSetScreenName();

	/**
	 * Returns the value of the '<em><b>Email</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Email</em>' attribute.
	 * @see #isSetEmail()
	 * @see #unsetEmail()
	 * @see #setEmail(String)
	 * @see com.ibm.rational.user.common.internal.UserPackage#getUserAttribute_Email()
	 * @model unsettable="true"
	 * @generated
	 */
	String getEmail();

	/**
	 * Sets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getEmail <em>Email</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Email</em>' attribute.
	 * @see #isSetEmail()
	 * @see #unsetEmail()
	 * @see #getEmail()
	 * @generated
	 */
	void setEmail(String value);

	/**
	 * Unsets the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getEmail <em>Email</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isSetEmail()
	 * @see #getEmail()
	 * @see #setEmail(String)
	 * @generated
	 */
	void unsetEmail();

	/**
	 * Returns whether the value of the '{@link com.ibm.rational.user.common.internal.UserAttribute#getEmail <em>Email</em>}' attribute is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Email</em>' attribute is set.
	 * @see #unsetEmail()
	 * @see #getEmail()
	 * @see #setEmail(String)
	 * @generated
	 */
	boolean isSetEmail();

}
