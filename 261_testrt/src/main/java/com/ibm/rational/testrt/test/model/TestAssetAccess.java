/*
 * Builds and resolves text symbols that name C/C++ functions, methods and variables of a CDT
 * project, in the form project@name@kind[@field]*. The createSymbolString variants pick a kind
 * code from the CDT element's interface and join the fields. getSymbolTypeByName reads the kind
 * back from the third field, and the get*BySymbolName methods split the string and pass the name
 * and parameter types to ASTUtils lookups. Other methods walk the CDT model or a function's AST to
 * list top-level declarations, called functions, referenced variables, and the translation units a
 * set of symbols needs. Every method is static and no state is kept between calls.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetFactory;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.core.TestRTTestCore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.browser.TypeUtil;
import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTName;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IBinaryFunction;
import org.eclipse.cdt.core.model.IBinaryVariable;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICElementVisitor;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IField;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IFunctionTemplate;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.IMethod;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IMethodTemplate;
import org.eclipse.cdt.core.model.IMethodTemplateDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IVariable;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class TestAssetAccess {
	
	//Symbol string format:
	//Project@Symbolname@F[M]T?[@parameter]*
	
	private static String createSymbolString(String symbolType, String name, ICProject prj, String params[]) {
		// Joins the fields with "@" in a fixed order: project "demo", name "add", kind "F" and
		// params {"int","int"} give "demo@add@F@int@int". An empty params array gives only the
		// three leading fields, such as "demo@add@F".
		String ret="";
		
		ret+=prj.getProject().getName();
		ret+="@";
		ret+=name;
		ret+="@";
		ret+=symbolType;
		for (String p: params)
			ret+="@"+p;
		return ret;
	}
	
	/**
	 * The first instanceof test that matches decides the kind code, and an element matching none
	 * keeps "f". Method kinds store the fully qualified name and the others store the plain
	 * element name. The parameter type texts become the trailing fields, which
	 * getParametersTypeBySymbolName later reads back by position.
	 */
	public static String createSymbolString(IFunctionDeclaration fct) {
		String t="f";
		String name = fct.getElementName();
		
		if (fct instanceof IFunctionTemplate)
			t="FT";
		else if (fct instanceof IBinaryFunction)
			t="B";
		else if (fct instanceof IFunction)
			t="F";
		else if (fct instanceof IMethodTemplate) {
			t="MT";
			name = TypeUtil.getFullyQualifiedName(fct).toString();
		}
		else if (fct instanceof IMethod){
			t="M";
			name = TypeUtil.getFullyQualifiedName(fct).toString();
		}
		else if (fct instanceof IMethodTemplateDeclaration) {
			t="Mt";
			name = TypeUtil.getFullyQualifiedName(fct).toString();
		}
		else if (fct instanceof IMethodDeclaration) {
			t="m";
			name = TypeUtil.getFullyQualifiedName(fct).toString();
		}

		
		return createSymbolString(t, name, fct.getCProject(), fct.getParameterTypes());
	}
	
	private static String createSymbolString(IVariableDeclaration v) {
		// The variable's type name is stored as the single trailing field. If it can't be read,
		// the error is logged and "int" is used instead, so a symbol string is still produced.
		String type=null;
		
		try {
			type = v.getTypeName();
		} catch (CModelException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
			type="int";
		}
		
		// The kind code follows the same first-match rule as for functions, with "v" as the
		// fallback. A defined global "counter" of type long in project "demo" gives
		// "demo@counter@V@long".
		String t="v";
		if (v instanceof IVariable)
			t="V";
		else if (v instanceof IBinaryVariable)
			t="BV";
		else if (v instanceof IField)
			t="Vf";
	
		return createSymbolString(t, v.getElementName(), v.getCProject(), new String[]{type});
	}
	
	public static Symbol createFunctionSymbol(IFunctionDeclaration element){
		// Only the name of the new Symbol is set, to the string built for the element.
		Symbol newSymbol = TestassetFactory.eINSTANCE.createSymbol();
		newSymbol.setName(createSymbolString(element));
		return newSymbol;
	}
		
	public static Symbol createVariableSymbol(IVariableDeclaration element){
		Symbol newSymbol = TestassetFactory.eINSTANCE.createSymbol();
		newSymbol.setName(createSymbolString(element));
		return newSymbol;
	}
	
	public static ITranslationUnit getSourceFile (ICElement current) {
		// Returns the ancestor only when it is a translation unit that reports itself as a source
		// unit, otherwise null.
		ICElement el = current.getAncestor(60);
		if (el instanceof ITranslationUnit) {
			ITranslationUnit unit = (ITranslationUnit)el;
			if (unit.isSourceUnit()) return unit;
		}
		return null;
	}
	
	public static ITranslationUnit getTranslationUnit(ICElement current) {
		// Same ancestor lookup as getSourceFile but without the source-unit test, so header units
		// are returned too.
		ICElement el = current.getAncestor(60);
		if (el instanceof ITranslationUnit) return (ITranslationUnit)el;
		return null;
	}
	
	public static List<IDeclaration> getFunctions(ICProject prj, IProgressMonitor monitor) {
		return getTestAssets(prj, new FunctionSelector(true), monitor);
	}
	
	public static List<IDeclaration> getTestAssets(ICProject prj, IProgressMonitor monitor) {
		return getTestAssets(prj, null, monitor);
	}
	
	//Always return a list
	public static List<IDeclaration> getTestAssets(final ICProject project, final ITestAssetSelector selector, IProgressMonitor monitor) {
		// The list is filled by the visitor below, so on a CoreException the declarations
		// collected so far are still returned after logging, and the result is never null.
		final List<IDeclaration> ret = new ArrayList<IDeclaration>();
			
		try {
			project.accept(new ICElementVisitor() {
				
				@Override
				public boolean visit(ICElement element) throws CoreException {
					
					// Elements that are not translation units return true so the walk keeps
					// descending through folders and source roots until it reaches units.
					if (element instanceof ITranslationUnit) {
						ITranslationUnit unit = (ITranslationUnit) element;
						
						// A unit is skipped entirely when ASTUtils excludes its location, or when
						// its parent has the element type tested on the next line.
						if (ASTUtils.excludeCompilationUnit(project, unit.getLocation().toPortableString())) return false;
						if ((unit.getParent().getElementType() == 14)) return false;
						
						// top-level declarations of the unit, by CDT element type
						List<ICElement> items = new ArrayList<ICElement>();
						// Children are gathered per element-type code in this order, so within one
						// unit the result lists all items of the first code before any of the
						// next.
						items.addAll(unit.getChildrenOfType(77));
						items.addAll(unit.getChildrenOfType(76));
						items.addAll(unit.getChildrenOfType(73));
						items.addAll(unit.getChildrenOfType(74));
						
						for (ICElement item:  items) {
							if (item instanceof IDeclaration) {
								// A null selector accepts every declaration, and a non-null one
								// decides item by item.
								if (selector != null) {
									if (selector.select((IDeclaration) item))
										ret.add((IDeclaration) item);
								}
								else 
									ret.add((IDeclaration) item);
							}
						}
						return false; //No decl at top
					}
					return true;
				}
			});
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		
		return ret;
	}
	
	public static String getFunctionPrototype(IFunctionDeclaration fcts) {
		try {
			// Builds the prototype as return type, a space, then the signature text. If the model
			// can't supply them, only the bare element name is returned.
			return fcts.getReturnType()+" "+fcts.getSignature();
		} catch (CModelException e) {
			return fcts.getElementName();
		}
	}
	
	public static Symbol duplicateSymbol(String symbolName) {
		// The copy shares only the name string with its source, and nothing else of the original
		// Symbol is carried over.
		Symbol newSymbol = TestassetFactory.eINSTANCE.createSymbol();
		newSymbol.setName(symbolName);
		return newSymbol;
	}
	
	public static Symbol duplicateSymbol(Symbol symbol) {
		// A null symbol yields a new Symbol with an empty name instead of failing.
		if (symbol == null) return duplicateSymbol("");
		return duplicateSymbol(symbol.getName());
	}
	
	public static Symbol duplicateSymbol(Symbol symbol, SymbolListResource slr) {
		Symbol newSymbol = duplicateSymbol(symbol);
		// Besides copying, registers the new symbol in the given resource through ModelAccess.
		ModelAccess.addSymbol(slr, newSymbol);
		return newSymbol;
	}
	
	@SuppressWarnings("unchecked")
	public static IFunctionDeclaration getFunction(Symbol sfct, ICProject project, IProgressMonitor monitor) throws CModelException {
		// The symbol must not be null, since its name is read directly. getFunctionBySymbolName
		// also resolves method symbols.
		return getFunctionBySymbolName(sfct.getName(), project, monitor);
	}
	
	@SuppressWarnings("unchecked")
	public static IMethodDeclaration getMethod(Symbol sfct, ICProject project, IProgressMonitor monitor) throws CModelException {
		return getMethodBySymbolName(sfct.getName(), project, monitor);
	}
	
	@SuppressWarnings("unchecked")
	public static IVariableDeclaration getVariable(Symbol sfct, ICProject project, IProgressMonitor monitor) throws CModelException {
		return getVariableBySymbolName(sfct.getName(), project, monitor);
	}
	
	
	@SuppressWarnings("unchecked")
	public static List<IFunctionDeclaration> getCalls(IFunction func, IProgressMonitor monitor) throws CoreException {
		Map<String, List<IFunctionDeclaration>> map = new HashMap<String, List<IFunctionDeclaration>>();
		List<IFunctionDeclaration> calledFunctions = new ArrayList<IFunctionDeclaration>();
		// Calls are read from the AST of the function's definition, and without a definition there
		// is nothing to scan.
		IASTFunctionDefinition fctnode = ASTUtils.findFunctionDefinition(func, monitor);
		
		if (fctnode == null) {
			TestRTTestCore.getDefault().getLog().log(
					new Status(IStatus.WARNING, 
							"com.ibm.rational.testrt.test.core", 
							NLS.bind(MSG.UnableToFindASTFunctionDefinition, func.getElementName())));
			return calledFunctions;
		}
		
		IASTNode node = (IASTNode) fctnode;
		// Collects every call expression in the body, and one result entry is added per resolved
		// call site. Two calls foo(1) and foo(2) therefore list foo twice, but the lookup runs
		// only once.
		CallExpressionVisitor callExpressionVisitor = new CallExpressionVisitor();
		node.accept(callExpressionVisitor);
		
		List<IASTFunctionCallExpression> calledFunctionExpressions = callExpressionVisitor.getList();
		for(IASTFunctionCallExpression call : calledFunctionExpressions) {
			
			// The cache key is the raw source text of the called expression, so "foo" and "(foo)"
			// are looked up separately.
			String key = call.getFunctionNameExpression().getRawSignature();
			 
			if(map.containsKey(key)) {
				List<IFunctionDeclaration> fnodes = map.get(key);
				// Each cached list is built below with exactly one element, so taking the first
				// entry returns the declaration found on the first lookup.
				Iterator iterator = fnodes.iterator();
				if(iterator.hasNext()) {
					IFunctionDeclaration fnode = (IFunctionDeclaration)iterator.next();
					calledFunctions.add(fnode);
				}
			} else {
				// A definition is tried before a declaration. Only successful lookups are cached,
				// so a call name that resolves to neither is searched again each time it appears.
				IASTFunctionDefinition fnode = ASTUtils.findFunctionDefinition(call, func.getCProject(), monitor);
				if(fnode != null) {
					IFunction fcalled = ASTUtils.getFunctionDefinition(fnode, func.getCProject());
					List<IFunctionDeclaration> nodesname = new ArrayList<IFunctionDeclaration>();
					nodesname.add((IFunctionDeclaration)fcalled);
					map.put(key, nodesname);
					calledFunctions.add((IFunctionDeclaration)fcalled);
				} else {
					IASTFunctionDeclarator dnode = ASTUtils.findFunctionDeclaration(call, func.getCProject(), monitor);
					if(dnode != null) {
						IFunctionDeclaration fcalled = ASTUtils.getFunctionDeclaration(dnode, func.getCProject());
						List<IFunctionDeclaration> nodesname = new ArrayList<IFunctionDeclaration>();
						nodesname.add(fcalled);
						map.put(key, nodesname);
						calledFunctions.add(fcalled);
					}	
				}
			}					
		}
		
		return calledFunctions;
	}
	
	/**
	 * Return the variable (definition or declaration) designated by a symbol name.
	 * @param symbolName
	 * @param prj
	 * @param monitor
	 * @return the variable, or null if not found
	 * @throws CModelException if the symbol name is malformed
	 */
	public static IVariableDeclaration getVariableBySymbolName(String symbolName, ICProject prj, IProgressMonitor monitor) throws CModelException {
		// Malformed symbols with fewer than three fields are rejected with an exception, while a
		// well-formed symbol that can't be found gives null.
		String[] items = symbolName.split("@");
		if (items.length<3) throw new CModelException(new CoreException(new Status(IStatus.ERROR, 
				"com.ibm.rational.testrt.test.core", MSG.BadSymbol)));
		
		IVariableDeclaration fdecl=null;
		
		// Only the two variable kinds are resolved, and any other kind returns null. The lookup
		// uses the name field alone and ignores the stored type, so "demo@counter@V@long" searches
		// for a definition of "counter".
		SymbolType st = getSymbolTypeByName(symbolName);
		if (st == SymbolType.Variable) {
			IASTDeclarator decl = ASTUtils.findVariableDefinition(items[1], prj, monitor);
			if (decl == null) return null;
			fdecl = ASTUtils.getVariableDefinition(decl, monitor);
		} else if (st == SymbolType.VariableDeclaration) {
			IASTDeclarator decl = ASTUtils.findVariableDeclaration(items[1], prj, monitor);
			if (decl == null) return null;
			fdecl = ASTUtils.getVariableDeclaration(decl, monitor);
		}
	
		
		return fdecl;
	}
	
	/**
	 * Return an IMethod associated to a class or struct/union
	 * @param symbolName
	 * @param prj
	 * @param monitor
	 * @return
	 * @throws CModelException
	 */
	public static IMethodDeclaration getMethodBySymbolName(String symbolName, ICProject prj, IProgressMonitor monitor) throws CModelException {
		String[] items = symbolName.split("@");
		if (items.length<3) throw new CModelException(new CoreException(new Status(IStatus.ERROR, 
				"com.ibm.rational.testrt.test.core", MSG.BadSymbol)));
		
		IMethodDeclaration method = null;
		
		// The method name and the trailing parameter types both take part in the lookup. For
		// "demo@Stack::push@M@int" the search is for "Stack::push" with {"int"}, and kinds other
		// than the two method kinds return null.
		SymbolType st = getSymbolTypeByName(symbolName);
		if (st == SymbolType.Method){
			IASTFunctionDefinition decl = ASTUtils.findMethodDefinition(items[1], getParametersTypeBySymbolName(symbolName), prj, monitor);
			if (decl == null) return null;
			method = (IMethodDeclaration) ASTUtils.getMethodDefinition(decl, prj);
		}
		else if(st == SymbolType.MethodDeclaration) {
			IASTFunctionDeclarator decl = ASTUtils.findMethodDeclaration(items[1], getParametersTypeBySymbolName(symbolName), prj, monitor);
			if (decl == null) return null;
			method = ASTUtils.getMethodDeclaration(decl, prj);
		}	
		
		return method;
	}
	
	public static IFunctionDeclaration getFunctionBySymbolName(String symbolName, ICProject prj, IProgressMonitor monitor) throws CModelException {
		String[] items = symbolName.split("@");
		if (items.length<3) throw new CModelException(new CoreException(new Status(IStatus.ERROR, 
				"com.ibm.rational.testrt.test.core", MSG.BadSymbol)));
		
		IFunctionDeclaration fdecl=null;
		
		// Plain function kinds and both method kinds are handled here, with definitions and
		// declarations found by name plus the parameter type fields. Any other kind,
		// FunctionTemplate and BinaryFunction included, leaves the result null.
		SymbolType st = getSymbolTypeByName(symbolName);
		if (st == SymbolType.Function){
			IASTFunctionDefinition decl = ASTUtils.findFunctionDefinition(items[1], getParametersTypeBySymbolName(symbolName), prj, monitor);
			if (decl == null) return null;
			fdecl = ASTUtils.getFunctionDefinition(decl, prj);
		}	
		else if (st == SymbolType.FunctionDeclaration){
			IASTFunctionDeclarator decl = ASTUtils.findFunctionDeclaration(items[1], getParametersTypeBySymbolName(symbolName), prj, monitor);
			if (decl == null) return null;
			fdecl = ASTUtils.getFunctionDeclaration(decl, prj);
		}
		else if(st == SymbolType.MethodDeclaration) {
			IASTFunctionDeclarator decl = ASTUtils.findMethodDeclaration(items[1], getParametersTypeBySymbolName(symbolName), prj, monitor);
			if (decl == null) return null;
			fdecl = (IFunctionDeclaration) ASTUtils.getMethodDeclaration(decl, prj);
		}
		else if (st == SymbolType.Method) {
			IASTFunctionDefinition decl = ASTUtils.findMethodDefinition(items[1], getParametersTypeBySymbolName(symbolName), prj, monitor);
			if (decl == null) return null;
			fdecl = (IFunctionDeclaration) ASTUtils.getMethodDefinition(decl, prj);
		}
		
		return fdecl;
	}
	
	@SuppressWarnings("unchecked")
	public static Collection<ITranslationUnit> getTranslationUnits(List<Symbol> symbols, ICProject prj, IProgressMonitor monitor) throws CModelException {
		// A set is used so that several symbols from the same unit add it only once.
		Set<ITranslationUnit> ret = new HashSet<ITranslationUnit>();
		
		for (Symbol s: symbols) {
			// Symbols with fewer than three fields map to Unknown and fall to default, so
			// malformed names are skipped here instead of raising BadSymbol. An exception from a
			// lookup still ends the whole call.
			switch(getSymbolType(s)) {
			case BinaryVariable:
			case VariableDeclaration:
			case Variable:
				IVariableDeclaration vf = getVariableBySymbolName(s.getName(), prj, monitor);
				if (vf == null) { // Unknown variable...
					Log.log(Log.TSCR1012E_NO_METHOD_FOUND);
				} else 
					if (!ASTUtils.excludeCompilationUnit(prj, vf.getTranslationUnit().getLocation().toPortableString()))
					ret.add(vf.getTranslationUnit());
				break;
			case FunctionDeclaration:
			case Function:
			case FunctionTemplate:
			case BinaryFunction:
				IFunctionDeclaration df = getFunctionBySymbolName(s.getName(), prj, monitor);
				if (df == null) { // Unknown function...
					Log.log(Log.TSCR1012E_NO_METHOD_FOUND);
				} else 
					if (!ASTUtils.excludeCompilationUnit(prj, df.getTranslationUnit().getLocation().toPortableString()))
					ret.add(df.getTranslationUnit());
				break;
			case Method:
			case MethodDeclaration:
				IMethodDeclaration md = getMethodBySymbolName(s.getName(), prj, monitor);
				if (md == null) { // Unknown Method...
					Log.log(Log.TSCR1012E_NO_METHOD_FOUND);
				} else 
					if (!ASTUtils.excludeCompilationUnit(prj, md.getTranslationUnit().getLocation().toPortableString()))
					ret.add(md.getTranslationUnit());
				break;
			default:
				break;
			}
		}
		
		// Include units are gathered in a separate set and merged after the loop, because adding
		// to ret while iterating it would throw ConcurrentModificationException.
		Set<ITranslationUnit> includedUnits = new HashSet<ITranslationUnit>();
		for (ITranslationUnit u : ret) {
			// Only direct local includes of the units collected above are added. Includes of those
			// headers are not followed, since includedUnits is never scanned again.
			for (IInclude inc:u.getIncludes()) {
				if (inc.isLocal()) {
					// A local include is kept only if its full path maps to a workspace file whose
					// model element is a translation unit not excluded by ASTUtils. Includes
					// outside the workspace are dropped.
					IFile f = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(inc.getFullFileName()));
					if (f != null) {
						ICElement inc_unit = CCorePlugin.getDefault().getCoreModel().create(f.getFullPath());
						if (inc_unit instanceof ITranslationUnit) {
							if (!ASTUtils.excludeCompilationUnit(prj, ((ITranslationUnit)inc_unit).getLocation().toPortableString())) {
								includedUnits.add((ITranslationUnit)inc_unit);
							}
						}
					}
				}
			}
		}
		ret.addAll(includedUnits);
		return ret;
	}
	
	public enum SymbolType {
		/**
		 * Symbol kinds, derived from the third "@" field of a symbol string by
		 * getSymbolTypeByName.
		 */
		Variable, VariableDeclaration, FunctionDeclaration, Function, FunctionTemplate, BinaryFunction, BinaryVariable, Method, MethodTemplate, MethodDeclaration,Type, UserType, Unknown
	}
	
	public static SymbolType getSymbolType(Symbol tas) {
		return getSymbolTypeByName(tas.getName());
	}
	
	public static SymbolType getSymbolTypeByName(String symbolName) {
		// Null names and names with fewer than three fields give Unknown.
		if (symbolName==null) return SymbolType.Unknown;
		String s[] = symbolName.split("@");
		if (s.length < 3) return SymbolType.Unknown;

		// The codes are compared case-sensitively, so "f", "m" and "v" mean declarations while
		// "F", "M" and "V" mean definitions. "demo@add@F@int@int" gives Function, and a code not
		// listed below gives Unknown.
		if (s[2].equals("T")) return SymbolType.Type;
		if (s[2].equals("U")) return SymbolType.UserType;
		if (s[2].equals("f")) return SymbolType.FunctionDeclaration;
		if (s[2].equals("F")) return SymbolType.Function;
		if (s[2].equals("FT")) return SymbolType.FunctionTemplate;
		if (s[2].equals("B")) return SymbolType.BinaryFunction;
		if (s[2].equals("M")) return SymbolType.Method;
		if (s[2].equals("Mt")) return SymbolType.MethodTemplate;
		if (s[2].equals("m")) return SymbolType.MethodDeclaration;
		if (s[2].equals("V")) return SymbolType.Variable;
		if (s[2].equals("v")) return SymbolType.VariableDeclaration;
		
		return SymbolType.Unknown;
	}
	
	public static IDeclaration getVariableOrFunction(Symbol symbol, ICProject project, IProgressMonitor monitor) throws CModelException {
		// Dispatches on the kind. Only variable, plain function and method kinds resolve, and
		// every other kind returns null without a lookup.
		switch(getSymbolType(symbol)) {
		case Variable:
		case VariableDeclaration:
			return getVariable(symbol, project, monitor);
		case FunctionDeclaration:
		case Function:
			return getFunction(symbol, project, monitor);
		case Method:
		case MethodDeclaration:
			return getMethod(symbol, project, monitor);
		default:
			break;
		}
		
		return null;
	}
	
	
	public static String getSymbolName(String symbolName){
		// Returns the second field, so "demo@add@F@int" gives "add". A name without "@" throws
		// ArrayIndexOutOfBoundsException.
		String[] items = symbolName.split("@");
		return items[1];
	}
	
	public static boolean hasCompatibleParameters(IFunctionDeclaration f1, IFunctionDeclaration f2){
		
		// Functions with different parameter counts are never compatible. Otherwise each parameter
		// type and then the return type must match.
		if (f1.getParameterTypes().length!=f2.getParameterTypes().length) return false;

		// Each parameter type text is resolved in its own function's project and compared by
		// position.
		String[] params2 = f2.getParameterTypes();
		int i = 0;
		for (String param: f1.getParameterTypes()) {
			// Each type text is turned into a Type in its own function's project, while the
			// equality test runs in f1's project.
			Type t1 = TypeAccess.createTypeFromTypeName(param, f1.getCProject());	
			Type t2 = TypeAccess.createTypeFromTypeName(params2[i++], f2.getCProject());	
			if (!TypeAccess.isEqual(t1, t2, true, f1.getCProject())) return false;
		}
		
		//test return type
		Type t1 = TypeAccess.createTypeFromTypeName(f1.getReturnType(), f1.getCProject());	
		Type t2 = TypeAccess.createTypeFromTypeName(f2.getReturnType(), f2.getCProject());	
		return TypeAccess.isEqual(t1, t2, true, f1.getCProject());
	}
	
	public static IVariableDeclaration[] getUsedVariables(IFunction function, ICProject project, IProgressMonitor monitor) throws CoreException{
	
		Set<IVariableDeclaration> variables = new HashSet<IVariableDeclaration>();
		
		// Parameter names are gathered first so that a parameter sharing a name with a project
		// variable is not reported as that variable.
		ASTFunction fct = new ASTFunction(function);
		Set<String> nparams = new HashSet<String>(); 
		for (ASTParameter p:fct.getParameters())
			nparams.add(p.getName());
		
		IASTFunctionDefinition fdef = ASTUtils.findFunctionDefinition(function, monitor);
		// With no definition found there is no body to scan, so an empty array is returned.
		if (fdef==null) return variables.toArray(new IVariableDeclaration[0]);
				
		IdExpressionVisitor eids = new IdExpressionVisitor();
		fdef.getBody().accept(eids);
		
		for (IASTIdExpression eid:eids.getExpressions()) {
			IASTName name = eid.getName();
			// An identifier that is itself the callee of a call is a function name, not a variable
			// use, so it is skipped.
			if (eid.getParent() instanceof IASTFunctionCallExpression
					&& ((IASTFunctionCallExpression) eid.getParent()).getFunctionNameExpression() == eid) continue;
			if (name==null) continue;
			if (nparams.contains(name.toString())) continue;
			
			// Identifiers are resolved by bare name across the project, so a name with no variable
			// definition, such as a local or a constant, is ignored. The set keeps a variable used
			// many times only once.
			IASTDeclarator decl = ASTUtils.findVariableDefinition(name.toString(), project, monitor);
			if (decl==null) continue;
			
			try {
				IVariableDeclaration vdecl = ASTUtils.getVariableDefinition(decl, monitor);
				if (vdecl!=null) variables.add(vdecl);
			} catch (CModelException e) {
				// A failure to build one variable's model element is logged and skipped so the
				// remaining identifiers are still processed.
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
			}
		}
		return variables.toArray(new IVariableDeclaration[variables.size()]);
	}

	public static String[] getParametersTypeBySymbolName(String name){
		
		// Variable symbols have no parameter list and return null.
		if (getSymbolTypeByName(name)!=SymbolType.Variable && getSymbolTypeByName(name)!=SymbolType.VariableDeclaration) {
			final String[] s = name.split("@");
			//On ne conserve que la liste des types de parametre.
			final String ret[] = new String[s.length - 3];
			for (int i = 3; i < s.length; ++i)
				ret[i - 3] = s[i];
			return ret;
		}
		return null;
	}
	
	public static String getSignatureFromSymbolName(String name){
		
		if (getSymbolTypeByName(name)!=SymbolType.Variable && getSymbolTypeByName(name)!=SymbolType.VariableDeclaration) {
			// Rebuilds a call-style signature with commas and no spaces, so "demo@add@F@int@int"
			// gives "add(int,int)". Variable symbols return null.
			String fname = getSymbolName(name)+"(";
			String[] params = getParametersTypeBySymbolName(name);
			for (int i = 0; i < params.length;++i){
				fname += params[i];
				if (i<params.length-1) fname+=",";
			}
			fname += ")";
			return fname;
		}
		return null;
	}
	
	
	/**
	 * 
	 * @param used_vars
	 * @param prj
	 * @param monitor
	 * @return The set of global variables that are not yet used in the given tested variables.
	 */
	public static Collection<IVariableDeclaration> getGlobalVariables(final List<TestedVariable> used_vars, ICProject prj, IProgressMonitor monitor) {
		Map<String, IVariableDeclaration> variablesByName = new HashMap<String, IVariableDeclaration>();
		VariableSelector vs = new VariableSelector();
		// Only declarations accepted by VariableSelector are listed, and the instanceof test below
		// skips anything that is not a variable.
		List<IDeclaration> assets = getTestAssets(prj, vs, monitor);
		
		for (IDeclaration asset: assets) {
			if (!(asset instanceof IVariableDeclaration)) continue;
			//global variable
			boolean add=true;
			// An asset is dropped when its full symbol string equals a tested variable's symbol
			// name, so project, name, kind code and type field must all match. Tested variables
			// without a symbol are ignored.
			for (TestedVariable tv: used_vars) {
				if (tv.getVariable()==null) continue;
				Symbol symbol= createVariableSymbol((IVariableDeclaration) asset);
				if(symbol.getName().equals(tv.getVariable().getName())){
					add= false;
					break;
				}
			}
			if (add) {
				// Results are keyed by element name. A definition always overwrites an entry,
				// while a declaration only fills an empty slot, so the definition wins in either
				// order. For a header declaration and a source definition of "count", only the
				// definition remains.
				if (asset instanceof IVariable) { //replace declaration
					variablesByName.put(asset.getElementName(), (IVariable) asset);
				} else
					if (asset instanceof IVariableDeclaration) {
						if (!variablesByName.containsKey(asset.getElementName())) {
							variablesByName.put(asset.getElementName(), (IVariableDeclaration) asset);
						}
					}
			}
		}
		return variablesByName.values();
	}

	/**
	 * Collects identifier expressions in the order the AST walk reaches them. getUsedVariables
	 * reads the list after accept returns.
	 */
	private static class IdExpressionVisitor extends ASTVisitor {
		List<IASTIdExpression> expr=new ArrayList<IASTIdExpression>();
		
		public IdExpressionVisitor(){
			// CDT's ASTVisitor calls visit(IASTExpression) only when this flag is set, so without
			// it the list would stay empty.
			this.shouldVisitExpressions = true;
		}
		  
		@Override public int visit( IASTExpression expression ){
			if (expression instanceof IASTIdExpression)
				expr.add((IASTIdExpression) expression);
			// Returning the base result keeps the walk going into nested expressions, so
			// identifiers inside arguments and operands are collected too.
			return super.visit(expression);
		} 
		
		public List<IASTIdExpression> getExpressions() {
			return expr;
		}
    }
}
