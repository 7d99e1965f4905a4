package com.ibm.rhapsody.setoolkit.modelexporter;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This class is the main runner for Export to New Rhapsody Model. It also
 * provides the methods of the Java AddinLauncher interface allowing it to be
 * used as a plugin.
 */
public class ExportToRhapsodyModel_Launcher {
    /**
     * Static state shared by main and the plugin entry points. The GUI reads rpApp and runAsPlugin
     * when it is created.
     */
    static IRPApplication rpApp;
    static IRPProject     rpy;
    static boolean        runAsPlugin = false;

    //=========================================================================
    /**
     * main - connects to the active Rhapsody instance and starts the GUI.
     */
    public static void main(String[] args) {
        // Standalone mode attaches to an already running Rhapsody instance.
        rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
        rpy = rpApp.activeProject();
        runAsPlugin = false;
        go();
    }

    //=========================================================================
    /**
     * Tries to set the Nimbus look and feel if available and opens the GUI.
     */
    public static void go() {
        // Nimbus is used if it is installed. If setting it throws, the Windows look and feel is
        // tried, and if that also fails the default stays.
        try {
            // Set cross-platform Java L&F
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception e) {
            // Use Windows L&F if possible
            try {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            } catch (Exception e1) {
            }
        }
        // The GUI is built on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new ExportToRhapsodyModel_Gui(rpApp, runAsPlugin);
            }
        });

    }

    //=========================================================================
    /* The methods below exist to support AddinLauncher */
    public void OnMenuItemSelect(String menuItem) {
        go();
    }

    //=========================================================================
    public void OnTrigger(String trigger) {
    }

    //=========================================================================
    public boolean RhpPluginCleanup() {
        return false;
    }
    //=========================================================================
    public void RhpPluginFinalCleanup() {
    }

    //=========================================================================
    public void RhpPluginInit(IRPApplication rpyApplication) {
        // Plugin mode stops the window from exiting the host JVM on close. rpy is not set here,
        // because the GUI reads the active project itself.
        runAsPlugin = true;
        rpApp = rpyApplication;
    }
    //=========================================================================
    public void RhpPluginInvokeItem() {
    }

    //=========================================================================
    public void InvokeSpellCheckerSetDictionariesDir(String s) {
    }

    //=========================================================================
    public void InvokeSpellCheckerSetLanguage(String s) {
    }

    //=========================================================================
    public void InvokeSpellCheckerSetDictionariesDir() {
    }

    //=========================================================================
    public void RhpPluginPostSimplifyFinish() {
    }

    //=========================================================================
    public void RhpPluginPostSimplifyFinish(String s) {
    }

}
