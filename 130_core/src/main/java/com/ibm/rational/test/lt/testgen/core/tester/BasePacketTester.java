/*
 * Stores the context given to initialize so that subclasses can read it through getContext; it
 * stays null until initialize runs.
 */
package com.ibm.rational.test.lt.testgen.core.tester;

import org.eclipse.core.runtime.CoreException;

public abstract class BasePacketTester implements IPacketTester {

    private IPacketTesterContext context;

    @Override
    public void initialize(IPacketTesterContext context) throws CoreException {
        this.context = context;
    }

    /**
     * @return the context of this packet tester
     */
    protected final IPacketTesterContext getContext() {
        return context;
    }

}
