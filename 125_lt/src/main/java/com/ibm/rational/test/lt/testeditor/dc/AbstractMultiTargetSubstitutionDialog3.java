/*
 * A resizable title-area dialog that lets the user choose which matches from a MultiTargetProvider
 * receive a substitution from one data source, and then applies it. createDialogArea builds a data
 * source banner, a sash with a checkbox table of matches above a preview, and an options row, then
 * checks every row and unchecks those already correlated or overlapping. Check, selection and
 * button events move the provider's cursor with gotoTarget and then call updateButtons, which sets
 * the header message and enables the substitute button. Pressing that button runs doRun under a
 * busy cursor: it walks the checked rows, substitutes each non-grayed one, then grays and unchecks
 * it, records the provider if the substitution succeeded, and finally refreshes and dirties the
 * editor.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.icu.text.Collator;
import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.search.IOverlappingRegionsHost;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.ShowReferencePropertiesAction;
import com.ibm.rational.test.lt.testeditor.common.DualModeDataCorrelationPreviewer;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.search.SubstitutableSearchMatch;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.MultiTargetProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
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
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractMultiTargetSubstitutionDialog3 extends
		TitleAreaDialog implements IRunnableWithProgress
{

	/**
	 * Checkbox viewer that looks up items by hash and skips label updates during the refresh that
	 * installing a sorter triggers, so changing the sort only reorders rows and does not relabel
	 * them.
	 */
	class MyCheckboxTableViewer extends CheckboxTableViewer
	{
		private boolean m_avoidLabelUpdate = false;

		public MyCheckboxTableViewer(Table table)
		{
			super(table);
			// Hash lookup lets setChecked, setGrayed and update find an element's item without
			// scanning the table, so elements must keep consistent equals and hashCode while they
			// are shown.
			setUseHashlookup(true);
		}

		@Override
		public void setSorter(ViewerSorter sorter)
		{
			// The flag is raised only around super.setSorter, so the refresh it triggers goes
			// through refresh(false); it is cleared afterwards so that ordinary refresh calls
			// still update labels.
			m_avoidLabelUpdate = true;
			super.setSorter(sorter);
			m_avoidLabelUpdate = false;
		}

		@Override
		public void refresh()
		{
			if (m_avoidLabelUpdate)
				super.refresh(false);
			else
				super.refresh();
		}
	}

	/**
	 * Orders matches by field name or by substitution state, in the direction given by the
	 * Ascending action, and breaks ties by offset.
	 */
	class DataSorter extends ViewerSorter
	{

		private boolean m_sortByField;
		private Collator m_collator;

		public DataSorter(boolean sortByField)
		{
			setSortByField(sortByField);
			m_collator = Collator.getInstance();
		}

		@Override
		public void sort(final Viewer viewer, final Object[] elements)
		{
			// The sort runs under a busy cursor through sort2, which turns off table redraw while
			// elements are moved.
			BusyIndicator.showWhile(getShell().getDisplay(), new Runnable()
			{
				public void run()
				{
					sort2(viewer, elements);
				}
			});

			super.sort(viewer, elements);
		}

		private void sort2(Viewer viewer, Object[] elements)
		{
			viewer.getControl().setRedraw(false);
			super.sort(viewer, elements);
			viewer.getControl().setRedraw(true);
		}

		void setSortByField(boolean sortByField)
		{
			m_sortByField = sortByField;
		}

		/**
		 * Both elements must be SubstitutableSearchMatch, and in field mode their getElement must
		 * be a FieldMatch; otherwise the casts throw ClassCastException.
		 */
		public int compare(Viewer viewer, Object e1, Object e2)
		{
			SubstitutableSearchMatch m1 = (SubstitutableSearchMatch) e1;
			SubstitutableSearchMatch m2 = (SubstitutableSearchMatch) e2;

			String s1, s2;

			if (m_sortByField)
			{
				s1 = ((FieldMatch) (m1.getElement())).getFieldName();
				s2 = ((FieldMatch) (m2.getElement())).getFieldName();
			}
			else
			{
				// The state key is "0" when there is no substituter, "1" for a substituter without
				// a data source, and "2" for a substituter bound to one. Ascending therefore lists
				// unsubstituted sites first, e.g. keys 2,0,1 sort to 0,1,2.
				s1 = (m1.getExistingSubstituter() == null
						? "0" //$NON-NLS-1$
						: (m1.getExistingSubstituter().getDataSource() == null
								? "1" //$NON-NLS-1$
								: "2"));//$NON-NLS-1$

				s2 = (m2.getExistingSubstituter() == null
						? "0" //$NON-NLS-1$
						: (m2.getExistingSubstituter().getDataSource() == null
								? "1" //$NON-NLS-1$
								: "2"));//$NON-NLS-1$

			}

			// The direction is read from the action on every comparison, so checking Ascending or
			// Descending and refreshing reverses the order without replacing the sorter.
			int rv = m_actSortAsc.isChecked()
					? m_collator.compare(s1, s2)
					: m_collator.compare(s2, s1);

			if (rv == 0)
			{
				// Rows with equal keys keep their document order. Example: two "0" rows at offsets
				// 40 and 12 sort as 12, 40 ascending and as 40, 12 descending.
				rv = m_actSortAsc.isChecked()
						? m1.getOffset() - m2.getOffset()
						: m2.getOffset() - m1.getOffset();
			}
			return rv;
		}

	}

	/**
	 * Shared sorter that the by-field action installs. The by-type action can flip this same
	 * instance to type mode when it is already installed, which is why the by-field action resets
	 * the flag before installing it again.
	 */
	DataSorter m_dataSorter = null;

	/**
	 * Radio action that starts checked but disabled, and is enabled only once a field or type sort
	 * is chosen. run sets both direction radios itself and re-sorts without relabelling, so
	 * DataSorter reads the new direction.
	 */
	class SortAscAction extends Action
	{
		public SortAscAction()
		{
			super(TestEditorPlugin.getString("Sort.Ascending"), IAction.AS_RADIO_BUTTON); //$NON-NLS-1$

			setChecked(true);
			setEnabled(false);
		}

		@Override
		public void run()
		{
			setChecked(true);
			m_actSortDsc.setChecked(false);

			m_targets.refresh(false);
		}
	}

	class SortDscAction extends Action
	{
		public SortDscAction()
		{
			super(TestEditorPlugin.getString("Sort.Descending"), IAction.AS_RADIO_BUTTON); //$NON-NLS-1$

			setChecked(false);
			setEnabled(false);
		}

		@Override
		public void run()
		{
			setChecked(true);
			m_actSortAsc.setChecked(false);

			m_targets.refresh(false);
		}
	}

	/**
	 * If a DataSorter is already installed, only its key is switched and the rows re-sorted.
	 * Otherwise the shared m_dataSorter is installed with column 0 marked as the header's sort
	 * column.
	 */
	class SortByFieldAction extends Action
	{
		public SortByFieldAction()
		{
			super(LoadTestEditorPlugin.getResourceString("Sort.By.Field"), IAction.AS_RADIO_BUTTON); //$NON-NLS-1$

			setChecked(false);
			setEnabled(true);

		}

		@Override
		public void run()
		{
			setChecked(true);
			m_actSortAsc.setEnabled(true);
			m_actSortDsc.setEnabled(true);
			m_actUnsorted.setChecked(false);

			ViewerSorter sorter = m_targets.getSorter();

			if (sorter != null && sorter instanceof DataSorter)
			{
				((DataSorter) sorter).setSortByField(true);
				m_targets.refresh(false);
			}
			else
			{
				m_targets.getTable().setSortColumn(m_targets.getTable().getColumn(0));
				// The header arrow follows the radio actions, and ascending is the default when
				// neither is checked. DataSorter itself reads only m_actSortAsc, so in that
				// default case the Ascending action is checked as well.
				int direction = (m_actSortAsc.isChecked()
						? SWT.UP
						: (m_actSortDsc.isChecked() ? SWT.DOWN : SWT.NONE));
				if (direction == SWT.NONE)
				{
					m_actSortAsc.setChecked(true);
					direction = SWT.UP;
				}
				m_targets.getTable().setSortDirection(direction);
				m_dataSorter.setSortByField(true);
				m_targets.setSorter(m_dataSorter);
			}
		}
	}

	/**
	 * Same as the by-field action with the type key. From the unsorted state it installs a new
	 * DataSorter(false) rather than the shared instance.
	 */
	class SortByTypeAction extends Action
	{
		public SortByTypeAction()
		{
			super(LoadTestEditorPlugin.getResourceString("Sort.By.Type"), IAction.AS_RADIO_BUTTON); //$NON-NLS-1$

			setChecked(false);
			setEnabled(true);

		}

		@Override
		public void run()
		{
			setChecked(true);
			m_actSortAsc.setEnabled(true);
			m_actSortDsc.setEnabled(true);
			m_actUnsorted.setChecked(false);

			ViewerSorter sorter = m_targets.getSorter();

			if (sorter != null && sorter instanceof DataSorter)
			{
				((DataSorter) sorter).setSortByField(false);
				m_targets.refresh(false);
			}
			else
			{
				m_targets.getTable().setSortColumn(m_targets.getTable().getColumn(0));
				int direction = (m_actSortAsc.isChecked()
						? SWT.UP
						: (m_actSortDsc.isChecked() ? SWT.DOWN : SWT.NONE));
				if (direction == SWT.NONE)
				{
					m_actSortAsc.setChecked(true);;
					direction = SWT.UP;
				}
				m_targets.getTable().setSortDirection(direction);
				m_targets.setSorter(new DataSorter(false));
			}
		}
	}

	/**
	 * Removes any sorter so rows return to provider order, clears the header arrow, unchecks both
	 * key actions and disables the direction actions. The last direction radio stays checked for
	 * the next keyed sort.
	 */
	class UnsortedAction extends Action
	{
		public UnsortedAction()
		{
			super(TestEditorPlugin.getString("Sort.Nothing"), IAction.AS_RADIO_BUTTON); //$NON-NLS-1$
			setChecked(true);
		}

		@Override
		public void run()
		{
			m_targets.setSorter(null);
			m_targets.getTable().setSortColumn(null);
			m_targets.getTable().setSortDirection(SWT.NONE);

			m_actSortByField.setChecked(false);
			m_actSortByType.setChecked(false);
			m_actSortAsc.setEnabled(false);
			m_actSortDsc.setEnabled(false);
			setChecked(true);
		}
	}

	SortAscAction m_actSortAsc;
	SortDscAction m_actSortDsc;
	SortByFieldAction m_actSortByField;
	SortByTypeAction m_actSortByType;
	UnsortedAction m_actUnsorted;

	/**
	 * Hides every match that the provider lists before the target current when the dialog was
	 * built. For example, if that target is at index 3, elements 0 to 2 are filtered out.
	 */
	class InvalidTargetsFilter extends ViewerFilter
	{

		public InvalidTargetsFilter()
		{
		}

		/**
		 *  Returns whether the given element makes it through this filter.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element)
		{

			if (m_provider.indexOf(element) >= m_provider.indexOf(m_firstTarget))
			{
				return true;
			}

			return false;
		}
	}

	/**
	 * Orders rows by the text of column 1, which is the data source label or the overlap count. It
	 * assumes the viewer's label provider is a TargetsLabelProvider.
	 */
	class UsageSorter extends ViewerSorter
	{

		Collator m_collator = Collator.getInstance();
		private int m_direction;

		public UsageSorter()
		{
		}

		public int compare(Viewer viewer, Object e1, Object e2)
		{

			String s1 = ((TargetsLabelProvider) ((CheckboxTableViewer) viewer).getLabelProvider()).getColumnText(
					e1,
					1);
			String s2 = ((TargetsLabelProvider) ((CheckboxTableViewer) viewer).getLabelProvider()).getColumnText(
					e2,
					1);

			return (m_direction == SWT.UP ? m_collator.compare(s1, s2) : m_collator
					.compare(s2, s1));
		}

		/*
		 * @see org.eclipse.jface.viewers.ViewerSorter#sort(org.eclipse.jface.viewers.Viewer, java.lang.Object[])
		 */
		public void sort(final Viewer viewer, final Object[] elements)
		{
			// The direction is read from the table header at sort time. Any value other than
			// SWT.UP sorts descending, so the header direction is set before setSorter triggers
			// the first sort.
			m_direction = ((CheckboxTableViewer) viewer).getTable().getSortDirection();

			BusyIndicator.showWhile(getShell().getDisplay(), new Runnable()
			{
				public void run()
				{
					sort2(viewer, elements);
				}
			});
		}

		private void sort2(Viewer viewer, Object[] elements)
		{
			viewer.getControl().setRedraw(false);
			super.sort(viewer, elements);
			viewer.getControl().setRedraw(true);
		}

	}

	UsageSorter m_usageSorter = null;

	/**
	 * Custom button id used both to create the substitute button and to recognise it in
	 * buttonPressed and updateButtons.
	 */
	protected static final int BID_SUBST = 6498;

	/**
	 * Serves both as the table's content provider and as the cursor for the current target, read
	 * through getCurrentProvider and moved with gotoTarget.
	 */
	private MultiTargetProvider m_provider;
	private LoadTestEditor m_editor;
	private String m_catId;
	/**
	 * Each distinct provider that was substituted successfully while the dialog is open. Its size
	 * feeds the header message, and getChangedTargets returns a copy of it.
	 */
	private ArrayList<ISubstitutionTargetProvider> m_modifiedTargets;
	private DataSource m_dataSource;
	private Button m_btnSteps;
	private Button m_btnPrompt;
	private CLabel m_txtDataSourceName;
	private CheckboxTableViewer m_targets;
	private Button m_btnSelectAll;
	private Button m_btnUnSelectAll;
	private DualModeDataCorrelationPreviewer m_preview;

	/**
	 * Column 0 shows the site, with the image of the existing substituter or of the provider.
	 * Column 1 shows the bound data source or the number of overlapping regions. Colours mark rows
	 * that already have a substituter.
	 */
	public class TargetsLabelProvider implements ITableLabelProvider, ITableColorProvider,
			ITableFontProvider
	{

		@SuppressWarnings("unchecked")
		public Image getColumnImage(Object match, int index)
		{
			SubstitutableSearchMatch m = (SubstitutableSearchMatch) match;

			switch (index)
			{
				case 0 :
					if (m.getExistingSubstituter() != null)
					{
						return m_editor.getImageFor(m.getExistingSubstituter());
					}
					else
					{
						return m_provider.getImage(match);
					}
				case 1 :
					if (m.getExistingSubstituter() != null
							&& m.getExistingSubstituter().getDataSource() != null)
					{
						return m_editor.getImageFor(m.getExistingSubstituter().getDataSource());
					}
					return null;
			}

			return null;
		}

		/**
		 * Column 0 asks the provider and needs no cast. Column 1 has three outcomes: the data
		 * source's status line, an empty string for a substituter without a data source, or for an
		 * unsubstituted match with two overlaps the Overlaps.Counter pattern filled with 2.
		 */
		public String getColumnText(Object macth, int index)
		{
			switch (index)
			{
				case 0 :
					return m_provider.getText(macth);
				case 1 :
					{
						SubstitutableSearchMatch m = (SubstitutableSearchMatch) macth;
						if (m.getExistingSubstituter() != null)
						{
							DataSource ds = m.getExistingSubstituter().getDataSource();
							if (ds != null)
							{
								return m_editor.getProviders(ds).getLabelProvider()
										.getStatusLine(ds);
							}
							else
							{
								return ""; //$NON-NLS-1$
							}
						}

						//  Does not have a substituter, so we will report how many overlaps
						@SuppressWarnings("unchecked")
						List overlaps = m.getOverlappingDcRegions();
						if (overlaps != null && !overlaps.isEmpty())
						{
							return new String(MessageFormat.format(
								LoadTestEditorPlugin.getResourceString("Overlaps.Counter"), //$NON-NLS-1$
								new Object[]{
										Integer.valueOf(overlaps.size())
								}));
						}
						else
							return ""; //$NON-NLS-1$
					}
			}
			return "";//$NON-NLS-1$
		}

		public void addListener(ILabelProviderListener listener)
		{
		}

		public void dispose()
		{
		}

		public boolean isLabelProperty(Object element, String property)
		{
			return false;
		}

		public void removeListener(ILabelProviderListener listener)
		{
		}

		/**
		 * Besides returning a colour, this grays the checkbox of any row whose substituter already
		 * uses this dialog's data source. Painting therefore marks those rows as done, and both
		 * updateButtons and doRun skip grayed rows.
		 */
		public Color getBackground(Object element, int index)
		{
			SubstitutableSearchMatch prov = (SubstitutableSearchMatch) element;
			Substituter su = prov.getExistingSubstituter();
			if (su != null)
			{
				if (index == 0 && isSameDs(su))
				{
					m_targets.setGrayed(element, true);
					return Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
				}
				else
				{
					return DataCorrelationLabelProvider.getBackground(su);
				}
			}
			return null;
		}

		/**
		 * Compares by identity. A substituter without a data source never counts as the same.
		 */
		private boolean isSameDs(Substituter su)
		{
			if (su.getDataSource() != null && su.getDataSource() == getDataSource())
			{
				return true;
			}
			return false;
		}

		/**
		 * Column 0 of a row already bound to this dialog's data source is drawn dark gray. Other
		 * substituted rows take their colours from DataCorrelationLabelProvider.
		 */
		public Color getForeground(Object element, int index)
		{
			SubstitutableSearchMatch prov = (SubstitutableSearchMatch) element;
			Substituter su = prov.getExistingSubstituter();
			if (su != null)
			{
				if (index == 0 && isSameDs(su))
				{
					return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
				}
				else
				{
					return DataCorrelationLabelProvider.getForeground(su);
				}
			}
			return null;
		}

		public Font getFont(Object element, int index)
		{
			SubstitutableSearchMatch match = (SubstitutableSearchMatch) element;
			return null;
		}

	}

	/**
	 * The reference properties prompt in doRun is shown at most once for each dialog instance.
	 */
	private boolean m_promptToEditProps = true;
	private Button m_btnUnSelectOverlaps;
	/**
	 * Captured from the provider's cursor in the constructor. It is the threshold that
	 * InvalidTargetsFilter uses.
	 */
	private ISubstitutionTargetProvider m_firstTarget;

	/**
	 * Set by updateButtons when the current target overlaps an existing correlation and prompting
	 * is on. doRun stops as soon as it moves onto such a target.
	 */
	private boolean m_overlap;

	private Image m_titleImage;

	/**
	 * Static, so the step-by-step choice carries over to later instances of the dialog in the same
	 * JVM.
	 */
	private static boolean ms_bStepsChecked = true;

	/**
	 * setDataSource calls the overridable onDatasourceChanged from this constructor, so a subclass
	 * override runs before that subclass's own fields are initialised. The provider's cursor
	 * should already point at the starting match, because it sets m_firstTarget.
	 */
	public AbstractMultiTargetSubstitutionDialog3(
			Shell shell,
			LoadTestEditor editor,
			MultiTargetProvider provider,
			DataSource ds,
			String catId)
	{
		super(shell);
		m_provider = provider;
		m_editor = editor;
		m_catId = catId;
		setDataSource(ds);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		m_modifiedTargets = new ArrayList<ISubstitutionTargetProvider>();

		// The dialog owns this image and disposes of it in close.
		m_titleImage = LoadTestEditorPlugin.imageDescriptorFromPlugin(
			"com.ibm.rational.test.lt.testeditor", //$NON-NLS-1$
			"/icons/wizban/multi_sub_wiz.gif").createImage(); //$NON-NLS-1$
		setTitleImage(m_titleImage);

		m_dataSorter = new DataSorter(true);
		m_usageSorter = new UsageSorter();

		m_firstTarget = m_provider.getCurrentProvider();

	}

	@Override
	public boolean close()
	{
		// The image is released only when the close actually succeeds, so a vetoed close keeps the
		// title image.
		boolean rv = super.close();
		if (rv && m_titleImage != null)
		{
			m_titleImage.dispose();
			m_titleImage = null;
		}
		return rv;
	}

	abstract public Object getObjectTestParent(Object obj);

	abstract public String getObjectLabel(Object objectTestParent);

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(m_editor.getEditorName());
		LT_HelpListener.addHelpListener(shell, "MultiTargetSubstitutionDialog", true); //$NON-NLS-1$

	}

	public void setDataSource(DataSource ds)
	{
		// The hook fires unless the same non-null instance is passed again. Passing null always
		// fires it, even when the data source is already null.
		final boolean newDatasource = ds == null || m_dataSource == null || ds != m_dataSource;
		m_dataSource = ds;
		if (newDatasource)
			onDatasourceChanged();
	}

	/**
	 * Hook that runs whenever the data source changes; it does nothing by default.
	 */
	protected void onDatasourceChanged()
	{
	};

	protected DataSource getDataSource()
	{
		return m_dataSource;
	}

	/*
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{
		// The actions are created before the table because DataSorter.compare and the column
		// header menu use them.
		m_actSortAsc = new SortAscAction();
		m_actSortDsc = new SortDscAction();
		m_actSortByField = new SortByFieldAction();
		m_actSortByType = new SortByTypeAction();
		m_actUnsorted = new UnsortedAction();

		parent = (Composite) super.createDialogArea(parent);

		parent = new Composite(parent, SWT.NONE);
		parent.setFont(parent.getFont());
		parent.setLayoutData(GridDataUtil.createFill());
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		parent.setLayout(layout);

		createDataSourceArea(parent);

		// The sash is created horizontal and then switched to vertical, so the table sits above
		// the preview and they share the height 70 to 30.
		SashForm form = new SashForm(parent, SWT.HORIZONTAL);
		form.setLayoutData(GridDataUtil.createFill());

		createTable(form);
		createPreview(form);

		form.setOrientation(SWT.VERTICAL);
		form.setWeights(new int[]{
				70, 30
		});

		createControlArea(parent);

		setTitle(LoadTestEditorPlugin.getResourceString("Subst.Multi.Items.Dlg")); //$NON-NLS-1$

		// Order matters here: the input fills the filtered table, every row is checked and the
		// cursor moved to 0, and only then are correlated or overlapping rows unchecked.
		m_targets.setInput(m_provider);
		onSelectAllPressed();
		unCheckCorrelated(true);
		return parent;
	}

	/**
	 * For each checked row: a row bound to a data source is unchecked, and grayed only when that
	 * source is this dialog's. An unbound row whose overlap list is non-empty and does not start
	 * with its substituter is unchecked without graying. getOverlappingDcRegions must not return
	 * null here.
	 */
	private void unCheckCorrelated(boolean gray)
	{
		Object[] checked = m_targets.getCheckedElements();

		for (int i = 0; i < checked.length; i++)
		{
			boolean shouldGray = gray;
			boolean uncheck = false;
			SubstitutableSearchMatch sms = (SubstitutableSearchMatch) checked[i];
			Substituter su = sms.getExistingSubstituter();
			DataSource ds = (su == null) ? null : su.getDataSource();
			if (su != null && ds != null)
			{
				// was already correlated by some substituter, so un-check
				uncheck = true;
				// Example: a row bound to another data source is unchecked but stays ungrayed, so
				// the user can still check it again.
				shouldGray = (ds == getDataSource());
			}
			else
			{
				// not correlated yet, but may overlap an existing correlation
				@SuppressWarnings("unchecked")
				List overlaps = sms.getOverlappingDcRegions();
				if (!overlaps.isEmpty() && !overlaps.get(0).equals(su))
				{
					uncheck = true;
					shouldGray = false;
				}
			}
			if (uncheck)
			{
				m_targets.setChecked(sms, false);
				if (shouldGray)
					m_targets.setGrayed(sms, true);
			}
		}

		// The rows are read again after unchecking, so the cursor lands on the first row that is
		// still checked, or on -1 when none is left.
		checked = m_targets.getCheckedElements();
		if (checked.length == 0)
		{
			m_provider.gotoTarget(-1);
		}
		else
		{
			m_provider.gotoTarget(checked[0]);
		}
		updateButtons();
	}

	/**
	 * The previewer is given m_targets, so this must run after createTable.
	 */
	private void createPreview(SashForm form)
	{
		Composite parent = new Composite(form, SWT.BORDER | SWT.FLAT);
		parent.setLayoutData(GridDataUtil.createFill());
		parent.setLayout(new GridLayout());

		m_preview = DualModeDataCorrelationPreviewer.create(
			parent,
			null,
			m_editor,
			m_targets,
			TestEditorPlugin.getString("Preview.Label"), //$NON-NLS-1$
			form);

		GridData data = (GridData) m_preview.getPreview().getLayoutData();
		// The preview gets a width hint of 30 average characters.
		data.widthHint = convertWidthInCharsToPixels(30);
	}

	protected void createTable(SashForm form)
	{
		Composite parent = new Composite(form, SWT.BORDER | SWT.FLAT);

		parent.setLayoutData(GridDataUtil.createFill());
		parent.setLayout(new GridLayout());

		Label label = new Label(parent, 0);
		label.setText(LoadTestEditorPlugin.getResourceString("Target.Location.Label")); //$NON-NLS-1$

		// SWT.CHECK adds the checkbox column that CheckboxTableViewer drives.
		final Table table = new Table(parent, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION
				| SWT.H_SCROLL | SWT.V_SCROLL);

		GridData data = GridDataUtil.createFill();
		// The preferred height is 8 rows and the minimum 5. The two columns share the width 75 to
		// 25, each at least 50 pixels wide.
		data.heightHint = table.getItemHeight() * 8;
		data.widthHint = convertWidthInCharsToPixels(20);

		data.minimumHeight = table.getItemHeight() * 5;
		data.minimumWidth = convertWidthInCharsToPixels(20);

		table.setLayoutData(data);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableLayout tableLayout = new TableLayout();
		TableColumn tcol = null;

		tcol = new TableColumn(table, SWT.LEFT | SWT.BORDER | SWT.FLAT);
		final String text = LoadTestEditorPlugin.getResourceString("Substitution.Site.Hdr"); //$NON-NLS-1$
		tcol.setText(text);
		tcol.setToolTipText(text);
		tableLayout.addColumnData(new ColumnWeightData(75, 50, true));
		tcol.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				onColumnHeaderClicked(0);
			}
		});

		tcol = new TableColumn(table, SWT.LEFT | SWT.BORDER | SWT.FLAT);
		final String text1 = LoadTestEditorPlugin.getResourceString("Existing.Overlaps.Hdr"); //$NON-NLS-1$
		tcol.setText(text1);
		tcol.setToolTipText(text1);
		tcol.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				onColumnHeaderClicked(1);
			}
		});
		tableLayout.addColumnData(new ColumnWeightData(25, 50, true));

		table.setLayout(tableLayout);

		m_targets = new MyCheckboxTableViewer(table);

		// Post-selection events also fire on programmatic setSelection, which keeps the provider's
		// cursor on the selected row. doRun relies on this.
		m_targets.addPostSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				onTargetChanged(event.getSelection());
			}
		});

		m_targets.addCheckStateListener(new ICheckStateListener()
		{

			public void checkStateChanged(CheckStateChangedEvent event)
			{
				onCheckChanged(event.getChecked(), event.getElement());
			}
		}
		);

		// The filter is added before setInput, so hidden rows never reach the table.
		m_targets.addFilter(new InvalidTargetsFilter());

		parent = new Composite(parent, SWT.NONE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		parent.setLayoutData(data);

		parent.setLayout(new GridLayout(3, true));

		m_btnSelectAll = new Button(parent, SWT.PUSH);
		m_btnSelectAll.setText(TestEditorPlugin.getString("Lbl.SelectAll")); //$NON-NLS-1$
		m_btnSelectAll.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		m_btnSelectAll.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				onSelectAllPressed();
			}
		});

		m_btnUnSelectAll = new Button(parent, SWT.PUSH);
		m_btnUnSelectAll.setText(TestEditorPlugin.getString("Lbl.DeselectAll")); //$NON-NLS-1$
		m_btnUnSelectAll.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		m_btnUnSelectAll.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				onDeSelectAllPressed();
			}
		});

		m_btnUnSelectOverlaps = new Button(parent, SWT.PUSH);
		m_btnUnSelectOverlaps.setText(LoadTestEditorPlugin.getResourceString("Lbl.DeselectOverlaps")); //$NON-NLS-1$
		m_btnUnSelectOverlaps.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		m_btnUnSelectOverlaps.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				onDeSelectOverlapsPressed();
			}

		});
		m_targets.setContentProvider(m_provider);
		m_targets.setLabelProvider(new TargetsLabelProvider());
	}

	/**
	 * Column 0 pops up the sort menu. Column 1 cycles through usage sort descending, then
	 * ascending, then unsorted. Example: the first click installs UsageSorter with DOWN, the
	 * second switches to UP, and the third removes the sorter.
	 */
	protected void onColumnHeaderClicked(int column)
	{
		switch (column)
		{
			case 0 :
				{
					// A new menu is built on every click, but it reuses the same action instances,
					// so radio states persist between clicks.
					MenuManager mm = new MenuManager("#Sort"); //$NON-NLS-1$
					mm.add(m_actSortByType);
					mm.add(m_actSortByField);
					mm.add(m_actUnsorted);
					mm.add(new Separator());
					mm.add(m_actSortAsc);
					mm.add(m_actSortDsc);
					Menu m = mm.createContextMenu(m_targets.getTable());
					m.setVisible(true);
					break;
				}
			case 1 :
				{

					ViewerSorter sorter = m_targets.getSorter();

					// A null sorter fails instanceof, so the else branch also handles the unsorted
					// state.
					if (sorter != null && sorter instanceof UsageSorter)
					{
						if (m_targets.getTable().getSortDirection() == SWT.DOWN)
						{
							m_targets.getTable().setSortDirection(SWT.UP);
							m_targets.refresh(false);
						}
						else
						{
							m_targets.setSorter(null);
							m_targets.getTable().setSortColumn(null);
							m_targets.getTable().setSortDirection(SWT.NONE);
						}
					}
					else
					{
						m_actSortByField.setChecked(false);
						m_actSortByType.setChecked(false);
						m_actUnsorted.setChecked(true);
						m_targets.getTable().setSortColumn(m_targets.getTable().getColumn(1));
						m_targets.getTable().setSortDirection(SWT.DOWN);
						m_targets.setSorter(m_usageSorter);
					}
					break;
				}
		}

	}

	/**
	 * Unchecks only rows that overlap an existing region and have no substituter of their own.
	 * Rows that already carry a substituter stay as they are.
	 */
	protected void onDeSelectOverlapsPressed()
	{
		Object[] o = m_targets.getCheckedElements();
		for (int i = 0; i < o.length; i++)
		{
			SubstitutableSearchMatch su = (SubstitutableSearchMatch) o[i];
			if (su.getOverlappingDcRegions().size() > 0 && su.getExistingSubstituter() == null)
			{
				m_targets.setChecked(su, false);
			}
		}
	}

	/**
	 * When a row is unchecked, the cursor moves to the first row still checked, or to null. When a
	 * row is checked, the cursor moves to it and it is selected and revealed. The result is always
	 * true.
	 */
	protected boolean onCheckChanged(boolean checked, Object element)
	{
		if (!checked)
		{
			Object[] allChecked = m_targets.getCheckedElements();
			if (allChecked == null || allChecked.length == 0)
				element = null;
			else
				element = allChecked[0];
		}
		m_provider.gotoTarget(element);
		updateButtons();

		if (checked)
		{
			IStructuredSelection ssel = (IStructuredSelection) m_targets.getSelection();
			Object selected = ssel.getFirstElement();
			if (selected == null || !selected.equals(element))
			{
				m_targets.setSelection(new StructuredSelection(element), true);
			}
		}
		return true;
	}

	/**
	 * Rows are cast here to ISubstitutionTargetProvider and elsewhere to SubstitutableSearchMatch,
	 * so each element must implement both. An empty selection passes null to gotoTarget.
	 */
	protected void onTargetChanged(ISelection selection)
	{
		ISubstitutionTargetProvider target = (ISubstitutionTargetProvider) ((IStructuredSelection) selection)
				.getFirstElement();
		m_provider.gotoTarget(target);
		updateButtons();
	}

	/**
	 * -1 tells the provider there is no current target. updateButtons then disables the substitute
	 * button, because getCurrentProvider yields null.
	 */
	protected void onDeSelectAllPressed()
	{
		m_targets.setAllChecked(false);
		m_provider.gotoTarget(-1);
		updateButtons();
	}

	protected void onSelectAllPressed()
	{
		m_targets.setAllChecked(true);
		m_provider.gotoTarget(0);
		updateButtons();
	}

	/*
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{

		// The substitute button is the default button and takes focus, so Enter runs a
		// substitution. updateButtons runs again here because earlier calls returned before this
		// button existed.
		Button b = createButton(
			parent,
			BID_SUBST,
			LoadTestEditorPlugin.getResourceString("DC.Menu.Substitute.3"),
			true); //$NON-NLS-1$

		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
		updateButtons();

		b.setFocus();
	}

	/**
	 * Sets the header message and enables the substitute button only when there is a current
	 * target, it is valid for the data source and category, and at least one checked row is not
	 * grayed. Example: 3 modified providers out of a provider size of 10 fills Descr.2 with "3"
	 * and "10".
	 */
	private void updateButtons()
	{
		if (m_modifiedTargets.isEmpty())
			setMessage(LoadTestEditorPlugin.getResourceString("Subst.Multi.Items.Dlg.Descr")); //$NON-NLS-1$
		else
		{
			String[] args = {
					String.valueOf(m_modifiedTargets.size()),
					String.valueOf(m_provider.getSize())
			};
			String msg = LoadTestEditorPlugin.getPluginHelper().getString(
				"Subst.Multi.Items.Dlg.Descr.2", //$NON-NLS-1$
				args);
			setMessage(msg, IMessageProvider.INFORMATION);
		}
		Button b = getButton(BID_SUBST);
		// Before the button bar exists, for instance during createDialogArea, only the message is
		// updated.
		if (b == null)
			return;
		m_overlap = false;
		ISubstitutionTargetProvider prov = m_provider.getCurrentProvider();
		boolean hasMore = (prov != null);
		boolean valid = hasMore;
		refreshDetails(prov);
		int notGreyed = 0;
		if (hasMore)
		{
			Object[] checked = m_targets.getCheckedElements();
			for (int i = 0; i < checked.length; i++)
			{
				Object target = checked[i];
				if (!m_targets.getGrayed(target))
					notGreyed++;
			}
			Substituter existingSubst = getExistingSubstituterFromCurrentProvider(prov);
			if (existingSubst == null && prov instanceof IOverlappingRegionsHost
					&& shouldPromptForOverlaps())
			{
				IOverlappingRegionsHost host = (IOverlappingRegionsHost) prov;
				List list = host.getOverlappingDcRegions();
				if (!list.isEmpty())
				{
					// found existing overlap
					setMessage(LoadTestEditorPlugin.getResourceString("Conflict.Msg"), //$NON-NLS-1$
						IMessageProvider.WARNING);
					valid = true;
					m_overlap = true;
				}
			}
		}
		// A later setMessage replaces an earlier one, so an invalid-data-source message hides the
		// overlap warning and disables the button.
		if (valid && !prov.isValid(getDataSource(), m_catId))
		{
			String s;
			String value = prov.getLabel();
			s = LoadTestEditorPlugin.getPluginHelper()
					.getString("Invalid.DataSource", value); //$NON-NLS-1$
			setMessage(s, IMessageProvider.INFORMATION);
			valid = false;
		}
		if (!valid)
			showProgressLabel(false);
		b.setEnabled(hasMore && valid && (notGreyed > 0));
	}

	private void refreshDetails(ISubstitutionTargetProvider prov)
	{
	}

	protected final void showProgressLabel(boolean show)
	{
	}

	abstract protected Substituter getExistingSubstituterFromCurrentProvider(
			ISubstitutionTargetProvider prov);

	/**
	 * Prompting needs the checkbox to exist, be visible and be checked. It is null until
	 * createControlArea runs, and an overriding subclass may never create it.
	 */
	private boolean shouldPromptForOverlaps()
	{
		// user wants to separately control this...
		if (m_btnPrompt != null && m_btnPrompt.isVisible() && m_btnPrompt.getSelection())
			return true;
		else
			return false;
	}

	/**
	 * A read-only banner showing the data source. Its accessible name is the label text without
	 * mnemonics, and its accessible value is the data source's label. On focus it shows the data
	 * source in the preview, which is created later but is only reached when focus arrives.
	 */
	private void createDataSourceArea(Composite parent)
	{
		parent = new Composite(parent, SWT.NONE);
		GridData data = GridDataUtil.createHorizontalFill();
		parent.setLayoutData(data);

		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);

		Label label = new Label(parent, 0);
		label.setText(LoadTestEditorPlugin.getResourceString("Dsw.Ds.Label")); //$NON-NLS-1$

		CLabel text = new CLabel(parent, SWT.LEFT | SWT.SHADOW_IN);
		text.setLayoutData(GridDataUtil.createHorizontalFill(2));

		text.setBackground(label.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		text.setForeground(label.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));

		m_txtDataSourceName = text;

		displayDataSourceName();

		text.getAccessible().addAccessibleListener(new AccessibleAdapter()
		{
			public void getName(AccessibleEvent event)
			{
				event.result = Action
						.removeMnemonics(LoadTestEditorPlugin.getResourceString("Dsw.Ds.Label")); //$NON-NLS-1$
			}
		});
		text.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter()
		{
			public void getValue(AccessibleControlEvent event)
			{
				event.result = m_editor.getLabelFor(m_dataSource);
			}
		});

		text.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				m_preview.show(m_dataSource);
			}
		});
	}

	/**
	 * Must run after m_txtDataSourceName is assigned. doRun calls it again after the reference
	 * properties are shown, so the banner reflects the current label.
	 */
	private void displayDataSourceName()
	{
		String label = m_editor.getLabelFor(m_dataSource);
		String type = m_editor.getProviders(m_dataSource).getLabelProvider().getDisplayName();

		m_txtDataSourceName.setText(MessageFormat.format(
			TestEditorPlugin.getString("Name.And.Descriptor.Mask"), //$NON-NLS-1$
			new Object[]{
					type, label
			}));

		m_txtDataSourceName.setImage(m_editor.getImageFor(m_dataSource));
	}

	// Sub-classes can override to add other stuff here
	protected void createControlArea(Composite parent)
	{
		parent = new Composite(parent, SWT.NONE);
		parent.setLayout(new GridLayout(2, false));

		GridData data = GridDataUtil.createHorizontalFill();
		data.horizontalIndent = 21;

		parent.setLayoutData(data);
		// The steps checkbox starts from the static choice. The prompt checkbox is enabled only
		// while steps is unchecked, and toggling it reevaluates the buttons.
		m_btnSteps = new Button(parent, SWT.CHECK);
		m_btnSteps.setText(LoadTestEditorPlugin.getResourceString("Steps.Label")); //$NON-NLS-1$
		m_btnSteps.setSelection(ms_bStepsChecked);

		m_btnSteps.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				ms_bStepsChecked = m_btnSteps.getSelection();
				if (m_btnPrompt.isVisible())
				{
					m_btnPrompt.setEnabled(!ms_bStepsChecked);
				}
			}
		});

		data = new GridData();
		m_btnSteps.setLayoutData(data);

		m_btnPrompt = new Button(parent, SWT.CHECK);
		m_btnPrompt.setText(LoadTestEditorPlugin.getResourceString("Auto.Delete.Label")); //$NON-NLS-1$
		m_btnPrompt.setSelection(true);
		m_btnPrompt.setEnabled(!ms_bStepsChecked);

		m_btnPrompt.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				updateButtons();
			}
		});

		data = new GridData();
		m_btnPrompt.setLayoutData(data);
	}

	/**
	 * Close moves the cursor back to target 0 and ends the dialog through okPressed. Ids other
	 * than Close and the substitute button are ignored.
	 */
	protected void buttonPressed(int buttonId)
	{
		switch (buttonId)
		{
			case IDialogConstants.CLOSE_ID :
				m_provider.gotoTarget(0);
				okPressed();
				break;
			case BID_SUBST :
				substButtonPressed();
				break;
		}
	}

	protected void substButtonPressed()
	{
		PlatformUI.getWorkbench().getProgressService();

		try
		{
			// The null monitor never reports cancellation, so a run ends only through step mode,
			// an overlap or reaching the last row. Exceptions are printed and not rethrown.
			run(new NullProgressMonitor());
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs doRun on the calling thread under a busy cursor on the default display, so it must be
	 * called from the UI thread.
	 */
	public void run(final IProgressMonitor mon) throws InvocationTargetException, InterruptedException
	{
		BusyIndicator.showWhile(Display.getDefault(), new Runnable()
		{
			public void run()
			{
				doRun(mon);
			}
		});
	}

	/**
	 * Walks the checked rows in table order. Each one is selected, which moves the provider's
	 * cursor and runs updateButtons, and it is substituted if not grayed. In step mode the loop
	 * stops after the first row it substitutes, with the next row already selected. Example:
	 * checked rows A (grayed), B, C in step mode skip A, substitute B, and stop with C selected.
	 */
	protected void doRun(IProgressMonitor mon)
	{
		ms_bStepsChecked = m_btnSteps.getSelection();
		boolean oneAtATime = ms_bStepsChecked;

		Object[] checked = m_targets.getCheckedElements();
		if (checked.length == 0)
			return;

		mon.beginTask(LoadTestEditorPlugin.getResourceString("Perf.Subst"), checked.length); //$NON-NLS-1$

		int modified = 0;

		boolean doMore = true;
		int index = 0;
		Object target = checked[index];
		m_targets.setSelection(new StructuredSelection(target), true);

		do
		{
			// Grayed rows are skipped without stopping the loop, but they still count toward the
			// monitor.
			if (!m_targets.getGrayed(target))
			{
				ISubstitutionTargetProvider prov = m_provider.getCurrentProvider();
				prov.setTestEditor(m_editor);
				if (prov.isValid(getDataSource(), m_catId)
						&& prov.doSubstitute(getDataSource(), m_catId))
				{
					m_targets.update(prov, null);
					if (!m_modifiedTargets.contains(prov))
					{
						m_modifiedTargets.add(prov);
					}
					++modified;
				}
				else
				{
					System.err.println();
				}
				// Every processed row is grayed and unchecked whether or not its substitution
				// succeeded, so it is not processed again.
				m_targets.setGrayed(target, true);
				m_targets.setChecked(target, false);
				if (oneAtATime || mon.isCanceled())
					doMore = false;
			}
			mon.worked(1);

			// Next target
			++index;
			if (index == checked.length)
				break;
			target = checked[index];
			m_targets.setSelection(new StructuredSelection(target), true);
			// m_overlap now describes the row just selected, so the loop halts before substituting
			// an overlapping target while prompting is on.
			if (m_overlap)
			{
				doMore = false;
			}

		}
		while (index < checked.length && doMore);
		mon.done();
		// Only a run that modified at least one row caches the data source, refreshes the editor
		// and marks it dirty. For a CoreHarvester it first shows the reference properties once.
		if (modified > 0)
		{
			if (getDataSource() instanceof CoreHarvester && m_promptToEditProps)
			{
				ShowReferencePropertiesAction.show((CoreHarvester) getDataSource(), modified);
				m_promptToEditProps = false;
				displayDataSourceName();
			}

			m_editor.cacheDataSource(m_dataSource);
			m_editor.refresh();
			m_editor.markDirty();

		}
		// Selecting the first remaining checked row updates the buttons through the selection
		// listener. Without any checked row, updateButtons is called directly.
		checked = m_targets.getCheckedElements();
		if (checked.length > 0)
			m_targets.setSelection(new StructuredSelection(checked[0]), true);
		else
			updateButtons();
	}

	/**
	 * Exposes the prompt checkbox to subclasses. It is null before createControlArea has run.
	 */
	protected Button getPromptForOverlapsButton()
	{
		return m_btnPrompt;
	}

	public List getChangedTargets()
	{
		// Returns a copy, so callers cannot change the dialog's record of modified targets.
		return new ArrayList<ISubstitutionTargetProvider>(m_modifiedTargets);
	}

	// Bounds-Dialog-Stuff

	protected IDialogSettings getDialogBoundsSettings()
	{
		// The dialog's bounds are stored in this settings section. DIALOG_PERSISTSIZE restores
		// only the size, not the location.
		return TestEditorPlugin.getDefault().getDialogSettingsSection(
			"MultiTargetSubstitutionDialog", null); //$NON-NLS-1$;
	}

	protected int getDialogBoundsStrategy()
	{
		return DIALOG_PERSISTSIZE;
	}
}
