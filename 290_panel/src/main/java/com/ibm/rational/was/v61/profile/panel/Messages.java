package com.ibm.rational.was.v61.profile.panel;

import org.eclipse.osgi.util.NLS;

/**
 * Each public static String field gets the bundle value whose key matches its name, so renaming a
 * field means renaming its key.
 */
public class Messages extends NLS 
{
	/**
	 * Resolves to messages.properties files in this package; moving them requires changing this
	 * name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.was.v61.profile.panel.messages"; //$NON-NLS-1$
	public static String panel_title;
	public static String panel_description;
	public static String info_message1;
	public static String info_message2;
	public static String info_message3;
	public static String info_message4;
	public static String field_createProfile;
	public static String field_profileName;
	public static String field_profilePath;
	public static String button_profilePath_browse;
	public static String field_enableSecurity;
	public static String field_username;
	public static String field_password;
	public static String field_confirmPassword;
	public static String error_missingProfileName;
	public static String error_missingProfilePath;
	public static String error_profilePath_lengthExceed;
	public static String error_profilePath_notDirectory;		
	public static String error_profilePath_notEmpty;		
	public static String error_missingUsername;
	public static String error_missingPassword;
	public static String error_missingConfirmPassword;
	public static String error_mismatchPassword;
	
	public static String profilePath_selectPathTitle;
	public static String profilePath_selectPathMessage;
	
	/**
	 * Runs on class load, so every field is filled before any caller reads it.
	 */
	static 
	{
		//initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
