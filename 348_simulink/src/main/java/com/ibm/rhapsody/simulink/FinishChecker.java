/*
 * Runs as a background thread that polls the generated directory once every SLEEP_TIME for a
 * success or failure marker file from the MATLAB task. It reports the outcome in the Log window
 * and deletes the marker it found. On failure it also copies the mex log file into the window line
 * by line. After MAX_RETRY polls with neither file present, it ends without writing anything.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This class checks every second whether the MATLAB task has succeeded or failed.
 */
public class FinishChecker extends Thread
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2011, 2012. All rights reserved.";

    private static final String TITLE = "Log";
    // The time limit of the task.
    private static int MAX_RETRY = 600;
    /**
     * Milliseconds between polls. With MAX_RETRY at 600, the task gets about 600 seconds, or ten
     * minutes.
     */
    private static int SLEEP_TIME = 1000;

    private IRPApplication application = null;
    private String directoryPath = null;

    public FinishChecker(IRPApplication application, String directoryPath) {
        this.application = application;
        this.directoryPath = directoryPath;
    }

    @Override
    public void run() {
        // Both marker paths come from RPUtil and the same directory that the executor ran MATLAB
        // in.
        File successFile = new File(RPUtil.getSuccessPath(directoryPath));
        File failureFile = new File(RPUtil.getFailurePath(directoryPath));

        for (int i = 0; i < MAX_RETRY; i++) {
            try {
                Thread.sleep(SLEEP_TIME);
            } catch (InterruptedException e) {
                // Ignore the exception and continue the execution.
            }
            // Success is checked first. If both markers exist, only success is reported, and the
            // failure file is left in place.
            if (successFile.exists()) {
                application.writeToOutputWindow(TITLE, "Simulink Model Export/Update Done\n");
                // Deleting the marker keeps a later run in the same directory from seeing a stale
                // result.
                successFile.delete();
                break;
            } else if (failureFile.exists()) {
                application.writeToOutputWindow(TITLE, "Simulink Model Export/Update Failed\n");
                failureFile.delete();
                File mexLogFile = new File(RPUtil.getMexLogPath(directoryPath));
                if (mexLogFile.exists()) {
                    // Any error while reading stops the copy quietly. Lines already written stay
                    // in the window.
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(mexLogFile));
                        String line = reader.readLine();
                        while (line != null) {
                            application.writeToOutputWindow(TITLE, line+"\n");
                            line = reader.readLine();
                        }
                    } catch (Exception e) {
                    } finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
                // Ends polling after a failure, whether or not a log was found.
                break;
            }
        }
    }
}
