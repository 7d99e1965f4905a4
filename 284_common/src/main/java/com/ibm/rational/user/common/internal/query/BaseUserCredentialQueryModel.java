/*
 * Defines the query shape for user credentials: a string name field on top of the auditable query
 * model, with single-item and many-item variants that one implementation class serves.
 */
package com.ibm.rational.user.common.internal.query;

import com.ibm.rational.user.common.internal.query.impl.UserCredentialQueryModelImpl;
import com.ibm.team.repository.common.model.query.BaseAuditableQueryModel;
import com.ibm.team.repository.common.query.ast.IManyItemQueryModel;
import com.ibm.team.repository.common.query.ast.ISingleItemQueryModel;
import com.ibm.team.repository.common.query.ast.IStringField;

public interface BaseUserCredentialQueryModel extends BaseAuditableQueryModel {

	/**
	 * @return A {@link IStringField} modeling the name property of the user credential.
	 */
	public IStringField name();

		
	interface UserCredentialQueryModel extends BaseUserCredentialQueryModel, ISingleItemQueryModel {
	
		/**
		 * Built once with a null path and alias; the constructor tags it with the UserCredential
		 * item type.
		 */
		static public final UserCredentialQueryModel ROOT = new UserCredentialQueryModelImpl(null, null);
	}
	
	interface ManyUserCredentialQueryModel extends BaseUserCredentialQueryModel, IManyItemQueryModel {
	
	}

}
