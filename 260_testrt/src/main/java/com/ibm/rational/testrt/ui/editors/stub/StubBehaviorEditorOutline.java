/*
 * Shows an outline tree for the stub behavior editor: the input Stub's behaviors form the top
 * level, each behavior's definitions sit below it, and deeper nodes come from the inherited
 * calls-definition label and content providers. Call setInput before createControl, which builds
 * the viewer, sets it to expand every level, and registers this object as an EMF content adapter
 * on the resource. dispose removes that adapter. Add and remove notifications from the adapted
 * content queue a refresh on the UI thread. A double-click passes the chosen node on to the
 * editor's behavior block and, for nested nodes, also to its calls-definition block.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.IViewerLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class StubBehaviorEditorOutline extends EContentAdapter implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, IDoubleClickListener {
	/**
	 * Wrapper node that carries its own text, image and child list, which the label and content
	 * providers below return directly instead of asking a model object.
	 */
	private class EObjectContainer {
		public Object object;
		public String text;
		public Image image;
		public List<?> children;
	}

	private class StubOutlineLabelProvider extends CallsDefinitionEBlock.LabelProvider implements IViewerLabelProvider {
		public StubOutlineLabelProvider(ColumnViewer viewer, ICProject project) {
			super(viewer, project);
		}
		/**
		 * Containers use their stored image and behaviors get the fixed stub-behavior icon; any
		 * other node falls back to the inherited column-0 image.
		 */
		public Image getImage(Object element){
			if (element instanceof EObjectContainer){
				return ((EObjectContainer)element).image;
			} else if (element instanceof StubBehavior){
				return IMG.Get("obj16/stub_behavior.gif"); //$NON-NLS-1$
			}
			return getColumnImage(element, 0);
		}
		public String getText(Object element){
			if (element instanceof EObjectContainer){
				return ((EObjectContainer)element).text;
			} else if (element instanceof StubBehavior){
				StubBehavior call = (StubBehavior)element;
				// A behavior whose name is null is shown with the unnamed label instead.
				String callName = (call.getName() != null) ? call.getName() : SBMSG.STBOL_UNAMED;
				return callName;	
			}
			return getColumnText(element, 0);
		}
		public void addListener(ILabelProviderListener listener) {}
		public void dispose() {}
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}
		public void removeListener(ILabelProviderListener listener) {}
		public void updateLabel(ViewerLabel label, Object element) {
			label.setText(getText(element));
			label.setImage(getImage(element));					
		}
		/**
		 * Every column index counts as a name column, while only column 0 counts for type and type
		 * image; these answers steer the inherited getColumnText/getColumnImage used for nodes
		 * that are neither containers nor behaviors.
		 */
		public boolean isNameColumnIndex(int column) {
			return true;
		}
		public boolean isTypeImageColumnIndex(int column) {
			if (column == 0) return true;
			return false;
		}
		public boolean isTypeColumnIndex(int column) {
			if (column == 0) return true;
			return false;
		}
		public boolean isInitColumnIndex(int column) {
			return false;
		}
		public boolean isEVColumnIndex(int column) {
			return false;
		}
		/**
		 * Looked up from the editor on each call rather than taken from the project passed to the
		 * constructor.
		 */
		public ICProject getProject() {
			return (ICProject)editor.getAdapter(ICProject.class);
		}
	}	
	private class StubOutlineContentProvider extends CallsDefinitionEBlock.ContentProvider {

		public StubOutlineContentProvider(ICProject project, HashMap<CallsDefinition, ReturnPlaceHolder> returnPlaceHolder_map) {
			super(project, returnPlaceHolder_map);
		}

		/**
		 * A container with a null or empty child list is a leaf, and so is a behavior with no
		 * definitions.
		 */
		public boolean hasChildren(Object element) {
			if (element instanceof EObjectContainer){
				if (((EObjectContainer)element).children != null && ((EObjectContainer)element).children.size() > 0) return true;
				return false;
			} else if (element instanceof StubBehavior){
				if (((StubBehavior) element).getDefinitions().size() > 0) return true;
				return false;
			}
			return super.hasChildren(element);
		}
		public Object[] getChildren(Object element){
			if (element instanceof EObjectContainer){
				return ((EObjectContainer)element).children.toArray(new Object[((EObjectContainer)element).children.size()]);
			} else if (element instanceof StubBehavior){
				StubBehavior cb = (StubBehavior) element;
				return cb.getDefinitions().toArray();
			}
			return super.getChildren(element);
		}
		/**
		 * Returns null for every node, so the viewer gets no parent links from this provider.
		 */
		public Object getParent(Object element){
			return null;
		}
		/**
		 * Any input other than a Stub produces an empty tree.
		 */
		public Object[] getElements(Object input){
			if (input instanceof Stub){
				Stub sb = (Stub)input;
				return sb.getStubBehaviors().toArray();					
			}
			return new Object []{};
		}
		public void dispose(){
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput){
		}
	}

	/**
	 * Null until createControl runs, so refresh, getControl, setFocus and the selection methods
	 * must not be called before it.
	 */
	private TreeViewer tv_nodes;
	/**
	 * Must be set through setInput before createControl, which uses it as the viewer input and
	 * adds the adapter to it.
	 */
	private TestResource resource;
	private StubBehaviorEditor editor;
	private StubOutlineLabelProvider labelprovider;

	public StubBehaviorEditorOutline(StubBehaviorEditor ed) {
		this.editor = ed;
	}
	public void setInput(TestResource resource){
		this.resource = resource;
	}
	public void refresh(){
		tv_nodes.refresh();
		// Expands every node again so that nodes added after setInput also show open, as the
		// auto-expand level set in createControl is applied when the input is set.
		tv_nodes.expandAll();
	}

	public void createControl(Composite parent) {
		ICProject project = (ICProject)editor.getAdapter(ICProject.class);
		tv_nodes = new TreeViewer(parent, SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL);
		labelprovider = new StubOutlineLabelProvider(tv_nodes, project);
		tv_nodes.setLabelProvider(labelprovider);
		// Each outline gets its own empty return-placeholder map.
		tv_nodes.setContentProvider(new StubOutlineContentProvider(project, new HashMap<CallsDefinition,ReturnPlaceHolder>()));
		tv_nodes.getControl().setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
		tv_nodes.addSelectionChangedListener(this);
		tv_nodes.addDoubleClickListener(this);
		tv_nodes.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		tv_nodes.setInput(resource);
		// Added last, after the viewer is fully set up; as an EContentAdapter this object also
		// receives notifications from objects contained in the resource.
		resource.eAdapters().add(this);
	}
	@Override
	public void dispose(){
		resource.eAdapters().remove(this);
	}
	public Control getControl() {
		return tv_nodes.getControl();
	}
	public void setActionBars(IActionBars actionBars) {
		
	}
	public void setFocus(){
		tv_nodes.getControl().setFocus();
	}
	/**
	 * Listeners passed here are not stored, so they receive no selection events from this page.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
	}
	public ISelection getSelection() {
		return tv_nodes.getSelection();
	}
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
	}
	public void setSelection(ISelection selection) {
		tv_nodes.setSelection(selection);
	}
	public void selectionChanged(SelectionChangedEvent event) {
	}
	@Override
	public void notifyChanged(Notification notification) {
		int type = notification.getEventType();
		switch(type){
		case Notification.ADD:
		case Notification.ADD_MANY:
		case Notification.REMOVE:
		case Notification.REMOVE_MANY:
			Display.getDefault().asyncExec(new Runnable(){
				public void run() {
					refresh();
				}});
			break;
		}		
		super.notifyChanged(notification);
	}
	
	/**
	 * A behavior node is selected directly in the behavior block. For any other node,
	 * EMFUtil.getParent finds the enclosing StubBehavior, the block selects that behavior first,
	 * and then the calls-definition block receives the original selection. A node with no
	 * enclosing behavior does nothing.
	 */
	public void doubleClick(DoubleClickEvent event) {
		if (event.getSelection() instanceof StructuredSelection){
			StructuredSelection select = (StructuredSelection)event.getSelection();
			CallsDefinitionEBlock initb = (CallsDefinitionEBlock)editor.getAdapter(CallsDefinitionEBlock.class);
			DefinedStubBehaviorEBlock sb = (DefinedStubBehaviorEBlock)editor.getAdapter(DefinedStubBehaviorEBlock.class);
			if (select instanceof IStructuredSelection){
				IStructuredSelection s = (IStructuredSelection)select;
				if (s.getFirstElement() instanceof StubBehavior){
					sb.setSelection(new StructuredSelection(select.getFirstElement()));				
				} else {
					StubBehavior st = (StubBehavior) EMFUtil.getParent(s.getFirstElement(), StubBehavior.class);
					if (st==null) return;
					sb.setSelection(new StructuredSelection(st));
					initb.setSelection(select);				
				}
			}
		}
	}
}
