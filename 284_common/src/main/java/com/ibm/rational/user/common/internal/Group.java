package com.ibm.rational.user.common.internal;

import com.ibm.rational.user.common.IGroup;

import java.util.List;

/**
 * Group aggregates users.
 */
public interface Group extends User, IGroup {
	
	/**
	 * Returns the value of the '<em>Members</em>' reference list.
	 * @return the value of the '<em>Members</em>' reference list.
	 * @see com.ibm.rational.user.common.internal.UserPackage#getGroup_Members()
	 */
	List getMembers();

	/**
	 * Unsets the value of the '{@link com.ibm.rational.user.common.internal.Group#getMembers <em>Members</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.user.common.internal.UserPackage#getGroup_Members()
	 * @see #isSetMembers()
	 * @see #getMembers()
	 * @generated
	 */
	void unsetMembers();

	/**
	 * Returns whether the value of the '{@link com.ibm.rational.user.common.internal.Group#getMembers <em>Members</em>}' reference list is set.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return whether the value of the '<em>Members</em>' reference list is set.
	 * @see com.ibm.rational.user.common.internal.UserPackage#getGroup_Members()
	 * @see #unsetMembers()
	 * @see #getMembers()
	 * @generated
	 */
	boolean isSetMembers();

}
