/*
 * Handles a link clicked in a Moeb report: save the report as HTML or ZIP, open the test at a
 * step, or replace or add a step's reference image from a downloaded file. handleMoebReportLink
 * stores its arguments in fields and posts this object to the SWT UI thread, where run picks an
 * action from the link name. Lookup helpers put their results in fields (reportFile, test,
 * loadTestEditor, element), and each caller checks those fields before going on. Nothing is
 * returned to the caller; failures are logged or shown in error dialogs.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.moeb.crossplugin.CrossPluginServiceResolver;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebReportExporter;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebReportLinkHandler;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.ui.util.RptWizardUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Handles links clicked in a report: saves the report, opens the
 * corresponding test in the test editor or updates its reference images
 *
 */
public class MoebReportLinkHandler implements Runnable, IMoebReportLinkHandler {
	/**
	 * Arguments of the last handleMoebReportLink call, which run reads later on the UI thread.
	 */
	private String link;
	private String testPath;
	private String testStepUid;
	private String reportPath;
	private FileDownload fileDownload;
	private String annotationId;
	/**
	 * Set by findTest, findReportFile and openTestEditor and read by their callers; no lookup
	 * clears them first.
	 */
	private IFile test;
	private IFile reportFile;
	private CBNamedElement element;
	private LoadTestEditor loadTestEditor;

	@Override
	public void handleMoebReportLink(String link, String testPath, String testStepUid, String reportPath, FileDownload fileDownload, String annotationId) {
		// Any value of the CMDLINE_PORT system property marks a command-line run.
		boolean isCommandLineExecution = System.getProperty("CMDLINE_PORT") != null; //$NON-NLS-1$
		// Links are ignored when running from the command line.
		if (!isCommandLineExecution) {
			
			if (link == null || link.length() == 0) {
				Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, "Missing link in IMoebReportLinkHandler implementation");
				return;
			}
			
			this.link = link;
			this.testPath = testPath;
			this.testStepUid = testStepUid;
			this.reportPath = reportPath;
			this.fileDownload = fileDownload;
			this.annotationId = annotationId;
			
			// asyncExec returns at once and runs this handler on the UI thread, where the dialogs
			// and editor calls below must run.
			Display.getDefault().asyncExec(this);
		}
	}

	@Override
	public void run() {			
		// Link names are matched exactly. The two save links differ only in the archive flag, and
		// the two image links only in add versus replace.
		if (link.equals("saveHtmlInDirectory")) { //$NON-NLS-1$
			saveHtml(false);
		} else if (link.equals("saveHtmlInArchive")) { //$NON-NLS-1$
			saveHtml(true);
		} else if (link.equals("showInTestEditor")) { //$NON-NLS-1$
			showInTestEditor();
		} else if (link.equals("referenceImageReplaceInTestEditor")) { //$NON-NLS-1$
			changeReferenceImageInTestEditor(false);
		} else if (link.equals("referenceImageAddInTestEditor")) { //$NON-NLS-1$
			changeReferenceImageInTestEditor(true);
		} else {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, "Unhandled link in IMoebReportLinkHandler implementation: " + link);
		}
	}
	
	private void displayErrorMessage(final String title, final String message) {
		MessageDialog.openError(Display.getDefault().getActiveShell(), title, message);
	}
	
	private void findReportFile() {
		if (reportPath != null && reportPath.length() != 0) {
			// reportPath is a portable workspace path resolved from the root. A missing member or
			// a folder shows an error and leaves reportFile unchanged.
			IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(Path.fromPortableString(reportPath));
			if (resource != null && resource.exists() && resource instanceof IFile) {
				reportFile = (IFile) resource;
			} else {
				displayErrorMessage(MSG.MRLH_saveReport_title, MSG.bind(MSG.MRLH_reportNoLongerExists, reportPath));
			}
		} else {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, "No report path provided ");
		}
	}
	
	private void saveHtml(boolean toArchive) {
		// The exporter may be absent. In that case, after findReportFile's own messages, nothing
		// further happens.
		IMoebReportExporter exporter = CrossPluginServiceResolver.getServiceImplementation(IMoebReportExporter.class);
		findReportFile();
		if (exporter != null && reportFile != null) {
			FileDialog fileDialog = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),SWT.SAVE);
			fileDialog.setOverwrite(true);
			fileDialog.setText(MSG.MRLH_saveReport_title);
			fileDialog.setFilterExtensions(toArchive ? new String[] { "*.zip", "*.*" } : new String[] { "*.htm;*.html", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			fileDialog.setFilterIndex(0);
			// The dialog proposes the report's base name. For example, /P/Run1.xyz gives Run1,
			// offered as Run1.zip or Run1.html.
			String mainFileNameBase = reportFile.getFullPath().removeFileExtension().lastSegment();
			fileDialog.setFileName(mainFileNameBase + (toArchive ? ".zip" : ".html")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			String choice = fileDialog.open();
			// A null result means the user cancelled the dialog.
			if (choice == null) {
				return;
			}
			
			File file = new File(choice);
			// The exporter identifies the report by its workspace full path in portable form.
			String reportKey = reportFile.getFullPath().toPortableString();
			try {
				if (toArchive) {
					// An archive passes the report's base name. A directory export passes the
					// chosen file's base name instead, so choosing /tmp/out.html passes out.
					exporter.exportToFileSystem(reportKey, mainFileNameBase, file, true, null);
				} else {
					exporter.exportToFileSystem(reportKey, new Path(choice).removeFileExtension().lastSegment(), file, false, null);
				}
			} catch (IOException e) {
				Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, e, "Cannot save report to " + file);
				displayErrorMessage(MSG.MRLH_saveReport_title, MSG.bind(MSG.MRLH_reportCannotBeSaved, file.getAbsolutePath(), e.getLocalizedMessage()));
			}
		}
	}
	
	private void findTest() {
		if (testPath != null && testPath.length() != 0) {
			// Resolves testPath like reportPath. If the test is missing or not a file, test keeps
			// its previous value.
			IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(Path.fromPortableString(testPath));
			if (resource != null && resource.exists() && resource instanceof IFile) {
				test = (IFile) resource;
			} else {
				displayErrorMessage(MSG.MRLH_openTest_title, MSG.bind(MSG.MRLH_testNoLongerExists, testPath));
			}		
		} else {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, "No test path provided ");
		}
	}
	
	private void openTestEditor() {
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			RptWizardUtil.selectAndReveal(page, test);
			IEditorPart editorPart = IDE.openEditor(page, test);
			// loadTestEditor and element are set only for a LoadTestEditor with a non-empty step
			// UID. Otherwise element keeps its earlier value, which is null on a first call.
			if (editorPart instanceof LoadTestEditor && testStepUid != null && testStepUid.length() > 0) {
				loadTestEditor = (LoadTestEditor) editorPart;
				// The step is found by UID in the editor's test. A null result skips navigation.
				element = MoebTestLookupUtils.getElement(loadTestEditor.getLtTest(), testStepUid);
				if (element != null) {
					loadTestEditor.displayObject(TargetDescriptorFactory.create(element, loadTestEditor));
				}
			}
		} catch (PartInitException e) {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, e, "Cannot open test editor");
		}
	}
	
	private void showInTestEditor() {
		findTest();
		if (test != null) {
			openTestEditor();
			// If a step UID was given but element is still null, the test stays open and the
			// dialog reports the missing step. An empty UID also leads here, because the lookup
			// was skipped.
			if (testStepUid != null && element == null) {
				displayErrorMessage(MSG.MRLH_openTest_title, MSG.bind(MSG.MRLH_stepNoLongerExists, testPath));
			}
		}
	}
	
	/**
	 * Drains the download into memory, preferring an open stream over the file. It returns null on
	 * any read failure. The stream is closed in every case, including one supplied by the caller.
	 */
	private byte[] readFromFileDownload() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream is = null;
		try {
			if (fileDownload.inputStream != null) {
				is = fileDownload.inputStream;
			} else {
				is = new FileInputStream(fileDownload.file);
			}
			// The 16 KiB buffer is refilled until read returns -1 at end of stream.
			byte[] data = new byte[16 * 1024];
			int len;
			while ((len = is.read(data)) > 0) {
				baos.write(data, 0, len);
			}
			return baos.toByteArray();
		} catch (IOException e) {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, e, "Cannot read from file download");
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// Ok
				}
			}
		}
	}
	
	/**
	 * An unreadable image format raises SWTException, which is logged and mapped to null. The
	 * stream is always closed afterwards.
	 */
	private ImageData readImage(InputStream is) {
		try {
			return new ImageData(is);
		} catch (SWTException e) {
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, e, "Cannot read image from file download");
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// Ok
				}
			}
		}
	}

	/**
	 * Flags the annotation file, the step and the editor as modified so the change is saved with
	 * the test. It then refreshes the details and jumps to the edited image field at index 0.
	 */
	private void markDirtyAndRefreshTestEditor(TestParameter parameter) {
		loadTestEditor.getLtTest().getResources().getAnnotationFile().setDirty(true);
		ModelStateManager.setStatusModified((TestStep) element, null, loadTestEditor);
		loadTestEditor.markDirty();
		loadTestEditor.refreshDetails();
		String fieldId = FieldDefinitions.getFieldId(parameter);
		// If the parameter's field id cannot be parsed for this step, the edit is kept but the
		// editor does not navigate.
		FieldDefinitions.ParseResult result = FieldDefinitions.parseFieldId(fieldId, element);
		if (result != null) {
			MoebTargetDescriptor targetDescriptor = new MoebTargetDescriptor(result, new FieldTargetDescriptor(element));
			targetDescriptor.setFieldIndex(0);
			loadTestEditor.displayObject(targetDescriptor);
		}
	}
	
	/**
	 * The download is read first, so a failed read stops before the test is opened. Replace
	 * overwrites the bytes of annotation annotationId. Add requires that annotation's parameter to
	 * be of type Image and links a new annotation built from the decoded image.
	 */
	private void changeReferenceImageInTestEditor(boolean add) {
		if (fileDownload != null && annotationId != null) {
			byte[] bytes = readFromFileDownload();
			if (bytes != null) {
				findTest();
				if (test != null) {
					openTestEditor();
					// element is a TestStep only when openTestEditor found the UID in a
					// LoadTestEditor.
					if (element instanceof TestStep) {
						LTAnnotation annotation = MoebTestLookupUtils.getImageAnnotation((TestStep) element, annotationId);
						if (annotation != null) {
							if (add) {
								TestParameter parameter = MoebTestLookupUtils.getTestParameterFromImageAnnotation((TestStep)element, annotationId);
								if (parameter != null && "Image".equals(parameter.getParamType())) { //$NON-NLS-1$
									MoebPropertyImageConverter mpi = new MoebPropertyImageConverter(null);
									ImageData imageData = readImage(new ByteArrayInputStream(bytes));
									if (imageData != null) {
										LTAnnotation newAnnotation = mpi.createAnnotation(imageData);
										mpi.insertAnnotationsOnly((TestStep) element);
										// The parameter value is decoded, gets the new annotation
										// id appended to its id list, and is encoded back.
										TypeImageUtils.Data data = TypeImageUtils.decode((String) parameter.getVal());
										data.annotation_ids.add(newAnnotation.getId());
										parameter.setVal(TypeImageUtils.encode(data));
										markDirtyAndRefreshTestEditor(parameter);
									}
								} else {
									displayErrorMessage(MSG.MRLH_openTest_title, MSG.bind(MSG.MRLH_imageReferenceNoLongerExists, testPath));
								}
							} else {
								TestParameter parameter = MoebTestLookupUtils.getTestParameterFromImageAnnotation((TestStep)element, annotationId);							
								// Replacing keeps the annotation id, so the parameter's id list is
								// unchanged; only the stored image bytes change.
								annotation.setBytes(bytes);
								markDirtyAndRefreshTestEditor(parameter);								
							}
						} else {
							displayErrorMessage(MSG.MRLH_openTest_title, MSG.bind(MSG.MRLH_imageReferenceNoLongerExists, testPath));
						}
					} else {
						displayErrorMessage(MSG.MRLH_openTest_title, MSG.bind(MSG.MRLH_stepNoLongerExists, testPath));
					}
				}
			}
		} else {
			// Only the first missing argument is named. When both are missing, the message
			// mentions the file download.
			Log.log(Log.CRRTWM1014E_MENU_FROM_REPORT_FAILED, fileDownload == null ? "No file download provided" : "No annotationId provided");
		}
	}
}
