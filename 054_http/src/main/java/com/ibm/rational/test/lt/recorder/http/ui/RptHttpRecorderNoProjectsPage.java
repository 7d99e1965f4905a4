package com.ibm.rational.test.lt.recorder.http.ui;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.lt.recorder.http.RecorderHttpPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * A wizard page to select the recorded file name and name of the test project.
 * To check the name of the selected recording file, the super validatePage
 * method is overridden and a listener is added to the file name and project
 * name fields.
 * 
 */
public class RptHttpRecorderNoProjectsPage extends
		WizardNewProjectCreationPage implements IGenericRecorderPage {
	
	private Text recFileText;

	/** The default source directory under a test java project */
	public static final String SOURCE_DIR = "src"; //$NON-NLS-1$
	
	private RecorderFolderPages wizFolders;
	
	
	public void setFolderPagesWizPage(RecorderFolderPages page){
		this.wizFolders = page;
	}

	/**
	 * A Listener which listens to project name field and recorded file name
	 * field
	 */
	private Listener modifyListener = new Listener() {
		public void handleEvent(Event e) {
			// Only events from the recording-file field revalidate. Events whose widget is
			// anything else do nothing.
			if (e.widget == recFileText) {
				setPageComplete(validatePage());
			}
		}
	};

	/**
	 * The RptHttpRecorderNoProjectsPage constructor.
	 * 
	 * @param wizard
	 *            - The parent wizard instance.
	 * @param pageName
	 *            - The name of this wizard page.
	 */
	public RptHttpRecorderNoProjectsPage(IGenericRecorderWizard wizard,
			String pageName) {
		this(pageName);
		setWizard(wizard);
	}

	/**
	 * The RptHttpRecorderNoProjectsPage constructor.
	 * 
	 * @param pageName
	 *            - The name of this wizard page.
	 */
	public RptHttpRecorderNoProjectsPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		setDescription(RecorderHttpPlugin
				.getResourceString("HttpRecorderNoProjectsPage.DESCRIPTION")); //$NON-NLS-1$
		setTitle(RecorderHttpPlugin
				.getResourceString("HttpRecorderNoProjectsPage.TITLE")); //$NON-NLS-1$

		Composite control = (Composite) getControl();

		Composite recFileCanvas = new Composite(control, SWT.NONE);
		recFileCanvas.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		recFileCanvas.setLayout(new GridLayout(2, false));

		Label label = new Label(recFileCanvas, SWT.WRAP);
		label
				.setText(RecorderHttpPlugin
						.getResourceString("HttpRecorderFileSelectPage_SELECT_RECORDING_FILE_LOCATION_WIZARDPAGE_FILENAME_LABEL")); //$NON-NLS-1$

		recFileText = new Text(recFileCanvas, SWT.BORDER);
		recFileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		recFileText.addListener(SWT.Modify, modifyListener);

		// Locates the inherited project-name Text by scanning child composites for one holding a
		// Label whose text equals the localized name label. If no label matches, no listener is
		// added. SWT errors during the scan are ignored.
		try {
			Control[] childComposites = control.getChildren();
			for (int i = 0; i < childComposites.length; ++i)
				if (childComposites[i] instanceof Composite) {
					boolean bIsProjName = false;
					Control[] controls = ((Composite) childComposites[i])
							.getChildren();
					Text projText = null;
					for (int j = 0; j < controls.length; ++j) {
						if (controls[j] instanceof Text) {
							projText = (Text) controls[j];
						}
						if (controls[j] instanceof Label) {
							String str = RecorderHttpPlugin
									.getResourceString("WizardNewProjectCreationPage_nameLabel"); //$NON-NLS-1$
							if (((Label) controls[j]).getText().equals(str)) {
								bIsProjName = true;
							}
						}
					}

					if (bIsProjName && projText != null) {
						projText.addListener(SWT.Modify, modifyListener);
						modifyListener.handleEvent(new Event());
						break;
					}
				}

		} catch (SWTException e) {
			//do nothing
		}

		// Focus moves to the recording-file field only when a project name is already filled in.
		try {
			if (!"".equals(this.getProjectName())) { //$NON-NLS-1$
				recFileText.setFocus();
			}
		} catch (SWTException e) {
			//do nothing
		}
	}

	public String getContextHelpID() {
		return "org.eclipse.hyades.execution.recorder.http.RecordingLocationSelector"; //$NON-NLS-1$
	}

	public void saveSettings() {
	}

	/**
	 * Both the superclass check and the file-name check must pass. Whenever the file name is
	 * invalid, including when it is empty, a warning replaces the current message.
	 */
	protected boolean validatePage() {		

		boolean b = super.validatePage() && isFileNameValid(getRecFile());
		if (!isFileNameValid(getRecFile())) {
			setMessage(
					RecorderHttpPlugin
							.getResourceString("HttpRecorderNoProjectsPage.INVALID_REC_FILE"),
					WARNING);
		}

		return b;
	}

	/**
	 * Returns whether the file name is not empty and contains no reserved
	 * characters.
	 */
	protected boolean isFileNameValid(String filename) {

		// An empty name or any reserved character fails. For example "my test" fails because of
		// the space, while "login-1" passes. getRecFile never returns null, so callers here always
		// pass a string.
		if (filename.length() < 1)
			return false;

		final char[] RESERVED_CHARS = { ';', '/', '?', ':', '@', '&', '=', '+',
				'$', ',', '<', '>', '#', '%', '"', ' ', '{', '}', '|', '\\',
				'^', '[', ']', '\'', '*' };

		// Search for reserved characters
		for (int i = 0; i < RESERVED_CHARS.length; ++i)
			if (filename.indexOf(RESERVED_CHARS[i]) > -1)
				return false;

		return true;
	}

	/**
	 * Returns the recorded file name.
	 * 
	 * @return the recorded file name.
	 */
	public String getRecFile() {

		// Returns "" before the control exists or while the field is empty. Otherwise ".rec" is
		// appended if missing, so "login" becomes "login.rec".
		if (recFileText == null) {
			return ""; //$NON-NLS-1$
		}

		if (recFileText.getText().equals("")) { //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}

		String recText = recFileText.getText();

		if (!recText.endsWith(".rec")) { //$NON-NLS-1$
			recText = recText + ".rec"; //$NON-NLS-1$
		}

		return recText;
	}

	/**
	 * For project "P", no Tests folder and file "login", keyWizardPath gives "/P/login.rec" and
	 * keyTestgenPath gives "/P/login.testsuite".
	 */
	public String getRecorderData(String key) {

		if (key.equals("keyWizardPath")) { //$NON-NLS-1$
			return "/" + getProjectName() + getFolderPath() + "/" + getRecFile(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else if (key.equals("keyTestgenPath")) { //$NON-NLS-1$
			String rec = getRecFile();
			if (rec.endsWith(".rec")) { //$NON-NLS-1$
				// Subtracting 4 strips the ".rec" suffix before ".testsuite" is appended.
				return "/" + getProjectName() + getFolderPath() + "/" //$NON-NLS-1$ //$NON-NLS-2$ 
						+ rec.substring(0, rec.length() - 4) + ".testsuite"; //$NON-NLS-1$
			} else {
				return "/" + getProjectName() + getFolderPath() + "/" + rec //$NON-NLS-1$ //$NON-NLS-2$ 
						+ ".testsuite"; //$NON-NLS-1$
			}
		} else {
			return null;
		}
	}

	public Object getRecorderObjectData(String key) {
		return null;
	}
	
	 /**
	  * Returns a folder segment with a leading slash and no trailing slash, or "" when there is no
	  * folder page or its Tests folder is not chosen.
	  */
	 private String getFolderPath() {
		 if ( wizFolders == null ) {
			 return "";
		 }
		if (wizFolders.isTestsChecked()) {
			return "/"+LTCorePlugin.getDefault().getPluginPropertyString("Tests"); //$NON-NLS-1$//$NON-NLS-2$
		}
		return ""; //$NON-NLS-1$
	}
	 
		public IProject createJavaProject(IProgressMonitor monitor)
		throws CoreException {
			// Nothing is created while the page is incomplete, and callers get null.
			if (!isPageComplete())
				return null;
			
			return ProjectCreator.createJavaProject(monitor, getProjectName(),getLocationPath());
		}
	

}
