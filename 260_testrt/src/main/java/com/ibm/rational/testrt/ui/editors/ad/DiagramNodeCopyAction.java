/*
 * Copies the selected diagram nodes, and the links running between them, to the system clipboard.
 * calculateEnabled and run both filter the selection down to code-block, decision, check-block and
 * test-case-call edit parts. run then clones each model node in a first pass and rebuilds links in
 * a second pass, so every cloned link points only at clones, and links whose other end lies
 * outside the selection are dropped. The result is encoded with EObjectTransfer, the same format
 * the paste action decodes.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.editors.ad.parts.CheckBlockEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.CodeBlockEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.DecisionEditPart;
import com.ibm.rational.testrt.ui.editors.ad.parts.TestCaseCallEditPart;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

class DiagramNodeCopyAction extends SelectionAction {
	public DiagramNodeCopyAction(IWorkbenchPart part)
	{
		super(part);
		setId(ActionFactory.COPY.getId());
		setText(UMSG.COPY_MENU_LBL);
		setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_TOOL_COPY"));
		setActionDefinitionId("org.eclipse.ui.edit.copy");
	}
	
	protected boolean calculateEnabled()
	{
		// Enabled when at least one selected edit part is of a copyable kind; other kinds in the
		// selection are ignored.
		ArrayList<EditPart> eps = getEditParts(getSelectedObjects());
		boolean en = eps != null && eps.size() > 0;
		return en;
	}
	
	private ArrayList<EditPart> getEditParts(List<?> objects) {
		// Returns null for an empty selection or one whose first element is not an edit part,
		// which calculateEnabled treats as disabled.
		if (objects.isEmpty())
			return null;
		if (!(objects.get(0) instanceof EditPart))
			return null;
		
		ArrayList<EditPart> eps = new ArrayList<EditPart>();
		Iterator<?> iterator = objects.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof CodeBlockEditPart) eps.add((EditPart)obj);
			else if (obj instanceof DecisionEditPart) eps.add((DecisionEditPart)obj);
			else if (obj instanceof CheckBlockEditPart) eps.add((CheckBlockEditPart)obj);
			else if (obj instanceof TestCaseCallEditPart) eps.add((TestCaseCallEditPart)obj);
		}
		
		return eps;
	}
	
	public void run()
	{
		ArrayList<EditPart> eps = getEditParts(getSelectedObjects());
		
		ArrayList<Node> nodes = new ArrayList<Node>();
		for (EditPart ep : eps) {
			Object obj = ep.getModel();
			if (obj instanceof Node) nodes.add((Node)obj);			
		}
		
		// Maps each original node to its clone so the link pass can point copied links at clones.
		Hashtable<Node, Node> cloned = new Hashtable<Node, Node>();
		ArrayList<EObject> copy = new ArrayList<EObject>();
		
		// 1st pass: clone all nodes
		for (Node node : nodes) {
			Node clone = EcoreUtil.copy(node);
			// Clearing the id and every link slot leaves each clone detached from the original
			// model; only the second pass adds links back.
			clone.setId(null);
			clone.getInputs().clear();
			if (clone instanceof ActivityNode) ((ActivityNode)clone).setOutput(null);
			if (clone instanceof Decision) ((Decision)clone).setOutputFalse(null);
			cloned.put(node, clone);
			copy.add(clone);
		}
		
		// 2nd pass: replicate the links
		Hashtable<Link, Link> linked = new Hashtable<Link, Link>();
		for (Node node : nodes) {
			Node clone = cloned.get(node);
			
			// a) clone input links of node coming from another node
			for (Link l : node.getInputs()) {
				Node src = l.getSource();
				if (nodes.contains(src) && !linked.containsKey(l)) {
					Link cpy = EcoreUtil.copy(l);
					linked.put(l, cpy);
					copy.add(cpy);
					
					cpy.setId(null);
					cpy.setTarget(clone);
					ActivityNode c_src = (ActivityNode)cloned.get(l.getSource());
					cpy.setSource(c_src);
					clone.getInputs().add(cpy);
					// A decision keeps its false branch in a slot apart from its ordinary output,
					// so the slot that held the original link decides which slot of the cloned
					// source receives the copy.
					if ((src instanceof Decision) && ((Decision)src).getOutputFalse() == l) ((Decision)c_src).setOutputFalse(cpy);
					else c_src.setOutput(cpy);
				}
			}
			
			// b) clone the 1st output of node
			if (node instanceof ActivityNode) {
				ActivityNode an = (ActivityNode)node;
				Link out = an.getOutput();
				// An output with no target is not copied, and neither is one whose target was not
				// selected.
				Node tgt = out == null? null: out.getTarget();
				if (out != null && tgt != null) {
					if (nodes.contains(tgt) && !linked.containsKey(out)) {
						Link cpy = EcoreUtil.copy(out);
						copy.add(cpy);
						linked.put(out, cpy);
						
						cpy.setId(null);
						Node c_tgt = cloned.get(tgt);
						cpy.setTarget(c_tgt);
						// The clone of a decision is also an ActivityNode, so this cast holds for
						// both kinds handled here.
						cpy.setSource((ActivityNode)clone);
						c_tgt.getInputs().add(cpy);
						((ActivityNode)clone).setOutput(cpy);
					}
				}
			}
			
			// c) clone the 2nd output of a decision
			if (node instanceof Decision) {
				Decision dec = (Decision)node;
				Link out = dec.getOutputFalse();
				Node tgt = out == null? null: out.getTarget();
				if (out != null && tgt != null) {
					if (nodes.contains(tgt) && !linked.containsKey(out)) {
						Link cpy = EcoreUtil.copy(out);
						copy.add(cpy);
						linked.put(out, cpy);
						
						cpy.setId(null);
						Node c_tgt = cloned.get(tgt);
						cpy.setTarget(c_tgt);
						cpy.setSource((ActivityNode)clone);
						c_tgt.getInputs().add(cpy);
						((Decision)clone).setOutputFalse(cpy);
					}
				}
			}
		}
		
		// place this model into the clipboard
		Clipboard clp = new Clipboard(Display.getDefault());
		Object[] data = new Object[] { EObjectTransfer.encode(copy, false) };
		Transfer[] dataTypes = new Transfer[] { EObjectTransfer.getInstance() };
		clp.setContents(data, dataTypes);
		// Each Clipboard created for the copy is disposed once its contents are set, releasing its
		// system resources.
		clp.dispose();
	}
	
	@Override
	public void setSelection(ISelection selection) {
		super.setSelection(selection);
	}
}
