/*
 * Runs a linked chain of security steps over a DOM document in one direction, fixed per instance
 * by the use case given to the constructor. In call mode each step's process method is applied,
 * and any XMLEncryption step is first switched to encrypt mode. In return mode each step's
 * unProcess method is applied instead. Both walk the chain from its head through getNextprocess,
 * and only SecurityAlgorithm steps are handed the keystore manager.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;

import org.w3c.dom.Document;

public class SecurityProcessor {

    /**
     * processDocument acts only on these two values; any other use case makes it return without
     * touching the document.
     */
    public static final int CALL_MODE = 1;
    public static final int RETURN_MODE = 2;
    
    /** Default constructor
     * @param theUseUseCase the use case that the processor operates
     */
    public SecurityProcessor(final int theUseUseCase ) {
        super();
        useCase = theUseUseCase;
    }
    
    /**
     * The process method
     * @param algo the chain of algorithm to process
     * @param doc the dom document
     * @param keystoreManager the manager managing the keys
     */
    public void processDocument(final IChainedAlgorithm algo, final Document doc, final KeystoreManager keystoreManager) {
        // A null chain does nothing, so both do-while loops can assume a non-null first step.
        if (algo == null) {
            return;
        }
        switch (useCase) {
            case CALL_MODE:
                processCallMode(algo, doc, keystoreManager);
                break;
            case RETURN_MODE:
                processReturn(algo, doc, keystoreManager);
                break;
        }
        
    }

    /**
     * @param algo
     * @param subject
     * @param keystoreManager
     */
    private void processCallMode( final IChainedAlgorithm algo, final Document subject, final KeystoreManager keystoreManager) {
        IChainedAlgorithm currentAlgo = algo;
        do {
            // Encrypt mode must be set before the step processes the document.
            verifyConfigurationForCall(currentAlgo);
            if (currentAlgo instanceof SecurityAlgorithm) {
                ((SecurityAlgorithm) currentAlgo).process(subject, keystoreManager);
            } else {
                currentAlgo.process(subject);
            }
            
            currentAlgo = currentAlgo.getNextprocess();
        } while (currentAlgo != null);
    }
    
    /**
     * @param currentAlgo
     */
    private void verifyConfigurationForCall(final IChainedAlgorithm currentAlgo) {
        if (currentAlgo instanceof XMLEncryption) {
            ((XMLEncryption) currentAlgo).setEncryptMode(true);
        } 
    }
    
    /**
     * @param algo
     * @param subject
     * @param keystoreManager
     */
    private void processReturn(final IChainedAlgorithm algo, final Document subject, final KeystoreManager keystoreManager) {
        // Return mode walks the chain in the same head-to-tail order as call mode, not in reverse,
        // and does not change any encryption step's mode.
        IChainedAlgorithm currentAlgo = algo;
        do {
            if (currentAlgo instanceof SecurityAlgorithm) {
                ((SecurityAlgorithm) currentAlgo).unProcess(subject, keystoreManager);
            } else {
                currentAlgo.unProcess(subject);
            }
            // The loop stops at the first step whose next process is null.
            currentAlgo = currentAlgo.getNextprocess();
        } while (currentAlgo != null);
    }
    
    
    /** The use case of the security process */
    private int useCase = CALL_MODE;

}
