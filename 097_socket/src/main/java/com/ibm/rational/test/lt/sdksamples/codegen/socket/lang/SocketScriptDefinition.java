/*
 * Defines the top-level script for the socket sample on top of the LTTest script definition. init
 * chains to the parent, then registers the sample's test project dependencies extension on the
 * inherited project configuration. getTemplate loads the socket script template by name.
 * doScriptLevelTranslation runs the parent's script-level translation, then walks the test's
 * elements by socket element type.
 */
package com.ibm.rational.test.lt.sdksamples.codegen.socket.lang;

import com.ibm.rational.test.lt.codegen.core.config.InitializationException;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestScriptDefinition;
import com.ibm.rational.test.lt.codegen.lttest.model.LTTestModelReader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.sdksamples.codegen.socket.ISocketConstants;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketUserCode;

import java.util.Iterator;
import java.util.List;

public class SocketScriptDefinition extends LTTestScriptDefinition {
	
	public SocketScriptDefinition() throws InitializationException {
		super();
	}
	
	public void init(Object p_prefs) throws InitializationException {
		super.init(p_prefs);  // <-- just chain thru
		// Also, add the appropriate dependency, if it's not already there
		projConfig.addRelevantExtension("com.ibm.rational.test.lt.sdksamples.codegen.socket.socketSampleTestProjectDependencies");
	}

	public ITemplate getTemplate() throws com.ibm.rational.test.lt.codegen.core.lang.TranslationException {
		try {
			// Resolves the socket script template by its file name, SocketScript.template, through
			// the inherited lookup.
			return getTemplate(ISocketConstants.TEMPLATE_SCRIPT);
		}
		catch(TranslationException e) {
			throw e;
		}
	}
	
	/** Overridden
	 * 
	 * @see LTTestScriptDefinition#doScriptLevelTranslation()
	 */
	public void doScriptLevelTranslation() throws TranslationException {
		// The parent's script-level translation runs first, before the test's elements are read.
		super.doScriptLevelTranslation();
		
		// The cast assumes the configured model reader is an LTTestModelReader; any other reader
		// type throws ClassCastException here.
		LTTestModelReader reader = (LTTestModelReader)cgRequest.getConfiguration().getModelReader();
		LTTest test = null;
		try {
			test = reader.getLTTest();
		}
		catch(InitializationException e) {
			// Wraps the reader's InitializationException so callers see only TranslationException,
			// with the original kept as the cause.
			throw new TranslationException("could not retrieve lttest options", e);			
		}
		List elems = test.getElements();
		Iterator iter = elems.iterator();

		// Each element is checked against the five socket element types in turn; elements of any
		// other type match no branch.
		while (iter.hasNext() ) {
			Object obj = iter.next();
			if ( obj instanceof SocketClose ) {
			} else if ( obj instanceof SocketConnect ) {
			} else if ( obj instanceof SocketRecv ) {
			} else if ( obj instanceof SocketSend ) {
			} else if (obj instanceof SocketUserCode ) {
			}
		}
	}	
}
