/*
 * Describes the policy security algorithm to the security editor: how to recognise its model and
 * editor block, its icons, label and help id, when it may be added to an algorithm stack, and how
 * to copy it. The editor uses canBeAdded to decide whether to offer the entry,
 * createAlgorithmModel to build a PolicyAlgorithm, and getEditor to show a WSPolicyBlock for it. A
 * policy algorithm never moves within the stack, and it cannot be added to a stack that already
 * holds explicit timestamp, user name token, encrypted key, encryption or signature algorithms.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyMdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSPolicyBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class WSPolicyAlgoSpec extends AlgorithmSpec {

    
    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        return sa instanceof PolicyAlgorithm;
    }

    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        return editor instanceof WSPolicyBlock;
    }

    
    /**
     * Returns false whatever the input, so a policy algorithm keeps its place in the stack;
     * canMoveDown below does the same.
     */
    public boolean canMoveUp(IChainedAlgorithm algo, IChainedAlgorithm stack) {
        return false;
    }

    
    public boolean canMoveDown(IChainedAlgorithm algo, IChainedAlgorithm stack) {
        return false;
    }

    
    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        return new WSPolicyBlock(parent);
    }

    
    public Image getBlockIcon() {
        return CIMG.Get(POOL.OBJ32, "sa_policy_algo_32_obj.gif"); //$NON-NLS-1$
    }

    
    public String getHelpID() {
        return "com.ibm.rational.ttt.common.ui.gccp0270"; //$NON-NLS-1$
    }

    
    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        return XmlsecCreationUtil.createPolicyAlgorithm();
    }

    
    /**
     * The checks run in order: a second policy is refused first, then any stack already holding
     * one of the five explicit algorithm types listed below, and only then does the context
     * decide. For example, SECURITY_EDITOR with wsdl2httpBinding false and none of those
     * algorithms gives true, while wsdl2httpBinding true, or a context other than WSDL_CALL and
     * SECURITY_EDITOR, gives false.
     */
    public boolean canBeAdded(SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding) {
        if (alreadyContents(PolicyAlgorithm.class, stack)) 
            return false;  // Already a policy algo to enforce
            
        List<Class<?>> l = new ArrayList<Class<?>>();
        l.add(TimeStamps.class);
        l.add(UserNameToken.class);
        l.add(EncryptedKeyAlgorithm.class);
        l.add(XMLEncryption.class);
        l.add(XmlSignature.class);
        if (alreadyContents(l, stack)) 
            return false;  // Explicit security algorithms already present
        
        switch(mk) {
            case WSDL_CALL: 
            case SECURITY_EDITOR: return !wsdl2httpBinding;
            default: return false;
        }
    }

    
    public String getMenuLabel() {
        return WSRESCOREMSG.WSPOLICY_ALGORITHM_NAME;
    }
    
    
    public String getPublicName() {
        return WSRESCOREMSG.WSPOLICY_ALGORITHM_NAME;
                
    }

    
    public Image getMenuIcon() {
        return CIMG.Get(POOL.OBJ16, "sa_policy_algo_obj.gif"); //$NON-NLS-1$
    }

    
    /**
     * Copies the policy by serializing it with EmfUtils to a string and deserializing that string
     * into a new PolicyMdl, so the clone gets its own object tree instead of sharing the source's.
     * The source's policy is set back to the same object afterwards. Only the policy is carried
     * over, and any failure in either step is rethrown as an Error, which ends the copy.
     */
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        PolicyAlgorithm p = (PolicyAlgorithm) sa;
        PolicyAlgorithm clone = XmlsecFactory.eINSTANCE.createPolicyAlgorithm();
        try {
            PolicyMdl policy = p.getPolicy();
            String string = EmfUtils.serializeEObject(policy);
            clone.setPolicy((PolicyMdl)EmfUtils.deserializeEObject(string));
            p.setPolicy(policy);
            return clone;
        } catch (Exception e) {
            throw new Error("Unable to duplicate policy algorithm during copy");
        }
    }

}
