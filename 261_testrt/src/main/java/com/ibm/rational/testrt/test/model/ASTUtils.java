package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.test.core.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.browser.ITypeInfo;
import org.eclipse.cdt.core.browser.ITypeReference;
import org.eclipse.cdt.core.browser.IndexTypeInfo;
import org.eclipse.cdt.core.browser.QualifiedTypeName;
import org.eclipse.cdt.core.dom.ast.ASTSignatureUtil;
import org.eclipse.cdt.core.dom.ast.ASTTypeUtil;
import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IASTArrayDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTArrayModifier;
import org.eclipse.cdt.core.dom.ast.IASTBinaryExpression;
import org.eclipse.cdt.core.dom.ast.IASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTEnumerationSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTLiteralExpression;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTNodeSelector;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IBinding;
import org.eclipse.cdt.core.dom.ast.ICompositeType;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IProblemBinding;
import org.eclipse.cdt.core.dom.ast.ITypedef;
import org.eclipse.cdt.core.dom.ast.IVariable;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTFieldReference;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPClassType;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPNamespace;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPNamespaceAlias;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.index.IIndexBinding;
import org.eclipse.cdt.core.index.IIndexName;
import org.eclipse.cdt.core.index.IndexFilter;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModelUtil;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICElementVisitor;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IEnumeration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IMethod;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IOutputEntry;
import org.eclipse.cdt.core.model.IStructure;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.ITypeDef;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/*******************************************************************************
 * Static utility functions to deal with the CDT's AST. There are mainly two kinds of 
 * services :
 * <li>Find AST declaration and definition knowing a function name and profile.
 * <li>Find CDT ICElement knowing the AST equivalent element.
 *******************************************************************************/
public class ASTUtils {

	/**
	 * Holds the result of getMethodDeclaration, because the anonymous visitor there cannot assign
	 * a local variable of the enclosing method; getMethodDeclaration resets it before each search
	 * and returns it afterwards.
	 */
	private static IMethodDeclaration found = null;

	/**
	 * Tells whether the file unit passed into parameter lies in one of the output
	 * locations of the project (other than the project location itself).
	 * @param prj Project to be considered
	 * @param fileUnit File unit to be analyzed
	 * @return true if the file unit is inside an output location of the project, false otherwise
	 * @throws CModelException
	 */
	static public boolean excludeCompilationUnit(ICProject prj, String fileUnit) throws CModelException{

		// Both sides are compared as portable strings with '/' separators, so a file name given
		// with native separators still matches the output locations built below.
		IPath fileUnitPath = new Path(fileUnit);
		String fu = fileUnitPath.toPortableString();
		for(IOutputEntry out : prj.getOutputEntries()){
			IPath p = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(out.getPath());
			// A file is excluded only when its portable path starts with an output location and
			// that location is not the project location itself; without the second test, a project
			// whose output entry is the project root would exclude every file. Example: workspace
			// root /ws and output path /prj/Debug give /ws/prj/Debug, so /ws/prj/Debug/gen.c
			// returns true, while an output path of /prj resolves to the project location and is
			// ignored.
			if(fu.startsWith(p.toPortableString()) && !p.equals(prj.getProject().getLocation())){
				return true;
			}

		}
		return false;
	}

	/**
	 * return the first enclosing node (or its nearest parent) of a given kind
	 * @param name
	 * @param type
	 * @return
	 */
	static public IASTNode getParentNodeOfType(IASTNodeSelector nodeSelector,IIndexName name,Class<?>type){
		// The search starts at the innermost node covering the index name's file range and walks
		// up through the parents, so a node that is itself of the requested type is returned as
		// is. Returns null when no ancestor matches. The index name must carry a file location.
		IASTNode n = nodeSelector.findEnclosingNode(name.getFileLocation().getNodeOffset(), name.getFileLocation().getNodeLength());
		for(; n!=null; n=n.getParent()){		
			if(type.isInstance(n)){
				return n;
			}
		}
		return null;
	}

	/**
	 * return true if the CPP function and the IASTFunctionDeclarator have the same parameter type.
	 * @param functionName
	 * @param paramTypes
	 * @param declarator
	 * @return
	 */
	public static boolean asSameSignature(String functionName,String[] paramTypes, IASTFunctionDeclarator declarator){
		String[] pTypes = ASTSignatureUtil.getParameterSignatureArray(declarator);
		// A parameter count mismatch rejects at once; two empty parameter lists are treated as the
		// same signature.
		if( pTypes.length != paramTypes.length){
			return false;
		}
		for(int i=0;i<paramTypes.length;i++){	
			String sp1 = pTypes[i].trim();
			// Spaces before '&', '*' and '[' are removed on both sides so that formatting
			// differences do not matter. Example: "const char *" and "const char*" both become
			// "const char*".
			sp1 = sp1.replace(" &", "&");
			sp1 = sp1.replace(" *", "*");
			sp1 = sp1.replace(" [", "[");
			String sp2 = paramTypes[i].trim();
			sp2 = sp2.replace(" &", "&");
			sp2 = sp2.replace(" *", "*");
			sp2 = sp2.replace(" [", "[");
			String[] sp1_args = sp1.split(" ");
			String[] sp2_args = sp2.split(" ");
			// Each parameter must split into the same number of space-separated tokens, so "int"
			// and "unsigned int" never match.
			if(sp1_args.length != sp2_args.length){
				return false;
			}
			// Every token of the declarator's parameter must occur in the requested parameter
			// text, regardless of order; "const int" therefore matches "int const". Tokens are
			// tested as substrings, not as whole words.
			for(String s:sp1.split(" ")){
				if(!sp2.contains(s)){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Finds one possible function declaration in the given project using given function name.
	 * 
	 * @param functionName
	 *            Name of the function.
	 * @param project
	 *            Project to search.
	 * @return A matching IASTFunctionDeclarator or <code>null</code> if
	 *         no matching function is found.
	 */
	static public IASTFunctionDeclarator findMethodDeclaration(String functionName, String[] parametersType, ICProject project, IProgressMonitor monitor) {
		IASTFunctionDeclarator ret = null;
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			// The read lock is taken outside the inner try so that the finally block only releases
			// a lock that was actually acquired. Index bindings and names are only used while the
			// lock is held.
			index.acquireReadLock();
			QualifiedTypeName fctname = new QualifiedTypeName(functionName);

			try {
				// The qualified name is split on "::" and each segment is compiled as a regular
				// expression, so any regex metacharacters inside a segment keep their regex
				// meaning.
				Pattern[] patterns = new Pattern[fctname.segmentCount()];
				int i=0;
				for(String s:fctname.segments()){
					patterns[i++] = Pattern.compile(s);
				}
				// The true flag asks for fully qualified matching: the pattern list is matched
				// against the binding's whole qualified name, segment by segment.
				IIndexBinding[] bindings = index.findBindings(patterns, true, IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDeclarations(binding);
					for (IIndexName idx_name : names) {
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
						continue;
						}
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							// A missing AST aborts the whole search with null after logging that
							// the indexer should be refreshed; later declarations are not tried.
							if(((ITranslationUnit)elem).getAST() == null ){
								Log.log(Log.TSCR1105E_CDT_INDEXER_SHOULD_REFRESHED, project.getElementName());
								return null;
							}
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							ret = (IASTFunctionDeclarator) getParentNodeOfType(nodeSelector,idx_name,IASTFunctionDeclarator.class);
							if(ret!=null){
								// When the binding has exactly one declaration it is returned
								// without any signature check; only overloaded names are filtered
								// by parameter types.
								if(names.length==1){
									return ret;
								}
								else if(asSameSignature(fctname.getName(),parametersType, ret)){
									return ret;
								}
							}
						}
					}
				}

			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);

		} catch (InterruptedException e) {
			// An interrupt while waiting for the lock restores the thread's interrupt flag, and
			// the method then returns null as if nothing was found.
			Thread.currentThread().interrupt();
		}
		return null;
	}


	/**
	 * Finds one possible function declaration in the given project using given function name.
	 * 
	 * @param functionName
	 *            Name of the function.
	 * @param project
	 *            Project to search.
	 * @return A matching IASTFunctionDeclarator or <code>null</code> if
	 *         no matching function is found.
	 */
	static public IASTFunctionDeclarator findFunctionDeclaration(String functionName, String[] parametersType, ICProject project, IProgressMonitor monitor) {
		IASTFunctionDeclarator ret = null;
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			try {
				IIndexBinding[] bindings = index.findBindings(functionName.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDeclarations(binding);					
					for (IIndexName idx_name : names) {	
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}					
						ICElement  elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							if(((ITranslationUnit)elem).getAST() == null ){
								Log.log(Log.TSCR1105E_CDT_INDEXER_SHOULD_REFRESHED, project.getElementName());
								return null;
							}
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							ret = (IASTFunctionDeclarator) getParentNodeOfType(nodeSelector,idx_name,IASTFunctionDeclarator.class);
							if(ret!=null){
								if(((ITranslationUnit)elem).isCXXLanguage() 
										&& asSameSignature(functionName,parametersType, ret)){
									return ret;
								}
								else{
									return ret;
								}
							}
						}
					}
				}

			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);

		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/**
	 * Finds one possible function definition in the given project using given function name.
	 * 
	 * @param functionName
	 *            Name of the function.
	 * @param project
	 *            Project to search.
	 * @return A matching IASTFunctionDefinition or <code>null</code> if
	 *         no matching function is found.
	 */
	static public IASTFunctionDefinition findMethodDefinition(String functionName, String[] parametersType, ICProject project, IProgressMonitor monitor) {
		IASTFunctionDefinition ret = null;
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();

			QualifiedTypeName fctname = new QualifiedTypeName(functionName);

			try {
				Pattern[] patterns = new Pattern[fctname.segmentCount()];
				int i=0;
				for(String s:fctname.segments()){
					patterns[i++] = Pattern.compile(s);
				}
				IIndexBinding[] bindings = index.findBindings(patterns, true, IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDefinitions(binding);
					for (IIndexName idx_name : names) {	
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}	
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							if(((ITranslationUnit)elem).getAST() == null ){
								Log.log(Log.TSCR1105E_CDT_INDEXER_SHOULD_REFRESHED, project.getElementName());
								return null;
							}
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							ret = (IASTFunctionDefinition)getParentNodeOfType(nodeSelector,idx_name,IASTFunctionDefinition.class);
							if(ret!=null){
								if(names.length==1){
									return ret;
								}
								else if(asSameSignature(fctname.getName(),parametersType, ret.getDeclarator())){
									return ret;
								}
							}
						}
					}
				}

			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);

		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/**
	 * Finds one possible function definition in the given project using given function name.
	 * 
	 * @param functionName
	 *            Name of the function.
	 * @param project
	 *            Project to search.
	 * @return A matching IASTFunctionDefinition or <code>null</code> if
	 *         no matching function is found.
	 */
	static public IASTFunctionDefinition findFunctionDefinition(String functionName, String[] parametersType, ICProject project, IProgressMonitor monitor) {
		IASTFunctionDefinition ret = null;
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();

			try {
				IIndexBinding[] bindings = index.findBindings(functionName.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDefinitions(binding);
					for (IIndexName idx_name : names) {	
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
						continue;
						}	
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							if(((ITranslationUnit)elem).getAST() == null ){
								Log.log(Log.TSCR1105E_CDT_INDEXER_SHOULD_REFRESHED, project.getElementName());
								return null;
							}
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							ret = (IASTFunctionDefinition)getParentNodeOfType(nodeSelector,idx_name,IASTFunctionDefinition.class);
							if(ret!=null){
								if(names.length==1){
									return ret;
								}
								else if(((ITranslationUnit)elem).isCXXLanguage() 
										&& asSameSignature(functionName,parametersType, ret.getDeclarator())){
									return ret;
								}
								else{
									return ret;
								}
							}
						}
					}
				}

			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);

		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/**
	 * Finds one possible declaration of the function called by the given call expression.
	 * 
	 * @param callexpr
	 *            Function call expression.
	 * @param project
	 *            Project to search.
	 * @return A matching IASTFunctionDeclarator or <code>null</code> if
	 *         no matching function is found.
	 */
	static public IASTFunctionDeclarator findFunctionDeclaration(IASTFunctionCallExpression callexpr, ICProject project, IProgressMonitor monitor) {
		if( callexpr instanceof ICPPASTFunctionCallExpression){
			ICPPASTFunctionCallExpression call = (ICPPASTFunctionCallExpression)callexpr;
			IASTExpression exp = call.getFunctionNameExpression();
			String functionName = null;
			String[] parametersType = new String[]{};
			// A member call such as obj.f() or p->f(): the callee is resolved through the field
			// name so that its parameter types and owner name can be used for overload matching.
			if(exp instanceof ICPPASTFieldReference){
				ICPPASTFieldReference field = (ICPPASTFieldReference)exp;
				IBinding b = field.getFieldName().resolveBinding();
				String ns = "";
				if(b instanceof IFunction){
					IFunction fct = (IFunction)field.getFieldName().resolveBinding();
					try {
						parametersType = ASTTypeUtil.getParameterTypeStringArray(fct.getType());
						ns = fct.getOwner().getName();
					} catch (DOMException e) {
						Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
					}
				}
				else if(b instanceof IProblemBinding){
					// When resolution fails (for example on an ambiguous overload), the first
					// candidate function is used as a best guess for parameter types and owner.
					IProblemBinding pb = (IProblemBinding)b;
					if(pb.getCandidateBindings().length>0
							&& pb.getCandidateBindings()[0] instanceof IFunction){
						IFunction fct = (IFunction)pb.getCandidateBindings()[0];
						try {
							parametersType = ASTTypeUtil.getParameterTypeStringArray(fct.getType());
							ns = fct.getOwner().getName();
						} catch (DOMException e) {
							Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
						}
					}
				}
				// Builds owner::member. If the binding resolved to neither a function nor a usable
				// candidate, ns stays empty and the name becomes "::" followed by the member name,
				// with no parameter types.
				functionName = ns + "::" + field.getFieldName().toString();		
			}
			else if(exp instanceof IASTIdExpression){		
				IASTIdExpression idexp = (IASTIdExpression) exp;
				idexp.getName().resolveBinding();
				// For a plain or qualified call, the callee text as written in source is used as
				// the name and no parameter types are supplied.
				functionName = call.getFunctionNameExpression().getRawSignature();
			}
			return findMethodDeclaration(functionName, parametersType, project, monitor);
		} else {
			// C calls carry no overloads, so only the raw callee text is used and the parameter
			// list stays empty.
			String name = callexpr.getFunctionNameExpression().getRawSignature();
			String[] parametersType = new String[] {};
			return findFunctionDeclaration(name, parametersType, project, monitor);
		}
	}

	/**
	 * Finds one possible definition of the function called by the given call expression.
	 * 
	 * @param callexpr
	 *            Function call expression.
	 * @param project
	 *            Project to search.
	 * @return A matching IASTFunctionDefinition or <code>null</code> if
	 *         no matching function is found.
	 */
	static public IASTFunctionDefinition findFunctionDefinition(IASTFunctionCallExpression callexpr, ICProject project, IProgressMonitor monitor) {
		if( callexpr instanceof ICPPASTFunctionCallExpression){
			ICPPASTFunctionCallExpression call = (ICPPASTFunctionCallExpression)callexpr;
			IASTExpression exp = call.getFunctionNameExpression();
			String functionName = null;
			String[] parametersType = new String[]{};
			if(exp instanceof ICPPASTFieldReference){
				ICPPASTFieldReference field = (ICPPASTFieldReference)exp;
				IBinding b = field.getFieldName().resolveBinding();
				String ns = "";
				if(b instanceof IFunction){
					IFunction fct = (IFunction)field.getFieldName().resolveBinding();
					try {
						parametersType = ASTTypeUtil.getParameterTypeStringArray(fct.getType());
						ns = fct.getOwner().getName();
					} catch (DOMException e) {
						Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
					}
				}
				else if(b instanceof IProblemBinding){
					IProblemBinding pb = (IProblemBinding)b;
					if(pb.getCandidateBindings().length>0
							&& pb.getCandidateBindings()[0] instanceof IFunction){
						IFunction fct = (IFunction)pb.getCandidateBindings()[0];
						try {
							parametersType = ASTTypeUtil.getParameterTypeStringArray(fct.getType());
							ns = fct.getOwner().getName();
						} catch (DOMException e) {
							Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
						}
					}
				}
				functionName = ns + "::" + field.getFieldName().toString();		
			}
			else if(exp instanceof IASTIdExpression){		
				IASTIdExpression idexp = (IASTIdExpression) exp;
				idexp.getName().resolveBinding();
				functionName = call.getFunctionNameExpression().getRawSignature();
			}
			return findMethodDefinition(functionName, parametersType, project, monitor);
		} else {
			String name = callexpr.getFunctionNameExpression().getRawSignature();
			String[] parametersType = new String[] {};
			return findFunctionDefinition(name, parametersType, project, monitor);
		}
	}

	/**
	 * Looks up the definition from a C-model function using its name, parameter types and owning
	 * project.
	 */
	static public IASTFunctionDefinition findFunctionDefinition(org.eclipse.cdt.core.model.IFunction function, IProgressMonitor monitor){
		return findFunctionDefinition(function.getElementName(), function.getParameterTypes(), function.getCProject(), monitor);
	}

	/**
	 * Same lookup for a C-model method, which goes through the qualified-name search.
	 */
	static public IASTFunctionDefinition findMethodDefinition(IMethod method, IProgressMonitor monitor){
		return findMethodDefinition(method.getElementName(), method.getParameterTypes(), method.getCProject(), monitor);
	}

	/**
	 * Obtain a ICElement for the given definition of a method 
	 * @param func : Method definition to search
	 * @param project : Project to search on 
	 * @return the IElement to be found or <code>null</code> if
	 * <li>no element is found
	 * @throws CModelException
	 */
	static public IMethod getMethodDefinition(IASTFunctionDefinition func, ICProject project) throws CModelException{
		// The unit is located from the AST's file path within the given project; a path outside
		// that project yields no unit and a null result.
		String file = func.getTranslationUnit().getFilePath();
		ITranslationUnit unit = CoreModelUtil.findTranslationUnitForLocation(new Path(file),project);
		if(unit!=null){
			List<ICElement> elems = unit.getChildrenOfType(70);
			for(ICElement el : elems){
				if(el instanceof IMethod){
					IMethodDeclaration fct = (IMethodDeclaration)el;
					String elementName = fct.getElementName();
					int elLine = fct.getSourceRange().getStartLine();
					String defName = func.getDeclarator().getName().toString();
					// C-model elements are matched to the AST node by simple name and starting
					// line, so two same-named elements starting on the same line cannot be told
					// apart and the first in list order wins.
					int defLine = func.getFileLocation().getStartingLineNumber();
					if(elementName.equals(defName)
							&& (elLine == defLine)){
						return (IMethod)el;
					}					
				}
			}
		}
		return null;
	}

	/**
	 * Obtain a ICElement for the given function definition
	 * @param func : Function definition to search
	 * @param project : Project to search on 
	 * @return the IElement to be found or <code>null</code> if
	 * <li>no element is found
	 * @throws CModelException
	 */
	static public org.eclipse.cdt.core.model.IFunction getFunctionDefinition(IASTFunctionDefinition func, ICProject project) throws CModelException{
		String file = func.getTranslationUnit().getFilePath();
		ITranslationUnit unit = CoreModelUtil.findTranslationUnitForLocation(new Path(file),project);
		if(unit!=null){
			List<ICElement> elems = new ArrayList<ICElement>();
			elems.addAll(unit.getChildrenOfType(74));
			for(ICElement el : elems){
				if(el instanceof org.eclipse.cdt.core.model.IFunction){
					IFunctionDeclaration fct = (IFunctionDeclaration)el;
					String elementName = fct.getElementName();
					int elLine = fct.getSourceRange().getStartLine();
					String defName = func.getDeclarator().getName().toString();			
					int defLine = func.getFileLocation().getStartingLineNumber();
					if(elementName.equals(defName)
							&&	(elLine == defLine) ){
						return (org.eclipse.cdt.core.model.IFunction)el;
					}
				}
			}
		}
		return null;
	}


	/**
	 * Obtain a ICElement for the given declaration of a function 
	 * @param func : Function declaration to be searched
	 * @param project : Project to search on 
	 * @return the IElement to be found or <code>null</code> if
	 * <li>no element is found
	 * @throws CModelException
	 */
	static public IFunctionDeclaration getFunctionDeclaration(IASTFunctionDeclarator func, ICProject project) throws CModelException{
		String file = func.getTranslationUnit().getFilePath();
		ITranslationUnit unit = CoreModelUtil.findTranslationUnitForLocation(new Path(file),project);
		if(unit!=null){
			// Declarations are matched on the declarator's simple name and its starting line.
			List<ICElement> elems = unit.getChildrenOfType(ICElement.C_FUNCTION_DECLARATION);
			for(ICElement el : elems){
				if(el instanceof IFunctionDeclaration){
					IFunctionDeclaration fct = (IFunctionDeclaration)el;
					String elementName = fct.getElementName();
					int elLine = fct.getSourceRange().getStartLine();
					String defName = func.getName().toString();			
					int defLine = func.getFileLocation().getStartingLineNumber();
					if(elementName.equals(defName)
							&&	(elLine == defLine) ){
						return (IFunctionDeclaration)el;
					}
				}
			}
		}
		return null;
	}


	/**
	 * Obtain a declaration function ICElement for the given declaration of a member function 
	 * knowing an AST element
	 * @param func : Function declaration to be searched
	 * @param project : Project to search on 
	 * @return the IElement to be found or <code>null</code> if
	 * <li>no element is found
	 * @throws CModelException
	 */
	static public IMethodDeclaration getMethodDeclaration(final IASTFunctionDeclarator func, ICProject project) throws CModelException{
		String file = func.getTranslationUnit().getFilePath();
		ITranslationUnit unit = CoreModelUtil.findTranslationUnitForLocation(new Path(file),project);
		// Cleared first so that a match from a previous call is never returned when this search
		// finds nothing or the unit is not found.
		found = null;
		if(unit!=null){	
			try {
				unit.accept(
						new ICElementVisitor(){
							public boolean visit(ICElement element) throws CoreException {
								// Structures are descended into because member declarations are
								// their children, not direct children of the translation unit.
								if( element instanceof IStructure){
									return true;
								}
								if( element instanceof IMethodDeclaration){
									IMethodDeclaration fct = (IMethodDeclaration)element;
									String elementName = fct.getElementName();
									int elLine = fct.getSourceRange().getStartLine();
									String defName = func.getName().toString();			
									int defLine = func.getFileLocation().getStartingLineNumber();
									if(elementName.equals(defName)
											&&	(elLine == defLine) ){
										found = (IMethodDeclaration)element;
										// Returning false only stops the visitor from entering
										// this element's children; sibling elements are still
										// visited.
										return false;
									}
								}
								return true;							
							}
						}
				);	
			} catch (CoreException e) {
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
			}
		}
		return found;
	}


	/**
	 * Finds one possible variable declaration in the given project using given variable name.
	 * 
	 * @param symbolName
	 *            Name of the variable.
	 * @param project
	 *            Project to search.
	 * @return A matching IASTDeclarator or <code>null</code> if
	 *         no matching variable is found.
	 */
	static public IASTDeclarator findVariableDeclaration(String symbolName, ICProject project, IProgressMonitor monitor) {
		IASTDeclarator ret = null;
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			try {
				IIndexBinding[] bindings = index.findBindings(symbolName.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDeclarations(binding);
					for (IIndexName idx_name : names) {		
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
						continue;
						}	
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							if(((ITranslationUnit)elem).getAST() == null ){
								Log.log(Log.TSCR1105E_CDT_INDEXER_SHOULD_REFRESHED, project.getElementName());
								return null;
							}
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							IASTSimpleDeclaration decl = (IASTSimpleDeclaration)getParentNodeOfType(nodeSelector,idx_name,IASTSimpleDeclaration.class);
							IASTDeclSpecifier spe = decl!=null ? decl.getDeclSpecifier() : null;
							// Extern declarations are skipped, so only a declaration that can also
							// serve as the variable's definition is returned.
							if(decl!=null && spe!=null && spe.getStorageClass()!=IASTDeclSpecifier.sc_extern){
								ret = (IASTDeclarator)getParentNodeOfType(nodeSelector,idx_name,IASTDeclarator.class);
								if(ret!=null){
									return ret;
								}
							}
						}
					}
				}

			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);

		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}


	/**
	 * Finds one possible variable definition in the given project using given variable name.
	 * 
	 * @param symbolName
	 *            Name of the variable.
	 * @param project
	 *            Project to search.
	 * @return A matching IASTDeclarator or <code>null</code> if
	 *         no matching variable is found.
	 */
	static public IASTDeclarator findVariableDefinition(String symbolName, ICProject project, IProgressMonitor monitor) {
		IASTDeclarator ret = null;
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			try {
				IIndexBinding[] bindings = index.findBindings(symbolName.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDefinitions(binding);
					for (IIndexName idx_name : names) {	
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							if(((ITranslationUnit)elem).getAST() == null ){
								Log.log(Log.TSCR1105E_CDT_INDEXER_SHOULD_REFRESHED, project.getElementName());
								return null;
							}
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							IASTSimpleDeclaration decl = (IASTSimpleDeclaration)getParentNodeOfType(nodeSelector,idx_name,IASTSimpleDeclaration.class);
							// Same filter as the declaration search, but applied to index
							// definitions: extern declarators are never returned.
							if(decl!=null){
								IASTDeclSpecifier spe = decl.getDeclSpecifier();
								if(spe!=null && spe.getStorageClass()!=IASTDeclSpecifier.sc_extern){
									ret = (IASTDeclarator)getParentNodeOfType(nodeSelector,idx_name,IASTDeclarator.class);
									if(ret!=null){
										return ret;
									}				
								}
							}
						}
					}
				}

			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);

		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/**
	 * Obtain a IVariableDeclaration ICElement for the given declaration of variable 
	 * @param decl : Variable declarator for which to retrieve the declaration
	 * @param monitor : Progress monitor
	 * @return the IVariableDeclaration to be found or <code>null</code> if
	 * <li>no element is found
	 * @throws CModelException
	 */
	static public IVariableDeclaration getVariableDeclaration(IASTDeclarator decl, IProgressMonitor monitor) throws CModelException{
		String file = decl.getTranslationUnit().getFilePath();
		// The path is mapped to a workspace file, so the declarator must come from a file inside
		// the workspace; the unit found for it is used without a null check.
		IFile f =ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file));
		ITranslationUnit unit = CoreModelUtil.findTranslationUnit(f);
		List<ICElement> elems = unit.getChildrenOfType(77);
		for(ICElement el : elems){
			if(el instanceof IVariableDeclaration){
				IVariableDeclaration fct = (IVariableDeclaration)el;						
				String elementName = fct.getElementName();
				int elLine = fct.getSourceRange().getStartLine();
				String defName = decl.getName().toString();					
				int defLine = decl.getFileLocation().getStartingLineNumber();
				if(elementName.equals(defName)
						&&  (elLine == defLine) ){
					return (IVariableDeclaration)el;
				}
			}
		}
		return null;
	}


	/**
	 * Obtain a IVariableDeclaration ICElement for the given definition of variable 
	 * @param decl : Variable declarator for which to retrieve the definition
	 * @param monitor : Progress monitor
	 * @return the IVariableDeclaration to be found or <code>null</code> if
	 * <li>no element is found
	 * @throws CModelException
	 */
	static public IVariableDeclaration getVariableDefinition(IASTDeclarator decl, IProgressMonitor monitor) throws CModelException{
		String file = decl.getTranslationUnit().getFilePath();
		IFile f = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file));
		ITranslationUnit unit = CoreModelUtil.findTranslationUnit(f);
		// Same name-and-line matching as getVariableDeclaration, but over another child element
		// type.
		List<ICElement> elems = unit.getChildrenOfType(76);
		for(ICElement el : elems){
			if(el instanceof IVariableDeclaration){
				IVariableDeclaration fct = (IVariableDeclaration)el;						
				String elementName = fct.getElementName();
				int elLine = fct.getSourceRange().getStartLine();
				String defName = decl.getName().toString();					
				int defLine = decl.getFileLocation().getStartingLineNumber();
				if(elementName.equals(defName)
						&&  (elLine == defLine) ){
					return (IVariableDeclaration)el;
				}
			}
		}
		return null;
	}

	/** Obtains an IStructure ICElement from the given structure name
	 * @param cElementType : Type of the ICElement to be search (class, struct, union ...)
	 * @param name : Name of structure, class , union element to be found
	 * @param project : Project to seek in
	 * @return the IStructure element matching the given name (can be a class,union or struct)
	 * or <code>null</code> if not found
	 */
	static public IStructure getStructure(int cElementType, String name, ICProject project, IProgressMonitor monitor){
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			// The composite keyword is stripped before the index lookup because index bindings
			// carry only the bare name; for example "struct point" becomes "point".
			String sname = getCompositeTypeName(name, project);
			try {
				IIndexBinding[] bindings = index.findBindings(sname.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDefinitions(binding);
					for (IIndexName idx_name : names) {
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}	
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							IASTCompositeTypeSpecifier ret = (IASTCompositeTypeSpecifier)getParentNodeOfType(nodeSelector,idx_name,IASTCompositeTypeSpecifier.class);
							if(ret != null){
								String file = ret.getTranslationUnit().getFilePath();
								IFile f =ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file));
								ITranslationUnit unit = CoreModelUtil.findTranslationUnit(f);
								// The caller's element type chooses which kind of children (class,
								// struct or union) is scanned for a name-and-line match.
								List<ICElement> elems = unit.getChildrenOfType(cElementType);
								for(ICElement el : elems){
									if(el instanceof IStructure){
										IStructure fct = (IStructure)el;						
										String elementName = fct.getElementName();
										int elLine = fct.getSourceRange().getStartLine();
										String defName = ret.getName().toString();					
										int defLine = ret.getFileLocation().getStartingLineNumber();
										if(elementName.equals(defName)
												&&  (elLine == defLine) ){
											return (IStructure)el;
										}
									}
								}
							}
						}
					}
				}
			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/** 
	 * Obtains an IEnumeration ICElement from the given enumeration name
	 * @param name : Name of enumeration to be found
	 * @param project : Project to seek in
	 * @return the IEnumeration element matching the given name 
	 * or <code>null</code> if not found
	 */
	static public IEnumeration getEnumeration(String name, ICProject project, IProgressMonitor monitor){
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			// Removes the first occurrence of "enum" and surrounding blanks, so "enum Color" is
			// searched as "Color".
			String sname = name.replaceFirst("enum", "").trim();
			try {
				IIndexBinding[] bindings = index.findBindings(sname.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDefinitions(binding);
					for (IIndexName idx_name : names) {
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}	
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							IASTEnumerationSpecifier ret = (IASTEnumerationSpecifier)getParentNodeOfType(nodeSelector,idx_name,IASTEnumerationSpecifier.class);
							if(ret != null){
								String file = ret.getTranslationUnit().getFilePath();
								IFile f =ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file));
								ITranslationUnit unit = CoreModelUtil.findTranslationUnit(f);
								List<ICElement> elems = unit.getChildrenOfType(63);
								for(ICElement el : elems){
									if(el instanceof IEnumeration){
										IEnumeration fct = (IEnumeration)el;						
										String elementName = fct.getElementName();
										int elLine = fct.getSourceRange().getStartLine();
										String defName = ret.getName().toString();					
										int defLine = ret.getFileLocation().getStartingLineNumber();
										if(elementName.equals(defName)
												&&  (elLine == defLine) ){
											return (IEnumeration)el;
										}
									}
								}
							}
						}
					}
				}
			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/** 
	 * Obtains an anonymous IEnumeration ICElement from the 
	 * type name inside the CProject
	 * @param parentName : type name as declared by the user
	 * @param project : Project to seek in
	 * @param monitor Monitor to be reported
	 * @return the anonymous IEnumeration ICElement corresponding to the given name 
	 * or <code>null</code> if not found
	 */
	static public IEnumeration getAnonymousEnumeration(String parentName, 
			ICProject project, IProgressMonitor monitor){
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			try {
				IIndexBinding[] bindings = index.findBindings(parentName.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDefinitions(binding);
					for (IIndexName idx_name : names) {
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}	
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							IASTSimpleDeclaration ret2 = 
								(IASTSimpleDeclaration)getParentNodeOfType(nodeSelector,idx_name,IASTSimpleDeclaration.class);
							// Handles a composite declared without a name through the declaration
							// that uses it. Example: for typedef enum { A, B } Mode; searching
							// "Mode" finds the simple declaration whose declaration specifier is
							// the anonymous enum.
							if(ret2 != null && ret2.getDeclSpecifier() instanceof IASTEnumerationSpecifier){
								IASTEnumerationSpecifier ret = (IASTEnumerationSpecifier)ret2.getDeclSpecifier();
								String file = ret2.getTranslationUnit().getFilePath();
								IFile f =ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file));
								ITranslationUnit unit = CoreModelUtil.findTranslationUnit(f);
								List<ICElement> elems = unit.getChildrenOfType(63);
								for(ICElement el : elems){
									if(el instanceof IEnumeration){
										IEnumeration fct = (IEnumeration)el;						
										String elementName = fct.getElementName();
										int elLine = fct.getSourceRange().getStartLine();
										// For an anonymous enum the specifier's name is empty, so
										// the match relies on an element with the same empty name
										// on the same starting line.
										String defName = ret.getName().toString();					
										int defLine = ret.getFileLocation().getStartingLineNumber();
										if(elementName.equals(defName)
												&&  (elLine == defLine) ){
											return (IEnumeration)el;
										}
									}
								}
							}
						}
					}
				}
			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	static public ITypeDef getTypeDef(String name, ICProject project, IProgressMonitor monitor){
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			try {
				IIndexBinding[] bindings = index.findBindings(name.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDefinitions(binding);
					for (IIndexName idx_name : names) {	
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}	
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							if(binding instanceof ICPPClassType){
								ICPPClassType type = (ICPPClassType)binding;
								IASTCompositeTypeSpecifier ret = (IASTCompositeTypeSpecifier)getParentNodeOfType(
										nodeSelector,idx_name,IASTCompositeTypeSpecifier.class);
								if(ret!=null){
									String file = ret.getTranslationUnit().getFilePath();
									IFile f =ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file));
									ITranslationUnit unit = CoreModelUtil.findTranslationUnit(f);
									List<ICElement> elems = unit.getChildrenOfType(65);
									for(ICElement el : elems){
										if(el instanceof IStructure){
											IStructure fct = (IStructure)el;						
											String elementName = fct.getElementName();
											int elLine = fct.getSourceRange().getStartLine();
											String defName = ret.getName().toString();					
											int defLine = ret.getFileLocation().getStartingLineNumber();
											if(elementName.equals(defName)
													&&  (elLine == defLine) ){
												return null;	
											}
										}
									}
								}
							}
							else{
								// Non-class bindings are resolved through the enclosing declarator
								// and matched against typedef children by name and starting line.
								IASTDeclarator ret = (IASTDeclarator)getParentNodeOfType(nodeSelector,idx_name,IASTDeclarator.class);
								if(ret!=null){
									String file = ret.getTranslationUnit().getFilePath();
									IFile f =ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file));
									ITranslationUnit unit = CoreModelUtil.findTranslationUnit(f);
									List<ICElement> elems = unit.getChildrenOfType(80);
									for(ICElement el : elems){
										if(el instanceof ITypeDef){
											ITypeDef fct = (ITypeDef)el;						
											String elementName = fct.getElementName();
											int elLine = fct.getSourceRange().getStartLine();
											String defName = ret.getName().toString();					
											int defLine = ret.getFileLocation().getStartingLineNumber();						
											if(elementName.equals(defName)
													&&  (elLine == defLine) ){
												return (ITypeDef)el;
											}				
										}
									}
								}
							}
						}
					}
				}
			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/**
	 * Tells whether a binding matches any of the given element kinds. The first matching kind
	 * returns true; kinds with no case are ignored, and an empty array yields false.
	 */
	static public boolean bindingHasCElementType(final IBinding binding, int[] kinds ){
		try {
			// kinds are ICElement element type values
			for (int kind: kinds){
				switch(kind){
				case 61:
					if(binding instanceof ICPPNamespace || binding instanceof ICPPNamespaceAlias){
						return true;
					}
					break;
				case 65:
					// The composite key separates class, struct and union, which share the
					// ICompositeType binding interface.
					if(binding instanceof ICompositeType
							&& ((ICompositeType)binding).getKey() == ICPPClassType.k_class){
						return true;
					}
					break;
				case 69: 
					if(binding instanceof ICompositeType
							&& ((ICompositeType)binding).getKey() == ICompositeType.k_union){
						return true;
					}
					break;    
				case 63: 
					if(binding instanceof org.eclipse.cdt.core.dom.ast.IEnumeration){
						return true;
					}
					break;
				case 80: 
					if(binding instanceof ITypedef){
						return true;
					}    
					break;    
				case 67: 
					if(binding instanceof ICompositeType
							&& ((ICompositeType)binding).getKey() == ICompositeType.k_struct){
						return true;
					}
					break;
				case 74: 
					if(binding instanceof IFunction){
						return true;
					}
					break;
				case 76: 
					if(binding instanceof IVariable){
						return true;
					}
					break;
				}
			}
			return false;
		} catch (DOMException de){
			// A DOMException while inspecting the binding is logged and treated as no match.
			CCorePlugin.log(de);
			return false;
		}   
	}


	/** Find the bindings of the given kinds in the given project, skipping those
	 * referenced from an excluded compilation unit.
	 * @param project the project to search
	 * @param kinds the ICElement kinds of types to include in the search result
	 * @param monitor indicates that the search shall report on its progress
	 * @return the types satisfying the given requirements
	 * @throws CoreException
	 */  
	static public ITypeInfo[] getTypes(ICProject project,final int[] kinds, IProgressMonitor monitor) throws CoreException{
		IIndex index= CCorePlugin.getIndexManager().getIndex(project);
		try {
			// Locking happens before the try so that an interrupted acquisition returns early
			// without releasing a lock it never held.
			index.acquireReadLock();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			// An interrupted lock acquisition returns an empty array, never null, and keeps the
			// thread's interrupt flag.
			return new ITypeInfo[0];
		}
		try {
			// The pattern ".*" with qualified matching off accepts every binding name; the real
			// selection is done by the filter below.
			IIndexBinding[] all = index.findBindings(Pattern.compile(".*"), false, new IndexFilter() {

				public boolean acceptBinding(IBinding binding) throws CoreException {
					// Declared or implicit bindings pass the standard filter first; only those are
					// then checked against the requested kinds.
					if (!IndexFilter.ALL_DECLARED_OR_IMPLICIT.acceptBinding(binding)) {
						return false;
					}
					if(bindingHasCElementType(binding,kinds)){
						return true;
					}
					return false;
				}
			}, monitor);		
			List<ITypeInfo> result = new ArrayList<ITypeInfo>();
			for (int i = 0; i < all.length; i++) {
				IIndexBinding type = all[i];
				ITypeInfo info = IndexTypeInfo.create(index, type);
				boolean exclude = false;
				// A type is dropped as soon as any one of its references lies in an output
				// location, even if it also has references elsewhere.
				for(ITypeReference ref : info.getReferences()){
					if(excludeCompilationUnit(project, ref.getLocation().toPortableString())){
						exclude = true;
						break;
					}
				}
				if(!exclude){
					result.add(info);
				}
			}		
			return result.toArray(new ITypeInfo[result.size()]);
		} finally {
			index.releaseReadLock();
		}
	}

	/**
	 * Obtains the type name from the given name in parameter or the name parameter itself if not composite type
	 * also removes the type token from compound elements (i.e struct, union and class keyword)
	 * @param name Name to be find
	 * @param project project that could contains the element
	 * @return the element name or the element name without the
	 * compound type keyword (i.e struct, union and class keyword)
	 */
	static private String getCompositeTypeName(String name, ICProject project){
		// The keyword is removed only when TypeAccess classifies the name as struct, union or
		// class; other names are returned unchanged. A name that is only the keyword becomes
		// empty, which marks an anonymous composite.
		String sname = name;
		switch(TypeAccess.getDefinitionType(name,project)){
		case STRUCT:
			sname = name.replaceFirst("struct", "").trim();
			break;
		case UNION: 
			sname = name.replaceFirst("union", "").trim();
			break;
		case CLASS:
			sname = name.replaceFirst("class", "").trim();
			break;
		default:
			break;
		}
		return sname;
	}

	/**
	 * Tells whether a given name corresponds to an anonymous composite elements 
	 * @param name Name to be analyzed 
	 * @param project Project to seek in
	 * @return true if it is anonymous
	 */
	public static boolean isAnonymousComposite(String name, ICProject project){
		// An empty name after keyword removal means the composite has no name of its own.
		if(getCompositeTypeName(name,project).length() == 0){
			return true;
		}
		return false;
	}

	/**  Obtains an IASTCompositeTypeSpecifier from the given type name
	 * @param name : Type name of the element for which the compositeType is requested
	 * @param parentTypeName : parent name of the Type (in which type is declared)
	 * @param project : Project to seek in
	 * @param monitor Monitor to follow up progress
	 * @return the IASTCompositeTypeSpecifier matching the given name (can be a class,union or struct)
	 * or <code>null</code> if not found
	 */
	static public IASTCompositeTypeSpecifier getComposite(String name, String parentTypeName, ICProject project, IProgressMonitor monitor){
		// Anonymous composites cannot be found by name, so they are looked up through the parent
		// type name that declares them.
		if(!isAnonymousComposite(name,project)){
			return getNamedComposite(name,project,monitor);
		}
		else {
			return getAnonymousComposite(parentTypeName,project,monitor);
		}
	}

	/**  Obtains an anonymous IASTCompositeTypeSpecifier from the given parent name
	 * @param parentName : type name as declared by the user
	 * @param project : Project to seek in
	 * @param monitor Monitor to follow up progress
	 * @return the anonymous IASTCompositeTypeSpecifier 
	 * or <code>null</code> if not found
	 */
	static public IASTCompositeTypeSpecifier getAnonymousComposite(String parentName, 
			ICProject project, IProgressMonitor monitor){
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			try {
				IIndexBinding[] bindings = index.findBindings(parentName.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDefinitions(binding);
					for (IIndexName idx_name : names) {
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							IASTSimpleDeclaration ret = 
								(IASTSimpleDeclaration)getParentNodeOfType(nodeSelector,idx_name,IASTSimpleDeclaration.class);
							// The declaration enclosing the parent name's definition carries the
							// anonymous composite as its declaration specifier; example: for
							// typedef struct { int x; } P; searching "P" yields the struct body.
							if(ret != null && ret.getDeclSpecifier() instanceof IASTCompositeTypeSpecifier){
								return (IASTCompositeTypeSpecifier)ret.getDeclSpecifier();
							}
						}
					}
				}
			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}


	/**  Obtains an IASTCompositeTypeSpecifier from the given type name
	 * @param name : type name as declared by the user
	 * @param project : Project to seek in
	 * @param monitor Monitor to follow up progress
	 * @return the IASTCompositeTypeSpecifier 
	 * or <code>null</code> if not found
	 */
	static public IASTCompositeTypeSpecifier getNamedComposite(String name, ICProject project, IProgressMonitor monitor){
		try {

			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			String sname = getCompositeTypeName(name,project);
			try {
				IIndexBinding[] bindings = index.findBindings(sname.toCharArray(), IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDefinitions(binding);
					for (IIndexName idx_name : names) {	
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}	
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							IASTCompositeTypeSpecifier ret = (IASTCompositeTypeSpecifier)getParentNodeOfType(nodeSelector,idx_name,IASTCompositeTypeSpecifier.class);
							// The first non-excluded translation unit decides the result: whatever
							// getParentNodeOfType returns there, including null, is returned and
							// later definitions are not tried.
							return ret;
						}
					}
				}
			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}


	/** Obtains an IName from the given symbol name and project
	 * using CDT indexor facility
	 * @param symbolName : symbol name 
	 * @param project : Project to search in
	 * @param monitor : typically the current UI iProgressMonitor (can be null as well)
	 * @return the IASTDeclarator corresponding to the given name 
	 * or <code>null</code> if not found
	 */     
	static public IASTDeclarator getName(String symbolName, ICProject project, IProgressMonitor monitor){
		IASTDeclarator ret = null;
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();

			try {
				// IndexFilter.ALL is used here instead of ALL_DECLARED, so the search is not
				// restricted to declared bindings. The monitor may be null.
				IIndexBinding[] bindings = index.findBindings(symbolName.toCharArray(), IndexFilter.ALL, monitor);
				for (IIndexBinding binding : bindings) {
					IIndexName[] names = index.findDeclarations(binding);
					for (IIndexName idx_name : names) {	
						if(excludeCompilationUnit(project, idx_name.getFileLocation().getFileName())){
							continue;
						}	
						ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
						if(elem instanceof ITranslationUnit){
							IASTNodeSelector nodeSelector = ((ITranslationUnit)elem).getAST().getNodeSelector(null);
							ret = (IASTDeclarator)getParentNodeOfType(nodeSelector,idx_name,IASTDeclarator.class);
							if(ret!=null){
								return ret;
							}
						}
					}
				}
			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/**
	 * Tries to resolve the given binary expression by tree analysis and returns the
	 * result
	 * @param exp Expression on which to apply the tree analysis.
	 * @return The value of the considered tree.
	 * @throws NumberFormatException if a leaf is not an integer literal or an operator is unsupported.
	 */
	static private Integer resolveBinaryExpression(IASTExpression exp){
		// Evaluates a constant tree of integer literals combined with +, -, /, * and %. Both operands
		// are evaluated before the operator is looked at.
		if(exp instanceof IASTLiteralExpression){
			// The literal text is parsed as a decimal int, so suffixed or hexadecimal literals
			// such as "10u" or "0x10" throw NumberFormatException, which getArraySize uses to fall
			// back to expression text.
			return new Integer(((IASTLiteralExpression)exp).toString());
		}
		if(exp instanceof IASTBinaryExpression){
			final IASTBinaryExpression bexp = (IASTBinaryExpression)exp;    
			Integer nop1 = resolveBinaryExpression(bexp.getOperand1());
			Integer nop2 = resolveBinaryExpression(bexp.getOperand2());
			Integer res = null;
			// Arithmetic is Java int arithmetic: results wrap on overflow, division truncates
			// toward zero, and a zero divisor throws ArithmeticException rather than
			// NumberFormatException. Example: 4*2+1 gives 9.
			switch(bexp.getOperator()){
			case IASTBinaryExpression.op_plus:
				res = nop1+nop2;
				break;
			case IASTBinaryExpression.op_divide: 
				res = nop1/nop2;
				break;
			case IASTBinaryExpression.op_multiply: 
				res = nop1*nop2;
				break;
			case IASTBinaryExpression.op_modulo:
				res = nop1%nop2;
				break;
			case IASTBinaryExpression.op_minus:
				res = nop1-nop2;
				break;
			default:
				throw new java.lang.NumberFormatException();
			}
			return res;
		}
		// Any leaf that is neither a literal nor a binary expression, such as a macro or variable
		// name, signals the fallback path in getArraySize.
		throw new java.lang.NumberFormatException();
	}

	/**
	 * Static method which retrieves the size of a given array
	 * @param typeName Type for an array 
	 * @param array IASTArrayDeclarator for which we extract the size
	 * @return the type name with the array sizes filled in
	 */
	static public String getArraySize(String typeName, IASTArrayDeclarator array){
		String ret = typeName;
		// Each array modifier fills the first remaining "[]" of the type name, in declaration
		// order. Example: "int[][]" with modifiers [3] and [2*4] becomes "int[3][8]".
		for(IASTArrayModifier mod : array.getArrayModifiers()){
			if(mod.getConstantExpression() instanceof IASTLiteralExpression){
				IASTLiteralExpression exp = (IASTLiteralExpression)mod.getConstantExpression();
				ret = ret.replaceFirst("\\[\\]", "["+exp.toString()+"]");
			}
			else if(mod.getConstantExpression() instanceof IASTBinaryExpression){
				final IASTBinaryExpression bexp = (IASTBinaryExpression)mod.getConstantExpression();    
				Object val = 0;
				try{
					val = resolveBinaryExpression(bexp);
				}
				// Use backup in this case the value is not a literal exp.
				catch(java.lang.NumberFormatException nb){
					// When the size is not a pure literal tree, the expression text itself is
					// written between the brackets instead of a number.
					val = ASTSignatureUtil.getExpressionString(bexp);
				}
				ret = ret.replaceFirst("\\[\\]", "["+val+"]");
			}
		}
		return ret;
	}

	/**
	 * Utility function to tell whether a given value belong to an array of integer.
	 * @param array Integer array to be examined
	 * @param value Value to be found
	 * @return true if the value belongs to the given array or false otherwise.
	 */
	private static boolean isInArray(int[] array, int value){
		for (int v : array) {
			if(v==value){
				return true;
			}
		}
		return false;
	}

	/**
	 * Static Method for finding reference to a given symbol in the project pointed by 'prj'
	 * @param prefix Beginning of symbol to be found.
	 * @param project ICProject in which the symbol has to be looked for
	 * @param types 'kind' (i.e class, struct, method ...) of symbols to be found
	 * @return a reference to all symbol declarations beginning with 'prefix' and typed 'type'
	 * inside the given ICProject
	 */
	static public Collection<ITypeReference>  findDeclarationByPrefix(String prefix, 
			ICProject project, int[] types, IProgressMonitor monitor){
		Collection<ITypeReference> ret = new ArrayList<ITypeReference>();
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);
			index.acquireReadLock();
			try {
				// Prefix search over bindings that are not restricted to file scope; every binding
				// found is then filtered by element kind.
				IIndexBinding[] bindings = index.findBindingsForPrefix(prefix.toCharArray(), false, IndexFilter.ALL_DECLARED, monitor);
				for (IIndexBinding binding : bindings) {
					// The monitor must not be null here. On cancellation the references gathered
					// so far are returned, not an empty result.
					if(monitor.isCanceled()){
						return ret;
					}
					IndexTypeInfo typeinfo = IndexTypeInfo.create(index, binding);
					TestRTIndexTypeInfo trtrinfo = new TestRTIndexTypeInfo(typeinfo);
					int celement = typeinfo.getCElementType();
					if(isInArray(types, celement)){
						// References are restricted to the binding's local file, when it has one,
						// and any reference inside an output location is skipped.
						for(ITypeReference ref : trtrinfo.getReferences(index,binding.getLocalToFile())){
							IPath path = ref.getLocation();
							if(excludeCompilationUnit(project, path.toPortableString())){
								continue;
							}
							ret.add(ref);
						}
					}
					// One unit of work is reported per binding, including bindings whose kind was
					// not requested.
					monitor.worked(1);
				}

			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION,e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return ret;
	}


	/**
	 * Tries to retrieve the CDT element corresponding to the given function
	 * @param fnode : A node to be retrieved
	 * @param project : Project to be considered (must the project owning the given node)
	 * @return IFunctionDeclaration
	 * @throws CModelException
	 */
	public static IFunctionDeclaration getCElementForFunctionOrMethod(IASTNode fnode, ICProject project) 
	throws CModelException{
		Object o = null;
		// The C++ node types must be tested before the generic ones, because an
		// ICPPASTFunctionDeclarator is also an IASTFunctionDeclarator; checking the generic type
		// first would send member functions to the plain-function lookup. Any other node kind
		// leaves o null and the method returns null.
		if(fnode instanceof ICPPASTFunctionDeclarator){
			o = getMethodDeclaration((ICPPASTFunctionDeclarator)fnode, project);
		}
		else if(fnode instanceof ICPPASTFunctionDefinition){
			o = getMethodDefinition((ICPPASTFunctionDefinition)fnode, project);
		}
		else if(fnode instanceof IASTFunctionDeclarator){
			o = getFunctionDeclaration((IASTFunctionDeclarator)fnode, project);
		}
		else if(fnode instanceof IASTFunctionDefinition){
			o = getFunctionDefinition((IASTFunctionDefinition)fnode, project);
		} 
		// Every branch yields either null or an element whose model type extends
		// IFunctionDeclaration, so this cast holds for all four lookups.
		return (IFunctionDeclaration)o;
	}

}
