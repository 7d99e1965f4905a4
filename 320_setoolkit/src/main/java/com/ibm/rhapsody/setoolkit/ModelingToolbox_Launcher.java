/*
 * Starts the modeling toolbox GUI, either standalone through main or as a plugin through
 * OnMenuItemSelect. Both paths build a comma-separated string of tab and direction tokens in args
 * and then call go. go reads the current selection from rpApp, sets Swing defaults and the Nimbus
 * look and feel, and creates ModelingToolbox_Gui on the event dispatch thread. All state is static
 * and shared by both paths. In plugin mode, RhpPluginInit must run before a menu item so that go
 * finds a non-null rpApp.
 */
package com.ibm.rhapsody.setoolkit;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ModelingToolbox_Launcher extends RPUserPlugin {    
	
	/**
	 * Set by main or by RhpPluginInit; while it is null, go leaves selectedElement and
	 * selectedCollection as they were.
	 */
	static IRPApplication rpApp;
	static IRPProject rpy;
	static IRPModelElement selectedElement = null;
	static IRPCollection selectedCollection = null;
	/**
	 * Passed to the GUI; set to true by both plugin entry points and never reset here.
	 */
	static boolean runAsPlugin = false;
	/**
	 * Comma-separated tab and direction tokens, for example "Hyperlinks,FROM". addArgument only
	 * appends to it; OnMenuItemSelect resets it for each menu item.
	 */
	static String args = "";
	/**
	 * Set by main when one of the two debug presets below applies, so that the system properties
	 * are then skipped.
	 */
	static boolean debugMode = false;
	static boolean debugSDGeneration = false;
	static boolean debugHyperlinksFrom = false;
	//Standalone entry point: connects to the running Rhapsody and opens the GUI
	public static void main(String[] args) {
		rpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		// Each preset writes fixed tokens, so with debugSDGeneration args becomes
		// "GenerateSD,FROM".
		if (debugSDGeneration) {
			addArgument("GenerateSD");
			addArgument("FROM");
			debugMode =  true;
		} else if (debugHyperlinksFrom) {
			addArgument("Hyperlinks");
			addArgument("FROM");
			debugMode = true;
		}
		if (!debugMode) {
		// Tab and direction are taken from the system properties
	    String tab = System.getProperty("Tab", "");
	    // Example: -DTab=Hyperlinks -DDirection=FROM gives "Hyperlinks,FROM"; an absent property
	    // yields "", which addArgument drops, so args can stay empty.
	    addArgument(tab);
	    String dir = System.getProperty("Direction", "");
	    addArgument(dir);
		}	    
	    go();
	}

	public static void go() {
		//Get the current selection from Rhapsody, if connected
		if (rpApp != null) {
			// Both the single element and the multi-element list are kept and passed on to the GUI
			// together.
			selectedElement = rpApp.getSelectedElement();
			selectedCollection = rpApp.getListOfSelectedElements();
		}
		
		 try {

		           Color c = Color.red;
		           Color g = new Color(135, 206, 250);
		           // Written into the UIManager defaults so that components created afterwards,
		           // including the GUI's, look these keys up.
		           UIManager.getDefaults().put("Button[Default].textForeground", Color.white);
		           UIManager.getDefaults().put("Button[Pressed].textForeground", Color.red);
		           UIManager.getDefaults().put("Button.textForeground",Color.BLACK);
		           UIManager.getDefaults().put("Button.disabledText", Color.darkGray);
		           UIManager.getDefaults().put("ComboBox.background",g);
		           Font f = new Font("Calibri", Font.PLAIN, 16);
		           UIManager.getDefaults().put("ComboBox.font",f);
		           
		           // If Nimbus is not installed, the loop ends with no change and the current look
		           // and feel stays; only an exception leads to the Windows fallback.
		           for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
		               if ("Nimbus".equals(info.getName())) {
		                   UIManager.setLookAndFeel(info.getClassName());
		                   break;
		               }
		           }
		       } catch (Exception e) { 
		           // If setting up the look and feel fails, fall back to the Windows look and feel.
		           try {
					// A failure here is ignored, and whatever look and feel was active remains.
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

		           } catch (Exception e1) {
			}
		       }
		     

         // Final copies let the anonymous Runnable capture them, and they fix the references held
         // at this moment for the GUI that is about to be built.
         final IRPModelElement selected = selectedElement;
         final IRPCollection selectedCol = selectedCollection;
         final String tabArgs = args;
         // The GUI is constructed later on the event dispatch thread, not on the caller's thread.
         SwingUtilities.invokeLater(new Runnable() {

			public void run(){
	            if (tabArgs == null) {
	        		new ModelingToolbox_Gui(rpApp,(Boolean) runAsPlugin);
	            } else {
		        		new ModelingToolbox_Gui(rpApp,(Boolean) runAsPlugin, selected, selectedCol, tabArgs);
	            }
			}
         });
	}
	
	/**
	 * Example: "Hyperlinks From Selected" adds "Hyperlinks", then "FROM". Dependencies is tested
	 * first, so a name that contains both words gets only "Dependencies". ActivityView needs an
	 * exact match, so it never gets a direction.
	 */
	private void processPluginArguments(String s) {	
	    // map the menu name to tab and direction arguments
	    if (s.contains("Dependencies")) {
	        addArgument("Dependencies");
	    } else if (s.contains("Hyperlinks")) {
	        addArgument("Hyperlinks");}
	    else if (s.equals("ActivityView"))
	        addArgument("ActivityView");
		 if (s.endsWith("To Selected")) {
		     addArgument("TO");
		 } 
		 if (s.endsWith("From Selected"))
	        addArgument("FROM");
	}

	/**
	 * Skips null and empty tokens and does not remove duplicates; "A" and then "B" give "A,B".
	 */
	private static void addArgument(String s) {
	    if (s == null) return;
	    if (s.equals("")) return;
	    if (args.equals("")) {
	        args += s;
	    } else{
	        args += "," + s;
	    }
	}

	/**
	 * args is cleared, so it holds only this item's tokens.
	 */
	public void OnMenuItemSelect(String menuItem) {
		args = "";
		processPluginArguments(menuItem);
	    // Set before go so that the GUI built in go receives true.
	    runAsPlugin = true;
	    go();
	}
	
	public void OnTrigger(String trigger) {
	}

	public boolean RhpPluginCleanup() {
	    return false;
	}

	public void RhpPluginFinalCleanup() {
	}

	public void RhpPluginInit(IRPApplication rpyApplication) {
	    // Kept so that a later go can read the selection from this application.
	    rpApp = rpyApplication;
	}

	public void RhpPluginInvokeItem() {
	    // Only sets the flag; no GUI is opened from here.
	    runAsPlugin = true;
	}
	
	public void InvokeSpellCheckerSetDictionariesDir(String s) {
	}

	public void InvokeSpellCheckerSetLanguage(String s) {
	}

	public void InvokeSpellCheckerSetDictionariesDir() {
	}
	
	public void RhpPluginPostSimplifyFinish() {
	}

	public void RhpPluginPostSimplifyFinish(String s) {
	}

}
