/*
 * Collects and encodes references to C/C++ symbols used by test cases, stubs and tested variables.
 * The getSymbols overloads walk a test case down through its stubs, stub behaviors, call
 * definitions and check-block variables. Any native C expression or source snippet is wrapped in a
 * dummy function, parsed with the CDT GCC or G++ parser and visited, so that function calls and
 * identifiers become Symbol entries. Each symbol goes into a SymbolList, which maps it to the set
 * of model objects that use it. Names follow the project@name@kind@param format built by
 * createSymbolString, which getSymbolTypeByName and getType read back.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetFactory;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.util.CTypeUtil;
import com.ibm.rational.testrt.util.EMFUtil;
import com.ibm.rational.testrt.viewers.core.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.browser.IQualifiedTypeName;
import org.eclipse.cdt.core.browser.QualifiedTypeName;
import org.eclipse.cdt.core.browser.TypeUtil;
import org.eclipse.cdt.core.dom.ast.ASTTypeUtil;
import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTReturnStatement;
import org.eclipse.cdt.core.dom.ast.IASTStatement;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.IEnumerator;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPFunctionTemplate;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPMethod;
import org.eclipse.cdt.core.dom.ast.gnu.c.GCCLanguage;
import org.eclipse.cdt.core.dom.ast.gnu.cpp.GPPLanguage;
import org.eclipse.cdt.core.index.IIndexBinding;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IBinaryFunction;
import org.eclipse.cdt.core.model.IBinaryVariable;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IField;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IFunctionTemplate;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.ILanguage;
import org.eclipse.cdt.core.model.IMethod;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IMethodTemplate;
import org.eclipse.cdt.core.model.IMethodTemplateDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.cdt.core.parser.FileContent;
import org.eclipse.cdt.core.parser.IScannerInfo;
import org.eclipse.cdt.core.parser.IncludeFileContentProvider;
import org.eclipse.cdt.core.parser.ParserUtil;
import org.eclipse.cdt.core.parser.ScannerInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * Service used to create and resolve symbols.
 */
public class SymbolService {

	/* Symbol types */
	public enum SymbolType {
		/**
		 * Kinds that getSymbolTypeByName derives from the third '@'-separated field of a symbol
		 * name; any token it does not list maps to Unknown.
		 */
		Variable, VariableDeclaration, FunctionDeclaration, Function, FunctionTemplate, BinaryFunction, BinaryVariable, Method, MethodTemplate, MethodDeclaration, Type, UserType, Enumerator, Unknown
	}

	/**
	 * Parses a code fragment as the body of a dummy function and runs the given visitor over the
	 * resulting AST, so the visitor decides which nodes become symbols. It returns true whatever
	 * happens, and parse failures reported as CoreException are only logged.
	 */
	private static boolean getSourceCodeSymbols(final EObjectWithID o, String code, Collection<String> context, ICProject cprj, final SymbolList symbols, ASTVisitor v, IProgressMonitor monitor)
	{
		IncludeFileContentProvider ifcp = IncludeFileContentProvider.getSavedFilesProvider();
		IScannerInfo info = new ScannerInfo();
	    String params = "";
	    // The context entries become the dummy function's parameter list, so identifiers in the
	    // fragment resolve as parameters; e.g. context ["int a","char* b"] gives params "int
	    // a,char* b".
	    String[] ptxt = context.toArray(new String[context.size()]);
	    for (int i = 0; i < context.size(); i++) {
	        params += ptxt[i];
	        if (i + 1 < context.size()) {
	            params += ",";
	        }
	    }
	    // With the example above and code "return a+b;", the parsed text is "int xyz(int a,char*
	    // b) { return a+b;}".
	    code = "int xyz(" + params + ") { " + code + "}";
	    FileContent contents = FileContent.create("<text>", code.toCharArray());
		// C parsing is the default, and G++ is used only when the project has the C++ nature; if
		// that check throws, the C parser is kept.
		ILanguage l = GCCLanguage.getDefault();
		try {
			if (TestRTMBuild.getDefault().hasCPPNature(cprj))
				l = GPPLanguage.getDefault();
		} catch (CoreException e1) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e1);
		}
		try {
			// The AST is built from this text alone, with empty scanner info and no index, so
			// names are looked up later through the project rather than by this parse.
			IASTTranslationUnit tu = l.getASTTranslationUnit(contents, info, ifcp, null, 0, ParserUtil.getParserLogService());
			tu.accept(v);
		} catch (CoreException e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}
		return true;
	}
	
	/**
	 * Records every expression in the fragment, including nested ones; for "f(x);" the call
	 * expression, the id "f" and the id "x" are each passed to addSymbol.
	 */
	private static boolean getSourceCodeSymbols(final EObjectWithID o, String code, Collection<String> context, ICProject cprj, final SymbolList symbols, IProgressMonitor monitor)
	{
		ASTVisitor v = new ASTVisitor() {
			public int visit(IASTExpression e) {
				symbols.addSymbol(o, e, cprj, monitor);
				return ASTVisitor.PROCESS_CONTINUE;
			}
		};
		v.shouldVisitTranslationUnit = true;
		v.shouldVisitStatements = true;
		v.shouldVisitExpressions = true;
		v.shouldVisitDeclarations = true;
		return getSourceCodeSymbols(o, code, context, cprj, symbols, v, monitor);
	}

	/**
	 * Like the overload above, but records only expressions reached while the most recently
	 * visited statement is a return statement, which here means the wrapped "return expr;" line.
	 */
	private static boolean getNativeExpressionSymbols(final EObjectWithID o, String code, Collection<String> context, ICProject cprj, final SymbolList symbols, IProgressMonitor monitor)
	{
		ASTVisitor v = new ASTVisitor() {
			// Set on each visited statement; the function body's compound statement clears it, and
			// the return statement sets it just before its child expressions are visited.
			private boolean return_statement;
			@Override
			public int visit(IASTTranslationUnit tu) {
				return ASTVisitor.PROCESS_CONTINUE;
			}

			@Override
			public int visit(IASTExpression e) {
				if (return_statement == false)
					return ASTVisitor.PROCESS_CONTINUE;
				symbols.addSymbol(o, e, cprj, monitor);
				return ASTVisitor.PROCESS_CONTINUE;
			}

			@Override
			public int visit(IASTDeclaration d) {
				// Declarations seen before any return statement, such as the dummy function
				// itself, are passed over without calling the base visit.
				if (return_statement == false)
					return ASTVisitor.PROCESS_CONTINUE;
				return super.visit(d);
			}

			@Override
			public int visit(IASTStatement s) {
				return_statement = (s instanceof IASTReturnStatement);
				return super.visit(s);
			}
		};
		v.shouldVisitTranslationUnit = true;
		v.shouldVisitStatements = true;
		v.shouldVisitExpressions = true;
		v.shouldVisitDeclarations = true;
		return getSourceCodeSymbols(o, code, context, cprj, symbols, v, monitor);
	}

	/**
	 * Collects the variable's own symbol, its used type and the symbols in native init or
	 * expected-value expressions. A null variable adds nothing, which lets callers pass optional
	 * values directly.
	 */
	public static void getSymbols(TestedVariable var, Collection<String> context, ICProject cprj, final SymbolList symbols, IProgressMonitor monitor) 
	{
		if (var == null)
			return;
		if (var.getVariable() != null)
			symbols.addSymbol(var.getVariable(), var);
		symbols.addSymbol(TestedVariableAccess.getUsedType(var), var);
		if (var.getInitValue() instanceof InitExpNative) {
			InitExpNative nat = (InitExpNative) var.getInitValue();
			// A native expression is turned into a return statement so that
			// getNativeExpressionSymbols records only this expression and not the dummy function
			// around it.
			String fct = "return " + nat.getNativeExpression() + ";";
			getNativeExpressionSymbols(var, fct, context, cprj, symbols, monitor);
		}
		if (var.getExpectedValue() instanceof EVExpNative) {
			EVExpNative nat = (EVExpNative) var.getExpectedValue();
			String fct = "return " + nat.getNativeExpression() + ";";
			getNativeExpressionSymbols(var, fct, context, cprj, symbols, monitor);
		}
	}
	
	/**
	 * Collects the stubbed function and, for each behavior whose id matches behaviorId, the return
	 * type, parameter values and optional source code of every call definition. A null behaviorId
	 * selects all behaviors.
	 */
	public static void getSymbols(Stub stub, String behaviorId, ICProject cprj, final SymbolList symbols, IProgressMonitor monitor) 
	{
		symbols.addSymbol(stub.getStubbedFunction(), stub);
		
		for (StubBehavior s : stub.getStubBehaviors()) {
			if (behaviorId != null && ! behaviorId.equals(s.getId())) {
				continue;
			}
			
			for (CallsDefinition call : s.getDefinitions()) {
				// A return override type, when set, takes the place of the declared return type.
				Symbol type = (call.getReturnOverrideType() != null) ? call.getReturnOverrideType() : call.getReturnType(); 
				symbols.addSymbol(type, type);
				// Each call definition builds its own context of "type name" entries from its
				// parameters, so native expressions and source code can refer to the stub's
				// parameters by name.
				List<String> context = new ArrayList<String>();
				for (ParameterCall pc : call.getParameters()) {
					context.add(TypeAccess.getTypeNameFromSymbol(pc.getType()) + " " + pc.getName());
				}
				getSymbols(call.getReturnValue(), context, cprj, symbols, monitor);
				for (ParameterCall pc : call.getParameters()) {
					getSymbols(pc.getInitialValue(), context, cprj, symbols, monitor);
					getSymbols(pc.getExpectedValue(), context, cprj, symbols, monitor);
				}
				if (call.isUseSourceSet()) {
					getSourceCodeSymbols(call, call.getSourceSet(), context, cprj, symbols, monitor);
				}
			}
			
			// Progress advances once per behavior that passed the id filter, not once per call
			// definition.
			monitor.worked(1);
		}
	}
	
	/**
	 * Collects the tested asset, every stub the test case uses with its selected behavior, and the
	 * variables of each CheckBlock in the diagram; other node kinds are skipped. A test case
	 * without a diagram stops after the stubs.
	 */
	public static void getSymbols(TestCase testcase, ICProject cprj, final SymbolList symbols, IProgressMonitor monitor) 
	{
		symbols.addSymbol(testcase.getTestedAsset(), testcase);
		
		for (TestedStub s : testcase.getStubs()) {
			getSymbols(s.getStub(), s.getStubBehaviorName(), cprj, symbols, monitor);
			monitor.worked(1);
		}
		
		if (testcase.getDiagram() == null)
			return;
		
		for (Node n : testcase.getDiagram().getNode()) {
			if (! (n instanceof CheckBlock)) {
				continue;
			}
			CheckBlock ckb = (CheckBlock) n;
			// All variables of one check block share one context, so an expression on one variable
			// can name any other variable in the same block.
			List<String> context = new ArrayList<String>();
			for (TestedVariable v : ckb.getVariables()) {
				context.add(TypeAccess.getTypeNameFromSymbol(v.getType()) + " " + v.getName());
			}
			for (TestedVariable v : ckb.getVariables()) {
				getSymbols(v, context, cprj, symbols, monitor);
				monitor.worked(1);
			}
		}		
	}
	
	/**
	 * Maps each symbol to the set of model objects that refer to it; a symbol found several times
	 * from the same object keeps a single Location.
	 */
	public static class SymbolList {
		/**
		 * Points to a model object; two Locations are equal when their objects carry the same id,
		 * which is what makes the per-symbol HashSet drop duplicates.
		 */
		public static class Location {
			public EObjectWithID objectId;
			public Location(EObjectWithID obj) {
				objectId = obj;
			}
			public EObjectWithID getObject() {
				return objectId;
			}
			/**
			 * Walks up from the object to its enclosing TestResource and returns that resource's
			 * workspace file path, or null when no TestResource encloses it.
			 */
			public IPath getPathLocation() {
				TestResource res = (TestResource) EMFUtil.getParent(objectId, TestResource.class);
				if (res != null)
					return res.getIFile().getFullPath();
				return null;
			}
			public boolean equals(Object obj) {
				if (obj instanceof Location) {
					Location l = (Location) obj;
					return objectId.getId().equals(l.objectId.getId());
				}
				return false;
			}
			public int hashCode() {
				return objectId.getId().hashCode();
			}
		}
		/**
		 * Creates the location set for a symbol on first use, then adds the object to it.
		 */
		private void addSymbol(Symbol s, EObjectWithID obj) {
			Collection<Location> loc = symbols.get(s);
			if (loc == null) {
				loc = new HashSet<Location>();
				symbols.put(s, loc);
			}
			loc.add(new Location(obj));
		}
		/**
		 * Keyed by the Symbol objects created in this class; getLocations returns null for a
		 * symbol never added, and getSymbols returns the map's live key set.
		 */
		private Map<Symbol, Collection<Location>> symbols = new HashMap<Symbol, Collection<Location>>();
		public Collection<Symbol> getSymbols() {
			return symbols.keySet();
		}
		
		public Collection<Location> getLocations(Symbol s) {
			return symbols.get(s);
		}
		
		/**
		 * Builds a function symbol from a name and parameter type list without a CDT declaration;
		 * e.g. project "demo", "sum", ["int","int"] gives "demo@sum@F@int@int". The name doubles
		 * as the id.
		 */
		public Symbol addFunctionSymbol (EObjectWithID o, String functionName, String[] parameterTypes, ICProject prj)
		{
			Symbol symbol = TestassetFactory.eINSTANCE.createSymbol();
			String symbolType = "F";
			String ret = "";
			ret += prj.getProject().getName();
			ret += "@";
			ret += functionName;
			ret += "@";
			ret += symbolType;
			for (String p : parameterTypes)
				ret += "@" + p;
			symbol.setName(ret);
			symbol.setId(symbol.getName());
			addSymbol(symbol, o);
			return symbol;
		}

		/**
		 * Kind is "FT" for function templates, "M" for methods and "F" otherwise; the template
		 * test comes first, so a method template gets "FT".
		 */
		public Symbol addSymbol(EObjectWithID o, IFunctionDeclaration fct, ICProject prj) {
			Symbol symbol = TestassetFactory.eINSTANCE.createSymbol();
			String symbolType = "F";
			if (fct instanceof IFunctionTemplate) {
				symbolType = "FT";
			} else if (fct instanceof IMethod) {
				symbolType = "M";
			}
			String ret = "";
			ret += prj.getProject().getName();
			ret += "@";
			ret += fct.getElementName();
			ret += "@";
			ret += symbolType;
			for (String p : fct.getParameterTypes())
				ret += "@" + p;
			symbol.setName(ret);
			symbol.setId(symbol.getName());
			addSymbol(symbol, o);
			return symbol;
		}

		/**
		 * Uses "Vf" for fields and "V" for other variables, with the AST type text as the single
		 * trailing field, e.g. "demo@count@V@int".
		 */
		public Symbol addSymbol(EObjectWithID o, IVariable var, ICProject prj) {
			String type = ASTTypeUtil.getType(var.getType());
			String t = "V";
			if (var instanceof org.eclipse.cdt.core.dom.ast.IField)
				t = "Vf";
			Symbol symbol = TestassetFactory.eINSTANCE.createSymbol();
			symbol.setName(createSymbolString(t, var.getName(), prj, new String[]{type}));
			symbol.setId(symbol.getName());
			addSymbol(symbol, o);
			return symbol;
		}

		/**
		 * Generic builder for symbols whose kind and type the caller already knows, such as the
		 * "E" and "U" symbols made from identifiers.
		 */
		public Symbol addSymbol(EObjectWithID o, String name, String type, String symbol_type, ICProject prj) {
			Symbol symbol = TestassetFactory.eINSTANCE.createSymbol();
			symbol.setName(createSymbolString(symbol_type, name, prj, new String[]{type}));
			symbol.setId(symbol.getName());
			addSymbol(symbol, o);
			return symbol;
		}

		/**
		 * Turns one parsed expression into a symbol. Calls resolved to a declaration go through
		 * the declaration overload, and calls that cannot be resolved are recorded by their raw
		 * callee text and argument types. Identifiers are looked up by name in the project, and
		 * only the first binding found decides the kind. Other expression kinds, empty lookups and
		 * unresolved calls return null.
		 */
		public Symbol addSymbol(EObjectWithID o, IASTExpression e, ICProject cprj, IProgressMonitor monitor) {
			if (e instanceof IASTFunctionCallExpression) {
				IASTFunctionCallExpression call = (IASTFunctionCallExpression) e;
				IFunctionDeclaration d = ASTUtils.findCalledFunction(call, cprj, monitor);
				if (d != null)
					return addSymbol(o, d, cprj);
				/* Unresolved call: record it by name and parameter types */
				Symbol symbol = TestassetFactory.eINSTANCE.createSymbol();
				symbol.setName(call.getFunctionNameExpression().getRawSignature());
				String[] pTypes = ASTUtils.getParametersType(call, cprj, monitor);
				addFunctionSymbol(o, call.getFunctionNameExpression().getRawSignature(), pTypes, cprj);
			} else if (e instanceof IASTIdExpression) {
				IASTIdExpression id = (IASTIdExpression) e;
				IIndexBinding[] bindings = ASTUtils.findBindingsByName(id.getRawSignature(), cprj, monitor);
				for (IIndexBinding binding : bindings) {
					// The loop returns on its first element: a variable binding yields a V/Vf
					// symbol, an enumerator an "E" symbol and anything else a "U" symbol, the last
					// two with "?" as type.
					if (binding instanceof IVariable) {
						return addSymbol(o, (IVariable) binding, cprj);
					}
					else if (binding instanceof IEnumerator) {
						return addSymbol(o, id.getName().toString(), "?", "E", cprj);
					}
					else {
						return addSymbol(o, id.getName().toString(), "?", "U", cprj);
					}
				}
			}
			return null;
		}

		/**
		 * Copies another list's location set for the symbol into this list, storing the same
		 * collection instance, so later additions through either list show in both; a symbol the
		 * other list lacks is ignored.
		 */
		public void addSymbol(Symbol s, SymbolList syms) {
			Collection<Location> loc = syms.getLocations(s);
			if (loc != null) {
				symbols.put(s, loc);
			}
		}
	}

	/**
	 * Names a symbol from an AST binding: functions, variables and types are handled, and any
	 * other binding leaves the name unset. Unlike the SymbolList builders, no id is assigned.
	 */
	public static Symbol createSymbol(IBinding element, ICProject project){
		Symbol newSymbol = TestassetFactory.eINSTANCE.createSymbol();
		
		if(element instanceof IFunction){
			newSymbol.setName(createSymbolString((IFunction) element, project));
		}
		
		else if(element instanceof IVariable){
			newSymbol.setName(createSymbolString((IVariable) element, project));
		}
		
		else if (element instanceof IType) {
			newSymbol.setName(createSymbolString((IType) element, project));
		}
		
		return newSymbol;
	}
	
	public static Symbol createSymbol(IVariableDeclaration element){
		Symbol newSymbol = TestassetFactory.eINSTANCE.createSymbol();
		newSymbol.setName(createSymbolString(element));
		return newSymbol;
	}

	public static Symbol createSymbol(IFunctionDeclaration element){
		Symbol newSymbol = TestassetFactory.eINSTANCE.createSymbol();
		newSymbol.setName(createSymbolString(element));
		return newSymbol;
	}
	
	/**
	 * Kind is "V" for model variables, "BV" for binary variables, "Vf" for fields and "v" for
	 * anything else, which is a bare declaration.
	 */
	static String createSymbolString(IVariableDeclaration v){
		String type = null;
		try{
			type = v.getTypeName();
		}catch(CModelException e){
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);	
			// A type name that cannot be read is replaced by "int" so the symbol string still has
			// its type field.
			type = "int"; //$NON-NLS-1$
		}
		String t = "v"; //$NON-NLS-1$
		if(v instanceof org.eclipse.cdt.core.model.IVariable){
			t = "V";//$NON-NLS-1$
		}else if(v instanceof IBinaryVariable){
			t = "BV"; //$NON-NLS-1$
		}else if(v instanceof IField){
			t = "Vf";//$NON-NLS-1$
		}
		
		return createSymbolString(t, v.getElementName(), v.getCProject(), new String[]{type});
	}
	
	static String createSymbolString(IVariable v, ICProject project){
		String type = ASTTypeUtil.getType(v.getType());
		String t = "V"; //$NON-NLS-1$
		if(v instanceof org.eclipse.cdt.core.dom.ast.IField){
			t = "Vf";//$NON-NLS-1$
		}
		
		return createSymbolString(t, v.getName(), project, new String[]{type});
	}
	
	static String createSymbolString(IType element, ICProject project) {
		// Type symbols are named by TypeAccess rather than by the generic project@name@kind
		// format.
		return TypeAccess.createSymbolNameForTypeName(ASTTypeUtil.getType(element), false, project);
	}
	
	/**
	 * Gives "Mt" for function templates, "m" with the fully qualified name for methods and "F" for
	 * other functions, so the initial "f" is always replaced. Parameter types are taken from the
	 * AST, one field per parameter.
	 */
	public static String createSymbolString(IFunction fct, ICProject project){

		String t = "f";//$NON-NLS-1$
		String name = fct.getName();

		if (fct instanceof ICPPFunctionTemplate){
			t = "Mt"; //$NON-NLS-1$
		}
		else if(fct instanceof ICPPMethod){
			ICPPMethod mt = (ICPPMethod) fct;
			try {
				IQualifiedTypeName qualifiedName = new QualifiedTypeName(mt.getQualifiedName());
				// If the qualified name cannot be read, the plain name is kept and the kind is
				// still "m".
				name = qualifiedName.getFullyQualifiedName();
			
			} catch (DOMException e) {
				Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);	
			}
			t = "m";//$NON-NLS-1$
		}else{
			t = "F";//$NON-NLS-1$
		}
		
		String[] paramsType = new String[fct.getParameters().length];
		
		for(int i=0; i< fct.getParameters().length; ++i){
			paramsType[i] = ASTTypeUtil.getType(fct.getParameters()[i].getType());
		}
		
		return createSymbolString(t, name, project, paramsType);
	}
	
	/**
	 * The instanceof chain is ordered so templates are tested before plain functions and methods;
	 * method kinds use the fully qualified name. A declaration matching none of the tests keeps
	 * kind "f".
	 */
	public static String createSymbolString(IFunctionDeclaration fct){		
		String t = "f";//$NON-NLS-1$
		String name = fct.getElementName();
		
		
		if(fct instanceof IFunctionTemplate){
			t = "FT"; //$NON-NLS-1$
		}
		else if(fct instanceof IBinaryFunction){
			t = "B"; //$NON-NLS-1$
		}
		else if(fct instanceof org.eclipse.cdt.core.model.IFunction){
			t = "F";//$NON-NLS-1$
		}
		else if(fct instanceof IMethodTemplate){
			t = "MT";//$NON-NLS-1$
			name = CTypeUtil.getFullyQualifiedName(fct).toString();
		}
		else if(fct instanceof IMethod){
			t = "M";//$NON-NLS-1$
			name = CTypeUtil.getFullyQualifiedName(fct).toString();
		}
		else if(fct instanceof IMethodTemplateDeclaration){
			t = "Mt";//$NON-NLS-1$
			name = TypeUtil.getFullyQualifiedName(fct).toString();
		}
		else if(fct instanceof IMethodDeclaration){
			t = "m";//$NON-NLS-1$
			name = TypeUtil.getFullyQualifiedName(fct).toString();
		}
		
		return createSymbolString(t, name, fct.getCProject(), fct.getParameterTypes());
	}

	/**
	 * Create new symbol string. Format of symbol is
	 * projectName@name@type@(parameter)*, where parameter is standard C type
	 * notation.
	 */
	static String createSymbolString(String symbolType, String name, ICProject prj, String[] params) {
		// Example: project "demo", name "ns::Calc::add", kind "M", params ["int","int"] give
		// "demo@ns::Calc::add@M@int@int". With no params the string ends at the kind.
		String ret = ""; //$NON-NLS-1$
		ret += prj.getProject().getName();
		ret += "@"; //$NON-NLS-1$
		ret += name;
		ret += "@"; //$NON-NLS-1$
		ret += symbolType;
		for (String p : params)
			ret += "@" + p; //$NON-NLS-1$
		return ret;
	}	
	
	
	/**
	 * Makes a new symbol carrying only the given name; no id is set.
	 */
	public static Symbol duplicateSymbol(String symbolName){
		Symbol newSymbol = TestassetFactory.eINSTANCE.createSymbol();
		newSymbol.setName(symbolName);
		return newSymbol;
	}
	
	public static Symbol duplicateSymbol(Symbol symbol){
		if(symbol==null){
			// A null symbol is duplicated as a symbol with an empty name.
			return duplicateSymbol("");
		}
		return duplicateSymbol(symbol.getName());
	}

	/**
	 * The copy is also registered in the given symbol list resource through ModelAccess.
	 */
	public static Symbol duplicateSymbol(Symbol symbol, SymbolListResource slr){
		Symbol newSymbol = duplicateSymbol(symbol);
		ModelAccess.addSymbol(slr, newSymbol);
		return newSymbol;
	}
	
	public static SymbolType getSymbolType(Symbol tas ){
		if(tas==null){
			return SymbolType.Unknown;
		}
		// Splits the name on '@' and reads the third field; e.g. "demo@count@V@int" gives
		// ["demo","count","V","int"] and so Variable.
		return getSymbolTypeByName(tas.getName());	
		
	}
	
	public static SymbolType getSymbolTypeByName(String symbolName){
		if(symbolName==null){
			return SymbolType.Unknown;
		}
		String[] s = symbolName.split("@"); //$NON-NLS-1$
		// Names with fewer than three fields, such as a bare name or the empty string, have no
		// kind field and map to Unknown.
		if(s.length<3){
			return SymbolType.Unknown;
		}
		if(s[2].equals("T")){ //$NON-NLS-1$
			return SymbolType.Type;
		}else if(s[2].equals("U")){ //$NON-NLS-1$
			return SymbolType.UserType;
		}else if(s[2].equals("f")){ //$NON-NLS-1$
			return SymbolType.FunctionDeclaration;
		}else if(s[2].equals("F")){ //$NON-NLS-1$
			return SymbolType.Function;
		} else if(s[2].equals("FT")){ //$NON-NLS-1$
			return SymbolType.FunctionTemplate;
		} else if(s[2].equals("B")){ //$NON-NLS-1$
			return SymbolType.BinaryFunction;
		} else if(s[2].equals("M")){ //$NON-NLS-1$
			return SymbolType.Method;
		} else if(s[2].equals("Mt")){ //$NON-NLS-1$
			return SymbolType.MethodTemplate;
		}else if(s[2].equals("m")){ //$NON-NLS-1$
			return SymbolType.MethodDeclaration;
		}else if(s[2].equals("V")){ //$NON-NLS-1$
			return SymbolType.Variable;
		}else if(s[2].equals("v")){ //$NON-NLS-1$
			return SymbolType.VariableDeclaration;
		}else if(s[2].equals("E")){ //$NON-NLS-1$
			return SymbolType.Enumerator;
		}else{
			return SymbolType.Unknown;	
		}
		
	}
	/**
	 * Returns the second '@' field, the symbol's plain or qualified name; a name with no '@' has a
	 * single field and indexing it throws ArrayIndexOutOfBoundsException.
	 */
	public static String getSymbolName(String symbolName){
		String [] items = symbolName.split("@");//$NON-NLS-1$
		return items[1];
	}
	
	
	
	/**
	 * Starts a depth-first search of the include graph with a fresh visited set.
	 */
	private static boolean isIncludedUnit(ITranslationUnit unit, ITranslationUnit included, boolean recurse) throws CoreException{
		return isIncludedUnit(unit, included, recurse, new HashSet<IPath>());
	}

	/**
	 * Checks the unit's includes for the target file by workspace path. With recurse set, it
	 * descends into each included workspace file once, and the visited set stops include cycles
	 * from looping. Includes that do not map to a workspace file are skipped.
	 */
	private static boolean isIncludedUnit(ITranslationUnit unit, ITranslationUnit included, boolean recurse, Set<IPath> visited) throws CoreException{		
		for(IInclude inc: unit.getIncludes()){
			IFile f = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation( new Path(inc.getFullFileName()));
			if( f != null){
				if(included.getResource().getFullPath().equals(f.getFullPath())){
					return true;
				}
				if(recurse && visited.add(f.getFullPath())){
					ICElement cunit = CCorePlugin.getDefault().getCoreModel().create(f);
					if(cunit instanceof ITranslationUnit){
						if(isIncludedUnit((ITranslationUnit)cunit, included, recurse, visited)){
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * True when the symbol resolves to a function, method or variable definition whose translation
	 * unit is one of the given units or, with recuse set, is included by one of them. Declarations
	 * of other kinds, symbols that do not resolve and model errors all give false.
	 */
	public static boolean isDefinedInTranslationUnits(Symbol symbol, ICProject project,
			Collection<ITranslationUnit> units, boolean recuse, IProgressMonitor monitor){
		try{
			IDeclaration dec = TestAssetAccess.getVariableOrFunction(symbol, project,  monitor);
			if(dec==null){
				return false;
			}
			if(!(dec instanceof org.eclipse.cdt.core.model.IFunction || dec instanceof IMethod || dec instanceof org.eclipse.cdt.core.model.IVariable) ){
				return false;
			}
			ITranslationUnit symb_unit = dec.getTranslationUnit();
			for(ITranslationUnit cunit: units){
				if(cunit.equals(symb_unit)){
					return true;
				}
				if(recuse){
					if(isIncludedUnit(cunit, symb_unit, recuse)){
						return true;
					}
				}
				
			}
			return false;
			
		}catch(CModelException e){
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
			return false;
		}catch (CoreException e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
			return false;
		}
	}
	
	/**
	 * Recovers a C type from a symbol: variables parse the fourth '@' field as a type name, types
	 * and user types go to TypeAccess, and function-like or unknown symbols give null.
	 */
	public static Type getType(Symbol symbol, ICProject project) {
		String[] fields;
		SymbolType smb = SymbolService.getSymbolType(symbol);
		switch (smb) {
		case Variable:
		case VariableDeclaration:
		case BinaryVariable:
			fields = symbol.getName().split("@"); //$NON-NLS-1$
			// Example: "demo@count@V@unsigned int" gives fields[3] "unsigned int"; a variable name
			// with no fourth field makes this index throw.
			return TypeAccess.createTypeFromTypeName(fields[3], project);

		case FunctionDeclaration:
		case Function:
		case FunctionTemplate:
		case BinaryFunction:
		case Method:
		case MethodTemplate:
		case MethodDeclaration:
		case Unknown:
			return null;
			
		case Type:
		case UserType:
			return TypeAccess.getTypeFromSymbol(symbol);

		}
		return null;
	}
}
