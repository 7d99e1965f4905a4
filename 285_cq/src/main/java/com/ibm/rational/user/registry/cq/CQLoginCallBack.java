package com.ibm.rational.user.registry.cq;

import com.ibm.rational.user.registry.cq.internal.CQUserRegistryServiceMessages;

import javax.wvcm.ProviderFactory;
import javax.wvcm.WvcmException;

/***************************************************
 * Login Callback object to CQSDK
 *
 ****************************************************/
class CQLoginCallBack implements ProviderFactory.Callback {

	/***************************************************
	 * User Id
	 ****************************************************/
	String userId;
	
	/**************************************************
     * User password
     *
     **************************************************/
    String userPwd;	
	
	/**************************************************
	 * Constructor
	 **************************************************/	
	public CQLoginCallBack(String user, String password) {
		this.userId = user;
		this.userPwd = password;
	}
	
	/**************************************************
     * Fetch the authentication for a particular
     * resource within the repository.
     *
     * @param resourcetype the type of resource for which authentication
     *             is being requested.
     * @param retryCount number of attempts made so far; more than 2
     *             fails with an unauthorized error.
     * @return the credentials or null if no user id is set.
     * @throws WvcmException on error
     **************************************************/
	public ProviderFactory.Callback.Authentication getAuthentication(String resourcetype, int retryCount) throws WvcmException
	{
		// Retry counts up to 2 get the same stored credentials again. From 3 on, an UNAUTHORIZED
		// error ends the loop, since the stored pair never changes between attempts.
		if (retryCount > 2)	{
			throw new WvcmException(CQUserRegistryServiceMessages.getString("invalidCredential_errmsg"), WvcmException.ReasonCode.UNAUTHORIZED);
		}
		
		// A null user id yields null instead of credentials. The password alone is never looked at
		// here.
		if (this.userId == null)
			return null;
		else
			return new ProviderFactory.Callback.Authentication() {
				// These accessors read the outer fields each time they are called, not values
				// captured when the object was built.
				public String loginName() { return CQLoginCallBack.this.userId; }
				public String password() { return CQLoginCallBack.this.userPwd; }
			};
	}
}
