/*
 * Builds a call graph of C/C++ functions from a user selection of CDT model elements, and can copy
 * the part reachable from chosen nodes into a new graph. setInputs stores the selection. update
 * then expands it into source units, functions and methods and creates nodes for the selected
 * functions. It next creates nodes for every function declared or defined in their translation
 * units, and finally walks each node's call expressions depth-first to add Call edges, cycle nodes
 * and external nodes for callees without a definition. Nodes are kept in a list and in id-keyed
 * maps split by whether their file resolves inside the workspace, and these, the call list and the
 * excluded ids are shared by all steps; the layout, when set, runs last.
 */
package com.ibm.rational.testrt.callgraph.core.model;

import com.ibm.rational.testrt.callgraph.core.Log;
import com.ibm.rational.testrt.callgraph.core.layout.CallGraphLayout;
import com.ibm.rational.testrt.test.model.ASTUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.dom.ast.ASTSignatureUtil;
import org.eclipse.cdt.core.dom.ast.ASTVisitor;
import org.eclipse.cdt.core.dom.ast.IASTDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDeclarator;
import org.eclipse.cdt.core.dom.ast.IASTFunctionDefinition;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.dom.ast.IASTSimpleDeclaration;
import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICElementVisitor;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IMethod;
import org.eclipse.cdt.core.model.IOutputEntry;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubProgressMonitor;

public class CallGraph extends AbstractCallGraph {

	
	/** the selection of the user */
	private Collection<ICElement> elements;
	
	/**
	 * Every node of the graph, including cycle and external nodes added while calls are traced;
	 * update replaces it with a new list.
	 */
	private List<FunctionNode> functions;
	/**
	 * Edges from caller to callee, each carrying the call expression it came from.
	 */
	private List<Call> calls;
	/**
	 * Nodes by id whose source file is in the workspace, plus every callee resolved in
	 * createCalls; a callee id found here is not looked up again.
	 */
	private Map<String, FunctionNode> functionsMap;
	/**
	 * Nodes by id whose source file does not resolve to a workspace file; createCalls uses them as
	 * a fallback declaration for unresolved callees.
	 */
	private Map<String, FunctionNode> externalFunctionMap;
	/**
	 * External nodes created for callees with no definition found.
	 */
	private List<FunctionNode> dashNodes = new ArrayList<FunctionNode>();

	/**
	 * Callee ids whose call expressions createCalls skips, so neither an edge nor a node is made
	 * for them; a null list is accepted.
	 */
	private List<String> dontCall = new ArrayList<String>();
	
	private CallGraphLayout layout;
	
	/**
	 * @return the layout
	 */
	public CallGraphLayout getLayout() {
		return layout;
	}

	/**
	 * @param layout the layout to set
	 */
	public void setLayout(CallGraphLayout layout) {
		this.layout = layout;
	}

	/**
	 * Collects every function call expression in the visited subtree in visit order, nested calls
	 * included: for f(g(x)) the list holds the call to f, then the call to g.
	 */
	private class CallExpressionVisitor extends ASTVisitor {

		/** the list of call expression */
		private List<IASTFunctionCallExpression> list;
		
		/**
		 * @return the list
		 */
		public List<IASTFunctionCallExpression> getList() {
			return list;
		}

		public CallExpressionVisitor() {
			super();
			this.list = new ArrayList<IASTFunctionCallExpression>();
			
			this.shouldVisitExpressions = true;
		}
		
		@Override
		public int visit(IASTExpression expression) {
			if (expression instanceof IASTFunctionCallExpression) {
				IASTFunctionCallExpression call = (IASTFunctionCallExpression)expression;
				this.list.add(call);
				return ASTVisitor.PROCESS_CONTINUE;
			}
			return ASTVisitor.PROCESS_CONTINUE;
		}
		
	}
	
	/**
	 * Stores the selection and starts empty lists; the graph itself is built only by update, which
	 * replaces these lists again.
	 */
	public void setInputs(Collection<ICElement> elements) {
		this.elements = elements;
		this.functions = new ArrayList<FunctionNode>();
		this.calls = new ArrayList<Call>();			
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.callgraph.core.model.AbstractCallGraph#getFunctions()
	 */
	@Override
	public List<FunctionNode> getFunctions() {
		return functions;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.callgraph.core.model.AbstractCallGraph#getCalls()
	 */
	@Override
	public List<Call> getCalls() {
		return calls;
	}

	/**
	 * @return the dashNodes
	 */
	@Override
	public List<FunctionNode> getDashNodes() {
		return dashNodes;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.callgraph.core.model.AbstractCallGraph#getFunctionNodesById()
	 */
	@Override
	public Map<String, FunctionNode> getFunctionNodesById() {
		return functionsMap;
	}

	/**
	 * @return the dontCall
	 */
	public List<String> getDontCall() {
		return dontCall;
	}

	/**
	 * @param dontCall the dontCall to set
	 */
	@Override
	public void setDontCall(List<String> dontCall) {
		this.dontCall = dontCall;
	}

	/**
	 * Parses the unit and turns each top-level function definition or declaration into a node
	 * added to the given list. Where a node is registered depends on its file: a path with no
	 * workspace file puts it in externalFunctionMap, an existing workspace file puts it in map,
	 * and a workspace path with no file registers it in neither. Each declaration reports one unit
	 * of work; a CoreException is logged and ends the scan of this unit.
	 */
	private void createFunctionNodes(ITranslationUnit tunit, List<FunctionNode> functions, Map<String, FunctionNode> map, Map<String, FunctionNode> externalFunctionMap, IProgressMonitor monitor) {
		
		try {
			IASTTranslationUnit unit = tunit.getAST();
			
			IASTDeclaration[] decls = unit.getDeclarations();
			for (IASTDeclaration decl : decls) {
				if (decl instanceof IASTFunctionDefinition) {
					IASTFunctionDefinition fdecl = (IASTFunctionDefinition)decl;
					FunctionNode node = new FunctionNode(fdecl, tunit.getCProject());
					String key = node.getId();
					FunctionNode prev_node = map.get(key);
					if (prev_node != null) {
						// A mapped node that is only a declaration gives way to the definition and
						// is removed from the given list; an already mapped definition makes this
						// one skipped.
						if (!(prev_node.getFunction() instanceof IASTFunctionDefinition)) {
							functions.remove(prev_node);
						} else {
							continue;
						}						
					}
					functions.add(node);
					
					IFile f = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(fdecl.getFileLocation().getFileName()));
					if (f == null)
						externalFunctionMap.put(key, node);
					else if (f.exists()) {
						map.put(key, node);
					}
				} else if (decl instanceof IASTFunctionDeclarator) {
					IASTFunctionDeclarator fdecl = (IASTFunctionDeclarator)decl;
					String key = GraphTools.computeNodeId(fdecl, null);
					if (map.get(key) == null) {
						FunctionNode node = new FunctionNode(fdecl, tunit.getCProject());
						functions.add(node);
						
						IFile f = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(fdecl.getFileLocation().getFileName()));
						if (f == null)
							externalFunctionMap.put(key, node);
						else if (f.exists()) {
							map.put(key, node);
						}
					}
				} else if (decl instanceof IASTSimpleDeclaration) {
					IASTDeclarator[] ast_decls = ((IASTSimpleDeclaration)decl).getDeclarators();
					for (IASTDeclarator dec : ast_decls) {
						if (dec instanceof IASTFunctionDeclarator) {		
							IASTFunctionDeclarator fdecl = (IASTFunctionDeclarator)dec;

							String fdecl_name = GraphTools.computeNodeId(fdecl, null);

							// Declarators with no computable id are ignored.
							if (fdecl_name == null ||
									fdecl_name.length() == 0) {
								continue;
							}
							if (map.get(fdecl_name) == null) {
								FunctionNode node = null;
								
								String[] ptypes = ASTSignatureUtil.getParameterSignatureArray(fdecl);
								// Searches the project for a definition matching name and
								// parameter types; without one the declared function becomes an
								// external node.
								IASTFunctionDefinition def = ASTUtils.findFunctionDefinition(fdecl_name, ptypes, tunit.getCProject(), monitor);
								if (def != null) {
									node = new FunctionNode(fdecl, tunit.getCProject());
								} else {
									node = new ExternalFunctionNode(fdecl, tunit.getCProject());
								}

								String key = node.getId();

								IFile f = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(fdecl.getFileLocation().getFileName()));
								if (f == null)
									externalFunctionMap.put(key, node);
								else if (f.exists()) {
									// Declared functions join the list only when their file exists
									// in the workspace, unlike definitions above.
									functions.add(node);
									map.put(key, node);
								}								
							}
						}
					}
				}
				monitor.worked(1);
			}
				
		} catch (CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		
	}

	/**
	 * Adds a node for the definition of a selected function to the graph's own list, unless its id
	 * is already in map or no definition is found. Only a workspace path whose file does not exist
	 * sends the node to externalFunctionMap; a path outside the workspace still goes into map. One
	 * unit of work is reported even when nothing is added.
	 */
	private void createFunctionNodes(IFunction function, Map<String, FunctionNode> map, Map<String, FunctionNode> externalFunctionMap, IProgressMonitor monitor) throws CoreException {
		if (function == null) {
			return;
		}
		String key = GraphTools.computeNodeId(function);

		if (map.get(key) == null) {
			IASTFunctionDefinition fctnode = ASTUtils.findFunctionDefinition(function, monitor);
			
			if (fctnode != null) {							
				FunctionNode node = new FunctionNode(fctnode, function.getCProject());
				functions.add(node);

				IFile f = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(fctnode.getFileLocation().getFileName()));
				if (f != null && !f.exists()) {
					externalFunctionMap.put(key, node);
				} else {
					map.put(key, node);
				}
			}
		}
		monitor.worked(1);
	}

	/**
	 * Same as the function variant, but resolves the definition of a method.
	 */
	private void createFunctionNodes(IMethod method, Map<String, FunctionNode> map, Map<String, FunctionNode> externalFunctionMap, IProgressMonitor monitor) throws CoreException {
		if (method == null) {
			return;
		}
		String key = GraphTools.computeNodeId(method);
		if (map.get(key) == null) {
			IASTFunctionDefinition fctnode = ASTUtils.findMethodDefinition(method, monitor);
			
			if (fctnode != null) {							
				FunctionNode node = new FunctionNode(fctnode, method.getCProject());
				functions.add(node);

				IFile f = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(fctnode.getFileLocation().getFileName()));
				if (f != null && !f.exists()) {
					externalFunctionMap.put(key, node);
				} else {
					map.put(key, node);
				}
			}
		}
		monitor.worked(1);
	}

	/**
	 * Expands the calls made by fctnode depth-first. path holds the ids on the current chain of
	 * callers, and a call back to one of them becomes a CycleNode instead of recursion.
	 * alreadyCalled holds nodes whose calls are fully expanded, so each is expanded once across
	 * all roots. For A calling B and B calling A, from root A: edge A to B, recurse into B, and
	 * B's call to A finds A on the path and gets an edge to a new cycle node for A.
	 */
	private void createCalls(FunctionNode fctnode, Map<String, FunctionNode> map, Map<String, FunctionNode> alreadyCalled, Map<String, FunctionNode> path,
			ICProject project, IProgressMonitor monitor) {
		List<FunctionNode> calledFunctions = new ArrayList<FunctionNode>();

		IASTNode node = fctnode.getFunction();
		CallExpressionVisitor callExpressionVisitor = new CallExpressionVisitor();
		node.accept(callExpressionVisitor);
		for (IASTFunctionCallExpression call : callExpressionVisitor.getList()) {
			String key = GraphTools.computeNodeId(call, fctnode.getFunction());

			// Excluded callees are dropped before any node or edge is made.
			if (dontCall != null && dontCall.contains(key))
				continue;
			
			// A call to any function on the current chain, a function calling itself included,
			// ends here so the recursion terminates.
			if (path.containsKey(key)) {
				FunctionNode fnode = path.get(key);
				if (fnode != null) {
					CycleNode cycle = new CycleNode(fnode);
					functions.add(cycle);
					Call c = new Call(fctnode, cycle);
					c.setCallExpression(call);
					calls.add(c);
				}
				continue;
			}
			if (map.containsKey(key)) {
				FunctionNode fnode = map.get(key);
				if (fnode != null) {
					Call c = new Call(fctnode, fnode);
					c.setCallExpression(call);
					calls.add(c);
					// A known callee is queued for expansion only if its calls were not expanded
					// yet.
					if (!alreadyCalled.containsKey(key)) {
						calledFunctions.add(fnode);
					}
				}
			} else {
				// Unknown callee: looks for a definition in the caller's project and registers the
				// new node under the call's key so later calls reuse it.
				IASTFunctionDefinition fnode = ASTUtils.findFunctionDefinition(call, fctnode.getProject(), monitor);				
				if (fnode != null) {
					FunctionNode cnode = new FunctionNode(fnode, fctnode.getProject());
					calledFunctions.add(cnode);
					functions.add(cnode);
					map.put(key, cnode);
					Call c = new Call(fctnode, cnode);
					c.setCallExpression(call);
					calls.add(c);
				} else {
					// With no definition, the callee becomes an external node built from a
					// declaration found in the project or in externalFunctionMap, or else from the
					// call expression alone with an empty prototype.
					IASTNode fnode_decl = ASTUtils.findFunctionDeclaration(call, fctnode.getProject(), monitor);
					if (fnode_decl == null) {
						FunctionNode ext_fct_node = externalFunctionMap.get(key);
						if (ext_fct_node != null) {
							fnode_decl = ext_fct_node.getFunction();
						}
					}
					
					ExternalFunctionNode cnode = null;
					if (fnode_decl != null) {
						cnode = new ExternalFunctionNode(fnode_decl, fctnode.getProject());
					} else {
						cnode = new ExternalFunctionNode(call, key, "");
					}
					
					calledFunctions.add(cnode);
					functions.add(cnode);
					dashNodes.add(cnode);
					map.put(key, cnode);
					Call c = new Call(fctnode, cnode);
					c.setCallExpression(call);
					calls.add(c);
				}				
			}
			monitor.worked(1);
		}
				
		// fctnode must be on the path while its callees are expanded, and is removed afterwards so
		// sibling branches do not see it as a caller.
		path.put(fctnode.getId(), fctnode);
		for (FunctionNode calledFunction : calledFunctions) {
			// External nodes have no body to scan, so they are never expanded.
			if (!(calledFunction instanceof ExternalFunctionNode) && !alreadyCalled.containsKey(calledFunction.getId())) {
				path.put(calledFunction.getId(), calledFunction);
			    createCalls(calledFunction, map, alreadyCalled, path, project, monitor);
			    path.remove(calledFunction.getId());
			}
			monitor.worked(1);
		}
		path.remove(fctnode.getId());
		// Marked done only after all its callees, so a later call to it from another branch adds
		// an edge but no second expansion.
		alreadyCalled.put(fctnode.getId(), fctnode);
	}
	
	/**
	 * Turns the selection into a set of elements to process: projects and folders are searched for
	 * translation units, while units, functions and methods pass through as they are. The set
	 * drops duplicates, and a CoreException for one element is logged and that element skipped.
	 */
	private Set<ICElement> filterCElement() {
		final Set<ICElement> units = new HashSet<ICElement>();

		for (ICElement element : elements) {
			
			try {
				if (element instanceof ICProject ||
					element instanceof ICContainer) {
					element.accept(new ICElementVisitor() {
						
						// A unit counts as source only if no output entry path of its project is a
						// prefix of its path and its path lies under the project's full path.
						public boolean isSourceFile(ITranslationUnit unit) throws CModelException {
							String fu = unit.getPath().toPortableString();
							for (IOutputEntry out : unit.getCProject().getOutputEntries()) {
								IPath p = out.getPath();
								if (p.isPrefixOf(unit.getPath())) {
									return false;
								}  
							}
							if (!fu.startsWith(unit.getCProject().getProject().getFullPath().toPortableString())) {
								return false;
							}
							return true;
						}
						
						public boolean visit(ICElement element)
								throws CoreException {
							if (element instanceof ITranslationUnit && isSourceFile((ITranslationUnit)element)) {
								units.add((ITranslationUnit)element);
								// Returning false keeps the visitor from descending into the unit
								// or into binaries.
								return false;
							} else if (element instanceof IBinary) {
								return false;
							} else {
								return true;
							}
						}
					});
				} else if (element instanceof ITranslationUnit) {
					units.add((ITranslationUnit)element);
				} else if (element instanceof IFunction) {
					units.add((IFunction)element);
				} else if (element instanceof IMethod) {
					units.add((IMethod)element);
				}
			} catch (CoreException e) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
		return units;
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.callgraph.core.model.AbstractCallGraph#update(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void update(IProgressMonitor monitor) {

		// Rebuilds the graph from scratch in three steps: nodes for selected elements, nodes for
		// all functions of the involved translation units, then call edges from every node.
		// Cancellation is checked between steps and leaves the graph partly built.
		this.calls = new ArrayList<Call>();
		this.functions = new ArrayList<FunctionNode>();

		this.functionsMap = new HashMap<String, FunctionNode>();
		this.externalFunctionMap = new HashMap<String, FunctionNode>();
		
		Set<ICElement> units = filterCElement();

		// One extra unit of total work is reserved when a layout is set.
		monitor.beginTask(MSG.BUILD_CALL_GRAPH, (getLayout() != null) ? 3 : 2);
		try {
			
			SubProgressMonitor sub_monitor;
			
			// The number of children of the selected units sizes the first step's progress.
			int count = 0;
			for (ICElement el : units) {
				if (el instanceof ITranslationUnit) {
					try {
						count += ((ITranslationUnit)el).getChildren().length;
					} catch (CoreException e) {
					}
				}
			}

			// Units to parse in the second step; a set, so a unit holding several selected
			// functions is parsed once.
			final Set<ITranslationUnit> compil_units = new HashSet<ITranslationUnit>() ;
			
			sub_monitor = new SubProgressMonitor(monitor, 1);
			sub_monitor.beginTask(MSG.BUILD_CALL_GRAPH, count);
			try {
				for (ICElement el : units) {
					if (el instanceof ITranslationUnit) {
						ITranslationUnit tunit = (ITranslationUnit)el;
						
						try {
							// 74: function elements of the translation unit
							List<ICElement> functions = tunit.getChildrenOfType(74);
							for (ICElement f : functions) {
								if (f instanceof IFunction) {
									createFunctionNodes((IFunction)f, functionsMap, externalFunctionMap, sub_monitor);
								}
							}
						} catch (CoreException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}																
						compil_units.add((ITranslationUnit)el);
					} else if (el instanceof IFunction) {
						try {
							createFunctionNodes((IFunction)el, functionsMap, externalFunctionMap, sub_monitor);
							compil_units.add(((IFunction)el).getTranslationUnit());
						} catch (CoreException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}
					} else if (el instanceof IMethod) {
						try {
							createFunctionNodes((IMethod)el, functionsMap, externalFunctionMap, sub_monitor);
							compil_units.add(((IMethod)el).getTranslationUnit());
						} catch (CoreException e) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
						}
					}			
					if (sub_monitor.isCanceled())
						break;
				}
			} finally {
				sub_monitor.done();
			}

			if (monitor.isCanceled())
				return;
			
			// Second step: every function in the collected units gets a node, gathered separately
			// and appended after the loop.
			sub_monitor = new SubProgressMonitor(monitor, 1);
			sub_monitor.beginTask(MSG.BUILD_CALL_GRAPH, compil_units.size());
			
			List<FunctionNode> other_functions = new ArrayList<FunctionNode>();
			try {
				for (ITranslationUnit unit : compil_units) {
					// A zero-tick sub-monitor keeps the per-declaration work inside from advancing
					// this step, which moves by one per unit.
					createFunctionNodes(unit, other_functions, functionsMap, externalFunctionMap, new SubProgressMonitor(sub_monitor, 0));
					sub_monitor.worked(1);
				}				
			} finally  {
				sub_monitor.done();
			}
			
			this.functions.addAll(other_functions);

			if (monitor.isCanceled())
				return;
			
			// createCalls appends to this.functions, so the roots are iterated from a copy rather
			// than the list being modified.
			List<FunctionNode> tmpFuncList = new ArrayList<FunctionNode>();
			tmpFuncList.addAll(this.functions);
			
			// Shared by all roots so a function's calls are expanded once in total.
			HashMap<String, FunctionNode> alreadycalled = new HashMap<String, FunctionNode>();

			sub_monitor = new SubProgressMonitor(monitor, 1);
			sub_monitor.beginTask(MSG.BUILD_CALL_GRAPH, this.functions.size() * 5);
			
			try {
				for (FunctionNode fctnode : tmpFuncList){
					// Skips roots whose calls were already expanded, as callees or as an earlier root.
					if (alreadycalled.containsKey(fctnode.getId()))
						continue;
					
					Map<String, FunctionNode> path = new HashMap<String, FunctionNode>();
					path.put(fctnode.getId(), fctnode);
					createCalls(fctnode, functionsMap, alreadycalled, path, fctnode.getProject(), sub_monitor);
					
					sub_monitor.worked(1);
	
					if (sub_monitor.isCanceled())
						break;
				}	
			}  finally {
				sub_monitor.done();
			}

			if (monitor.isCanceled())
				return;
			
			layout(monitor);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Runs the layout on the whole graph when one is set and then marks the monitor done; without
	 * a layout it does nothing.
	 */
	public void layout(IProgressMonitor monitor) {
		if (getLayout() != null) {
			try {
				this.layout.layout(this, monitor);
			} finally {
				monitor.done();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.callgraph.core.model.AbstractCallGraph#addTheNode(com.ibm.rational.testrt.callgraph.core.model.AbstractCallGraph, com.ibm.rational.testrt.callgraph.core.model.FunctionNode)
	 */
	@Override
	public void addTheNode(AbstractCallGraph cg, FunctionNode node) {
		// contains uses equals, so a node equal to one already in the list is not added twice.
		if (!cg.getFunctions().contains(node)) {
			cg.getFunctions().add(node);
			cg.getFunctionNodesById().put(node.getId(), node);
		}
	}
	
	/**
	 * Copies root and everything reachable from it into graph, returning the copy of root. When
	 * map is the target graph's id map, as in getSubCallGraph, addTheNode fills it before the
	 * calls are followed, so a node reached again, for instance through a cycle, returns its
	 * existing copy and recursion ends. Each outgoing call is cloned and rewired from the copy of
	 * its source to the copy of its target, with a pass-through target replaced by the node it
	 * leads to.
	 */
	private FunctionNode getRecursiveCalls(AbstractCallGraph graph, FunctionNode root, List<Call> calls, List<FunctionNode> nodes, Map<String, FunctionNode> map, IProgressMonitor monitor) {
		FunctionNode alreadyCalled = map.get(root.getId());
		if (alreadyCalled != null) {
			return alreadyCalled;
		}
		FunctionNode nroot = graph.getFunctionNodesById().get(root.getId());
		if (nroot == null) {
			nroot = root.clone();
		}
		graph.addTheNode(graph, nroot);
		for (Call c : root.getSourceConnections()) {
			Call ncall = c.clone();
			calls.add(ncall);
			FunctionNode target = c.getTarget();
			if (c.getTarget() instanceof PassThroughNode) {
				target = ((PassThroughNode)c.getTarget()).getTargetNode();
			}
			FunctionNode tnode = getRecursiveCalls(graph, target, calls, nodes, map, monitor);
			ncall.setSource(nroot);
			ncall.setTarget(tnode);
			// A copied pass-through node points at the copied target, not the original.
			if (nroot instanceof PassThroughNode) {
				((PassThroughNode)nroot).targetnode = tnode; 
			}
			if (monitor.isCanceled())
				return nroot;
		}
		return nroot;
	}

	/**
	 * Builds a new graph holding the given nodes and every node and call reachable from them,
	 * sharing this graph's layout, selection and external map; nodes and calls are clones.
	 */
	public CallGraph getSubCallGraph(Collection<FunctionNode> functions, IProgressMonitor monitor) {
		CallGraph ret = new CallGraph();
		ret.setLayout(this.getLayout());
		ret.calls = new ArrayList<Call>();
		ret.functions = new ArrayList<FunctionNode>();
		ret.elements = this.elements;

		ret.functionsMap = new HashMap<String, FunctionNode>();
		ret.externalFunctionMap = this.externalFunctionMap;
		
		monitor.beginTask(MSG.BUILD_CALL_GRAPH, functions.size());
		for (FunctionNode n : functions) {
			getRecursiveCalls(ret, n, ret.calls, ret.functions, ret.functionsMap, monitor);
			monitor.worked(1);
		}
		monitor.done();
		return ret;
	}

}
