/*
 * Shows a wizard page where the user picks a CSV datapool file from the workspace to add to the
 * test, with the chosen file's columns and description shown beside the tree. setInput roots the
 * tree at the workspace: ContentProvider lists container members, keeping only CSV files and
 * counting those in the test project, and DatapoolFilter hides files already in the test and
 * containers with nothing left to show. When no CSV file was counted, the wizard's default
 * datapool is added under the test project and offered with a placeholder column that the user can
 * name. Tree selection drives the column list, description, check box and page completion, and
 * validateInput decides on Next or Finish whether the column-name dialog must open.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolValidator;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Datapool selection wizard page.
 * 
 */
public class MainDatapoolSelectionPage extends WizardPage {

	/**
	 * Page name passed to the WizardPage constructor.
	 */
	public static String ID = MainDatapoolSelectionPage.class.getName();

	// widgets
	protected TreeViewer m_treeViewer;

	protected TableViewer m_listColumns;

	protected Text m_description;

	/**
	 * Parsed datapool info per file, filled by extractDatapoolInfo only when the core plugin's
	 * cache has no entry.
	 */
	HashMap<IFile, DatapoolFastAccess.DatapoolInfo> m_fileDataMap;

	/**
	 * Selection target for setInput: the first file the filter accepts in the test project, or the
	 * default datapool when one is added.
	 */
	protected IFile m_firstDatapool = null;

	/**
	 * Set by setInput only when the test project has no CSV files; ContentProvider appends it
	 * under the test project, and isDefault compares elements against it.
	 */
	protected IFile m_defaultDatapool = null;

	/**
	 * Single placeholder row shown in the column list for the default datapool; it also validates
	 * the name dialog and handles double-clicks on that list.
	 */
	protected ColumnPlaceholder m_newColumn;

	/**
	 * The "onNext" of the first time through. (Prompt for name)
	 */
	private boolean m_onNext1st = true;

	/**
	 * Popup menu on the tree, filled with the ViewAction by fillMenu.
	 */
	MenuManager m_menu;

	private ViewAction m_viewAction;

	/**
	 * When a validator is given, this box is hidden and disabled, so getUseWizard then returns
	 * false.
	 */
	protected Button m_btnUseHyades;

	/**
	 * When non-null, the check box is hidden, the placeholder column is not offered and
	 * setPageComplete asks it whether the selected file is acceptable.
	 */
	private DatapoolValidator m_validator;

	private String m_selectedText = null;

	/**
	 * Serves as the list element, the InputDialog validator and the double-click listener of the
	 * column list.
	 */
	class ColumnPlaceholder implements IInputValidator, IDoubleClickListener {
		String m_proposedColumnName;

		ColumnPlaceholder() {
			// The proposed name starts as the resource string formatted with the argument "1".
			setProposedColumnName(LoadTestEditorPlugin.getPluginHelper()
					.getString("Default.Daatapool.Col.Prefix", "1")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		/**
		 * Label shown in the column list: the proposed name wrapped in the placeholder format.
		 */
		String getText() {
			return LoadTestEditorPlugin.getPluginHelper().getString(
					"ColumnName.PlaceHolder", getProposedColumnName()); //$NON-NLS-1$
		}

		/**
		 * @return the proposedColumnName
		 */
		protected String getProposedColumnName() {
			return m_proposedColumnName;
		}

		/**
		 * @param proposedColumnName
		 *            the proposedColumnName to set
		 */
		protected void setProposedColumnName(String proposedColumnName) {
			m_proposedColumnName = proposedColumnName;
		}

		/**
		 * Check to see if the current column name is valid.
		 * 
		 * @return the reason why it is not valid,
		 *         or <code>null</code> if it is valid
		 */
		public String isValid(String newText) {

			// Text that is null or only spaces is rejected; otherwise each character must be a
			// letter, digit, space or underscore, so "col 1" and "col_1" pass while "col-1" fails
			// at the '-'.
			if (newText != null && newText.trim().length() != 0) {

				int len = newText.length();
				for (int i = 0; i < len; i++) {
					char c = newText.charAt(i);
					if (!Character.isLetterOrDigit(c)
							&& (c != ' ') && (c != '_'))
						return getErrorMessage();
				}
			} else
				return getErrorMessage();
			return null;
		}

		String getErrorMessage() {
			return LoadTestEditorPlugin
					.getResourceString("Invalid.ColumnName.Error"); //$NON-NLS-1$
		}

		// Prompts for the column name; isFinish is true when finishing, false on Next.
		public boolean promptForName(boolean isFinish) {
			// Once a name has been accepted, later calls return true without prompting;
			// doubleClick clears the flag to force a new prompt.
			if (m_changed)
				return true;
			InputDialog dlg = new InputDialog(getShell(), LoadTestEditorPlugin
					.getResourceString("ColumnName.Title"), //$NON-NLS-1$
					LoadTestEditorPlugin.getResourceString("ColumnName.Prompt"), //$NON-NLS-1$
					getProposedColumnName(), this);
			// Cancel on Finish blocks finishing, while on Next it still continues when a non-blank
			// name is already proposed.
			if (dlg.open() == Window.CANCEL) {
				return isFinish ? false : getProposedColumnName().trim()
						.length() > 0; // on Next, continue only if a name
										// is already proposed.
			}

			setProposedColumnName(dlg.getValue());
			// Refreshes only the placeholder row so its label shows the new name.
			m_listColumns.update(this, null);
			m_changed = true;
			return true;
		}

		private boolean m_changed = false;

		public void doubleClick(DoubleClickEvent event) {
			if (event.getSelection().isEmpty())
				return;
			IStructuredSelection ssel = (IStructuredSelection) event
					.getSelection();
			Object o = ssel.getFirstElement();
			// Real columns cannot be renamed; only the placeholder row opens the dialog.
			if (o instanceof DatapoolFastAccess.ColumnInfo)
				return;

			m_changed = false;
			promptForName(false);
		}
	}

	/**
	 * Check-box menu item: while checked, the tree labels show file names instead of the datapool
	 * names read from the files.
	 */
	class ViewAction extends Action {
		public ViewAction() {
			super(LoadTestEditorPlugin.getResourceString("Menu.ShowNames"), AS_CHECK_BOX); //$NON-NLS-1$
			setChecked(false);
		}

		public void run() {
			// Labels depend on the checked state, so a full label refresh is needed after
			// toggling.
			m_treeViewer.refresh(true);
		}
	}

	class DatapoolFilter extends ViewerFilter {

		public boolean select(Viewer viewer, Object parentElement,
				Object element) {
			if (!(element instanceof IResource))
				return true;

			// ContentProvider already drops non-CSV files, so this check repeats that rule for
			// anything else that reaches the filter.
			if (element instanceof IFile) {
				IFile file = (IFile) element;
				if (!file.getFileExtension().equals("csv")) //$NON-NLS-1$
					return false;
				// The default datapool is kept even when it is not accessible.
				if (!file.isAccessible() && !isDefault(file))
					return false;
				// if default exists in test -> should have already been shown
				// or did not exist, so weed it out
				boolean notInTest = !existsInTest(file);
				if (notInTest) {
					// Visit order decides which file becomes m_firstDatapool; only files in the
					// test project qualify, and their info is parsed here ahead of labelling.
					if (m_firstDatapool == null) {
						IProject project = file.getProject();
						IProject testProj = getDatapoolSelectionWizard()
								.getTestProject();
						if (project.equals(testProj)) {
							m_firstDatapool = file;
						}
					}
					extractDatapoolInfo(file);
				}
				return notInTest;
			}
			IContainer container = (IContainer) element;
			if (!container.isAccessible())
				return false;

			if (container instanceof IProject) {
				if (getDatapoolSelectionWizard().getTestProject()
						.equals(container)) {
					return true; // the test project is always shown
				}
			}

			// Applies the first viewer filter, which is this one because initTreeViewer adds it
			// first, to the container's children, so the check walks the whole subtree; a folder
			// holding only non-CSV files or datapools already in the test is hidden.
			ContentProvider cp = (ContentProvider) m_treeViewer
					.getContentProvider();
			Object[] filteredChildren = m_treeViewer.getFilters()[0].filter(
					viewer, element, cp.getChildren(element));
			if (filteredChildren == null || filteredChildren.length <= 0)
				return false;
			return true; // only show containers with datapool files
		}
	}

	/**
	 * Images are created once per element from the workbench adapter and kept in m_map until
	 * dispose releases them.
	 */
	class DatapoolLabelProvider implements ILabelProvider, IColorProvider,
			IFontProvider {

		HashMap m_map = new HashMap();

		public Image getImage(Object element) {
			Image image = (Image) m_map.get(element);
			if (image != null)
				return image;

			ImageDescriptor descriptor = null;
			IWorkbenchAdapter workbenchAdapter = Platform.getAdapterManager().getAdapter(element, IWorkbenchAdapter.class);
			if (workbenchAdapter != null) {
				descriptor = workbenchAdapter.getImageDescriptor(element);
				image = descriptor.createImage();
				m_map.put(element, image);
			}
			return image;
		}

		public String getText(Object element) {
			IResource resource = (IResource) element;
			if (resource instanceof IFile) {
				// The default entry shows its file name in the placeholder format; other files
				// show the datapool name from their info unless the view action is checked or that
				// name is blank, falling back to the resource name.
				if (isDefault((IFile) resource)) {
					return LoadTestEditorPlugin.getPluginHelper().getString(
							"DatapoolName.PlaceHolder", m_defaultDatapool.getName()); //$NON-NLS-1$
				}
				DatapoolFastAccess.DatapoolInfo data = extractDatapoolInfo(element);
				if (!m_viewAction.isChecked() && data != null
						&& data.getName() != null
						&& data.getName().trim().length() > 0)
					return data.getName();
			}
			return resource.getName();
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
			for (Iterator iter = m_map.values().iterator(); iter.hasNext();) {
				Image image = (Image) iter.next();
				image.dispose();
			}
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		public Color getBackground(Object element) {
			return null;
		}

		public Color getForeground(Object element) {
			// The default entry is drawn grey and italic, matching the placeholder row in the
			// column list.
			if (element instanceof IFile) {
				if (isDefault(element)) {
					return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
				}
			}
			return null;
		}

		public Font getFont(Object element) {
			if (isDefault(element))
				return JFaceResources.getFontRegistry().getItalic(JFaceResources.DIALOG_FONT);
			return null;
		}

	}

	class ContentProvider implements ITreeContentProvider {
		/**
		 * Counts CSV files of the test project each time getChildren runs; hasChildren and the
		 * filter also call getChildren, so the count can exceed the real number and is only
		 * compared with zero.
		 */
		int m_existingDatapoolsInMyProj = 0;

		IProject m_testProject = null;

		public Object[] getChildren(Object parentElement) {
			IResource resource = (IResource) parentElement;
			if (resource instanceof IContainer) {
				try {
					// If members cannot be read, the container is shown as empty.
					Object[] children = ((IContainer) resource).members();
					ArrayList list = new ArrayList();
					for (int i = 0; i < children.length; i++) {
						if (children[i] instanceof IFile) {
							IFile file = (IFile) children[i];
							String fext = file.getFileExtension();
							// Non-CSV files are skipped; containers are always kept for the filter
							// to judge.
							if (fext == null || !fext.equals("csv")) //$NON-NLS-1$
								continue;
							if (file.getProject().equals(getTestProject())) {
								m_existingDatapoolsInMyProj++;
							}
						}
						list.add(children[i]);
					}
					// The default datapool is appended only under the test project.
					if (resource.equals(getDatapoolSelectionWizard().getTestProject())) {
						if (m_defaultDatapool != null) {
							list.add(m_defaultDatapool);
						}
					}
					return list.toArray();
				} catch (CoreException e) {
				}
			}
			return Collections.EMPTY_LIST.toArray();

		}

		public Object getParent(Object element) {
			IResource resource = (IResource) element;
			return resource.getParent();
		}

		public boolean hasChildren(Object element) {
			IResource resource = (IResource) element;
			if (resource instanceof IContainer) {
				// Runs the full child listing, which also advances the datapool count.
				if (getChildren(element).length > 0) {
					return true; // at least one child
				}
				return false;
			}
			return false; // cannot have children
		}

		public Object[] getElements(Object inputElement) {
			IWorkspaceRoot root = (IWorkspaceRoot) inputElement;
			// The tree's top level is every project in the workspace root.
			IProject[] projects = root.getProjects();
			return projects;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
			// A new input restarts the datapool count.
			m_existingDatapoolsInMyProj = 0;
		}

		/**
		 * Fetches the test project once and reuses it for later counts.
		 */
		protected final IProject getTestProject() {
			if (m_testProject == null)
				m_testProject = getDatapoolSelectionWizard().getTestProject();
			return m_testProject;
		}

	}

	/**
	 * Shows the placeholder in grey italics and marks encrypted columns with a formatted resource
	 * string.
	 */
	public class ColumnListLabelProvider extends LabelProvider implements
			IFontProvider, IColorProvider {

		public String getText(Object element) {
			if (element instanceof ColumnPlaceholder) {
				return ((ColumnPlaceholder) element).getText();
			}
			DatapoolFastAccess.ColumnInfo colInfo = (DatapoolFastAccess.ColumnInfo) element;
			if (colInfo.encrypted) {
				return LoadTestEditorPlugin.getPluginHelper().getString(
						"EncryptedDatapoolColumn", colInfo.colName); //$NON-NLS-1$
			}
			return colInfo.colName;
		}

		public Font getFont(Object element) {
			if (element instanceof ColumnPlaceholder)
				return JFaceResources.getFontRegistry().getItalic(JFaceResources.DIALOG_FONT);
			return null;
		}

		public Color getBackground(Object element) {
			return null;
		}

		public Color getForeground(Object element) {
			if (element instanceof ColumnPlaceholder) {
				return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
			}
			return null;
		}

	}

	/**
	 * Constructor for MainDatapoolSelectionPage.
	 * 
	 * @param titleKey
	 *            resource key of the page title
	 */
	public MainDatapoolSelectionPage(String titleKey) {
		this(titleKey, null);
	}

	public MainDatapoolSelectionPage(String titleKey, DatapoolValidator validator) {
		super(ID);
		m_fileDataMap = new HashMap<IFile, DatapoolFastAccess.DatapoolInfo>();
		// setPageComplete runs before the tree viewer exists; with false its validator branch is
		// skipped, so the viewer is not touched.
		setPageComplete(false); // to get the OK button disabled at start
		setTitle(LoadTestEditorPlugin.getResourceString(titleKey));
		setImageDescriptor(getPageImageDescriptor());
		setMessage(getDefaultMessage());
		m_menu = new MenuManager("#PopUp"); //$NON-NLS-1$
		// Created before the controls because createColumnList registers it as the list's
		// double-click listener.
		m_newColumn = new ColumnPlaceholder();
		m_validator = validator;
	}

	/**
	 * Subclasses should override to provide their own icon.
	 */
	protected ImageDescriptor getPageImageDescriptor() {
		return LoadTestEditorPlugin.getInstance().getImageManager()
				.getImageDescriptor("add_dp_wiz.gif"); //$NON-NLS-1$
	}

	/**
	 * Matches the file's full workspace path string against each datapool path in the test and
	 * returns the first match, or null.
	 */
	protected Datapool getDatapool(IFile file) {
		String filePath = file.getFullPath().toString();
		List list = getDatapoolSelectionWizard().getEditor().getLtTest()
				.getDatapools();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Datapool datapool = (Datapool) iter.next();
			String dpPath = datapool.getPath();
			if (dpPath.equals(filePath))
				return datapool;
		}
		return null;
	}

	public boolean existsInTest(IFile file) {
		if (getDatapool(file) != null)
			return true;
		return false;
	}

	/**
	 * Every widget is built before setInput, because setting the input and selection runs the
	 * filter and selection listener, which use the column list, description field and check box.
	 */
	public void createControl(Composite parent) {
		parent = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		initializeDialogUnits(parent);
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);

		parent.setLayout(layout);

		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		LoadTestWidgetFactory factory = new LoadTestWidgetFactory(toolkit);

		CLabel label = new CLabel(parent, SWT.LEFT);
		label.setText(loadMainLabel());
		// Gradient from the parent background to the title colour, reached at 70% and held to
		// 100%.
		label.setBackground(new Color[] {
				parent.getBackground(),
				label.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND),
				label.getDisplay().getSystemColor(SWT.COLOR_TITLE_BACKGROUND) },
				new int[] { 70, 100 });

		label.setFont(getBoldFont());
		label.setLayoutData(GridDataUtil.createHorizontalFill());

		SashForm form = new SashForm(parent, SWT.HORIZONTAL + SWT.SMOOTH);
		form.setLayoutData(GridDataUtil.createFill());

		createLeftControls(form, factory);
		createRightControls(form, factory);

		// Tree gets 60% of the width and the column list 40%.
		form.setWeights(new int[] { 60, 40 });

		// The link to choose an existing datapool appears only when the wizard reports multiple
		// subs.
		if (((DatapoolSelectionWizard) getWizard()).isMultipleSubs()) {
			createLinkField(parent);
		}

		createDescriptionField(parent);

		createHyadesWizardUi(parent);

		Dialog.applyDialogFont(parent);
		setControl(parent);
		LT_HelpListener.addHelpListener(parent, "Add_Datapool", true); //$NON-NLS-1$
		setInput();
		m_treeViewer.getTree().setFocus();

	}
	
	private void createHyadesWizardUi(Composite parent) {
		m_btnUseHyades = new Button(parent, SWT.CHECK);
		m_btnUseHyades.setText(LoadTestEditorPlugin.getResourceString("Hyades.Wizard.Label")); //$NON-NLS-1$
		
		if (m_validator == null) {
			// Checking the box disables the column list and completes the page; unchecking
			// completes it only if a file is selected.
			m_btnUseHyades.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					boolean checked = ((Button) event.widget).getSelection();
					m_listColumns.getTable().setEnabled(!checked);
					setPageComplete(checked || ((IStructuredSelection) m_treeViewer.getSelection()).getFirstElement() instanceof IFile);
				}
			});
		} else {
			m_btnUseHyades.setVisible(false);
			m_btnUseHyades.setEnabled(false);
		}
	}

	public void setPageComplete(boolean complete) {
		// With a validator and a file selected, the validator's new path is set to that file, it
		// is asked whether the page may complete, and its original path is restored.
		if (complete && m_validator != null) {
			IStructuredSelection ssel = (IStructuredSelection) m_treeViewer.getSelection();
			if (ssel.getFirstElement() instanceof IFile) {
				String originalName = m_validator.getNewFilePath();
				IFile file = (IFile) ssel.getFirstElement();
				m_validator.setNewFilePath(file.getFullPath().toString());
				complete = m_validator.needChanges() || m_validator.isValid();
				m_validator.setNewFilePath(originalName);
			}

		}
		super.setPageComplete(complete);
	}

	protected String loadMainLabel() {
		return LoadTestEditorPlugin.getResourceString("ExistingDatapools.Label"); //$NON-NLS-1$
	}

	protected void setInput() {
		// Setting the input runs the content provider and filter, which fill the datapool count
		// and m_firstDatapool that the next steps read.
		m_treeViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		IProject project = getDatapoolSelectionWizard().getTestProject();
		boolean shouldAddDefault = hasAnyDatapools();
		// With no CSV file counted in the test project, the default datapool is fetched, the
		// project is refreshed to append it, and it replaces m_firstDatapool as the selection.
		if (shouldAddDefault) {
			m_defaultDatapool = getDatapoolSelectionWizard().getDefault();
			if (m_defaultDatapool != null) {
				m_treeViewer.refresh(project);
				m_firstDatapool = m_defaultDatapool;
			}
		}
		if (m_firstDatapool != null) {
			m_treeViewer.expandToLevel(m_firstDatapool, 1);
			// Selecting with reveal fires the post-selection listener, filling the column list and
			// description.
			m_treeViewer.setSelection(new StructuredSelection(m_firstDatapool),
					true);
		}
	}

	protected boolean hasAnyDatapools() {
		try {
			// Returns true when no CSV file was counted in the test project, which is the case
			// where setInput adds the default; any exception is printed and gives false.
			if (((ContentProvider) m_treeViewer.getContentProvider()).m_existingDatapoolsInMyProj == 0) {
				return true;
			}
			return false;
		} catch (Exception e) {
			System.err.println(e);
		}
		return false;
	}

	private void createLeftControls(SashForm form, LoadTestWidgetFactory factory) {
		Tree tree = new Tree(form, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.BORDER | SWT.FULL_SELECTION);
		tree.setHeaderVisible(false);
		tree.setLinesVisible(false);
		GridData data = GridDataUtil.createFill();
		// Tree is at least 12 lines high and 40 characters wide.
		data.heightHint = convertHeightInCharsToPixels(12);
		data.minimumWidth = convertWidthInCharsToPixels(40);
		tree.setLayoutData(data);

		m_treeViewer = new TreeViewer(tree);
		initTreeViewer();

		return;
	}

	protected void initTreeViewer() {
		m_treeViewer.setContentProvider(getTreeContentProvider());
		m_treeViewer.setLabelProvider(getTreeLabelProvider());
		// Added as the first filter; DatapoolFilter reads getFilters()[0] when checking
		// containers.
		m_treeViewer.addFilter(new DatapoolFilter());
		// Level 2 expands projects so their direct members show at once.
		m_treeViewer.setAutoExpandLevel(2);

		m_treeViewer
				.addPostSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						// Columns and description update first, then the check box state, and the
						// column table is enabled only while the box is clear.
						updateColumnsAndDescription((IStructuredSelection) event
								.getSelection());
						updateUseWizardUi((IStructuredSelection) event.getSelection());
						m_listColumns.getTable().setEnabled(!m_btnUseHyades.getSelection());
					}
				});

		m_treeViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				// Double-click finishes when the wizard can finish; otherwise it toggles the
				// expansion of an expandable element.
				if (getDatapoolSelectionWizard().canFinish()) {
					DatapoolSelectionWizardDialog d = (DatapoolSelectionWizardDialog) getDatapoolSelectionWizard()
							.getContainer();
					d.finishPressed();
				} else {
					// toggle the expansion of the double-clicked container
					IStructuredSelection sel = (IStructuredSelection) event
							.getSelection();
					if (!m_treeViewer.isExpandable(sel.getFirstElement()))
						return;
					m_treeViewer
							.setExpandedState(sel.getFirstElement(), !m_treeViewer.getExpandedState(sel.getFirstElement()));
				}
			}
		});

		fillMenu(m_menu);
		m_treeViewer.getTree().setMenu(
				m_menu.createContextMenu(m_treeViewer.getTree()));

	}

	protected void updateUseWizardUi(IStructuredSelection selection) {
		if (m_validator != null) {
			return;
		}
		// An empty selection leaves the check box as it is.
		Object object = selection.getFirstElement();
		if (object == null)
			return;
		// The box is usable only for containers or the default datapool; for other files it is
		// disabled and cleared.
		boolean validThing = ((object instanceof IContainer) || isDefault(object));
		m_btnUseHyades.setEnabled(validThing);
		if (!validThing)
			m_btnUseHyades.setSelection(false);
	}

	protected void fillMenu(MenuManager menu) {
		m_viewAction = new ViewAction();
		menu.add(m_viewAction);
	}

	protected IBaseLabelProvider getTreeLabelProvider() {
		return new DatapoolLabelProvider();
	}

	protected IContentProvider getTreeContentProvider() {
		return new ContentProvider();
	};

	protected void updateColumnsAndDescription(IStructuredSelection selection) {
		// Messages reset on every selection before the new element sets its own.
		setErrorMessage(null);
		setMessage(getDefaultMessage(), NONE);

		Object element = selection.getFirstElement();
		if (element instanceof IFile) {
			boolean isValid = true; // should only see valid files.
			// The default datapool has no file content yet, so it shows an info message and the
			// placeholder column.
			if (isDefault(element)) {
				setMessage(LoadTestEditorPlugin.getPluginHelper().getString(
						"Def.Dp.Message", getDatapoolSelectionWizard() //$NON-NLS-1$
								.getEditor().getLtTest().getName()), INFORMATION);
				setDatapoolInfo(null, null);
			} else {
				DatapoolFastAccess.DatapoolInfo data = extractDatapoolInfo((IFile) element);
				setDatapoolInfo(data.getColumns().toArray(), data.description);
				if (!isValid) {
					setErrorMessage(LoadTestEditorPlugin.getResourceString("Bad.Dp.Message")); //$NON-NLS-1$
				}
			}
			setPageComplete(isValid);
		} else {
			// Containers show no columns, and the page completes only if the check box is
			// selected.
			setDatapoolInfo(Collections.EMPTY_LIST.toArray(), ""); //$NON-NLS-1$
			setPageComplete(m_btnUseHyades.getSelection());
		}
	}

	protected String getDefaultMessage() {
		return LoadTestEditorPlugin.getResourceString("Dlg.ImportDatapool.Desc"); //$NON-NLS-1$
	}

	protected void setDatapoolInfo(Object[] objects, String description) {
		// Null columns mean the default datapool: the list shows the placeholder, or nothing when
		// a validator is set, in italics.
		if (objects == null) {
			objects = (m_validator == null) ? new Object[] { m_newColumn } : new Object[0];
			m_listColumns.getTable().setFont(JFaceResources.getFontRegistry().getItalic(JFaceResources.DIALOG_FONT));
		} else {
			m_listColumns.getTable().setFont(null);
		}
		// A null description is replaced by a resource string naming the test.
		if (description == null) {
			description = LoadTestEditorPlugin.getPluginHelper().getString(
					"Default.Datapool.Dsc", getDatapoolSelectionWizard() //$NON-NLS-1$
							.getEditor().getLtTest().getName());
		}

		m_listColumns.setInput(objects);
		m_description.setText(description);
		// Selecting the first row lets validateInput see the placeholder when it is the only
		// entry.
		if (objects.length > 0)
			m_listColumns.setSelection(new StructuredSelection(objects[0]));
		else
			m_listColumns.setSelection(new StructuredSelection());
	}

	/**
	 * Returns null for non-files and the default; otherwise tries the local map, then the core
	 * plugin cache when the entry is missing or stale, and parses the file only if both lack it,
	 * storing the result in both.
	 */
	private DatapoolFastAccess.DatapoolInfo extractDatapoolInfo(Object element) {
		if (!(element instanceof IFile))
			return null;

		IFile file = (IFile) element;
		if (isDefault(file))
			return null;

		DatapoolFastAccess.DatapoolInfo data = m_fileDataMap
				.get(file);
		if (data == null || !LTCorePlugin.getDefault().isDPFACurrent(file)) {
			data = LTCorePlugin.getDefault().getCachedDatapoolInfo(
					file.getFullPath().toString());
			if (data == null) {
				DatapoolFastAccess fa = new DatapoolFastAccess();
				data = fa.gatherInfo(file);
				m_fileDataMap.put(file, data);
				LTCorePlugin.getDefault().cacheDatapoolFileInfo(data, null);
			}
		}
		return data;
	}

	protected boolean isDefault(Object file) {
		// Before a default is set, no element matches.
		return file.equals(m_defaultDatapool);
	}

	private void createRightControls(SashForm form,
			LoadTestWidgetFactory factory) {
		Composite parent = new Composite(form, SWT.NONE);
		GridData data = GridDataUtil.createFill();
		parent.setLayoutData(data);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);

		createColumnList(parent);
		return;
	}

	protected void createLinkField(Composite parent) {
		final DatapoolSelectionWizard wiz = (DatapoolSelectionWizard) getWizard();

		Link lnkNew = new Link(parent, SWT.WRAP);
		lnkNew.setText(LoadTestEditorPlugin.getResourceString("ChooseDatapoolLink")); //$NON-NLS-1$

		lnkNew.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Opens a data source chooser; on OK a chosen Datapool is passed to the wizard,
				// then the hosting dialog is closed and the wizard's cancel handling runs.
				DatasourceSelectionDialog dlg = new DatasourceSelectionDialog(Display.getCurrent().getActiveShell(), wiz.getEditor());
				dlg.setTitle(LoadTestEditorPlugin.getResourceString("Select.Dp")); //$NON-NLS-1$
				dlg.setMessage(LoadTestEditorPlugin.getResourceString("Select.Dp.Message")); //$NON-NLS-1$
				dlg.setDataSourceDimensions(3);
				if (dlg.open() == IDialogConstants.OK_ID) {
					Object[] selectedDS = dlg.getResult();
					if (selectedDS[0] instanceof Datapool)
						wiz.setDatapool((Datapool) selectedDS[0]);
					
					// close the dialog hosting this page and tell the wizard.
					Window win = (Window) wiz.getContainer();
					win.close();
					wiz.performCancel();
				}
			}

		});
	}

	protected void createDescriptionField(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Dlg.Datapool.Label.Desc")); //$NON-NLS-1$
		label.setLayoutData(new GridData());

		// Read-only multi-line field at least three lines high; getDatapoolDescription returns its
		// text.
		m_description = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP
				| SWT.V_SCROLL | SWT.BORDER);
		GridData data = GridDataUtil.createFill();
		data.minimumHeight = convertHeightInCharsToPixels(3);
		data.minimumWidth = data.widthHint = convertWidthInCharsToPixels(10);
		m_description.setLayoutData(data);
	}

	protected void createColumnList(Composite parent) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Dlg.Datapool.Label.Columns")); //$NON-NLS-1$
		label.setLayoutData(new GridData());
		Table table = new Table(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.BORDER | SWT.FULL_SELECTION);
		GridData data = GridDataUtil.createFill();
		data.minimumHeight = convertHeightInCharsToPixels(10);
		data.minimumWidth = convertWidthInCharsToPixels(30);
		table.setLayoutData(data);
		// The table takes its parent's background.
		table.setBackground(table.getParent().getBackground());

		table.setHeaderVisible(false);
		table.setLinesVisible(false);

		m_listColumns = new TableViewer(table);
		m_listColumns.setContentProvider(new ArrayContentProvider());
		m_listColumns.setLabelProvider(getColumnListLabelProvider());
		// Double-clicking the placeholder row opens the column name dialog.
		m_listColumns.addDoubleClickListener(m_newColumn);
	}

	protected LabelProvider getColumnListLabelProvider() {
		return new ColumnListLabelProvider();
	}

	public DatapoolSelectionWizard getDatapoolSelectionWizard() {
		return (DatapoolSelectionWizard) super.getWizard();
	}

	public boolean validateInput(boolean isFinish) {
		// With the check box selected, no column name is needed.
		if (m_btnUseHyades.getSelection()) {
			return true;
		}
		IStructuredSelection sel = (IStructuredSelection) m_listColumns.getSelection();
		Object element = sel.getFirstElement();
		// On Finish the placeholder always goes to promptForName; on Next only the first Next
		// does, later ones pass.
		if (element instanceof ColumnPlaceholder) { // not a real column
			if (!isFinish) {
				if (!m_onNext1st)
					return true; // only prompt on the first Next
				m_onNext1st = false;
			}
			return m_newColumn.promptForName(isFinish);
		}
		return true;
	}

	public DatapoolFastAccess.DatapoolInfo getSelectDpInfo() {
		// Null for containers and the default datapool, since extractDatapoolInfo returns null for
		// them.
		StructuredSelection sel = (StructuredSelection) m_treeViewer.getSelection();
		return extractDatapoolInfo(sel.getFirstElement());
	}

	public String getDatapoolDescription() {
		return m_description.getText();
	}

	protected Font getBoldFont() {
		return JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
	}

	protected ViewAction getViewAction() {
		return m_viewAction;
	}

	
	public String getProposedColumnName() {
		return m_newColumn.getProposedColumnName();
	}

	public boolean getUseWizard() {
		// True only while the box is both enabled and checked.
		if (m_btnUseHyades.isEnabled() && m_btnUseHyades.getSelection()) {
			return true;
		}
		return false;
	}

	/**
	 * @return the selectedText
	 */
	public String getSelectedText() {
		return m_selectedText;
	}

	/**
	 * @param text
	 *            the selectedText to set
	 */
	void setSelectedText(String text) {
		m_selectedText = text;
	}
}
