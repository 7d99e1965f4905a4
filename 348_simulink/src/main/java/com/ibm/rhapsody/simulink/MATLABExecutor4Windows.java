/*
 * On Windows, starts one cscript process when constructed. It runs matlabExecutor.vbs from the
 * Profiles\Simulink folder under the install root and keeps a writer to that process's standard
 * input. execute sends each command to that process as a single line instead of starting MATLAB
 * itself, and then starts a FinishChecker as the base class does. If the script cannot be started,
 * the constructor throws.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPApplication;

import java.io.PrintWriter;

/**
 * This class executes a matlab script for creation of Simulink model and one
 * for its update by using a vbs file.
 */
public class MATLABExecutor4Windows extends MATLABExecutor
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2012. All rights reserved.";

    /**
     * Created with autoflush, so each println reaches the script at once.
     */
    private PrintWriter writer = null;

    public MATLABExecutor4Windows(IRPApplication application) throws SimulinkIntegratorException {
        super(application);
        invokeVBS(application);
    }

    private void invokeVBS(IRPApplication application) throws SimulinkIntegratorException {
        try {
            String vbsPath = application.getOMROOT() + "\\Profiles\\Simulink\\matlabExecutor.vbs";
            String[] cmdArray = new String[3];
            cmdArray[0] = "cscript";
            // //NoLogo stops cscript from printing its banner.
            cmdArray[1] = "//NoLogo";
            cmdArray[2] = vbsPath;
            Process process = Runtime.getRuntime().exec(cmdArray);
            writer = new PrintWriter(process.getOutputStream(), true);
        } catch (Exception ex) {
            throw new SimulinkIntegratorException("Cannot invoke matlabExecutor.vbs");
        }
    }

    @Override
    public void execute(String directoryPath, String cmd) throws SimulinkIntegratorException {
        // Example: directory C:\it's and command X send the line cd('C:\it''s'); X.
        try {
            // Single quotes are doubled to keep the path inside the MATLAB string literal.
            writer.println("cd('"+directoryPath.replace("'", "''")+"'); "+cmd);
            // PrintWriter does not throw on I/O errors. checkError flushes and reports whether any
            // error has occurred, such as a closed script process.
            if (writer.checkError()) {
                throw new SimulinkIntegratorException("Cannot send command: " + cmd);
            }
        } catch (Exception ex) {
            // This catch also wraps the exception thrown just above, so both paths give the same
            // message.
            throw new SimulinkIntegratorException("Cannot send command: " + cmd);
        }
        // The checker starts only after the command was sent without error.
        FinishChecker checker = new FinishChecker(application, directoryPath);
        checker.start();
    }
}
