// Stand-in for the TPTP recorder framework's recording location page
// (org.eclipse.tptp.test.provisional.recorder.ui.wizards.TestsuiteLocationWizardPage): a tree of the
// workspace's projects and folders and the name of the recording; the recording is NAME.rec in
// the folder chosen, the test to generate NAME.testsuite beside it, or the name that a second
// field gives when the page is made with one.
package org.eclipse.tptp.test.provisional.recorder.ui.wizards;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class TestsuiteLocationWizardPage extends WizardPage implements IGenericRecorderPage {
	/** Characters that a recording's name may not hold (with the space). */
	private static final String RESERVED = " ;?@&=+$,<>#%\"{}|^[]'!*\\:/";

	/** The projects and folders of the workspace. */
	protected TreeViewer tree;
	private Text fileName;
	private Text testName;
	private final boolean separateTestName;

	/** A page whose test is named after the recording. */
	public TestsuiteLocationWizardPage(IGenericRecorderWizard wizard) {
		this(wizard, false);
	}

	/**
	 * @param separateTestName whether the page asks for the test's name too (else the test is
	 *            named after the recording)
	 */
	public TestsuiteLocationWizardPage(IGenericRecorderWizard wizard, boolean separateTestName) {
		super(TestsuiteLocationWizardPage.class.getName());
		this.separateTestName = separateTestName;
		setWizard(wizard);
		setTitle("Recording Location");
		setDescription("Select the folder of the recording and enter its name.");
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		control.setLayout(new GridLayout(2, false));
		tree = new TreeViewer(control, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		gd.heightHint = 200;
		tree.getControl().setLayoutData(gd);
		tree.setContentProvider(new ITreeContentProvider() {
			public Object[] getElements(Object input) {
				return getChildren(input);
			}

			public Object[] getChildren(Object parentElement) {
				try {
					return parentElement instanceof IContainer && ((IContainer) parentElement).isAccessible()
							? ((IContainer) parentElement).members() : new Object[0];
				} catch (CoreException e) {
					return new Object[0];
				}
			}

			public Object getParent(Object element) {
				return ((IResource) element).getParent();
			}

			public boolean hasChildren(Object element) {
				return getChildren(element).length > 0;
			}
		});
		tree.setLabelProvider(new WorkbenchLabelProvider());
		tree.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				return element instanceof IContainer && ((IContainer) element).isAccessible();
			}
		});
		tree.setInput(ResourcesPlugin.getWorkspace().getRoot());
		tree.addSelectionChangedListener(e -> setPageComplete(validatePage(true)));
		fileName = field(control, "Recording name:");
		if (separateTestName)
			testName = field(control, "Test name:");
		setControl(control);
	}

	private Text field(Composite control, String label) {
		new Label(control, SWT.NONE).setText(label);
		Text text = new Text(control, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(e -> setPageComplete(validatePage(true)));
		return text;
	}

	/** The folder chosen in the tree, or null. */
	public IContainer getSelectedContainer() {
		if (tree == null)
			return null;
		Object selected = ((IStructuredSelection) tree.getSelection()).getFirstElement();
		return selected instanceof IContainer ? (IContainer) selected : null;
	}

	/** The name given for the recording ("" before the page is shown). */
	private String name() {
		return fileName == null ? "" : fileName.getText().trim();
	}

	/**
	 * The workspace path of the test suite that the page names (its folder, its name, .testsuite),
	 * as the pages that extend this one read it; "" while no folder is chosen or no name given.
	 */
	public String getSelectedFilePath() {
		IContainer container = getSelectedContainer();
		return container == null || name().length() == 0 ? "" : container.getFullPath().append(name() + ".testsuite").toString();
	}

	/**
	 * A folder must be chosen and the name given, without reserved characters or spaces, making a
	 * valid workspace path.
	 */
	protected boolean validatePage(boolean updateMessage) {
		String message = null;
		String name = name();
		if (getSelectedContainer() == null)
			message = "Select the folder of the recording.";
		else if (name.length() == 0)
			message = "Enter the name of the recording.";
		else if (!validName(name) || (testName != null && !validName(testName.getText().trim())))
			message = "The name holds characters that are not allowed.";
		if (updateMessage)
			setErrorMessage(message);
		return message == null;
	}

	private boolean validName(String name) {
		for (char c : name.toCharArray())
			if (RESERVED.indexOf(c) >= 0)
				return false;
		return name.length() > 0 && ResourcesPlugin.getWorkspace()
				.validatePath(getSelectedContainer().getFullPath().append(name).toString(), IResource.FILE).isOK();
	}

	public String getRecorderData(String key) {
		IContainer container = getSelectedContainer();
		String name = name();
		if (container == null || name.length() == 0)
			return null;
		if (name.endsWith(".rec"))
			name = name.substring(0, name.length() - 4);
		IPath folder = container.getFullPath();
		if (DefaultRecWizardProvider.KEY_WIZARD_PATH.equals(key))
			return folder.append(name + ".rec").toString();
		if (DefaultRecWizardProvider.KEY_TESTGEN_PATH.equals(key))
			return folder.append((testName != null ? testName.getText().trim() : name) + ".testsuite").toString();
		return null;
	}

	public Object getRecorderObjectData(String key) {
		return null;
	}

	public void saveSettings() {
	}
}
