/*
 * Shows the references held by a VerifyReferencesAction in a resizable dialog. The references are
 * CoreHarvester elements, listed in a checkable six-column tree that sits in a sash form beside a
 * data-correlation preview. Text typed in the filter field reaches TestPatternFilter through the
 * delayed PatternFilterUpdater job. Column-header clicks install ReferencesSorter, and both sorter
 * and filter reuse ReferenceLabelProvider's column text, so they work on what the user sees.
 * Toolbar and buttons act on the selected or checked references: navigation, regex replace and
 * undo, enable/disable, verification, bookmarks, tree/list switching and marking for deletion,
 * which is applied to the model only when the dialog closes. Sash weights, column weights and
 * searched columns persist in one dialog-settings section per dialog class.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.Collator;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.extensions.TextSearcher;
import com.ibm.rational.common.test.editor.framework.kernel.actions.CreateBookmarkAction;
import com.ibm.rational.common.test.editor.framework.kernel.actions.EnableDisableAction;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.util.FilterTextPainter;
import com.ibm.rational.common.test.editor.framework.preferences.CBPreferenceConstants;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.FindAndSubstituteAction;
import com.ibm.rational.test.lt.testeditor.actions.ShowReferencePropertiesAction;
import com.ibm.rational.test.lt.testeditor.actions.VerifyReferencesAction;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.UsageContentProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.WorkbenchJob;

@SuppressWarnings("deprecation")
public class ShowReferencesDialog
	extends TitleAreaDialog
{
	/**
	 * Viewer filter that hides any CBActionElement whose isEnabled() is false; elements of any
	 * other type pass. HideDisabledAction installs and removes it.
	 */
	public class DisabledItemsFilter
		extends ViewerFilter
	{
		@Override
		public boolean select(
				Viewer viewer,
				Object parentElement,
				Object element)
		{
			if ((element instanceof CBActionElement) && !((CBActionElement)element).isEnabled()) {
				return false;
			}
			return true;
		}
	}

	public class HideDisabledAction
		extends Action
	{
		public HideDisabledAction()
		{
			super(LoadTestEditorPlugin.getResourceString("Hide.Disabled.Refs"), IAction.AS_CHECK_BOX); //$NON-NLS-1$
			// A new instance is built every time the options menu opens, so the check mark is
			// derived from the shared field rather than kept in the action itself.
			setChecked(m_disabledItemsFilter != null);
		}

		public void run()
		{
			// Whether m_disabledItemsFilter is null is the only record of whether the filter is
			// installed. Adding or removing it makes the viewer filter again, and clearing the
			// field lets the next toggle install a fresh instance.
			if (m_disabledItemsFilter == null) {
				m_disabledItemsFilter = new DisabledItemsFilter();
				m_viewer.addFilter(m_disabledItemsFilter);
				setChecked(true);
			} else {
				m_viewer.removeFilter(m_disabledItemsFilter);
				m_disabledItemsFilter = null;
				setChecked(false);
			}
		}
	}

	/**
	 * Menu action that widens one column to the whole tree width and collapses the others through
	 * maxColumn; its label is built from the column header text.
	 */
	public class MaximizeColumnAction
		extends Action
	{
		private int m_index;

		public MaximizeColumnAction(int column)
		{
			super(TestEditorPlugin.getString("Maximize.Column", //$NON-NLS-1$
					m_viewer.getTree().getColumn(column).getText()));
			m_index = column;
			// While the dialog shows a tree, only the first column can be maximized; in list mode
			// any column can be.
			setEnabled(column == 0 || !ms_bShowAsTree);
		}

		public void run()
		{
			maxColumn(m_index);
		}
	}

	/**
	 * Small resizable dialog, parented to the filter text's shell, with check boxes for case
	 * sensitivity, regular expressions and which columns to search. Each box writes straight into
	 * the editor's search settings or into m_patternFilter.m_searchColumns and then calls
	 * onFilterTextModified, so the table filters again while the dialog is still open.
	 */
	public class PromptForFilterOptionsDlg
		extends TrayDialog
	{
		/**
		 * Widget-data key under which each column check box keeps its column index.
		 */
		private static final String COL = "col#"; //$NON-NLS-1$

		protected PromptForFilterOptionsDlg()
		{
			super(m_txtFilter.getShell());
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent)
		{
			// Only a Close button is offered, because every change takes effect at once and there
			// is nothing to confirm or cancel.
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, false);
		}

		@Override
		protected Control createDialogArea(Composite parent)
		{
			Composite p = (Composite) super.createDialogArea(parent);
			Composite c = new Composite(p, 0);
			c.setLayout(new GridLayout());
			c.setLayoutData(GridDataUtil.createHorizontalFill());
			Button b = new Button(c, SWT.CHECK);
			b.setText(TestEditorPlugin.getString("srch.label.case")); //$NON-NLS-1$
			b.setSelection(m_verifyReferencesAction.getEditor().getCaseSearchValue());
			b.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// The case flag is stored on the editor, so TestPatternFilter.wordMatches
					// reads the new value on the next filtering pass.
					m_verifyReferencesAction.getEditor().setCaseSearchValue(((Button)e.widget).getSelection());
					onFilterTextModified();
				}
			});
			b = new Button(c, SWT.CHECK);
			b.setText(TestEditorPlugin.getString("srch.label.regex")); //$NON-NLS-1$
			b.setSelection(m_verifyReferencesAction.getEditor().getRegexSearchValue());
			b.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					boolean b = ((Button)e.widget).getSelection();
					m_verifyReferencesAction.getEditor().setRegexSearchValue(b);
					// Content assist on the filter field is enabled only while regex search is on,
					// matching how it was created in createFilterText.
					m_contentAssistFindField.setEnabled(b);
					onFilterTextModified();
				}
			});

			Group group = new Group(c, SWT.SHADOW_ETCHED_IN);
			group.setLayoutData(GridDataUtil.createHorizontalFill());
			group.setLayout(new GridLayout());
			group.setText(TestEditorPlugin.getString("Search.In.Columns")); //$NON-NLS-1$
			// The loop stops at the smaller of the tree's column count and the filter's array
			// length; with six columns and five array slots, only columns 0 to 4 get a check box.
			for (int i = 0; i < m_viewer.getTree().getColumnCount() && i < m_patternFilter.m_searchColumns.length; i++) {
				TreeColumn col = m_viewer.getTree().getColumn(i);
				b = new Button(group, SWT.CHECK);
				b.setText(col.getText());
				b.setSelection(m_patternFilter.m_searchColumns[i]);
				// The index travels with the button, so the listener can tell which array slot to
				// update without a separate listener per column.
				b.setData(COL, new Integer(i));
				b.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e)
					{
						boolean b = ((Button)e.widget).getSelection();
						int i = ((Integer)((Button)e.widget).getData(COL)).intValue();
						m_patternFilter.m_searchColumns[i] = b;
						onFilterTextModified();
					}
				});
			}

			getShell().setText(m_verifyReferencesAction.getEditor().getDialogCaption(TestEditorPlugin.getString("FilterOptions"))); //$NON-NLS-1$
			return c;
		}

		/**
		 * Saves each column choice to the dialog settings as searchColumns0, searchColumns1 and so
		 * on; the TestPatternFilter constructor reads them back when the dialog is next opened.
		 */
		@Override
		public boolean close()
		{
			IDialogSettings ds = ShowReferencesDialog.this.getDialogBoundsSettings();
			for (int i = 0; i < m_patternFilter.m_searchColumns.length; i++) {
				boolean val = m_patternFilter.m_searchColumns[i];
				ds.put(SEARCH_COLUMNS + i, val);
			}
			return super.close();
		}
	}

	/**
	 * Menu action that undoes any maximize by calling maxColumn(-1), which puts back the widths
	 * recorded before the first maximize.
	 */
	public class RestoreColumnsAction
		extends Action
	{
		public RestoreColumnsAction()
		{
			super(TestEditorPlugin.getString("Restore.All.Cols")); //$NON-NLS-1$
		}

		public void run()
		{
			maxColumn(-1);
		}
	}

	/**
	 * Content provider that reads tree-or-list mode from the static flag and show-usage mode from
	 * the toolbar check item, so toggling either one and refreshing changes the shape of the
	 * content.
	 */
	public class MyContentProvider
		extends UsageContentProvider
	{
		public MyContentProvider(LoadTestEditor editor) {
			super(editor);
		}

		@Override
		public boolean isShowAsTree()
		{
			return ms_bShowAsTree;
		}

		@Override
		public boolean isShowUsage() {
			return m_tbrShowUsage.getSelection();
		}

		@Override
		public Object[] getElements(Object inputElement)
		{
			// In list mode the input, which is the references list given to setInput, is shown
			// flat in its own order; tree mode lets the base provider build the hierarchy.
			if (isShowAsTree()) {
				return super.getElements(inputElement);
			}
			return ((List<?>)inputElement).toArray();
		}
	}

	/**
	 * Single-selection checked tree viewer with hash lookup turned on, so update, refresh and
	 * setSelection calls find items by element. It keeps labels from being recomputed when a
	 * sorter is set.
	 */
	class MyCheckboxTreeViewer
		extends ContainerCheckedTreeViewer
	{
		private boolean m_avoidLabelUpdate = false;

		public MyCheckboxTreeViewer(Composite parent)
		{
			super(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
			this.setUseHashlookup(true);
		}

		@Override
		public void setSorter(ViewerSorter sorter) {
			// The base viewer refreshes when a sorter is set; the flag turns that refresh into
			// refresh(false), so only the row order changes and no label is recomputed.
			m_avoidLabelUpdate = true;
			super.setSorter(sorter);
			m_avoidLabelUpdate = false;
		}

		@Override
		public void refresh() {
			if (m_avoidLabelUpdate) {
				super.refresh(false);
			} else {
				super.refresh();
			}
		}
	}

	class PatternFilterUpdater
		extends WorkbenchJob
	{
		public PatternFilterUpdater()
		{
			super(""); //$NON-NLS-1$
			setSystem(true);
		}

		/**
		 * Applies the current filter text to the tree on the UI thread and restores the selection
		 * afterwards, unless the run was cancelled.
		 */
		@Override
		public IStatus runInUIThread(final IProgressMonitor monitor)
		{
			// The job can fire after the dialog has closed; a disposed tree leaves nothing to
			// filter.
			if (m_viewer.getControl().isDisposed()) {
				return Status.OK_STATUS;
			}

			try
			{
				// An unknown amount of work is announced. The monitor is handed to the filter, so
				// isElementVisible can stop hiding rows once this run is cancelled.
				monitor.beginTask("", -1); //$NON-NLS-1$
				// The selection is captured before the refresh, because filtering can remove and
				// recreate tree items, and is put back afterwards.
				IStructuredSelection sel = (IStructuredSelection) m_viewer.getSelection();

				// Redraw stays off for the whole refresh and is turned back on in the finally
				// block, so an exception cannot leave the tree frozen.
				m_viewer.getControl().setRedraw(false);
				m_patternFilter.setPattern(m_txtFilter.getText(), monitor);
				m_viewer.refresh(false);
				monitor.worked(1);
				if (!monitor.isCanceled()) {
					m_viewer.setSelection(sel, true);
				}
				updateButtons();

				// The applied pattern string is added to the editor's recent-search list.
				getEditor().addRecentSearchText(m_patternFilter.m_patternString);
			} finally {
				monitor.done();
				m_viewer.getControl().setRedraw(true);
			}
			return Status.OK_STATUS;
		}

		@Override
		protected void canceling()
		{
			super.canceling();
		}

		/**
		 * Debounces typing: any pending run is cancelled and a new one scheduled 600 ms later, so
		 * typing several characters quickly results in one filtering pass after the pause.
		 */
		void update()
		{
			cancel();
			schedule(600);
		}
	}

	/**
	 * Label provider for the six columns: name, harvested value, regex, occurrence, usage count
	 * and created-by kind. CoreHarvester rows get text in every column; other elements shown in
	 * tree mode or with usage shown get a name in column 0 and, for a Substituter, the substituted
	 * string in column 1. The sorter and the filter also call getColumnText, so changing a
	 * column's text changes sort order and filter matches.
	 */
	public class ReferenceLabelProvider
		implements ITableLabelProvider, ITableColorProvider, ITableFontProvider, CBPreferenceConstants
	{
		/**
		 * Labels never depend on element properties here, so listener registration and disposal do
		 * nothing.
		 */
		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		/**
		 * Warning and error icons come from getErrors, whose slots are regex (0), name (1) and
		 * overlap (2). Column 0 shows a name-not-unique warning, column 1 an overlap warning,
		 * column 2 an error or warning icon chosen by the regex marker's severity. Without such a
		 * marker, column 0 gets the editor's image, or its disabled variant when the element is
		 * disabled or marked for deletion.
		 */
		public Image getColumnImage(Object item, int column)
		{
			// The cast requires every row to be a CBActionElement.
			CBActionElement element = (CBActionElement)item;
			if (element instanceof CoreHarvester) {
				IMarker[] errors = getErrors((CoreHarvester)element);
				if (column == 0 && errors[1] != null) { // name not unique
					return TestEditorPlugin.getInstance().getImageManager().getImage("warn_tsk.gif"); //$NON-NLS-1$
				}
				if (column == 1 && errors[2] != null) { // overlap
					return TestEditorPlugin.getInstance().getImageManager().getImage("warn_tsk.gif"); //$NON-NLS-1$
				}
				if (column == 2 && errors[0] != null) { // regex
					// The severity attribute defaults to error when absent, so a regex marker
					// without a severity shows the error icon.
					return TestEditorPlugin.getInstance().getImageManager().getImage(
									errors[0].getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR) == IMarker.SEVERITY_ERROR ? 
									"error_tsk.gif" : "warn_tsk.gif" //$NON-NLS-1$ //$NON-NLS-2$
					);
				}
			}
			if (column == 0) {
				// Elements that are disabled or carry the temporary deleted status take the label
				// provider's disabled image, which greys them out without changing the element.
				if (element.isEnabled() && !ModelStateManager.isStatusTemp(element, getEditor())) {
					return m_verifyReferencesAction.getEditor().getImageFor(item);
				}
				ExtLabelProvider prov = m_verifyReferencesAction.getEditor().getProviders(element).getLabelProvider();
				return prov.getDisabledImage(prov.getImage(element));
				
			}
			return null;
		}

		/**
		 * Unmatched columns and element types fall through to the empty string at the end of the
		 * method.
		 */
		public String getColumnText(Object element, int column)
		{
			if (element instanceof CoreHarvester) {
				CoreHarvester ch = (CoreHarvester)element;
				switch (column)
				{
				case 0: // name
					return ch.getName() == null ? "" : ch.getName(); //$NON-NLS-1$
				case 1: // value
					return ch.getHarvestedString();
				case 2: // regex
					// Only correlation harvesters have a regex and an occurrence; for other
					// harvester kinds columns 2 and 3 stay empty, and getForeground draws them in
					// the disabled colour.
					if (ch instanceof CorrelationHarvester) {
						CorrelationHarvester coh = (CorrelationHarvester)ch;
						return coh.getRegEx() == null ? "" : coh.getRegEx(); //$NON-NLS-1$
					}
					break;
				case 3: // occurrence
					if (ch instanceof CorrelationHarvester) {
						CorrelationHarvester coh = (CorrelationHarvester)ch;
						int oc = coh.getOccurrence();
						// Negative occurrence values are modes with short labels: -1 random, -2
						// last, -3 all. Zero shows blank, and any other value is printed as a
						// number, so 3 shows as "3".
						switch (oc) {
						case -1:
							return LoadTestEditorPlugin.getResourceString("Occurence.Random.Short"); //$NON-NLS-1$
						case -2:
							return LoadTestEditorPlugin.getResourceString("Occurence.Last.Short"); //$NON-NLS-1$
						case -3:
							return LoadTestEditorPlugin.getResourceString("Occurence.All.Short"); //$NON-NLS-1$
						case 0:
							return ""; //$NON-NLS-1$
						default:
							return Integer.toString(oc);
						}
					}
					break;
				case 4: // usage
					// A zero consumer count shows blank rather than "0"; other counts are
					// formatted with locale grouping, such as 1,234 in an English locale.
					if (ch.getConsumers().size() != 0) {
						return NumberFormat.getIntegerInstance().format(ch.getConsumers().size());
					}
					break;
				case 5: // created
					// Created-by value 0, 1 or 2 selects the automatic, manual or rule label; any
					// other value leaves the cell empty.
					switch (ch.getCreatedBy().getValue()) {
					case 0:
						return LoadTestEditorPlugin.getResourceString("CreatedBy.AUTO"); //$NON-NLS-1$
					case 1: 
						return LoadTestEditorPlugin.getResourceString("CreatedBy.MANUAL"); //$NON-NLS-1$
					case 2: 
						return LoadTestEditorPlugin.getResourceString("CreatedBy.RULE"); //$NON-NLS-1$
					}
					break;
				}
			} else {
				// Rows that are not harvesters, such as test elements or consumers in tree or
				// usage mode, use the editor's general label.
				if (column == 0) {
					return m_verifyReferencesAction.getEditor().getLabelFor(element);
				}
				if (element instanceof Substituter) {
					if (column == 1) {
						return ((Substituter)element).getSubstitutedString();
					}
				}
			}
			return ""; //$NON-NLS-1$
		}

		/**
		 * Disabled harvesters get the dedicated disabled background; all other rows defer to the
		 * editor's label provider, so rows match the editor's own colouring.
		 */
		public Color getBackground(Object item)
		{
			CBActionElement element = (CBActionElement)item;
			if (element instanceof CoreHarvester && !element.isEnabled()) {
				return TestEditorPlugin.getColor("disabled.bg.color"); //$NON-NLS-1$
			}
			return m_verifyReferencesAction.getEditor().getLabelProvider().getBackground(element);
		}

		/**
		 * Precedence for harvesters: a colour from ModelStateManager first, then the disabled
		 * colour if the harvester is disabled. Anything still null falls back to the editor's
		 * label provider, which also serves all rows that are not harvesters.
		 */
		public Color getForeground(Object item)
		{
			CBActionElement element = (CBActionElement)item;
			Color color = null;
			if (element instanceof CoreHarvester) {
				color = ModelStateManager.getBackground(element);			// get color due to state
				if (color == null && !element.isEnabled()) {			// if disabled
					color = getDisabledForeground();
				}
			}
			if (color == null) {
				color = m_verifyReferencesAction.getEditor().getLabelProvider().getForeground(element);
			}
			return color;
		}

		private Color getDisabledForeground() {
			Color color;
			color = TestEditorPlugin.getColor("disabled.fg.color"); //$NON-NLS-1$
			return color;
		}

		public Color getBackground(Object item, int column)
		{
			return getBackground(item);
		}

		/**
		 * Regex and occurrence cells of harvesters that are not correlation harvesters use the
		 * disabled colour, showing those columns as not applicable.
		 */
		public Color getForeground(Object element, int column)
		{
			if (column == 2 || column == 3) {
				if (element instanceof CoreHarvester && !(element instanceof CorrelationHarvester)) {
					return getDisabledForeground();
				}
			}
			return getForeground(element);
		}

		/**
		 * Starts from the font of the element's own label provider and lets ModelStateManager
		 * derive a state-specific font from it.
		 */
		public Font getFont(Object element, int column)
		{
			Font font = getEditor().getProviders((CBActionElement)element).getLabelProvider().getFont(element);
			font = ModelStateManager.getFont(element, font);
			return font;
		}
	}

	/**
	 * Sorter used only in list mode. Ties on the sort column are broken by the name column, and a
	 * second tie by each reference's position in the references list, reversed when descending.
	 */
	public class ReferencesSorter
		extends ViewerSorter
	{
		private int m_direction;
		private int m_index;

		/**
		 * The tree's sort column and direction are read once per pass, so every comparison in one
		 * sort uses the same settings. With no sort column, indexOf returns -1, column -1 text is
		 * empty for every harvester, and the order falls back to names.
		 */
		@Override
		public void sort(Viewer viewer, Object[] elements)
		{
			Tree tree = m_viewer.getTree();
			m_direction = tree.getSortDirection();
			m_index = tree.indexOf(tree.getSortColumn());
			super.sort(viewer, elements);
		}

		/**
		 * The casts require every row to be a CoreHarvester, which holds in list mode;
		 * onColumnHeaderClicked ignores clicks in tree mode, and switching modes removes the
		 * sorter.
		 */
		@Override
		public int compare(Viewer viewer, Object e1, Object e2)
		{
			CoreHarvester ch1 = (CoreHarvester)e1;
			CoreHarvester ch2 = (CoreHarvester)e2;
			return doCompare(ch1, ch2, m_index, true);
		}

		private int doCompare(CoreHarvester ch1, CoreHarvester ch2, int column, boolean reuseColumn1)
		{
			int comp = 0;
			switch (column) {
			// Occurrence is compared as a number. Harvesters that are not correlation harvesters
			// use -100, so ascending they come before all (-3), last (-2) and random (-1).
			// Example: occurrences 2 and -1 give 2 - (-1) = 3, so -1 comes first ascending.
			case 3:
				int occ1 = ch1 instanceof CorrelationHarvester ? ((CorrelationHarvester)ch1).getOccurrence() : -100;
				int occ2 = ch2 instanceof CorrelationHarvester ? ((CorrelationHarvester)ch2).getOccurrence() : -100;
				if (m_direction == SWT.DOWN) {
					comp = occ2 - occ1;
				} else {
					comp = occ1 - occ2;
				}
				break;
			// Usage compares consumer counts as numbers instead of their formatted text, so 10
			// sorts after 9.
			case 4:
				int usage1 = ch1.getConsumers().size();
				int usage2 = ch2.getConsumers().size();
				if (m_direction == SWT.DOWN) {
					comp = usage2 - usage1;
				} else {
					comp = usage1 - usage2;
				}
				break;
			// Other columns compare the displayed text with the ICU collator, which orders by
			// locale rules; descending order swaps the arguments.
			default:
				String s1 = m_referencesLabelProvider.getColumnText(ch1, column);
				String s2 = m_referencesLabelProvider.getColumnText(ch2, column);
				if (m_direction == SWT.DOWN) {
					comp = Collator.getInstance().compare(s2, s1);
				} else {
					comp = Collator.getInstance().compare(s1, s2);
				}
				break;
			}
			// The first tie re-enters with column 0 and reuseColumn1 false, so names are compared
			// once and no further recursion happens. A second tie uses list positions: for indexes
			// 2 and 5, ascending gives -3 and descending gives 3.
			if (comp == 0) {
				if (reuseColumn1) {
					return doCompare(ch1, ch2, 0, false);
				}
				int idx1 = m_verifyReferencesAction.getReferences().indexOf(ch1);
				int idx2 = m_verifyReferencesAction.getReferences().indexOf(ch2);
				if (m_direction == SWT.DOWN) {
					comp = idx2 - idx1;
				} else {
					comp = idx1 - idx2;
				}
			}
			return comp;
		}
	}

	/**
	 * PatternFilter with per-column matching and the editor's case and regex options. The five
	 * slots of m_searchColumns choose which of columns 0 to 4 are searched; all start true and are
	 * then overridden by any saved dialog settings, and column 5 is never searched.
	 */
	class TestPatternFilter
		extends PatternFilter
	{
		/**
		 * Monitor of the PatternFilterUpdater run currently applying the pattern; visibility
		 * checks stop hiding rows once it is cancelled.
		 */
		private IProgressMonitor m_monitor;
		private TextSearcher m_textSearcher;
		/**
		 * Raw filter text as typed, used by the TextSearcher paths of wordMatches and recorded as
		 * recent search text.
		 */
		private String m_patternString;
		/**
		 * Indexed by column number; PromptForFilterOptionsDlg edits it directly, and its close()
		 * saves it.
		 */
		boolean[] m_searchColumns;

		public TestPatternFilter()
		{
			// A leading wildcard lets plain matching find the text inside a word, not only at its
			// start.
			setIncludeLeadingWildcard(true);
			m_textSearcher = new TextSearcher(""); //$NON-NLS-1$
			m_searchColumns = new boolean[5];
			Arrays.fill(m_searchColumns, true);
			// Reads the enclosing dialog's settings section, so choices saved by the options
			// dialog on its last close are restored here.
			IDialogSettings ds = getDialogBoundsSettings();
			for (int i = 0; i < m_searchColumns.length; i++) {
				String name = SEARCH_COLUMNS + i;
				if (ds.get(name) != null) {
					m_searchColumns[i] = ds.getBoolean(name);
				}
			}
		}

		/**
		 * Once the updater's monitor is cancelled, every element is reported visible, so an
		 * interrupted pass shows rows instead of hiding them.
		 */
		@Override
		public boolean isElementVisible(Viewer viewer, Object element)
		{
			if (m_monitor != null && m_monitor.isCanceled()) {
				return true;
			}
			return super.isElementVisible(viewer, element);
		}
	
		/**
		 * Decides whether one element matches by itself, by which columns' text is searched for
		 * it.
		 */
		@Override
		protected boolean isLeafMatch(Viewer viewer, Object element)
		{
			// Test roots always match, so in tree mode the hierarchy keeps its root while children
			// are filtered.
			if (element instanceof CBTest) {
				return true;
			}
			// A correlation harvester matches if any searched column matches; with only column 2
			// checked, for example, it matches on its regex text alone.
			if (element instanceof CorrelationHarvester) {
				for (int i = 0; i < m_searchColumns.length; i++) {
					if (m_searchColumns[i]) {
						if (wordMatches(m_referencesLabelProvider.getColumnText(element, i))) {
							return true;
						}
					}
				}
				return false;
			}
			// With usage shown, consumer rows are matched on their name, and only if the name
			// column is searched.
			if (element instanceof DataSourceConsumer && m_tbrShowUsage.getSelection()) {
				if (m_searchColumns[0]) {
					if (wordMatches(m_referencesLabelProvider.getColumnText(element, 0))) {
						return true;
					}
				}
				return false;
			}
			// Every other element, including harvesters that are not correlation harvesters, is
			// matched on the name column alone.
			if (m_searchColumns[0]) {
				if (wordMatches(m_referencesLabelProvider.getColumnText(element, 0))) {
					return true;
				}
			}
			return false;
		}

		/**
		 * The monitor and raw text are stored before the base class takes the pattern, because
		 * wordMatches and isElementVisible read these fields during the refresh that follows.
		 */
		public void setPattern(String patternString, IProgressMonitor mon)
		{
			m_monitor = mon;
			m_patternString = patternString;
			super.setPattern(patternString);
		}

		@Override
		protected boolean wordMatches(String text)
		{
			// Regex mode searches with TextSearcher and the editor's case flag; any index other
			// than -1 counts as a match.
			if (m_verifyReferencesAction.getEditor().getRegexSearchValue()) {
				m_textSearcher.setSearchText(text);
				if (m_textSearcher.find(0, m_patternString, true, m_verifyReferencesAction.getEditor().getCaseSearchValue(), false, true) != -1) {
					return true;
				}
				return false;
			} else	if (m_verifyReferencesAction.getEditor().getCaseSearchValue()) {
				m_textSearcher.setSearchText(text);
				if (m_textSearcher.find(0, m_patternString, true, true, false, false) != -1) {
					return true;
				}
				return false;
			}
			boolean hasMatches = super.wordMatches(text);
			return hasMatches;
		}
	}

	/**
	 * Options-menu action that saves the editor; it is enabled only if the editor is dirty at the
	 * moment the menu is built.
	 */
	public class SaveTestAction
		extends Action
	{
		public SaveTestAction()
		{
			super(TestEditorPlugin.getString("Mnu.SaveTest.2")); //$NON-NLS-1$
			setEnabled(getEditor().isDirty());
		}
		
		@Override
		public void run()
		{
			try {
				// The save runs under a busy cursor on the UI thread, then refresh(true)
				// recomputes every row's labels.
				BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
					public void run() {
						getEditor().doSave(new NullProgressMonitor());
						m_viewer.refresh(true);
					}
				});
			} catch (Exception e) {
				String msg = e.getLocalizedMessage();
				MessageDialog.openError(getShell(), getEditor().getEditorName(), msg != null ? msg : e.getClass().getName());
			}
		}
	}

	/**
	 * TreeColumn data key for a column's width from before the first maximize; the key is set only
	 * while a maximize is in effect.
	 */
	private static final String ORIGINAL_COL_SIZE = "size#"; //$NON-NLS-1$
	/**
	 * Prefix of the dialog-settings keys for searched columns; the column index is appended.
	 */
	private static final String SEARCH_COLUMNS = "searchColumns"; //$NON-NLS-1$
	/**
	 * Button id for Verify Checked; buttonPressed routes it to onVerifyButtonClicked instead of
	 * closing the dialog.
	 */
	private static final int ID_VERIFY_CHECKED = 6501;
	/**
	 * Slots in the array returned by getErrors, used by updateMessage; getColumnImage uses the
	 * same slots by number.
	 */
	private static final int ERROR_REGEX = 0;
	private static final int ERROR_NAME = 1;
	private static final int OVERLAP_RF = 2;

	private VerifyReferencesAction m_verifyReferencesAction;
	private Image m_image;
	private MyCheckboxTreeViewer m_viewer;
	private Button m_btnSelectAll;
	private Button m_btnUnSelectAll;
	private Button m_btnShowProperties;
	private DualModeDataCorrelationPreviewer m_preview;
	private Button m_btnVerifyChecked;
	private Text m_txtFilter;
	private ContentAssistCommandAdapter m_contentAssistFindField;
	private FilterTextPainter m_filterTextPainter;
	private ToolBarManager m_tlbFilterOptions;
	private ToolBarManager m_tlbFilterActions;
	protected TestPatternFilter m_patternFilter;
	PatternFilterUpdater m_patternFilterUpdater;
	private ReferenceLabelProvider m_referencesLabelProvider;
	private ToolItem m_tbrNext;
	private ToolItem m_tbrPrev;
	private ToolItem m_tbrShowAsList;
	private ToolItem m_tbrBookmark;
	/**
	 * Static, so tree-or-list mode is shared by every instance and survives closing and reopening
	 * the dialog for as long as the class stays loaded.
	 */
	private static boolean ms_bShowAsTree = false;

	/**
	 * Non-null exactly while the disabled-items filter is installed on the viewer.
	 */
	public DisabledItemsFilter m_disabledItemsFilter = null;
	/**
	 * Index in the references list of the last selected harvester; previous/next navigation and
	 * their enablement depend on it.
	 */
	private int m_currentIndex = 0;
	private ReferencesSorter m_viewSorter;
	private ToolItem m_tbrEnable;
	private EnableDisableAction m_acEnableDisable;
	private Button m_btnFindAndSubstitute;
	private FindAndSubstituteAction m_findAndSubstituteAction;
	/**
	 * Set through setVerifyOnShow; when true, the dialog checks every reference and verifies them
	 * once after it is created.
	 */
	private boolean m_runVerifyOnShow = false;
	private ToolItem m_tbrReplace;
	private ToolItem m_tbrUndo;
	private ToolItem m_tbrDelete;
	private ToolItem m_tbrShowUsage;
	private ToolItem m_tbrOptions;
	private MenuManager m_menuOptions;

	/**
	 * The filter, its updater and the find-and-substitute action exist before any widget is built,
	 * because createDialogArea and the option dialogs depend on them. The title image created here
	 * is disposed in close(), and any pending cut in the editor is cancelled.
	 */
	public ShowReferencesDialog(Shell parentShell, VerifyReferencesAction verifyReferencesAction)
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		m_verifyReferencesAction = verifyReferencesAction;
		m_image = AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.rational.test.lt.testeditor", "/icons/wizban/show_refs_wiz.gif").createImage(); //$NON-NLS-1$ //$NON-NLS-2$
		m_patternFilter = new TestPatternFilter();
		m_patternFilterUpdater = new PatternFilterUpdater();
		m_findAndSubstituteAction = new FindAndSubstituteAction(getEditor());
		getEditor().cancelCutOperation();
	}

	/**
	 * Order matters: the pending filter job is cancelled first so it cannot run against a closing
	 * tree, then references marked for deletion are applied to the model, and finally the title
	 * image is released.
	 */
	@Override
	public boolean close()
	{
		m_patternFilterUpdater.cancel();
		processDeletedReferences();
		m_image.dispose();
		return super.close();
	}

	/**
	 * Applies deferred deletions. Each reference with the temporary status has it cleared; if its
	 * parent is a DataSourceHost, the editor removes the reference from that host and it is
	 * counted. With at least one removal, the editor is marked dirty and the data-source view is
	 * notified once rather than once per reference.
	 */
	private void processDeletedReferences()
	{
		int deleted = 0;
		for (CoreHarvester ch : m_verifyReferencesAction.getReferences()) {
			if (ModelStateManager.isStatusTemp(ch, getEditor())) {
				ModelStateManager.unsetStatusTemp(ch, getEditor(), false);
				CBActionElement element = ch.getParent();
				if (element instanceof DataSourceHost) {
					DataSourceHost dsh = (DataSourceHost)element;
					getEditor().dataSourceRemoved(dsh, ch);
					deleted++;
				}
			}
		}
		if (deleted > 0) {
			getEditor().markDirty();
			DataSourceView.dataSourceRemoved(getEditor(), "References.Category.ID"); //$NON-NLS-1$
		}
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		// The caption is the resource string decorated by the editor's getDialogCaption; the title
		// image is set before the base configuration runs.
		newShell.setText(getEditor().getDialogCaption(LoadTestEditorPlugin.getResourceString("Show.References.Dlg"))); //$NON-NLS-1$
		setTitleImage(m_image);
		setShellStyle(getShellStyle() | 0x20000000);
		super.configureShell(newShell);
	}
	
	/**
	 * The button bar has Verify Checked and Close; Close uses the OK id, so it closes through the
	 * normal path, which includes the deferred deletions.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		m_btnVerifyChecked = createButton(parent, ID_VERIFY_CHECKED, LoadTestEditorPlugin.getResourceString("Verify.Checked.Lbl"), false); //$NON-NLS-1$
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, false);
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == ID_VERIFY_CHECKED) {
			onVerifyButtonClicked();
			return;
		}
		super.buttonPressed(buttonId);
	}

	/**
	 * Both the shell's location and its size are remembered in the settings section below.
	 */
	@Override
	protected int getDialogBoundsStrategy()
	{
		return DIALOG_PERSISTLOCATION | DIALOG_PERSISTSIZE;
	}

	/**
	 * One settings section per dialog class, keyed by class name; the same section also stores
	 * sash weights, column weights and searched columns.
	 */
	@SuppressWarnings("restriction")
	protected IDialogSettings getDialogBoundsSettings()
	{
		return LoadTestEditorPlugin.getInstance().getDialogSettingsSection(getClass().getName(), null);
	}

	/**
	 * Builds the table on one side of a sash form and the preview on the other, restores the saved
	 * sash weights, and then gives the viewer its input. setInput must come after createTable,
	 * which installs the content and label providers.
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		parent = (Composite)super.createDialogArea(parent);
		parent = new Composite(parent, 0);
		parent.setFont(parent.getFont());
		parent.setLayoutData(GridDataUtil.createFill());
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		parent.setLayout(layout);
		SashForm form = new SashForm(parent, SWT.HORIZONTAL);
		form.setLayoutData(GridDataUtil.createFill());
	
		createTable(form);
		createPreview(form);
		IDialogSettings ds = getDialogBoundsSettings();
		int[] w;
		// getInt parses the stored string, so a missing key throws and the first opening of the
		// dialog falls back to a 75/25 split.
		try {
			w = new int[] {
					ds.getInt("form0"), //$NON-NLS-1$
					ds.getInt("form1") //$NON-NLS-1$
			};
		} catch (Exception e) {
			w = new int[] { 75, 25 } ;
		}
		form.setWeights(w);
		// The orientation switches to vertical after the weights are applied, so table and preview
		// are stacked top to bottom.
		form.setOrientation(SWT.VERTICAL);

		m_viewer.setInput(m_verifyReferencesAction.getReferences());
		m_viewer.getTree().setFocus();
		setDefaultMessage();
		setTitle(LoadTestEditorPlugin.getResourceString("Show.References.Dlg.Title")); //$NON-NLS-1$
		LT_HelpListener.addHelpListener(parent, getClass().getName(), true);

		// The automatic run is posted asynchronously, so it starts only after createDialogArea has
		// returned and the dialog is up; it checks every reference and then verifies the checked
		// ones.
		if (m_runVerifyOnShow) {
			getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					onSelectAllPressed();
					onVerifyButtonClicked();
				}
			});
		}

		// The options menu manager is disposed together with the dialog area.
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				dispose();
			}			
		});
		return parent;
	}

	protected void dispose()
	{
		if (m_menuOptions != null) {
			m_menuOptions.dispose();
		}
	}

	/**
	 * Message arguments are the test name, the number of references and the number of checked tree
	 * elements; for example a test with 12 references and 3 checked fills the message with its
	 * name, 12 and 3.
	 */
	private void setDefaultMessage()
	{
		setMessage(
			MessageFormat.format(
				LoadTestEditorPlugin.getResourceString("Show.References.Dlg.Message"), //$NON-NLS-1$
				new Object[] {
					getEditor().getLtTest().getName(),
					Integer.valueOf(m_verifyReferencesAction.getReferences().size()),
					Integer.valueOf(m_viewer.getCheckedElements().length)
				}
		));
	}

	/**
	 * The previewer receives both the viewer and the sash form; the tree/list toggle later
	 * switches its display with showTree.
	 */
	private void createPreview(SashForm form)
	{
		Composite rightSideParent = new Composite(form, 0);
		rightSideParent.setLayout(new GridLayout());
		m_preview = DualModeDataCorrelationPreviewer.create(rightSideParent, null, getEditor(), m_viewer, TestEditorPlugin.getString("Preview.Label"), form); //$NON-NLS-1$
	}

	/**
	 * Builds the label, the filter row, the six-column tree and its listeners, and the button row,
	 * and installs the content and label providers last. Saved column weights replace the defaults
	 * only if every key exists and is positive; one missing or non-positive weight brings back the
	 * whole default set.
	 */
	protected void createTable(SashForm form)
	{
		IDialogSettings ds = getDialogBoundsSettings();
		int[] columnWeight = getDefaultColumnWeighs();
		try {
			for (int i = 0; i < columnWeight.length; i++) {
				columnWeight[i] = ds.getInt("col" + i); //$NON-NLS-1$
				if (columnWeight[i] <= 0) {
					columnWeight = getDefaultColumnWeighs();
					break;
				}
			}			
		} catch (Exception e) {
			columnWeight = getDefaultColumnWeighs();
		}

		Composite parent = new Composite(form, SWT.FLAT);
		parent.setLayoutData(GridDataUtil.createFill());
		parent.setLayout(new GridLayout());
		// Saves the sash split whenever the table side is resized. Each weight is divided by ten
		// and treated as a percentage, then each side in turn gains one until the pair sums to
		// 100; for example 748 and 251 become 74 and 25, which sum to 99, and then 75 and 25.
		parent.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				SashForm form = (SashForm)((Composite)e.widget).getParent();
				int[] w = form.getWeights();
				w[0] = w[0] / 10;
				w[1] = w[1] / 10;
				int delta = 100 - (w[0] + w[1]);
				while (w[0] + w[1] != 100) {
					for (int i = 0; i < 2 && delta != 0; i++, delta--) {
						w[i]++;
					}
				}
				IDialogSettings ds = getDialogBoundsSettings();
				ds.put("form0", w[0]); //$NON-NLS-1$
				ds.put("form1", w[1]); //$NON-NLS-1$
			}
		});

		Label label = new Label(parent, 0);
		label.setText(LoadTestEditorPlugin.getResourceString("References.Label")); //$NON-NLS-1$
		// Pressing the label's mnemonic moves focus straight to the tree instead of to the next
		// control in tab order.
		label.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent event) {
				if (event.detail == SWT.TRAVERSE_MNEMONIC) {
					event.doit = false;
					m_viewer.getControl().forceFocus();
				}
			}
		});
		createFilterTextAndOptions(parent);

		Composite tableParent = new Composite(parent, 0);
		tableParent.setLayoutData(GridDataUtil.createFill());
		m_viewer = new MyCheckboxTreeViewer(tableParent);
		// Tree mode expands two levels so that references appear under their parents; list mode
		// needs only the top level.
		m_viewer.setAutoExpandLevel(ms_bShowAsTree ? 2 : 1);

		GridData data = GridDataUtil.createFill();
		// The tree starts about twelve rows high and can shrink to five.
		data.heightHint = m_viewer.getTree().getItemHeight() * 12;
		data.widthHint = convertWidthInCharsToPixels(20);
		data.minimumHeight = m_viewer.getTree().getItemHeight() * 5;
		data.minimumWidth = convertWidthInCharsToPixels(20);
		tableParent.setLayoutData(data);

		m_viewer.getTree().setHeaderVisible(true);
		m_viewer.getTree().setLinesVisible(true);
		TreeColumnLayout tableLayout = new TreeColumnLayout();

		// Column order fixes the indices 0 to 5 used by the label provider, the sorter, the filter
		// and the weight arrays.
		createColumn(m_viewer.getTree(), "Tbl.Lbl.Name", 0, columnWeight, tableLayout); //$NON-NLS-1$
		createColumn(m_viewer.getTree(), "Show.Refs.Value", 1, columnWeight, tableLayout); //$NON-NLS-1$
		createColumn(m_viewer.getTree(), "Show.Refs.Regex", 2, columnWeight, tableLayout); //$NON-NLS-1$
		createColumn(m_viewer.getTree(), "Occurence", 3, columnWeight, tableLayout); //$NON-NLS-1$
		createColumn(m_viewer.getTree(), "Dlg.Col.Usage", 4, columnWeight, tableLayout);		 //$NON-NLS-1$
		createColumn(m_viewer.getTree(), "Dlg.Col.Type", 5, columnWeight, tableLayout); //$NON-NLS-1$
	
		tableParent.setLayout(tableLayout);
		// Post-selection events are used, which JFace delays during keyboard navigation, so the
		// message and buttons are not recomputed on every arrow key press.
		m_viewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onReferenceSelected(event.getSelection());
			}
		});
		m_viewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				onCheckChanged(event.getChecked(), event.getElement());
			}
		});

		// Stores each column width as a whole-number percentage of the tree width whenever the
		// tree is resized. Rounding down leaves a remainder, which is spread one point per column
		// from the left until the sum is 100; widths summing to 97, for example, add one to
		// columns 0, 1 and 2. If an adjusted value drops to zero or below, the defaults are stored
		// instead.
		m_viewer.getTree().addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Tree tree = (Tree)e.widget;
				Point treeSize = tree.getSize();
				// The width is zero before the tree is first laid out, and dividing by it would
				// throw.
				if (treeSize.x == 0) {
					return;
				}
				int[] columnWeight = new int[tree.getColumnCount()];
				int totalWidth = 0;
				for (int i = 0; i < columnWeight.length; i++) {
					columnWeight[i] = (tree.getColumn(i).getWidth() * 100) / treeSize.x;
					totalWidth += columnWeight[i];
				}
				totalWidth = 100 - totalWidth;
				// A sum of zero, as when every column is narrower than one percent, is not saved.
				if (totalWidth == 100) {
					return;
				}
				int delta = totalWidth > 0 ? 1 : -1;
				while (totalWidth != 0) {
					for (int i = 0; i < columnWeight.length && totalWidth != 0; i++) {
						columnWeight[i] += delta;
						totalWidth -= delta;
						if (columnWeight[i] <= 0) {
							columnWeight = getDefaultColumnWeighs();
							totalWidth = 0;
							break;
						}
					}
				}
				IDialogSettings ds = getDialogBoundsSettings();
				for (int i = 0; i < columnWeight.length; i++) {
					ds.put("col" + i, columnWeight[i]); //$NON-NLS-1$
				}
			}
		});
		tableParent.setLayout(tableLayout);

		// The enable/disable action follows the viewer selection itself; the toolbar button runs
		// it.
		m_acEnableDisable = new EnableDisableAction(getEditor(), false);
		m_viewer.addPostSelectionChangedListener(m_acEnableDisable);

		parent = new Composite(parent, 0);
		data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		data.grabExcessHorizontalSpace = true;
		parent.setLayoutData(data);

		// The button row wraps onto further rows when the dialog is narrow, and fill gives every
		// button the same height.
		RowLayout rl = new RowLayout();
		rl.fill = true;
		rl.wrap = true;
		rl.pack = false;
		rl.marginHeight = 1;
		rl.spacing = 4;
		parent.setLayout(rl);

		m_btnSelectAll = new Button(parent, SWT.PUSH);
		m_btnSelectAll.setText(TestEditorPlugin.getString("Lbl.SelectAll")); //$NON-NLS-1$
		m_btnSelectAll.setLayoutData(new RowData());
		m_btnSelectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onSelectAllPressed();
			}
		});

		m_btnUnSelectAll = new Button(parent, SWT.PUSH);
		m_btnUnSelectAll.setText(TestEditorPlugin.getString("Lbl.DeselectAll")); //$NON-NLS-1$
		m_btnUnSelectAll.setLayoutData(new RowData());
		m_btnUnSelectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onDeSelectAllPressed();
			}
		});

		m_btnFindAndSubstitute = new Button(parent, SWT.PUSH);
		m_btnFindAndSubstitute.setText(LoadTestEditorPlugin.getResourceString("Find.Substitute")); //$NON-NLS-1$
		m_btnFindAndSubstitute.setLayoutData(new RowData());
		m_btnFindAndSubstitute.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onFindAndSubstitute();
			}
		});

		m_btnShowProperties = new Button(parent, SWT.PUSH);
		m_btnShowProperties.setText(LoadTestEditorPlugin.getResourceString("Show.Refs.Properties")); //$NON-NLS-1$
		m_btnShowProperties.setLayoutData(new RowData());
		m_btnShowProperties.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onShowPropertiesPressed();
			}
		});

		// Providers are installed after all columns exist and before createDialogArea calls
		// setInput; the sorter is only created here and is installed on the first header click.
		m_viewer.setContentProvider(new MyContentProvider(getEditor()));
		m_referencesLabelProvider = new ReferenceLabelProvider();
		m_viewer.setLabelProvider(m_referencesLabelProvider);
		m_viewSorter = new ReferencesSorter();
	}

	/**
	 * Each column takes its weight from the array, with a 50-pixel minimum, and stays resizable; a
	 * header click passes the fixed index on to onColumnHeaderClicked.
	 */
	private TreeColumn createColumn(Tree tree, String label, final int index, int[] columnWeight, TreeColumnLayout tableLayout)
	{
		TreeColumn tcol = new TreeColumn(m_viewer.getTree(), SWT.LEFT | SWT.BORDER | SWT.FLAT);
		String text = LoadTestEditorPlugin.getResourceString(label);
		tcol.setText(text);
		tcol.setToolTipText(text);
		tableLayout.setColumnData(tcol, new ColumnWeightData(columnWeight[index], 50, true));
		tcol.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onColumnHeaderClicked(index);
			}
		});
		return tcol;
	}

	/**
	 * With a column index, each column's width is recorded the first time, then the chosen column
	 * gets the sum of all widths and the others zero; widths 200, 150 and 100 with column 1 become
	 * 0, 450 and 0. With -1, the recorded widths are restored and the records cleared. Because
	 * widths are recorded only once, maximizing one column and then another still restores the
	 * widths from before the first.
	 */
	void maxColumn(int column)
	{
		int total = 0;
		if (column != -1) {
			for (int i = 0; i < m_viewer.getTree().getColumnCount(); i++) {
				TreeColumn tcol = m_viewer.getTree().getColumn(i);
				int size = tcol.getWidth();
				total += size;
				if (tcol.getData(ORIGINAL_COL_SIZE) == null) {
					tcol.setData(ORIGINAL_COL_SIZE, new Integer(size));
				}
			}
			for (int i = 0; i < m_viewer.getTree().getColumnCount(); i++) {
				TreeColumn tcol = m_viewer.getTree().getColumn(i);
				tcol.setWidth(i == column ? total : 0);
			}
		} else {
			for (int i = 0; i < m_viewer.getTree().getColumnCount(); i++) {
				TreeColumn tcol = m_viewer.getTree().getColumn(i);
				Integer size = (Integer)tcol.getData(ORIGINAL_COL_SIZE);
				if (size != null) {
					tcol.setWidth(size.intValue());
					tcol.setData(ORIGINAL_COL_SIZE, null);
				}
			}
		}
	}

	/**
	 * Default column weights; they sum to 105 and TreeColumnLayout treats them as relative
	 * weights.
	 */
	private static int[] getDefaultColumnWeighs()
	{
		return new int[] { 35, 28, 27, 5, 5, 5 };
	}

	/**
	 * The dialog is hidden while the find-and-substitute action runs and shown again afterwards,
	 * even when the action throws; the reference selected beforehand is then refreshed with its
	 * labels.
	 */
	protected void onFindAndSubstitute()
	{
		CoreHarvester ch = getCurrentReference(null);
		getShell().setVisible(false);
		try {
			m_findAndSubstituteAction.forceRun();
		} catch (Throwable e) {
			getShell().setVisible(true);
			String msg = e.getLocalizedMessage();
			MessageDialog.openError(getShell(), getEditor().getEditorName(), msg != null ? msg : e.getClass().getName());
		}
		getShell().setVisible(true);
		m_viewer.refresh(ch, true);
	}

	/**
	 * Two-column row: the filter text area on the left and the command toolbar on the right.
	 */
	private void createFilterTextAndOptions(Composite parent)
	{
		parent = new Composite(parent, 0);
		parent.setLayoutData(GridDataUtil.createHorizontalFill());
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);
		createFilterText(parent);
		createCommandsOnCoolBar(parent);
	}
	
	private void createFilterText(Composite parent)
	{
		parent = new Composite(parent, 0);
		parent.setLayoutData(GridDataUtil.createHorizontalFill());
		parent.setLayout(new GridLayout(3, false));
		// 3 components: text field, filter options are only active if text widget is not empty, 
		// at end we have the clear button only if text widget is not empty
		m_txtFilter = new Text(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		GridData gdata = GridDataUtil.createHorizontalFill();
		m_txtFilter.setLayoutData(gdata);

		// Escape in the filter field moves focus to the tree instead of reaching the dialog, which
		// would otherwise close.
		m_txtFilter.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent event) {
				if (event.detail == SWT.TRAVERSE_ESCAPE) {
					event.doit = false;
					 m_viewer.getControl().forceFocus();
				}
			}
		});

		// Content assist starts enabled only if regex search is on; the options dialog switches it
		// later.
		m_contentAssistFindField = EditorUiUtil.createContentAssistForSearchWidget(m_txtFilter, getEditor().getRegexSearchValue(), false);
		m_filterTextPainter = new FilterTextPainter(m_txtFilter, null);
		m_txtFilter.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event)
			{
				onFilterTextModified();			}
		});
		// The hint painter and the options button follow focus: gaining focus hides the hint and
		// enables options, and losing focus with an empty field restores the hint and disables
		// options again.
		m_txtFilter.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent event)
			{
				m_filterTextPainter.disable();
				m_tlbFilterOptions.getControl().setEnabled(true);
			}

			@Override
			public void focusLost(FocusEvent event)
			{
				if (m_txtFilter.getText().length() == 0) {
					m_filterTextPainter.enable();
					m_tlbFilterOptions.getControl().setEnabled(false);
				}
			}
		});
		m_filterTextPainter.enable();

		// The search-options toolbar starts disabled and is enabled when the field gains focus.
		m_tlbFilterOptions = new ToolBarManager(SWT.FLAT | SWT.HORIZONTAL);
		m_tlbFilterOptions.createControl(parent);
		IAction searchOptionsAction =
			new Action(
				"",  //$NON-NLS-1$
				IAction.AS_PUSH_BUTTON)
			{
				@Override
				public void run()
				{
					onSearchOptionsButtonPressed();
				}
		};
		searchOptionsAction.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("SearchOptions.label"))); //$NON-NLS-1$
		searchOptionsAction.setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", "search_options.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		searchOptionsAction.setDisabledImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("d", "search_options.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tlbFilterOptions.add(searchOptionsAction);
		m_tlbFilterOptions.getControl().setBackground(parent.getBackground());
		m_tlbFilterOptions.update(false);
		m_tlbFilterOptions.getControl().setEnabled(false);

		// The clear button stays hidden until there is text; onFilterTextModified toggles its
		// visibility.
		m_tlbFilterActions = new ToolBarManager(SWT.FLAT | SWT.HORIZONTAL);
		m_tlbFilterActions.createControl(parent);
		IAction clearTextAction =
			new Action(
				"",  //$NON-NLS-1$
				IAction.AS_PUSH_BUTTON)
			{
				@Override
				public void run()
				{
					onClearFilterButtonPressed();
				}
			};
		clearTextAction.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("Req.Action.Clear"))); //$NON-NLS-1$
		clearTextAction.setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", "clear_co.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		clearTextAction.setDisabledImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("d", "clear_co.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tlbFilterActions.add(clearTextAction);
		m_tlbFilterActions.getControl().setBackground(parent.getBackground());
		m_tlbFilterActions.update(false);
		m_tlbFilterActions.getControl().setVisible(false);
	}

	/**
	 * Builds the command toolbar on a locked cool bar sized to the packed toolbar.
	 */
	private CoolBar createCommandsOnCoolBar(Composite parent)
	{
		CoolBar cbar = new CoolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
		cbar.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));

		ToolBar toolBar = new ToolBar(cbar, SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);

		m_tbrNext = new ToolItem(toolBar, SWT.PUSH);
		m_tbrNext.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "select_next.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrNext.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", "select_next.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrNext.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("display.next_title"))); //$NON-NLS-1$

		m_tbrNext.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Next selects the reference after m_currentIndex in the references list, whatever
				// the current sorting or filtering; the resulting selection event runs
				// onReferenceSelected, which moves the index.
				m_viewer.setSelection(new StructuredSelection(m_verifyReferencesAction.getReferences().get(m_currentIndex + 1)), true);
				updateButtons();
			}
		});

		m_tbrPrev = new ToolItem(toolBar, SWT.PUSH);
		m_tbrPrev.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "select_prev.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrPrev.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", "select_prev.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrPrev.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("display.previous_title"))); //$NON-NLS-1$

		m_tbrPrev.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				m_viewer.setSelection(new StructuredSelection(m_verifyReferencesAction.getReferences().get(m_currentIndex - 1)), true);
				updateButtons();
			}
		});

		m_tbrReplace = new ToolItem(toolBar, SWT.PUSH);
		m_tbrReplace.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "replace.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrReplace.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", "replace.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrReplace.setToolTipText(Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Replace.Selected.Regex.Tooltip"))); //$NON-NLS-1$
		m_tbrReplace.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onReplaceRegularExpression();
			}
		});

		m_tbrUndo = new ToolItem(toolBar, SWT.PUSH);
		m_tbrUndo.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "undo.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrUndo.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", "undo.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrUndo.setToolTipText(Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Undo.Replace.Selected.Regex.Tooltip"))); //$NON-NLS-1$
		m_tbrUndo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onUndoReplaceRegularExpression();
			}
		});

		m_tbrEnable = new ToolItem(toolBar, SWT.PUSH);
		m_tbrEnable.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "disable.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrEnable.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", "disable.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrEnable.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("Label.Disable"))); //$NON-NLS-1$
		m_tbrEnable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Runs the enable/disable action only if it is enabled for the current selection,
				// then refreshes the selected reference's labels and the button icons.
				if (m_acEnableDisable.isEnabled()) {
					m_acEnableDisable.run();
					m_viewer.update(getCurrentReference(null), null);
					updateButtons();
				}
			}
		});

		m_tbrDelete = new ToolItem(toolBar, SWT.PUSH);
		m_tbrDelete.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("e", "remove_subst.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrDelete.setToolTipText(Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Mnu.Plain.Text"))); //$NON-NLS-1$
		m_tbrDelete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onDeleteReference();
			}
		});

		m_tbrShowAsList = new ToolItem(toolBar, SWT.PUSH);
		updateShowAsTreeOrListButton();
		m_tbrShowAsList.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Switching modes clears sorting, because the sorter handles only harvester rows.
				// Widths from a column maximize are restored when leaving list mode, since tree
				// mode allows only column 0 to be maximized.
				m_viewer.getTree().setRedraw(false);
				// restore the width of the columns
				if (!ms_bShowAsTree) {
					maxColumn(-1);
				}
				// The sorter casts every row to CoreHarvester, so it is removed before tree mode
				// brings in other elements; the sort indicator is cleared with it.
				m_viewer.setSorter(null);
				m_viewer.getTree().setSortColumn(null);
				m_viewer.getTree().setSortDirection(SWT.NONE);
				ms_bShowAsTree = !ms_bShowAsTree;
				m_viewer.setAutoExpandLevel(ms_bShowAsTree ? 2 : 1);
				m_viewer.refresh(false);
				m_viewer.getTree().setRedraw(true);
				// the preview shows a tree only while the references are shown as a list
				m_preview.showTree(!ms_bShowAsTree);
				updateShowAsTreeOrListButton();
				updateButtons();
			}
		});

		m_tbrShowUsage = new ToolItem(toolBar, SWT.CHECK);
		m_tbrShowUsage.setToolTipText(Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Action.ShowUsage"))); //$NON-NLS-1$
		m_tbrShowUsage.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "show_usage.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrShowUsage.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", "show_usage.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		// Show-usage starts unchecked each time the dialog opens; the content provider and the
		// filter read its selection.
		m_tbrShowUsage.setSelection(false);
		m_tbrShowUsage.setEnabled(true);
		m_tbrShowUsage.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				m_viewer.getTree().setRedraw(false);
				// Either toggle of show-usage sets auto-expansion to four levels in tree mode and
				// two in list mode, then refreshes the content.
				m_viewer.setAutoExpandLevel(ms_bShowAsTree ? 4 : 2);
				m_viewer.refresh(false);
				m_viewer.getTree().setRedraw(true);
				updateButtons();
			}
		});

		m_tbrBookmark = new ToolItem(toolBar, SWT.PUSH);
		m_tbrBookmark.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "addbkmrk_tsk.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrBookmark.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("Mnu.Bookmark"))); //$NON-NLS-1$
		m_tbrBookmark.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onBookmarkClicked();
			}
		});

		m_tbrOptions = new ToolItem(toolBar, SWT.DROP_DOWN);
		m_tbrOptions.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", "options.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrOptions.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString("search.default.options.label"))); //$NON-NLS-1$
		m_tbrOptions.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onMoreOptionsClicked(); 
			}
		});

		// The cool item is sized from the packed toolbar, and the bar is locked so the toolbar
		// cannot be dragged.
		CoolItem item = new CoolItem(cbar, SWT.NONE);
		toolBar.pack();
		Point size = toolBar.getSize();
		Point preferred = item.computeSize(size.x, size.y);
		item.setPreferredSize(preferred);
		item.setSize(preferred);
		item.setControl(toolBar);
		cbar.setLocked(true);
		return cbar;
	}

	/**
	 * The menu manager is created once, and because setRemoveAllWhenShown empties it, its items
	 * are rebuilt each time it opens. New action instances therefore pick up current state such as
	 * the disabled filter, tree mode and the editor's dirty flag. The menu is placed using the
	 * toolbar item's bounds.
	 */
	protected void onMoreOptionsClicked()
	{
		if (m_menuOptions == null) {
			m_menuOptions = new MenuManager();
			m_menuOptions.setRemoveAllWhenShown(true);
			m_menuOptions.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager manager) {
					for (int i = 0; i < m_viewer.getTree().getColumnCount(); i++) {
						m_menuOptions.add(new MaximizeColumnAction(i));
					}
					m_menuOptions.add(new Separator());
					m_menuOptions.add(new RestoreColumnsAction());
					m_menuOptions.add(new Separator());
					m_menuOptions.add(new HideDisabledAction());
					m_menuOptions.add(new Separator());
					m_menuOptions.add(new SaveTestAction());
				}
			});
		}
		m_menuOptions.update();
		Menu mnu = m_menuOptions.createContextMenu(m_tbrOptions.getParent());
		EditorUiUtil.calculateLocation(mnu,
				m_tbrOptions.getBounds(),
				m_tbrOptions.getParent().toDisplay(m_tbrOptions.getParent().getLocation()),
				SWT.NONE);
		m_tbrOptions.getParent().setMenu(mnu);
		mnu.setVisible(true);
	}

	/**
	 * Delete toggles the temporary status: a reference already marked is restored; otherwise,
	 * after an optional confirmation, it is marked only if DataCorrelationUtil.okToRemove agrees.
	 * Nothing leaves the model until processDeletedReferences runs on close.
	 */
	protected void onDeleteReference()
	{
		CoreHarvester ch = getCurrentReference(null);
		if (ch == null) {
			return;
		}
		if (ModelStateManager.isStatusTemp(ch, getEditor())) {
			ModelStateManager.unsetStatusTemp(ch, getEditor(), false);
		} else {
			// prompt
			String key = "Show.Refs.Delete.Prompt"; //$NON-NLS-1$
			String prompt = LoadTestEditorPlugin.getInstance().getPreferenceStore().getString(key);
			// The confirmation is skipped once the user has ticked the toggle, stored as NEVER in
			// the preference store; any other stored value, including none, prompts.
			if (prompt == null || !prompt.equals(MessageDialogWithToggle.NEVER)) {
				MessageDialogWithToggle dlg = MessageDialogWithToggle.openOkCancelConfirm(
						getShell(),
						getEditor().getEditorName(),
						LoadTestEditorPlugin.getResourceString(key),
						TestEditorPlugin.getString("Do.Not.Show.Msg"), //$NON-NLS-1$
						false,
						null, null);
				// The toggle choice is saved even when the user then cancels.
				LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue(key, dlg.getToggleState() ?
						MessageDialogWithToggle.NEVER : MessageDialogWithToggle.PROMPT);
				if (dlg.getReturnCode() == IDialogConstants.CANCEL_ID) {
					return;
				}
			}
			if (DataCorrelationUtil.okToRemove(ch, getEditor())) {
				ModelStateManager.setStatusTemp(ch, getEditor(), false);
			}
		}
		// Refreshing the labels shows the marked or restored state, and updateButtons swaps the
		// delete icon for a restore icon or back.
		m_viewer.update(ch ,null);
		updateButtons();
	}

	/**
	 * Restores the regex saved under the temporary ORIGINAL_REGEX_KEY attribute for each checked
	 * correlation harvester, or for the selected one when nothing is checked. Harvesters without a
	 * saved regex are counted as skipped, so 4 targets of which 3 have a saved regex report 3 and
	 * 1.
	 */
	protected void onUndoReplaceRegularExpression()
	{
		Object[] checked = m_viewer.getCheckedElements();
		if (checked.length == 0) {
			checked = new Object[] { getCurrentReference(null) };
		}
		// With nothing checked and no harvester selected, the only slot is null and nothing
		// happens.
		if (checked[0] == null) {
			return;
		}
		List<CorrelationHarvester> list = new ArrayList<CorrelationHarvester>();
		for (int i = 0; i < checked.length; i++) {
			Object ch = checked[i];
			if (ch instanceof CorrelationHarvester) {
				list.add((CorrelationHarvester)ch);
			}
		}
		int counter = 0;
		for (CorrelationHarvester ch : list) {
			String originalRegex = (String)ch.getTempAttribute("ORIGINAL_REGEX_KEY"); //$NON-NLS-1$
			if (originalRegex != null) {
				ch.setRegEx(originalRegex);
				ch.unsetTempAttribute("ORIGINAL_REGEX_KEY"); //$NON-NLS-1$
				// The restored harvester is recorded as modified in ModelStateManager and its row
				// refreshed.
				ModelStateManager.setStatusModified(ch, null, getEditor());
				m_viewer.update(ch, null);
				counter++;
			}
		}
		updateButtons();
		if (counter > 0) {
			getEditor().markDirty();
		}
		MessageDialog.openInformation(
				getShell(),
				getEditor().getEditorName(),
				TestEditorPlugin.getPluginHelper().getString("ReplaceDialog.labelDone", new String[] { //$NON-NLS-1$
						Integer.toString(counter), Integer.toString(list.size() - counter) }
		));
	}

	/**
	 * Opens the replace dialog for the checked correlation harvesters, or the selected one, seeded
	 * with the current filter text and the editor's case and regex flags.
	 */
	protected void onReplaceRegularExpression()
	{
		Object[] checked = m_viewer.getCheckedElements();
		if (checked.length == 0) {
			checked = new Object[] { getCurrentReference(null) };
		}
		if (checked[0] == null) {
			return;
		}
		List<CorrelationHarvester> list = new ArrayList<CorrelationHarvester>();
		for (int i = 0; i < checked.length; i++) {
			Object ch = checked[i];
			if (ch instanceof CorrelationHarvester) {
				list.add((CorrelationHarvester)ch);
			}
		}
		ReplaceRegexDialog dlg = new ReplaceRegexDialog(
				getShell(),
				getEditor(),
				list,
				m_txtFilter.getText(),
				getEditor().getCaseSearchValue(),
				getEditor().getRegexSearchValue(),
				true);
		// A return code of 0 means the replace dialog was confirmed; only then are the rows
		// refreshed and the editor marked dirty.
		if (dlg.open() == 0) {
			m_viewer.update(list.toArray(), null);
			updateButtons();
			getEditor().markDirty();
		}
	}

	/**
	 * Toggles a bookmark on the first selected element. Without an existing bookmark one is
	 * created, with harvesters and substituters given a text selection from their UI offset and
	 * length, and the marker is kept in the temporary bkmrk attribute that updateButtons reads to
	 * choose the add or remove icon. With one, the user is asked to delete the first bookmark
	 * found.
	 */
	protected void onBookmarkClicked()
	{
		IStructuredSelection ssel = (IStructuredSelection)m_viewer.getSelection();
		if (ssel.isEmpty()) {
			return;
		}
		CBActionElement element = (CBActionElement)ssel.getFirstElement();
		IMarker[] marks = MarkerUtil.findBookmark(getEditor(), element);
		if (marks.length == 0) {
			CreateBookmarkAction a = new CreateBookmarkAction();
			a.selectionChanged(ssel);
			if (element instanceof CoreHarvester) {
				CoreHarvester ch = (CoreHarvester)element;
				Point pt = new Point(ch.getUIOffset(), ch.getUILength());
				a.setTextSelection(EditorUiUtil.shortenText(ch.getName(), false), pt, ch.getHarvestedAttribute());
				a.run();
				element.setTempAttribute("bkmrk", a.getMarker()); //$NON-NLS-1$
			} else if (element instanceof Substituter) {
				Substituter su = (Substituter)element;
				Point pt = new Point(su.getUIOffset(), su.getUILength());
				a.setTextSelection(EditorUiUtil.shortenText(getEditor().getLabelFor(su), false), pt, su.getSubstitutedAttribute());
				a.run();
				element.setTempAttribute("bkmrk", a.getMarker()); //$NON-NLS-1$
			} else {
				a.run();
				element.setTempAttribute("bkmrk", a.getMarker()); //$NON-NLS-1$
			}
		} else {
			String bmname = TestEditorPlugin.getString("Bookmark.Label", marks[0].getAttribute(IMarker.MESSAGE, ""));	 //$NON-NLS-1$ //$NON-NLS-2$
			ExtLabelProvider lp = getEditor().getProviders(element).getLabelProvider();
			String msg = MessageFormat.format(TestEditorPlugin.getString("Msg.Confirm.Delete.1"), new Object[] { bmname, lp.getText(element) }); //$NON-NLS-1$
			if (MessageDialog.openConfirm(getShell(), getEditor().getEditorName(), msg)) {
				try {
					// The attribute is cleared only if it refers to the very marker being deleted.
					IMarker m = (IMarker)element.getTempAttribute("bkmrk"); //$NON-NLS-1$
					if (m != null && m.equals(marks[0])) {
						element.unsetTempAttribute("bkmrk"); //$NON-NLS-1$
					}
					// A CoreException while deleting the marker is swallowed, and the bookmark
					// stays.
					marks[0].delete();
				} catch (CoreException e) {
				}
			}
		}
		updateButtons();
	}

	private LoadTestEditor getEditor() {
		return m_verifyReferencesAction.getEditor();
	}

	/**
	 * Called on typing, on option changes and on clearing. Non-empty text installs the pattern
	 * filter once and schedules the delayed updater; in regex mode the text is compiled first, and
	 * an invalid pattern only puts its error in the field's tooltip without scheduling. Empty text
	 * removes the filter and refreshes at once. Returns whether filtering is active.
	 */
	protected boolean onFilterTextModified()
	{
		// Cancelling first drops any pending run that was scheduled for older text or options.
		m_patternFilterUpdater.cancel();
		m_txtFilter.setToolTipText(null);
		String text = m_txtFilter.getText();
		boolean hasText = text.length() > 0;
		m_tlbFilterActions.getControl().setVisible(hasText);

		if (hasText) {
			ViewerFilter[] filters = m_viewer.getFilters();
			boolean found = false;
			// Identity check, so repeated edits do not add the same filter more than once.
			for (int i = 0; i < filters.length && !found; i++) {
				found = filters[i] == m_patternFilter;
			}
			if (!found) {
				m_viewer.addFilter(m_patternFilter);
			}
			if (getEditor().getRegexSearchValue()) {
				try {
					// Compiling with the editor's flags checks the text up front; an unbalanced
					// "(" for example throws, and its message becomes the tooltip.
					Pattern.compile(text, TextSearcher.getPatternFlags(getEditor()));
					m_patternFilterUpdater.update();
				} catch (Exception e) {
					m_txtFilter.setToolTipText(e.getLocalizedMessage());
				}
			} else {
				m_patternFilterUpdater.update();
			}
			return true;
		}
		// Clearing happens right away instead of through the delayed job, and focus moves back to
		// the tree.
		m_viewer.removeFilter(m_patternFilter);
		m_patternFilter.setPattern(""); //$NON-NLS-1$
		m_viewer.refresh(false);
		m_viewer.getTree().forceFocus();
		return false;
	}

	/**
	 * A selection that is not a harvester keeps the previous index but still updates the message
	 * and buttons.
	 */
	protected void onReferenceSelected(ISelection sel)
	{
		CoreHarvester ch = getCurrentReference((IStructuredSelection)sel);
		if (ch != null) {
			m_currentIndex = m_verifyReferencesAction.getReferences().indexOf(ch);
		}
		updateMessage(ch);
		updateButtons();
	}

	/**
	 * Builds the title-area message from the harvester's markers, joined by "; ". A regex marker
	 * sets error or warning from its severity; name and overlap markers raise the level to warning
	 * unless it is already error. With no markers, a correlation harvester without a regex gets an
	 * information message; otherwise the default message comes back.
	 */
	private void updateMessage(CoreHarvester ch)
	{
		if (ch == null) {
			setDefaultMessage();
		} else {
			IMarker[] errors = getErrors(ch);
			int errorType = 0;
			StringBuilder sb = new StringBuilder();
			if (errors[ERROR_REGEX] != null) {
				try {
					sb.append(errors[ERROR_REGEX].getAttribute(IMarker.MESSAGE));
					int sev = errors[ERROR_REGEX].getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					errorType = sev == IMarker.SEVERITY_ERROR ? IMessageProvider.ERROR : IMessageProvider.WARNING;
				} catch (CoreException e) {
				}				
			}
			if (errors[ERROR_NAME] != null) {
				try {
					if (sb.length() > 0) {
						sb.append("; "); //$NON-NLS-1$
					}
					sb.append(errors[ERROR_NAME].getAttribute(IMarker.MESSAGE));
					// Message levels are ordered none, information, warning, error, so this raises
					// the level to warning but never lowers an error.
					if (errorType < IMessageProvider.ERROR) {
						errorType = IMessageProvider.WARNING;
					}
				} catch (CoreException e) {
				}				
			}
			if (errors[OVERLAP_RF] != null) {
				try {
					if (sb.length() > 0) {
						sb.append("; "); //$NON-NLS-1$
					}
					sb.append(errors[OVERLAP_RF].getAttribute(IMarker.MESSAGE));
					if (errorType < IMessageProvider.ERROR) {
						errorType = IMessageProvider.WARNING;
					}
				} catch (CoreException e) {
				}				
			}
			// The missing-regex notice is shown only when no marker set a level.
			if (errorType == 0 && ch instanceof CorrelationHarvester) {
				CorrelationHarvester coh = (CorrelationHarvester)ch;
				if (coh.getRegEx() == null) {
					errorType = IMessageProvider.INFORMATION;
					sb.append(LoadTestEditorPlugin.getResourceString("Reference.Regex.NotUsed")); //$NON-NLS-1$
				}
			}
			if (errorType == 0) {
				setDefaultMessage();
			} else {
				setMessage(sb.toString(), errorType);
			}
		}
	}

	/**
	 * Checking a row also selects it without revealing it, so the preview and buttons follow the
	 * last checked row; unchecking leaves the selection as it is.
	 */
	protected void onCheckChanged(boolean checked, Object element)
	{
		if (checked) {
			m_viewer.setSelection(new StructuredSelection(element), false);
		}
	}

	/**
	 * Opens the properties of the selected harvester, then refreshes its row with labels to show
	 * any edits.
	 */
	protected void onShowPropertiesPressed()
	{
		CoreHarvester ch = getCurrentReference(null);
		if (ch == null) {
			return;
		}
		ShowReferencePropertiesAction a = new ShowReferencePropertiesAction(ch, false, null);
		a.run(null);
		m_viewer.refresh(ch, true);
	}

	protected void onDeSelectAllPressed()
	{
		m_viewer.setCheckedElements(new Object[0]);
		updateButtons();
	}

	/**
	 * Checks every element of the references list and recomputes the button states.
	 */
	protected void onSelectAllPressed()
	{
		m_viewer.setCheckedElements(m_verifyReferencesAction.getReferences().toArray());
		updateButtons();
	}

	/**
	 * Cycles a column through ascending, descending and unsorted, and clicking another column
	 * starts it ascending; clicks in tree mode are ignored. Example: clicking Name gives
	 * ascending, again descending, and a third time no sort.
	 */
	protected void onColumnHeaderClicked(int columnNumber)
	{
		if (ms_bShowAsTree) {
			return;
		}
		Tree tree = m_viewer.getTree();
		TreeColumn sortColumn = tree.getSortColumn();
		TreeColumn clickedColumn = tree.getColumn(columnNumber);
		// The first sort installs the sorter, whose setSorter refresh keeps labels; later changes
		// only refresh the order.
		if (sortColumn != null && sortColumn == clickedColumn) {
			switch (tree.getSortDirection()) {
			case SWT.UP:
				tree.setSortDirection(SWT.DOWN);
				m_viewer.refresh(false);
				break;
			case SWT.DOWN:
				m_viewer.setSorter(null);
				tree.setSortColumn(null);
				tree.setSortDirection(SWT.NONE);
				break;
			}
		} else {
			tree.setSortColumn(clickedColumn);
			tree.setSortDirection(SWT.UP);
			if (m_viewer.getSorter() == null) {
				m_viewer.setSorter(m_viewSorter);
			} else {
				m_viewer.refresh(false);
			}
		}
	}

	protected void onClearFilterButtonPressed()
	{
		if (m_txtFilter.getText().length() != 0) {
			m_txtFilter.setText(""); //$NON-NLS-1$
			m_filterTextPainter.enable();
			onFilterTextModified();
		}
	}

	/**
	 * The options dialog blocks until closed; filtering runs once more afterwards, in addition to
	 * the runs triggered by each check box.
	 */
	protected void onSearchOptionsButtonPressed()
	{
		PromptForFilterOptionsDlg dlg = new PromptForFilterOptionsDlg();
		dlg.open();
		onFilterTextModified();
	}

	/**
	 * Recomputes every toolbar and button state from the selection, the checked elements and
	 * m_currentIndex.
	 */
	private void updateButtons()
	{
		// Previous and next depend only on m_currentIndex against the size of the references list;
		// with 5 references and index 4, next is disabled.
		m_tbrPrev.setEnabled(m_currentIndex > 0);
		m_tbrNext.setEnabled(m_currentIndex < m_verifyReferencesAction.getReferences().size() - 1);
		m_tbrBookmark.setEnabled(true);
		
		IStructuredSelection ssel = (IStructuredSelection)m_viewer.getSelection();
		CBActionElement element = (CBActionElement)(ssel.isEmpty() ? null : ssel.getFirstElement());
		m_tbrBookmark.setEnabled(element != null);
		// The bookmark icon shows remove when the element already has a remembered marker and add
		// otherwise.
		if (m_tbrBookmark.isEnabled()) {
			m_tbrBookmark.setImage(
					TestEditorPlugin.getInstance().getImageManager().getImage(
						"e", element.getTempAttribute("bkmrk") == null ? "addbkmrk_tsk.gif" : "rembkmrk_tsk.gif")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}

		CoreHarvester ch = getCurrentReference(null);
		m_findAndSubstituteAction.setHarvesterAsTarget(ch);
		m_btnFindAndSubstitute.setEnabled(m_findAndSubstituteAction.isEnabled());

		Object[] checked = m_viewer.getCheckedElements();
		boolean hasCheckedReferences = false;
		boolean anyRegex = false;
		// The loop stops early once all three flags are true. Only checked correlation harvesters
		// count as checked references; when none are checked, the selected harvester stands in.
		boolean hasUndoableRegex = ch != null && ch.getTempAttribute("ORIGINAL_REGEX_KEY") != null; //$NON-NLS-1$
		for (int i = 0; i < checked.length && (!hasUndoableRegex || !hasCheckedReferences || !anyRegex); i++) {
			Object o = checked[i];
			if (o instanceof CorrelationHarvester) {
				hasCheckedReferences = true;
				anyRegex = anyRegex || ((CorrelationHarvester)o).getRegEx() != null;
				CorrelationHarvester ch0 = (CorrelationHarvester)o;
				if (ch0.getTempAttribute("ORIGINAL_REGEX_KEY") != null) { //$NON-NLS-1$
					hasUndoableRegex = true;
				}
			}
		}
		if (!hasCheckedReferences) {
			hasCheckedReferences = ch != null;
		}
		m_btnVerifyChecked.setEnabled(hasCheckedReferences);
		// Properties needs a single target: nothing checked and a harvester selected, or exactly
		// that harvester checked.
		m_btnShowProperties.setEnabled((checked.length == 1 && checked[0] == ch) || (checked.length == 0 && ch != null));

		m_tbrEnable.setEnabled(ch != null && m_acEnableDisable.isEnabled());
		m_tbrReplace.setEnabled(hasCheckedReferences && anyRegex);
		m_tbrUndo.setEnabled(hasUndoableRegex);

		// Read-only correlation harvesters cannot be deleted, and delete follows the same
		// single-target rule as properties.
		boolean isReadOnly = ch instanceof CorrelationHarvester && DataCorrelationUtil.isReadOnly(ch);
		m_tbrDelete.setEnabled(ch != null && !isReadOnly && (checked.length == 0 || (checked.length == 1 && checked[0] == ch)));
		// A reference already marked for deletion gets a restore icon and tooltip, matching the
		// toggle in onDeleteReference.
		if (ch != null && ModelStateManager.isStatusTemp(ch, getEditor())) {
			m_tbrDelete.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("server_variable.gif")); //$NON-NLS-1$
			m_tbrDelete.setToolTipText(LoadTestEditorPlugin.getResourceString("Restore.Reference.Tooltip")); //$NON-NLS-1$
		} else {
			m_tbrDelete.setImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("e", "remove_subst.gif")); //$NON-NLS-1$ //$NON-NLS-2$
			m_tbrDelete.setToolTipText(Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Mnu.Plain.Text"))); //$NON-NLS-1$
		}

		if (ch == null) {
			return;
		}
		// The enable button shows the action it would perform, disable for an enabled reference
		// and enable for a disabled one.
		m_tbrEnable.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", ch.isEnabled() ? "disable.gif" : "enable.gif")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_tbrEnable.setDisabledImage(TestEditorPlugin.getInstance().getImageManager().getImage("d", ch.isEnabled() ? "disable.gif" : "enable.gif")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		m_tbrEnable.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString(ch.isEnabled() ? "Label.Disable" : "Label.Enable"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Verifies the checked harvesters in a VerifyReferencesOperation under a busy cursor with
	 * progress, then refreshes all labels, unchecks everything and reports how many were verified
	 * and whether errors were found. The button is disabled during the run and re-enabled in the
	 * finally block.
	 */
	protected void onVerifyButtonClicked()
	{
		try {
			m_btnVerifyChecked.setEnabled(false);
			Object[] checked = m_viewer.getCheckedElements();
			List<CoreHarvester> refs = new ArrayList<CoreHarvester>();
			for (int i = 0; i < checked.length; i++) {
				if (checked[i] instanceof CoreHarvester) {
					refs.add((CoreHarvester)checked[i]);
				}
			}
			VerifyReferencesOperation op = new VerifyReferencesOperation(refs, getEditor());
			PlatformUI.getWorkbench().getProgressService().busyCursorWhile(op);
			m_viewer.refresh(true);
			// Unchecking afterwards means the next verification starts from an empty check set.
			onDeSelectAllPressed();
			
			String key = !op.hasErrors() ?
					"Show.Refs.Op.Ok" : "Show.Refs.Op.Errors";					 //$NON-NLS-1$ //$NON-NLS-2$
			MessageDialog.openInformation(
					getShell(),
					getEditor().getEditorName(),
					MessageFormat.format(LoadTestEditorPlugin.getResourceString(key), new Object[] { refs.size() }));
			updateMessage(getCurrentReference(null));
		} catch (InvocationTargetException e) {
			String msg = e.getLocalizedMessage();
			if (msg == null) {
				// Without a message, the name of the cause's class is shown.
				msg = e.getCause().getClass().getName();
			}
			MessageDialog.openError(getShell(), getEditor().getEditorName(), msg);
		} catch (InterruptedException e) {
			MessageDialog.openInformation(
					getShell(),
					getEditor().getEditorName(),
					TestEditorPlugin.getString("Op.Canceled")); //$NON-NLS-1$
		} finally {
			m_btnVerifyChecked.setEnabled(true);
			m_viewer.getTree().setFocus();
		}
	}

	/**
	 * Returns the first selected element if it is a CoreHarvester and null otherwise; a null
	 * argument reads the viewer's own selection.
	 */
	private CoreHarvester getCurrentReference(IStructuredSelection ssel)
	{
		if (ssel == null) {
			ssel = (IStructuredSelection)m_viewer.getSelection();
		}
		CoreHarvester ch = !ssel.isEmpty() && (ssel.getFirstElement() instanceof CoreHarvester) ?
				(CoreHarvester)ssel.getFirstElement() : null;
		return ch;
	}

	/**
	 * Sorts the harvester's markers into slots by unique id: regex, name-not-unique and overlap.
	 * Markers that no longer exist or have other ids are skipped, a later marker with the same id
	 * replaces an earlier one, and any exception returns the slots filled so far.
	 */
	private IMarker[] getErrors(CoreHarvester ch)
	{
		IMarker[] badOnes = new IMarker[3];
		IMarker[] errors = ModelStateManager.getErrors(ch);
		try {
			for (int i = 0; i < errors.length; i++) {
				if (!errors[i].exists()) {
					continue;
				}
				String id = MarkerUtil.getUniqueId(errors[i]);
				if (id != null) {
					if (id.equals("ref.bad.regex.id")) { //$NON-NLS-1$
						badOnes[ERROR_REGEX] = errors[i];
					} else if (id.equals("NAME_NOT_UNIQUE")) { //$NON-NLS-1$
						badOnes[ERROR_NAME] = errors[i];
					} else if (id.equals("OVERLAPPING_REFS")) { //$NON-NLS-1$
						badOnes[OVERLAP_RF] = errors[i];
					}
				}
			}
			return badOnes;
		} catch (Exception e) {
		}
		return badOnes;
	}

	/**
	 * Takes effect only if called before the dialog area is created, because createDialogArea
	 * reads the flag.
	 */
	public void setVerifyOnShow(boolean verifyOnShow)
	{
		m_runVerifyOnShow = verifyOnShow;
	}

	/**
	 * The button shows the mode it would switch to: in tree mode the flat icon and the
	 * show-as-list tooltip, in list mode the hierarchical icon and the show-as-tree tooltip.
	 */
	private void updateShowAsTreeOrListButton()
	{
		m_tbrShowAsList.setToolTipText(Action.removeMnemonics(TestEditorPlugin.getString(ms_bShowAsTree ? "Show.As.List" : "Show.As.Tree"))); //$NON-NLS-1$ //$NON-NLS-2$
		m_tbrShowAsList.setImage(TestEditorPlugin.getInstance().getImageManager().getImage("e", ms_bShowAsTree ? "flatLayout.gif" : "hierarchicalLayout.gif")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
