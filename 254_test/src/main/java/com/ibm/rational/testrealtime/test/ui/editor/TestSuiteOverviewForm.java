/*
 * Builds the overview page of the test suite editor: a files section on the left and, on the
 * right, general information, test selection, settings and compare mode sections. One files tree
 * is shared by six file containers; selecting or clicking a tree item finds the container that
 * owns it, and that container fills the buttons and properties panes. For a .ptu script the
 * tagging tool lists services, tests and families, which fill two check viewers; checking entries
 * writes the test and family selection back into the test suite and marks the editor dirty. A
 * workspace listener is registered in the constructor and removed in dispose; it reruns the
 * tagging whenever a listed .ptu script changes.
 */
package com.ibm.rational.testrealtime.test.ui.editor;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.common.FormUtil;
import com.ibm.rational.testrealtime.test.models.ATUService;
import com.ibm.rational.testrealtime.test.models.ATUTest;
import com.ibm.rational.testrealtime.test.models.FileReference;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrealtime.test.tags.ITaggingListener;
import com.ibm.rational.testrealtime.test.tags.PTUTaggingTool;
import com.ibm.rational.testrealtime.test.tags.TaggingTool;
import com.ibm.rational.testrealtime.test.ui.widget.AbstractFilesContainer;
import com.ibm.rational.testrealtime.test.ui.widget.BasicFilesContainer;
import com.ibm.rational.testrealtime.test.ui.widget.LinkedFilesContainer;
import com.ibm.rational.testrealtime.test.ui.widget.ScriptFilesContainer;
import com.ibm.rational.testrealtime.test.ui.widget.TestFilesContainer;
import com.ibm.rational.testrealtime.test.ui.widget.TreeFiles;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Overview page of the Test Suite editor.
 */
@SuppressWarnings("unchecked")
public class TestSuiteOverviewForm extends BasicOverviewForm {

	/**
	 * Every create...Section method reassigns this field, so after construction it holds whichever
	 * section was built last.
	 */
	Section sectionc;

	/**
	 * Reassigned by both the settings and compare mode sections, so it ends up holding the label
	 * created last.
	 */
	Label compareSettingFile;

	ScriptFilesContainer tsfiles;
	BasicFilesContainer tffiles;
	BasicFilesContainer addffiles;
	LinkedFilesContainer linkffiles;
	BasicFilesContainer simffiles;
	BasicFilesContainer dpfiles;

	/**
	 * The edited model, taken from the editor extension in the constructor; all sections and
	 * listeners read and write it.
	 */
	TestRTTestSuite testsuite;
	/**
	 * Created only by createTestSelectionSection; updatePTUTags and the selection helpers rely on
	 * it and on familySelector.
	 */
	CheckboxTreeViewer testSelector;
	CheckboxTableViewer familySelector;
	private ResourceChangeListener changeListener;
	private QAConfiguration settingsConfiguration;

	/**
	 * Stack-layout pane that shows the properties composite of the selected file reference; its
	 * content is rebuilt on each selection.
	 */
	Composite properties;
	Composite buttons;
	/**
	 * Layout of the properties pane; handleSelectionChanged sets its top control to the composite
	 * the container creates.
	 */
	StackLayout stack;
	Composite sectionClient;


	/**
	 * Reruns the tagging when a .ptu file that is one of the suite's script files changes on disk,
	 * restoring the user's selection afterwards.
	 */
	public class ResourceChangeListener implements IResourceChangeListener {

		/**
		 * Ignores folders, files with other extensions and .ptu files that are not listed as
		 * script files of this suite.
		 */
		private void checkTestScriptChanged(IResource resource) {
			if (resource instanceof IFile) {
				IFile file = (IFile)resource;
				if ("ptu".equals(file.getFileExtension()) && isTestScript(file)) {//$NON-NLS-1$
					updatePTUTags(file, true);
				}
			}
		}

		/**
		 * Walks the whole resource delta; the visitor returns true so that children of changed
		 * folders are visited too.
		 */
		public void resourceChanged(IResourceChangeEvent event) {
			try {
				event.getDelta().accept(new IResourceDeltaVisitor() {
					public boolean visit(IResourceDelta delta) throws CoreException {
						IResource resource = delta.getResource();
						// Only CHANGED deltas count; added or removed resources are handled by the
						// file containers' add and remove callbacks.
						if (delta.getKind() == IResourceDelta.CHANGED) {
							checkTestScriptChanged(resource);
						}
						return true;
					}
				});
			} catch (CoreException exception) {	}
		}
	}

	/**
	 * Registers the workspace listener here, so dispose must run to unregister it; otherwise the
	 * listener outlives the page.
	 */
	public TestSuiteOverviewForm(IEditorExtension editor, String editorTitle, String id, String title) {
		super(editor, editorTitle, id, title);
		testsuite = ((TestSuiteEditorExtension)editor).getTestRTTestSuite();
		changeListener = new ResourceChangeListener();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(changeListener);
	}

	@Override
	public void dispose() {
		super.dispose();
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(changeListener);
	}

	public void setSettingsConfiguration(QAConfiguration conf) {
		this.settingsConfiguration = conf;
	}

	@Override
	protected void createLeftColumnControls(final Composite parent) {
		Control control = createFilesSection(parent, WSNTSMSG.FILES);
		control.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING));
	}

	@Override
	protected void createRightColumnControls(final Composite parent) {
		// The test selection section is skipped for component type 2, so testSelector and
		// familySelector stay unset for such suites.
		Control gen = createGeneralInformation(parent, WSNTSMSG.GENERAL);
		gen.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		boolean isCPP = (testsuite.getTestComponentType() == 2);

		if (!isCPP) {
			Control control = createTestSelectionSection(parent, WSNTSMSG.TEST);
			control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		}

		Control control = createSettingsSection(parent, WSNTSMSG.SETTINGS_SECTION);
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		control = createCompareModeSection(parent, WSNTSMSG.COMPARE_MODE);
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
	}

	/**
	 * Walks up the tree through parent items until it reaches the item whose data is a files
	 * container, which is the group node a file reference belongs to.
	 */
	private AbstractFilesContainer searchContainer(TreeItem item) {
		if (item.getData() instanceof AbstractFilesContainer) {
			return (AbstractFilesContainer)item.getData();
		}
		return searchContainer(item.getParentItem());
	}

	/**
	 * Rebuilds the side panes for the clicked item: old buttons and properties controls are
	 * disposed first so that controls from the previous container do not pile up.
	 */
	private void handleSelectionChanged(TreeItem item) {
		AbstractFilesContainer container = searchContainer(item);
		if (container != null) {
			//clean properties part
			Control[] ctrl = properties.getChildren();
			for (int i = 0; i < ctrl.length; i++) {
				ctrl[i].dispose();
			}
			//clean buttons part
			ctrl = buttons.getChildren();
			for (int i = 0; i < ctrl.length; i++) {
				ctrl[i].dispose();
			}

			// The container creates its own button bar inside the shared buttons composite; this
			// happens for group nodes and file nodes alike.
			Composite buts = container.createButtons(this.getEditor().getToolkit(), buttons, SWT.NONE);
			buts.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.FILL_BOTH));

			// A properties panel is built only for file reference nodes; on a group node the
			// properties pane stays empty after the cleanup above.
			if (item.getData() instanceof FileReference) {
				Composite comp = container.createProperties(this.getEditor().getToolkit(), properties, SWT.NONE);
				stack.topControl = comp;
				properties.layout(true);
			}
			// Lays out all descendants, because the new buttons and properties can change the size
			// of both panes.
			sectionClient.layout(true, true);
		}
	}
	
	/**
	 * Maps an x pixel to a column index by adding up column widths until the sum passes x; with
	 * widths 100 and 80, x = 150 gives column 1 and x = 200 gives -1.
	 */
	private int determineColumn(Tree tree, int x)
	{
		TreeColumn[] cols = tree.getColumns();
		int w = 0;
		for (int i =0; i < cols.length; i++)
		{
			w += cols[i].getWidth();
			if (w > x)
				return (i);
		}
		
		//no column means out of length
		return (-1);
	}

	/**
	 * Builds the files tree with a buttons column to its right and a properties pane spanning both
	 * columns below, then creates the six file containers over one shared TreeFiles.
	 */
	protected Control createFilesSection(final Composite parent, String string) {
		FormToolkit toolkit = this.getEditor().getToolkit();
		sectionc = FormUtil.createSection(toolkit, parent, this.getForm());
		GridLayout gridLayout = new GridLayout(1, false);
		sectionc.setLayoutData(new GridData(GridData.FILL_BOTH));
		sectionc.setLayout(gridLayout);

		// Section client
		sectionClient = toolkit.createComposite(sectionc);
		gridLayout = new GridLayout(2, false);
		sectionClient.setLayout(gridLayout);
		sectionClient.setLayoutData(new GridData(GridData.FILL_BOTH));
		final Tree tree = toolkit.createTree(sectionClient, SWT.BORDER | SWT.FULL_SELECTION);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		buttons = toolkit.createComposite(sectionClient, SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Keeps the buttons column at least 100 pixels wide so that the button bars stay readable
		// next to a wide tree.
		data.minimumWidth = 100;
		buttons.setLayoutData(data);
		buttons.setLayout(new GridLayout(1, true));

		//create "properties" pane
		properties = toolkit.createComposite(sectionClient, SWT.NONE);
		data = new GridData();
		data.horizontalSpan = 2;
		data.horizontalAlignment = GridData.FILL;
		properties.setLayoutData(data);
		stack = new StackLayout();
		properties.setLayout(stack);

		// A single TreeFiles over the tree, buttons and properties composites is passed to every
		// container below.
		TreeFiles files = new TreeFiles(toolkit, tree, buttons, properties);

		//TEST SCRIPTS
		tsfiles = new ScriptFilesContainer(testsuite,this,WSNTSMSG.TEST_SCRIPTS, files);

		tree.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {	}

			public void widgetSelected(SelectionEvent e) {
				if (e.item instanceof TreeItem) {
					handleSelectionChanged((TreeItem)e.item);
				}
			}
		});
		
		// Double-click asks the container of the first selected item to edit its current
		// selection; single left clicks go to handleClick with the clicked column.
		tree.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {
				TreeItem[] select = tree.getSelection();
				if (select.length == 0)
					return;
				AbstractFilesContainer container = searchContainer(select[0]);
				if (container != null) {
					container.handleEdit(container.getSelection(), tree.getShell());
				}
			}

			public void mouseDown(MouseEvent e) {
				if (e.button == 1) //left button
				{
					//this is not really beautiful but should work (do not find a better way to have column being clicked...)
					TreeItem item = tree.getItem(new Point(e.x, e.y));
					if (item != null)
					{
						AbstractFilesContainer container = searchContainer(item);
						if (container != null) {
							container.handleClick(container.getSelection(), determineColumn(tree, e.x), tree.getShell());
						}
					}
				}
			}

			public void mouseUp(MouseEvent e) {
				
			}
		});
		
		tsfiles.setInput(testsuite);

		// The callbacks below use tffiles, simffiles and addffiles, which are assigned later in
		// this method; they only run after a user action, when all of those fields are set.
		tsfiles.addActionFileListener(new BasicFilesContainer.IActionFileListener() {
			// Keeps only the references whose file exists and has exactly the given extension;
			// references with no file are skipped.
			private List<FileReference> getFilesOfExt(List<FileReference> files, String extension) {
				Iterator<FileReference> it = files.iterator();
				List<FileReference> ret = new LinkedList<FileReference>();
				while (it.hasNext()) {
					FileReference fr = it.next();
					IFile file = fr.getFile();
					if (file != null && extension.equals(file.getFileExtension()))
						ret.add(fr);
				}
				return ret;
			}
			// A script change can change the suite's script and source extensions, so every
			// container's filter is refreshed before the component-specific checks.
			public void addFile(IFile file, FileReference fr) {
				tsfiles.setFileExtensions(testsuite.getScriptExtension());
				String[] sext = testsuite.getSourceExtension();
				tffiles.setFileExtensions(sext);
				simffiles.setFileExtensions(sext);
				addffiles.setFileExtensions(sext);
				// The script list already contains the new file, so for component type 1 a size
				// above one means a second .ptu was added; it is removed again and the user is
				// told. With one existing .ptu plus the new one the size is 2 and the add is
				// rejected.
				if (testsuite.getTestComponentType() == 1)
				{
					List<FileReference> tfiles = testsuite.getScriptFiles();
					//impossible to add twice a ptu as script file
					if (tfiles.size() > 1) {
						MessageDialog.openInformation(Display.getDefault().getActiveShell(), WSNTSMSG.INFORMATION,
								WSNTSMSG.bind(WSNTSMSG.UNABLE_ADD_TWO_PTU, new Object[] { file.getName() }));
						testsuite.removeFileReference(fr);
						return;
					}
					// For the sole accepted script, tags are reloaded without restoring the
					// previous test selection, so all tests and families end up checked.
					updatePTUTags(tfiles.get(0).getFile(), false);
				}
				else if (testsuite.getTestComponentType() == 2)
				{
					List<FileReference> tfiles = testsuite.getScriptFiles();
					//impossible to add twice an otd as script file
					List<FileReference> otd = getFilesOfExt(tfiles, "otd");
					if (file.getFileExtension().equals("otd")) {
						if (otd.size() > 1) {
							MessageDialog.openInformation(Display.getDefault().getActiveShell(), WSNTSMSG.INFORMATION,
									WSNTSMSG.bind(WSNTSMSG.UNABLE_ADD_TWO_OTD, new Object[] { file.getName() }));
							testsuite.removeFileReference(fr);
							return;
						}
					}
				}
			}

			public void editFile(IFile file) {
			}

			// After a removal the extension filters are refreshed as in addFile, and removing a
			// .ptu empties both selectors, because updatePTUTags with null only clears them.
			public void removeFile(IFile file) {
				tsfiles.setFileExtensions(testsuite.getScriptExtension());
				String[] sext = testsuite.getSourceExtension();
				tffiles.setFileExtensions(sext);
				simffiles.setFileExtensions(sext);
				addffiles.setFileExtensions(sext);

				if ("ptu".equals(file.getFileExtension())) {
					updatePTUTags(null, false);
				}
			}

		});

		//TESTED SOURCE FILES (must be instrumented)
		tffiles = new TestFilesContainer(testsuite, this, WSNTSMSG.TESTED_FILES, files);
		tffiles.addActionFileListener(new BasicFilesContainer.IActionFileListener() {
			public void addFile(IFile file, FileReference fr) {
				// For component type 1, a second tested file is removed again with a message; the
				// list already includes the new reference, so a size of 2 means one file was
				// already there.
				if (testsuite.getTestComponentType() == 1)
				{
					List<FileReference> tfiles = testsuite.getTestedFiles();
					//only one tested source file is allowed
					if (tfiles.size() > 1) {
						MessageDialog.openInformation(Display.getDefault().getActiveShell(), WSNTSMSG.INFORMATION,
								WSNTSMSG.bind(WSNTSMSG.UNABLE_ADD_SOURCE_FILE, new Object[] { file.getName() }));
						testsuite.removeFileReference(fr);
					}
				}
			}

			public void editFile(IFile file) {
			}

			public void removeFile(IFile file) {
			}
		});

		// Tested files show the instrument column while additional sources hide it; simulated and
		// datapool files hide the build column instead.
		tffiles.setInstrumentColumn(true);
		tffiles.setInput(testsuite);

		//ADDITIONAL SOURCE FILES
		addffiles = new BasicFilesContainer("com.ibm.rational.testrealtime.additionalSource", testsuite.getSourceExtension(), testsuite, this, WSNTSMSG.ADDITIONAL_SOURCES,//$NON-NLS-1$
				Activator.getImageDescriptor("icons/obj16/integrated_group.gif").createImage(),//$NON-NLS-1$
				Activator.getImageDescriptor("icons/obj16/integratedfile.gif").createImage(), files);//$NON-NLS-1$ 
		addffiles.setInstrumentColumn(false);
		addffiles.setInput(testsuite);

		//LINKED FILES
		linkffiles = new LinkedFilesContainer(testsuite, this, WSNTSMSG.LINKED_FILES, files);
		linkffiles.setInput(testsuite);

		//SIMULATED FILES
		simffiles = new BasicFilesContainer("com.ibm.rational.testrealtime.simulatedFile", testsuite.getSourceExtension(), testsuite, this, WSNTSMSG.SIMULATED_FILES,//$NON-NLS-1$
				Activator.getImageDescriptor("icons/obj16/integrated_group.gif").createImage(),//$NON-NLS-1$
				Activator.getImageDescriptor("icons/obj16/integratedfile.gif").createImage(), files);//$NON-NLS-1$
		simffiles.setBuildColumn(false);
		simffiles.setInput(testsuite);

		//DATAPOOL FILES
		dpfiles = new BasicFilesContainer("com.ibm.rational.testrealtime.datapoolFile", TestRTTestSuite.DATAPOOL_EXT, testsuite, this, WSNTSMSG.DATAPOOL_FILES,//$NON-NLS-1$
				Activator.getImageDescriptor("icons/obj16/datapool_group.gif").createImage(),//$NON-NLS-1$
				Activator.getImageDescriptor("icons/obj16/datapool.gif").createImage(), files);//$NON-NLS-1$
		dpfiles.setBuildColumn(false);
		dpfiles.setInput(testsuite);

		//select the first item by default
		if (tree.getTopItem() != null) {
			tree.setSelection(tree.getTopItem());
			handleSelectionChanged(tree.getTopItem());
		}

		FormUtil.setSectionProperty(toolkit, sectionc, sectionClient, string);
		return sectionc;
	}

	/**
	 * Builds a tabbed chooser: a checkbox tree of services and their tests, and a checkbox table
	 * of families; both are filled by updatePTUTags.
	 */
	protected Control createTestSelectionSection(Composite parent, String string) {
		FormToolkit toolkit = this.getEditor().getToolkit();
		sectionc = FormUtil.createSection(toolkit, parent, this.getForm());
		
		Composite sectionClient = toolkit.createComposite(sectionc);
		GridLayout gridLayout = new GridLayout(1, false);
		sectionClient.setLayout(gridLayout);
		sectionClient.setLayoutData(new GridData(GridData.FILL_BOTH));

		toolkit.createLabel(sectionClient, WSNTSMSG.SELECT_TEST);

		CTabFolder folder = new CTabFolder(sectionClient, SWT.MULTI | SWT.TOP | SWT.BORDER);
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));
		CTabItem p1 = new CTabItem(folder, SWT.NONE);
		p1.setText(WSNTSMSG.TEST);
		Tree tree = new Tree(folder, SWT.CHECK | SWT.BORDER);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		testSelector = new CheckboxTreeViewer(tree);
		p1.setControl(tree);
		testSelector.setContentProvider(new ITreeContentProvider() {

			public void dispose() {
				
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
			}

			// Only services have children (their tests); tests are leaves, and getParent is never
			// used to navigate upward.
			public Object[] getChildren(Object parentElement) {
				if (parentElement instanceof ATUService) {
					return ((ATUService)parentElement).getTests().toArray();
				}
				return null;
			}

			public Object getParent(Object element) {
				return null;
			}

			public boolean hasChildren(Object element) {
				if (element instanceof ATUService) {
					return true;
				}
				return false;
			}

			// The viewer input is the list of services or families handed over by the tagging
			// tool; any other input yields no elements.
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof List) {
					return ((List)inputElement).toArray();
				}
				return null;
			}
			
		});

		testSelector.setLabelProvider(new ILabelProvider() {

			// Both images are created on first use and disposed with the label provider, so each
			// is made at most once per viewer.
			private Image test_image;
			private Image serv_image;

			public Image getImage(Object element) {
				if (element instanceof ATUService) {
					if (serv_image == null)
						serv_image = Activator.getImageDescriptor("/icons/obj16/atu_service.gif").createImage();//$NON-NLS-1$
					return serv_image;
				}
				else if (element instanceof ATUTest) {
					if (test_image == null)
						test_image = Activator.getImageDescriptor("/icons/obj16/atu_test.gif").createImage();//$NON-NLS-1$
					return test_image;
				}
				return null;
			}

			public String getText(Object element) {
				if (element instanceof ATUService) {
					return ((ATUService)element).getName();
				}
				else if (element instanceof ATUTest) {
					return ((ATUTest)element).getName();
				}
				return null;
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void dispose() {
				if (serv_image != null)
					serv_image.dispose();
				if (test_image != null)
					test_image.dispose();
				
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
			}
			
		});
		
		testSelector.addCheckStateListener(new ICheckStateListener() {

			// Checking or unchecking a service applies the same state to all its tests before the
			// selection is saved; a test change saves the selection as it is.
			public void checkStateChanged(CheckStateChangedEvent event) {
				if (event.getElement() instanceof ATUService) {
					ATUService serv = (ATUService)event.getElement();
					Iterator<ATUTest> it = serv.getTests().iterator();
					while (it.hasNext()) {
						testSelector.setChecked(it.next(), event.getChecked());
					}
					updateTestSelection();
					TestSuiteOverviewForm.this.markEditorDirty();
				}
				else if (event.getElement() instanceof ATUTest) {
					updateTestSelection();
					TestSuiteOverviewForm.this.markEditorDirty();
				}
			}
			
		});

		CTabItem p2 = new CTabItem(folder, SWT.NONE);
		p2.setText(WSNTSMSG.FAMILY);
		Table table = new Table(folder, SWT.CHECK | SWT.BORDER);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		familySelector = new CheckboxTableViewer(table);
		p2.setControl(table);

		familySelector.setContentProvider(new IStructuredContentProvider() {

			public void dispose() {	}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {	}

			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof List) {
					return ((List)inputElement).toArray();
				}
				return null;
			}
			
		});

		familySelector.setLabelProvider(new ILabelProvider() {

			public Image getImage(Object element) {
				return null;
			}

			public String getText(Object element) {
				if (element instanceof String) {
					return (String)element;
				}
				return null;
			}

			public void addListener(ILabelProviderListener listener) { }
			public void dispose() { }
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}
			public void removeListener(ILabelProviderListener listener) { }
			
		});
		
		// Any family check change rewrites the suite's family selection and marks the editor
		// dirty.
		familySelector.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				if (event.getElement() instanceof String) {
					updateFamilySelection();
					TestSuiteOverviewForm.this.markEditorDirty();
				}
			}
			
		});

		// For component type 1 the first script file is tagged at once with the saved selection
		// restored; this needs at least one script file in the suite.
		if (testsuite.getTestComponentType() == 1) {
			List<FileReference> ptus = testsuite.getScriptFiles();
			updatePTUTags(ptus.get(0).getFile(), true);
		}
		
		//set the first tab active
		folder.setSelection(p1);

		FormUtil.setSectionProperty(toolkit, sectionc, sectionClient, string);
		return sectionc;
	}

	/**
	 * Shows the settings file name with a link that switches the editor to the page with the id
	 * Settings.
	 */
	protected Control createSettingsSection(Composite parent, String string) {
		FormToolkit toolkit = this.getEditor().getToolkit();
		sectionc = FormUtil.createSection(toolkit, parent, this.getForm());

		Composite sectionClient = toolkit.createComposite(sectionc);
		GridLayout gridLayout = new GridLayout(3, false);
		sectionClient.setLayout(gridLayout);
		sectionClient.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.createLabel(sectionClient, WSNTSMSG.FILE);
		compareSettingFile = toolkit.createLabel(sectionClient, "testsuite.settings"); //$NON-NLS-1$
		compareSettingFile.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		final Hyperlink leditsettings = toolkit.createHyperlink(sectionClient, WSNTSMSG.EDIT_LINK, SWT.NONE);
		leditsettings.addHyperlinkListener(new IHyperlinkListener() {

			public void linkActivated(HyperlinkEvent e) {
				TestSuiteOverviewForm.this.getEditor().setActivePage("Settings"); //$NON-NLS-1$
			}

			public void linkEntered(HyperlinkEvent e) {	}

			public void linkExited(HyperlinkEvent e) {	}
			
		});		

		FormUtil.setSectionProperty(toolkit, sectionc, sectionClient, string);
		return sectionc;
	}

	/**
	 * The section is visible only for component type 1; its edit link is enabled only when compare
	 * mode is on as well.
	 */
	protected Control createCompareModeSection(Composite parent, String string) {
		FormToolkit toolkit = this.getEditor().getToolkit();
		sectionc = FormUtil.createSection(toolkit, parent, this.getForm());

		boolean isC = (testsuite.getTestComponentType() == 1);
		sectionc.setVisible(isC);

		Composite sectionClient = toolkit.createComposite(sectionc);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginRight = 0;
		gridLayout.marginLeft = 0;
		sectionClient.setLayout(gridLayout);
		sectionClient.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Button bcompare = toolkit.createButton(sectionClient, WSNTSMSG.COMPARE_MODE, SWT.CHECK);
		toolkit.createLabel(sectionClient, WSNTSMSG.COMPARE_MODE_DESC);

		Composite settingsClient = toolkit.createComposite(sectionClient);
		settingsClient.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		gridLayout = new GridLayout(3, false);
		gridLayout.marginRight = 0;
		gridLayout.marginLeft = 0;
		settingsClient.setLayout(gridLayout);
		Label lab = toolkit.createLabel(settingsClient, WSNTSMSG.FILE);
		lab.setEnabled(isC);
		compareSettingFile = toolkit.createLabel(settingsClient, "testsuite.compare.settings"); //$NON-NLS-1$
		compareSettingFile.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		compareSettingFile.setEnabled(isC);
		final Hyperlink leditcompare = toolkit.createHyperlink(settingsClient, WSNTSMSG.EDIT_LINK, SWT.NONE);
		leditcompare.setEnabled(testsuite.isCompareMode() && isC);

		// Toggling the box stores the compare mode in the suite, enables or disables the edit link
		// to match, and marks the editor dirty.
		bcompare.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				testsuite.setCompareMode(((Button)e.widget).getSelection());
				leditcompare.setEnabled(((Button)e.widget).getSelection());
				TestSuiteOverviewForm.this.markEditorDirty();
			}
		});
		// Set after the listener is added; a selection set in code fires no SWT selection event,
		// so opening the page does not mark the editor dirty.
		bcompare.setSelection(testsuite.isCompareMode());

		leditcompare.addHyperlinkListener(new IHyperlinkListener() {

			public void linkActivated(HyperlinkEvent e) {
				TestSuiteOverviewForm.this.getEditor().setActivePage("Compare"); //$NON-NLS-1$
			}

			public void linkEntered(HyperlinkEvent e) {	}

			public void linkExited(HyperlinkEvent e) {	}
			
		});
		
		FormUtil.setSectionProperty(toolkit, sectionc, sectionClient, string);
		return sectionc;
	}

	/**
	 * Checks by equality against the file of each script reference of the suite.
	 */
	private boolean isTestScript(IFile file) {
		Iterator<FileReference> it = testsuite.getScriptFiles().iterator();
		while (it.hasNext()) {
			FileReference fr = it.next();
			if (fr.getFile().equals(file)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears both selectors, then runs the tagging tool on the file, with its output collected in
	 * a byte stream; the listener fills the viewers on exit code 0, and on any other exit code it
	 * logs the output and shows an error. A null file leaves both selectors empty.
	 */
	public void updatePTUTags(IFile file, final boolean restoreSelection) {
		testSelector.getTree().removeAll();
		familySelector.getTable().removeAll();

		if (file == null) {
			return;
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		PTUTaggingTool tool = new PTUTaggingTool();
		tool.addTaggingListener(new ITaggingListener() {
			public void terminated(int exitValue, TaggingTool tool) {
				if (exitValue == 0) {
					testSelector.setInput(((PTUTaggingTool)tool).getServices());
					testSelector.setExpandedElements(((PTUTaggingTool)tool).getServices().toArray());
					testSelector.refresh();
					familySelector.setInput(((PTUTaggingTool)tool).getFamilies());
					familySelector.refresh();
					//a family selection is really necessary only if more than 1 family exist
					familySelector.getTable().setEnabled(familySelector.getTable().getItemCount() > 1);
					//select automatically the family if only 1 is defined
					if (familySelector.getTable().getItemCount() == 1) {
						familySelector.setAllChecked(true);
						updateFamilySelection();
					}
					//restore selection or ALL selection
					if (restoreSelection && testsuite.hasSelection()) {
						restoreTestAndFamilySelection();
					}
					else {
							testSelector.setAllChecked(true);
							familySelector.setAllChecked(true);
							updateTestSelection();
							updateFamilySelection();
							testsuite.setSelection(true);
					}
				}
				else {
					//write out tags error
					Activator.log(new Status(IStatus.ERROR, "com.ibm.rational.testrealtime.testtool", out.toString()));
					//add an error dialog
					MessageDialog.openError(Display.getCurrent().getActiveShell(), WSNTSMSG.TAGGING_ERROR,
									WSNTSMSG.bind(WSNTSMSG.TAGGING_ERROR_MESSAGE, new Object[] { file.getName() }));
				}
			}
		});
		tool.tags(file, out, new NullProgressMonitor());
	}

	/**
	 * Matches by displayed text rather than by object, checking the service item and each child
	 * item whose text equals the test name; items are checked directly on the tree, which fires no
	 * check-state listener.
	 */
	private void selectServiceTest(ATUService serv, ATUTest test) {
		TreeItem[] items = testSelector.getTree().getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getText().equals(serv.getName())) {
				items[i].setChecked(true);
				TreeItem[] titems = items[i].getItems();
				for (int j = 0; j < titems.length; j++) {
					if (titems[j].getText().equals(test.getName())) {
						titems[j].setChecked(true);
					}
				}
			}
		}
	}

	/**
	 * Re-checks saved tests through their services, then checks each family row whose name appears
	 * in the saved family array; the suite's stored selection is not rewritten here.
	 */
	private void restoreTestAndFamilySelection() {
		Iterator<ATUTest> it = testsuite.getTestSelection().iterator();
		while (it.hasNext()) {
			ATUTest ct = it.next();
			selectServiceTest(ct.getService(), ct);
		}
		String[] famselect = testsuite.getFamilySelection();
		for (int i = 0; i < familySelector.getTable().getItemCount(); i++) {
			String fam = (String)familySelector.getElementAt(i);
			for (int j = 0; j < famselect.length; j++) {
				if (fam.equals(famselect[j])) {
					familySelector.setChecked(fam, true);
				}
			}
		}
	}

	/**
	 * Only checked tests are stored; checked service nodes are filtered out, so a service counts
	 * only through its tests.
	 */
	private void updateTestSelection() {
		Object[] obj = testSelector.getCheckedElements();
		List<ATUTest> list = new LinkedList<ATUTest>();
		for (int i = 0; i < obj.length; i++) {
			if (obj[i] instanceof ATUTest)
				list.add((ATUTest)obj[i]);
		}
		testsuite.setTestSelection(list.toArray(new ATUTest[list.size()]));
	}

	/**
	 * Copies the checked elements into a String array, which requires every family element to be a
	 * String, as the family label provider expects.
	 */
	private void updateFamilySelection() {
		Object[] obj = familySelector.getCheckedElements();
		String[] families = new String[obj.length];
		System.arraycopy(obj, 0, families, 0, obj.length);
		testsuite.setFamilySelection(families);
	}

	public QAConfiguration getSettingsConfiguration() {
		return settingsConfiguration;
	}
}
