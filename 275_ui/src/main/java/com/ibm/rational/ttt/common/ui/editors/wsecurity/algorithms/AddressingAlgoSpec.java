/*
 * Describes the addressing algorithm to the port configuration editor. It recognizes
 * AdressingAlgorithm models and WSSAAddressingBlock editors, builds a new model or block, decides
 * whether one may join a stack, and copies a model. Apart from canBeAdded and clone, each method
 * answers with a type check or a fixed resource, so the spec keeps no state.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSAAddressingBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.graphics.Image;

/**
 * Spec for the AdressingAlgorithm algorithm, edited by WSSAAddressingBlock.
 */
public class AddressingAlgoSpec extends AlgorithmSpec {

    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        return sa instanceof AdressingAlgorithm;
    }

    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        return editor instanceof WSSAAddressingBlock;
    }

    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        return new WSSAAddressingBlock(parent);
    }

    public Image getBlockIcon() {
        return CIMG.Get(POOL.OBJ32, "sa_wsaddressing_32_obj.gif"); //$NON-NLS-1$
    }

    /**
     * The configuration block is not used: the new model takes the factory's defaults.
     */
    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        return XmlsecCreationUtil.createAdressingAlgorithm();
    }

    /** One addressing a stack, for the calls (WSDL or XML) and the security editor. */
    public boolean canBeAdded(SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding) {
        // alreadyContents walks from the head through getNextprocess, so a null (empty) stack
        // never blocks. One addressing algorithm anywhere in the chain does.
        if (alreadyContents(AdressingAlgorithm.class, stack))
            return false;
        // Responses (XML_RESP, WSDL_RESP) fall to default and are refused. In the three other
        // contexts, only an HTTP binding of the WSDL refuses. Example: WSDL_CALL on a stack
        // holding only a time stamp, with wsdl2httpBinding false, gives true.
        switch(mk) {
            case XML_CALL:
            case WSDL_CALL:
            case SECURITY_EDITOR: return !wsdl2httpBinding;
            default: return false;
        }
    }

    public String getMenuLabel() {
        return WSRESCOREMSG.SOCE_SA_WS_ADDRESSING;
    }

    public Image getMenuIcon() {
        return CIMG.Get(POOL.OBJ16, "sa_wsaddressing_obj.gif"); //$NON-NLS-1$
    }

    /** Copies the namespace, the choice when headers are there and the reply's address. */
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        AdressingAlgorithm a = (AdressingAlgorithm) sa;
        AdressingAlgorithm clone = XmlsecCreationUtil.createAdressingAlgorithm();
        clone.setNamespace(a.getNamespace());
        clone.setIfAddressingDone(a.getIfAddressingDone());
        // Passes the reply address's string value, not the source's object.
        clone.setReplyTo(a.getReplyTo().getValue());
        // Last, the actor, must-understand flag and key identifier type are copied when both
        // models are of the matching types. The clone is linked to no next process here.
        cloneSecurityAlgorithm(sa, clone);
        return clone;
    }
}
