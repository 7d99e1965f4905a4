package com.ibm.rational.common.test.editor.framework;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Keeps the editing state of the model elements shown in a test editor: new, modified, temporary
 * (shown but not part of the test yet) and the error markers found on them. The state lives in
 * the elements' temporary attributes, so it is never saved with the test; a change of state
 * marks the editor dirty.
 */
public class ModelStateManager {

	static final String STATE = "ModelStateManager.state"; //$NON-NLS-1$
	static final String ERRORS = "ModelStateManager.errors"; //$NON-NLS-1$
	static final String TEMP = "ModelStateManager.temp"; //$NON-NLS-1$

	public static final int STATE_NONE = 0;
	public static final int STATE_NEW = 1;
	public static final int STATE_MODIFIED = 2;

	private static Font ms_boldFont;

	private ModelStateManager() {
	}

	private static CBActionElement element(Object o) {
		return o instanceof CBActionElement ? (CBActionElement) o : null;
	}

	/** @return STATE_NONE, STATE_NEW or STATE_MODIFIED */
	public static int getState(Object object) {
		CBActionElement e = element(object);
		Object s = e == null ? null : e.getTempAttribute(STATE);
		return s instanceof Integer ? (Integer) s : STATE_NONE;
	}

	public static boolean isNew(Object object) {
		return getState(object) == STATE_NEW;
	}

	public static boolean isModified(Object object) {
		return getState(object) == STATE_MODIFIED;
	}

	/** Marks the element as added in this editing session; the editor becomes dirty. */
	public static void setStatusNew(Object object, TestEditor editor) {
		CBActionElement e = element(object);
		if (e != null)
			e.setTempAttribute(STATE, STATE_NEW);
		if (editor != null)
			editor.markDirty();
	}

	/**
	 * Marks the element as modified (a new element stays new); the changed object, such as the
	 * data source or substituter that was added to it, is marked as well.
	 */
	public static void setStatusModified(Object object, Object changed, TestEditor editor) {
		CBActionElement e = element(object);
		if (e != null && !isNew(e))
			e.setTempAttribute(STATE, STATE_MODIFIED);
		CBActionElement c = element(changed);
		if (c != null && !isNew(c))
			c.setTempAttribute(STATE, STATE_MODIFIED);
		if (editor != null)
			editor.markDirty();
	}

	/**
	 * Marks the element as modified; @param refresh whether its label in the editor's tree is
	 * refreshed, @param byReference whether it changed only through a shared object (another
	 * element's change that already made the editor dirty)
	 */
	public static void setStatusModified(Object object, Object changed, TestEditor editor, boolean refresh, boolean byReference) {
		setStatusModified(object, changed, byReference ? null : editor);
		if (refresh && editor != null)
			editor.refresh(object);
	}

	/** Forgets the editing states of the element and its descendants, as after a save. */
	public static void clearStatus(CBActionElement element) {
		element.unsetTempAttribute(STATE);
		for (CBActionElement child : element.getChildren())
			clearStatus(child);
	}

	public static void setStatusTemp(Object object, TestEditor editor) {
		setStatusTemp(object, editor, true);
	}

	/** Marks the element as temporary in the editor; @param refresh whether the editor's tree is refreshed */
	public static void setStatusTemp(Object object, TestEditor editor, boolean refresh) {
		CBActionElement e = element(object);
		if (e == null)
			return;
		e.setTempAttribute(TEMP, editor != null ? editor : Boolean.TRUE);
		if (refresh && editor != null)
			editor.refresh(e);
	}

	public static void unsetStatusTemp(Object object, TestEditor editor) {
		unsetStatusTemp(object, editor, true);
	}

	public static void unsetStatusTemp(Object object, TestEditor editor, boolean refresh) {
		CBActionElement e = element(object);
		if (e == null)
			return;
		e.unsetTempAttribute(TEMP);
		if (refresh && editor != null)
			editor.refresh(e);
	}

	/** @return whether the element is temporary in that editor */
	public static boolean isStatusTemp(Object object, TestEditor editor) {
		CBActionElement e = element(object);
		return e != null && e.getTempAttribute(TEMP) != null && (editor == null || e.getTempAttribute(TEMP) == editor);
	}

	@SuppressWarnings("unchecked")
	private static List<IMarker> errors(Object object, boolean create) {
		CBActionElement e = element(object);
		if (e == null)
			return null;
		List<IMarker> list = (List<IMarker>) e.getTempAttribute(ERRORS);
		if (list == null && create) {
			list = new ArrayList<IMarker>();
			e.setTempAttribute(ERRORS, list);
		}
		return list;
	}

	/** Records an error marker of the element and shows it in the editor. */
	public static void setError(Object object, TestEditor editor, IMarker marker) {
		List<IMarker> list = errors(object, true);
		if (list == null || marker == null)
			return;
		if (!list.contains(marker))
			list.add(marker);
		if (editor != null)
			editor.refresh(object);
	}

	/** Removes an error marker of the element, and deletes it. */
	public static void unsetError(Object object, TestEditor editor, IMarker marker) {
		List<IMarker> list = errors(object, false);
		if (list != null) {
			list.remove(marker);
			if (list.isEmpty())
				element(object).unsetTempAttribute(ERRORS);
		}
		deleteMarker(marker);
		if (editor != null)
			editor.refresh(object);
	}

	/** Removes and deletes all the error markers of the element. */
	public static void unsetErrors(Object object, TestEditor editor) {
		List<IMarker> list = errors(object, false);
		if (list == null)
			return;
		for (IMarker m : list)
			deleteMarker(m);
		element(object).unsetTempAttribute(ERRORS);
		if (editor != null)
			editor.refresh(object);
	}

	private static void deleteMarker(IMarker marker) {
		try {
			if (marker != null && marker.exists())
				marker.delete();
		} catch (CoreException e) {
			TestEditorPlugin.getInstance().logError(e);
		}
	}

	/** @return the markers of the element that still exist */
	public static IMarker[] getErrors(Object object) {
		List<IMarker> list = errors(object, false);
		if (list == null)
			return new IMarker[0];
		List<IMarker> live = new ArrayList<IMarker>();
		for (IMarker m : list)
			if (m.exists())
				live.add(m);
		return live.toArray(new IMarker[live.size()]);
	}

	/** @return the element's marker whose unique id is given, or null */
	public static IMarker getError(Object object, String uniqueId) {
		for (IMarker m : getErrors(object))
			if (uniqueId.equals(MarkerUtil.getUniqueId(m)))
				return m;
		return null;
	}

	public static boolean hasError(Object object) {
		return getErrors(object).length > 0;
	}

	/** @return the background of the element in the tree: temporary elements are greyed */
	public static Color getBackground(CBActionElement element) {
		if (element.getTempAttribute(TEMP) != null)
			return TestEditorPlugin.getColor(TestEditorPlugin.TEMP_BG_COLOR);
		return null;
	}

	/** @return the font of the element in the tree: bold when new or modified, else the given one */
	public static Font getFont(Object object, Font font) {
		if (getState(object) == STATE_NONE)
			return font;
		if (ms_boldFont == null) {
			Display display = Display.getCurrent();
			if (display == null)
				return font;
			FontData[] data = (font != null ? font : display.getSystemFont()).getFontData();
			for (FontData d : data)
				d.setStyle(d.getStyle() | SWT.BOLD);
			ms_boldFont = new Font(display, data);
		}
		return ms_boldFont;
	}
}
