/*
 * Describes the XML signature algorithm to the security editor: how to recognise its model and
 * editor block, its icons, labels and help id, when it may be added, whether it may be reordered,
 * and how to copy it. SAMLAssertion models are kept out both when recognising a model and when
 * checking for an existing signature. canBeAdded allows one signature per stack, none next to a
 * policy algorithm, and only in the call and editor contexts. canMoveUp keeps a signature below
 * the encrypted key it names, and clone copies the signature settings before the base class
 * helpers copy the rest.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSAXmlSignatureBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.graphics.Image;

public class XMLSignatureAlgoSpec extends AlgorithmSpec {

    
    /**
     * A SAMLAssertion that is also an XmlSignature is not treated as a plain signature here.
     */
    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        if (sa instanceof XmlSignature && !(sa instanceof SAMLAssertion)) return true;
        return false;
    }

    
    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        return editor instanceof WSSAXmlSignatureBlock;
    }

    
    /**
     * Moving up is refused only when the key information is a ReferenceKey whose name equals that
     * of an EncryptedKeyAlgorithm directly before this signature. For example, key k2 followed by
     * a signature referring to k2 gives false; a null reference name or another previous algorithm
     * gives true, and moving down is never refused.
     */
    public boolean canMoveUp(IChainedAlgorithm algo, IChainedAlgorithm stack) { 
        XmlSignature sig = (XmlSignature) algo;
        KeyInformation ki = sig.getKeyInformation();
        if (ki instanceof ReferenceKey) {
            IChainedAlgorithm prev = getPreviousAlgorithm(algo, stack);
            if (prev instanceof EncryptedKeyAlgorithm) {
                String ref = (ki.getName() != null) ? ki.getName().getValue() : null;
                if (ref != null) {
                    EncryptedKeyAlgorithm ek = (EncryptedKeyAlgorithm) prev;
                    if (ref.equals(ek.getName().getValue())) 
                        return false;
                }
            }
        }
        return true; 
    }

    
    public boolean canMoveDown(IChainedAlgorithm algo, IChainedAlgorithm stack) { return true; }

    
    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        return new WSSAXmlSignatureBlock(parent);
    }

    
    public Image getBlockIcon() {
        return CIMG.Get(POOL.OBJ32, "sa_xml_signature_32_obj.gif"); //$NON-NLS-1$
    }

    
    public String getHelpID() {
        return "com.ibm.rational.ttt.common.ui.gccp0240"; //$NON-NLS-1$
    }

    
    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        return XmlsecCreationUtil.createXmlSignature();
    }

    
    public boolean canBeAdded(SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding) {
        // SAMLAssertion is passed along with XmlSignature, matching isAlgorithmModel, which leaves
        // that type out of this spec.
        if (alreadyContents(XmlSignature.class, stack, SAMLAssertion.class)) 
            return false;  // Already a sig algo

        if (alreadyContents(PolicyAlgorithm.class, stack)) 
            return false; // Already a policy algo to enforce
        
        // Unlike encryption, the response context is not accepted; WSDL_CALL and SECURITY_EDITOR
        // allow a signature only when the binding is not WSDL-to-HTTP.
        switch(mk) {
            case WSDL_CALL: 
            case SECURITY_EDITOR: return !wsdl2httpBinding;
            default: return false;
        }
    }

    
    public String getMenuLabel() {
        return WSRESCOREMSG.SOCE_SA_XML_SIGNATURE;
    }

    
    public Image getMenuIcon() {
        return CIMG.Get(POOL.OBJ16, "sa_xml_signature_obj.gif"); //$NON-NLS-1$
    }

    
    /**
     * Copies the values of the signature algorithm name, canonicalization and digest name, and the
     * inclusive namespaces flag, into a freshly created signature; cloneAlgorithmKey and
     * cloneSecurityAlgorithm then copy the key and the shared state.
     */
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        XmlSignature asgn = (XmlSignature) sa;
        XmlSignature clone = XmlsecCreationUtil.createXmlSignature();
        clone.setSignatureAlgorithmName(asgn.getSignatureAlgorithmName().getValue());
        clone.setSignatureCanonicalization(asgn.getSignatureCanonicalization().getValue());
        clone.setInclusiveNameSpaces(asgn.isInclusiveNameSpaces());
        clone.setSignatureDigestName(asgn.getSignatureDigestName().getValue());

        cloneAlgorithmKey(sa, clone);
        cloneSecurityAlgorithm(sa, clone);
        
        return clone;
    }

    
    public String getPublicName() {
        return WSRESCOREMSG.SOCE_SA_XML_SIGNATURE;
    }

}
