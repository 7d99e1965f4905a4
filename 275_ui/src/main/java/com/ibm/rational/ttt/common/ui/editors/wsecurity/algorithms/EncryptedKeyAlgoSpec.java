/*
 * Describes the encrypted key algorithm to the port configuration editor. It matches
 * EncryptedKeyAlgorithm models and WSSAEncryptedKeyBlock editors, builds a new model or block,
 * decides when one may be added, and copies a model. Both creation and cloning name the new key
 * through newName, which walks a chain of algorithms and picks the first default name not yet used
 * by a key there. Several keys may share a stack, so their names are what tells them apart.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;

import java.util.HashSet;
import java.util.Set;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSAEncryptedKeyBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.graphics.Image;

/**
 * Spec for the EncryptedKeyAlgorithm algorithm, edited by WSSAEncryptedKeyBlock.
 */
public class EncryptedKeyAlgoSpec extends AlgorithmSpec {

    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        return sa instanceof EncryptedKeyAlgorithm;
    }

    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        return editor instanceof WSSAEncryptedKeyBlock;
    }

    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        return new WSSAEncryptedKeyBlock(parent);
    }

    public Image getBlockIcon() {
        return CIMG.Get(POOL.OBJ32, "sa_encrypted_key_32_obj.gif"); //$NON-NLS-1$
    }

    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        // Reads the current stack from the block so the new key's name differs from every key
        // already in it.
        return XmlsecCreationUtil.createEncryptedKeyAlgorithm(newName(conf.getModelsStack()));
    }

    /** Any number of keys, none beside a policy; for WSDL calls and the security editor. */
    public boolean canBeAdded(SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding) {
        // No count check is made, so any number of keys may be added. Any PolicyAlgorithm in the
        // chain refuses all of them.
        if (alreadyContents(PolicyAlgorithm.class, stack))
            return false;
        // Unlike addressing, XML_CALL is refused too. Only WSDL_CALL and SECURITY_EDITOR are
        // accepted, and then only when the WSDL is not bound to HTTP.
        switch(mk) {
            case WSDL_CALL:
            case SECURITY_EDITOR: return !wsdl2httpBinding;
            default: return false;
        }
    }

    public String getMenuLabel() {
        return WSRESCOREMSG.WSEK_ALGORITHM_NAME;
    }

    public Image getMenuIcon() {
        return CIMG.Get(POOL.OBJ16, "sa_encrypted_key_obj.gif"); //$NON-NLS-1$
    }

    /** Copies the key, under a name that no key of the source's stack has. */
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        EncryptedKeyAlgorithm k = (EncryptedKeyAlgorithm) sa;
        // newName starts from sa, so it sees sa and the algorithms chained after it. Since sa is
        // itself a key, the clone's name always differs from sa's. Example: if sa carries the
        // default name and nothing after it is a key, the clone gets the default name followed by
        // _1.
        EncryptedKeyAlgorithm clone = XmlsecCreationUtil.createEncryptedKeyAlgorithm(newName(sa));
        X509Key key = k.getX509Key();
        // Rebuilds the X509 key from its name, password and key store alias, so the clone gets its
        // own key object.
        clone.setX509Key((X509Key) XmlsecCreationUtil.createX509Key(key.getName().getValue(), key.getPassWord().getValue(), key.getKeyStoreAliasName()));
        clone.setTransportKeyIdentifier(k.getTransportKeyIdentifier().getValue());
        // Copies the transport key identifier's string and the key size, then the settings all
        // algorithms share.
        clone.setKeySize(k.getKeySize());
        cloneSecurityAlgorithm(sa, clone);
        return clone;
    }

    /** The default name, with the first number that makes it new among the keys of the stack. */
    private static String newName(IChainedAlgorithm stack) {
        // Only EncryptedKeyAlgorithm names are gathered; other algorithms never make a name taken.
        // A null stack leaves the set empty, so the plain default name is returned.
        Set<String> names = new HashSet<String>();
        for (IChainedAlgorithm a = stack; a != null; a = a.getNextprocess()) {
            if (a instanceof EncryptedKeyAlgorithm) names.add(((EncryptedKeyAlgorithm) a).getName().getValue());
        }
        String name = WSSEMSG.NEW_ENCRYPTED_KEY_DEFAULT_NAME;
        // Tries the plain default name first, then suffixes _1, _2 and so on until one is free.
        // Example: the default name and the name with _2 are taken, but _1 is not, so the result
        // ends in _1.
        for (int i = 1; names.contains(name); i++) {
            name = WSSEMSG.NEW_ENCRYPTED_KEY_DEFAULT_NAME + "_" + i; //$NON-NLS-1$
        }
        return name;
    }
}
