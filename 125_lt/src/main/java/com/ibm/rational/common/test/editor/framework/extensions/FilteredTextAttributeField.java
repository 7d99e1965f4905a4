package com.ibm.rational.common.test.editor.framework.extensions;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldMarkerManager;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

/**
 * A text field whose text carries marked ranges (references, substitutions ...): the ranges show
 * in their styles, inner ones over outer ones; the range at the caret is the current one; a
 * context menu offers the edit, find and go to actions. The text may be filtered: binary content
 * (or what a subclass's filter condition names) shows a message instead of the text, read only,
 * until the user asks to show it (forceShow); no edit goes to the model meanwhile.
 */
public abstract class FilteredTextAttributeField<T extends StyleRange> extends TextAttributeField
		implements MouseListener, KeyListener, IEditorStateListener, ISelectionProvider {

	private final FieldMarkerManager<T> m_markers = new FieldMarkerManager<T>();

	private T m_currentRange;

	private boolean m_initialized;

	private boolean m_binary;

	private boolean m_forceShow;

	private boolean m_filterActive;

	private boolean m_modelListening;

	private boolean m_modelUpdated;

	private TextSearcher m_searcher;

	private final List<Action> m_editActions = new ArrayList<Action>();

	private final List<ISelectionChangedListener> m_selectionListeners = new ArrayList<ISelectionChangedListener>();

	private final SelectionListener m_selectionListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			onTextSelectionChanged(e);
		}
	};

	private final LineStyleListener m_styler = event -> lineGetStyle(event);

	private final PaintListener m_painter = e -> paintControl(e);

	/** Styles a line of the text: the marked ranges over it. */
	public void lineGetStyle(LineStyleEvent event) {
		event.styles = getLineStyles(event.lineOffset, event.lineOffset + event.lineText.length());
	}

	/** Paints over the text the marked ranges that draw themselves. */
	public void paintControl(PaintEvent e) {
		for (T r : new ArrayList<T>(m_markers))
			if (r instanceof HierarchicalStyleRange)
				((HierarchicalStyleRange) r).doDraw(e, getStyledText());
	}

	private final MouseTrackAdapter m_tooltips = new MouseTrackAdapter() {
		@Override
		public void mouseHover(MouseEvent e) {
			setTooltipText(e.x, e.y);
		}
	};

	/** Shows the tooltip of the marked range under the point of the text, or none. */
	protected void setTooltipText(int x, int y) {
		T range = isMouseInRange(new Point(x, y));
		getStyledText().getStyledText().setToolTipText(range == null ? null : getToolTipFor(range));
	}

	/** @return the first marked range under the point of the text, or null */
	protected T isMouseInRange(Point point) {
		int offset = getStyledText().getStyledText().getOffsetAtPoint(point);
		List<T> ranges = offset < 0 ? null : m_markers.getStyleRangesAtPoint(offset);
		return ranges == null || ranges.isEmpty() ? null : ranges.get(0);
	}

	public FilteredTextAttributeField(ExtLayoutProvider provider) {
		super(provider);
	}

	/** @param stext the text control that the field works on, a text made by the editors (an IStyledText) */
	public FilteredTextAttributeField(ExtLayoutProvider provider, StyledText stext) {
		super(provider);
		setStyledText((IStyledText) stext);
	}

	private void init() {
		if (!m_initialized) {
			m_initialized = true;
			doInit();
		}
	}

	/** Prepares the field before its control is made: its actions. */
	protected void doInit() {
		createActions();
	}

	/** Makes the actions of the context menu: cut, copy, paste, select all. */
	protected void createActions() {
		m_editActions.clear();
		m_editActions.add(new TextAction("Mnu.Cut", ST.CUT)); //$NON-NLS-1$
		m_editActions.add(new TextAction("Mnu.Copy", ST.COPY)); //$NON-NLS-1$
		m_editActions.add(new TextAction("Mnu.Paste", ST.PASTE)); //$NON-NLS-1$
		m_editActions.add(new TextAction("Mnu.SelectAll", ST.SELECT_ALL)); //$NON-NLS-1$
	}

	/** Runs an action of the text control (ST.CUT ...) when the field allows it. */
	private class TextAction extends Action {
		private final int m_action;

		TextAction(String key, int action) {
			super(TestEditorPlugin.getString(key));
			m_action = action;
		}

		@Override
		public void run() {
			Object pasted = null;
			if (m_action == ST.PASTE) {
				Clipboard clipboard = new Clipboard(getStyledText().getDisplay());
				pasted = clipboard.getContents(TextTransfer.getInstance());
				clipboard.dispose();
			}
			doPerform(m_action, pasted);
		}

		void update() {
			IStyledText text = getStyledText();
			boolean editable = text != null && text.getStyledText().getEditable();
			boolean selected = text != null && text.getSelectionCount() > 0;
			switch (m_action) {
			case ST.CUT:
				setEnabled(editable && selected && canPerform(m_action, null));
				break;
			case ST.COPY:
				setEnabled(selected);
				break;
			case ST.PASTE:
				setEnabled(editable && canPerform(m_action, null));
				break;
			default:
				setEnabled(text != null && text.getCharCount() > 0);
			}
		}
	}

	@Override
	public Control createControl(Composite parent, int style, int cols) {
		init();
		refreshFilter();
		Control control = super.createControl(parent, style, cols);
		connect((StyledText) control);
		return control;
	}

	/** A styled text made by the layout becomes the field's text, hooked as one that the field makes. */
	@Override
	public void setControl(Control control) {
		if (!(control instanceof StyledText) || control == getStyledText()) {
			super.setControl(control);
			return;
		}
		init();
		super.setControl(control);
		connect((StyledText) control);
	}

	/** Hooks the field to its text: styles, painting, tooltips, menu, listeners; shows the markers. */
	private void connect(StyledText text) {
		text.removeModifyListener(this);
		m_modelListening = false;
		text.addLineStyleListener(m_styler);
		text.addPaintListener(m_painter);
		text.addMouseTrackListener(m_tooltips);
		MenuManager menu = new MenuManager();
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(m -> {
			updateActions();
			fillMenu(m);
		});
		text.setMenu(menu.createContextMenu(text));
		createKeyBindings();
		addListenersInternal();
		TestEditorPlugin.getDefault().addEditorListener(this);
		refreshFilter();
		collectFieldMarkers();
		if (!m_filterActive)
			addModelUpdateListeners();
	}

	/** Binds the field's own keys; none by default. */
	protected void createKeyBindings() {
	}

	protected void addListenersInternal() {
		IStyledText text = getStyledText();
		text.addMouseListener(this);
		text.addKeyListener(this);
		text.getStyledText().addSelectionListener(m_selectionListener);
	}

	protected void removeListenersInternal() {
		IStyledText text = getStyledText();
		text.getStyledText().removeMouseListener(this);
		text.getStyledText().removeKeyListener(this);
		text.getStyledText().removeSelectionListener(m_selectionListener);
	}

	/** Starts writing the user's edits into the model; @return whether they were not written before */
	public boolean addModelUpdateListeners() {
		IStyledText text = getStyledText();
		if (m_modelListening || text == null || text.isDisposed())
			return false;
		text.addModifyListener(this);
		m_modelListening = true;
		return true;
	}

	/** Stops writing the user's edits into the model; @return whether they were written */
	public boolean removeModelUpdateListeners() {
		IStyledText text = getStyledText();
		if (!m_modelListening || text == null || text.isDisposed())
			return false;
		text.removeModifyListener(this);
		m_modelListening = false;
		return true;
	}

	/* ---- the filter ---- */

	/** @return whether the text shows the filter's message instead of the model's text */
	public boolean isFilterActive() {
		return m_filterActive;
	}

	/** @return whether the field holds long content (a request's or a response's body) */
	public boolean isLongContent() {
		return false;
	}

	/** @return whether the model's text is filtered, beside binary content */
	protected boolean checkFilterCondition() {
		return false;
	}

	/** @return the message shown in place of the filtered text */
	protected String getFilterMessage() {
		return TestEditorPlugin.getString(isBinary() ? "Filter.Binary" : "Filter.Message"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Shows the model's text, filtered or not, and lets the user edit it. */
	public void forceShow() {
		m_forceShow = true;
		if (!m_filterActive)
			return;
		refreshFilter();
		applyModelText(getStyledText(), getTextValue() == null ? String.valueOf(getDefaultValue()) : getTextValue());
		collectFieldMarkers();
		addModelUpdateListeners();
	}

	private void refreshFilter() {
		m_filterActive = !m_forceShow && (isBinary() || checkFilterCondition());
		IStyledText text = getStyledText();
		if (text != null && !text.isDisposed())
			text.getStyledText().setEditable(!m_filterActive);
	}

	@Override
	protected void applyModelText(IStyledText stext, String newText) {
		super.applyModelText(stext, m_filterActive ? getFilterMessage() : newText);
	}

	public boolean isBinary() {
		return m_binary;
	}

	public void setBinary(boolean binary) {
		m_binary = binary;
	}

	/** @return the content as bytes, for the binary and external editors */
	protected byte[] getDataAsBytes() {
		String text = getTextValue();
		return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
	}

	/** Writes the bytes an editor gave into the model; @return whether they were written */
	protected boolean setBytesValue(byte[] bytes) {
		setTextValue(new String(bytes, StandardCharsets.UTF_8));
		return true;
	}

	/** @return the dialog that edits the content as bytes (getDataAsBytes, setBytesValue) */
	protected BinaryEditorDialog createBinaryDataEditor() {
		return new BinaryEditorDialog(getStyledText().getShell(), this, getEditor(), false);
	}

	/** @return whether the content may be edited outside the field */
	protected boolean isAllowExternalEditor() {
		return !isFilterActive() || m_forceShow;
	}

	@Override
	public void modelElementChanged(boolean internalChange) {
		if (internalChange) {
			super.modelElementChanged(internalChange);
			return;
		}
		removeModelUpdateListeners();
		refreshFilter();
		super.modelElementChanged(internalChange);
		collectFieldMarkers();
		if (!m_filterActive)
			addModelUpdateListeners();
	}

	@Override
	public void setModelValue() {
		String before = getTextValue();
		super.setModelValue();
		String after = getTextValue();
		m_modelUpdated = before == null ? after != null : !before.equals(after);
	}

	/** @return whether the last edit went into the model */
	public boolean isModelUpdated() {
		return m_modelUpdated;
	}

	/* ---- the marked ranges ---- */

	protected FieldMarkerManager<T> getMarkerManager() {
		return m_markers;
	}

	/** Forgets the marked ranges; @return whether there were any */
	protected boolean clearMarkers() {
		boolean had = !m_markers.isEmpty();
		m_markers.clear();
		m_currentRange = null;
		redraw();
		return had;
	}

	/** Forgets the marked ranges; subclasses then add those of the model. */
	protected void collectFieldMarkers() {
		m_markers.clear();
		m_currentRange = null;
	}

	/** Marks a range: ranges stay ordered by their start, outer ranges before the ones they hold. */
	protected void add(T range) {
		int i = 0;
		while (i < m_markers.size() && (m_markers.get(i).start < range.start
				|| (m_markers.get(i).start == range.start && m_markers.get(i).length >= range.length)))
			i++;
		m_markers.add(i, range);
		redraw();
	}

	protected void remove(T range) {
		m_markers.remove(range);
		if (m_currentRange == range)
			m_currentRange = null;
		redraw();
	}

	private void redraw() {
		IStyledText text = getStyledText();
		if (text != null && !text.isDisposed())
			text.redraw();
	}

	/** @return the styles of [start, end): of each piece, that of the innermost range over it */
	StyleRange[] getLineStyles(int start, int end) {
		int max = getStyledText().getCharCount();
		TreeSet<Integer> bounds = new TreeSet<Integer>();
		List<T> ranges = new ArrayList<T>();
		for (T r : m_markers) {
			int s = Math.max(start, r.start), e = Math.min(Math.min(end, max), r.start + r.length);
			if (s < e) {
				ranges.add(r);
				bounds.add(s);
				bounds.add(e);
			}
		}
		List<StyleRange> styles = new ArrayList<StyleRange>();
		Integer from = bounds.isEmpty() ? null : bounds.first();
		for (Integer to : bounds) {
			T inner = null;
			for (T r : ranges)
				if (r.start <= from && to <= r.start + r.length && (inner == null || r.length < inner.length))
					inner = r;
			if (inner != null && from < to) {
				StyleRange piece = (StyleRange) inner.clone();
				piece.start = from;
				piece.length = to - from;
				styles.add(piece);
			}
			from = to;
		}
		return styles.toArray(new StyleRange[styles.size()]);
	}

	public Point toPoint(T range) {
		return new Point(range.start, range.length);
	}

	/** @return the current range: the one that the user works on */
	public T getSelectedRange() {
		return m_currentRange;
	}

	protected void setCurrentRange(T range) {
		m_currentRange = range;
	}

	/** @return the range that the selection covers exactly, or null */
	public T getRangeForSelection() {
		Point sel = getStyledText().getSelectionRange();
		for (T r : m_markers)
			if (r.start == sel.x && r.length == sel.y)
				return r;
		return null;
	}

	/**
	 * @return the innermost range holding the caret; the caret at a range's start or end counts
	 *         when touchFirst or touchLast
	 */
	protected T isCursorInRange(boolean touchFirst, boolean touchLast) {
		int caret = getStyledText().getCaretOffset();
		T found = null;
		for (T r : m_markers) {
			boolean in = (r.start < caret && caret < r.start + r.length) || (touchFirst && caret == r.start)
					|| (touchLast && caret == r.start + r.length);
			if (in && (found == null || r.length < found.length))
				found = r;
		}
		return found;
	}

	/** @return the ranges overlapping the selection (start, length), touching ones as asked */
	public List<T> getOverlappedRanges(boolean touchFirst, boolean touchLast, Point selection) {
		List<T> found = new ArrayList<T>();
		for (T r : m_markers)
			if (FieldMarkerManager.isOverlappingSelection(touchFirst, touchLast, selection.x, selection.x + selection.y, r.start, r.start + r.length))
				found.add(r);
		return found;
	}

	/** @return whether the selection overlaps a range, or touches one as asked */
	public boolean isSelectionOverlapsWithRangesEx(boolean touchFirst, boolean touchLast) {
		return !getOverlappedRanges(touchFirst, touchLast, getStyledText().getSelectionRange()).isEmpty();
	}

	/** @return the first range after the current one, or after the offset when there is none */
	public T getNextRange(int offset, T current) {
		int i = current == null ? -1 : m_markers.indexOf(current);
		if (i >= 0)
			return i + 1 < m_markers.size() ? m_markers.get(i + 1) : null;
		for (T r : m_markers)
			if (r.start > offset)
				return r;
		return null;
	}

	/** @return the range before the current one, or the last one starting before the offset */
	public T getPreviousRange(int offset, T current) {
		int i = current == null ? -1 : m_markers.indexOf(current);
		if (i >= 0)
			return i > 0 ? m_markers.get(i - 1) : null;
		T found = null;
		for (T r : m_markers)
			if (r.start < offset)
				found = r;
		return found;
	}

	/** @return the tooltip of a range: that of the model object it stands for */
	protected String getToolTipFor(StyleRange range) {
		LT_LabelProvider labels = getLabelProvider();
		return range.data == null || labels == null ? null : labels.getTooltipText(range.data);
	}

	public LT_LabelProvider getLabelProvider() {
		return getEditor() == null ? null : getEditor().getLabelProvider();
	}

	/* ---- the user's actions ---- */

	/** @return whether the text control may run the action (ST.CUT, ST.PASTE ...) */
	protected boolean canPerform(int action, Object something) {
		return !isFilterActive();
	}

	/** Runs the action of the text control (ST.CUT ...), args the text that a paste gives; @return whether it ran */
	protected boolean doPerform(int action, Object args) {
		if (!canPerform(action, args))
			return false;
		if (action == ST.PASTE && args instanceof String)
			getStyledText().insert((String) args);
		else
			getStyledText().getStyledText().invokeAction(action);
		return true;
	}

	/** Makes the actions' states follow the selection and the current range. */
	protected void updateActions() {
		for (Action a : m_editActions)
			((TextAction) a).update();
	}

	/** Fills the context menu of the text: the show groups, the edit actions, find and go to. */
	protected void fillMenu(IMenuManager menu) {
		menu.add(new GroupMarker("additions-show.start")); //$NON-NLS-1$
		menu.add(new GroupMarker("additions-show.end")); //$NON-NLS-1$
		menu.add(new Separator());
		for (Action a : m_editActions)
			menu.add(a);
		menu.add(new Action(TestEditorPlugin.getString("Mnu.BinaryEditor")) { //$NON-NLS-1$
			@Override
			public void run() {
				createBinaryDataEditor().open();
			}
		});
		MenuManager find = new MenuManager(TestEditorPlugin.getString("Mnu.Find")); //$NON-NLS-1$
		fillFindMenu(find);
		if (!find.isEmpty()) {
			menu.add(new Separator());
			menu.add(find);
		}
		menu.add(new Separator("additions")); //$NON-NLS-1$
	}

	/** Fills the find menu: searching the text for the selection. */
	protected void fillFindMenu(IMenuManager menu) {
	}

	/** Fills the go to menu of the current range. */
	protected void fillGoToMenu(IMenuManager menu) {
	}

	/** @return the searcher of the field's text, or null */
	protected TextSearcher getTextSearcher() {
		if (m_searcher == null && getStyledText() != null)
			m_searcher = new TextSearcher(getStyledText().getText());
		return m_searcher;
	}

	/** A search found a match in the text: it is selected. */
	protected void onTextMatchFound(IRegion match) {
		IStyledText text = getStyledText();
		text.setSelectionRange(match.getOffset(), match.getLength());
		text.getStyledText().showSelection();
		setCurrentRange(isCursorInRange(false, false));
	}

	/** The selection of the text changed: the current range follows the caret; listeners are told. */
	protected void onTextSelectionChanged(SelectionEvent e) {
		setCurrentRange(isCursorInRange(true, true));
		updateActions();
		final SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (final ISelectionChangedListener l : new ArrayList<ISelectionChangedListener>(m_selectionListeners))
			SafeRunnable.run(new SafeRunnable() {
				public void run() {
					l.selectionChanged(event);
				}
			});
	}

	/* ---- the field as a selection provider (of the properties dialog ...) ---- */

	/** @return the current range's model object, else the element that the field shows */
	public ISelection getSelection() {
		T range = getSelectedRange();
		Object element = range != null && range.data != null ? range.data : getLayoutProvider() == null ? null : getLayoutProvider().getSelection();
		return element == null ? StructuredSelection.EMPTY : new StructuredSelection(element);
	}

	/** Selects the text of the range whose model object is selected. */
	public void setSelection(ISelection selection) {
		Object element = selection instanceof StructuredSelection ? ((StructuredSelection) selection).getFirstElement() : null;
		for (T r : m_markers)
			if (element != null && element.equals(r.data)) {
				getStyledText().setSelectionRange(r.start, r.length);
				setCurrentRange(r);
				return;
			}
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		if (!m_selectionListeners.contains(listener))
			m_selectionListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		m_selectionListeners.remove(listener);
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
	}

	public void mouseUp(MouseEvent e) {
		setCurrentRange(isCursorInRange(true, true));
		updateActions();
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		setCurrentRange(isCursorInRange(true, true));
	}

	/* ---- the editor's life ---- */

	public void loaded(TestEditor editor) {
	}

	public void afterSave(TestEditor editor) {
	}

	/** The field's editor unloads its test: the field lets it go. */
	public void unloading(TestEditor editor) {
		if (editor == getEditor())
			disassociate();
	}

	/** Detaches the field from its text and its editor: no more listening, no markers. */
	protected void disassociate() {
		TestEditorPlugin.getDefault().removeEditorListener(this);
		IStyledText text = getStyledText();
		if (text != null && !text.isDisposed()) {
			removeModelUpdateListeners();
			removeListenersInternal();
		}
		m_markers.clear();
		m_currentRange = null;
	}

	@Override
	public void dispose() {
		disassociate();
		super.dispose();
	}
}
