/*
 * Coordinates a set of test generators built from a generation configuration: each recorded packet
 * is routed to the generators of the first matching priority group, and afterwards generation is
 * completed and optional post-processing runs on the shared test. The constructor builds the
 * generator contexts, a shared root stack for the configured output path and the priority groups,
 * in that order, then creates each generator. Packets then go through processPacket, and
 * complete() must be called once at the end. complete() runs each generator's completion, data
 * transformation, automatic, rule-based and implied-rule data correlation, default requirements
 * and the report of unconsumed packet types. Progress weights are split so that process plus
 * complete equals the total: 100 units per generator plus the post-processing weight per
 * generator.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsFactory;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.datacorrelation.rules.IRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.rules.RuleDataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.rules.config.LogLevel;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSet;
import com.ibm.rational.test.lt.datacorrelation.rules.config.RuleSetFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.NullRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.RDCLogService;
import com.ibm.rational.test.lt.datacorrelation.rules.logs.ViewableRuleDataCorrelatorLog;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datatransform.testgen.DataTransformer;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.requirements.RequirementsCore;
import com.ibm.rational.test.lt.requirements.model.IRequirementCandidate;
import com.ibm.rational.test.lt.requirements.model.IRequirementsManager;
import com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorPriorityConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.osgi.util.NLS;

public class TestGeneratorCoordinator {
	/**
	 * Progress units per generator for each post-processing stage; every sub-monitor multiplies
	 * them by the generator count. Example: with 2 generators and only automatic correlation on,
	 * that stage reserves 40 * 2 = 80 units.
	 */
	private static int DATA_CORRELATION_WEIGHT = 40;
	private static int RULES_DATA_CORRELATION_WEIGHT = 40;
	private static int DATA_TRANSFORMATION_WEIGHT = 10;
	private static int IMPLIED_RULES_DATA_CORRELATION_WEIGHT = 10;
	
	private final TestGenerationConfiguration configuration;
	private final IRecordingSession recordingSession;
	private final ITestGeneratorLog log;
	private final RootStack stack;
	private final DataCorrelator dataCorrelator;
	private final IContainer outputContainer;
	private final AnnotationTable annotationTable;
	private final boolean skipPostProcessings;
	/**
	 * True whenever a rules file list is configured, even an empty one, so the rules stage still
	 * runs and rewrites the test's rule file options.
	 */
	private final boolean doRulesDc;
	/**
	 * Raw log level code, -1 when not configured; LogLevel decides from it whether a viewable
	 * correlation log is produced.
	 */
	private final int doRulesGenerateLogs;
	/**
	 * Never null: falls back to an immutable empty map, so the correlator calls always receive a
	 * map.
	 */
	private final Map<String,String> dcRulesInputs;
	
	/**
	 * Configuration order is kept; complete() and dispose() walk generators in this order, and the
	 * weight methods depend on its size.
	 */
	private List<TestGeneratorContext> testGenerators;
	/**
	 * Searched front to back by getTestGeneratorsFor; a configured default must be the last entry,
	 * and if none is configured a fallback is appended at the end.
	 */
	private List<TestGeneratorPriority> priorities;
	
	/**
	 * Keyed by packet type id; counts only packets that no generator consumed.
	 */
	private Map<String,PacketTypeStatistics> packetTypeStats = new HashMap<String,PacketTypeStatistics>();
	/**
	 * Registry of objects shared between generators; registering an id again replaces the earlier
	 * object.
	 */
	private Map<String,Object> registeredComponents = new HashMap<String,Object>();

	public TestGeneratorCoordinator(Set<String> packetTypes, TestGenerationConfiguration configuration, TestGenerationConfiguration originalConfiguration, 
			IRecordingSession recordingSession, AnnotationTable annotationTable, ITestGeneratorLog log, IContainer outputContainer, 
			boolean skipPostProcessings) throws CoreException {
		this.configuration = configuration;
		this.recordingSession = recordingSession;
		this.log = log;
		this.annotationTable = annotationTable;
		this.outputContainer = outputContainer;
		this.skipPostProcessings = skipPostProcessings;
		
		// Generators must exist before the stack, which collects their type ids, and before the
		// priorities, which reference them. create() runs only after both are built, so a call to
		// getSharedStack() made during creation already sees the stack.
		instantiateTestGenerators();
		stack = createSharedStack();
		instantiateTestPriorities();
		initializeTestGenerators();
		dataCorrelator = initializeDataCorrelator();
		doRulesDc = configuration.getList(TestGenerationConfiguration.DATA_CORRELATION_RULES_FILE_LIST_PROPERTY) != null;
		doRulesGenerateLogs = configuration.getInteger(TestGenerationConfiguration.RULES_GENERATES_LOGS_PROPERTY, -1);
		Map<String, String> inputs = configuration.getMap(TestGenerationConfiguration.RULES_INPUTS);
		if(inputs != null) {
			dcRulesInputs = inputs;
		}
		else {
			// An immutable empty map stands in when no rule inputs are configured.
			dcRulesInputs = Collections.emptyMap();
		}
		/*add original test to testGenerationConfiguration*/
		adddOriginalTestInfoToTestgenConfig(originalConfiguration);
		
		// Serializes the original configuration into the test after the originalTest entry has
		// been adjusted, so the stored copy carries the adjusted value.
		setTestGenerationConfiguration(stack.getTest(), originalConfiguration);
		}

	/**
	 * Keeps the "originalTest" entry of the original configuration pointing at an existing
	 * workspace file. An entry whose file exists is kept. Otherwise the entry is replaced by the
	 * session's value when that file exists, or removed. Example: a stale entry plus a session
	 * value naming an existing file leads to the session value being written.
	 */
	private void adddOriginalTestInfoToTestgenConfig(
			TestGenerationConfiguration originalConfiguration) {
		String originalTestName = recordingSession.getConfiguration().getString("originalTest");
		
		String alreadyInName = originalConfiguration.getString("originalTest");
		if(alreadyInName != null){
			//The original configuration already has the info about the original test
			IFile alreadyInFile =  ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(alreadyInName));
			
			if(alreadyInFile == null || !alreadyInFile.exists()){
				updateConfiguration(originalConfiguration,	originalTestName);
			}		
		}else{
			updateConfiguration(originalConfiguration,	originalTestName);
		}
	}

	/**
	 * Writes originalTestName only when it is non-null and names an existing workspace file; in
	 * every other case the key is removed.
	 */
	private void updateConfiguration(
			TestGenerationConfiguration originalConfiguration,
			String originalTestName) {
		if(originalTestName != null){	
			IFile originalTestFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(originalTestName));
			if(originalTestFile != null && originalTestFile.exists()){
				originalConfiguration.setString("originalTest", originalTestName);
			}else{
				originalConfiguration.remove("originalTest");
			}
		}else{
			originalConfiguration.remove("originalTest");
		}
		
	}

	/**
	 * A generator whose type the extension registry reports as handling output management gets the
	 * advanced context; the others get the plain one.
	 */
	private void instantiateTestGenerators() throws CoreException {
		testGenerators = new ArrayList<TestGeneratorContext>(configuration.getTestGeneratorConfigurations().size());
		for(TestGeneratorConfiguration tgc : configuration.getTestGeneratorConfigurations()) {
			TestGeneratorContext testGenerator;
			if(TestgenCore.INSTANCE.getExtensionRegistry().handlesOutputManagement(tgc.getType())) {
				testGenerator = new AdvancedTestGeneratorContext(tgc, this);
			}
			else {
				testGenerator = new TestGeneratorContext(tgc, this);
			}
			
			testGenerators.add(testGenerator);
		}
	}

	private void instantiateTestPriorities() throws CoreException {
		priorities = new ArrayList<TestGeneratorPriority>(configuration.getTestGeneratorPriorities().size());
		boolean defaultFound = false;
		// Any entry that follows a default priority raises a CoreException, so a default is
		// accepted only in last position. Example: [A, default] passes, while [default, A] fails
		// when A is reached.
		for(TestGeneratorPriorityConfiguration tgpc : configuration.getTestGeneratorPriorities()) {
			TestGeneratorPriority priority = new TestGeneratorPriority(tgpc, testGenerators);
			if(defaultFound) {
				IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testgen.core3", Messages.TG_COORD_MULTIPLE_DEFAULT_PRIORITY_CONF);
				throw new CoreException(status);
			}
			else if(priority.isDefaultPriority()) {
				defaultFound = true;
			}
			priorities.add(priority);
		}
		
		// No default was configured, so a priority built from the generator list without a
		// configuration is appended last.
		if(!defaultFound) {
			TestGeneratorPriority priority = new TestGeneratorPriority(testGenerators);
			priorities.add(priority);
		}
	}

	private void initializeTestGenerators() throws CoreException {
		for(TestGeneratorContext generator : testGenerators) {
			generator.create();
		}
	}

	private RootStack createSharedStack() {
		// Falls back to a temporary suite path when no "output" entry is set.
		String testSuitePath = configuration.getString("output");
		
		if(testSuitePath == null) {
			testSuitePath = "/Temp/TestGen/temp.testsuite";
		}
		
		// A set, so generators sharing a type contribute one id.
		Set<String> testGenIds = new HashSet<String>(testGenerators.size());
		for(TestGeneratorContext generator : testGenerators) {
			testGenIds.add(generator.getConfiguration().getType());
		}
		
		RootStack stack = new RootStack(new Path(testSuitePath), testGenIds);
		return stack;
	}
	
	private DataCorrelator initializeDataCorrelator() {
		// Automatic correlation defaults to on; returning null disables both the correlation stage
		// and its progress weight.
		if(configuration.getBoolean(TestGenerationConfiguration.AUTO_DATA_CORRELATION_PROPERTY, true)) {
			return DataCorrelator.getInstance();
		}
		return null;
	}
	
		
	/**
	 * Stores the configuration as a UTF-8 string in the test's TestOptions. Any failure is logged
	 * to the generator log and the plugin log, and the constructor carries on.
	 */
	private void setTestGenerationConfiguration(LTTest test, TestGenerationConfiguration originalTestGenerationConfiguration) {
		TestOptions options = BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try{
			originalTestGenerationConfiguration.write(baos);
			//this sets the testGen configuration into the datamodel
			options.setTestGenConfig(baos.toString("UTF-8"));
		}catch(Exception e){
			log.logMessage(LogMessageSeverity.ERROR, Messages.TG_OUT_SAVE_ERROR, Messages.TG_COORD_COMPONENT);
			TestgenPlugin.getDefault().logError(e);
		}
	}
	
	/**
	 * Generators are tried in priority order until one returns true. That one consumes the packet,
	 * and every later generator only inspects it. Example: for [A, B, C] where A returns false and
	 * B true, A and B process the packet and C inspects it. A packet that nobody consumes is
	 * counted against its type.
	 */
	public void processPacket(IRecorderPacket packet) throws CoreException {
		List<TestGeneratorContext> generators = getTestGeneratorsFor(packet);
		
		boolean consumed = false;
		for(TestGeneratorContext testGenerator : generators) {
			if(!consumed) {
				consumed = testGenerator.processPacket(packet);
			}
			else {
				testGenerator.inspectPacket(packet);
			}
		}
		
		if(!consumed) {
			getPacketTypeStats(packet.getPacketType()).unprocessedCount += 1;
		}
	}
	
	/**
	 * The first priority that matches wins. With no match this throws IllegalStateException
	 * instead of returning an empty list.
	 */
	private List<TestGeneratorContext> getTestGeneratorsFor(IRecorderPacket packet) {
		for(TestGeneratorPriority priority : priorities) {
			if(priority.matches(packet)) {
				return priority.getGenerators();
			}
		}
		throw new IllegalStateException();
	}
	
	/**
	 * Units left for packet processing after each generator's completion share of its 100.
	 * Example: 2 generators with completion weights 30 and 0 give 200 - 30 = 170.
	 */
	public int getProcessOperationWeight() {
		int ret = testGenerators.size() * 100;
		for(TestGeneratorContext g : testGenerators) {
			ret -= g.getCompleteOperationWeight();
		}
		return ret;
	}
	
	/**
	 * Generator completion weights plus the post-processing weight for every generator. Example:
	 * weights 30 and 0 with a post weight of 80 give 30 + 160 = 190, and 170 + 190 equals the
	 * total of 360.
	 */
	public int getCompleteOperationWeight() {
		int ret = 0;
		for(TestGeneratorContext g : testGenerators) {
			ret += g.getCompleteOperationWeight();
		}
		ret += getPostOperationsWeight() * testGenerators.size();
		return ret;
	}
	
	
	/**
	 * Per-generator post-processing weight, 0 when post-processing is skipped. A non-empty
	 * transformer list adds both the transformation and the implied-rules weight. Example: with
	 * every option on, 40 + 10 + 10 + 40 = 100.
	 */
	private int getPostOperationsWeight() {
		if(skipPostProcessings) {
			return 0;
		}
		
		int ret = 0;
		
		if(dataCorrelator != null) {
			ret += DATA_CORRELATION_WEIGHT;
		}
		if(configuration.getList(TestGenerationConfiguration.DATA_TRANSFORMER_IDS) != null && configuration.getList(TestGenerationConfiguration.DATA_TRANSFORMER_IDS).size()> 0) {
			ret += DATA_TRANSFORMATION_WEIGHT;
			ret += IMPLIED_RULES_DATA_CORRELATION_WEIGHT;
		}
		if(doRulesDc) {
			ret += RULES_DATA_CORRELATION_WEIGHT;
		}
		return ret;
	}
	
	public int getTotalOperationWeight() {
		return testGenerators.size() * 100 + getPostOperationsWeight() * testGenerators.size(); 
	}
	
	/**
	 * Cancellation is checked before each generator and between post-processing stages.
	 * Transformation runs first because it yields the implied rule files that the last stage
	 * consumes. Default requirements, postPostProcess and the packet report run even when
	 * post-processing is skipped.
	 */
	public void complete(IProgressMonitor monitor) throws CoreException {	
		monitor.beginTask("", getCompleteOperationWeight()); //$NON-NLS-1$
		for(TestGeneratorContext generator : testGenerators) {
			if(monitor.isCanceled()) {
				throw new OperationCanceledException();
			}

			int weight = generator.getCompleteOperationWeight();
			IProgressMonitor generatorMonitor;
			// A zero-weight generator gets a null monitor, so it takes no units from the parent
			// task.
			if(weight > 0) {
				generatorMonitor = new SubProgressMonitor(monitor, weight, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
			}
			else {
				generatorMonitor = new NullProgressMonitor();
			}
			generator.complete(generatorMonitor);
		}
		if(!skipPostProcessings) {
			LTTest test = stack.getTest();	
			if(monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
			Set<File> impliedRulesFiles = performDataTransformation(test, monitor);
			if(monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
			
			performDataCorrelation(test, monitor);
			if(monitor.isCanceled()) {
				throw new OperationCanceledException();
			}

			performRulesDataCorrelation(test, monitor);
			if(monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
			
			performImpliedRulesDataCorrelation(test, impliedRulesFiles, monitor);
		}
		// Runs after every transformation and correlation stage, on the final set of test
		// elements.
		setupDefaultRequirements();
		
		for(TestGeneratorContext generator : testGenerators) {
			generator.postPostProcess();
		}

		logUnprocessedPacketTypes();
		monitor.done();
	
	}
	
	/**
	 * Does nothing when no requirements manager is present or no element type has default
	 * candidates. Each matching CBBlock gets a new requirement target named after the block,
	 * holding one requirement per default candidate; this replaces any target the block already
	 * had. Matching elements that are not blocks are only logged as warnings.
	 */
	private void setupDefaultRequirements() {
		IRequirementsManager manager = RequirementsCore.getManager();
		if(manager == null) {
			return;
		}
		
		Collection<String> types = manager.getElementTypesWithDefaultCandidates();
		if(types.isEmpty()) {
			return;
		}
		Collection<?> elements = BehaviorUtil.getElementsOfType(stack.getTest(), types.toArray(new String[0]), null);
		for(Object targetHost : elements) {
			if(targetHost instanceof CBBlock) {
				CBBlock block = (CBBlock) targetHost;
				
				// Search for default Requirement Candidates for this block
				List<IRequirementCandidate> candidates = manager.getDefaultRequirementCandidatesForTestElementType(block.getType());
				CBRequirementTarget target = RequirementsFactory.eINSTANCE.createCBRequirementTarget();
				
				target.setName(block.getName());
				target.setDescription(block.getName());
				for(IRequirementCandidate c : candidates) {
					CBRequirement req = c.createRequirement();
					target.getCBRequirements().add(req);
				}
				block.setCBRequirementTarget(target);
			} else {
				logMessage(LogMessageSeverity.WARNING, NLS.bind(Messages.TG_COORD_SET_REQ_FAILED, targetHost), Messages.TG_COORD_COMP_REQ);
			}
		}		
	}
	
	/**
	 * Takes the rules weight times the generator count and splits it into one unit per rules file.
	 * Missing files are skipped without a message. A load or processing error is logged and the
	 * next file is still tried. The full configured list, missing files included, is then written
	 * into the test's rule file options.
	 */
	private void performRulesDataCorrelation( LTTest test, IProgressMonitor monitor) { 
		if(!doRulesDc) return;
		
		SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, RULES_DATA_CORRELATION_WEIGHT * testGenerators.size());
		
		List<String> files = configuration.getList(TestGenerationConfiguration.DATA_CORRELATION_RULES_FILE_LIST_PROPERTY);

		subMonitor.beginTask("", files.size());
		ViewableRuleDataCorrelatorLog vlog = null;
		IRuleDataCorrelatorLog rlog;
		if(LogLevel.isGenerateLog(doRulesGenerateLogs)) {
			// Derives the workspace path of the test's resource; it names both the log and the log
			// view entry.
			ResourceImpl file = (ResourceImpl) ((EObject) test.getTest()).eResource();
			String testName=EMFExtract.getWorkspaceFilePath(file.getURI().trimFragment());
			rlog = vlog = new ViewableRuleDataCorrelatorLog(test, ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testName)));
			vlog.setLogLevelConstraint(LogLevel.getLogLevel(doRulesGenerateLogs));
			if(RDCLogService.get().openLogView()) {
				RDCLogService.get().addLog(rlog, testName);
			}
			else {
				// The log view could not be opened, so the viewable log is dropped and the finally
				// block does not release it.
				vlog = null;
				rlog = new NullRuleDataCorrelatorLog();
			}
		}
		else {
			rlog = new NullRuleDataCorrelatorLog();
		}
		try {
			for(String fileName : files ) {
				IFile rulesFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fileName));
				if(rulesFile != null && rulesFile.exists()) {
					try {
						RuleSet ruleSet = RuleSetFactory.INSTANCE.load(rulesFile.getContents(), fileName);
						if(vlog != null) {
							vlog.startRuleFile( rulesFile );
						}
						RuleDataCorrelator.process(test, ruleSet, dcRulesInputs, rlog, new SubProgressMonitor(subMonitor, 1, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
					} catch (Exception e) {
						logMessage(LogMessageSeverity.ERROR, NLS.bind(Messages.TG_COORD_DCRULE_ERROR, rulesFile.getFullPath().toPortableString()), Messages.TG_COORD_DCRULE_COMPONENT);
						TestgenPlugin.getDefault().logError(e);
					}
				}
			}
		}
		finally {
			// Releases and completes the viewable log even when a rules file throws, since only
			// exceptions inside the loop are caught.
			if(vlog!=null) {
				RDCLogService.get().unuseLog(vlog);
				vlog.complete();
			}
		}
		boolean doAutoDc = configuration.getBoolean(TestGenerationConfiguration.AUTO_DATA_CORRELATION_PROPERTY, true);
		addRuleFileListToTest(test, doAutoDc, files);
		subMonitor.done();
	}

	/**
	 * Runs only when transformation produced implied rule files and implied rules are enabled.
	 * Each file is loaded from the local file system and applied without a detailed log; a failing
	 * file is logged and the rest still run.
	 */
	private void performImpliedRulesDataCorrelation(LTTest test, Set<File> impliedRulesFiles, IProgressMonitor monitor) {
		if(impliedRulesFiles == null || (impliedRulesFiles.size() == 0)) return;
		if (!configuration.getBoolean(TestGenerationConfiguration.DO_IMPLIED_DC_RULES, false) ) return;
		SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, IMPLIED_RULES_DATA_CORRELATION_WEIGHT * testGenerators.size());
		subMonitor.beginTask("Applying ...", impliedRulesFiles.size());
		
		for(File impliedRulesFile : impliedRulesFiles) {
			try {	
				InputStream is = new FileInputStream(impliedRulesFile);
				RuleSet ruleSet = RuleSetFactory.INSTANCE.load(is, impliedRulesFile.getAbsolutePath());
				RuleDataCorrelator.process(test, ruleSet, dcRulesInputs, new NullRuleDataCorrelatorLog(), new SubProgressMonitor(subMonitor, 1, SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
			} catch (Exception e) {
				logMessage(LogMessageSeverity.ERROR, NLS.bind(Messages.TG_COORD_DCRULE_ERROR, impliedRulesFile.getAbsolutePath()), Messages.TG_COORD_IMPLIED_DCRULE_COMPONENT);
				TestgenPlugin.getDefault().logError(e);
			}
			
		}
		subMonitor.done();
	}

	
	/**
	 * Creates RuleFileOptions when the test has none, sets the clean, automatic and rule
	 * correlation flags, and replaces the stored file names with the given list in its order.
	 */
	private void addRuleFileListToTest(LTTest ltTest, boolean doAutoDc, List<String> files) {
		RuleFileOptions options = BehaviorUtil.findClassTypeInList(ltTest.getOptions(), RuleFileOptions.class);
		if(options==null) {
			options = LttestFactory.eINSTANCE.createRuleFileOptions();
			ltTest.getOptions().add(options);
		}
		options.setCleanDC(true);
		options.setAutoDC(doAutoDc);
		options.setDoRuleDC(true);
		// Empties the existing list from the front before the current names are added.
		while(options.getRuleFileNames().size() >0 ){
			options.getRuleFileNames().remove(0);
		}
		for(String s : files) {
			CBValueString v = ValueFactory.eINSTANCE.createCBValueString();
			v.setValue(s);
			options.getRuleFileNames().add(v);
		}
	}
	
	/**
	 * Called on every post-processing run, so the options always mirror the configuration. With a
	 * null or empty id list, apply is false and the id list ends up empty.
	 */
	private void addDataTransformToTest(LTTest ltTest, List<String> ids, boolean do_implied) {
		DataTransformOptions options = BehaviorUtil.findClassTypeInList(ltTest.getOptions(), DataTransformOptions.class);
		if(options == null) {
			 options = LttestFactory.eINSTANCE.createDataTransformOptions();
			ltTest.getOptions().add(options);
		}
		options.setApplyDataTransform(ids != null && ids.size() > 0);
		options.setRemoveDataTransform(false);
		options.getDataTransformIds().clear();
		if(ids != null) {
			for(String id : ids) {
				CBValueString v = ValueFactory.eINSTANCE.createCBValueString();
				v.setValue(id);
				options.getDataTransformIds().add(v);
			}		}
		options.setDoImpliedRules(do_implied);
	}
	
	/**
	 * Returns a new log on each call, wrapping the generator log.
	 */
	IRuleDataCorrelatorLog getRuleDataCorrelatorLog() {
		return  new DetailedRuleDataCorrelationTestGenLog(log);
	}
	
	/**
	 * Returns the set that the transformer fills with implied rule files; it stays empty when no
	 * transformer ids are configured. Only an overall ERROR severity is reported, one log line per
	 * child status, so warnings are not logged.
	 */
	private Set<File> performDataTransformation(LTTest test, IProgressMonitor monitor) {
		//add the option to the test:
		Set<File> impliedRulesFiles = new HashSet<File>();
		List<String> ids = configuration.getList(TestGenerationConfiguration.DATA_TRANSFORMER_IDS);
		boolean do_implied = configuration.getBoolean(TestGenerationConfiguration.DO_IMPLIED_DC_RULES, false);
		addDataTransformToTest(test, ids, do_implied);

		if(ids != null && ids.size() != 0) {
			monitor.subTask(Messages.TG_COORD_TRANSFORM_DATA_TASK);
			SubProgressMonitor transformMonitor = new SubProgressMonitor(monitor, DATA_TRANSFORMATION_WEIGHT * testGenerators.size());
			IStatus status = DataTransformer.getInstance().
					transformData(test, getOuputContainer(), ids, transformMonitor, impliedRulesFiles);
			if(status.getSeverity() == IStatus.ERROR) {
				for(IStatus s : status.getChildren()) {
					logMessage(LogMessageSeverity.ERROR, s.getMessage(), s.getPlugin());
				}
			}

			transformMonitor.done();
		}
		return impliedRulesFiles;
	}

	private void performDataCorrelation(LTTest test, IProgressMonitor monitor) {
		if(dataCorrelator != null) {
			monitor.subTask(Messages.TG_COORD_DC_TASK);
			// Correlation naming defaults to on when the property is absent.
			boolean autoDcNames = configuration.getBoolean(TestGenerationConfiguration.AUTO_DATA_CORRELATION_NAMES_PROPERTY, true);
			dataCorrelator.correlateAll(test, new SubProgressMonitor(monitor, DATA_CORRELATION_WEIGHT * testGenerators.size()), autoDcNames);
		}
	}
	
	/**
	 * Each generator's dispose failure, even an Error, is logged, so one failure never stops the
	 * remaining generators from being disposed.
	 */
	public void dispose() {
		for(TestGeneratorContext generator : testGenerators) {
			try {
				generator.dispose();
			}
			catch(Throwable t) {
				TestgenPlugin.getDefault().logError(t);
			}
		}
	}
	
	public RootStack getSharedStack() {
		return stack;
	} 
	
	public TestGenerationConfiguration getConfiguration() {
		return configuration;
	}
	
	IRecordingSession getRecordingSession() {
		return recordingSession;
	}
	
	void logMessage(LogMessageSeverity severity, String message, String component) {
		log.logMessage(severity, message, component);
	}
	
	/**
	 * Writes one warning per packet type with its unconsumed count unless
	 * "hideUnConsumedPacketWarning" is set. Example: 12 unconsumed packets of one type produce a
	 * single warning carrying "12" and that type's registry name.
	 */
	private void logUnprocessedPacketTypes() {
		boolean hideWarning = configuration.getBoolean("hideUnConsumedPacketWarning", false); //$NON-NLS-1$
		if(hideWarning) {
			return;
		}
		
		IPacketExtensionRegistry registry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
		for(Map.Entry<String, PacketTypeStatistics> entry : packetTypeStats.entrySet()) {
			String packetName = registry.getPacketTypeName(entry.getKey());
			logMessage(LogMessageSeverity.WARNING, NLS.bind(Messages.TG_COORD_IGNORED_PACKETS, new String[] { Long.toString(entry.getValue().unprocessedCount), packetName}), Messages.TG_COORD_COMPONENT);
		}
	}
	
	/**
	 * Creates the counter on first use, so only types that actually had unconsumed packets appear
	 * in the report.
	 */
	private PacketTypeStatistics getPacketTypeStats(String packetType) {
		PacketTypeStatistics ret = packetTypeStats.get(packetType);
		if(ret == null) {
			ret = new PacketTypeStatistics();
			packetTypeStats.put(packetType, ret);
		}
		
		return ret;
	}
	
	/**
	 * Mutable counter holder, incremented in place through the map.
	 */
	private static class PacketTypeStatistics {
		public long unprocessedCount = 0;
	}

	final AnnotationTable getAnnotationTable() {
		return annotationTable;
	}

	/**
	 * @return the outputContainer
	 */
	public IContainer getOuputContainer() {
		return outputContainer;
	}
	
	/**
	 * register a shared component 
	 * @param id		unique shared component id
	 * @param component
	 */
	public void registerSharedComponent(String id, Object component) {
		registeredComponents.put(id, component);
	}
	
	/**
	 * getter for a shared component
	 * @param id		the shared component id
	 * @param type		the expected type of the component
	 * @return the registered component cast to the given type, or null if none is registered
	 */
	public <T> T getSharedComponent(String id, Class<T> type) {
		// A component registered under a different type makes Class.cast throw ClassCastException
		// instead of returning null.
		Object x = registeredComponents.get(id);
		if(x != null) {
			return type.cast(x);
		}
		return null;
	}

}
