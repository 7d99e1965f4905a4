/*
 * Shows a hover tooltip for cells of a tested-variable tree whose init or expected value is a
 * complex kind. mouseHover finds the item and column under the pointer, closes any open tooltip
 * and, when the cell qualifies, records variable, column and tree_item before open builds a tool
 * shell below the cell. The shell has a title row and then either a per-index tree for foreach or
 * multi values, from/to/step labels for a series, or the datapool name, column and first values.
 * close disposes the shell and resets the hover state; it runs from the focus sustainer, the clear
 * button and synchronization links, which route a bookmark marker to the top editor block. The
 * user's resized size is saved in editor properties, and the shell can be dragged by its title or
 * background.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.InitExpComplex;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.test.model.IDatapoolReader;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.AbstractFocusSustainer;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.EditorMarker;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.EMFUtil;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * <p>
 * The tooltip for the testedvariable editor
 */
public class TestedVariableTooltip implements MouseTrackListener, SelectionListener, ControlListener, MouseListener, MouseMoveListener {
  /**
   * Closes the tooltip when it loses the focus.
   */
  private class FocusSustainer extends AbstractFocusSustainer {
    /**
     * Closing disposes the shell and clears variable, column and tree_item, so a later hover over
     * the same cell opens a new tooltip.
     */
    public void run() {
      TestedVariableTooltip.this.close();
    }
  }
  
  /**
   * Tree node classe
   */
  private static class Value {
    /**
     * object is a TestedVariable or TestedRange; index is the element position in the foreach or
     * multi list and is shared by every nested row under that element; top_level marks rows built
     * by conv2Value.
     */
    EObject object;
    int index;
    boolean top_level;
    Value(EObject o, int i) {
      object = o;
      index = i;
      top_level = true;
    }
    
    /**
     * Used for nested rows with tl false, so the label provider shows the variable's own name and
     * image instead of the index.
     */
    Value(EObject o, int i, boolean tl) {
      object = o;
      index = i;
      top_level = tl;
    }
  }
  
  /**
   * Content provider
   */
  private static class ContentProvider extends TestedVariableContentProvider {
    /**
     * The root input is the Value[] from createForeach, returned as is so each top row is one
     * element index.
     */
    public Object[] getElements(Object inputElement) {
      if (inputElement instanceof Value[]) {
        Value[] v = (Value[])inputElement; 
        return v;
      }
      return super.getElements(inputElement);
    }
    /**
     * A range is unwrapped to its variable, the base provider supplies the children, and each
     * child is wrapped in a non-top-level Value that keeps the parent's index, so deeper rows
     * still resolve values of the same element.
     */
    public Object[] getChildren(Object obj) {
      if (obj instanceof Value) {
        Value v = (Value)obj;
        TestedVariable tv = null;
        if (v.object instanceof TestedRange) {
          tv = ((TestedRange)v.object).getVariable();
        } else {
          tv = (TestedVariable)v.object;
        }
        Object[] children = super.getChildren(tv);
        if (tv != null) {
          if (children != null) {
            // decorate
            Object[] nc = children;
            for (int i = 0; i < children.length; i++) {
              Value v2 = null;
              if (children[i] instanceof TestedVariable) {
                tv = (TestedVariable)children[i];
                v2 = new Value(tv, v.index, false);
              } else if (children[i] instanceof TestedRange) {
                TestedRange tr = (TestedRange)children[i];
                v2 = new Value(tr, v.index, false);
              }
              // The base provider's array is copied before the first write, so it is not changed
              // in place.
              if (nc == children) {
                nc = new Object[children.length];
                System.arraycopy(children, 0, nc, 0, children.length);
              }
              nc[i] = v2;
            }
            return nc;
          }
        }
        return children;
      } else {
        return super.getChildren(obj);
      }
    }
    /**
     * The wrapped object is passed on as is, so for a range the base provider sees the range
     * rather than its variable.
     */
    public boolean hasChildren(Object obj) {
      if (obj instanceof Value) {
        Value v = (Value)obj;
        return super.hasChildren(v.object);
      } else {
        return super.hasChildren(obj);
      }
    }
  }
  
  /**
   * Label provider
   */
  private class ForeachLabelProvider extends TestedVariableLabelProvider {
    /**
     * Chooses whether column 1 shows init values or expected values, both in the text and in the
     * column predicates.
     */
    private boolean for_init;
    public ForeachLabelProvider(boolean init, ColumnViewer column_viewer) {
      super(column_viewer);
      for_init = init;
    }
    /**
     * Name column: array-index icon for top rows, the variable's own image for nested ones. EV
     * column: for an EVExpMulti the image of the child at v.index, e.g. index 2 uses the third
     * child. Ranges in the EV column get no image.
     */
    public Image getColumnImage(Object obj, int col) {
      if (obj instanceof Value) {
        Value v = (Value)obj;
        if (isNameColumnIndex(col)) {
          if (v.top_level) {
            return IMG.Get("obj16/array_index.gif");
          } else {
            Image img = null;
            if (v.object instanceof TestedVariable) {
              img = super.getColumnImage(v.object, col);
            } else if (v.object instanceof TestedRange) {
              img = super.getColumnImage(((TestedRange)v.object).getVariable(), col);
            }
            return img;
          }
        } else if (isEVColumnIndex(col)) {
          if (v.object instanceof TestedVariable) {
            TestedVariable tv = (TestedVariable)v.object;
            if (tv.getExpectedValue() instanceof EVExpMulti) {
              EVExpMulti m = (EVExpMulti)tv.getExpectedValue();
              return TestedVariableUtil.getImage(m.getChildren().get(v.index));
            } else {
              return TestedVariableUtil.getImage(tv.getExpectedValue());
            }
          }
        } else {
          return null;
        }
      } else {
        return super.getColumnImage(obj, col);
      }
      return null;
    }
    /**
     * Top rows show a one-based index in the name column (index 0 shows "1"); the value column
     * asks TestedVariableUtil for the init or EV name of element v.index.
     */
    public String getColumnText(Object obj, int col) {
      if (obj instanceof Value) {
        Value v = (Value)obj;
        TestedVariable tv = null;
        TestedRange tr = null;
        if (v.object instanceof TestedRange) {
          tr = (TestedRange)v.object;
          tv = tr.getVariable();
        } else {
          tv = (TestedVariable)v.object;
        }
        if (isNameColumnIndex(col)) { 
          if (v.top_level) {
            return Integer.toString(((Value)obj).index + 1);
          } else {
            return super.getColumnText((tr != null) ? (Object)tr : (Object)tv, col);
          }
        } else if (for_init) {
          return TestedVariableUtil.computeMultiInitName(tv, v.index);
        }
        return TestedVariableUtil.computeMultiEVName(tv, v.index);
      }
      return null;
    }
    /**
     * Reads the outer tooltip's parent_editor, which is why this provider is an inner class.
     */
    public ICProject getProject() {
      return (ICProject)parent_editor.getAdapter(ICProject.class);
    }
    /**
     * Popup tree columns: 0 is index or name, 1 is the value; no type column exists.
     */
    public boolean isEVColumnIndex(int col) {
      if (for_init) return false;
      if (col == 1) return true;
      return false;
    }
    public boolean isInitColumnIndex(int col) {
      if (for_init) {
        if (col == 1) return true;
        return false;
      }
      return false;
    }
    public boolean isNameColumnIndex(int col) {
      if (col == 0) return true;
      return false;
    }
    public boolean isTypeColumnIndex(int col) {
      return false;
    }
    public boolean isTypeImageColumnIndex(int col) {
      if (col == 0) return true;
      return false;
    }
  }
  
  /**
   * Recreated on each open and registered on every control of that shell.
   */
  private FocusSustainer focus_sustainer;
  private TreeViewer viewer;
  /**
   * parent is the editor's shell and owns the popup; shell is non-null only while a tooltip is
   * open.
   */
  private Shell parent, shell;
  private IEditorBlock parent_editor;
  /**
   * Identify the hovered cell the open tooltip belongs to; close resets them, using -1 as a column
   * that never matches.
   */
  private TestedVariable variable;
  private int column;
  private TreeItem tree_item;
  /**
   * Top-level rows built by createForeach and a lookup from each row's variable to its row.
   */
  private Value[] values;
  private HashMap<TestedVariable, Value> map;
  
  /**
   * Editor property keys holding the last size the user gave the shell.
   */
  private static final String PP_SHELL_HEIGHT = "tvTooltipHeight";
  private static final String PP_SHELL_WIDTH = "tvTooltipWidth";
  
  /**
   * move_shell is true between mouseDown and mouseUp; mx and my are the press point in the pressed
   * control's coordinates.
   */
  private boolean move_shell;
  private int mx, my;
  
  /**
   * Create an instance on the given viewer
   */
  public TestedVariableTooltip(TreeViewer tree_viewer, IEditorBlock editor) {
    // Only the hover listener is installed here; the shell is built lazily by open.
    viewer = tree_viewer;
    parent_editor = editor;
    parent = editor.getControl().getShell();
    viewer.getControl().addMouseTrackListener(this);
  }
  
  /**
   * Does nothing when no shell is open, so callers may call it freely.
   */
  public void close() {
    if (shell != null) {
      shell.dispose();
      shell = null;
      variable = null;
      column = -1;
      tree_item = null;
    }
  }
  
  /**
   * Requires variable, column and tree_item to be set by mouseHover, and throws if a shell already
   * exists.
   */
  private void open() {
    if (shell != null) throw new Error("cannot open tooltip twice");
    Display display;
    int h, w;
    
    // With the preference off, nothing is built and shell stays null while variable and column
    // stay set, so hovering the same cell again does not retry until another cell is hovered.
    boolean display_me = UIPrefs.GetBoolean("dispTstVarSmartTTip");
    if (!display_me) return;
    
    display = parent.getDisplay();
    // RESIZE lets the user set a size that controlResized then saves.
    shell = new Shell(parent, SWT.ON_TOP | SWT.RESIZE | SWT.TOOL);
    Color bg = display.getSystemColor(SWT.COLOR_INFO_BACKGROUND);
    Color fg = display.getSystemColor(SWT.COLOR_INFO_FOREGROUND);
    shell.setBackground(bg);
    shell.setForeground(fg);
    shell.setLayout(new GridLayout());
    
    // Main composite
    Composite c = new Composite(shell, SWT.NONE);
    GridLayout gl = new GridLayout(4, false); // clear button, title image, title text, content kind image
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    c.setLayout(gl);
    c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    c.setBackground(bg);
    c.setForeground(fg);
    
    // Clear button
    ToolBar tb = new ToolBar(c, SWT.FLAT);
    tb.setBackground(bg);
    tb.setForeground(fg);
    ToolItem ti = new ToolItem(tb, SWT.PUSH);
    ti.setImage(CIMG.Get("obj16/clear.gif"));
    // widgetSelected closes the tooltip when the source is a ToolItem.
    ti.addSelectionListener(this);
    
    // Title label
    Label lbl = createLabel(c, fg, bg, null); // Image part
    lbl.setImage(tree_item.getImage());
    // Mouse listeners on the title labels make them drag handles for mouseDown and mouseMove.
    lbl.addMouseListener(this);
    lbl.addMouseMoveListener(this);
    lbl = createLabel(c, fg, bg, tree_item.getText()); // Text part
    Toolkit.setBoldFont(lbl);
    lbl.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
    lbl.addMouseListener(this);
    lbl.addMouseMoveListener(this);
    
    // Content kind image
    lbl = createLabel(c, fg, bg, null);
    lbl.addMouseListener(this);
    lbl.addMouseMoveListener(this);
    
    // Content
    if (isInitColumn(column)) {
      // Init
      lbl.setImage(IMG.Get("obj16/init.gif"));
      // Other complex init kinds match no branch and show only the title row.
      InitializeExpression ie = variable.getInitValue();
      if (ie instanceof InitExpForeach) {
        createForeach(fg, bg, true, ((InitExpForeach)ie).getChildren(), ie);
      } else if (ie instanceof InitExpSerie) {
        createInitSerie(fg, bg, (InitExpSerie)ie);
      } else if (ie instanceof InitExpDatapool) {
        // The datapool comes from the editor model, taken as a CheckBlock.
        createInitDatapool(fg, bg, (CheckBlock)parent_editor.getModel(), ((InitExpDatapool)ie).getColumn(), ie);
      }
    } else if (isEVColumn(column)) {
      // EV
      lbl.setImage(IMG.Get("obj16/check.gif"));
      ExpectedExpression ee = variable.getExpectedValue();
      if (ee instanceof EVExpMulti) {
        createForeach(fg, bg, false, ((EVExpMulti)ee).getChildren(), ee);
      } else if (ee instanceof EVExpDatapool) {
        createInitDatapool(fg, bg, (CheckBlock)parent_editor.getModel(), ((EVExpDatapool)ee).getColumn(), ee);
      }
    } else {
      // mouseHover only opens for columns that isDisplayTooltipForColumn accepts, which are init
      // or EV columns.
      throw new Error("unhandled column=" + column);
    }
    
    // Natural width is clamped to 300..600 and height capped at 300, e.g. 250x420 becomes 300x300;
    // a saved width and height, both positive, replace that size.
    Point sz = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    Rectangle ib = tree_item.getBounds(column);
    viewer.getTree().getClientArea();
    // Placing the shell at the cell's bottom edge keeps the hovered cell uncovered.
    int top_y = ib.y + ib.height;
    
    sz.x = Math.min(600, Math.max(sz.x, 300));
    sz.y = Math.min(sz.y, 300);
    String sh = parent_editor.getPersistentProperty(PP_SHELL_HEIGHT);
    h = -1;
    if (sh != null) try { h = Integer.parseInt(sh); } catch (NumberFormatException x) {}
    String sw = parent_editor.getPersistentProperty(PP_SHELL_WIDTH);
    w = -1;
    if (sw != null) try { w = Integer.parseInt(sw); } catch (NumberFormatException x) {}
    if (h > 0 && w > 0) {
      sz.x = w;
      sz.y = h;
    }
    // Listeners are added after the content is built; controlResized ignores the setBounds below
    // because the shell is not yet visible.
    shell.addControlListener(this);
    shell.addMouseListener(this);
    shell.addMouseMoveListener(this);
    focus_sustainer = new FocusSustainer();
    // Registered after all widgets exist so every child control reports focus changes.
    registerFocusListener(shell, focus_sustainer);
    
    // The cell is in tree coordinates, while shell bounds are in display coordinates.
    Point loc = viewer.getTree().toDisplay(ib.x, top_y);
    shell.setBounds(loc.x, loc.y, sz.x, sz.y);
    shell.open();
  }
  
  /**
   * Recurses into composites so nested controls, such as the popup tree, are covered.
   */
  private void registerFocusListener(Composite c, FocusListener lis) {
    c.addFocusListener(lis);
    for (Control control : c.getChildren()) {
      if (control instanceof Composite) {
        registerFocusListener((Composite)control, lis);
      } else {
        control.addFocusListener(lis);
      }
    }
  }
  
  /**
   * Two-column grid of caption and native expression for min, max and step.
   */
  private void createInitSerie(Color fg, Color bg, InitExpSerie ie) {
    Composite c = new Composite(shell, SWT.NONE);
    GridLayout gl = new GridLayout(2, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    c.setLayout(gl);
    c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    c.setBackground(bg);
    c.setForeground(fg);
    createLabel(c, fg, bg, MSG.TVT_FromLabel);
    createLabel(c, fg, bg, ie.getMin().getNativeExpression());
    createLabel(c, fg, bg, MSG.TVT_ToLabel);
    createLabel(c, fg, bg, ie.getMax().getNativeExpression());
    createLabel(c, fg, bg, MSG.TVT_StepLabel);
    createLabel(c, fg, bg, ie.getStep().getNativeExpression());
  }
  
  /**
   * Shows datapool name and column, a synchronization row for sync kinds, then up to five values
   * from that column.
   */
  private void createInitDatapool(Color fg, Color bg, CheckBlock cb, String e_column_name, Expression expr) {
    Composite c = new Composite(shell, SWT.NONE);
    GridLayout gl = new GridLayout(2, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    c.setLayout(gl);
    c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    c.setBackground(bg);
    c.setForeground(fg);
    createLabel(c, fg, bg, MSG.TVT_DatapoolLabel);
    createLabel(c, fg, bg, cb.getDatapool()!=null?cb.getDatapool().getName():MSG.TVUtils_InitName_DATAPOOL_NoName);
    createLabel(c, fg, bg, MSG.TVT_DatapoolColumnLabel);
    createLabel(c, fg, bg, e_column_name);
    // sync option
    if (expr instanceof InitExpDatapoolSync || expr instanceof EVExpDatapool) {
      InitExpDatapool sync = null;
      if (expr instanceof InitExpDatapoolSync) {
        InitExpDatapoolSync e = (InitExpDatapoolSync)expr;
        sync = e.getSynchroWith();
      } else {
        sync = ((EVExpDatapool)expr).getSyncWith();
      }
      // The variable owning the synchronized expression; null shows the "synchronized with
      // nothing" label.
      TestedVariable v = sync != null ? (TestedVariable)sync.eContainer() : null;
      GridData gd = new GridData();
      // The synchronization row spans both grid columns.
      gd.horizontalSpan = 2;
      createSynchronizedVariable(c, fg, bg, gd, v);
    }
    // datas
    createLabel(c, fg, bg, MSG.TVT_DatapoolValuesLabel);
    String data_values = "";
    if (cb.getDatapool() != null) {
      try {
        int idx = DatapoolAccess.getColumnIndex(cb.getDatapool(), e_column_name);
        // A column missing from the datapool returns without adding the values text.
        if (idx == -1) return;
        IDatapoolReader r = DatapoolAccess.getReader(cb.getDatapool());
        if (r != null) {
          try {
          Object[] values;
          int nb_line = 0;
          // Values are read before nb_line is checked, so a sixth row may be read but not shown;
          // five values give "a | b | c | d | e | ...".
          while ((values = r.getNextValues()) != null && nb_line < 5) {
            data_values += values[idx] + " | ";
            nb_line++;
          }
          // The ellipsis is added whenever a reader was obtained, whatever the row count.
          data_values += "..."; //$NON-NLS-1$ //$NON-NLS-0$
          } finally {
            // The reader is closed even when reading throws.
            r.close();
          }
        }
      } catch (UnsupportedEncodingException e) {
        Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
      } catch (IOException e) {
        Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
      }
    }
    createLabel(c, fg, bg, data_values);
  }
  
  /**
   * With no variable, an error-icon label is shown; otherwise a link whose anchor is the variable
   * name, with the variable stored as link data for widgetSelected. ldata is null when the parent
   * is the shell.
   */
  private void createSynchronizedVariable(Composite parent, Color fg, Color bg, Object ldata, TestedVariable v) {
    if (v == null) {
      CLabel lbl = new CLabel(parent, SWT.NONE);
      lbl.setBackground(bg);
      lbl.setForeground(fg);
      lbl.setText(MSG.TVT_SynchronizedWithNothingLabel);
      lbl.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK"));
      if (ldata != null) {
        lbl.setLayoutData(ldata);
      }
    } else {
      String lnk = "<a>" + v.getName() + "</a>";
      String txt = NLS.bind(MSG.TVT_SynchronizedWithLabel, lnk);
      Link link = new Link(parent, SWT.NONE);
      link.setBackground(bg);
      link.setForeground(fg);
      link.setText(txt);
      link.addSelectionListener(this);
      link.setData(v);
      if (ldata != null) {
        link.setLayoutData(ldata);
      }
    }
  }
  
  /**
   * The synchronization row is created first so it sits above the tree in the shell's grid.
   */
  private void createForeach(Color fg, Color bg, boolean for_init, List<?> children, EObject expr) {
    if (expr instanceof InitExpSync || expr instanceof EVExpSync) {
      InitExpForeach sync = null;
      if (expr instanceof InitExpSync) {
        InitExpSync e = (InitExpSync)expr;
        sync = e.getSynchroWith();
      } else {
        sync = ((EVExpSync)expr).getSyncWith();
      }
      // The owner of the foreach that this expression is synchronized with is shown as a link.
      TestedVariable v = (TestedVariable)sync.eContainer();
      createSynchronizedVariable(shell, fg, bg, null, v);
    }
    // create the tree
    TreeViewer tv = new TreeViewer(shell, SWT.SINGLE | SWT.BORDER);
    Toolkit.addColumn(tv, 2, MSG.TVT_IndexOrNameColumnName);
    Toolkit.addColumn(tv, 3, for_init ? MSG.TableTestedVar_Column_Init : MSG.TableTestedVar_Column_EV);
    tv.setContentProvider(new ListContentProvider());
    tv.getTree().setHeaderVisible(true);
    tv.getTree().setLinesVisible(true);
    tv.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    tv.getTree().setBackground(bg);
    tv.getTree().setForeground(fg);
    tv.setLabelProvider(new ForeachLabelProvider(for_init, tv));
    // Replaces the ListContentProvider set above before any input is set.
    tv.setContentProvider(new ContentProvider());
    values = conv2Value(children);
    map = new HashMap<TestedVariable, Value>();
    for (Value v : values) {
      TestedVariable var = (TestedVariable)v.object;
      map.put(var, v);
    }
    tv.setInput(values);
  }
  
  /**
   * Each child maps to its nearest enclosing TestedVariable, with its list position as index, e.g.
   * the third child gets index 2 and shows "3".
   */
  private static Value[] conv2Value(List<?> values) {
    Value[] v = new Value[values.size()];
    for (int i = 0; i < values.size(); i++) {
      TestedVariable tv = EMFUtil.getParent(values.get(i), TestedVariable.class);
      v[i] = new Value(tv, i);
    }
    return v;
  }
  
  private Label createLabel(Composite parent, Color fg, Color bg, String text) {
    Label lbl = new Label(parent, SWT.NONE);
    lbl.setBackground(bg);
    lbl.setForeground(fg);
    if (text != null) {
      lbl.setText(text);
    }
    return lbl;
  }
  
  /**
   * Init needs any InitExpComplex; EV needs a multi, sync or datapool value. Any other column
   * returns false.
   */
  private boolean isDisplayTooltipForColumn(TestedVariable var, int col) {
    if (var == null) return false;
    if (isInitColumn(col)) {
      InitializeExpression ie = var.getInitValue();
      return ie instanceof InitExpComplex;
    } else if (isEVColumn(col)) {
      ExpectedExpression ee = var.getExpectedValue();
      if (!(
          ee instanceof EVExpMulti 
          || ee instanceof EVExpSync 
          || ee instanceof EVExpDatapool)) return false;
    } else {
      return false;
    }
    return true;
  }
  
  /**
   * The init value is in tree column 2.
   */
  private boolean isInitColumn(int col) {
    if (col == 2) return true;
    return false;
  }
  
  /**
   * The EV column is 3, or 4 when a CheckEBlock shows result columns.
   */
  private boolean isEVColumn(int col) {
    if (parent_editor instanceof CheckEBlock && ((CheckEBlock)parent_editor).isDisplayResultColumns()) {
      if (col == 4) return true;
    } else {
      if (col == 3) return true;
    }
    return false;
  }
  
  // EVENT LISTENER
  public void mouseEnter(MouseEvent e) {
    // Entering the editor tree is reported to the sustainer as a focus gain; null is passed
    // because no real focus event exists.
    if (focus_sustainer != null) {
      focus_sustainer.focusGained(null);
    }
  }
  
  /**
   * Leaving the tree counts as focus loss only when the pointer is outside the shell, e.g. a shell
   * at x=100 with width 300 covers x 100 to 399.
   */
  public void mouseExit(MouseEvent e) {
    if (shell != null && !shell.isDisposed()) {
      Rectangle rs = shell.getBounds();
      Control src = (Control)e.getSource();
      Point ms = src.toDisplay(e.x, e.y);
      boolean outside = ms.x < rs.x || ms.y < rs.y || ms.x > rs.x + rs.width - 1 || ms.y > rs.y + rs.height - 1;
      if (outside && focus_sustainer != null) {
        focus_sustainer.focusLost(null);
      }
    }
  }
  
  /**
   * The column comes from summing column widths until they reach e.x, e.g. widths 120, 80, 150 and
   * x=210 give sums 120, 200, 350 and column 2; past the last column it stays 0.
   */
  public void mouseHover(MouseEvent e) {
    Tree tree = viewer.getTree();
    Point pp = new Point(e.x, e.y);
    TreeItem item = tree.getItem(pp);
    TestedVariable tv = null;
    if (item != null) {
      Object data = item.getData();
      if (data instanceof TestedVariable) {
        tv = (TestedVariable)data;
      } else if (data instanceof TestedRange) {
        tv = ((TestedRange)data).getVariable();
      }
    }
    int w = 0;
    int col = 0;
    for (int i = 0; i < tree.getColumnCount(); i++) {
      TreeColumn c = tree.getColumn(i);
      w += c.getWidth();
      if (e.x <= w) {
        col = i;
        break;
      }
    }
    if (tv != null) {
      // Reopens only when the variable or column changed, so hovering inside the same cell keeps
      // the current tooltip.
      if (variable != tv || (variable == tv && column != col)) {
        close();
        if (isDisplayTooltipForColumn(tv, col)) {
          variable = tv;
          column = col;
          tree_item = item;
          open();
        }
      }
    } else if (shell != null) {
      close();
    }
  }
  
  public void widgetDefaultSelected(SelectionEvent e) {}
  
  /**
   * A ToolItem source is the clear button. A Link source navigates: a bookmark marker gets the
   * model ids of the linked variable and its outermost variable or range ancestor and is passed to
   * the top editor block.
   */
  public void widgetSelected(SelectionEvent e) {
    if (e.getSource() instanceof ToolItem) {
      close();
    } else if (e.getSource() instanceof Link) {
      Link link = (Link)e.getSource();
      TestedVariable var = (TestedVariable)link.getData();
      IMarkerRegistry reg = (IMarkerRegistry)parent_editor.getAdapter(IMarkerRegistry.class);
      try {
        EditorMarker m = (EditorMarker)reg.createMarker("org.eclipse.core.resources.bookmark");
        m.setAttribute("TestRTModelId", var.getExistingId());
        EObject pv = var;
        // Climbs while the container is a TestedVariable or TestedRange, ending at the outermost
        // one.
        do {
          EObject cont = pv.eContainer();
          if (cont instanceof TestedVariable || cont instanceof TestedRange) {
            pv = cont;
          } else {
            break;
          }
        } while (pv != null);
        if (pv instanceof EObjectWithID) {
          m.setAttribute("RootTestRTModelId", ((EObjectWithID)pv).getExistingId());
        }
        IEditorBlock eb = parent_editor;
        try {
          // An Error from getParentEditorBlock stops the walk at the current block.
          while (eb.getParentEditorBlock() != null) {
            eb = eb.getParentEditorBlock();          
          }
        } catch (Error x) {}
        eb.processMarker(0, m);
        // The marker only carries the ids to processMarker and is deleted afterwards.
        m.delete();
        close();
      } catch (CoreException x) {
        Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
      }
    }
  }
  
  public void controlMoved(ControlEvent e) {}
  /**
   * Saves only while visible, so the initial setBounds in open is not stored; a user resize is
   * saved and reused by the next open.
   */
  public void controlResized(ControlEvent e) {
    if (shell.isVisible()) {
      Point p = shell.getSize();
      parent_editor.setPersistentProperty(PP_SHELL_WIDTH, Integer.toString(p.x));
      parent_editor.setPersistentProperty(PP_SHELL_HEIGHT, Integer.toString(p.y));
    }
  }
  
  public void mouseDoubleClick(MouseEvent e) {}
  
  /**
   * The press point is in the pressed control's coordinates; mouseMove adds the pointer's offset
   * from it to the shell location.
   */
  public void mouseDown(MouseEvent e) {
    move_shell = true;
    mx = e.x;
    my = e.y;
  }
  
  public void mouseUp(MouseEvent e) {
    move_shell = false;
  }
  
  /**
   * The control moves with the shell, so the press point stays under the pointer and each event
   * applies only the new delta, e.g. press at (10,5) and move to (14,7) shifts the shell by (4,2).
   */
  public void mouseMove(MouseEvent e) {
    if (move_shell) {
      int dx = e.x - mx;
      int dy = e.y - my;
      Point loc = shell.getLocation();
      loc.x += dx;
      loc.y += dy;
      shell.setLocation(loc);
    }
  }
}
