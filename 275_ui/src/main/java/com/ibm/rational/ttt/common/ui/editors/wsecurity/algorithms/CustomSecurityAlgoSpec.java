/*
 * Describes the custom security algorithm to the port configuration editor. It matches
 * CustomSecurityAlgorithm models and WSSACustomSecurityBlock editors, builds a new model or block,
 * and copies a model. Unlike the other specs, it puts no limit on where or how often the algorithm
 * joins a stack. The class and properties of a model are copied value by value, so the clone and
 * the source hold separate property objects.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSACustomSecurityBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.graphics.Image;

/**
 * Spec for the CustomSecurityAlgorithm algorithm, edited by WSSACustomSecurityBlock.
 */
public class CustomSecurityAlgoSpec extends AlgorithmSpec {

    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        return sa instanceof CustomSecurityAlgorithm;
    }

    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        return editor instanceof WSSACustomSecurityBlock;
    }

    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        return new WSSACustomSecurityBlock(parent);
    }

    public Image getBlockIcon() {
        return CIMG.Get(POOL.OBJ32, "sa_custom_security_32_obj.gif"); //$NON-NLS-1$
    }

    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        // The configuration block is not used, and the name is passed as the literal empty string.
        // No name is drawn from the stack, unlike EncryptedKeyAlgoSpec.
        return XmlsecCreationUtil.createCustomSecurityAlgorithm("");
    }

    /** A custom algorithm processes any message, in every context, as often as wanted. */
    public boolean canBeAdded(SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding) {
        // Stack, context and binding are all ignored, so the algorithm is offered for responses,
        // HTTP bindings, and next to a policy.
        return true;
    }

    public String getMenuLabel() {
        return WSRESCOREMSG.SOCE_SA_CUSTOM_SECURITY;
    }

    public Image getMenuIcon() {
        return CIMG.Get(POOL.OBJ16, "sa_custom_security_obj.gif"); //$NON-NLS-1$
    }

    /** Copies the class, the name and each property. */
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        CustomSecurityAlgorithm csa = (CustomSecurityAlgorithm) sa;
        // The algorithm name and class name are read as their string values before being set on
        // the new model.
        CustomSecurityAlgorithm clone = XmlsecCreationUtil.createCustomSecurityAlgorithm(csa.getAlgorithmName().getValue());
        clone.setClassName(csa.getClassName().getValue());
        // The elements come back as Object, hence the cast to SimpleProperty.
        for (Object o : csa.getSimpleProperty()) {
            SimpleProperty p = (SimpleProperty) o;
            // Builds a new property from each name and value instead of adding the source's own
            // object to the clone's list.
            clone.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(p.getName(), p.getValue()));
        }
        // Only the name, class and properties are set here. The clone does not go through
        // cloneSecurityAlgorithm.
        return clone;
    }
}
