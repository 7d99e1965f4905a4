/*
 * Static helpers that turn CDT AST nodes and model elements into the string ids and display names
 * the call graph uses, and that find related function nodes. FunctionNode's constructor calls
 * computeFunctionName and the AST overload of computeNodeId. getSameAsTranslationUnit uses the
 * ICElement overload to look nodes up in the CallGraph's id map. Both overloads end in the private
 * computeNodeId(String, int), so they yield the same "name@count" form and a declaration's id can
 * match the id computed from an AST node.
 */
package com.ibm.rational.testrt.callgraph.core.model;

import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.ASTFunction;
import com.ibm.rational.testrt.test.model.ASTParameter;
import com.ibm.rational.testrt.test.model.ASTUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTIdExpression;
import org.eclipse.cdt.core.dom.ast.IASTLiteralExpression;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IPointerType;
import org.eclipse.cdt.core.dom.ast.IProblemBinding;
import org.eclipse.cdt.core.dom.ast.IType;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTFieldReference;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.cpp.ICPPASTQualifiedName;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.runtime.CoreException;

/**
 *
 * Tools for the callgraph model and navigation
 *
 */
public class GraphTools {

	/**
	 *
	 * @param cg - the call graph
	 * @param fn - the function we are considering
	 * @param proj - the project
	 * @return (Same-as) the list of functions in the same translation unit
	 */
	public static List<FunctionNode> getSameAsTranslationUnit(CallGraph cg, FunctionNode fn, ICProject proj)
	{
		// The AST node is first resolved to a CDT model element, because the sibling functions are
		// found through the model's translation unit, not through the AST.
		IASTNode fctnode = fn.getFunction();
		List<FunctionNode> fctnodes = new ArrayList<FunctionNode>();

		try {

                    	Object o = null;

                    	// Only declarators and definitions can be resolved; any other node leaves
                    	// o null and an empty list is returned.
                    	if(fctnode instanceof IASTFunctionDeclarator) {
                    		o = ASTUtils.getFunctionDeclaration((IASTFunctionDeclarator) fctnode, proj);
                    	} else if(fctnode instanceof IASTFunctionDefinition) {
                    		o = ASTUtils.getFunctionDefinition((IASTFunctionDefinition) fctnode, proj);
                    	}

                        if(o != null) {
				// element type of the children to collect
				List<ICElement> els = ((IFunctionDeclaration)o).getTranslationUnit().getChildrenOfType(74);

				// Drops the function itself so the result holds only its siblings.
				els.remove(o);

				for(ICElement el : els)
				{
					if(el instanceof IFunctionDeclaration)
					{

						// Siblings are matched by id, so functions of the unit that are not in the
						// graph are skipped rather than added as new nodes.
						FunctionNode n = cg.getFunctionNodesById().get(GraphTools.computeNodeId((IFunctionDeclaration)el));
						if(n != null)
						{
							fctnodes.add(n);
						}
					}
				}
			}
		} catch (CoreException e) {
			// On a CoreException the error is logged and the list built so far is returned instead
			// of throwing.
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}

		return fctnodes;

	}

	/**
	 * Joins the name and the count, so the name "foo" and the count 0 give "foo@0".
	 */
	private static final String KEY_SEPARATOR = "@";

	/**
	 * Compute a Function node id from its name and number of args.
	 * return a composite ID from the name and the number of parameters.
	 * @param name
	 * @param nb_params
	 * @return
	 */
	private static String computeNodeId(String name, int nb_params) {
		StringBuffer buf = new StringBuffer();
		buf.append(name);
		buf.append(KEY_SEPARATOR);
		buf.append(nb_params);
		return buf.toString();
	}

	/**
	 * Get the node Id associated with a function declarator
	 * @param fdecl - the function declaration
	 * @return node id as String.
	 */
	public static String computeNodeId(ICElement fdecl) {
		if (fdecl instanceof IFunctionDeclaration)
		{
			// The id uses the element name with a count of 0, e.g. a declaration named "init"
			// gives "init@0".
			return computeNodeId(fdecl.getElementName(), 0);
		}
		assert(false);
		return null;
	}


	/**
	 * Walks up from the node's parent, so the node itself is never returned even if it matches;
	 * gives null once the root is passed without a match.
	 */
	public static IASTNode getParentNodeOfType(IASTNode node,Class<?> type)
	  {
	  	IASTNode parent = node.getParent();

	  	while(parent != null)
	  	{
	  		if(type.isInstance(parent))
	  		{
	  			return parent;
	  		}
	  		parent = parent.getParent();
	  	}

	  	return null;

	  }

	/**
	 * Get the node Id associated to an ASTNode in the context of a scope
	 * @param node - the function definition or call
	 * @param scope - the scope (an IASTTranslationUnit or an IASTNode)
	 * @return node id as String.
	 */
	public static String computeNodeId(IASTNode node, IASTNode scope) {

		String name = "";
		String ns = "";

		// Definitions and declarators contribute only their declarator name to the id.
		if (node instanceof IASTFunctionDefinition) {

			IASTFunctionDefinition def = (IASTFunctionDefinition) node;
			name = def.getDeclarator().getName().toString();

			List<ASTParameter> params = new ArrayList<ASTParameter>();
			ASTFunction.getFunctionParameters(def.getDeclarator(), params);
			int nb_params = params.size();
		} else 	if (node instanceof IASTFunctionDeclarator) {

			IASTFunctionDeclarator dec = (IASTFunctionDeclarator) node;
			name = dec.getName().toString();

			List<ASTParameter> params = new ArrayList<ASTParameter>();
			ASTFunction.getFunctionParameters(dec, params);
			int nb_params = params.size();
		} else 	if (node instanceof ICPPASTFunctionCallExpression) {

			ICPPASTFunctionCallExpression call = (ICPPASTFunctionCallExpression)node;

			IASTExpression exp = call.getFunctionNameExpression();
			// A member call such as obj.f() or p->f() is qualified with a prefix built from the
			// type of the object expression.
			if(exp instanceof ICPPASTFieldReference)
			{
				ICPPASTFieldReference field = (ICPPASTFieldReference)exp;
				name = field.getFieldName().toString();
				IType t = field.getFieldOwner().getExpressionType();
				 ns = "";

				// If the owner's type did not resolve, only the literal "this" can still give a
				// prefix, taken from the enclosing definition's qualified name.
				if(t == null)
				{
					if((field.getFieldOwner() instanceof IASTLiteralExpression) )
					{
						IASTLiteralExpression lit = (IASTLiteralExpression)field.getFieldOwner();
						if(lit.getRawSignature().equals("this"))
						{
							IASTFunctionDefinition fdef =
								(IASTFunctionDefinition) GraphTools.getParentNodeOfType(node, IASTFunctionDefinition.class);
							if(fdef != null) {
								if( fdef.getDeclarator().getName() instanceof  ICPPASTQualifiedName)
								{
									ICPPASTQualifiedName fqn =( ICPPASTQualifiedName) fdef.getDeclarator().getName();
									// All qualifiers except the last are joined, e.g. an enclosing
									// definition A::B::run makes this->g() resolve to "A::B::g".
									for(int i=0; i < fqn.getNames().length -1; i++) {
										ns = ns + fqn.getNames()[i].toString() + "::";
									}
								}
							}
						}

					} else {
						// Any other owner whose type did not resolve gets the prefix "Unknown::";
						// a literal other than "this" leaves the prefix empty.
						ns = "Unknown::";
					}
				}

				else if(t instanceof IPointerType)
				{
					try {
						IPointerType pt = (IPointerType) t;
						// For a pointer owner the prefix comes from the pointee: its problem name
						// if the pointee did not resolve, otherwise its text, e.g. X* gives "X::".
						if(pt.getType() instanceof IProblemBinding)
						{
							IProblemBinding pb = (IProblemBinding)pt.getType();
							ns = pb.getName().toString() + "::";
						}
						else
						{
					 		ns = ((IPointerType) t).getType().toString()+"::";
						}

					} catch (DOMException e) {
						Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
					}
				}
				else if (!(t instanceof IProblemBinding)) {
					ns = t.toString()+"::";
				}

				// The prefix is added only when one was found.
				name = (ns.length() > 0 )?(ns+name):name;

			}
			else if(exp instanceof IASTIdExpression)
			{
				IASTIdExpression iexp = (IASTIdExpression)exp;
				// Uses the function name as written at the call.
				name = iexp.getName().toString();
			}
			else
			{
				name = call.getFunctionNameExpression().getRawSignature();
			}

		}else if (node instanceof IASTFunctionCallExpression) {

			IASTFunctionCallExpression call = (IASTFunctionCallExpression)node;
			name = call.getFunctionNameExpression().getRawSignature();
			int nb_params = call.getChildren().length;

		} else {
			assert(false);
		}

		// Whatever branch was taken, the id is the name with a count of 0, e.g. a call to foo
		// gives "foo@0"; an unhandled node type gives "@0".
		return computeNodeId(name,0);
	}

	/**
	 * Get the node function name associated with an ASTNode
	 * @param node - function definition or function call
	 * @return function name as String
	 */
	public static String computeFunctionName(IASTNode node){
		String name = "";
		if (node instanceof IASTFunctionDeclarator) {

			IASTFunctionDeclarator decl = (IASTFunctionDeclarator) node;

			// An empty declarator name falls back to the raw source text of the whole node.
			if(decl.getName().toCharArray().length > 0)
			  return new String(decl.getName().toCharArray());

			return node.getRawSignature();

		} else 	if (node instanceof IASTFunctionDefinition) {

			IASTFunctionDeclarator decl = ((IASTFunctionDefinition) node).getDeclarator();

			if(decl.getName().toCharArray().length > 0)
			   return new String(decl.getName().toCharArray());

			return node.getRawSignature();

		} else 	if (node instanceof ICPPASTFunctionCallExpression) {

			ICPPASTFunctionCallExpression call = (ICPPASTFunctionCallExpression)node;

			IASTExpression exp = call.getFunctionNameExpression();
			String ns;
			// Unlike the id, the display name always carries a prefix: "Unknown" stays when the
			// owner's type is missing, is a problem binding, or the pointee lookup throws, e.g.
			// "Unknown::f".
			if(exp instanceof ICPPASTFieldReference)
			{
				ICPPASTFieldReference field = (ICPPASTFieldReference)exp;
				name = field.getFieldName().toString();
				IType t = field.getFieldOwner().getExpressionType();
				ns = "Unknown";

				if(t != null)
				{
					if(t instanceof IPointerType)
					{
						try {
					 		ns = ((IPointerType) t).getType().toString();
						} catch (DOMException e) {
							Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
						}
					}
					else if (!(t instanceof IProblemBinding)) {
						ns = t.toString();
					}
				}
				// Joins prefix and member name, e.g. p->f() with p of type X* gives "X::f".
				name = ns +"::" + name ;

			}
			else
			{
				name = call.getFunctionNameExpression().getRawSignature();
			}

		} else 	if (node instanceof IASTFunctionCallExpression) {

			IASTFunctionCallExpression call = (IASTFunctionCallExpression)node;

			name = call.getFunctionNameExpression().getRawSignature();

		}

		// Node types not handled above give an empty name.
		return name;
	}



}
