/*
 * Helpers that connect a modeling tool's API to an external block-simulation toolchain. The class
 * answers questions about model elements, mostly by reading stereotype names and tag values. It
 * resolves where each block's model file and generated script files live on disk, and walks part
 * instances and base classes to collect nested blocks, search paths, related struct and
 * enumeration types, and inherited attributes. It also edits the model: tags, stereotypes,
 * controlled files, port directions and a component's scope. Every member is static and no state
 * is kept between calls; recursive walks carry a visited set or list so that cycles end.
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
import com.torlavex.rhapsody.core.IRPDependency;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPInstanceValue;
import com.torlavex.rhapsody.core.IRPLink;
import com.torlavex.rhapsody.core.IRPLiteralSpecification;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPStructureDiagram;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class RPUtil
{
	public static final String COPY_RIGHT = "(C) Copyright IBM Corp. 2011, 2012. All rights reserved.";
	
	/**
	 * Port direction strings as compared with the port API's direction value; any other value,
	 * such as a two-way direction, is left alone by the direction helpers below.
	 */
	public static final String DIRECTION_OUT = "Out";
	public static final String DIRECTION_IN = "In";

	public static final String STEREOTYPE_NAME_S_FUNCTION_CONFIG = "S-FunctionConfig";
	private static final String STEREOTYPE_NAME_SIMULINK_BLOCK = "SimulinkBlock";
	private static final String STEREOTYPE_NAME_STRUCTURED_SIMULINK_BLOCK = "StructuredSimulinkBlock";
	private static final String STEREOTYPE_NAME_USAGE = "Usage";
	private static final String STEREOTYPE_NAME_BLOCK = "Block";
	private static final String STEREOTYPE_NAME_LOG = "Log";
	private static final String STEREOTYPE_NAME_DELAY = "Delay";

	public static final String MDL_EXTENSION = ".mdl";
	private static final String MDLP_EXTENSION = ".mdlp";
	public static final String SLX_EXTENSION = ".slx";
	private static final String M_EXTENSION = ".m";
	private static final String CSV_EXTENSION = ".csv";

	private static final String CREATE_SCRIPT_NAME = "create_model";
	private static final String UPDATE_SCRIPT_NAME = "update_model";
	private static final String TYPE_SCRIPT_POSTFIX = "_typeScript";
	private static final String SIM_SCRIPT_POSTFIX = "_sim";
	private static final String SETPATH_SCRIPT_POSTFIX = "_setpath";
	private static final String CLEARPATH_SCRIPT_POSTFIX = "_clearpath";

	/**
	 * Appended to a block's name to build its default model name and file when the block has no
	 * SimulinkProjectFile tag.
	 */
	private static final String RHAP_SIMULINK_MODEL_POSTFIX = "_Rhap";

	private static final String DIRECTORY_NAME_SUCCESS = "success";
	private static final String DIRECTORY_NAME_FAILURE = "failure";
	private static final String FILE_NAME_MEX_LOG = "mex.log";

	public static final String DIRECTORY_NAME_SIMULINK = "Simulink";
	
	private static final String TAG_NAME_SIMULINK_PROJECT_FILE = "SimulinkProjectFile";
	private static final String TAG_NAME_SIMULINK_PORT_NUMBER = "SimulinkPortNumber";
	private static final String TAG_NAME_DIAGRAM_FOR_SIMULINK = "DiagramForSimulink";
	private static final String TAG_NAME_SAMPLE_TIME = "SampleTime";
	private static final String TAG_NAME_START_TIME = "StartTime";
	private static final String TAG_NAME_STOP_TIME = "StopTime";
	private static final String TAG_NAME_SOLVER_TYPE = "SolverType";
	private static final String TAG_NAME_SOLVER_NAME = "SolverName";
	private static final String TAG_NAME_PARAMETERS = "Parameters";
	private static final String TAG_NAME_MATLAB_EXE_PATH = "MatlabExePath";
	private static final String TAG_NAME_PLOTS = "Plots";
	private static final String TAG_NAME_EQUIVALENT_RHAPSODY_TYPE = "EquivalentRhapsodyType";
	private static final String TAG_NAME_EQUIVALENT_SIMULINK_TYPE = "EquivalentSimulinkType";

	/**
	 * Needs exactly one selected element. A non-structured SimulinkBlock class is returned as
	 * itself. Any other class, including a StructuredSimulinkBlock, resolves to one of its
	 * structure diagrams: its only one, or, when it has several, the one whose name equals the
	 * DiagramForSimulink tag value. A selected diagram is returned directly; anything else throws.
	 */
	public static IRPModelElement getSelectedStructureDiagramOrSimulinkBlock(IRPApplication application) 
			throws SimulinkIntegratorException {
		if (application == null) {
			throw new SimulinkIntegratorException("No application is specified!");
		}
		IRPCollection selectedElements = application.getListOfSelectedElements();
		int selectedCount = selectedElements.getCount();
		if (selectedCount <= 0) {
			throw new SimulinkIntegratorException("No element is selected!");
		} else if (selectedCount > 1) {
			throw new SimulinkIntegratorException("Too many elements are selected!");
		}
		// The collection is indexed from 1, so item 1 is the single selected element.
		Object selectedElement = selectedElements.getItem(1);
		if (selectedElement instanceof IRPStructureDiagram) {
			return (IRPStructureDiagram)selectedElement;
		} else if (isSimulinkBlock(selectedElement) && !isStructuredSimulinkBlock(selectedElement)) {
			return (IRPClass)selectedElement;
		} else if (selectedElement instanceof IRPClass) {
			IRPClass _class = (IRPClass)selectedElement;
			IRPCollection structureDiagrams = _class.getStructureDiagrams();
			int count = structureDiagrams.getCount();
			if (count == 0) {
				// Only the error text changes: classes with the Block stereotype get the Internal
				// Block Diagram wording.
				if (isBlock(_class)) {
					throw new SimulinkIntegratorException("No Internal Block Diagram is found!", _class);
				} else {
					throw new SimulinkIntegratorException("No StructureDiagram is found!", _class);
				}
			} else if (count == 1) {
				return (IRPStructureDiagram)structureDiagrams.getItem(1);
			} else {
				// With two or more diagrams the choice is made by name only; a missing tag and a
				// value matching no diagram are both errors.
				IRPTag tag = _class.getTag(TAG_NAME_DIAGRAM_FOR_SIMULINK);
				if (tag == null) {
					throw new SimulinkIntegratorException("No " + TAG_NAME_DIAGRAM_FOR_SIMULINK + " tag is found!", _class);
				}
				String diagramForSimulink = tag.getValue();
				for (int i = 1; i <= count; i++) {
					IRPStructureDiagram structuredDiagram = (IRPStructureDiagram)structureDiagrams.getItem(i);
					if (diagramForSimulink.equals(structuredDiagram.getName())) {
						return structuredDiagram;
					}
				}
				throw new SimulinkIntegratorException(TAG_NAME_DIAGRAM_FOR_SIMULINK + " tag value is incorrect: " + diagramForSimulink, _class);
			}
		} else {
			throw new SimulinkIntegratorException("Block, class, Internal Block Diagram, or StructuredDiagram must be selected!");
		}
	}
	
	/**
	 * Returns the set of parent directories of the model files of all blocks used as parts,
	 * directly or through nested StructuredSimulinkBlocks. The root block's own directory is not
	 * added unless it also appears as a part somewhere below.
	 */
	public static Set<String> getPaths(IRPProject project, IRPClassifier simulinkBlock) 
			throws SimulinkIntegratorException {
		Set<IRPClassifier> visited = new HashSet<IRPClassifier>();
		Set<String> paths = new HashSet<String>();
		gatherPaths(project, simulinkBlock, visited, paths);
		return paths;
	}

	/**
	 * Only StructuredSimulinkBlocks are walked; `visited` stops a block from being walked twice,
	 * so cycles and shared sub-blocks end.
	 */
	private static void gatherPaths(IRPProject project, IRPClassifier simulinkBlock, Set<IRPClassifier> visited, Set<String> paths) 
			throws SimulinkIntegratorException {
		if (!isStructuredSimulinkBlock(simulinkBlock)) {
			return;
		}
		if (visited.contains(simulinkBlock)) {
			return;
		}
		visited.add(simulinkBlock);
		IRPCollection col = simulinkBlock.getRelationsIncludingBases();
		int count = col.getCount();
		for (int i = 1; i <= count; i++) {
			Object item = col.getItem(i);
			// Each part typed by either kind of block adds its directory, but the recursive call
			// returns at once for a plain SimulinkBlock. For example, a part of block B tagged
			// "models/b.slx" adds "<project dir>/models".
			if (isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(item)) {
				IRPInstance instance = (IRPInstance)item;
				IRPClassifier classifier = instance.getOtherClass();
				File simulinkModelFile = RPUtil.getSimulinkModelFile(project, classifier);
				String directory = simulinkModelFile.getParent();
				paths.add(directory);
				gatherPaths(project, classifier, visited, paths);
			}
		}
	}

	/**
	 * The model name is the tag's file name with a .mdl, .mdlp or .slx suffix removed;
	 * "C:/work/Plant.slx" gives "Plant". Without a tag it is the block name plus "_Rhap", so
	 * "Plant" gives "Plant_Rhap".
	 */
	public static String getSimulinkModelName(IRPClassifier simulinkBlock) 
			throws SimulinkIntegratorException {
		String simulinkProjectFileName = RPUtil.getSimulinkProjectFileName(simulinkBlock);
		if (simulinkProjectFileName == null) {
			return simulinkBlock.getName() + RHAP_SIMULINK_MODEL_POSTFIX;
		}
		File simulinkFile = new File(simulinkProjectFileName);
		String simulinkFileName = simulinkFile.getName();
		String simulinkModelName = null;
		// Suffix checks are case-sensitive, so "Plant.SLX" keeps its suffix and falls to the last
		// branch.
		if (simulinkFileName.endsWith(MDL_EXTENSION)) {
			simulinkModelName = simulinkFileName.substring(0, simulinkFileName.length() - MDL_EXTENSION.length());
		} else if (simulinkFileName.endsWith(MDLP_EXTENSION)) {
			simulinkModelName = simulinkFileName.substring(0, simulinkFileName.length() - MDLP_EXTENSION.length());
		} else if (simulinkFileName.endsWith(SLX_EXTENSION)) {
			simulinkModelName = simulinkFileName.substring(0, simulinkFileName.length() - SLX_EXTENSION.length());
		} else {
			simulinkModelName = simulinkFileName;
		}
		if (simulinkModelName == null) {
			throw new SimulinkIntegratorException("SimulinkBlock " + simulinkBlock.getName() + " has a wrong " + TAG_NAME_SIMULINK_PROJECT_FILE + " tag value: " + simulinkProjectFileName, simulinkBlock);
		}
		return simulinkModelName;
	}

	/**
	 * Gives the .mdl path for the block, or null when the tag names an .slx file. Without a tag it
	 * is "<project dir>/Simulink/<block name>.mdl". A tag without the .mdl suffix gets it
	 * appended, so "sub/Ctl" becomes "<project dir>/sub/Ctl.mdl".
	 */
	public static File getMdlFile(IRPProject project, IRPClassifier simulinkBlock) 
			throws SimulinkIntegratorException {
		String simulinkProjectFileName = RPUtil.getSimulinkProjectFileName(simulinkBlock);
		if (simulinkProjectFileName == null) {
			File simulinkDierctory = RPUtil.getSimulinkDirectory(project);
			return new File(simulinkDierctory, simulinkBlock.getName() + MDL_EXTENSION);
		} else if (simulinkProjectFileName.endsWith(SLX_EXTENSION)) {
			return null;
		} else {
			if (!simulinkProjectFileName.endsWith(MDL_EXTENSION)) {
				simulinkProjectFileName = simulinkProjectFileName + MDL_EXTENSION;
			}
			File simulinkFile = new File(simulinkProjectFileName);
			// Relative tag values are resolved against the project's current directory, not the
			// process working directory.
			if (simulinkFile.isAbsolute()) {
				return simulinkFile;
			} else {
				return new File(project.getCurrentDirectory(), simulinkProjectFileName);
			}
		}
	}
	
	/**
	 * Mirror of getMdlFile for the .slx format: null when the tag names an .mdl file, and
	 * otherwise ".slx" is appended when missing, so "sub/Ctl" becomes "<project dir>/sub/Ctl.slx".
	 */
	public static File getSlxFile(IRPProject project, IRPClassifier simulinkBlock) 
			throws SimulinkIntegratorException {
		String simulinkProjectFileName = RPUtil.getSimulinkProjectFileName(simulinkBlock);
		if (simulinkProjectFileName == null) {
			File simulinkDierctory = RPUtil.getSimulinkDirectory(project);
			return new File(simulinkDierctory, simulinkBlock.getName() + SLX_EXTENSION);
		} else if (simulinkProjectFileName.endsWith(MDL_EXTENSION)) {
			return null;
		} else {
			if (!simulinkProjectFileName.endsWith(SLX_EXTENSION)) {
				simulinkProjectFileName = simulinkProjectFileName + SLX_EXTENSION;
			}
			File simulinkFile = new File(simulinkProjectFileName);
			if (simulinkFile.isAbsolute()) {
				return simulinkFile;
			} else {
				return new File(project.getCurrentDirectory(), simulinkProjectFileName);
			}
		}
	}

	/**
	 * Unlike getMdlFile and getSlxFile, no extension is added or checked: the tag value is used as
	 * written, and the default is "<project dir>/Simulink/<block name>_Rhap" with no suffix.
	 * gatherPaths uses only the parent of this path.
	 */
	public static File getSimulinkModelFile(IRPProject project, IRPClassifier simulinkBlock) 
			throws SimulinkIntegratorException {
		String simulinkProjectFileName = RPUtil.getSimulinkProjectFileName(simulinkBlock);
		if (simulinkProjectFileName == null) {
			File simulinkDierctory = RPUtil.getSimulinkDirectory(project);
			return new File(simulinkDierctory, simulinkBlock.getName() + RHAP_SIMULINK_MODEL_POSTFIX);
		} else {
			File simulinkFile = new File(simulinkProjectFileName);
			if (simulinkFile.isAbsolute()) {
				return simulinkFile;
			} else {
				return new File(project.getCurrentDirectory(), simulinkProjectFileName);
			}
		}
	}
	
	/**
	 * Picks the first name that does not yet exist in the block's directory: "Name.csv", then
	 * "Name_1.csv", "Name_2.csv" and so on. No file is written here, so two calls before either
	 * file is written return the same path.
	 */
	public static File createSimulationsCsvFile(IRPClassifier structuredSimulinkBlock) 
			throws SimulinkIntegratorException {
		String directory = structuredSimulinkBlock.getCurrentDirectory();
		String name = structuredSimulinkBlock.getName();
		File csvFile = new File(directory, name + CSV_EXTENSION);
		int index = 1;
		while (csvFile.exists()) {
			csvFile = new File(directory, name + "_" + index + CSV_EXTENSION);
			index++;
		}
		return csvFile;
	}

	/**
	 * Opens the first controlled file whose file name equals `name` exactly; when none matches,
	 * nothing happens.
	 */
	public static void openControlledFile(IRPClassifier structuredSimulinkBlock, String name) {
		IRPCollection col = structuredSimulinkBlock.getControlledFiles();
		int count = col.getCount();
		for (int i = 1; i <= count; i++) {
			Object item = col.getItem(i);
			if (item instanceof IRPControlledFile) {
				IRPControlledFile controlledFile = (IRPControlledFile)item;
				if (controlledFile.getFilename().equals(name)) {
					controlledFile.open();
					return;
				}
			}
		}
	}
	
	/**
	 * Deletes from the project every element of the block's controlled-file collection that is an
	 * IRPControlledFile.
	 */
	public static void removeControlledFiles(IRPClassifier structuredSimulinkBlock) {
		IRPCollection col = structuredSimulinkBlock.getControlledFiles();
		int count = col.getCount();
		for (int i = 1; i <= count; i++) {
			Object item = col.getItem(i);
			if (item instanceof IRPControlledFile) {
				IRPControlledFile controlledFile = (IRPControlledFile)item;
				controlledFile.deleteFromProject();
			}
		}
	}

	/**
	 * Keeps controlled files whose name ends in lower-case ".csv", in collection order; the list
	 * is empty, never null, when none match.
	 */
	public static List<IRPControlledFile> getCsvFiles(IRPClassifier structuredSimulinkBlock) {
		List<IRPControlledFile> csvFiles = new ArrayList<IRPControlledFile>();
		IRPCollection col = structuredSimulinkBlock.getControlledFiles();
		int count = col.getCount();
		for (int i = 1; i <= count; i++) {
			Object item = col.getItem(i);
			if (item instanceof IRPControlledFile) {
				IRPControlledFile controlledFile = (IRPControlledFile)item;
				String fileName = controlledFile.getFilename();
				if (fileName.endsWith(CSV_EXTENSION)) {
					csvFiles.add(controlledFile);
				}
			}
		}
		return csvFiles;
	}
	
	/**
	 * The "Simulink" folder under the project's current directory, the default home for block
	 * model files without a SimulinkProjectFile tag.
	 */
	public static File getSimulinkDirectory(IRPProject project) {
		return new File(project.getCurrentDirectory(), DIRECTORY_NAME_SIMULINK);
	}

	/**
	 * Returns the trimmed SimulinkProjectFile tag value, or null when the tag is absent, has no
	 * value or is blank. Callers use null to choose the default path under the Simulink directory.
	 */
	public static String getSimulinkProjectFileName(IRPClassifier simulinkBlock) {
		IRPTag tag = simulinkBlock.getTag(TAG_NAME_SIMULINK_PROJECT_FILE);
		if (tag == null) {
			return null;
		}
		String simulinkProjectFileName = tag.getValue();
		if (simulinkProjectFileName == null) {
			return null;
		}
		simulinkProjectFileName = simulinkProjectFileName.trim();
		if (simulinkProjectFileName.isEmpty()) {
			return null;
		}
		return simulinkProjectFileName;
	}
	
	/**
	 * Writes the value only when the block already has the SimulinkProjectFile tag; otherwise the
	 * call silently does nothing.
	 */
	public static void setSimulinkProjectFileName(IRPClassifier simulinkBlock, String simulinkProjectFileName) {
		IRPTag tag = simulinkBlock.getTag(TAG_NAME_SIMULINK_PROJECT_FILE);
		if (tag == null) {
			return ;
		}
		simulinkBlock.setTagValue(tag, simulinkProjectFileName);
	}

	/**
	 * The port number is returned as the raw tag string, untrimmed, or null when the port has no
	 * such tag.
	 */
	public static String getSimulinkPortNumber(IRPSysMLPort port) {
		IRPTag tag = port.getTag(TAG_NAME_SIMULINK_PORT_NUMBER);
		if (tag == null) {
			return null;
		}
		return tag.getValue();
	}

	/**
	 * The getters below each read one named tag through getTagValue and return null when the class
	 * lacks that tag.
	 */
	public static String getSampleTime(IRPClass _class) {
		return getTagValue(_class, TAG_NAME_SAMPLE_TIME);
	}
	
	public static String getStartTime(IRPClass _class) {
		return getTagValue(_class, TAG_NAME_START_TIME);
	}
	
	public static String getStopTime(IRPClass _class) {
		return getTagValue(_class, TAG_NAME_STOP_TIME);
	}

	public static String getSolverType(IRPClass _class) {
		return getTagValue(_class, TAG_NAME_SOLVER_TYPE);
	}
	
	public static String getSolverName(IRPClass _class) {
		return getTagValue(_class, TAG_NAME_SOLVER_NAME);
	}

	public static String getParameters(IRPClass _class) {
		return getTagValue(_class, TAG_NAME_PARAMETERS);
	}
	
	public static String getMatlabExePath(IRPClass _class) {
		return getTagValue(_class, TAG_NAME_MATLAB_EXE_PATH);
	}
	
	/**
	 * Exposed separately so callers can reach the tag element itself, not just its values.
	 */
	public static IRPTag getPlotsTag(IRPClass _class) {
		return _class.getTag(TAG_NAME_PLOTS);
	}

	/**
	 * Returns null when the Plots tag is missing or has no value specifications. Otherwise it
	 * returns the trimmed, non-empty literal values in order; this list can be empty when every
	 * literal is blank.
	 */
	public static List<String> getPlots(IRPClass _class) {
		IRPTag tag = getPlotsTag(_class);
		if (tag == null) {
			return null;
		}
		IRPCollection col = tag.getValueSpecifications();
		int count = col.getCount();
		if (count <= 0) {
			return null;
		}
		List<String> plots = new LinkedList<String>();
		for (int i = 1; i <= count; i++) {
			Object item = col.getItem(i);
			if (item instanceof IRPLiteralSpecification) {
				String plot = ((IRPLiteralSpecification)item).getValue().trim();
				if (plot.length() > 0) {
					plots.add(plot);
				}
			}
		}
		return plots;
	}
	
	/**
	 * Returns null when the tag is missing or has no values. Otherwise it returns, in order, the
	 * model elements referenced by instance values that are types; other value kinds are skipped.
	 */
	public static List<IRPType> getEquivalentRhapsodyTypes(IRPType type) {
		IRPTag tag = type.getTag(TAG_NAME_EQUIVALENT_RHAPSODY_TYPE);
		if (tag == null) {
			return null;
		}
		IRPCollection col = tag.getValueSpecifications();
		int count = col.getCount();
		if (count <= 0) {
			return null;
		}
		List<IRPType> types = new LinkedList<IRPType>();
		for (int i = 1; i <= count; i++) {
			Object item = col.getItem(i);
			if (item instanceof IRPInstanceValue) {
				IRPInstanceValue instanceValue = (IRPInstanceValue)item;
				IRPModelElement modelElement = instanceValue.getValue();
				if (modelElement instanceof IRPType) {
					types.add((IRPType)modelElement);
				}
			}
		}
		return types;
	}

	public static String getEquivalentSimulinkType(IRPType type) {
		return getTagValue(type, TAG_NAME_EQUIVALENT_SIMULINK_TYPE);
	}

	/**
	 * Untrimmed tag value, or null when the classifier has no tag of that name; an empty value is
	 * returned as is.
	 */
	public static String getTagValue(IRPClassifier classifier, String name) {
		IRPTag tag = classifier.getTag(name);
		if (tag == null) {
			return null;
		}
		return tag.getValue();
	}
	
	public static boolean isInstance(Object object) {
		return object instanceof IRPInstance;
	}

	/**
	 * True only for an instance whose other class is a classifier; non-instances give false.
	 */
	public static boolean isClassifierInstance(Object object) {
		if (isInstance(object)) {
			IRPInstance instance = (IRPInstance)object;
			IRPClassifier classifier = instance.getOtherClass();
			return isClassifier(classifier);
		}
		return false;
	}

	/**
	 * Used by the part walks: true for an instance whose type carries either block stereotype.
	 */
	public static boolean isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(Object object) {
		if (isInstance(object)) {
			IRPInstance instance = (IRPInstance)object;
			IRPClassifier classifier = instance.getOtherClass();
			return isSimulinkBlock(classifier) || isStructuredSimulinkBlock(classifier);
		}
		return false;
	}

	public static boolean isClassifier(Object object) {
		if (object instanceof IRPClassifier) {
			return true;
		}
		return false;
	}

	/**
	 * The stereotype tests below all match the stereotype name exactly and case-sensitively, and
	 * first check the element kind, so a matching stereotype on another kind of element still
	 * gives false.
	 */
	public static boolean isBlock(Object object) {
		if (object instanceof IRPClass) {
			IRPClass _class = (IRPClass)object;
			for (Object s : _class.getStereotypes().toList()) {
				if (s instanceof IRPStereotype) {
					IRPStereotype stereotype = (IRPStereotype)s;
					if (stereotype.getName().equals(STEREOTYPE_NAME_BLOCK)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isSimulinkBlock(Object object) {
		if (object instanceof IRPClass) {
			IRPClass _class = (IRPClass)object;
			for (Object s : _class.getStereotypes().toList()) {
				if (s instanceof IRPStereotype) {
					IRPStereotype stereotype = (IRPStereotype)s;
					if (stereotype.getName().equals(STEREOTYPE_NAME_SIMULINK_BLOCK)) {
						return true;
					}
				}
			}
		} 
		return false;
	}

	public static boolean isStructuredSimulinkBlock(Object object) {
		if (object instanceof IRPClass) {
			IRPClass _class = (IRPClass)object;
			for (Object s : _class.getStereotypes().toList()) {
				if (s instanceof IRPStereotype) {
					IRPStereotype stereotype = (IRPStereotype)s;
					if (stereotype.getName().equals(STEREOTYPE_NAME_STRUCTURED_SIMULINK_BLOCK)) {
						return true;
					}
				}
			}
		} 
		return false;
	}

	public static boolean isUsage(Object object) {
		if (object instanceof IRPDependency) {
			IRPDependency dependency = (IRPDependency)object;
			for (Object s : dependency.getStereotypes().toList()) {
				if (s instanceof IRPStereotype) {
					IRPStereotype stereotype = (IRPStereotype)s;
					if (stereotype.getName().equals(STEREOTYPE_NAME_USAGE)) {
						return true;
					}
				}
			}
		} 
		return false;
	}

	/**
	 * The type API reports kinds as integers; any positive value counts as true.
	 */
	public static boolean isStruct(Object object) {
		if (object instanceof IRPType) {
			IRPType type = (IRPType)object;
			return type.isKindStruct() > 0;
		}
		return false;
	}

	public static boolean isEnumeration(Object object) {
		if (object instanceof IRPType) {
			IRPType type = (IRPType)object;
			return type.isKindEnumeration() > 0;
		}
		return false;
	}
	
	public static boolean isLink(Object object) {
		return object instanceof IRPLink;
	}

	public static boolean isLog(Object object) {
		if (object instanceof IRPLink) {
			IRPLink link = (IRPLink)object;
			for (Object s : link.getStereotypes().toList()) {
				if (s instanceof IRPStereotype) {
					IRPStereotype stereotype = (IRPStereotype)s;
					if (stereotype.getName().equals(STEREOTYPE_NAME_LOG)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isDelay(Object object) {
		if (object instanceof IRPSysMLPort) {
			IRPSysMLPort port = (IRPSysMLPort)object;
			for (Object s : port.getStereotypes().toList()) {
				if (s instanceof IRPStereotype) {
					IRPStereotype stereotype = (IRPStereotype)s;
					if (stereotype.getName().equals(STEREOTYPE_NAME_DELAY)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void removeStructuredSimulinkBlock(Object object) {
		removeStereotype(object, STEREOTYPE_NAME_STRUCTURED_SIMULINK_BLOCK);
	}

	public static void removeSFunctionConfig(Object object) {
		removeStereotype(object, STEREOTYPE_NAME_S_FUNCTION_CONFIG);
	}

	/**
	 * Removes at most one stereotype with the given name; the loop stops right after the removal
	 * instead of going on through the list it got before the change. Objects that are not model
	 * elements are ignored.
	 */
	private static void removeStereotype(Object object, String stereotypeName) {
		if (object instanceof IRPModelElement) {
			IRPModelElement element = (IRPModelElement)object;
			for (Object s : element.getStereotypes().toList()) {
				if (s instanceof IRPStereotype) {
					IRPStereotype stereotype = (IRPStereotype)s;
					if (stereotype.getName().equals(stereotypeName)) {
						element.removeStereotype(stereotype);
						break;
					}
				}
			}
		}
	}

	/**
	 * Swaps "In" and "Out" on the port itself; any other direction value is left as it is.
	 */
	public static void reversePortDirection(IRPSysMLPort port) {
		String direction = port.getPortDirection();
		if (direction.equals(DIRECTION_OUT)) {
			port.setPortDirection(DIRECTION_IN);
		} else if (direction.equals(DIRECTION_IN)) {
			port.setPortDirection(DIRECTION_OUT);
		}
	}
	
	/**
	 * Gives the effective direction without changing the port: when the reversed flag is positive,
	 * "In" and "Out" are swapped. For example, a port with direction "Out" and reversed flag 1
	 * gives "In".
	 */
	public static String getPortDirection(IRPSysMLPort port) {
		String direction = port.getPortDirection();
		int isReversed = port.getIsReversed();
		if (isReversed > 0) {
			if (direction.equals(DIRECTION_OUT)) {
				direction = DIRECTION_IN;
			} else if (direction.equals(DIRECTION_IN)) {
				direction = DIRECTION_OUT;
			}
		}
		return direction;
	}
	
	/**
	 * Script path builders join a parent directory and a file name with the platform separator;
	 * getSimScriptPath("/out", "Plant") gives "/out/Plant_sim.m" on a '/' system. The command-name
	 * getters further down return the same names without directory or ".m".
	 */
	public static String getCreateScriptPath(String parent) {
		return parent + File.separator + CREATE_SCRIPT_NAME + M_EXTENSION; 
	}
	
	public static String getUpdateScriptPath(String parent) {
		return parent + File.separator + UPDATE_SCRIPT_NAME + M_EXTENSION;
	}
	
	public static String getTypeScriptPath(String parent, String blockName) {
		return parent + File.separator + blockName + TYPE_SCRIPT_POSTFIX + M_EXTENSION;
	}
	
	/**
	 * An enumeration script takes the bare block or type name, with no suffix before ".m".
	 */
	public static String getEnumerationPath(String parent, String blockName) {
		return parent + File.separator + blockName + M_EXTENSION;
	}
	
	public static String getSimScriptPath(String parent, String blockName) {
		return parent + File.separator + blockName + SIM_SCRIPT_POSTFIX + M_EXTENSION;
	}
	
	public static String getSetpathScriptPath(String parent, String blockName) {
		return parent + File.separator + blockName + SETPATH_SCRIPT_POSTFIX + M_EXTENSION;
	}
	
	public static String getClearpathScriptPath(String parent, String blockName) {
		return parent + File.separator + blockName + CLEARPATH_SCRIPT_POSTFIX + M_EXTENSION;
	}
	
	public static String getCreateScriptCommandName() {
		return CREATE_SCRIPT_NAME; 
	}
	
	public static String getUpdateScriptCommandName() {
		return UPDATE_SCRIPT_NAME;
	}
	
	public static String getTypeScriptCommandName(String blockName) {
		return blockName + TYPE_SCRIPT_POSTFIX;
	}
	
	public static String getSimScriptCommandName(String blockName) {
		return blockName + SIM_SCRIPT_POSTFIX;
	}
	
	public static String getSetpathScriptCommandName(String blockName) {
		return blockName + SETPATH_SCRIPT_POSTFIX;
	}

	public static String getSuccessPath(String parent) {
		return parent + File.separator + DIRECTORY_NAME_SUCCESS;
	}

	public static String getSuccessDirectoryName() {
		return DIRECTORY_NAME_SUCCESS;
	}

	public static String getFailurePath(String parent) {
		return parent + File.separator + DIRECTORY_NAME_FAILURE;
	}
	
	public static String getFailureDirectoryName() {
		return DIRECTORY_NAME_FAILURE;
	}

	public static String getMexLogPath(String parent) {
		return parent + File.separator + FILE_NAME_MEX_LOG;
	}
	
	public static String getMexLogFileName() {
		return FILE_NAME_MEX_LOG;
	}
	
	/**
	 * First component whose name matches exactly, or null. Every item is cast to IRPComponent, so
	 * the collection is expected to hold only components.
	 */
	public static IRPComponent getComponent(IRPProject project, String name) {
		IRPCollection components = project.getComponents();
		int count = components.getCount();
		for (int i = 1; i <= count; i++) {
			IRPComponent component = (IRPComponent)components.getItem(i);
			if (component.getName().equals(name)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * First configuration of the component with an exactly matching name, or null.
	 */
	public static IRPConfiguration getConfiguration(IRPComponent component, String name) {
		IRPCollection configurations = component.getConfigurations();
		int count = configurations.getCount();
		for (int i = 1; i <= count; i++) {
			IRPConfiguration configuration = (IRPConfiguration)configurations.getItem(i);
			if (configuration.getName().equals(name)) {
				return configuration;
			}
		}
		return null;
	}

	/**
	 * Replaces the component's scope. Old scope elements are removed first, so only what is added
	 * here stays. The element's owner is added without aggregates, and then the element and
	 * everything it reaches are added through addScopeElement.
	 */
	public static void setScopeElement(IRPComponent component, IRPModelElement element) {
		IRPCollection collection = component.getScopeElements();
		int count = collection.getCount();
		for (int i = 1; i <= count; i++) {
			Object item = collection.getItem(i);
			if (item instanceof IRPModelElement) {
				component.removeScopeElement((IRPModelElement)item);
			}
		}
		component.addScopeElementWithoutAggregates(element.getOwner());
		Set<Object> checked = new HashSet<Object>();
		addScopeElement(component, element, checked);
	}

	/**
	 * Walks from a class to its base classifiers, attribute types, relation targets and Usage
	 * dependency targets. Classes and packages are added to scope; other kinds are only followed.
	 * `checked` keeps each object from being handled twice and ends cycles such as mutually
	 * related classes.
	 */
	private static void addScopeElement(IRPComponent component, Object element, Set<Object> checked) {
		if (element == null) {
			return;
		}
		if (checked.contains(element)){
			return;
		}
		checked.add(element);
		if (element instanceof IRPClass) {
			IRPClass _class = (IRPClass)element;
			component.addScopeElement(_class);
			addCollection(component, _class.getBaseClassifiers(), checked);
			addCollection(component, _class.getAttributes(), checked);
			addCollection(component, _class.getRelations(), checked);
			addCollection(component, _class.getDependencies(), checked);
		} else if (element instanceof IRPAttribute) {
			IRPAttribute attribute = (IRPAttribute)element;
			addScopeElement(component, attribute.getType(), checked);
		} else if (element instanceof IRPInstance) {
			IRPInstance instance = (IRPInstance)element;
			addScopeElement(component, instance.getOtherClass(), checked);
		} else if (isUsage(element)) {
			IRPDependency dependency = (IRPDependency)element;
			addScopeElement(component, dependency.getDependsOn(), checked);
		} else if (element instanceof IRPPackage) {
			IRPPackage _package = (IRPPackage)element;
			component.addScopeElement(_package);
		}
	}

	/**
	 * Feeds each collection item to addScopeElement, whose type checks decide what happens to it.
	 */
	private static void addCollection(IRPComponent component, IRPCollection collection, Set<Object> checked) {
		int count = collection.getCount();
		for (int i = 1; i <= count; i++) {
			addScopeElement(component, collection.getItem(i), checked);
		}
	}
	
	/**
	 * Fills relatedStructs with the given structs and every struct reachable through attribute
	 * types or struct base classifiers. Each enumeration used as an attribute type by any of those
	 * structs goes into relatedEnumerations. The two output sets may already hold entries, and
	 * structs already present in relatedStructs are not walked again.
	 */
	public static void gatherRelatedTypes(Set<IRPType> structs, Set<IRPType> relatedStructs, Set<IRPType> relatedEnumerations) {
		for (IRPType struct : structs) {
			gatherRelatedTypes(struct, relatedStructs, relatedEnumerations);
		}
	}

	/**
	 * relatedStructs doubles as the visited set, so a struct reached twice or through a cycle is
	 * walked once.
	 */
	private static void gatherRelatedTypes(IRPType struct, Set<IRPType> relatedStructs, Set<IRPType> relatedEnumerations) {
		if (relatedStructs.contains(struct)) {
			return;
		}
		relatedStructs.add(struct);
		for (Object object : struct.getAttributes().toList()) {
			// Every attribute-list item is cast to IRPAttribute, so the list is expected to hold
			// attributes only.
			IRPAttribute attribute = (IRPAttribute)object;
			IRPClassifier type = attribute.getType();
			if (isStruct(type)) {
				gatherRelatedTypes((IRPType)type, relatedStructs, relatedEnumerations);
			} else if (isEnumeration(type)) {
				relatedEnumerations.add((IRPType)type);
			}
		}
		for (Object base : struct.getBaseClassifiers().toList()) {
			if (isStruct(base)) {
				gatherRelatedTypes((IRPType)base, relatedStructs, relatedEnumerations);
			}
		}
	}

	/**
	 * Collects the classifier's own attributes first, then each base's, depth first. Two
	 * attributes with the same name anywhere in the hierarchy throw, naming the root classifier. A
	 * base reached along two inheritance paths adds its names twice, so it also throws.
	 */
	public static List<IRPAttribute> getAttributesIncludingBases(IRPClassifier classifier) 
			throws SimulinkIntegratorException {
		List<IRPAttribute> attributes = new ArrayList<IRPAttribute>();
		Set<String> names = new HashSet<String>();
		gatherAttributesIncludingBases(classifier, attributes, names, classifier.getName(), classifier);
		return attributes;
	}

	private static void gatherAttributesIncludingBases(Object element, List<IRPAttribute> attributes, Set<String> names, String classifierName, IRPClassifier rootClassifier) 
			throws SimulinkIntegratorException {
		// Base collections can yield null or non-classifier items; both are skipped instead of
		// failing.
		if (element == null) {
			return ;
		}
		if (element instanceof IRPClassifier) {
			IRPClassifier classifier = (IRPClassifier)element;
			for (Object object : classifier.getAttributes().toList()) {
				if (!(object instanceof IRPAttribute)) {
					continue;
				}
				IRPAttribute attribute = (IRPAttribute)object;
				String name = attribute.getName();
				if (names.contains(name)) {
					throw new SimulinkIntegratorException(classifierName + " and/or base classes have multiple flow properties: " + name, rootClassifier);
				}
				names.add(name);
				attributes.add(attribute);
			}
			for (Object base : classifier.getBaseClassifiers().toList()) {
				gatherAttributesIncludingBases(base, attributes, names, classifierName, rootClassifier);
			}
		}
	}

	/**
	 * Lists the block first, then every block reached through part instances, depth first and
	 * without repeats. Only classes with one of the two block stereotypes are listed, and plain
	 * SimulinkBlocks are walked into as well.
	 */
	public static List<IRPClass> getSimulinkBlocks(IRPClass block) {
		List<IRPClass> simulinkBlocks = new ArrayList<IRPClass>();
		gatherSimulinkBlocks(block, simulinkBlocks);
		return simulinkBlocks;
	}

	private static void gatherSimulinkBlocks(IRPClass block, List<IRPClass> simulinkBlocks) {
		// Checking the stereotypes first means a root that is neither kind of block yields an
		// empty list.
		if (!isStructuredSimulinkBlock(block) && !isSimulinkBlock(block)) {
			return;
		}
		// The list itself serves as the visited set, so each lookup scans it; cycles between
		// blocks still end.
		if (simulinkBlocks.contains(block)) {
			return;
		}
		simulinkBlocks.add(block);
		IRPCollection col = block.getRelationsIncludingBases();
		int count = col.getCount();
		for (int i = 1; i <= count; i++) {
			Object item = col.getItem(i);
			if (isSimulinkBlockInstanceOrStructuredSimulinkBlockInstance(item)) {
				IRPInstance instance = (IRPInstance)item;
				gatherSimulinkBlocks((IRPClass)instance.getOtherClass(), simulinkBlocks);
			}
		}
	}

	/**
	 * Returns each input block followed by its class bases, depth first. A block or base already
	 * in the list is not added or walked again, so shared bases appear once.
	 */
	public static List<IRPClass> getBlocksIncludingBase(List<IRPClass> blocks) {
		List<IRPClass> blocksIncludingBase = new ArrayList<IRPClass>();
		for (IRPClass block : blocks) {
			gatherBlocksIncludingBase(block, blocksIncludingBase);
		}
		return blocksIncludingBase;
	}

	private static void gatherBlocksIncludingBase(IRPClass block, List<IRPClass> blocksIncludingBase) {
		if (blocksIncludingBase.contains(block)) {
			return;
		}
		blocksIncludingBase.add(block);
		IRPCollection col = block.getBaseClassifiers();
		int count = col.getCount();
		for (int i = 1; i <= count; i++) {
			Object item = col.getItem(i);
			// Only bases that are classes are followed; other base classifier kinds are skipped.
			if (item instanceof IRPClass) {
				IRPClass base = (IRPClass)item;
				gatherBlocksIncludingBase(base, blocksIncludingBase);
			}
		}
	}
}
