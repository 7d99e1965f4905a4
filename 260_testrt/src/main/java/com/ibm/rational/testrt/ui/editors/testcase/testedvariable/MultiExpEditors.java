package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoInit;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitNull;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * <p>Class <code>MultiExpEditors</code> is a multi-editor. This editor is a ribbon, which applies to
 * expected values or initializations. The displayed widget may be one of <code>ExtInitEditor</code>
 * or <code>ExtEVEditor</code> depending on the value edition is set with one of <code>setInput</code>
 * methods.</p>
 * <p>Once the input values are set, the editor calculates the initial content. It is mandatory that
 * an input call <code>clearWidgets</code> to free the composites.
 * </p>
 * This editor delivers its content to the edited expression only once <code>doApply</code> has been called.
 */
public class MultiExpEditors extends Composite {

  private IProgressMonitor progressMonitor;

  /**
   * Never returns null: without a monitor each call returns a fresh NullProgressMonitor, so it can
   * be passed straight to clone and default creation.
   */
  public IProgressMonitor getProgressMonitor() {
    if (progressMonitor == null) {
      return new NullProgressMonitor();
    } else {
      return progressMonitor;
    }
  }

  public void setProgressMonitor(IProgressMonitor progressMonitor) {
    this.progressMonitor = progressMonitor;
  }

  
  /**
   * A goto dialog to avoid navigate the many controls of a multi expected
   * initialization.
   */
  class GoToDialog extends StatusDialog {

    /**
     * Number to change.
     */
    int number    = 0;

    /**
     * Goto widget.
     */
    Spinner spin = null;

    /**
     * maximum number of items.
     */
    int maxItems      = 1;

    /**
     * current number of items.
     */
    int currentItems  = 1;

    /**
     * The only constructor of the dialog.
     * @param parent
     */
    public GoToDialog(Shell parent) {
      super(parent);
    }

    @Override
  protected int getShellStyle() {
      return SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE;
    }

    /**
     * Getter on number
     * @return the number the dialog has been asked to catch
     */
    public int getNumber() {
      return number;
    }

    /**
     * @param nb
     */
    public void setMaxItems(int nb) {
      maxItems = nb;
      if (spin!=null) {
        // Spinner range 1 to maxItems, no decimals, step 1, page step 5. Before the dialog area
        // exists, values are only stored and applied when the spinner is created.
        spin.setValues(currentItems, 1, maxItems, 0, 1, 5);
      }
    }

    /**
     * @param idx
     */
    public void setCurrentItem(int idx) {
      currentItems = idx;
      if (spin!=null) {
        spin.setValues(currentItems, 1, maxItems, 0, 1, 5);
      }
    }

    /**
     * Creates the dialogArea.
     */
    @Override
  protected Control createDialogArea(Composite parent) {
      Composite c = (Composite) super.createDialogArea(parent);
      PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0110"); //$NON-NLS-1$

      /** A new parent layout. */
      Composite cc = new Composite(c, SWT.NONE);
      cc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      GridLayout gl = new GridLayout(1, false);
      gl.marginWidth = 0;
      gl.marginHeight = 0;
      gl.verticalSpacing = 10;
      cc.setLayout(gl);
      {
        Label lbl = new Label(cc, SWT.NONE);
        lbl.setText(MSG.InitLineEditor_Dialog_GoTo_Msg);

        spin =new Spinner(cc,SWT.BORDER);
        spin.setValues(currentItems, 1, maxItems, 0, 1, 5);
        // The listener is added after the initial setValues, so number stays 0 until the user
        // changes the spinner.
        spin.addModifyListener(new ModifyListener(){
          public void modifyText(ModifyEvent e) {
            number=Integer.parseInt(spin.getText());
          }
        } );
      }
      return c;
    }

    /**
     * Creates the contents.
     */
    @Override
  protected Control createContents(Composite parent) {
      Control c = super.createContents(parent);
      getShell().setText(MSG.InitLineEditor_Dialog_GoTo_Title);
      // Status is always OK, so the OK button is enabled from the start.
      validate();
      return c;
    }

    /**
     * For StatusDialog.
     */
    private void validate() {
      updateStatus(new Status(Status.OK, "com.ibm.rational.testrt.test.ui", MSG.TVMultiEditorDialog_AddColumns_msg)); //$NON-NLS-1$
    }
  }

  /**
   * <p>Simple layout to organize the following architecture</p>
   * <pre>
   *
   *  +-----++--------------------------------------+--+----+--+-----+
   *  | <<< || COMPOSITE CONTAINING ONE OR MANY     | > |  / ||  v  |
   *  | <<< || {@link ExtInitEditor(s)} or {@link ExtEVEditor(s)}. | > |  \ ||  ^  |
   *  +-----++--------------------------------------+--+----+--+-----+
   *
   * </pre>
   */
  protected class LineWidgetsLayout extends Layout {

    @Override
  protected Point computeSize(Composite cp, int wHint, int hHint, boolean force) {
      // When both hints are given they are returned unchanged.
      if (wHint!=SWT.DEFAULT && hHint!=SWT.DEFAULT) {
        return new Point(wHint, hHint);
      }

      Point leftbtSize      = leftbt.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      Point rubanSize       = ruban.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      // The ribbon is given the left button's height, so the row height is driven by the buttons.
      rubanSize.y           = leftbtSize.y;
      Point rightbtSize     = rightbt.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      Point spinnerSize     = spinner.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      Point showmorebtSize  = showmorebt.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      int weight            = Math.max(leftbtSize.y, rubanSize.y);
      // The show-more and show-less arrows are stacked in one column, so that column adds at most
      // half the row height. Example: height 20 and an arrow 30 wide add 10.
      return new Point( leftbtSize.x+rightbtSize.x+rubanSize.x+spinnerSize.x+Math.min(showmorebtSize.x, weight/2),weight);
    }

    @Override
  protected void layout(Composite cp, boolean force) {
      Rectangle bounds = cp.getClientArea();
      Point leftbtSize  = leftbt.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      Point rightbtSize = rightbt.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      // The navigation buttons are at most 17 pixels wide.
      leftbtSize.x = Math.min(leftbtSize.x, 17);
      rightbtSize.x = Math.min(rightbtSize.x, 17);
      Point showmorebtSize  = showmorebt.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      // Each arrow gets at most half the height, with width capped at (height+4)/2. Example:
      // height 20 gives arrows of at most 12 by 10.
      showmorebtSize.x      = Math.min(showmorebtSize.x,(bounds.height+4)/2);
      showmorebtSize.y      = Math.min(showmorebtSize.y,bounds.height/2);
      Point showlessbtSize  = showmorebt.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
      showlessbtSize.x      = Math.min(showlessbtSize.x,(bounds.height+4)/2);
      showlessbtSize.y      = Math.min(showlessbtSize.y,bounds.height/2);
      Point spinnerSize     = spinner.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);

      leftbt.setBounds(0, 0,  leftbtSize.x, bounds.height);
      // The ribbon takes the remaining width, never negative. Example: 300 - 17 - 17 - 50 - 12 =
      // 204.
      int rwidth=Math.max(0,bounds.width-leftbtSize.x-rightbtSize.x-spinnerSize.x-showmorebtSize.x);
      ruban.setBounds(leftbtSize.x, 0,  rwidth, bounds.height);
      rightbt.setBounds(leftbtSize.x+rwidth, 0, rightbtSize.x,  bounds.height);
      showmorebt.setBounds(rightbtSize.x+leftbtSize.x+rwidth, 0, showmorebtSize.x,  showmorebtSize.y);
      // The show-less arrow sits directly below the show-more arrow, in the same column.
      showlessbt.setBounds(rightbtSize.x+leftbtSize.x+rwidth, showmorebtSize.y,  showlessbtSize.x,  showlessbtSize.y);
      // The spinner is vertically centred, with y never below 0.
      spinner.setBounds(rightbtSize.x+leftbtSize.x+showmorebtSize.x+rwidth, Math.max(0, (bounds.height-spinnerSize.y)/2), spinnerSize.x, spinnerSize.y);
    }
  }


  /**
   * Left Button. Navigation control.
   */
  Button leftbt         = null;

  /**
   * Middle Ribbon are widgets.
   */
  SashForm ruban         = null;

  /**
   * Right Button. Navigation control.
   */
  Button rightbt        = null;

  /**
   * Button show more.
   */
  Button showmorebt     = null;


  /**
   * Button show less.
   */
  Button showlessbt     = null;

  /**
   * Block Spinner.
   */
  boolean block_spinner = false;

  /**
   * Spinner.
   */
  Spinner spinner       = null;

  /**
   * The context menu to popup on demand.
   */
  Menu menu             = null;

  /**
   * The default widget (when empty).
   */
  Text default_widget   = null;


  KeyListener listener            = null;

  ExtEditor.TraverseKeyListener tklistener  = null;

  {
    // Tab is consumed here and focus moves through editNext or editPrev instead of normal SWT
    // traversal, so Tab walks the list items, scrolling the window as needed. Ctrl+Tab jumps to
    // the show-more button.
    tklistener=new ExtEditor.TraverseKeyListener(){
      public void keyTraversed(TraverseEvent e) {
        if (e.detail==SWT.TRAVERSE_TAB_NEXT) {
          e.doit=true;
          e.detail=SWT.TRAVERSE_NONE;
          if ((e.stateMask & SWT.CTRL)!=0) {
            showmorebt.forceFocus();
          } else {
            editNext();
          }
        } else if (e.detail==SWT.TRAVERSE_TAB_PREVIOUS) {
          e.doit=true;
          e.detail=SWT.TRAVERSE_NONE;
          if ((e.stateMask & SWT.CTRL)!=0) {
            // Ctrl+Shift+Tab moves focus to the left button, then turns the event back into a
            // plain previous-tab traversal with Ctrl cleared.
            leftbt.forceFocus();
            e.stateMask &= ~SWT.CTRL;
            e.detail = SWT.TRAVERSE_TAB_PREVIOUS;
          } else {
            editPrev();
          }
        }
      }
      public void keyPressed(KeyEvent e) {
        // The external listener is reached only through this forwarding; editors themselves only
        // ever hold tklistener.
        if (listener!=null) listener.keyPressed(e);
      }
      public void keyReleased(KeyEvent e) {
        // Ctrl with + or - (main or keypad) adds or removes the last element. This is handled on
        // key release and the event is cancelled so the character does not reach the editor.
        if ((e.stateMask & SWT.CTRL)!=0 && tmpinitexp!=null) {
          if (e.character=='+' || e.keyCode==SWT.KEYPAD_ADD) {
            actionAdd();
            e.doit=false;
          } else if (e.character=='-' || e.keyCode==SWT.KEYPAD_SUBTRACT) {
            actionDelete();
            e.doit=false;
          }
        }
        if (listener!=null) listener.keyReleased(e);
      }};
  }


  /**
   * List of editors,
   * <code>ExtInitEditor</code> or <code>ExtEVEditor</code>
   */
  List<ExtEditor> editors  = null;        

  /**
   * Maximum Editor Display.
   */
  int maxshown          = 3;

  /**
   * First Editors displayed.
   */
  int firstshown        = 0;

  /**
   *  Enable Add/Remove ( default: true).
   */
  boolean enableaddorrem = true;

  InitExpForeach _initexp           = null;

  InitExpForeach tmpinitexp         = null;

  EVExpMulti _evexp                 = null;

  EVExpMulti tmpevexp               = null;

  protected IEditorBlock model      = null;

  protected Type vartype            = null;

  protected TestedVariable testedVar = null;


  /**
   * Editor constructor.
   * @param parent
   * @param style
   */
  public MultiExpEditors(Composite parent, int style) {
    super(parent, style);
    editors=new ArrayList<ExtEditor>();
    setLayout(new LineWidgetsLayout());
    { // Left Button Position
      leftbt=new Button(this, SWT.PUSH);
      leftbt.setImage(IMG.Get("obj16/btmini_left.gif") ); //$NON-NLS-1$
      leftbt.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          super.widgetSelected(e);
          moveLeft();
        }
      });
      // Both navigation buttons start disabled until updateStateButton runs.
      leftbt.setEnabled(false);
    }
    { // Edition Ruban Position
      ruban=new SashForm(this,SWT.HORIZONTAL);
      ruban.setSashWidth(2);
      ruban.setLayout(new FillLayout());
      // The placeholder is shown whenever there are no editors.
      default_widget=new Text(ruban,SWT.NONE);
      default_widget.setText(MSG.InitLineEditor_Label_Default);
      default_widget.setEnabled(false);
      default_widget.setVisible(true);
    }
    { // Right Button Position
      rightbt=new Button(this, SWT.PUSH);
      rightbt.setImage(IMG.Get("obj16/btmini_right.gif") ); //$NON-NLS-1$
      rightbt.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          super.widgetSelected(e);
          moveRight();
        }
      });
      rightbt.setEnabled(false);
    }
    { // Show More Button Position
      showmorebt=new Button(this, SWT.ARROW + SWT.UP);
      showmorebt.setToolTipText(MSG.InitLineEditor_Menu_ZoomOut);
      showmorebt.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          super.widgetSelected(e);
          // Widens the window by one. If it would then run past the last editor, the window starts
          // one earlier and every composite is disposed, so updateVisibility recreates them left
          // to right in list order. Example: 5 editors, firstshown 2, maxshown 3 to 4 gives 6 > 5,
          // so editors 1 to 4 are shown.
          maxshown++;
          if (firstshown+maxshown>editors.size()) {
            firstshown--;
            for(ExtEditor editor: editors) {
              Composite compo = editor.getComposite();
              if (compo!=null && !compo.isDisposed()) {
                editor.doApply();
                compo.setVisible(false);
                compo.dispose();
              }
            }
          }
          updateVisibility();
          updateStateButton();
        }
      });
      // The list is empty at construction, so both arrows start disabled.
      if (editors.isEmpty() || editors.size()==maxshown) {
        showmorebt.setEnabled(false);
      }
    }
    { // Reduce Button Position
      showlessbt=new Button(this, SWT.ARROW + SWT.DOWN);
      showlessbt.setToolTipText(MSG.InitLineEditor_Menu_ZoomIn);
      showlessbt.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          super.widgetSelected(e);
          maxshown--;
          updateVisibility();
          updateStateButton();
        }
      });
      if (editors.isEmpty() || maxshown==1) {
        showlessbt.setEnabled(false);
      }
    }
    { // Spinner Position
      spinner=new Spinner(this,SWT.BORDER+SWT.READ_ONLY);
      // Range 1 to 999 with page step 10. Read-only, so only the arrows and page keys change it.
      spinner.setValues(1, 1, 999, 0, 1, 10);
      spinner.setToolTipText(MSG.InitLineEditor_Spinner);
      spinner.addModifyListener( new ModifyListener(){
        public void modifyText(ModifyEvent e) {
          // Ignores changes the code itself makes to the selection, which are wrapped in
          // block_spinner.
          if (block_spinner) return;
          if (e.widget==spinner) {
            String str=spinner.getText();
            // The spinner mirrors the number of editors. A step of exactly one up appends an
            // element, a step of one down removes the last; any other value (for example a page
            // step of 10) is reset to the current count. Example: with 4 editors, the up arrow
            // gives 5 and calls actionAdd; page up to 14 is reset to 4.
            int number=Integer.parseInt(str);
            if (number==editors.size()+1) {
              actionAdd();
            } else if (number==editors.size()-1) {
              actionDelete();
            } else {
              block_spinner=true;
              spinner.setSelection(editors.size());
              block_spinner=false;
            }
          }
        }});
    }
  }


  /**
   * Initialize the editor with Model.
   * @param _model
   */
  public void initialize(IEditorBlock _model) {
    model = _model;
  }

  /**
   * Getter.
   * @return enableAddorRem
   */
  public boolean enableAddorRem() {
    return enableaddorrem;
  }

  /**
   * Setter.
   * @param enable Add/Remove buttons
   */
  public void setEnableAddorRem(boolean enable) {
    enableaddorrem = enable;
  }

  /**
   * Getter.
   * @return vartype
   */
  public Type getVartype() {
    return vartype;
  }

  /**
   * Setter. Only valid if the editor is to be loaded with an InitExpForeach
   * @param _vartype
   */
  public void setVartype(Type _vartype) {
    vartype = _vartype;
  }

  /**
   * Setter. Only used if the editor is loaded with an InitExpForeach
   * @param _var
   */
  public void setTestedVar(TestedVariable _var) {
    testedVar = _var;
  }


  /**
   * Sets the listener notified of key events of all editors. Any previous listener is cleared.
   * @param _listener
   */
  public void setKeyListener(KeyListener _listener) {
    // A null listener just clears the current one.
    if (_listener==null) {
      clearKeyListener();
      return;
    }
    if (listener!=null) clearKeyListener();
    listener = _listener;
    for(ExtEditor editor: editors) {
      // Editors get the internal tklistener, not the given listener, which is called from
      // tklistener's key handlers.
      editor.setKeyListener(tklistener);
    }
  }

  /**
   * Removes any KeyListener previously added with setKeyListener method.
   */
  public void clearKeyListener() {
    listener = null;
    for(ExtEditor editor: editors) {
      editor.clearKeyListener();
    }
  }

  boolean forcefocus = false;

  public boolean needForceFocus() {
    return forcefocus;
  }

  /**
   * Commit changes. This must be done !
   */
  public void doApply() {
    // Call all the doApply method of each editors now.
    for (ExtEditor editor : editors) {
      // Flushes every editor into the working copies first, so the merge below sees the latest
      // values.
      editor.doApply();
    }

    // model must have been set through initialize before any apply or setInput.
    ICProject prj = (ICProject) model.getAdapter(ICProject.class);

    /*
     * Is this an InitExpForeach ?
     */
    if (tmpinitexp != null && _initexp != null) {

      /* Dont lose any change, merge _initexp (old array) content and tmpinitexp (new array) content */
      int idx = 0;

      // Merges the working copy back into the caller's object index by index rather than replacing
      // it, so the object given to setInput keeps its identity. Past the end of _initexp an
      // element was added and is appended as a clone; otherwise merge decides whether the existing
      // element is kept or swapped.
      for (idx = 0; idx < tmpinitexp.getChildren().size(); idx++) {
        InitExpSimple iexp = tmpinitexp.getChildren().get(idx);

        if (_initexp.getChildren().size() == idx) {
          /*
           * Case where we have got new elements in array (so some add has been 
           * done). The new elements are copied from tmpinitexp to _initexp.
           */
          _initexp.getChildren().add(
            (InitExpSimple) TestedVariableUtil.clone(iexp, prj, getProgressMonitor()));

        } else {
          /* 
           * Case where we manually set the value. So some writes occurs.
           */
          InitExpSimple toexp = _initexp.getChildren().get(idx);
          InitExpSimple result = TestedVariableUtil.merge(iexp, toexp);

          // The element is replaced only when merge returns a new, non-null object; a null or the
          // same object leaves the existing child in place.
          if ((result != null) & (result != toexp)) {
            _initexp.getChildren().set(idx, result);
          }

        }

      }

      /*
       * Cleaning extra elements remaining in last _initexp elements.
       */
      while (idx<_initexp.getChildren().size()) {
        _initexp.getChildren().remove(_initexp.getChildren().size()-1);
      }
    }

    if (tmpevexp != null && _evexp != null) {

      /* Dont lose any change, merge _evexp (old array) content and tmpevexp (new array) content */
      int idx = 0;

      // Same merge for expected values: append clones past the end of _evexp, otherwise keep or
      // replace by the merge result.
      for (idx = 0; idx < tmpevexp.getChildren().size(); idx++) {
        ExpectedExpression iexp = tmpevexp.getChildren().get(idx);

        if (_evexp.getChildren().size() == idx) {
          /*
           * Case where we have got new elements in array (so some add has been 
           * done). The new elements are copied from tmpevexp to _evexp.
           */
          _evexp.getChildren().add(TestedVariableUtil.clone(iexp, prj, getProgressMonitor()));

        } else {
          /* 
           * Case where we manually set the value. So some writes occurs.
           */
          ExpectedExpression toexp = _evexp.getChildren().get(idx);
          ExpectedExpression result = TestedVariableUtil.merge(iexp, toexp);

          if ((result != null) & (result != toexp)) {
            _evexp.getChildren().set(idx, result);
          }

        }

      }

      /*
       * Cleaning extra elements remaining in last _evexp elements.
       */
      while (idx<_evexp.getChildren().size()) {
        _evexp.getChildren().remove(_evexp.getChildren().size()-1);
      }

    }

  }

  /**
   * Cancel changes.
   */
  public void doCancel() {
    for(ExtEditor editor: editors) editor.doCancel();
  }

  /**
   * Checks if any editor has changed.
   * @return boolean
   */
  public boolean haveChange() {
    for(ExtEditor editor: editors)
      if (editor.haveChange()) return true;
    return false;
  }

  /**
   * Setter.
   * @param exp The initialization to edit in a multi editor
   */
  public void setInput(InitExpForeach exp) {
    // Drops any previous input and widgets, then edits a clone, so the caller's expression is
    // changed only by doApply.
    ICProject prj = (ICProject) model.getAdapter(ICProject.class);
    clear();
    _initexp = exp;
    tmpinitexp = (InitExpForeach) TestedVariableUtil.clone(exp, prj, getProgressMonitor());
    // The spinner stays disabled for synchronized initializations, so the element count cannot be
    // changed through it.
    if (_initexp instanceof InitExpSync) {
      spinner.setEnabled(false);
    } else {
      spinner.setEnabled(true);
    }
    updateContents();
  }

  /**
   * Setter.
   * @param exp The expected values to edit in a multi editor
   */
  public void setInput(EVExpMulti exp) {
    ICProject prj = (ICProject) model.getAdapter(ICProject.class);
    clear();
    _evexp = exp;
    tmpevexp = (EVExpMulti) TestedVariableUtil.clone(exp, prj, getProgressMonitor());
    // The spinner is always disabled for expected values; actionAdd and actionDelete work only on
    // the initialization working copy.
    spinner.setEnabled(false);
    updateContents();
  }

  /*-----------------------------------------------------------------------*\
   * @name SWT Controls Management
  \*-----------------------------------------------------------------------*/
  /**
   * Tell if a control has the focus or not. This method prevents Exception from being thrown if
   * control has been disposed
   * @param ctrl
   * @return boolean
   */
  private boolean isFocusControl(Control ctrl) {
    if (ctrl == null) return false;
    // Calling isFocusControl on a disposed widget throws, so disposed controls count as unfocused.
    if (ctrl.isDisposed()) return false;
    return ctrl.isFocusControl();
  }

  /**
   * Checks if the editor has the focus.
   * @return boolean
   */
  public boolean hasFocus() {
    if (editors.isEmpty()) return isFocusControl(default_widget);
    for(ExtEditor edit: editors) {
      if (edit.hasFocus()) return true;
    }
    if (isFocusControl(leftbt)) return true;
    if (isFocusControl(rightbt)) return true;
    if (isFocusControl(showmorebt)) return true;
    if (isFocusControl(showlessbt)) return true;
    if (isFocusControl(spinner)) return true;
    if (isFocusControl(ruban)) return true;
    // An open popup menu counts as focus, so opening the context menu does not look like losing
    // focus.
    if (menu!=null && !menu.isDisposed() && menu.isVisible()) return true;
    return super.isFocusControl();
  }

  /*
   * @see org.eclipse.swt.widgets.Control#setFocus()
   */
  @Override
  public boolean setFocus() {
    if (editors.isEmpty()) return false;
    // Focuses the first visible editor.
    editors.get(firstshown).setFocus();
    return true;
  }

  /**
   * Set the focus on a specified Init Line Editor.
   * @param obj element to edit, can be a InitExpSimple type if the multi-editor is an init editor instance.
   * Can be an ExpectedExpression type if this editor is instance of a multi-ev editor.
   * @return boolean false if no edit has been found.
   */
  public boolean setFocus(Object obj) {
    if (editors.isEmpty()) return false;
    if (obj instanceof InitExpSimple) {
      for(ExtEditor editor: editors){
        if (editor instanceof ExtInitEditor) {
          // Matches by identity with the editor's model object, as used after a menu action
          // inserts a new element.
          if (((ExtInitEditor)editor).getInit()==obj) return edit(editor);
        }
      }
    } 
    if (obj instanceof ExpectedExpression) {
      for(ExtEditor editor: editors){
        if (editor instanceof ExtEVEditor) {
          if (((ExtEVEditor)editor).getEV()==obj) return edit(editor);
        }
      }
    } 
    if (obj instanceof ExtEditor) {
      return edit((ExtEditor)obj);
    }
    return false;
  }


  /** ==================================================================================================================
   * MANAGING LIST OF INIT EDITORS ( BUTTONS, MENU ACTIONS, ...)
   ==================================================================================================================== */

  /**
   * Resets the inputs (_initexp, _evexp and their copies) and clears the widgets if an input was set.
   */
  private void clear() {
    // Both branches reset all four inputs; widgets are cleared only when an input was set.
    if (_initexp==null && _evexp==null ) {
      _initexp=null;
      _evexp=null;
      tmpevexp=null;
      tmpinitexp=null;
    } else {
      /* clear both _initexp, _evexp */
      _initexp=null;
      _evexp=null;
      tmpevexp=null;
      tmpinitexp=null;
      clearWidgets();
    }
  }

  /**
   * Instantiate and place widgets into the layout. Input Exp and Ev are supposed to be set.
   */
  protected void updateContents() {
    ExtEditor edit=null;
    // The initialization working copy takes precedence; with neither copy set there is nothing to
    // show.
    if (tmpinitexp==null) {
      if (tmpevexp==null) return;
      for (ExpectedExpression exp: tmpevexp.getChildren()) {
        edit = createEditor(exp);
        if (edit!=null) editors.add(edit);
      }
    } else
      for (InitExpSimple exp: tmpinitexp.getChildren()) {
        edit = createEditor(exp);
        if (edit!=null) editors.add(edit);
      }
    // Sets the spinner to the editor count without triggering add or delete.
    block_spinner=true;
    spinner.setSelection(editors.size());
    block_spinner=false;
    updateVisibility();
    updateStateButton();
  }

  /**
   * Data keys used in menu's SWT data: the editor which created the menu, the value
   * (operator) and the action id.
   */
  public static String D_EDITOR   = "edit"; //$NON-NLS-1$
  protected static final String D_VALUE         = "value";       //$NON-NLS-1$
  /** Action id.Types are: noCheck,sameAsInit,evOperator,evRange,evNull,evNotNull */
  protected static final String D_ACTION_ID     = "action_id";        //$NON-NLS-1$

  protected static final String A_NO_CHECK      = "noCheck";      //$NON-NLS-1$
  protected static final String A_SAME_AS_INIT  = "sameAsInit";      //$NON-NLS-1$
  protected static final String A_OPERATOR      = "evOperator";	//$NON-NLS-1$
  protected static final String A_RANGE         = "evRange";	    //$NON-NLS-1$
  protected static final String A_NULL          = "evNull";       //$NON-NLS-1$
  protected static final String A_NOT_NULL      = "evNotNull";    //$NON-NLS-1$

  /**
   * Create the menu to show when a user popups the context menu on an editor.
   * @param edit
   * @return Menu
   */
  protected Menu createMenuFor(final ExtInitEditor edit) {
    // Flushes all editors into the working copy before a menu action removes or replaces an
    // element, so edits to other items survive the rebuild.
    for(ExtEditor editor: editors){
      editor.doApply();
    }
    Menu a_menu  = new Menu(edit.getContextMenuParent());
    MenuItem item = null;

    /* Array item only for elements of a foreach. */
    if ( edit.getInit().eContainer() instanceof InitExpForeach) {
      item = new MenuItem(a_menu, SWT.PUSH);
      item.setText(MSG.TVCellEditor_Menu_Array);
      item.setData(D_EDITOR, edit);
      item.addSelectionListener(new SelectionAdapter(){
        @Override
        public void widgetSelected(SelectionEvent e) {
          super.widgetSelected(e);
          Object src = e.getSource();
          if (src instanceof MenuItem) {
            MenuItem it = (MenuItem) src;
            ExtInitEditor editor = (ExtInitEditor) it.getData(D_EDITOR);
            if (editor != null) {
              InitializeExpression iexp = editor.getInit();
              List<InitExpSimple> list = tmpinitexp.getChildren();
              // The element is swapped at the same index: remove, then insert the new one where
              // the old one was.
              int idx = list.indexOf(iexp);
              list.remove(iexp);
              InitExpToField newiexp = TestedVariableAccess.createInitExpToField();
              ((List) list).add(idx, newiexp);
              // Keeps the window position across clearWidgets, then rebuilds the editors and
              // focuses the new element.
              int save = firstshown;
              clearWidgets();
              firstshown=save;
              updateContents();
              setFocus(newiexp);
            } else {
              throw new Error("menu item without D_ACTION_ID:" + it.getText()); //$NON-NLS-1$
            }
          } else {
            throw new Error("unhandled source:" + src); //$NON-NLS-1$
          }
        }
      });
      if (edit.getInit() instanceof InitExpToField) item.setEnabled(false);
    }
    
    item = new MenuItem(a_menu, SWT.PUSH);
    item.setText(MSG.InitCellEditor_Menu_NoInit);
    item.setData(D_EDITOR, edit);
    item.addSelectionListener(new SelectionAdapter(){
      @Override
      public void widgetSelected(SelectionEvent e) {
        super.widgetSelected(e);
        Object src = e.getSource();
        if (src instanceof MenuItem) {
          MenuItem it = (MenuItem) src;
          ExtInitEditor editor = (ExtInitEditor) it.getData(D_EDITOR);
          if (editor!=null) {
            InitializeExpression iexp = editor.getInit();
            List<InitExpSimple> list = tmpinitexp.getChildren();
            int idx = list.indexOf(iexp);
            list.remove(iexp);
            InitExpNoInit newiexp = TestedVariableAccess.createInitExpNoInit();
            ((List) list).add(idx, newiexp);
            int save = firstshown;
            clearWidgets();
            firstshown=save;
            updateContents();
            setFocus(newiexp);
          } else {
            throw new Error("menu item without D_ACTION_ID:"+it.getText()); //$NON-NLS-1$
          }
        } else {
          throw new Error("unhandled source:"+src); //$NON-NLS-1$
        }
      }});
    if (edit.getInit() instanceof InitExpNoInit) item.setEnabled(false);

    item = new MenuItem(a_menu, SWT.PUSH);
    item.setText(MSG.InitCellEditor_Menu_Native);
    item.setData(D_EDITOR, edit);
    item.addSelectionListener(new SelectionAdapter(){
      @Override
      public void widgetSelected(SelectionEvent e) {
        super.widgetSelected(e);
        Object src = e.getSource();
        if (src instanceof MenuItem) {
          MenuItem it = (MenuItem) src;
          ExtInitEditor editor = (ExtInitEditor) it.getData(D_EDITOR);
          if (editor!=null) {
            InitializeExpression iexp = editor.getInit();
            List<InitExpSimple> list = tmpinitexp.getChildren();
            int idx = list.indexOf(iexp);
            list.remove(iexp);
            InitExpNative newiexp = TestedVariableAccess.createInitExpNative(""); //$NON-NLS-1$
            list.add(idx, newiexp);
            int save = firstshown;
            clearWidgets();
            firstshown=save;
            updateContents();
            setFocus(newiexp);
          } else {
            throw new Error("menu item without D_ACTION_ID:"+it.getText()); //$NON-NLS-1$
          }
        } else {
          throw new Error("unhandled source:"+src); //$NON-NLS-1$
        }
      }});
    if (edit.getInit() instanceof InitExpNative) item.setEnabled(false);
    return a_menu;
  }

  /**
   * Creates the editor matching the given initialization.
   * @param exp
   * @return ExtEditor, or null if the initialization kind is not handled
   */
  protected ExtEditor createEditor(InitExpSimple exp) {
    if (exp instanceof InitExpNoInit) {
      final ExtInitNoInitEditor edit=new ExtInitNoInitEditor(model);
      if (tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setInit(exp);
      // The context menu is built anew each time it opens, so it reflects the element's current
      // kind.
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    if (exp instanceof InitNull) {
      final ExtInitNullEditor edit=new ExtInitNullEditor(model);
      if (tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setInit(exp);
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    if (exp instanceof InitExpNative) {
      final ExtInitNativeEditor edit=new ExtInitNativeEditor(model);
      if (tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setInit(exp);
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    if (exp instanceof InitExpToField) {
      final ExtInitNopEditor edit=new ExtInitNopEditor(model);
      if (tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setInit(exp);
      String txt=MSG.Default_Label_Nop;
      if (_initexp.eContainer() instanceof TestedVariable) {
        // The label uses the tested variable owning _initexp, else the one given to setTestedVar,
        // else the default label; the index is the element's position in the working copy.
        txt=TestedVariableUtil.computeMultiInitName(((TestedVariable)_initexp.eContainer()), tmpinitexp.getChildren().indexOf(exp));
      } else if (testedVar!=null) {
        txt=TestedVariableUtil.computeMultiInitName(testedVar, tmpinitexp.getChildren().indexOf(exp));
      }
      edit.setLabel(txt);
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    // Kinds without an editor are skipped by callers, so the editors list can then be shorter than
    // the children list and their indexes no longer match.
    return null;
  }

  /* ==================================================================================================================
   * MANAGING LIST OF EV EDITORS ( BUTTONS, MENU ACTIONS, ...)
   ==================================================================================================================== */

  /**
   * Creates the expected expression matching the given menu action.
   * @param action_id
   * @param operator
   * @param oldexp
   * @return ExpectedExpression, or null if the action is unknown
   */
  ExpectedExpression getForAction(String action_id, int operator, ExpectedExpression oldexp) {
    if (A_NO_CHECK.equals(action_id)) {
      return TestedVariableAccess.createEvExpNoCheck();
    }
    if (A_SAME_AS_INIT.equals(action_id)) {
      return TestedVariableAccess.createEvExpInitExp();
    }

    if (A_RANGE.equals(action_id)) {
      return TestedVariableAccess.createEvExpRange();
    }
    if (A_NULL.equals(action_id)) {
      return TestedVariableAccess.createEvExpNull();
    }
    // Not-null is a null check with isNot set to true.
    if (A_NOT_NULL.equals(action_id)) {
      EVExpNull exp = TestedVariableAccess.createEvExpNull();
      exp.setIsNot(new Boolean(true));
      return exp;
    }
    if (A_OPERATOR.equals(action_id)) {
      // Switching operator keeps the text of a native expression, so only the comparator changes.
      String nexp = ""; //$NON-NLS-1$
      if (oldexp instanceof EVExpNative)
        nexp = ((EVExpNative) oldexp).getNativeExpression();
      return TestedVariableAccess.createEvExpNative(nexp, operator);
    }
    // Unknown action ids yield null, which callers treat as no change.
    return null;
  }

  /**
   * Create the menu to show when a user popups the context menu on an editor.
   * @param edit
   * @return Menu
   */
  Menu createMenuFor(final ExtEVEditor edit) {
    for(ExtEditor editor: editors){
      editor.doApply();
    }

    Menu a_menu  = new Menu(edit.getContextMenuParent());
    SelectionAdapter selectionadapter = new SelectionAdapter(){
      @Override
      public void widgetSelected(SelectionEvent e) {
        super.widgetSelected(e);
        Object src = e.getSource();
        if (src instanceof MenuItem) {
          MenuItem it = (MenuItem) src;
          ExtEVEditor editor = (ExtEVEditor) it.getData(D_EDITOR);
          String action = (String) it.getData(D_ACTION_ID);
          // Every menu item sharing this adapter must carry D_EDITOR, D_ACTION_ID and an Integer
          // D_VALUE, because the value is unboxed before the editor is checked; non-operator items
          // therefore store 0.
          int op = ((Integer)it.getData(D_VALUE)).intValue();
          if (editor!=null) {
            ExpectedExpression iexp = editor.getEV();
            List<ExpectedExpression> list = tmpevexp.getChildren();
            int idx = list.indexOf(iexp);
            ExpectedExpression nexp  = getForAction(action, op, iexp);
            if (nexp!=null) {
              // The expression is replaced in place at the same index. When getForAction returns
              // null the list is unchanged, and setFocus(null) then returns false.
              list.set(idx, nexp);
            }
            // clearWidgets resets firstshown to 0, so the position is saved and restored to keep
            // the same window after the rebuild.
            int save = firstshown;
            clearWidgets();
            firstshown=save;
            updateContents();
            setFocus(nexp);
          } else {
            throw new Error("menu item without D_ACTION_ID:"+it.getText()); //$NON-NLS-1$
          }
        } else {
          throw new Error("unhandled source:"+src); //$NON-NLS-1$
        }
      }};
      MenuItem item=null;
      item = new MenuItem(a_menu, SWT.PUSH);
      item.setText(MSG.EVCellEditor_Menu_NO_CHECK);
      item.setData(D_EDITOR, edit);
      item.setData(D_VALUE, new Integer(0));
      item.setData(D_ACTION_ID, A_NO_CHECK);
      item.addSelectionListener(selectionadapter);
      if (edit.getEV() instanceof EVExpNoCheck) item.setEnabled(false);

      item = new MenuItem(a_menu, SWT.PUSH);
      item.setText(MSG.EVCellEditor_Menu_SAME_AS);
      item.setData(D_EDITOR, edit);
      item.setData(D_VALUE, new Integer(0));
      item.setData(D_ACTION_ID, A_SAME_AS_INIT);
      item.addSelectionListener(selectionadapter);
      if (edit.getEV() instanceof EVExpInitExp) item.setEnabled(false);

      item = new MenuItem(a_menu, SWT.PUSH);
      item.setText(MSG.EVCellEditor_Menu_RANGE);
      item.setData(D_EDITOR, edit);
      item.setData(D_VALUE, new Integer(0));
      item.setData(D_ACTION_ID, A_RANGE);
      item.addSelectionListener(selectionadapter);
      if (edit.getEV() instanceof EVExpRange) item.setEnabled(false);

      // The cascade item has no data and no listener; only its sub-items act.
      item = new MenuItem(a_menu, SWT.CASCADE);
      item.setText(MSG.EVCellEditor_Menu_Operators);
      Menu mn = new Menu(item);
      item.setMenu(mn);

      item = new MenuItem(mn, SWT.PUSH);
      item.setText(MSG.EVCellEditor_Menu_EQUAL);
      item.setImage(IMG.Get("obj16/ev_equal_obj.gif")); //$NON-NLS-1$
      item.setData(D_EDITOR, edit);
      // Operator values 1 to 6 are passed to createEvExpNative and compared with the comparator
      // type below, so the item for the current comparator is disabled.
      item.setData(D_VALUE, new Integer(1));
      item.setData(D_ACTION_ID, A_OPERATOR);
      item.addSelectionListener(selectionadapter);
      if (edit.getEV() instanceof EVExpNative && ((EVExpNative)edit.getEV()).getComparator().getType().intValue()==1) 
        item.setEnabled(false);

      item = new MenuItem(mn, SWT.PUSH);
      item.setText(MSG.EVCellEditor_Menu_NOTEQUAL);
      item.setImage(IMG.Get("obj16/ev_notequal_obj.gif")); //$NON-NLS-1$
      item.setData(D_EDITOR, edit);
      item.setData(D_VALUE, new Integer(2));
      item.setData(D_ACTION_ID, A_OPERATOR);
      item.addSelectionListener(selectionadapter);
      if (edit.getEV() instanceof EVExpNative && ((EVExpNative)edit.getEV()).getComparator().getType().intValue()==2) 
        item.setEnabled(false);

      item = new MenuItem(mn, SWT.PUSH);
      item.setText(MSG.EVCellEditor_Menu_GREATER);
      item.setImage(IMG.Get("obj16/ev_greater_obj.gif")); //$NON-NLS-1$
      item.setData(D_EDITOR, edit);
      item.setData(D_VALUE, new Integer(3));
      item.setData(D_ACTION_ID, A_OPERATOR);
      item.addSelectionListener(selectionadapter);
      if (edit.getEV() instanceof EVExpNative && ((EVExpNative)edit.getEV()).getComparator().getType().intValue()==3) 
        item.setEnabled(false);

      item = new MenuItem(mn, SWT.PUSH);
      item.setText(MSG.EVCellEditor_Menu_GREATEROREQUAL);
      item.setImage(IMG.Get("obj16/ev_greaterequal_obj.gif")); //$NON-NLS-1$
      item.setData(D_EDITOR, edit);
      item.setData(D_VALUE, new Integer(4));
      item.setData(D_ACTION_ID, A_OPERATOR);
      item.addSelectionListener(selectionadapter);
      if (edit.getEV() instanceof EVExpNative && ((EVExpNative)edit.getEV()).getComparator().getType().intValue()==4) 
        item.setEnabled(false);

      item = new MenuItem(mn, SWT.PUSH);
      item.setText(MSG.EVCellEditor_Menu_LESS);
      item.setImage(IMG.Get("obj16/ev_less_obj.gif")); //$NON-NLS-1$
      item.setData(D_EDITOR, edit);
      item.setData(D_VALUE, new Integer(5));
      item.setData(D_ACTION_ID, A_OPERATOR);
      item.addSelectionListener(selectionadapter);
      if (edit.getEV() instanceof EVExpNative && ((EVExpNative)edit.getEV()).getComparator().getType().intValue()==5) 
        item.setEnabled(false);

      item = new MenuItem(mn, SWT.PUSH);
      item.setText(MSG.EVCellEditor_Menu_LESSOREQUAL);
      item.setImage(IMG.Get("obj16/ev_lessequal_obj.gif")); //$NON-NLS-1$
      item.setData(D_EDITOR, edit);
      item.setData(D_VALUE, new Integer(6));
      item.setData(D_ACTION_ID, A_OPERATOR);
      item.addSelectionListener(selectionadapter);
      if (edit.getEV() instanceof EVExpNative && ((EVExpNative)edit.getEV()).getComparator().getType().intValue()==6) 
        item.setEnabled(false);


      return a_menu;
  }

  /**
   * Creates the editor matching the given expected expression.
   * @param exp
   * @return ExtEditor, or null if the expression kind is not handled
   */
  protected ExtEditor createEditor(ExpectedExpression exp) {
    if (exp instanceof EVExpNoCheck) {
      final ExtEVNoCheckEditor edit=new ExtEVNoCheckEditor(model);
      if(tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setEV(exp);
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    if (exp instanceof EVExpNull) {
      final ExtEVNullEditor edit=new ExtEVNullEditor(model);
      if (tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setEV(exp);
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    if (exp instanceof EVExpInitExp) {
      final ExtEVInitExpEditor edit=new ExtEVInitExpEditor(model);
      if (tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setEV(exp);
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    if (exp instanceof EVExpNative) {
      final ExtEVNativeEditor edit=new ExtEVNativeEditor(model);
      if (tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setEV(exp);
      edit.setIcone(TestedVariableUtil.getStringImage(exp));
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    if (exp instanceof EVExpRange) {
      final ExtEVRangeEditor edit=new ExtEVRangeEditor(model);
      if (tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setEV(exp);
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    if (exp instanceof EVExpToField) {
      final ExtEVNopEditor edit=new ExtEVNopEditor(model);
      if (tklistener!=null) edit.setKeyListener(tklistener);
      edit.enableExtendedEdition(true);
      edit.setEV(exp);
      String txt=MSG.Default_Label_Nop;
      // Expected-value field labels come only from a tested variable owning _evexp; otherwise the
      // default label stays.
      if (_evexp.eContainer() instanceof TestedVariable) {
        txt=TestedVariableUtil.computeMultiEVName(((TestedVariable)_evexp.eContainer()), tmpevexp.getChildren().indexOf(exp));
      }
      edit.setLabel(txt);
      edit.setContextMenuProvider(new ExtEditor.ContextualMenuProvider() {
        public Menu getMenu() {
          return createMenuFor(edit);
        }
        public boolean isAvailable() {
          return true;
        }});
      return edit;
    }
    return null;
  }

  /* ==================================================================================================================
   * MANAGING LIST OF EDITORS ( BUTTONS, MENU ACTIONS, ...)
  ==================================================================================================================== */
  /**
   * Clear the widget layout. This method doesnt clear tmpinitexp or _initexp. For
   * changes in _initexp, use doApply()
   */
  public void clearWidgets() {
    // The placeholder is made visible and the window reset even when there are no editors.
    if (!default_widget.isVisible()) default_widget.setVisible(true);
    firstshown        = 0;
    if (editors.isEmpty()) return;
    for(ExtEditor editor: editors) {
      Composite compo = editor.getComposite();
      if (compo!=null && !compo.isDisposed()) {
        // Only composites are disposed; the working copies and the editors' model objects are left
        // as they are, and nothing is applied first.
        compo.setVisible(false);
        compo.dispose();
      }
    }
    editors.clear();
    ruban.layout();
  }

  /**
   * Add an Editor.Creates the new default object to allocate in the list.
   */
  void actionAdd() {
    InitExpSimple exp = null;
    // The new element is the type's default initialization when vartype is set, otherwise an empty
    // native expression. Requires an initialization input, since it appends to tmpinitexp.
    if (vartype != null) {
      ICProject prj = (ICProject) model.getAdapter(ICProject.class);
      exp = TestedVariableAccess.createDefaultInitExpForType(vartype, prj, getProgressMonitor());
    } else {
      exp = TestedVariableAccess.createInitExpNative(""); //$NON-NLS-1$
    }
    tmpinitexp.getChildren().add(exp);
    ExtEditor edit=null;
    edit=createEditor(exp);
    // The editor is appended at the end; the window itself does not move.
    if (edit!=null) editors.add(edit);
    block_spinner=true;
    spinner.setSelection(editors.size());
    block_spinner=false;
    updateVisibility();
    updateStateButton();
  }

  /**
   * Delete an Editor. Removes the last element of the list and its editor.
   */
  void actionDelete() {
    // Requires at least one element and one editor; removing at index -1 would throw.
    int expsize = tmpinitexp.getChildren().size();
    tmpinitexp.getChildren().remove(expsize-1);
    ExtEditor editor = editors.remove(editors.size()-1);
    Composite compo = editor.getComposite();
    if (compo!=null && !compo.isDisposed()) {
      compo.setVisible(false);
      compo.dispose();
    }
    block_spinner=true;
    spinner.setSelection(editors.size());
    block_spinner=false;
    updateVisibility();
    updateStateButton();
  }


  /**
   * Edits the given editor, ie. forces it along its contents to be visible and asks it to set the foucs.<br>
   * This prevent a botom up approach (listening for an inner editor to ask for focus) to work along
   * {@link #setFocus()} logic.
   * @param editor
   */
  public boolean edit(ExtEditor editor) {
    // The editor must be in the list. The window is scrolled one step at a time until the editor's
    // index falls in firstshown to firstshown+maxshown-1.
    if (editors.isEmpty()) return false;
    if (editor.hasFocus()) return true;
    int idxeditor = editors.indexOf(editor);

    /* Moving left until index is greater than first index. */
    if (idxeditor<firstshown) {
      while (idxeditor<firstshown) {
        moveLeft();
      }
    }

    /* Moving right until index is lesser than last index. */
    if (idxeditor>=firstshown+maxshown) {
      while (idxeditor>=firstshown+maxshown ) {
        moveRight();
      }
    }
    editor.setFocus();
    return true;
  }

  /**
   * Edits the next editor after the one with the focus.
   * @return boolean
   */
  public boolean editNext() {
    if (editors.isEmpty()) return false;
    // Returns false on the last editor. With no editor focused the scan ends at size and wraps to
    // the first.
    if (editors.get(editors.size()-1).hasFocus()) return false;
    int idx = 0;
    for(ExtEditor edit: editors) {
      if (edit.hasFocus()) {
        idx++;
        break;
      }
      idx++;
    }
    if (idx==editors.size()) idx=0;
    // Scrolls right until the target index is inside the window.
    while(idx>(firstshown+maxshown-1)) {
      moveRight();
    }
    ExtEditor editor = editors.get(idx);
    editor.setFocus();
    return true;
  }

  /**
   * Edits the previous editor before the one with the focus.
   * @return boolean
   */
  public boolean editPrev() {
    // Returns false on the first editor. Focus on the editor at index 3 gives idx 2; with none
    // focused idx wraps to 0.
    if (!editors.isEmpty() && editors.get(0).hasFocus()) return false;
    int idx = 0;
    for(ExtEditor edit: editors) {
      if (edit.hasFocus()) {
        idx--;
        break;
      }
      idx++;
    }
    if (idx==editors.size()) idx=0;
    // Scrolls left until the target index is inside the window.
    while(idx<firstshown) {
      moveLeft();
    }
    ExtEditor editor = editors.get(idx);
    editor.setFocus();
    return true;
  }

  /**
   * Moves the layout.
   */
  void moveLeft() {
    // At the first position there is nothing to the left. Otherwise every visible composite is
    // applied and disposed, so the window is rebuilt in list order with the newly visible editor
    // at the left edge.
    if (firstshown==0) return;
    for(ExtEditor editor: editors) {
      Composite compo = editor.getComposite();
      if (compo!=null && !compo.isDisposed()) {
        editor.doApply();
        compo.setVisible(false);
        compo.dispose();
      }
    }
    firstshown--;
    updateVisibility();
    updateStateButton();
  }

  /**
   * Moves the layout.
   */
  void moveRight() {
    // Nothing to do when the last editor is already inside the window.
    if (editors.size()<=(firstshown+maxshown)) return;
    /* Apply editors content before moving. */
    for(ExtEditor editor: editors) {
      // Editors are applied but not disposed here; updateVisibility disposes the one leaving at
      // the left and creates the entering one last, which keeps ribbon order.
      editor.doApply();
    }
    firstshown++;
    updateVisibility();
    updateStateButton();
  }

  /**
   * Updates the visibility of widgets in the mid composite.
   */
  protected void updateVisibility() {
    if (editors.isEmpty()) {
      default_widget.setVisible(true);
      return;
    }
    default_widget.setVisible(false);
    int idx   = 0;
    int shown = 0;
    // Pulls the window back when its first index has run off the end, for example after the last
    // element is deleted while it was the first shown: 4 remaining editors move firstshown from 4
    // to 3.
    if (firstshown==editors.size()) firstshown=editors.size()-1;
    for(ExtEditor editor: editors) {
      if (idx>=firstshown && idx<firstshown+maxshown) {
        Composite compo = editor.getComposite(ruban);
        // Index labels are 1-based; the tooltip binds the position and the total, e.g. 2 of 5.
        editor.setIndexLabel(String.valueOf(idx+1), NLS.bind(MSG.InitLineEditor_ToolTip_NumSize,
          String.valueOf(idx+1),String.valueOf(editors.size())));
        compo.setVisible(true);
        shown++;
      } else {
        // Editors outside the window lose their widgets; getComposite(ruban) recreates them when
        // they come back into view.
        editor.dispose();
      }
      idx++;
    }
    // maxshown shrinks to the number actually shown, so with 2 editors and a window of 3 it
    // becomes 2, and the button states compare against what is on screen.
    maxshown = shown;
    ruban.layout();
  }

  /**
   * Updates the visibility of buttons in the SWT layout.
   */
  protected void updateStateButton() {
    leftbt.setVisible(true);
    // Left is enabled only when the window does not start at the first editor; right only when
    // editors lie past its end.
    if (firstshown>0) {
      leftbt.setEnabled(true);
    } else
      leftbt.setEnabled(false);
    rightbt.setVisible(true);
    if (editors.size()>(firstshown+maxshown)) {
      rightbt.setEnabled(true);
    } else
      rightbt.setEnabled(false);
    // Show-more is disabled once every editor is shown; show-less is disabled at a single visible
    // editor.
    if (editors.isEmpty() || editors.size()==maxshown) {
      showmorebt.setEnabled(false);
    } else
      showmorebt.setEnabled(true);
    if (editors.isEmpty() || maxshown==1) {
      showlessbt.setEnabled(false);
    } else
      showlessbt.setEnabled(true);
  }

}
