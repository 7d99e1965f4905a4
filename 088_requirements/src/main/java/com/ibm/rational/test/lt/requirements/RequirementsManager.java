/*
 * Collects the performance requirements that apply to one load-test run or to one opened
 * statistical result, and matches them against counter model paths. Static members build a catalog
 * of requirement candidates once, from registry providers, keyed by test element type, by feature
 * ID and by model path, including wildcard paths for percentiles. A preference listener keeps that
 * catalog in step with the default percentile list. Each instance gathers its requirements on
 * first use, either from a schedule's tests and options or from a result's precomputed
 * "requirements_all" traversal. It then answers queries by relevance to a path, and resource
 * requirements are stored in a location-keyed map that several managers can share.
 */
package com.ibm.rational.test.lt.requirements;

import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementElement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementFeature;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsFactory;
import com.ibm.rational.test.common.schedule.RequirementResource;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.ScheduleOptions2;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.execution.rac.LoadTestInfoManager;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.impl.StatisticalDemandLoadResourceExtendedImpl;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.requirements.collections.ReqIntegerList;
import com.ibm.rational.test.lt.requirements.collections.ReqList;
import com.ibm.rational.test.lt.requirements.collections.ReqStringList;
import com.ibm.rational.test.lt.requirements.impl.CustomRequirement;
import com.ibm.rational.test.lt.requirements.impl.CustomRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.ElementHealthRequirement;
import com.ibm.rational.test.lt.requirements.impl.ElementPercentileRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.ElementRequirement;
import com.ibm.rational.test.lt.requirements.impl.ElementRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.FeatureBasedRequirement;
import com.ibm.rational.test.lt.requirements.impl.FeatureBasedRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.FeatureHealthRequirement;
import com.ibm.rational.test.lt.requirements.impl.FeaturePercentileRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.IWildCardSubsitutionResolver;
import com.ibm.rational.test.lt.requirements.impl.PercentileRequirement;
import com.ibm.rational.test.lt.requirements.impl.PercentileRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.Requirement;
import com.ibm.rational.test.lt.requirements.impl.RequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.ResourceRequirement;
import com.ibm.rational.test.lt.requirements.impl.ResourceRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.StatsElementRequirementCandidate;
import com.ibm.rational.test.lt.requirements.impl.StatsFeatureRequirementCandidate;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.internal.execution.local.control.Node;
import org.eclipse.hyades.internal.execution.local.control.NodeFactory;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.models.common.util.ResourceCache;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;

/**
 * Instance state holds the requirements of a single run or result, while the static candidate
 * maps, provider references and listeners are shared by every instance in the process.
 */
@SuppressWarnings({"unchecked", "restriction"})
public class RequirementsManager {

	// Element type treated as custom code: test metadata of this type becomes a CustomRequirement,
	// and candidate requests for it return one fresh CustomRequirementCandidate instead of catalog
	// entries.
	public static final String CUSTOM_CODE_ELEMENT_ID = "com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary";
	// Child element names looked up in provider configuration; the feature harvest uses string
	// literals with these same values for the plain and health variants, and the constant for the
	// percentile variant.
	public static final String FEATURE_BASED_REQUIREMENTS = "FeatureBasedRequirement"; //$NON-NLS-1$
	public static final String FEATURE_BASED_HEALTH_REQUIREMENTS = "FeatureBasedHealthRequirement"; //$NON-NLS-1$
	public static final String FEATURE_BASED_PERCENTILE_REQUIREMENTS = "FeatureBasedPercentileRequirement"; //$NON-NLS-1$

	// For element and feature alike, the health name is read only when no plain child is present,
	// so a branch yields either a plain or a health candidate, not both.
	public static final String ELEMENT_SPECIFIC_REQUIREMENT = "ElementSpecificRequirement"; //$NON-NLS-1$
	public static final String ELEMENT_SPECIFIC_HEALTH_REQUIREMENT = "ElementSpecificHealthRequirement"; //$NON-NLS-1$
	public static final String ELEMENT_SPECIFIC_PERCENTILE_REQUIREMENT = "ElementBasedPercentileRequirement"; //$NON-NLS-1$

	// extension point of requirement provider
	private static final String REQUIREMENT_PROVIDER_EXT_ID = "com.ibm.rational.test.lt.requirements.RequirementProvider"; //$NON-NLS-1$
	
	// Registry ID of the provider consulted when the statistics version is not 1; its candidate
	// lists replace the configuration-branch harvesting.
	private static final String REQUIREMENT_CANDIDATE_PROVIDER_EXT_ID = "com.ibm.rational.test.lt.requirements.RequirementCandidateProvider"; //$NON-NLS-1$
	
	// Set to true before any gathering starts, so each instance gathers at most once even when
	// nothing is found; both gathering routes share it, so the first route to run decides where
	// this instance's requirements come from.
	private boolean assetRelativeRequirementsGathered = false;

	// Holds element-specific, element percentile and element health requirements from either
	// gathering route.
	private EList<Requirement> testElementSpecificRequirements = new BasicEList<Requirement>();
	
	// Distinct percentile values taken from the last model path segment of each gathered
	// percentile requirement; getPercentileAnalysisValues returns this list itself.
	private ReqIntegerList percentagesInPlay = new ReqIntegerList();
	
	// Keyed by model path, so a later custom requirement with the same path replaces the earlier
	// one.
	private Map<String, Requirement> customRequirements = new HashMap<String, Requirement>();
	// The percentages last read from the preference store; the preference listener compares the
	// new list against this one to find added and removed values.
	private static ReqIntegerList percentages = new ReqIntegerList();
	
	// Holds feature-based, feature percentile and feature health requirements from either
	// gathering route.
	private EList<Requirement> featureSpecificRequirements = new BasicEList<Requirement>();
	
	// Caches each location name's canonical host name so every name is resolved at most once per
	// instance; when resolution fails the raw name is stored.
	private Map<String, String> normalizedLocationNameMap = new HashMap<String, String>();

	// resource specific stuff
	// location -> modelPath->List<ResourceRequirements>
	private Map<String, Map<String, List<ResourceRequirement>>> resourceRequirementMapPerLocation = new HashMap<String, Map<String, List<ResourceRequirement>>>();

	// There are two contexts in which resourceRequirementsPerLocation map is populated
	// 1) From test assets aka PDE WORKBENCH and RPT runtime during execution of a test
	// 2) From a DataLoadResource from open DL Result in Runtime View

	public static boolean blockWarnOfRequirementConflictsForRPTSession = false;
	
	// Becomes non-null when the first warning dialog is scheduled, so one instance schedules the
	// dialog at most once however many conflicting paths it finds.
	private ConflictWarnRunnable conflictWarnRunnable = null;
	
	// Keeps the given map itself rather than a copy, so resource requirements gathered here are
	// seen by every holder of that map.
	public RequirementsManager(Map<String, Map<String, List<ResourceRequirement>>>resourceRequirementMapPerLocation) {
		this.resourceRequirementMapPerLocation = resourceRequirementMapPerLocation;
	}
	
	
	// Builds the candidate catalog first, since classifying test metadata needs it, then gathers
	// once and returns the live list of percentile values, or null instead of an empty list.
	public List<Integer> getPercentileAnalysisValues(String schedURIString, boolean blockWarnOfRequirementConflictsForRun) {
		buildRequirementCandidateMaps();
		if (assetRelativeRequirementsGathered == false) {
			gatherAllRequirementFromTestAssets(schedURIString, blockWarnOfRequirementConflictsForRun);
		}
		return percentagesInPlay.size() > 0 ? percentagesInPlay : null;
	}
	
	

	// Gathering happens only on the first call, so later calls ignore schedURIString. Element,
	// feature and custom requirements are merged, requirements with no model path are dropped, and
	// the rest are kept when isRelevant accepts statModelDataPath. Resource requirements are not
	// returned here; getRequirementsForResourceCounter serves them.
	public EList<Requirement> resolveValidRequirementsForSchedule(
			String schedURIString, EList<String> statModelDataPath, boolean blockWarnOfRequirementConflictsForRun) {

		// get all requirements
		if (assetRelativeRequirementsGathered == false) {
			gatherAllRequirementFromTestAssets(schedURIString, blockWarnOfRequirementConflictsForRun);
		}
		EList<Requirement> retList = new BasicEList<Requirement>(); 					
		// assemble a list of all requirements based on element type, feature, or custom
		ReqList<Requirement> allRequirements = new ReqList<Requirement>();
		allRequirements.addAll(testElementSpecificRequirements);
		allRequirements.addAll(featureSpecificRequirements);
		allRequirements.addAll(customRequirements.values());


		Iterator<Requirement> reqIter = allRequirements.iterator();
		while (reqIter.hasNext()) {
			Requirement req = reqIter.next();
			if ((req.getModelPath() != null)){
				if (req.isRelevant(statModelDataPath)) {
					retList.add(req);	
				} 
			}
		}	
		return retList;
	}

	// Same merge and relevance filter as the schedule variant, but gathering reads the result's
	// descriptors and no null model path check is made.
	public EList<Requirement> resolveValidRequirementsFromDLRResult(StatisticalDemandLoadResourceExtendedImpl statDLR, EList<String> path){
		if (assetRelativeRequirementsGathered == false) {
			gatherAllRequirementsFromStatisticalResource(statDLR);
		}
		EList<Requirement> retList = new BasicEList<Requirement>(); 					
		ReqList<Requirement> allRequirements = new ReqList<Requirement>();
		allRequirements.addAll(testElementSpecificRequirements);
		allRequirements.addAll(featureSpecificRequirements);
		allRequirements.addAll(customRequirements.values());
		Iterator<Requirement> reqIter = allRequirements.iterator();
		while (reqIter.hasNext()) {
			Requirement req = reqIter.next();
			if (req.isRelevant(path)) {
				retList.add(req);	
			} 
		}	
		return retList;
	}

	
	
	// Marks the instance as gathered before loading, so a schedule that yields nothing is not read
	// again. Test requirements are extracted before schedule ones, and both share one map keyed by
	// path, so schedule requirements are added only under paths not already present.
	private void gatherAllRequirementFromTestAssets(String testURIString, boolean blockWarnOfRequirementConflictsForRun) {

		assetRelativeRequirementsGathered = true;
		
		URI testURI = URI.createURI(testURIString);
		
		Resource testResource = ResourceCache.getInstance().getSharedResource(testURI);
		// The first content object of the shared resource is taken as the test suite; a missing
		// resource leaves it null and nothing is gathered.
		TPFTestSuite executedTestSuite = testResource != null ?  (TPFTestSuite)testResource.getContents().get(0) : null;
				

		// Only schedule suites carry requirements here; any other suite type yields none while the
		// gathered flag stays set.
		if ((executedTestSuite != null) && executedTestSuite.getType().
				equals("com.ibm.rational.test.common.schedule.Schedule") ) {
			// this is a test run
			HashMap<String, EList<Requirement>> requirementListPerModelPathForSchedule = new HashMap<String, EList<Requirement>>();
			this.extractTestBasedRequirements(executedTestSuite, requirementListPerModelPathForSchedule, blockWarnOfRequirementConflictsForRun); 
			this.extractScheduleBasedRequirements(executedTestSuite, requirementListPerModelPathForSchedule);
		}
		
		// Releases the shared resource obtained above, whether or not it was a schedule.
		ResourceCache.getInstance().releaseSharedResource(testURI);
	}

	// Builds the candidate catalog, then reads the result's requirement descriptors once per
	// instance. Each descriptor is classified by Requirement.getRequirementType, wrapped in the
	// matching requirement class, stored in the list or map for its kind, and paired with its
	// descriptor.
	private void gatherAllRequirementsFromStatisticalResource(DemandLoadResourceExtended dlr) {
		buildRequirementCandidateMaps();
		
		if (this.assetRelativeRequirementsGathered == true){
			return;
		}
		
		assetRelativeRequirementsGathered = true;
		// A result with no requirement traversal leaves every collection empty, and the flag stays
		// set so the traversal is not requested again.
		EList<SDCounterDescriptor> requirementDescriptors = dlr.getPreComputedTraversal("requirements_all");
		if (requirementDescriptors == null) {
			return;
		}

		// Holds the requirement built in the current case so the single map entry after the switch
		// can pair it with its descriptor.
		Requirement r = null;

		Iterator<SDCounterDescriptor> descriptorIterator = requirementDescriptors.iterator();
		while (descriptorIterator.hasNext()) {
			SDCounterDescriptor d = descriptorIterator.next();

			RequirementCandidate.RequirementType type = Requirement.getRequirementType(d);


			switch (type) {
			case ELEMENT_SPECIFIC:
				testElementSpecificRequirements.add(r = new ElementRequirement(d));
				break;
			case FEATURE:
				featureSpecificRequirements.add(r =  new FeatureBasedRequirement(d));
				break;
			// Resource requirements are grouped by node name and then by model path; inner maps
			// created on this route are synchronized maps, and the outer map is locked throughout.
			case RESOURCE:
				r = new ResourceRequirement(d);				
				synchronized(this.resourceRequirementMapPerLocation) {
					Map<String, List<ResourceRequirement>> map = this.resourceRequirementMapPerLocation.get(r.getNodeName());
					if (map == null) {
						this.resourceRequirementMapPerLocation.
						put(r.getNodeName(), map = Collections.synchronizedMap(new HashMap<String, List<ResourceRequirement>>()));
					}
					List<ResourceRequirement> list = map.get(r.getModelPath());
					if (list == null) {
						map.put(r.getModelPath(), list = new ArrayList<ResourceRequirement>());
					}
					// A second ResourceRequirement is built from the same descriptor and assigned
					// to r, so the instance paired with the descriptor below is the one stored in
					// the list.
					list.add((ResourceRequirement)( r = new ResourceRequirement(d)));
				}
				break;
			case CUSTOM:
				// Keyed by model path, so a later descriptor with the same path replaces the
				// earlier custom requirement.
				customRequirements.put((r = new CustomRequirement(d)).getModelPath(), r);
				break;
			// Percentile requirements also contribute their percentile value to percentagesInPlay.
			case ELEMENT_PERCENTILE:
				testElementSpecificRequirements.add(r = (Requirement)(new PercentileRequirement(d)));
				this.extractPercentileValue(r);
				break;
			case FEATURE_PERCENTILE:
				featureSpecificRequirements.add(r = (Requirement)(new PercentileRequirement(d)));
				this.extractPercentileValue(r);
				break;
			case ELEMENT_HEALTH:
				testElementSpecificRequirements.add(r = (Requirement)(new ElementHealthRequirement(d)));
				break;
			case FEATURE_HEALTH:
				featureSpecificRequirements.add(r = (Requirement)(new FeatureHealthRequirement(d)));
				break;
			}
			// Records the pairing exposed by getRequirementToDescriptorMap; only this route fills
			// the map.
			requirementToDescriptorMap.put(r, d);
		}
	}
	
	// The last model path segment must be an integer; for a path ending in "95" the value 95 is
	// added once, and a later requirement with 95 adds nothing. A non-numeric segment makes
	// Integer.valueOf throw NumberFormatException, which is not caught here.
	private void extractPercentileValue(Requirement r) {
		Integer percentileValue = Integer.valueOf(r.getModelPathAsList().get(r.getModelPathAsList().size() - 1));
		percentagesInPlay.addUniqueInteger(percentileValue);
	}
	
	// Filled only when requirements come from a statistical result; the getter returns this live
	// map.
	protected HashMap<Requirement, SDCounterDescriptor>requirementToDescriptorMap = new HashMap<Requirement, SDCounterDescriptor>();
	
	public HashMap<Requirement, SDCounterDescriptor> getRequirementToDescriptorMap() {
		return requirementToDescriptorMap;
	}
	
	// Reads the requirement target from the schedule's ScheduleOptions2 and processes each
	// requirement whose enclosing target is enabled. Resource requirements go to the shared
	// location map; the others are matched to feature candidates by stat counter path and turned
	// into feature, feature percentile or feature health requirements.
	private void extractScheduleBasedRequirements(TPFTestSuite executedTestSuite, HashMap<String, EList<Requirement>> requirementModelPathsForSchedule) {
		
		ScheduleOptions2 theOptions = null;
		Schedule aSchedule =  ScheduleFactory.eINSTANCE.createSchedule(executedTestSuite);
		theOptions = (ScheduleOptions2)aSchedule.getOptions(ScheduleOptions2.class.getName());
		CBRequirementTarget scheduleRequirementTarget = theOptions.getCBRequirementTarget();
		if ( scheduleRequirementTarget != null ) {
			EList<CBRequirement> cbRequirements = scheduleRequirementTarget.getCBRequirements();
			Iterator<CBRequirement> iter = cbRequirements.iterator();
			while ( iter.hasNext() ){
				CBRequirement cbReq = iter.next();
				
				// Walk up to the enclosing requirement target to see whether it is enabled
				Object o = cbReq;
				while (!(o instanceof CBRequirementTarget)) {
					o = ((EObject)o).eContainer();
				}
				// The enabled flag belongs to the nearest enclosing target found by the walk
				// above, so disabling that target excludes all requirements beneath it.
				boolean enabled = ((CBRequirementTarget)o).isEnabled();
								
				
				if (enabled) {
					if (cbReq instanceof RequirementResource) {
						extractResourceRequirement(cbReq);
					}
					else {
						String modelPath = cbReq.getStatCounterPath();
						// A requirement carrying only the newer counter path is logged and
						// produces no requirement on this route.
						if (modelPath == null){
							String newPath = cbReq.getStatCounterPath_ltstats2();
							PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0003W_WA_REQUIREMENT_ONLY", 49, new String[]{newPath}); //$NON-NLS-1$
						}
						else{
							// Lookup tries the exact path first and then the sibling wildcard
							// path, so a percentile path like "a#|||#b#|||#97" can still resolve
							// through "a#|||#b#|||#*".
							RequirementCandidate candidate = getFeatureBasedRequirementCandidateForModelPath(modelPath);
							// Candidates from the newer candidate provider are only printed to
							// standard error here and produce no requirement.
							if (candidate instanceof StatsElementRequirementCandidate){
								System.err.println("Element Candidate: "+candidate.getModelPath());
							}else if (candidate instanceof StatsFeatureRequirementCandidate){
								System.err.println("Feature Candidate: "+candidate.getModelPath());
							} else  if (candidate != null){
								Requirement req;
								// Percentile candidates also record their value in
								// percentagesInPlay; any type other than percentile or health is
								// built as a plain feature requirement, which needs the
								// requirement to be a CBRequirementFeature.
								switch (candidate.getType()) {
								case FEATURE_PERCENTILE:
									req = new PercentileRequirement(cbReq);
									extractPercentileValue(req);
									break;
								case FEATURE_HEALTH:
									req = new FeatureHealthRequirement((CBRequirementFeature)cbReq);
									break;
								default:
									req = new FeatureBasedRequirement((CBRequirementFeature)cbReq);
								}
								// The first requirement for a model path wins and a later one with
								// the same path is dropped without logging, unlike test
								// requirements, which record conflicts.
								if (requirementModelPathsForSchedule.get(req.getModelPath())== null) {
									EList<Requirement> reqList = new BasicEList<Requirement>();
									requirementModelPathsForSchedule.put(req.getModelPath(), reqList);
									reqList.add(req);
								    featureSpecificRequirements.add(req);								
								}
																
							}else {
								PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0002E_UNABLE_TO_RESOLVE_REQUIREMENT_CANDIDATE", 69, new String[]{modelPath}); //$NON-NLS-1$
							}
						}
					}
				}
			}
		}
		
	}

	// Delegates to getCanonicalHostName, which returns the name unchanged when the host cannot be
	// resolved.
	private String normalizeNodeName(String name) throws UnknownHostException {
		return getCanonicalHostName(name);

	}
	
	// Resolves the location name once per instance through the cache, then files the new
	// requirement under node name and counter path, holding the shared map's lock; inner maps
	// created here are plain HashMaps, reached only under that lock.
	private void extractResourceRequirement(CBRequirement cbReq) {
		RequirementResource rr = (RequirementResource)cbReq;		
		String nodeName = this.normalizedLocationNameMap.get(rr.getLocationName());
		if (nodeName == null) {
			try{
				normalizedLocationNameMap.put(rr.getLocationName(), nodeName = normalizeNodeName(rr.getLocationName()));
			} catch(UnknownHostException e){
				normalizedLocationNameMap.put(rr.getLocationName(), nodeName = rr.getLocationName());
			}
		}
		ResourceRequirement newRR = new ResourceRequirement(rr);
		synchronized(this.resourceRequirementMapPerLocation) {
			Map<String, List<ResourceRequirement>> nodeMap = this.resourceRequirementMapPerLocation.get(nodeName);
			if (nodeMap == null) {
				this.resourceRequirementMapPerLocation.put(nodeName, nodeMap = new HashMap<String, List<ResourceRequirement>>());
			}
			List<ResourceRequirement> reqList = nodeMap.get(rr.getStatCounterPath());
			if (reqList == null) {
				nodeMap.put(newRR.getModelPath(), reqList = new ArrayList<ResourceRequirement>());
			}
			reqList.add(newRR);
		}
						
	}

	
	// Lists the schedule's test files, feeds each test's cached requirement metadata into the
	// shared per-path map, and afterwards reports paths holding more than one requirement unless
	// the run asked not to be warned.
	private void extractTestBasedRequirements(TPFTestSuite executedTestSuite, HashMap<String, EList<Requirement>> requirementListPerModelPathForSchedule, boolean blockWarnOfRequirementConflictsForRun){
		LoadTestInfoManager ltie = new LoadTestInfoManager(); 
		ltie.initialize(executedTestSuite);
		IFile[] testFiles = ltie.getTests(executedTestSuite);
		if(testFiles != null){
			for (IFile testFile : testFiles) {
				String testPath = testFile.getFullPath().toString();
				this.extractTestBasedRequirements(testPath, requirementListPerModelPathForSchedule, blockWarnOfRequirementConflictsForRun);
			}
		}
		
		if (!blockWarnOfRequirementConflictsForRun) {
			documentConflicts(requirementListPerModelPathForSchedule);
		}
	}
	
	// For each path whose list holds more than one requirement, schedules the warning dialog once
	// and logs the path together with the distinct tests that define requirements on it.
	private void documentConflicts(HashMap<String, EList<Requirement>> requirementListPerModelPathForSchedule){
		String path;
		Iterator<String> pathIter = requirementListPerModelPathForSchedule.keySet().iterator();
		while (pathIter.hasNext()) {
			path = pathIter.next(); 
			EList<Requirement> list = requirementListPerModelPathForSchedule.get(path);
			if (list.size() > 1) { // conflicts exist, report to user
				// park this in the log too

				if (blockWarnOfRequirementConflictsForRPTSession == false && conflictWarnRunnable == null) {
					// asyncExec runs the dialog later on the UI thread; assigning the field in the
					// same statement keeps further conflicts in this instance from scheduling
					// another dialog.
					Display.getDefault().asyncExec(conflictWarnRunnable = new ConflictWarnRunnable());				
				}
				
				// The first requirement's fixed-up path is the key of this list, so the lookup
				// below yields the same list.
				Requirement r = list.get(0);

				// grab conflicting test names and place them in the Error Log
				StringBuffer conflictingTestList = deriveConflictList(requirementListPerModelPathForSchedule.get(r.getFixedUpModelPath()));
				
				// Splits the path on the segment delimiter and rejoins it with "/", so
				// "a#|||#b#|||#c" is logged as "a/b/c".
				String logMessage = new ReqStringList(r.getFixedUpModelPath(), "#|||#").toDelimetedString("/"); //$NON-NLS-1$ //$NON-NLS-2$
				
				PDLog.INSTANCE.log(ReqPlugin.getDefault(), 
						"RPTY0004W_CONFLICTING_REQUIREMENTS_LOG_MSG", 49, new String[]{logMessage, conflictingTestList.toString()});//$NON-NLS-1$
				
			}
		}
		
	}
	

	
	// Shows a warning dialog with a single OK button and a toggle, and copies the toggle state
	// into the session flag so a checked toggle suppresses later dialogs.
	private final class ConflictWarnRunnable implements Runnable{
		public void run(){
			String message = PDLog.INSTANCE.prepareMessage(ReqPlugin.getDefault(), 
					"RPTY0003W_CONFLICTING_REQUIREMENTS", 49, new String[]{});//$NON-NLS-1$
			MessageDialogWithToggle dlg = new MessageDialogWithToggle(
					Display.getDefault().getActiveShell(),
					ReqPlugin.getDefault().getString("ConflictWarning.Title"), //$NON-NLS-1$
					null,
					message,
					MessageDialogWithToggle.WARNING, new String []{ IDialogConstants.OK_LABEL}, 
					0, ReqPlugin.getDefault().getString("ConflictWarning.ToggleMessage"), false); //$NON-NLS-1$
			dlg.open();
			// getToggleState is read after open returns, so the value reflects the user's final
			// choice.
			blockWarnOfRequirementConflictsForRPTSession = dlg.getToggleState();
		}
		
	}
	
	// Turns one test's cached requirement metadata into requirements. Custom-code entries become
	// custom requirements; other entries are matched to element candidates by model path, exact
	// then wildcard. Each requirement is then recorded under its fixed-up path, where a
	// requirement that disagrees with one already recorded is appended as a conflict.
	private void extractTestBasedRequirements(String testPath, HashMap<String, EList<Requirement>> requirementListPerModelPathForSchedule, boolean blockWarnOfRequirementConflictsForRun){
		if(testPath.startsWith("platform:/resource")){ //$NON-NLS-1$
			// Strips the platform resource prefix so the metadata reader receives a
			// workspace-relative path.
			testPath = testPath.substring("platform:/resource".length()); //$NON-NLS-1$
		}
		MetadataCacheReader reader = new MetadataCacheReader(testPath);
		List<HashMap<String, Object>> reqList = (List<HashMap<String, Object>>)reader.getCachedMetadataValue("com.ibm.rational.test.lt.requirements.RequirementsMetaDataProvider", //$NON-NLS-1$
		"Requirements"); //$NON-NLS-1$
		if(reqList != null){
			for(HashMap<String,Object> map : reqList){
				Requirement req = null;
				String elementType = (String)map.get("ElementType"); //$NON-NLS-1$

				// A custom-code entry is built from the whole metadata map, without a candidate
				// lookup.
				if (elementType.equals(CUSTOM_CODE_ELEMENT_ID)){
					req = new CustomRequirement(map);
				} else {
					String modelPath = (String)map.get("ModelPath"); //$NON-NLS-1$
					// An entry with only the newer path is logged under that path and yields no
					// requirement.
					if (modelPath == null){
						String newPath = (String)map.
							get("ModelPath2"); //$NON-NLS-1$
						PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0003W_WA_REQUIREMENT_ONLY", 49, new String[]{newPath}); //$NON-NLS-1$
					}
					else{
						RequirementCandidate candidate = getElementTypeBasedRequirementCandidateForModelPath(modelPath);
						// Candidates from the newer candidate provider are only printed to
						// standard error and leave req null.
						if (candidate instanceof StatsElementRequirementCandidate){
							System.err.println("Element Candidate: "+candidate.getModelPath());
						}else if (candidate instanceof StatsFeatureRequirementCandidate){
							System.err.println("Feature Candidate: "+candidate.getModelPath());
						}else if (candidate != null){
								// Percentile candidates make a percentile requirement and record
								// its value; health candidates make a health requirement; every
								// other type makes a plain element requirement.
								switch (candidate.getType()) {
									case ELEMENT_PERCENTILE:
										req = new PercentileRequirement(map);
										this.extractPercentileValue(req);
										break;
									case ELEMENT_HEALTH:
										req = new ElementHealthRequirement(map);
										break;
									default:
										req = new ElementRequirement(map);
								}
									
								
						}
						else {
							PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0002E_UNABLE_TO_RESOLVE_REQUIREMENT_CANDIDATE", 69, new String[]{modelPath}); //$NON-NLS-1$
						}
					}
				}
				// req stays null when no candidate matched or only the newer path was present, so
				// the entry is skipped.
				if(req != null){ 
					// The test path is kept so conflict reports can name the tests involved.
					req.setTestPath(testPath);
					
					
					EList<Requirement> reqtList = requirementListPerModelPathForSchedule.get(req.getFixedUpModelPath()); 
					// When there is no earlier entry, or every earlier entry agrees, the path's
					// list is replaced by a new list holding only this requirement, which is also
					// added to the element or custom collections.
					if ((reqtList == null) || !isConflictingReqt(req, reqtList)) { 
						EList<Requirement> rList = new BasicEList<Requirement>();
						requirementListPerModelPathForSchedule.put(req.getFixedUpModelPath(), rList);
						rList.add(req);
						
						// Requirement types other than element or custom remain only in the
						// per-path map.
						switch (req.getType()) {
							case ELEMENT_SPECIFIC:
							case ELEMENT_PERCENTILE:
							case ELEMENT_HEALTH:
								this.testElementSpecificRequirements.add(req);
								break;
							case CUSTOM: 
									customRequirements.put(req.getModelPath(), req);							
						}	
					}
					else {
						// A disagreeing requirement is appended to the existing list, making its
						// size above one so documentConflicts reports it, and it is not added to
						// the element or custom collections.
						requirementListPerModelPathForSchedule.get(req.getFixedUpModelPath()).add(req);
					}
				}				
			}
		}
	}
	
	// Means same fixedUpModelPath, same criteria, aka name, same testelement
	//
	private boolean isConflictingReqt(Requirement req, EList<Requirement> reqList) {
		// Returns true on the first earlier requirement that matches on path, name and element ID
		// but differs in operand or value; matching requirements with the same operand and value
		// never count as a conflict.
		boolean reqConflict = false;
		Iterator<Requirement> iter = reqList.iterator();
		while (iter.hasNext()) {
			Requirement r = iter.next();

			if (req.getFixedUpModelPath().equals(r.getFixedUpModelPath()) &&
				req.getName().equals(r.getName()) &&
				req.getTestElementID().equals(r.getTestElementID())) {
					// Operands are compared with == and values with equals; for example two
					// requirements on one counter with values "5" and "10" conflict, while two
					// with "5" do not.
					if (!((req.getOperand() == r.getOperand()) &&  // operand issue
							req.getStrValue().equals(r.getStrValue()))) { // value issue
						reqConflict = true;
						break;							
					}					
			}		
		}
		return reqConflict;
	}
	

	// Builds one line per distinct test path, each ending in a newline, in the order the
	// requirements appear in the list.
	private StringBuffer deriveConflictList(EList<Requirement> conflicts) {
		StringBuffer conflictingTestList = new StringBuffer();
		Iterator<Requirement> reqIter;
		reqIter = conflicts.iterator();
		
		// Several conflicting requirements can come from the same test, so each
		// test path is listed only once.
		ReqStringList uniqueTestList = new ReqStringList();		
		while (reqIter.hasNext()) {
			Requirement r = reqIter.next();
			if (!uniqueTestList.contains(r.getTestPath())) {
				uniqueTestList.add(r.getTestPath());
				conflictingTestList.append(r.getTestPath()+"\n");			  //$NON-NLS-1$
			}
		}
		
		return conflictingTestList;
	}
	
    // Returns null when no resolver is registered for the element type.
    public static IWildCardSubsitutionResolver getWildCardSubstProviderFor(String elementType){
    	IWildCardSubsitutionResolver retProvider = getWildcardSubstProviders().get(elementType); 

    	return retProvider;
    }
    
	
    // Filled on first use from the registry and kept for the life of the process.
    private static HashMap<String, IWildCardSubsitutionResolver> wildcardSubstProvidersPerElementType = null;
    // Synchronized so the registry is read once; each configuration element's "provider" class is
    // instantiated and keyed by its "elementID" attribute, a later element with the same ID
    // replaces the earlier one, and one that fails to load is logged and skipped.
    private synchronized static HashMap<String, IWildCardSubsitutionResolver> getWildcardSubstProviders() {
    	if (wildcardSubstProvidersPerElementType == null){
    		wildcardSubstProvidersPerElementType = new HashMap<String, IWildCardSubsitutionResolver>();
		    IConfigurationElement[] calculatorElements = Platform
		      .getExtensionRegistry()
		      .getConfigurationElementsFor("com.ibm.rational.test.lt.requirements.WildCardSubsitutionCalculator"); //$NON-NLS-1$
		    for (IConfigurationElement calculatorElement : calculatorElements) {
				try {
					IWildCardSubsitutionResolver calculator = (IWildCardSubsitutionResolver)calculatorElement.createExecutableExtension("provider"); //$NON-NLS-1$
					wildcardSubstProvidersPerElementType.put(calculatorElement.getAttribute("elementID"),calculator); //$NON-NLS-1$
				} catch (CoreException e) {
					PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0010E_UNEXPECTED_ERROR_IN_REQUIREMENTS", 15, e);//$NON-NLS-1$
				} 
				
		   }   		
    	}
    	
    	return wildcardSubstProvidersPerElementType;
    }
	
    // Maps every known element model path, newer path and wildcard percentile path to its
    // candidate; the preference listener adds and removes percentile entries after the build.
    private static HashMap<String, RequirementCandidate> elementSpecificRequirementCandidatePerModelPath = 
    	new HashMap<String, RequirementCandidate>();
	
    // Feature counterpart of the element path map, maintained the same way.
    private static HashMap<String, RequirementCandidate> featureSpecificRequirementsCandidatePerModelPath = 
    	new HashMap<String, RequirementCandidate>();
    // Candidates per test element type, including alias types; stays null until the first build,
    // and together with the feature map serves as the not-yet-built test inside the lock.
    private static HashMap<String, ReqList<RequirementCandidate>> requirementCandidatesPerElementType = null;
    // Wildcard percentile candidates, one per harvested configuration branch; the preference
    // listener uses them as templates to make or locate candidates for percentages added or
    // removed later.
    private static ReqList<PercentileRequirementCandidate> percentileRequirementCandidates = new ReqList<PercentileRequirementCandidate>();
	// Lock guarding the one-time catalog build.
	private static Object mapCreationSynchronizer = new Object();
	// Volatile so a thread that sees true also sees the maps filled before it was set.
	private static volatile boolean candidateMapsBuilt = false;

    // Candidates per feature ID, in the order used to present them.
    private static HashMap<String, ReqList<RequirementCandidate>> requirementCandidatesPerFeatureID = null;

	// Groups newer-provider feature candidates by feature ID and indexes each under its model path
	// when present and always under its newer path.
	private static void harvestFeatureBasedRequirements(List<StatsFeatureRequirementCandidate> candidates) {
		for (StatsFeatureRequirementCandidate candidate : candidates) {
			String featureId = candidate.getFeatureID();
			ReqList<RequirementCandidate> reqList = null;
			if ((reqList = requirementCandidatesPerFeatureID.get(featureId)) == null) {
				requirementCandidatesPerFeatureID.put(featureId, reqList = new ReqList<RequirementCandidate>());
			}
			reqList.add(candidate);
			if (candidate.getModelPath() != null){
				featureSpecificRequirementsCandidatePerModelPath.put(candidate.getModelPath(), candidate);
			}

			featureSpecificRequirementsCandidatePerModelPath.put(candidate.getModelPath2(), candidate);

		}

	}

    // Harvests one configuration branch: the first plain or, failing that, health child becomes
    // the branch's feature candidate. Then the first percentile child yields one candidate per
    // preference percentage plus one wildcard template.
    private static void harvestFeatureBasedRequirements(IConfigurationElement branchElement, String path) {
    	IConfigurationElement[] featureBasedRequirements = 
    		branchElement.getChildren("FeatureBasedRequirement"); //$NON-NLS-1$
        if ((featureBasedRequirements == null) || 
        		featureBasedRequirements.length == 0) {
        	featureBasedRequirements = 
        		branchElement.getChildren("FeatureBasedHealthRequirement"); //$NON-NLS-1$
        }
	    if (featureBasedRequirements != null && featureBasedRequirements.length > 0) {
    	    String featureID = featureBasedRequirements[0].getAttribute("featureid"); //$NON-NLS-1$
    		// A missing featureid attribute files the candidate under the default feature ID
    		// shown.
    		featureID = featureID != null ? featureID : "com.ibm.rational.test.lt.feature.lt"; //$NON-NLS-1$

    		ReqList<RequirementCandidate> reqList = null;
    		if ((reqList = requirementCandidatesPerFeatureID.get(featureID)) == null) {
        		requirementCandidatesPerFeatureID.put(featureID, reqList = new ReqList<RequirementCandidate>());
        	}
    		FeatureBasedRequirementCandidate candidate = new FeatureBasedRequirementCandidate(featureBasedRequirements[0], path);
    		reqList.add(candidate);
   		    featureSpecificRequirementsCandidatePerModelPath.put(candidate.getModelPath(), candidate);

    	}
	    
	    
	    // Feature Percentile Requirements
	    IConfigurationElement[] featureBasedPercentRequirements = branchElement.
	    	getChildren(FEATURE_BASED_PERCENTILE_REQUIREMENTS);
	    if (featureBasedPercentRequirements != null && featureBasedPercentRequirements.length > 0) {
    	    String featureID = featureBasedPercentRequirements[0].getAttribute("featureid"); //$NON-NLS-1$
    		featureID = featureID != null ? featureID : "com.ibm.rational.test.lt.feature.lt"; //$NON-NLS-1$

    		ReqList<RequirementCandidate> reqList = null;
    		if ((reqList = requirementCandidatesPerFeatureID.get(featureID)) == null) {
        		requirementCandidatesPerFeatureID.put(featureID, reqList = new ReqList<RequirementCandidate>());
        	}
    		// With a preference of "90,95" this loop makes candidates for 90 and 95, in preference
    		// order, each indexed by its own path.
    		ReqIntegerList percentages = getPreferencePercentages();
    		for (int i = 0; i < percentages.size(); i++) {
    			int percentage = percentages.get(i);
    			FeaturePercentileRequirementCandidate candidate = 
    				new FeaturePercentileRequirementCandidate(featureBasedPercentRequirements[0], path, percentage);
    			reqList.add(candidate);
    	   		featureSpecificRequirementsCandidatePerModelPath.put(candidate.getModelPath(), candidate);
    	   		if (i == 0){
    	   			String wildCardPath = candidate.getTrueWildCardModelPath();
    				// The wildcard candidate is made once, from the first percentage's true
    				// wildcard path, with percentage -1; it is indexed by that path and kept as a
    				// template for later preference changes.
    				PercentileRequirementCandidate wildCardPRC = new FeaturePercentileRequirementCandidate(featureBasedPercentRequirements[0], wildCardPath, -1);
    	   			percentileRequirementCandidates.add(wildCardPRC);
       	   			featureSpecificRequirementsCandidatePerModelPath.put(wildCardPath, wildCardPRC);

    			}
    		}
    	}
	
	}
	
	

	// Groups newer-provider element candidates by primary test element ID, indexes each under its
	// model path when present and always under its newer path, and lists it under every further
	// element type it names.
	private static void harvestElementSpecificRequirements(List<StatsElementRequirementCandidate> candidates) {
		for (StatsElementRequirementCandidate candidate : candidates) {
			ReqList<RequirementCandidate> candidateList = null;
			if ((candidateList = requirementCandidatesPerElementType.get(candidate.getTestElementID())) == null) {
				candidateList = new ReqList<RequirementCandidate>();
				requirementCandidatesPerElementType.put(candidate.getTestElementID(), candidateList);
			}
			candidateList.add(candidate);
			if (candidate.getModelPath() != null){
				elementSpecificRequirementCandidatePerModelPath.put(candidate.getModelPath(), candidate);
			}

			elementSpecificRequirementCandidatePerModelPath.put(candidate.getModelPath2(), candidate);

			// check for aliases
			// (i.e. one Requirement Candidate with multiple possible Test Element IDs.
			for (int index = 1; index < candidate.getTestElementTypes().size(); index++) {
				String type = candidate.getTestElementTypes().get(index);
				ReqList<RequirementCandidate> aliasList;
				if ((aliasList = requirementCandidatesPerElementType.get(type)) == null) {
					requirementCandidatesPerElementType.put(type, aliasList = new ReqList<RequirementCandidate>(candidateList));
				}
				if (!aliasList.contains(candidate)) {
					aliasList.add(candidate);
				}
			}
		}
	}
	
	// Harvests one configuration branch for element candidates: the first plain or, failing that,
	// health child makes the candidate, and the testelementid attribute of each further child adds
	// an alias type. Percentile children then yield one candidate per preference percentage and
	// child.
	private static void harvestElementSpecificRequirements(IConfigurationElement branchElement, String specifiedRelevantPath) {
		IConfigurationElement[] testElementSpecificRequirementConfigElements = branchElement.
			getChildren(ELEMENT_SPECIFIC_REQUIREMENT);
		if ((testElementSpecificRequirementConfigElements == null) || testElementSpecificRequirementConfigElements.length == 0) {
			testElementSpecificRequirementConfigElements = branchElement.getChildren(ELEMENT_SPECIFIC_HEALTH_REQUIREMENT);
		}
		if ((testElementSpecificRequirementConfigElements != null) && 
			(testElementSpecificRequirementConfigElements.length > 0)) {
			ElementRequirementCandidate candidate = new ElementRequirementCandidate(testElementSpecificRequirementConfigElements[0], specifiedRelevantPath);
			ReqList<RequirementCandidate> candidateList = null;
			if ((candidateList = requirementCandidatesPerElementType.get(candidate.getTestElementID())) == null) {
				candidateList = new ReqList<RequirementCandidate>();
				requirementCandidatesPerElementType.put(candidate.getTestElementID(), candidateList);
			}
			candidateList.add(candidate);

			elementSpecificRequirementCandidatePerModelPath.put(candidate.getModelPath(), candidate);

			// check for aliases
			// (i.e. one Requirement Candidate with multiple possible Test Element IDs.
			for (int index = 1; index < testElementSpecificRequirementConfigElements.length; index++) {
				String type = testElementSpecificRequirementConfigElements[index].getAttribute("testelementid"); //$NON-NLS-1$
				ReqList<RequirementCandidate> aliasList;
				if ((aliasList = requirementCandidatesPerElementType.get(type)) == null) {
					requirementCandidatesPerElementType.put(type, aliasList = new ReqList<RequirementCandidate>(candidateList));
				}
				if (!aliasList.contains(candidate)) {
					aliasList.add(candidate);
				}
			}		
		}
		
		// Now element-based percentiles
		IConfigurationElement[] testElementSpecificPercentileRequirementConfigElements = branchElement.
			getChildren(ELEMENT_SPECIFIC_PERCENTILE_REQUIREMENT);
		if ((testElementSpecificPercentileRequirementConfigElements != null) &&
			(testElementSpecificPercentileRequirementConfigElements.length > 0)) {
			// With percentages [90, 95] and two percentile children this makes four candidates,
			// each filed under its own child's element type.
			ReqIntegerList percentages = getPreferencePercentages();
			for (int i = 0; i < percentages.size(); i++) {
				int percentage = percentages.get(i);
				for (int index = 0; index < testElementSpecificPercentileRequirementConfigElements.length; index++) {
					PercentileRequirementCandidate candidate = new ElementPercentileRequirementCandidate(
							testElementSpecificPercentileRequirementConfigElements[index], specifiedRelevantPath, percentage);
					ReqList<RequirementCandidate> candidateList = null;
					if ((candidateList = requirementCandidatesPerElementType.get(candidate.getTestElementID())) == null) {
						candidateList = new ReqList<RequirementCandidate>();
						requirementCandidatesPerElementType.put(candidate.getTestElementID(), candidateList);
					}
					candidateList.add(candidate);
					// Only the first config element per percentage registers its path in the
					// model-path map. Only the first one also gets the wildcard, created once on
					// the first percentage. The other elements are listed for
					// their element type only.
					if (index == 0){
						if (i == 0){
							String wildCardPath = candidate.getTrueWildCardModelPath();
							PercentileRequirementCandidate wildcardCandidate = new ElementPercentileRequirementCandidate(
									testElementSpecificPercentileRequirementConfigElements[0], wildCardPath, -1);
							elementSpecificRequirementCandidatePerModelPath.put(wildCardPath, wildcardCandidate);
							percentileRequirementCandidates.add(wildcardCandidate);
						}
						elementSpecificRequirementCandidatePerModelPath.put(candidate.getModelPath(), candidate);
					}
					
				}
			}
		}
	}	

	// Returns a copy of the cached candidates for the feature, extended with percentile candidates
	// implied by the given requirements, or null when the feature is unknown; any Throwable is
	// printed and null returned.
	public static RequirementsGroup getRequirementCandidatesForFeatureID(String featureID, List<CBRequirement> currentRequirements) {
		try {
			buildRequirementCandidateMaps();

			PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0002I_REQUIREMENTS_MANAGER_CANDIDATE_REQUEST", 15, new String[]{featureID});//$NON-NLS-1$

			ReqList<RequirementCandidate> candidatesAsStrings = requirementCandidatesPerFeatureID.get(featureID);
			if (candidatesAsStrings == null) {
				return null;
			}

			// Copying keeps the additions below out of the shared catalog list.
			ReqList<RequirementCandidate> candidates = new ReqList<RequirementCandidate>(candidatesAsStrings);

			// Add candidates for percentiles the user has set on existing requirements
			// that are not among the default percentile candidates.
			getExcludedFeaturePercentileRequirementCandidates(currentRequirements, candidates, featureID);

			// candidates is always a new list at this point, so a group is returned.
			return candidates != null ? new RequirementsGroup(featureID, candidates) : null;
		} catch (Throwable e){
			e.printStackTrace();
		}
		return null;
	}

	// Passes each requirement's stat counter path to the single-path helper; a null requirement
	// list adds nothing.
	private static void getExcludedFeaturePercentileRequirementCandidates(List<CBRequirement> currentRequirementsFromTest,
			ReqList<RequirementCandidate> defaultList, String featureID) {
		if (currentRequirementsFromTest != null ) {
			for (CBRequirement req : currentRequirementsFromTest) {
				String path = req.getStatCounterPath();
				if (path != null) {
					getExcludedFeaturePercentileRequirementCandidate1(defaultList, featureID, path);
				}
			}
		}
	}

	// Treats the last path segment as a percentage; when that exact path has no candidate, looks
	// up the wildcard path and, if its feature matches, inserts a copy with that percentage. For
	// example with defaults 90 and 95, "a#|||#99" resolves through "a#|||#*" and a 99 candidate is
	// added.
	private static void getExcludedFeaturePercentileRequirementCandidate1(
			ReqList<RequirementCandidate> defaultList, String featureID, String specificKey) {
		ReqStringList path = new ReqStringList(specificKey, "#|||#"); //$NON-NLS-1$
		try {
			Integer percentageValue = Integer.valueOf(path.get(path.size() - 1));
			RequirementCandidate candidate = featureSpecificRequirementsCandidatePerModelPath.get(specificKey);
			if (candidate == null){
				path.remove(path.size() -  1);
				path.add("*"); //$NON-NLS-1$
				String genericKey = path.toDelimetedString("#|||#"); //$NON-NLS-1$
				candidate = featureSpecificRequirementsCandidatePerModelPath.
					get(genericKey);		
				if (candidate != null){
					if (candidate.getFeatureID().equals(featureID)){
						addPreferenceExcludedPRCandidate(defaultList, new FeaturePercentileRequirementCandidate((FeaturePercentileRequirementCandidate)candidate, percentageValue));
					}
				}
				
			}
			
		} catch (NumberFormatException e){
			// not a percentile requirement
		}
	}



	// Element counterpart of the feature helper, matching the wildcard candidate's test element ID
	// against elementID.
	private static void getExcludedElementPercentileRequirementCandidates(List<CBRequirement> currentRequirementsFromTest,
			ReqList<RequirementCandidate> defaultList, String elementID) {
		if (currentRequirementsFromTest != null ) {
			for (CBRequirement req : currentRequirementsFromTest) {
				String path = req.getStatCounterPath();
				if (path != null) {
					getExcludedElementPercentileRequirement1(defaultList, elementID, path);
				}
			}
		}
	}

	// Same exact-then-wildcard lookup as the feature variant, using the element path map and
	// requiring the wildcard candidate's element ID to equal elementID.
	private static void getExcludedElementPercentileRequirement1(
			ReqList<RequirementCandidate> defaultList, String elementID, String specificKey) {
		ReqStringList path = new ReqStringList(specificKey, "#|||#"); //$NON-NLS-1$
		try {
			Integer percentageValue = Integer.valueOf(path.get(path.size() - 1));
			//Hashkey within elementSpecificRequirementCandidatePerModelPath equal to path upto the percentile
			RequirementCandidate specificRequirement = elementSpecificRequirementCandidatePerModelPath.get(specificKey);
			if (specificRequirement == null){
				path.remove(path.size() -  1);
				path.add("*"); //$NON-NLS-1$
				String genericKey = path.toDelimetedString("#|||#"); //$NON-NLS-1$
				RequirementCandidate candidate = null; 
						
				if((candidate = elementSpecificRequirementCandidatePerModelPath.
					get(genericKey)) != null){		
					if (candidate.getTestElementID().equals(elementID)){
						addPreferenceExcludedPRCandidate(defaultList, new ElementPercentileRequirementCandidate((ElementPercentileRequirementCandidate)candidate, percentageValue));
					}
				}
				
			}
			
		} catch (NumberFormatException e){
			// not a percentile requirement
		}
	}

	// Inserts the new percentile candidate among the list's percentile candidates by percentage.
	// With existing 90 and 95 and a new 93, the sorted percentages are [90, 93, 95], index 1, so
	// it goes in at the position of the second percentile candidate, before 95; a list with no
	// percentile candidates is left unchanged.
	private static void addPreferenceExcludedPRCandidate(
			ReqList<RequirementCandidate> defaultList,
			PercentileRequirementCandidate newCandidate) {
		// if there are requirement candidates set, we use the same ordering
		ReqIntegerList percentagesIncluded = new ReqIntegerList();
		ReqList<PercentileRequirementCandidate> prcs = new ReqList<PercentileRequirementCandidate>();
		for (RequirementCandidate rc: defaultList){
			if (rc instanceof PercentileRequirementCandidate){
				percentagesIncluded.addUnique(((PercentileRequirementCandidate)rc).getPercentage());
				prcs.add((PercentileRequirementCandidate)rc);
			}
		}
		// see if we have any percentiles in the mix
		if (prcs.size() > 0){
			percentagesIncluded.add(newCandidate.getPercentage());
			Collections.sort(percentagesIncluded);
			int index = percentagesIncluded.indexOf(newCandidate.getPercentage());
			int insertionIndex;
			if ((index == 0)){
				insertionIndex = defaultList.indexOf(prcs.get(0));
			}
			else if (index == (percentagesIncluded.size() - 1)){
				insertionIndex = defaultList.indexOf(prcs.get(prcs.size()-1)) + 1;
			}
			else {
				insertionIndex = defaultList.indexOf(prcs.get(index));
			}
			defaultList.add(insertionIndex, newCandidate);
		}
		
	}

	// Only a schedule gets a group: the resource requirements group from the extension point is
	// initialised with the schedule's IPOT options, and null is returned instead of an empty
	// array.
	public static RequirementsGroup[] getResourceMonitoringRequirementGroups(Schedule theSchedule) {
		ReqList<RequirementsGroup> groups = new ReqList<RequirementsGroup>();
		if ((theSchedule != null) && theSchedule.getType().equals("com.ibm.rational.test.common.schedule.Schedule")) {						
			IPOTOptions ipot = (IPOTOptions)(Object)theSchedule.getOptions(IPOTOptions.class.getName());
			RequirementsGroup group = loadResourceRequirementsGroupByExtensionPoint();		
			if (group != null) {
				group.init(ipot);
				groups.add(group);
			}
		}
		return groups.size() > 0 ? groups.toArray(new RequirementsGroup[0]) : null;
	}

	// Without current requirements no extra percentile candidates are added.
	public static RequirementCandidate[] getRequirementCandidatesForTestElementType(String elementType) {
		return getRequirementCandidatesForTestElementType(elementType, null);
	}

	// Returns a copy of the element type's candidates plus percentile candidates implied by the
	// current requirements, or null instead of an empty array.
	public static RequirementCandidate[] getRequirementCandidatesForTestElementType(String elementType, List<CBRequirement> currentRequirements) {
		buildRequirementCandidateMaps();

		PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0001I_REQUIREMENTS_MANAGER_CANDIDATE_REQUEST", 15, new String[]{elementType});//$NON-NLS-1$

		if (elementType.equals(CUSTOM_CODE_ELEMENT_ID)){
			return new RequirementCandidate[]{new CustomRequirementCandidate()};
		}

		ReqList<RequirementCandidate> masterList = requirementCandidatesPerElementType.get(elementType);
		ReqList<RequirementCandidate> candidates = masterList != null ? new ReqList<RequirementCandidate>(masterList) : null;
		if (candidates == null) { 
			candidates = new ReqList<RequirementCandidate>();
		}

		// Add candidates for percentiles the user has set on existing requirements
		// that are not among the default percentile candidates.
		getExcludedElementPercentileRequirementCandidates(currentRequirements, candidates, elementType);

		return candidates.size() > 0 ? candidates.toArray(new RequirementCandidate[0]) : null;
	}
	
	// Statistics version 1 harvests configuration branches grouped by path from the requirements
	// provider; any other version takes ready-made candidate lists from the candidate provider.
	private static void buildRequirementCandidateMaps() {
		// The outer check reads a flag set only after harvesting, and the maps are checked again
		// inside the lock so they are built once. Both maps are
		// assigned before harvesting because the harvest methods add into them.
		if (!candidateMapsBuilt) {
			synchronized (mapCreationSynchronizer) {
				//Try once again
				if (requirementCandidatesPerElementType == null && requirementCandidatesPerFeatureID == null) {
					requirementCandidatesPerElementType = new HashMap<String, ReqList<RequirementCandidate>>();
					requirementCandidatesPerFeatureID = new HashMap<String, ReqList<RequirementCandidate>>();
	
					initReqProvider();
	
					// Each branch element is harvested under the path it is registered for, first
					// for element candidates and then for feature candidates.
					if (LTCorePlugin.getDefault().getStatVersion() == 1) {
	    					HashMap<String, ArrayList<IConfigurationElement>> reqMap = reqProvider.getRequirementParents();
						for (String path : reqMap.keySet()) {
							List<IConfigurationElement> list = reqMap.get(path);
							for (IConfigurationElement branchElement : list) {
								harvestElementSpecificRequirements(branchElement, path);
								harvestFeatureBasedRequirements(branchElement, path);
							}
						}
					} else {
						List<StatsFeatureRequirementCandidate> featureRequirementCandidates = reqProvider2.getFeatureRequirementCandidates();
						List<StatsElementRequirementCandidate> elementRequirementCandidates = reqProvider2.getElementRequirementCandidates();
						harvestFeatureBasedRequirements(featureRequirementCandidates);
						harvestElementSpecificRequirements(elementRequirementCandidates);
					}
					candidateMapsBuilt = true;
				}
			}
		}
	}
	
	// Loads the requirements provider from the registry once, logging when more than one is
	// registered and using the first; it then loads the candidate provider as well, so both are
	// set after one call.
	private static void initReqProvider() {
		if (reqProvider == null) {
			// Retrieve reqProviders only once
			IConfigurationElement[] providers = Platform.getExtensionRegistry().getConfigurationElementsFor(REQUIREMENT_PROVIDER_EXT_ID);
			if (providers.length > 1) {
				// Requirements Manager is not prepared to handle multiple providers. So log an
				// internal error and proceed with the first provider that is found
				PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0010E_UNEXPECTED_ERROR_IN_REQUIREMENTS", 15);//$NON-NLS-1$
			}
			try {
        		reqProvider = (IRequirementsProvider)providers[0].createExecutableExtension("class");  //$NON-NLS-1$
			} catch (CoreException e) {
				PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0010E_UNEXPECTED_ERROR_IN_REQUIREMENTS", 15, e);//$NON-NLS-1$
			}
		}
		initReqProvider2();
	}


	// Loads the first registered candidate provider once; a creation failure is logged and leaves
	// the field null.
	private static void initReqProvider2() {
		if (reqProvider2 == null) {
			IConfigurationElement[] providers = Platform.getExtensionRegistry().getConfigurationElementsFor(REQUIREMENT_CANDIDATE_PROVIDER_EXT_ID);
			try {
				reqProvider2 = (IRequirementCandidateProvider)providers[0].createExecutableExtension("class");  //$NON-NLS-1$
			} catch (CoreException e) {
				PDLog.INSTANCE.log(ReqPlugin.getDefault(), "RPTY0010E_UNEXPECTED_ERROR_IN_REQUIREMENTS", 15, e);//$NON-NLS-1$
			}
		}
	}
	
	
	// Builds a default CBRequirement for the given requirement candidate
	public static CBRequirement getCBRequirementEquivalent(RequirementCandidate candidate) {
		// Builds the model requirement for a candidate by type: element types set the element ID,
		// feature types the feature name, resource types the location and agent, and the two
		// health types set the error flag. All then take the newer path, default operand,
		// description and name from the candidate.
		CBRequirement retReq = null;

		switch (candidate.getType()) {
		case ELEMENT_SPECIFIC:
		case ELEMENT_PERCENTILE:
			retReq = RequirementsFactory.eINSTANCE.createCBRequirementElement();
			retReq.setStatCounterPath(candidate.getModelPath());
			retReq.setIsError(false);
			((CBRequirementElement)retReq).setElementID(candidate.getTestElementID());
			
			break;
		case FEATURE:
		case FEATURE_PERCENTILE:
			retReq = RequirementsFactory.eINSTANCE.createCBRequirementFeature();
			retReq.setStatCounterPath(candidate.getModelPath());
			retReq.setIsError(false);
			((CBRequirementFeature)retReq).setFeatureName(candidate.getFeatureID());	
			break;
		case RESOURCE:
			retReq = ScheduleFactory.eINSTANCE.createRequirementResource();
			((RequirementResource)retReq).setLocationName((((ResourceRequirementCandidate)candidate).getNodeName()));
			((RequirementResource)retReq).setAgentName(((ResourceRequirementCandidate)candidate).getAgentName());
			retReq.setStatCounterPath(candidate.getModelPath());
			retReq.setIsError(false);			
			break;
		case CUSTOM:
			retReq = RequirementsFactory.eINSTANCE.createCBRequirementCustom();
			retReq.setStatCounterPath(candidate.getModelPath());
			retReq.setIsError(false);			
			break;
		case ELEMENT_HEALTH:
			retReq = RequirementsFactory.eINSTANCE.createCBRequirementElement();
			retReq.setStatCounterPath(candidate.getModelPath());
			retReq.setIsError(true);
			((CBRequirementElement)retReq).setElementID(candidate.getTestElementID());
			break;
		case FEATURE_HEALTH:
			retReq = RequirementsFactory.eINSTANCE.createCBRequirementFeature();
			retReq.setStatCounterPath(candidate.getModelPath());
			retReq.setIsError(true);
			((CBRequirementFeature)retReq).setFeatureName(candidate.getFeatureID());
			break;
		}
		retReq.setStatCounterPath_ltstats2(candidate.getModelPath2());
		retReq.setOperand(candidate.getDefaultOperand());
		retReq.setDescription(candidate.getDescription());
		retReq.setName(candidate.getName());
		
		return retReq;
	}
	
	
	// Looks up the exact path first, then the sibling wildcard: "a#|||#b#|||#95" falls back to
	// "a#|||#b#|||#*", which matches the wildcard candidate registered during harvesting.
	public static RequirementCandidate getElementTypeBasedRequirementCandidateForModelPath(String modelPath) {
		buildRequirementCandidateMaps();

		RequirementCandidate candidate = elementSpecificRequirementCandidatePerModelPath.get(modelPath);

		// Fall back to the wild card candidate for the parent path
		if (candidate == null) {
			String wildCardPath = modelPath.substring(0, modelPath.lastIndexOf("#|||#") + "#|||#".length()) + "*"; //$NON-NLS-1$ //$NON-NLS-2$
			candidate = elementSpecificRequirementCandidatePerModelPath.get(wildCardPath);
		}
		
		return candidate;
	}
	
	// Feature counterpart of the element lookup, with the same exact-then-wildcard fallback.
	public static RequirementCandidate getFeatureBasedRequirementCandidateForModelPath(String modelPath) {
		buildRequirementCandidateMaps();
		
		RequirementCandidate candidate = featureSpecificRequirementsCandidatePerModelPath.get(modelPath);
		// Fall back to the wild card candidate for the parent path
		if (candidate == null) {
			String wildCardPath = modelPath.substring(0, modelPath.lastIndexOf("#|||#") + "#|||#".length()) + "*"; //$NON-NLS-1$ //$NON-NLS-2$
			candidate = featureSpecificRequirementsCandidatePerModelPath.get(wildCardPath);
		}
		
		return candidate;
	}

	
	/*
	 *  returns null if no requirements for the nodeName + resourceDescriptor
	 */
	public List<ResourceRequirement> getRequirementsForResourceCounter(String nodeName, SDCounterDescriptor resourceDescriptor) {
		// Normalizes the node name, builds the descriptor path from root to counter, and looks it
		// up under the matching location. For descriptors R, C and n the key "R#|||#C#|||#n" is
		// tried first, then "C#|||#n"; null means no requirement.
		List<ResourceRequirement> retList = null;
		try {
			nodeName = normalizeNodeName(nodeName);
		} catch(UnknownHostException e){			
		}
		ReqStringList path = deriveDescriptorPath(resourceDescriptor);
		Map<String, List<ResourceRequirement>> map = getRequirementMapForLocation((nodeName));
		if (map != null){
			retList = map.get(path.toDelimetedString("#|||#")); //$NON-NLS-1$
			// retry without the leading path segment
			if (retList == null && path.size() > 1){
				path.remove(0);
				retList = map.get(path.toDelimetedString("#|||#")); //$NON-NLS-1$
			}
		}
		return retList;
	}
	
	// Walks up the parent chain and inserts each name at the front, so the list runs from the root
	// descriptor down to the counter.
	private ReqStringList deriveDescriptorPath(SDCounterDescriptor resourceDescriptor) {
		ReqStringList path = new ReqStringList();
		Object o = resourceDescriptor;
		// collect descriptor names from the root down to the counter
		while (o != null && o instanceof SDDescriptor) {
			path.add(0, ((SDDescriptor)o).getName());
			o = ((SDDescriptor)o).getParent();
			
			
		}
		return path;
	}

	// Loads the providers if needed, then delegates localization to the requirements provider.
	public static String translateCounterName(String counterName) {
		initReqProvider();
		return reqProvider.localizeCounterName(counterName);
	}
	
	// Returns the map for an exact location key; otherwise it returns the first key that equals
	// the raw or canonical name ignoring case, or is a prefix of it, or has it as a prefix.
	// Location "srv" thus matches key "srv.lab". With several matches the one found depends on
	// HashMap iteration order.
	private Map<String, List<ResourceRequirement>> getRequirementMapForLocation(String locationName){
		synchronized(this.resourceRequirementMapPerLocation) {

			// First check for an exact match on the location name
			//
			Map<String, List<ResourceRequirement>> retMap = null;
			if ((retMap = this.resourceRequirementMapPerLocation.get(locationName)) != null) {
				return retMap;
			}
			else {
				String normalizeName = getCanonicalHostName(locationName); 
				Iterator<String> iter = this.resourceRequirementMapPerLocation.keySet().iterator();
				String key;
				while (iter.hasNext()) {
					key = iter.next();
					if ( key.compareToIgnoreCase(locationName) == 0 ||
							key.startsWith(locationName) ||						
							locationName.startsWith(key) ||
							key.compareToIgnoreCase(normalizeName) == 0 ||
							key.startsWith(normalizeName) ||						
							normalizeName.startsWith(key)) {
						return this.resourceRequirementMapPerLocation.get(key);
					}
				}
				
				// We can have schedule based requirements with server names defined ad-hoc
				// such that the map could be empty
				//
				return null;
			}
		}
	}

	// true if the result contains any custom requirements
	public boolean customRequirementsExist(StatisticalDemandLoadResourceExtendedImpl dlr) {
		gatherAllRequirementsFromStatisticalResource(dlr);
		if (this.customRequirements.size() > 0) {
			return true;
		}
		return false;
	}
	
	// Returns the live custom requirement map keyed by model path, after gathering from the result
	// on first call.
	public Map<String, Requirement> getCustomRequirementMap(StatisticalDemandLoadResourceExtendedImpl dlr){
		gatherAllRequirementsFromStatisticalResource(dlr);
		return this.customRequirements;
	}
	
	
	
	// reqProvider serves statistics version 1 harvesting and counter name localization;
	// reqProvider2 serves the other versions. Both are set once and kept.
	protected static IRequirementsProvider reqProvider = null;
	protected static IRequirementCandidateProvider reqProvider2 = null;
	
	// Registered on the first percentage read, so preference changes are tracked only once the
	// catalog has used percentages.
	private static PreferenceStoreChangeListener preferenceStoreChangeListener = null;
	
	// Registers the preference listener once, then re-reads the preference on every call and
	// stores the result in the shared field that the listener diffs against.
	private static ReqIntegerList getPreferencePercentages() {
		if (preferenceStoreChangeListener == null){
			preferenceStoreChangeListener = new PreferenceStoreChangeListener();
			ReqPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(preferenceStoreChangeListener);
		}
		percentages = refreshPrefPercentages();
		return percentages; 
	}
	
	// Callback for code that shows candidates, told when a percentile preference change added or
	// removed catalog entries.
	public static interface IRequirementsCandidateChangeListener {
		public enum Event {PERCENTILE_PREFERENCE_CHANGE};
		
		public void notifyChanged(Event event);
	}
	
	// Guarded by synchronizing on the list itself; a listener already present is not added twice.
	private static ReqList<IRequirementsCandidateChangeListener> changeListeners = new ReqList<IRequirementsCandidateChangeListener>();

	public static void registerRequirementCandidateChangeListener(IRequirementsCandidateChangeListener listener) {
		synchronized(changeListeners) {
			if (!changeListeners.contains(listener)) {
				changeListeners.add(listener);
			}
		}
	}

	public static void removeRequirementCandidateChangeListener(IRequirementsCandidateChangeListener listener) {
		synchronized(changeListeners) {
			changeListeners.remove(listener);
		}
	}

	// Calls each listener in registration order while holding the list's lock.
	private static void notifyCandidateChangeListeners(IRequirementsCandidateChangeListener.Event event) {
		synchronized(changeListeners) {
			for (IRequirementsCandidateChangeListener listener : changeListeners) {
				listener.notifyChanged(event);
			}
		}
	}
	

	// Reacts only to the default percentile preference. It diffs the new list against the last one
	// read; for each added percentage it copies every wildcard template with that value and
	// inserts it in order. For each removed percentage it removes the matching candidate from the
	// path map and from its owner list, then notifies listeners if anything changed. Old [90, 95]
	// and new [90, 99] give added [99] and removed [95].
	private final static class PreferenceStoreChangeListener implements IPropertyChangeListener{

		public void propertyChange(PropertyChangeEvent event) {
			if (event.getProperty().equals("DEFAULT_PERCENTILES")){ //$NON-NLS-1$
				// This copy also serves as the ordering list that the insert helpers extend and
				// sort, so each added percentage is placed among the old ones and those added
				// before it.
				ReqIntegerList oldpercentages = new ReqIntegerList(percentages);
				ReqIntegerList removed = new ReqIntegerList();
				ReqIntegerList added = new ReqIntegerList();
				percentages = refreshPrefPercentages();
				for (int percentage : percentages){
					if (!oldpercentages.contains(percentage)){
						added.add(percentage);
					}
				}
				for (int percentage : oldpercentages){
					if (!percentages.contains(percentage)){
						removed.add(percentage);
					}
				}
				for (Integer addedPercentage : added){
					for(PercentileRequirementCandidate prc : percentileRequirementCandidates){
						switch (prc.getType()){
							case FEATURE_PERCENTILE:
								insertAddedFeaturePRCandidate(
										new FeaturePercentileRequirementCandidate(
												(FeaturePercentileRequirementCandidate)prc, addedPercentage), oldpercentages);
								break;
							case ELEMENT_PERCENTILE:
								insertAddedElementPRCandidate(
										new ElementPercentileRequirementCandidate(
												(ElementPercentileRequirementCandidate)prc, addedPercentage), oldpercentages);
							break;						
						}
					}
					
				}
				
				for (Integer removedPercentage : removed){
					for(PercentileRequirementCandidate candidate : percentileRequirementCandidates){
						// The removed candidate's path is the template's path with its last
						// segment replaced by the removed percentage.
						ReqStringList path = getPercentileCandidatePathForPercentage(removedPercentage, candidate);						
						switch (candidate.getType()){
							case FEATURE_PERCENTILE: {
								RequirementCandidate removedCandidate = featureSpecificRequirementsCandidatePerModelPath.remove(path.toDelimetedString("#|||#"));  //$NON-NLS-1$
								if (removedCandidate != null){
									ReqList<RequirementCandidate> list =requirementCandidatesPerFeatureID.get(removedCandidate.getFeatureID()); 
									// Removing by path from the map and then by identity from the
									// owner list keeps both structures in step.
									list.remove(removedCandidate);
								}
								break;
							}
							case ELEMENT_PERCENTILE: {
								RequirementCandidate removedCandidate = elementSpecificRequirementCandidatePerModelPath.
									remove(path.toDelimetedString("#|||#")); //$NON-NLS-1$
								if (removedCandidate != null){
									ReqList<RequirementCandidate> list =requirementCandidatesPerElementType.get(removedCandidate.getTestElementID()); 
									list.remove(removedCandidate);
								}
								break;
							}
						}
					}				
				}
				
				
				// Listeners are told only when the preference actually changed the set of
				// percentages.
				if (added.size() > 0 || removed.size() > 0){
					notifyCandidateChangeListeners(IRequirementsCandidateChangeListener.Event.PERCENTILE_PREFERENCE_CHANGE);
				}
				
			}	
		}
		
		/**
		 * Registers the new candidate by path, adds its percentage to the sorted list, then
		 * inserts it into its element type's list before the candidate of the next larger
		 * percentage, or after the next smaller one when it is the largest. With [90, 95], adding
		 * 93 goes before the 95 candidate and adding 99 goes after it.
		 */
		private static void insertAddedElementPRCandidate(
				PercentileRequirementCandidate prc, ReqIntegerList replacedPercentageList) {
			
			elementSpecificRequirementCandidatePerModelPath.put(prc.getModelPath(), prc);
			if (!replacedPercentageList.contains(prc.getPercentage())){
				replacedPercentageList.add(prc.getPercentage());
				Collections.sort(replacedPercentageList);
			}
			int orderIndex = replacedPercentageList.indexOf(prc.getPercentage());
			if (orderIndex < replacedPercentageList.size()-1){
				Integer insertBeforePercentage = replacedPercentageList.get(orderIndex+1); 
				// Neighbour candidates are found by swapping the last segment of the new
				// candidate's path for the neighbour's percentage.
				ReqStringList path = new ReqStringList(prc.getModelPath(), prc.getModelPathDelimeter());
				path.remove(path.size() -1);
				path.add(insertBeforePercentage.toString());
				ReqList<RequirementCandidate> list = requirementCandidatesPerElementType.get(prc.getTestElementID());
				RequirementCandidate rc  = elementSpecificRequirementCandidatePerModelPath.
					get(path.toDelimetedString(prc.getModelPathDelimeter()));
				int insertionIndex = list.indexOf(rc);
				list.add(insertionIndex, prc);
				
			}else {
				Integer insertAfterPercentage = replacedPercentageList.get(replacedPercentageList.size() - 2); 
				ReqStringList path = new ReqStringList(prc.getModelPath(), prc.getModelPathDelimeter());
				path.remove(path.size() -1);
				path.add(insertAfterPercentage.toString());
				ReqList<RequirementCandidate> list = requirementCandidatesPerElementType.get(prc.getTestElementID());
				RequirementCandidate rc  = elementSpecificRequirementCandidatePerModelPath.
					get(path.toDelimetedString(prc.getModelPathDelimeter()));
				int insertionIndex = list.indexOf(rc) + 1;
				list.add(insertionIndex, prc);
			
			}			
		}
		
		/**
		 * Feature counterpart of the element insertion: same ordering rule, applied to the feature
		 * path map and the feature ID's candidate list.
		 */
		private static void insertAddedFeaturePRCandidate(
				PercentileRequirementCandidate prc, ReqIntegerList replacedPercentageList) {

			featureSpecificRequirementsCandidatePerModelPath.put(prc.getModelPath(), prc);
			if (!replacedPercentageList.contains(prc.getPercentage())){
				replacedPercentageList.add(prc.getPercentage());
				Collections.sort(replacedPercentageList);
			}
			int orderIndex = replacedPercentageList.indexOf(prc.getPercentage());
			if (orderIndex < replacedPercentageList.size()-1){
				Integer insertBeforePercentage = replacedPercentageList.get(orderIndex+1); 
				ReqStringList path = new ReqStringList(prc.getModelPath(), prc.getModelPathDelimeter());
				path.remove(path.size() -1);
				path.add(insertBeforePercentage.toString());
				ReqList<RequirementCandidate> list = requirementCandidatesPerFeatureID.get(prc.getFeatureID());
				RequirementCandidate rc  = featureSpecificRequirementsCandidatePerModelPath.
					get(path.toDelimetedString(prc.getModelPathDelimeter()));
				int insertionIndex = list.indexOf(rc);
				list.add(insertionIndex, prc);
				
			}else {
				Integer insertAfterPercentage = replacedPercentageList.get(replacedPercentageList.size() - 2); 
				ReqStringList path = new ReqStringList(prc.getModelPath(), prc.getModelPathDelimeter());
				path.remove(path.size() -1);
				path.add(insertAfterPercentage.toString());
				ReqList<RequirementCandidate> list = requirementCandidatesPerFeatureID.get(prc.getFeatureID());
				RequirementCandidate rc  = featureSpecificRequirementsCandidatePerModelPath.
					get(path.toDelimetedString(prc.getModelPathDelimeter()));
				int insertionIndex = list.indexOf(rc) + 1;
				list.add(insertionIndex, prc);
			
			}
		}

		/**
		 * Turns a template path into the path for a given percentage; for template "a#|||#*" and
		 * 95 the result is the segments "a" and "95".
		 */
		private ReqStringList getPercentileCandidatePathForPercentage(
				Integer removedPercentage,
				PercentileRequirementCandidate candidate) {
			ReqStringList path = new ReqStringList(candidate.getModelPath(), "#|||#"); //$NON-NLS-1$
			path.remove(path.size() -  1);
			path.add(removedPercentage.toString());
			return path;
		}
		
		
	}
	
	// Splits the preference on commas and parses each entry, keeping preference order: "90,95,99"
	// gives [90, 95, 99]. An entry that is not an integer throws NumberFormatException.
	private static ReqIntegerList refreshPrefPercentages(){
		String percentagesString = ReqPlugin.getDefault().getPreferenceStore().getString("DEFAULT_PERCENTILES"); //$NON-NLS-1$
		
		ReqStringList defaultPercentages = new ReqStringList(percentagesString, ","); //$NON-NLS-1$
		int percentages[] =  new int[defaultPercentages.size()];
		
		for (int i = 0; i < defaultPercentages.size(); i++) {
			percentages[i] = new Integer(defaultPercentages.get(i));
		}
		return new ReqIntegerList(percentages);
	}
	
	// Resolves the host through a node and returns its address's host name; an unresolvable host
	// returns the input unchanged.
	private static String getCanonicalHostName(String hostname) {
		try{
		    Node fnode = NodeFactory.createNode(hostname);
		    String normalizedName = fnode.getInetAddress().getHostName();
		    return normalizedName;
		} catch (UnknownHostException e){
			return hostname;
		}
	}
	
	// Instantiates the "class" of the first configuration element of the first extension to this
	// extension point; a creation failure is printed and null returned.
	private static RequirementsGroup loadResourceRequirementsGroupByExtensionPoint(){
	       	final String EP_PERF_REQ_CONTRIB = "performanceRequirementContributor"; //$NON-NLS-1$
	       	
	       	String nsid = "com.ibm.rational.test.lt.requirements"; //$NON-NLS-1$
	        IExtensionPoint extensionpoint = Platform.getExtensionRegistry()
	                .getExtensionPoint(nsid, EP_PERF_REQ_CONTRIB);
	 
	        //get the extensionpoint
	        IExtension[] extensions = extensionpoint.getExtensions();
	        
	        //retrieve perfreqcontribprovider
	        IConfigurationElement confelem[] = extensions[0]
	                .getConfigurationElements();

	        RequirementsGroup ret = null;
	        
	        try {
	            ret = (RequirementsGroup)confelem[0].createExecutableExtension("class"); //$NON-NLS-1$
	        } catch (CoreException e) {
	                e.printStackTrace();
	        }

	        return ret;
	        
    }

    
    // Tries the stat counter path first and falls back to the newer path when it is absent or has
    // no candidate; null when neither resolves.
    public static RequirementCandidate getRequirementCandidateEquivalent(CBRequirement cbRequirement){
    	RequirementCandidate ret = null;
		String path = cbRequirement.getStatCounterPath();
    	if (path != null){
    		ret = getRequirementCandidateEquivalent(path);
    	}
    	if (ret == null){
    		path = cbRequirement.getStatCounterPath_ltstats2();
    		if (path != null){
    			ret = getRequirementCandidateEquivalent(path);
    		}
    	}
    	return ret;
    }
    
    // Element candidates take precedence: the feature maps are consulted only when no element
    // candidate matches the path, exactly or by wildcard.
    private static RequirementCandidate getRequirementCandidateEquivalent(String path){
    	RequirementCandidate ret = getElementTypeBasedRequirementCandidateForModelPath(path);
    	if (ret == null){     
    		ret = getFeatureBasedRequirementCandidateForModelPath(path);
    	}
    	return ret;
    }
    
    
    
}
