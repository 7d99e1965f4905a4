/*
 * Starts the actor-pin window either as a standalone program, where main attaches to a running
 * Rhapsody, or as a Rhapsody plugin, where RhpPluginInit stores the application and a menu
 * selection opens the window. Both paths share the static fields and call go(). go() tries the
 * Nimbus look and feel, falls back to the Windows one, captures the current selection and builds
 * the GUI on the Swing event thread.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class AddActorPins_Launcher extends RPUserPlugin {
static IRPApplication rpApp;
static IRPProject rpy;
/**
 * Passed to the GUI to choose between exiting the JVM and only disposing the window on close.
 */
static boolean runAsPlugin = false;
static IRPModelElement e = null;

public static void main(String[] args) {
	rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
	rpy = rpApp.activeProject();
	runAsPlugin = false;
	go();
}

public static void go(){
    try {
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if ("Nimbus".equals(info.getName())) {
                UIManager.setLookAndFeel(info.getClassName());
                break;
            }
        }
    } catch (Exception e) {
        // If Nimbus is not available, you can set the GUI to another look and feel.
    	try{
    		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    	}catch(Exception e1){
    		
    	}
    }

	// Reads the selection on the calling thread before scheduling the GUI; the final copy lets the
	// Runnable capture it.
	e = rpApp.getSelectedElement();
	final IRPModelElement selected = e;
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
			new AddActorPins_Gui(rpApp,runAsPlugin,selected);
		}
	});
}
@Override
public void OnMenuItemSelect(String menuItem) {
	
	go();
}

@Override
public void OnTrigger(String trigger) {

}

@Override
public boolean RhpPluginCleanup() {
	return false;
}

@Override
public void RhpPluginFinalCleanup() {

}

@Override
public void RhpPluginInit(IRPApplication rpyApplication) {
	// Marks the plugin path so closing the window does not exit the JVM.
	runAsPlugin = true;
	rpApp = rpyApplication;
}

@Override
public void RhpPluginInvokeItem() {

}

@Override
public void InvokeSpellCheckerSetDictionariesDir(String pathName) {

}

@Override
public void InvokeSpellCheckerSetLanguage(String Language) {

}

@Override
public void InvokeSpellCheckerSetDictionariesDir() {

}

@Override
public void RhpPluginPostSimplifyFinish() {

}

@Override
public void RhpPluginPostSimplifyFinish(String pathName) {

}
}
