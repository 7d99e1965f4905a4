/*
 * Pastes diagram nodes and links from the clipboard, in the format the copy action writes, into
 * the diagram of the given AbstractDiagramEBlock. run decodes the objects, copies them, gives
 * named nodes names not yet used in the diagram or among the other pasted nodes, and rewires
 * copied links onto copied nodes. Insertion happens in an undoable command that adds nodes and
 * links, shifts overlapping nodes, revalidates the diagram, selects the new parts and refreshes
 * the test case loop counter. Undo removes them, revalidates and restores the earlier selection.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Decision;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.LoopCounter;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramBlockNameValidator;
import com.ibm.rational.testrt.ui.editors.ad.parts.DiagramEditPart;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;

class DiagramNodePasteAction extends SelectionAction {
	private AbstractDiagramEBlock eb_diagram;

	public DiagramNodePasteAction(IWorkbenchPart part, AbstractDiagramEBlock eblock)
	{
		super(part);
		eb_diagram = eblock;
		setId(ActionFactory.PASTE.getId());
		setText(UMSG.PASTE_MENU_LBL);
		setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_TOOL_PASTE"));
		setActionDefinitionId("org.eclipse.ui.edit.paste");
	}

	protected boolean calculateEnabled()
	{
		Clipboard clp = new Clipboard(Display.getDefault());
		byte[] buf = (byte[])clp.getContents(EObjectTransfer.getInstance());
		clp.dispose();

		List<EObject> objs = EObjectTransfer.decode(buf);

		// Enabled only when the clipboard holds at least one node and nothing but nodes and links;
		// two nodes and a link pass, a lone link does not.
		boolean pastable = objs.size() > 0;

		int n_links = 0;
		int n_nodes = 0;
		for (Object o : objs) {
			if (o instanceof Node) n_nodes++;
			else if (o instanceof Link) n_links++;
			else {pastable = false; break;}
		}
		if (pastable) pastable = n_nodes > 0;
		return pastable;
	}

	private String getCopiedName(String root, Diagram diagram)
	{
		String candidate = root;
		// Tries the root first, then successive names from NameCopyGenerator.next, for up to 1000
		// attempts; after that the last candidate is returned even if it is taken.
		for (int i = 0; i < 1000; i++) {
			boolean exists = false;
			for (Node c : diagram.getNode()) if (candidate.equals(c.getName())) {
				exists = true;
				break;
			}
			if (!exists) return candidate;
			candidate = NameCopyGenerator.next(candidate);
		}
		return candidate;
	}
	private boolean isNamedNode(Node node) {return DiagramBlockNameValidator.isNamedNode(node);}

	private boolean isNameTaken(String name, List<Node> nodes)
	{
		for (Node p : nodes) if (name.equals(p.getName())) return true;
		return false;
	}

	/**
	 * Causes the objects on the clipboard to be pasted
	 */
	public void run() {
		// Get the contents of the clipboard
		Clipboard clp = new Clipboard(Display.getDefault());
		byte[] buf = (byte[])clp.getContents(EObjectTransfer.getInstance());
		clp.dispose();
		List<EObject> objs = EObjectTransfer.decode(buf);

		Diagram diagram = eb_diagram.getModel();

		List<Node> pasted_nodes = new ArrayList<Node>();

		Hashtable<EObject, Node> map = new Hashtable<EObject, Node>();
		for (EObject o : objs) if (o instanceof Node) {
			Node n = (Node)o;
			// Each node is copied and stripped of links; map keys the decoded object to its copy
			// so the link loop can find the copy at either end.
			Node c = EcoreUtil.copy(n);
			c.getInputs().clear();
			if (c instanceof ActivityNode) ((ActivityNode)c).setOutput(null);
			if (c instanceof Decision) ((Decision)c).setOutputFalse(null);
			map.put(o, c);

			if (isNamedNode(c)) {
				String name = getCopiedName(c.getName(), diagram);
				while (isNameTaken(name, pasted_nodes)) name = getCopiedName(NameCopyGenerator.next(name), diagram);
				c.setName(name);
			}
			pasted_nodes.add(c);
		}

		ArrayList<Link> pasted_links = new ArrayList<Link>();
		for (EObject o : objs) if (o instanceof Link) {
			Link l = (Link)o;
			Link cl = EcoreUtil.copy(l);
			pasted_links.add(cl);

			ActivityNode n = l.getSource();
			// ie if this link comes from a pasted node
			if (n != null) {
				ActivityNode cn = (ActivityNode)map.get(n);
				cl.setSource(cn);
				// The original source shows whether this link was its ordinary output or a
				// decision's false branch, and the same slot is set on the copy.
				if (n.getOutput() == l) cn.setOutput(cl);
				else if ((n instanceof Decision) && ((Decision)n).getOutputFalse() == l) ((Decision)cn).setOutputFalse(cl);
			}
			Node t = l.getTarget();
			if (t != null) {
				Node cn = map.get(t);
				cl.setTarget(cn);
				cn.getInputs().add(cl);
			}
		}

		Command cmd = new Command(getText()) {
			ISelection old;

			@Override
			public void execute()
			{
				// Saved at each execute so that undo can restore the selection from before the
				// paste.
				old = eb_diagram.getGraphicViewer().getSelection();

				Diagram d = eb_diagram.getModel();
				ArrayList<EditPart> eps = new ArrayList<EditPart>();
				Map<?, ?> ep_map = eb_diagram.getGraphicViewer().getEditPartRegistry();
				for (Node n : pasted_nodes) {
					d.getNode().add(n);
					// shift the node until no other node sits at the same position
					int nx = n.getX();
					int ny = n.getY();
					boolean good_place = false;
					while (!good_place) {
						good_place = true;
						for (Node dn : d.getNode()) if (dn != n && dn.getX() == nx && dn.getY() == ny) {
							good_place = false;
							break;
						}
						if (!good_place) {
							nx += 10;
							ny += 10;
						}
					}
					n.setX(nx);
					n.setY(ny);

					eps.add((EditPart)ep_map.get(n));
				}
				for (Link l : pasted_links) {
					d.getLinks().add(l);
					eps.add((EditPart)ep_map.get(l));
				}
				ArrayList<Object> nsel = new ArrayList<Object>();
				nsel.addAll(pasted_nodes);
				nsel.addAll(pasted_links);

				DiagramEditPart epd = (DiagramEditPart)eb_diagram.getGraphicViewer().getEditPartRegistry().get(d);
				epd.validateDiagram();
				// The new nodes and links become the selection, so the user can move the pasted
				// group at once.
				eb_diagram.getGraphicViewer().setSelection(new StructuredSelection(eps));
				updateTestCaseLoopCounter();
			}

			@Override
			public void undo()
			{
				Diagram d = eb_diagram.getModel();
				d.getNode().removeAll(pasted_nodes);
				d.getLinks().removeAll(pasted_links);
				eb_diagram.getGraphicViewer().setSelection(old);
				// Force the diagram to be validated
				DiagramEditPart epd = (DiagramEditPart)eb_diagram.getGraphicViewer().getEditPartRegistry().get(d);
				epd.validateDiagram();
				updateTestCaseLoopCounter();
			}

			// If countable instructions were pasted, refresh the loop counter of the test case editor
			private void updateTestCaseLoopCounter() {
				// Only pasted check blocks are examined, and the editor is refreshed at most once
				// however many of them contain something countable.
				TestCaseEditor tce = (TestCaseEditor)eb_diagram.getAdapter(TestCaseEditor.class);
				if (tce == null) return;

				boolean have_countable = false;
				for (Node n : pasted_nodes) {
					if (n instanceof CheckBlock) {
						if (LoopCounter.containsSomethingCountable((CheckBlock)n)) {
							have_countable = true;
							break;
						}
					}
				}
				if (have_countable) tce.updateTestCaseLoopCounter();
			}
		};

		// Running the command through the action's execute puts it on the editor's command stack,
		// which is what makes the paste undoable.
		execute(cmd);
	}
}
