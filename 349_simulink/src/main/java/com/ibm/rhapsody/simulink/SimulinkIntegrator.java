/*
 * Turns a structured Simulink block from the model into MATLAB scripts that build, update or
 * simulate a Simulink model, and passes their directory to MATLABExecutor. The public operations
 * integrate, update, simulateUsingCsv and generateCsvSkeleton each call initialize first, which
 * fills the per-run fields (selected block, package, project, derived names, type table) that
 * every later step reads. For a structured block, integrate clones the block into an S-Function
 * block that holds only the non-Simulink parts and sets up a component and configuration. It then
 * writes a create script that adds model references, boundary ports, rate transitions, unit delays
 * and lines, plus side scripts for types, search paths and simulation. Failures surface as
 * SimulinkIntegratorException, and main uses the element it carries to highlight the offending
 * model element.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPComponent;
import com.torlavex.rhapsody.core.IRPConfiguration;
import com.torlavex.rhapsody.core.IRPControlledFile;
import com.torlavex.rhapsody.core.IRPEnumerationLiteral;
import com.torlavex.rhapsody.core.IRPGraphElement;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPRelation;
import com.torlavex.rhapsody.core.IRPStructureDiagram;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPType;
import com.torlavex.rhapsody.core.RhapsodyAppServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Instance fields carry state between the steps of one operation. initialize sets the
 * selection-derived fields, externalizeSimulinkBlockInstances sets isSFunctionRequired, and the
 * script writers read both.
 */
public class SimulinkIntegrator {

	public static final String COPY_RIGHT = "(C) Copyright Example Corp. 2011, 2012. All rights reserved.";

	private static final String TITLE = "Log";

	public static final String PROPERTY_NAME_MATLAB_EXE_PATH = "MatlabExePath";

	/**
	 * Names derived from the block name: for a block Ctrl, sFunctionBlockName is
	 * SFunctionBlockCtrl and sFunctionName is RhapSFunc_SFunctionBlockCtrl. rhap_s_function is the
	 * fixed name of the S-Function block inside the generated model, and addLines and
	 * getSimulinkPort4SFunctionBlock rely on it.
	 */
	private static final String S_FUNCTION_BLOCK_PREFIX = "SFunctionBlock";
	private static final String RHAP_S_FUNC_PREFIX = "RhapSFunc_";
	private static final String RHAP_S_FUNCTION = "rhap_s_function";

	/**
	 * Rate transitions are 20 by 20 squares named RateT1, RateT2 and so on, in input-port order.
	 * They start 40 units left of the S-Function block's final left edge.
	 */
	private static final String RATE_TRANSITION_PREFIX = "RateT";
	private static final int RATE_TRANSITION_WIDTH = 20;
	private static final int RATE_TRANSITION_HEIGHT = RATE_TRANSITION_WIDTH;
	private static final int RATE_TRANSITION_DISTANCE = 20;

	/**
	 * Unit delay blocks are named UD_<instance>_<port>. findPortFromName builds the same name to
	 * route a delayed output, so the two places must stay in step.
	 */
	private static final String UNIT_DELAY_PREFIX = "UD_";
	private static final int UNIT_DELAY_WIDTH = 20;
	private static final int UNIT_DELAY_HEIGHT = UNIT_DELAY_WIDTH;
	private static final int UNIT_DELAY_DISTANCE = 20;

	/**
	 * An S-Function part this wide or narrower keeps its box. A wider one is narrowed by 40 on the
	 * left to make room for the rate transitions.
	 */
	private static final int MIN_S_FUNCTION_WIDTH = 50;

	private static final String COMPONENT_POSTFIX = "Comp";

	/**
	 * Attribute names with this prefix are rejected by addVariables and skipped in the CSV header.
	 * The generated scripts use the prefix for their own variables, such as rhap_hws, rhap_oport
	 * and rhap_port.
	 */
	private static final String RESERVED_MATLAB_VARIABLE_PREFIX = "rhap_";

	/**
	 * generateSetpathScript swaps this name for the animation one inside path names, so that the
	 * paths of the other configuration are removed.
	 */
	private static final String CONFIGURATION_NAME = "Simulink";

	private static final String CONFIGURATION_NAME4ANIMATION = "SimulinkAnim";

	private static final String INSTRUMENTATION_TYPE_NONE = "none";

	private static final String INSTRUMENTATION_TYPE_ANIMATE = "animate";

	private static final String VISIBILITY_PUBLIC = "public";

	/**
	 * Allowed SolverType and SolverName tag values, stored in lower case so that setParams can
	 * compare them without regard to case.
	 */
	private static Set<String> solverTypes;

	private static Set<String> solverNames;

	/**
	 * Used only between the entries of the rmpath call written by generateSetpathScript.
	 */
	private static String lineSeparator = null;

	static {
		solverTypes = new HashSet<String>();
		solverTypes.add("variable-step");
		solverTypes.add("fixed-step");

		solverNames = new HashSet<String>();
		solverNames.add("variablestepdiscrete");
		solverNames.add("ode45");
		solverNames.add("ode23");
		solverNames.add("ode113");
		solverNames.add("ode15s");
		solverNames.add("ode23s");
		solverNames.add("ode23t");
		solverNames.add("ode23tb");
		solverNames.add("fixedstepdiscrete");
		solverNames.add("ode5");
		solverNames.add("ode4");
		solverNames.add("ode3");
		solverNames.add("ode2");
		solverNames.add("ode1");
		solverNames.add("ode14x");

		lineSeparator = System.getProperty("line.separator");
	}

	/**
	 * Structure diagram selected by the user. It stays null when a Simulink block itself is
	 * selected, and every step that walks links or graphical elements reads it.
	 */
	private IRPStructureDiagram diagram = null;

	/**
	 * The block being exported. For a selected diagram it is the diagram's owner, which must carry
	 * <<StructuredSimulinkBlock>>.
	 */
	private IRPClass originalBlock = null;

	private String originalBlockName = null;

	private String simulinkModelName = null;

	private IRPPackage _package = null;

	private IRPProject project = null;

	/**
	 * Clone of originalBlock reduced to the parts compiled into the S-Function.
	 * generateSFunctionBlock creates it, and it is deleted again when no S-Function turns out to
	 * be needed.
	 */
	private IRPClass sFunctionBlock = null;

	private String sFunctionBlockName = null;

	private String sFunctionName = null;

	private IRPApplication application = null;

	/**
	 * Set by externalizeSimulinkBlockInstances. It decides whether the create script builds and
	 * places an S-Function, and whether integrate starts code generation or runs MATLAB directly.
	 */
	private boolean isSFunctionRequired = false;

	/**
	 * Created anew in initialize for the current project. It maps model types to Simulink type
	 * names and dimensions.
	 */
	private TypeTable typeTable = null;

	/**
	 * Non-null only while generateUpdateScriptFromCsv runs. addVariables and
	 * getParameterArgumentValues consult it first, so each CSV value set overrides the model's
	 * values.
	 */
	private AltValueSetManager altValueSetManager = null;

	public SimulinkIntegrator(IRPApplication application) {
		this.application = application;
	}

	/**
	 * @param simulate when true, the created script also runs the generated sim script
	 */
	public void integrate(boolean simulate, boolean animate) throws SimulinkIntegratorException {
		// Any failure, including a runtime one from the model API, is turned into a
		// SimulinkIntegratorException after a temporary S-Function block has been removed.
		try {
			initialize();

			// A plain Simulink block only gets a skeleton model with its ports and variables. A
			// structured block is split into model references plus an optional S-Function.
			if ( RPUtil.isSimulinkBlock(originalBlock) && !RPUtil.isStructuredSimulinkBlock(originalBlock) ) {
				// pure Simulink block is selected 
				// If the MDL or SLX file already exists, ask the user
				File mdlFile = RPUtil.getMdlFile(project, originalBlock);
				// Declining either prompt ends the export before any file is touched.
				if ( mdlFile != null && mdlFile.exists() ) {
					int option = JOptionPane.showConfirmDialog(null, mdlFile.toString() + " exists.\nDo you want to export the Simulink model?", "Export Simulink model", JOptionPane.YES_NO_OPTION);
					if ( option != JOptionPane.YES_OPTION ) {
						return;
					}
				}
				File slxFile = RPUtil.getSlxFile(project, originalBlock);
				if ( slxFile != null && slxFile.exists() ) {
					int option = JOptionPane.showConfirmDialog(null, slxFile.toString() + " exists.\nDo you want to export the Simulink model?", "Export Simulink model", JOptionPane.YES_NO_OPTION);
					if ( option != JOptionPane.YES_OPTION ) {
						return;
					}
				}
				// The output directory comes from whichever model file RPUtil reports first. If
				// both are null, directoryPath stays null.
				String directoryPath = null;
				if ( mdlFile != null ) {
					directoryPath= mdlFile.getParent();
				} else if ( slxFile != null ) {
					directoryPath = slxFile.getParent();
				}
				// Old scripts, markers and model files are removed before anything new is written.
				deleteOldFiles(directoryPath, true);

				generateCreateScript4Skeleton();

				setSimulinkProjectFile4Skeleton();
				
				MATLABExecutor executor = MATLABExecutor.getInstance(application);
				executor.createModel(directoryPath);
			} else {
				// Saves and restores the panel widget instance paths around the S-Function block generation
				PanelWidgetInstancePathManager instancePathManager =
					new PanelWidgetInstancePathManager(application, project, originalBlock, originalBlockName, sFunctionBlockName);
				// The backup must come before generateSFunctionBlock and the restore after it,
				// because that step deletes the S-Function block and clones it again.
				instancePathManager.backup();

				generateSFunctionBlock();

				instancePathManager.restore();

				// This makes the Simulink configuration active. The directory read just below is
				// therefore that configuration's output path, where the create and sim scripts are
				// written.
				generateComponentAndConfiguration(animate);

				IRPConfiguration configuration = project.getActiveConfiguration();
				String directoryPath = configuration.getPath(1);
				deleteOldFiles(directoryPath, true);

				generateCreateScript(simulate);

				setSimulinkProjectFile();

				// Without external connections the clone is not needed and is removed before
				// MATLAB runs. With them it stays, and code is generated from it.
				if ( !isSFunctionRequired && sFunctionBlock != null ) {
					sFunctionBlock.deleteFromProject();
					sFunctionBlock = null;
				}

				// When an S-Function is needed, application.generate() is called instead of
				// running MATLAB here.
				if (isSFunctionRequired) {
					application.generate();
				} else {
					MATLABExecutor executor = MATLABExecutor.getInstance(application);
					executor.createModel(directoryPath);
				}
			}
		} catch (Exception ex) {
			// Mirrors the normal path: a clone that turned out to be unnecessary is removed even
			// when a later step failed.
			if ( !isSFunctionRequired && sFunctionBlock != null ) {
				sFunctionBlock.deleteFromProject();
				sFunctionBlock = null;
			}
			if ( ex instanceof SimulinkIntegratorException ) {
				throw ((SimulinkIntegratorException)ex);
			} else {
				throw new SimulinkIntegratorException(ex.getMessage());
			}
		}
	}

	/**
	 * Records the model location as component/configuration/model, for example
	 * CtrlComp/Simulink/Ctrl, using the platform file separator.
	 */
	private void setSimulinkProjectFile() {
		String componentName = project.getActiveComponent().getName();
		String configurationname = project.getActiveConfiguration().getName();
		String simulinkProjectFileName = componentName + File.separator + configurationname + File.separator + simulinkModelName;
		RPUtil.setSimulinkProjectFileName(originalBlock, simulinkProjectFileName);
	}

	/**
	 * Sets a path only when none is recorded yet, so a path chosen earlier is kept. The skeleton
	 * model lives under a Simulink directory.
	 */
	private void setSimulinkProjectFile4Skeleton() {
		if ( RPUtil.getSimulinkProjectFileName(originalBlock) == null ) {
			String simulinkProjectFileName = "Simulink" + File.separator + simulinkModelName;
			RPUtil.setSimulinkProjectFileName(originalBlock, simulinkProjectFileName);
		}
	}

	/**
	 * Fills the fields every operation depends on. It throws when nothing suitable is selected,
	 * when a diagram's owner is not a class with <<StructuredSimulinkBlock>>, or when the block is
	 * not owned directly by a package.
	 */
	private void initialize() throws SimulinkIntegratorException {
		IRPModelElement selectedElement = RPUtil.getSelectedStructureDiagramOrSimulinkBlock(application);
		if ( selectedElement == null ) {
			throw new SimulinkIntegratorException("No diagram is found!");
		}

		if ( RPUtil.isSimulinkBlock(selectedElement) ) {
			originalBlock = (IRPClass)selectedElement;
		} else {
			diagram = (IRPStructureDiagram)selectedElement;

			IRPModelElement owner = diagram.getOwner();
			if ( !(owner instanceof IRPClass) ) {
				throw new SimulinkIntegratorException("No class/block is found!");
			}
			originalBlock = (IRPClass)owner;
			if ( !RPUtil.isStructuredSimulinkBlock(originalBlock) ) {
				throw new SimulinkIntegratorException("<<StructuredSimulinkBlock>> is not applied to the class/block!", originalBlock);
			}
		}

		originalBlockName = originalBlock.getName();
		simulinkModelName = RPUtil.getSimulinkModelName(originalBlock);
		// Example: block Ctrl gives SFunctionBlockCtrl, and the S-Function name
		// RhapSFunc_SFunctionBlockCtrl.
		sFunctionBlockName = S_FUNCTION_BLOCK_PREFIX + originalBlockName;
		sFunctionName = RHAP_S_FUNC_PREFIX + sFunctionBlockName;
		IRPModelElement pac = originalBlock.getOwner();
		if ( !(pac instanceof IRPPackage) ) {
			throw new SimulinkIntegratorException("Owner of the class/block is not a package!", originalBlock);
		}
		_package = (IRPPackage)pac;

		project = _package.getProject();
		// A fresh TypeTable per run, so that type lookups reflect the current project.
		typeTable = new TypeTable(project);
	}

	/**
	 * Any S-Function block left from a previous run is deleted first, so that the new clone can
	 * take the same name.
	 */
	private void generateSFunctionBlock() {
		String packageName = _package.getFullPathName();
		sFunctionBlock = (IRPClass)_package.findElementsByFullName(packageName + "::" + sFunctionBlockName, "Class");
		if ( sFunctionBlock != null ) {
			sFunctionBlock.deleteFromProject();
			sFunctionBlock = null;
		}

		// The clone starts as a full copy. The stereotype change, the controlled-file removal and
		// the externalization then reduce it to the S-Function part.
		sFunctionBlock = (IRPClass)originalBlock.clone(sFunctionBlockName, _package);
		sFunctionBlock.addStereotype("S-FunctionBlock", "Class");
		RPUtil.removeStructuredSimulinkBlock(sFunctionBlock);
		RPUtil.removeControlledFiles(sFunctionBlock);
		externalizeSimulinkBlockInstances();
	}

	/**
	 * Rewrites the cloned block's parts. Instances of Simulink blocks are removed, and their ports
	 * that connect to the remaining parts are copied onto the clone as ports named
	 * <instance>_<port> with reversed direction. Links to those ports are then recreated. For
	 * example, output y of instance plant linked to part ctl becomes input port plant_y on the
	 * clone, plus an attribute plant_y of the same type.
	 */
	private void externalizeSimulinkBlockInstances() {

		// non-Simulink instances by name
		Map<String, IRPInstance> instanceMap = new HashMap<String, IRPInstance>();

		// <String, Port>
		Map<String, IRPSysMLPort> portMap = new HashMap<String, IRPSysMLPort>();

		// Port names are computed from the original diagram, whose link ends still include the
		// Simulink instances that are removed later.
		Set<String> sFunctionPortNames = getSFunctionPortNames();

		isSFunctionRequired = false;

		// Step 1: keep or add the external ports of the S-Function block
		for (Object ne : sFunctionBlock.getNestedElements().toList()) {
			if ( !RPUtil.isInstance(ne) ) {
				continue;
			}
			// A boundary port of the clone survives only if a diagram link reaches it from the
			// S-Function side. Each kept port gets a same-named attribute typed like the port,
			// reusing an existing attribute when there is one.
			if ( ne instanceof IRPSysMLPort ) {
				IRPSysMLPort port = (IRPSysMLPort)ne;
				String portName = port.getName();
				if ( sFunctionPortNames.contains(portName) ) {
					IRPAttribute attribute = sFunctionBlock.findAttribute(portName);
					if ( attribute == null ) {
						attribute = sFunctionBlock.addAttribute(portName);
					}
					attribute.setType(port.getType());
				} else {
					port.deleteFromProject();
				}
				continue;
			}
			IRPInstance instance = (IRPInstance)ne;
			String instanceName = instance.getName();
			// Non-Simulink parts are remembered by name. createLinks uses those names to find the
			// clone's parts from the links of the original diagram.
			boolean isSimulinkBlockInstance = RPUtil.isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(ne);
			if ( !isSimulinkBlockInstance ) {
				instanceMap.put(instanceName, instance);
			}

			// external port names composes of instance name and port name
			IRPClassifier block = instance.getOtherClass();
			for (Object p : block.getPorts().toList()) {
				if ( !(p instanceof IRPSysMLPort) ) {
					continue;
				}
				IRPSysMLPort port = (IRPSysMLPort)p;
				String portName = port.getName();
				// This key format must match the one built in getSFunctionPortNames and in
				// addLines.
				String keyPortName = instanceName + "_" + portName;
				if ( isSimulinkBlockInstance ) {
					// External Simulink model instances are not included in S-Function

					// Clone only the ports connected to the S-Function part
					if ( sFunctionPortNames.contains(keyPortName) ) {
						IRPSysMLPort clonedPort = (IRPSysMLPort)port.clone(keyPortName, sFunctionBlock);
						// A port that the Simulink block drives becomes an input of the
						// S-Function, and the other way round.
						RPUtil.reversePortDirection(clonedPort);

						portMap.put(keyPortName, clonedPort);

						IRPAttribute attribute = sFunctionBlock.addAttribute(keyPortName);
						attribute.setType(port.getType());

						isSFunctionRequired = true;
					}
				} else {
					// Ports of other instances are referenced, not cloned.
					portMap.put(keyPortName, port);

					// Any port of a non-Simulink part makes the S-Function necessary, whether or
					// not that port is linked.
					isSFunctionRequired = true;
				}
			}
		}

		// Step 2: remove external Simulink block instances
		for (Object ne : sFunctionBlock.getNestedElements().toList()) {
			// Deletion happens in this second pass, after the first pass has cloned all ports of
			// the Simulink instances.
			if ( !RPUtil.isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(ne) ) {
				continue;
			}
			IRPInstance sbi = (IRPInstance)ne;
			sbi.deleteFromProject();
		}

		createLinks(instanceMap, portMap);
	}

	/**
	 * Collects the port names the S-Function block must expose. Links between two Simulink
	 * instances are ignored. A link from a Simulink instance's port to a port on the other side
	 * yields <instance>_<port>, for example plant_y. A link with no Simulink end that has one of
	 * the block's own ports as an end yields that port's name.
	 */
	private Set<String> getSFunctionPortNames() {
		Set<String> portNames = new HashSet<String>();
		for (Object e : diagram.getElementsInDiagram().toList()) {
			if ( !RPUtil.isLink(e) ) {
				continue;
			}
			
			IRPLink link = (IRPLink)e;
			IRPSysMLPort fromSysMLPort = link.getFromSysMLPort();
			IRPSysMLPort toSysMLPort = link.getToSysMLPort();
			IRPInstance from = link.getFrom();
			IRPInstance to = link.getTo();
			boolean isSimulinkBlockInstanceFrom = RPUtil.isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(from);
			boolean isSimulinkBlockInstanceTo = RPUtil.isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(to);
			if ( isSimulinkBlockInstanceFrom && isSimulinkBlockInstanceTo ) {
				// links between Simulink blocks are not considered
				continue;
			} else if ( isSimulinkBlockInstanceFrom && toSysMLPort != null && fromSysMLPort != null ) {
				// port of the Simulink block instance linked to the S-Function part
				portNames.add(from.getName() + "_" + fromSysMLPort.getName());
			} else if ( isSimulinkBlockInstanceTo && fromSysMLPort != null && toSysMLPort != null ) {
				// port of the Simulink block instance linked to the S-Function part
				portNames.add(to.getName() + "_" + toSysMLPort.getName());
			} else if ( !isSimulinkBlockInstanceFrom && !isSimulinkBlockInstanceTo ) {
				if ( from instanceof IRPSysMLPort ) {
					portNames.add(from.getName());
				} else if ( to instanceof IRPSysMLPort ){
					portNames.add(to.getName());
				}
			}
		}

		return portNames;
	}

	/**
	 * Recreates, inside the clone, each diagram link that has exactly one end among the kept
	 * parts. The kept part is found by name, and the opposite end is the port registered in
	 * portMap under <instance>_<port>. Links with neither end among the kept parts are skipped,
	 * and links with both ends kept are not added here.
	 */
	private void createLinks(Map<String, IRPInstance> instanceMap, Map<String, IRPSysMLPort> portMap) {
		for (Object e : diagram.getElementsInDiagram().toList()) {
			if ( !RPUtil.isLink(e) ) {
				continue;
			}

			IRPLink link = (IRPLink)e;
			IRPInstance from = link.getFrom();
			IRPInstance to = link.getTo();
			// Links with a missing end, or without a port at each end, give no key and are
			// skipped.
			if ( from == null || to == null ) {
				continue;
			}

			String fromName = from.getName();
			String toName = to.getName();
			IRPInstance clonedFromInstance = instanceMap.get(fromName);
			IRPInstance clonedToInstance = instanceMap.get(toName);

			IRPSysMLPort fromSysMLPort = link.getFromSysMLPort();
			IRPSysMLPort toSysMLPort = link.getToSysMLPort();
			if ( fromSysMLPort == null || toSysMLPort == null ) {
				continue;
			}
			String fromKeyPortName = fromName + "_" + fromSysMLPort.getName();
			String toKeyPortName = toName + "_" + toSysMLPort.getName();
			IRPSysMLPort clonedFromPort = portMap.get(fromKeyPortName);
			IRPSysMLPort clonedToPort = portMap.get(toKeyPortName);

			if ( clonedFromInstance == null && clonedToInstance == null ) {
				continue;
			} else if ( clonedFromInstance == null ) {
				sFunctionBlock.addLinkToPartViaPort(clonedToInstance, clonedToPort, clonedFromPort, null);
			} else if ( clonedToInstance == null ) {
				sFunctionBlock.addLinkToPartViaPort(clonedFromInstance, clonedFromPort, clonedToPort, null);
			}
		}
	}

	/**
	 * Removes the files a previous run left in directoryPath, and throws if one exists but cannot
	 * be deleted. With create false, as used by update and simulateUsingCsv, the create script,
	 * type script, mex log and .mdl/.slx model are kept, because those operations work on the
	 * existing model.
	 */
	private void deleteOldFiles(String directoryPath, boolean create) throws SimulinkIntegratorException {
		File updateModelFile = new File(RPUtil.getUpdateScriptPath(directoryPath));
		if ( updateModelFile.exists() && !updateModelFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a file: " + updateModelFile);
		}
		File simScriptFile = new File(RPUtil.getSimScriptPath(directoryPath, originalBlockName));
		if ( simScriptFile.exists() && !simScriptFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a file: " + simScriptFile);
		}
		File addpathScriptFile = new File(RPUtil.getSetpathScriptPath(directoryPath, originalBlockName));
		if ( addpathScriptFile.exists() && !addpathScriptFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a file: " + addpathScriptFile);
		}
		File rmpathScriptFile = new File(RPUtil.getClearpathScriptPath(directoryPath, originalBlockName));
		if ( rmpathScriptFile.exists() && !rmpathScriptFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a file: " + rmpathScriptFile);
		}
		// The scripts end by creating a success or failure directory, so stale ones are cleared
		// first. Any marker found afterwards then stems from this run.
		File successFile = new File(RPUtil.getSuccessPath(directoryPath));
		if ( successFile.exists() && !successFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a directory: " + successFile);
		}
		File failureFile = new File(RPUtil.getFailurePath(directoryPath));
		if ( failureFile.exists() && !failureFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a directory: " + failureFile);
		}

		if ( !create ) {
			return;
		}

		File createModelFile = new File(RPUtil.getCreateScriptPath(directoryPath));
		if ( createModelFile.exists() && !createModelFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a file: " + createModelFile);
		}
		File typeScriptFile = new File(RPUtil.getTypeScriptPath(directoryPath, originalBlockName));
		if ( typeScriptFile.exists() && !typeScriptFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a file: " + typeScriptFile);
		}
		File mexLogFile = new File(RPUtil.getMexLogPath(directoryPath));
		if ( mexLogFile.exists() && !mexLogFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a file: " + mexLogFile);
		}
		File mdlFile = new File(directoryPath, simulinkModelName + ".mdl");
		if ( mdlFile.exists() && !mdlFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a file: " + mdlFile);
		}
		File slxFile = new File(directoryPath, simulinkModelName + ".slx");
		if ( slxFile.exists() && !slxFile.delete() ) {
			throw new SimulinkIntegratorException("Cannot delete a file: " + slxFile);
		}
	}

	/**
	 * Writes the create script for a plain Simulink block. It makes a new system with its
	 * parameters and workspace variables, adds Inport/Outport blocks, adds type definitions when
	 * the ports use structs or enumerations, and saves to the model file path. Everything sits in
	 * a MATLAB try/catch that ends by creating the success or failure directory.
	 */
	private void generateCreateScript4Skeleton() throws SimulinkIntegratorException {
		File simulinkModelFile = RPUtil.getSimulinkModelFile(project, originalBlock);
		// The model file's directory is created if missing, because the create script is written
		// there.
		File directory = simulinkModelFile.getParentFile();
		if ( !directory.exists() ) {
			directory.mkdirs();
		}

		PrintWriter pw = null;
		String mFilePath = RPUtil.getCreateScriptPath(directory.getAbsolutePath());
		try {
			pw = new PrintWriter(mFilePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SimulinkIntegratorException("Cannot write an M-file: " + mFilePath);
		}

		try {
			StringBuilder sb = new StringBuilder();

			pw.println("%");
			pw.println("% MATLAB commands (skeleton model creation) generated by Rhapsody Control System Designer");
			pw.println("% Model Name: " + project.getName());
			pw.println("% Simulink Model Name: " + originalBlockName);
			pw.println("% Generated Date: " + new Date().toString());
			pw.println("%");

			pw.println("try");
			pw.println("\tclear all");

			pw.println("\tbdclose('" + simulinkModelName + "')");
			msgbox(pw, sb, "Generating Skeleton Simulink Model: " + simulinkModelName);
			pw.println("\tnew_system('" + simulinkModelName + "')");
			setParams(pw, originalBlock, simulinkModelName);
			// true: non-static public attributes also become the model's parameter argument names.
			addVariables(pw, originalBlock, simulinkModelName, true);

			Set<IRPType> structs = new HashSet<IRPType>();
			Set<IRPType> enumerations = new HashSet<IRPType>();

			addPorts4Skeleton(pw, originalBlock, structs, enumerations);

			// The type script exists only when ports use structs or enumerations. It is registered
			// as PreLoadFcn so the types are defined whenever the model loads, and it is also run
			// now because the ports already refer to those types.
			boolean generated = generateTypeScript(structs, enumerations, directory.getAbsolutePath());
			if ( generated ) {
				String typeScript = RPUtil.getTypeScriptCommandName(originalBlockName);
				pw.println("\tset_param('" + simulinkModelName + "', 'PreLoadFcn', '" + typeScript + "')");
				pw.println("\t" + typeScript);
			}

			pw.println("\topen_system('" + simulinkModelName + "')");
			// Here the save names the full file path, because the skeleton model's location comes
			// from RPUtil.getSimulinkModelFile.
			pw.println("\tsave_system('" + simulinkModelName + "', '" + simulinkModelFile.getAbsolutePath() + "')");
			msgbox(pw, sb, " ... Done!\n");
			pw.println("\tmkdir('" + RPUtil.getSuccessDirectoryName() + "')");

			pw.println("catch ME");
			msgboxError(pw);

			pw.println("\tmkdir('" + RPUtil.getFailureDirectoryName() + "')");
			pw.println("end");

			pw.close();
		} catch (SimulinkIntegratorException ex) {
			ex.printStackTrace();
			pw.close();
			throw ex;
		}
	}

	/**
	 * @param simulate when true, the created script also runs the generated sim script
	 */
	private void generateCreateScript(boolean simulate) throws SimulinkIntegratorException {
		// Writes the create script into the active configuration's directory. Order matters in the
		// MATLAB code. The S-Function is compiled first, and the setpath script runs before
		// new_system so that referenced models and type scripts are found. Blocks come before
		// ports and ports before lines, since add_line needs both ends to exist.
		IRPConfiguration configuration = project.getActiveConfiguration();
		String directoryPath = configuration.getPath(1);
		File directory = new File(directoryPath);
		if ( !directory.exists() ) {
			directory.mkdirs();
		}

		PrintWriter pw = null;
		String mFilePath = RPUtil.getCreateScriptPath(directoryPath);
		try {
			pw = new PrintWriter(mFilePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SimulinkIntegratorException("Cannot write an M-file: " + mFilePath);
		}

		// Search paths for the setpath and clearpath scripts. The Simulink directory is added only
		// when type scripts were written there.
		Set<String> paths = RPUtil.getPaths(project, originalBlock);

		try {
			StringBuilder sb = new StringBuilder();

			pw.println("%");
			pw.println("% MATLAB commands (model creation) generated by Rhapsody Control System Designer");
			pw.println("% Model Name: " + project.getName());
			pw.println("% Structured Simulink Model Name: " + originalBlockName);
			pw.println("% Generated Date: " + new Date().toString());
			pw.println("%");

			pw.println("try");
			pw.println("\tclear all");

			if ( isSFunctionRequired ) {
				msgbox(pw, sb, "Building S-Function");

				// build the S-Function by running the command read from build_sfunction.m
				String mexLogFileName = RPUtil.getMexLogFileName();
				pw.println("\tdelete " + mexLogFileName);
				pw.println("\tmexcmd = fileread('build_sfunction.m');");
				pw.println("\tret = system([mexcmd ' > " + mexLogFileName + "']);");
				pw.println("\tif (ret ~= 0)");
				pw.println("\t\terr = MException('Rhapsody:mex', 'Cannot build S-function');");
				pw.println("\t\tthrow(err)");
				pw.println("\tend");

				msgbox(pw, sb, " ... Done!\n");
			}

			// model creation is always done from the scratch
			pw.println("\tbdclose('" + simulinkModelName + "')");

			String setpathScript = RPUtil.getSetpathScriptCommandName(originalBlockName);
			pw.println("\t" + setpathScript);

			msgbox(pw, sb, "Generating Simulink Model: " + simulinkModelName);
			pw.println("\tnew_system('" + simulinkModelName + "')");
			setParams(pw, originalBlock, simulinkModelName);
			addVariables(pw, originalBlock, simulinkModelName, true);

			// Shared with addLines, so that each referenced model is loaded at most once while
			// port numbers are resolved.
			Set<String> loadedModels = new HashSet<String>();
			addBlocks(pw, loadedModels);

			// Add ports of the structured Simulink block
			Set<IRPType> structs = new HashSet<IRPType>();
			Set<IRPType> enumerations = new HashSet<IRPType>();
			addPorts(pw, originalBlock, structs, enumerations);

			// Add links after ports are added to the structured Simulink block
			addLines(pw, structs, enumerations, loadedModels);

			boolean generated = generateTypeScript(structs, enumerations, directoryPath);
			if ( generated ) {
				String typeScript = RPUtil.getTypeScriptCommandName(originalBlockName);
				pw.println("\tset_param('" + simulinkModelName + "', 'PreLoadFcn', '" + typeScript + "')");
				pw.println("\t" + typeScript);

				String simulinkDirectoryPath = RPUtil.getSimulinkDirectory(project).getPath();
				paths.add(simulinkDirectoryPath);
			}

			pw.println("\topen_system('" + simulinkModelName + "')");
			pw.println("\tsave_system('" + simulinkModelName + "')");
			msgbox(pw, sb, " ... Done!\n");
			pw.println("\tmkdir('" + RPUtil.getSuccessDirectoryName() + "')");

			// The sim script is written on every run. The create script only calls it when
			// simulate is true.
			generateSimScript(directoryPath);

			if ( simulate ) {
				// run the generated sim script
				String sim = RPUtil.getSimScriptCommandName(originalBlockName);
				pw.println("\t" + sim);
			}

			pw.println("catch ME");

			msgboxError(pw);

			pw.println("\tmkdir('" + RPUtil.getFailureDirectoryName() + "')");
			pw.println("end");

			pw.close();

			// The setpath and clearpath scripts are written after the create script is closed,
			// using the paths collected above.
			generateSetpathScript(paths, directoryPath);
			generateClearpathScript(paths, directoryPath);
		} catch (SimulinkIntegratorException ex) {
			ex.printStackTrace();
			pw.close();
			throw ex;
		} catch (Exception e) {
			pw.close();
			throw new SimulinkIntegratorException("Cannot write an M-file: " + e.getMessage());
		}
	}

	private void msgbox(PrintWriter pw, StringBuilder sb, String message) {
	}

	/**
	 * Emits the catch-block line that shows the caught MATLAB error in an error dialog. It relies
	 * on the surrounding generated code naming its exception ME.
	 */
	private void msgboxError(PrintWriter pw) {
		String MSGBOX_TITLE = "Rhapsody - Error";
		pw.println("\tmsgbox(ME.message, '" + MSGBOX_TITLE + "', 'error', 'replace')");
	}

	/**
	 * Returns false and writes nothing when no struct or enumeration was collected. Otherwise it
	 * widens the sets with related types through RPUtil.gatherRelatedTypes and writes one bus
	 * script per struct and one classdef file per enumeration into the Simulink directory. The
	 * block's type script calls each bus script by name; enumerations are not called, because a
	 * classdef file only needs to be on the path.
	 */
	private boolean generateTypeScript(Set<IRPType> structs, Set<IRPType> enumerations, String directoryPath) throws SimulinkIntegratorException {
		boolean generated = false;
		if ( structs.size() == 0 && enumerations.size() == 0 ) {
			return generated;
		}
		
		PrintWriter pw = null;
		String typeScriptPath = RPUtil.getTypeScriptPath(directoryPath, originalBlockName);
		try {
			pw = new PrintWriter(typeScriptPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SimulinkIntegratorException("Cannot write a type script: " + typeScriptPath);
		}

		// create type scripts for the buses
		Set<IRPType> relatedStructs = new HashSet<IRPType>();
		// The enumeration set is copied, so the caller's set is not changed by the gathering.
		Set<IRPType> relatedEnumerations = new HashSet<IRPType>(enumerations);
		RPUtil.gatherRelatedTypes(structs, relatedStructs, relatedEnumerations);

		generated = true;

		String simulinkDirectoryPath = RPUtil.getSimulinkDirectory(project).getPath();
		try {
			pw.println("%");
			pw.println("% MATLAB commands (type definition) generated by Rhapsody Control System Designer");
			pw.println("% Model Name: " + project.getName());
			pw.println("% Simulink Model Name: " + originalBlockName);
			pw.println("% Generated Date: " + new Date().toString());
			pw.println("%");

			if (relatedStructs.size() > 0) {
				for (IRPType struct : relatedStructs) {
					generateBusObjectScript(struct, simulinkDirectoryPath);
					pw.println(RPUtil.getTypeScriptCommandName(struct.getName()));
				}
			}

			if (relatedEnumerations.size() > 0) {
				for (IRPType enumeration : relatedEnumerations) {
					generateEnumerationScript(enumeration, simulinkDirectoryPath);
				}
			}

			pw.close();
		} catch (SimulinkIntegratorException ex) {
			pw.close();
			throw ex;
		}

		return generated;
	}

	/**
	 * Writes the sim script. It turns on logging for the signals in the Plots tags, runs sim on
	 * the model, plots each group and closes the extra models it loaded. With no Plots tags the
	 * script only runs sim.
	 */
	private void generateSimScript(String directoryPath) throws SimulinkIntegratorException {
		PrintWriter pw = null;
		String simScriptPath = RPUtil.getSimScriptPath(directoryPath, originalBlockName);
		try {
			pw = new PrintWriter(simScriptPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SimulinkIntegratorException("Cannot write a sim Script: " + simScriptPath);
		}

		try {
			pw.println("%");
			pw.println("% MATLAB commands (sim) generated by Rhapsody Control System Designer");
			pw.println("% Model Name: " + project.getName());
			pw.println("% Simulink Model Name: " + originalBlockName);
			pw.println("% Generated Date: " + new Date().toString());
			pw.println("%");

			pw.println("try");

			if ( !addSimulationCommands(pw) ) {
				Set<String> loadedModels = setDataLoggingOn(pw);

				pw.println("\tsim('" + simulinkModelName + "')");
				addPlotCommands(pw);

				closeLoadedModels(pw, loadedModels);
			}

			pw.println("catch ME");

			msgboxError(pw);

			pw.println("end");

			pw.close();
		} catch (SimulinkIntegratorException ex) {
			pw.close();
			throw ex;
		}
	}

	/**
	 * Writes one Simulink.Bus.cellToObject call for a struct. It gives the bus name, an empty
	 * header file and the encoded description, then one element row per attribute, inherited ones
	 * included. Each row holds name, dimension, data type, sample time -1, real and Sample. An
	 * attribute whose type has no Simulink name aborts with an exception naming it.
	 */
	private void generateBusObjectScript(IRPType struct, String directoryPath) throws SimulinkIntegratorException {
		String busObjectName = struct.getName();
		PrintWriter pw = null;
		String busScriptPath = RPUtil.getTypeScriptPath(directoryPath, busObjectName);
		try {
			pw = new PrintWriter(busScriptPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SimulinkIntegratorException("Cannot write a bus object script: " + busScriptPath);
		}

		try {
			pw.println("%");
			pw.println("% MATLAB commands (type definition) generated by Rhapsody Control System Designer");
			pw.println("% Model Name: " + project.getName());
			pw.println("% Bus Object Name: " + busObjectName);
			pw.println("% Generated Date: " + new Date().toString());
			pw.println("%");
			pw.println("Simulink.Bus.cellToObject({ ...");
			pw.println("{'" + busObjectName + "', '', sprintf('" + Encoder.encode(struct.getDescription()) + "'), { ...");
			for (IRPAttribute attribute : RPUtil.getAttributesIncludingBases(struct)) {
				String type = getDataType(attribute);
				if ( type == null ) {
					throw new SimulinkIntegratorException("Attribute has unsupported type!", attribute);
				}
				pw.println("{'" + attribute.getName() + "', " +
						getMultiplicity(attribute) + ", '" +
						type + "', " +
						getSampleTime(attribute) + ", '" +
						getComplexity(attribute) + "', '" +
						getSamplingMode(attribute) + "'}; ...");
			}
			pw.println("}} ...");
			pw.println("});");
			pw.close();
		} catch (SimulinkIntegratorException ex) {
			pw.close();
			throw ex;
		}
	}

	/**
	 * Writes a classdef deriving from Simulink.IntEnumType, with one line per literal. Example:
	 * literals A (no value), B (5) and C (no value) produce A(0), B(5) and C(6). A value that is
	 * not an integer, such as 1.5, fails parseInt and raises an exception naming the literal.
	 */
	private void generateEnumerationScript(IRPType enumeration, String directoryPath) throws SimulinkIntegratorException {
		String enumerationName = enumeration.getName();
		PrintWriter pw = null;
		String enumerationScriptPath = RPUtil.getEnumerationPath(directoryPath, enumerationName);
		try {
			pw = new PrintWriter(enumerationScriptPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SimulinkIntegratorException("Cannot write an enumeration script: " + enumerationScriptPath);
		}

		try {
			pw.println("%");
			pw.println("% MATLAB commands (type definition) generated by Rhapsody Control System Designer");
			pw.println("% Model Name: " + project.getName());
			pw.println("% Enumeration Name: " + enumerationName);
			pw.println("% Generated Date: " + new Date().toString());
			pw.println("%");
			pw.println("classdef " + enumerationName + " < Simulink.IntEnumType");
			pw.println("\tenumeration");
			
			// Each literal without a value takes the previous index plus one, starting from 0.
			int index = 0;
			for (Object object : enumeration.getEnumerationLiterals().toList()) {
				if ( !(object instanceof IRPEnumerationLiteral) ) {
					continue;
				}
				
				IRPEnumerationLiteral literal = (IRPEnumerationLiteral)object;
				// An explicit integer value sets the index, otherwise the previous index is incremented.
				String value = literal.getValue().trim();
				if ( !value.isEmpty() ) {
					try {
						index = Integer.parseInt(value);
					} catch (NumberFormatException ex) {
						throw new SimulinkIntegratorException("Enumeration " + enumeration.getName() + " has an incorrect literal value: " + value, literal);
					}
				}
				
				pw.println("\t\t" + literal.getName() + "(" + index + ")");
				index++;
			}
			
			pw.println("\tend");
			pw.println("end");
			pw.close();
		} catch (SimulinkIntegratorException ex) {
			pw.close();
			throw ex;
		}
	}

	/**
	 * Add current paths and remove the paths of the other simulation configuration.
	 */
	private void generateSetpathScript(Set<String> paths, String directoryPath) throws SimulinkIntegratorException {
		// Example: for the path .../CtrlComp/Simulink, the script adds that path and removes
		// .../CtrlComp/SimulinkAnim, so the models of only one of the two configurations are
		// visible. Paths ending in other names are added but give no rmpath entry. If no path
		// qualifies, no rmpath line is written.
		PrintWriter pw = null;
		String setpathScriptPath = RPUtil.getSetpathScriptPath(directoryPath, originalBlockName);
		try {
			pw = new PrintWriter(setpathScriptPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SimulinkIntegratorException("Cannot write an setpath script: " + setpathScriptPath);
		}

		pw.println("%");
		pw.println("% MATLAB commands (setpath) generated by Rhapsody Control System Designer");
		pw.println("% Model Name: " + project.getName());
		pw.println("% Simulink Model Name: " + originalBlockName);
		pw.println("% Generated Date: " + new Date().toString());
		pw.println("%");

		// Entries are joined with ', ...' and a newline, the MATLAB line continuation, so each
		// path sits on its own line.
		if (paths.size() > 0) {
			pw.print("addpath(");

			boolean first = true;
			for (String path : paths) {
				if (first) {
					first = false;
				} else {
					pw.println(", ...");
				}
				pw.print("'");
				pw.print(path);
				pw.print("'");
			}
			pw.println(")");
		}

		if (paths.size() > 0) {
			// Remove the paths of the other simulation configuration
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (String path : paths) {
				File file = new File(path);
				File parentFile = file.getParentFile();
				String name = file.getName();
				String rmPath = null;
				if ( name.equals("Simulink") ) {
					rmPath = (new File(parentFile, SimulinkIntegrator.CONFIGURATION_NAME4ANIMATION)).getPath();
				} else if ( name.equals(SimulinkIntegrator.CONFIGURATION_NAME4ANIMATION) ) {
					rmPath = (new File(parentFile, "Simulink")).getPath();
				} else {
					continue;
				}
				if (first) {
					first = false;
				} else {
					sb.append(", ...");
					sb.append(lineSeparator);
				}
				sb.append("'");
				sb.append(rmPath);
				sb.append("'");
			}

			if ( sb.length() > 0 ) {
				pw.print("rmpath(");
				pw.print(sb.toString());
				pw.println(")");
			}
		}

		pw.close();
	}

	/**
	 * Remove the current paths.
	 */
	private void generateClearpathScript(Set<String> paths, String directoryPath) throws SimulinkIntegratorException {
		// Mirror of the addpath part of the setpath script: it removes the same set of paths.
		PrintWriter pw = null;
		String clearpathScriptPath = RPUtil.getClearpathScriptPath(directoryPath, originalBlockName);
		try {
			pw = new PrintWriter(clearpathScriptPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SimulinkIntegratorException("Cannot write an clearpath script: " + clearpathScriptPath);
		}

		pw.println("%");
		pw.println("% MATLAB commands (clearpath) generated by Rhapsody Control System Designer");
		pw.println("% Model Name: " + project.getName());
		pw.println("% Simulink Model Name: " + originalBlockName);
		pw.println("% Generated Date: " + new Date().toString());
		pw.println("%");

		if (paths.size() > 0) {
			pw.print("rmpath(");

			boolean first = true;
			for (String path : paths) {
				if (first) {
					first = false;
				} else {
					pw.println(", ...");
				}
				pw.print("'");
				pw.print(path);
				pw.print("'");
			}
			pw.println(")");
		}

		pw.close();
	}

	private String getDataType(IRPAttribute attribute) throws SimulinkIntegratorException {
		return getDataType(attribute.getType());
	}

	private String getDataType(IRPSysMLPort sysMLPort) throws SimulinkIntegratorException {
		return getDataType(sysMLPort.getType());
	}

	/**
	 * Structs map to 'Bus:<name>' and enumerations to 'Enum:<name>', the type strings Simulink
	 * uses for bus objects and enumerated types. All other types go through TypeTable. A null
	 * result means unsupported, and callers throw on it.
	 */
	private String getDataType(IRPClassifier type) throws SimulinkIntegratorException {
		String typeName = null;
		if ( RPUtil.isStruct(type) ) {
			typeName = "Bus:" + type.getName();
		} else if ( RPUtil.isEnumeration(type) ) {
			typeName = "Enum:" + type.getName();
		} else {
			typeName = typeTable.getTypeName(type);
		}
		return typeName;
	}

	/**
	 * Combines the attribute's own multiplicity with its type's dimension, allowing only one of
	 * them above 1. Examples: multiplicity 4 with a scalar type gives 4; multiplicity 1 with a
	 * type of dimension 3 gives 3; 2 with 3 throws. A non-numeric multiplicity such as * also
	 * throws.
	 */
	private int getMultiplicity(IRPAttribute attribute) throws SimulinkIntegratorException {
		int multiplicity = 1;
		int myMultiplicity = 1;
		String multiplicityStr = attribute.getMultiplicity();
		try {
			myMultiplicity = Integer.parseInt(multiplicityStr);
		} catch (NumberFormatException ex) {
			throw new SimulinkIntegratorException("Unsupported multiplicity", attribute);
		}
		int typeMultiplicity = typeTable.getMultiplicity(attribute.getType());
		if ( myMultiplicity == 1 ) {
			multiplicity = typeMultiplicity;
		} else if ( typeMultiplicity == 1 ) {
			multiplicity = myMultiplicity;
		} else {
			throw new SimulinkIntegratorException("Unsupported multiplicity", attribute);
		}

		return multiplicity;
	}

	/**
	 * Ports get a dimension only through their type. The multiplicity must be the number 1, and
	 * the result is the type's dimension; anything else throws.
	 */
	private int getMultiplicity(IRPSysMLPort sysMLPort) throws SimulinkIntegratorException {
		int multiplicity = 1;
		int myMultiplicity = 1;
		String multiplicityStr = sysMLPort.getMultiplicity();
		try {
			myMultiplicity = Integer.parseInt(multiplicityStr);
		} catch (NumberFormatException ex) {
			throw new SimulinkIntegratorException("Unsupported multiplicity", sysMLPort);
		}
		int typeMultiplicity = typeTable.getMultiplicity(sysMLPort.getType());
		if ( myMultiplicity == 1 ) {
			multiplicity = typeMultiplicity;
		} else {
			throw new SimulinkIntegratorException("Unsupported multiplicity", sysMLPort);
		}

		return multiplicity;
	}

	/**
	 * These three fixed values fill the sample time, complexity and sampling mode of every element
	 * row in generateBusObjectScript.
	 */
	private int getSampleTime(IRPAttribute attribute) throws SimulinkIntegratorException {
		// -1 (inherited)
		return -1;
	}

	private String getComplexity(IRPAttribute attribute) throws SimulinkIntegratorException {
		return "real";
	}

	private String getSamplingMode(IRPAttribute attribute) throws SimulinkIntegratorException {
		return "Sample";
	}

	/**
	 * Writes set_param calls for the model description and for the tag values that are present.
	 * Parameters is pasted verbatim as extra name/value arguments. StartTime and StopTime are
	 * quoted. SolverType and SolverName are first checked against the allowed sets. Blank or
	 * missing tags produce no line, and the method ends by turning InlineParams on.
	 */
	private void setParams(PrintWriter pw, IRPClass block, String modelName) throws SimulinkIntegratorException {
		pw.println("\tset_param('" + modelName + "', 'Description', sprintf('" + Encoder.encode(block.getDescription()) + "'))");

		String parameters = RPUtil.getParameters(originalBlock);
		if ( parameters != null && !parameters.trim().isEmpty() ) {
			pw.println("\tset_param('" + modelName + "', " + parameters + ")");
		}

		String startTime = RPUtil.getStartTime(originalBlock);
		if ( startTime != null && !startTime.trim().isEmpty() ) {
			pw.println("\tset_param('" + modelName + "', 'StartTime', '" + startTime + "')");
		}

		String stopTime = RPUtil.getStopTime(originalBlock);
		if ( stopTime != null && !stopTime.trim().isEmpty() ) {
			pw.println("\tset_param('" + modelName + "', 'StopTime', '" + stopTime + "')");
		}

		String solverType = RPUtil.getSolverType(originalBlock);
		if ( solverType != null && !solverType.trim().isEmpty() ) {
			// Example: 'Fixed-Step' passes because it is compared as fixed-step, and it is written
			// as typed; 'fixed' throws.
			if ( ! solverTypes.contains(solverType.toLowerCase()) ) {
				throw new SimulinkIntegratorException(originalBlockName + " has an incorrect SolverType tag value: " + solverType, originalBlock);
			}
			pw.println("\tset_param('" + modelName + "', 'SolverType', '" + solverType + "')");
		}

		String solverName = RPUtil.getSolverName(originalBlock);
		if ( solverName != null && !solverName.trim().isEmpty() ) {
			if ( ! solverNames.contains(solverName.toLowerCase()) ) {
				throw new SimulinkIntegratorException(originalBlockName + " has an incorrect SolverName tag value: " + solverName, originalBlock);
			}
			pw.println("\tset_param('" + modelName + "', 'SolverName', '" + solverName + "')");
		}

		// Set "Inline Parameters" : On
		pw.println("\tset_param('" + modelName + "', 'InlineParams', 'on')");
	}

	/**
	 * For a structured block, writes each referenced model block's parameter argument values at
	 * path <model>/<instance>; other blocks are left alone. The collection is 1-based, hence the
	 * loop from 1 to count.
	 */
	private void setParamsParameterArgumentValues(PrintWriter pw, IRPClass block, String simulinkModelName) throws SimulinkIntegratorException {
		if ( !RPUtil.isStructuredSimulinkBlock(block) ) {
			return;
		}

		IRPCollection col = block.getRelationsIncludingBases();
		int count = col.getCount();
		for (int i=1; i<=count; i++) {
			Object item = col.getItem(i);
			if ( RPUtil.isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(item) ) {
				IRPInstance instance = (IRPInstance)item;
				String values = getParameterArgumentValues(instance);
				if ( values != null && !values.isEmpty() ) {
					pw.println("\tset_param('" + simulinkModelName + "/" + instance.getName() + "', 'ParameterArgumentValues', '" + values + "')");
				}
			}
		}
	}

	/**
	 * @param structs is to be filled with types used by the FlowPorts. If null, type inclusion check is not done.
	 */
	private void addPorts4Skeleton(PrintWriter pw, IRPClass block, Set<IRPType> structs, Set<IRPType> enumerations) throws SimulinkIntegratorException {
		// Fixed layout: inports stack at x 50..80 and outports at x 500..530. Each is 15 high,
		// starting at y 100 and moving 50 down per port; for example, the second inport sits at 50
		// 150 80 165.
		int xInLeft = 50;
		int yInTop = 100;
		int xInRight = xInLeft + 30;
		int yInBottom = yInTop + 15;

		int xOutLeft = 500;
		int yOutTop = 100;
		int xOutRight = xOutLeft + 30;
		int yOutBottom = yOutTop + 15;

		int yIncrement = 50;

		String blockName = RPUtil.getSimulinkModelName(block);

		IRPCollection col = block.getPorts();
		int count = col.getCount();
		for (int i=1; i<=count; i++) {
			Object item = col.getItem(i);
			if ( item instanceof IRPSysMLPort ) {
				IRPSysMLPort port = (IRPSysMLPort)item;
				String typeStr = getDataType(port);
				if ( typeStr == null ) {
					throw new SimulinkIntegratorException("Port has unsupported type!", port);
				}

				// Struct and enumeration port types are collected so that generateTypeScript can
				// define them.
				IRPClassifier type = port.getType();
				if ( RPUtil.isStruct(type) ) {
					if ( structs != null ) {
						structs.add((IRPType)type);
					}
				} else if ( RPUtil.isEnumeration(type) ){
					if ( enumerations != null ) {
						enumerations.add((IRPType)type);
					}
				}

				int multiplicity = getMultiplicity(port);

				String direction = RPUtil.getPortDirection(port);
				if ( direction.equals("In") ) {
					pw.println("\tadd_block('built-in/Inport', '" + blockName + "/" + port.getName() + "', " +
							"'Position', [" + xInLeft + " " + yInTop + " " + xInRight + " " + yInBottom + "], " +
							"'OutDataTypeStr', '" + typeStr + "', " +
							"'PortDimensions', '" + multiplicity + "', " +
							"'Description', " + "sprintf('" + Encoder.encode(port.getDescription()) + "'))");
					yInTop += yIncrement;
					yInBottom += yIncrement;
				} else if ( direction.equals("Out") ) {
					pw.println("\tadd_block('built-in/Outport', '" + blockName + "/" + port.getName() + "', " +
							"'Position', [" + xOutLeft + " " + yOutTop + " " + xOutRight + " " + yOutBottom + "], " +
							"'OutDataTypeStr', '" + typeStr + "', " +
							"'PortDimensions', '" + multiplicity + "', " +
							"'Description', " + "sprintf('" + Encoder.encode(port.getDescription()) + "'))");
					yOutTop += yIncrement;
					yOutBottom += yIncrement;
				} else {
					// Any direction other than In or Out is rejected.
					throw new SimulinkIntegratorException("Flowport " + port.getName() + " has incorrect direction!", port);
				}
			}
		}
	}

	/**
	 * Assigns every public attribute, in ModelElementComparator order, into the model workspace,
	 * and optionally declares the non-static ones as parameter arguments. Value precedence is the
	 * CSV default from altValueSetManager, then the attribute's trimmed default, then 0. Values
	 * are written unquoted, so MATLAB evaluates them as expressions.
	 */
	private void addVariables(PrintWriter pw, IRPClass block, String simulinkModelName, boolean setParameterArgumentNames) throws SimulinkIntegratorException {
		StringBuilder sb = null;
		if ( setParameterArgumentNames ) {
			sb = new StringBuilder();
		}

		List<IRPAttribute> attributes = RPUtil.getAttributesIncludingBases(block);
		// Sorting gives the argument names the same order that getParameterArgumentValues uses for
		// the values, which is what pairs them by position.
		Collections.sort(attributes, new ModelElementComparator());

		boolean isHws = false;
		for (IRPAttribute attribute : attributes) {
			if ( !attribute.getVisibility().equals(VISIBILITY_PUBLIC) ) {
				continue;
			}

			String name = attribute.getName();
			if ( name.startsWith(RESERVED_MATLAB_VARIABLE_PREFIX) ) {
				throw new SimulinkIntegratorException("Matlab variable should not be started with " + RESERVED_MATLAB_VARIABLE_PREFIX, attribute);
			}

			String value = null;
			if ( altValueSetManager != null ) {
				value = altValueSetManager.getDefaultValue(attribute);
			}
			if ( value == null ) {
				value = attribute.getDefaultValue().trim();
			}
			if ( value.isEmpty() ) {
				value = "0";
			}

			// The workspace handle is fetched once, when the first attribute is written, and
			// cleared at the end.
			if ( !isHws ) {
				pw.println("\trhap_hws = get_param('" + simulinkModelName + "', 'modelworkspace');");
				isHws = true;
			}
			if ( setParameterArgumentNames && attribute.getIsStatic() == 0 ) {
				if ( sb.length() > 0 ) {
					sb.append(", ");
				}
				sb.append(name);
			}
			pw.println("\trhap_hws.assignin('" + name + "', " + value + ")");
		}
		// When requested, ParameterArgumentNames is set even if the list is empty, for example to
		// '' for a block whose public attributes are all static.
		if ( setParameterArgumentNames ) {
			pw.println("\tset_param('" + simulinkModelName + "', 'ParameterArgumentNames', '" + sb + "')");
		}
		if ( isHws ) {
			pw.println("\tclear rhap_hws");
		}
	}

	/**
	 * Builds the comma-separated values for an instance, using the same sorted order and the same
	 * public, non-static filter as the names from addVariables. Each value is the first non-blank
	 * of: the CSV value for this instance, the instance's own value, the CSV default, the
	 * attribute default, and finally 0.
	 */
	private String getParameterArgumentValues(IRPInstance instance) throws SimulinkIntegratorException {
		StringBuilder sb = new StringBuilder();

		List<IRPAttribute> attributes = RPUtil.getAttributesIncludingBases(instance.getOtherClass());
		Collections.sort(attributes, new ModelElementComparator());

		for (IRPAttribute attribute : attributes) {
			if ( !attribute.getVisibility().equals(VISIBILITY_PUBLIC) ||
					attribute.getIsStatic() > 0 ) {
				continue;
			}

			String attributeName = attribute.getName();
			String value = null;
			if ( altValueSetManager != null ) {
				value = altValueSetManager.getAttributeValue(instance, attributeName);
			}
			if ( value == null ) {
				value = instance.getAttributeValue(attributeName);
			}
			if ( (value == null || value.trim().isEmpty()) && altValueSetManager != null ) {
				value = altValueSetManager.getDefaultValue(attribute);
			}
			if ( value == null || value.trim().isEmpty() ) {
				value = attribute.getDefaultValue();
			}
			if ( value == null || value.trim().isEmpty() ) {
				value = "0";
			}

			if ( sb.length() > 0 ) {
				sb.append(", ");
			}
			sb.append(value);
		}

		return sb.toString();
	}

	/**
	 * Adds one ModelReference block per Simulink or structured instance at its diagram position,
	 * with its parameter argument values and unit delays. The bounding box of all other instances
	 * becomes the S-Function block's position. Example: parts at 100 50 200 150 and 250 80 300 200
	 * give 100 50 300 200.
	 */
	private void addBlocks(PrintWriter pw, Set<String> loadedModels) throws SimulinkIntegratorException {
		String simulationMode = "Normal";

		// Add Simulink block instances of the structured Simulink block and
		// compute the position of the S-Function block if isSFunctionRequired is true
		boolean isNoSFunctionPart = true;
		int xSFLeft = 0;
		int xSFRight = 0;
		int ySFTop = 0;
		int ySFBottom = 0;

		for (Object ge : diagram.getGraphicalElements().toList()) {
			if ( !(ge instanceof IRPGraphElement) ) {
				// IRPGraphicalText is not important
				continue;
			}
			IRPGraphElement graphElement = (IRPGraphElement)ge;
			IRPModelElement element = graphElement.getModelObject();
			if ( !RPUtil.isClassifierInstance(element) ) {
				continue;
			}

			Position position = new Position(graphElement, false);
			int xLeft = position.getXLeft();
			int yTop = position.getYTop();
			int xRight = position.getXRight();
			int yBottom = position.getYBottom();
			IRPInstance instance = (IRPInstance)element;
			if ( RPUtil.isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(instance) ) {
				String instanceName = instance.getName();
				IRPClassifier otherClass = instance.getOtherClass();
				String modelName = RPUtil.getSimulinkModelName(otherClass);

				pw.print("\tadd_block('built-in/ModelReference', '" + simulinkModelName + "/" + instanceName + "', " +
						"'ModelName', '" + modelName + "', " +
						"'Position', [" + xLeft + " " + yTop + " " + xRight + " " + yBottom + "], " +
						"'SimulationMode', '" + simulationMode + "', " +
						"'Description', sprintf('" + Encoder.encode(instance.getDescription()) + "')");
				// These are the same values that setParamsParameterArgumentValues sets on update,
				// written here directly into add_block.
				String values = getParameterArgumentValues(instance);
				if ( values != null && !values.isEmpty() ) {
					pw.print(", 'ParameterArgumentValues', '" + values + "'");
				}
				pw.println(")");

				// for Simulink blocks with output ports having the "<<delay>>" stereotype
				addUnitDelayBlocks(pw, instanceName, otherClass, modelName, loadedModels, xRight, yTop, yBottom);
			} else {
				// Locate the position of the S-Function block
				if ( isNoSFunctionPart ) {
					isNoSFunctionPart = false;
					xSFLeft = xLeft;
					ySFTop = yTop;
					xSFRight = xRight;
					ySFBottom = yBottom;
				} else {
					if ( xSFLeft > xLeft ) {
						xSFLeft = xLeft;
					}
					if ( ySFTop > yTop ) {
						ySFTop = yTop;
					}
					if ( xSFRight < xRight ) {
						xSFRight = xRight;
					}
					if ( ySFBottom < yBottom ) {
						ySFBottom = yBottom;
					}
				}
			}
		}

		if (isSFunctionRequired) {
			if ( isNoSFunctionPart ) {
				// No instances belong to the S-Function part, use a default position
				xSFLeft = 200;
				ySFTop = 0;
				xSFRight = 300;
				ySFBottom = 100;
			}

			// Add S-Function block
			String sampleTime = null;
			try {
				sampleTime = RPUtil.getSampleTime(originalBlock);

				// Accepted sample times are zero or positive, or exactly -2 for variable. For
				// example, 0.01 passes, -1 throws, and -2 passes with a warning when the block has
				// ports. Text that is not a number, or a missing tag, throws as incorrect.
				float floatSampleTime = Float.parseFloat(sampleTime);
				if ( floatSampleTime < 0 && floatSampleTime != -2.0F ) {
					throw new SimulinkIntegratorException("SampleTime tag value must be positive, 0 (continuous), or -2 (variable): " + sampleTime, originalBlock);
				} else if ( floatSampleTime == -2.0F && originalBlock.getPorts().getCount() > 0 ) {
					application.writeToOutputWindow(TITLE, "Warning: Non top level structured Simulink block is using variable sample time, simulation may fail!\n");
				}
			} catch (SimulinkIntegratorException ex) {
				throw ex;
			} catch (Exception ex) {
				throw new SimulinkIntegratorException("SampleTime tag value is incorrect: " + sampleTime, originalBlock);
			}

			// Leave room on the left for the RateTransition blocks
			if ( xSFRight - xSFLeft > MIN_S_FUNCTION_WIDTH ) {
				xSFLeft += 40;
			}

			// The S-Function gets a mask with one parameter, sampleTime, defaulting to the tag
			// value. Its port labels come from getMaskDisplay.
			pw.println("\tadd_block('built-in/S-Function', '" + simulinkModelName + "/" + RHAP_S_FUNCTION + "', " +
					"'FunctionName', '" + sFunctionName + "', " +
					"'Position', [" + xSFLeft + " " + ySFTop + " " + xSFRight + " " + ySFBottom + "], " +
					"'Parameters', 'sampleTime', 'Mask', 'on', 'MaskPromptString'," +
					"'Sample time', 'MaskValueString', '" + sampleTime + "'," +
					" 'MaskVariables', 'sampleTime=@1', 'MaskDescription'," +
					"'S-Function generated by Rhapsody', 'MaskDisplay', sprintf('" + Encoder.encode(getMaskDisplay()) + "'))");

			// Add RateTansition blocks in front of the S-Function inputs
			addRateTransitionBlocks(pw, xSFLeft - 40, ySFTop, ySFBottom);
		}
	}

	/**
	 * Places one RateTransition per S-Function input, spread evenly over the S-Function's height
	 * and wired to input number index. Example: top 0, bottom 100 and two inputs give a step of
	 * 50, with the first block at 15..35 and the second at 65..85, centred on 25 and 75. The port
	 * order must match getSimulinkPort4SFunctionBlock, which uses the same RateT<index> names.
	 */
	private void addRateTransitionBlocks(PrintWriter pw, int xSFLeft, int ySFTop, int ySFBottom) {
		int count = getNumInPorts(sFunctionBlock);
		if ( count <= 0 ) {
			return;
		}

		int xLeft = xSFLeft;
		int yTop = ySFTop + (ySFBottom - ySFTop) / count / 2 - RATE_TRANSITION_HEIGHT / 2;
		int xRight = xLeft + RATE_TRANSITION_WIDTH;
		int yBottom = yTop + RATE_TRANSITION_HEIGHT;
		int yIncrement = (ySFBottom - ySFTop) / count;

		int index = 1;
		for (Object p : sFunctionBlock.getPorts().toList()) {
			if ( !(p instanceof IRPSysMLPort) ) {
				continue;
			}
			IRPSysMLPort port = (IRPSysMLPort)p;
			if ( !RPUtil.getPortDirection(port).equals("In") ) {
				continue;
			}

			pw.println("\tadd_block('built-in/RateTransition', '" + simulinkModelName + "/" + RATE_TRANSITION_PREFIX + index +
					"', " + "'Position', [" + xLeft + " " + yTop + " " + xRight + " " + yBottom + "])");

			// Add a line from RateTransition block to S-Function block
			pw.println("\tadd_line('" + simulinkModelName + "', '" + RATE_TRANSITION_PREFIX + index + "/1', '" + RHAP_S_FUNCTION + "/" + index + "')");

			index++;
			yTop += yIncrement;
			yBottom += yIncrement;
		}
	}

	/**
	 * Adds a UnitDelay after each output port with <<delay>> of a referenced model, and connects
	 * the port to it. The delays sit 20 right of the model block and are spread over its height.
	 * Example: right edge 200, height 0..90 and three ports give x 220..240, the first at y 5..25,
	 * with a step of 30. The port number is looked up in MATLAB, so the referenced model is loaded
	 * first.
	 */
	private void addUnitDelayBlocks(PrintWriter pw, String instanceName, IRPClassifier block,
			String modelName, Set<String> loadedModels, int xBRight, int yBTop, int yBBottom) throws SimulinkIntegratorException {
		int count = getNumDelayedOutPorts(block);
		if ( count <= 0 ) {
			return;
		}

		int xLeft = xBRight + UNIT_DELAY_DISTANCE;
		int yTop = yBTop + (yBBottom - yBTop) / count / 2 - UNIT_DELAY_HEIGHT / 2;
		int xRight = xLeft + UNIT_DELAY_WIDTH;
		int yBottom = yTop + UNIT_DELAY_HEIGHT;
		int yIncrement = (yBBottom - yBTop) / count;

		for (Object p : block.getPorts().toList()) {
			if ( !(p instanceof IRPSysMLPort) ) {
				continue;
			}
			IRPSysMLPort port = (IRPSysMLPort)p;
			if ( !RPUtil.getPortDirection(port).equals("Out")
					|| !RPUtil.isDelay(port) ) {
				continue;
			}

			String portName = port.getName();
			String unitDelayName = UNIT_DELAY_PREFIX + instanceName +"_" + portName;
			pw.println("\tadd_block('built-in/UnitDelay', '" + simulinkModelName + "/" + unitDelayName + "', " +
					"'Position', [" + xLeft + " " + yTop + " " + xRight + " " + yBottom + "], " +
					"'InputProcessing', 'Elements as channels (sample based)', " +
					"'SampleTime', '-1')");

			loadModel(pw, loadedModels, modelName);
			pw.println("\trhap_oport = ['" + instanceName + "', '/', get_param('" + modelName + "/" + portName + "', 'Port')];");
			pw.println("\tadd_line('" + simulinkModelName + "', rhap_oport, '" + unitDelayName + "/1')");

			yTop += yIncrement;
			yBottom += yIncrement;
		}
	}

	/**
	 * Builds one port_label call per S-Function port, numbering inputs and outputs separately in
	 * port order. Example: ports a(In), b(Out) and c(In) give input 1 a, output 1 b and input 2 c.
	 */
	private String getMaskDisplay() {
		StringBuilder sb = new StringBuilder();
		int inIndex = 0;
		int outIndex = 0;
		for (Object p : sFunctionBlock.getPorts().toList()) {
			if ( !(p instanceof IRPSysMLPort) ) {
				continue;
			}
			IRPSysMLPort port = (IRPSysMLPort)p;
			String portName = port.getName();
			String portDirection = RPUtil.getPortDirection(port);
			if ( portDirection.equals("In") ) {
				inIndex++;
				sb.append("port_label('input', " + inIndex + ", '" + portName + "')\n");
			} else if ( portDirection.equals("Out") ) {
				outIndex++;
				sb.append("port_label('output', " + outIndex + ", '" + portName + "')\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Adds Inport and Outport blocks, at their drawn positions, for the block's own ports shown on
	 * the diagram. Within each direction, ports follow SimulinkPort's natural ordering, and all
	 * inports are added before the outports. A missing, non-numeric or non-positive port number
	 * tag becomes 0. Struct and enumeration types are collected for the type script.
	 */
	private void addPorts(PrintWriter pw, IRPClass block, Set<IRPType> structs, Set<IRPType> enumerations) throws SimulinkIntegratorException {
		SortedSet<SimulinkPort> inports = new TreeSet<SimulinkPort>();
		SortedSet<SimulinkPort> outports = new TreeSet<SimulinkPort>();

		for (Object ge : diagram.getGraphicalElements().toList()) {
			if ( !(ge instanceof IRPGraphElement) ) {
				// IRPGraphicalText is not important
				continue;
			}
			IRPGraphElement graphElement = (IRPGraphElement)ge;
			IRPModelElement element = graphElement.getModelObject();
			if ( !(element instanceof IRPSysMLPort) ) {
				continue;
			}
			IRPSysMLPort port = (IRPSysMLPort)element;
			// Ports of parts also appear on the diagram; only those owned by the block itself
			// become model ports.
			if ( !port.getOwner().equals(block) ) {
				continue;
			}

			String simulinkPortNumber = RPUtil.getSimulinkPortNumber(port);
			int number = 0;
			try {
				number = Integer.parseInt(simulinkPortNumber);
				if ( number <= 0 ) {
					number = 0;
				}
			} catch (Exception ex) {
				number = 0;
			}

			Position position = new Position(graphElement, true);
			SimulinkPort simulinkPort = new SimulinkPort(port, number, position);

			String direction = RPUtil.getPortDirection(port);
			IRPClassifier type = port.getType();
			if ( direction.equals("In") ) {
				inports.add(simulinkPort);
			} else if ( direction.equals("Out") ) {
				outports.add(simulinkPort);
			} else {
				throw new SimulinkIntegratorException("Flowport " + port.getName() + " has incorrect direction!", port);
			}
			if ( RPUtil.isStruct(type) ) {
				if ( structs != null ) {
					structs.add((IRPType)type);
				}
			} else if ( RPUtil.isEnumeration(type) ) {
				if ( enumerations != null ) {
					enumerations.add((IRPType)type);
				}
			}
		}

		for (SimulinkPort inport : inports) {
			addPort(pw, block, "built-in/Inport", inport);
		}
		for (SimulinkPort outport : outports) {
			addPort(pw, block, "built-in/Outport", outport);
		}
	}

	/**
	 * Writes one add_block for a boundary port into the model named by the block's Simulink model
	 * name. It throws if the port type has no Simulink name.
	 */
	private void addPort(PrintWriter pw, IRPClass block, String source, SimulinkPort simulinkPort) throws SimulinkIntegratorException {
		String name = simulinkPort.getFlowport().getName();
		Position position = simulinkPort.getPosition();
		int xLeft = position.getXLeft();
		int yTop = position.getYTop();
		int xRight = position.getXRight();
		int yBottom = position.getYBottom();
		String type = getDataType(simulinkPort.getFlowport());
		if ( type == null ) {
			throw new SimulinkIntegratorException("Port has unsupported type!", simulinkPort.getFlowport());
		}

		pw.println("\tadd_block('" + source + "', '" + RPUtil.getSimulinkModelName(block) + "/" + name + "', " +
				"'Position', [" + xLeft + " " + yTop + " " + xRight + " " + yBottom + "], " +
				"'OutDataTypeStr', '" + type + "', " +
				"'Description', " + "sprintf('" + Encoder.encode(simulinkPort.getFlowport().getDescription()) + "'))");
	}

	/**
	 * Translates each diagram link that touches a Simulink instance or a boundary port into
	 * add_line. Each end resolves to rhap_oport (source) or rhap_iport (destination). An end is
	 * either a fixed block/port string from getSimulinkPort or, when that is null, MATLAB code
	 * from findPortFromName. Links between two non-Simulink parts lie inside the S-Function and
	 * are skipped.
	 */
	private void addLines(PrintWriter pw, Set<IRPType> structs, Set<IRPType> enumerations, Set<String> loadedModels) throws SimulinkIntegratorException {
		for (Object e : diagram.getElementsInDiagram().toList()) {
			if ( !RPUtil.isLink(e) ) {
				continue;
			}

			IRPLink link = (IRPLink)e;
			IRPInstance from = link.getFrom();
			IRPInstance to = link.getTo();
			if ( from == null || to == null ) {
				continue;
			}

			boolean fromIsSimulinkBlockInstance = RPUtil.isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(from);
			boolean toIsSimulinkBlockInstance = RPUtil.isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(to);
			if ( ! fromIsSimulinkBlockInstance &&
					! toIsSimulinkBlockInstance &&
					! (from instanceof IRPSysMLPort) &&
					! (to instanceof IRPSysMLPort) ) {
				continue;
			}

			IRPSysMLPort fromSysMLPort = link.getFromSysMLPort();
			IRPSysMLPort toSysMLPort = link.getToSysMLPort();

			// A boundary port carries the type itself because it is the link end; otherwise the
			// port on the instance carries it.
			IRPClassifier fromSysMLPortType = null;
			if ( from instanceof IRPSysMLPort ) {
				fromSysMLPortType = ((IRPSysMLPort)from).getType();
			} else {
				fromSysMLPortType = fromSysMLPort.getType();
			}

			IRPClassifier toSysMLPortType = null;
			if ( to instanceof IRPSysMLPort ) {
				toSysMLPortType = ((IRPSysMLPort)to).getType();
			} else {
				toSysMLPortType = toSysMLPort.getType();
			}

			// Both ends of a struct or enumeration link must use the same type, and that type is
			// collected for the type script.
			if ( RPUtil.isStruct(fromSysMLPortType) || RPUtil.isStruct(toSysMLPortType) ) {
				if ( !fromSysMLPortType.equals(toSysMLPortType) ) {
					throw new SimulinkIntegratorException( "Link " + link.getName() + " has inconsistent structures!", link);
				}
				structs.add((IRPType)fromSysMLPortType);
			} else if ( RPUtil.isEnumeration(fromSysMLPortType) || RPUtil.isEnumeration(toSysMLPortType) ) {
				if ( !fromSysMLPortType.equals(toSysMLPortType) ) {
					throw new SimulinkIntegratorException( "Link " + link.getName() + " has inconsistent enumerations!", link);
				}
				enumerations.add((IRPType)fromSysMLPortType);
			}

			String fromName = null;
			IRPClassifier fromBlock = null;
			String fromSysMLPortName = null;
			if ( fromIsSimulinkBlockInstance ) {
				fromName = from.getName();
				fromBlock = from.getOtherClass();
				fromSysMLPortName = fromSysMLPort.getName();
			} else if ( fromSysMLPort == null ) {
				fromName = from.getName();
			} else {
				// A non-Simulink part lies inside the S-Function, so this side uses the S-Function
				// block and the port name the clone received, for example plant_y for a link to
				// port y of plant.
				fromName = RHAP_S_FUNCTION;
				fromBlock = sFunctionBlock;
				if ( toSysMLPort == null ) {
					fromSysMLPortName = to.getName();
				} else {
					fromSysMLPortName = to.getName() + "_" + toSysMLPort.getName();
				}
			}

			String toName = null;
			IRPClassifier toBlock = null;
			String toSysMLPortName = null;
			if ( toIsSimulinkBlockInstance ) {
				toName = to.getName();
				toBlock = to.getOtherClass();
				toSysMLPortName = toSysMLPort.getName();
			} else if ( toSysMLPort == null ) {
				toName = to.getName();
			} else {
				toName = RHAP_S_FUNCTION;
				toBlock = sFunctionBlock;
				if ( fromSysMLPort == null ) {
					toSysMLPortName = from.getName();
				} else {
					toSysMLPortName = from.getName() + "_" + fromSysMLPort.getName();
				}
			}

			String fromDirection = null;
			if ( fromSysMLPort != null ) {
				fromDirection = RPUtil.getPortDirection(fromSysMLPort);
			} else {
				fromDirection = RPUtil.getPortDirection((IRPSysMLPort)from);
			}
			String toDirection = null;
			if ( toSysMLPort != null ) {
				toDirection = RPUtil.getPortDirection(toSysMLPort);
			} else {
				toDirection = RPUtil.getPortDirection((IRPSysMLPort)to);
			}

			String outSimulinkPort = null;
			String inSimulinkPort = null;
			boolean fromTo = true;
			// A boundary port faces inward: an Inport block of the model is a signal source and an
			// Outport block a destination. So when one end is a boundary port, In/In and Out/Out
			// are valid pairs, with the boundary end as source for In/In and as destination for
			// Out/Out. Otherwise only Out to In is allowed, in either link direction.
			if ( fromSysMLPort == null || toSysMLPort == null ) {
				if ( fromDirection.equals("In") &&
						toDirection.equals("In") ) {
					if ( fromSysMLPort == null ) {
						fromTo = true;
						outSimulinkPort = getSimulinkPort(fromName, fromBlock, fromSysMLPortName, "Out");
						inSimulinkPort = getSimulinkPort(toName, toBlock, toSysMLPortName, "In");
					} else if ( toSysMLPort == null ) {
						fromTo = false;
						outSimulinkPort = getSimulinkPort(toName, toBlock, toSysMLPortName, "Out");
						inSimulinkPort = getSimulinkPort(fromName, fromBlock, fromSysMLPortName, "In");
					}
				} else if ( fromDirection.equals("Out") &&
						toDirection.equals("Out") ) {
					if ( fromSysMLPort == null ) {
						fromTo = false;
						outSimulinkPort = getSimulinkPort(toName, toBlock, toSysMLPortName, "Out");
						inSimulinkPort = getSimulinkPort(fromName, fromBlock, fromSysMLPortName, "In");
					} else if ( toSysMLPort == null ) {
						fromTo = true;
						outSimulinkPort = getSimulinkPort(fromName, fromBlock, fromSysMLPortName, "Out");
						inSimulinkPort = getSimulinkPort(toName, toBlock, toSysMLPortName, "In");
					}
				} else {
					throw new SimulinkIntegratorException("Link " + link.getName() + " has incorrect direction!", link);
				}
			} else if ( fromDirection.equals("In") &&
					toDirection.equals("Out") ) {
				fromTo = false;
				outSimulinkPort = getSimulinkPort(toName, toBlock, toSysMLPortName, "Out");
				inSimulinkPort = getSimulinkPort(fromName, fromBlock, fromSysMLPortName, "In");
			} else if ( fromDirection.equals("Out") &&
					toDirection.equals("In") ) {
				fromTo = true;
				outSimulinkPort = getSimulinkPort(fromName, fromBlock, fromSysMLPortName, "Out");
				inSimulinkPort = getSimulinkPort(toName, toBlock, toSysMLPortName, "In");
			} else {
				throw new SimulinkIntegratorException("Link " + link.getName() + " has incorrect direction!", link);
			}

			// A source resolved directly names the signal after its block, unless that block is
			// the S-Function. A source found by name gives <instance>_<port>. In the remaining
			// cases the name comes from the source port, or from <instance>_<port> of a
			// destination found by name.
			String signalName = null;
			if ( outSimulinkPort != null ) {
				pw.println("\trhap_oport = '" + outSimulinkPort + "';");
				if ( fromTo ) {
					if ( fromBlock != sFunctionBlock ) {
						signalName = fromName;
					}
				} else {
					if ( toBlock != sFunctionBlock ) {
						signalName = toName; 
					}
				}
			} else {
				if ( fromTo ) {
					findPortFromName(pw, "rhap_oport", fromName, fromBlock, fromSysMLPortName, fromSysMLPort, loadedModels);
					signalName = fromName + "_" + fromSysMLPortName;
				} else {
					findPortFromName(pw, "rhap_oport", toName, toBlock, toSysMLPortName, toSysMLPort, loadedModels);
					signalName = toName + "_" + toSysMLPortName;
				}
			}
			if ( inSimulinkPort != null ) {
				pw.println("\trhap_iport = '" + inSimulinkPort + "';");
				if ( signalName == null ) {
					if ( fromTo ) {
						signalName = fromSysMLPortName;
					} else {
						signalName = toSysMLPortName;
					}
				}
			} else {
				if ( fromTo ) {
					findPortFromName(pw, "rhap_iport", toName, toBlock, toSysMLPortName, toSysMLPort, loadedModels);
					if ( signalName == null ) {
						signalName = toName + "_" + toSysMLPortName;
					}
				} else {
					findPortFromName(pw, "rhap_iport", fromName, fromBlock, fromSysMLPortName, fromSysMLPort, loadedModels);
					if ( signalName == null ) {
						signalName = fromName + "_" + fromSysMLPortName;
					}
				}
			}

			pw.println("\trhap_new_line = add_line('" + simulinkModelName + "', rhap_oport, rhap_iport, 'autorouting', 'on');");
			// set signal name
			pw.println("\tset_param(rhap_new_line, 'Name', '" + signalName + "')");

			// Links carrying the log marker turn on data logging at the new line's source port.
			if ( RPUtil.isLog(link) ) {
				pw.println("\tset_param(get_param(rhap_new_line, 'SrcPortHandle'), 'DataLogging', 'on')");
			}
		}

		// Clears the helper variables so they do not remain in the MATLAB workspace.
		pw.println("\tclear rhap_oport rhap_iport rhap_new_line");
	}

	/**
	 * @return true if custom simulation commands were written; currently always false
	 */
	private boolean addSimulationCommands(PrintWriter pw) throws SimulinkIntegratorException {
		return false;
	}

	/**
	 * Set DataLogging on for all signals to be plotted
	 */
	private Set<String> setDataLoggingOn(PrintWriter pw) throws SimulinkIntegratorException {
		// Turns on logging, under the name logsout, for each signal listed in the Plots tags. It
		// returns the models loaded for that, or null without Plots tags. A signal is a dotted
		// path of part names ending in a port name, walked from originalBlock through structured
		// blocks until a plain Simulink block is reached.
		List<String> plots = RPUtil.getPlots(originalBlock);
		if ( plots != null && plots.size() > 0 ) {

			Set<String> loadedModels = new HashSet<String>();
			loadModel(pw, loadedModels, simulinkModelName);
			pw.println("\tset_param('" + simulinkModelName + "', 'SignalLoggingName', 'logsout')");

			for (String plot : plots) {
				String[] signalNames = plot.split(",");
				for (String signalName : signalNames) {
					signalName = signalName.trim();
					String[] elements = signalName.split("\\.");
					int length = elements.length;
					IRPClassifier block = originalBlock;
					int i = 0;
					for (i=0; i<length-1; i++) {
						IRPRelation relation = block.findRelation(elements[i]);
						if ( relation != null ) {
							block = relation.getOtherClass();
						} else {
							block = null;
						}
						if ( RPUtil.isStructuredSimulinkBlock(block) ) {
							// not yet the leaf block
						} else if ( RPUtil.isSimulinkBlock(block) ) {
							// already the leaf block
							i++;
							break;
						} else {
							throw new SimulinkIntegratorException("Bad Plots value: " + signalName, RPUtil.getPlotsTag(originalBlock));
						}
					}
					// Examples: y logs port y of the top model, and sub.y with sub structured logs
					// y in sub's model. sub.plant.y with plant a plain Simulink block stops at
					// plant with i = 2 and logs y in plant's model.
					if ( i == length - 1 ) {
						// the last instance is a Simulink block and want to plot the output port
						String modelName = RPUtil.getSimulinkModelName(block);
						loadModel(pw, loadedModels, modelName);
						String portName = elements[length-1];
						pw.println("\trhap_port = find_system('" + modelName + "', 'FindAll', 'on', 'Name', '" + portName + "', 'Type', 'port');");
						pw.println("\tset_param(rhap_port, 'DataLogging', 'on')");
					}
				}
			}
			pw.println("\tclear rhap_port");

			return loadedModels;
		}
		return null;
	}

	/**
	 * Emits load_system only the first time a model name enters the set; with a null set it emits
	 * it every time.
	 */
	private void loadModel(PrintWriter pw, Set<String> loadedModels, String modelName) {
		if ( loadedModels == null || loadedModels.add(modelName) ) {
			pw.println("\tload_system('" + modelName + "')");
		}
	}

	/**
	 * Closes the models loaded for logging, but not the top model the sim script works on.
	 */
	private void closeLoadedModels(PrintWriter pw, Set<String> loadedModels) {
		if ( loadedModels == null ) {
			return;
		}
		for (String loadedModel : loadedModels) {
			if ( simulinkModelName.equals(loadedModel) ) {
				continue;
			}
			pw.println("\tbdclose('" + loadedModel + "')");
		}
	}

	/**
	 * Writes one figure per Plots entry, plotting each comma-separated signal from logsout with a
	 * legend in the same order. Example: 'a, b' yields rhap_t0/rhap_d0 and rhap_t1/rhap_d1, then
	 * plot(rhap_t0, rhap_d0, rhap_t1, rhap_d1).
	 */
	private void addPlotCommands(PrintWriter pw) throws SimulinkIntegratorException {
		List<String> plots = RPUtil.getPlots(originalBlock);
		if ( plots != null && plots.size() > 0 ) {
			pw.println("\trhap_stop_time = eval(get_param('" + simulinkModelName + "', 'StopTime'));");

			for (String plot : plots) {
				String[] signalNames = plot.split(",");
				pw.println("\tfigure");
				StringBuilder plotCommand = new StringBuilder();
				plotCommand.append("\tplot(");
				boolean isFirst = true;

				int index = 0;
				for ( String signalName : signalNames ) {
					if ( isFirst ) {
						isFirst = false;
					} else {
						plotCommand.append(", ");
					}
					signalName = signalName.trim();
					// A single sample is extended to the stop time
					pw.println("\tif (isscalar(logsout." + signalName + ".Time))");
					pw.println("\t\trhap_t" + index + " = [logsout." + signalName + ".Time rhap_stop_time];");
					// Duplicating the data keeps its length equal to the two time points, so the
					// single value is drawn flat up to rhap_stop_time.
					pw.println("\t\trhap_d" + index + " = [logsout." + signalName + ".Data logsout." + signalName + ".Data];");
					pw.println("\telse");
					pw.println("\t\trhap_t" + index + " = logsout." + signalName + ".Time;");
					pw.println("\t\trhap_d" + index + " = logsout." + signalName + ".Data;");
					pw.println("\tend");

					plotCommand.append("rhap_t" + index + ", rhap_d" + index);

					index++;
				}
				plotCommand.append(")");
				pw.println(plotCommand);
				pw.println("\txlabel('Time')");
				pw.print("\tlegend(");

				isFirst = true;
				for ( String signalName : signalNames ) {
					if ( isFirst ) {
						isFirst = false;
					} else {
						pw.print(", ");
					}
					signalName = signalName.trim();
					pw.print("'" + signalName + "'");
				}
				pw.println(")");
			}
		}
	}

	/**
	 * Writes MATLAB code that sets variable to a port of a referenced model block, looking up the
	 * port number at run time, for example ['plant', '/', get_param('<model>/y', 'Port')]. A
	 * delayed output is taken from its UD_ block instead, matching the name addUnitDelayBlocks
	 * gives it. The S-Function block has no model to look up, so it is rejected.
	 */
	private void findPortFromName(PrintWriter pw, String variable, String name, IRPClassifier block, String portName, IRPSysMLPort port, Set<String> loadedModels) throws SimulinkIntegratorException {
		if ( block.equals(sFunctionBlock) ) {
			throw new SimulinkIntegratorException("Incorrect port!");
		}
		String modelName = RPUtil.getSimulinkModelName(block);
		loadModel(pw, loadedModels, modelName);
		if ( port != null &&
				RPUtil.getPortDirection(port).equals("Out") &&
				RPUtil.isDelay(port) ) {
			pw.println("\t" + variable + " = '" + UNIT_DELAY_PREFIX + name + "_" + portName + "/1'");
		} else {
			pw.println("\t" + variable + " = ['" + name + "', '/', get_param('" + modelName + "/" + portName + "', 'Port')];");
		}
	}

	/**
	 * @param name is the name of the block in the Simulink model
	 * @param direction is the direction of the port
	 * @return the Simulink port path, or null if it cannot be determined here
	 */
	private String getSimulinkPort(String name, IRPClassifier block, String portName, String direction) {
		String slPort = null;
		// A null block stands for a boundary Inport or Outport block, named after the port, which
		// has the single port 1; for example, port u gives u/1.
		if ( block == null ) {
			slPort = name + "/1";
		} else if ( block.equals(sFunctionBlock) ) {
			slPort = getSimulinkPort4SFunctionBlock(name, block, portName, direction);
		} else {
			slPort = getSimulinkPort4SimulinkBlock(name, block, portName, direction);
		}

		return slPort;
	}

	/**
	 * Counts ports of the wanted direction, in port order, up to the named one. An input goes
	 * through the rate transition in front of it, so the second input gives RateT2/1. An output
	 * attaches directly, for example rhap_s_function/2. Returns null if the name is not found.
	 */
	private String getSimulinkPort4SFunctionBlock(String name, IRPClassifier block, String portName, String direction) {
		String slPort = null;
		int index = 0;
		for (Object p : block.getPorts().toList()) {
			if ( !(p instanceof IRPSysMLPort) ) {
				continue;
			}
			IRPSysMLPort port = (IRPSysMLPort)p;
			if ( !RPUtil.getPortDirection(port).equals(direction) ) {
				continue;
			}
			index++;
			if ( port.getName().equals(portName) ) {
				if ( direction.equals("In") ) {
					slPort = RATE_TRANSITION_PREFIX + index + "/1";
				} else {
					slPort = name + "/" + index;
				}
				break;
			}
		}
		return slPort;
	}

	/**
	 *	@return the number of input ports of the block
	 */
	private int getNumInPorts(IRPClassifier block) {
		int count = 0;
		// Uses the same port order and filter as addRateTransitionBlocks, whose spacing depends on
		// this count.
		for (Object p : block.getPorts().toList()) {
			if ( !(p instanceof IRPSysMLPort) ) {
				continue;
			}

			IRPSysMLPort port = (IRPSysMLPort)p;
			if ( !RPUtil.getPortDirection(port).equals("In") ) {
				continue;
			}
			count++;
		}

		return count;
	}

	/**
	 *	@return the number of output ports having "<<delay>>" stereotype of the block
	 */
	private int getNumDelayedOutPorts(IRPClassifier block) {
		int count = 0;
		for (Object p : block.getPorts().toList()) {
			if ( !(p instanceof IRPSysMLPort) ) {
				continue;
			}

			IRPSysMLPort port = (IRPSysMLPort)p;
			if ( !RPUtil.getPortDirection(port).equals("Out") ||
					!RPUtil.isDelay(port) ) {
				continue;
			}
			count++;
		}

		return count;
	}

	/**
	 * Uses the port number tag of the named port, so a tag of 3 gives plant/3. A missing, invalid
	 * or non-positive tag returns null, and addLines then resolves the port by name in MATLAB
	 * instead.
	 */
	private String getSimulinkPort4SimulinkBlock(String name, IRPClassifier block, String portName, String direction) {
		String slPort = null;
		for (Object p : block.getPorts().toList()) {
			if ( !(p instanceof IRPSysMLPort) ) {
				continue;
			}
			IRPSysMLPort port = (IRPSysMLPort)p;
			if ( !RPUtil.getPortDirection(port).equals(direction) ) {
				continue;
			}
			if ( port.getName().equals(portName) ) {
				int index = 0;
				try {
					index = Integer.parseInt(RPUtil.getSimulinkPortNumber(port));
				} catch (Exception ex) {
					// an invalid port number leaves the index at 0
				}
				if ( index > 0 ) {
					slPort = name + "/" + index;
				}
				break;
			}
		}
		return slPort;
	}

	/**
	 * Sets up the Simulink component and configuration
	 */
	private void generateComponentAndConfiguration(boolean animate) {
		// The component name is the block name plus Comp, for example CtrlComp. The configuration
		// is SimulinkAnim only when animation is requested and an S-Function exists; otherwise it
		// is Simulink.
		String componentName = originalBlockName + COMPONENT_POSTFIX;
		IRPComponent component = RPUtil.getComponent(project, componentName);
		IRPConfiguration configuration = null;
		String configurationName = null;
		if ( animate && isSFunctionRequired ) {
			configurationName = CONFIGURATION_NAME4ANIMATION;
		} else {
			configurationName = CONFIGURATION_NAME;
		}
		if ( component == null ) {
			// Clone the active component if there is one
			IRPComponent activeComp = project.getActiveComponent();
			if ( activeComp != null ) {
				component = (IRPComponent)activeComp.clone(componentName, project);
			} else {
				component = project.addComponent(componentName);
			}
			// The new component automatically has one Configuration
			IRPCollection configurations = component.getConfigurations();
			// Collections are 1-based, so item 1 is the first configuration.
			configuration = (IRPConfiguration)configurations.getItem(1);
			configuration.setName(configurationName);
		} else {
			configuration = RPUtil.getConfiguration(component, configurationName);
			if ( configuration == null ) {
				// Clone the first configuration of the component if there is one
				IRPConfiguration activeConfig = null;
				IRPCollection configs = component.getConfigurations();
				if ( configs != null) {
					activeConfig = (IRPConfiguration)configs.getItem(1);
				}
				if ( activeConfig != null ) {
					configuration = (IRPConfiguration)activeConfig.clone(configurationName, component);
				} else {
					configuration = component.addConfiguration(configurationName);
				}
			}
		}

		// Instrumentation changes only when there is an S-Function. For animation, the S-Function
		// settings are removed from the configuration first.
		if (isSFunctionRequired) {
			if ( animate ) {
				RPUtil.removeSFunctionConfig(configuration);

				configuration.setInstrumentationType(INSTRUMENTATION_TYPE_ANIMATE);
			} else {
				configuration.setInstrumentationType(INSTRUMENTATION_TYPE_NONE);
			}
		}

		// The component is scoped to the S-Function block and the configuration is made active.
		// integrate reads the output directory and names from the active configuration afterwards.
		RPUtil.setScopeElement(component, sFunctionBlock);
		project.setActiveConfiguration(configuration);
	}

	/**
	 * Updates the parameters and variables of the existing Simulink models.
	 */
	public void update(boolean simulate) throws SimulinkIntegratorException {
		// Requires an existing .mdl or .slx. It keeps the model, rewrites only the update, sim and
		// path scripts, and passes the directory to MATLABExecutor.updateModel.
		try {
			initialize();

			File mdlFile = RPUtil.getMdlFile(project, originalBlock);
			File slxFile = RPUtil.getSlxFile(project, originalBlock);
			String directoryPath = null;
			if ( mdlFile != null ) {
				directoryPath= mdlFile.getParent();
			} else if ( slxFile != null ) {
				directoryPath = slxFile.getParent();
			}
			// Just for debug
			System.out.println(mdlFile);
			System.out.println(slxFile);
			if ( (mdlFile == null || !mdlFile.exists()) && (slxFile == null || !slxFile.exists()) ) {
				throw new SimulinkIntegratorException("No Simulink model exists.");
			}

			deleteOldFiles(directoryPath, false);
			generateUpdateScript(directoryPath, simulate);

			MATLABExecutor executor = MATLABExecutor.getInstance(application);
			executor.updateModel(directoryPath);
		} catch (Exception ex) {
			if ( ex instanceof SimulinkIntegratorException ) {
				throw ((SimulinkIntegratorException)ex);
			} else {
				throw new SimulinkIntegratorException(ex.getMessage());
			}
		}
	}

	/**
	 * Writes the update script. After the setpath script runs, every block from
	 * RPUtil.getSimulinkBlocks is loaded, given its parameters, parameter argument values and
	 * variables, and saved; only originalBlock's model is opened.
	 */
	private void generateUpdateScript(String directoryPath, boolean simulate) throws SimulinkIntegratorException {
		File directory = new File(directoryPath);
		if ( !directory.exists() ) {
			throw new SimulinkIntegratorException("No directory exists: " + directoryPath);
		}

		PrintWriter pw = null;
		String mFilePath = RPUtil.getUpdateScriptPath(directoryPath);
		try {
			pw = new PrintWriter(mFilePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new SimulinkIntegratorException("Cannot write an M-file: " + mFilePath);
		}

		Set<String> paths = RPUtil.getPaths(project, originalBlock);

		try {
			pw.println("%");
			pw.println("% MATLAB commands (model update) generated by Rhapsody Control System Designer");
			pw.println("% Model Name: " + project.getName());
			pw.println("% Structured Simulink Model Name: " + originalBlockName);
			pw.println("% Generated Date: " + new Date().toString());
			pw.println("%");

			pw.println("try");

			pw.println("\tclear all");
			pw.println("\tbdclose('" + simulinkModelName + "')");

			String setpathScript = RPUtil.getSetpathScriptCommandName(originalBlockName);
			pw.println("\t" + setpathScript);

			// Load Simulink blocks in reverse order, a model load may depend on other models
			List<IRPClass> simulinkBlocks = RPUtil.getSimulinkBlocks(originalBlock);
			for (int i=simulinkBlocks.size()-1; i>=0; i--) {
				IRPClass simulinkBlock = simulinkBlocks.get(i);
				String modelName = RPUtil.getSimulinkModelName(simulinkBlock);

				pw.println();
				pw.println("\tload_system('" + modelName + "')");
				setParams(pw, simulinkBlock, modelName);
				setParamsParameterArgumentValues(pw, simulinkBlock, modelName);
				addVariables(pw, simulinkBlock, modelName, true);
				if ( simulinkBlock == originalBlock ) {
					pw.println("\topen_system('" + modelName + "')");
				}
				pw.println("\tsave_system('" + modelName + "')");
			}
			pw.println("\tmkdir('" + RPUtil.getSuccessDirectoryName() + "')");

			generateSimScript(directoryPath);

			if ( simulate ) {
				// run the generated sim script
				String sim = RPUtil.getSimScriptCommandName(originalBlockName);
				pw.println("\t" + sim);
			}

			pw.println("catch ME");

			msgboxError(pw);

			pw.println("\tmkdir('" + RPUtil.getFailureDirectoryName() + "')");
			pw.println("end");

			pw.close();

			generateSetpathScript(paths, directoryPath);
			generateClearpathScript(paths, directoryPath);
		} catch (SimulinkIntegratorException ex) {
			ex.printStackTrace();
			pw.close();
			throw ex;
		}
	}

	/**
	 * Simulate a structured Simulink block using the user-specified CSV file
	 */
	public void simulateUsingCsv() throws SimulinkIntegratorException {
		// Runs one simulation per value set of a CSV file attached to the structured block. With
		// several CSV files the user picks one, and cancelling ends silently; a single file is
		// used directly.
		try {
			initialize();
			if ( !RPUtil.isStructuredSimulinkBlock(originalBlock) ) {
				throw new SimulinkIntegratorException("No Structured Simulink Block is selected!");
			}

			List<IRPControlledFile> csvFiles = RPUtil.getCsvFiles(originalBlock);
			if ( csvFiles.isEmpty() ) {
				throw new SimulinkIntegratorException("No CSV file exists!");
			}

			File csvFile = null;
			if ( csvFiles.size() > 1 ) {
				csvFile = selectCsv(csvFiles);
				if ( csvFile == null ) {
					return;
				}
			} else {
				csvFile = new File(csvFiles.get(0).getFullPathFileName());
			}

			File mdlFile = RPUtil.getMdlFile(project, originalBlock);
			File slxFile = RPUtil.getSlxFile(project, originalBlock);
			String directoryPath = null;
			if ( mdlFile != null ) {
				directoryPath= mdlFile.getParent();
			} else if ( slxFile != null ) {
				directoryPath = slxFile.getParent();
			}

			deleteOldFiles(directoryPath, false);
			generateUpdateScriptFromCsv(directoryPath, csvFile);

			MATLABExecutor executor = MATLABExecutor.getInstance(application);
			executor.updateModel(directoryPath);
		} catch (Exception ex) {
			if ( ex instanceof SimulinkIntegratorException ) {
				throw ((SimulinkIntegratorException)ex);
			} else {
				throw new SimulinkIntegratorException(ex.getMessage());
			}
		}
	}

	/**
	 * Writes a script that runs the model once per CSV value set and sends each result to the
	 * Simulation Data Inspector as a run. altValueSetManager.next() advances to the next set, and
	 * while the manager is non-null, addVariables and getParameterArgumentValues take their values
	 * from it. The manager is closed and cleared on each exit path written here.
	 */
	private void generateUpdateScriptFromCsv(String directoryPath, File csvFile) throws SimulinkIntegratorException {
		altValueSetManager = new AltValueSetManager(csvFile);
		boolean altValueSetExist = altValueSetManager.next();

		// With no value set at all, the manager is dropped at once and the loop below never runs.
		// The script then only prepares paths, opens the inspector, closes models and reports
		// success.
		if ( !altValueSetExist ) {
			altValueSetManager.close();
			altValueSetManager = null;
		}

		File directory = new File(directoryPath);
		if ( !directory.exists() ) {
			if ( altValueSetManager != null ) {
				altValueSetManager.close();
			}
			altValueSetManager = null;
			throw new SimulinkIntegratorException("No directory exists: " + directoryPath);
		}

		PrintWriter pw = null;
		String mFilePath = RPUtil.getUpdateScriptPath(directoryPath);
		try {
			pw = new PrintWriter(mFilePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if ( altValueSetManager != null ) {
				altValueSetManager.close();
			}
			altValueSetManager = null;
			throw new SimulinkIntegratorException("Cannot write an M-file: " + mFilePath);
		}

		Set<String> paths = RPUtil.getPaths(project, originalBlock);

		try {
			pw.println("%");
			pw.println("% MATLAB commands (simulate usign CSV) generated by Rhapsody Control System Designer");
			pw.println("% Model Name: " + project.getName());
			pw.println("% Structured Simulink Model Name: " + originalBlockName);
			pw.println("% CSV File Name: " + csvFile.getName());
			pw.println("% Generated Date: " + new Date().toString());
			pw.println("%");

			pw.println("try");

			pw.println("\tclear all");
			pw.println("\tbdclose('" + simulinkModelName + "')");

			String setpathScript = RPUtil.getSetpathScriptCommandName(originalBlockName);
			pw.println("\t" + setpathScript);

			pw.println("\tSimulink.sdi.view");

			boolean isFirst = true;

			// Load Simulink blocks in reverse order, a model load may depend on other models
			List<IRPClass> simulinkBlocks = RPUtil.getSimulinkBlocks(originalBlock);

			while (altValueSetExist) {
				for (int i=simulinkBlocks.size()-1; i>=0; i--) {
					IRPClass simulinkBlock = simulinkBlocks.get(i);
					String modelName = RPUtil.getSimulinkModelName(simulinkBlock);

					// Models are loaded and their parameters set only for the first value set.
					// Later sets only rewrite argument values and workspace variables, and pass
					// false so the argument names are not set again.
					if ( isFirst ) {
						pw.println();
						pw.println("\tload_system('" + modelName + "')");
						setParams(pw, simulinkBlock, modelName);
					}
					setParamsParameterArgumentValues(pw, simulinkBlock, modelName);
					addVariables(pw, simulinkBlock, modelName, isFirst);
				}
				pw.println();
				pw.println("\tsimOut = sim('" + simulinkModelName
						+ "', 'SaveOutput', 'on', 'SaveFormat', 'StructureWithTime', 'ReturnWorkspaceOutputs', 'on');");
				// Each run takes its name from the manager's current set, and its signals are
				// switched to linear interpolation.
				pw.println("\t[~, ~, signalIDs] = Simulink.sdi.createRun('" + altValueSetManager.getRunName() + "', 'namevalue', {'simOut'}, {simOut});");
				pw.println("\t for k = 1:length(signalIDs);");
				pw.println("\t\tsignalObj = Simulink.sdi.getSignal(signalIDs(k));");
				pw.println("\t\tsignalObj.interpMethod = 'linear';");
				pw.println("\tend");
				pw.println();

				altValueSetExist = altValueSetManager.next();
				isFirst = false;
			}

			// All models are closed after the last run.
			pw.println("\tbdclose('all')");
			pw.println("\tmkdir('" + RPUtil.getSuccessDirectoryName() + "')");

			pw.println("catch ME");

			msgboxError(pw);

			pw.println("\tmkdir('" + RPUtil.getFailureDirectoryName() + "')");
			pw.println("end");

			pw.close();

			generateSetpathScript(paths, directoryPath);
			generateClearpathScript(paths, directoryPath);
		} catch (SimulinkIntegratorException ex) {
			ex.printStackTrace();
			pw.close();
			if ( altValueSetManager != null ) {
				altValueSetManager.close();
			}
			altValueSetManager = null;
			throw ex;
		}

		if ( altValueSetManager != null ) {
			altValueSetManager.close();
		}
		altValueSetManager = null;
	}

	/**
	 * Offers the CSV file names with the last one preselected, and resolves the chosen name
	 * against the block's current directory. Returns null when the dialog is cancelled.
	 */
	private File selectCsv(List<IRPControlledFile> csvFiles) {
		File csvFile = null;
		String[] options = new String[csvFiles.size()];
		for (int i=0; i<options.length; i++) {
			options[i] = csvFiles.get(i).getName();
		}

		String answer = (String)JOptionPane.showInputDialog(null,
				"Which CSV file do you want to use?", "Simulate using CSV",
				JOptionPane.QUESTION_MESSAGE, null, options, options[options.length-1]);
		if ( answer != null ) {
			csvFile = new File(originalBlock.getCurrentDirectory(), answer);
		}

		return csvFile;
	}

	public void generateCsvSkeleton() throws SimulinkIntegratorException {
		try {
			// Creates a CSV header listing every MATLAB variable of the structured block's
			// Simulink blocks, attaches it to the block as a controlled file and opens it. Without
			// any variable the file is deleted and an exception is thrown.
			initialize();

			if ( !RPUtil.isStructuredSimulinkBlock(originalBlock) ) {
				throw new SimulinkIntegratorException("StructuredSimulinkBlock must be selected.", originalBlock);
			}

			File csvFile = RPUtil.createSimulationsCsvFile(originalBlock);
			boolean generated = generateSimulationsCsv(csvFile);
			if ( !generated ) {
				throw new SimulinkIntegratorException("No MATLAB variable exists!");
			}

			// Add the CSV file as a controlled file of the block and open it
			String name = csvFile.getName();
			originalBlock.addNewAggr("ControlledFile", name);
			RPUtil.openControlledFile(originalBlock, name);
		} catch (Exception ex) {
			if ( ex instanceof SimulinkIntegratorException ) {
				throw ((SimulinkIntegratorException)ex);
			} else {
				throw new SimulinkIntegratorException(ex.getMessage());
			}
		}
	}

	/**
	 * Returns true when at least one column was printed; otherwise it deletes the file. Base
	 * blocks contribute only their own attributes, while blocks from getSimulinkBlocks also
	 * contribute the attributes of their Simulink instances.
	 */
	private boolean generateSimulationsCsv(File csvFile) throws SimulinkIntegratorException {
		File directory = csvFile.getParentFile();
		if ( !directory.exists() ) {
			directory.mkdirs();
		}

		PrintWriter pw = null;
		try {
			pw = new PrintWriter(csvFile);
		} catch (FileNotFoundException e) {
			// e.g. the directory is read-only or the file is locked by another program
			throw new SimulinkIntegratorException("Cannot write a CSV file: " + csvFile.toString());
		}

		boolean generated = false;

		List<IRPClass> simulinkBlocks = RPUtil.getSimulinkBlocks(originalBlock);
		List<IRPClass> simulinkBlocksIncludingBases = RPUtil.getBlocksIncludingBase(simulinkBlocks);
		for (IRPClass block : simulinkBlocksIncludingBases) {
			// Instance attributes are printed only for the Simulink blocks themselves, not for their bases
			generated = printBlockAttributes(pw, block, simulinkBlocks.contains(block)) || generated;
		}
		pw.close();

		if ( !generated ) {
			csvFile.delete();
		}

		return generated;
	}

	/**
	 * Prints one ', <path>' column per public attribute, with the block's full path in dotted
	 * form: Pkg::Ctrl and gain give , Pkg.Ctrl.gain. With showInstancesAttributes it also prints ,
	 * Pkg.Ctrl.plant.gain for each public, non-static attribute of each Simulink instance. Names
	 * with the reserved prefix are skipped silently. No line break is written, so all blocks share
	 * one row that starts with a comma.
	 */
	private boolean printBlockAttributes(PrintWriter pw, IRPClass block, boolean showInstancesAttributes) throws SimulinkIntegratorException {
		boolean printed = false;

		String fullPathName = block.getFullPathName().replace("::", ".");

		// Only the block's own attributes; inherited ones are printed when the base block itself
		// is visited.
		for (Object object : block.getAttributes().toList()) {
			if ( !(object instanceof IRPAttribute) ) {
				continue;
			}
			IRPAttribute attribute = (IRPAttribute)object;
			if ( !attribute.getVisibility().equals(VISIBILITY_PUBLIC) ) {
				continue;
			}

			String name = attribute.getName();
			if ( name.startsWith(RESERVED_MATLAB_VARIABLE_PREFIX) ) {
				continue;
			}

			pw.print(", " + fullPathName + "." + name);
			printed = true;
		}

		if ( !showInstancesAttributes ) {
			return printed;
		}

		for (Object object : block.getRelations().toList()) {
			if ( !RPUtil.isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(object) ) {
				continue;
			}

			IRPInstance instance = (IRPInstance)object;
			String instanceName = instance.getName();
			List<IRPAttribute> attributes = RPUtil.getAttributesIncludingBases(instance.getOtherClass());
			for (IRPAttribute attribute : attributes) {
				if ( !attribute.getVisibility().equals(VISIBILITY_PUBLIC) ||
						attribute.getIsStatic() > 0 ) {
					continue;
				}

				String name = attribute.getName();
				if ( name.startsWith(RESERVED_MATLAB_VARIABLE_PREFIX) ) {
					continue;
				}

				pw.print(", " + fullPathName + "." + instanceName + "." + name);
				printed = true;
			}
		}

		return printed;
	}

	/**
	 * Command-line entry that runs CSV skeleton generation against the running application and
	 * highlights the element an error refers to.
	 */
	public static void main(String[] args) {
		IRPApplication application = null;
		try {
			application = RhapsodyAppServer.getActiveRhapsodyApplication();
			SimulinkIntegrator integrator = new SimulinkIntegrator(application);
			integrator.generateCsvSkeleton();
		} catch (SimulinkIntegratorException ex) {
			ex.printStackTrace();
			IRPModelElement element = ex.getElement();
			if ( element != null ) {
				application.highLightElement(element);
			}
		}
	}
}
