/*
 * Adds FMU export and import commands to the host modelling application. The init callback stores
 * the application and the plugin instance in static fields, which every method and static helper
 * reads, and the cleanup callback clears them again, so nothing here works before init or after
 * cleanup. A menu selection either imports an .fmu file into the selected package, or turns the
 * current selection into FMUGenerator objects. For the export items it then runs init2 and
 * generate on each generator, and it calls cleanup on every generator it reaches. Failures are
 * written to the output window instead of being thrown back to the host.
 */
package com.ibm.rhapsody.fmu;

import com.ibm.rhapsody.fmi.FMIUtil;
import com.ibm.rhapsody.fmi.FMUImporter2;
import com.ibm.rhapsody.sm.IFmuExport;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPConfiguration;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPCodeGeneratorListener;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyRuntimeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class FMUPlugin extends RPUserPlugin
{
	public static final String COPY_RIGHT = "(C) Copyright Example Corp. 2011, 2012. All rights reserved.";

	/**
	 * Only this item passes regenerate=true to the class generators; Generate FMU builds them with
	 * false.
	 */
	private static final String MENU_ITEM_EXPORT = "FMU\\Regenerate FMU";
	private static final String MENU_ITEM_EXPORT2 = "FMU\\Generate FMU";
	
	private static final String MENU_ITEM_EXPORT4ANIMATION = "FMU\\Generate FMU for Animation";
	
	
	private static final String MENU_ITEM_CREATECOMPONENT = "FMU\\Generate configuration";
	
	public static final String LOGTITLE = "FMI";
	
	private static final String VERSION_STRING = "2.0.1";
	
	public static IRPApplication application = null;

	public static FMUPlugin instance = null;

	public static final String NAME = "FMI";

	public static boolean VERBOSE = false;

	public static String getPluginVersion()
	{
		return VERSION_STRING;
	}

	protected static final String CMD1 = "FMU\\Import...";

	/**
	 * Executes when plugin is loaded.
	 * 
	 */
	@Override
	public void RhpPluginInit(IRPApplication ra) {
		
		instance = this;
		application = ra;
		
	}

	@Override
	public void RhpPluginInvokeItem() {
		application.writeToOutputWindow(LOGTITLE,"FMUPlugin.RhpPluginInvokeItem()\n");
		
	}
	
    /**
     * Both createGenerator overloads pass this adapter, so every generator built here targets the
     * MSVCDLL build environment.
     */
    protected static FMUGenerator.PlatformAdapter msWindowsPlatformAdapter = new FMUGenerator.PlatformAdapter() {

		@Override
		public String getBuildEnvironment() {
			return "MSVCDLL";
		}

		@Override
		public String normalizePath(String name) {
			// The length check keeps charAt(10) and substring(11) in range. Example:
			// "/cygdrive/c/work/a" gives 'c' and "/work/a", so "c:/work/a", and then the slashes
			// flip to give "c:\work\a".
			if (name.length() >= 12 && name.startsWith("/cygdrive/"))
				name = "" + name.charAt(10) + ':' + name.substring(11);
			return name.replace('/', '\\');
		}
	};

    protected static FMUGenerator.PlatformAdapter gnuCygwinPlatformAdapter = new FMUGenerator.PlatformAdapter() {

		@Override
		public String getBuildEnvironment() {
			return "Cygwin";
		}

		@Override
		public String normalizePath(String name) {
			// Example: "C:\work\a" becomes "/cygdrive/C\work\a" and then "/cygdrive/C/work/a"; the
			// drive letter keeps its case.
			if (name.length() >= 2 && name.charAt(1) == ':')
				name = "/cygdrive/" + name.charAt(0) + name.substring(2);
			return name.replace('\\', '/');
		}
	};
	
	public Collection<FMUGenerator> createGenerators(boolean regenerate) throws FMUException, IOException {
		/* 
		 * This methods creates the FMUGenerator objects that comply to the 
		 * selection made by the user.
		 * 
		 * A list of generators is created that need to be invoked at a later timepoint.
		 */
    	Collection<FMUGenerator> generators = new ArrayList<FMUGenerator>();
		// Selected elements are handled by kind, and any element that is not a class,
		// configuration or package is skipped; an empty selection yields an empty list.
		IRPCollection selectedElements = application.getListOfSelectedElements();
		for (Object obj : selectedElements.toList()) {
			if (obj instanceof IRPClass) {
				generators.add(createGenerator(regenerate, (IRPClass) obj));
			} else if (obj instanceof IRPConfiguration) {
				// Temporarily set the active configuration to the selected configuration.
				IRPConfiguration currentConfiguration = ((IRPConfiguration) obj).getProject()
					.getActiveConfiguration();
				// The generator is built while the selected configuration is active, and the
				// finally block restores the previous one even if construction throws;
				// configuration generators get no regenerate flag.
				try {
					((IRPConfiguration) obj).getProject().setActiveConfiguration((IRPConfiguration) obj);
					generators.add(createGenerator((IRPConfiguration) obj));
				} finally {
					((IRPConfiguration) obj).getProject().setActiveConfiguration(currentConfiguration); 
				}
			} else if (obj instanceof IRPPackage) {
				IRPPackage pkg = (IRPPackage) obj;
				for (Object classobj : pkg.getClasses().toList()) {
					// Within a package, only classes that carry the FMI FMUExport stereotype get a
					// generator.
					IRPStereotype stereo = Utils.getPluginStereotype(pkg.getProject(), "FMI", "FMUExport");
					if (Utils.hasStereotype((IRPClass) classobj, stereo)) {
						generators.add(createGenerator(regenerate, (IRPClass) classobj));
					}
				}
			}
		}
		return generators;
	}

	protected FMUGenerator createGenerator(IRPConfiguration configuration)
		throws FMUException,IOException {
		FMUGenerator generator = new FMUGenerator(application, configuration, msWindowsPlatformAdapter);
		return generator;
	}
	
	protected FMUGenerator createGenerator(boolean regenerate, IRPClass clazz)
		throws FMUException, IOException {
		FMUGenerator generator = new FMUGenerator(application, clazz, msWindowsPlatformAdapter, regenerate);
		return generator;
	}

	@Override
	public void OnMenuItemSelect(String item) {
		
		application.writeToOutputWindow(LOGTITLE,"FMUPlugin.OnMenuItemSelect ("+ "\""+ item+"\"" + ")\n");
		
	    try {
	        // Import branch: it needs a package to be selected and reports an FMUException
	        // otherwise.
	        if (CMD1.equals(item)) {
				IRPModelElement selectedElement = application.getSelectedElement();
				if (selectedElement == null)
					throw new FMUException("No model element selected");
				if (!(selectedElement instanceof IRPPackage))
					throw new FMUException("Selected element is not a package");
				IRPPackage pkg = (IRPPackage) selectedElement;
				Display display = Display.getDefault();
				Shell shell = new Shell(display);
				FileDialog dialog = new FileDialog(shell, SWT.OPEN);
				dialog.setFilterExtensions(new String[] {
						"*.fmu", "*.*"
				});
				// open returns null when the user cancels, which ends the command without a
				// message.
				String filename = dialog.open();
				shell.dispose();

				if (filename == null)
					return;

				FMIUtil.Logn("File: " + filename);

				// An IOException is rewrapped so the outer handler reports it as an FMI cause.
				try {
					FMUImporter2.importUnit(pkg, filename);
				} catch (IOException e) {
					throw new FMUException("IOException thrown: "
							+ e.getMessage());
				}
				application.refreshAllViews();
	        } else {
	        	// Every item except Import reaches this branch and builds generators for the
	        	// selection before the item is inspected further.
	        	boolean regenerate = item.equals(MENU_ITEM_EXPORT);
		        for (FMUGenerator generator : createGenerators(regenerate)) {
		        	
		        	try {
						// For Generate configuration only construction, this log line and cleanup
						// take place; items starting with FMU\test behave like export and also log
						// the item name.
						if (item.equals(MENU_ITEM_EXPORT) || item.equals(MENU_ITEM_EXPORT2)) {
							application.writeToOutputWindow(LOGTITLE,"Export menu\n");
							
							generator.init2();
							generator.generate();
						} else if (item.equals(MENU_ITEM_CREATECOMPONENT)) {
							application.writeToOutputWindow(LOGTITLE,"Created component for FMU generation\n");
						} else if (item.startsWith("FMU\\test")) {
							generator.init2();
							generator.generate();
							application.writeToOutputWindow(LOGTITLE,item+" invoked\n");
						}
					} catch (FMUException e) {
						// An FMUException is rethrown unchanged so that its element can still be
						// highlighted, while other exceptions keep only their message; the first
						// failure stops the loop, so later generators are not processed.
						throw e;
					} catch (Exception e) {
						throw new FMUException("IOException thrown: "
								+ e.getMessage());
					} finally {
						// Runs on both success and failure for the current generator.
						generator.cleanup();
					}
	        	}

	        }
	    } 
	    catch (FMUException e)
	    {
	        // If the failure names a model element, that element is highlighted in the tool and
	        // its full path is logged.
	        application.writeToOutputWindow(FMUPlugin.LOGTITLE, "\nFMU generation failed!\nFMI plugin cause: "+e.getMessage() + "\n");
	        e.printStackTrace();
	        IRPModelElement elem = e.getElement();
	        if (elem != null)
	        {
	            application.highLightElement(elem);
	            application.writeToOutputWindow(FMUPlugin.LOGTITLE, "Violating element: "+elem.getFullPathName() + "\n");
	        }
	    }
	    catch (RhapsodyRuntimeException e)
	    {
	        application.writeToOutputWindow(FMUPlugin.LOGTITLE, "\nFMU generation failed!\nRhapsody cause: "+e.getMessage()+"\n");
	        e.printStackTrace();
	    }
	    catch (Exception e)
	    {
	        // The message part is left out when getMessage is null, so the line shows just the
	        // exception class name.
	        application.writeToOutputWindow(FMUPlugin.LOGTITLE, "\nFMU generation failed!\nError "+e.getClass().getName()+(e.getMessage()==null?"":": "+e.getMessage())+"\n");
	        e.printStackTrace();
	    }

	}
	
	@Override
	public void OnTrigger(String trigger) {}

	/**
	 * This function performs a close down completion action to the plugin.
	 *
	 */
	@Override
	public boolean RhpPluginCleanup() {
		
		// Clearing these statics makes getPluginFolder and the menu handlers unusable until the
		// next init.
		instance = null;
		application = null;
		return true;
	}

	static int listenerCounter = 0;
	RPCodeGeneratorListener cgListener = new RPCodeGeneratorListener() {

		// The shared static counter gives each plugin instance's listener a distinct id:
		// cgListener#0, cgListener#1, and so on.
		int id = listenerCounter++;
		
		@Override
		public String getId() {
			return "cgListener#"+id;
		}

		@Override
		public void onCodeGenerationCompleted() {
			
		}
		
	};
	
	@Override
	public void RhpPluginFinalCleanup() {}
	
	protected static String getPluginFolder()
	{
		// Requires application to have been set by RhpPluginInit.
		return application.getOMROOT()+"/Profiles/FMI/";
	}
	
	
	public static IFmuExport createFMUExport() {
		return FMUGenerator.createFMUExport();
	}
}
