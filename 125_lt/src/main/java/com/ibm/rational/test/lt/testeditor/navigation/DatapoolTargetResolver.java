package com.ibm.rational.test.lt.testeditor.navigation;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;

/**
 * Redirects a Datapool or DigitalCertificate target to the test that owns it.
 */
public class DatapoolTargetResolver implements ITargetResolver
{

    public ITargetDescriptor resolveTarget (ITargetDescriptor target)
    {
    	// A Datapool gets a new TableElementTarget and the passed target is left as is, while a
    	// DigitalCertificate rewrites the passed target in place.
    	if ( target.getPrimaryTarget() instanceof Datapool ) {
    		Datapool dp = (Datapool) target.getPrimaryTarget();
    		target = new TableElementTarget(BehaviorUtil.getTest(dp), dp );
            return target;
    	} else if ( target.getPrimaryTarget() instanceof DigitalCertificate ) {
    		DigitalCertificate dp = (DigitalCertificate) target.getPrimaryTarget();
    		target.setPrimaryTarget(BehaviorUtil.getTest(dp));
    		target.setSecondaryTarget(dp);
            return target;
    	}
    	// Null tells doResolve that this resolver did not apply, so the current target is kept.
    	return null;

    }

    /**
     * This method will return true if once resolved - it needs the list of resolvers to start over.
     */
    public boolean restart ()
    {
        return false;
    }

}
