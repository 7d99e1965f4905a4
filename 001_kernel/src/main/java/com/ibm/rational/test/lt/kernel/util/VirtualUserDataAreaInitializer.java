/*
 * Reads serialized variable initializations once, when INSTANCE is built, and sorts them by source
 * into five lists and two maps keyed by user group name. initializeVirtualUserDataArea writes them
 * into a virtual user's data area in a fixed order: RQM, command line, schedule file, schedule UI,
 * then the group's file entries and UI entries, and server UI last. It returns the toString of
 * each entry it applied, joined together. The lists and maps are filled only during construction.
 */
package com.ibm.rational.test.lt.kernel.util;

import com.ibm.rational.test.lt.core.execution.TestVarInitDefinition;
import com.ibm.rational.test.lt.core.execution.TestVarInitManager;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VirtualUserDataAreaInitializer
{
	private ArrayList<TestVarInitDefinition> varInits_RQM = new ArrayList<TestVarInitDefinition>();
	private ArrayList<TestVarInitDefinition> varInits_commandLine = new ArrayList<TestVarInitDefinition>();
	private ArrayList<TestVarInitDefinition> varInits_serverUI = new ArrayList<TestVarInitDefinition>();
	private ArrayList<TestVarInitDefinition> varInits_scheduleFile = new ArrayList<TestVarInitDefinition>();
	private ArrayList<TestVarInitDefinition> varInits_scheduleUI = new ArrayList<TestVarInitDefinition>();
	
	/**
	 * Each group name maps to its entries in file order; entries with an empty group name never
	 * get here.
	 */
	private Map<String, ArrayList<TestVarInitDefinition>> userGroupFile_map = new SmallerFootprintHashMap<String, ArrayList<TestVarInitDefinition>>();
	private Map<String, ArrayList<TestVarInitDefinition>> userGroupUI_map = new SmallerFootprintHashMap<String, ArrayList<TestVarInitDefinition>>();

	/**
	 * Built when the class first loads, so the file is read at that point; a read failure is
	 * logged and leaves every list empty.
	 */
	public static final VirtualUserDataAreaInitializer INSTANCE = new VirtualUserDataAreaInitializer(); 
	
	private VirtualUserDataAreaInitializer()
	{
		readVarInitFile();
	}
	
	private void readVarInitFile()
	{
		List<TestVarInitDefinition> allVarInits = null;
		String deployedVarInitsFilePath="";
		try
		{
			// The junit.varinit.input.file property takes precedence; otherwise the file is
			// RPT_VarInits.ser in the engine's deployment directory, e.g. "/d" gives
			// "/d/RPT_VarInits.ser" where the separator is "/".
			if(System.getProperty("junit.varinit.input.file") != null) {
				deployedVarInitsFilePath = System.getProperty("junit.varinit.input.file");
			} else {
				deployedVarInitsFilePath = Engine.getInstance().getEngineInfo().getDeploymentDirectory() + File.separator + "RPT_VarInits.ser";
			}
			allVarInits = new TestVarInitManager().getVarInitDefinitionsFromSerializedFile(deployedVarInitsFilePath);
		}
		catch (Exception e)
		{
			// Any exception, including one from the engine lookup, lands here; the logged path is
			// still empty if the failure came before it was built.
			PDExecutionLog.INSTANCE.log(KernelSubComponent.INSTANCE, "RPXE0057E_EXCEPTION_VAR_INIT_FILE", 69, 
					new String[]{deployedVarInitsFilePath}, e);
		}
		if(allVarInits!=null)
		{
			for (TestVarInitDefinition varInit : allVarInits)
			{
				// Entries with an empty name are skipped from every list.
				if (varInit.getName().length() == 0)
					continue;

				// Each entry goes to exactly one place by its source; sources not listed fall to
				// default and are dropped.
				switch (varInit.getSource())
				{
				case RQM_EXECUTION_VARIABLES:
					varInits_RQM.add(varInit);
					break;
				case COMMAND_LINE_FILE:
					varInits_commandLine.add(varInit);
					break;
				case SERVER_UI:
					varInits_serverUI.add(varInit);
					break;
				case SCHEDULE_UI:
					varInits_scheduleUI.add(varInit);
					break;
				case SCHEDULE_FILE:
					varInits_scheduleFile.add(varInit);
					break;
				case USERGROUP_UI:
					// A user group entry with no group name is dropped.
					if (varInit.getUserGroupName().length() > 0)
					{
						// Gets the group's list or creates it, so repeated entries for one group
						// share a list.
						ArrayList<TestVarInitDefinition> userGroupUIInits= userGroupUI_map.get(varInit.getUserGroupName());
						if (userGroupUIInits == null)
						{
							userGroupUIInits= new ArrayList<TestVarInitDefinition>();
							userGroupUIInits.add(varInit);
							userGroupUI_map.put(varInit.getUserGroupName(), userGroupUIInits);
						}
						else
						{
							userGroupUIInits.add(varInit);
						}
					}
					break;
				case USERGROUP_FILE:
					if (varInit.getUserGroupName().length() > 0)
					{
						ArrayList<TestVarInitDefinition> userGroupFileInits= userGroupFile_map.get(varInit.getUserGroupName());
						if (userGroupFileInits == null)
						{
							userGroupFileInits= new ArrayList<TestVarInitDefinition>();
							userGroupFileInits.add(varInit);
							userGroupFile_map.put(varInit.getUserGroupName(), userGroupFileInits);
						}
						else
						{
							userGroupFileInits.add(varInit);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * action is used only when some entry applies, so it may be null only if there is nothing to
	 * write.
	 */
	public String initializeVirtualUserDataArea(String userGroupName, KAction action)
	{
		StringBuffer msg = new StringBuffer();
		for (TestVarInitDefinition varInit : varInits_RQM)
		{
			action.setValue(varInit.getName(), "VirtualUserDataArea", varInit.getValue());
			msg.append(varInit.toString());
		}
		for (TestVarInitDefinition varInit : varInits_commandLine)
		{
			action.setValue(varInit.getName(), "VirtualUserDataArea", varInit.getValue());
			msg.append(varInit.toString());
		}
		for (TestVarInitDefinition varInit : varInits_scheduleFile)
		{
			action.setValue(varInit.getName(), "VirtualUserDataArea", varInit.getValue());
			msg.append(varInit.toString());
		}
		for (TestVarInitDefinition varInit : varInits_scheduleUI)
		{
			action.setValue(varInit.getName(), "VirtualUserDataArea", varInit.getValue());
			msg.append(varInit.toString());
		}
		// A null or empty group name skips the group entries, and a group with no entries gives
		// null lists, which are skipped.
		if(userGroupName!=null && userGroupName.length() > 0)
		{
			ArrayList<TestVarInitDefinition> userGroupFileInits= userGroupFile_map.get(userGroupName);
			if(userGroupFileInits!=null)
			{
				for (TestVarInitDefinition varInit : userGroupFileInits)
				{
					action.setValue(varInit.getName(), "VirtualUserDataArea", varInit.getValue());
					msg.append(varInit.toString());
				}
			}
			ArrayList<TestVarInitDefinition> userGroupUIInits= userGroupUI_map.get(userGroupName);
			if(userGroupUIInits!=null)
			{
				for (TestVarInitDefinition varInit : userGroupUIInits)
				{
					action.setValue(varInit.getName(), "VirtualUserDataArea", varInit.getValue());
					msg.append(varInit.toString());
				}
			}
		}
		// Server UI entries are written after every other source.
		for (TestVarInitDefinition varInit : varInits_serverUI)
		{
			action.setValue(varInit.getName(), "VirtualUserDataArea", varInit.getValue());
			msg.append(varInit.toString());
		}
		// Entry texts are joined with no separator; the result is empty when nothing was applied.
		return msg.toString();
	}
	
	/**
	 * Returns the internal list itself, so changes made through it reach later
	 * initializeVirtualUserDataArea calls.
	 */
	public List<TestVarInitDefinition> getRQMInputDefinitions()
	{
		return varInits_RQM;
	}
}
