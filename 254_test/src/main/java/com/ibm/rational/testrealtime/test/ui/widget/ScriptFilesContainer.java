/*
 * Specializes the base file list for the suite's script files and adds a Re-generate button. For a
 * single selected file with the ptu extension, regeneration runs the Perl test environment script
 * on a background thread, using the file's OS path and the form's settings configuration. Back on
 * the UI thread it re-enables the button and then either reports a failure or refreshes the form's
 * PTU tags for that file. When the suite's component type is 1, Add stays enabled only while the
 * suite has no script files.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.models.FileReference;
import com.ibm.rational.testrealtime.test.models.TestRTTestSuite;
import com.ibm.rational.testrealtime.test.ui.editor.TestSuiteOverviewForm;
import com.ibm.rational.testrealtime.tools.PerlLauncher;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The Class ScriptFilesContainer.
 */
public class ScriptFilesContainer extends BasicFilesContainer{

	/** The b_regenerate. */
	Button b_regenerate ;
	
	/**
	 * Instantiates a new script files container.
	 * 
	 * @param testsuite the testsuite
	 * @param form the form
	 * @param title the title
	 * @param tree the tree
	 */
	public ScriptFilesContainer(TestRTTestSuite testsuite, TestSuiteOverviewForm form, String title
			, TreeFiles tree) {
		
		// The file extension comes from the suite itself, and the instrument column option is
		// turned off for this container.
		super("com.ibm.rational.testrealtime.scriptFile" , testsuite.getScriptExtension(), testsuite, form, title
				, Activator.getImageDescriptor("icons/obj16/testscript_group.gif").createImage()
				, Activator.getImageDescriptor("icons/obj16/testscript.gif").createImage()
				, tree) ;
		setInstrumentColumn(false) ;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.rational.testrealtime.test.ui.widget.BasicFilesContainer#addCustomerButton
	 * (org.eclipse.ui.forms.widgets.FormToolkit,
	 * org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Button[] addCustomerButton(FormToolkit toolKit, final Composite parent) {
		b_regenerate = toolKit.createButton(parent, "Re-generate", SWT.NONE ) ;
		b_regenerate.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				// The current selection and the parent's shell are read at click time and passed
				// to handleRegenerate.
				handleRegenerate(getSelection(), parent.getShell()) ;
			}}) ;
		return new Button[]{b_regenerate} ;
	}
	
	/** The regen ptu. */
	Thread regenPTU ;
	
	/**
	 * Handle regenerate.
	 * 
	 * @param selection the selection
	 * @param shell the shell
	 */
	private void handleRegenerate(FileReference[] selection, final Shell shell) {
		// Only one regeneration runs at a time: a click while the previous thread is alive is
		// ignored. An empty selection does nothing, and only the first reference is used.
		if(regenPTU != null && regenPTU.isAlive()) return ;
		if(selection.length==0) return ;
		FileReference fr = selection[0] ;
		// The OS path and the file are captured as finals before the thread starts, so the worker
		// never reads the widget selection.
		final String ptuloc = fr.getFile().getLocation().toOSString() ; 
		final IFile ptufile = fr.getFile() ;
		// The button stays disabled until the UI-thread callback turns it back on.
		b_regenerate.setEnabled(false) ;
		regenPTU = new Thread(new Runnable(){

			public void run() {
				int exitValue = 0;
				// The TestRT temp directory serves as the working directory and also holds the
				// environment log file.
				String workingDir = TestRT.getTempDir();
				Map<String, List<String>> logResult = new HashMap<String, List<String>>();
				try {
					PerlLauncher perl = new PerlLauncher(TestRT.getTestRTTestEnvFilePath());
					String logFilePath = workingDir + File.separatorChar + "testrt_environment.log"; //$NON-NLS-1$
					// The PTU's OS path is handed to the script under the FILENAME key.
					perl.addPath("FILENAME", ptuloc); //$NON-NLS-1$
					exitValue = perl.exec("TestRT_test", "u", null, getForm().getSettingsConfiguration(), logFilePath, workingDir, "", //$NON-NLS-1$ //$NON-NLS-2$
							ResourcesPlugin.getWorkspace().getRoot().getName(),
							ResourcesPlugin.getWorkspace().getRoot().getLocation().toString(),
							ResourcesPlugin.getWorkspace().getRoot().getName(),
							ResourcesPlugin.getWorkspace().getRoot().getLocation().toString(),
							null, workingDir, null, logResult, null, null);
				} catch (Exception e) {
					// Any exception sets exitValue to 1. Either way the button is re-enabled
					// afterwards; the tags are refreshed only on success.
					exitValue = 1;
				}

				// The exit code is copied into a final so the inner runnable can read it;
				// asyncExec is used because widgets may be touched only on the UI thread.
				final int result = exitValue;
				// Re-enable the button and refresh the PTU tags in the UI thread
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						b_regenerate.setEnabled(true);
						if (result != 0) {
							// The shell may be closed by the time this callback runs; the message
							// is then skipped, but the return still prevents the tag refresh.
							if (!shell.isDisposed()) {
								MessageBox mb = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
								mb.setText("Re-generate");
								mb.setMessage("Re-generation failed (exit code " + result + ").");
								mb.open();
							}
							return;
						}
						getForm().updatePTUTags(ptufile, false) ;
					}						
				});

				
			}
			
		}) ;
		regenPTU.start();
	}
	
	/**
	 * Runs after the base logic, so these settings override it. With component type 1, Add is
	 * enabled only while the suite has no script files, so this button adds at most one.
	 * Re-generate is enabled only for exactly one FileReference whose path extension is "ptu", and
	 * the check is case-sensitive.
	 */
	@Override
	protected void updateButtonState(Object[] selection) {
		super.updateButtonState(selection);
			
		if(getTestsuite().getTestComponentType() == 1) {
			 List<FileReference>  tfiles = getTestsuite().getScriptFiles() ;
			 getAdd().setEnabled(tfiles.size()==0) ;	
		}
		if (selection.length == 1 && selection[0] instanceof FileReference) {
			FileReference fr = (FileReference)selection[0] ;
			if ("ptu".equals(fr.getIPath().getFileExtension()))
				b_regenerate.setEnabled(true);
			else 
				b_regenerate.setEnabled(false);
		} else {
			b_regenerate.setEnabled(false);
		}
	}
}
