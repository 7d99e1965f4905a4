/*
 * Outline page that shows a vertical sash with a checkbox tree of trace files and their tests on
 * top and, below it, a paged and filtered tree of the events recorded for the chosen test.
 * Choosing a test in the top tree makes it the input of the event tree, and event selections are
 * passed on to listeners of this page, which the page site uses as its selection provider. Check
 * marks are written into the test model and reported to the editor set by setActiveEditor. That
 * editor supplies the file list and the event selection key. Toolbar paging goes to the editor,
 * which calls back through testCurrentPageChanged. Because the editor can be set before or after
 * createControl, each entry point checks whether the widgets exist yet.
 */
package com.ibm.rational.testrt.viewers.ui.pvi;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.viewers.core.pvi.TPFList;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPF;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFEvent;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFSnapshot;
import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPFTest;
import com.ibm.rational.testrt.viewers.ui.utils.StyledLabelProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class PVIOutline extends Page implements IContentOutlinePage, ISelectionProvider, ISelectionChangedListener, ICheckStateListener, ISelectionListener, SelectionListener {

	/**
	 * Label provider for the event tree. An event shows its own icon and its code text, with its
	 * block size when it may carry a block, a repeat count and the bracketed event text in the
	 * inherited stylers. The leaks node shows a warning icon only when the test has leaks.
	 */
	private class EventLabelProvider extends StyledLabelProvider {

		public EventLabelProvider(Viewer v) {
			super(v);
		}

		public Image getImage(Object element) {
			if (element instanceof TPFEvent) {
				TPFEvent event = (TPFEvent) element;
				return VIMG.Get(event.iconName());
			}
			if (element instanceof EventLeaks) {
				EventLeaks leaks = (EventLeaks) element;
				if (leaks.test.leaks().size() > 0) {
					return VIMG.Get("obj16/pvi_warning.gif");
				}
				return VIMG.Get("obj16/pvi_info.gif");
			}
			if (element instanceof TPFSnapshot) {
				return VIMG.Get("obj16/pvi_info.gif");
			}
			return null;
		}

		/**
		 * For an event with instance 3, the text gets " (x3)" in styler_2, then three spaces and
		 * "[event text]" in styler_1. An instance of 1 or less adds no count.
		 */
		public StyledString getStyledText(Object element) {
			StyledString ss = new StyledString();
			if (element instanceof TPFEvent) {
				TPFEvent event = (TPFEvent) element;
				if (event.mayHaveBlock()) {
					String s = NLS.bind(MSG.PVO_EventBytes, event.getEventCodeText(), Long.valueOf(event.getBlock().getSize()));
					ss.append(s);
				} else {
					ss.append(event.getEventCodeText());
				}
				if (event.getInstance() > 1) {
					String s = new StringBuilder(" (x").append(event.getInstance()).append(")").toString();
					ss.append(s, styler_2);
				}
				String s = new StringBuilder("   [").append(event.getEventText()).append("]").toString();
				ss.append(s, styler_1);
			} else if (element instanceof EventLeaks) {
				EventLeaks leaks = (EventLeaks) element;
				ss.append(leaks.test.getLeaksSummary());
			} else if (element instanceof TPFSnapshot) {
				TPFSnapshot snap = (TPFSnapshot) element;
				ss.append(snap.name());
			}
			return ss;
		}
	}

	/**
	 * Node appended after a test's events so that the test's leak summary appears as one
	 * expandable row whose children are the leaks themselves.
	 */
	static class EventLeaks {
		TPFTest test;

		public EventLeaks(TPFTest t) {
			test = t;
		}
	}

	/**
	 * Content provider for the event tree, whose input is a single TPFTest. Only the leaks node
	 * has children. getParent always returns null, so the viewer cannot walk upward from an
	 * element.
	 */
	private class EventContentProvider implements ITreeContentProvider {

		public boolean hasChildren(Object element) {
			if (element instanceof EventLeaks) {
				return true;
			}
			return false;
		}

		public Object[] getChildren(Object element) {
			if (element instanceof EventLeaks) {
				TPFTest test = ((EventLeaks) element).test;
				return test.leaks().toArray();
			}
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		/**
		 * A Java container test lists its snapshots instead of events and gets no leaks node. Any
		 * other input yields null.
		 */
		public Object[] getElements(Object input) {
			if (input instanceof TPFTest) {
				TPFTest test = (TPFTest) input;
				if (test.Is_java_container()) {
					return test.snapshots().toArray();
				}
				return getStdElements(test);
			}
			return null;
		}

		private Object[] getStdElements(TPFTest test) {
			ArrayList<Object> children = new ArrayList<Object>();
			boolean empty_page = test.events().size() == 0;
			if (!empty_page) {
				children.addAll(test.events());
			}
			// The leaks node is added when there are leaks, when the test has only one page, or
			// when the current zero-based page is the last. For example, with 3 pages and no leaks
			// it appears on page 2 but not on pages 0 or 1.
			if (test.leaks().size() > 0 || !test.hasSeveralPages() || test.getCurrentPage() == test.getTotalPages() - 1) {
				empty_page = false;
				children.add(new EventLeaks(test));
			}
			return children.toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer _viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Filter that hides events whose kind is not selected in the key taken at construction.
	 * Snapshots, leaks nodes and leak children are not events and always pass.
	 */
	private static class EventFilter extends ViewerFilter {
		private int key;

		EventFilter(int _key) {
			key = _key;
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof TPFEvent) {
				TPFEvent event = (TPFEvent) element;
				int code = event.getEventCodeEnum();
				// map the event code to its selection bit index
				int sel;
				// Each of the thirteen handled codes gets its own bit index from 0 to 12. Any
				// other code throws an Error, so a new event kind must be mapped here before a
				// filtered tree can display it.
				switch (code) {
				case 4605517:
					sel = 0;
					break;
				case 4606285:
					sel = 1;
					break;
				case 4609357:
					sel = 2;
					break;
				case 5062982:
					sel = 3;
					break;
				case 1094866764:
					sel = 4;
					break;
				case 1179473740:
					sel = 5;
					break;
				case 5065045:
					sel = 6;
					break;
				case 5065803:
					sel = 7;
					break;
				case 5066827:
					sel = 8;
					break;
				case 4606293:
					sel = 9;
					break;
				case 5458247:
					sel = 10;
					break;
				case 4409419:
					sel = 11;
					break;
				case 4411218:
					sel = 12;
					break;
				default:
					throw new Error(new StringBuilder("unhandled code enum: 0x").append(Integer.toHexString(code)).toString());
				}
				// Asks TPFEvent whether index sel is selected in the key; the result decides
				// visibility.
				boolean selected = TPFEvent.IS_TPF_EVENT_SELECTED(key, sel);
				return selected;
			}
			return true;
		}

	}

	/**
	 * Content provider for the test tree, whose input is the TPFList. With exactly one file, that
	 * file's tests become the roots and the file row is skipped. With several files, each file is
	 * a root and its tests are its children.
	 */
	private class TestContentProvider implements ITreeContentProvider {

		public void dispose() {
		}

		public void inputChanged(Viewer _viewer, Object oldInput, Object newInput) {
		}

		public Object[] getElements(Object input) {
			if (input instanceof TPFList) {
				TPFList l = (TPFList) input;
				if (l.size() == 1) {
					TPF tpf = l.get(0);
					return tpf.tests().toArray();
				}
				return l.toArray();
			}
			return null;
		}

		public Object[] getChildren(Object parent) {
			if (parent instanceof TPF) {
				TPF tpf = (TPF) parent;
				return tpf.tests().toArray();
			}
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		/**
		 * A file with a null or empty test list is shown as a leaf.
		 */
		public boolean hasChildren(Object parent) {
			if (parent instanceof TPF) {
				TPF tpf = (TPF) parent;
				if (tpf.tests() != null && tpf.tests().size() > 0) {
					return true;
				}
				return false;
			}
			return false;
		}

	}

	/**
	 * Plain label provider giving a file's node name or a test's name and no images. The listener
	 * methods are empty because no label change is ever announced.
	 */
	private class TestLabelProvider implements ILabelProvider {

		public Image getImage(Object element) {
			return null;
		}

		public String getText(Object element) {
			if (element instanceof TPF) {
				TPF tpf = (TPF) element;
				return tpf.nodeName();
			}
			if (element instanceof TPFTest) {
				TPFTest test = (TPFTest) element;
				return test.name();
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

	/**
	 * Listeners that registered with this page as selection provider; fireSelectionChanged
	 * notifies them of event-tree and test-tree selections.
	 */
	private ListenerList selection_change_listeners = new ListenerList();
	private Composite control;
	private SashForm sash;
	/**
	 * Editor whose data is displayed. It is null until setActiveEditor is called and may be set
	 * back to null.
	 */
	private PVIViewer pvi_editor;
	private TreeViewer tv_events;
	private CheckboxTreeViewer tv_tests;
	private TPFList tpf_list;
	/**
	 * Event selection key from the editor; 16383 means no filter is installed and the unfilter
	 * button is disabled.
	 */
	private int key;
	private ToolBar tb_events;
	private ToolItem ti_prev_page;
	private ToolItem ti_next_page;
	private ToolItem ti_all_event;
	private ToolItem ti_submit_cq;
	private ToolItem ti_first_page;
	private ToolItem ti_last_page;
	private EventLabelProvider event_label_provider;
	/**
	 * Event-tree expansion and selection captured in setActiveEditor before inputs are replaced,
	 * and reapplied afterwards by restoreTreeState.
	 */
	private TreePath[] saved_expanded_paths;
	private ISelection saved_selection;

	/**
	 * Builds the tests pane and the events pane, with the toolbar between the events label and the
	 * tree, then splits the sash 25 to 75.
	 */
	@Override
	public void createControl(Composite parent) {
		sash = new SashForm(parent, SWT.VERTICAL);
		control = sash;
		Composite ct = new Composite(sash, SWT.NONE);
		GridLayout gl = new GridLayout();
		// Halves the default layout margins to keep both panes compact.
		gl.marginHeight /= 2;
		gl.marginWidth /= 2;
		ct.setLayout(gl);
		Label lbl = new Label(ct, SWT.NONE);
		lbl.setText(MSG.PVO_AvailableTests_Label);
		tv_tests = new CheckboxTreeViewer(ct, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		tv_tests.setContentProvider(new TestContentProvider());
		tv_tests.setLabelProvider(new TestLabelProvider());
		tv_tests.addCheckStateListener(this);
		tv_tests.addSelectionChangedListener(this);
		tv_tests.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Level 2 keeps files expanded so that their tests are visible without clicking.
		tv_tests.setAutoExpandLevel(2);
		Composite cn = new Composite(sash, SWT.NONE);
		gl = new GridLayout();
		gl.marginHeight /= 2;
		gl.marginWidth /= 2;
		cn.setLayout(gl);
		lbl = new Label(cn, SWT.NONE);
		lbl.setText(MSG.PVO_EventsForTest_Label);
		tb_events = new ToolBar(cn, SWT.FLAT);
		tb_events.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, false));
		// The toolbar items must exist before setPrimaryInputs runs, because setEventInput calls
		// updatePageAction, which enables and disables them.
		createEventToolbar();
		tv_events = new TreeViewer(cn, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		event_label_provider = new EventLabelProvider(tv_events);
		DelegatingStyledCellLabelProvider lp = new DelegatingStyledCellLabelProvider(event_label_provider);
		lp.setOwnerDrawEnabled(true);
		tv_events.setLabelProvider(lp);
		tv_events.setContentProvider(new EventContentProvider());
		tv_events.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tv_events.addSelectionChangedListener(this);
		tv_events.setAutoExpandLevel(2);
		sash.setWeights(new int[] { 25, 75 });
		// Fills both trees if an editor was already set before the control was created; otherwise
		// they stay empty until setActiveEditor.
		setPrimaryInputs();
	}

	private void createEventToolbar() {
		ti_first_page = new ToolItem(tb_events, SWT.PUSH);
		ti_first_page.setToolTipText(MSG.PVO_firstPageTooltip);
		ti_first_page.setImage(VIMG.Get("obj16/first.gif"));
		ti_first_page.setDisabledImage(VIMG.Get("obj16/firstd.gif"));
		ti_first_page.addSelectionListener(this);
		ti_prev_page = new ToolItem(tb_events, SWT.PUSH);
		ti_prev_page.setToolTipText(MSG.PVO_previousPageTooltip);
		ti_prev_page.setImage(VIMG.Get("obj16/prev.gif"));
		ti_prev_page.setDisabledImage(VIMG.Get("obj16/prevd.gif"));
		ti_prev_page.addSelectionListener(this);
		ti_next_page = new ToolItem(tb_events, SWT.PUSH);
		ti_next_page.setToolTipText(MSG.PVO_nextPageTooltip);
		ti_next_page.setImage(VIMG.Get("obj16/next.gif"));
		ti_next_page.setDisabledImage(VIMG.Get("obj16/nextd.gif"));
		ti_next_page.addSelectionListener(this);
		ti_last_page = new ToolItem(tb_events, SWT.PUSH);
		ti_last_page.setToolTipText(MSG.PVO_lastPageTooltip);
		ti_last_page.setImage(VIMG.Get("obj16/last.gif"));
		ti_last_page.setDisabledImage(VIMG.Get("obj16/lastd.gif"));
		ti_last_page.addSelectionListener(this);

		ti_all_event = new ToolItem(tb_events, SWT.PUSH);
		ti_all_event.setToolTipText(MSG.PVO_unfilterTooltip);
		ti_all_event.setImage(VIMG.Get("obj16/pvi_all_events.gif"));
		ti_all_event.addSelectionListener(this);

		ti_submit_cq = new ToolItem(tb_events, SWT.PUSH);
		ti_submit_cq.setToolTipText(MSG.PVO_submitDefectTooltip);
		ti_submit_cq.setImage(CIMG.Get("obj16/requirement_new.gif"));
		ti_submit_cq.addSelectionListener(this);
	}

	/**
	 * Rebuilds the test tree from tpf_list and its model selection flags, picks an initial test
	 * for the event tree and installs the filter for the current key. Without a list, only the
	 * event tree is cleared.
	 */
	private void setPrimaryInputs() {
		if (tpf_list != null) {
			// 16383: every event kind selected
			ti_all_event.setEnabled(key != 16383);
			// Redraw is suspended while many check states are changed, so the tree repaints once.
			tv_tests.getControl().setRedraw(false);
			tv_tests.setInput(tpf_list);
			ArrayList<Object> checked = new ArrayList<Object>();
			ArrayList<TPF> grayed = new ArrayList<TPF>();
			for (TPF tpf : tpf_list) {
				if (tpf.tests() != null) {
					// 0: none seen, 1: all checked, 2: all unchecked, 3: mixed
					int st = 0;
					// Small state machine over each file's tests. A file with one selected and one
					// unselected test reaches 3 and becomes gray and checked. All selected (1)
					// checks the file. All unselected (2) or no tests (0) leave it unchecked.
					for (TPFTest t : tpf.tests()) {
						if (t.isSelected()) {
							checked.add(t);
						}
						switch (st) {
						case 0:
							st = t.isSelected() ? 1 : 2;
							break;
						case 1:
							if (!t.isSelected()) {
								st = 3;
							}
							break;
						case 2:
							if (t.isSelected()) {
								st = 3;
							}
							break;
						}
					}
					switch (st) {
					case 1:
						checked.add(tpf);
						break;
					case 3:
						grayed.add(tpf);
						checked.add(tpf);
						break;
					}
				}
			}
			if (checked.size() > 0) {
				tv_tests.setCheckedElements(checked.toArray());
			}
			if (grayed.size() > 0) {
				tv_tests.setGrayedElements(grayed.toArray());
			}
			tv_tests.getControl().setRedraw(true);
			TPFTest test = null;
			// The first test of the first file that has tests becomes the selection. The
			// setSelection call also reaches selectionChanged, which sets the same event input and
			// notifies listeners.
			for (TPF t : tpf_list) {
				if (t.tests() != null && t.tests().size() > 0) {
					test = t.tests().get(0);
					break;
				}
			}
			if (test != null) {
				tv_tests.setSelection(new StructuredSelection(test));
			}
			tv_events.getControl().setRedraw(false);
			setEventInput(test);
			if (key != 16383) {
				tv_events.setFilters(new ViewerFilter[] { new EventFilter(key) });
			} else {
				tv_events.setFilters(new ViewerFilter[0]);
			}
			tv_events.getControl().setRedraw(true);
		} else {
			setEventInput(null);
			tv_events.setInput(null);
		}
	}

	/**
	 * Saves nothing when the control has not been built, so restoreTreeState will then apply
	 * nothing.
	 */
	private void saveTreeState() {
		if (tv_events == null) {
			saved_expanded_paths = null;
			saved_selection = null;
		} else {
			saved_expanded_paths = tv_events.getExpandedTreePaths();
			saved_selection = tv_events.getSelection();
		}
	}

	private TreePath[] convertNodeTreePath(TreePath[] tps) {
		ArrayList<TreePath> ntps = new ArrayList<TreePath>();
		return ntps.toArray(new TreePath[ntps.size()]);
	}

	/**
	 * Reapplies saved expansion and, for a tree selection, the saved paths, each passed through
	 * convertNodeTreePath first.
	 */
	private void restoreTreeState() {
		if (saved_expanded_paths != null) {
			TreePath[] ntps = convertNodeTreePath(saved_expanded_paths);
			tv_events.setExpandedElements((Object[]) ntps);
		}
		if (saved_selection != null) {
			ISelection sel = saved_selection;
			if (sel instanceof TreeSelection) {
				TreeSelection ts = (TreeSelection) sel;
				TreePath[] tp = ts.getPaths();
				TreePath[] npt = convertNodeTreePath(tp);
				TreeSelection nts = new TreeSelection(npt);
				tv_events.setSelection(nts);
			}
		}
	}

	/**
	 * Moves the workbench selection listener from the previous editor to the new one. Before
	 * adopting the editor's list and key, it saves the tree state and turns off the unfilter and
	 * submit buttons.
	 */
	void setActiveEditor(PVIViewer pv) {
		saveTreeState();
		if (pvi_editor != null) {
			pvi_editor.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		}
		pvi_editor = pv;
		if (pvi_editor != null) {
			pvi_editor.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		}
		// The toolbar may not exist yet when this runs before createControl.
		if (ti_all_event != null) {
			ti_all_event.setEnabled(false);
			ti_submit_cq.setEnabled(false);
		}
		// An editor that reports an error is treated like no editor, and both trees are cleared if
		// they exist.
		if (pvi_editor != null && !pvi_editor.hasError()) {
			tpf_list = pv.getTPFList();
			key = pv.getEventSelectionKey();
			if (tv_tests != null) {
				setPrimaryInputs();
				// Rebuilding the inputs first matters because the saved paths can only be applied
				// to elements of the new input.
				restoreTreeState();
			}
		} else {
			tpf_list = null;
			if (tv_events != null) {
				setEventInput(null);
				tv_tests.setInput(null);
			}
		}
	}

	public Control getControl() {
		return control;
	}

	/**
	 * Keeps check marks, gray state and model selection consistent. Checking a file checks all its
	 * tests and selects them in the model. Checking a test updates its model flag and recomputes
	 * its file's tri-state. The editor is told about the changed element in both cases.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {
		Object obj = event.getElement();
		boolean checked = tv_tests.getChecked(obj);
		if (obj instanceof TPF) {
			TPF tpf = (TPF) obj;
			tv_tests.setGrayed(tpf, false);
			if (tpf.tests() != null) {
				tv_tests.getControl().setRedraw(false);
				// A file's new check state is pushed to every test both in the viewer and in the
				// model.
				for (TPFTest t : tpf.tests()) {
					tv_tests.setChecked(t, checked);
					t.select(checked);
				}
				tv_tests.getControl().setRedraw(true);
			}
		} else if (obj instanceof TPFTest) {
			TPFTest test = (TPFTest) obj;
			test.select(tv_tests.getChecked(test));
			TPF tpf = test.getTPF();
			// Uses the same states as setPrimaryInputs but stops at the first mix. For checked,
			// unchecked, checked, it reaches 3 at the second test, and the file is drawn gray and
			// checked.
			int st = 0;
			for (TPFTest t : tpf.tests()) {
				boolean chk = tv_tests.getChecked(t);
				switch (st) {
				case 0:
					st = chk ? 1 : 2;
					break;
				case 1:
					if (!chk) st = 3;
					break;
				case 2:
					if (chk) st = 3;
					break;
				}
				if (st == 3) {
					break;
				}
			}
			if (st == 3) {
				tv_tests.setGrayChecked(tpf, true);
			} else {
				tv_tests.setGrayed(tpf, false);
				tv_tests.setChecked(tpf, st == 1);
			}
		}
		if (pvi_editor != null) {
			pvi_editor.testsStateChanged(obj);
		}
	}

	/**
	 * Exposes the event tree's selection, or an empty selection before the control exists.
	 */
	public ISelection getSelection() {
		if (tv_events == null) {
			return StructuredSelection.EMPTY;
		}
		return tv_events.getSelection();
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selection_change_listeners.add(listener);
	}

	/**
	 * Iterates over a snapshot of the listeners and runs each one under SafeRunner, so a listener
	 * that throws does not prevent the remaining ones from being notified.
	 */
	protected void fireSelectionChanged(ISelection selection) {
		final SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		Object[] listeners = selection_change_listeners.getListeners();
		for (int i = 0; i < listeners.length; i++) {
			final ISelectionChangedListener l = (ISelectionChangedListener) listeners[i];
			SafeRunner.run(new SafeRunnable() {
				public void run() {
					l.selectionChanged(event);
				}
			});
		}
	}

	/**
	 * Registers this page with the site so that event selections reach the workbench selection
	 * service.
	 */
	@Override
	public void init(IPageSite pageSite) {
		super.init(pageSite);
		pageSite.setSelectionProvider(this);
	}

	/**
	 * Expects an editor to have been set; it unhooks from that editor's window and tells the
	 * editor its outline is gone.
	 */
	@Override
	public void dispose() {
		super.dispose();
		pvi_editor.getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		pvi_editor.outlineDisposed();
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selection_change_listeners.remove(listener);
	}

	/**
	 * Routes selection changes by source viewer. Any source other than the two trees throws an
	 * Error.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		Object src = event.getSource();
		if (src == tv_events) {
			fireSelectionChanged(event.getSelection());
		} else if (src == tv_tests) {
			ISelection sel = event.getSelection();
			if (sel instanceof StructuredSelection) {
				StructuredSelection ss = (StructuredSelection) sel;
				Object obj = ss.getFirstElement();
				// Reloading only when the test differs keeps the current event tree input and its
				// state when the same test is chosen again. A file row is only forwarded to
				// listeners.
				if (obj instanceof TPFTest && obj != tv_events.getInput()) {
					TPFTest test = (TPFTest) obj;
					setEventInput(test);
				}
				fireSelectionChanged(sel);
			}
		} else {
			throw new Error(new StringBuilder("unhandled source: ").append(src).toString());
		}
	}

	/**
	 * Every change of event input also refreshes the paging buttons for the new test, or disables
	 * all of them for null.
	 */
	private void setEventInput(TPFTest test) {
		tv_events.setInput(test);
		updatePageAction();
	}

	public void setFocus() {
		if (tv_events != null) {
			tv_events.getControl().setFocus();
		}
	}

	public void setSelection(ISelection selection) {
		if (tv_events != null) {
			tv_events.setSelection(selection);
		}
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (part == pvi_editor && selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			Iterator<?> it = ss.iterator();
			while (it.hasNext()) {
				it.next();
			}
		}
	}

	/**
	 * Refreshes all event rows and their labels.
	 */
	public void updateCoverage() {
		tv_events.refresh(true);
	}

	/**
	 * Stores the list and key and, if the widgets exist, resets the test tree input and unfilter
	 * button. Check states and the event filter are applied only by setPrimaryInputs.
	 */
	public void setTPFList(TPFList list, int key) {
		this.tpf_list = list;
		this.key = key;
		if (tv_tests != null) {
			tv_tests.setInput(list);
			ti_all_event.setEnabled(key != 16383);
		}
	}

	/**
	 * Called when event key has changed in Editor 
	 * Call tv_events.setFilters(ViewerFilter[]) with appropriate EventFilter
	 * @param new_key
	 */
	void eventSelectionKeyChanged(int new_key) {
		// An unchanged key does nothing. Before the control exists, only the key is stored, and
		// setPrimaryInputs later installs the matching filter.
		if (key != new_key) {
			key = new_key;
			if (tv_events != null) {
				ti_all_event.setEnabled(key != 16383);
				if (key == 16383) {
					tv_events.setFilters(new ViewerFilter[0]);
				} else {
					tv_events.setFilters(new ViewerFilter[] { new EventFilter(key) });
				}
			}
		}
	}

	/**
	 * Returns the test whose events are shown, or null when the event tree has no input.
	 */
	TPFTest getSelectedTest() {
		return (TPFTest) tv_events.getInput();
	}

	/**
	 * Editor callback after a page change. Setting the same test again makes the tree fetch that
	 * test's elements anew for the new page. A test that is not currently shown is ignored.
	 */
	void testCurrentPageChanged(TPFTest test) {
		if (test != null) {
			if (test == tv_events.getInput()) {
				tv_events.setInput(test);
				updatePageAction();
			}
		}
	}

	/**
	 * With 4 pages on page 0, first and previous are disabled while next and last are enabled. On
	 * page 3 it is the reverse. A single-page test disables all four.
	 */
	private void updatePageAction() {
		TPFTest test = (TPFTest) tv_events.getInput();
		if (test == null) {
			ti_first_page.setEnabled(false);
			ti_prev_page.setEnabled(false);
			ti_next_page.setEnabled(false);
			ti_last_page.setEnabled(false);
		} else {
			ti_first_page.setEnabled(test.getCurrentPage() > 0);
			ti_prev_page.setEnabled(test.getCurrentPage() > 0);
			ti_next_page.setEnabled(test.getCurrentPage() < test.getTotalPages() - 1);
			ti_last_page.setEnabled(test.getCurrentPage() < test.getTotalPages() - 1);
		}
	}

	/**
	 * Updates the test's page and the buttons, then hands the test to the editor, which is
	 * expected to call testCurrentPageChanged back.
	 */
	private void loadTestPage(TPFTest test, int num) {
		test.setCurrentPage(num);
		updatePageAction();
		pvi_editor.testCurrentPageChanged(test);
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Page buttons act on the current event input, and updatePageAction keeps the requested page
	 * within 0 to total minus 1. The all-events button asks the editor to set key 16383. An
	 * unknown source throws an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_first_page) {
			TPFTest test = (TPFTest) tv_events.getInput();
			loadTestPage(test, 0);
		} else if (src == ti_prev_page) {
			TPFTest test = (TPFTest) tv_events.getInput();
			loadTestPage(test, test.getCurrentPage() - 1);
		} else if (src == ti_next_page) {
			TPFTest test = (TPFTest) tv_events.getInput();
			loadTestPage(test, test.getCurrentPage() + 1);
		} else if (src == ti_last_page) {
			TPFTest test = (TPFTest) tv_events.getInput();
			loadTestPage(test, test.getTotalPages() - 1);
		} else if (src == ti_all_event) {
			pvi_editor.eventStateChanged(16383);
		} else if (src == ti_submit_cq) {
			MessageDialog.openError(tb_events.getShell(), "Not Yet Implemented", "Submit ClearQuest Defect Report, not yet implemented");
		} else {
			throw new Error(new StringBuilder("unhandled source: ").append(src).toString());
		}
	}

}
