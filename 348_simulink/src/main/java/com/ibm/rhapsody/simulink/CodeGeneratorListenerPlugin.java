/*
 * Waits for code generation to finish and then has MATLAB run the model creation script in the
 * active configuration's output directory. RhpPluginInit stores the application and connects this
 * listener to the code generator interface. The completion handler finds the script through RPUtil
 * and hands the directory to the shared MATLABExecutor. Any SimulinkIntegratorException is written
 * to the Log output window, and the element it carries, if any, is highlighted.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPConfiguration;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPCodeGeneratorListener;

import java.io.File;

/**
 * This plug-in automatically invokes the model creation script through MATLAB after code generation.
 */
public class CodeGeneratorListenerPlugin extends RPCodeGeneratorListener
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2011, 2012. All rights reserved.";

    private static final String TITLE = "Log";

    private IRPApplication application = null;

    //--------------------------------------------------
    // The following methods are invoked by Rhapsody
    // for managing Rhapsody plug-ins.
    //--------------------------------------------------
    public void RhpPluginInit(IRPApplication rpyApplication) {
        application = rpyApplication;
        // Connecting to the code generator interface is what gets onCodeGenerationCompleted
        // called.
        connect(application.getTheCodeGeneratorInterface());
    }

    public boolean RhpPluginCleanup() {
        application = null;
        return true;
    }

    public void RhpPluginFinalCleanup() {
    }

    public String getId() {
        return "com.ibm.rhapsody.simulink.CodeGeneratorListenerPlugin";
    }

    public void onCodeGenerationCompleted() {
        try {
            IRPProject project = application.activeProject();
            IRPConfiguration configuration = project.getActiveConfiguration();
            String directoryPath = configuration.getPath(1); // Gets the absolute path.
            String mFilePath = RPUtil.getCreateScriptPath(directoryPath);
            File mFile = new File(mFilePath);
            // If the script is missing or unreadable, nothing is launched and no message is
            // written.
            if (!mFile.canRead()) {
                // Since the create script cannot be read, do nothing.
                return;
            }

            // Returns the single shared executor, which is created on first use.
            MATLABExecutor executor = MATLABExecutor.getInstance(application);

            // Returns once the launch has started. Success or failure is reported later by the
            // FinishChecker thread that the executor starts.
            executor.createModel(directoryPath);
        }
        catch (SimulinkIntegratorException ex) {
            application.writeToOutputWindow(TITLE, "\n"+ex.getMessage()+"\n");
            IRPModelElement element = ex.getElement();
            if (element != null) {
                application.highLightElement(element);
            }
        }
    }
}
