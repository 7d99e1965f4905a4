/*
 * A new-recording wizard that gathers the SAP connection on a single page. On finish, it writes
 * the connection details, the executable path and the output file into both the client
 * configuration and a BDC recorder configuration. The first static block finds the batch input
 * recorder executable inside the SAP runtime bundle. If it is missing or cannot be run, the
 * problem is only logged and the path stays null. init must run before finish because it sets the
 * output file, and addPages must run first because it creates the connection page.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.property.AbstractTypedConfiguration;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.internal.wizards.SapNewTestWizardConnectionPage;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimePlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class BdcRecorderWizard extends NewRecorderClientWizard {
	
	private SapNewTestWizardConnectionPage connectionPage = null;
	
	// File where BDC data should be saved
	private File bdcFile = null;
	
	private static ImageDescriptor imageDescriptor;
	private static String batchInputRecordingExecutable = null;
	
	// SAP GUI Batch Input Recorder executable name
	private static final String BATCH_INPUT_RECORDER_EXE = "SapGuiBatchInputRecorder.exe"; //$NON-NLS-1$

	// Location of the sap Runtime Plugin  
    private static final String SAP_RUNTIME_LOCATION;     

    private static final String PREFIX_FILE = "file:"; //$NON-NLS-1$

    static { 
        SAP_RUNTIME_LOCATION = SapRuntimePlugin.getDefault().getBundle().getLocation();
        // Location (bundle) resource for the Sap Batch input recording executable
		try {
			// 1 - Path of executable
			URL url = new URL(SAP_RUNTIME_LOCATION);
			// For example, if getFile returns "file:/opt/rt/", the prefix is stripped to leave
			// "/opt/rt/", the folder in which the executable is looked up.
			String filePath = url.getFile();
			if (filePath.startsWith(PREFIX_FILE)) {
				filePath = filePath.substring(PREFIX_FILE.length());
			}
			// 2 - Check file existence. Throws File not found exception if error.
			File file = new File(filePath, BATCH_INPUT_RECORDER_EXE);
			if (file.exists() && file.canExecute()) {
				batchInputRecordingExecutable = file.getAbsolutePath();
			} else {
				throw new FileNotFoundException(BATCH_INPUT_RECORDER_EXE);
			}
		}
		catch (Exception e) {
			SapRecorderPlugin.log(BdcMessages.bdcInstallationIssue, e);
		}
    }

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		File root = workspace.getRoot().getLocation().toFile();
		File bdcDirectory = new File(root, "bdc_directory");
		if (!bdcDirectory.exists()) {
			// The result of mkdir is not checked; the file path below is built whether or not the
			// folder exists.
			bdcDirectory.mkdir();
		}
		bdcFile = new File(bdcDirectory, "bdc_recording.txt");
		// imageDescriptor is set by the second static block, which runs during class
		// initialization, before any instance exists.
		setDefaultPageImageDescriptor(imageDescriptor);
	}

	public void addPages() {
		connectionPage = new SapNewTestWizardConnectionPage(true);
		addPage(connectionPage);
		
	}

	@Override
	public boolean doPerformFinish() {
		// The same values go into the client configuration and into a recorder configuration
		// carrying BdcRecorderDelegate.RECORDER_ID.
		updateConfiguration(getClientConfiguration());
		RecorderConfiguration componentConfiguration = new RecorderConfiguration(BdcRecorderDelegate.RECORDER_ID);
		updateConfiguration(componentConfiguration);
		setRecorderConfigurations(new RecorderConfiguration[] { componentConfiguration });
		return true;
	}

	private void updateConfiguration(AbstractTypedConfiguration configuration) {
		// Values come from connectionPage, so addPages must have run. The BDC_HOST,
		// BDC_SYSTEM_NUMBER, BDC_CLIENT, BDC_USER, BDC_ENCODED_PASS and BDC_LANGUAGE keys are read
		// back by BdcTestGenerator, which reverses the Base64 step with BdcUtils.decode.
		JcoConnection jcoConnection = connectionPage.getJcoConnection();
		// Base64-encoded password
		String encryptedPasswd = BdcUtils.encode(jcoConnection.getEncodedPassword());
		// Saves BDC Configuration
		configuration.setString("BDC_EXEC", batchInputRecordingExecutable); //$NON-NLS-1$
		configuration.setString("BDC_HOST", jcoConnection.getSapHost()); //$NON-NLS-1$
		configuration.setString("BDC_SYSTEM_NUMBER", jcoConnection.getSapSystemNumber()); //$NON-NLS-1$
		configuration.setString("BDC_CLIENT", jcoConnection.getSapClient()); //$NON-NLS-1$
		configuration.setString("BDC_USER", jcoConnection.getSapUser()); //$NON-NLS-1$
		configuration.setString("BDC_ENCODED_PASS", encryptedPasswd); //$NON-NLS-1$
		configuration.setString("BDC_LANGUAGE", jcoConnection.getSapLanguage()); //$NON-NLS-1$
		configuration.setString("BDC_CODE", connectionPage.getCode()); //$NON-NLS-1$
		// Saves output filename
		configuration.setString("BDC_FILENAME", bdcFile.getAbsolutePath()); //$NON-NLS-1$
	}

	static {
		imageDescriptor = ImageDescriptor.createFromURL(SapRecorderPlugin.getDefault().getBundle().getEntry("icons/wizban/newsaprecording_wiz.gif")); //$NON-NLS-1$
	}
}
