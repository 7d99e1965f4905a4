/*
 * Builds a resizable title-area dialog that lists substituters without a data source and lets the
 * user link them to a data source or datapool column, unlink them, bookmark them, and sort or
 * regroup them, with a preview of the selected one. The candidate list comes from setInput or, if
 * none was given, from collectCandidates when the dialog area is built. It feeds a checkbox tree
 * whose content provider shows either the test hierarchy or a flat list of substituter leaves.
 * Check state decides which action buttons are enabled, while the tree selection drives the
 * current index, the previous and next items, the bookmark icon and the preview. m_numberFound is
 * the count shown in the message; it drops on each substitution and rises on each unlink, and
 * dialog settings under ID keep the dialog size and sash weights between openings.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.Collator;
import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.actions.CreateBookmarkAction;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.FindAndSubstituteAction;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.UsageContentProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This is the dialog which displays the substituters that are candidates for datapool substitution.
 * It lets the user substitute them, unlink them and bookmark them, and shows a preview of the
 * selected candidate.
 * 
 */
public class ShowDatapoolCandidatesDialog extends TitleAreaDialog {

	/**
	 * Content provider whose mode follows the static m_bShowAsTree flag, so switching between tree
	 * and list only needs a viewer refresh.
	 */
	public class MyContentProvider extends UsageContentProvider {
		public MyContentProvider(LoadTestEditor e) {
			super(e);
		}

		@Override
		public boolean isShowAsTree() {
			return m_bShowAsTree;
		}

		@Override
		public Object[] getElements(Object c) {
			if( isShowAsTree() ) return super.getElements(c);
			// return everything at the lowest level
			ArrayList<Object> a = new ArrayList<Object>();
			// The input is the candidate list set in createDialogArea or onFindMoreClicked.
			List<?> lst = (List<?>) c;
			Object tmp = null;
			Object p;
			for( Object o : lst ) {
				// Each candidate is mapped to its parent, and one with no recorded parent adds
				// nothing. Consecutive candidates with the same parent add that parent's children
				// once: for a1 and a2 under P followed by b1 under Q, P's children are added and
				// then Q's.
				p = getChildrenAndParents().get(o);
				if( p == null ) continue;
				if( p.equals(tmp) ) continue; // already covered
				tmp = p;
				p = getElementsToChildren().get(p);
				// All children of the parent are added, not just the candidate, so sibling
				// substituters that already have a data source also appear in the flat list.
				a.addAll((List<?>)p); // add the leaves for this parent
			}
			// only show substituter children
			Iterator<Object> j = a.iterator();
			while(j.hasNext()) {
				Object tstObj = j.next();
				if(!(tstObj instanceof Substituter)) j.remove();
			}
			return a.toArray();
		}
	}

	/**
	 * Describes the currently selected substituter to the DatasourceSelectionDialog opened by
	 * onSubstituteClicked; each getter reads the viewer selection at call time instead of a stored
	 * value.
	 */
	class ShowDatapoolCandidatesTarget implements ISubstitutionTargetProvider {

		/**
		 * Constructor for ShowDatapoolCandidatesTarget.
		 */
		public ShowDatapoolCandidatesTarget() {
			super();
		}

		public boolean doSubstitute(DataSource ds, String catId) {
			return false;
		}

		public String getColumnName() {
			return getCurrentSubstituter().getName();
		}

		/**
		 * The decoder is looked up from the edited test, not from the substituter.
		 */
		public IDcDecoder getDecoder() {
			return (IDcDecoder)DataCorrelationLabelProvider.findDecoder(m_editor.getTest());
		}

		public Image getImage() {
			return null;
		}

		public String getLabel() {
			return getCurrentSubstituter().getSubstitutedString();
		}

		/**
		 * The range is the whole substituted string, the same value getLabel returns.
		 */
		public String getSubstitutionRange() {
			return getCurrentSubstituter().getSubstitutedString();
		}
		
		public Object getTarget() {
			return getCurrentSubstituter();
		}

		public IDCStringLocator[] getTargetsAsStringLocators() {
			return new IDCStringLocator[] {new DCStringLocator(getCurrentSubstituter())};
		}

		public boolean isValid(Object dataSource, String catId) {
			return true;
		}

		public void navigateTo() {
		}

		public void setTestEditor(LoadTestEditor editor) {
		}
	}
	/**
	 * Orders flat-list rows by substituter name or by substituted string using a locale-aware
	 * Collator. The direction is read from the ascending action's check state on every compare, so
	 * changing direction only needs a refresh.
	 */
	class Sorter extends ViewerSorter {
		
		private boolean m_sortByName;
		private Collator m_collator;

		/**
		 * Constructor for Sorter.
		 * @param b : true if the sort is by name, false if the sort is by substitution value
		 */
		public Sorter(boolean b) {
			super();
			m_sortByName = b;
			m_collator = Collator.getInstance();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			// These casts hold because sorting is offered only in list mode, where every element
			// is a substituter.
			Substituter s1 = (Substituter)e1;
			Substituter s2 = (Substituter)e2;
			
			String st1 = m_sortByName ? s1.getName() : s1.getSubstitutedString();
			String st2 = m_sortByName ? s2.getName() : s2.getSubstitutedString();
			
			// Null names or values compare as empty strings, so they come first in ascending
			// order.
			if( st1 == null ) st1 = "";
			if( st2 == null ) st2 = "";
			
			return m_actSortAsc.isChecked() ? m_collator.compare(st1, st2) : m_collator.compare(st2, st1);
		}
		
		/**
		 * Refreshes only when the key actually changes; the calling action updates the radio
		 * states itself.
		 */
		public void setSortByName(boolean b) {
			if( b != m_sortByName )
			{
				m_sortByName = b;
				m_viewer.refresh(false);
			}
		}
	}
	/**
	 * Null means unsorted. The sort-by actions create it on first use, and UnsortedAction clears
	 * it.
	 */
	private Sorter m_sorter = null;

	/**
	 * The five sort actions act as two radio groups by unchecking their siblings by hand, since
	 * each is a separate Action.
	 */
	class SortByNameAction extends Action
	{
		public SortByNameAction()
		{
			super(TestEditorPlugin.getString("Sort.Name"), Action.AS_RADIO_BUTTON);
		}
		
		public void run()
		{
			// The first sort creates the Sorter and installs it, and installing it refreshes the
			// viewer; later calls only switch the key.
			if( m_sorter == null ) {
				m_sorter = new Sorter(true);
				m_viewer.setSorter(m_sorter);
			} else m_sorter.setSortByName(true);
			
			// Direction choices are enabled only while a sorter is active.
			m_actSortAsc.setEnabled(true);
			m_actSortDsc.setEnabled(true);

			m_actSortByValue.setChecked(false);
			m_actUnsorted.setChecked(false);
			
			setChecked(true);
		}
	}

	class SortByValueAction extends Action
	{
		public SortByValueAction()
		{
			super(TestEditorPlugin.getString("Sort.Value"), Action.AS_RADIO_BUTTON);
		}
		
		public void run()
		{
			if( m_sorter == null ) {
				m_sorter = new Sorter(false);
				m_viewer.setSorter(m_sorter);
			} else m_sorter.setSortByName(false);
			
			m_actSortAsc.setEnabled(true);
			m_actSortDsc.setEnabled(true);

			setChecked(true);
			m_actSortByName.setChecked(false);
			m_actUnsorted.setChecked(false);
		}
	}
	
	class UnsortedAction extends Action
	{
		public UnsortedAction()
		{
			super(TestEditorPlugin.getString("Sort.Nothing"), Action.AS_RADIO_BUTTON);
			setChecked(true);
		}
		
		public void run()
		{
			// Removing the sorter returns the rows to the content provider's order. The direction
			// actions are disabled because they have nothing to act on.
			m_viewer.setSorter(null);
			m_sorter = null;
			m_actSortAsc.setEnabled(false);
			m_actSortDsc.setEnabled(false);

			m_actSortByName.setChecked(false);
			m_actSortByValue.setChecked(false);
			setChecked(true);
		}
	}
	
	/**
	 * Ascending is checked by default but stays disabled until a sort key is picked.
	 */
	class SortAscAction extends Action
	{
		public SortAscAction()
		{
			super(TestEditorPlugin.getString("Sort.Ascending"), Action.AS_RADIO_BUTTON);
			setChecked(true);
			setEnabled(false);
		}
		
		public void run()
		{
			// Sorter.compare reads this check state, so the refresh re-sorts in the new direction.
			setChecked(true);
			m_actSortDsc.setChecked(false);
			m_viewer.refresh(false);
		}
	}
	
	class SortDscAction extends Action
	{
		public SortDscAction()
		{
			super(TestEditorPlugin.getString("Sort.Descending"), Action.AS_RADIO_BUTTON);
			setChecked(false);
			setEnabled(false);
		}
		
		public void run()
		{
			setChecked(true);
			m_actSortAsc.setChecked(false);
			m_viewer.refresh(false);
		}
	}
	
	SortByNameAction m_actSortByName;
	SortByValueAction m_actSortByValue;
	UnsortedAction m_actUnsorted;
	
	SortAscAction m_actSortAsc;
	SortDscAction m_actSortDsc;
	

	/**
	 * Used as the help context ID, the dialog settings section name and the prefix of the
	 * auto-show preference key.
	 */
	public static final String ID = "ShowDatapoolCandidatesDialog";
	private CheckboxTreeViewer m_viewer;
	
	private LoadTestEditor m_editor;
	private DualModeDataCorrelationPreviewer m_preview;
	private ToolItem m_tbrShowAsTree;
	private Button m_btnAutoShow;
	private boolean m_autoRun;
	/**
	 * Static, so the last chosen tree or list mode carries over to later instances of this dialog.
	 */
	private static boolean m_bShowAsTree = false;
	/**
	 * Candidates in the order used by next and previous. onFindMoreClicked appends to it, so a
	 * list passed to setInput is changed in place.
	 */
	private List m_candidates;
	private ToolItem m_tbrNext;
	private ToolItem m_tbrPrev;
	private ToolItem m_tbrSort;
	private ToolItem m_tbrBookmark;
	/**
	 * Index into m_candidates of the selected substituter. It is -1 when the selection is a
	 * substituter that is not in the list, and then next selects the first candidate.
	 */
	private int m_currentIndex = 0;
	private MenuManager m_mnuSort;
	private Button m_btnFindMore;
	/**
	 * Count shown in the message. It is decremented by each substitution and incremented by each
	 * unlink, so it is tracked separately from m_candidates.size().
	 */
	private int m_numberFound;
	private Button m_btnSubstitute;
	private Button m_btnSubstituteMultiple;
	private Button m_btnRemove;
	private ToolItem m_tbrShowAsList;
	private Image m_image;

	public ShowDatapoolCandidatesDialog(Shell shell, LoadTestEditor editor) {
		super(shell);
		setShellStyle( getShellStyle() | SWT.RESIZE );
		m_editor = editor;
		// The banner image belongs to this dialog and is disposed in close.
		m_image = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rational.test.lt.testeditor", "/icons/wizban/show_dpc.gif").createImage();
		m_editor.cancelCutOperation();
	}
	
	protected Control createDialogArea(Composite parent) {
		parent = (Composite)super.createDialogArea(parent);
		GridLayout layout = (GridLayout)parent.getLayout();
		layout.marginWidth = 7;
		layout.marginHeight = 7;
		layout.horizontalSpacing = 4;
		layout.verticalSpacing = 4;
		// createView must run first, because the code below uses m_viewer and the tool items it
		// creates, and it disables the checkbox made by createOptions.
		createView(parent);
		createOptions(parent);
		new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(GridDataUtil.createHorizontalFill());
		if( m_candidates == null ) { // no input was set, collect the candidates from the test
			m_candidates = collectCandidates(m_editor, null);
			m_numberFound = m_candidates.size();
		}
		setTitle(LoadTestEditorPlugin.getResourceString("Datapool.Candidates.Title"));
		// When there is nothing to show, the viewer gets no input, and both the tree toggle and
		// the auto-show option are disabled.
		if( m_candidates == null || m_candidates.isEmpty() ) {
			setMessage(LoadTestEditorPlugin.getResourceString("No.Candidates.Found.2"), IMessageProvider.INFORMATION);
			m_btnAutoShow.setEnabled(false);
			m_tbrShowAsTree.setEnabled(false);
		} else {
			m_viewer.setInput(m_candidates);
			// Selecting the first candidate with reveal set scrolls it into view; the index is
			// then set to 0 directly to match.
			m_viewer.setSelection(new StructuredSelection(m_candidates.get(0)), true);
			updateDescription();
			setCurrentIndex(0);
			updateButtons();
		}
		// help listener
		LT_HelpListener.addHelpListener(parent, ID, true);
		return parent;
	}
	private void updateDescription() {
		// The count is formatted into the normal dialog message, which replaces the title-area
		// text.
		String str = MessageFormat.format(LoadTestEditorPlugin.getResourceString("Datapool.Candidates.Description"),
				new Object[] { m_numberFound });
		setMessage(str);
	}
	public boolean close() {
		// Disposes the banner image created in the constructor before the shell closes.
		m_image.dispose();
		return super.close();
	}
	private void updateButtons() {
		// With 3 candidates and index 2, previous is enabled and next is disabled; at index 0 it
		// is the other way round.
		m_tbrPrev.setEnabled(m_currentIndex > 0);
		m_tbrNext.setEnabled(m_currentIndex < m_candidates.size() - 1);

		// Sorting is offered only in list mode, because Sorter casts every element to Substituter.
		m_tbrSort.setEnabled( !m_bShowAsTree );
		m_tbrBookmark.setEnabled(true);
		Substituter su = getCurrentSubstituter();
		// only enabled if fewer than two items are checked
		m_btnFindMore.setEnabled(m_viewer.getCheckedElements().length < 2 && su != null && su.getSubstitutedString().length() > 0);
		// set correct image: add bookmark or remove bookmark
		m_tbrBookmark.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e",
				su == null || su.getTempAttribute("bkmrk") == null ? "addbkmrk_tsk.gif" : "rembkmrk_tsk.gif"));
	}
	/**
	 * Return the first element, if there is one, in the selection which is a substituter.
	 * 
	 * @return A substituter or null.
	 */
	private Substituter getCurrentSubstituter() {
		IStructuredSelection ssel = (IStructuredSelection)m_viewer.getSelection();
		Substituter su = ( ssel.isEmpty() || ! (ssel.getFirstElement() instanceof Substituter) ) ? null : (Substituter)ssel.getFirstElement();
		return su;
	}
	private void setCurrentIndex(int i) {
		// Only stores the index; callers follow it with updateButtons so the navigation items
		// match.
		m_currentIndex = i;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Only a Close button is created, and it uses OK_ID, so closing returns Window.OK.
		Button b = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, false);
		b.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent event) {
				// Tab from Close wraps to the toolbar, the reverse of Shift+Tab from the tree, so
				// focus stays inside the dialog.
				if (event.detail == SWT.TRAVERSE_TAB_NEXT)
				{
					event.doit = false;
					m_tbrBookmark.getParent().forceFocus();
				}
			}
		});
	}

	/**
	 * Links every checked unlinked substituter to a column of one chosen datapool. It matches
	 * columns by name first, then by the user's choice or by creating new columns.
	 */
	private void onSubstituteMultipleClicked() {
		// The set removes duplicate checked elements; the name and value arrays below stay in the
		// same order as subs.
		Set<Object> set = new HashSet<Object>();
		Object[] checkedElements = m_viewer.getCheckedElements();
		for (Object o : checkedElements) {
			if (o instanceof Substituter) set.add(o);
		}
		Object[] allElements = set.toArray();
		List<Substituter> subs = new ArrayList<Substituter>();
		List<Substituter> subTracker = new ArrayList<Substituter>();
		String[] subNames = new String[allElements.length];
		String[] subValues = new String[allElements.length];
		
		for (int i=0;i<allElements.length;i++) {
			Substituter su = (Substituter)allElements[i];
			subNames[i] = su.getName();
			subValues[i] = su.getSubstitutedString();
			subs.add(su);
		}
		
		// Blocks until the wizard closes. If it yields no datapool, the method returns and the
		// checks stay in place.
		DatapoolSelectionWizardDialog2 d = new DatapoolSelectionWizardDialog2(Display.getCurrent().getActiveShell(), m_editor, true, subNames, subValues);
		d.setBlockOnOpen(true);
		d.create();
		d.open();
		
		Datapool dp;
		if (d.getDatapool()!=null) {
			dp = d.getDatapool();
		} else {
			return;
		}
		
		for (Substituter sub : subs) {
			// Columns are matched to substituters by name, ignoring case, and only the first match
			// is used. A substituter already linked to that column is left as it is but still
			// counts as handled.
			for (DatapoolHarvester dh : (List<DatapoolHarvester>)dp.getHarvesters()) {
				if (dh.getName().equalsIgnoreCase(sub.getName())) {
					if (sub.getDataSource()!=dh) {
						makeSubstitution(sub, dh);
					}
					subTracker.add(sub);
					break;
				}
			}
		}
		
		// Handled substituters are removed, so subs then holds only those with no column of the
		// same name.
		for (Substituter sub : subTracker) {
			subs.remove(sub);
		}
		subTracker.clear();
		
		if (subs.size()>0) {
			MessageDialogWithToggle dlg;
			// Yes lets the user map the remaining substituters to existing columns, No creates a
			// column for each one, and Cancel leaves them unlinked.
			dlg = MessageDialogWithToggle.openYesNoCancelQuestion(Display.getCurrent().getActiveShell(),
					LoadTestEditorPlugin.getResourceString("SelectOrCreate"),
					LoadTestEditorPlugin.getResourceString("SelectOrCreateMessage"), null, false, null, null);
			if (dlg.getReturnCode() == IDialogConstants.YES_ID) {
				SelectFromDatapoolColumnListDialog selectDp = new SelectFromDatapoolColumnListDialog(Display.getCurrent().getActiveShell(), dp, m_editor, subs);
				selectDp.setTitle(LoadTestEditorPlugin.getResourceString("Dataset.Substitution"));
				selectDp.setMessage(LoadTestEditorPlugin.getResourceString("Select.Columns.Message"));
				if (selectDp.open()==Window.OK) {
					Map<DatapoolHarvester,Substituter> map = selectDp.getMap();
					List<DatapoolHarvester> results = selectDp.getSelectedHarvesters();
					// A null result is treated as no columns chosen, so every remaining
					// substituter gets a new column.
					if (results == null) results = new ArrayList<DatapoolHarvester>();
					for (DatapoolHarvester h: results) {
						Substituter s = map.get(h);
						makeSubstitution(s, h);
						subTracker.add(s);
					}
					//at this point, any subs left in subs list refer to columns that the user wants to create
					for (Substituter sub : subTracker) {
						subs.remove(sub);
					}
					if (subs.size()>0) {
						//need to create columns in datapool foreach sub left in subs list
						for (Substituter sub : subs) {
							DatapoolHarvester dph = DatapoolUtil.createColumn(dp, sub.getName(), sub.getSubstitutedString(), m_editor);
							// A null column ends the method at once, without clearing checks or
							// refreshing the editor.
							if (dph==null) return;
							makeSubstitution(sub, dph);
						}
					}
				}
			} else if (dlg.getReturnCode() == IDialogConstants.NO_ID) {
				// create a column for each sub left in subs list without asking which columns to use
				for (Substituter sub : subs) {
					DatapoolHarvester dph = DatapoolUtil.createColumn(dp, sub.getName(), sub.getSubstitutedString(), m_editor);
					if (dph==null) return;
					makeSubstitution(sub, dph);
				}
			}
		}
	
		// All originally checked elements are unchecked, including any that were not substituters.
		for (int i=0;i<checkedElements.length;i++) {
			m_viewer.setChecked(checkedElements[i], false);
		}
		updateDescription();
		// The test model changed, so the editor is refreshed and marked dirty.
		m_editor.refresh();
		m_editor.markDirty();
	}
	
	/**
	 * Used by both paths of onSubstituteMultipleClicked. It links su to the column and applies the
	 * same follow-up steps as onSubstituteClicked.
	 */
	private void makeSubstitution(Substituter su, DatapoolHarvester dh) {
		Object lastTests = su.getDataSource();
		// replaceDataSource returns the substituter to use from here on, so the later steps act on
		// its result rather than on the argument.
		su = DataCorrelationUtil.replaceDataSource(su, dh,
				su.getDataSource());
		m_viewer.update(su, null);
		m_editor.cacheDataSource(dh);

		// Each link lowers the remaining count shown by updateDescription.
		m_numberFound--;
		su.setCreatedBy(CreationType.MANUAL);
		//now determine if the substituter needs its file contents set
		Boolean support = DataCorrelationUtil.supportsFileContentsSubstitution(su.getSubstitutedAttribute());
		if( support != null ) {
			boolean onlyFileContents = support.booleanValue();
			if( onlyFileContents )  su.setSubstitutionType(CbdataFactory.eINSTANCE.createSubstitutionTypeFile());
		}
	}

	/**
	 * Links the selected substituter to a data source chosen in a single-select
	 * DatasourceSelectionDialog. A substituter that already has a data source is not changed; only
	 * the message, buttons and editor are refreshed.
	 */
	private void onSubstituteClicked(boolean substitute) {

		Substituter su = getCurrentSubstituter();
		if( su == null ) return;
		if( su.getDataSource() == null ) {
			DatasourceSelectionDialog dlg = new DatasourceSelectionDialog(
				getShell(), su.getParent(), m_editor, su);
			dlg.setTitle(LoadTestEditorPlugin.getResourceString("Select.Ds"));
			dlg.setMessage(LoadTestEditorPlugin.getResourceString("Label.Message.1"));
			dlg.setHideDataSourceViewLink(true);
			dlg.setSingleSelect(true);
			// The target provider lets the selection dialog read the current substituter's name,
			// value and decoder.
			dlg.setTargetProvider(new ShowDatapoolCandidatesTarget());
		
			if( dlg.open() == Window.OK ) {
				// Only the first result is used, since the dialog is single-select.
				DataSource ds = (DataSource)dlg.getFirstResult();
				su = DataCorrelationUtil.replaceDataSource(su, ds, su.getDataSource());
				m_viewer.update(su, null);
				m_editor.cacheDataSource(ds);
				m_numberFound--;
				su.setCreatedBy(CreationType.MANUAL);
				//now determine if the substituter needs its file contents set
				Boolean support = DataCorrelationUtil.supportsFileContentsSubstitution(su.getSubstitutedAttribute());
				if( support != null ) {
					boolean onlyFileContents = support.booleanValue();
					if( onlyFileContents ) {
						su.setSubstitutionType(CbdataFactory.eINSTANCE.createSubstitutionTypeFile());
					}
				}
			}
		}
		updateDescription();
		// Button states are recomputed as if the substituter had just been selected.
		onTreeSelectionChanged(new StructuredSelection(su));
		m_editor.refresh();
		m_editor.markDirty();
	}
	/**
	 * Unlinks every checked substituter, not just the selected one, and counts each one back as a
	 * candidate.
	 */
	private void onRemoveClicked() {
		List<Substituter> subs = getSelectedSubs();
		for( Substituter su : subs ) {
			su.setDataSource(null);
			m_viewer.update(su, null);
			m_numberFound++;
			// Recomputed for each item so the buttons reflect the new link state; the last call
			// decides the final state.
			onTreeSelectionChanged(new StructuredSelection(su));
		}
		updateDescription();
		m_editor.refresh();
		m_editor.markDirty();
	}
	protected void configureShell(Shell newShell) {
		newShell.setText(m_editor.getDialogCaption(LoadTestEditorPlugin.getResourceString("Show.Datapool.Candidates.Dlg")));
		// The title image is set before the shell is configured; m_image already exists because
		// the constructor creates it.
		setTitleImage(m_image);
		super.configureShell(newShell);
	}
	
	protected int getDialogBoundsStrategy() {
		// Only the dialog size is stored between openings, not its location.
		return Dialog.DIALOG_PERSISTSIZE;
	}
	
	protected IDialogSettings getDialogBoundsSettings() {
		// The same settings section also holds the sash weights form0 and form1 written on resize.
		return LoadTestEditorPlugin.getInstance().getDialogSettingsSection(ID, null);
	}
	
	private void createOptions(Composite parent) {
		// Wraps the auto-show checkbox in a full-width composite below the view.
		parent = new Composite(parent, SWT.NONE);
		parent.setLayoutData(GridDataUtil.createHorizontalFill());
		parent.setLayout(new GridLayout());
		
		createCheckboxes(new Composite(parent, SWT.NONE));
	}
	/**
	 * Builds a locked cool bar holding one toolbar with navigation, tree and list toggles, a sort
	 * drop-down and a bookmark item, and creates the sort menu and its actions.
	 */
	private CoolBar createControlButtons(Composite parent) {
		CoolBar cbar = new CoolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
		cbar.setLayoutData(new GridData(GridData.END, GridData.CENTER, true, false));

		ToolBar toolBar = new ToolBar(cbar, SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);

		m_tbrNext = new ToolItem(toolBar, SWT.PUSH);
		m_tbrNext.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "select_next.gif"));
		m_tbrNext.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", "select_next.gif"));
		m_tbrNext.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("display.next_title")));
		m_tbrNext.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// updateButtons enables next only while m_currentIndex + 1 is below the list size,
				// so this lookup stays inside m_candidates.
				m_viewer.setSelection(new StructuredSelection(m_candidates.get(m_currentIndex + 1)), true);
				updateButtons();
			}
		});
		m_tbrPrev = new ToolItem(toolBar, SWT.PUSH);
		m_tbrPrev.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "select_prev.gif"));
		m_tbrPrev.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", "select_prev.gif"));
		m_tbrPrev.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("display.previous_title")));
		m_tbrPrev.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_viewer.setSelection(new StructuredSelection(m_candidates.get(m_currentIndex - 1)), true);
				updateButtons();
			}
		});

		// toggle mode: tree
		m_tbrShowAsTree = new ToolItem(toolBar, SWT.CHECK);
		m_tbrShowAsTree.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("Show.As.Tree")));
		m_tbrShowAsTree.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "hierarchicalLayout.gif"));
		m_tbrShowAsTree.setSelection(m_bShowAsTree);
		m_tbrShowAsTree.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Flips the shared mode flag; redraw is suspended while the tree is rebuilt.
				m_bShowAsTree = ! m_bShowAsTree;
				m_tbrShowAsList.setSelection(false);
				m_viewer.getTree().setRedraw(false);
				// Tree mode expands two levels so parents and their substituters both show; list
				// mode needs one level.
				m_viewer.setAutoExpandLevel( m_bShowAsTree ? 2 : 1 );
				// An active sorter is removed because tree rows include non-substituters that
				// Sorter cannot cast. setSorter(null) in the Unsorted action refreshes the viewer,
				// so refresh is called directly only when no sorter was set.
				if( m_sorter != null ) m_actUnsorted.run();
				else m_viewer.refresh(false);
				m_viewer.getTree().setRedraw(true);
				// The preview shows its own tree only while the candidate list is flat.
				m_preview.showTree(! m_bShowAsTree);
				updateButtons();
			}
		});

		// toggle mode: list
		m_tbrShowAsList = new ToolItem(toolBar, SWT.CHECK);
		m_tbrShowAsList.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("Show.As.List")));
		m_tbrShowAsList.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "flatLayout.gif"));
		m_tbrShowAsList.setSelection(! m_bShowAsTree);
		m_tbrShowAsList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Same steps as the tree toggle, started from the list item.
				m_bShowAsTree = ! m_bShowAsTree;
				m_tbrShowAsTree.setSelection(false);
				m_viewer.getTree().setRedraw(false);
				m_viewer.setAutoExpandLevel( m_bShowAsTree ? 2 : 1 );
				if( m_sorter != null ) m_actUnsorted.run();
				else m_viewer.refresh(false);
				m_viewer.getTree().setRedraw(true);
				m_preview.showTree(! m_bShowAsTree);
				updateButtons();
			}
		});

		m_tbrSort = new ToolItem(toolBar, SWT.DROP_DOWN);
		m_tbrSort.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "alpha_sort.gif"));
		m_tbrSort.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", "alpha_sort.gif"));
		m_tbrSort.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("Mnu.Sort")));
		m_tbrSort.addListener(SWT.Selection, new Listener() {
			public void handleEvent( Event event )
			{
				// The menu is placed just below the drop-down item, in display coordinates.
				Rectangle rect = m_tbrSort.getBounds();
				Point pt = new Point(rect.x, rect.y + rect.height);
				pt = m_tbrSort.getParent().toDisplay(pt);
				// update syncs the menu with the actions' current enabled and checked states
				// before it is shown.
				m_mnuSort.update();
				Menu menu = m_mnuSort.createContextMenu(m_tbrSort.getParent());
				menu.setLocation(pt.x, pt.y);
				menu.setVisible(true);
			}
		});
		
		m_tbrBookmark = new ToolItem(toolBar, SWT.PUSH);
		m_tbrBookmark.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "addbkmrk_tsk.gif"));
		m_tbrBookmark.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("Mnu.Bookmark")));
		m_tbrBookmark.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onBookmarkClicked();
			}
		});

		// The toolbar is packed first so its size can set the cool item's preferred size; locking
		// stops the user from moving it.
		CoolItem item = new CoolItem(cbar, SWT.NONE);
		toolBar.pack();
		Point size = toolBar.getSize();
		Point preferred = item.computeSize(size.x, size.y);
		item.setPreferredSize(preferred);
		item.setSize(preferred);
		item.setControl(toolBar);
		cbar.setLocked(true);

		// sort menu
		m_mnuSort = new MenuManager("#Sort");
		m_mnuSort.setRemoveAllWhenShown(false);

		// The sort actions refer to each other through these fields, so all of them are created
		// before the menu can be shown.
		m_actSortAsc = new SortAscAction();
		m_actSortDsc = new SortDscAction();
		m_actSortByName = new SortByNameAction();
		m_actSortByValue = new SortByValueAction();
		m_actUnsorted = new UnsortedAction();

		m_mnuSort.add(m_actSortByValue);
		m_mnuSort.add(m_actSortByName);
		m_mnuSort.add(m_actUnsorted);
		m_mnuSort.add(new Separator());
		m_mnuSort.add(m_actSortAsc);
		m_mnuSort.add(m_actSortDsc);

		return cbar;
	}
	/**
	 * Runs FindAndSubstituteAction for the selected substituter and merges the substituters it
	 * changed into the candidate list.
	 */
	protected void onFindMoreClicked() {
			FindAndSubstituteAction a = new FindAndSubstituteAction(m_editor, getCurrentSubstituter());
			a.run();
			List<Substituter> modified = a.getModifiedSubs();
			// When nothing was changed, the message and viewer are left as they were.
			if( modified == null || modified.isEmpty() ) return;

			for( Substituter su : modified ) {
				// New substituters are appended; one already listed lowers the count instead.
				if( ! m_candidates.contains(su) ) m_candidates.add(su);
				else m_numberFound--;
			}
			updateDescription();
			// Setting the input again rebuilds the viewer from the updated list.
			m_viewer.setInput(m_candidates);
	}

	/**
	 * Adds a bookmark marker for the first selected element or, if one exists already, asks before
	 * deleting it.
	 */
	private void onBookmarkClicked() {
		IStructuredSelection ssel = (IStructuredSelection)m_viewer.getSelection();
		if( ssel.isEmpty() ) return;
		CBActionElement element = (CBActionElement)ssel.getFirstElement();
		// find marker at offset
		IMarker[] marks = MarkerUtil.findBookmark(m_editor, element);
		if( marks.length == 0 ) {
			// add
			CreateBookmarkAction a = new CreateBookmarkAction();
			a.selectionChanged(ssel);
			// Only substituters get a bookmark. The marker covers the substituter's UI offset and
			// length and is labelled with a shortened copy of its value.
			if( element instanceof Substituter ) {
				Substituter su = (Substituter)element;
				Point pt = new Point(su.getUIOffset(), su.getUILength());
				a.setTextSelection(EditorUiUtil.shortenText(su.getSubstitutedString(), false), pt, su.getSubstitutedAttribute());
				a.run();
				// The marker is stored on the element so updateButtons can show the remove icon.
				element.setTempAttribute("bkmrk", a.getMarker());
			}
		}
		else {
			// remove
			final String bmname = TestEditorPlugin.getString("Bookmark.Label", marks[0].getAttribute(IMarker.MESSAGE, ""));
			ExtLabelProvider lp = m_editor.getProviders(element).getLabelProvider();
			final String msg = MessageFormat.format(TestEditorPlugin.getString("Msg.Confirm.Delete.1"),
					new Object[] { bmname, lp.getText(element) });
			if( MessageDialog.openConfirm(getShell(), m_editor.getEditorName(), msg) ) {
				try {
					// remove marker
					IMarker m = (IMarker)element.getTempAttribute("bkmrk");
					// The temp attribute is cleared only when it refers to the marker being
					// deleted.
					if( m != null && m.equals(marks[0]) ) {
						element.unsetTempAttribute("bkmrk");
					}
					marks[0].delete();
				} catch (CoreException e) {
				}
			}
		}
		// Recomputes the bookmark icon from the bkmrk attribute after either branch.
		updateButtons();
	}
	private void createCheckboxes(Composite parent) {
		parent.setLayout(new GridLayout());
		// Creates the auto-show checkbox, backed by the ID + ".auto" preference.
		m_btnAutoShow = new Button(parent, SWT.CHECK);
		m_btnAutoShow.setText(LoadTestEditorPlugin.getResourceString("Always.Show.Auto"));
		m_autoRun = LoadTestEditorPlugin.getBooleanProp(ID + ".auto");
		m_btnAutoShow.setSelection(m_autoRun);
		m_btnAutoShow.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The field is toggled rather than read from the button, and the new value is
				// written straight to the plug-in preference store.
				m_autoRun = !m_autoRun;
				LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue(ID + ".auto", m_autoRun);
			}
		});
	}
	private void createView(Composite formParent) {
		// Lays out a sash form with the label, toolbar, candidate tree and action buttons in one
		// pane and the preview in the other.
		SashForm form = new SashForm(formParent, SWT.HORIZONTAL);
		GridData data = GridDataUtil.createFill();
		data.widthHint = convertWidthInCharsToPixels(50);
		data.heightHint = convertHeightInCharsToPixels(20);
		form.setLayoutData(data);
		Composite leftSideParent = new Composite(form, SWT.NONE);
		leftSideParent.setLayout(new GridLayout(2, false));
		Label label = new Label(leftSideParent, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Datapool.Candidates.Label"));
		label.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent event) {
				// The label's mnemonic moves focus to the tree instead of to the next control in
				// tab order.
				if( event.detail == SWT.TRAVERSE_MNEMONIC ) {
					event.doit = false;
					m_viewer.getControl().forceFocus();
				}
			}
		});

		// control buttons
		CoolBar cbar = createControlButtons(leftSideParent);

		// viewer
		m_viewer = new CheckboxTreeViewer(leftSideParent, SWT.MULTI
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER );
		
		// Checking an element that is not the selected one also selects it, so Substitute acts on
		// what was just checked. Unchecking leaves the selection alone.
		m_viewer.addCheckStateListener(new ICheckStateListener(){

			public void checkStateChanged(CheckStateChangedEvent event) {
				if (event.getChecked()) {
					IStructuredSelection ssel = (IStructuredSelection)m_viewer.getSelection();
					Object selected = ssel.getFirstElement();
					if (selected==null || !selected.equals(event.getElement())) {
						m_viewer.setSelection(new StructuredSelection (event.getElement()), true);
						onTreeSelectionChanged(new StructuredSelection (event.getElement()));
					}
				}
				
			}
			
		});
		
		data = GridDataUtil.createFill(2);
		data.widthHint = convertWidthInCharsToPixels(50);
		data.heightHint = convertHeightInCharsToPixels(20);
		m_viewer.getTree().setLayoutData(data);
		// Initial expansion follows the shared mode flag.
		m_viewer.setAutoExpandLevel( m_bShowAsTree ? 2 : 1 );
		// Post-selection events update the index and buttons through onTreeSelectionChanged.
		m_viewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onTreeSelectionChanged((IStructuredSelection)event
						.getSelection());
			}
		});
		m_viewer.getTree().getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					// Screen readers get the dialog title as the tree's own name; items keep their
					// default names.
					if (e.childID == ACC.CHILDID_SELF || e.childID == ACC.CHILDID_NONE) {
						e.result = LoadTestEditorPlugin
								.getResourceString("Datapool.Candidates.Title");
					} else
						super.getName(e);
				}
			});
		m_viewer.setContentProvider(new MyContentProvider(m_editor));
		m_viewer.setLabelProvider(m_editor.createLabelProvider());
		m_viewer.getControl().addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent event) {
				// Shift+Tab from the tree goes to the toolbar, matching Tab from the Close button,
				// so focus cycles within the dialog.
				if( event.detail == SWT.TRAVERSE_TAB_PREVIOUS ) {
					event.doit = false;
					m_tbrBookmark.getParent().forceFocus();
				}
			}
		});

		leftSideParent.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// Saves the sash split as two values that sum to 100. Each weight is divided by 10
				// and the shortfall is added back one unit at a time: weights 600 and 398 become
				// 60 and 39, delta is 1, so w[0] becomes 61 and the stored pair is 61 and 39.
				SashForm form = (SashForm)((Composite)e.widget).getParent();
				int[] w = form.getWeights();
				w[0] /= 10;
				w[1] /= 10;
				int delta = 100 - (w[0] + w[1]);
				while( w[0] + w[1] != 100 ) {
					for( int i=0; i<2 && delta != 0; i++ ) {
						w[i]++;
						delta--;
					}
				}
				// Stored in the bounds section and read back the next time the view is created.
				IDialogSettings ds = getDialogBoundsSettings();
				ds.put("form0", w[0]);
				ds.put("form1", w[1]);
			}
		});

		Composite buttonsParent = new Composite(leftSideParent, SWT.NONE);
		buttonsParent.setLayoutData(GridDataUtil.createHorizontalFill(2));
		RowLayout rl = new RowLayout();
		rl.fill = true;
		rl.wrap = true;
		rl.pack = false;
		rl.marginHeight = 1;
		rl.spacing = 4;
		buttonsParent.setLayout(rl);
		m_btnSubstitute = new Button(buttonsParent, SWT.PUSH);
		m_btnSubstitute.setText(LoadTestEditorPlugin.getResourceString("DC.Menu.Substitute.2"));
		m_btnSubstitute.setLayoutData(new RowData());
		m_btnSubstitute.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onSubstituteClicked(false);
			}
		});
		m_btnFindMore = new Button(buttonsParent, SWT.PUSH);
		m_btnFindMore.setText(LoadTestEditorPlugin.getResourceString("Find.Substitute.More"));
		m_btnFindMore.setLayoutData(new RowData());
		m_btnFindMore.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onFindMoreClicked();
			}
		});
		
		m_btnRemove = new Button(buttonsParent, SWT.PUSH);
		m_btnRemove.setText(LoadTestEditorPlugin.getResourceString("Mnu.Unlink"));
		m_btnRemove.setLayoutData(new RowData());
		m_btnRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onRemoveClicked();
			}
		});
		// Remove and Substitute Multiple start disabled until onTreeSelectionChanged sees checked
		// substituters.
		m_btnRemove.setEnabled(false);

		m_btnSubstituteMultiple = new Button(buttonsParent, SWT.PUSH);
		m_btnSubstituteMultiple.setText(LoadTestEditorPlugin.getResourceString("Mnu.Subst.Multiple"));
		m_btnSubstituteMultiple.setLayoutData(new RowData());
		m_btnSubstituteMultiple.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onSubstituteMultipleClicked();
			}
		});
		m_btnSubstituteMultiple.setEnabled(false);


		// Explicit tab orders move keyboard focus from the label to the toolbar, the tree and the
		// buttons, then to the preview pane.
		leftSideParent.setTabList( new Control[] { label, cbar, m_viewer.getControl(), buttonsParent } );
		buttonsParent.setTabList( new Control[] { m_btnSubstitute, m_btnFindMore, m_btnRemove, m_btnSubstituteMultiple } );

		Composite rightSideParent = new Composite(form, SWT.NONE);
		rightSideParent.setLayout(new GridLayout());

		// The previewer is given the viewer and the sash form; the mode toggles later switch it
		// between tree and flat display.
		m_preview = DualModeDataCorrelationPreviewer.create(rightSideParent, null, m_editor, m_viewer, TestEditorPlugin.getString("Preview.Label"), form);

		int[] w;
		IDialogSettings ds = getDialogBoundsSettings();
		// getInt throws when a key is missing or not a number, as on first use, and the 60/40
		// split is used instead.
		try {
			w = new int[] { ds.getInt("form0"), ds.getInt("form1") };
		} catch( Exception xx ) {
			w = new int[] { 60, 40 };
		}
		// The form was created horizontal and is switched to vertical here, so the candidate pane
		// sits above the preview.
		form.setOrientation(SWT.VERTICAL);
        form.setWeights(w);
		form.setTabList( new Control[] { leftSideParent, rightSideParent } );

		// make sash change colour when we mouse over it
		form.getDisplay().asyncExec(new Runnable() {
			public void run() {
				// Runs later on the UI thread, by which time the dialog may already be gone.
				if( form.isDisposed() ) return;
				for( int i=0; i<form.getChildren().length; i++ ) 
					if (form.getChildren()[i] instanceof Sash) {
						((Sash)form.getChildren()[i]).addMouseTrackListener(new MouseTrackAdapter() {
							public void mouseEnter(MouseEvent e) {
								((Sash)e.widget).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));
							}
							public void mouseExit(MouseEvent e) {
								((Sash)e.widget).setBackground(null);
							}
						});
					}
			}
		});
	}
	
	/**
	 * Despite the name, returns the checked substituters, ignoring the selection and any checked
	 * non-substituters.
	 */
	private List<Substituter> getSelectedSubs() {
		List<Substituter> subs = new ArrayList<Substituter>();
		Object[] checkedElements = m_viewer.getCheckedElements();
		for (Object o : checkedElements) {
			if (o instanceof Substituter) subs.add((Substituter)o);
		}
		return subs;
	}
	/**
	 * Recomputes the action buttons from the check state. When the given selection starts with a
	 * substituter, it also updates the current index and toolbar.
	 */
	private void onTreeSelectionChanged(IStructuredSelection ssel) {
		Object[] selectedObjects = getSelectedSubs().toArray();
		List<Substituter> subs = new ArrayList<Substituter>();
		List<Substituter> candidates = new ArrayList<Substituter>();
		
		for (Object el : selectedObjects) {
			Substituter su = (Substituter)el;
			// Checked substituters are split into linked ones and unlinked candidates.
			if (su.getDataSource()!= null) {
				subs.add(su);
			} else {
				candidates.add(su);
			}
		}
		boolean candidatesAreSelected = candidates.size() > 0;
		boolean subsAreSelected = subs.size() > 0;
		
		
		// The listeners are attached before createView creates the buttons, so nothing is updated
		// until those buttons exist.
		if( m_btnSubstitute == null ) return;

		Substituter su = ssel.isEmpty() ? null : (ssel.getFirstElement() instanceof Substituter) ? (Substituter)ssel.getFirstElement() : null;

		// One unlinked substituter checked enables Substitute and Substitute Multiple. Two
		// unlinked enable only Substitute Multiple. Only linked ones enable Remove. Any mix of
		// linked and unlinked disables all three.
		m_btnSubstitute.setEnabled(candidatesAreSelected && candidates.size() == 1 && !subsAreSelected);
		m_btnRemove.setEnabled(subsAreSelected && !candidatesAreSelected);
		m_btnSubstituteMultiple.setEnabled(candidatesAreSelected && !subsAreSelected);
		if( su != null ) {
			// indexOf gives -1 for a substituter outside m_candidates.
			setCurrentIndex(m_candidates.indexOf(su));
			updateButtons();
		}
	}
	public void setInput(List list) {
		// Replaces the collected candidates only if called before the dialog area is created. The
		// list is kept by reference, and every entry counts as found.
		m_candidates = list;
		m_numberFound = m_candidates.size();
	}
	/**
	 * Gathers every Substituter in the editor's test and keeps those with no data source; the
	 * callback is passed through to BehaviorUtil.getElementsOfType.
	 */
	public static List collectCandidates(LoadTestEditor editor, BehaviorUtil.ICallback callback) {
		List list = BehaviorUtil.getElementsOfType(editor.getTest(),
				new String[] { Substituter.class.getName() }, null, callback);
		// remove substituters that are already assigned a data source
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Substituter su = (Substituter) iter.next();
			if (su.getDataSource() != null)
				iter.remove();
		}
		return list;
	}
}
