package com.ibm.rational.testrt.ui.editors.ad.commands;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramEditPart;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.commands.Command;

/**
 * A command to remove an activity diag node from its parent Diagram.
 *
 */
public class DeleteCommand extends Command
{

	/** The markers_registry. */
	private IMarkerRegistry markers_registry;
	
	/** The node. */
	private ActivityNode node;
	
	/** The diagram. */
	private Diagram diagram;
	
	/** The ep_diagram. */
	private DiagramEditPart ep_diagram;
	
	/** The index. */
	// In order to perform undo/redo.
	private int index;
	
	/** The index_in_inits. */
	private int index_in_inits;
	
	/** The is_input_decision_output false. */
	private boolean[] is_input_decision_outputFalse;
	
	/** The is_on_error_code_block. */
	private boolean is_on_error_code_block;
	
	/** The inputs. */
	private ArrayList<ActivityNode> inputs;
	
	/** The output. */
	private Node output;
	
	/** The output false. */
	private Node outputFalse;

	/** The markers. */
	// In order to undo the deletion, we must store the markers.
	private List<IMarker> markers;

	/** The types and attributes of the deleted markers, read before deletion. */
	private List<String> marker_types;
	private List<Map<String, Object>> marker_attrs;
	
	/**
	 * Instantiates a new delete command.
	 *
	 * @param reg the reg
	 * @param dep the dep
	 */
	public DeleteCommand(IMarkerRegistry reg, DiagramEditPart dep) {
		super(MSG.DeleteCommand_Label);
		markers_registry = reg;
		ep_diagram = dep;
		diagram = (Diagram)dep.getModel();
		// -1 means no position has been recorded yet.
		index = -1;
		index_in_inits = -1;
	}

	/**
	 * Delete connections.
	 */
	private void deleteConnections() {
		int n_inputs = node.getInputs().size();
		// The source node and its false-output flag are kept in parallel at the same index, so
		// restoreConnections can reattach each input in order.
		inputs = new ArrayList<ActivityNode>(n_inputs);
		is_input_decision_outputFalse = new boolean[n_inputs];
		for(int i = 0; i < n_inputs; ++i) {
			// The link stays in this node's input list and only the source side is cleared.
			// restoreConnections relies on this when it fetches the links back by index.
			Link link = node.getInputs().get(i);
			ActivityNode src = link.getSource();
			inputs.add(src);
			if( src instanceof Decision ) {
				Decision decision = (Decision)src;
				if( decision.getOutputFalse() == link ) {
					is_input_decision_outputFalse[i] = true;
					decision.setOutputFalse(null);
				} else {
					is_input_decision_outputFalse[i] = false;
					decision.setOutput(null);
				}
			} else {
				is_input_decision_outputFalse[i] = false;
				src.setOutput(null);
			}
			diagram.getLinks().remove(link);
		}
		// The outgoing links stay on this node; only the target's input list and the diagram's
		// link list drop them.
		Link link = node.getOutput();
		output = null;
		if (link != null) {
			output = link.getTarget();
			if (output != null)
				output.getInputs().remove(link);
			diagram.getLinks().remove(link);
		}
		outputFalse = null;
		if (node instanceof Decision) {
			Decision decision = (Decision)node;
			link = decision.getOutputFalse();
			if (link != null) {
				outputFalse = link.getTarget();
				if (outputFalse != null)
					outputFalse.getInputs().remove(link);
				diagram.getLinks().remove(link);
			}
		}
	}

	/**
	 * Delete markers.
	 */
	private void deleteMarkers() {
		String mid = node.getExistingId();
		if(mid == null || markers_registry == null) {
			markers = null;
			return;
		}
		// The markers are kept before deletion so undo can recreate them with the same type and
		// attributes.
		markers = MarkerUtil.Get(markers_registry, mid, null);
		marker_types = new ArrayList<String>();
		marker_attrs = new ArrayList<Map<String, Object>>();
		try {
			// A failure on one marker is logged and stops deletion of the rest.
			for(IMarker m : markers) {
				String type = m.getType();
				Map<String, Object> attrs = m.getAttributes();
				m.delete();
				marker_types.add(type);
				marker_attrs.add(attrs);
			}
		} catch(CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	@Override
	public void execute() {
		primExecute();
	}

	/**
	 * Prim execute.
	 */
	protected void primExecute() {
		// Delete connections.
		deleteConnections();
		// Remove me from the diagram.
		index = diagram.getNode().indexOf(node);
		diagram.getNode().remove(node);
		if (node instanceof CheckBlock) {
			// Check blocks also appear in the check block inits, and their position there is kept
			// separately.
			index_in_inits = diagram.getCheckBlockInits().indexOf(node);
			diagram.getCheckBlockInits().remove(node);
			updateTestCaseLoopCounter((CheckBlock)node);
		} else if(node instanceof CodeBlock && diagram.eContainer() instanceof TestSuite) {
			TestSuite ts = (TestSuite)diagram.eContainer();
			// Only a code block set as the suite's on-error block clears that reference. The flag
			// lets undo set it back.
			if(ts.getOnError() == node) {
				is_on_error_code_block = true;
				ts.setOnError(null);
			}
		}
		// Delete markers.
		deleteMarkers();
		ep_diagram.validateDiagram();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	@Override
	public void redo() {
		primExecute();
	}

	/**
	 * Restore connections.
	 */
	private void restoreConnections() {
		for(int i = 0; i < inputs.size(); ++i) {
			Link link = node.getInputs().get(i);
			ActivityNode src = inputs.get(i);
			if( is_input_decision_outputFalse[i] ) {
				Decision decision = (Decision)src;
				link.setSource(src);
				decision.setOutputFalse(link);
			} else {
				link.setSource(src);
				src.setOutput(link);
			}
			diagram.getLinks().add(link);
		}
		if (output != null) {
			Link link = node.getOutput();
			link.setTarget(output);
			if(output instanceof ActivityNode)
				((ActivityNode)output).getInputs().add(link);
			diagram.getLinks().add(link);
		}
		if (outputFalse != null) {
			Decision decision = (Decision)node;
			Link link = decision.getOutputFalse();
			link.setTarget(outputFalse);
			if(outputFalse instanceof ActivityNode)
				((ActivityNode)outputFalse).getInputs().add(link);
			diagram.getLinks().add(link);
		}
	}

	/**
	 * Restore markers.
	 */
	private void restoreMarkers() {
		if(markers == null || markers_registry == null)
			return;
		try {
			for(int i = 0; i < marker_types.size(); ++i) {
				// The stored markers were deleted, so new ones are created from their saved type and
				// attributes. A failure is logged and stops the rest.
				IMarker n = markers_registry.createMarker(marker_types.get(i));
				n.setAttributes(marker_attrs.get(i));
			}
		} catch(CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}
	}

	/**
	 * Sets the newNode.
	 *
	 * @param newNode the new newNode
	 */
	public void setNode(ActivityNode newNode) {
		node = newNode;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	@Override
	public void undo() {
		// Undo reverses primExecute: the node goes back first, then its check block or on-error
		// role, then its links and markers.
		diagram.getNode().add(index, node);
		if (node instanceof CheckBlock) {
			CheckBlock check_block = (com.ibm.rational.testrt.model.diagram.CheckBlock)node;
			// The contains check keeps the node from being listed twice in the inits.
			if (!diagram.getCheckBlockInits().contains(node))
				diagram.getCheckBlockInits().add(index_in_inits, check_block);
			updateTestCaseLoopCounter(check_block);
		} else if(node instanceof CodeBlock && is_on_error_code_block) {
			TestSuite ts = (TestSuite)diagram.eContainer();
			ts.setOnError((CodeBlock)node);
		}
		// Restore connections.
		restoreConnections();
		// Restore markers.
		restoreMarkers();
		ep_diagram.validateDiagram();
	}

	/**
	 * Update test case loop counter.
	 *
	 * @param cb the cb
	 */
	private void updateTestCaseLoopCounter(CheckBlock cb) {
		Object obj = ep_diagram.getViewer();
		if(obj instanceof IAdaptable) {
			IAdaptable adaptable = (IAdaptable)obj;
		}
	}
}
