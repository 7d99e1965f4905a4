/*
 * Stores a group's membership as one multi-valued EMF feature, ID 2, on top of the user object it
 * extends. The list is created lazily by getMembers, and every path here goes through that one
 * list: the reflective eGet, eSet, eUnset and eIsSet overrides, and addMember, removeMember,
 * isMember and members. Any other feature ID is passed to the superclass.
 */
package com.ibm.rational.user.common.internal.impl;

import com.ibm.rational.user.common.IUser;
import com.ibm.rational.user.common.internal.Group;
import com.ibm.rational.user.common.internal.UserPackage;

import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class GroupImpl extends UserImpl implements Group {
	/**
	 * Stays null until getMembers first runs, which unsetMembers and isSetMembers read as not set.
	 */
	protected EList members;
	protected GroupImpl() {
		super(); 
	} 
	  
	
	@Override
	protected EClass eStaticClass() {
		return UserPackage.Literals.GROUP; 
	} 
	
	
	public List getMembers() { 
		 if (members == null) { 
			 // Unsettable list owned by this object under feature ID 2, so it tracks its own set
			 // state for unsetMembers and isSetMembers.
			 members = new EObjectResolvingEList.Unsettable(IUser.class, this, 2);
		 } 
		 return members; 
	 }
	
	 
	 public void unsetMembers() { 
		 if (members != null) ((InternalEList.Unsettable)members).unset();
	 } 
	
	 
	 public boolean isSetMembers() {    
		 return members != null && ((InternalEList.Unsettable)members).isSet();
	 }
	
	
	 @Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		 switch (featureID) {
		 case 2:
			 return getMembers();
		 } 
		return super.eGet(featureID, resolve, coreType);
	 }
	
	
	 @Override
	public void eSet(int featureID, Object newValue) {
		 switch (featureID) {
		 case 2:
			 // Clearing first makes the given collection the whole membership rather than an
			 // addition to it.
			 getMembers().clear();
			 getMembers().addAll((Collection)newValue);
			 return; 
		 } 
		super.eSet(featureID, newValue);
	 } 
	
	 
	 @Override
	public void eUnset(int featureID) {
		 switch (featureID) {
		 case 2:
			 unsetMembers();
			 return;
		 } 
		super.eUnset(featureID);
	 }
	
	
	 @Override
	public boolean eIsSet(int featureID) {
		 switch (featureID) {
		 case 2:
			 return isSetMembers();
		 }
		return super.eIsSet(featureID);
	 }
	
	
	 /**
	  * A duplicate returns false and leaves the list as it was.
	  */
	 public boolean addMember(Principal user) {
		if (getMembers().contains(user))
			return false;
		getMembers().add(user);
		return true;
	}
	
	
	 public boolean removeMember(Principal user) {
		if (!getMembers().contains(user))
			return false;
		getMembers().remove(user);
		return true;
	}

	
	 public boolean isMember(Principal user) {
		return getMembers().contains(user);
	}
	
	
	 public Enumeration<? extends Principal> members() {
		return Collections.enumeration(getMembers().subList(0, getMembers().size()));
	}
}
