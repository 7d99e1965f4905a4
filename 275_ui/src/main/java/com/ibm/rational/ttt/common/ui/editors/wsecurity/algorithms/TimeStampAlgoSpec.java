/*
 * Describes the time stamp algorithm to the port configuration editor. It matches TimeStamps
 * models and WSSATimeStampBlock editors, builds a new model or block, limits a stack to one time
 * stamp outside policies, and copies a model. The spec keeps no state, and each answer comes from
 * a type check, a walk of the stack chain or a fixed resource.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.WSRESCOREMSG;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSATimeStampBlock;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.swt.graphics.Image;

/**
 * Spec for the TimeStamps algorithm, edited by WSSATimeStampBlock.
 */
public class TimeStampAlgoSpec extends AlgorithmSpec {

    public boolean isAlgorithmModel(IChainedAlgorithm sa) {
        return sa instanceof TimeStamps;
    }

    public boolean isCorrectEditor(WSSAAbstractBlock editor) {
        return editor instanceof WSSATimeStampBlock;
    }

    public WSSAAbstractBlock getEditor(WSFormBlock parent) {
        return new WSSATimeStampBlock(parent);
    }

    public Image getBlockIcon() {
        return CIMG.Get(POOL.OBJ32, "sa_timestamp_32_obj.gif"); //$NON-NLS-1$
    }

    public IChainedAlgorithm createAlgorithmModel(WSSESecurityPortConfigurationBlock conf) {
        // The configuration block is not used. The new model's time to live is 60, and its unit is
        // left to the factory.
        return XmlsecCreationUtil.createTimeStamps(60);
    }

    /** One time stamp a stack, none beside a policy; for WSDL calls and the security editor. */
    public boolean canBeAdded(SECURITY_CONTEXT mk, IChainedAlgorithm stack, boolean wsdl2httpBinding) {
        // Either check walks the whole chain from its head. A null stack passes both, and one
        // earlier time stamp or any policy refuses.
        if (alreadyContents(TimeStamps.class, stack) || alreadyContents(PolicyAlgorithm.class, stack))
            return false;
        // The XML contexts and the responses fall to default and are refused. The two accepted
        // contexts still refuse an HTTP binding of the WSDL.
        switch(mk) {
            case WSDL_CALL:
            case SECURITY_EDITOR: return !wsdl2httpBinding;
            default: return false;
        }
    }

    public String getMenuLabel() {
        return WSRESCOREMSG.SOCE_SA_TIME_STAMP;
    }

    public Image getMenuIcon() {
        return CIMG.Get(POOL.OBJ16, "sa_timestamp_obj.gif"); //$NON-NLS-1$
    }

    /** Copies the time to live and its unit, then the settings that all algorithms share. */
    public IChainedAlgorithm clone(IChainedAlgorithm sa) {
        TimeStamps ts = (TimeStamps) sa;
        // The time to live is kept as text and must be a decimal integer to be passed back to the
        // factory. Example: "300" becomes 300. Text that is not a number makes parseInt throw
        // NumberFormatException, and no clone is made.
        TimeStamps clone = XmlsecCreationUtil.createTimeStamps(Integer.parseInt(ts.getTtl().getValue()));
        // The factory takes only the time to live, so the unit is set afterwards.
        clone.setUnit(ts.getUnit());
        cloneSecurityAlgorithm(sa, clone);
        return clone;
    }
}
