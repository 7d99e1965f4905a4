/*
 * Provides the SAML assertion entry of a chain of security algorithms, telling whether a model or
 * editor block belongs to it, building models and editor blocks, and supplying icons, labels and a
 * help id. canBeAdded allows one SAML assertion per stack, none beside a policy algorithm, and
 * only in the WSDL_CALL or SECURITY_EDITOR contexts without a wsdl2http binding. canMoveUp keeps
 * the assertion from moving above an encrypted key it references by name, while moving down is
 * never refused. clone builds a fresh model with XmlsecCreationUtil, copies each SAML field and
 * attribute into it, then hands key and shared algorithm settings to inherited helpers.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSASamlAssertionBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.Iterator;

import org.eclipse.swt.graphics.Image;

public class XMLSamlAssertionAlgoSpec extends AlgorithmSpec {

    @Override
    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        return sa instanceof SAMLAssertion;
    }

    @Override
    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        return editor instanceof WSSASamlAssertionBlock;
    }

    /**
     * Refuses only when the key information is a ReferenceKey whose name matches the name of the
     * EncryptedKeyAlgorithm that getPreviousAlgorithm returns, so the assertion stays below the
     * key it names. For example, a reference "k1" with a previous encrypted key named "k1" gives
     * false. Any other previous algorithm, a null name or a different name gives true.
     */
    @Override
    public boolean canMoveUp(IChainedAlgorithm algo, IChainedAlgorithm stack) {
        SAMLAssertion sig = (SAMLAssertion) algo;
        KeyInformation ki = sig.getKeyInformation();
        if (ki instanceof ReferenceKey) {
            IChainedAlgorithm prev = getPreviousAlgorithm(algo, stack);
            if (prev instanceof EncryptedKeyAlgorithm) {
                // A missing name holder or a null value leaves ref null, and the move is then
                // allowed.
                String ref = ki.getName() != null ? ki.getName().getValue() : null;
                if (ref != null) {
                    EncryptedKeyAlgorithm ek = (EncryptedKeyAlgorithm) prev;
                    if (ref.equals(ek.getName().getValue())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * No ordering rule limits moving this entry down.
     */
    @Override
    public boolean canMoveDown(IChainedAlgorithm algo, IChainedAlgorithm stack) {
        return true;
    }

    @Override
    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        return new WSSASamlAssertionBlock(parent);
    }

    @Override
    public Image getBlockIcon() {
        return CIMG.Get(POOL.OBJ32, "sa_saml_assertion_32_obj.gif"); //$NON-NLS-1$
    }

    @Override
    public String getHelpID() {
        return "com.ibm.rational.ttt.common.ui.gccp0300"; //$NON-NLS-1$
    }

    @Override
    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        return XmlsecCreationUtil.createSAMLAssertion();
    }

    @Override
    public boolean canBeAdded(ISecurityAlgorithmSpec.SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding) {
        // A stack that already holds a SAML assertion gets no second one.
        if (alreadyContents(SAMLAssertion.class, stack)) {
            return false;
        }
        // A policy algorithm anywhere in the stack also blocks adding the assertion.
        if (alreadyContents(PolicyAlgorithm.class, stack)) {
            return false;
        }
        // Any other context reaches the final return false. Within the two accepted contexts, a
        // wsdl2http binding still blocks it: SECURITY_EDITOR with wsdl2httpBinding true returns
        // false.
        switch (mk) {
            case WSDL_CALL:
            case SECURITY_EDITOR:
                return !wsdl2httpBinding;
        }
        return false;
    }

    @Override
    public String getMenuLabel() {
        return WSRESCOREMSG.SOCE_SA_SAML_ASSERTION;
    }

    @Override
    public Image getMenuIcon() {
        return CIMG.Get(POOL.OBJ16, "sa_saml_assertion_obj.gif"); //$NON-NLS-1$
    }

    @Override
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        SAMLAssertion asgn = (SAMLAssertion) sa;
        SAMLAssertion clone = XmlsecCreationUtil.createSAMLAssertion();
        clone.setSigned(asgn.isSigned());
        clone.setUseXpathPartSelection(asgn.isUseXpathPartSelection());

        // Most fields are held in value wrappers, so getValue() unwraps them before they are set
        // on the clone. The subject name id format and the locality addresses are passed on
        // exactly as their getters return them.
        clone.setXpathPartSelection(asgn.getXpathPartSelection().getValue());
        clone.setSignatureAlgorithmName(asgn.getSignatureAlgorithmName().getValue());
        clone.setSignatureCanonicalization(asgn.getSignatureCanonicalization().getValue());
        clone.setSignatureDigestName(asgn.getSignatureDigestName().getValue());
        clone.setInclusiveNameSpaces(asgn.isInclusiveNameSpaces());
        clone.setUseSingleCert(asgn.isUseSingleCert());

        clone.setIssuer(asgn.getIssuer().getValue());
        clone.setSubjectNameId(asgn.getSubjectNameId().getValue());
        clone.setSubjectNameIdQualifier(asgn.getSubjectNameIdQualifier().getValue());
        clone.setSubjectNameIdFormat(asgn.getSubjectNameIdFormat());
        clone.setSubjectLocalityDnsAddress(asgn.getSubjectLocalityDnsAddress());
        clone.setSubjectLocalityIpAddress(asgn.getSubjectLocalityIpAddress());
        clone.setAction(asgn.getAction().getValue());
        clone.setAssertionType(asgn.getAssertionType().getValue());
        clone.setConfirmationMethod(asgn.getConfirmationMethod().getValue());
        clone.setVersion(asgn.getVersion().getValue());
        clone.setResourceURL(asgn.getResourceURL().getValue());

        // Each attribute is rebuilt as a new SimpleProperty from its name and value and then added
        // to the clone's own attribute list.
        Iterator<SimpleProperty> iter = asgn.getAttributesConfiguration().iterator();
        while (iter.hasNext()) {
            SimpleProperty asp = iter.next();
            SimpleProperty csp = UtilsCreationUtil.createSimpleProperty(asp.getName(), asp.getValue());
            clone.getAttributesConfiguration().add(csp);
        }

        // The inherited helpers copy the key settings and the general algorithm settings, which
        // are not copied field by field above.
        cloneAlgorithmKey(sa, clone);
        cloneSecurityAlgorithm(sa, clone);

        return clone;
    }

    @Override
    public String getPublicName() {
        return WSRESCOREMSG.SOCE_SA_SAML_ASSERTION;
    }

}
