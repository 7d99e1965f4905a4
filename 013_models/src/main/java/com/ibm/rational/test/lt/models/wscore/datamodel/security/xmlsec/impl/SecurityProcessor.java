package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;

import org.w3c.dom.Document;

/**
 * Runs a chain of security algorithms on a document.
 * 
 * The processor works either in call mode (the chain is processed)
 * or in return mode (the chain is unprocessed).
 */
public class SecurityProcessor {
	/**
	 * The Call mode determination.
	 * What to do with calls (Request)
	 */
	public static final int CALL_MODE = 1;
	/**
	 * The Return mode determination. 
	 * What to do with Returns (Response)
	 */
	public static final int RETURN_MODE = 2;

	/**
	 * Inits the usecase processor
	 * 
	 * @param useCase CALL_MODE or RETURN_MODE
	 */
	public SecurityProcessor(int useCase) {
		this.useCase = useCase;
	}
	
	/**
	 * Processes the document according to the useCase mode
	 * 
	 * @param algo the given list of chained security algorithms
	 * @param subject the xml content for security action
	 * @param manager the keystore manager used by the security algorithms
	 */
	public void processDocument(IChainedAlgorithm algo, Document subject, KeystoreManager manager) {
		if (algo == null) {
			return; // nothing to process
		}
		// Any mode other than CALL_MODE or RETURN_MODE leaves the document untouched.
		switch (useCase) {
		case (CALL_MODE) :
			processCallMode(algo, subject, manager);
			break;
		case (RETURN_MODE) :
			processReturn(algo, subject, manager);
			break;
		}
	}

	private void processCallMode(IChainedAlgorithm algo, Document subject, KeystoreManager manager) {
		IChainedAlgorithm currentAlgo = algo;
		do {
			// Every XMLEncryption step is switched to encrypt mode before it runs here; return
			// mode never changes this flag.
			verifyConfigurationForCall(currentAlgo);
			// SecurityAlgorithm steps receive the keystore manager; other chained algorithms get
			// only the document.
			if (currentAlgo instanceof SecurityAlgorithm) {
				((SecurityAlgorithm)currentAlgo).process(subject, manager);	
			} else {
				currentAlgo.process(subject);	
			}							
			// The walk stops only when getNextprocess returns null, so the chain must end in null.
			currentAlgo = currentAlgo.getNextprocess();					
		} while (currentAlgo != null);
	}
	
	private void verifyConfigurationForCall(IChainedAlgorithm currentAlgo) {
		if (currentAlgo instanceof XMLEncryption ) {
			((XMLEncryption)currentAlgo).setEncryptMode(true);
		}
	}
	
	private void processReturn(IChainedAlgorithm algo, Document subject, KeystoreManager manager) {
		IChainedAlgorithm currentAlgo = algo;
		// Return mode walks the chain in the same first-to-last order as call mode, not reversed.
		do {
			if (currentAlgo instanceof SecurityAlgorithm) {
				((SecurityAlgorithm)currentAlgo).unProcess(subject, manager);	
			} else {
				currentAlgo.unProcess(subject);	
			}								
			currentAlgo = currentAlgo.getNextprocess();					
		} while (currentAlgo != null);
	}
	
	/**
	 * CALL_MODE or RETURN_MODE 
	 */
	private int useCase = CALL_MODE;	
}
