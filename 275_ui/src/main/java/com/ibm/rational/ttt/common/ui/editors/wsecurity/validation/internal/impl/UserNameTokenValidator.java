/*
 * Rule for user name tokens that collects every missing piece into one failing result instead of
 * stopping at the first, so the user sees all problems together.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

public class UserNameTokenValidator implements IValidationRule {

	public UserNameTokenValidator() {
		super();
	}

	public boolean applyTo(IChainedAlgorithm algorithm) {
		return algorithm instanceof UserNameToken;
	}

	public IValidationResult validate(IChainedAlgorithm algorithm,KeystoreManager manager,ValidationConfiguration conf) {
		UserNameToken token = (UserNameToken) algorithm;
		// Created at the failing level up front, and returned only if some check added a comment.
		ValidationResult result = new ValidationResult(3);
		boolean hasIssue = false;
		if (token.getName() == null || StrTool.isNull(token.getName().getValue())){
			result.addComment(WSSEVALIDMSG.USER_NAME_TOKEN_NO_NAME);
			hasIssue = true;
		}
		// The password is looked at only once a password type exists, because whether an empty
		// password is allowed depends on that type.
		if ( token.getPasswordType() == null || StrTool.isNull(token.getPasswordType().getValue())){
			result.addComment(WSSEVALIDMSG.USER_NAME_TOKEN_NO_PASSWORD_TYPE);
			hasIssue = true;
		}else if ( token.getPassWord() == null || StrTool.isNull(token.getPassWord().getValue()) ) {
			// An empty password is accepted only with type PasswordNone. For example, a name set,
			// type PasswordNone and no password returns OK, while any other type with no password
			// fails.
			if (!"PasswordNone".equals(token.getPasswordType().getValue())) {
				result.addComment(WSSEVALIDMSG.USER_NAME_TOKEN_NO_PASSWORD_BUT_NO_GOOD_TYPE);
				hasIssue = true;
			}
		}
		if (hasIssue) {
			return result;
		}
		return IValidationResult.OK_RESULT;
	}

	public String getTitle() {
		return WSSEVALIDMSG.CHECK_USER_NAME_TOKEN_PASSWORD;
	}

}
