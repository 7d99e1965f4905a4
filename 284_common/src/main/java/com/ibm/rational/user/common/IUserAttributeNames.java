/*
 * Constant key strings for a user's name, password, display name, email, and first and last names.
 */
package com.ibm.rational.user.common;

public interface IUserAttributeNames {

	/*
	 * Publicly defined attribute names.
	 */
	public static final String USER_NAME = "user_name"; //$NON-NLS-1$
	/**
	 * The NON-NLS markers tell Eclipse tooling these literals are not for translation.
	 */
	public static final String USER_PASSWORD = "user_password"; //$NON-NLS-1$
	public static final String USER_DISPLAY_NAME = "user_display_name"; //$NON-NLS-1$
	public static final String USER_EMAIL = "user_email"; //$NON-NLS-1$
	public static final String USER_FIRST_NAME = "user_first_name"; //$NON-NLS-1$
	public static final String USER_LAST_NAME = "user_last_name"; //$NON-NLS-1$
	
}
