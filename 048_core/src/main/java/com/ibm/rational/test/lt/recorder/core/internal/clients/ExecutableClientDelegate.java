/*
 * Client delegate that launches an external program: initialize reads the program path, arguments,
 * working directory, environment, console options and termination wait from the client
 * configuration and passes each to the process-builder setters of its parent.
 */
package com.ibm.rational.test.lt.recorder.core.internal.clients;

import com.ibm.rational.test.lt.recorder.core.clients.ProcessBuilderClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;

public class ExecutableClientDelegate extends ProcessBuilderClientDelegate {

    @Override
    public void initialize(IClientContext context) throws DelegateInitializeException {
        super.initialize(context);
        setProgramPath(context.getClientConfiguration().getString("path")); //$NON-NLS-1$
        setArguments(context.getClientConfiguration().getString("arguments")); //$NON-NLS-1$

        String wdir = context.getClientConfiguration().getString("workingDirectory"); //$NON-NLS-1$
        // Working directory and environment are set only when their keys are present; otherwise
        // nothing is passed to the parent for them.
        if (wdir != null)
            setWorkingDirectory(wdir);

        String env = context.getClientConfiguration().getString("environment"); //$NON-NLS-1$
        if (env != null)
            setEnvironment(env);

        // Each console echo flag, like the process-tree wait below, defaults to true when its key
        // is absent from the configuration.
        setShowOutConsole(context.getClientConfiguration().getBoolean("consoleOut", true));//$NON-NLS-1$  
        setShowErrConsole(context.getClientConfiguration().getBoolean("consoleErr", true));//$NON-NLS-1$ 
        setShowInConsole(context.getClientConfiguration().getBoolean("consoleIn", true));//$NON-NLS-1$  

        setWaitForProcessTreeTermination(
                context.getClientConfiguration().getBoolean("waitForProcessTreeTermination", true)); //$NON-NLS-1$  
    }

}
