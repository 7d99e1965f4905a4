/*
 * Places the function nodes of a call graph in columns. CallGraphAnalyser sorts the functions into
 * layers, each layer becomes a column from left to right, and a node's vertical position comes
 * from its barycenter. Node constraints are written back in place. Progress advances one unit per
 * layer, the loop stops early on cancellation, and monitor.done() runs on every exit.
 */
package com.ibm.rational.testrt.callgraph.core.layout;

import com.ibm.rational.testrt.callgraph.core.model.Call;
import com.ibm.rational.testrt.callgraph.core.model.CallGraph;
import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.callgraph.core.model.MSG;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Rectangle;

public class CallGraphLayout {

	public void layout(CallGraph callgraph, IProgressMonitor monitor) {
		
		CallGraphAnalyser graphAnalyser = new CallGraphAnalyser(callgraph);
		List<FunctionNode> functions = callgraph.getFunctions();
		List<Call> calls = callgraph.getCalls();
		
		monitor.beginTask(MSG.LAYOUT_CALL_GRAPH, functions.size() * calls.size());
		
		try {
			// With no functions, nothing is placed and the finally block still ends the task.
			if (functions == null || functions.isEmpty())
				return;
	
			graphAnalyser.setInput(functions);
	
			List<List<FunctionNode>> result = graphAnalyser.sortFunctions(monitor);
	
			int xborder = 50;
			int yborder = 20;
	
			// for each layer in the list
			int xoffset = xborder;
			int rectheight = 20;
			boolean first = true;
			for (List<FunctionNode> flist : result) {
				if(first)
					first = false;
				else if(flist.size() > 20)
					xoffset += xborder * (flist.size() / 20);
				
				int yoffset = yborder;
	
				int maxX = 0;
				for (FunctionNode fnode : flist) {
					Rectangle rect = fnode.getConstraint();
					double barycenter = fnode.getBarycenter();
	
					if (rect.width > maxX) {
						maxX = rect.width;
					}
	
					rect.x = xoffset;
					// A barycenter of 3 gives y = 20 + round(2 * 40) = 100; the node's width and
					// height are kept.
					rect.y = (int) (yborder + Math.round((barycenter - 1) * (rectheight + yborder)));
	
					fnode.setConstraint(rect);
	
					yoffset += rect.height + yborder;
	
				} // for each node in layer
	
				// The next column starts past this layer's widest node plus the border.
				xoffset += maxX + xborder;
	
				monitor.worked(1);
				if (monitor.isCanceled()) {
					return;
				}
	
			} // for each layer
	
		} finally {
			monitor.done();
		}
	}
}
