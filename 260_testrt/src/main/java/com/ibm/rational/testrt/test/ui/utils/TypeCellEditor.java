/*
 * A JFace cell editor that shows a type in a read-only single-line text, with a "..." button that
 * opens a type selection dialog and an optional undo button that reverts an override to the base
 * type. doSetValue accepts a Type, a String or a Value holding a base and an override symbol name.
 * doGetValue returns the chosen symbol name as a String. Focus is tracked by hand. A FocusIn on
 * any child calls handleFocus, which registers a shell Deactivate listener and a display-wide
 * FocusIn filter. Focus moving to another control of the same shell, or the shell deactivating,
 * runs the FocusOut branch, which removes both and notifies the composite's FocusOut listeners.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.dialogs.TypeSelectionDialog;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.DeferredProgressMonitorDialog;

import java.util.Collection;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Manage selection and rollback of "type" property cell editor. 
 * An internal class embeds a text displaying the type and a button which allows
 * to change the value. When apply event is sent from the text, the value is updated.
 **/
public class TypeCellEditor 
extends CellEditor
{

  /**
   * Carrier that a cell modifier must pass to doSetValue to enable the override handling. The
   * constructor calls getName on the old symbol, so that symbol must not be null. A null new
   * symbol yields a null override name, meaning "not overridden".
   */
  public static class Value {
    public String type_symbol;
    public String overrideType_symbol;
    public Value(Symbol old_type_symbol, Symbol new_type_symbol) {
      this.type_symbol =  old_type_symbol.getName();
      this.overrideType_symbol =  (new_type_symbol==null) ? null : new_type_symbol.getName();
    }
    
    public String 
    toString() {
      // Appends to Object's default text, giving for example "...@1a2b{ old:int, new:null}" when
      // no override is set.
      String s = super.toString();
      s += "{ old:";
      if (type_symbol==null) s+="null";
      else s+=type_symbol;
      s += ", new:";
      if (overrideType_symbol==null) s+="null";
      else s+=overrideType_symbol;
      s += "}";
      return s;
    }
  }

  
  // graphic component of cell editor
  private Composite editor;
  private StyledText text;
  private Button button;
  private Button  unoverride;
  /**
   * When false, the unoverride button is never shown and never given space in the layout. Its
   * FocusIn events are also not dispatched by the listener.
   */
  private boolean use_override_type;
  /**
   * The filter watches FocusIn across the whole display, and the listener dispatches widget and
   * shell events. Both are registered only while the editor has focus.
   */
  Listener filter;
  Listener listener;
  
  private IEditorBlock model;
  private ICProject project;

  /**
   * The override symbol comes from the last Value set and is reset to null for Type or String
   * values. It controls whether the unoverride button is visible and laid out.
   */
  private String override_type_symbol;
  private String type_symbol;
  /**
   * The editor's value: the override symbol if one is set, otherwise the base symbol. The type
   * chooser and the unoverride button change it.
   */
  private String choosed_type_symbol;

  
  public TypeCellEditor(Composite parent, IEditorBlock _model, boolean _use_override_type) {
    super(parent);
    model = _model;
    // The project is taken from the model's adapter and used for every TypeAccess lookup in the
    // chooser.
    project = (ICProject)model.getAdapter(ICProject.class);
    use_override_type = _use_override_type;
  }
  
  /** A dedicated layout for this cell editor **/
  public class TypeCellLayout extends Layout {
    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.widgets.Layout#computeSize(org.eclipse.swt.widgets.Composite, int, int, boolean)
     */
    protected Point computeSize(Composite cp, int wHint, int hHint, boolean force) {
      // if size is specified, just use it
      if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
        // Both hints are given, so the content size is not consulted.
        return new Point(wHint,hHint);
      }
      // if not , compute from contents, override type button if defined
      Point textSize = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      // The returned width covers only the buttons, because the text gets whatever width remains
      // in layout. The height is the tallest of the visible children.
      if ((override_type_symbol==null)||!use_override_type) {
        return new Point(buttonSize.x,Math.max(textSize.y,buttonSize.y));
      } else {
        // override type button is defined
        Point unoverrideSize = unoverride.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
        return new Point(buttonSize.x+unoverrideSize.x,Math.max(Math.max(textSize.y,buttonSize.y),unoverrideSize.y));
      }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Layout#layout(org.eclipse.swt.widgets.Composite, boolean)
     */
    protected void layout(Composite cp, boolean force) {
      Rectangle bounds = cp.getClientArea();
      // The "..." button keeps its preferred width and the unoverride button its own width when
      // visible. The text takes the rest: with 200 px of client width, a 24 px button and a 22 px
      // unoverride, the text spans 0–154, the button starts at 154 and unoverride at 178.
      Point size = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      int wb2 = 0;
      if (override_type_symbol!=null && use_override_type) {
        wb2 = unoverride.computeSize(SWT.DEFAULT, SWT.DEFAULT, force).x;
      }
      // The text starts one pixel down and is one pixel shorter, while the buttons fill the full
      // height.
      text.setBounds(0, 1, bounds.width-size.x-wb2, bounds.height-1);
      button.setBounds(bounds.width-size.x-wb2, 0, size.x, bounds.height);
      if (override_type_symbol!=null && use_override_type) {
        unoverride.setBounds(bounds.width-wb2, 0, wb2, bounds.height);
      }
    }
  }
     
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.CellEditor#createControl(org.eclipse.swt.widgets.Composite)
   */
  protected Control 
  createControl(Composite parent) {
    // create graphic resources
    Font font = parent.getFont();
    Color bg = parent.getBackground();
    this.editor = new Composite(parent, getStyle());
    this.editor.setFont(font);
    this.editor.setBackground(bg);
    
    this.editor.setLayout(new TypeCellLayout());
    
    this.text = new StyledText(this.editor, SWT.SINGLE | SWT.LEFT);
    this.text.setFont(font);
    this.text.setBackground(bg);
    
    this.button = new Button(this.editor, 1024);
    this.button.setFont(font);
    this.button.setText("...");
    this.button.setToolTipText(UMSG.TCE_ChooseTypeButtonTooltip);
    
    this.unoverride = new Button(this.editor, 1024);
    this.unoverride.setFont(font);
    this.unoverride.setImage(IMG.GetSharedImage("IMG_TOOL_UNDO"));
    this.unoverride.setVisible(false);
    this.unoverride.setToolTipText(UMSG.TCE_UnoverrideButtonTooltip);
    
    this.text.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
      }
    });
    // Because the text is read-only, Return and Escape are the only keyboard ways to apply or
    // cancel. They go through CellEditor's listener notifications.
    this.text.addTraverseListener(new TraverseListener() {
      public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_RETURN) {
          fireApplyEditorValue();
        }
        if (e.detail == SWT.TRAVERSE_ESCAPE) {
          fireCancelEditor();
        }
      }
    });
    
    // read-only
    this.text.setEditable(false);
    
    // the unoverride button
    this.unoverride.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        // user remove the override type symbol, update ui and value
        choosed_type_symbol = type_symbol;
        text.setText(TypeAccess.getSymbolName(choosed_type_symbol));
        markDirty();
        // Focus is returned to the composite so the editor keeps focus after the click.
        doSetFocus();
      }
    });

    // the type chooser button
    this.button.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        // Opening the modal dialog deactivates the shell. This flag makes the next FocusOut in
        // handleFocus be swallowed once, so the editor is not closed while the dialog is open.
        blockFocusOut = true;
        Type current = null;
        // The type is built from the current chosen symbol and passed to the dialog, or null when
        // nothing is chosen yet.
        if ((model!=null) && (choosed_type_symbol!=null)) {
          current = TypeAccess.createTypeFromTypeName(choosed_type_symbol, project);
        }
        
        TestResource res = (TestResource)model.getAdapter(TestResource.class);
        // Symbols are taken only from a SymbolListResource. Otherwise null is passed on to the
        // translation unit lookup.
        List<Symbol> symbols = null;
        if (res instanceof SymbolListResource) {
          SymbolListResource t = (SymbolListResource)res;
          symbols = t.getSymbols();
        }
        
        DeferredProgressMonitorDialog mon = new DeferredProgressMonitorDialog(button.getShell(),1000);
        
        try {
          // Both lookups share one progress monitor. A CoreException from either skips the dialog
          // and leaves the value unchanged.
          Collection<ITranslationUnit> units = TestAssetAccess.getTranslationUnits(symbols, project, mon);
          List<Type> types = TypeAccess.getReconciliedTypes(units,
                                                            project, mon);
          // open the reconcilied type selection dialog
          TypeSelectionDialog dlg = new TypeSelectionDialog(types,
                                                            current,
                                                            project,
                                                            editor.getShell());
          // On cancel nothing is updated. The value and text keep their previous state.
          if (dlg.open()==Window.OK) {
            // save user selection
            blockFocusOut = false;
            current = dlg.getType();
            // update user interface
            choosed_type_symbol = current.getSymbolName();
            markDirty();
            text.setText(TestAssetAccess.getSymbolName(choosed_type_symbol));
            doSetFocus();
          }
        } catch(CoreException e) {
          Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
        }
        // This reset also runs after cancel or an exception, so a stale block cannot swallow a
        // later genuine focus loss.
        blockFocusOut = false; // don't forget to unblock the focus out event
      }
    });
    
    // The value is marked valid once at creation. No validator path marks it invalid here.
    this.setValueValid(true);

    
    // Create listeners
    listener = new Listener() {
      public void handleEvent(Event event) {
        if (button == event.widget) {
          buttonEvent(event);
          return;
        }
        // The unoverride button is dispatched only when overrides are enabled. Otherwise its
        // events fall through every branch and are ignored.
        if (use_override_type && unoverride == event.widget) {
          buttonEvent(event);
          return;
        }
        if (text == event.widget) {
          textEvent(event);
          return;
        }
        if (editor == event.widget) {
          cellEvent(event);
          return;
        }
        // This branch handles the shell's Deactivate, registered in handleFocus. The deferred run
        // checks disposal because the cell editor may be torn down before it executes.
        if (editor.getShell() == event.widget) {
          // the shell is deactivated, handle the focus out later
          editor.getDisplay().asyncExec(new Runnable() {
            public void run() { // if editor is already disposed
              if (editor.isDisposed()) {
                return;
              }
              handleFocus(SWT.FocusOut);
            }
          });
        }
      }
    };
    
    
    /*
     * this filter is needed to get events
     * from other controls of the same shell
     */
    filter = new Listener() {
      // This runs for every FocusIn on the display. Only controls in the editor's shell trigger
      // FocusOut handling, and handleFocus itself ignores moves to the editor's own children.
      public void handleEvent(Event event) {
        Shell shell = ((Control)event.widget).getShell();
        if(shell == TypeCellEditor.this.editor.getShell()) {
          handleFocus(SWT.FocusOut);
        }
      }
    };
    
    // register our listeners
    this.editor.addListener(SWT.FocusIn, listener);
    // A FocusIn on the composite goes to cellEvent, which forwards focus to the text. The
    // resulting text FocusIn is what reaches handleFocus.
    this.text.addListener(SWT.FocusIn, listener);
    this.button.addListener(SWT.FocusIn, listener);
    if (unoverride!=null) this.unoverride.addListener(SWT.FocusIn, listener);
    
    return editor;
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.CellEditor#doGetValue()
   */
  protected Object 
  doGetValue() {
    // Returns a symbol name String, not a Value. It is null until a Value is set or a type is
    // chosen, and it is left unchanged when a Type or String is set.
    return choosed_type_symbol;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.CellEditor#doSetFocus()
   */
  protected void 
  doSetFocus() {
    // Focuses the composite, whose FocusIn cellEvent redirects to the text unless a button holds
    // focus.
    this.editor.setFocus();
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.CellEditor#focusLost()
   */
  protected void 
  focusLost() {
    // Losing focus cancels rather than applies, so only Return or a completed dialog commits a
    // change.
    if(this.isActivated()) {
      fireCancelEditor();
      this.deactivate();
    }
  }
    
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.CellEditor#doSetValue(java.lang.Object)
   */
  protected void 
  doSetValue(Object value) {
    // Cleared first so that Type and String values hide the unoverride button below.
    override_type_symbol = null;
    if (value instanceof Type) {
      text.setText(((Type)value).getName());
    } else if (value instanceof  String) {
      text.setText((String)value);
    } else {
      if (! (value instanceof Value)) {
        // Any other value, including null, is rejected with an Error rather than ignored.
        throw new Error(getClass().getName()+" must use Value instance if CellModifier.getValue()/modifiy() methods");
      }
      Value d = (Value)value;
      override_type_symbol = d.overrideType_symbol;
      type_symbol = d.type_symbol;
      choosed_type_symbol = override_type_symbol;
      // With no override the base symbol becomes the value. For example, Value(int, null) shows
      // and returns "int".
      if (choosed_type_symbol==null) choosed_type_symbol = type_symbol;
      text.setText(TypeAccess.getSymbolName(choosed_type_symbol));
    }
    
    // update unoverride button visibility
    if (use_override_type) {
      unoverride.setVisible(override_type_symbol!=null);
      // A re-layout is needed so TypeCellLayout reallocates the unoverride width to or from the
      // text.
      unoverride.getParent().layout(true); // parent layout is apply
    }
  }
  
  /** internal status flag **/
  boolean hasFocus = false;


  /** internal status flag **/
  boolean blockFocusOut = false; 
  
  /*
   * Internal event used to update the focus status
   * and to register or unregister the shell listener and display filter.
   */
  void 
  handleFocus(int type) { 
    // The deferred shell-deactivate path can arrive after disposal.
    if (editor.isDisposed()) return;
    switch(type) {
    case SWT.FocusIn:
      // Repeated FocusIn from moving between the text and the buttons is ignored once focus is
      // held.
      if(hasFocus) return;
      text.selectAll();
      hasFocus = true;

      Shell shell = editor.getShell();
      // Removing before adding keeps exactly one registration even if an earlier FocusOut was
      // skipped.
      shell.removeListener(SWT.Deactivate, listener);
      shell.addListener(SWT.Deactivate, listener);
    
      Display display = editor.getDisplay();
      display.removeFilter(SWT.FocusIn, filter);
      display.addFilter(SWT.FocusIn, filter);
  
      Event e = new Event();
      // The composite's FocusIn listeners are notified, which also reaches cellEvent. hasFocus is
      // already true, so the text's re-focus does not re-enter this branch.
      editor.notifyListeners(SWT.FocusIn, e);
      break;
    case SWT.FocusOut:
      // Consumes the single block set by the type chooser button.
      if (blockFocusOut) {
        blockFocusOut = false;
        return;
      }
      if(!hasFocus) return;
      // lazy way to see if the focus is just changing control in the editor
      Control focusControl = editor.getDisplay().getFocusControl();
      // Focus still inside the editor is not a real focus loss.
      if(focusControl == button) return;
      if(focusControl == unoverride) return;
      if(focusControl == text) return;
      
      // The listener and filter are removed so events outside the editor stop being processed
      // until the next FocusIn.
      hasFocus = false;
      shell = editor.getShell();
      shell.removeListener(SWT.Deactivate, listener);

      display = editor.getDisplay();
      display.removeFilter(SWT.FocusIn, filter);

      e = new Event();
      editor.notifyListeners(SWT.FocusOut, e);
      break;
    }
  }

  /*
   * send event to text & buttons
   */
  void 
  cellEvent(Event event) {
    // Only FocusIn is handled. Focus is forwarded to the text unless a button received it, so
    // clicking a button does not steal focus back to the text.
    switch (event.type) {
    case SWT.FocusIn:
      Control focusControl = this.editor.getDisplay().getFocusControl();
      if(focusControl == button) return; // IN FOCUS IN by button, ignore
      if(focusControl == unoverride) return; // IN FOCUS IN by unoverride, ignore
      text.setFocus();
    break;
    }
  }
  
  /**
   * Handles events by invoking handleFocus().
   */
  void
  buttonEvent(Event event) {
    // Shared by the "..." and unoverride buttons, which handle focus the same way as the text.
    switch(event.type) {
    case SWT.FocusIn:
      handleFocus(SWT.FocusIn);
    break;
    }
  }

  /**
   * Handles events by invoking handleFocus().
   */
  void
  textEvent(Event event) {
    switch(event.type) {
    case SWT.FocusIn:
      handleFocus(SWT.FocusIn);
    break;
    }
  }
  
}
