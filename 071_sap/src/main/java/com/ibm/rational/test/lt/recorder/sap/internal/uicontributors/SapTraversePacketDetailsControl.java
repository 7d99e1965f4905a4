/*
 * Shows a recorded SAP traverse packet as a tree of element nodes, with a form of that node's
 * properties for the selected node. createUITabControl splits a sash into a top half with a
 * toolbar and a tree and a bottom half with seven text fields. setInput wraps the packet's root
 * node as the viewer input and selects it. The control listens to its own viewer, so
 * selectionChanged copies the first selected node's properties into the fields, or clears them
 * when nothing is selected. The content provider reads children straight from each node and
 * reports no parents.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.sap.internal.ui.utils.IMG;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraverseElementNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraversePacket;
import com.ibm.rational.ttt.common.protocols.ui.details.control.ColorizedTextField;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SapTraversePacketDetailsControl extends AbstractSapPacketDetailsControl implements ISelectionChangedListener {
	
	private TreeViewer viewer;
	private SashForm sash;

	private ColorizedTextField name;

	private ColorizedTextField id;

	private ColorizedTextField type;

	private ColorizedTextField subType;

	private ColorizedTextField text;

	private ColorizedTextField bounds;

	private ColorizedTextField tooltip;

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		return Messages.SapTraversePacket_title;
	}

	@Override
	public void createUITabControl(Composite c, FormToolkit toolkit) {
		Label l = toolkit.createLabel(c, Messages.SapTraversePacket_element_lbl);
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		sash = new SashForm(c, SWT.NONE);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		// top part
		Composite cc = toolkit.createComposite(sash);
		GridLayout gl = new GridLayout();
		// The default marginWidth is copied into marginRight before marginWidth is zeroed, so only
		// the right edge keeps a margin. Swapping these two lines would give a right margin of
		// zero.
		gl.marginRight = gl.marginWidth;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cc.setLayout(gl);
		ToolBar tb = new ToolBar(cc, SWT.FLAT);
		// The toolbar grabs the spare horizontal space and aligns to the end, which puts the
		// expand and collapse buttons at the right, above the tree.
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
		createToolBar(tb);
		viewer = new TreeViewer(cc, SWT.BORDER);
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		// A level of 2 expands the root when input is set, so its direct children are visible
		// straight away.
		viewer.setAutoExpandLevel(2);
		// This registration is what makes tree selections fill the bottom fields.
		viewer.addSelectionChangedListener(this);
		Tree t = viewer.getTree();
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The minimum and the hint are both 150 pixels, so the tree keeps at least that height
		// inside the sash.
		gd.minimumHeight = 150;
		gd.heightHint = 150;
		t.setLayoutData(gd);
		// bottom part
		cc = toolkit.createComposite(sash);
		gl = new GridLayout(2, false);
		// The default marginWidth is copied into marginLeft before marginWidth is zeroed, which
		// mirrors the top half.
		gl.marginLeft = gl.marginWidth;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cc.setLayout(gl);
		// empty spacer indented by the toolbar height, so the fields start level with the tree
		l = new Label(cc, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		// The layout's vertical spacing is added to the toolbar's height. For example, a 22-pixel
		// toolbar with a spacing of 5 indents the fields by 27 pixels. heightHint is 0, so the
		// label adds only that indent.
		gd.verticalIndent = tb.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).y + gl.verticalSpacing;
		gd.heightHint = 0;
		l.setLayoutData(gd);
		// This Color is allocated here, so it has to be freed by hand. The dispose listener frees
		// it together with the label that uses it.
		final Color spacerBg = new Color(null, 220, 255, 180);
		l.setBackground(spacerBg);
		l.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				spacerBg.dispose();
			}
		});
		// bottom controls
		name = new ColorizedTextField(Messages.SapTraversePacket_text_lbl, cc, toolkit);
		id = new ColorizedTextField(Messages.SapTraversePacket_id_lbl, cc, toolkit, 3, SWT.NONE);
		id.setColorizer(new SapIdColorizer(cc));
		type = new ColorizedTextField(Messages.SapTraversePacket_type_lbl, cc, toolkit);
		subType = new ColorizedTextField(Messages.SapTraversePacket_subType_lbl, cc, toolkit);
		text = new ColorizedTextField(Messages.SapTraversePacket_text_lbl, cc, toolkit);
		bounds = new ColorizedTextField(Messages.SapTraversePacket_bounds_lbl, cc, toolkit);
		tooltip = new ColorizedTextField(Messages.SapTraversePacket_tooltip_lbl, cc, toolkit);
		// The two weights match the two composites added to the sash, giving the tree one third
		// and the fields two thirds. It has to run after both children exist.
		sash.setWeights(new int[] {1,2});
	}

	protected void createToolBar(ToolBar tb) {
		ToolItem item = new ToolItem(tb, SWT.PUSH);
		item.setImage(IMG.INSTANCE.get("obj16/expand_all.gif")); //$NON-NLS-1$
		item.setToolTipText(Messages.SapTraversePacket_expandAll_ttip);
		item.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// The current auto-expand level is saved and raised to 20. Re-setting the same
				// input rebuilds the tree expanded up to 20 levels deep, and then the old level is
				// restored so that later inputs open only two levels again. Anything deeper than
				// 20 levels stays collapsed.
				int expandLevel = viewer.getAutoExpandLevel();
				viewer.setAutoExpandLevel(20);
				viewer.setInput(viewer.getInput());
				viewer.setAutoExpandLevel(expandLevel);
			}
		});
		item = new ToolItem(tb, SWT.PUSH);
		item.setImage(IMG.INSTANCE.get("obj16/collapse_all.gif")); //$NON-NLS-1$
		item.setToolTipText(Messages.SapTraversePacket_collapseAll_ttip);
		item.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// Redraw is suspended while each currently expanded element is collapsed, so the
				// tree repaints once instead of once per node.
				viewer.getTree().setRedraw(false);
				for (Object o : viewer.getExpandedElements())
					viewer.setExpandedState(o, false);
				viewer.getTree().setRedraw(true);
			}			
		});
	}

	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		SapTraversePacket p = (SapTraversePacket)packet;
		// The wrapper gives the viewer an input object that is not itself a node, even when the
		// root is null. In that case getElements returns an empty array and the tree shows
		// nothing.
		viewer.setInput(new Wrapper(p.getRoot()));
		if (p.getRoot() != null)
			viewer.setSelection(new StructuredSelection(p.getRoot()));
		super.setInput(packet, session);
	}

	private static class Wrapper {
		SapTraverseElementNode root;
		Wrapper(SapTraverseElementNode r) {
			root = r;
		}
	}

	private static class ContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object inputElement) {
			// The root is the only top-level element. A null root gives an empty array.
			return ((Wrapper)inputElement).root == null ? new Object[0] : new Object[] { ((Wrapper)inputElement).root };
		}

		public Object[] getChildren(Object parentElement) {
			SapTraverseElementNode n = (SapTraverseElementNode)parentElement;
			List<SapTraverseElementNode> c = n.getChildren();
			// Leaves return null here rather than an empty array. hasChildren reports false for
			// exactly the same null or empty lists, so the viewer never asks a leaf for its
			// children.
			if (c != null && c.size() > 0)
				return c.toArray();
			return null;
		}

		public boolean hasChildren(Object element) {
			SapTraverseElementNode n = (SapTraverseElementNode)element;
			if (n.getChildren() != null && n.getChildren().size() > 0)
				return true;
			return false;
		}

		public Object getParent(Object element) {
			// Nodes expose no parent link, so the viewer can only walk the tree downward from the
			// input.
			return null;
		}

		public void dispose() {
			// not used
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// not used
		}

	}

	private static class LabelProvider implements ILabelProvider {

		public Image getImage(Object element) {
			// Every node gets the same icon, whatever its type.
			return IMG.INSTANCE.get("obj16/p_travelem.gif"); //$NON-NLS-1$
		}

		public String getText(Object element) {
			SapTraverseElementNode n = (SapTraverseElementNode)element;
			String t = n.getName();
			// A node with a null or empty name is labelled with its type instead, so a nameless
			// node of type "X" shows as "X".
			if (t == null || t.isEmpty())
				t = n.getType();
			return t;
		}

		public void dispose() {
			// not used
		}

		public boolean isLabelProperty(Object element, String property) {
			// Returning false means a property change never triggers a relabel.
			return false;
		}

		public void addListener(ILabelProviderListener listener) {
			// not used
		}

		public void removeListener(ILabelProviderListener listener) {
			// not used
		}

	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Only the first selected node is shown. An empty selection gives null, which leads to the
		// clearing branch below.
		SapTraverseElementNode n = (SapTraverseElementNode)((StructuredSelection)event.getSelection()).getFirstElement();
		if (n != null){
			name.setText(n.getName());
			id.setText(n.getId());
			type.setText(n.getType());
			subType.setText(n.getSubType());
			text.setText(n.getText());
			bounds.setText(n.getBounds());
			tooltip.setText(n.getTooltip());
		} else {
			// All seven fields are cleared, so no values from the previous node stay on screen.
			name.setText(""); //$NON-NLS-1$
			id.setText(""); //$NON-NLS-1$
			type.setText(""); //$NON-NLS-1$
			subType.setText(""); //$NON-NLS-1$
			text.setText(""); //$NON-NLS-1$
			bounds.setText(""); //$NON-NLS-1$
			tooltip.setText(""); //$NON-NLS-1$
		}
	}

}
