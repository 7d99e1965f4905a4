/*
 * Named kernel thread base that forwards actions to the kernel dispatcher, first marking each as
 * dispatched by a no-op action bearing the subsystem's name.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKSubsystem;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.impl.KThread;
import com.ibm.rational.test.lt.kernel.engine.impl.Kernel;

public abstract class KSubsystem extends KThread implements IKSubsystem {

    private String myName;
    
    /**
     * Placeholder action named after this subsystem; it is set as the
     * dispatching action of every action this subsystem dispatches.
     */
    private IKAction dummySubsystemAction;


    public KSubsystem(String name) {
        super(name);
        myName = name;
        dummySubsystemAction = new KAction(null, myName) {
            public void execute() {
                return;
            }
        };
    }
    
    
    /**
     * Final, so subclasses cannot skip the tagging; a non-KAction argument throws
     * ClassCastException before anything reaches the dispatcher.
     */
    public final void dispatch(IKAction action) {
        ((KAction)action).setDispatchingAction(dummySubsystemAction);
        Kernel.getDispatcher().dispatch(action);          
    }
    
}
