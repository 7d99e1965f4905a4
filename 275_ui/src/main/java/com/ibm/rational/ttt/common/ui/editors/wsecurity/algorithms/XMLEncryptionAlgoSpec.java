/*
 * Describes the XML encryption algorithm to the security editor: how to recognise its model and
 * editor block, its icons, labels and help id, when it may be added, whether it may be reordered,
 * and how to copy it. canBeAdded allows only one encryption per stack and none next to a policy
 * algorithm, and unlike the signature and policy specs it also accepts the response context.
 * canMoveUp keeps an encryption from rising above the encrypted key it names. clone builds a fresh
 * model, then copies fields and hands the rest to the base class helpers.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSAXmlEncryptionBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSAXmlSignatureBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.graphics.Image;

public class XMLEncryptionAlgoSpec extends AlgorithmSpec {

    
    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        return sa instanceof XMLEncryption;
    }

    
    /**
     * An editor that is also a WSSAXmlSignatureBlock is rejected, so such a block is matched by
     * the signature spec, not by this one.
     */
    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        if (editor instanceof WSSAXmlEncryptionBlock && !(editor instanceof WSSAXmlSignatureBlock)) {
            return true;
        }
        return false;
    }

    
    /**
     * Moving up is refused only when the key information is a ReferenceKey, the algorithm just
     * before this one is an EncryptedKeyAlgorithm, and the reference name equals that key's name.
     * For example, an encrypted key named k1 directly above an encryption referring to k1 gives
     * false, which keeps the reference below the key it uses; a null reference name or any other
     * previous algorithm gives true.
     */
    public boolean canMoveUp(IChainedAlgorithm algo, IChainedAlgorithm stack) {
        XMLEncryption enc = (XMLEncryption) algo;
        KeyInformation ki = enc.getKeyInformation();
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

    
    public boolean canMoveDown(IChainedAlgorithm algo, IChainedAlgorithm stack) {
        return true;
    }

    
    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        return new WSSAXmlEncryptionBlock(parent);
    }

    
    public Image getBlockIcon() {
        return CIMG.Get(POOL.OBJ32, "sa_xml_encryption_32_obj.gif");
    }

    
    public String getHelpID() {
        return "com.ibm.rational.ttt.common.ui.gccp0230"; //$NON-NLS-1$
    }

    
    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        return XmlsecCreationUtil.createXmlEncryption();
    }

    public boolean canBeAdded(SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding) {
        if (alreadyContents(XMLEncryption.class, stack)) 
            return false;  // Already an enc algo
        
        if (alreadyContents(PolicyAlgorithm.class, stack)) return false; // Already a policy algo to enforce

        // WSDL_CALL, WSDL_RESP and SECURITY_EDITOR allow an encryption only when the binding is
        // not WSDL-to-HTTP; every other context refuses it.
        switch(mk) {
            case WSDL_CALL: 
            case WSDL_RESP: 
            case SECURITY_EDITOR: 
                return !wsdl2httpBinding;
            default: return false;
        }
    }

    
    public String getMenuLabel() {
        return WSRESCOREMSG.SOCE_SA_XML_ENCRYPTION;
    }

    
    public Image getMenuIcon() {
        return CIMG.Get(POOL.OBJ16, "sa_xml_encryption_obj.gif");
    }

    
    /**
     * Copies the encrypt mode and the values of the symmetric algorithm name and transport key
     * identifier, then cloneAlgorithmKey and cloneSecurityAlgorithm copy the key and the state
     * these specs share.
     */
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        XMLEncryption aenc = (XMLEncryption) sa;
        XMLEncryption clone = XmlsecCreationUtil.createXmlEncryption();
        clone.setEncryptMode(aenc.isEncryptMode());
        clone.setSymetricEncodingAlgorithmName(aenc.getSymetricEncodingAlgorithmName().getValue());
        clone.setTransportKeyIdentifier(aenc.getTransportKeyIdentifier().getValue());
        
        cloneAlgorithmKey(sa, clone);
        cloneSecurityAlgorithm(sa, clone);
        return clone;
    }

    
    public String getPublicName() {
        return WSRESCOREMSG.SOCE_SA_XML_ENCRYPTION;
    }

}
