/*
 * Adds a warning to an SSL configuration element whose cipher suite name is blank or has a
 * character that is neither a digit nor a Java identifier-start character other than '$'. The
 * warning names both the suite and the protocol.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

public class SSLErrorChecker extends ModelErrorChecker {

	/**
	 * Perform the checking and return a boolean value
	 *  
	 * @param element The element to validate
	 * @return <b>true</b> if the element has errors, <b>false</b> otherwise
	 */
	@Override
	public boolean hasErrors(CBActionElement element) {
		SSL pe = (SSL)element;
		
		String cyName = pe.getCypherSuite();
		
		// A blank name is invalid before any character is tested. The loop stops at the first bad
		// character because valid is part of its condition: for "RSA-AES" it stops at '-'.
		boolean valid = cyName.trim().length() > 0;
		
		for (int i = 0; valid && i < cyName.length(); i++) {
			char ch = cyName.charAt(i);
			valid = isValidCipherSuiteChar(ch);
		}
		
		if (!valid) {
		
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			
			// The protocol's name is used as a resource key, so the message shows its localized
			// text.
			String protocolName = helper.getString(pe.getProtocol().getName());
			String msg = helper.getString("Err.SSL.InvalidCypher", //$NON-NLS-1$
					new String[] { cyName, protocolName });
			createWarning(element, msg);
			return true;
		}
		return false;
	}

	/**
	 * Letters and '_' pass; '$', '-', '.' and spaces fail.
	 */
	public static boolean isValidCipherSuiteChar(char ch) {
		return  ch != '$' && (Character.isDigit(ch) || Character
				.isJavaIdentifierStart(ch));
	}
}
