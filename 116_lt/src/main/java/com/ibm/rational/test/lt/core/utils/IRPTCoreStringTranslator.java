package com.ibm.rational.test.lt.core.utils;

/**
 * Interface for String Translation.
 * Extenders must implement these methods.
 */
public interface IRPTCoreStringTranslator {
	/**
	 * canTranslate reports whether a string holds keys this translator knows, and translateString
	 * returns the translated text. The first lets callers choose a translator.
	 */
	public static final String coreProviderID = "com.ibm.rational.test.lt.core.RPTStringTranslator";
	/*
	 * This function should be overwritten by extender translators indicating whether a given String
	 * contains keys it can translate
	 * @Param String to be Translated
	 * @Returns True if this Translator Can Translate some keys in the string
	 */
	public boolean canTranslate(String string);
	
	/*
	 * This function should be overwritten by extenders providing
	 * the translation of the string
	 * 
	 * @Param String to be Translated
	 * @Returns Translated String
	 */
	public String translateString(String string);

}
