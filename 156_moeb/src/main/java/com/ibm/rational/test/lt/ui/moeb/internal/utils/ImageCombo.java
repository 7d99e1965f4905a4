/*
 * Shows a read-only combo made of an optional 16x16 image label, a read-only styled text and a
 * down-arrow button, with items listed in a popup shell holding a table. A button press, an image
 * click, a click without drag on the text, or Down arrow calls doButtonClicked, which toggles the
 * popup. Picking a row by mouse or Enter calls setCurrentIndex with notify, which fires
 * SWT.Selection to listeners added through addSelectionListener. shell_opened is set in openList
 * and cleared only when the popup shell is disposed. Focus leaving the children starts a 500 ms
 * timer that ends in the focusLostByAllWidget hook unless focus returns first.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ImageCombo extends Composite 
  implements SelectionListener, KeyListener, MouseListener,	 DisposeListener, FocusListener {

  /**
   * Places the image at the left, then the text after a 5 pixel gap, then the button flush right.
   */
  private class Lay extends Layout {
    /**
     * Width is image + 5 + text + 5 + button, with the text widened to the longest item; height
     * ignores the button. Example: no image, text 80, button 20 gives 0+5+80+5+20 = 110, cut to
     * 100 when whint is 100.
     */
    protected Point computeSize(Composite c, int whint, int hhint, boolean changed) {
      Point   si = image == null ? new Point(0,0) : new Point(16,16);
      Point   st = text.computeSize(whint, hhint);
      Point   sb = button.computeSize(whint, hhint);
      
      // widen the text area to fit the longest item
      if (items != null && items.size() > 0) {
        GC gc = new GC(c);
        
        // The finally block disposes the GC even when measuring fails.
        try {
          for (Item i : items) {
            if (i.text != null) {
              Point p = gc.textExtent(i.text, 1073741824);
              
              if (st.x < p.x) st.x = p.x;
              if (st.y < p.y) st.y = p.y;
            }
          }
        } catch (Exception e) {
        } finally { gc.dispose(); }
      }
      
      int h = Math.max(si.y, st.y);
      int w = si.x+5+st.x+5+sb.x;
      
      if (whint != SWT.DEFAULT) w = Math.min(w, whint);
      
      return new Point(w,h);
    }
    
    /**
     * The text is centred vertically and gets whatever width remains. Example: client width 110,
     * image 16, button 20 gives text width 110-20-16-5-5 = 64 at x+21.
     */
    protected void layout(Composite c, boolean changed) {
      Rectangle r  = getClientArea();
      Point     st = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
      Point     sb = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
      
      if (image != null) { image.setBounds(r.x, r.y, 16, 16); }
      
      int       si = image == null ? 0 : 16;
      int       ht = Math.min(st.y, r.height);
      
      text.setBounds(r.x+si+5, r.y+(r.height-ht)/2, r.width-sb.x-si-5-5, ht);
      button.setBounds(r.x+r.width-sb.x, r.y, sb.x, r.height);
    }
  }
  
  public static class Item {
    public Image      image;
    public String     text;
    public StyleRange style;
    
    public Item() {}
    public Item(String txt) { this(null, txt, null); }
    public Item(Image img, String txt) { this(img, txt, null); }    
    public Item(String txt, StyleRange sty) { this(null, txt, sty); }
    
    /**
     * A given style range is reset to span the whole text, so a style styles the entire item.
     */
    public Item(Image img, String txt, StyleRange sty) {
      image = img;
      text  = txt;
      style = sty;
      
      if (style != null) { style.start = 0; style.length = text.length(); }
    }
  }

  /**
   * Null when built with _image false, so every use checks it first.
   */
  protected Label           image;
  protected StyledText      text;
  protected Button          button;
  protected ArrayList<Item> items;
  /**
   * -1 means no item is shown; any other value indexes items.
   */
  protected int             current_item_index = -1, being_selected_index;
  /**
   * Mouse-down position, compared in mouseUp to tell a click from a drag.
   */
  private int               msx, msy;
  private Shell             shell;
  private Timer             focus_timer;
  /**
   * Stays true after closeList until the shell's dispose event arrives in widgetDisposed.
   */
  private boolean           shell_opened;
  
  public ImageCombo(Composite parent, int style) { this(parent, style, true); }
  
  /**
   * The composite listens to its own children, so button, key, mouse and focus events all reach
   * the handlers below.
   */
  public ImageCombo(Composite parent, int style, boolean _image) {
    super(parent, style);
    items = new ArrayList<Item>();
    setLayout(new Lay());
    
    if (_image) {
      image = new Label(this, SWT.NONE);
      image.addMouseListener(this);
      image.addFocusListener(this);
    }
    
    text = new StyledText(this, SWT.READ_ONLY);
    text.addKeyListener(this);
    text.addMouseListener(this);
    text.addFocusListener(this);
    text.setFont(getFont());
    text.setBackground(getBackground());
    text.setForeground(getForeground());
    
    button = new Button(this, SWT.ARROW|SWT.DOWN);
    button.addSelectionListener(this);
    button.addFocusListener(this);
  }
  
  /**
   * Index -1 makes setCurrentIndex empty the items list as well as blank the display.
   */
  public void clear() { setCurrentIndex(-1, false); }
  public void add(Image img, String txt) { add(img, txt, null); }
  public void add(Image img, String txt, StyleRange sty) { add(new Item(img, txt, sty)); }
  
  /**
   * A null text gives the style a zero length. Only the first item added while nothing is current
   * becomes current, and no event fires.
   */
  public void add(Item item) {
    if (item.style != null) {
      item.style.start  = 0;
      item.style.length = item.text == null ? 0 : item.text.length();
    }
    
    items.add(item);
    if (current_item_index < 0) { setCurrentIndex(items.size()-1, false); }
  }
  
  /**
   * clear() drops the old items before the new ones are appended.
   */
  public void setItems(Item[] items) {
    clear();
    for (Item item : items) { add(item); }
  }
  
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    
    if (image != null) { image.setEnabled(enabled); }
    text.setEnabled(enabled);
    button.setEnabled(enabled);
  }
  
  @Override
  public void setBackground(Color color) {
    super.setBackground(color);
    
    if (image != null) { image.setBackground(color); }
    text.setBackground(color);
    button.setBackground(color);
  }

  @Override
  public void setForeground(Color color) {
    super.setForeground(color);
    
    if (image != null) { image.setForeground(color); }
    text.setForeground(color);
  }
  
  /**
   * Registered on each child rather than the composite, since the children are what hold focus.
   */
  public void addKeyListener(KeyListener lis) {
    if (image != null) { image.addKeyListener(lis); }
    text.addKeyListener(lis);
    button.addKeyListener(lis);
  }
  
  public void removeKeyListener(KeyListener lis) {
    if (image != null) { image.removeKeyListener(lis); }
    text.removeKeyListener(lis);
    button.removeKeyListener(lis);
  }
  
  @Override
  public void addFocusListener(FocusListener lis) {
    if (image != null) { image.addFocusListener(lis); }
    text.addFocusListener(lis);
    button.addFocusListener(lis);
  }
  
  public void removeFocusListener(FocusListener lis) {
    if (image != null) { image.removeFocusListener(lis); }
    text.removeFocusListener(lis);
    button.removeFocusListener(lis);
  }
  
  /**
   * Added to the composite and to each child so each accessible object reports through it.
   */
  public void addAccessibleListener(AccessibleListener lis) {
    getAccessible().addAccessibleListener(lis);
    if (image != null) { image.getAccessible().addAccessibleListener(lis); }
    text.getAccessible().addAccessibleListener(lis);
    button.getAccessible().addAccessibleListener(lis);
  }
  
  public void removeAccessibleListener(AccessibleListener lis) {
    getAccessible().removeAccessibleListener(lis);
    if (image != null) { image.getAccessible().removeAccessibleListener(lis); }
    text.getAccessible().removeAccessibleListener(lis);
    button.getAccessible().removeAccessibleListener(lis);
  }
  
  public Image getImage() { return image == null ? null : image.getImage(); }
  public String getText() { return text.getText(); }
  public int getSelection() { return current_item_index; }
  public StyledText getTextControl() { return text; }
  
  /**
   * Out-of-range indexes and the current index are ignored; no selection event is fired.
   */
  public void setSelection(int index) {
    if (index >= 0 && index < items.size()) {
      if (index != current_item_index) { setCurrentIndex(index, false); }
    }
  }
  
  private void setCurrentIndex(int index, boolean notify) {
    // Popup events can arrive after this combo is gone.
    if (isDisposed()) return;
    current_item_index = index;
    
    if (index >= 0) {
      Item item = items.get(index);
      
      if (image != null) { image.setImage(item.image); }
      text.setText(item.text == null ? "" : item.text);
      text.setStyleRange(item.style);
    } else {
      // A negative index also empties items, which is how clear() removes everything.
      items.clear();
      if (image != null) { image.setImage(null); }
      text.setText("");
      text.setStyleRanges(new StyleRange[0]);
    }
    
    // Only user choices from the popup pass notify as true.
    if (notify) {
      Event e = new Event();
      
      e.widget = this;
      notifyListeners(SWT.Selection, e);
    }
  }
  
  /**
   * Wraps the listener as an untyped SWT.Selection listener; only widgetSelected is ever called.
   */
  public void addSelectionListener(final SelectionListener listener) {
    addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event e) {
        SelectionEvent se = new SelectionEvent(e);
        
        listener.widgetSelected(se);
      }
    });
  }
  
  /**
   * Hook run when the popup closes without a change: Escape, shell deactivation, or a mouse-up on
   * the already current row.
   */
  protected void listClosedWithoutSelection() {}
  
  public void widgetDefaultSelected(SelectionEvent e) {
  }

  public void widgetSelected(SelectionEvent e) {
    Object src = e.getSource();
    
    if (src == button) { doButtonClicked(); }
  }
  
  public void keyReleased(KeyEvent e) {
  }
  
  /**
   * Handling depends on the source: the popup shell, its table, or one of the combo's children.
   */
  public void keyPressed(KeyEvent e) {
    Object src = e.getSource();
    
    if (src == shell) {
      if (e.keyCode == SWT.ESC) { closeList(); listClosedWithoutSelection(); }
      
    } else if (src instanceof Table) {
      if (e.keyCode == SWT.ESC) { closeList(); listClosedWithoutSelection(); }
      // Enter commits the table's row with notify even when it equals the current index, unlike
      // mouseUp.
      if (e.keyCode == SWT.CR) { 
        setCurrentIndex(((Table) e.getSource()).getSelectionIndex(), true);
        closeList(); 
      }
      
    } else if (e.keyCode == SWT.ARROW_DOWN) {
      doButtonClicked();
    } else if (e.keyCode == SWT.ESC && isShellOpened()) {
      closeList(); listClosedWithoutSelection();
    }
  }
  
  public void mouseDoubleClick(MouseEvent e) {
  }

  public void mouseDown(MouseEvent e) { msx = e.x; msy = e.y; }
  
  public void mouseUp(MouseEvent e) {
    Object src = e.getSource();
    
    // a click without drag on the text toggles the list
    if (src == text && e.x == msx && e.y == msy) {
      doButtonClicked();
    } else if (src == image) {  
      doButtonClicked();  
    } else if (src instanceof Table) {
      Table   t = (Table)src;
      boolean selection = false;
      
      // Only a changed row notifies; releasing on the current row counts as closing without
      // selection.
      if (t.getSelectionIndex() != current_item_index) {
        setCurrentIndex(t.getSelectionIndex(), true);
        selection = true;
      }
      closeList();
      if (! selection) { listClosedWithoutSelection(); }
    }
  }
  
  protected void doButtonClicked() { doToggleList(); }
  
  protected void doToggleList() {
    if (shell != null && ! shell.isDisposed()) closeList();
    else openList();
  }
  
  /**
   * Closing disposes the shell, so widgetDisposed resets shell_opened and starts the focus timer.
   */
  protected void closeList() {
    if (shell == null) return;
    if (! shell.isDisposed()) { shell.close(); }
    shell = null;
  }
  
  protected void openList() {
    // shell_opened is still true between closeList and disposal, so reopening in that window
    // throws.
    if (shell_opened) throw new Error("openList() called twice");
    shell_opened  = true;
    shell         = new Shell(getShell(), SWT.NONE);
    
    GridLayout gl = new GridLayout();
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    shell.setLayout(gl);
    
    shell.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    shell.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
    shell.addKeyListener(this);
    shell.addDisposeListener(this);
    shell.addFocusListener(this);
    // Clicking outside deactivates the popup, which closes it and reports no selection.
    shell.addShellListener(new ShellAdapter() {
      public void shellDeactivated(ShellEvent e) { closeList(); listClosedWithoutSelection(); }
    });
    // doit false stops the Escape traversal from being processed further once the list is closed
    // here.
    shell.addTraverseListener(new TraverseListener() {
      public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_ESCAPE) {
          e.doit = false;
          closeList();
          listClosedWithoutSelection();
        }
      }
    });
    
    Table t = new Table(shell, SWT.H_SCROLL|SWT.V_SCROLL) {
      // SWT rejects subclasses of its widgets unless checkSubclass is overridden.
      protected void checkSubclass () {}
      public Point computeSize(int wHint, int hHint, boolean changed) {
        Point     sz = super.computeSize(wHint, hHint, changed);
        // Example: on a 900 pixel tall screen, a table taller than 320 is cut to 300.
        Rectangle scr = getDisplay().getBounds();
        
        // limit the popup height to about a third of the screen
        if (sz.y > (scr.height/3)+20) { sz.y = scr.height/3; }
        
        return sz;
      }
    };
    t.addKeyListener(this);
    t.addMouseListener(this);
    t.addFocusListener(this);
    
    // Rows copy each item's image and text; only the style's colours and font carry over, not its
    // range.
    for (Item item : items) { 
      TableItem ti = new TableItem(t, SWT.NONE);
      
      ti.setImage(item.image);
      ti.setText(item.text == null ? "" : item.text);
      
      if (item.style != null) {
        if (item.style.foreground != null) { ti.setForeground(item.style.foreground); }
        if (item.style.background != null) { ti.setBackground(item.style.background); }
        if (item.style.font != null) { ti.setFont(item.style.font); }
      }
    }
    
    if (current_item_index >= 0) { t.select(current_item_index); }
    being_selected_index = current_item_index;
    shell.pack();
    
    // place the popup right below the combo
    Rectangle r = getBounds();
    // getBounds is in parent coordinates, so the popup starts at the combo's bottom edge before
    // toDisplay converts it for the top-level shell.
    r.y += r.height;
    r.height = shell.getSize().y;
    // Example: a 120 wide combo over a 200 wide table gives a 200 wide popup.
    r.width = Math.max(r.width, shell.getSize().x);
    
    Point p = getParent().toDisplay(r.x, r.y);
    
    r.x = p.x;
    r.y = p.y;
    shell.setBounds(r);
    shell.open();
    shell.setFocus();
    // Focus goes to the table so its key listener gets Enter and Escape.
    t.setFocus();
  }
  
  public void widgetDisposed(DisposeEvent e) {
    // Once the popup is gone focus may have left the combo, so the timer is started.
    if (e.getSource() == shell) { 
      shell = null; 
      shell_opened = false; 
      startTimerForFocusLost();
    }
  }
  
  public boolean isShellOpened() { return shell_opened; }

  public void focusGained(FocusEvent e) {
    // Moving focus between children gives a lost then a gained event; cancelling here keeps the
    // timer from firing.
    if (focus_timer != null) { focus_timer.cancel(); focus_timer = null; }
  }
  
  public void focusLost(FocusEvent e) {
    // The table losing focus closes the popup.
    if (e.getSource() instanceof Table) { closeList(); }
    startTimerForFocusLost();
  }
  
  // calls focusLostByAllWidget() unless one of the child widgets regains focus within the delay
  private void startTimerForFocusLost() {
    // No timer while the popup is open.
    if (shell_opened) return;
    if (focus_timer != null) { focus_timer.cancel(); }
    // A daemon timer does not keep the JVM running.
    final Timer timer = new Timer("ImageComboFocusTimer", true);
    focus_timer = timer;
    
    focus_timer.schedule(
      new TimerTask() {
        @Override public void run() {
          // Each timer runs one task, so it cancels itself to end its thread.
          timer.cancel();
          if (! isDisposed() && !shell_opened) {
            // The task runs on the timer thread, so the hook is posted to the UI thread and the
            // checks are repeated there because state may change in between.
            getDisplay().asyncExec(new Runnable() { 
              @Override public void run() { if (!isDisposed() && !shell_opened) { focusLostByAllWidget(); } }
            });
          }
        }
      }, 500
    );
  }
  
  /**
   * Subclasses override this to react when focus has left every part of the combo.
   */
  protected void focusLostByAllWidget() {}
}
