/*
 * Ties the credential-handle model class to EMF by returning its class literal from eStaticClass;
 * all other behaviour comes from the auditable handle base class.
 */
package com.ibm.rational.user.common.internal.impl;

import com.ibm.rational.user.common.internal.UserCredentialHandle;
import com.ibm.rational.user.common.internal.UserPackage;
import com.ibm.team.repository.common.model.impl.AuditableHandleImpl;

import org.eclipse.emf.ecore.EClass;

public class UserCredentialHandleImpl extends AuditableHandleImpl implements UserCredentialHandle {
	protected int ALL_FLAGS = 0;
	protected UserCredentialHandleImpl() {
		super();
	}
	

	@Override
	protected EClass eStaticClass() {
		return UserPackage.Literals.USER_CREDENTIAL_HANDLE;
	}

	
	 
} // UserCredentialHandleImpl
