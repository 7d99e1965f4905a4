/*
 * Turns a test run's trace, read opcode by opcode through RioReader, into the EMF run model
 * attached to a Run. readRioFile resolves each opcode's numeric arguments against TDC index maps
 * keyed by TDF index: one for the test suite, one for the current test case and one for the
 * current stub. It then attaches test case calls, for-each iterations, check blocks, tested
 * variables, stub results and coverage to the run. State kept across opcodes decides where each
 * result lands: the current test case call, check block and for-each iteration, stub mode, and an
 * array-index stack. So a test case call must come before its check blocks, and a Loop before any
 * check. Nested arrays and structs are rebuilt by getOrCreateTestedVar and its helpers, statuses
 * are folded upward with updateStatus, and the TDC and .tsf files used are reported in the
 * caller's results map.
 */
package com.ibm.rational.testrt.test.run;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.ForEachResult;
import com.ibm.rational.testrt.model.run.ForEachVariableDefinition;
import com.ibm.rational.testrt.model.run.IResultWithStatus;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.model.run.SerieCount;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.StubCallResult;
import com.ibm.rational.testrt.model.run.StubbedFunctionResult;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.testedvariable.DisplayType;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.codegen.BTypesUtil;
import com.ibm.rational.testrt.test.codegen.CodeGenUtil;
import com.ibm.rational.testrt.test.codegen.IndexHelper;
import com.ibm.rational.testrt.test.codegen.TDFForEachDefinition;
import com.ibm.rational.testrt.test.codegen.tdc.StubBehaviorEntry;
import com.ibm.rational.testrt.test.codegen.tdc.StubParameterEntry;
import com.ibm.rational.testrt.test.codegen.tdc.StubTDCEntry;
import com.ibm.rational.testrt.test.codegen.tdc.TDCEntry;
import com.ibm.rational.testrt.test.codegen.tdc.TDCEntryWithLink;
import com.ibm.rational.testrt.test.codegen.tdc.TestCaseCallEntry;
import com.ibm.rational.testrt.test.codegen.tdc.TestedVariableEntry;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.run.exception.AbstractRioException;
import com.ibm.rational.testrt.test.run.exception.NoCheckBlockException;
import com.ibm.rational.testrt.test.run.exception.PostProException;
import com.ibm.rational.testrt.test.run.exception.TDCFormatException;
import com.ibm.rational.testrt.test.run.exception.TDCLoadException;
import com.ibm.rational.testrt.test.run.exception.TestedVariableStructException;
import com.ibm.rational.testrt.util.LoopDefinition;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

public class RioPostPro {

	/**
	 * Trace line counter reported in every exception. readRioFile seeds it from the reader and
	 * adds one per opcode read.
	 */
	private int currentLine=0;
	/**
	 * Set by readRioFile and checked after every opcode for cancellation. getTDCListValue also
	 * passes it to LoopDefinition, so it is only valid after readRioFile has started.
	 */
	private IProgressMonitor monitor = null;


	/**
	 * Copies a for-each definition read from the TDC into the EMF model, so LoopDefinition can
	 * later map a global iteration to each variable's own index.
	 */
	private ForEachVariableDefinition generateDefinition(TDFForEachDefinition def) {
		
		ForEachVariableDefinition r = RunFactory.eINSTANCE.createForEachVariableDefinition();
		r.setVariableId(def.variableId);
		r.setName(def.name);
		r.setMultiCount(def.count);
		r.setIsSeries(new Boolean(def.isSeries));
		return r;
	}
	
	/**
	 * Creates the result for one for-each iteration. The iteration number comes from a Loop
	 * opcode.
	 */
	private ForEachResult generateForEachResult(int iteration) {
		
		ForEachResult r = RunFactory.eINSTANCE.createForEachResult();
		r.setIteration(iteration);
		return r;
	}
	
	
	/**
	 * Only the call id is copied here; readRioFile fills in the name, test case id and statuses
	 * afterwards.
	 */
	private TestCaseCallResult generateTestCaseCallResult(TestCaseCallEntry def) {
		
		TestCaseCallResult r = RunFactory.eINSTANCE.createTestCaseCallResult();
		r.setTestCaseCallId(def.testCaseCallId);
		return r;
	}
	
	/**
	 * Linear search that returns the first element with the given variable id, or null when none
	 * matches or the list is empty.
	 */
	private AbstractVariableResult findElemId(String id, EList<AbstractVariableResult> list) {
		for (AbstractVariableResult elem : list)
			if (elem.getVariableId().equals(id)) 
				return elem;
		return null;
	}
	
	/**
	 * Starting at NONE means the first status folded in by updateStatus is adopted as is.
	 */
	private CheckBlockResult generateCheckBlockResult(String cbId) {
		
		CheckBlockResult r = RunFactory.eINSTANCE.createCheckBlockResult();
		r.setCheckBlockId(cbId);
		r.setStatus(CheckStatus.NONE);
		return r;
	}

	/**
	 * Folds a new status into an existing one. INCONCLUSIVE always sticks, KO yields only to
	 * INCONCLUSIVE, OK yields to KO or INCONCLUSIVE, and NONE or NOCHECK take whatever comes next.
	 * Example: NONE then OK gives OK; adding NOCHECK keeps OK; adding KO gives KO; adding OK keeps
	 * KO.
	 */
	private CheckStatus updateStatus(CheckStatus current, CheckStatus newStatus) {
		switch (current) {
		// An OK result ignores later OK, NONE and NOCHECK, so one passing check cannot hide a
		// failure recorded earlier.
		case OK :
			if (newStatus == CheckStatus.INCONCLUSIVE || newStatus == CheckStatus.KO)
				return newStatus;
			return current;
		case KO:
			if (newStatus == CheckStatus.INCONCLUSIVE) return newStatus;
			return current;
		// NOCHECK ranks lowest, so any later status, even NONE, replaces it.
		case NOCHECK :
			return newStatus;
		case INCONCLUSIVE :
			return current;
		case NONE :
			return newStatus;
		// Any status value not listed above degrades to INCONCLUSIVE.
		default:
			return CheckStatus.INCONCLUSIVE;
		}
	}
	
	

	/**
	 * Finds the generated TDC in the project's build output folder. It uses the same
	 * project-relative folder as the resource and the name given by
	 * CodeGenUtil.getGeneratedTDCName.
	 */
	private IFile getTDCIFile(TestResource resource) throws CoreException {
		ICProject p = TestRTMBuild.getDefault().getCProject(resource.getIFile().getProject());
		IFolder outputFolder = TestRTMBuild.getDefault().getOutputFolder(p);
		
		IContainer cont = resource.getIFile().getParent();
		// Mirrors the source folder structure under the output folder; a resource at the project
		// root maps to the output folder itself.
		IFolder outfolder = outputFolder.getFolder(cont.getProjectRelativePath());
		return outfolder.getFile(CodeGenUtil.getGeneratedTDCName(resource.getIFile()));
	}
	
	/**
	 * Reads the TDC index and re-keys it by TDF index string, because trace opcodes name entries
	 * by TDF index. Every failure, including a missing file, becomes a TDCLoadException with the
	 * file name (null if it fails before the name is known) and the current trace line.
	 */
	private HashMap<String, TDCEntry> getTDC(TestResource resource) throws TDCLoadException {
		String fileName = null ;
		HashMap<String, TDCEntry> tdcMap=null;
		HashMap<String, TDCEntry> invertedTdcMap = new HashMap<String, TDCEntry>();
		
		try {
			IFile tdcFile = getTDCIFile(resource);
			fileName = tdcFile.getName();
			tdcMap = IndexHelper.readIndex(tdcFile);
			// If two entries share a TDF index, the later one in key-set order overwrites the
			// earlier one.
			for (String s : tdcMap.keySet()) {
				invertedTdcMap.put(tdcMap.get(s).TDFIndex.toString(), tdcMap.get(s));
			}
			
			return invertedTdcMap;
		} catch (Throwable t) {
			throw new TDCLoadException(t, fileName, currentLine);
		}
	}
	
	/**
	 * Same re-keying as the resource variant, but the TDC is given as a workspace-relative path
	 * string, as held in a linked entry's tdcLinkedName.
	 */
	private HashMap<String, TDCEntry> getTDC(String fileName) throws TDCLoadException {
		HashMap<String, TDCEntry> tdcMap=null;
		HashMap<String, TDCEntry> invertedTdcMap = new HashMap<String, TDCEntry>();
		try {
			// getFile on the workspace root only builds a handle; a missing file surfaces when
			// IndexHelper reads it and is then wrapped in TDCLoadException.
			IFile tdcFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fileName));
			tdcMap = IndexHelper.readIndex(tdcFile);
			for (String s : tdcMap.keySet()) {
				invertedTdcMap.put(tdcMap.get(s).TDFIndex.toString(), tdcMap.get(s));

			}
			
			return invertedTdcMap;
		} catch (Throwable t) {
			throw new TDCLoadException(t, fileName, currentLine);
		}
	}
	
	/**
	 * Returns the test suite TDC's map from stubbed-function symbol to function id, which the Stub
	 * opcode uses to key StubbedFunctionResult entries in the run.
	 */
	private HashMap<String, String> getStubbedFunctionDefinitions(TestResource resource) throws TDCLoadException {
		String fileName = "" ;
		try {
			IFile tdcFile = getTDCIFile(resource);
			fileName = tdcFile.getName();
			return IndexHelper.readStubbedFunctionDefinition(tdcFile);
		} catch (Exception t) {
			throw new TDCLoadException(t, fileName, currentLine);
		}
	}
	
	/**
	 * Reads the for-each variable definitions stored in a test case's linked TDC.
	 */
	private ArrayList<TDFForEachDefinition> getForEachDefintion(String fileName) throws TDCLoadException {
		try {
			IFile tdcFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fileName));
			return IndexHelper.readDefinition(tdcFile);
		} catch (Throwable t) {
			throw new TDCLoadException(t, fileName, currentLine);
		}
	}
	
	/**
	 * Decodes a trace number through toStringInvHexa and parses it as an int. Values outside int
	 * range, a null argument or a value that passes through unconverted raise
	 * NumberFormatException, which readRioFile wraps in PostProException.
	 */
	private int toIntegerInvHexa(String n)  {
		
        String value = toStringInvHexa(n);
        return Integer.valueOf(value).intValue();
	}
	
	/**
	 * Decodes a trace value. Values matching the string or char patterns pass through unchanged, a
	 * leading comma is stripped and the rest returned raw, and anything else is a hexadecimal
	 * number written least significant digit first, optionally preceded by a minus. Example: "C1"
	 * reversed is "1C", which gives "28"; "-A" gives "-10".
	 */
	private String  toStringInvHexa(String value) {
		String n = value;
        boolean minus = false;
        
        if (n==null ) return null;
        
        // String and char literals are already in display form and must not be parsed as numbers.
        if (BTypesUtil.PATTERN_STRING.matcher(n).matches()) {
        	return n;
        }
        
        if (BTypesUtil.PATTERN_CHAR.matcher(n).matches()) {
        	return n;
        }
        
        // A comma marks a value the trace already holds in final form; only the marker is removed.
        if (n.startsWith(",")) {
        	return n.substring(1, n.length());
        }
        
        if (n.startsWith("-")) {
        	minus = true;
        	n = n.substring(1, n.length());
        }
        
        // hexadecimal digits come least significant first, reverse them
        char hex[] = new char[n.length()];
        int count = 0;
        for (char c : n.toCharArray()) {
            // Writes each character into the mirrored slot, so index 0 of the input ends up last.
            hex[n.length() - (count + 1)] = c;
            count++;
        }
        // BigInteger keeps values of any width, so 64-bit or larger targets are not truncated.
        BigInteger bigint = new BigInteger(new String(hex), 16);
        
        if (minus) bigint = bigint.negate(); 
        
        return bigint.toString();
		
	}
	
	/**
	 * Walks up the containers of a tested variable while they are variable results, giving the TDF
	 * index to any ancestor whose index is still null or 0. Ancestors that already have a nonzero
	 * index keep it.
	 */
	private void propagateTDFIndex (TestedVariableResult tvar, int TDFindex) {
		EObject parent = tvar.eContainer();
		// The walk stops at the first container that is not an AbstractVariableResult, such as the
		// check block or stub call holding the root.
		while ( parent != null && parent instanceof AbstractVariableResult) {
			if (((AbstractVariableResult)parent).getTDFIndex() == null || ((AbstractVariableResult)parent).getTDFIndex().intValue() == 0)
				((AbstractVariableResult)parent).setTDFIndex(TDFindex);
			parent=parent.eContainer();
		}
	}
	
	

	/**
	 * Parses the trace file and fills run. A null or empty path returns without touching the run.
	 * Every failure, including the typed exceptions raised inside, reaches the caller as a
	 * PostProException carrying the current trace line. The results map is shared with the caller,
	 * and its "TDC" and "TSF" sets are extended rather than replaced.
	 */
	public void readRioFile(Run run, TestSuite testsuite, String rioFile, Map<String,Set<String>> results, IProgressMonitor monitor) throws AbstractRioException {
		this.monitor=monitor;
		
		// Linked TDC paths met during parsing, kept in first-seen order without duplicates and
		// reported through addResourcesToMaps at the end.
		ArrayList<String> TDCsList =new ArrayList<String>();
		
		RioReader reader=null;
		if (rioFile == null || rioFile.length() == 0)
			return;
		try {			
			reader=new RioReader(new File(rioFile));
			
			// Check block results of the current for-each iteration, keyed by decoded TDF index.
			// It is cleared at every Loop, so repeat numbering restarts per iteration.
			HashMap<String, CheckBlocksMapWrapper> checkBlocksMap = new HashMap<String, CheckBlocksMapWrapper>();
			
			// Loaded before the first opcode; TestCaseCall, Stub and coverage opcodes look up
			// their entries here.
			HashMap<String, TDCEntry> testSuiteTDC = getTDC(testsuite);
			HashMap<String, String> stubbedFunctionDefs = getStubbedFunctionDefinitions(testsuite);
			// Replaced at every new test case call; Init, CheckBlock, check and SeriesCount
			// opcodes resolve against it.
			HashMap<String, TDCEntry> testCaseTDC=null;
			// Replaced at each stub call and whenever a Stub opcode has to search a behavior's
			// linked TDC.
			HashMap<String, TDCEntry> stubTDC=null;
			// Behavior results keyed by stubbed symbol plus iteration number, cleared at each new
			// test case call so counts do not carry over between calls.
			HashMap<String, StubBehaviorResult> stubBehaviorMap = new HashMap<String, StubBehaviorResult>();
			// True from a TestCaseCall that has a call number until the next TestCaseCall without
			// one. While it is set, Init lines are skipped and checks are recorded as stub
			// parameters.
			boolean stubMode  = false;
			// All results created for one test case call id, in trace order. They drive the "#n"
			// naming and let coverage lines pick an occurrence by its 1-based number.
			HashMap<String,ArrayList<TestCaseCallResult>> testCaseCallCount = new HashMap<String,ArrayList<TestCaseCallResult>>();
			
	        TestCaseCallResult currentTestCaseCallResult=null;
	        CheckBlockResult currentCheckBlockResult=null;
	        // Null until the first Loop opcode. Init, check and behavior Stub opcodes read its
	        // iteration, so they need a Loop first.
	        ForEachResult currentForEachResult=null;
	        // Call number of the stub call in progress. Failed parameter checks are grouped under
	        // a StubCallResult with this number.
	        Integer currentStubIteration=0 ;
	        

			// Current element index for each open array level; entry k-1 belongs to depth k. Array
			// opcodes move between levels, and Init or check lines advance the innermost index.
			// Depth is limited to the 10 slots.
			int[] arrayLevelStack =  new int[10];
			// Number of array levels currently open; 0 means scalar context.
			int arrayLevelIndex = 0;
			
			// Reset so the first stub status folded in by updateParentStubStatus is adopted rather
			// than combined with a leftover value.
			run.setStubStatus(CheckStatus.NONE);
			
			// The counter starts at the reader's position and is bumped after each nextOpCode, so
			// exceptions report the line of the opcode being handled.
			currentLine = reader.getNumLine();
			RioReader.OpCode op=reader.nextOpCode();
			currentLine++;
			while (op!= RioReader.OpCode.EndOfFile){
				switch (op) {
				// Arg 1 is the TDF index of a tested variable and arg 2 its initial value. The
				// variable is marked OK and gets both the displayed value from the trace and the
				// raw values from the TDC.
				case Init:
					// Inside a stub call, Init lines concern stub parameters and are not recorded.
					if (stubMode) break;
					// Init lines seen before any test case call has loaded its TDC are ignored.
					if (testCaseTDC != null) {
					
						TDCEntry tdef = testCaseTDC.get(toStringInvHexa(reader.getArg(1)));
						
						if (! (tdef instanceof TestedVariableEntry) ) 
							throw new TDCFormatException(new Exception("No TDC variable entry found"), null, currentLine);
						
						TestedVariableEntry tventry = (TestedVariableEntry)tdef;
	
						// A variable can only be attached once a test case call is open; otherwise
						// the run fails with a localized message.
						if (currentTestCaseCallResult == null)
							throw new Exception(NLS.bind(MSG.CheckBlockResult_Missing, rioFile, reader.getNumLine()));
						
						try {
							//result for variable
							TestedVariableResult variable = getOrCreateTestedVar(testCaseTDC, tdef, arrayLevelStack, arrayLevelIndex,
									currentCheckBlockResult);
							
							// Expected and initial values come from the TDC lists, picked for the
							// current for-each iteration.
							String expectedMax = getExpectedMax(tventry, currentTestCaseCallResult, currentForEachResult.getIteration());
							String initValue = getInitValue(tventry, currentTestCaseCallResult, currentForEachResult.getIteration());
							String expectedValue = getExpectedValue(tventry, currentTestCaseCallResult, currentForEachResult.getIteration());
		
							if (variable == null)
								throw new PostProException(null, "no variable result found", currentLine);
							
							// Initialization has no comparison, so OK is the starting status,
							// which later check opcodes can downgrade through updateStatus.
							variable.setStatus(CheckStatus.OK);
							variable.setName(tventry.name);
							variable.setTypeName(tventry.typeName);
							variable.setComparatorType(0);
							variable.setVariableId(tdef.id);
							
							// The displayed init value is the decoded trace value rendered in the
							// variable's display format, such as hexadecimal.
							variable.setInitValue(translateToFormat(toStringInvHexa(reader.getArg(2)), DisplayType.get(tventry.format)));
							variable.setExpectedValueOrMin(expectedValue);
							variable.setExpectedMax(expectedMax);
							// Raw fields keep the TDC's own text for comparison with the formatted
							// values.
							variable.setRawInitValue(initValue);
							variable.setRawExpectedValueOrMin(expectedValue);
							variable.setRawExpectedMax(expectedMax);
							updateParentStatus(variable, CheckStatus.OK, currentCheckBlockResult, currentForEachResult);  
						} catch (dupIdException e) {
							throw new Exception(NLS.bind(MSG.WrongReuseOfTestedVariableId, rioFile, reader.getNumLine()));
						}
						// Moves to the next element of the innermost open array, so consecutive
						// lines fill consecutive indices. Example: after an Array opcode opening
						// level 1 at 0, three Init lines fill elements 0, 1 and 2.
						if (arrayLevelIndex>0)
							arrayLevelStack[arrayLevelIndex-1]++;
					}
					break;
				// Three cases. A call number in arg 2 opens a stub call, no call number inside a
				// stub call closes it, and otherwise a new test case call starts.
				case TestCaseCall :
					// Opening a stub call loads the stub's linked TDC, so later check lines
					// resolve stub parameters against it.
					if (reader.getArg(2) != null ) {
						TDCEntry tdef = testSuiteTDC.get(toStringInvHexa(reader.getArg(1)));
						
						if (! (tdef instanceof TDCEntryWithLink) )
							throw new TDCFormatException(new Exception("No TDC Entry with link found"), null, currentLine);
						// Remembered so the stub's TDC and .tsf files are reported in the results.
						if (!TDCsList.contains(((TDCEntryWithLink)tdef).tdcLinkedName))
							TDCsList.add(((TDCEntryWithLink)tdef).tdcLinkedName);
						stubTDC=getTDC(((TDCEntryWithLink)tdef).tdcLinkedName);
						// The decoded call number groups later failed parameter checks of this
						// call.
						currentStubIteration = toIntegerInvHexa(reader.getArg(2));
						
						stubMode=true;
					} else {
						// A call without a number while a stub call is open only ends that stub
						// call; the enclosing test case call stays current.
						if (stubMode) {
							stubMode=false;
						} else {
							// Behavior results from a previous test case call must not absorb this
							// call's counts.
							stubBehaviorMap.clear();
							TDCEntry tdef = testSuiteTDC.get(toStringInvHexa(reader.getArg(1)));
							String id = tdef.id;
							if (tdef instanceof TestCaseCallEntry) {
								currentTestCaseCallResult = generateTestCaseCallResult((TestCaseCallEntry)tdef);
								if (currentTestCaseCallResult == null)
									throw new NoCheckBlockException(new Exception("no current test case call result"), null, reader.getNumLine());
								if (!TDCsList.contains(((TestCaseCallEntry)tdef).tdcLinkedName))
									TDCsList.add(((TestCaseCallEntry)tdef).tdcLinkedName);
								// The new test case's TDC replaces the previous one; the following
								// checks are resolved against it.
								testCaseTDC=getTDC(((TestCaseCallEntry)tdef).tdcLinkedName);
								if (testCaseTDC==null)
									throw new TDCLoadException(new Exception("no test case TDC entry found"), ((TestCaseCallEntry)tdef).tdcLinkedName, reader.getNumLine());
								currentTestCaseCallResult.setTestCaseId(id);
								currentTestCaseCallResult.setName(tdef.name);
								// The for-each definitions are copied into the result before any
								// Loop opcode, because getTDCListValue needs them to pick
								// iteration-specific values.
								for (TDFForEachDefinition def:getForEachDefintion(((TestCaseCallEntry)tdef).tdcLinkedName)) {
									currentTestCaseCallResult.getForEachVariableDefinitions().add(generateDefinition(def));
								}
								// Both statuses start at NONE so the first result folded in is
								// adopted.
								currentTestCaseCallResult.setStatus(CheckStatus.NONE);
								currentTestCaseCallResult.setStubStatus(CheckStatus.NONE);
								run.getTestCaseCalls().add(currentTestCaseCallResult);
								String callId = ((TestCaseCallEntry)tdef).testCaseCallId;
								// Counts repeated calls of the same test case. The first keeps its
								// plain name; on the second, the first becomes "name#1" and the
								// new one "name#2"; a third becomes "name#3".
								ArrayList al = testCaseCallCount.get(callId);
								
								if (al == null) {
									al = new ArrayList<TestCaseCallResult>();
									testCaseCallCount.put(callId, al);
									al.add(currentTestCaseCallResult);
								} else {
									// The first occurrence is renamed only once, when the second
									// arrives.
									if (al.size() == 1) {
										TestCaseCallResult callResult = (TestCaseCallResult)al.get(0);
										callResult.setName(callResult.getName()+"#1");
									}
									int count = al.size() +1;
									currentTestCaseCallResult.setName(tdef.name + "#" + count);
									al.add(currentTestCaseCallResult);
								}
							} else
								throw new TDCFormatException(new Exception("TestCaseCallEntry not found"), null, currentLine);
						}
					}
					break;
				// Arg 1 is the stub entry's TDF index in the suite TDC, arg 2 the status (zero
				// means KO, anything else OK), arg 3 the number of calls made and arg 4 the number
				// expected.
				case Stub : {
					String functionId = null;
					String symbol=null;
					String behaviorId = null;
					boolean hasInfiniteCalls=false;
					// Stub entries live in the suite TDC, not the test case TDC.
					TDCEntry stubEntry = testSuiteTDC.get(toStringInvHexa(reader.getArg(1)));
					if (! (stubEntry instanceof StubTDCEntry) )
						throw new TDCFormatException(new Exception("No stub TDC entry found"), null, currentLine);
					symbol=((StubTDCEntry) stubEntry).stubbedFunctionSymbol;
					// Maps the stubbed symbol to the function id that keys the run's
					// stubbed-function results.
					functionId = stubbedFunctionDefs.get(((StubTDCEntry) stubEntry).stubbedFunctionSymbol);
					behaviorId = ((StubTDCEntry)stubEntry).behaviorId;
					hasInfiniteCalls = ((StubTDCEntry)stubEntry).hasCallOthers;
					if (functionId == null)
						throw new PostProException(null, "no function Id found", currentLine);
					// One result per stubbed function for the whole run, shared by every test case
					// call.
					StubbedFunctionResult stRes = run.getStubbedFunctionResults().get(functionId);
					if (stRes == null) {
						stRes = RunFactory.eINSTANCE.createStubbedFunctionResult();
						stRes.setStubbedFunctionId(functionId);
						run.getStubbedFunctionResults().put(functionId, stRes);
						
					}

					// Each Stub line overwrites the function's status instead of folding it, so
					// the last line seen decides it.
					Integer status = toIntegerInvHexa(reader.getArg(2));
					if (status.intValue() == 0) stRes.setStatus(CheckStatus.KO);
					else stRes.setStatus(CheckStatus.OK);
					
					CheckStatus currentStatus = stRes.getStatus();
					
					Integer num = toIntegerInvHexa(reader.getArg(3));
					Integer expected_num = toIntegerInvHexa(reader.getArg(4));
					
					// Call counts per behavior are kept only for stub entries that name a
					// behavior.
					if ((behaviorId != null)) {
						// The key is the symbol text followed by the iteration number.
						StubBehaviorResult beRes = stubBehaviorMap.get(symbol+currentForEachResult.getIteration());
						if (beRes == null) {
							if (!TDCsList.contains(((TDCEntryWithLink)stubEntry).tdcLinkedName))
								TDCsList.add(((TDCEntryWithLink)stubEntry).tdcLinkedName);
							// The behavior entry lives in the stub's own linked TDC, which is
							// loaded here and replaces stubTDC.
							stubTDC=getTDC(((TDCEntryWithLink)stubEntry).tdcLinkedName);
							StubBehaviorEntry stb_entry = null;
							// Linear scan for the first behavior entry with the matching id; if
							// none matches, no behavior result is recorded for this line.
							for (TDCEntry entry: stubTDC.values()) {
								if (entry instanceof  StubBehaviorEntry) {
									if (((StubBehaviorEntry)entry).behaviourId.equals(behaviorId)) {
										stb_entry = (StubBehaviorEntry)entry;
										break;
									}
								}
							}
							if (stb_entry != null) {
								// The behavior result is shared through the test case call's map,
								// so a parameter check of the same behavior in the same iteration
								// lands in the same object.
								StubBehaviorResult res = getOrCreateStubResultFomMap(stb_entry, currentTestCaseCallResult, currentForEachResult);

								res.setStatus(currentStatus);
								res.setNumberOfCalls(num);
								res.setExpectedNumberOfCalls(expected_num);
								res.setExpectedMoreCalls(hasInfiniteCalls);
								// Registered under the behavior entry's own stubbed symbol, so
								// later Stub lines for that symbol in the same iteration take the
								// accumulate branch.
								if (stubBehaviorMap.get(stb_entry.stubbedFunctionSymbol+currentForEachResult.getIteration()) == null)
									stubBehaviorMap.put(stb_entry.stubbedFunctionSymbol+currentForEachResult.getIteration(), res);
								// The stub status folds into both the test case call and the run,
								// stub status and overall status alike.
								updateParentStubStatus(currentStatus, currentTestCaseCallResult, run);

							}
						} else if (beRes != null){
							updateParentStubStatus(currentStatus, currentTestCaseCallResult, run);
							beRes.setNumberOfCalls(num.intValue()+ beRes.getNumberOfCalls().intValue());
							beRes.setExpectedNumberOfCalls(expected_num);
							beRes.setExpectedMoreCalls(hasInfiniteCalls);
							beRes.setStubbedFunctionResult(stRes);
						}
						
					}
					// The function total adds every Stub line across all test case calls and
					// iterations.
					num = num.intValue()+stRes.getTotalNumberOfCalls().intValue();
					stRes.setTotalNumberOfCalls(num);
					break;
				}

				// Arg 1 is the check block's TDF index and arg 2 its kind: "C" or "I" open a
				// block, and other kinds are ignored. A "C" line for a block already opened by an
				// "I" line in this iteration reuses that result instead of opening a new one.
				case CheckBlock: {
					boolean check = false;
					if (reader.getArg(2).equals("C")) {
						check=true;
					}
					if (check || reader.getArg(2).equals("I")) {
						// Occurrence number of this block within the iteration; 0 until a previous
						// occurrence is found in checkBlocksMap.
						int checkBlockIteration =0;
						String invhexa = toStringInvHexa(reader.getArg(1));
						CheckBlocksMapWrapper existing = checkBlocksMap.get(invhexa);
						// Only the first "C" after a non-check opening merges; a further "C" for
						// the same index starts a new numbered occurrence.
						if (existing != null && check == true) {
							if (existing.hasCheck() == false) {
								currentCheckBlockResult = existing.getCheckBlockResult();
								existing.setHasCheck(check);
								break;
							}
						}
						// Continues numbering from the last occurrence of this block in the
						// current iteration.
						if (existing != null)
							checkBlockIteration = existing.getLastIteration();
						if (testCaseTDC==null)
							throw new TDCLoadException(new Exception("no test case TDC entry found"), null, reader.getNumLine());
						TDCEntry tdef = testCaseTDC.get(toStringInvHexa(reader.getArg(1)));
						String id = tdef.id;
						// A fresh result for every occurrence, so repeated blocks keep separate
						// variable lists.
						currentCheckBlockResult=generateCheckBlockResult(id);
						if (currentTestCaseCallResult != null) {
							// Numbering follows the test case call rule: a second occurrence
							// renames the first to "name#1" and is itself "name#2".
							checkBlockIteration +=1;
							if (checkBlockIteration >1)  {
								currentCheckBlockResult.setName(tdef.name+"#"+checkBlockIteration);
								if (checkBlockIteration == 2 && existing != null) {
									CheckBlockResult firstRes = existing.getCheckBlockResult();
									firstRes.setName(firstRes.getName()+"#1");
								}
							}
							else 
								currentCheckBlockResult.setName(tdef.name);
							// The wrapper is replaced so the next occurrence sees this block's
							// number and its check flag.
							checkBlocksMap.put(invhexa,  new CheckBlocksMapWrapper(currentCheckBlockResult, check, checkBlockIteration));
							currentTestCaseCallResult.getCheckBlocks().add(currentCheckBlockResult);
							// The block is attached to both the test case call and the current
							// iteration; before any Loop only the call holds it.
							if (currentForEachResult !=null)
								currentForEachResult.getCheckBlocks().add(currentCheckBlockResult);
						}
						else throw new Exception(NLS.bind(MSG.TestCaseCallResult_Missing, rioFile, reader.getNumLine()));
					}
					break;
				}
				// Arg 1 is the variable's TDF index, arg 2 the obtained value, and the optional
				// args 3 and 4 an expected value or minimum and a maximum. The opcode gives OK or
				// KO unless the TDC comparator is missing or zero, which turns the result into
				// NOCHECK.
				case CheckOk:
				case CheckKo:  {
					// A missing test case call is only logged here; parsing continues.
					if (currentTestCaseCallResult == null) {
						
						Log.log(Log.TSCR1100E_NO_CHECKBLOCK, null, new Object[] { rioFile, reader.getNumLine() });
						
					}
					CheckStatus opCodeStatus = CheckStatus.KO;
					if (op == RioReader.OpCode.CheckOk) opCodeStatus = CheckStatus.OK;
					TestedVariableResult variable = null;
					TDCEntry tdef=null;
						// In a stub call, the check concerns a parameter of the stub. It is filed
						// under the behavior result for this iteration, inside the StubCallResult
						// for the current call number.
						if (stubMode) {
							if (stubTDC == null) {
								throw new TDCLoadException(new Exception("no stub TDC entry found"), null, reader.getNumLine());
							}
							tdef = stubTDC.get(toStringInvHexa(reader.getArg(1)));
							if (! (tdef instanceof StubParameterEntry) ) 
								throw new TDCFormatException(new Exception("No stub behavior entry found"), null, currentLine);
							StubBehaviorResult res = getOrCreateStubResultFomMap((StubParameterEntry) tdef, 
									currentTestCaseCallResult, currentForEachResult);
							// Registers the behavior result so a later Stub summary line for the
							// same symbol adds to it rather than recreating it.
							if (stubBehaviorMap.get(((StubParameterEntry)tdef).stubbedFunctionSymbol+currentForEachResult.getIteration()) == null) 
								stubBehaviorMap.put(((StubParameterEntry)tdef).stubbedFunctionSymbol+currentForEachResult.getIteration(), res);
							StubCallResult currentRes = null;
							// Finds this call number among the calls already recorded for the
							// behavior; if several match, the last one is used.
							for (StubCallResult scr: res.getFailedCalls()) {
								if (scr.getCallNum().equals(currentStubIteration))
									currentRes = scr;
							}
							// The first failing parameter of a call creates that call's entry.
							if (currentRes == null) {
								currentRes = RunFactory.eINSTANCE.createStubCallResult();
								currentRes.setCallNum(currentStubIteration);
								res.getFailedCalls().add(currentRes);
							}

							// The stub TDC is used for parent lookups, because parameter entries
							// point to parents within it.
							variable = getOrCreateTestedVar(stubTDC, tdef, arrayLevelStack, arrayLevelIndex,
									currentRes);	
							variable.setStatus(opCodeStatus);
							updateParentStatus(variable, opCodeStatus, currentCheckBlockResult, currentForEachResult);
							// Stub parameter results also feed the stub status of the test case
							// call and of the run.
							updateParentStubStatus(opCodeStatus, currentTestCaseCallResult, run);
							
						} else {
							try {				
								if (testCaseTDC == null)
									throw new TDCLoadException(new Exception("No test case TDC entry found"), null, currentLine);
								
								// Outside a stub call, the variable is placed under the current
								// check block, creating array and struct containers as needed.
								tdef = testCaseTDC.get(toStringInvHexa(reader.getArg(1)));
								//result for variable
								variable = getOrCreateTestedVar(testCaseTDC, tdef, arrayLevelStack, arrayLevelIndex,
										currentCheckBlockResult);
							} catch (dupIdException e) {
								throw new Exception(NLS.bind(MSG.WrongReuseOfTestedVariableId, rioFile, reader.getNumLine()));
							}
						}
					
						if (variable == null)
							throw new PostProException(new Exception("No variable result found"), null, currentLine);
						
						// The decoded obtained value is stored first, then replaced by its
						// formatted rendering once the display format is known.
						variable.setObtainValue(toStringInvHexa(reader.getArg(2)));
						
						if (! (tdef instanceof TestedVariableEntry) ) 
							throw new TDCFormatException(new Exception("No test variable TDC entry found"), null, currentLine);
						
						TestedVariableEntry tventry = (TestedVariableEntry)tdef;
						variable.setObtainValue(translateToFormat(variable.getObtainValue(), DisplayType.get(tventry.format)));
						
						String expectedMax;
						String initValue;
						String expectedValue;
						Integer comparator;
						
						// TDC values for the current iteration fill in whatever the trace line
						// does not carry.
						expectedMax = getExpectedMax(tventry, currentTestCaseCallResult, currentForEachResult.getIteration());
						initValue = getInitValue(tventry, currentTestCaseCallResult, currentForEachResult.getIteration());
						expectedValue = getExpectedValue(tventry, currentTestCaseCallResult, currentForEachResult.getIteration());
						comparator = getComparator(tventry, currentTestCaseCallResult, currentForEachResult.getIteration());
						
						// Without an expected value on the line, the TDC's expected and max are
						// used, and the init value is kept if an Init line already set it.
						if ( reader.getArg(3) == null) {
							if (variable.getInitValue() == null )
								variable.setInitValue(initValue);
							variable.setExpectedValueOrMin(expectedValue);
							variable.setExpectedMax(expectedMax);
						}  else {
							// An expected value on the line overrides the TDC for display, with
							// the max taken from arg 4 when present and from the TDC otherwise.
							variable.setExpectedValueOrMin(translateToFormat(toStringInvHexa(reader.getArg(3)), DisplayType.get(tventry.format)));
							if (reader.getArg(4) != null) {
								variable.setExpectedMax(translateToFormat(toStringInvHexa(reader.getArg(4)), DisplayType.get(tventry.format)));
							}
							else 
								variable.setExpectedMax(expectedMax);

						}
						
						// Raw fields always hold the TDC values, whatever was displayed.
						variable.setRawInitValue(initValue);
						variable.setRawExpectedValueOrMin(expectedValue);
						variable.setRawExpectedMax(expectedMax);
						variable.setName(tdef.name);
						variable.setTypeName(tventry.typeName);
						variable.setComparatorType(comparator != null ? comparator.intValue() : 0);
						variable.setVariableId(tdef.id);
						variable.setTDFIndex(tdef.TDFIndex);
						propagateTDFIndex(variable, tdef.TDFIndex);
						// A missing or zero comparator means the value is only reported, so the
						// opcode's OK or KO is replaced by NOCHECK.
						if (comparator == null || comparator.intValue() == 0) {
							opCodeStatus = CheckStatus.NOCHECK;
						}
						variable.setStatus(opCodeStatus);
						updateParentStatus(variable, opCodeStatus, currentCheckBlockResult, currentForEachResult);
						// Advances the innermost array index so the next element line gets the
						// next index.
						if (arrayLevelIndex>0)
							arrayLevelStack[arrayLevelIndex-1]++;
					break;
				}
				// Arg 1 either closes the innermost array level (absent or "F") or names the depth
				// to move to, with arg 2 as that level's starting index, defaulting to 0. Example:
				// depth 2 with stack [3,5], then depth 1 at index 4, gives stack [4,0] with depth
				// 1.
				case Array : {
					String arg1;
					arg1 = reader.getArg(1); 
					// Closing resets the closed level's index, drops one level and counts the
					// closed array as one element of the enclosing array.
					if (arg1 == null) {
						if (arrayLevelIndex == 0)
							throw new PostProException(null, "Unexpected I3 line", currentLine);
						arrayLevelStack[arrayLevelIndex-1]=0; //reset previous index to 0
						if (arrayLevelIndex>0)
							arrayLevelIndex--;
						if (arrayLevelIndex>0)
							arrayLevelStack[arrayLevelIndex-1]++;

						break;
					}
					// "F" closes a level exactly like a line with no argument.
					if (arg1.equals("F")) {
						if (arrayLevelIndex == 0)
							throw new PostProException(null, "Unexpected I3 line", currentLine);
						arrayLevelStack[arrayLevelIndex-1]=0; //reset previous index to 0
						if (arrayLevelIndex>0)
							arrayLevelIndex--;
						if (arrayLevelIndex>0)
							arrayLevelStack[arrayLevelIndex-1]++;
						break;
					}
					
					// The new depth must be between 1 and 10, the size of the stack.
					int iarg1 = toIntegerInvHexa(arg1);
					int iteration = 0;
					if (reader.getArg(2) != null)
						iteration = toIntegerInvHexa(reader.getArg(2));
					// Going to a shallower level clears the indices of every deeper level, so a
					// later reopening starts at 0.
					if (iarg1 < arrayLevelIndex) {
						//reset all superior index to 0
						for (int i=iarg1;i<arrayLevelIndex;i++) arrayLevelStack[i]=0;
					}
						
					// Going deeper leaves skipped levels with their previous indices.
					arrayLevelIndex=iarg1;
					
					arrayLevelStack[arrayLevelIndex-1]=iteration;
					break;
				}
				// Arg 1 is the iteration number. The new iteration becomes current for all
				// following results.
				case Loop: {
					if (currentTestCaseCallResult == null)
						throw new NoCheckBlockException(new Exception("No current Test Case Call result"), null, reader.getNumLine());
					currentForEachResult = generateForEachResult(toIntegerInvHexa(reader.getArg(1)));
					currentForEachResult.setStatus(CheckStatus.NONE);
					currentTestCaseCallResult.getForEachs().add(currentForEachResult);
					// Clearing makes check block numbering restart in each iteration.
					checkBlocksMap.clear();
					break;
				}
				// Arg 1 is a for-each variable's TDF index and arg 2 its series count. The count
				// goes to the first definition with that variable id; a variable with no
				// definition is ignored.
				case SeriesCount: {
					if (currentTestCaseCallResult == null)
						throw new NoCheckBlockException(new Exception("No current Test Case call result"), null, reader.getNumLine());
					if (testCaseTDC == null)
						throw new TDCLoadException(new Exception("No test case TDC entry found"), null, reader.getNumLine());
					TDCEntry tdef = testCaseTDC.get(toStringInvHexa(reader.getArg(1)));
					Integer count = toIntegerInvHexa(reader.getArg(2));
					for (ForEachVariableDefinition eachDef : currentTestCaseCallResult.getForEachVariableDefinitions()) {
						if (eachDef.getVariableId().equals(tdef.id)) {
							SerieCount scount = RunFactory.eINSTANCE.createSerieCount();
							scount.setCount(count);
							eachDef.getSeriesCounts().add(scount);
							break;
						}
					}
					
					break;
				}
				// Arg 0 is stored as the coverage code. An index of "-1" records run-wide
				// coverage, with covered and total counts in args 2 and 3 and an optional delta in
				// arg 4. Any other index is a plain decimal TDF index of a test case call; arg 2
				// then picks the 1-based occurrence of that call and the counts shift by one.
				case CovBlock:
				case CovProc:
				case CovDecision: 
				case CovLoop: 
				case CovBasic:
				case CovImpl:
				case CovCall:
				case CovModifiedCond:{
					String index = reader.getArg(1);
					CoverageResults covRes = RunFactory.eINSTANCE.createCoverageResults();
					covRes.setCode(reader.getArg(0));
					int iterationNum = 1;
					// Coverage numbers are plain decimal and parsed directly, not through
					// toStringInvHexa.
					if (index.equals("-1")) {
						covRes.setCoveredBranch(Integer.valueOf(reader.getArg(2)));
						covRes.setBranchNumber(Integer.valueOf(reader.getArg(3)));
						if (reader.getArg(4) != null) {
							covRes.setDelta(Integer.valueOf(reader.getArg(4)));
						}
						run.getCoverageResults().add(covRes);
					} else {
						iterationNum = Integer.valueOf(reader.getArg(2));
						covRes.setCoveredBranch(Integer.valueOf(reader.getArg(3)));
						covRes.setBranchNumber(Integer.valueOf(reader.getArg(4)));
						if (reader.getArg(5) != null) { 
							covRes.setDelta(Integer.valueOf(reader.getArg(5)));
						}
						// The index is used as the key as given, without decoding.
						TDCEntry tdef = testSuiteTDC.get(index);
						if (tdef instanceof TestCaseCallEntry) {
							String blockID = ((TestCaseCallEntry)tdef).testCaseCallId;
							// Occurrence n goes to the n-th result created for that call id.
							// Example: occurrence 2 goes to the result named "name#2".
							ArrayList<TestCaseCallResult> storedIteration = testCaseCallCount.get(blockID);
							(storedIteration.get(iterationNum-1)).getCoverageResults().add(covRes);
						} else 
							throw new TDCFormatException(new Exception(), null, currentLine);
					}
					
					break;
				}
				}
				// Cancellation ends the loop but still reports the files used so far.
				if (monitor.isCanceled()) break;
				op=reader.nextOpCode();
				currentLine++;
			}

			// The caller's sets are created on first use and extended by later runs.
			Set<String> resultTDCList = results.get("TDC"); //$NON-NLS-1$
			Set<String> resultTSFList = results.get("TSF"); //$NON-NLS-1$
			if (resultTDCList == null) {
				resultTDCList = new HashSet<String>();
				results.put("TDC", resultTDCList); //$NON-NLS-1$
			}
			if (resultTSFList == null) {
				resultTSFList = new HashSet<String>();
				results.put("TSF", resultTSFList); //$NON-NLS-1$
			}
			
			// Each linked TDC and the suite's own TDC are reported with their sibling .tsf files.
			for (String aFile :TDCsList) 
				addResourcesToMaps (aFile, resultTDCList, resultTSFList);
			IFile testSuiteTDCIFile = getTDCIFile(testsuite);
			if (testSuiteTDCIFile != null) 
				addResourcesToMaps (testSuiteTDCIFile.getFullPath().toPortableString(), resultTDCList, resultTSFList);
			
		}catch (Exception t) {
			// The stack trace is printed before wrapping.
			t.printStackTrace();
			throw new PostProException(t, null, currentLine);
		}
		finally {
			// The reader is ended on every path; if ending fails, its PostProException replaces
			// any exception already on its way out.
			if (reader != null)
				
				try {
					reader.end();
				}
				catch (Exception t) {
					throw new PostProException(t, null, currentLine);
				}
		}
	}
	
	
	
	
    
	/**
	 * Renders a decimal value in the display format. HEXA, OCTAL and BINARY put the sign before
	 * the prefix ("0x", "0", "0b"), and any other format or a null format returns the value
	 * unchanged. Examples: -255 in HEXA gives "-0xff", 8 in OCTAL gives "010", 5 in BINARY gives
	 * "0b101".
	 */
	public static String translateToFormat(String obtainValue, DisplayType displayType) {
		if (displayType==null)
			return obtainValue;
		switch (displayType) {
		case HEXA :
			// The value must be decimal text; a string or char literal with a numeric format
			// raises NumberFormatException.
			BigInteger obt = new BigInteger(obtainValue);
			if (obt.signum() == -1)
				return "-0x"+obt.abs().toString(16); //$NON-NLS-1$
			return "0x"+obt.toString(16); //$NON-NLS-1$
		case OCTAL :
			obt = new BigInteger(obtainValue);
			return (obt.signum() == -1 ? "-0" : "0")+obt.abs().toString(8); //$NON-NLS-1$
		case BINARY :
			obt = new BigInteger(obtainValue);
			return (obt.signum() == -1 ? "-0b" : "0b")+obt.abs().toString(2); //$NON-NLS-1$
		default:
			return obtainValue;
		}
			
	}

	/**
	 * Takes a workspace-relative path. If it names an existing file, its file-system location goes
	 * into the TDC set, and the same path with a "tsf" extension goes into the TSF set when that
	 * file exists too.
	 */
	private void addResourcesToMaps(String fileName,
			Set<String> resultTDCList, Set<String> resultTSFList) {
		IWorkspaceRoot workspace = ResourcesPlugin.getWorkspace().getRoot();
		IResource resource = workspace.findMember(fileName);
		if (resource != null && resource.getType() == IResource.FILE && resource.exists()) {
			IFile file = (IFile) resource;
			resultTDCList.add(file.getLocation().toPortableString());
			// Only the extension changes: ".../x.ext" becomes ".../x.tsf" in the same folder.
			IPath tsfPath = file.getFullPath().removeFileExtension().addFileExtension("tsf"); //$NON-NLS-1$
			resource = workspace.getFile(tsfPath);
			if (resource != null && resource.getType() == IResource.FILE && resource.exists()) {
				file = (IFile) resource;
				resultTSFList.add(file.getLocation().toPortableString());
			}
		}
	}



	/**
	 * Returns the behavior result of a stub parameter's behavior for one iteration, keyed in the
	 * test case call by behavior id plus iteration number. A new result starts at NONE and is also
	 * listed under the for-each iteration.
	 */
	private StubBehaviorResult getOrCreateStubResultFomMap(StubParameterEntry def, TestCaseCallResult callRes, ForEachResult fr) throws Exception {
		StubBehaviorResult stubRes = callRes.getStubResults().get(def.behaviourId+fr.getIteration());
		
		if (stubRes == null) {
			stubRes = RunFactory.eINSTANCE.createStubBehaviorResult();
			stubRes
					.setStatus(CheckStatus.NONE);
			stubRes.setStubBehaviorId(def.behaviourId);
			callRes.getStubResults().put(def.behaviourId+fr.getIteration(), stubRes);
			fr.getStubBehaviorResult().add(stubRes);
			return stubRes;
		}
		
		return stubRes;
	}
	
	/**
	 * Same lookup as for stub parameters, keyed by the behavior entry's id, so a Stub summary line
	 * and parameter checks of one behavior share a result.
	 */
	private StubBehaviorResult getOrCreateStubResultFomMap(StubBehaviorEntry def, TestCaseCallResult callRes, ForEachResult fr) throws Exception {
		StubBehaviorResult stubRes = callRes.getStubResults().get(def.behaviourId+fr.getIteration());
		
		if (stubRes == null) {
			stubRes = RunFactory.eINSTANCE.createStubBehaviorResult();
			stubRes.setStatus(CheckStatus.NONE);
			stubRes.setStubBehaviorId(def.behaviourId);
			callRes.getStubResults().put(def.behaviourId+fr.getIteration(), stubRes);
			fr.getStubBehaviorResult().add(stubRes);
			return stubRes;
		}
		
		return stubRes;
	}

	/**
	 * The initial value for the given global iteration; see getTDCListValue.
	 */
	private String getInitValue(TestedVariableEntry tdc, TestCaseCallResult testCaseResult, int globalIndex) {
		return(String) getTDCListValue(tdc.initValue, tdc, testCaseResult, globalIndex);
	}
	
	private String getExpectedValue(TestedVariableEntry tdc, TestCaseCallResult testCaseResult, int globalIndex) {
		return(String) getTDCListValue(tdc.expectedValue, tdc, testCaseResult, globalIndex);
	}
	
	private String getExpectedMax(TestedVariableEntry tdc, TestCaseCallResult testCaseResult, int globalIndex) {
		return(String) getTDCListValue(tdc.expectedMax, tdc, testCaseResult, globalIndex);
	}
	
	private Integer getComparator(TestedVariableEntry tdc, TestCaseCallResult testCaseResult, int globalIndex) {
		return(Integer) getTDCListValue(tdc.checkType, tdc, testCaseResult, globalIndex);
	}
	
	/**
	 * Picks the value of a per-iteration TDC list. An empty list gives null and one value applies
	 * to every iteration. With several values, LoopDefinition finds the 1-based index of the
	 * non-series loop variable that is this entry or the one it syncs with. Example: three values
	 * at index 2 give the second value; an index of 0 or past the end gives null.
	 */
	private Object getTDCListValue(ArrayList<?> list, TestedVariableEntry tdc, TestCaseCallResult testCaseResult, int globalIndex) {
		if (list == null || list.size() == 0) return null; 
		if (list.size() == 1) return list.get(0);
		// Without an id, no loop variable can be matched.
		if (tdc.id == null) return null;
		int index=0;
		// Rebuilt on every call from the test case call's for-each definitions and the global
		// iteration.
		LoopDefinition loopDef = new LoopDefinition();
		loopDef.setDefinition(testCaseResult, monitor);
		loopDef.setGlobalIndex(globalIndex, monitor);
		index=0;
		for (LoopDefinition.VarItem item: loopDef.getItems()) {
			if (item == null) continue;
			if (item.isSeries) continue;
			if (item.def == null) continue;
			// If several loop items match, the last one decides the index.
			if (tdc.id.equals(item.def.getVariableId())||tdc.syncWith.equals(item.def.getVariableId())) {
				index = item.index;
				
			}
		}
		if (index>0 && index <= list.size())
			return list.get(index-1);
		return null;
	}
	
	/**
	 * Returns the root-level result for a variable in a check block, keyed by variable id. An
	 * existing entry may be an array or struct created by getOrCreateArrayElement; a missing one
	 * is created as a plain tested variable with status NONE.
	 */
	private AbstractVariableResult getOrCreateRootTestedVarFromCheckBlockMap(TestedVariableEntry def, CheckBlockResult checkBlockResult) throws Exception {
		AbstractVariableResult variableResult= checkBlockResult.getTestedVariables().get(def.id);
		if (variableResult == null) {
			TestedVariableResult variable = RunFactory.eINSTANCE.createTestedVariableResult();
			variable.setVariableId(def.id);
			variable.setTDFIndex(def.TDFIndex);
			variable.setName(def.name);
			variable.setTypeName(def.typeName);
			variable.setStatus(CheckStatus.NONE);
			variable.setComparatorType(0);
			// Registered in both the lookup map and the ordered list that holds the block's
			// variables.
			checkBlockResult.getTestedVariables().put(def.id, variable);
			checkBlockResult.getVariableResults().add(variable) ;

			return variable;	
		}
		return variableResult;	
	}
	
	/**
	 * Always creates a new parameter result under the stub call; no lookup is done, so each
	 * root-level parameter check adds its own entry.
	 */
	private TestedVariableResult createStubTestedVar(TestedVariableEntry def, StubCallResult stubCallResult) throws Exception {
		TestedVariableResult variable = RunFactory.eINSTANCE.createTestedVariableResult();
		variable.setVariableId(def.id);
		
		variable.setName(def.name);
		variable.setTypeName(def.typeName);
		variable.setStatus(CheckStatus.NONE);
		stubCallResult.getParametersResults().add(variable) ;
		
		return variable;
	}
	
	/**
	 * Resolves the container for the variable through getOrCreateElementResultStructure and
	 * returns the leaf inside it: an array element's value, a struct field with the same id, or
	 * the container itself when it is already the variable. Leaves created here have no id yet;
	 * callers set it right after, and later findElemId lookups depend on that. Any failure becomes
	 * a TestedVariableStructException.
	 */
	private TestedVariableResult getOrCreateTestedVar(HashMap<String, TDCEntry> tdc, TDCEntry tdef, int[] arrayLevelStack, int arrayLevel, EObject parent) 
		throws Exception {
		
		try {
		
			// The array stack and level choose which array element receives the value.
			EObject arrayElement = getOrCreateElementResultStructure(tdc, tdef, arrayLevelStack, arrayLevel, parent);
			TestedVariableResult res = null;
			if (arrayElement instanceof ArrayElementResult) {
				res = (TestedVariableResult) ((ArrayElementResult)arrayElement).getElement();
				if (res == null) {
					res = RunFactory.eINSTANCE.createTestedVariableResult();
					((ArrayElementResult)arrayElement).setElement(res);
				}
			} else if (arrayElement instanceof StructResult) {
				// Struct fields are matched by variable id, so a second check on the same field
				// updates the same result.
				res = (TestedVariableResult) findElemId(tdef.id, ((StructResult)arrayElement).getFields());
				if (res == null) {
					res = RunFactory.eINSTANCE.createTestedVariableResult();
					((StructResult)arrayElement).getFields().add(res);	
				}
			} else if (arrayElement instanceof TestedVariableResult) {
				res = (TestedVariableResult) arrayElement;
			}
			
			// Null when the container is of any other kind.
			return res;
		} catch (Exception t) {
			throw new TestedVariableStructException(t, null, currentLine);
		}
	}
	
	
	/**
	 * Walks up every container of the element and folds contextStatus into each one that carries a
	 * status. When the walk reaches the current check block, the block's new status is folded into
	 * the current for-each result too, since the iteration does not contain the block.
	 */
	private void updateParentStatus(EObject theElement, CheckStatus contextStatus, CheckBlockResult currentCBR, ForEachResult currentFER) {
			EObject element = theElement;
			
			while (element != null) {
				// The element itself is skipped; callers set its status directly.
				element = element.eContainer();
				if (element instanceof IResultWithStatus) {
					IResultWithStatus statusElem = (IResultWithStatus)element;
					statusElem.setStatus(updateStatus(statusElem.getStatus(), contextStatus));
					if (((element instanceof CheckBlockResult) && (element == currentCBR)))
						currentFER.setStatus(updateStatus ( currentFER.getStatus(), statusElem.getStatus()));
					
				}
			}
	}
	
	
	/**
	 * Folds a stub outcome into the stub status and the overall status of both the test case call
	 * and the run.
	 */
	private void updateParentStubStatus(CheckStatus contextStatus, TestCaseCallResult currentTCR, Run currentRR) {
		CheckStatus oldStatus  = currentTCR.getStubStatus();
		currentTCR.setStubStatus(updateStatus(oldStatus, contextStatus));
		oldStatus  = currentRR.getStubStatus();
		currentRR.setStubStatus(updateStatus(oldStatus, contextStatus));
		currentRR.setStatus(updateStatus(currentRR.getStatus(), contextStatus));
		currentTCR.setStatus(updateStatus(currentTCR.getStatus(), contextStatus));

	}
	
	
	/**
	 * Returns the array or struct node for def under elemInMap. Under a struct it reuses the
	 * struct itself or a field with the same id, else adds one. Under an array element it reuses
	 * the element if it has the id, else replaces it. Under a check block or stub call it always
	 * creates and registers a new node. Any other container yields null.
	 */
	private EObject getOrCreateArrayElement(EObject elemInMap, TestedVariableEntry def, boolean array) {
		if (!(elemInMap instanceof CheckBlockResult) && !(elemInMap instanceof StubCallResult)) {
			Object o = null;
			
			if (elemInMap instanceof StructResult) {
				StructResult parent = ((StructResult)elemInMap); 
				// The struct already is this definition's node; nothing is created.
				if (parent.getVariableId().equals(def.id)) return parent;
				
				// Existing fields are found by id, so repeated lines for one struct reuse its
				// node.
				o = findElemId(def.id, parent.getFields());
				if (o == null ) {
					if (array)
						o = RunFactory.eINSTANCE.createArrayResult();
					else 
						o = RunFactory.eINSTANCE.createStructResult();
					parent.getFields().add((AbstractVariableResult) o);
				}
			} else if (elemInMap instanceof ArrayElementResult) {
				ArrayElementResult parent = ((ArrayElementResult)elemInMap);
				// An element holding a different variable is replaced, not kept beside the new
				// one.
				if (parent.getElement() != null && parent.getElement().getVariableId().equals(def.id)) 
					o = parent.getElement();
				else  {
					if (array)
						o = RunFactory.eINSTANCE.createArrayResult();
					else 
						o = RunFactory.eINSTANCE.createStructResult();
					parent.setElement((AbstractVariableResult)o);
				}
			}
			
			// Name, type, id and, for arrays, size are refreshed from the TDC even on reused
			// nodes.
			if (o != null) {
				((AbstractVariableResult)o).setName(def.name);
				if (o instanceof ArrayResult)
					((ArrayResult)o).setSize(def.arraySize);
				((AbstractVariableResult)o).setTypeName(def.typeName);
				((AbstractVariableResult)o).setVariableId(def.id);
			}
			if (o==null)
				System.out.print(true);
			return (EObject) o;
		}  else {
			// Callers reach this branch only when the check block map or stub parameter list has
			// no node for def, so creating one does not duplicate.
			Object o;
			AbstractVariableResult elem=null;
			if (array)
				o = RunFactory.eINSTANCE.createArrayResult();
			else 
				o = RunFactory.eINSTANCE.createStructResult();
			
			((AbstractVariableResult)o).setName(def.name);
			((AbstractVariableResult)o).setTypeName(def.typeName);
			((AbstractVariableResult)o).setVariableId(def.id);
			((AbstractVariableResult)o).setTDFIndex(def.TDFIndex);
			// Check block roots go into both the id map and the ordered list; stub call roots only
			// into the parameter list.
			if (elemInMap instanceof CheckBlockResult) {
				((CheckBlockResult)elemInMap).getTestedVariables().put(def.id, (AbstractVariableResult) o);
				((CheckBlockResult)elemInMap).getVariableResults().add((AbstractVariableResult)o) ;
			} else {
				((StubCallResult)elemInMap).getParametersResults().add((AbstractVariableResult) o);
			}
			
			return (EObject) o;
		}
	}
		
	
	/**
	 * Rebuilds the array and struct chain above a variable and returns the innermost container.
	 * Ancestors are collected from the TDC by parent index, outermost first. Each array ancestor
	 * takes the next open array level's index and each struct ancestor gets its struct node.
	 * Example: array a holding struct s holding x, with stack [2] at level 1, returns the struct
	 * under a's element 2, where x is then found.
	 */
	private EObject getOrCreateElementResultStructure(HashMap<String, TDCEntry> testCaseTDC, TDCEntry def, int[] arrayLevelStack, int arrayLevel, EObject parent) throws Exception {
		
		
		// Ancestors of def in outermost-first order.
		ArrayList<TestedVariableEntry> parentList = new ArrayList<TestedVariableEntry>();
		TDCEntry pDef;
		
		// Only tested-variable entries have parent indices to follow.
		if (! (def instanceof TestedVariableEntry) ) 
			throw new TDCFormatException(new Exception(), null, currentLine);
	
		// The parent index must be set; a key with no TDC entry means def has no parent.
		Integer parentTDFIndex = def.parentTDFIndex;
		pDef = testCaseTDC.get(parentTDFIndex.toString());
		//look for a parent
		while (pDef != null ) {
			
			// Every ancestor must itself be a tested variable entry, or the TDC is malformed.
			if (!(pDef instanceof TestedVariableEntry))
				throw new TDCFormatException(new Exception("Unable to find a TestedVariableEntry for tdc id"), null, currentLine);
			
			parentList.add(0, (TestedVariableEntry)pDef);
			// -1 marks the outermost ancestor and ends the walk.
			if (pDef.parentTDFIndex.intValue() == -1)
				pDef = null;
			else 
				pDef= testCaseTDC.get(pDef.parentTDFIndex.toString()); 
		}
		
		// With no ancestors, the variable is a root of its check block or stub call.
		if (parentList.size() ==0) {
			//parent is a check block
			if (parent instanceof CheckBlockResult ) {
				// A root array resolves to the element at the innermost array index, or at 0 when
				// no array level is open.
				EObject r = getOrCreateRootTestedVarFromCheckBlockMap( (TestedVariableEntry) def, (CheckBlockResult) parent);
				int index=0;
				if (arrayLevel>0)
					index = arrayLevelStack[arrayLevel-1];
				if (r instanceof ArrayResult) {
					ArrayElementResult res = null;
					for (ArrayElementResult arrayElem : ((ArrayResult)r).getElements()) {
						if (arrayElem.getIndex().intValue() == index) {
							res = arrayElem;
							break;
						}
					}
					// A missing element is created with the array's element type from TypeAccess.
					if (res == null) {
						res = RunFactory.eINSTANCE.createArrayElementResult();
						res
								.setTypeName(TypeAccess
										.getArrayType(((ArrayResult) r)
												.getTypeName()));
						res.setIndex(index);
						((ArrayResult)r).getElements().add(res);
					}
						
					r = res;
				}
				return r;
			} else {
				//parent is a stubcall result
				return createStubTestedVar( (TestedVariableEntry) def, (StubCallResult) parent);
			}	
		} else {	
			//dissect parent list 
			
			
			//fetch parent in result map
			pDef = (TDCEntry) parentList.get(0);
			// Starts from the outermost ancestor's existing node in the check block or stub call,
			// or from the parent itself when none exists yet.
			EObject elemInMap = parent; // by default set the elem to recurse with as the original parent
			
			if (parent instanceof CheckBlockResult) {	
				elemInMap = (EObject) ((CheckBlockResult)parent).getTestedVariables().get(pDef.id);
			} else if (parent instanceof StubCallResult) {
				elemInMap = findElemId(pDef.id, ((StubCallResult)parent).getParametersResults());
			}
			
			if (elemInMap==null)
				elemInMap=parent;
				
			// Counts array ancestors passed so far; the k-th uses index arrayLevelStack[k-1].
			int currentArrayLevel = 0;
			
			for (int listIndex = 0; listIndex < parentList.size(); listIndex++) //loop each parent
			{
				// An arraySize of -1 marks a struct; anything else is an array.
				if (parentList.get(listIndex).arraySize.intValue() != -1) { //is an array
					
					//increment the current level
					currentArrayLevel++;
					//and check for exception on array stack
					if (currentArrayLevel > arrayLevel) {
						// More array ancestors than open array levels means the trace and the TDC
						// disagree.
						throw new PostProException(new Exception("Unexpected array level for result"), null, currentLine);
					}
					
					// An array node is created or reused only when the walk is not already on one.
					if (!(elemInMap instanceof ArrayResult)) 
						elemInMap = getOrCreateArrayElement( elemInMap, parentList.get(listIndex), true); 
					
					ArrayElementResult res = null;
					for (ArrayElementResult arrayElem : ((ArrayResult) elemInMap).getElements()) {
						if (arrayElem.getIndex().intValue() == arrayLevelStack[currentArrayLevel -1]) {
							res = arrayElem;
							break;
						}
					}
					if (res == null) {
						res = RunFactory.eINSTANCE.createArrayElementResult();
						res.setTypeName(parentList.get(listIndex).typeName);
						res.setIndex(arrayLevelStack[currentArrayLevel -1]);
						((ArrayResult) elemInMap).getElements().add(res);
					}
					// The walk continues from the chosen element, so the next ancestor is looked
					// up inside it.
					elemInMap= res;
						
				} else { //is a struct
					// Struct ancestors are found or created by id inside the current node.
					elemInMap = getOrCreateArrayElement( elemInMap, parentList.get(listIndex), false); 
				}
			}
			// The returned node holds the variable itself; getOrCreateTestedVar then finds or
			// creates it there.
			return elemInMap;
		}
	}
		
	/**
	 * What readRioFile remembers per check block index in the current iteration: the latest
	 * result, whether a "C" line has been seen, and its occurrence number.
	 */
	private class CheckBlocksMapWrapper
	{
		private CheckBlockResult checkBlockResult = null;
		private boolean hasCheck = false;
		/**
		 * Always replaced by the constructor argument.
		 */
		private int lastIteration = 1;
		
		public boolean hasCheck() {return hasCheck;}
		public void setHasCheck (boolean value) {hasCheck = value;}
		
		public int getLastIteration() {return lastIteration;} 
		
		public CheckBlockResult getCheckBlockResult(){return checkBlockResult;}
		
		public CheckBlocksMapWrapper(CheckBlockResult checkBlock, boolean check, int it) {
			checkBlockResult = checkBlock;
			hasCheck = check ;
			lastIteration = it;
		}
		
	}
	
	/**
	 * Marker exception with no state; readRioFile turns it into the WrongReuseOfTestedVariableId
	 * message.
	 */
	private class dupIdException extends Exception 
	{
		private static final long serialVersionUID = 6871120917110012559L;
	}
	
}
