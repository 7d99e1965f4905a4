/*
 * Shows the test suites configured against the application open in the editor and lets the user
 * open them, move them onto another application, update them to this application, or import suites
 * from other versions of it. A StackLayout on the root composite swaps between four pages: a
 * no-tests message, an unmanaged-application warning, a loading bar and a toolbar with a tree of
 * test uids. setModel picks the page, and for a managed application it fetches the uids through
 * TestServiceUtils and hands them to updateLoadingResult, which shows the tree or the empty page
 * on the UI thread. Toolbar buttons follow the tree selection and the import action's state. A
 * workspace listener, removed on dispose, reloads the list when the displayed application's
 * package file changes.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.cache.MoebMetadataCacheAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TestServiceUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MakeTestableApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ListContentProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ProgrammaticWizardDialog;
import com.ibm.rational.test.lt.ui.moeb.internal.wizards.ChooseApplicationWizard;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDeltaVisitor;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeEvent;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

public class ApplicationTestSuitesEBlock extends AbstractEditorBlock implements SelectionListener, IPropertyChangeListener,
						 IDoubleClickListener, ISelectionChangedListener,
						 ITestWorkspaceChangeListener
{

	/**
	 * Input is the list of test uid strings; its parent composite, holding the toolbar and the
	 * tree, is the stack page shown when tests exist.
	 */
	private TreeViewer			tree;
	/**
	 * Besides drawing rows, it holds modelVersion, which isThereAnAppToUpdateInTheSelection also
	 * reads.
	 */
	private LabelProvider		label_provider;

	/**
	 * ti_import_ts_1 sits on the no-tests page and ti_import_ts_2 in the tree toolbar;
	 * updateLoadingResult sets both alike and both run the same import.
	 */
	private ToolItem			ti_import_ts_1;
	private ToolItem			ti_open_test_suite;
	private ToolItem			ti_replace_app;
	private ToolItem			ti_import_ts_2;
	private ToolItem			ti_update_app;
	/**
	 * Its topControl decides the visible page; each change here is followed by
	 * control.layout(true) so the swap shows.
	 */
	private StackLayout			stk_layout;
	private Composite			control;
	private Composite			cmp_unmanaged_application;
	private Composite			cmp_no_tests;
	/**
	 * Given a selection holding the model in setModel, which decides its enabled state; run by
	 * btn_manage_app.
	 */
	private MakeTestableApplicationEditorAction	makeTestableAction;
	private Button				btn_manage_app;
	private Composite			cmp_loading;
	private ProgressBar			pb_loading;
	
	/**
	 * Its setSelection must be called before isEnabled or getResult are read, as
	 * updateLoadingResult does.
	 */
	private RefactorTestSuiteForSameVersionedAppsAction a_import_ts;

	/**
	 * Application shown, or null for none; matched by uid in updateLoadingResult and by identity
	 * in the workspace listener.
	 */
	private Application		model;

	public ApplicationTestSuitesEBlock(IEditorBlock parent) {
		super(parent);
	}

	
	@Override
	public void setFocus() {
		control.setFocus();		
	}
	
	@Override
	public Control createControl(Composite parent, Object... args) {
		Composite p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());
		stk_layout = new StackLayout();
		p.setLayout(stk_layout);
		p.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Set before the create calls below, which all build their pages as children of
		// this.control.
		this.control = p;
		this.createNoTestSuite();
		this.createUnmanagedComposite();
		this.createLoadingComposite();
		this.createTree();
		// Import action with its own dialog text: one suite gets the singular message, any other
		// count is bound into the plural one, so 3 suites put "3" in it.
		this.a_import_ts = new RefactorTestSuiteForSameVersionedAppsAction(parent.getShell(), true) {			
			@Override
			protected String getDialogTitle() {
				return MSG.APTE_importTestSuite_dialogTitle;
			}
			@Override
			protected String getDialogMessage(Application a, int n_test_suites) {
				if (n_test_suites == 1)
					return MSG.APTE_importTestSuite_1_dialogMsg;
				return NLS.bind(MSG.APTE_importTestSuite_N_dialogMsg, Integer.valueOf(n_test_suites));
			}
			@Override
			protected boolean isDisplayDoNotShowMeAgainButton() {
				return false;
			}
		};
		// Empty page until setModel chooses another.
		this.stk_layout.topControl = this.cmp_no_tests;
		// Removed again in the dispose listener so the workspace stops calling into this block
		// once its widgets are gone.
		LtWorkspace.INSTANCE.addChangeListener(this);
		p.addDisposeListener(new DisposeListener() {			
			@Override
			public void widgetDisposed(DisposeEvent e) {
				disposeApplicationTestSuiteEBlock();			
			}
		});
		return this.control;
	}
	
	private void disposeApplicationTestSuiteEBlock() {
		LtWorkspace.INSTANCE.removeChangeListener(this);		
	}
	
	/**
	 * Open, replace, import and update buttons all start disabled; selectionChanged and
	 * updateLoadingResult enable them.
	 */
	private void createTree() {
		Composite p = new Composite(this.control, SWT.NONE);
		p.setLayout(new GridLayout());
		ToolBar tb = new ToolBar(p, SWT.FLAT | SWT.RIGHT);		
		tb.setLayoutData(new GridData(SWT.RIGHT, GridData.FILL, true, false));
		this.ti_open_test_suite = new ToolItem(tb, SWT.PUSH);
		this.ti_open_test_suite.setToolTipText(MSG.APTE_open_tooltip);
		this.ti_open_test_suite.setImage(IMG.Get("obj16/test_suite_16.png")); //$NON-NLS-1$
		this.ti_open_test_suite.setEnabled(false);
		this.ti_open_test_suite.addSelectionListener(this);
		new ToolItem(tb, SWT.SEPARATOR);
		this.ti_replace_app = new ToolItem(tb, SWT.PUSH);
		this.ti_replace_app.setToolTipText(MSG.APTE_replace_app_tooltip);
		this.ti_replace_app.setImage(IMG.Get("obj16/replace_app_16.gif")); //$NON-NLS-1$
		this.ti_replace_app.setEnabled(false);
		this.ti_replace_app.addSelectionListener(this);
		this.ti_import_ts_2 = new ToolItem(tb, SWT.PUSH);
		this.ti_import_ts_2.setToolTipText(MSG.APTE_importTestSuite_tooltip);
		this.ti_import_ts_2.setImage(IMG.Get("obj16/import_test_suite_16.png")); //$NON-NLS-1$
		this.ti_import_ts_2.setEnabled(false);
		this.ti_import_ts_2.addSelectionListener(this);
		new ToolItem(tb, SWT.SEPARATOR);
		this.ti_update_app = new ToolItem(tb, SWT.PUSH);
		this.ti_update_app.setToolTipText(MSG.APTE_update_testsuite_tooltip);
		this.ti_update_app.setImage(IMG.Get("obj16/test_suite_unapplied_16.png")); //$NON-NLS-1$
		this.ti_update_app.setEnabled(false);
		this.ti_update_app.addSelectionListener(this);
		this.tree = new TreeViewer(p, SWT.BORDER | SWT.MULTI);
		this.tree.setContentProvider(new ListContentProvider());
		// updateStyles loads the container color before the first row is drawn.
		this.tree.setLabelProvider(this.label_provider = new LabelProvider());
		this.label_provider.updateStyles();
		this.tree.getTree().setHeaderVisible(false);
		this.tree.getTree().setLinesVisible(false);
		this.tree.getTree().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		this.tree.addDoubleClickListener(this);
		this.tree.addSelectionChangedListener(this);
	}
	
	/**
	 * Warning page for incoming applications, with a button that runs makeTestableAction.
	 */
	private void createUnmanagedComposite() {
		this.cmp_unmanaged_application = new Composite(control, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		this.cmp_unmanaged_application.setLayout(gl);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
		gd.exclude = true;
		this.cmp_unmanaged_application.setLayoutData(gd);
		Composite panel = new Composite(cmp_unmanaged_application, SWT.BORDER);
		panel.setLayout(new GridLayout(3, false));
		panel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		// System colors belong to the display and are not disposed here.
		Color b = control.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		Color f = control.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
		panel.setBackground(b);
		panel.setForeground(f);
		Label l = new Label(panel, SWT.NONE);
		l.setImage(IMG.Get("obj24/warning_24.gif"));
		l.setBackground(b);
		l.setForeground(f);
		l = new Label(panel, SWT.WRAP);
		l.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		l.setText(MSG.APPROP_unmanagedApp_message);
		l.setBackground(b);
		l.setForeground(f);
		this.makeTestableAction = new MakeTestableApplicationEditorAction();
		this.btn_manage_app = new Button(panel, SWT.PUSH);
		this.btn_manage_app.setImage(IMG.Get("obj16/make_managed_app_16.gif"));
		this.btn_manage_app.addSelectionListener(this);
		this.btn_manage_app.setBackground(b);
		this.btn_manage_app.setForeground(f);		
	}

	/**
	 * Page shown while the test list is being fetched.
	 */
	private void createLoadingComposite() {
		this.cmp_loading = new Composite(control, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		this.cmp_loading.setLayout(gl);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
		gd.exclude = true;
		this.cmp_loading.setLayoutData(gd);
		Composite panel = new Composite(cmp_loading, SWT.BORDER);
		panel.setLayout(new GridLayout(2, false));
		panel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		Color b = control.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		Color f = control.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND);
		panel.setBackground(b);
		panel.setForeground(f);
		Label l = new Label(panel, SWT.NONE);
		l.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_INFO_TSK));
		l.setBackground(b);
		l.setForeground(f);
		l = new Label(panel, SWT.WRAP);
		l.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		l.setText(MSG.APTE_loadTestSuitesList_msg);
		l.setBackground(b);
		l.setForeground(f);
		// Indeterminate, so no progress values are ever set; it only animates.
		this.pb_loading = new ProgressBar(panel, SWT.SMOOTH | SWT.INDETERMINATE);
		this.pb_loading.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1));
	}

	/**
	 * Empty page with a message and the first import button.
	 */
	private void createNoTestSuite() {
		this.cmp_no_tests = new Composite(control, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		this.cmp_no_tests.setLayout(gl);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false);
		gd.exclude = true;
		this.cmp_no_tests.setLayoutData(gd);
		Label lbl_no_tests = new Label(this.cmp_no_tests, SWT.WRAP);
		lbl_no_tests.setText(MSG.APTE_noTestSuite_msg);
		new Label(this.control, SWT.NONE);
		ToolBar tb = new ToolBar(this.cmp_no_tests, SWT.FLAT | SWT.RIGHT);
		this.ti_import_ts_1 = new ToolItem(tb, SWT.PUSH);
		this.ti_import_ts_1.setText(MSG.APTE_importTestSuite_tooltip);
		this.ti_import_ts_1.setToolTipText(MSG.APTE_importTestSuite_tooltip);
		this.ti_import_ts_1.setImage(IMG.Get("obj16/import_test_suite_16.png")); //$NON-NLS-1$
		this.ti_import_ts_1.setEnabled(false);
		this.ti_import_ts_1.addSelectionListener(this);		
	}

	@Override
	public Control getControl() {
		return this.control;
	}

	@Override
	public void setModel(Object _model) {
		this.model = (Application) _model;
		if (this.model == null) {
			this.stk_layout.topControl = this.cmp_no_tests;
			this.control.layout(true);
		} else if (ApplicationManager.isIncomingApplication(this.model)) {
			// The action gets a selection holding only the model, with no action proxy, just to
			// compute whether the manage button may be enabled.
			this.makeTestableAction.selectionChanged(null, new StructuredSelection(this.model));
			this.btn_manage_app.setEnabled(this.makeTestableAction.isEnabled());
			this.stk_layout.topControl = this.cmp_unmanaged_application;
			this.control.layout(true);
		} else {
			// Loading page first; updateTestSuiteList then replaces it with the tree or the empty
			// page.
			this.stk_layout.topControl = this.cmp_loading;
			this.control.layout(true);
			this.updateTestSuiteList();
		}
	}

	private void updateTestSuiteList() {
		// Version stored before fetching so rows are compared with the current application; model
		// must be non-null here.
		this.label_provider.modelVersion = this.model.getUrlVersion();
		final List<String> testsStr = TestServiceUtils.getAllConfiguredTestUid(this.model.getUid());
		this.updateLoadingResult(testsStr, this.model);


	}
	/**
	 * Applies a fetched uid list for for_model: checks the block and model still match, moves to
	 * the UI thread, updates the import buttons, then picks the page.
	 */
	private void updateLoadingResult(final List<String> tests, final Application for_model) {
		// Disposed loading page means the block is gone, so the result is dropped.
		if (cmp_loading == null || cmp_loading.isDisposed())
			return;
		// ignore results computed for a model that is no longer displayed
		if (this.model == null || !this.model.getUid().equals(for_model.getUid()))
			return;
		// Off the UI thread the call reposts itself with asyncExec and returns; the rerun repeats
		// the guards above, so a model switch in between discards the result.
		if (Thread.currentThread() != this.cmp_loading.getDisplay().getThread()) {
			this.cmp_loading.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					updateLoadingResult(tests, for_model);
				}});
			return;			
		}
		// Selection is set first because isEnabled and getResult depend on it.
		this.a_import_ts.setSelection(for_model);
		this.ti_import_ts_1.setEnabled(this.a_import_ts.isEnabled());
		this.ti_import_ts_2.setEnabled(this.a_import_ts.isEnabled());
		// No other version of the application means nothing to import, so both buttons explain
		// that in their tooltip; otherwise the normal tooltip is restored.
		if (this.a_import_ts.getResult() == RefactorTestSuiteForSameVersionedAppsAction.Result.NoOtherVersionOfAppFound) {
			this.ti_import_ts_1.setToolTipText(MSG.APTE_cannotImportTestSuite_tooltip);
			this.ti_import_ts_2.setToolTipText(MSG.APTE_cannotImportTestSuite_tooltip);
		} else {
			this.ti_import_ts_1.setToolTipText(MSG.APTE_importTestSuite_tooltip);
			this.ti_import_ts_2.setToolTipText(MSG.APTE_importTestSuite_tooltip);
		}
		// A null or empty list shows the empty page with its import button; one uid or more shows
		// the tree.
		if (tests != null && tests.size() > 0) {
			// Stack child is the composite that holds the toolbar and tree, not the tree itself.
			this.stk_layout.topControl = this.tree.getTree().getParent();
			this.tree.setInput(tests);
			this.control.layout(true);
			this.tree.refresh();
		} else {
			this.stk_layout.topControl = this.cmp_no_tests;
			this.control.layout(true);
		}		
	}

	@Override
	public Application getModel() {
		return this.model;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == this.ti_open_test_suite) {
			this.openTestSuite();
		} else if (src == this.ti_replace_app) {
			this.replaceApplication(false);			
		} else if (src == this.ti_update_app) {
			this.replaceApplication(true);			
		} else if (src == this.btn_manage_app) {
			this.makeTestableAction.run();
		} else if (src == this.ti_import_ts_1) {
			this.importTestSuiteFromSameVersionedApps();			
		} else if (src == this.ti_import_ts_2) {
			this.importTestSuiteFromSameVersionedApps();			
		} else {
			throw new Error("unhandled source: " + src); //$NON-NLS-1$
		}
	}
	
	/**
	 * Draws test rows, italic when their version differs from modelVersion, and owns the color and
	 * font it creates, disposing them itself.
	 */
	private static class LabelProvider extends StyledCellLabelProvider {

		/**
		 * Replaced by updateStyles and disposed with the provider.
		 */
		protected Color	clr_container = null;
		/**
		 * Made on first update as an italic copy of the cell's first font data, same name and
		 * height.
		 */
		protected Font	unsynch_font = null;
		/**
		 * URL version of the displayed application, 0 until updateTestSuiteList sets it.
		 */
		protected int	modelVersion = 0;
		
		/**
		 * Only this preference key causes the provider to reload its color.
		 */
		static boolean isStyleProperty(String p) {
			return "devicePropertyValueForegroundColor".equals(p);  //$NON-NLS-1$
		}

		@Override
		public void dispose() {
			this.disposeColorAndFont();
			super.dispose();
		}

		/**
		 * Fields are nulled after disposal so a second call, or the lazy font creation, never
		 * touches disposed resources.
		 */
		protected void disposeColorAndFont() {
			if (clr_container != null) {
				clr_container.dispose();
			}
			if (unsynch_font != null) {
				unsynch_font.dispose();
			}
			clr_container = null;
			unsynch_font = null;
		}

		/**
		 * Old color is disposed before loading the new one so each preference change does not leak
		 * one.
		 */
		protected void updateStyles() {
			this.disposeColorAndFont();
			this.clr_container = UIPrefs.getColor("devicePropertyValueForegroundColor", Display.getDefault()); //$NON-NLS-1$
		}

		@Override
		public void update(ViewerCell cell) {
			super.update(cell);
			if (this.unsynch_font == null) {
				this.unsynch_font = new Font(Display.getDefault(), cell.getFont().getFontData()[0].getName(),
						cell.getFont().getFontData()[0].getHeight(), SWT.ITALIC);
			}
			Object element = cell.getElement();
			// File rows read "name  folder"; the style range starts after the name and two spaces,
			// so a name of 11 characters colors from index 13 to the end. Version comes from the
			// metadata cache keyed by the portable full path.
			if (element instanceof IFile) {
				IFile file = (IFile) element;
				cell.setImage(IMG.Get("obj16/test_suite_16.png")); //$NON-NLS-1$
				String f_name = file.getName();
				String full_name = file.getFullPath().toPortableString();
				int appContextVersion = MoebMetadataCacheAccessor.getMetadataAppContextVersion(full_name);
				if (this.modelVersion != appContextVersion) {
					cell.setFont(this.unsynch_font);					
				}
				IContainer p = file.getParent();
				String s = f_name + "  " + p.getFullPath().toOSString(); //$NON-NLS-1$
				cell.setText(s);
				StyleRange sr = new StyleRange();
				sr.start = f_name.length() + 2;
				sr.length = s.length() - sr.start;
				sr.foreground = this.clr_container;
				cell.setStyleRanges(new StyleRange[] { sr });					
			} else if (element instanceof String) {
				cell.setImage(IMG.Get("obj16/test_suite_16.png")); //$NON-NLS-1$
				String testUid = (String) element;
				int appContextVersion = TestServiceUtils.getTestInternalVersion(testUid);
				final String fName = TestServiceUtils.getTestPathName(testUid);
				// Mismatch with the application's version, e.g. test at 2 and application at 3,
				// switches the row to italic.
				if (this.modelVersion != appContextVersion) {
					cell.setFont(this.unsynch_font);					
				}
				cell.setText(fName);
				StyleRange sr = new StyleRange();
				sr.start = 0;
				sr.length = fName.length();
				sr.foreground = this.clr_container;
				cell.setStyleRanges(new StyleRange[] { sr });					
			}
			super.update(cell);
		}
	}

	/**
	 * Only the foreground color preference causes a restyle; the refresh is skipped once the tree
	 * control is disposed.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (this.label_provider == null) return;
		String p = event.getProperty();
		if (LabelProvider.isStyleProperty(p) && this.label_provider != null) {
			this.label_provider.updateStyles();
			if (this.tree != null && !this.tree.getControl().isDisposed()) {
				this.tree.refresh();
			}
		}
	}

	@Override
	public void doubleClick(DoubleClickEvent event) {
		this.openTestSuite();
	}
	
	/**
	 * Resolves a workspace path to an IFile; returns null when nothing is there or the member is
	 * not a file, such as a folder.
	 */
	private IFile getIFileFromSelection(final String URI) {
		IFile ret = null;
		IResource rsc = ResourcesPlugin.getWorkspace().getRoot().findMember(URI);
		if (rsc != null) {
			if (rsc instanceof IFile) {
				ret = (IFile) rsc;
			}
		}
		return ret;
	}

	/**
	 * Turns each selected uid into a path and file, skipping uids with no file, and opens each in
	 * the editor's page; a failed open is logged and the loop goes on to the next.
	 */
	private void openTestSuite() {
		StructuredSelection ss = (StructuredSelection) this.tree.getSelection();
		ApplicationEditor ed = (ApplicationEditor) this.getAdapter(ApplicationEditor.class);
		for (Iterator<?> iterator = ss.iterator(); iterator.hasNext();) {
			String fName = TestServiceUtils.getTestPathName((String) iterator.next());
			IFile f = this.getIFileFromSelection(fName);
			if (f == null)
				continue;
			try {
				IDE.openEditor(ed.getEditorSite().getPage(), f);
			} catch (PartInitException x) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			}
		}	
	}

	/**
	 * @param ss
	 * @return true if there is at least one object whose internal version is different
	 * from the application context version of this.model
	 */
	private boolean isThereAnAppToUpdateInTheSelection(StructuredSelection ss) {
		for (Iterator<?> iterator = ss.iterator(); iterator.hasNext();) {
			int appContextVersion = TestServiceUtils.getTestInternalVersion((String) iterator.next());
			// Compared with the URL version set in updateTestSuiteList; one differing test is
			// enough to return true.
			if (this.label_provider.modelVersion != appContextVersion) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Any selection enables open and replace; update also needs at least one selected test out
		// of step with the application.
		StructuredSelection ss = (StructuredSelection) this.tree.getSelection();
		boolean selected = ss != null && ss.size() > 0;
		this.ti_open_test_suite.setEnabled(selected);
		this.ti_replace_app.setEnabled(selected);
		this.ti_update_app.setEnabled(selected && this.isThereAnAppToUpdateInTheSelection(ss));
	}

	@SuppressWarnings({ "nls" })
	private void replaceApplication(boolean thisOne) {
		// if some test editors dirty, prompt to save first
		if (ReplaceAppsInTestSuites.checkForDirtiesTestEditors() == 0) {
			return;
		}
		StructuredSelection ss = (StructuredSelection) this.tree.getSelection();
		// Nothing selected means nothing to replace.
		if (ss.size() == 0) {
			return;
		}
		Application new_app = null;
		ChooseApplicationWizard wizard = null;
		if (!thisOne) {
			wizard = new ChooseApplicationWizard(null);
			wizard.setOperatingSystem(this.model.getOperatingSystem());
			wizard.setAvailableApplicationsOnly(true);
			wizard.setChooseApplicationsExcept(this.model, true); // make sure that the user won't select the same application
			ProgrammaticWizardDialog dlg = new ProgrammaticWizardDialog(control.getShell(), wizard);
			if (dlg.open() != Window.OK) {
				return;
			}
			new_app = wizard.getSelection();
		} else {
			new_app = this.model;
		}
		// Maps each selected test file to the application it uses now, the current model; uids
		// with no file are left out, and the count in the title is the number of distinct files.
		HashMap<IFile, ArrayList<Application>> apps_to_replace_by_test_suites = new HashMap<>();
		for (Iterator<?> iterator = ss.iterator(); iterator.hasNext();) {
			String fName = TestServiceUtils.getTestPathName((String) iterator.next());
			IFile f = this.getIFileFromSelection(fName);
			if (f == null)
				continue;
			ArrayList<Application> list = new ArrayList<>();
			list.add(this.model);
			apps_to_replace_by_test_suites.put(f, list);
		}
		ReplaceAppsInTestSuites replacer = new ReplaceAppsInTestSuites(
				apps_to_replace_by_test_suites, 
				(wizard != null ?  wizard.getSelection() : new_app),
				NLS.bind(MSG.APTE_replaceApp_refactorTitle, new Object[] {
						ApplicationManager.getApplicationNameAndVersion(this.model),
						ApplicationManager.getApplicationNameAndVersion(new_app),
						Integer.valueOf(apps_to_replace_by_test_suites.keySet().size()) }),
				this.control.getShell());
		// Tells the replacer the dirty-editor check was already done at the top of this method.
		replacer.setDirtiesTestEditorChecked(true);
		if (replacer.run()) {
			// Reloads the list so it shows the tests after the replacement.
			this.setModel(this.model);
		}
	}

	@Override
	public void testResourcesChanged(ITestWorkspaceChangeEvent event) {
		if (this.model == null || this.model.getWorkspaceResourcePath() == null)
				return;
		final Set<IFile> affectedApps = new HashSet<>();
		event.getDelta().accept(new ITestResourceDeltaVisitor() {
			@Override
			public boolean visit(ITestResourceDelta delta) {
				ITestResource r = delta.getResource();
				if (r instanceof ITestFile)
					if ("moeb.applicationPackage".equals(((ITestFile) r).getResourceType())) //$NON-NLS-1$
						affectedApps.add(((ITestFile) r).getFile());
				return true;
			}
		});
		// Captured so the queued task can see whether another model was set before it ran.
		final Application f_model = this.model;
		IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(this.model.getWorkspaceResourcePath());
		// Resource missing from the workspace, e.g. deleted, leaves the block as is.
		if (r == null || !r.exists())
			return;
		if (!affectedApps.contains(r))
			return;
		// the model that has been changed here is the same as the one currently
		// displayed, so refresh the block...
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (ApplicationTestSuitesEBlock.this.model == null || ApplicationTestSuitesEBlock.this.model != f_model)
					return;
				ApplicationTestSuitesEBlock.this.updateTestSuiteList();
			}
		});
	}
	
	/**
	 * Runs the import; a processed refactoring reloads the list, no suites found shows an
	 * information dialog, and other results change nothing.
	 */
	private void importTestSuiteFromSameVersionedApps() {
		this.a_import_ts.run();
		switch (this.a_import_ts.getResult()) {
		case RefactoringProcessed:
			this.updateTestSuiteList();
			break;
		case NoTestSuitesFound:
			MessageDialog.openInformation(this.control.getShell(), MSG.APTE_importTestSuite_dialogTitle, MSG.APTE_noImportTestSuite_dialogMsg);
			break;
		default:
			break;
		}
	}
}
