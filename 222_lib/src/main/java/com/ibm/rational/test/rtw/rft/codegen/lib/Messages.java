/*
 * Loads localized strings. NLS fills the public static fields from the messages properties bundle
 * by matching field names, and getString looks keys up in the activator's translatable bundle and
 * fills numbered placeholders.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib;

import java.util.MissingResourceException;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.rft.codegen.lib.messages"; //$NON-NLS-1$
	
	public static String RtwRftScriptExecutor_FT_VP_NAME;
	public static String RtwRftScriptExecutor_FT_NOT_INSTALLED;
	
	public static String FT_INSTALL_DIR;
	
	public static String FT_JAR;
	
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	private Messages() { }
	
	/**
	 * A missing key yields "!key!". Each token i replaces only the first "%"+(i+1) in the current
	 * text, a null token becomes empty, and an absent placeholder is skipped. For example, "Open
	 * %1 in %2" with {"a", null} gives "Open a in ".
	 */
	public static String getString(String key, String[] tokens){
		String msg;
		try{
			msg = RtwFtCGLActivator.getInstance().getTranslatableResourceBundle().getString(key);
		}catch(MissingResourceException mre){
			try{
				msg = RtwFtCGLActivator.getInstance().getTranslatableResourceBundle().getString(key);
			}catch(MissingResourceException e){
				return '!' + key + '!';
			}
		}
		
		if(tokens == null){
			return msg;
		}
		
		for(int i = 0; i < tokens.length; i++){
			int j = msg.indexOf("%" + (i+1));
			if(j < 0){
				continue;
			}
			StringBuffer msgSB = new StringBuffer(msg);
			msgSB.replace(j, j+("%" + (i+1)).length(), (tokens[i]==null?"":tokens[i]));
			msg = msgSB.toString();
		}
		return msg;
	}
	
}
