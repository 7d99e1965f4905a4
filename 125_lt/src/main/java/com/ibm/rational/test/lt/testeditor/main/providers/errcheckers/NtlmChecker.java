/*
 * Checks an NTLM configuration element for problems. Each of the four authentication values
 * (domain, host, password, user name) that is null or blank adds a warning. For version 2, at
 * least one listed jcifs jar must be present in the provider bundle, or an error is added.
 * hasErrors keeps the element and the result flag in fields so checkValue can use them without
 * parameters. One instance must therefore not check two elements at the same time.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class NtlmChecker  extends ModelErrorChecker {

	/**
	 * Result flag for the current hasErrors call; it is reset at the start of each check. Warnings
	 * from missing values also set it, so the method returns true for those as well as for errors.
	 */
	boolean m_errors;
	NTLM m_ntlm;

	/**
	 * Perform the checking and return a boolean value
	 *  
	 * @param element The element to validate
	 * @return <b>true</b> if the element has errors, <b>false</b> otherwise
	 */
	@Override
	public boolean hasErrors(CBActionElement element) {
		m_errors = false;
		m_ntlm = (NTLM)element;
		
		checkValue(m_ntlm.getAuthenticateDomainName(), "Err.Ntlm.ADN");  
		checkValue(m_ntlm.getAuthenticateHostName(),"Err.Ntlm.AHN");  
		checkValue(m_ntlm.getAuthenticatePassword(), "Err.Ntlm.PSW");  
		checkValue(m_ntlm.getAuthenticateUserName(),"Err.Ntlm.AUN");

		// Check for jcif jar accessible if version = 2
		if (m_ntlm.getVersion() == 2) {
			String error = isNtlmV2JcifJarAccessible();
			if (error != null) {
				createError(m_ntlm, error);
				m_errors = true;
			}
		}
		
		// Releases the element once checking is done, so the checker does not keep a reference
		// between calls.
		m_ntlm = null;
		return m_errors;
	}
	
    private void checkValue(String string, String key) {
		// A value made only of whitespace counts as missing, the same as null.
		if (string == null || string.trim().length() == 0) {
			createWarning(m_ntlm, LoadTestEditorPlugin.getResourceString(key));
			m_errors = true;
		}
    }
	
	
	// Find best jcifs jar from largest to smallest
    private static final String[] jcifsJars = {"jcifs-1.3.19.jar","jcifs-1.3.18.jar","jcifs-1.3.17.jar"};
    private static final String pluginId = "com.ibm.rational.test.lt.provider";
    /**
     * Returns null as soon as any listed jar entry is found in the provider bundle, checking in
     * array order. If none is found, it returns the localized message that hasErrors attaches as
     * an error.
     */
    public static String isNtlmV2JcifJarAccessible() {
    	for (String jcifJar : jcifsJars) {
    		Bundle jcifBundle = Platform.getBundle(pluginId);
    		URL url = jcifBundle.getEntry(jcifJar);
    		if (url != null)
    			return null;  		
    	}
        
        return LoadTestEditorPlugin.getResourceString("NTLM.Err.NTLMV2.NOJAR");
    }
}
