/*
 * A chained algorithm with an actor name, a flag that turns the actor on, and a must-understand
 * flag, each editable through these setters.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.w3c.dom.Document;

public interface SecurityAlgorithm extends IChainedAlgorithm {

	ReferencedString getActorName();

	void setActorName(ReferencedString actorName);

	void setActorName(String name);

	boolean isUseActor();

	void setUseActor(boolean value);

	boolean isMustUnderstand();

	void setMustUnderstand(boolean value);

	/**
	 * These overloads of the base calls also receive a KeystoreManager alongside the document.
	 */
	public void process(Document doc, KeystoreManager keystoreManager);

	public void unProcess(Document doc, KeystoreManager keystoreManager);

}
