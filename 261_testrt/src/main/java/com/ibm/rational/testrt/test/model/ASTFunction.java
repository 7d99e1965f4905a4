/*
 * Wraps a CDT model function or method declaration and resolves the matching AST declarator to
 * describe its parameters. getParameters seeds one ASTParameter per model type string, finds the
 * declarator through ASTUtils according to the element's kind, then lets getFunctionParameters
 * fill in names, array types and declaration nodes. The declarator and specifier fields are set as
 * a side effect of getParameters, so getSpecifier returns a value only after that call has found a
 * definition.
 */
package com.ibm.rational.testrt.test.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.browser.IQualifiedTypeName;
import org.eclipse.cdt.core.browser.TypeUtil;
import org.eclipse.cdt.core.dom.ast.IASTArrayDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTDeclSpecifier;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTParameterDeclaration;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IMethod;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class ASTFunction {

	private IFunctionDeclaration fdecl;

	private IASTFunctionDeclarator declarator;

	private IASTDeclSpecifier specifier;

	public ASTFunction(IFunctionDeclaration decl) {
		this.fdecl = decl;

	}

	public IFunctionDeclaration getFunctionDeclaration() {
		return fdecl;
	}

	public List<ASTParameter> getParameters() throws CoreException {
		List<ASTParameter> parameters= new ArrayList<ASTParameter>();
		
		// Allocate the parameters
		for(String type : fdecl.getParameterTypes()){
			ASTParameter param = new ASTParameter();
			param.setType(type);
			parameters.add(param);				
		}


		// Branches run from definitions to declarations. Methods are looked up by fully qualified
		// name and plain functions by element name, and the last test catches any element the
		// earlier tests missed.
		if (fdecl instanceof IMethod) {

			IQualifiedTypeName qname = TypeUtil.getFullyQualifiedName(fdecl);
			IASTFunctionDefinition def =
				ASTUtils.findMethodDefinition(qname.toString(), fdecl.getParameterTypes(),
					fdecl.getCProject(), new NullProgressMonitor());

			if (def != null) {
				this.declarator = def.getDeclarator();
				this.specifier = def.getDeclSpecifier();
			}
		} else if (fdecl instanceof IMethodDeclaration) {

			// A declaration alone yields a declarator but no specifier, so getSpecifier stays null
			// on this path and on the last one.
			IQualifiedTypeName qname = TypeUtil.getFullyQualifiedName(fdecl);
			this.declarator =
				ASTUtils.findMethodDeclaration(qname.toString(),
					fdecl.getParameterTypes(), fdecl.getCProject(),
					new NullProgressMonitor());

		} else if (fdecl instanceof IFunction) {

			IASTFunctionDefinition def =
				ASTUtils.findFunctionDefinition(fdecl.getElementName(), fdecl.getParameterTypes(),
					fdecl.getCProject(), new NullProgressMonitor());

			if (def != null) {
				this.declarator = def.getDeclarator();
				this.specifier = def.getDeclSpecifier();
			}
		} else if (fdecl instanceof IFunctionDeclaration) {

			this.declarator =
				ASTUtils.findFunctionDeclaration(fdecl.getElementName(),
						fdecl.getParameterTypes(), fdecl.getCProject(),
						new NullProgressMonitor());
		}

		// If no branch found a declarator, the call ends with an error status that names the
		// function.
		if (this.declarator == null) {
			throw new CoreException(new Status(IStatus.ERROR,
				"com.ibm.rational.testrt.test.core", NLS.bind(
					MSG.UnableToFindASTFunctionDefinition, fdecl.getElementName())));
		}
		

		ASTFunction.getFunctionParameters(this.declarator, parameters);


		return parameters;
	}

	public String getName() {
		return fdecl.getElementName();
	}

	public String getReturnType() {
		return fdecl.getReturnType();
	}

	public int getNumberOfParameters() {
		return fdecl.getNumberOfParameters();
	}

	public IASTDeclSpecifier getSpecifier() {
		return this.specifier;
	}
	
	
	/**
	 * Matches each parameter declaration child by position to the list entry at the same index.
	 * When the list is shorter, as when the model supplied fewer types, it appends a new entry
	 * typed from the raw declaration specifier text.
	 */
	public static void getFunctionParameters(IASTFunctionDeclarator declarator, List<ASTParameter> params)
    {
      // pidx counts every parameter declaration, while idx_arg counts only unnamed ones and is
      // used to build generated names.
      int pidx = 0, idx_arg = 0;
      for(IASTNode node: declarator.getChildren())
      {
        if (node instanceof IASTParameterDeclaration)
        {
          IASTParameterDeclaration param = (IASTParameterDeclaration)node;

          ASTParameter pf = null;
          if (pidx >= params.size())
          {
            pf = new ASTParameter();
            pf.setType(param.getDeclSpecifier().getRawSignature());
            params.add(pf);
          }
          // Reads back the entry at pidx, either the seeded one or the one just appended, since
          // pidx equals the list size whenever an entry is appended.
          pf = params.get(pidx);

          // For an array declarator, the type is replaced by what ASTUtils.getArraySize derives
          // from the current type and the declarator.
          if (param.getDeclarator() instanceof IASTArrayDeclarator)
            pf.setType(ASTUtils.getArraySize(pf.getType(), (IASTArrayDeclarator)param.getDeclarator()));
          
          String pname = param.getDeclarator().getName().toString();
          // Unnamed parameters get generated names: for f(int, int b, int) the names are arg0, b
          // and arg1.
          pf.setName(pname.length() > 0 ? pname : "arg"+(idx_arg++)); //$NON-NLS-1$
          pf.setDeclaration(param);
          pidx++;
        }
      }
    }

}
