/*
 * Shows the installed QATargetPackage objects from TestRT.getInstalledTDPs() in a flat tree on the
 * left, and the selected package's properties in a two-column table on the right. selectionChanged
 * stores the chosen package in selectedTDP and rebuilds the table through updateDetails. Toolbar
 * actions can open the package's xdp file, reload the list, open a preference dialog that reloads
 * the list on OK, or maximize the tree. The split between the two panes is read from the plugin
 * preference store when the view is built, and savePrefWeights writes it back. createPartControl
 * must run first, because it creates every widget and action the other methods use.
 */
package com.ibm.rational.testrt.ui.tdp;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.actions.OpenSourceFileAction;
import com.ibm.rational.testrt.test.ui.utils.HelpContextIds;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.SashRevealer;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.ui.preferences.TDPPreferencePage;
import com.ibm.rational.testrt.util.CorePrefsUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class TDPView extends ViewPart implements ISelectionChangedListener {

	private Composite base;
	private TreeViewer viewer;
	private TableViewer details;
	private TableColumn column1;
	private TableColumn column2;
	private SashForm sash;
	private Action showDetailsAction;
	private Action editAction;
	private Action openPrefAction;
	private Action refreshAction;
	/**
	 * Set only by selectionChanged and never cleared, so a refresh leaves the old package here for
	 * editAction.
	 */
	private QATargetPackage selectedTDP;
	/**
	 * Preference key under which the sash weights are kept as a string converted by CorePrefsUtil.
	 */
	private static final String P_TDPVIEW_SASH_WEIGHT = "tdpview#sash#weith"; //$NON-NLS-1$

	/**
	 * Supplies a flat list: no element has children or a parent, so the tree shows only top-level
	 * rows.
	 */
	private static class ContentProvider implements ITreeContentProvider {

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Collection) {
				Collection<?> list = (Collection<?>) inputElement;
				return list.toArray();
			}
			// Any input that is not a Collection must already be an Object[] for this cast to
			// succeed.
			return (Object[]) inputElement;
		}

		public Object[] getChildren(Object parentElement) {
			return null;
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {

			return false;
		}
	}

	/**
	 * Labels packages by name() and gives them no image; other elements use the LabelProvider
	 * defaults.
	 */
	private static class TDPLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof QATargetPackage) {
				return ((QATargetPackage) element).name();

			}
			return super.getText(element);
		}

		public Image getImage(Object element) {
			if (element instanceof QATargetPackage) {
				return null;

			}
			return super.getImage(element);
		}
	}

	class ElementsContentProvider implements IStructuredContentProvider {
		Object input = null;

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

		public void dispose() {
		}

		/**
		 * Each map entry becomes one table row, which ElementsLabelProvider splits into key and
		 * value; any input other than a Map yields null.
		 */
		public Object[] getElements(Object parent) {
			if (parent instanceof Map) {
				return ((Map<?, ?>) parent).entrySet().toArray();
			} else {
				return null;
			}
		}
	}

	class ElementsLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the entry key. Any other column shows the value only when it is a String;
		 * values of other types, and null values, return null rather than text.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (element != null && element instanceof Map.Entry) {
				if (columnIndex == 0) {
					return ((Map.Entry<?, ?>) element).getKey().toString();
				}
				if (((Map.Entry<?, ?>) element).getValue() instanceof String) {
					return ((Map.Entry<?, ?>) element).getValue().toString();
				}
			}
			return null;
		}

	}

	public void createPartControl(Composite parent) {
		base = new Composite(parent, SWT.NONE);
		GridLayout fl = new GridLayout(2, false);
		fl.marginHeight = 0;
		fl.marginWidth = 0;
		fl.verticalSpacing = 1;

		base.setLayout(fl);
		base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		sash = new SashForm(base, SWT.HORIZONTAL);
		sash.setBackground(base.getBackground());
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		viewer = new TreeViewer(sash);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new TDPLabelProvider());
		viewer.addSelectionChangedListener(this);
		// -1 expands all levels, though the flat content provider gives the tree nothing to
		// expand.
		viewer.setAutoExpandLevel(-1);

		details = new TableViewer(sash, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		details.setContentProvider(new ElementsContentProvider());
		details.setLabelProvider(new ElementsLabelProvider());
		details.getTable().setHeaderVisible(true);
		details.getTable().setLinesVisible(true);

		TableLayout tableLayout = new TableLayout();
		details.getTable().setLayout(tableLayout);

		column1 = new TableColumn(details.getTable(), SWT.NONE);
		column1.setText(MSG.TDP_Properties);
		// Weights 30 and 60 give the properties column one third of the table width and the values
		// column two thirds.
		tableLayout.addColumnData(new ColumnWeightData(30));

		column2 = new TableColumn(details.getTable(), SWT.NONE);
		column2.setText(MSG.TDP_Values);
		tableLayout.addColumnData(new ColumnWeightData(60));

		// A stored value that is missing or does not hold exactly two entries falls back to a
		// 40/60 split between tree and table.
		int[] w = getPrefWeights();
		if (w == null || w.length != 2)
			w = new int[] {40, 60};
		sash.setWeights(w);
		// When the revealer maximizes, it checks showDetailsAction and maximizes the tree, so the
		// toolbar toggle stays in step with the sash.
		SashRevealer sr = new SashRevealer(sash, SashRevealer.GetPreferredColor(sash)) {
			public void doMaximize() {
				showDetailsAction.setChecked(true);
				sash.setMaximizedControl(viewer.getTree());
			}
		};
		sr.setMaximizable(true);

		// Actions must exist before the toolbar adds them and before editAction is disabled on the
		// next line.
		createActions();
		createToolbar();

		editAction.setEnabled(false);
		// Editing stays disabled until a package is selected; setting the input fills the tree.
		viewer.setInput(TestRT.getInstalledTDPs());

		//context help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpContextIds.TDP_VIEW);
	}

	/**
	 * Stores the current pane weights under P_TDPVIEW_SASH_WEIGHT, where getPrefWeights reads them
	 * the next time the view is built.
	 */
	public void savePrefWeights() {
		int[] w = sash.getWeights();
		String v = CorePrefsUtil.ArrayToString(w);
		TestRTUiPlugin.getDefault().getPreferenceStore().setValue(P_TDPVIEW_SASH_WEIGHT, v);
	}

	/**
	 * Returns whatever StringToArray produces; createPartControl replaces a null result or one of
	 * the wrong length with the default weights.
	 */
	private int[] getPrefWeights() {
		String v = TestRTUiPlugin.getDefault().getPreferenceStore().getString(P_TDPVIEW_SASH_WEIGHT);
		if (v == null)
			return null;
		return CorePrefsUtil.StringToArray(v);
	}

	/**
	 * Disables editing each time the view gains focus, even with a package still selected; only a
	 * new selection event enables it again.
	 */
	public void setFocus() {
		editAction.setEnabled(false);
	}

	/**
	 * Rows come from a HashMap, so their order in the table is unspecified. Default values are
	 * added last, so a default key equal to one of the fixed labels replaces that row.
	 */
	private void updateDetails(QATargetPackage tdp) {
		Map<Object, Object> properties = new HashMap<Object, Object>();

		properties.put(MSG.TDP_path, tdp.path());
		properties.put(MSG.TDP_fullPath, tdp.fullPath());
		properties.put(MSG.TDP_xdpfile, tdp.xdpFile());
		properties.put(MSG.TDP_version, tdp.version());
		properties.put(MSG.TDP_languageString, tdp.languageString());
		properties.put(MSG.TDP_iniFileName, tdp.iniFileName());
		properties.put(MSG.TDP_srcExtension, tdp.srcExtension());
		properties.put(MSG.TDP_objExtension, tdp.objExtension());
		properties.put(MSG.TDP_exeExtension, tdp.exeExtension());
		properties.put(MSG.TDP_staticLibExtension, tdp.staticLibExtension());
		properties.put(MSG.TDP_dynamicLibExtension, tdp.dynamicLibExtension());
		properties.put(MSG.TDP_tcFlags, tdp.tcFlags());
		properties.put(MSG.TDP_cFlags, tdp.cFlags());
		properties.put(MSG.TDP_cppFlags, tdp.cppFlags());
		properties.put(MSG.TDP_ldFlags, tdp.ldFlags());
		properties.put(MSG.TDP_libs, tdp.libs());
		properties.put(MSG.TDP_includePaths, tdp.includePaths());
		properties.put(MSG.TDP_libraryPaths, tdp.libraryPaths());

		//default values
		if (tdp.defaultValues() != null)
			for (String s : tdp.defaultValues().keySet())
				properties.put(s, tdp.defaultValues().get(s));

		details.setInput(properties);
	}

	/**
	 * Only the first selected element is used. An empty selection, or one whose first element is
	 * not a package, leaves selectedTDP, the table and editAction as they were.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		if (event.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) event.getSelection();
			if (sel.getFirstElement() instanceof QATargetPackage) {
				selectedTDP = (QATargetPackage) sel.getFirstElement();
				updateDetails(selectedTDP);
				editAction.setEnabled(true);
			}
		}
	}

	public void createActions() {
		// When checked, the tree fills the sash and the details table is hidden; when unchecked,
		// both panes show again.
		showDetailsAction = new Action(MSG.TDPView_ShowDetailsAction_title, Action.AS_CHECK_BOX) {
			public void run() {
				if (showDetailsAction.isChecked())
					sash.setMaximizedControl(viewer.getTree());
				else
					sash.setMaximizedControl(null);

			}
		};

		showDetailsAction.setToolTipText(MSG.TDPView_ShowDetailsAction_tooltip);
		showDetailsAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/one_panel.gif")); //$NON-NLS-1$

		editAction = new Action(MSG.TDPView_EditAction_title, Action.AS_UNSPECIFIED) {
			public void run() {
				// Guards against running before any package has been selected.
				if (selectedTDP == null)
					return;

				OpenSourceFileAction act = new OpenSourceFileAction();
				act.setFile(selectedTDP.xdpFile());
				// Opens the selected package's xdp file through the shared source-file action.
				act.run(null);
			}
		};
		editAction.setToolTipText(MSG.TDPView_EditAction_tooltip);
		editAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/edit.gif")); //$NON-NLS-1$

		openPrefAction = new Action(MSG.TDPView_openPrefAction_title, Action.AS_UNSPECIFIED) {
			public void run() {
				// Builds a standalone dialog holding only the TDP preference page, under a root
				// node with id "1".
				IPreferencePage page = new TDPPreferencePage();
				PreferenceManager mgr = new PreferenceManager();
				IPreferenceNode node = new PreferenceNode("1", page); //$NON-NLS-1$
				mgr.addToRoot(node);
				PreferenceDialog dialog = new PreferenceDialog(TestRTUiPlugin.getDefault().getWorkbench()
						.getActiveWorkbenchWindow().getShell(), mgr);
				dialog.create();
				dialog.setMessage(page.getTitle());
				// The list is reloaded only when the user confirms with OK, so that saved changes
				// appear in the tree.
				if (dialog.open() == Window.OK)
					viewer.setInput(TestRT.getInstalledTDPs());
			}
		};
		openPrefAction.setToolTipText(MSG.TDPView_openPrefAction_tooltip);
		openPrefAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/configuration.gif")); //$NON-NLS-1$

		refreshAction = new Action(MSG.TDPView_refreshAction_title, Action.AS_UNSPECIFIED) {
			public void run() {
				viewer.setInput(TestRT.getInstalledTDPs());
			}
		};

		refreshAction.setToolTipText(MSG.TDPView_refreshAction_tooltip);
		refreshAction.setImageDescriptor(IMG.GetImageDescriptor("obj16/refresh.gif")); //$NON-NLS-1$

	}

	/**
	 * Toolbar order: edit, then refresh and preferences, then the show-details toggle, with
	 * separators between the groups.
	 */
	private void createToolbar() {
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		mgr.add(editAction);
		mgr.add(new Separator());
		mgr.add(refreshAction);
		mgr.add(openPrefAction);
		mgr.add(new Separator());
		mgr.add(showDetailsAction);
	}
}
