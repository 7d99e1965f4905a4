/*
 * Supplies the HTTP code-generation preferences. createCodegenRequest checks the input and output
 * types and wraps them in an LTCodegenRequest. getSupportedModelElementTypes extends the
 * superclass type list with HTTP element types. supportsFeatures inspects a list of LTFeature
 * values and answers with a fresh instance or null. The static testSuiteClass field caches the
 * suite class, which is loaded lazily through classForName for use in an error message.
 */
package com.ibm.rational.test.lt.codegen.http.config;

import com.ibm.rational.test.lt.codegen.core.CodegenException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.config.pleiades.AbstractLTCodegenPreferences;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.codegen.http.control.LTCodegenRequest;
import com.ibm.rational.test.lt.codegen.http.model.IHTTPElementConstants;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class HTTPExtensionPreferences extends AbstractLTCodegenPreferences {

	/*********  Methods whose values are common to all extension pack sets  **********/
	
	public ICodegenRequest createCodegenRequest(ICodegenConfiguration config, Object input,
			Object outputLoc) throws CodegenException {
		// The input must be an ITestSuite. The error message names that interface, whose Class is
		// loaded once and then reused from testSuiteClass.
		if (!(input instanceof ITestSuite)) {
			String msg = codegenPlugin.getCodegenLog().prepareMessage(codegenPlugin, "RPTA0108E_REQ_CREATE_INPUT_MUST_BE", 69, 
					 new String[] {   ( testSuiteClass == null ? ( testSuiteClass = classForName("org.eclipse.hyades.models.common.facades.behavioral.ITestSuite")) : testSuiteClass ).getName()});                                                      
			throw new CodegenException(msg);
		}
	
		// The output location must be an IContainer. Either failed check throws a CodegenException
		// before any request is built.
		if (!(outputLoc instanceof IContainer)) {
			String msg = codegenPlugin.getCodegenLog().prepareMessage(codegenPlugin, "RPTA0109E_REQ_OUTPUT_SPEC_MUST_BE", 69, 
					 new String[] {   IContainer.class.getName()});                                                      
			throw new CodegenException(msg);
		}
	
		// Both casts are sound here because both instanceof checks above passed.
		return new LTCodegenRequest(config, (ITestSuite)input, (IContainer)outputLoc);
	}


	public String getModelReaderType() {
		return "codegenHTTPExtensions";
	}
	
	/*********  Methods that return values unique to the extension pack set  **********/

	public String getStructureDefinitionType() {
		// This returns the same identifier as getModelReaderType.
		return "codegenHTTPExtensions";
	}
	
	/**
	 * The result keeps the superclass array first, in its order, and then appends the thirteen
	 * types below. For example, a superclass array of 2 entries yields 15.
	 */
	public String[] getSupportedModelElementTypes() {
		ArrayList list = new ArrayList();
		String[] feParts = super.getSupportedModelElementTypes();
		for (int i = 0; i < feParts.length; ++i)
			list.add(feParts[i]);
		
		list.add(IHTTPElementConstants.TYPE_HTTP_PAGE);
		list.add(IHTTPElementConstants.TYPE_HTTP_REQUEST);
		list.add(IHTTPElementConstants.TYPE_HTTP_ARBITRARY);
		
		list.add(IHTTPElementConstants.TYPE_DATAPOOL);
		list.add(IHTTPElementConstants.TYPE_TRANSACTION);
		list.add(IHTTPElementConstants.TYPE_LT_LOOP);
		list.add(IHTTPElementConstants.TYPE_LT_IF);
		list.add(IHTTPElementConstants.TYPE_LT_CONTAINER);
		list.add(IHTTPElementConstants.TYPE_DELAY);
		list.add(IHTTPElementConstants.TYPE_SYNC_POINT);
		list.add(IHTTPElementConstants.TYPE_RANDOM_SELECTOR);
		list.add(IHTTPElementConstants.TYPE_VAR_CONTAINER);
		list.add(IHTTPElementConstants.TYPE_VAR_SET);
		
		// The array is sized exactly to the list, so toArray fills it in place and the same array
		// is returned.
		String[] out = new String[list.size()];
		list.toArray(out);
		return out;
	}
	
	
	/**
	 * Every element reached by the scans must be an LTFeature, or the cast throws
	 * ClassCastException. For example, a list with the HTTP and Siebel features yields null, and a
	 * list with only the HTTP feature yields a new instance.
	 */
	public AbstractLTCodegenPreferences supportsFeatures(List packs) {
		boolean foundPack = false;
		boolean isSiebel = false;
		Iterator it = packs.iterator();
		// The scan stops at the first HTTP feature, and the Siebel scan then covers the whole
		// list.
		while (it.hasNext() && !foundPack) {
			LTFeature pack = (LTFeature) it.next();
			if (pack.getValue().equals("com.ibm.rational.test.lt.feature.http")) {
				foundPack = true;
			}
		}
		if (foundPack) {
			it = packs.iterator();
			while (it.hasNext() && !isSiebel) {
				LTFeature pack = (LTFeature) it.next();
				if (pack.getValue().equals("com.ibm.rational.test.lt.feature.siebel")) {
					isSiebel = true;
				}
			}
		}
	
		// A new instance is returned only when the HTTP feature was found and no Siebel feature
		// is in the list; otherwise the result is null.
		if (foundPack && !isSiebel)
			return new HTTPExtensionPreferences();
		else
			return null;
	}

	/****** END FEATURE METHODS*******/

	static Class testSuiteClass;

	/**
	 * A missing class becomes a NoClassDefFoundError, which is unchecked, so callers declare no
	 * checked exception.
	 */
	static Class classForName(String className) {
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
