/*
 * Represents a called function whose definition was not found, built either from a declaration
 * node or from the call expression alone, and returns a stored prototype string in place of the
 * base node's.
 */
package com.ibm.rational.testrt.callgraph.core.model;

import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.model.ICProject;

public class ExternalFunctionNode extends FunctionNode {

	/** id dash property **/
	public final static String BORDER_PROP = "dash";
	
	private String prototype;

	public ExternalFunctionNode() {
		super();
		setProperty(BORDER_PROP, BORDER_PROP);
	}

	/**
	 * Built from the call alone: the name comes from the call expression and the id is the
	 * caller's key, so it matches the graph's map entry.
	 */
	public ExternalFunctionNode(IASTFunctionCallExpression fctcall,  String key, String prototype) {
		super();
		setProperty("modelElement_name", GraphTools.computeFunctionName(fctcall));
		setProperty("modelElement_id", key);
		this.prototype = prototype;
	}

	/**
	 * @param function
	 * @param project
	 */
	public ExternalFunctionNode(IASTNode function, ICProject project) {
		super(function, project);
		setProperty("constraint", FunctionNode.defaultConstraint);
		setProperty("baricenter", FunctionNode.defaultBarycenter);
		// The prototype is the declaration's source text as written.
		this.prototype = function.getRawSignature();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.callgraph.core.model.FunctionNode#getPrototype()
	 */
	@Override
	public String getPrototype() {
		return prototype;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.callgraph.core.model.modelgraph.ModelNode#clone()
	 */
	@Override
	public ExternalFunctionNode clone() {
		// The no-argument constructor gives every clone the dash property; id, name, file,
		// prototype and AST node are then copied.
		ExternalFunctionNode ret = new ExternalFunctionNode();
		ret.setProperty("modelElement_id", getProperty("modelElement_id"));
		ret.setProperty("modelElement_name", getProperty("modelElement_name"));
		ret.setProperty("modelElement_file", getProperty("modelElement_file"));
		ret.prototype = this.prototype;
		ret.function = this.function;
		return ret;
	}


}
