/*
 * An outline page for an RTXViewer that lists its data sets in a flat checkbox tree. Checking a
 * row sets that set's enabled flag and tells the viewer. The toolbar checks or unchecks every set,
 * moves the selected set up or down in the RTXData list, and changes its style index. The page is
 * its own selection provider: tree selection changes refresh the toolbar and are passed on to
 * registered listeners, while data sets that the viewer part selects in the workbench are selected
 * in the tree. setActiveEditor may be called before or after createControl, and both fill the tree
 * when a viewer and control are present.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.utils.StyledLabelProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class RTXOutline extends Page implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, ISelectionListener, ICheckStateListener, SelectionListener, DisposeListener, IPropertyChangeListener {

	/**
	 * Every data set is a root with no children, so the tree works as a plain list.
	 */
	private class ContentProvider implements ITreeContentProvider {

		public boolean hasChildren(Object element) {
			return false;
		}

		public Object[] getChildren(Object element) {
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		/**
		 * The tree input must be an RTXData; its sets are the rows.
		 */
		public Object[] getElements(Object input) {
			RTXData d = (RTXData) input;
			return d.toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	private class LabelProvider extends StyledLabelProvider {
		public LabelProvider(Viewer v) {
			super(v);
		}
		public Image getImage(Object element) {
			return null;
		}
		/**
		 * Label is the name followed by the value count in styler_1, such as "Temp  [12]", or the
		 * no-values message in brackets when the count is not above zero.
		 */
		public StyledString getStyledText(Object element) {
			RTXDataSet dataSet = (RTXDataSet) element;
			StyledString ss = new StyledString();
			ss.append(dataSet.getName());
			if (dataSet.getCount() > 0) {
				ss.append("  ["+dataSet.getCount()+"]", styler_1); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else {
				ss.append("  ["+MSG.OUT_noValues+"]", styler_1); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return ss;
		}

	}
	/**
	 * Listeners added through the page site; fireSelectionChanged notifies them.
	 */
	private ListenerList selection_change_listeners = new ListenerList();
	private Composite control;
	private RTXViewer rtx_viewer;
	private CheckboxTreeViewer tv_data;
	private ToolItem ti_up;
	private ToolItem ti_down;
	private ToolItem ti_none;
	private ToolItem ti_all;
	private StyleToolItem ti_style;
	/**
	 * Tree state saved in setActiveEditor before the input is replaced and applied again once the
	 * new input is set.
	 */
	private TreePath[] saved_expanded_paths;
	private ISelection saved_selection;

	/**
	 * Builds the toolbar first, because the tree setup below enables ti_none and ti_all. If a
	 * viewer was set earlier, the tree is filled now: enabled sets are checked and the first set
	 * is selected, and the check buttons are enabled only when there is at least one set. The
	 * preference listener added at the end is removed in widgetDisposed.
	 */
	public void createControl(Composite parent) {
		Composite ct = control = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// Halves the default GridLayout margins.
		gl.marginHeight /= 2;gl.marginWidth /= 2;
		ct.setLayout(gl);
		ct.addDisposeListener(this);

		ToolBar tb = new ToolBar(ct, SWT.FLAT);
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
		createToolBar(tb);
		
		tv_data = new CheckboxTreeViewer(ct, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		tv_data.setContentProvider(new ContentProvider());
		tv_data.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_data.addCheckStateListener(this);
		tv_data.addSelectionChangedListener(this);
		LabelProvider lp = new LabelProvider(tv_data);
		DelegatingStyledCellLabelProvider dlp = new DelegatingStyledCellLabelProvider(lp);
		tv_data.setLabelProvider(dlp);
		if (rtx_viewer != null) {
			tv_data.setInput(rtx_viewer.getData());
			updateChecked();
			if (rtx_viewer.getData().size() > 0) {
				tv_data.setSelection(new StructuredSelection(rtx_viewer.getData().get(0)), true);
				ti_none.setEnabled(true);
				ti_all.setEnabled(true);
			}
		}
		TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}

	/**
	 * Every item starts disabled; later selection and input changes enable them.
	 */
	private void createToolBar(ToolBar tb) {
		ti_none = new ToolItem(tb, SWT.PUSH);
		ti_none.setToolTipText(MSG.OUT_unselectAllTooltip);
		ti_none.setImage(VIMG.Get("obj16/uncheck_all.gif")); //$NON-NLS-1$
		ti_none.addSelectionListener(this);
		ti_none.setEnabled(false);
		
		ti_all = new ToolItem(tb, SWT.PUSH);
		ti_all.setToolTipText(MSG.OUT_selectAllTooltip);
		ti_all.setImage(VIMG.Get("obj16/check_all.gif")); //$NON-NLS-1$
		ti_all.addSelectionListener(this);
		ti_all.setEnabled(false);
		
		new ToolItem(tb, SWT.SEPARATOR);//separator

		this.ti_style = new StyleToolItem(tb, false) {
			protected void valueChanged(int style_index) {
				// ti_style is enabled only while the selection is a data set (see updateState), so
				// the cast here receives a data set.
				RTXDataSet list = (RTXDataSet) RTXOutline.this.getSelectedObject();
				list.setStyleIndex(style_index);
				RTXOutline.this.graphUpdateRequired();
			}
		};
		ti_style.setToolTipText(MSG.OUT_changeStyleTooltip);
		ti_style.setEnabled(false);

		ti_up = new ToolItem(tb, SWT.PUSH);
		ti_up.setToolTipText(MSG.OUT_moveUp);
		ti_up.setImage(CIMG.Get("obj16/up.gif")); //$NON-NLS-1$
		ti_up.addSelectionListener(this);
		ti_up.setEnabled(false);

		ti_down = new ToolItem(tb, SWT.PUSH);
		ti_down.setImage(CIMG.Get("obj16/down.gif")); //$NON-NLS-1$
		ti_down.setToolTipText(MSG.OUT_moveDown);
		ti_down.addSelectionListener(this);
		ti_down.setEnabled(false);
	}

	/**
	 * The image shown before this call is disposed after it has been replaced, so each image set
	 * on ti_style is disposed either here or in widgetDisposed.
	 */
	private void updateStyleToolItemImage() {
		RTXDataSet list = (RTXDataSet) getSelectedObject();
		Image curr = ti_style.getImage();
		if (list != null) {
			ti_style.setStyleIndex(list.getStyleIndex());
		}
		else {
			ti_style.setImage(null);
		}
		if (curr != null) {
			curr.dispose();
		}
	}

	/**
	 * Without a tree both fields are cleared, so restoreTreeState then changes nothing.
	 */
	private void saveTreeState() {
		if (tv_data != null) {
			saved_expanded_paths = tv_data.getExpandedTreePaths();
			saved_selection = tv_data.getSelection();
		}
		else {
			saved_expanded_paths = null;
			saved_selection = null;
		}
	}

	/**
	 * Only a TreeSelection is restored; any other saved selection is dropped.
	 */
	private void restoreTreeState() {
		if (saved_expanded_paths != null) {
			TreePath[] ps = saved_expanded_paths;
			TreePath[] ntps = ps;
			tv_data.setExpandedElements(ntps);
		}
		if (saved_selection != null) {
			ISelection sel = saved_selection;
			if (sel instanceof TreeSelection) {
				TreeSelection ts = (TreeSelection) sel;
				TreePath[] tp = ts.getPaths();
				TreePath[] npt = tp;
				TreeSelection nts = new TreeSelection(npt);
				tv_data.setSelection(nts);
			}
		}
	}

	/**
	 * Moves the workbench selection listener from the old viewer's window to the new one's. With
	 * no viewer or no data, the tree is emptied and the check buttons are disabled. Otherwise the
	 * new data is shown with the saved tree state and check marks.
	 */
	void setActiveEditor(RTXViewer cv) {
		saveTreeState();
		if (rtx_viewer != null) {
			rtx_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		}
		rtx_viewer = cv;
		if (rtx_viewer != null) {
			rtx_viewer.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		}
		if ((rtx_viewer == null) || (rtx_viewer.getData() == null)) {
			if (tv_data != null) {
				tv_data.setInput(null);
			}
			ti_none.setEnabled(false);
			ti_all.setEnabled(false);
		}
		else {
			if (tv_data != null) {
				tv_data.setInput(rtx_viewer.getData());
				restoreTreeState();
				updateChecked();
				ti_none.setEnabled(true);
				ti_all.setEnabled(true);
			}
		}
	}
	
	/**
	 * Check marks follow each set's isEnabled flag, not the user's last clicks.
	 */
	private void updateChecked() {
		ArrayList<Object> checked = new ArrayList<Object>();
		for (RTXDataSet dataSet: rtx_viewer.getData()) {
			if (dataSet.isEnabled()) {
				checked.add(dataSet);
			}
		}
		tv_data.setCheckedElements(checked.toArray());
	}

	public Control getControl() {
		return control;
	}
	public ISelection getSelection() {
		if (tv_data == null) {
			return StructuredSelection.EMPTY;
		}
		return tv_data.getSelection();
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selection_change_listeners.add(listener);
	}

	/**
	 * Each listener runs inside SafeRunner, so an exception in one is handled by the platform and
	 * the remaining listeners still get the event.
	 */
	protected void fireSelectionChanged(ISelection selection) {
		final SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		Object[] listeners = selection_change_listeners.getListeners();
		for (int i = 0; i < listeners.length; ++i) {
			final ISelectionChangedListener l = (ISelectionChangedListener)listeners[i];
			SafeRunner.run( new SafeRunnable() {
				public void run() {
					l.selectionChanged(event);
				}
			});
		}
	}

	/**
	 * Makes this page the site's selection provider, so selections in the tree reach the
	 * workbench.
	 */
	public void init(IPageSite pageSite) {
		super.init(pageSite);
		pageSite.setSelectionProvider(this);
	}

	/**
	 * Also tells the viewer that its outline is gone, so it can drop its reference.
	 */
	public void dispose() {
		super.dispose();
		if (rtx_viewer != null) {
			rtx_viewer.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
			rtx_viewer.outlineDisposed();
		}
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selection_change_listeners.remove(listener);
	}

	/**
	 * Refreshes the move, style-enable and style-image states, then forwards the selection to this
	 * page's own listeners.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		updateUpDownState();
		updateState();
		updateStyleToolItemImage();
		fireSelectionChanged(event.getSelection());
	}

	private void updateState() {
		Object obj = getSelectedObject();
		if (obj instanceof RTXDataSet) {
			ti_style.setEnabled(true);
		}
		else {
			ti_style.setEnabled(false);
		}
	}
	/**
	 * Up is enabled unless the set is first, and down unless it is last. With three sets and index
	 * 2 selected, up is on and down is off. A selection that is not structured leaves both buttons
	 * as they were.
	 */
	private void updateUpDownState() {
		ISelection sel = tv_data.getSelection();
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) sel;
			Object elm = ss.getFirstElement();
			if (elm instanceof RTXDataSet) {
				int index = rtx_viewer.getData().indexOf(elm);
				ti_up.setEnabled(index > 0);
				ti_down.setEnabled(index < rtx_viewer.getData().size() - 1);
			}
			else {
				ti_up.setEnabled(false);
				ti_down.setEnabled(false);
			}
		}
	}

	public void setFocus() {
		if (tv_data != null) tv_data.getControl().setFocus();
	}

	public void setSelection(ISelection selection) {
		if (tv_data != null) tv_data.setSelection(selection);
	}
	private Object getSelectedObject() {
		ISelection sel = tv_data.getSelection();
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) sel;
			return ss.getFirstElement();
		}
		return null;
	}
	/**
	 * Only structured selections from the current viewer part count. Each data set in it is
	 * selected in turn, and every call replaces the last, so the last set in the selection ends up
	 * selected.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if ((part != rtx_viewer) || ! (selection instanceof StructuredSelection)) {
			return;
		}
		StructuredSelection ss = (StructuredSelection) selection;
		Iterator<?> iterator = ss.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof RTXDataSet) {
				RTXDataSet list = (RTXDataSet) obj;
				tv_data.setSelection(new StructuredSelection(list), true);
			}
		}
	}

	/**
	 * Acts only when the check mark differs from the enabled flag, so the viewer is told only
	 * about real changes.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		RTXDataSet e = (RTXDataSet) event.getElement();
		if (e.isEnabled() != event.getChecked()) {
			e.setEnabled(event.getChecked());
			rtx_viewer.enabledStateChaged(e);
		}
	}

	/**
	 * Moves the set by removing it and inserting it at the neighbouring index. For example, [A, B,
	 * C] with B moved down becomes [A, C, B]. The refresh redraws the rows in the new order, and
	 * the button states are recomputed for the new index.
	 */
	private void moveDataSet(boolean up) {
		Object sel = getSelectedObject();
		RTXData d = rtx_viewer.getData();
		int index = d.indexOf(sel);
		if (index >= 0) {
			if (up) {
				if (index > 0) {
					RTXDataSet l = d.remove(index);
					d.add(index - 1, l);
					tv_data.refresh();
					updateUpDownState();
					graphUpdateRequired();
				}
			}
			else {
				if (index < (d.size() -1)) {
					RTXDataSet l = d.remove(index);
					d.add(index + 1, l);
					tv_data.refresh();
					updateUpDownState();
					graphUpdateRequired();
				}
			}
		}
	}

	void graphUpdateRequired() {			
	}

	/**
	 * Sets check marks and every set's enabled flag together. Unlike checkStateChanged, it does
	 * not call enabledStateChaged on the viewer.
	 */
	private void checkAll(boolean all) {
		if (all) {
			tv_data.setCheckedElements(rtx_viewer.getData().toArray());
		}
		else {
			tv_data.setCheckedElements(new Object[0]);
		}
		for (RTXDataSet dataSet: rtx_viewer.getData()) {
			dataSet.setEnabled(all);
		}
		graphUpdateRequired();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_up) {
			moveDataSet(true);
		}
		else if (src == ti_down) {
			moveDataSet(false);
		}
		else if (src == ti_none) {
			checkAll(false);
		}
		else if (src == ti_all) {
			checkAll(true);
		}
		else {
			// Any other source means a toolbar item was added without a branch here.
			throw new Error("unhandled source:"+src); //$NON-NLS-1$
		}
	}

	/**
	 * Disposes the last style image and removes the preference listener added in createControl.
	 */
	public void widgetDisposed(DisposeEvent e) {
		Image curr = ti_style.getImage();
		if (curr != null) {
			curr.dispose();
		}
		TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Only a change to this style registry key refreshes the style button image.
		if ("rtxStyleRegistry@RTXPrefs".equals(event.getProperty())){ //$NON-NLS-1$
			updateStyleToolItemImage();
		}
	}

}
