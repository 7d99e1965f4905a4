/*
 * Describes the user name token algorithm to the port configuration editor. It matches
 * UserNameToken models and WSSAUserNameTokenBlock editors, builds a new model or block, limits a
 * stack to one token outside policies, and copies a model. Cloning rebuilds the token from the
 * string values of its fields, then adds the settings all algorithms share.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSAUserNameTokenBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.graphics.Image;

/**
 * Spec for the UserNameToken algorithm, edited by WSSAUserNameTokenBlock.
 */
public class UserNameTokenAlgoSpec extends AlgorithmSpec {

    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        return sa instanceof UserNameToken;
    }

    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        return editor instanceof WSSAUserNameTokenBlock;
    }

    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        return new WSSAUserNameTokenBlock(parent);
    }

    public Image getBlockIcon() {
        return CIMG.Get(POOL.OBJ32, "sa_usernametoken_32_obj.gif"); //$NON-NLS-1$
    }

    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        // The configuration block is not used. Name and password are passed as literal empty
        // strings.
        return XmlsecCreationUtil.createUserNameToken("", "");
    }

    /** One token a stack, none beside a policy; for WSDL calls and the security editor. */
    public boolean canBeAdded(SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding) {
        // A null stack passes both checks. A token or a policy anywhere in the chain refuses.
        if (alreadyContents(UserNameToken.class, stack) || alreadyContents(PolicyAlgorithm.class, stack))
            return false;
        // The XML contexts and the responses are refused, as is a WSDL bound to HTTP.
        switch(mk) {
            case WSDL_CALL:
            case SECURITY_EDITOR: return !wsdl2httpBinding;
            default: return false;
        }
    }

    public String getMenuLabel() {
        return WSRESCOREMSG.SOCE_SA_USER_NAME_TOKEN;
    }

    public Image getMenuIcon() {
        return CIMG.Get(POOL.OBJ16, "sa_usernametoken_obj.gif"); //$NON-NLS-1$
    }

    /** Copies the name, password and its type, the identifier, then the shared settings. */
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        UserNameToken unt = (UserNameToken) sa;
        UserNameToken clone = XmlsecCreationUtil.createUserNameToken(unt.getName().getValue(), unt.getPassWord().getValue());
        clone.setPasswordType(unt.getPasswordType().getValue());
        // The use-ID flag is always copied, but the identifier only when the source has one. A
        // source with the flag set and no identifier gives a clone in the same state.
        clone.setUseID(unt.isUseID());
        if (unt.getId() != null) clone.setId(unt.getId().getValue());
        // Adds the actor, the must-understand flag and, for XML algorithms, the key identifier
        // type.
        cloneSecurityAlgorithm(sa, clone);
        return clone;
    }
}
