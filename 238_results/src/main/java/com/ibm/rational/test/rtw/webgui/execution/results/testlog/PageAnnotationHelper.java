/*
 * Copies the page snapshot and element hierarchy captured during a run onto the matching recorded
 * test step. The data comes from a verdict event's file annotations in the test log.
 * checkAnnotations records the selected verdict event in currentEvent. replaceHierarchy then opens
 * the test in its editor, keeps that editor in workbenchPart, finds the TestStep with the same id,
 * and appends the new SNAPSHOT and HIERARCHY annotations through setScreenCapture and
 * setElementHierarchy before dropping the old ones. getPageAnnotations finds the two source files
 * by URI suffix, and replaceHierarchy does nothing unless currentEvent has been set first.
 */
package com.ibm.rational.test.rtw.webgui.execution.results.testlog;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IElementHierarchyProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.MoebElementHierarchy;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.WebkitAction;
import com.ibm.rational.test.rtw.webgui.experimental.ExperimentalPlugin;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.test.ui.forms.editor.TestLogViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class PageAnnotationHelper {

	/**
	 * Positions inside the two-element array built by getPageAnnotations.
	 */
	public static final int SNAPSHOT_ANNOTATION_INDEX = 0;
	public static final int HIERARCHY_ANNOTATION_INDEX = 1;
	/**
	 * URI suffixes that getPageAnnotations uses to pick out the hierarchy and snapshot file
	 * annotations.
	 */
	public static final String HIERARCHY_FILE_NAME = "page-data.json.zip";
	public static final String SNAPSHOT_FILE_NAME = "page-image.png";

	private final static String TESTLOG_VIEWER_ID = "com.ibm.rational.test.lt.LogViewer";
	/**
	 * Verdict event whose page data would be copied; null means there is nothing to replace.
	 */
	private TPFVerdictEvent currentEvent = null;
	/**
	 * Part used to reach a workbench page; replaceHierarchy overwrites it with the opened test
	 * editor.
	 */
	private IWorkbenchPart workbenchPart = null;
	public PageAnnotationHelper() {
		
	}

	/**
	 * Package-private constructor that presets both fields in one step, used by the test log
	 * action.
	 */
	PageAnnotationHelper(TPFVerdictEvent verdictEvent, IWorkbenchPart part) {
		this.setCurrentEvent(verdictEvent);
		this.setWorkbenchPart(part);
	}

	public boolean hasCurrentEvent() {
		if (currentEvent != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasWorkbenchPart() {
		if (workbenchPart != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isEditorPart() {
		return workbenchPart instanceof IEditorPart;
	}

	public void setCurrentEvent(TPFVerdictEvent theVerdictEvent) {
		currentEvent = theVerdictEvent;
	}

	public void setWorkbenchPart(IWorkbenchPart remotePart) {
		workbenchPart = remotePart;
	}

	public TPFVerdictEvent getCurrentEvent() {
		return currentEvent;
	}

	public IWorkbenchPart getWorkbenchPart() {
		return workbenchPart;
	}


	/**
	 * Returns true only when the selection holds exactly one element, that element is a verdict
	 * event, and both page annotations are present. In every other case currentEvent ends up null,
	 * even for a verdict event that was briefly stored at the line above.
	 */
	public boolean checkAnnotations(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		if (!selection.isEmpty() && selection.size() == 1) {
			final Object element = selection.getFirstElement();
			if (element instanceof TPFVerdictEvent) {
				setCurrentEvent((TPFVerdictEvent) element);

				if (hasPageAnnotations((TPFVerdictEvent) element)) {
					return true;
				}
			}
		}

		// Clearing here makes hasCurrentEvent false, so the action leaves its menu entry out.
		setCurrentEvent(null);
		return false;
	}

	/**
	 * Returns the updated step. Returns null when there is no current event, the fragment's
	 * element is not a TestStep, reading the annotations throws UnsupportedOperationException, or
	 * the new snapshot and hierarchy cannot both be added; the old annotations are then kept.
	 */
	public TestStep replaceHierarchy() throws PartInitException {
		if (currentEvent != null) {

			EObject testElement = currentEvent.getInteractionFragment();
			Resource res = testElement.eResource();
			IFile testFile = EMFUtil.getWorkspaceFile(res);

			TestEditor editor = null;
			// Without a known part, the active window's active page is used to open the test file.
			if (workbenchPart == null) {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				editor = (TestEditor) IDE.openEditor(page, testFile);
			} else {
				editor = (TestEditor) IDE.openEditor(workbenchPart.getSite().getPage(), testFile);
			}

			// Kept so the caller can mark dirty and refresh this same editor afterwards.
			workbenchPart = editor;
			CBTest test = editor.getTest();
			CBActionElement actionelement = BehaviorUtil.findElementInTest(test,
					currentEvent.getInteractionFragment().getId());
			if (actionelement instanceof TestStep) {
				TestStep step = (TestStep) actionelement;

				// Old SNAPSHOT and HIERARCHY annotations are removed once both new ones are
				// added. This way the step keeps at most one of each after a replace.
				List<LTAnnotation> oldAnnots = new ArrayList<LTAnnotation>();
				// The old annotations are gathered before anything is added, so the new ones,
				// which carry the same names, never land in the removal list.
				Iterator<LTAnnotation> annotsIterator = step.getAnnotations().iterator();
				while (annotsIterator.hasNext()) {
					LTAnnotation annot = annotsIterator.next();
					if ("HIERARCHY".equals(annot.getName())) {
						oldAnnots.add(annot);
						continue;
					} else if ("SNAPSHOT".equals(annot.getName())) {
						oldAnnots.add(annot);
						continue;
					}
				}
				try {
					CMNAnnotation[] pageDataAnnotations = getPageAnnotations(currentEvent);
					// Each setter appends exactly one annotation on success, so the size is used
					// to detect success: with 3 annotations before, a size of 5 afterwards means
					// both were added.
					int count = step.getAnnotations().size();
					setScreenCapture(step, pageDataAnnotations[SNAPSHOT_ANNOTATION_INDEX]
							.getFileAnnotation().toFileString());
					setElementHierarchy(step, pageDataAnnotations[HIERARCHY_ANNOTATION_INDEX]
							.getFileAnnotation().toFileString());
					if (step.getAnnotations().size() == count + 2) {
						step.getAnnotations().removeAll(oldAnnots);
						return step;
					}
					// Rolls back a partial result by cutting off everything appended after count.
					// For example, with count 3 and only the snapshot added (size 4), index 3 is
					// removed and the old annotations stay.
					while (step.getAnnotations().size() > count) {
						step.getAnnotations().remove(count);
					}
				} catch (UnsupportedOperationException | IOException e) {
					logException(e);
				}
			}
		}
		return null;
	}

	/**
	 * Reads the whole file in 16 KB chunks before touching the step. On an IOException, nothing is
	 * added.
	 */
	private static void setScreenCapture(TestStep step, String screenCaptureSrcFileName) {

		InputStream is = null;
		LTAnnotation snapshot = CommonFactory.eINSTANCE.createLTAnnotation();
		try {
			is = new FileInputStream(screenCaptureSrcFileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int len;
			byte[] data = new byte[16384];
			while ((len = is.read(data)) > 0) {
				baos.write(data, 0, len);
			}

			step.getAnnotations().add(snapshot);
			snapshot.setBytes(baos.toByteArray());
			snapshot.setName("SNAPSHOT");

		} catch (IOException e) {
			logException(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Opens only the first zip entry, parses it as UTF-8 JSON and takes its "hierarchy" value. It
	 * serializes that value's string form with Java serialization into memory and returns a stream
	 * over those bytes. Returns null if the file is missing, the zip has no entry, the key is
	 * absent, or reading fails.
	 */
	private static InputStream getHierarchyStream(String hierarchyFileName) {

		File hierarchyFile = new File(hierarchyFileName);
		if (hierarchyFile.exists()) {
			ZipInputStream zis = null;
			ObjectOutputStream oos = null;
			try {

				zis = new ZipInputStream(new FileInputStream(hierarchyFile));
				ZipEntry entry = zis.getNextEntry();
				if (entry == null) {
					return null;
				}

				JSONObject jsonObject = JSONObject.parse(new InputStreamReader(zis, "UTF-8"));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				Object hierarchyValue = jsonObject.get("hierarchy");
				if (hierarchyValue == null) {
					return null;
				}

				oos = new ObjectOutputStream(baos);
				// For an array value only the first element is kept; for example,
				// {"hierarchy":[A,B]} yields A's string.
				if (hierarchyValue instanceof JSONArray) {
					Object firstElement = ((JSONArray) hierarchyValue).get(0);
					if (firstElement != null) {
						oos.writeObject(firstElement.toString());
					}
				} else {
					oos.writeObject(hierarchyValue.toString());
				}
				oos.flush();
				return new ByteArrayInputStream(baos.toByteArray());

			} catch (IOException e) {
				logException(e);
			} finally {
				try {
					if (zis != null) {
						zis.close();
					}
				} catch (IOException e) {
				}
				try {
					if (oos != null) {
						oos.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * Turns the hierarchy file into a MoebElementHierarchy using the provider registered for the
	 * step's grammar id. A HIERARCHY annotation is appended only when parsing gives a result;
	 * otherwise the step is left unchanged and replaceHierarchy rolls back.
	 */
	private static void setElementHierarchy(TestStep step, String hierarchyFileName) {
		InputStream hierarchyStream = getHierarchyStream(hierarchyFileName);
		if (hierarchyStream == null) {
			return;
		}
		WebkitAction action = new WebkitAction(step.getGrammarID(), 1);
		action.path = "";
		IUIGrammarProvider grammarProvider = UIGrammarRegistry
				.getUIGrammarProvider(step.getGrammarID());
		IElementHierarchyProvider elementProvider = grammarProvider
				.getElementHierarchyProvider(new UIGrammarInfo());
		MoebElementHierarchy moebHierarchy = elementProvider.getElementHierarchy(hierarchyStream,
				action);

		if (moebHierarchy != null) {
			LTAnnotation annot = CommonFactory.eINSTANCE.createLTAnnotation();
			step.getAnnotations().add(annot);

			ByteArrayOutputStream hierarchyBytes = new ByteArrayOutputStream();
			ObjectOutputStream oos = null;
			try {
				oos = new ObjectOutputStream(new BufferedOutputStream(hierarchyBytes));
				// Only the root element is serialized into the annotation bytes.
				oos.writeObject(moebHierarchy.getRoot());
			} catch (Exception e) {
				logException(e);
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
					}
				}
				try {
					hierarchyStream.close();
				} catch (IOException e) {
				}
			}
			// The bytes are read only after close, because the BufferedOutputStream holds written
			// data until close flushes it.
			annot.setBytes(hierarchyBytes.toByteArray());
			annot.setName("HIERARCHY");
			// Also copies the resolved element's JSON properties onto the step.
			if (moebHierarchy.getElement() != null) {
				step.setMoebElementProperties(moebHierarchy.getElement().getJSONProperties());
			}
		}
	}

	/**
	 * True only for a TestLogViewer whose site id equals the log viewer id; either test alone is
	 * not enough.
	 */
	public static boolean isTestLogViewer(IWorkbenchPart part) {
		if (part instanceof TestLogViewer
				&& TESTLOG_VIEWER_ID.equals(part.getSite().getId())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Scans every annotation that has a URI and is a file annotation; if several share a suffix,
	 * the last one wins. Returns null unless both a hierarchy and a snapshot file were found.
	 */
	public static CMNAnnotation[] getPageAnnotations(TPFVerdictEvent event) {
		CMNAnnotation hierarchyAnnotation = null;
		CMNAnnotation snapshotAnnotation = null;
		CMNAnnotation[] set = null;
		if (event != null) {
			Iterator<CMNAnnotation> annotsIterator = event.getAnnotations().iterator();
			while (annotsIterator.hasNext()) {
				CMNAnnotation annot = annotsIterator.next();
				if (annot.getURI() != null && annot.isFileAnnotation()) {
					if (annot.getURI().endsWith(HIERARCHY_FILE_NAME)) {
						hierarchyAnnotation = annot;
					} else if (annot.getURI().endsWith(SNAPSHOT_FILE_NAME)) {
						snapshotAnnotation = annot;
					}
				}
			}
			if (hierarchyAnnotation != null && snapshotAnnotation != null) {
				set = new CMNAnnotation[2];
				set[SNAPSHOT_ANNOTATION_INDEX] = snapshotAnnotation;
				set[HIERARCHY_ANNOTATION_INDEX] = hierarchyAnnotation;
			}
		}
		return set;
	}

	public static boolean hasPageAnnotations(TPFVerdictEvent event) {
		if (getPageAnnotations(event) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the cached recorder-mode flag from the preference singleton.
	 */
	public static boolean isFeatureEnabled() {
		return RecorderModePreference.getInstance().isEnabled();
	}
	
	/**
	 * Checks wouldLog first, so nothing is built or logged when that level is filtered out.
	 */
	public static void logException(Throwable t){
		if(PDLog.INSTANCE.wouldLog(ExperimentalPlugin.getDefault(), 19))
			PDLog.INSTANCE.log(ExperimentalPlugin.getDefault(), "CRRTWW0401I_PLAYBACK_PREFERENCE_EXPERIMENTAL", 19, t);
	}
}
