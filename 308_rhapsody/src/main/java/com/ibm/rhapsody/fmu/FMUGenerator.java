/*
 * Exports a model class or block as an FMI 1.0 FMU. It finds or creates a component and FMU
 * configuration for the block, fills a C++ template and a modelDescription.xml from the block's
 * exported attributes and flow ports, builds the configuration, and zips the renamed build target
 * with the description and any extra files. A caller constructs the generator, then calls init2,
 * then generate, and optionally cleanup. init2 reads the block's plugin properties and collects
 * ports and attributes into shared fields that prepFMUdata, generateFMUCode and generateXML all
 * read. Warnings counted while loading and validating, plus those of the FMU interface model, are
 * reported once at the end of generate.
 */
package com.ibm.rhapsody.fmu;

import com.ibm.rhapsody.fmi1.FmiModelDescription;
import com.ibm.rhapsody.fmi1.FmiModelDescription.ModelVariables;
import com.ibm.rhapsody.fmi1.FmiModelDescription.TypeDefinitions;
import com.ibm.rhapsody.fmi1.FmiScalarVariable;
import com.ibm.rhapsody.fmi1.FmiType;
import com.ibm.rhapsody.sm.IFmuExport;
import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPClassifier;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPComponent;
import com.torlavex.rhapsody.core.IRPConfiguration;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.RhapsodyAppServer;
import com.torlavex.rhapsody.core.RhapsodyRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class FMUGenerator {

	public static final String RHP_ANIMATION_IP_PORT = "__RhpAnimationIpPort";

	protected static final String FMU_PLUGIN = "FMU plugin";
	
	/**
	 * Matches names ending in .c or .cpp, so only C and C++ sources are merged into the
	 * component's build sources; headers and the XML description are filtered out.
	 */
	protected static final String CPP_SOURCES_REGEX = "^.*?\\.(c(pp)?)$";
	protected static final String FMU_CONFIG_STEREOTYPE_NAME = "FMUConfig";
	protected static final String FMU_EXPORT_STEREOTYPE_NAME = "FMUExport";
	protected static final String FMU_IGNORE_STEREOTYPE_NAME = "FMUIgnore";
	protected static final String REFERENCE_FMU_COMPONENT_NAME = "DefaultFMU";

	/**
	 * Placeholders in the C++ template; generateFMUCode replaces each one with a value or
	 * generated code before writing the source file.
	 */
	protected static final String Label_Model_Identifier = "$(Model_Identifier)";
	protected static final String Label_Class_Identifier = "$(Class_Identifier)";
	protected static final String Label_MODEL_GUID = "$(Model_GUID)";
	protected static final String Label_RealNum = "$(RealNum)";
	protected static final String Label_IntNum = "$(IntNum)";
	protected static final String Label_BoolNum = "$(BoolNum)";
	protected static final String Label_StringNum = "$(StringNum)";
	protected static final String Label_getRHPOutputs = "$(GetRHPOutputs)";
	protected static final String Label_getRHPInputs = "$(GetRHPInputs)";
	protected static final String Label_setRHPInputs = "$(SetRHPInputs)";
	protected static final String Label_CheckInputsChange = "$(CheckInputsChange)";
	protected static final String Label_CreationTime = "$(CreationTime)";
	protected static final String Label_SetRHPAttributes = "$(SetRHPAttributes)";
	protected static final String Label_GetRHPAttributes = "$(GetRHPAttributes)";
	protected static final String Label_ReadRHPEvents = "$(ReadRHPEvents)";
	protected static final String Label_CreateDummyState = "$(CREATE_DUMMY_STATE)";
	protected static final String Label_WrappedBlock = "$(WrappedBlock)";
	protected static final String Label_AnimationPortNumber = "$(AnimationPortNumber)";

	/**
	 * Template path relative to the application's OMROOT folder, written with backslashes;
	 * generateFMUCode appends it directly to getOMROOT().
	 */
	static String FMU_FILE_template = "\\Profiles\\FMI\\FMI_rhp_template.cpp";
	static String Model_Description_name = "modelDescription.xml";
	
	static final boolean s_createTypes = true;

	protected IRPApplication m_application;
	protected IRPClass m_sysMLBlock;
	protected String m_projectDirectoryPath;
	/**
	 * Name used for the model identifier, the template, the renamed target and the .fmu file;
	 * prepFMUdata sets it from the block, and generate may add a copy suffix afterwards.
	 */
	protected String FMU_model_name;
	protected String FMU_source_filename;
	protected String FMU_model_GUID;
	protected FMUInterface m_fmuModel;
	protected String FMU_description_filename;
	/**
	 * Attributes chosen by loadSysMLBlock that are public, non-constant and not ignored; they are
	 * passed with m_ports to FMUInterface.
	 */
	protected Vector<IRPAttribute> m_attrsRHP;
	protected String m_originalBlockName;
	protected IRPPackage m_package;
	protected IRPProject m_project;
	static Boolean m_log;

	protected String m_additionalBinaries32;
	protected String m_additionalBinaries64;
	protected String m_additionalDocs;
	protected String m_additionalIncludes;
	protected String m_additionalSources;
	protected String m_additionalFiles;
	protected boolean m_bIncludeSources;
	protected String m_author;
	protected String m_version;
	/**
	 * Warnings raised by this class; any non-zero value at the end of generate triggers the final
	 * warning notice.
	 */
	protected int m_nWarnings;
	protected boolean m_bIsAnimation;
	/**
	 * Flow ports kept by loadSysMLBlock for the interface model.
	 */
	Vector<IRPSysMLPort> m_ports;
	String m_compName;

	protected IRPConfiguration m_configuration;
	protected IRPComponent     m_component;
	protected String m_pluginAbsPath;

	protected static final String FMU_PROFILE_NAME = "FMI";

	/**
	 * Supplies the build environment name, used in component naming and in the configuration's
	 * environment property, and normalizes paths when component path lists are merged.
	 */
	public static interface PlatformAdapter extends Utils.PathNormalizer {
		String getBuildEnvironment();
	}

	protected PlatformAdapter m_platformAdapter;

	protected ExtendedAttributeTypeMap m_typeMap;
	protected Utils.PropertyValueAccessor m_componentValueAccessor;

	/**
	 * AnimationPortNumber read from the application's ini file and substituted into the template.
	 */
	protected String m_defAnimationPortNumber;

	
	/**
	 * Reads the block's CreateDummyState plugin property and returns 1 only for 'True' in any
	 * letter case, else 0. The result is written as the count of continuous states, substituted
	 * into the template, and decides whether generateXML appends the two dummy variables. It needs
	 * the accessor that init2 creates.
	 */
	public int isToGenerateContiniousState() {
		String createDummyState = m_componentValueAccessor.get(m_sysMLBlock, "CreateDummyState", "");
		if ("True".equalsIgnoreCase(createDummyState))
			return 1;
		else
			return 0;
	}

	/**
	 * With validateConfig set, the project's active configuration must carry the FMUConfig
	 * stereotype and be assigned to this block; otherwise an FMUException names the offending
	 * element. Without validateConfig, only the block is stored and all other setup waits for
	 * init2.
	 */
	public FMUGenerator(IRPApplication rpyApplication, IRPClass rpyBlock, PlatformAdapter platformAdapter, boolean validateConfig) throws FMUException, IOException {

		m_application = rpyApplication;
		m_platformAdapter = platformAdapter;

		if (validateConfig) {
			
			IRPProject rpyProject = rpyBlock.getProject();
			IRPStereotype fmuConfigStereotype = Utils.getPluginStereotype(rpyProject, FMU_PROFILE_NAME, FMU_CONFIG_STEREOTYPE_NAME);
	
			IRPConfiguration rpyActiveConfig = rpyProject.getActiveConfiguration();
			
			if (Utils.hasStereotype(rpyActiveConfig, fmuConfigStereotype)) {
	
				if (! Utils.isFMUConfig(rpyActiveConfig, rpyBlock) ) 
					throw new FMUException("The FMU configuration '" + rpyActiveConfig.getFullPathName() + 
						"' is not assigned to the selected class or block. Select a class or block, right click and select 'Generate FMU configuration'.", 
						rpyBlock);
				
			} else {
				throw new FMUException("The configuration isn't FMU config. Select a class or block, right click and select 'Generate FMU configuration'.", rpyActiveConfig);
			}
			
		}

		init(rpyBlock);
	}

	protected void validateBlock(IRPClass rpyBlock) throws FMUException {
		validateParts(rpyBlock);
	}
	
	/**
	 * Walks nested parts recursively. For each element with metaclass 'Object' whose type is
	 * known, the type's CG.Class.Concurrency property must be 'sequential' (any case), and the
	 * same check then runs on that type's own parts. Parts without a type are skipped, and the
	 * first violating type stops the export.
	 */
	protected void validateParts(IRPClassifier block) throws FMUException {
		IRPCollection partCol = block.getNestedElements();
		for (IRPModelElement element : (List<IRPModelElement>)partCol.toList()) {
			if ("Object".equals(element.getMetaClass())) {
				
				m_application.writeToOutputWindow(FMU_PLUGIN, "Validating part: '" + element.getFullPathName() + "'\n");
				
				IRPInstance part = (IRPInstance)element;
				IRPClassifier ofType = part.getOtherClass();
				if (ofType == null) continue;
				String prval = ofType.getPropertyValue("CG.Class.Concurrency");
				boolean bAcceptableConcurrency = "sequential".equalsIgnoreCase(prval);
				
				if (!bAcceptableConcurrency)
					throw new FMUException("Only sequential Concurrency is supported in classes participating in FMU! Please change Concurrency for the violating class and export FMU again.", ofType);
				validateParts(ofType);
			}
		}
	}

	/**
	 * Shorthand without a platform adapter and without the configuration checks.
	 */
	protected FMUGenerator(IRPApplication rpyApplication, IRPClass rpyBlock) throws FMUException, IOException {
		this(rpyApplication, rpyBlock, null, false);
	}

	/**
	 * Takes the block from an FMU configuration instead of from a selection, and throws if the
	 * configuration lacks the FMUConfig stereotype.
	 */
	public FMUGenerator(IRPApplication rpyApplication, IRPConfiguration rpyActiveConfig, PlatformAdapter platformAdapter) throws FMUException, IOException {
		this.m_application = rpyApplication;
		this.m_platformAdapter = platformAdapter;
		
		IRPProject rpyProject = rpyActiveConfig.getProject();
		IRPStereotype fmuConfigStereotype = Utils.getPluginStereotype(rpyProject, FMU_PROFILE_NAME, FMU_CONFIG_STEREOTYPE_NAME);
		
		if (Utils.hasStereotype(rpyActiveConfig, fmuConfigStereotype)) {			
			IRPClass rpyBlock = Utils.getFMUConfigBlock(rpyActiveConfig);
			init(rpyBlock);
		} else {
			throw new FMUException("The config '" + rpyActiveConfig.getFullPathName() + 
					"' isn't FMU config. Select a class or block, right click and select 'Generate FMU configuration'.", 
					rpyActiveConfig);
		}		
	}

	protected FMUGenerator(IRPApplication rpyApplication, IRPConfiguration rpyActiveConfig) throws FMUException, IOException {
		this(rpyApplication, rpyActiveConfig, null);
	}


	public static void setLog(Boolean state) {
		m_log = state;
	}

	/**
	 * Standalone entry point: attaches to the running application, exports the currently selected
	 * block with FMUPlugin.msWindowsPlatformAdapter, and highlights the model element carried by
	 * an FMUException. Exceptions are printed, not rethrown.
	 */
	public static void main(String[] args) {
		IRPApplication application = null;
		try {
			application = RhapsodyAppServer.getActiveRhapsodyApplication();
			FMUPlugin.application = application;
			IRPClass rpyBlock = Utils.getSelectedSysMLBlock(application);
			FMUGenerator exporter = new FMUGenerator(application, rpyBlock, FMUPlugin.msWindowsPlatformAdapter, false);
			exporter.init2();
			exporter.generate();
		} catch (FMUException e) {
			e.printStackTrace();
			IRPModelElement element = e.getElement();
			if (element != null)
				application.highLightElement(element);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only records the block; init2 builds the remaining state and must run before generate.
	 */
	protected void init(IRPClass rpyBlock) {

		m_sysMLBlock = rpyBlock;

	}
	
	/**
	 * Reads the block properties, ensures the FMUExport stereotype, resolves the package, project,
	 * component and configuration, and finally collects ports and attributes. The order matters:
	 * setProject must come before provideComponentAndConfiguration and createTypeMap, which both
	 * call getProject(), and loadSysMLBlock needs the project to find the FMUIgnore stereotype.
	 */
	public void init2() throws FMUException, IOException {
		
		String defAnimationPortNumber = m_application.getIniFileParameterValue("General", "AnimationPortNumber");
		m_defAnimationPortNumber = defAnimationPortNumber;

		// Reset so that warnings from an earlier init2 on the same generator are not counted
		// again.
		m_nWarnings = 0;
		
		m_componentValueAccessor = new Utils.PropertyValueAccessor(FMU_PROFILE_NAME);
		m_additionalBinaries32 = m_componentValueAccessor.get(m_sysMLBlock, "AdditionalBinaries32", "");
		m_additionalBinaries64 = m_componentValueAccessor.get(m_sysMLBlock, "AdditionalBinaries64", "");
		m_additionalDocs = m_componentValueAccessor.get(m_sysMLBlock, "AdditionalDocs", "");
		m_additionalIncludes = m_componentValueAccessor.get(m_sysMLBlock, "AdditionalIncludes", "");
		m_additionalSources = m_componentValueAccessor.get(m_sysMLBlock, "AdditionalSources", "");
		m_additionalFiles = m_componentValueAccessor.get(m_sysMLBlock, "AdditionalFiles", "");
		String includeSources = m_componentValueAccessor.get(m_sysMLBlock, "IncludeSources", "");
		m_bIncludeSources = "True".equalsIgnoreCase(includeSources); 

		// Author and version are optional tags; a null result leaves the matching model
		// description field unset.
		m_author = Utils.tagValueAccessor.get(m_sysMLBlock, "Author", null);
		m_version = Utils.tagValueAccessor.get(m_sysMLBlock, "Version", null);

		IRPStereotype fmuExportStereotype = Utils.getPluginStereotype(m_sysMLBlock.getProject(), FMU_PROFILE_NAME, FMU_EXPORT_STEREOTYPE_NAME);
		// The stereotype is added when missing so that the block is marked as exported; failing to
		// add it aborts init2.
		if (!Utils.hasStereotype(m_sysMLBlock, fmuExportStereotype)) {
			try {
				m_sysMLBlock.addSpecificStereotype(fmuExportStereotype);
			} catch (Exception e) {
				throw new FMUException("Unable to set stereotype " + FMU_EXPORT_STEREOTYPE_NAME +
						"to SysMBlock " + m_sysMLBlock.getName() + " - " + e.getMessage(), m_sysMLBlock);
			}
		}

		m_originalBlockName = m_sysMLBlock.getName();
		IRPModelElement mel = m_sysMLBlock.getOwner();
		// The block must sit directly in a package, and that package's project becomes the
		// generator's project.
		if (mel instanceof IRPPackage) {
			m_package = (IRPPackage)mel;
			setProject(m_package.getProject());
		} else {
			throw new FMUException("Owner of the class/block is not a package!", m_sysMLBlock);
		}

		m_configuration = provideComponentAndConfiguration(m_sysMLBlock);
		// Points the configuration at the adapter's build environment before anything else reads
		// it, so the CPU lookup in generate sees this environment.
		m_configuration.setPropertyValue("CPP_CG.Configuration.Environment", m_platformAdapter.getBuildEnvironment());
		
		// Animation is on only when instrumentation is 'Animate'; the flag is passed to
		// FMUInterface.
		m_bIsAnimation = "Animate".equalsIgnoreCase(m_configuration.getInstrumentationType());

		m_pluginAbsPath = FMUPlugin.getPluginFolder();

		// The configuration's owner must be a component, because sources, includes and the
		// cloneFMU tag are read from and written to m_component.
		mel = m_configuration.getOwner();
		if (mel instanceof IRPComponent) {
			m_component = (IRPComponent)mel;
		} else {
			throw new FMUException("Owner of the Configuration is not a Component!", m_configuration);
		}

		// Directory where the filled template and modelDescription.xml are written.
		m_projectDirectoryPath = m_configuration.getPath(1);
		m_typeMap = Utils.createTypeMap(getProject());
		
		loadSysMLBlock();		
	}
	
	/**
	 * Drops the component and configuration references. Call it only after generate, which uses
	 * both.
	 */
	public void cleanup() {
		m_component = null;
		m_configuration = null;
	}
	
	/**
	 * Returns the configuration to build, in this order of preference: the active configuration if
	 * it is already the block's FMU configuration; an FMU configuration of the block in any
	 * component of the block's package; a configuration from a clone of the active component; or,
	 * when no component is active, one from a clone of the plugin's reference component or from a
	 * new component. Configurations found or created here become active; the first case returns
	 * before that call.
	 */
	protected IRPConfiguration provideComponentAndConfiguration(IRPClass irpSelectedBlock) throws IOException, FMUException {

		String fmuConfigName = "FMU";
		// Example: block 'Pump' with build environment 'Env' gives the base name 'Pump_Env'.
		String newComponentBaseName = irpSelectedBlock.getName() + '_' + m_platformAdapter.getBuildEnvironment();
		String newComponentName = newComponentBaseName; 

		IRPProject irpProject = getProject();
		IRPComponent irpActiveComponent = irpProject.getActiveComponent();
		IRPConfiguration irpActiveConfig = irpProject.getActiveConfiguration();

		IRPPackage irpOwnerPackage = (IRPPackage) irpSelectedBlock.getOwner();
		IRPComponent irpSelectedBlockComponent = Utils.getComponent(irpOwnerPackage, newComponentName);
		IRPConfiguration irpFoundConfig = null;

		IRPPackage irpPackage = Utils.getPackage(irpProject, FMU_PROFILE_NAME);
		if (irpPackage != null) {
			// Loads the FMI profile package so that its reference component and stereotype can be
			// looked up.
			irpPackage.load(1);

			IRPComponent irpRefFMUComponent = Utils.getPluginComponent(irpProject, FMU_PROFILE_NAME, REFERENCE_FMU_COMPONENT_NAME);
			IRPStereotype fmuConfigStereotype = Utils.getPluginStereotype(irpProject, FMU_PROFILE_NAME, FMU_CONFIG_STEREOTYPE_NAME);

			boolean isSelectedTheRightConfig = Utils.isFMUConfig(irpActiveConfig, irpSelectedBlock);

			if (!isSelectedTheRightConfig) {
				// look for an existing FMU configuration of the selected block
				for (IRPComponent irpFMUComponent : (List<IRPComponent>)  irpOwnerPackage.getNestedComponents().toList() ) {

					// The first component in the package that has an FMU configuration of this
					// block wins, and that component becomes the block's component.
					for (Object o : irpFMUComponent.getConfigurations().toList()) {
						IRPConfiguration irpConfig = (IRPConfiguration) o;
						if (Utils.isFMUConfig(irpConfig, irpSelectedBlock)) {
							irpFoundConfig = irpConfig;
							break;
						}
					}

					if (irpFoundConfig != null) {
						irpSelectedBlockComponent= irpFMUComponent;
						break;
					}
				}

				if (irpFoundConfig == null) {
					if (irpActiveComponent != null) {

						// Finds a free name by appending a counter: if 'Pump_Env' exists,
						// 'Pump_Env1' is tried, then 'Pump_Env2', until no component of that name
						// is in the package.
						int seq = 1;

						while (irpSelectedBlockComponent != null) {
							newComponentName = newComponentBaseName + seq;
							irpSelectedBlockComponent = Utils.getComponent(irpOwnerPackage, newComponentName);
							seq++;
						}

						// The clone carries the active component's settings; its configuration
						// named like the active one is then renamed 'FMU'.
						IRPComponent irpClonedComponent = (IRPComponent) irpActiveComponent.clone(newComponentName, irpOwnerPackage);
						Utils.stampActiveComponent(irpClonedComponent);

						if (irpActiveConfig != null) {
							// Try to get appropriate config from cloned component
							irpFoundConfig = Utils.getConfiguration(irpClonedComponent, irpActiveConfig.getName());
							irpFoundConfig.setName(fmuConfigName);
							
							// Copies the build command line from the active configuration's
							// environment to the adapter's environment key, turns instrumentation
							// off and sets the LIBCMT flag. A RhapsodyRuntimeException from either
							// setter is ignored.
							if (m_platformAdapter != null) {
								String buildSetToClone = m_platformAdapter.getBuildEnvironment();
								String buildSetToActivate = irpActiveConfig.getPropertyValue("CPP_CG.Configuration.Environment");
								String buildCmdLine = irpActiveConfig.getPropertyValue(Utils.getBuildCommandSetPropKey(buildSetToActivate));
								irpFoundConfig.setPropertyValue(Utils.getBuildCommandSetPropKey(buildSetToClone), buildCmdLine);
								try {
									irpFoundConfig.setInstrumentationType("none");
								} catch (RhapsodyRuntimeException e) {}
								try {
									irpFoundConfig.setPropertyValue(Utils.getUseLIBCMTPropKey(buildSetToClone), "True");
								} catch (RhapsodyRuntimeException e) {}
								
								// Deletes the new configuration's existing target directory so
								// that the build starts without leftovers.
								String tarName = irpFoundConfig.getTargetName(1);
								String tarDir = Utils.getDir(tarName);
								File dirToZap = new File(tarDir);
								if (dirToZap.exists()) { 
									Utils.delete(dirToZap);
								}
							}
						}
						
						// Without an adapter, paths are merged with Utils.nullPathNormalizer.
						Utils.PathNormalizer norm = 
							m_platformAdapter == null ? Utils.nullPathNormalizer : m_platformAdapter;
						
						// Adds the reference component's libraries, additional sources, standard
						// headers and include paths to the clone.
						Utils.mergeComponentPaths(irpClonedComponent, irpRefFMUComponent, norm, Utils.librariesAccessor);
						Utils.mergeComponentPaths(irpClonedComponent, irpRefFMUComponent, norm, Utils.additionalSourcesAccessor);
						Utils.mergeComponentPaths(irpClonedComponent, irpRefFMUComponent, norm, Utils.standardHeadersAccessor);
						Utils.mergeComponentPaths(irpClonedComponent, irpRefFMUComponent, norm, Utils.includePathAccessor);

						// The FMU code is built as a library, whose target generate later renames
						// and packs.
						irpClonedComponent.setBuildType("Library");

						Utils.setupFMUConfig(irpFoundConfig, irpSelectedBlock, fmuConfigStereotype);

					} else {
						// With no active component, a component with the base name is cloned from
						// the reference component, or created empty when the profile has none, and
						// its first configuration is renamed 'FMU'. If a component of that name
						// already exists without a matching configuration, the export stops.
						if (irpSelectedBlockComponent == null) {
							IRPComponent irpFMUComponent = null;
							if (irpRefFMUComponent != null) {
								irpFMUComponent = (IRPComponent) irpRefFMUComponent.clone(newComponentName, irpProject);
							} else {
								irpFMUComponent = irpProject.addComponent(newComponentName); 
							}
							irpFoundConfig = (IRPConfiguration)irpFMUComponent.getConfigurations().getItem(1);
							irpFoundConfig.setName(fmuConfigName);
						} else {
							throw new FMUException("Component '" + newComponentName + "' exists but has no FMU configuration of the selected class or block. Make a component active and export FMU again.", irpSelectedBlockComponent);
						}
					}
				}
			} else {
				// Already the right configuration: it is returned without changing the active
				// configuration.
				irpSelectedBlockComponent = irpActiveComponent;
				irpFoundConfig = irpActiveConfig;
				return irpFoundConfig;
			}

			IRPConfiguration ret = irpFoundConfig;
			// Activating it makes the later regenerate, build and target lookups use this
			// configuration.
			irpProject.setActiveConfiguration(ret);

			return ret;

		}

		// Reached only when the project has no FMI package.
		throw new FMUException("The FMI plugin profile isn't present in the project", irpProject);
	}

	public void generate() throws FMUException, IOException, JAXBException, DatatypeConfigurationException {
		generate(null);
	}

	/**
	 * Builds one or more FMUs. fmuOutputPath may be null, which puts the package beside the build
	 * target; a path ending in '.fmu', which becomes the package file; or a folder, to which the
	 * model name plus '.fmu' is appended. Each copy regenerates sources, rebuilds and packs, and
	 * the component's additional sources are restored after every build, even a failed one.
	 */
	public void generate(String fmuOutputPath) throws FMUException, IOException, JAXBException, DatatypeConfigurationException { 

		validateAll();
		
		// Orders paths while ignoring the separator: 'a\b' and 'a/b' compare equal, so a TreeSet
		// keeps only the first one added.
		Comparator<String> nameComparator = new Comparator<String>() {
			// compares paths regardless of the separator used
			public int compare(String x, String y) {
			    x = x.replace('\\', '/');
			    y = y.replace('\\', '/');
			    return x.compareTo(y);
			}
		};
		
		Utils.PathNormalizer norm = m_platformAdapter == null ? Utils.nullPathNormalizer : m_platformAdapter;
		// Must come after init2, because it reads m_ports and m_attrsRHP and creates the interface
		// model that code and XML generation use.
		prepFMUdata();
		String initialFmuModelName = FMU_model_name;
		
		// check for modelNumCopies
		int modelNumCopies = 0;
		boolean producesClones = false;
		// The optional cloneFMU tag on the component sets the number of copies. A missing tag or
		// an unparseable value yields 0, which becomes a single copy with no suffix. A value of 3
		// builds 'Pump_1', 'Pump_2' and 'Pump_3', and a value of 1 still adds '_1'.
		try {
			modelNumCopies = Integer.parseInt(m_component.getTag("cloneFMU").getValue());
		} catch (Exception e) {
		}
		if (modelNumCopies < 1) modelNumCopies = 1; else producesClones = true;
		for (int copyIdx = 1; copyIdx <= modelNumCopies; copyIdx++) {
			// New sets for each copy, so each package holds only that copy's files.
			Collection<String> pathsXML = new TreeSet<String>(nameComparator);
			Collection<String> pathsCode = new TreeSet<String>(nameComparator);
			
			// get unique code generation names per mel copy
			if (producesClones) FMU_model_name = initialFmuModelName + "_" + String.valueOf(copyIdx);
			
			// Code first, then XML; both only append to their sets. prepFMUdata fixed the source
			// and description file names, so every copy writes to the same two files.
			generateFMUCode(pathsCode);
			generateXML(pathsXML);
			
			// Prebuild on
			preBuild();
	
			// Saved so that the sources merged below can be put back in the finally block.
			String origAdditionalSources = Utils.additionalSourcesAccessor.getPath(m_component);
			// Only C and C++ files among the extra sources, the generated code and the XML outputs
			// are added to the component's sources. The include-path union that follows is not
			// restored afterwards.
			try {
				// merge all sources
				mergeSourcesToBuild(Utils.regexFilter(Utils.toPaths(m_additionalSources), CPP_SOURCES_REGEX));
				mergeSourcesToBuild(Utils.regexFilter(pathsCode, CPP_SOURCES_REGEX));
				mergeSourcesToBuild(Utils.regexFilter(pathsXML, CPP_SOURCES_REGEX));
	
				// merge additional includes
				Utils.unionComponentPaths(m_component, Utils.toPaths(m_additionalIncludes), norm, Utils.includePathAccessor);
	
				// Regenerates the model's code, then builds.
				m_application.regenerate();
				
				// Uses a syncBuild method when the application object's class has one. If the
				// lookup throws NoSuchMethodException, the plain build call runs instead; any
				// other failure, including one raised inside syncBuild, becomes an FMUException.
				try {
					// in case m_application is of derived type those classes have "syncBuild()"
					Method method = m_application.getClass().getMethod("syncBuild");
					if (method != null) method.invoke(m_application);
				} catch (NoSuchMethodException e) {
					m_application.build();
				} catch (Exception e) {
					throw new FMUException("FMU build failed: " + e.getMessage());
				}
			} finally {
				// restore build data
				Utils.additionalSourcesAccessor.setPath(m_component, origAdditionalSources);
				postBuild();
			}
	
			// Rename the built target to directory + fmuName + extension, replacing an existing one.
	
			String targetPath = m_configuration.getTargetName(1);
			// Renames the built target to the model name, keeping the extension after the last
			// dot: a target ending in '.dll' becomes the target directory plus 'Pump_1.dll'. An
			// existing file with the new name is deleted first, and a failed rename stops the
			// export.
			File fFrom = new File(targetPath);
			String targetDirPath = Utils.getDir(targetPath);
			String targetNewPath = targetDirPath + FMU_model_name + targetPath.substring(targetPath.lastIndexOf('.'));
			File fTo = new File(targetNewPath);
	
			if (fTo.exists())
				fTo.delete();
	
			if (!fFrom.renameTo(fTo)) {
				throw new FMUException("Failed to rename the target file: " + targetNewPath);
			}
			
			// srcCodePaths starts as the same set as pathsXML, so the renamed target added next is
			// packed as well. With IncludeSources on, the generated code, the extra sources and
			// all of the project's generated code files are merged in.
			Collection<String> srcCodePaths = pathsXML;
			pathsXML.add(targetNewPath);
			if (m_bIncludeSources) {
				srcCodePaths = Utils.normalizedPathsUnion(srcCodePaths, pathsCode, norm);
				srcCodePaths = Utils.normalizedPathsUnion(srcCodePaths, Utils.toPaths(m_additionalSources), norm);
				Collection<String> baseSrcCodePaths = getProject().getCodeGeneratedFiles().toList();
				srcCodePaths = Utils.normalizedPathsUnion(srcCodePaths, baseSrcCodePaths, norm);
			}
	
			// Worked cases: null gives the target folder and '<target folder>Pump.fmu';
			// 'C:/out/x.fmu' is used as it is, with 'C:/out/' as its folder; 'C:/out/' gives
			// 'C:/out/Pump.fmu'.
			String fmuTargetDir = fmuOutputPath == null ? targetDirPath : (fmuOutputPath.endsWith(".fmu") ? Utils.getDir(fmuOutputPath) : fmuOutputPath);
			String fmuPackagePath = fmuOutputPath != null && fmuOutputPath.endsWith(".fmu") ? fmuOutputPath : (fmuTargetDir + FMU_model_name + ".fmu");
			
			String buildEnvironmentSet = m_configuration.getPropertyValue("CPP_CG.Configuration.Environment");
			
			// The CPU of the configuration's build environment picks the binaries list: 'x86' in
			// any case selects AdditionalBinaries32, and every other value selects
			// AdditionalBinaries64.
			String CPU = Utils.getEnvProperty(m_configuration, buildEnvironmentSet, "CPU");

			String EnvironmentAdditionalBinaries = "x86".equalsIgnoreCase(CPU) ? m_additionalBinaries32 : m_additionalBinaries64;
			Collection<String> binaryPaths = Utils.toPaths(EnvironmentAdditionalBinaries);
			srcCodePaths = Utils.normalizedPathsUnion(srcCodePaths, binaryPaths, norm);
			srcCodePaths = Utils.normalizedPathsUnion(srcCodePaths, Utils.toPaths(m_additionalFiles), norm);

			String logModuleMsg;
			logModuleMsg = "Creating FMU package: " + fmuPackagePath + "\n";
			m_application.writeToOutputWindow(FMU_PLUGIN, logModuleMsg);
	
			// Writes the archive; the additional docs go in as their own list, and all other files
			// come from srcCodePaths.
			Utils.packFMU(fmuPackagePath, m_configuration, m_pluginAbsPath, Utils.toPaths(m_additionalDocs), srcCodePaths.toArray(new String[0]));
	
			m_application.writeToOutputWindow(FMU_PLUGIN, "FMU package created: " + fmuPackagePath + "\n");
		}

		// check errors on global warnings & FMUInterface
		if (m_nWarnings > 0 || m_fmuModel.getWarningsCount() > 0) {
			// Checked once, after all copies are built: warnings from this class or from the
			// interface model lead to a dialog when the version is 805 or later, and to a line in
			// the output window otherwise.
			String warningMsg = "There are warning(s) encountered during FMU generation. Please carefully inspect the log window.";
			// from 8.0.5 on show a dialog, otherwise use the output window
			if (checkRHPVersion(805)) 
				JOptionPane.showMessageDialog(null, warningMsg, "Warnings spotted!", JOptionPane.WARNING_MESSAGE);
			else {
				m_application.writeToOutputWindow("FMI", warningMsg);
			}
		}
	}

	/**
	 * Hook that runs in generate's finally block after every build attempt; empty here.
	 */
	protected void postBuild() {
	}

	/**
	 * Hook that runs before sources are merged and the build starts; empty here.
	 */
	protected void preBuild() {
	}

	/**
	 * Parts are checked before the configuration, so a concurrency error stops generate before any
	 * configuration warning is counted.
	 */
	protected void validateAll() throws FMUException {
		validateBlock(m_sysMLBlock);
		validateConfiguration();
	}

	/**
	 * Warns when the build environment's LIBCMT flag is not 'True' (a missing flag counts as
	 * 'False'), which means the C runtime is linked dynamically. The message is always written,
	 * but the counter grows only on version 805 or later; a version string that does not parse
	 * adds a separate note instead.
	 */
	protected void validateConfiguration() {
		String use_LIBCMT = Utils.getProperty(m_configuration, Utils.getUseLIBCMTPropKey(m_platformAdapter.getBuildEnvironment()), "False");
		if (!"True".equalsIgnoreCase(use_LIBCMT)) {
			try {
				 boolean atLeast805 = checkRHPVersion(805);
				 if (atLeast805) m_nWarnings++;
			} catch (NumberFormatException e) {
				 m_application.writeToOutputWindow("FMI", "Warning: Couldn't parse Rhapsody verison number.\n");
			}
			String warningMsg = "Warning: Active configuration is configured to link the C standard libraries dynamically - ensure that corresponding CRT .dlls are properly installed at the simulation hosting machine!(*)\n * You can do it manually or by installing the Microsoft Visual C++ Redistributable Package.\n";
			m_application.writeToOutputWindow("FMI", warningMsg);
		}
	}
	/**
	 * Removes the dots from the application version and compares the result as a number: '8.0.5'
	 * becomes 805 and meets 805, while '8.0.4' becomes 804 and does not. A non-numeric version
	 * throws NumberFormatException.
	 */
	protected boolean checkRHPVersion(int vRequired) {
		int vCurrent = Integer.parseInt(m_application.version().replace(".", ""));
		// version checks
		boolean atLeastRequired = (vCurrent >= vRequired);
		return atLeastRequired;
	}

	/**
	 * Sorts the block's ports and attributes, inherited ones included, into exported flow ports
	 * and exported attributes. Names marked FMUIgnore are gathered first, and an ignored port's
	 * name is added too, so an attribute and a port that share a name are dropped together.
	 * Non-flow ports give a warning unless shouldWrap is true; constant and non-public attributes
	 * give a warning and are skipped.
	 */
	public void loadSysMLBlock() throws FMUException {

		// prepare hidden
		IRPStereotype ignore = Utils.getPluginStereotype(getProject(), FMU_PROFILE_NAME, FMU_IGNORE_STEREOTYPE_NAME);
		
		m_ports = new Vector<IRPSysMLPort>();
		IRPCollection collection = m_sysMLBlock.getAttributesIncludingBases();

		// collect names of hidden attributes
		HashSet<String> skip = new HashSet<String>();
		for (IRPAttribute attr : (List<IRPAttribute>)collection.toList() ) {
			if (Utils.hasStereotype(attr, ignore)) {
				skip.add(attr.getName());
			}
		}

		// collect ports telling the rest from the ports aside
		Collection<IRPInstance> portList = com.ibm.rhapsody.fmu.Utils.getPortsIncludingBases(m_sysMLBlock, IRPInstance.class);
		for (IRPInstance port : portList) {

			String name = port.getName();
			if (skip.contains(name) || Utils.hasStereotype(port, ignore)) {
				skip.add(name);
				continue;
			}

			if (port instanceof IRPSysMLPort ) {
				m_ports.add((IRPSysMLPort)port);
			} else {
				if (!shouldWrap()) {
					m_nWarnings++;
					m_application.writeToOutputWindow("FMI", "Warning: FMU export supports only flow-ports, skipping '" + port.getName() + "'\n");
				}
			}
		}

		m_attrsRHP = new Vector<IRPAttribute>();
		for (IRPAttribute attr : (List<IRPAttribute>)collection.toList() ) {
			
			String name = attr.getName();
			if (skip.contains(name) || Utils.hasStereotype(attr, ignore)) {
				continue;
			}
			
			String visibility = attr.getVisibility();
			String rhpType = attr.getType().getName() ;
			System.out.println(name + " " + visibility + " " + rhpType);
			if (attr.getIsConstant() != 0) {
				m_nWarnings++;
				m_application.writeToOutputWindow("FMI", "Warning: The constant attribute is not exported to FMU - '" + name + "'\n");
			} else
				if ("public".equalsIgnoreCase(visibility)) {
					m_attrsRHP.add(attr);
				} else {
					m_nWarnings++;
					m_application.writeToOutputWindow("FMI", "Warning: The non-public attribute is not exported to FMU - '" + name + "'\n");
				}
		}
	}

	/**
	 * Must run after loadSysMLBlock. The GUID has the word 'GUID' removed, is trimmed and is
	 * wrapped in braces, so 'GUID 1a2b' becomes '{1a2b}'. The source file is '<project
	 * dir><separator><block name>FMU.cpp', and modelDescription.xml sits in the same folder.
	 */
	protected void prepFMUdata() throws FMUException {
		// Prepare file names and FMI model
		FMU_model_name = m_sysMLBlock.getName();

		String guid = m_sysMLBlock.getGUID().replaceAll("GUID", "").trim();
		FMU_model_GUID = "{" + guid + "}";

		FMU_source_filename = m_projectDirectoryPath + File.separatorChar + FMU_model_name + "FMU.cpp";
		FMU_description_filename = m_projectDirectoryPath + File.separatorChar + Model_Description_name;
		// Supplies the attribute list with value references and causality, plus the per-type
		// counts that both the template and the XML use.
		m_fmuModel = new FMUInterface(m_application, getProject(), m_ports, m_attrsRHP, m_typeMap, m_bIsAnimation);
	}

	/**
	 * Builds the FMI 1.0 model description from the interface model's attributes, writes it with
	 * JAXB to FMU_description_filename, and then records that path in paths.
	 */
	protected void generateXML(Collection<String> paths) throws IOException,
			JAXBException, DatatypeConfigurationException, FMUException {
		FmiModelDescription modelDescription = new FmiModelDescription();

		// mandatory
		modelDescription.setFmiVersion("1.0");
		modelDescription.setModelName(FMU_model_name);
		modelDescription.setModelIdentifier(FMU_model_name);
		modelDescription.setGuid(FMU_model_GUID);
		String generationTool = "IBM Rhapsody " + m_application.version() + " plugin " + FMUPlugin.getPluginVersion();
		modelDescription.setGenerationTool(generationTool);
		
		// The generation time is the current local time as an XML calendar value.
		GregorianCalendar gregorianCal = new GregorianCalendar();
		gregorianCal.setTime(new Date());
		DatatypeFactory factory = DatatypeFactory.newInstance();
		XMLGregorianCalendar xmltime = factory.newXMLGregorianCalendar(gregorianCal);
		modelDescription
				.setGenerationDateAndTime(xmltime);

		// optional
		String description = m_sysMLBlock.getDescription();
		if (!Utils.isNullOrEmpty(description)) {
			modelDescription.setDescription(description);
		}

		if (!Utils.isNullOrEmpty(m_author)) {
			modelDescription.setAuthor(m_author);
		}
		
		if (!Utils.isNullOrEmpty(m_version)) {
			modelDescription.setVersion(m_version);
		}
		
		modelDescription.setNumberOfContinuousStates(isToGenerateContiniousState()); 

		Object vLine;
		Object variable;
		Object variables;
		
		FmiModelDescription.TypeDefinitions typeDefinitions;
		List<FmiType> listTypeDefinitions;
		Set<String> typeNames;
		
		// create a TypeDefinitions section
		typeDefinitions = new TypeDefinitions();
		listTypeDefinitions = typeDefinitions.getType();
		typeNames = new HashSet<String>();		

		modelDescription.setTypeDefinitions(typeDefinitions);

		variables = new ModelVariables();
		List<FmiScalarVariable> listRes = ((ModelVariables) variables)
				.getScalarVariable();

		// Adds one scalar variable per attribute. A null or empty default means no start value,
		// and empty min or max strings count as absent.
		for (FMUAttribute attr : m_fmuModel.getAllAttributesList()) {

			String defaultValue = attr.getDefaultValue();
			boolean hasStart = defaultValue != null && !defaultValue.isEmpty();
			
			String min = null;
			String minString = attr.getFmiType().getMin();
			if (minString != null && !minString.isEmpty()) {
				min = minString;
			}
			
			String max = null;
			String maxString = attr.getFmiType().getMax();
			if (maxString != null && !maxString.isEmpty()) {
				max = maxString;
			}

			System.out.println("generateXML for attribute " + attr.getName());

			// Variability is 'parameter' for a parameter, otherwise 'continuous' for a continuous
			// attribute, otherwise 'discrete'.
			vLine = new FmiScalarVariable();
			variable = vLine;
			((FmiScalarVariable) variable).setName(attr.getName());

			// TODO add check causality and variability
			if (attr.isParameter()) {
				((FmiScalarVariable) variable).setVariability("parameter");
			} else if (attr.isContinuous()) {
				((FmiScalarVariable) variable).setVariability("continuous");
			} else {
				((FmiScalarVariable) variable).setVariability("discrete");
			}

			((FmiScalarVariable) variable).setValueReference(attr.getValueReference());

			if (!Utils.isNullOrEmpty(attr.getDescription())) {
				((FmiScalarVariable) variable)
						.setDescription(attr.getDescription());
			}

			String rhpType = attr.getRhpType(); 
			// The attribute's model type is resolved through the type map; an unresolved type
			// aborts the export.
			ExtendedAttributeType type = m_typeMap.getMappedTypeDef(m_project, rhpType);
			if (type == null) { 
				throw new FMUException("Type could not be resolved: " + rhpType + "(" + attr + ")", m_sysMLBlock);
			}
			
			// Native FMI types are used directly. Any other mapped type gets a named
			// TypeDefinitions entry, added only for the first attribute of that type, whose min
			// and max then serve as the limits for all later ones.
			switch (type.getBaseType()) {
				case INTEGER:
					String iDeclaredType = null;
					
					FmiScalarVariable.Integer iVal = new FmiScalarVariable.Integer();
					if (hasStart) {
						// Integer.valueOf throws NumberFormatException for a non-integer default
						// such as '1.5'.
						iVal.setStart(Integer.valueOf(attr.getDefaultValue()));
					}

					if (!type.isNativeFmiType()) {
						iDeclaredType = type.getName();
						if (!typeNames.contains(type.getName())) {
							FmiType iType = new FmiType();
							iType.setName(iDeclaredType);
							FmiType.IntegerType iTypeDef = new FmiType.IntegerType();
							if (min != null) {
								// Integer.decode also accepts hex and octal forms; for example,
								// '0x10' gives 16.
								iTypeDef.setMin(Integer.decode(min));
							}
							if (max != null) {
								iTypeDef.setMax(Integer.decode(max));
							}
							iType.setIntegerType(iTypeDef);
							
							listTypeDefinitions.add(iType);
							
							typeNames.add(type.getName());
						}
						iVal.setDeclaredType(type.getName());
					}
					((FmiScalarVariable) variable).setInteger(iVal);
					break;

				case REAL:
					String rDeclaredType = null;
					
					FmiScalarVariable.Real rVal = new FmiScalarVariable.Real();

					if (hasStart) {
						// Double.valueOf accepts forms such as '1e3'; anything non-numeric throws.
						rVal.setStart(Double.valueOf(attr.getDefaultValue()));
					}		
					if (!type.isNativeFmiType()) {
						rDeclaredType = type.getName();
						if (!typeNames.contains(type.getName())) {
							FmiType rType = new FmiType();
							rType.setName(rDeclaredType);
							FmiType.RealType rTypeDef = new FmiType.RealType();
							if (min != null) {
								rTypeDef.setMin(Double.parseDouble(min));
							}
							if (max != null) {
								rTypeDef.setMax(Double.parseDouble(max));
							}
							rType.setRealType(rTypeDef);
							listTypeDefinitions.add(rType);
							typeNames.add(type.getName());
						}
						rVal.setDeclaredType(type.getName());
					}
					((FmiScalarVariable) variable).setReal(rVal);
					break;

				case BOOLEAN:
					FmiScalarVariable.Boolean bVal = new FmiScalarVariable.Boolean();
					if (hasStart) {
						// Boolean.valueOf yields true only for 'true' in any case; '1' gives
						// false.
						bVal.setStart(Boolean.valueOf(attr
								.getDefaultValue()));
					}
					((FmiScalarVariable) variable).setBoolean(bVal);
					break;

				case STRING:
					FmiScalarVariable.String sVal = new FmiScalarVariable.String();
					if (hasStart) {
						sVal.setStart(String.valueOf(attr.getDefaultValue()));
					}
					((FmiScalarVariable) variable).setString(sVal);
					break;
				}

			((FmiScalarVariable) variable).setCausality(attr.getCausality().toString());
			listRes.add((FmiScalarVariable) variable);

		} // for all attributes
		
		// With CreateDummyState on, a continuous real state and its derivative are appended, both
		// internal. Their value references are the real count and the real count plus one: with 3
		// real ports, they get 3 and 4.
		if (isToGenerateContiniousState() > 0) {
			// adding dummy state
			variable = new FmiScalarVariable();
			((FmiScalarVariable) variable).setName("dummy_state");
			((FmiScalarVariable) variable).setVariability("continuous");
			((FmiScalarVariable) variable).setReal(new FmiScalarVariable.Real());
			((FmiScalarVariable) variable).setCausality("internal");	
			((FmiScalarVariable) variable).setValueReference(m_fmuModel.getNumRealPorts());
			listRes.add((FmiScalarVariable) variable);
			// adding its derivative
			variable = new FmiScalarVariable();
			((FmiScalarVariable) variable).setName("dummy_state_derivative");
			((FmiScalarVariable) variable).setVariability("continuous");
			((FmiScalarVariable) variable).setReal(new FmiScalarVariable.Real());
			((FmiScalarVariable) variable).setCausality("internal");	
			((FmiScalarVariable) variable).setValueReference(m_fmuModel.getNumRealPorts() + 1);
			listRes.add((FmiScalarVariable) variable);
		}

		modelDescription.setModelVariables(((ModelVariables) variables));

		// The writer is closed in finally, and the path is added to the set only after marshalling
		// succeeds.
		FileWriter fWriter = new FileWriter(FMU_description_filename);
		try {
			JAXBContext jaxbContext = JAXBContext
					.newInstance(FmiModelDescription.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			// Marshaller.setProperty throws PropertyException, a JAXBException, if the runtime
			// does not know the escape handler property.
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
					Boolean.TRUE);
			// The escape handler property of the JAXB reference implementation on the class path.
			jaxbMarshaller.setProperty("com.sun.xml.bind.characterEscapeHandler", new XmlCharacterHandler());
			jaxbMarshaller
					.marshal(modelDescription, fWriter);
		} finally {
			fWriter.close();
		}

		paths.add(FMU_description_filename);
	}

	/**
	 * Fills the C++ template from OMROOT and writes it to FMU_source_filename, creating the folder
	 * when needed. Each placeholder is replaced in turn: the model name, block name and GUID, the
	 * per-type counts, the interface model's generated code blocks, the creation time, the
	 * dummy-state flag, the hook outputs and the animation port. paths may be null, and the
	 * returned File names the written source.
	 */
	public File generateFMUCode(Collection<String> paths)
			throws IOException, FMUException {

		String fileToRead = m_application.getOMROOT() + FMU_FILE_template;
		File file = new File(fileToRead);
		if (!file.canRead()) {
			throw new FileNotFoundException("Can't read from FMU template file \"" + file.getPath() + "\"");
		}
		else {
			
			// Reads the whole template into memory and decodes it with the platform default
			// charset.
			byte[] bytes = new byte[(int) file.length()];
			FileInputStream fis = new FileInputStream(file);
			fis.read(bytes);
			fis.close();
			String fileAsString = new String(bytes);

			fileAsString = Utils.replaceAll(fileAsString, Label_Model_Identifier, FMU_model_name);
			fileAsString = Utils.replaceAll(fileAsString, Label_Class_Identifier,
					m_sysMLBlock.getName());
			fileAsString = Utils.replaceAll(fileAsString, Label_MODEL_GUID, FMU_model_GUID);

			fileAsString = Utils.replaceAll(fileAsString, Label_IntNum, m_fmuModel.getNumIntPorts());
			fileAsString = Utils.replaceAll(fileAsString, Label_RealNum, m_fmuModel.getNumRealPorts());
			fileAsString = Utils.replaceAll(fileAsString, Label_BoolNum, m_fmuModel.getNumBoolPorts());
			fileAsString = Utils.replaceAll(fileAsString, Label_StringNum, m_fmuModel.getNumStringPorts());

			fileAsString = Utils.replaceAll(fileAsString, Label_getRHPOutputs, m_fmuModel.getRHPOutputs());
			fileAsString = Utils.replaceAll(fileAsString, Label_getRHPInputs, m_fmuModel.getRHPInputs());
			fileAsString = Utils.replaceAll(fileAsString, Label_setRHPInputs, m_fmuModel.setRHPInputs());
			fileAsString = Utils.replaceAll(fileAsString, Label_CheckInputsChange, m_fmuModel.getCheckInputsChange());
			fileAsString = Utils.replaceAll(fileAsString, Label_CreationTime, Utils.getCurrentTime());
			fileAsString = Utils.replaceAll(fileAsString, Label_GetRHPAttributes, m_fmuModel.getRHPAttr() );
			fileAsString = Utils.replaceAll(fileAsString, Label_SetRHPAttributes, m_fmuModel.setRHPAttr());
			fileAsString = Utils.replaceAll(fileAsString, Label_CreateDummyState, String.valueOf(isToGenerateContiniousState()));
			fileAsString = Utils.replaceAll(fileAsString, Label_ReadRHPEvents, getReadRHPEventsCode());
			// 1 or 0 from shouldWrap, which returns false here.
			fileAsString = Utils.replaceAll(fileAsString, Label_WrappedBlock, String.valueOf(shouldWrap() ? 1 : 0));
			fileAsString = Utils.replaceAll(fileAsString, Label_AnimationPortNumber, m_defAnimationPortNumber);

			File fmuFile = new File(FMU_source_filename);

			File dir = fmuFile.getParentFile();
			// Creates the project output folder on first use.
			if (!dir.exists()) {
				if (!dir.mkdirs())
					throw new FMUException("Couldn't provide directory for code generation: "
							+ dir, m_sysMLBlock);
			}

			FileWriter fWriter;
			fWriter = new FileWriter(fmuFile);
			fWriter.write(fileAsString);
			fWriter.close();

			if (paths != null)
				paths.add(FMU_source_filename);

			return new File(FMU_source_filename);
		}
	}

	/**
	 * Hook for subclasses; the empty string removes the events placeholder from the template.
	 */
	public String getReadRHPEventsCode() {
		return "";
	}
	
	
	/**
	 * Uses the adapter for normalizing when one is present, otherwise Utils.nullPathNormalizer.
	 */
	public void mergeSourcesToBuild(Collection<String> paths) {
		mergeSourcesToBuild(paths, m_platformAdapter == null ? Utils.nullPathNormalizer : m_platformAdapter);
	}
	
	
	/**
	 * Adds the paths to the component's additional sources through Utils.unionComponentPaths with
	 * the given normalizer; generate restores the original list after each build.
	 */
	public void mergeSourcesToBuild(Collection<String> paths, Utils.PathNormalizer norm) {
		// resolve $(OMROOT) in the existing paths before merging
		Utils.substComponentPathsOmRoot(m_application, m_component, Utils.additionalSourcesAccessor);
		Utils.unionComponentPaths(m_component, paths, norm, Utils.additionalSourcesAccessor);		
	}
	
	
	public void removeSourcesToBuild(Collection<String> paths) {
		removeSourcesToBuild(paths, m_platformAdapter == null ? Utils.nullPathNormalizer : m_platformAdapter);
	}
	
	
	/**
	 * Counterpart of mergeSourcesToBuild: removes the given paths from the component's additional
	 * sources through Utils.differComponentPaths, after the same OMROOT step.
	 */
	public void removeSourcesToBuild(Collection<String> paths, Utils.PathNormalizer norm) {
		// resolve $(OMROOT) in the existing paths before removing
		Utils.substComponentPathsOmRoot(m_application, m_component, Utils.additionalSourcesAccessor);
		Utils.differComponentPaths(m_component, paths, norm, Utils.additionalSourcesAccessor);
	}

	
	public IRPProject getProject() {
		return m_project;
	}

	public void setProject(IRPProject m_project) {
		this.m_project = m_project;
	}

	/**
	 * Factory for the IFmuExport service. The returned object keeps an application and an optional
	 * project, and setting the application clears any earlier project, so setProject must come
	 * after setApplication to take effect.
	 */
	public static IFmuExport createFMUExport() {
		
		IFmuExport ret = new IFmuExport() {
			
			protected IRPApplication rpyApplication;
			protected IRPProject rpyProject;
			
			@Override
			public void setProject(IRPProject project) {
				rpyProject = project;
			}
			
			@Override
			public void setApplication(IRPApplication application) {
				rpyApplication = application;
				rpyProject = null;
			}
			
			// Runs the whole export for one element into outputDir with
			// FMUPlugin.msWindowsPlatformAdapter, then clears the generator's references. init2
			// works with the element's own project; a project set on this exporter replaces it
			// only afterwards, for prepFMUdata, the XML type lookup and the packed list of
			// generated code.
			@Override
			public void exportElement(IRPClass element, String outputDir) throws Exception, IllegalArgumentException {
				FMUGenerator generator = new FMUGenerator(rpyApplication, element, FMUPlugin.msWindowsPlatformAdapter, false);
				generator.init2();
				if (rpyProject != null) 
					generator.setProject(rpyProject);
				generator.generate(outputDir);
				generator.cleanup();
			}
			
			// Accepts every element; the real checks happen during export.
			@Override
			public boolean canExport(IRPClass element) throws Exception {
				return true;
			}
		};
		
		return ret;
	}

	/**
	 * Hook for wrapping generators: when true, non-flow ports are skipped without a warning and
	 * the template's WrappedBlock flag becomes 1.
	 */
	public boolean shouldWrap() {
		return false;
	}

}
