/*
 * Command handler that sets the iconify option of SAP test suites selected in the workbench.
 * isEnabled must run first: it collects the selected .testsuite files whose workspace features
 * property names the SAP feature. execute maps the command id to an option value, asks for
 * confirmation with the file list, and runs the batch under a progress dialog, which calls run and
 * then the private execute on a copy of the list. Each suite is loaded, saved only if its option
 * differs, and unloaded.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.test.lt.core.sap.models.SapOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SapGuiModeHandler extends AbstractHandler implements IRunnableWithProgress {

	private final static String TESTSUITE_SUFFIX = ".testsuite"; //$NON-NLS-1$
	private final static String SAP_FEATURE_ID = "com.ibm.rational.test.lt.feature.sap"; //$NON-NLS-1$
	private final static String FEATURES_PROPERTY_NAME = "features"; //$NON-NLS-1$

	/**
	 * Filled by isEnabled and emptied after a confirmed run; execute reads it, so its contents
	 * depend on the last enablement check.
	 */
	private final List<IFile> sapSelection = new ArrayList<IFile>();
	private List<IFile> runSelection = new ArrayList<IFile>();
	/**
	 * Iconify value to write; -1 until execute sees a known command id.
	 */
	private int selectedOption = -1;

	/**
	 * Falls back to the id when the name lookup throws, for example for a command that is not
	 * defined.
	 */
	private String getCommandName(Command command) {
		try {
			return command.getName();
		} catch (Exception e) {
			return command.getId();
		}
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Command command = event.getCommand();
		// Checks run in this order, so an id containing both Hide and Show yields 2.
		if (command.getId().contains("Hide")) { //$NON-NLS-1$
			selectedOption = 2;
		} else if (command.getId().contains("Show")) { //$NON-NLS-1$
			selectedOption = 0;
		} else if (command.getId().contains("First")) { //$NON-NLS-1$
			selectedOption = 1;
		} else {
			// unknown command id
			return null;
		}

		if (!sapSelection.isEmpty()) {
			String listFile = ""; //$NON-NLS-1$
			for (IFile sapFile : sapSelection) {
				listFile += "\n    - " + sapFile.getName(); //$NON-NLS-1$
			}
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

			if (MessageDialog.openConfirm(shell, getCommandName(command), NLS.bind(TestEditorActionMessages.SapGuiModeHandler_List, listFile))) {
				try {
					ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
					// The dialog works on a copy, so clearing or refilling sapSelection does not
					// alter the files being processed.
					runSelection = new ArrayList<IFile>(sapSelection);
					dialog.run(true, true, this);
					sapSelection.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	public void run(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException {
		// Thread.run is called directly, so execute runs on the calling thread and has finished
		// when run returns.
		new Thread(() -> {
		  execute(progressMonitor);
		}).run();

	}

	private SapOptions getSapOptions(LTTest test) {
		for (EObject element : test.eContents()) {
			if (element instanceof SapOptions) {
				return (SapOptions) element;
			}
		}

		return null;
	}

	private void execute(IProgressMonitor progressMonitor) {

		// One unit of work per file; cancellation stops before the next file, and files already
		// saved stay saved.
		progressMonitor.beginTask(TestEditorActionMessages.SapGuiModeHandler_Start, runSelection.size());

		for (IFile file : runSelection) {
			if (progressMonitor.isCanceled()) {
				break;
			}
			try {
				progressMonitor.subTask(NLS.bind(TestEditorActionMessages.SapGuiModeHandler_Item, file.getName()));

				LTTest test = LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toPortableString());
				try {

				SapOptions sapOptions = getSapOptions(test);
				// Suites without options are skipped, and a file is saved only when the value
				// differs. A failure on one file is printed, that file is still unloaded, and the
				// loop moves on.
				if (sapOptions != null) {
					final int currentOption = sapOptions.getOptionIconify();
					if (selectedOption != currentOption) {
						sapOptions.setOptionIconify(selectedOption);
						progressMonitor.subTask("save " + file.getName()); //$NON-NLS-1$
						test.save();
					}
				}
				} finally {
					test.unload();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Counted even when the file failed, so progress still reaches the total.
			progressMonitor.worked(1);
		}

		runSelection.clear();
		progressMonitor.done();
	}

	public boolean isEnabled() {
		sapSelection.clear();
		IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (activeWindow != null && activeWindow.getSelectionService().getSelection() instanceof IStructuredSelection) {
			final IStructuredSelection selection = (IStructuredSelection) activeWindow.getSelectionService().getSelection();

			Iterator<?> iterator = selection.iterator();
			while (iterator.hasNext()) {
				Object element = iterator.next();
				if (element instanceof IFile) {
					IFile file = (IFile) element;
					if (file.getName().endsWith(TESTSUITE_SUFFIX)) {
						ITestFile iTestFile = LtWorkspace.INSTANCE.getRoot().findFile(file.getFullPath());
						if (iTestFile != null) {
							String property = iTestFile.getProperty(FEATURES_PROPERTY_NAME);
							// Duplicates are dropped, so a file selected twice is processed once.
							if (property != null && property.contains(SAP_FEATURE_ID) && !sapSelection.contains(file)) {
								sapSelection.add(file);
							}
						}
					}
				}
			}
		}
		return !sapSelection.isEmpty();
	}
}
