/*
 * Starts the MATLAB model creation or update script in the generated code directory, then starts a
 * FinishChecker to report the result asynchronously. getInstance keeps one executor for the whole
 * JVM and picks its class by OS name. On Windows it uses the subclass that sends commands to a
 * script host process. Elsewhere, each command starts a new MATLAB process. The application passed
 * on the first call is kept for all later calls.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPApplication;

import java.io.File;

/**
 * This class executes a matlab script for creation of Simulink model and one
 * for its update by launching a MATLAB process. Note that MATLAB is assumed to be
 * installed in this version.
 */
public class MATLABExecutor
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2011, 2012. All rights reserved.";

    protected static final String TITLE = "Log";

    /**
     * The single shared executor. It is guarded by the synchronized getInstance.
     */
    private static MATLABExecutor instance = null;

    protected IRPApplication application = null;

    protected MATLABExecutor(IRPApplication application) throws SimulinkIntegratorException {
        this.application = application;
    }

    public synchronized static MATLABExecutor getInstance(IRPApplication application)
            throws SimulinkIntegratorException {
        if (instance == null) {
            String osName = System.getProperty("os.name");
            // An os.name such as "Windows 10" contains "Windows" and selects the subclass. If that
            // constructor throws, instance stays null and the next call tries again.
            if (osName.indexOf("Windows") >= 0) {
                instance = new MATLABExecutor4Windows(application);
            } else {
                instance = new MATLABExecutor(application);
            }
        }
        return instance;
    }

    public void createModel(String directoryPath) throws SimulinkIntegratorException {
        application.writeToOutputWindow(TITLE, "\nExporting Simulink Model\n\n");
        execute(directoryPath, RPUtil.getCreateScriptCommandName());
    }

    public void updateModel(String directoryPath) throws SimulinkIntegratorException {
        application.writeToOutputWindow(TITLE, "\nUpdating Simulink Model\n\n");
        execute(directoryPath, RPUtil.getUpdateScriptCommandName());
    }

    public void execute(String directoryPath, String cmd) throws SimulinkIntegratorException {
        // A system property named MatlabExePath overrides the executable. If it is unset or empty,
        // "matlab" is used and resolved through the system path.
        String matlabExePath = System.getProperty("MatlabExePath");
        if (matlabExePath == null || matlabExePath.isEmpty()) {
            matlabExePath = "matlab";
        }
        // For command X, the arguments are matlab, -nodesktop, -r and "X", with the quotes kept as
        // part of the last argument.
        ProcessBuilder builder = new ProcessBuilder(matlabExePath, "-nodesktop", "-r", "\""+cmd+"\"");

        File directory = new File(directoryPath);
        // MATLAB runs in the generated directory, which is the same one the FinishChecker polls.
        builder.directory(directory);
        // MATLAB shares this JVM's standard streams, so no pipe has to be read to keep it running.
        builder.inheritIO();

        try {
            // The process is not waited on, so this method returns as soon as MATLAB starts.
            builder.start();
            FinishChecker checker = new FinishChecker(application, directoryPath);
            checker.start();
        }
        catch(Exception ex) {
            throw new SimulinkIntegratorException("Cannot invoke a MATLAB process: "+ex.getMessage()+"\n");
        }
    }
}
