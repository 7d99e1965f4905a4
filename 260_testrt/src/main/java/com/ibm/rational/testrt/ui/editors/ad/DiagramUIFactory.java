/*
 * Builds activity diagrams for test cases and test suites, and keeps a test suite's context files
 * and stubbed functions in step with the test cases its diagram calls. createTestCaseDiagram lays
 * out a fixed five-node chain and passes its code and check blocks to AddFunctionToTheTest to
 * fill. createTestSuiteDiagram chains one call node per test case between an initial node and a
 * terminal node. updateTestedFilesAndSimulatedFunctions reads the call nodes back out of a suite
 * diagram, reconciles two context-file categories and appends missing stubs. The type helpers
 * normalise C type names and rewrite pointer and array types, with convertPointerType returning a
 * changed variable expression through a one-element array.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.DiagramFactory;
import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.Terminal;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testasset.UserType;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.TestGenerationPointerTypeException;
import com.ibm.rational.testrt.ui.editors.testcase.AddFunctionToTheTest;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DiagramUIFactory {
	/**
	 * Normalises spacing in a C type name so that names can be compared as strings. Each run of
	 * whitespace becomes one space before the next ordinary character, and whitespace before '*',
	 * '[' or ']' or at the end is dropped. For example, "unsigned  int *" becomes "unsigned int*":
	 * the double space sets got_ws, 'i' emits one space, and the space before '*' is lost because
	 * '*' clears got_ws. Leading whitespace still yields one leading space.
	 */
	public static String standardTypeName(String name) {
		StringBuilder sb = new StringBuilder();
		/* Collapse whitespace runs into one space, dropping whitespace before '*', '[' and ']' */
		boolean got_ws = false;
		for (int i=0; i<name.length(); i++) {
			char c = name.charAt(i);
			if (Character.isWhitespace(c)) got_ws = true;
			else if (c=='*' || c=='[' || c==']') {
				got_ws = false;
				sb.append(c);
			}
			else {
				if (got_ws) { 
					sb.append(' ');
					got_ws = false;
				}
				sb.append(c);
			}
		}
		return sb.toString();		
	}
	
	/**
	 * Decides how a pointer type becomes a test variable type. If the pointed-to element is itself
	 * a pointer, the type is kept. Otherwise the first exception whose normalised name matches
	 * decides: keep the pointer, use the element, or use a fixed-size array user type. With no
	 * match, let_as_pointer_type decides. var_name_for_code is a one-element array used as an
	 * output: whenever the element type is returned, its entry is prefixed with "&" so the code
	 * passes the element's address.
	 */
	private static Type convertPointerType(Type type, boolean let_as_pointer_type, ArrayList<TestGenerationPointerTypeException> type_exceptions, String var_name_for_code[], ICProject project, IProgressMonitor monitor) {
		String type_name = standardTypeName(type.getName());
		Type elm = TypeAccess.getPointerOrReferenceType(type);
		if (TypeAccess.getDefinitionType(elm.getName(), project)==TypeAccess.TypeNature.POINTER) {
			/* Multi level indirection table */
			return type;
		}
		if (type_exceptions != null) {
			for (TestGenerationPointerTypeException te : type_exceptions) {
				// Both names go through standardTypeName so that spacing such as "int *" versus
				// "int*" does not prevent a match.
				String te_name = standardTypeName(te.getTypeName());
				if (type_name.equals(te_name)) {
					if (te.isLetAsPointerCode()) {
						return type;
					}
					else if (te.isInstantiate()) {
						var_name_for_code[0] = "&" + var_name_for_code[0];
						return elm;
					}
					else if (te.isUseArray()) {
						int array_size = te.getArraySize();
						// An existing array user type is reused only if it holds exactly
						// array_size elements of a type equal to elm. Otherwise a new one is
						// created and registered in the project, named, for example, "int[4]" for
						// element int and size 4.
						List<UserType> uts = TypeAccess.getUserTypes(project);
						UserType existing_user_type = null;
						for (UserType ut : uts) {
							if (TypeAccess.getDefinitionType(ut.getName(), project)==TypeAccess.TypeNature.ARRAY && TypeAccess.getArraySize(ut)==array_size) {
								Type ut_elm = TypeAccess.getArrayType(ut, project);
								if (TypeAccess.isEqual(elm, ut_elm, false, project)) {
									existing_user_type = ut;
									break;
								}
							}
						}
						if (existing_user_type==null) {
							String name = elm.getName() + "[" + array_size + "]";
							Symbol r_symbol = TypeAccess.duplicateSymbolType(elm);
							try {
								UserType ary = TypeAccess.createUserType(name, r_symbol);
								TypeAccess.addUserType(project, ary);
								return ary;
							} catch (CModelException e) {
								Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
							}
						} else {
							return existing_user_type;
						}
					} else {
						// Any exception code other than the three handled above ends in an Error
						// rather than a checked exception.
						throw new Error("unhandled code: "+te.getCode());
					}
				}
			}
		}
		if (let_as_pointer_type) {
			return type;
		} else {
			var_name_for_code[0] = "&" + var_name_for_code[0];
			return elm;
		}
	}

	/**
	 * Flattens nested array types by inserting at the front of the list on each level, so index 0
	 * ends up holding the innermost element type name, followed by the sizes from innermost to
	 * outermost. For an array of 3 arrays of 4 ints, the outer call inserts 3, the next inserts 4
	 * in front of it, and the last inserts the int name, giving [int, 4, 3].
	 */
	static void getArraysItems(Type type, List<Object> array_items, ICProject project) {
		if (TypeAccess.getDefinitionType(type.getName(), project)!=TypeAccess.TypeNature.ARRAY) {
			array_items.add(0, type.getName());
			return;
		} else {
			array_items.add(0, Integer.valueOf(TypeAccess.getArraySize(type)));
			getArraysItems(TypeAccess.getArrayType(type, project), array_items, project);
		}
	}

	/**
	 * Rebuilds an array type name from the getArraysItems list and resolves it again, replacing
	 * any dimension of zero or less with def_size. With items ["char", 0] and def_size 10, the
	 * name built is "char[10]".
	 */
	private static Type checkForEmptyArray(int def_size, Type type, ICProject project) {
		List<Object> ari = new ArrayList<Object>();
		getArraysItems(type, ari, project);
		String ntype = (String)ari.get(0);
		for (int i=1; i<ari.size(); i++) {
			Integer s = (Integer)ari.get(i);
			ntype = ntype + "[" + (s.intValue()>0 ? s.intValue() : def_size) + "]";
		}  
		return TypeAccess.createTypeFromTypeName(ntype, project);
	}
	
	/**
	 * Creates a test case diagram as the fixed chain Initial, InitBlock, CodeBlock, CheckBlock,
	 * Terminal in one vertical column, then runs AddFunctionToTheTest on the code and check
	 * blocks. Failures of that action surface as CoreException: a CoreException cause is rethrown
	 * unchanged, and anything else is wrapped in an error Status.
	 */
	public static Diagram createTestCaseDiagram(TestCase testcase, IDeclaration tasset, ICProject project, IProgressMonitor monitor) throws CoreException {
		Diagram d = DiagramFactory.eINSTANCE.createDiagram();
	
		Initial init 			= DiagramFactory.eINSTANCE.createInitial();
		InitBlock init_block 	= DiagramFactory.eINSTANCE.createInitBlock();
		CodeBlock code			= DiagramFactory.eINSTANCE.createCodeBlock();
		CheckBlock check		= DiagramFactory.eINSTANCE.createCheckBlock();
		Terminal term			= DiagramFactory.eINSTANCE.createTerminal();
		
		// The check block is registered in getCheckBlockInits as well as among the nodes.
		d.getCheckBlockInits().add(check);
		
		d.getNode().add(init);
		d.getNode().add(init_block);
		d.getNode().add(term);
		d.getNode().add(code);
		d.getNode().add(check);
		
		Link l1 = DiagramFactory.eINSTANCE.createLink();
		Link l2 = DiagramFactory.eINSTANCE.createLink();
		Link l3 = DiagramFactory.eINSTANCE.createLink();
		Link l4 = DiagramFactory.eINSTANCE.createLink();
		
		d.getLinks().add(l1);
		d.getLinks().add(l2);
		d.getLinks().add(l3);
		d.getLinks().add(l4);
		
		// Each link is wired from both ends, output and source on one side and inputs and target
		// on the other, so the chain can be walked in either direction.
		init.setOutput(l1);					l1.setSource(init);
		init_block.getInputs().add(l1);		l1.setTarget(init_block);
		init_block.setOutput(l2);			l2.setSource(init_block);
		code.getInputs().add(l2);			l2.setTarget(code);
		code.setOutput(l3);					l3.setSource(code);
		check.getInputs().add(l3);			l3.setTarget(check);
		check.setOutput(l4);				l4.setSource(check);
		term.getInputs().add(l4);			l4.setTarget(term);
		
		// The three blocks share one column and are spaced 95 apart in their second coordinate
		// (70, 165, 260).
		init.setBounds(120, 30, 20, 20);
		init_block.setBounds(30, 70, 200, 70);
		code.setBounds(30, 165, 200, 70);
		check.setBounds(30, 260, 200, 70);
		term.setBounds(120, 360, 20, 20);
		
		code.setName(com.ibm.rational.testrt.ui.editors.ad.MSG.CEB_BLOCK_NAME_PREFIX);
		check.setName(com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG.DefaultNamePrefix);
		
		AddFunctionToTheTest action = new AddFunctionToTheTest(tasset, testcase, code, new CheckBlock[] { check });
		try {
			action.run(monitor);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof CoreException)
				throw (CoreException)e.getCause();
			else
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", e.getMessage(), e.getCause()));
		} catch (InterruptedException e) {
			if (e.getCause() instanceof CoreException)
				throw (CoreException)e.getCause();
			else
				throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", e.getMessage()));
	}
				
		return d;
	}
	
	/**
	 * Creates a suite diagram that calls each non-null test case in array order, one TestCaseCall
	 * each, between an Initial node and a Terminal node. link always holds the single link whose
	 * target is not yet set. Each call node takes that link as its input and creates the next link
	 * as its output, and the Terminal takes the last one. With no non-null cases, Initial links
	 * straight to the Terminal at y 70. With two cases, the calls sit at 70 and 170 and the
	 * Terminal at 270.
	 */
	public static Diagram createTestSuiteDiagram(TestSuite testsuite, ICProject proj, TestCase[] tcs) {
		Diagram d = DiagramFactory.eINSTANCE.createDiagram();
	
		Initial init 			= DiagramFactory.eINSTANCE.createInitial();
		Terminal term			= DiagramFactory.eINSTANCE.createTerminal();
		
		d.getNode().add(init);
		d.getNode().add(term);
		
		Link link = DiagramFactory.eINSTANCE.createLink();
		d.getLinks().add(link);
		
		init.setOutput(link);link.setSource(init);
		
		init.setBounds(120, 30, 20, 20);
		int y = 70;
		int i = 0;
		for (TestCase tc : tcs) {
			if (tc==null) continue;
			TestCaseCall tcc = DiagramFactory.eINSTANCE.createTestCaseCall();
			tcc.setTestCase(tc);
			d.getNode().add(tcc);
			tcc.setBounds(30, y, 200, 70);
			y += 100;

			tcc.getInputs().add(link);
			link.setTarget(tcc); 
			
			link = DiagramFactory.eINSTANCE.createLink();
			d.getLinks().add(link);
			tcc.setOutput(link); link.setSource(tcc);
			
			// Each parameter gets an instantiation parameter with the same id. A default value is
			// set only when its symbol resolves to a type, and the symbol is also added to the
			// test suite.
			for (TestCaseParameterDefinition def : tc.getParameters()) {
				InstanciationParameter ins = TestsuiteFactory.eINSTANCE.createInstanciationParameter();
				ins.setParameterId(def.getId());
				Type type = TypeAccess.getTypeFromSymbol(def.getSymbol());
				if (type!=null)
					ins.setValue(TypeAccess.getDefaultValueForType(type, proj));
				tcc.getParameters().add(ins);
				
				ModelAccess.addSymbol(testsuite, def.getSymbol());
			}
			
			i++;
		}
		
		term.getInputs().add(link); link.setTarget(term);
		
		term.setBounds(120, y, 20, 20);		
		
		return d;
	}

	/**
	 * Brings a test suite in line with the test cases its diagram calls and returns true if
	 * anything changed. It collects dependencies per test case, then reconciles the tested-files
	 * category and the additional-sources category: entries no longer needed are removed, and new
	 * ones are added marked as built and instrumented. Finally it appends a StubbedFunction for
	 * each function that a test case stubs, or that is reported unresolved, which the suite does
	 * not already stub. Existing stubs are never removed.
	 */
	public static boolean updateTestedFilesAndSimulatedFunctions(TestSuite test_harness, ICProject prj, IProgressMonitor monitor) throws CoreException {
		boolean modified = false;
		List<TestCase> test_cases = new ArrayList<TestCase>();
		// Test cases come only from TestCaseCall nodes; a call without a test case adds null,
		// which the later loops skip.
		for (Node node : test_harness.getDiagram().getNode()) {
			if (node instanceof TestCaseCall) {
				TestCaseCall tcc = (TestCaseCall)node;
				TestCase tc = tcc.getTestCase();
				test_cases.add(tc);
			}
		}
		// -1 is IProgressMonitor.UNKNOWN, so the task has no fixed total; each test case reports
		// one unit in each of the two loops below.
		monitor.beginTask(MSG.COLLECT_DEPENDENCIES, -1);
		ModelAccess.setContextFileCategories(test_harness);
		Hashtable<String, Boolean> tested_files = new Hashtable<String, Boolean>();
		Hashtable<String, Boolean> simulated_files = new Hashtable<String, Boolean>();
		Set<String> simulated_functions = new HashSet<String>();
		Set<IFile> add_files = new HashSet<IFile>();
		Set<String> sfcts = new HashSet<String>();
		for (StubbedFunction s : test_harness.getStubbedFunctions()) sfcts.add(TestAssetAccess.getSymbolName(s.getSymbolName()));
		Set<IFunctionDeclaration> unresolved = new HashSet<IFunctionDeclaration>();
		for (TestCase tc : test_cases) {
			if (tc==null) continue;
			// The collector gets the empty tables and sets; afterwards the keys of tested_files,
			// add_files and unresolved are read.
			TestSuiteUtils.collectTestedAndSimulatedFiles(tc, sfcts, prj, tested_files, simulated_files, add_files, unresolved, monitor);
			monitor.worked(1);
		}
		ContextFileCategory cat = test_harness.getContextFileCategory("com.ibm.rational.testrt.cfc.testedfiles");
		Set<String> cat_set = new HashSet<String>();
		// cat_set is taken before the removals, but every path removed below is absent from
		// tested_files, so it still tells correctly which tested paths need adding.
		for (ContextFile s : cat.getFiles()) cat_set.add(s.getPortablePath());
		for (int i=0; i<cat.getFiles().size(); i++) {
			ContextFile cf = cat.getFiles().get(i);
			if (!tested_files.containsKey(cf.getPortablePath())) {
				cat.getFiles().remove(i);
				// Stepping i back ensures that the element shifted into slot i by the removal is
				// not skipped.
				i--;
				modified = true;
			}
		}
		String paths[] = tested_files.keySet().toArray(new String[0]);
		if (paths.length>0) {
			for (int i=0; i<paths.length; i++) {
				if (!cat_set.contains(paths[i])) {
					ContextFile cf = TestsuiteFactory.eINSTANCE.createContextFile();
					cf.setPortablePath(paths[i]);
					cf.setIsBuild(Boolean.TRUE);
					cf.setIsInstrumented(Boolean.TRUE);
					cat.getFiles().add(cf);
					modified = true;
				}
			}
		}
		
		cat = test_harness.getContextFileCategory("com.ibm.rational.testrt.cfc.additionalsources");
		cat_set = new HashSet<String>();
		// Additional sources are stored as workspace_loc variable strings built from the workspace
		// path, so all comparisons below use that same form.
		for (IFile s : add_files) cat_set.add("${workspace_loc:" + s.getFullPath().toPortableString() + "}");
		for (int i=0; i<cat.getFiles().size(); i++) {
			ContextFile cf = cat.getFiles().get(i);
			if (!cat_set.contains(cf.getPortablePath())) {
				/* remove */
				cat.getFiles().remove(i);
				i--;
				modified = true;
			}
		}
		// The set is rebuilt from the entries that survived removal, so a file is added only if
		// the category lacks it.
		cat_set = new HashSet<String>();
		for (ContextFile s : cat.getFiles()) cat_set.add(s.getPortablePath());
		for (IFile file : add_files) {
			String path="${workspace_loc:" + file.getFullPath().toPortableString() + "}";
			if (cat_set.contains(path)) continue;
			ContextFile cf = TestsuiteFactory.eINSTANCE.createContextFile();
			cf.setPortablePath(path);
			cf.setIsBuild(true);
			cf.setIsInstrumented(Boolean.TRUE);
			cat.getFiles().add(cf);
			modified = true;
		}
		
		for (TestCase tc : test_cases) {
			if (tc==null) continue;
			for (TestedStub stub : tc.getStubs()) {
				Symbol fsymb = stub.getStub().getStubbedFunction();
				if (fsymb==null) continue;
				simulated_functions.add(fsymb.getName());
			}
			monitor.worked(1);
		}
		// Unresolved functions are stubbed as well, under the symbol string that TestAssetAccess
		// builds for them.
		for (IFunctionDeclaration fct : unresolved) simulated_functions.add(TestAssetAccess.createSymbolString(fct));

		Set<String> already_stubbed = new HashSet<String>();
		// This comparison uses the raw symbol name, the same form that setSymbolName stores below.
		for (StubbedFunction stb_func : test_harness.getStubbedFunctions()) already_stubbed.add(stb_func.getSymbolName());
		
		for (String f : simulated_functions) {
			if (already_stubbed.contains(f)) continue;
			StubbedFunction sf = TestsuiteFactory.eINSTANCE.createStubbedFunction();
			sf.setSymbolName(f);
			test_harness.getStubbedFunctions().add(sf);
			modified = true;
		}
		
		return modified; 
	}
}
