/*
 * Gives each model object met during TDC generation a numbered TDF index, through getIndex and its
 * typed TDCEntry records. The model objects are tested variables, test case calls, tested stubs,
 * stubbed functions, stub behaviors and check blocks. The same instance also records loop-defining
 * initializations, block numbers, the stubbed function map and the symbols of stubbed functions
 * without behavior. All of this state only grows over one instance's life, so the indexing calls
 * must come before dumpIndex. dumpIndex serializes four objects in a fixed order, Base64-encodes
 * them and appends them to a file. The static read methods reopen that data through
 * openIndexStream and skip the earlier objects to reach theirs, so the write order and the read
 * order must stay the same.
 */
package com.ibm.rational.testrt.test.codegen;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.test.codegen.exception.ModelException;
import com.ibm.rational.testrt.test.codegen.tdc.StubBehaviorEntry;
import com.ibm.rational.testrt.test.codegen.tdc.StubParameterEntry;
import com.ibm.rational.testrt.test.codegen.tdc.StubTDCEntry;
import com.ibm.rational.testrt.test.codegen.tdc.TDCEntry;
import com.ibm.rational.testrt.test.codegen.tdc.TestCaseCallEntry;
import com.ibm.rational.testrt.test.codegen.tdc.TestedVariableEntry;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.util.Base64Util;
import com.ibm.rational.testrt.util.EMFUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;

/**
 * The IndexHelper class is used to determine TDF index of all the nodes of the
 * TestRT model.
 */
public class IndexHelper 
{
	/**
	 * Next TDF index handed out by getIndex; it starts at 1 and only grows, so indices are 1-based
	 * and unique within one instance.
	 */
	private int 					index    			= 1;
	/**
	 * Next block number for getBlockIndex, 0-based and independent of index.
	 */
	private int						blockI				= 0;
	/**
	 * Entries keyed by model object id, so a repeated getIndex call on the same id returns the
	 * stored TDFIndex; dumpIndex writes this map first.
	 */
	private HashMap<String, TDCEntry> indexMap			= new HashMap<String, TDCEntry>();
	private HashMap<String, Integer> blockIndex					= new HashMap<String, Integer>();
	/**
	 * Loop initializations (foreach, series, datapool) in first-seen order; a position plus one is
	 * the loop level, and dumpIndex emits one definition per element in this order.
	 */
	private ArrayList<EObject> loopLevel			= new ArrayList<EObject>();
	/**
	 * Symbol name to StubbedFunction id; a later function with the same symbol overwrites the
	 * earlier id.
	 */
	private HashMap<String,String>  stubbedFunctionDef	= new HashMap<String,String>();
	/**
	 * Filled by storeNoBehaviorStubbedFunctionSymbol without a duplicate check, so a symbol stored
	 * twice appears twice.
	 */
	private ArrayList<String>		noBehaviorStubbedFunctionSymbol = new ArrayList<String>();
	/**
	 * Link targets already returned by getTarget; nothing clears it, so each node is handed out at
	 * most once per instance.
	 */
	private ArrayList<EObject> blockOccCount		= new ArrayList<EObject>();
	
	/**
	 * Nothing resets the fields, so numbering continues across every call made on one instance.
	 */
	public IndexHelper ()
	{
	}
		
	/**
	 * Returns the target Node. To avoid looping forever (cycle), the target of a link is 
	 * returned only the first time the target is encountered
	 * @param block
	 * @return target node or null (if the Link has no target or if the target has already been encountered)
	 * @throws ModelException 
	 */
	public Node getTarget(EObject block) throws ModelException {
		Node ret;
		// A non-Link throws, so a null result can only mean "no target" or "already visited".
		if (!(block instanceof Link))
			throw new ModelException ();
		else {
			ret = ((Link)block).getTarget();
			if (ret == null)
				return null;
			// Example: links A to N and B to N; the first call returns N, the second returns null,
			// which stops a walk from entering N again.
			if (blockOccCount.contains(ret)) {
				return null;
			}
			blockOccCount.add(ret);
		}
		return ret;
	}
	
	/**
	 * Store the stubbed functions of the test suite (symbol name to id)
	 * @param obj
	 * @throws Throwable
	 */
	
	public void storeStubbedFunctions(EObject obj) throws Throwable {
		
		// Any other object type throws a bare Throwable instead of being ignored.
		if (obj instanceof TestSuite) {
			TestSuite testsuite = (TestSuite)obj;
			for (StubbedFunction func : testsuite.getStubbedFunctions()) {
				stubbedFunctionDef.put(func.getSymbolName(), func.getId());
			}
		} else {
			throw new Throwable ();
		}
	}
	
	
	/**
	 * Store the symbol name of a stubbed function declaration without behavior
	 * @param object
	 * @throws Throwable
	 */
	
	public void storeNoBehaviorStubbedFunctionSymbol(Object object) throws Throwable {
		if (object instanceof IFunctionDeclaration) {
			// The stored name comes from the symbol built for the declaration, not from the
			// declaration object itself.
			Symbol s = TestAssetAccess.createFunctionSymbol((IFunctionDeclaration)object);
			noBehaviorStubbedFunctionSymbol.add(s.getName());
		} else {
			throw new Throwable ();
		}
	}
	/**
	 * Return the index level of a multi or single in the hierarchy of the multi. Only
	 * foreach, series and datapool initializations define a loop level.
	 * @param obj
	 * @return
	 * @throws Throwable
	 */
	public int getMultiLoopLevel(EObject obj) throws Throwable {
		int ret = 0;
		Object temp = obj;
		// Climbs from obj until it reaches a foreach, series or datapool initialization.
		// Synchronized expressions jump to their synchronization target. Expected multi and null
		// expressions jump to the init value of their owning tested variable; for a null
		// expression that variable is two containers up. Any other object moves to its container.
		// A jumped-to object is tested at once, so it can end the walk itself.
		while (true) {
			// Reaching the top of the containment chain without a loop initialization is an error.
			if (temp == null) {
				throw new Throwable ();
			}
			if (temp instanceof InitExpDatapoolSync)
				temp = ((InitExpDatapoolSync)temp).getSynchroWith();
			else if (temp instanceof InitExpSync)
				temp = ((InitExpSync)temp).getSynchroWith();
			else if (temp instanceof EVExpDatapool)
				temp = ((EVExpDatapool)temp).getSyncWith();
			else if (temp instanceof EVExpSync)
				temp = ((EVExpSync)temp).getSyncWith();
			else if (temp instanceof EVExpMulti)
				temp = ((TestedVariable)((EVExpMulti)temp).eContainer()).getInitValue();
			else if (temp instanceof EVExpNull)
				temp = ((TestedVariable)((EVExpNull) temp).eContainer().eContainer()).getInitValue();
			if ( ! (temp instanceof InitExpForeach || temp instanceof InitExpSerie || temp instanceof InitExpDatapool))
				temp = ((EObject)temp).eContainer();
			else 
				break;
		}
		// Example: the first distinct loop met gets level 1 and a second gets level 2; asking
		// again for the first loop finds it at position 0 and returns 1.
		ret = this.loopLevel.indexOf(temp);
		if (ret >= 0) {
			return ret + 1;
		} else {
			// A new loop is appended, so its level equals the new list size.
			loopLevel.add((EObject)temp);
			return loopLevel.size();
		}
	}
	
	/**
	 * Return the index of the block within the diagram
	 * @param obj
	 * @return
	 */
	public int getBlockIndex(EObject obj) {
		// Objects without an id are logged and get -1 instead of a number.
		if (!(obj instanceof EObjectWithID)) {
			Log.log(Log.TSCR1000E_ERROR_INIT_INDEX, new Throwable ());
			return -1;
		}
		EObjectWithID eobj = (EObjectWithID)obj;
		// Example: the first block id gets 0 and a second gets 1; asking again for the first
		// returns the stored 0.
		Integer ret = this.blockIndex.get(eobj.getId());
		if (ret == null) {
			ret = blockI;
			// The post-increment stores the current counter and then advances it, matching the
			// value already put in ret.
			blockIndex.put(eobj.getId(), blockI ++ );
		}
		return ret;
	}
	
	/**
	 * Return the index of the parent tested variable when the object is an init expression or
	 * an expected expression
	 * @param obj
	 * @return
	 * @throws Throwable
	 */
	public int getInitIndex (EObject obj) throws Throwable {
		EObject temp = obj;
		// Only init and expected expressions are accepted; anything else is logged and gets -1.
		if (!(temp instanceof InitializeExpression) && !(temp instanceof ExpectedExpression)) {
			Log.log(Log.TSCR1000E_ERROR_INIT_INDEX, new Throwable ());
			return -1;
		}
		// Navigate to find parent
		while (temp != null && !(temp instanceof TestedVariable)) 
			temp = temp.eContainer();
		// The variable's own entry is created on the spot if it was not indexed yet, so the caller
		// receives the variable's TDF index.
		return getIndex(temp);
	}
	
	/**
	 * Analyze the ExpectedExpression to find the expected value and pass the value
	 * to the tdc entry. 
	 * @param var
	 * @param exp
	 * @param ret
	 * @param index child index, or -1 for all children
	 */
	private static void updateEntryAttributesForEV(TestedVariable var, ExpectedExpression exp, TDCEntry ret, int index) {
		// Initialization with expression initialized with a native value
		if (exp instanceof EVExpInitExp) {
			// Each branch appends one element to expectedValue, checkType and expectedMax, so the
			// three lists stay aligned by position. An EVExpInitExp takes its expected value from
			// the variable's initialization. A null or unknown expression adds nothing.
			if (var.getInitValue() instanceof InitExpNative) {
				((TestedVariableEntry)ret).expectedValue.add(((InitExpNative)var.getInitValue()).getNativeExpression());
				((TestedVariableEntry)ret).checkType.add(TestCaseHelper.getCheckType(exp));
				((TestedVariableEntry)ret).expectedMax.add(null);
			} else if (var.getInitValue() instanceof InitExpForeach) {
				InitExpForeach multi = (InitExpForeach)var.getInitValue();
				// With index -1 every foreach child is covered; otherwise only that one child is.
				// Example: three children and index -1 give idx 0 to 2 and add three elements;
				// index 1 adds only child 1.
				int idx = index != -1 ? index : 0;
				int maxIndex = index != -1 ? index + 1 : multi.getChildren().size();
				for (; idx < maxIndex; idx++) {
					InitExpSimple s = multi.getChildren().get(idx);
					// A non-native child still adds a null value and a null check type, so
					// positions stay matched to the children.
					if (s instanceof InitExpNative) {
						((TestedVariableEntry)ret).expectedValue.add(((InitExpNative)s).getNativeExpression());
						((TestedVariableEntry)ret).checkType.add(TestCaseHelper.getCheckType(exp));
					} else {
						((TestedVariableEntry)ret).expectedValue.add(null);
						((TestedVariableEntry)ret).checkType.add(null);
					}
					((TestedVariableEntry)ret).expectedMax.add(null);
				}
			} else {
				((TestedVariableEntry)ret).expectedValue.add(null);
				((TestedVariableEntry)ret).checkType.add(TestCaseHelper.getCheckType(exp));
				((TestedVariableEntry)ret).expectedMax.add(null);
			}
		} else if (exp instanceof EVExpNative) {
			((TestedVariableEntry)ret).expectedValue.add(((EVExpNative)exp).getNativeExpression());
			((TestedVariableEntry)ret).expectedMax.add(null);
			((TestedVariableEntry)ret).checkType.add(TestCaseHelper.getCheckType(exp));
		} else if (exp instanceof EVExpRange) {
			((TestedVariableEntry)ret).expectedValue.add(((EVExpRange)exp).getMin().getNativeExpression());
			((TestedVariableEntry)ret).expectedMax.add(((EVExpRange)exp).getMax().getNativeExpression());
			((TestedVariableEntry)ret).checkType.add(TestCaseHelper.getCheckType(exp));
		} else if (exp instanceof EVExpNoCheck) {
			((TestedVariableEntry)ret).expectedValue.add(null);
			((TestedVariableEntry)ret).expectedMax.add(null);
			((TestedVariableEntry)ret).checkType.add(TestCaseHelper.getCheckType(exp));
		} else if (exp instanceof EVExpSync) {
			// The sync source is the variable's own expected value; syncWith records the id of the
			// tested variable that owns the synchronization target.
			EVExpSync expsync = (EVExpSync)var.getExpectedValue();
			ret.syncWith = ((TestedVariable)expsync.getSyncWith().eContainer()).getId();
			int idx = 0;
			// Each child is passed its position, so an EVExpInitExp child at position i reads only
			// foreach child i.
			for (ExpectedExpression expValue: expsync.getChildren()) {
				updateEntryAttributesForEV(var, expValue, ret, idx);
				idx++;
			}
			return;
		} else if (exp instanceof EVExpMulti) {
			// Multi children are handled like sync children, by position, without setting
			// syncWith.
			EVExpMulti ev_multi = (EVExpMulti)exp;
			int idx = 0;
			for (ExpectedExpression expValue : ev_multi.getChildren()) {
				updateEntryAttributesForEV(var, expValue, ret, idx);
				idx++;
			}
			return;
		}
	}

	/**
	 * Return the index of the block within the diagram. If the block has already
	 * been indexed the stored index is returned, otherwise a new entry is computed
	 * @param obj
	 * @return int
	 * @throws ModelException, CoreException 
	 * 
	 */
	public int getIndex(EObject obj) throws ModelException, CoreException {
		TDCEntry ret = null;
		// A non-EObjectWithID object fails this cast with a ClassCastException.
		EObjectWithID eobj = (EObjectWithID)obj;
		if (eobj.getId() == null) {
			throw new ModelException ();
		}
		// A cached entry is returned as is; none of the type-specific work below runs twice for
		// one id.
		ret = indexMap.get(eobj.getId());
		if (ret == null) {
			ret = new TDCEntry();
			// The index is taken before the type-specific work, and the entry is stored only at
			// the end. A parent indexed through the recursive call below therefore gets a higher
			// number than its child. Example: field s.f indexed first gets 1 and its container s
			// gets 2.
			ret.TDFIndex = this.index;
			ret.id  = eobj.getId();
			this.index ++;
			if (obj instanceof TestedVariable) {
				TestedVariable var = (TestedVariable)obj;
				EObject parent = var;
				// parent starts as the variable itself, so this tests the variable's direct
				// container; parameters of a stub call take the ParameterCall's name.
				if (parent != null && parent.eContainer() instanceof ParameterCall) {
					ret.name = ((ParameterCall)parent.eContainer()).getName();
				} else {
					ret.name = var.getName();
				}
				// The base entry is rebuilt as a TestedVariableEntry carrying the index, id and
				// name.
				ret = new TestedVariableEntry(ret);
				((TestedVariableEntry)ret).format = var.getFormat().toString();
				((TestedVariableEntry)ret).typeName = TypeAccess.getTypeNameFromSymbol(var.getType());
				// Analyze the initialization expression component
				if (var.getInitValue() instanceof InitExpNative) {
					((TestedVariableEntry)ret).initValue.add(((InitExpNative)var.getInitValue()).getNativeExpression());
				}
				// Only the native children of a foreach add initial values, in child order.
				if (var.getInitValue() instanceof InitExpForeach) {
					InitExpForeach forEach = (InitExpForeach)var.getInitValue();
					for (InitExpSimple initExp : forEach.getChildren()) {
						if (initExp instanceof InitExpNative)
							((TestedVariableEntry)ret).initValue.add(((InitExpNative)initExp).getNativeExpression());
					}
				}
				boolean isDatapool = var.getInitValue() instanceof InitExpDatapool;
				// For a synchronized initialization, syncWith holds the id of the variable owning
				// the synchronization target, and native children add initial values.
				if (var.getInitValue() instanceof InitExpSync) {
					InitExpSync exp = (InitExpSync)var.getInitValue();
					ret.syncWith = ((TestedVariable)exp.getSynchroWith().eContainer()).getId();
					for (InitExpSimple initExp : exp.getChildren()) {
						if (initExp instanceof InitExpNative)
							((TestedVariableEntry)ret).initValue.add(((InitExpNative)initExp).getNativeExpression());
					}
				}
				// -1 asks for all foreach children when the expected value refers back to the
				// initialization.
				updateEntryAttributesForEV(var, var.getExpectedValue(), ret, -1);
				// An array keeps its declared size, or -1 when none is set.
				if (var.getNature() == VarType.ARRAY) {
					((TestedVariableEntry)ret).arraySize = var.getArraySize() != null ? var.getArraySize().intValue() : -1;
				} else if (var.getNature() == VarType.POINTER) {
					// A pointer's size is the total inclusive length of its ranges. Example:
					// ranges 0..4 and 7..7 give 5 + 1 = 6.
					int range = 0;
					for (TestedRange tr : var.getArrayRanges()) {
						range += tr.getEnd().intValue() - tr.getBegin().intValue() + 1;
					}
					((TestedVariableEntry)ret).arraySize = range;
				}
				// For an element inside a TestedRange, the parent lookup below starts from the
				// range, so parentTDFIndex points to the array variable that holds the range.
				if (var.eContainer() instanceof TestedRange) {
					obj = var.eContainer();
				}
				// Walks the whole containment chain. The first StubBehavior found turns the entry
				// into a stub parameter entry, holding the behavior id and the stubbed function
				// name of the Stub that contains the behavior.
				while (parent != null) {
					if (parent instanceof StubBehavior) {
						ret = new StubParameterEntry((TestedVariableEntry)ret);
						((StubParameterEntry)ret).behaviourId = ((EObjectWithID)parent).getId();
						((StubParameterEntry)ret).stubbedFunctionSymbol = ((Stub)parent.eContainer()).getStubbedFunction().getName();
						break;
					}
					parent = parent.eContainer();
				}
				// Only a TestedVariable or TestedRange container yields a parent index; the
				// recursive call may create that parent's entry now.
				if (obj.eContainer() != null && (obj.eContainer() instanceof TestedVariable || obj.eContainer() instanceof TestedRange)) {
					ret.parentTDFIndex = this.getIndex(obj.eContainer());
				}
			} else if (eobj instanceof TestCaseCall) {
				ret = new TestCaseCallEntry(ret);
				TestCase testCase = ((TestCaseCall)eobj).getTestCase();
				// Without a test case, the entry keeps only the call's index, id and a null name.
				if (testCase != null) {
					ICProject project = TestRTMBuild.getDefault().getCProject(testCase.getIFile().getProject());
					IFolder outputFolder = TestRTMBuild.getDefault().getOutputFolder(project);
					IContainer cont = testCase.getIFile().getParent();
					// The TDC path mirrors the test case file's project-relative folder under the
					// project's output folder. tdcLinkedName is the portable full path of the
					// generated TDC there.
					IFolder outfolder = outputFolder.getFolder(cont.getProjectRelativePath());
					// The entry id becomes the test case id and the call id moves to
					// testCaseCallId, while indexMap is still keyed by the call id.
					ret.id = testCase.getId();
					((TestCaseCallEntry)ret).testCaseCallId = eobj.getId();
					// The call's own name is preferred; the test case name is the fallback.
					if (((TestCaseCall)eobj).getName() != null)
						ret.name = ((TestCaseCall)eobj).getName();
					else
						ret.name = testCase.getName();
					((TestCaseCallEntry)ret).tdcLinkedName = outfolder.getFile(CodeGenUtil.getGeneratedTDCName(testCase.getIFile())).getFullPath().toPortableString();
				}
			} else if (eobj instanceof TestedStub) {
				ret = new StubTDCEntry(ret);
				TestedStub tstub = (TestedStub)eobj;
				Stub stub = ((TestedStub)eobj).getStub();
				((StubTDCEntry)ret).stubbedFunctionSymbol = stub.getStubbedFunction().getName();
				((StubTDCEntry)ret).behaviorId = tstub.getStubBehaviorName();
				// Finds the stub behavior whose id equals the behavior name stored on the tested
				// stub.
				StubBehavior behavior = null;
				Iterator<StubBehavior> iterator = stub.getStubBehaviors().iterator();
				while (iterator.hasNext()) {
					StubBehavior b = iterator.next();
					if (b.getId().equals(tstub.getStubBehaviorName())) {
						behavior = b;
						break;
					}
				}
				
				// The labeled break leaves the whole if block, so hasCallOthers is set at the
				// first CallOthers match and the remaining definitions are not scanned.
				loop:
				if (behavior != null) {
					for (CallsDefinition def : behavior.getDefinitions()) {
						if (def.getMatch() instanceof CallOthers) {
							((StubTDCEntry)ret).hasCallOthers = true;
							break loop;
						}
					}
				}
				
				// Same output path scheme as for test case calls, based on the stub's file.
				ICProject project = TestRTMBuild.getDefault().getCProject(stub.getIFile().getProject());
				IFolder outputFolder = TestRTMBuild.getDefault().getOutputFolder(project);
				IContainer cont = stub.getIFile().getParent();
				IFolder outfolder = outputFolder.getFolder(cont.getProjectRelativePath());
				if (outfolder != null)
					((StubTDCEntry)ret).tdcLinkedName = outfolder.getFile(CodeGenUtil.getGeneratedTDCName(stub.getIFile())).getFullPath().toPortableString();
			} else if (eobj instanceof CheckBlock) {
				// A check block keeps a plain TDCEntry with only its name added.
				ret.name = ((CheckBlock)eobj).getName();
			} else if (eobj instanceof StubbedFunction) {
				ret = new StubTDCEntry(ret);
				StubbedFunction stub = (StubbedFunction)eobj;
				((StubTDCEntry)ret).stubbedFunctionSymbol = stub.getSymbolName();
				// The enclosing TestSuite's file decides where the generated TDC path points.
				TestSuite ts = EMFUtil.getParent(stub.eContainer(), TestSuite.class);
				IFile file = ts.getIFile();
				ICProject project = TestRTMBuild.getDefault().getCProject(file.getProject());
				IFolder outputFolder = TestRTMBuild.getDefault().getOutputFolder(project);
				IContainer cont = file.getParent();
				IFolder outfolder = outputFolder.getFolder(cont.getProjectRelativePath());
				if (outfolder != null)
					((StubTDCEntry)ret).tdcLinkedName = outfolder.getFile(CodeGenUtil.getGeneratedTDCName(file)).getFullPath().toPortableString();
			} else if (eobj instanceof StubBehavior) {
				// The behavior entry records its own id and the stubbed function name of the Stub
				// that contains it.
				StubBehavior bh = (StubBehavior)eobj;
				ret = new StubBehaviorEntry(ret);
				((StubBehaviorEntry)ret).behaviourId = ((EObjectWithID)bh).getId();
				((StubBehaviorEntry)ret).stubbedFunctionSymbol = ((Stub)bh.eContainer()).getStubbedFunction().getName();
			}
			// Stored under the model object's id even when ret.id was replaced. Any type not
			// matched above is stored as a plain entry holding only its index and id.
			indexMap.put(eobj.getId(), ret);
		}
		return ret.TDFIndex;
	}
	
	/**
	 * Return the index of the parent of the expected expression
	 * @param obj
	 * @return
	 * @throws Throwable
	 */
	public int getEvIndex (EObject obj) throws Throwable {
		// Takes the same path as getInitIndex, which accepts expected expressions too.
		return getInitIndex (obj);
	}

	
	/**
	 * Return the name of the variable
	 * @param tv
	 * @return String name
	 */
	public String getVariableName(TestedVariable tv) {
		// An array or pointer's "others" element is named "name.all" when no explicit ranges exist
		// and "name.others" otherwise; a null name prints as "null".
		if (tv.eContainer() instanceof TestedVariable) {
			TestedVariable cont = (TestedVariable)tv.eContainer();
			VarType ct = cont.getNature();
			if  ((ct == VarType.ARRAY || ct == VarType.POINTER) && tv == cont.getArrayOthers()) {
				if (cont.getArrayRanges().size() == 0)
					return new StringBuilder(String.valueOf(cont.getName())).append(".").append("all").toString();
				return new StringBuilder(String.valueOf(cont.getName())).append(".").append("others").toString();
			}
		} else if (tv.eContainer() instanceof TestedRange) {
			// An element inside a range is named from the array and bounds. Example: begin 3, end
			// 3 gives "arr[3]"; begin 2, end 5 gives "arr[2..5]".
			TestedRange rg = (TestedRange)tv.eContainer();
			StringBuilder sb = new StringBuilder();
			sb.append(((TestedVariable)rg.eContainer()).getName());
			sb.append("[");
			int min = rg.getBegin();
			int max = rg.getEnd();
			if (min == max)
				sb.append(min);
			else {
				sb.append(min);
				sb.append("..");
				sb.append(max);
			}
			sb.append("]");
			return sb.toString();
		}
		// A null or empty name falls back to the anonymous label.
		return  (tv.getName()!= null && tv.getName().length() > 0) ? tv.getName() : MSG.TVV_ANONYMOUS;
	}
	/**
	 * Dump in the index file all the nodes encountered during the TDC generation
	 * @param file
	 * @throws Exception
	 */
	public void dumpIndex(IFile file) throws Exception  {
		/* save into file */
		ArrayList<TDFForEachDefinition> forEachDef = new ArrayList<TDFForEachDefinition>();
		// One definition per loop level, in level order, so level n matches element n - 1 of the
		// list returned by readDefinition.
		for (EObject o : this.loopLevel) {
			TDFForEachDefinition def = new TDFForEachDefinition();
			def.count = 0;
			// Climbs from the loop initialization to the tested variable that owns it.
			while (!(o instanceof TestedVariable))
				o = o.eContainer();
			if (o == null) {
				throw new ModelException ();
			}
			TestedVariable v = (TestedVariable)o;
			def.name = this.getVariableName(v);
			def.variableId = v.getId();
			// count is the number of foreach children or datapool rows; a series stays at count 0
			// and is flagged isSeries instead.
			if (v.getInitValue() instanceof InitExpForeach) 
				def.count = ((InitExpForeach)v.getInitValue()).getChildren().size();
			else if (v.getInitValue() instanceof InitExpDatapool) 
				def.count = DatapoolHelper.getDatapoolNumberRows(v.getInitValue());
			else if (v.getInitValue() instanceof InitExpSerie)
				def.isSeries = true;
			
			forEachDef.add(def);
		}
		
		ObjectOutputStream out = null;
	
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bout);
			// Write order: entry map, loop definitions, stubbed function map, no-behavior symbols;
			// each read method skips objects in exactly this order.
			out.writeObject(indexMap);
			out.writeObject(forEachDef);
			out.writeObject(stubbedFunctionDef);
			out.writeObject(noBehaviorStubbedFunctionSymbol);
	
			// The serialized bytes are Base64-encoded and appended as ASCII after the file's
			// existing contents.
			String indexToString = new String(Base64Util.encode(bout.toByteArray()));
			ByteArrayInputStream input = new ByteArrayInputStream(indexToString.getBytes("ASCII"));
			file.appendContents(input, 0, new NullProgressMonitor());
		} catch (Exception e) {
			throw e;
		} finally {
			if (out != null)
				out.close();
		}
		
	}
	/**
	 * Read the index file which contains all the TDF entries encountered during the TDC
	 * @param file
	 * @return
	 * @throws Throwable
	 */
	public static HashMap<String, TDCEntry> readIndex(IFile file) throws Throwable {
		InputStream input = null;
		try {
			// The entry map is the first object written, so it is read directly.
			ObjectInputStream oInput = openIndexStream(file);
			return (HashMap<String, TDCEntry>)oInput.readObject();
		} catch (Throwable e) {
			throw e;
		} finally {
			if (input != null)
				input.close();
		}
	}
	
	/**
	 * Read the symbols of the stubbed functions without behavior from the index file
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<String> readNoBehaviourStubbedFunctionID(IFile file) throws Exception {
		InputStream input = null;
		// Read content back
		try {
			ObjectInputStream oInput = openIndexStream(file);
			// The no-behavior symbol list is the fourth object, so the three before it are read
			// and discarded.
			oInput.readObject();			// Read the indexMap which is not needed
			oInput.readObject();			// Read the for each definitions
			oInput.readObject();			// Read the stubbed function definition
			return (ArrayList<String>)oInput.readObject();		
		} catch (Exception e) {
			throw e;
		} finally {
			if (input != null)
				input.close();
		}
	}
	
	/**
	 * Read the stubbed function definitions (symbol name to id) from the index file
	 * @param file
	 * @return
	 * @throws CoreException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static HashMap<String, String> readStubbedFunctionDefinition(IFile file) throws CoreException, IOException, ClassNotFoundException {
		InputStream input = null;
		// Read content back
		try {
			ObjectInputStream oInput = openIndexStream(file);
			oInput.readObject();			// Read the indexMap which is not needed
			oInput.readObject();			// Read the for each definitions
			// The stubbed function map is the third object.
			return (HashMap<String, String>)oInput.readObject();		
		} finally {
			if (input != null)
				input.close();
		}
	}
	
	
	/**
	 * Return the loop definitions stored in the index file
	 * @param file
	 * @return ArrayList<TDFForEachDefinition>
	 * @throws Throwable
	 */
	public static ArrayList<TDFForEachDefinition> readDefinition(IFile file) throws Throwable {
		InputStream input = null;
		// Read content back
		try {
			ObjectInputStream oInput = openIndexStream(file);
			oInput.readObject();			// Read the indexMap which is not needed
			// The loop definitions are the second object.
			return (ArrayList<TDFForEachDefinition>)oInput.readObject();
		} catch (Throwable e) {
			throw e;
		} finally {
			if (input != null)
				input.close();
		}
	}

	/**
	 * Open the index file content as an object stream restricted to the classes
	 * written by dumpIndex (java.lang, java.util and the TestRT classes)
	 * @param file
	 * @return ObjectInputStream
	 * @throws CoreException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private static ObjectInputStream openIndexStream(IFile file) throws CoreException, IOException, ClassNotFoundException {
		// The whole file is decoded by Base64Util, and every class met while reading passes
		// through resolveClass below.
		return new ObjectInputStream(new ByteArrayInputStream(Base64Util.decode(file))) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				String elem = name;
				// Array descriptors are reduced to their element name. Example:
				// "[[Ljava.lang.String;" becomes "java.lang.String" after the L and ; are removed.
				while (elem.startsWith("["))
					elem = elem.substring(1);
				if (elem.length() != name.length()) {
					// Primitive arrays such as "[I" have no L form and are resolved without the
					// package check.
					if (elem.startsWith("L") && elem.endsWith(";"))
						elem = elem.substring(1, elem.length() - 1);
					else
						return super.resolveClass(desc);
				}
				// The package is the text before the last dot. Example: "java.util.HashMap" gives
				// "java.util", which passes, while "java.util.concurrent.X" gives
				// "java.util.concurrent", which is rejected.
				int dot = elem.lastIndexOf('.');
				String pkg = dot > 0 ? elem.substring(0, dot) : "";
				if (!pkg.equals("java.lang") && !pkg.equals("java.util")
						&& !elem.startsWith("com.ibm.rational.testrt.")) {
					// Throwing here aborts readObject for the whole stream.
					throw new InvalidClassException(name, "Class not permitted in index file");
				}
				return super.resolveClass(desc);
			}
		};
	}
}
