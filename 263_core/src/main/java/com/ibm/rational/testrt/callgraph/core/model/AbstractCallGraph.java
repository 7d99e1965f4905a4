/*
 * Abstract call graph model: subclasses supply the function nodes, calls, dash nodes and a by-id
 * node map, take a string list through setDontCall, and implement update with progress reporting
 * and addTheNode.
 */
package com.ibm.rational.testrt.callgraph.core.model;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class AbstractCallGraph extends ModelElement
{

	
	public abstract List<FunctionNode> getFunctions();
	public abstract List<Call> getCalls() ;
	public abstract List<FunctionNode> getDashNodes();
	protected abstract Map<String, FunctionNode> getFunctionNodesById() ;
	public abstract void setDontCall(List<String> theDontCall);
	public abstract void update(IProgressMonitor monitor) ;

	public abstract void addTheNode(AbstractCallGraph view, FunctionNode node) ;
	
}
