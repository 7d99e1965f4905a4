/*
 * Rhapsody plugin entry point. Rhapsody calls RhpPluginInit first; it stores the application in a
 * static field and hands it to Utils. Later menu selections are dispatched by exact menu string to
 * the connector-elaboration wizard or the proxyport dialog. The two GUID methods find a flow and
 * render one of its ends as a dotted context path followed by the end's name, direction and type.
 * main attaches to an already running Rhapsody and opens the wizard without any plugin lifecycle.
 */
package com.ibm.rhapsody.sysML.proxyportWizards;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPFlow;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPValueSpecification;
import com.torlavex.rhapsody.core.RPUserPlugin;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

public class ProxyportWizardsPlugin extends RPUserPlugin {
	
	/**
	 * Shared by all static helpers; it is set by RhpPluginInit or main, and is null before that
	 * and after RhpPluginFinalCleanup.
	 */
	static IRPApplication rhapsody = null;

	/**************************************************************************
	 * RhpPluginInit - Initialization part of the plugin 
	 * This function is called directly after the plugin gets loaded
	 * 
	 * Parameters 
	 * rpyApplication - The IRPApplication of the Rhapsody instance that uses this plugin
	 * 
	 **************************************************************************/
	public void RhpPluginInit(IRPApplication rpyApplication) {
		
		rhapsody = rpyApplication;
		// Utils is given the same application instance that this plugin stores.
		Utils.setRhapsody(rhapsody);
		
		return;
	}

	/**************************************************************************
	 * RhpPluginInvokeItem - Called when the user decides to use this plugin 
	 * 
	 * Parameters 
	 * None
	 * 
	 **************************************************************************/
	public void RhpPluginInvokeItem() {
		return;
	}

	/**************************************************************************
	 * OnMenuItemSelect - Called when the user selects a menu item of this plugin 
	 * 
	 * Parameters menuItem - The menu item that the user selected
	 * 
	 **************************************************************************/
	public void OnMenuItemSelect(String menuItem) {
		
		if (menuItem == null) {
			return;
		}
		
		// Menu strings must match exactly, including the "SysML" prefix and its single backslash
		// at runtime; any other item is ignored.
		if (menuItem.equals("SysML\\Elaborate Connector Via Ports...")) {
			openWizard();
		}
		else if (menuItem.equals("SysML\\Create/Update Proxyport...")) {
			createProxyport();
		}

		return;
	}

	/**************************************************************************
	 * OnTrigger
	 * 
	 * Parameters trigger - Trigger Name
	 * 
	 **************************************************************************/
	public void OnTrigger(String trigger) {
		return;
	}

	
	public boolean RhpPluginCleanup() {
		return false;
	}

	public void RhpPluginFinalCleanup() {
		// After this, both GUID methods return null because they check for a null application.
		rhapsody = null;
		return;
	}

	/**************************************************************************
	 * fromPropertyWithContextAndType
	 * 
	 * Parameters guid - GUID of Flow
	 * 
	 **************************************************************************/
	public String fromPropertyWithContextAndType(String guid) {
		
		String fromProp = null;
		
		// Returns null when guid is null, the plugin is not initialized, the GUID is not found, or
		// the element is not a flow.
		if (guid != null && rhapsody != null) {
			IRPModelElement elem = rhapsody.activeProject().findElementByGUID(guid);
			if (elem != null && elem instanceof IRPFlow) {
				IRPFlow flow = (IRPFlow)elem;
				IRPModelElement end1 = flow.getEnd1();
				IRPPort end1Port = flow.getEnd1Port();
				// A port end takes precedence over the plain End1 element.
				if (end1Port != null) {
					end1 = end1Port;
				}
				IRPClassifier type = null;
				// Attributes report their declared type and ports their other class; any other
				// kind of end gets no type suffix.
				if (end1 instanceof IRPAttribute) {
					IRPAttribute attr = (IRPAttribute)end1;
					type = attr.getType();
				}
				else if (end1 instanceof IRPPort) {
					IRPPort port = (IRPPort)end1;
					type = port.getOtherClass();
				}
				fromProp = end1.getName();
				String direction = Utils.getDirectionString(end1);
				if (direction != null && !direction.isEmpty()) {
					fromProp = fromProp + "(" + direction + ")"; 
				}
				if (type != null) {
					fromProp = fromProp + ":" + type.getName();
				}
				String contextStr = "";
				// Context entries that are not instance values or have a null value are skipped.
				// Example: context elements A then B, end "p" with direction text "In" and type
				// "T" give "A.B.p(In):T".
				IRPTag tag = flow.getTag("SourceContext");
				if (tag != null) {
					IRPCollection context = tag.getValueSpecifications();
					if (context != null && context.getCount() > 0) {
						for (int i = 1; i <= context.getCount(); i++) {
							IRPValueSpecification vs = (IRPValueSpecification)context.getItem(i);
							if (vs instanceof IRPInstanceValue) {
								IRPInstanceValue iv = (IRPInstanceValue)vs;
								IRPModelElement contextElem = iv.getValue();
								if (contextElem != null) {
									if (!contextStr.isEmpty()) {
										contextStr = contextStr + ".";
									}
									contextStr = contextStr + contextElem.getName();
								}
							}
						}
					}
				}
				if (!contextStr.isEmpty()) {
					fromProp = contextStr + "." + fromProp;
				}
			}
		}
		
		return fromProp;
	}

	/**************************************************************************
	 * toPropertyWithContextAndType
	 * 
	 * Parameters guid - GUID of Flow
	 * 
	 **************************************************************************/
	public String toPropertyWithContextAndType(String guid) {
		
		// Built the same way as fromPropertyWithContextAndType but from End2 or End2Port and the
		// TargetContext tag; the variable keeps the name fromProp though it holds the target text.
		String fromProp = null;
		
		if (guid != null && rhapsody != null) {
			IRPModelElement elem = rhapsody.activeProject().findElementByGUID(guid);
			if (elem != null && elem instanceof IRPFlow) {
				IRPFlow flow = (IRPFlow)elem;
				IRPModelElement end2 = flow.getEnd2();
				IRPPort end2Port = flow.getEnd2Port();
				if (end2Port != null) {
					end2 = end2Port;
				}
				IRPClassifier type = null;
				if (end2 instanceof IRPAttribute) {
					IRPAttribute attr = (IRPAttribute)end2;
					type = attr.getType();
				}
				else if (end2 instanceof IRPPort) {
					IRPPort port = (IRPPort)end2;
					type = port.getOtherClass();
				}
				fromProp = end2.getName();
				String direction = Utils.getDirectionString(end2);
				if (direction != null && !direction.isEmpty()) {
					fromProp = fromProp + "(" + direction + ")"; 
				}
				if (type != null) {
					fromProp = fromProp + ":" + type.getName();
				}
				String contextStr = "";
				IRPTag tag = flow.getTag("TargetContext");
				if (tag != null) {
					IRPCollection context = tag.getValueSpecifications();
					if (context != null && context.getCount() > 0) {
						for (int i = 1; i <= context.getCount(); i++) {
							IRPValueSpecification vs = (IRPValueSpecification)context.getItem(i);
							if (vs instanceof IRPInstanceValue) {
								IRPInstanceValue iv = (IRPInstanceValue)vs;
								IRPModelElement contextElem = iv.getValue();
								if (contextElem != null) {
									if (!contextStr.isEmpty()) {
										contextStr = contextStr + ".";
									}
									contextStr = contextStr + contextElem.getName();
								}
							}
						}
					}
				}
				if (!contextStr.isEmpty()) {
					fromProp = contextStr + "." + fromProp;
				}
			}
		}
		
		return fromProp;
	}

	/**
	 * Standalone launch: this attaches to the running Rhapsody without calling RhpPluginInit, so
	 * Utils is never given the application on this path.
	 */
	public static void main(String[] args) {
		rhapsody = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		openWizard();
	}

	private static void openWizard() {
		
		try {
			// Any exception is written with only its message to the "Log" output tab instead of
			// propagating back to Rhapsody.
			ElaborateConnectorViaPortsWizard.openWizard(rhapsody);
		}
	    catch(Exception e) {
	    	rhapsody.writeToOutputWindow("Log", e.getMessage());
	    }		
	}
	
	private static void createProxyport() {
		
		try {
			// Same handling as openWizard: failures are reported only by message in the "Log" tab.
			CreateProxyportShell.createDialog(rhapsody);
		}
	    catch(Exception e) {
	    	rhapsody.writeToOutputWindow("Log", e.getMessage());
	    }		
	}

}
