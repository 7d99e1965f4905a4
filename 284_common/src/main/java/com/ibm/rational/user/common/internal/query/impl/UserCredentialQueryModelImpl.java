package com.ibm.rational.user.common.internal.query.impl;

import com.ibm.rational.user.common.internal.query.BaseUserCredentialQueryModel;
import com.ibm.team.repository.common.internal.querypath.IQueryPath;
import com.ibm.team.repository.common.internal.querypath.StringField;
import com.ibm.team.repository.common.model.query.impl.AuditableQueryModelImpl;

import java.util.List;
import java.util.Map;

/**
 * One class backs both the single and the many credential models.
 */
public class UserCredentialQueryModelImpl extends AuditableQueryModelImpl
		implements BaseUserCredentialQueryModel.ManyUserCredentialQueryModel, BaseUserCredentialQueryModel.UserCredentialQueryModel {

	private StringField name;
	
	/**
	 * Creates a model in the query AST.
	 * @param alias the alias used to qualify the properties of the model in queries
	 */
	public UserCredentialQueryModelImpl(IQueryPath path, String alias) {
		super(path, alias);
		_implementation.setItemType("UserCredential", "com.ibm.rational.user");
	
	}
	
	/**
	 * @return A {@link StringField} modeling the name property of the user credential.
	 */
	public StringField name() {
		return name;
	}
	
	@Override
	protected void initProperties(List propertyNames, List propertyKeys, Map propertyMap) {
		// Inherited properties are registered first, so "name" follows them in the property list.
		super.initProperties(propertyNames, propertyKeys, propertyMap);
		name = new StringField(_implementation, "name");
		// Keep this key identical to the map key below and to the field name above.
		propertyNames.add("name");
		propertyMap.put("name",name);
	}
	
}
