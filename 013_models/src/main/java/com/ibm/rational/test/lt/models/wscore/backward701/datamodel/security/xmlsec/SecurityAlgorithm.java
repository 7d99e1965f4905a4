/*
 * A chained security algorithm whose process and unProcess also take a KeystoreManager alongside
 * the DOM Document. It carries an actor name with a flag to use it, and a must-understand flag.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;

import org.w3c.dom.Document;

public interface SecurityAlgorithm extends IChainedAlgorithm {
	
	
	
	public void process(Document doc, KeystoreManager _keyManager);	

	public void unProcess(Document doc, KeystoreManager _keyManager);

	public String getActorName();

	public void setActorName(String value);
	
	public boolean isUseActor();

	public void setUseActor(boolean value);
	
	public boolean isMustUnderstand();

	public void setMustUnderstand(boolean value);
	
	
}
