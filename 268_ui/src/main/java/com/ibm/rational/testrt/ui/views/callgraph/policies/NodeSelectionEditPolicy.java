/*
 * Clears selection from a function part and along its call chain. When the host is deselected, it
 * unselects the host and each incoming and outgoing link, then follows them recursively through
 * pass-through parts until it reaches a regular function part. Finally it asks the parent
 * call-graph part to restyle. setSelectedState turns secondary selection into no selection.
 */
package com.ibm.rational.testrt.ui.views.callgraph.policies;

import com.ibm.rational.testrt.ui.views.callgraph.parts.CallgraphEditPart;
import com.ibm.rational.testrt.ui.views.callgraph.parts.FunctionEditPart;
import com.ibm.rational.testrt.ui.views.callgraph.parts.LinkEditPart;
import com.ibm.rational.testrt.ui.views.callgraph.parts.PassThroughEditPart;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;

public class NodeSelectionEditPolicy extends SelectionEditPolicy {

	public NodeSelectionEditPolicy() {}

	/**
	 * Follows outgoing links only while the part is a pass-through. The first other function part
	 * is unselected and ends the walk, and a null target ends it as well.
	 */
	private void hideTargetSelection(FunctionEditPart function){
		if (function == null) return; 
		function.unselect();
		if (function instanceof PassThroughEditPart) {
			for (LinkEditPart con : (List<LinkEditPart>) function.getSourceConnections()) {
				con.unselect();
				hideTargetSelection((FunctionEditPart) con.getTarget());
			}
		}
	}

	/**
	 * Mirrors hideTargetSelection over incoming links, but has no null check, so each link source
	 * must be a non-null FunctionEditPart.
	 */
	private void hideSourceSelection(FunctionEditPart function){
		function.unselect();
		if (function instanceof PassThroughEditPart) {
			for (LinkEditPart con : (List<LinkEditPart>) function.getTargetConnections()) {
				con.unselect();
				hideSourceSelection((FunctionEditPart) con.getSource());
			}
		}
	}

	@Override
	protected void hideSelection() {
		if (!(getHost() instanceof FunctionEditPart)) return;
		FunctionEditPart part = (FunctionEditPart) getHost();
		part.unselect();
		for (LinkEditPart con : (List<LinkEditPart>) part.getSourceConnections()) {
			con.unselect();
			hideTargetSelection((FunctionEditPart) con.getTarget());
		}
		for (LinkEditPart con : (List<LinkEditPart>) part.getTargetConnections()) {
			con.unselect();
			hideSourceSelection((FunctionEditPart) con.getSource());
		}
		// The graph restyles only after every part and link on the chain has been unselected.
		if (part.getParent() instanceof CallgraphEditPart)
			((CallgraphEditPart)part.getParent()).setStyle();
	}

	private void showTargetSelection(FunctionEditPart function){
		if (function instanceof PassThroughEditPart) {
			for (LinkEditPart part : (List<LinkEditPart>) function.getSourceConnections()) {
			}
		} 
	}

	private void showSourceSelection(FunctionEditPart function){
		if (function instanceof PassThroughEditPart) {
			for (LinkEditPart part : (List<LinkEditPart>) function.getTargetConnections()) {
			}
		}
	}

	@Override
	protected void showSelection() {	
	}


	@Override
	protected void setSelectedState(int type) {
		// SELECTED (secondary selection) reaches the base policy as SELECTED_NONE, so only a
		// primary selection counts; SELECTED_PRIMARY and SELECTED_NONE pass through unchanged.
		if (type==EditPart.SELECTED) type= EditPart.SELECTED_NONE;
		super.setSelectedState(type);
	}
}
