/*
 * Adds SysML menu commands to a modeling-tool plugin. The host calls RhpPluginInit first to store
 * the application handle, which every command uses. OnMenuItemSelect dispatches on the exact menu
 * text, either to the change-event updater here or to two helper classes built with that handle.
 * The change-event path starts from the selected element: a single event, or each event in a
 * selected package, is checked, and qualifying events get oldValue/newValue arguments plus a
 * reception on the watched attribute's owning class. Exceptions from any command are written to
 * the Log output window.
 */
package com.ibm.rhapsody.sysML;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPArgument;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPEvent;
import com.torlavex.rhapsody.core.IRPEventReception;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPInterfaceItem;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPValueSpecification;
import com.torlavex.rhapsody.core.RPUserPlugin;

public class SysMLPlugin extends RPUserPlugin
{
	/**
	 * Shared by all commands; it is null before RhpPluginInit and after RhpPluginFinalCleanup.
	 */
	private IRPApplication mRhpApp = null;

	
	public void OnMenuItemSelect(String menuItem)
	{
		try
		{
			// Menu text must match exactly, including the backslash between submenu and item; any
			// other text is logged as unknown.
			if (menuItem.equals("SysML\\Update ChangeEvent Arguments"))
			{
				UpdateChangeEventArguments();
			}		
			else if (menuItem.equals("SysML\\Create/Update Direction Flows"))
			{
				CreateUpdateDirectionFlows createFlows = new CreateUpdateDirectionFlows(mRhpApp);
				createFlows.CreateUpdateFlows();
			}
			else if (menuItem.equals("SysML\\Create Swimlanes From Parts"))
			{
				CreateSwimlaneFromParts createSwimlaneFromParts = new CreateSwimlaneFromParts(mRhpApp);
				createSwimlaneFromParts.createSwimlanes();
			}
			else
			{
				mRhpApp.writeToOutputWindow("Log", "unknown command - " + menuItem);
			}
		}
		catch (Exception e)
		{
			mRhpApp.writeToOutputWindow("Log", e.getMessage());
		}
	}

	private void UpdateChangeEventArguments()
	{
		// While the handle is null, nothing happens; a selected element that is neither an event
		// nor a package is also ignored.
		if (mRhpApp != null)
		{
			IRPModelElement elem = mRhpApp.getSelectedElement();
			if (elem instanceof IRPEvent)
			{
				IRPEvent event = (IRPEvent)elem;
				UpdateEventArguments(event);
			}
			else if (elem instanceof IRPPackage)
			{
				IRPPackage pkg = (IRPPackage)elem;
				IRPCollection col = pkg.getEvents();
				// Collections here are indexed from 1 to getCount inclusive; a package with no
				// events runs zero iterations.
				for (int i=1; i<= col.getCount(); i++)
				{
					IRPEvent event = (IRPEvent)col.getItem(i);
					UpdateEventArguments(event);
				}
			}
		}
	}
	
	private void UpdateEventArguments(IRPEvent event)
	{
		if (event != null)
		{
			IRPStereotype stereotype = event.getStereotype();
			// Only events whose stereotype is a new term named changeStructuralFeatureEvent are
			// changed; all others are left as they are.
			if ((stereotype != null) && (stereotype.getIsNewTerm() == 1) && (stereotype.getName().equals("changeStructuralFeatureEvent")))
			{
				IRPTag tag = event.getTag("structuralFeature");
				if (tag != null)
				{
					IRPAttribute attr = null;
					IRPCollection col = tag.getValueSpecifications();
					if (col != null)
					{
						// The first instance value that points to an attribute wins, because of
						// the break; if none does, attr stays null and the event is untouched.
						for (int i=1; i <= col.getCount(); i++)
						{
							IRPValueSpecification valueSpec = (IRPValueSpecification) col.getItem(i);
							if (valueSpec instanceof IRPInstanceValue)
							{
								IRPInstanceValue instVal = (IRPInstanceValue) valueSpec;
								if (instVal != null)
								{
									IRPModelElement value = instVal.getValue();
									if (value instanceof IRPAttribute)
									{
										attr = (IRPAttribute) value;
										break;
									}
								}
							}
						}
					}
					if (attr != null)
					{
						// Replace the event's arguments with oldValue/newValue typed like the watched attribute
						IRPClassifier attrType = attr.getType();
						IRPCollection args = event.getArguments();
						for (int i=1; i <= args.getCount(); i++)
						{
							IRPArgument arg = (IRPArgument)args.getItem(i);
							arg.deleteFromProject();
						}
						IRPArgument arg = event.addArgument("oldValue");
						if (arg != null)
							arg.setType(attrType);
						arg = event.addArgument("newValue");
						if (arg != null)
							arg.setType(attrType);
						// Make sure the attribute's owning class can receive the event
						IRPModelElement elem = attr.getOwner();
						if (elem instanceof IRPClass)
						{
							IRPClass clsOwner = (IRPClass)elem;
							// Lookup uses the signature without argument names, so running the
							// command twice adds only one reception.
							IRPInterfaceItem item = clsOwner.findInterfaceItem(event.getSignatureNoArgNames());
							if (item == null)
							{
								IRPEventReception recep = clsOwner.addReception(event.getName());
								if (recep != null)
									recep.setEvent(event);
							}
						}
					}
				}
			}
		}
	}
	
	public void OnTrigger(String trigger)
	{
	}

	public boolean RhpPluginCleanup()
	{
		return false;
	}

	public void RhpPluginFinalCleanup()
	{
		// Drops the handle so the plugin holds no reference to the application after final
		// cleanup.
		mRhpApp = null;
	}

	public void RhpPluginInit(IRPApplication rpyApplication)
	{
		mRhpApp = rpyApplication;
	}

	public void RhpPluginInvokeItem()
	{
	}
}
