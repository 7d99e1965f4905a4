/*
 * Binds a list of highlighted ranges (StyleRange objects) to an SWT StyledText widget. It paints
 * them, keeps edits from touching them, and supplies a context menu with cut, copy, paste, delete
 * and select-all actions. setStyledText attaches an instance: it replaces the widget's menu,
 * registers this object and its selection listener on the widget, and stores itself under
 * EXTENDED_LOGIC. Disposing the widget clears the ranges and detaches. The verify callbacks cancel
 * edits at a range boundary or inside a range, and the selection listener unbinds clipboard and
 * delete keys while the selection overlaps one. Subclasses supply the menu manager and the shift
 * logic.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.actions.ITestEditorActionIDs;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldMarkerManager;
import com.ibm.rational.common.test.editor.framework.kernel.util.StyledTextNavigationTarget;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;

abstract public class StyledTextLogic implements ITestEditorActionIDs,
      LineBackgroundListener, LineStyleListener, ExtendedModifyListener,
      VerifyListener, MouseListener, MouseTrackListener, DisposeListener,
      VerifyKeyListener, PaintListener, KeyListener {
  /**
   * Order matters: the selection listener and actions must exist before the menu listener can add
   * them. fillMenu runs again on every menu display, so subclasses can change what it adds.
   */
  public StyledTextLogic () {
    m_highlights = new java.util.ArrayList();
    createSelLis();
    createActions();
    m_mmenu = createMenuManager();

    // register menu creation listeners
    m_mmenu.addMenuListener(new IMenuListener() {
      public void menuAboutToShow (IMenuManager manager) {
        fillMenu (manager);
      }
    });
  }

  /**
   * m_st is still null when the constructor creates these actions, so each one starts disabled.
   * The first updateActions after setStyledText sets the real state.
   */
  abstract class StyledTextLogicInternalAction extends Action {
    StyledTextLogicInternalAction (String s) {
      super (s);
      setEnabled (m_st != null);
    }

    /**
     * An action runs only if a widget is attached and canPerform approves its id. doPerform then
     * passes that id to StyledText.invokeAction.
     */
    public void run() {
      if (m_st != null)
        if (canPerform(getActionId()))
          doPerform(getActionId());
    }

    abstract protected void updateSelection();

    abstract protected int getActionId();
  }

  class CopyAction extends StyledTextLogicInternalAction {
    CopyAction () {
      super (TestEditorPlugin.getString("Mnu.Copy"));
    }

    protected int getActionId() {
      return ST.COPY;
    }

    /**
     * Copy needs only a non-empty selection, so it stays available in read-only or disabled
     * widgets.
     */
    protected void updateSelection() {
      boolean b = m_st.getSelectionCount() != 0;
      setEnabled(b && canPerform(getActionId()));
    }
  }

  class CutAction extends StyledTextLogicInternalAction {
    CutAction () {
      super (TestEditorPlugin.getString("Mnu.Cut"));
    }

    protected int getActionId() {
      return ST.CUT;
    }

    /**
     * Cut also requires an enabled, editable widget. Without this check, a cut from the menu could
     * change read-only text.
     */
    public void run() {
      if (m_st != null && m_st.isEnabled() && m_st.getEditable())
        super.run();
    }

    protected void updateSelection() {
      boolean hasSelected = m_st.getSelectionCount() != 0;
      setEnabled(m_st.isEnabled() && m_st.getEditable() && hasSelected
            && canPerform(getActionId()));
    }
  }

  class PasteAction extends StyledTextLogicInternalAction {
    PasteAction () {
      super (TestEditorPlugin.getString("Mnu.Paste"));
    }

    protected int getActionId() {
      return ST.PASTE;
    }

    public void run() {
      if (m_st != null && m_st.isEnabled() && m_st.getEditable())
        super.run();
    }

    protected void updateSelection() {
      // A Clipboard holds a native resource, so it is disposed in finally even if getContents
      // throws. A null or empty clipboard string disables Paste.
      Clipboard clipboard = new Clipboard(m_st.getDisplay());
      String s;
      try {
        s = (String) clipboard.getContents(TextTransfer.getInstance());
      }
      finally {
        clipboard.dispose();
      }
      boolean hasText = (s != null) && (s.length() > 0);
      setEnabled(hasText && m_st.isEnabled() && m_st.getEditable()
            && canPerform(getActionId()));
    }
  }

  class DeleteAction extends StyledTextLogicInternalAction {
    DeleteAction () {
      super (TestEditorPlugin.getString("Mnu.Delete"));
    }

    protected int getActionId() {
      return ST.DELETE_NEXT;
    }

    /**
     * ST.DELETE_NEXT with a selection removes the selected text. Requiring a selection keeps the
     * menu item from deleting the single character after the caret.
     */
    public void run() {
      if (m_st != null && m_st.isEnabled() && m_st.getEditable()
            && m_st.getSelectionCount() > 0)
        super.run();
    }

    protected void updateSelection() {
      boolean hasSelected = m_st.getSelectionCount() != 0;
      setEnabled(hasSelected && m_st.isEnabled() && m_st.getEditable()
            && canPerform(getActionId()));
    }
  }

  class SelectAction extends StyledTextLogicInternalAction {
    SelectAction () {
      super (TestEditorPlugin.getString("Mnu.SelectAll"));
    }

    protected int getActionId() {
      // The -1 id is never sent to invokeAction because run is overridden. It only reaches
      // canPerform.
      return -1;
    }

    public void run() {
      if (m_st != null)
        m_st.selectAll();
    }

    protected void updateSelection() {
      // Disabled when everything is already selected, or the text is empty. With 10 characters and
      // 10 selected, 10 != 10 is false.
      setEnabled(m_st.getCharCount() != m_st.getSelectionCount()
            && canPerform(getActionId()));
    }
  }

  // Update actions
  protected void updateActions() {
    // Every updateSelection reads m_st, so this must only run while a widget is attached. The
    // selection listener and setStyledText check for that; mouseDown and keyReleased fire only
    // from an attached widget.
    m_actionCopy.updateSelection();
    m_actionCut.updateSelection();
    m_actionPaste.updateSelection();
    m_actionSelect.updateSelection();
    m_actionDelete.updateSelection();
  }

  protected void createActions() {
    m_actionCut = new CutAction();
    m_actionCopy = new CopyAction();
    m_actionPaste = new PasteAction();
    m_actionSelect = new SelectAction();
    m_actionDelete = new DeleteAction();
  }

  // Creates a suitable menu manager.
  abstract protected MenuManager createMenuManager();

  // Selection listener
  private void createSelLis() {
    // There are two overlap tests. The first catches a boundary strictly inside a range. The
    // second also catches a selection that only touches a range edge, so key bindings are disabled
    // in both cases.
    m_selectionListener = new SelectionAdapter() {
      public void widgetSelected (SelectionEvent e) {
        if (m_st == null)
          return;
        boolean overlaps = isSelectionOverlapsWithRangesEx(false, false)
              || isSelectionOverlapsWithRangesEx(true, true);
        enableKeyBindings(!overlaps);
        updateActions();
      }
    };
  }

  protected void createKeyBindings() {
    if (m_st == null)
      return;
    // Binds four key codes to the two range-navigation action ids declared below. Nothing in this
    // class calls this method, so the bindings exist only when other code invokes it.
    m_st.setKeyBinding(17104898, ACTION_NEXT_RANGE);
    m_st.setKeyBinding(17104900, ACTION_NEXT_RANGE);
    m_st.setKeyBinding(17104897, ACTION_PREV_RANGE);
    m_st.setKeyBinding(17104899, ACTION_PREV_RANGE);
  }

  static final protected int ACTION_NEXT_RANGE = 415341;
  static final protected int ACTION_PREV_RANGE = 415069;

  /**
   * Key under which the widget stores this instance via setData. It is cleared on detach, so code
   * holding only the widget can find its logic.
   */
  public static final String EXTENDED_LOGIC = "extended_logic";

  protected StyledText m_st = null;

  /**
   * add keeps this list ordered by start offset. Adding through the list returned by getHighlights
   * skips that ordering.
   */
  java.util.ArrayList m_highlights;

  // paint listener interface methods
  public void paintControl (PaintEvent e) {
    if (m_st == null)
      return;
    // Only entries implementing FieldMarkerManager.IOwnerDraw are drawn here. Plain StyleRanges
    // are rendered through lineGetStyle instead.
    for (int i = 0; i < size(); i++) {
      Object o = get(i);
      if (o instanceof FieldMarkerManager.IOwnerDraw)
        ((FieldMarkerManager.IOwnerDraw) o).doDraw(e, m_st);
    }
  }

  // line background listener interface methods
  public void lineGetBackground (LineBackgroundEvent event) {
  }

  // line style listener interface methods
  public void lineGetStyle (LineStyleEvent event) {
    // With no ranges, event.styles is left as the widget supplied it.
    if (size() == 0)
      return;

    StyleRange[] sa = new StyleRange[size()];
    // The whole list is returned for every line, not only the ranges on that line. The array has
    // exactly size() slots, so toArray fills and returns it.
    event.styles = (StyleRange[]) getHighlights().toArray(sa);
  }

  // modify listener interface methods
  public void modifyText (ExtendedModifyEvent event) {
    // shift is the net length change. Replacing 3 characters with 5 gives 2; deleting 4 characters
    // and inserting none gives -4.
    int shift = event.length - event.replacedText.length();
    int changed = shift(event.start, event.length, shift, event.replacedText);
    // Redraws only when the subclass reports that at least one range moved or changed length.
    if (changed > 0)
      m_st.redraw();
  }

  /**
   * Shifts existing styles responding to a modification. In other words, it duplicates the
   * SWT StyledText behavior with the styles.<br>
   * Only the ranges beginning after <i>(start + shift)</i> are moved by <i>shift</i>.<br>
   * If a range contains <i>start</i> then its length is extended by <i>shift</i>.
   * @param start Modification start.
   * @param remove Length of the deleted text.
   * @param shift <i>New text length</i> - <i>Deleted text length</i>
   * @param removedString The removed text
   * @return The count of styles affected by this shift operation.
   */
  abstract protected int shift (int start, int remove, int shift,
        String removedString);

  // verify listener interface methods
  public void verifyText (VerifyEvent event) {
    // An edit another listener already cancelled stays cancelled.
    if (!event.doit)
      return;

    // Test del key and backspace only if event wasn't disabled
    StyleRange sr = isCursorInRange((event.keyCode == SWT.DEL),
          (event.keyCode == SWT.BS));

    // When a selection exists, a caret on either range boundary also blocks the edit, because the
    // edit would replace text around the caret.
    if ((sr == null) && (getStyledText().getSelectionCount() != 0))
      sr = isCursorInRange(true, true);

    // Example with range [5,10): caret at 7 blocks typing. Caret at 5 with no selection and a
    // non-DEL key allows it, because the start boundary is tested only for DEL.
    event.doit = sr == null;
    if (event.doit) {
      event.doit = !isSelectionOverlapsWithRangesEx(false, false);
    }
  }

  // mouse listener interface methods
  public void mouseDoubleClick (MouseEvent e) {
    // Only the end boundary counts, not the start. A double-click inside or at the end of a range
    // selects the whole range, so it acts as one unit.
    StyleRange sr = isCursorInRange(false, true);
    if (sr == null)
      return;
    m_st.setSelection(sr.start, sr.start + sr.length);
  }

  public void mouseDown (MouseEvent e) {
    // Takes focus before updating the actions, so clicking the widget gives it keyboard focus.
    if (!m_st.isFocusControl())
      m_st.forceFocus();
    updateActions();
  }

  public void mouseUp (MouseEvent e) {
    // do nothing
  }

  // mouse track listener interface methods
  public void mouseEnter (MouseEvent e) {
    setTooltipText(e.x, e.y);
  }

  public void mouseExit (MouseEvent e) {
    m_st.setToolTipText(null);
  }

  public void mouseHover (MouseEvent e) {
    setTooltipText(e.x, e.y);
  }

  protected void setTooltipText (int x, int y) {
    StyleRange sr = isMouseInRange(new Point(x, y));
    if (sr != null) {
      String s = getToolTipFor(sr);
      // Compares references, not content: the widget is updated only when a different String
      // object comes back.
      if (m_st.getToolTipText() != s)
        m_st.setToolTipText(s);
    }
    else
      m_st.setToolTipText(null);
  }

  /**
   * Default returns null, so ranges show no tooltip unless a subclass overrides this.
   */
  protected String getToolTipFor (org.eclipse.swt.custom.StyleRange sr) {
    return null;
  }

  public StyledText getStyledText () {
    return m_st;
  }

  public void setStyledText (StyledText st) {
    // Reattaching the same widget does nothing. Passing null detaches the current widget and
    // leaves nothing attached.
    if ((st != null) && (st == m_st))
      return;
    // Listeners are removed and the data key and menu are cleared while m_st still points to the
    // old widget. These steps read m_st, so they must come before the reset.
    removeListeners();
    if (m_st != null)
      m_st.setData(EXTENDED_LOGIC, null);
    if (m_st != null)
      m_st.setMenu(null);
    m_st = null;

    if (st == null)
      return;

    // A disposed widget is not attached, so the instance is left detached.
    if (st.isDisposed())
      return;

    // associate StyledTextLogic with the StyledText widget
    m_st = st;
    // Any menu already on the widget is disposed before this manager's context menu replaces it.
    Menu menu = m_st.getMenu();
    if (menu != null)
      menu.dispose();

    menu = m_mmenu.createContextMenu(m_st);
    m_st.setMenu(menu);
    addListeners();
    updateActions();
    // attach this instance to the StyledText widget
    m_st.setData(EXTENDED_LOGIC, this);
  }

  // Fill menus with our actions
  protected void fillMenu (IMenuManager menu) {
    // add our actions to the menu
    menu.add(new Separator("additions-edit.start"));
    // The named separators mark the start and end of the edit group, so other contributions can be
    // placed around it by name.
    menu.add(m_actionCut);
    menu.add(m_actionCopy);
    menu.add(m_actionPaste);
    menu.add(new Separator());
    menu.add(m_actionDelete);
    menu.add(m_actionSelect);
    menu.add(new Separator("additions-edit.end"));
  }

  protected void enableKeyBindings (boolean enable) {
    // Binding to SWT.NULL makes the keystroke do nothing. MOD1 is the platform command key and
    // MOD2 is Shift, so Shift+Del, Ctrl+Insert and Shift+Insert cover the alternate clipboard
    // keys.
    if (!enable) {
      // disable keys
      m_st.setKeyBinding((SWT.MOD1 | 'X'), SWT.NULL);
      m_st.setKeyBinding((SWT.MOD1 | 'C'), SWT.NULL);
      m_st.setKeyBinding((SWT.MOD1 | 'V'), SWT.NULL);
      m_st.setKeyBinding((SWT.MOD2 | SWT.DEL), SWT.NULL);
      m_st.setKeyBinding((SWT.MOD1 | SWT.INSERT), SWT.NULL);
      m_st.setKeyBinding((SWT.MOD2 | SWT.INSERT), SWT.NULL);
      m_st.setKeyBinding((SWT.MOD2 | SWT.BS), SWT.NULL);
      m_st.setKeyBinding((SWT.BS), SWT.NULL);
      m_st.setKeyBinding((SWT.DEL), SWT.NULL);
      m_st.setKeyBinding((SWT.MOD1 | SWT.BS), SWT.NULL);
      m_st.setKeyBinding((SWT.MOD1 | SWT.DEL), SWT.NULL);
    }
    else {
      // enable keys
      m_st.setKeyBinding((SWT.MOD1 | 'X'), ST.CUT);
      m_st.setKeyBinding((SWT.MOD1 | 'C'), ST.COPY);
      m_st.setKeyBinding((SWT.MOD1 | 'V'), ST.PASTE);
      m_st.setKeyBinding((SWT.MOD2 | SWT.DEL), ST.CUT);
      m_st.setKeyBinding((SWT.MOD1 | SWT.INSERT), ST.COPY);
      m_st.setKeyBinding((SWT.MOD2 | SWT.INSERT), ST.PASTE);
      m_st.setKeyBinding((SWT.MOD2 | SWT.BS), SWT.BS);
      m_st.setKeyBinding((SWT.BS), SWT.BS);
      m_st.setKeyBinding((SWT.DEL), SWT.DEL);
      m_st.setKeyBinding((SWT.MOD1 | SWT.BS), ST.DELETE_WORD_PREVIOUS);
      m_st.setKeyBinding((SWT.MOD1 | SWT.DEL), ST.DELETE_WORD_NEXT);
    }
  }

  protected void removeListeners () {
    // A detached or disposed widget has nothing to remove from. This removes the same eleven
    // registrations addListeners makes.
    if ((m_st == null) || m_st.isDisposed()) {
      return;
    }
    m_st.removeKeyListener(this);
    m_st.removePaintListener(this);
    m_st.removeLineBackgroundListener(this);
    m_st.removeLineStyleListener(this);
    m_st.removeExtendedModifyListener(this);
    m_st.removeVerifyListener(this);
    m_st.removeSelectionListener(m_selectionListener);
    m_st.removeMouseListener(this);
    m_st.removeMouseTrackListener(this);
    m_st.removeVerifyKeyListener(this);
    m_st.removeDisposeListener(this);
  }

  protected void addListeners () {
    if ((m_st == null) || m_st.isDisposed())
      return;
    m_st.addLineBackgroundListener(this);
    m_st.addLineStyleListener(this);
    m_st.addExtendedModifyListener(this);
    m_st.addVerifyListener(this);
    m_st.addMouseListener(this);
    m_st.addMouseTrackListener(this);
    m_st.addVerifyKeyListener(this);
    m_st.addSelectionListener(m_selectionListener);
    m_st.addDisposeListener(this);
    m_st.addPaintListener(this);
    m_st.addKeyListener(this);
  }

  public void widgetDisposed (DisposeEvent e) {
    // Ranges are cleared before detaching, so a later setStyledText starts with an empty list.
    clear();
    setStyledText(null);
  }

  public String getText () {
    String s = null;
    // Returns null when no widget is attached.
    if (m_st != null)
      s = m_st.getText();
    return s;
  }

  public void setText (String s) {
    if (m_st != null) {
      m_st.setText(s);
      // Redraws the new text and calls update, which paints it right away instead of waiting for
      // the event loop.
      m_st.redrawRange(0, s.length(), true);
      m_st.update();
    }
  }

  /**
   * Insertion sort on start offset: the new range goes before the first range whose start is
   * strictly greater. With starts [2,8], adding 5 gives [2,5,8]. Adding 8 gives [2,8,8], with the
   * new range placed after the existing 8.
   */
  public boolean add (org.eclipse.swt.custom.StyleRange newSR) {
    for (int i = 0; i < size(); i++) {
      StyleRange oldSR = (StyleRange) get(i);
      if (oldSR.start > newSR.start) {
        // insert it here
        getHighlights().add(i, newSR);
        return true;
      }
    }
    return getHighlights().add(newSR); // append at the end
  }

  // Checks if cursor is in some range
  protected StyleRange isCursorInRange (boolean alsoTestFirst,
        boolean alsoTestLast) {
    if (size() == 0)
      return null;

    // Returns the first range in list order whose bounds hold the caret. The flags decide whether
    // the caret counts when it sits exactly on the start or on the end.
    int cursor = m_st.getCaretOffset();
    for (int i = 0; i < size(); i++) {
      StyleRange sr = (StyleRange) get(i);
      if (containsPoint(cursor, sr.start, sr.start + sr.length, alsoTestFirst,
            alsoTestLast))
        return sr;
    }
    return null;
  }

  // Checks if there is a range that exactly matches the current selection
  protected StyleRange getRangeForSelection () {
    if (size() == 0)
      return null;

    if (m_st.getSelectionCount() == 0)
      return null;

    // getSelectionRange returns (offset, length), so only a range with the same start and length
    // matches. A selection of a range plus one more character matches nothing.
    Point pt = m_st.getSelectionRange();
    for (int i = 0; i < size(); i++) {
      StyleRange sr = (StyleRange) get(i);
      if ((sr.start == pt.x) && (sr.length == pt.y))
        return sr;
    }
    return null;
  }

  // Used to determine if the mouse pointer is over a highlighted field
  protected StyleRange isMouseInRange (Point pt) {
    if (size() == 0)
      return null;
    try {
      // Only strict interior offsets match, so pointing at a range's first character does not show
      // its tooltip. getOffsetAtLocation throws when no character is under the point; that case
      // returns null.
      int offset = m_st.getOffsetAtLocation(pt);
      for (int i = 0; i < size(); i++) {
        StyleRange sr = (StyleRange) get(i);
        if ((offset > sr.start) && (offset < sr.start + sr.length))
          return sr;
      }
    }
    catch (IllegalArgumentException iae) {
      // do nothing, just no character under the mouse pointer!
    }
    return null;
  }

  protected boolean isSelectionOverlapsWithRangesEx (boolean aTestFirst,
        boolean aTestLast) {
    if (m_st.getSelectionCount() == 0)
      return false;

    // The four tests catch partial overlap on either side and containment either way. Example:
    // selection [3,12) and range [5,10) match on the third test because 5 lies inside the
    // selection. With both flags false, selection [10,15) and range [5,10) only touch and do not
    // overlap.
    Point selection = m_st.getSelectionRange();
    int sstart = selection.x;
    int send = selection.x + selection.y;

    for (int i = 0; i < size(); i++) {
      StyleRange sr = (StyleRange) get(i);
      int rstart = sr.start;
      int rend = sr.start + sr.length;

      if (containsPoint(sstart, rstart, rend, aTestFirst, aTestLast))
        return true;

      if (containsPoint(send, rstart, rend, aTestFirst, aTestLast))
        return true;

      if (containsPoint(rstart, sstart, send, aTestFirst, aTestLast))
        return true;

      if (containsPoint(rend, sstart, send, aTestFirst, aTestLast))
        return true;
    }
    return false;
  }

  // Checks if a point is between a range (both limit comprised or not)
  public static boolean containsPoint (int aPoint, int aStart, int aEnd,
        boolean aTestFirst, boolean aTestLast) {
    // point == start
    if (aTestFirst && (aPoint == aStart))
      return true;
    // or point == end
    if (aTestLast && (aPoint == aEnd))
      return true;
    // or between start and end
    if ((aPoint > aStart) && (aPoint < aEnd))
      return true;
    // not contained into the range
    return false;
  }

  // verify key
  public void verifyKey (VerifyEvent event) {
    // Only Delete and Backspace are checked here. Delete is blocked with the caret at a range
    // start, and Backspace with the caret at a range end. With range [5,10), DEL at 5 and BS at 10
    // are refused, but DEL at 4 is allowed.
    if ((event.keyCode != SWT.DEL) && (event.keyCode != SWT.BS))
      return;
    // Test del key and backspace only if event wasn't disabled
    StyleRange sr = isCursorInRange((event.keyCode == SWT.DEL),
          (event.keyCode == SWT.BS));
    // Even with the caret clear of every range, a selection that overlaps a range's interior
    // cancels the key.
    event.doit = sr == null;
    if (event.doit) {
      event.doit = !isSelectionOverlapsWithRangesEx(false, false);
    }
  }

  // Used by the right click popup menu
  protected boolean canPerform (int action) {
    // Default allows every action. Subclasses override this to refuse particular ST action ids.
    return true;
  }

  protected void doPerform (int action) {
    // The id is passed unchanged to StyledText.invokeAction. SelectAction never reaches here
    // because it overrides run.
    m_st.invokeAction(action);
  }

  public void keyPressed (KeyEvent e) {
    // do nothing
  }

  /**
   * Key releases can change the clipboard or selection without a selection event, so the actions
   * are recomputed here.
   */
  public void keyReleased (KeyEvent e) {
    // needed to update 'paste' to true.
    // Because an action can be performed only when the GUI is in a coherente
    // state, we update after a key event.
    updateActions();
  }

  /**
   * A negative offset means no target, so focus and caret stay where they are.
   */
  void setSelection (int offset, int length) {
    // set focus and caret, according to the selected range
    if (offset > -1) {
      StyledTextNavigationTarget t = new StyledTextNavigationTarget();
      t.setFocus(m_st, offset, length);
    }
  }

  /**
   * Returns the live list itself, so callers' changes affect painting and the edit checks
   * directly.
   */
  public java.util.ArrayList getHighlights () {
    return m_highlights;
  }

  public int size () {
    // Every range query loops up to this count, and each returns early when it is zero.
    return getHighlights().size();
  }

  protected void clear () {
    getHighlights().clear();
  }

  public Object get (int i) {
    return getHighlights().get(i);
  }

  public Object remove (int i) {
    return getHighlights().remove(i);
  }

  public boolean remove (Object o) {
    return getHighlights().remove(o);
  }

  // the selection listener
  private SelectionListener m_selectionListener;

  protected org.eclipse.jface.action.MenuManager m_mmenu = null;

  // the builtin actions
  private CutAction m_actionCut;

  private CopyAction m_actionCopy;

  private PasteAction m_actionPaste;

  private SelectAction m_actionSelect;

  private DeleteAction m_actionDelete;
}
