package com.ibm.rational.test.lt.testgen.citrix.lttest;

/**
 * This interface is implemented by classes able to translate <em><b>LT Test</b></em>
 * specific messages into Citrix specific custom code text.<br>
 * This type of translation is needed for the code generation stage.
 * 
 */
public interface ICustomCodeTranslator {
	/**
	 * 
	 * @return the custom code translation as a <code>String</code>.
	 */
	String getCitrixCustomCode();
}
