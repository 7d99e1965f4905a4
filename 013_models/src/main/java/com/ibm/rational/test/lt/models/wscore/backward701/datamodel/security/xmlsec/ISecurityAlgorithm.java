/*
 * An EMF model object that acts on a DOM Document through process and unProcess.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import org.eclipse.emf.ecore.EObject;
import org.w3c.dom.Document;

public interface ISecurityAlgorithm extends EObject {

	public void process(Document doc);

	public void unProcess(Document doc);
	
}
