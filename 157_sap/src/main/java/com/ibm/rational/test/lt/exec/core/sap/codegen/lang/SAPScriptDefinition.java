package com.ibm.rational.test.lt.exec.core.sap.codegen.lang;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.http.lang.HTTPScriptDefinition;

/**
 * The structure definition of a SAP test script: the load test script's, written from the SAP
 * extension set's script template (SAPScript.template), a kernel script of the SAP runtime's actions.
 */
public class SAPScriptDefinition extends HTTPScriptDefinition {

	public SAPScriptDefinition() throws InitializationException {
		super();
	}

	@Override
	public ITemplate getTemplate() throws TranslationException {
		return getTemplate("SAPScript.template"); //$NON-NLS-1$
	}
}
