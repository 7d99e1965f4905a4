/*
 * Shows the SAP GUI object tree for the selected SAP element, with a tree of traverse elements on
 * the left and a scrollable details panel on the right. It listens both to the shared SAP
 * selection provider and to its own tree. selectionChanged maps either kind of selection to a root
 * traverse element and an element to highlight, feeds the root to the tree through setInput and
 * passes the element to the details panel. Listeners are detached while the composite sets
 * selections itself, so its own updates do not come back to it. dispose removes the listeners the
 * constructor added.
 */
package com.ibm.rational.test.lt.ui.sap.views;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.providers.SapSelectionProvider;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class SapGuiModelComposite  extends Composite implements ISelectionChangedListener, MouseListener {

	protected TreeViewer treeViewer;
	protected SapGuiModelDetails details;

	private TraverseContentProvider contentProvider = new TraverseContentProvider();
	private TraverseLabelProvider labelProvider = new TraverseLabelProvider();

	/**
	 * Root now shown in the tree; setInput compares against it so that selecting another element
	 * under the same root does not rebuild the tree.
	 */
	private SapTraverseElement currentRoot = null;

	protected class TraverseContentProvider implements ITreeContentProvider {

		public TraverseContentProvider() {
		}

		public Object[] getChildren(Object parentElement) {
			// An array is the wrapper setInput builds around the root, so the root itself appears
			// as the single top node.
			if (parentElement instanceof Object[])
				return (Object[]) parentElement;

			if (parentElement instanceof SapTraverseElement) {
				EList<CBActionElement> list = ((SapTraverseElement) parentElement).getElements();
				if (list != null)
					return list.toArray();
			} 
			return new Object[0];
		}

		public Object getParent(Object element) {
			if (element instanceof SapTraverseElement)
				return ((SapTraverseElement) element).eContainer();
			return null;
		}

		public boolean hasChildren(Object element) {
			if ((element instanceof SapTraverseElement) 
					&& ((SapTraverseElement) element).getElements().size() > 0)
				return true;
			return false;
		}

		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}

	protected class TraverseLabelProvider implements ILabelProvider {

		private Image img = null;

		public Image getImage(Object element) {
			// The same image is lazily created once and shared by all elements
			if (img == null)
				img = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/travelem_obj.gif");
			return img;
		}

		public String getText(Object element) {
			if (element instanceof SapTraverseElement) {
				SapTraverseElement t = (SapTraverseElement) element;
				return t.getSapId();
			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false; 
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}
	
	public SapGuiModelComposite(Composite parent)
	{
		super(parent, SWT.NONE);

		// Two equal-width columns hold the tree on the left and the details on the right.
		GridLayout layout = new GridLayout(2, true);
		setLayout(layout);
		setBackground(parent.getBackground());

		Canvas treeContainer = new Canvas(this, SWT.BORDER);
		treeContainer.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		treeContainer.setLayout(new GridLayout());

		treeViewer = new TreeViewer(treeContainer, SWT.SINGLE
				| SWT.H_SCROLL | SWT.V_SCROLL);
		treeContainer.setBackground(treeViewer.getTree().getBackground());
		treeViewer.setContentProvider(contentProvider);
		treeViewer.setLabelProvider(labelProvider);
		treeViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

		ScrolledComposite detailsContainer = new ScrolledComposite(this,
				SWT.V_SCROLL | SWT.H_SCROLL);

		detailsContainer.setExpandHorizontal(true);
		// With horizontal expansion the details fill the width but never get narrower than 200
		// pixels, below which the scroll bar appears.
		detailsContainer.setMinWidth(200);

		GridLayout detailsLayout = new GridLayout();
		detailsContainer.setLayout(detailsLayout);
		GridData gd = new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL);
		detailsContainer.setLayoutData(gd);

		details = new SapGuiModelDetails(detailsContainer, false);

		detailsContainer.setContent(details);

		// On resize the details panel is set to its own preferred size, since the scrolled
		// container only scrolls over the content size it is given.
		this.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Point size2 = details.computeSize(-1, -1);
				details.setSize(size2);

			}
		});
	
		// Both selection sources lead to selectionChanged, and double-clicks on the tree lead to
		// mouseDoubleClick.
		SapSelectionProvider.instance().addSelectionChangedListener(this);
		treeViewer.addSelectionChangedListener(this);
		treeViewer.getTree().addMouseListener(this);

		SapUiPlugin.getWorkbenchHelpSystem().setHelp(this, "com.ibm.rational.test.lt.ui.sap.supd0020");
	}

	@Override
	public void setMenu(Menu menu) {
		super.setMenu(menu);
		// The composite, its tree and the details panel share one context menu.
		treeViewer.getTree().setMenu(menu);
		details.setMenu(menu);
	}
	
	public void selectionChanged(SelectionChangedEvent event) {
		StructuredSelection sel = (StructuredSelection) event.getSelection();
		if (sel != null && !sel.isEmpty()) {
			Object obj = sel.getFirstElement();
			// A selection that is not a SAP model element clears both panes.
			if (!(obj instanceof SapModelElement)) {
				setEmptyModel();
				return;
			}
			
			SapTraverseElement elt = null, root = null;
						
			// A traverse element is highlighted itself. For a command the enclosing event is used,
			// and events are looked up in their root tree by SAP id and type. Any other SAP
			// element shows its root with the root selected.
			if (obj instanceof SapTraverseElement) {
				root = SapCommandUtils.getTraverseElementRoot((SapTraverseElement) obj);
				elt = (SapTraverseElement) obj; 
					
			} else if (obj instanceof SapCommand) {
				SapEvent evt = (SapEvent) SapModelElementUtils.getParentOfType(SapEvent.class, (SapCommand) obj);
				root = SapCommandUtils.getTraverseElementRoot(evt);
				elt = SapCommandUtils.getTraverseElementById(root, evt.getSapId(), evt.getSapType());

			} else if (obj instanceof SapEvent) {
				SapEvent evt = (SapEvent) obj;
				root = SapCommandUtils.getTraverseElementRoot(evt);
				elt = SapCommandUtils.getTraverseElementById(root, evt.getSapId(), evt.getSapType());
				
			} else {
				root = SapCommandUtils.getTraverseElementRoot((SapModelElement) obj);
				if (root == null) {
					setEmptyModel();
					return;
				}

				elt = root;
			}

			// Detaching from the tree first keeps the setSelection call below from firing
			// selectionChanged again.
			treeViewer.removeSelectionChangedListener(this);

			setInput(root);
			StructuredSelection newSelection = new StructuredSelection();
			if (elt != null)
				newSelection = new StructuredSelection(elt);
			// An empty selection is set when no element matched, so no stale row stays
			// highlighted.
			treeViewer.setSelection(newSelection);

			// Only selections made in the tree are pushed to the shared provider, with this
			// listener detached so the echo is ignored; selections that came from the provider are
			// not sent back to it.
			if (event.getSource().equals(treeViewer)){
				SapSelectionProvider.instance().removeSelectionChangedListener(this);
				SapSelectionProvider.instance().setSelection(newSelection);
				SapSelectionProvider.instance().addSelectionChangedListener(this);
			}

			treeViewer.addSelectionChangedListener(this);

			// Null clears the details when no traverse element matched.
			details.update(elt);
            return;
		}
		setEmptyModel();
	}

	private void setEmptyModel() {
		setInput(null);
		details.update(null);
		return;
	}

	public void setInput(SapTraverseElement root) {
		if (treeViewer != null) {
			// With the same root the input is kept, so the tree is not reset.
			if (currentRoot != root) {
				currentRoot = root;
				if (currentRoot != null) {
					// Expanding to level 2 opens the single root so its direct children show.
					treeViewer.setInput(new Object[]{currentRoot});
					treeViewer.expandToLevel(2);
				} else {
					treeViewer.setInput(null);
				}
			}
		}
	}
	
	@Override
	public void dispose() {
		// The shared provider is a singleton reached through instance(), so without this it would
		// keep referring to and notifying this disposed composite.
		SapSelectionProvider.instance().removeSelectionChangedListener(this);
		if (treeViewer != null) {
			treeViewer.removeSelectionChangedListener(this);
			// The tree may already be disposed along with its parent, so its mouse listener is
			// removed only while it lives.
			if (treeViewer.getTree() != null && !treeViewer.getTree().isDisposed())
				treeViewer.getTree().removeMouseListener(this);
		}
		contentProvider.dispose();
		labelProvider.dispose();
		super.dispose();
	}

	public void mouseDoubleClick(MouseEvent e) {
		// Double-clicking a tree node switches the protocol data view to its Screen tab.
		SapProtocolDataView.instance().goToTab(ViewsMessages.SapView_Tab_Screen);
	}

	public void mouseDown(MouseEvent e) {
		
	}

	public void mouseUp(MouseEvent e) {
		
	}
}
