/*
 * Builds an application stub for an openURL call and fills its name, plus its scheme and path
 * inputs, from the recorded JSON "url". The stub is attached to the parent's steps at
 * construction. ComputeActionParameters then sets the name and adds a scheme and a path input
 * value, whether the URL parses or not.
 */
package com.ibm.rational.test.lt.testgen.moeb.wrapper;

import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InputValues;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.testgen.moeb.log.Log;
import com.ibm.team.json.JSONObject;

import java.net.URI;

import org.eclipse.emf.common.util.EList;

public class OpenURLActionWrapper {

	private ApplicationStub stub = TestFactory.eINSTANCE.createApplicationStub();

	public OpenURLActionWrapper(ApplicationContext parent,String grammar){
		stub.setGrammarID(grammar);
		if(parent!=null){
			parent.getSteps().add(stub);
		}
	}
	
	public void ComputeActionParameters(Object json){
		JSONObject jsonObj = (JSONObject)json;
		
		EList<InputValues> inputValues = stub.getInputValues();

		String URL = (String)jsonObj.get("url"); //$NON-NLS-1$
		
		try {
			URI uri = URI.create(URL);
			// A URI with no scheme yields the name "UIApplication.openURL('null')" and a null
			// scheme value.
			stub.setApplicationName("UIApplication.openURL('" + uri.getScheme() + "')"); //$NON-NLS-1$
			inputValues.add(TestFactory.eINSTANCE.createInputValues("String", "scheme", uri.getScheme())); //$NON-NLS-1$
			inputValues.add(TestFactory.eINSTANCE.createInputValues("String", "path", getURLPath(uri)));	 //$NON-NLS-1$															 
		} catch (Exception e) {
			int deuxpoints = URL.indexOf(':');
			if (deuxpoints >= 0) {
				String scheme = URL.substring(0,deuxpoints);
				String end = URL.substring(deuxpoints);
				if (end.equals("://")) { //$NON-NLS-1$
					stub.setApplicationName("UIApplication.openURL('" + scheme + "')"); //$NON-NLS-1$
					inputValues.add(TestFactory.eINSTANCE.createInputValues("String", "scheme", scheme)); //$NON-NLS-1$
					inputValues.add(TestFactory.eINSTANCE.createInputValues("String", "path", "")); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					// Any other unparsable URL keeps the whole URL as its path and gets a null
					// scheme, with the text 'null' in the name; the error is logged.
					String unknownScheme = null;
					stub.setApplicationName("UIApplication.openURL('" + unknownScheme + "')"); //$NON-NLS-1$
					inputValues.add(TestFactory.eINSTANCE.createInputValues("String", "scheme", unknownScheme)); //$NON-NLS-1$
					inputValues.add(TestFactory.eINSTANCE.createInputValues("String", "path", URL)); //$NON-NLS-1$ //$NON-NLS-2$
					Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION,e);
				}
			} else {
				String unknownScheme = null;
				stub.setApplicationName("UIApplication.openURL('" + unknownScheme + "')"); //$NON-NLS-1$
				inputValues.add(TestFactory.eINSTANCE.createInputValues("String", "scheme", unknownScheme)); //$NON-NLS-1$ 
				inputValues.add(TestFactory.eINSTANCE.createInputValues("String", "path", URL)); //$NON-NLS-1$ //$NON-NLS-2$
				Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION,e);
			}
		}
	}

	private String getURLPath(URI uri){
		String specificPart = uri.getSchemeSpecificPart();
		if(specificPart.startsWith("//")){ //$NON-NLS-1$
			return specificPart.substring(2);
		}
		else {
			return specificPart;
		}
	}
}
