/*
 * Lays out a call graph as columns of functions and orders the functions inside each column.
 * Cycles are broken first by redirecting each call back into the current call path to a new
 * CycleNode. Functions are then split into columns so that each one sits one column right of its
 * furthest-placed caller, and calls that skip columns are routed through PassThroughNode objects.
 * Rows come from repeated barycenter passes, which set each node to the mean position of its
 * neighbours until the spread of the root call trees stops shrinking. Root trees sharing leaves
 * are then grouped, ordered and packed, and functions with no calls are slotted into free rows of
 * the first column.
 */
package com.ibm.rational.testrt.callgraph.core.layout;

import com.ibm.rational.testrt.callgraph.core.model.Call;
import com.ibm.rational.testrt.callgraph.core.model.CallGraph;
import com.ibm.rational.testrt.callgraph.core.model.CycleNode;
import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.callgraph.core.model.MSG;
import com.ibm.rational.testrt.callgraph.core.model.PassThroughNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;

public class CallGraphAnalyser
{
	/**
	 * Square adjacency table over a fixed list of functions: base[i][j] is non-zero when the i-th
	 * function calls the j-th, with indices taken from list order through map.
	 */
	private static class Matrix {
		//PUBLIC ----------------------------------------------------------------------
		public String toString() {
			String result = new StringBuilder("Matrix[").append(base.length).append("][").append(base[0].length).append("]\n").toString();
			for(int idx=0; idx<base.length; idx++) {
				for(int jdx=0; jdx<base[idx].length; jdx++) {
					if(base[jdx][idx] == 0) result = new StringBuilder(String.valueOf(result)).append("\" \",").toString();
					else result = new StringBuilder(String.valueOf(result)).append("\"").append(base[jdx][idx]).append("\",").toString();
				}
				result = new StringBuilder(String.valueOf(result)).append("\n").toString();
			}
			return result;
		}

		List<FunctionNode> list = null;
		Map<FunctionNode, Integer> map = null;
		int[][] base;

		/**
		 * Each function gets its position in flist as its index; a function listed twice keeps the
		 * later index.
		 */
		public Matrix(List<FunctionNode> flist) {
			list = flist;
			base = new int[list.size()][list.size()];
			map = new HashMap<FunctionNode, Integer>();
			int idx=0;
			for(FunctionNode fnode : list) {
				map.put(fnode, new Integer(idx));
				idx++;
			}
		}

		/**
		 * Calls to functions outside the list are ignored, and several calls to the same target
		 * still give 1.
		 */
		public void buildDefaultCall() {
			for(int idx=0; idx<base.length; idx++) {
				FunctionNode fnode = list.get(idx);

				for(int jdx=0; jdx<base[idx].length; jdx++) {
					base[idx][jdx] = 0;
				}
				
				for(Object obj : fnode.getSourceConnections()) {
					Call call = (Call)obj;
					FunctionNode ftarget = call.getTarget();
					if(map.containsKey(ftarget)) {
						int jdx = map.get(ftarget).intValue();
						base[idx][jdx] = 1;
					}
				}
			}
		}

		public boolean isLeaf(FunctionNode fnode) {
			if(!map.containsKey(fnode)) return false;
			int idx = map.get(fnode).intValue();
			
			for(int jdx=0; jdx<base[idx].length; jdx++) {
				if(base[idx][jdx] != 0) return false;
			}
			return true;
		}

		/**
		 * A function counts here when its column is all zero, meaning no listed function calls it;
		 * a function that calls itself therefore does not count, and a function absent from the
		 * list gives false.
		 */
		public boolean isTrunc(FunctionNode fnode) {
			if(!map.containsKey(fnode)) return false;
			int jdx = map.get(fnode).intValue();
			
			for(int idx=0; idx<base.length; idx++) {
				if(base[idx][jdx] != 0) return false;
			}
			return true;
		}

		public Matrix rond(Matrix m) {
			if(list.size() != m.list.size()) return null;

			Matrix result = new Matrix(list);
			for(int idx=0; idx<result.base.length; idx++) {

				for(int jdx=0; jdx<result.base[idx].length; jdx++) {
					int res = 0;

					for(int midx=0; midx<base.length; midx++) {
						res = res + (base[idx][midx] * m.base[midx][jdx]);
					}

					result.base[idx][jdx] = res;
				}

			}
			return result;
		}
	}

	/** Stack depth at which lissage continues the recursion in a new thread */
	public static int MAX_REC_STACK = 500;
	
	/** used to sort tree case
	 * 
	 * */
	private static class CallTree {
		/**
		 * rootlist is also stored as treelist level 0, so changes to the roots show up in the
		 * levels once updateTree runs again.
		 */
		private List<FunctionNode> rootlist = new ArrayList<FunctionNode>();
		private List<FunctionNode> leaflist = new ArrayList<FunctionNode>();
		private List<List<FunctionNode>> treelist = new ArrayList<List<FunctionNode>>();
		
		public CallTree(FunctionNode rootnode, List<FunctionNode> leafnodes) {
			rootlist.add(rootnode);
			leaflist.addAll(leafnodes);
			
			treelist.add(rootlist);
			updateTree();
		}
		
		/**
		 * Fills treelist level by level: level k holds the distinct targets of the calls made from
		 * level k-1, and lists past level 0 are reused and cleared rather than replaced. The loop
		 * stops after the first empty level, which stays as the last entry, so it ends only when
		 * no cycle is reachable from the roots.
		 */
		protected void updateTree() {
			List<FunctionNode> currentlist = rootlist;
			int idx = 1;
			
			while(currentlist != null) {
				List<FunctionNode> nextlist = null;
				
				if(treelist.size() == idx) {
					nextlist = new ArrayList<FunctionNode>();
					treelist.add(nextlist);
				}
				else {
					nextlist = treelist.get(idx);
					nextlist.clear();
				}
				
				for(FunctionNode currentnode : currentlist ) {
					for(Iterator it1=currentnode.getSourceConnections().iterator(); it1.hasNext(); ) {
						Call call = (Call)(it1.next());
						FunctionNode node = call.getTarget();
						
						if(!nextlist.contains(node)) nextlist.add(node);
					}
				}
				
				if(nextlist.isEmpty()) currentlist = null;
				else currentlist = nextlist;
				idx++;
			}
		}
		
			/**
			 * Slides this tree toward ctref. For each level present in both trees it takes this
			 * tree's lowest barycenter minus ctref's highest at that level and keeps the smallest
			 * such gap. If that gap is above 1, every node moves down by gap minus 1, so the
			 * tightest level ends exactly 1 above the reference; gaps of 3 and 4 give a shift of
			 * 2. With a null ctref the reference is 0, so the lowest barycenter is brought to 1.
			 * Nodes never move up.
			 */
			public void packTo(CallTree ctref) {
				double min = Double.MAX_VALUE;
				
				for(int idx=0; idx<treelist.size(); idx++) {
					List<FunctionNode> list = treelist.get(idx);
					double rlmax = 0.0;

					if(ctref != null) {
						if(idx == ctref.treelist.size()) break;
						List<FunctionNode> reflist = ctref.treelist.get(idx);
						rlmax = getMaxBarycenter(reflist);
					}
					
					double lmin = getMinBarycenter(list);
					if(min > (lmin - rlmax)) min = lmin - rlmax;
				}
				
				if((min != Double.MAX_VALUE) && !(min <= 1.0)){
					for(Iterator it1 = treelist.iterator(); it1.hasNext(); ) {
						List<FunctionNode> list = (List)it1.next();
						
						for(Iterator it2 = list.iterator(); it2.hasNext(); ) {
							FunctionNode node = (FunctionNode)it2.next();
							
							Double bar = node.getBarycenter();
							if(bar != null) {
								node.setBarycenter(new Double(bar.doubleValue()-min+1.0));
							}
						}
					}
				}
			}
		
			/**
			 * Nodes without a barycenter are skipped; an empty level gives Double.MAX_VALUE.
			 */
			private static double getMinBarycenter(List<FunctionNode> list) {
				double result = Double.MAX_VALUE;
				
				for(Iterator it1 = list.iterator(); it1.hasNext(); ) {
					FunctionNode node = (FunctionNode)it1.next();
					Double bar = node.getBarycenter();
					if(bar != null) {
						if (result > bar.doubleValue()) result = bar.doubleValue();
					}
				}
				
				return result;
			}

			/**
			 * Starts from Double.MIN_VALUE, the smallest positive double, so an empty level or one
			 * with only non-positive barycenters yields that tiny positive value, not a negative
			 * one.
			 */
			private static double getMaxBarycenter(List<FunctionNode> list) {
				double result = Double.MIN_VALUE;
				
				for(Iterator it1 = list.iterator(); it1.hasNext(); ) {
					FunctionNode node = (FunctionNode)it1.next();
					Double bar = node.getBarycenter();
					if(bar != null) {
						if (result < bar.doubleValue()) result = bar.doubleValue();
					}
				}
				
				return result;
			}

			public void packTo(double translation) {
				Stack<FunctionNode> stack = new Stack<FunctionNode>();
				for(Iterator it0 = rootlist.iterator(); it0.hasNext(); ) {
					FunctionNode rootNode = (FunctionNode)it0.next();
					
					stack.push(rootNode);
					while (!stack.isEmpty()) {
						FunctionNode currentnode = stack.pop();
						
						for(Iterator it1 = currentnode.getSourceConnections().iterator(); it1.hasNext(); ) {
							Call call = (Call)it1.next();
							FunctionNode node = call.getTarget();
							double bar = node.getBarycenter().doubleValue();

							node.setBarycenter(new Double(bar + translation));
							stack.push(node);
						}
					}
				}
			}

			public List<FunctionNode> getRootNodes() {
				return rootlist;
			}
			
			public List<FunctionNode> getLeafNodes() {
				return leaflist;
			}
			
			public void setRootNodes(List<FunctionNode> nodes) {
				rootlist.clear();
				rootlist.addAll(nodes);
				updateTree();
			}
			
			/**
			 * Unlike mergeLeafNodes, this does not filter duplicates; the levels are rebuilt after
			 * the change.
			 */
			public void addRootNodes(List<FunctionNode> nodes) {
				rootlist.addAll(nodes);
				updateTree();
			}
			
			public void addRootNode(FunctionNode node) {
				rootlist.add(node);
				updateTree();
			}
			
			/**
			 * Adds only leaves not already present, so leaflist stays free of repeats.
			 */
			public void mergeLeafNodes(List<FunctionNode> nodes) {
				for(Iterator it1 = nodes.iterator(); it1.hasNext(); ) {
					FunctionNode leafnode = (FunctionNode)it1.next();
					
					if(!leaflist.contains(leafnode)) {
						leaflist.add(leafnode);
					}
				}
			}
	}
	
	/**
	 * Receives the CycleNode and PassThroughNode objects created during layout, plus the calls
	 * leading out of pass-through nodes.
	 */
	CallGraph parentgraph = null;
	List<FunctionNode> nodelist = null;

	public CallGraphAnalyser(CallGraph parentpart) {
		parentgraph = parentpart;
	}

	public void setInput(List<FunctionNode> input) {
		nodelist = input;
	}
	
	int nb_function = 0;
	/**
	 * Returns the columns from left to right with their rows set by arrange, or null when no input
	 * is set or it is empty. A cancelled monitor makes it return an empty list, and the graph may
	 * already be partly changed by then.
	 */
	public List<List<FunctionNode>> sortFunctions(final IProgressMonitor pm) {
		if(nodelist == null) return null;
		if(nodelist.isEmpty()) return null;
		
		pm.beginTask(MSG.BUILD_CALL_GRAPH, nodelist.size());

		pm.subTask(MSG.GET_ROOT_FUNCTIONS);
		List<List<FunctionNode>> result;
		nb_function = nodelist.size();

		{
			// Roots are the functions that no listed function calls, with a self-call counting as
			// a call.
			Matrix m1 = new Matrix(nodelist);
			m1.buildDefaultCall();
			List<FunctionNode> trunclist = new ArrayList<FunctionNode>();
			for(FunctionNode fnode : nodelist) {
				if(m1.isTrunc(fnode)) trunclist.add(fnode);
			}
			
			if(pm.isCanceled()) return new ArrayList<List<FunctionNode>>();
			
			pm.subTask(MSG.SUPRESS_LOOP);
			// Cycles must be broken before columns are built, because sortFunctionsRec places a
			// function only after all its callers are placed, so functions still in a cycle would
			// never be placed.
			lissage(trunclist, pm);
			if(pm.isCanceled()) return new ArrayList<List<FunctionNode>>();
			// Functions not reachable from any root (groups that only call each other) are
			// walked too, so their cycles are broken as well.
			List<FunctionNode> reached = new ArrayList<FunctionNode>(trunclist);
			// Breadth-first walk: reached grows while it is scanned, so every function reachable
			// through calls from a root ends up in it exactly once.
			for(int idx=0; idx<reached.size(); idx++) {
				for(Object obj : reached.get(idx).getSourceConnections()) {
					FunctionNode ftarget = ((Call)obj).getTarget();
					if(!reached.contains(ftarget)) reached.add(ftarget);
				}
			}
			List<FunctionNode> unreached = new ArrayList<FunctionNode>(nodelist);
			unreached.removeAll(reached);
			if(!unreached.isEmpty()) lissage(unreached, pm);
			if(pm.isCanceled()) return new ArrayList<List<FunctionNode>>();
			pm.worked(1);

			pm.subTask(MSG.SORT_COLUMNS);
			result = sortFunctionsRec(this.nodelist);
			if(pm.isCanceled()) return new ArrayList<List<FunctionNode>>();
			pm.worked(1);

			pm.subTask("Create Pass Trough nodes");

			// Cleared for each column pair, so calls from one column to the same distant target
			// share a single pass-through node.
			Map<FunctionNode, PassThroughNode> map = new HashMap<FunctionNode, PassThroughNode>();
			// A call from column idx whose target is not in column idx+1 is redirected to a
			// PassThroughNode added to that column, and a new call leads from that node to the
			// real target. The new node joins interlist, so it is itself scanned when the next
			// column pair is processed.
			for(int idx=0; idx<result.size()-1; idx++) {
				List<FunctionNode> nlist = result.get(idx);
				List<FunctionNode> interlist = result.get(idx+1);
				map.clear();

				for(FunctionNode node : nlist) {
					for(Iterator it2 = node.getSourceConnections().iterator(); it2.hasNext(); ) {
						Call call = (Call)(it2.next());
						FunctionNode tgtnode = call.getTarget();

						if(!interlist.contains(tgtnode)) {
							PassThroughNode ptnode;

							// A later call from this column to the same target only gets
							// redirected; the call expression is copied from the first such call.
							if(map.containsKey(tgtnode)) {
								ptnode = map.get(tgtnode);
								call.setTarget(ptnode);
								continue;
							}

							ptnode = new PassThroughNode(tgtnode);
							map.put(tgtnode, ptnode);
							interlist.add(ptnode);
							parentgraph.addTheNode(parentgraph, ptnode);
							Call c = new Call(ptnode, tgtnode);
							parentgraph.getCalls().add(c);
							call.setTarget(ptnode);
							c.setCallExpression(call.getCallExpression());
						}
					}
				}

			}// for size - 1
			if(pm.isCanceled()) return new ArrayList<List<FunctionNode>>();
			pm.worked(1);

			pm.subTask("Sort lines");
			if(result != null) {
				arrange(result, pm);
				if(pm.isCanceled()) return new ArrayList<List<FunctionNode>>();
			}
			else {
				result = new ArrayList<List<FunctionNode>>();
			}
		}

		List<FunctionNode> tmpres = new ArrayList<FunctionNode>();
		for(Iterator it1 = result.iterator(); it1.hasNext(); ) {
			List<FunctionNode> l = (List<FunctionNode>)(it1.next());
			tmpres.addAll(l);
		}
		
		pm.done();
		return result;
	}
	
	/**
	 * Splits flist into columns recursively: the first column keeps functions with no caller in
	 * flist other than themselves, and the rest are split the same way into the following columns.
	 * For calls A→B, A→C and B→C the result is [A], [B], [C]. Returns null for a null or empty
	 * list.
	 */
	private List<List<FunctionNode>> sortFunctionsRec(List<FunctionNode> flist) {
		if(flist == null) return null;
		if(flist.isEmpty()) return null;

		List<FunctionNode> sorted = new ArrayList<FunctionNode>();
		sorted.addAll(flist);
		List<FunctionNode> tosort = new ArrayList<FunctionNode>();
		
		// When fnode moves to tosort, idx steps back so the element shifted into its slot is not
		// skipped; tosort is checked too because callers moved earlier are no longer in sorted.
		for(int idx = 0; idx<sorted.size(); idx++) {
			FunctionNode fnode = sorted.get(idx);
			
			for (Iterator it = fnode.getTargetConnections().iterator(); it.hasNext();) {
				Call call = (Call)it.next();
				FunctionNode fsource = call.getSource();
				
				if((fsource != fnode) && 
					(sorted.contains(fsource) || tosort.contains(fsource))) {
					tosort.add(fnode);
					idx--;
					sorted.remove(fnode);
					break;
				}
			}
		}
		
		List<List<FunctionNode>> result = null;
		// A StackOverflowError from deeper levels counts as no further columns, so only this level
		// is returned.
		try {
			result = sortFunctionsRec(tosort);
		} catch (StackOverflowError e) {
			result = null;
		}
		if(result == null) {
			result = new ArrayList<List<FunctionNode>>();
		}
		
		// This level goes first, so columns run from callers to callees; an empty level is not
		// added.
		if(!sorted.isEmpty()) result.add(0, sorted);
		
		return result;
	}

	/**
	 * Starts one depth-first cycle walk per function in flist, each in a fresh thread. The caller
	 * polls every 100 ms until that thread ends and ignores interrupts, so the shared path stack
	 * is never used by two threads at once. The path is cleared between starts, and a cancelled
	 * monitor stops the loop before the next start.
	 */
	protected void lissage(List<FunctionNode> flist, final IProgressMonitor monitor) {
		final LinkedList<FunctionNode> stack = new LinkedList<FunctionNode>();

		for(Iterator it0 = flist.iterator(); it0.hasNext(); ) {
			final FunctionNode fnode = (FunctionNode)it0.next();
			
			stack.add(fnode);
			
			Thread p = new Thread(new Runnable() {
				public void run() {
					lissage(fnode, stack, monitor);
				}
			});
			p.start();

			while (p.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
			
			stack.clear();
			monitor.worked(1);
			if(monitor.isCanceled()) return;
		}
	}

	/**
	 * Walks the calls out of fnode while stack holds the current call path. A call whose target is
	 * already on the path closes a cycle, so it is redirected to a new CycleNode for that target
	 * and removed from the target's incoming calls; the cycle disappears but the call is kept.
	 * There is no visited set, so a function reached by several paths is walked once per path.
	 */
	private void lissage(FunctionNode fnode, final LinkedList<FunctionNode> stack, final IProgressMonitor monitor) {
		for(Iterator it0 = fnode.getSourceConnections().iterator(); it0.hasNext(); ) {
			Call call = (Call)it0.next();
			FunctionNode ftarget = call.getTarget();

			if(stack.contains(ftarget)) {
				CycleNode node = new CycleNode(ftarget);
				parentgraph.addTheNode(parentgraph, node);
				call.setTarget(node);
				ftarget.getTargetConnections().remove(call);
			}
			else {
				stack.add(ftarget);
				// Each time the path length reaches a multiple of MAX_REC_STACK, the walk
				// continues in a new thread with an empty Java stack, so no thread nests more than
				// about MAX_REC_STACK calls of this method; with 500, new threads start at path
				// lengths 500, 1000 and so on.
				if((stack.size() % MAX_REC_STACK) == 0) {
					final FunctionNode s_ftarget = ftarget;
					final LinkedList<FunctionNode> s_stack = stack;
					Thread p = new Thread(new Runnable() {
						public void run() {
							lissage(s_ftarget, s_stack, monitor);
						}
					});
					p.start();

					while (p.isAlive()) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
					}
				}
				else lissage(ftarget, stack, monitor);
				// Popping keeps stack equal to the current path, so only calls back into the path
				// count as cycles, not calls to functions seen on other branches.
				stack.removeLast();
			}
			
			// Cancellation returns after one call, and every caller level checks the same monitor
			// after its own call, so the whole walk unwinds.
			monitor.worked(1);
			if(monitor.isCanceled()) return;
		}
	}

	/**
	 * Last recorded tree variance of each first-column root; arrange clears it before each series
	 * of barycenter passes.
	 */
	Map<FunctionNode, Double> varianceMap = new HashMap<FunctionNode, Double>();
	/**
	 * Returns true when some root is new to varianceMap, or when its tree variance fell below the
	 * recorded value and is still above 1; only then is the value stored. Roots recorded at 0 are
	 * not recomputed. Right after varianceMap is cleared, a non-empty list always yields true.
	 */
	private boolean updateVariance(List<FunctionNode> flist) {
		boolean haveChange = false;

		for(Iterator it1 = flist.iterator(); it1.hasNext(); ) {
			FunctionNode node = (FunctionNode)it1.next();

			if(varianceMap.containsKey(node)) {
				if(varianceMap.get(node).doubleValue() == 0.0) {
					continue;
				}
			}

			double variance = getVarianceForTree(node);

			if(varianceMap.containsKey(node)) {
				if(varianceMap.get(node).doubleValue() > variance) {
					if(variance > 1) {
						haveChange = true;
						varianceMap.put(node, new Double(variance));
					}
				}
			}
			else {
				haveChange = true;
				varianceMap.put(node, new Double(variance));
			}
		}

		return haveChange;
	}

	/**
	 * Numbers the functions 1, 2, 3 and so on in list order; baryUpandDown starts from these rows.
	 */
	private void initializeBaryCenter(List<FunctionNode> flist) {
		int jdx = 1;
		
		for(Iterator it1 = flist.iterator(); it1.hasNext(); ) {
			FunctionNode node = (FunctionNode)it1.next();
			node.setBarycenter(new Double(jdx));
			jdx++;
		}
	}

	/**
	 * Collects the distinct functions without outgoing calls that rootNode reaches, using an
	 * explicit stack instead of recursion. Nodes are not marked visited, so shared sub-trees are
	 * walked once per path, and the walk ends only if no cycle is reachable.
	 */
	private List<FunctionNode> getLeafForRoot(FunctionNode rootNode) {
		List<FunctionNode> result = new ArrayList<FunctionNode>();
		Stack<FunctionNode> stack = new Stack<FunctionNode>();
		stack.push(rootNode);
		
		while (!stack.isEmpty()) {
			FunctionNode currentnode = stack.pop();
			
			for(Iterator it1 = currentnode.getSourceConnections().iterator(); it1.hasNext(); ) {
				Call call = (Call)it1.next();
				
				if(isLeaf(call.getTarget())) {
					if(!result.contains(call.getTarget()))
						result.add(call.getTarget());
				}
				else {
					stack.push(call.getTarget());
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Unlike Matrix.isTrunc, this reads the node's own call list, so calls to functions outside
	 * the input also count.
	 */
	private boolean isLeaf(FunctionNode node) {
		if(node.getSourceConnections() == null) return true;
		if(node.getSourceConnections().isEmpty()) return true;

		return false;
	}

	private List<CallTree> graphbyTree = new ArrayList<CallTree>();
	/**
	 * Puts each first-column root into a group with the existing groups whose leaves overlap its
	 * own. The first overlapping group takes the root and its leaves, further overlapping groups
	 * are merged into it, and those are removed only after the scan so graphbyTree is not changed
	 * while it is iterated. For example, if R1 reaches L1, R2 reaches L2 and R3 reaches both, R3
	 * joins R1's group, R2's group is merged in, and one group is left.
	 */
	private void createGraphbyTree(List<List<FunctionNode>> fllist, final IProgressMonitor pm) {
		graphbyTree.clear();
		List<CallTree> toberemove = new ArrayList<CallTree>();

		for(Iterator it1 = fllist.get(0).iterator(); it1.hasNext(); ) {
			FunctionNode root_node = (FunctionNode)it1.next();
			List<FunctionNode> leaf_list = getLeafForRoot(root_node);
			CallTree foundpair = null;
			
			for(Iterator it2 = graphbyTree.iterator(); it2.hasNext(); ) {
				CallTree pair = (CallTree)it2.next();
				
				if(!areSeparate(leaf_list, pair.getLeafNodes())) {
					if(foundpair == null) {
						foundpair = pair;
						addToPair(pair, root_node, leaf_list);
					}
					else {
						mergeToPair(foundpair, pair);
						toberemove.add(pair);
					}
				}
			}
			
			if(foundpair == null) graphbyTree.add(new CallTree(root_node, leaf_list));
			if(!toberemove.isEmpty()) {
				graphbyTree.removeAll(toberemove);
				toberemove.clear();
			}
		}
	}
	
	private void mergeToPair(CallTree topair, CallTree frompair) {
		topair.addRootNodes(frompair.getRootNodes());
		topair.mergeLeafNodes(frompair.getLeafNodes());
	}

	private void addToPair(CallTree pair, FunctionNode rootNode,
			List<FunctionNode> leafList) {
		pair.addRootNode(rootNode);
		pair.mergeLeafNodes(leafList);
	}

	/**
	 * Each lookup is a list scan, so the cost grows with the product of the two sizes.
	 */
	private boolean areSeparate(List<FunctionNode> flist1, List<FunctionNode> flist2) {
		for(Iterator it1 = flist1.iterator(); it1.hasNext(); ) {
			FunctionNode node1 = (FunctionNode)it1.next();
			
			if(flist2.contains(node1)) return false;
		}
		
		return true;
	}

	/**
	 * Insertion sort of the groups by the barycenter of each group's first root: each group moves
	 * in front of the first earlier group whose first root has a higher barycenter, and equal
	 * values keep their order.
	 */
	private void sortGraphbyTree(final IProgressMonitor pm) {
		if(graphbyTree.isEmpty()) return;

		for(int idx = 0; idx<graphbyTree.size(); idx++) {
			CallTree ctr = graphbyTree.get(idx);
			FunctionNode refnode = ctr.getRootNodes().get(0);

			for(int jdx=0; jdx<idx; jdx++) {
				CallTree ct = graphbyTree.get(jdx);
				FunctionNode node = ct.getRootNodes().get(0);

				if(refnode.getBarycenter() < node.getBarycenter()) {
					graphbyTree.remove(idx);
					graphbyTree.add(jdx, ctr);
					break;
				}
			}
		}
	}

	/**
	 * The first group is packed against nothing, which brings its lowest barycenter down to 1 if
	 * it is higher. Each later group is packed against the one before it, using that group's
	 * already shifted positions, so the order from sortGraphbyTree must be set first.
	 */
	private void packGraphbyTree(final IProgressMonitor pm) {
		if(graphbyTree.isEmpty()) return;
		
		graphbyTree.get(0).packTo(null);
		for(int idx = 1; idx<graphbyTree.size(); idx++) {
			CallTree ctr = graphbyTree.get(idx-1);
			CallTree ct = graphbyTree.get(idx);

			ct.packTo(ctr);
		}
	}
	
	private void print(List<List<FunctionNode>> fllist) {
		for(Iterator it1 = fllist.iterator(); it1.hasNext(); ) {
			List<FunctionNode> list = (List<FunctionNode>)it1.next();
			
			for(Iterator it2 = list.iterator(); it2.hasNext(); ) {
				FunctionNode node = (FunctionNode)it2.next();
				System.out.print(node.getBarycenter().toString());
				if(node.getName().length() != 0) System.out.print("(" + node.getName() + ")");
				System.out.print("--");
			}

			System.out.println("");
		}
	}

	/**
	 * Sets the rows of every column in place. First-column functions with no calls are taken out
	 * so that they hold no rows while the others are ordered, and they return into free rows at
	 * the end. In between, barycenter passes run while updateVariance reports progress, first with
	 * no spacing and then with setConstraints2 spacing each column; each series is capped at 501
	 * passes.
	 */
	private void arrange(List<List<FunctionNode>> fllist, final IProgressMonitor pm) {
		if(fllist == null) return;
		if(fllist.isEmpty()) return;
		List<FunctionNode> tmplist = new ArrayList<FunctionNode>();

		// idx steps back after each removal so the shifted element is not skipped.
		for(int idx=0; idx<fllist.get(0).size(); idx++) {
			FunctionNode node = fllist.get(0).get(idx);
			
			if(node.getSourceConnections().size() == 0) {
				tmplist.add(node);
				fllist.get(0).remove(idx);
				idx--;
			}
		}

		createGraphbyTree(fllist, pm);
		if(pm.isCanceled()) return;

		initializeBaryCenter(fllist.get(0));
		varianceMap.clear();
		baryUpandDown(fllist, false);
		int idx = 0;
		while(updateVariance(fllist.get(0))) {
			baryUpandDown(fllist, false);
			if(pm.isCanceled()) return;
			pm.worked(1);
			if(idx == 500) {
				break;
			}
			idx++;
		}

		idx = 0;
		varianceMap.clear();
		// varianceMap is cleared again, so the spaced series always runs at least one pass on a
		// non-empty first column.
		while(updateVariance(fllist.get(0))) {
			baryUpandDown(fllist, true);
			if(pm.isCanceled()) return;
			pm.worked(1);
			if(idx == 500) {
				break;
			}
			idx++;
		}

		sortGraphbyTree(pm);
		if(pm.isCanceled()) return;
		packGraphbyTree(pm);
		if(pm.isCanceled()) return;
		
		
		// Scanning the first column from the top, each removed function takes the row one past the
		// function that precedes the first gap of 2 or more, or goes after the last row when no
		// such gap is left. With rows [1, 4] and two such functions, they take rows 2 and 3,
		// giving [1, 2, 3, 4].
		int kdx = 0;
			double oldbar = 1.0;
			for(Iterator it1 = tmplist.iterator(); it1.hasNext(); ) {
				FunctionNode node = (FunctionNode)it1.next();
				boolean added = false;
				
				while(kdx < fllist.get(0).size()) {
					FunctionNode tmpnode = fllist.get(0).get(kdx);
					double tmpbar = tmpnode.getBarycenter();

					if(tmpbar-oldbar >= 2) {
						oldbar = oldbar + 1;
						node.setBarycenter(new Double(oldbar));
						fllist.get(0).add(kdx, node);
						added = true;
						// Stepping back makes the next scan reread the previous row and then the
						// row just placed, so oldbar ends on the new row before the next gap is
						// sought.
						if(kdx>0) kdx--;
						break;
					}

					oldbar = tmpbar;
					kdx++;
				}

				if(!added) {
					oldbar = oldbar + 1;
					node.setBarycenter(new Double(oldbar));
					fllist.get(0).add(node);
				}
			}
	}

	/**
	 * One sweep to the right and one to the left. Going right, each function in column 1 onward
	 * takes the mean barycenter of its callers, so one called from rows 1 and 4 gets 2.5. Going
	 * left from the second-to-last column to the first, each takes the mean of its callees.
	 * Functions with no such neighbour keep their value. Each column is re-sorted right after its
	 * update, and spaced when constraint is set, so the next column reads the adjusted values.
	 */
	private void baryUpandDown(List<List<FunctionNode>> fllist, boolean constraint) {
		List<FunctionNode> tmplist = new ArrayList<FunctionNode>();

		for(int idx = 1; idx<fllist.size(); idx++) {
			List<FunctionNode> flist = fllist.get(idx);

			for(FunctionNode node : flist) {
				double n = 0.0;
				double somme = 0.0;
				
				for(Iterator it2 = node.getTargetConnections().iterator(); it2.hasNext(); ) {
					Call call = (Call)it2.next();
					somme = somme + call.getSource().getBarycenter();
					n = n + 1.0;
				}

				if (n > 0) {
					node.setBarycenter(new Double(somme/n));
				}
			}

			tmplist.clear();
			
			// Stable insertion sort: each function goes after every entry whose barycenter is not
			// greater, so equal values keep their earlier order.
			for(Iterator it1 = flist.iterator(); it1.hasNext(); ) {
				FunctionNode node = (FunctionNode)it1.next();
				int pos = 0;
				
				for(Iterator it3 = tmplist.iterator(); it3.hasNext(); ) {
					FunctionNode tmpnode = (FunctionNode)it3.next();

					if (node.getBarycenter().compareTo(tmpnode.getBarycenter()) < 0) {
						break;
					}

					pos++;
				}

				tmplist.add(pos, node);
			}

			flist.clear();
			flist.addAll(tmplist);
			
			if(constraint) setConstraints2(flist);
		}

		// The last column is not recomputed here and keeps its values from the rightward sweep.
		for(int idx = fllist.size()-2; idx>=0; idx--) {
			List<FunctionNode> flist = fllist.get(idx);

			for(FunctionNode node : flist) {
				double n = 0.0;
				double somme = 0.0;
				for(Iterator it2 = node.getSourceConnections().iterator(); it2.hasNext(); ) {
					Call call = (Call)it2.next();
					somme = somme + call.getTarget().getBarycenter();
					n = n + 1.0;
				}

				if (n > 0) {
					node.setBarycenter(new Double(somme/n));
				}
			}

			tmplist.clear();

			for(Iterator it1 = flist.iterator(); it1.hasNext(); ) {
				FunctionNode node = (FunctionNode)it1.next();
				int pos = 0;
				
				for(Iterator it3 = tmplist.iterator(); it3.hasNext(); ) {
					FunctionNode tmpnode = (FunctionNode)it3.next();

					if (node.getBarycenter().compareTo(tmpnode.getBarycenter()) < 0) {
						break;
					}

					pos++;
				}

				tmplist.add(pos, node);
			}

			flist.clear();
			flist.addAll(tmplist);

			if(constraint) setConstraints2(flist);
		}
	}

	private void setConstraints(List<FunctionNode> flist) {
		double oldbarycenter = 0.0;
		int nbspace = 0;

		for(int jdx=0; jdx<flist.size(); jdx++) {
			FunctionNode node = flist.get(jdx);
			double barycenter = node.getBarycenter();

			if(barycenter-oldbarycenter < 1.0) {

				if(nbspace != 0) {
					double oldbar = barycenter;
					int kdx;
					for(kdx = jdx-1; kdx>=0; kdx--) {
						FunctionNode n = flist.get(kdx);
						double bar = n.getBarycenter();
						
						if(oldbar - bar < 1.0) {
							nbspace--;
							n.setBarycenter(new Double(oldbar-1.0));
							continue;
						}
						
						break;
					}
				}
				else {
					barycenter = oldbarycenter + 1.0;
				}

				node.setBarycenter(new Double(barycenter));
			}

			else {
				if(barycenter-oldbarycenter >= 2.0) {
					nbspace = nbspace + (int)(barycenter-oldbarycenter-1.0);
				}
			}

			oldbarycenter = barycenter;
		}
	}
	
	/**
	 * Pushes neighbours in a sorted column to at least 1 apart, and prefers moving earlier
	 * functions to lower values into spare room over moving later ones higher. cumulspace gathers
	 * the excess over 1 of each gap already passed. When a function is too close to the previous
	 * one, the missing amount is taken from cumulspace first and applied to the earlier functions,
	 * and any remainder moves the function itself higher. Example: [1, 3, 3.5] gathers 1 of room
	 * at 3, which moves to 2.5, giving [1, 2.5, 3.5].
	 */
	private void setConstraints2(List<FunctionNode> flist) {
		double oldbarycenter = 0.0;
		double cumulspace = 0.0;

		for(int jdx=0; jdx<flist.size(); jdx++) {
			FunctionNode node = flist.get(jdx);
			double barycenter = node.getBarycenter();

			if(barycenter-oldbarycenter < 1.0) {
				if(cumulspace != 0.0) {
					double trans = 1.0 - (barycenter-oldbarycenter);
					double revtrans = 0.0;
										
					if(cumulspace >= trans) {
						cumulspace = cumulspace - trans;
						revtrans = trans;
						trans = 0.0;
					}
					else {
						revtrans = cumulspace;
						trans = trans - revtrans;
						cumulspace = 0.0;
					}
					
					// Each earlier function moves by revtrans, and the one before it moves only as
					// far as needed to stay 1 below it; the carry stops at the first gap that is
					// already wide enough.
					for(int kdx = jdx-1; kdx>=0 && revtrans != 0.0; kdx--) {
						FunctionNode knode = flist.get(kdx);
						double kbarycenter = knode.getBarycenter();
						kbarycenter = kbarycenter - revtrans;

						knode.setBarycenter(new Double(kbarycenter));
						
						if(kdx>0) {
							FunctionNode koldnode = flist.get(kdx-1);
							double koldbarycenter = koldnode.getBarycenter();

							if((kbarycenter - koldbarycenter) < 1.0) {
								revtrans = 1.0 - (kbarycenter - koldbarycenter);
							}
							else {
								revtrans = 0.0;
							}
						}
					}
					
					if(trans > 0.0) {
						barycenter = barycenter+trans;
						node.setBarycenter(new Double(barycenter));
					}
					
				}
				else {
					// With no room gathered, the function goes exactly 1 past the previous one;
					// this also raises a first barycenter below 1 to 1.
					barycenter = oldbarycenter + 1.0;
					node.setBarycenter(new Double(barycenter));
				}

			} else {
				cumulspace = cumulspace + (barycenter-oldbarycenter-1.0);
			}

			oldbarycenter = barycenter;
		}
	}

	/**
	 * Mean squared distance of the barycenters in root's call tree from their mean, where a
	 * function reached by several paths counts once per path. A root at 1 calling functions at 2
	 * and 4 has mean 7/3 and variance 42/27, about 1.56. The divisor is sampleMean_n as left by
	 * getSampleMean, so the mean must be computed first.
	 */
	private double getVarianceForTree(FunctionNode root) {
		double moyEmp = getSampleMean(root);

		double result = getForVarianceForTreeRec(root, moyEmp);
		result = result/sampleMean_n;
		return result;
	}

	/**
	 * Sum of squared distances to sampleMean over the same walk as getForSampleMeanRec, so both
	 * cover the same visits.
	 */
	private double getForVarianceForTreeRec(FunctionNode root, double sampleMean) {
		double result = root.getBarycenter() - sampleMean;
		result = result * result;

		for(Iterator it0 = root.getSourceConnections().iterator(); it0.hasNext(); ) {
			Call call = (Call)it0.next();
			result = result + getForVarianceForTreeRec(call.getTarget(), sampleMean);
		}

		return result;
	}

	private double getSampleMean(FunctionNode root) {
		sampleMean_n = 0;

		double X = getForSampleMeanRec(root);
		return X / sampleMean_n;
	}

	/**
	 * Visit count from the most recent getSampleMean, which resets it before counting.
	 */
	private int sampleMean_n = 0;
	/**
	 * Sums the barycenters over every path below root and counts each visit; recursion depth
	 * follows the longest call chain.
	 */
	private double getForSampleMeanRec(FunctionNode root) {
		sampleMean_n++;
		double X = root.getBarycenter();

		for(Iterator it0 = root.getSourceConnections().iterator(); it0.hasNext(); ) {
			Call call = (Call)it0.next();
			X = X + getForSampleMeanRec(call.getTarget());
		}

		return X;
	}

	private void tmp_matrix(List<FunctionNode> flist) {
		Matrix m1 = new Matrix(flist);
		m1.buildDefaultCall();
		List<FunctionNode> locallist = new ArrayList<FunctionNode>();
		List<FunctionNode> leaflist = new ArrayList<FunctionNode>();
		List<FunctionNode> trunclist = new ArrayList<FunctionNode>();
		locallist.addAll(flist);

		for(FunctionNode fnode : flist) {
			if(m1.isTrunc(fnode)) {
				trunclist.add(fnode);
				locallist.remove(fnode);
				m1 = new Matrix(locallist);
				m1.buildDefaultCall();
			}
			else if(m1.isLeaf(fnode)) {
				leaflist.add(fnode);
				locallist.remove(fnode);
				m1 = new Matrix(locallist);
				m1.buildDefaultCall();
			}
		}

		if(locallist.isEmpty()) return;

		System.out.println("##########################################################");
		for(FunctionNode fnode : flist) {
			System.out.println(fnode.getPrototype());
		}
		System.out.println("##########################################################");

		System.out.print("1-");
		System.out.println(m1);
		Matrix m2 = m1.rond(m1);
		System.out.print("2-");
		System.out.println(m2);
		Matrix m3 = m1.rond(m2);
		System.out.print("3-");
		System.out.println(m3);
		Matrix m4 = m1.rond(m3);
		System.out.print("4-");
		System.out.println(m4);
		Matrix m5 = m1.rond(m4);
		System.out.print("5-");
		System.out.println(m5);
		Matrix m6 = m1.rond(m5);
		System.out.print("6-");
		System.out.println(m6);
		Matrix m7 = m1.rond(m6);
		System.out.print("7-");
		System.out.println(m7);
		Matrix m8 = m1.rond(m7);
		System.out.print("8-");
		System.out.println(m8);
	}
}
