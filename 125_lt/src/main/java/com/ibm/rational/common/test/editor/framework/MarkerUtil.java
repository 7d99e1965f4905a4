package com.ibm.rational.common.test.editor.framework;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;

/**
 * Creates and reads the markers that a test editor puts on its test file: the problems that the
 * error checkers find (type TEST_ERROR_MARKER) and the user's bookmarks. Each marker names the
 * test and the element it is on, and optionally the field and the range of its text.
 */
public class MarkerUtil {

	/** The problem marker of the test editors, declared in the framework's plugin.xml. */
	public static final String TEST_ERROR_MARKER = TestEditorPlugin.PLUGIN_ID + ".testProblem"; //$NON-NLS-1$
	public static final String TEST_ID = "testId"; //$NON-NLS-1$
	public static final String OBJECT_ID = "objectId"; //$NON-NLS-1$
	public static final String FIELD_NAME = "fieldName"; //$NON-NLS-1$
	public static final String OFFSET = "offset"; //$NON-NLS-1$
	public static final String LENGTH = "length"; //$NON-NLS-1$
	public static final String UNIQUE_ID = "uniqueId"; //$NON-NLS-1$

	/** Whether a new marker's location names the path of its element in the test. */
	public static boolean FormatLocationInfo = true;

	private MarkerUtil() {
	}

	public static IMarker createErrorMarker(TestEditor editor, Object element, String message, int severity) {
		return createErrorMarker(editor, element, message, null, -1, -1, IMarker.PRIORITY_NORMAL, severity);
	}

	/** A marker on a field of the element, about another object (such as a data source). */
	public static IMarker createErrorMarker(TestEditor editor, Object element, Object other, String message, String fieldName, int severity) {
		return createErrorMarker(editor, element, message, fieldName, -1, -1, IMarker.PRIORITY_NORMAL, severity);
	}

	/**
	 * Creates a problem marker on the editor's file. @param priority a marker priority, or -1 for
	 * the normal one; @return the marker, or null when the file can't hold it
	 */
	public static IMarker createErrorMarker(TestEditor editor, Object element, String message, String fieldName,
			int offset, int length, int priority, int severity) {
		IFile file = getFile(editor);
		if (file == null || !file.exists())
			return null;
		try {
			IMarker marker = file.createMarker(TEST_ERROR_MARKER);
			marker.setAttribute(IMarker.MESSAGE, message);
			marker.setAttribute(IMarker.SEVERITY, severity);
			marker.setAttribute(IMarker.PRIORITY, priority < 0 ? IMarker.PRIORITY_NORMAL : priority);
			marker.setAttribute(IMarker.TRANSIENT, true);
			if (editor.getTest() != null)
				marker.setAttribute(TEST_ID, editor.getTest().getId());
			if (element instanceof CBNamedElement) {
				marker.setAttribute(OBJECT_ID, ((CBNamedElement) element).getId());
				if (FormatLocationInfo)
					marker.setAttribute(IMarker.LOCATION, getLocation(editor, element));
			}
			if (fieldName != null)
				marker.setAttribute(FIELD_NAME, fieldName);
			if (offset >= 0) {
				marker.setAttribute(OFFSET, offset);
				marker.setAttribute(LENGTH, length);
			}
			return marker;
		} catch (CoreException e) {
			TestEditorPlugin.getInstance().logError(e);
			return null;
		}
	}

	/** @return the labels of the element and its ancestors, from the test down */
	static String getLocation(TestEditor editor, Object element) {
		StringBuilder sb = new StringBuilder();
		for (Object o = element; o instanceof CBActionElement; o = ((CBActionElement) o).getParent()) {
			String label = editor.getLabelFor(o);
			sb.insert(0, sb.length() == 0 ? label : label + " > "); //$NON-NLS-1$
		}
		return sb.toString();
	}

	static IFile getFile(TestEditor editor) {
		return editor == null || editor.getEditorInput() == null ? null : editor.getEditorInput().getFile();
	}

	/** @return the bookmarks of the editor's file on the element */
	public static IMarker[] findBookmark(TestEditor editor, CBActionElement element) {
		List<IMarker> found = new ArrayList<IMarker>();
		IFile file = getFile(editor);
		if (file != null && file.exists()) {
			try {
				for (IMarker m : file.findMarkers(IMarker.BOOKMARK, true, IResource.DEPTH_ZERO))
					if (element.getId() != null && element.getId().equals(m.getAttribute(OBJECT_ID, null)))
						found.add(m);
			} catch (CoreException e) {
				TestEditorPlugin.getInstance().logError(e);
			}
		}
		return found.toArray(new IMarker[found.size()]);
	}

	public static String getMessage(IMarker marker) {
		return marker.getAttribute(IMarker.MESSAGE, ""); //$NON-NLS-1$
	}

	public static int getSeverity(IMarker marker) {
		return marker.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
	}

	/** Gives the marker an id by which its creator finds it again. */
	public static void setId(IMarker marker, String id) {
		if (marker == null)
			return;
		try {
			marker.setAttribute(UNIQUE_ID, id);
		} catch (CoreException e) {
			TestEditorPlugin.getInstance().logError(e);
		}
	}

	public static String getUniqueId(IMarker marker) {
		return marker.getAttribute(UNIQUE_ID, null);
	}
}
