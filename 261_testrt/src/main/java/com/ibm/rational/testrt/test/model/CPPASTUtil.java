/*
 * Locates C++ function and method definitions through the CDT index and ASTs. findMethodDefinition
 * searches the index for bindings by the method's name, opens each defining file's AST and scans
 * the enclosing class body for a definition whose name plus parameter signature equals the
 * method's signature. findFunctionDefinition instead parses the function's own translation unit
 * and stops at the first C++ definition that asSameSignature accepts. Both hold the index read
 * lock while working, release it in a finally block, log CoreException, restore the interrupt flag
 * on InterruptedException and return null when nothing matches.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.test.core.Log;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.dom.ast.ASTSignatureUtil;
import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTNodeSelector;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTCompositeTypeSpecifier;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTFunctionDefinition;
import org.eclipse.cdt.core.index.IIndex;
import org.eclipse.cdt.core.index.IIndexBinding;
import org.eclipse.cdt.core.index.IIndexName;
import org.eclipse.cdt.core.index.IndexFilter;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IMethod;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

public class CPPASTUtil {
	public static IASTFunctionDefinition findMethodDefinition(IMethod method,
			ICProject project, IProgressMonitor monitor) {
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(project);		
			index.acquireReadLock();
			try {
				// The lookup matches by prefix, so searching for `get` also returns bindings such
				// as `getX`; the exact name and signature checks further down drop those.
				IIndexBinding[] bindings = index.findBindingsForPrefix(method.getElementName().toCharArray(),false, IndexFilter.ALL_DECLARED, monitor);
				for(IIndexBinding binding:bindings){
	                   IIndexName[] names = index.findDefinitions(binding);
	                   for (IIndexName idx_name : names) {
	                      // this function is not defined in the current project
	                      if(ASTUtils.excludeCompilationUnit(project,idx_name.getFileLocation().getFileName())){
	                    	  continue;
	                      }
	                      ICElement elem = CCorePlugin.getDefault().getCoreModel().create(new Path(idx_name.getFileLocation().getFileName()));
	                      if( elem instanceof ITranslationUnit  ){
				              	IASTNodeSelector nodeSelector = ((ITranslationUnit) elem).getAST().getNodeSelector(null);
				                // When no enclosing class specifier is found for this definition's
				                // name, the definition is skipped.
				                ICPPASTCompositeTypeSpecifier clazz = (ICPPASTCompositeTypeSpecifier) ASTUtils.getParentNodeOfType(nodeSelector,idx_name,ICPPASTCompositeTypeSpecifier.class);
				                if (clazz==null){
				                	continue;
				                }
				                // Every function definition directly in that class body is
				                // compared, not only the one the index pointed to, and the first
				                // whose name and signature match is returned.
				                for (IASTDeclaration decl:clazz.getDeclarations(false)) {
				                	if (decl instanceof ICPPASTFunctionDefinition){
				                		ICPPASTFunctionDefinition fdef=(ICPPASTFunctionDefinition)decl;
				                		if (fdef.getDeclarator().getName().toString().equals(method.getElementName())) {
				                			// The name is joined to its parameter signature text
				                			// and compared with the method's signature string, so
				                			// overloads sharing one name are told apart.
				                			if ((fdef.getDeclarator().getName().toString()+ASTSignatureUtil.getParameterSignature(fdef.getDeclarator())).equals(method.getSignature()))
				                				return fdef;
				                		}
				                	}
				                }
	                       }
	                   }
	               }
	               
	            } finally {
	               // Released in finally so that an exception or the early return still frees the
	               // lock.
	               index.releaseReadLock();
	            }
			} catch (CoreException e) {
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
			} catch (InterruptedException e) {
			      // Sets the interrupt flag again so callers can still see the interruption; the
			      // method then returns null.
			      Thread.currentThread().interrupt();
			}
		    return null;
	}
	public static IASTFunctionDeclarator findMethodDeclaration(
			IMethodDeclaration m, ICProject cProject, IProgressMonitor monitor) {
		return null;
	}

	/**
	 * Compares the signatures for the given function declarator and the FunctionDeclaration.
	 * @param decl the declarator
	 * @param func_def the declaration of a function
	 * @return true if it is the same signature
	 */
	public static boolean asSameSignature(IASTFunctionDeclarator decl, IFunctionDeclaration func_def) {
		// short check on names
		if (!decl.getName().toString().equals(func_def.getElementName()))
			return false;
		// Parameter type strings are compared position by position; for example f(int, char*)
		// against f(int) fails on the length check before any text is compared.
		String[] params1 = ASTSignatureUtil.getParameterSignatureArray(decl);
		String[] params2 = func_def.getParameterTypes();
		if (params1.length!=params2.length)
			return false;
		for (int i=0; i<params2.length; i++) {
			if (!params1[i].equals(params2[i]))
				return false;
		}
		return true;
	}

	/**
	 * Parses the translation unit of the given function to find its FunctionDefinition.
	 * If found the method returns the definition otherwise returns null.
	 * @param fdecl the function to look for
	 * @param cProject not used; the project of the function is searched
	 * @param monitor a progress monitor
	 * @return the definition as an IASTFunctionDefinition, null otherwise
	 */
	public static IASTFunctionDefinition findFunctionDefinition(IFunction fdecl, ICProject cProject, IProgressMonitor monitor) {
		// Held per call so that a result from another call is never returned.
		final IASTFunctionDefinition[] result = new IASTFunctionDefinition[1];
		try {
			IIndex index = CCorePlugin.getIndexManager().getIndex(fdecl.getCProject());		
			index.acquireReadLock();
			try {
				IASTTranslationUnit ast;
				// Built with the index and skipping already indexed headers, so the visitor walks
				// declarations parsed from this unit rather than from those headers.
				ast = fdecl.getTranslationUnit().getAST(index, ITranslationUnit.AST_SKIP_INDEXED_HEADERS);
				ASTVisitor v = new ASTVisitor()
				{
					@Override
					public int visit(IASTTranslationUnit tu) {
						return PROCESS_CONTINUE;
					}
					@Override
					public int visit(IASTDeclarator declarator) {
						return PROCESS_CONTINUE;
					}
					@Override
					public int visit(IASTDeclaration declaration) {
						// Only C++ function definitions are checked; PROCESS_ABORT stops the whole
						// traversal at the first match, so with several matches the earliest one
						// visited wins.
						if (declaration instanceof ICPPASTFunctionDefinition) {
							ICPPASTFunctionDefinition fdef = (ICPPASTFunctionDefinition) declaration;
							if (asSameSignature(fdef.getDeclarator(),fdecl)) {
	                			result[0]=fdef;
	                			return PROCESS_ABORT;
	                		}
						}
						return PROCESS_CONTINUE;
					}
				};
				// This flag makes the visitor call visit(IASTDeclaration).
				v.shouldVisitDeclarations=true;
                		ast.accept(v);
			} finally {
				index.releaseReadLock();
			}
		} catch (CoreException e) {
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	    // Stays null when nothing matched or an exception was caught.
	    return result[0];
	}
}
