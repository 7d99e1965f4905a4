/*
 * Answers model queries and builds fragments of test suite source text for a script generator.
 * Most methods take an EObject, check that it is a TestSuite, StubbedFunction or TestCaseCall, and
 * throw ModelException otherwise. Stubbed functions are resolved to C function declarations by
 * symbol name in the CDT project of the suite's file. Tested stubs come from the test cases called
 * in the suite diagram and are kept only when they match a suite stubbed function by name. That
 * set decides the stub checks, the runtime filter and which stubs get bodies without behavior.
 */
package com.ibm.rational.testrt.test.codegen;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.test.codegen.exception.ModelException;
import com.ibm.rational.testrt.test.model.ASTFunction;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.util.EMFUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class TestSuiteHelper {
	/**
	 * Macro line returned by gencodeDefineStubCheck when the suite has stubbed functions or tested
	 * stubs.
	 */
	private static final String STUB_DEFINE_CHECK = "#define _ATV_CHECK_STUBS() _atv_check_all_stubs();"; //$NON-NLS-1$
	private ScriptGenerator scriptGenerator;
	/**
	 * Cache for getResourceName: null until its first call, then kept for the life of this
	 * instance.
	 */
	private String resourcePath;

	public TestSuiteHelper(ScriptGenerator generator) {
		scriptGenerator = generator;
	}

	/**
	 * Ignores this instance's state and returns a new helper bound to the given generator, so its
	 * resourcePath cache starts empty.
	 */
	public TestSuiteHelper getNewInstance(ScriptGenerator generator) {
		return new TestSuiteHelper(generator);
	}
	public String getDieseLineReturn(Object object) {
		return scriptGenerator.getDieseLineReturn();
	}
	
	/**
	 * Looks up the index through the generator's index helper. If a tested stub of the owning
	 * suite stubs a function whose name equals this symbol name, that tested stub's index is
	 * returned; otherwise the StubbedFunction's own index is returned. The container is cast to
	 * TestSuite without a check.
	 */
	public int getStubbedFunctionIndex(EObject object) throws ModelException, CoreException {
		if (!(object instanceof StubbedFunction))
			throw new ModelException();
		StubbedFunction stub = (StubbedFunction)object;
		TestSuite ts = (TestSuite)stub.eContainer();
		List<TestedStub> st = getTestedStubs(ts);
		for (TestedStub s : st){
			if(s.getStub().getStubbedFunction().getName().equals(stub.getSymbolName())) {
				return scriptGenerator.indexHelper.getIndex(s);
			}
		}
		return scriptGenerator.indexHelper.getIndex(object);

	}
	/**
	 * Offsets the stubbed function index by 10, so an index of 3 gives 13.
	 */
	public int getCurrentStubMSIndex(EObject object) throws ModelException, CoreException {
		return 10 + getStubbedFunctionIndex(object);
	}
	/**
	 * Offsets the same index by 1000, so an index of 3 gives 1003.
	 */
	public int getCurrentStubSIIndex(EObject object) throws ModelException, CoreException {
		return 1000 + getStubbedFunctionIndex(object);
	}
	/*
	 * return the name of the stub in order to call its definition
	 */
	public String getStubName(EObject object) throws ModelException {
		if (!(object instanceof StubbedFunction))
			throw new ModelException();
		StubbedFunction stub=(StubbedFunction)object;
		// The stored symbol name is passed through TestAssetAccess.getSymbolName to get the name
		// used in generated code.
		return TestAssetAccess.getSymbolName(stub.getSymbolName());
	}

	/**
	 * Collects the tested stubs of every test case called from the suite diagram, keeping only
	 * those whose stubbed function name matches a suite StubbedFunction symbol name. The HashSet
	 * drops duplicates when several calls share a test case, so the returned list has no defined
	 * order. Calls with no test case are skipped.
	 */
	public List<TestedStub> getTestedStubs(EObject object) throws CoreException, ModelException{
		Set<TestedStub> testedStubs= new HashSet<TestedStub>();
		if (!(object instanceof TestSuite)) {
			throw new ModelException();
		}
		for (Node node : ((TestSuite) object).getDiagram().getNode()) {
			if (node instanceof TestCaseCall) {
				final TestCaseCall call = (TestCaseCall) node;
				if (call.getTestCase()==null)
					continue;
				for (final TestedStub s : call.getTestCase().getStubs())
					if (isStubbedByTestSuite((TestSuite)object, s))
						testedStubs.add(s);
			}

		}
		List<TestedStub> ret = new  ArrayList<TestedStub>();
		ret.addAll(testedStubs);
		return ret;
	}
	/**
	 * Unions the include paths that TestCaseHelper reports for the test case of every TestCaseCall
	 * node. The HashSet removes paths shared by several test cases, so list order is not defined.
	 */
	public static List<IPath> getFilePathUnderTest(EObject object, IProgressMonitor monitor) throws ModelException, CoreException{
		if (!(object instanceof TestSuite)) {
			throw new ModelException();
		}
		HashSet<IPath> includesList = new HashSet<IPath>();
		for (Node node : ((TestSuite) object).getDiagram().getNode()) {
			if (node instanceof TestCaseCall) {
				final TestCaseCall call = (TestCaseCall) node;
				List<IPath> oneTestCaseInclude=	TestCaseHelper.getIncludeFilePathsList(call.getTestCase(), monitor);
				for (IPath s : oneTestCaseInclude)
					includesList.add(s);
			}
		}
		List<IPath> ret = new  ArrayList<IPath>();
		ret.addAll(includesList);
		return ret;
	}
	/**
	 * @param object
	 * @return the #include lines of the built tested files, "" if none, null if the suite has no tested files category
	 * @throws ModelException
	 * @throws IOException
	 */
	public String getCodeUnderTest(EObject object) throws ModelException, IOException{
		if (!(object instanceof TestSuite)){
			throw new ModelException();
		}
		ContextFileCategory testFilesCat = ((TestSuite)object).getContextFileCategory("com.ibm.rational.testrt.cfc.testedfiles"); //$NON-NLS-1$
		if( testFilesCat==null) return null;
		EList<ContextFile> list = testFilesCat.getFiles();
		String result = null;
		for (ContextFile testedFile : list) {
			// Files not marked as built add no line. Each built file adds an include of its last
			// path segment, so src/a/foo.c gives #include "foo.c", joined to earlier lines by a
			// newline.
			if(!testedFile.getIsBuild()) continue;
			IPath s = new Path(testedFile.getPortablePath());
			if (result != null)
				result += "\n#include \"" + s.lastSegment() + "\"";
			else
				result = "#include \"" + s.lastSegment() + "\"";
		}
		if (result == null) return "";
		return result;
	}
	public String getHeaderIncludes(EObject object) throws Throwable{
		if (!(object instanceof TestSuite)) {
			throw new ModelException();
		}
		TestSuite ts=(TestSuite)object;
		// Same include list as getIncludes, but using the extension CodeGenUtil gives for the
		// header of this suite file.
		String sourceExt = CodeGenUtil.getSourceHeaderExt(ts.getIFile());
		
		return getIncludes(ts,sourceExt);
	}
	public String getIncludes(EObject object) throws Throwable{
		if (!(object instanceof TestSuite)) {
			throw new ModelException();
		}
		TestSuite ts=(TestSuite)object;
		String sourceExt=CodeGenUtil.getFileExt(ts.getIFile());
		return getIncludes(ts,sourceExt); 
	}
	/*
	 * Return the ATVUSE_STUBS definition block when the suite has stubs, null otherwise
	 */
	public String gencodeStubRuntimeFilter(EObject object) throws CoreException, ModelException {
		String code = "#ifndef ATVUSE_STUBS\n" + "#define ATVUSE_STUBS 1\n" + "#endif"; //$NON-NLS-1$ //$NON-NLS-2$
		if (!(object instanceof TestSuite)) {
			throw new ModelException();
		}
		TestSuite ts = (TestSuite)object;
		ICProject prj = TestRTMBuild.getDefault().getCProject(ts.getIFile().getProject());
		// The block is returned when at least one stubbed function without behavior resolves to a
		// declaration, or failing that, when the suite has any tested stub. Unresolved stubbed
		// functions do not count.
		List<IFunctionDeclaration> noBehaviourStubs = getDeclarationForStubbedFunction (getStubsWithoutBehavior(object),prj);
		if (noBehaviourStubs != null && noBehaviourStubs.size() > 0)
			return code;
		List<TestedStub> testedStub = getTestedStubs(object);
		if (testedStub != null && testedStub.size() > 0)
			return code;
		return null;
	}
	/**
	 * Builds one include line per distinct test case reached from a selected TestCaseCall, in
	 * diagram order. The name is the test case file name with its extension, then a dot and
	 * sourceExt, so file t1.tc with extension h gives #include "t1.tc.h". Calls with no test case
	 * are skipped, and an empty string is returned when nothing qualifies.
	 */
	private String getIncludes(TestResource object, String sourceExt) throws Throwable {
		ArrayList<TestCase> includesList= new ArrayList<TestCase>();
		String result =null;
		for (Node node : ((TestSuite) object).getDiagram().getNode()) {
			if (node instanceof TestCaseCall && ((TestCaseCall) node).getIsSelected()) {
					TestCaseCall call = (TestCaseCall) node;
					TestCase tc= call.getTestCase();
					if (tc != null && !includesList.contains(tc)) {
						includesList.add(tc);
						final String name = tc.getIFile().getName();

						if (result != null)
							result += "\n#include \"" + name+"."+sourceExt + "\"";
						else
							result = "#include \"" + name+"."+sourceExt + "\"";
					}
			}
		}
		if (result == null) return "";
		return result;
	}
	/**
	 * the Global variable to declare for header 
	 */
	public List getLocaleVariableToDeclare(EObject o) throws ModelException{ 
		if(!(o instanceof TestSuite))
			throw new ModelException();
		ArrayList<TestedVariable> variablesList=new ArrayList<TestedVariable>();
		if(o!=null){
			TestSuite suite=(TestSuite)o;
			EList<TestedVariable> varList = suite.getVariables();
			for(TestedVariable variable : varList){
				if (variable.getVariable() == null)
					variablesList.add(variable);
			}
		}
		// Collects suite variables whose getVariable() is null, in list order. Returns null rather
		// than an empty list when there are none.
		if (variablesList.isEmpty()) return null;
		return variablesList;
	}

	/**
	 * the Global variable to Simulate with an input xml File
	 */
	public List getSimulatedVariableToDeclare(EObject o) throws ModelException{
		if(!(o instanceof TestSuite))
			throw new ModelException();
		ArrayList<TestedVariable> variablesList=new ArrayList<TestedVariable>();
		if(o!=null){
			TestSuite suite=(TestSuite)o;
			EList<TestedVariable> varList = suite.getVariables();
			for(TestedVariable variable : varList){
				// Only variables bound to a variable and flagged as simulated are kept; when there
				// are none, the result is null.
				if (variable.getVariable() != null) {
					if (variable.getIsSimulated())
						variablesList.add(variable);
				}
			}
		}
		if (variablesList.isEmpty()) return null;
		return variablesList;
	}

	/**
	 * Finds the parent TestSuite and resolves the stubbed function's declaration by symbol name in
	 * that suite's C project. It then returns the default value TypeAccess gives for the declared
	 * return type, so the symbol must resolve to a declaration.
	 */
	public String initReturnValue(EObject object) throws Exception {
		if (!(object instanceof StubbedFunction))
			throw new ModelException();
		TestSuite ts=EMFUtil.getParent(object, TestSuite.class);
		ICProject prj = TestRTMBuild.getDefault().getCProject(ts.getIFile().getProject());
		IFunctionDeclaration decl = getDeclarationForStubbedFunction ((StubbedFunction)object,prj);
		return TypeAccess.getDefaultValueForType(TypeAccess.createTypeFromTypeName(decl.getReturnType(),decl.getCProject()),decl.getCProject());
	}
/*
 * return the parameters of a test case call, each prefixed with a comma
 */
	public String getTestCaseParameters(EObject object) throws Exception {
		String result="";
		TestCaseCall call = (TestCaseCall)object;
		
		if (call.getTestCase()!=null) {
			
			EList<TestCaseParameterDefinition>  defParamList=call.getTestCase().getParameters();
			// Each parameter definition of the called test case needs an existing id and a
			// matching instantiation parameter on the call, otherwise ModelException is thrown.
			// Every match appends a comma and its value, so p1 and p2 bound to 3 and x give
			// ",3,x". A call without a test case gives an empty string.
			for (TestCaseParameterDefinition defParam : defParamList) {
				if(defParam.getExistingId()==null)
					throw new ModelException();
				boolean found=false;
				for(InstanciationParameter iParam : call.getParameters()) {
					if(iParam.getParameterId().equals(defParam.getId())){
						found=true;
						result+=","+iParam.getValue(); //$NON-NLS-1$
					}
					
				}
				if(!found)
					throw new ModelException();
			}
			return result;
		}
		return result;
	}
	/**
	 * Returns the return type text of the declaration found by symbol name in the parent suite's C
	 * project.
	 */
	public String getStubbedReturnType(EObject o) throws CoreException, ModelException{
		if (!(o instanceof StubbedFunction))
			throw new ModelException();
		StubbedFunction stub=(StubbedFunction)o;
		TestSuite ts=EMFUtil.getParent(stub, TestSuite.class);
		ICProject prj = TestRTMBuild.getDefault().getCProject(ts.getIFile().getProject());
		IFunctionDeclaration decl = getDeclarationForStubbedFunction ((StubbedFunction)o,prj);
		return decl.getReturnType();
	}
	/**
	 * Resolves the declaration the same way as getStubbedReturnType, wraps it in an ASTFunction
	 * and lets StubHelper format the signature for that project.
	 */
	public String getStubbedFunctionSignature(Object object) throws CoreException, ModelException{
		if (!(object instanceof StubbedFunction))
			throw new ModelException();
		StubbedFunction stub=(StubbedFunction)object;
		TestSuite ts=EMFUtil.getParent(stub, TestSuite.class);
		ICProject prj = TestRTMBuild.getDefault().getCProject(ts.getIFile().getProject());
		IFunctionDeclaration decl = getDeclarationForStubbedFunction ((StubbedFunction)object,prj);
		ASTFunction fct= new ASTFunction(decl);
		return StubHelper.getFunctionSignature(fct,prj);
	}
	/**
	 * Expands the STUB_CHECK_ template at the current indent when the suite has stubbed functions
	 * or tested stubs. Output goes through the generator, and null is returned in every case,
	 * including for non-suite objects.
	 */
	public EObject gencodeBodyStubCheck(EObject object) throws CoreException, ModelException {
		String indent=scriptGenerator.getIndent();
		if(object instanceof TestSuite) {
			if (((TestSuite)object).getStubbedFunctions().size()>0 ||getTestedStubs(object).size()>0){ 
				scriptGenerator.callTemplate(object,"STUB_CHECK_",indent); //$NON-NLS-1$
				return null;
			}
		}
		return null;
	}
    /**
     * Uses the same condition as gencodeBodyStubCheck. A non-suite object gives null instead of an
     * exception.
     */
    public String gencodeDefineStubCheck (EObject object) throws CoreException, ModelException { 
		if(object instanceof TestSuite) {
			if (((TestSuite)object).getStubbedFunctions().size()>0 ||getTestedStubs(object).size()>0)
			return STUB_DEFINE_CHECK;
		}
		return null;

    }
	/**
	 * Matches by name: true when some suite stubbed function's symbol name equals the name of the
	 * tested stub's stubbed function. A stub with no stubbed function never matches.
	 */
	private boolean isStubbedByTestSuite(TestSuite testSuite, TestedStub testedStub) throws CoreException {
		for(StubbedFunction stubbedFunction : testSuite.getStubbedFunctions()) {
			if(testedStub.getStub().getStubbedFunction()!=null && stubbedFunction.getSymbolName().equals(testedStub.getStub().getStubbedFunction().getName())) return true;
		}
		return false;
	}
	//Compute StubbedFunctions without behavior 
	public List<StubbedFunction> getStubsWithoutBehavior(EObject o) throws CoreException, ModelException{
		EObject object = o;
		List<TestedStub> subWithB = getTestedStubs(object);
		ArrayList<StubbedFunction> list = new ArrayList<StubbedFunction>();
		if (object instanceof TestSuite){
			TestSuite suite = (TestSuite)object;
			while ( object != null && !(object instanceof TestResource))
				object = object.eContainer();
			if (object != null)
			{
				ICProject  prj=TestRTMBuild.getDefault().getCProject(suite.getIFile().getProject());
				for (StubbedFunction stub : suite.getStubbedFunctions()) {
					// Stubbed functions whose symbol does not resolve are dropped. The rest are
					// kept only when no tested stub resolves to an equal declaration, which costs
					// one resolution per tested stub for each stubbed function.
					IFunctionDeclaration function = TestAssetAccess.getFunctionBySymbolName(stub.getSymbolName(), prj, new NullProgressMonitor());
					if (function==null) continue;
					boolean found=false;
					for( TestedStub ts : subWithB) {							
						IFunctionDeclaration function2s = TestAssetAccess.getFunction(ts.getStub().getStubbedFunction(), prj, new NullProgressMonitor());
						if (function2s!=null && function.equals(function2s)){
							found=true;
							break;
						}
					}
					if (!found){
						list.add(stub);
					}
				}
				return list;
			}
		}else{
			throw new ModelException();
		}
		return list;
	}
	/**
	 * Resolves by symbol name alone. The result can be null, which the list overload below skips.
	 */
	public IFunctionDeclaration  getDeclarationForStubbedFunction (StubbedFunction st,ICProject prj) throws CoreException {
		return TestAssetAccess.getFunctionBySymbolName(st.getSymbolName(), prj, new NullProgressMonitor());
	}
	/**
	 * Keeps the input order and leaves out stubs whose symbol does not resolve.
	 */
	public List<IFunctionDeclaration>  getDeclarationForStubbedFunction (List<StubbedFunction> stubs,ICProject prj) throws CoreException {
		ArrayList<IFunctionDeclaration> list = new ArrayList<IFunctionDeclaration>();
		for (StubbedFunction stub : stubs) {
			IFunctionDeclaration function = TestAssetAccess.getFunctionBySymbolName(stub.getSymbolName(), prj, new NullProgressMonitor());
			if (function==null) continue;
			list.add(function);
		}
		return list;
	}
	
	//Compute StubbedFunctions with behavior
	public List<Stub> getStubsWithBehavior(EObject o) throws CoreException, ModelException{
		EObject object = o;
		// Returns the Stub of each tested stub in getTestedStubs order; two tested stubs sharing a
		// Stub add it twice.
		List<TestedStub> subWithB = getTestedStubs(object);
		ArrayList<Stub> list = new ArrayList<Stub>();
		for( TestedStub ts : subWithB) {	

			Stub s=ts.getStub();
				list.add((s));

		}
		
		return list;
	}
	/**
	 * Concatenates the prototype of each resolvable suite stubbed function, each ending with a
	 * semicolon and a newline. A non-suite object, or no resolvable function, gives an empty
	 * string.
	 */
	public String getStubbedFunctionsDeclaration(EObject o) throws CoreException{
		EObject object = o;
		String result="";
		if (object instanceof TestSuite){
			TestSuite suite = (TestSuite)object;
			while ( object != null && !(object instanceof TestResource))
				object = object.eContainer();
			if (object != null)
			{
				ICProject  prj=TestRTMBuild.getDefault().getCProject(suite.getIFile().getProject());
				for (StubbedFunction stub : suite.getStubbedFunctions()) {
					IFunctionDeclaration function = TestAssetAccess.getFunctionBySymbolName(stub.getSymbolName(), prj, new NullProgressMonitor());
					if (function!=null)
						result+= TestAssetAccess.getFunctionPrototype(function)+";\n"; //$NON-NLS-1$

				}
			}
		}
		return result;
	}
	public EObject gencodeBodyStubWithoutBehavior(EObject object) throws ModelException, CoreException{	
		if (!(object instanceof TestSuite)) {
			throw new ModelException();
		}
		TestSuite ts=(TestSuite)object;
		ICProject prj = TestRTMBuild.getDefault().getCProject(ts.getIFile().getProject());
		String indent=scriptGenerator.getIndent();
		List<StubbedFunction> noBehaviourStubs=getStubsWithoutBehavior(object);
		for (StubbedFunction st :noBehaviourStubs) {
			IFunctionDeclaration f=getDeclarationForStubbedFunction(st, prj);
			// Chooses the template by return type: a type TypeAccess classifies as VOID uses the
			// void body template, and any other type uses the other template. Each stub's
			// declaration must resolve.
			if (TypeAccess.getDefinitionType(f.getReturnType(),prj)==TypeAccess.TypeNature.VOID)
				scriptGenerator.callTemplate(st,"STUB_BODY_NO_BEHAVIOR_T_VOID_",indent ); //$NON-NLS-1$
			else
				scriptGenerator.callTemplate(st,"STUB_BODY_NO_BEHAVIOR_T_OTHER_",indent); //$NON-NLS-1$			
		}			
		 
		
		// Output goes through callTemplate, so null is always returned.
		return null;
	}
	/**
	 * Returns the suite's onError block only when it exists and has no inputs (null or empty);
	 * otherwise returns null.
	 */
	public EObject getOnErrorWithNoInput(EObject o) throws Throwable{
		if (!(o instanceof TestSuite)) 
			throw new ModelException();
		CodeBlock onError=((TestSuite)o).getOnError();
		if(onError!=null && (onError.getInputs()==null || onError.getInputs().size()==0))
			return onError;
		else return null;
	}
	/**
	 * Walks up the containers to the nearest TestResource and caches its workspace-relative full
	 * path, or an empty string if none is found. Later calls return the cached value whatever
	 * object is passed.
	 */
	public String getResourceName(EObject object)	{
		EObject tmp = object;
		if (resourcePath == null) {
			resourcePath = "";
			while (tmp != null && !(tmp instanceof TestResource)) {
				tmp = tmp.eContainer();
			}
			if (tmp instanceof TestResource) {
				resourcePath = ((TestResource)tmp).getIFile().getFullPath().toPortableString();
			}
		}
		return resourcePath;
	}
	/**
	 * Constant field id; the argument is ignored.
	 */
	public String getTestSuiteHeaderCodeFieldId(EObject o){
		return "headerSourceCode.testSuite.testrt";
	}
	public String getTestSuiteStubbedFunctionsFieldId(EObject o){
		return "stubbedFunction.testSuite.testrt";
	}
	/**
	 * Turns the call's selected flag into the text "1" or "0".
	 */
	public String isSelectedTestCaseCall(EObject o) throws ModelException{
		if (o instanceof TestCaseCall){
			TestCaseCall tc=(TestCaseCall)o;
			return tc.getIsSelected() ? "1" : "0";
		}
		throw new ModelException();
	}


}
