/*
 * Edits a series initializer through three native-expression editors, for its from, to and step
 * values, laid out in one six-column row of label and field pairs. setInit binds the series and
 * hands its min, max and step subexpressions to the child editors. Change detection, apply and
 * cancel are all delegated to the children, so the series object is only changed through those
 * subexpressions. createEContents must run before setInit, because updateContents dereferences the
 * child editors without checks.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * ExtInitEditor class to edit a Serie expression as an initializer value
 * ... this expression require three Native Expression
 */
public class ExtInitSerieEditor extends ExtInitEditor {
  
  
  InitExpSerie initexp = null;
  int currentdigit = 0;
  
  Composite compo = null;

  ExtInitNativeEditor ese_txt_from = null;      // Native expression from
  ExtInitNativeEditor ese_txt_to = null;        // Native expression to
  ExtInitNativeEditor ese_txt_step = null;      // Native expression step

  /**
   * A default and simple constructor
   */
  public ExtInitSerieEditor(IEditorBlock _model) {
    super(_model);
  }

  /**
   * True as soon as any child's text differs from its subexpression; later children are not
   * checked.
   */
  public boolean haveChange() {
    if (ese_txt_from.haveChange()) {
      return true;
    }
    if (ese_txt_to.haveChange()) {
      return true;
    }
    if (ese_txt_step.haveChange()) {
      return true;
    }
    return false;
  }

  /**
   * Each child writes only its own subexpression, and each skips the write if its widget was never
   * created.
   */
  public void doApply() {
    ese_txt_from.doApply();
    ese_txt_to.doApply();
    ese_txt_step.doApply();
  }

  /**
   * Each child reloads its text from its own subexpression.
   */
  public void doCancel() {
    ese_txt_from.doCancel();
    ese_txt_to.doCancel();
    ese_txt_step.doCancel();
  }

  /**
   * Counts focus on the surrounding composite or on any child, including a child whose proposal
   * popup is open.
   */
  public boolean hasFocus(){
    if(isFocusControl(compo)){
      return true;
    }
    
    if(ese_txt_from.hasFocus()){
      return true;
    }
    if(ese_txt_to.hasFocus()){
      return true;
    }
    if(ese_txt_step.hasFocus()){
      return true;
    }
    
    return super.hasFocus();
  }
  
  /**
   * Focus starts in the from field, with its text selected.
   */
  public void setFocus(){
    ese_txt_from.setFocus();
  }

  @Override
  public void setInit(InitializeExpression exp) {
    if (exp instanceof InitExpSerie) {
      initexp = (InitExpSerie) exp;
    }
    else {
      initexp = null;
    }
    updateContents();
  }

  @Override
  public InitializeExpression getInit() {
    return initexp;
  }

  /**
   * A null series passes null to each child, which unbinds them and leaves their current text in
   * place.
   */
  protected void updateContents(){
    ese_txt_from.setInit(initexp == null ? null : initexp.getMin());
    ese_txt_to.setInit(initexp == null ? null : initexp.getMax());
    ese_txt_step.setInit(initexp == null ? null : initexp.getStep());
  }

  @Override
  protected Composite createEContents(Composite parent) {
    // Master composite with 6 columns
    compo = new Composite(parent, SWT.NONE);
    // Six columns hold three label and field pairs in one row, and zero margins stop the row from
    // adding padding inside its cell.
    GridLayout gl = new GridLayout(6, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    compo.setLayout(gl);

    // from ...
    new Label(compo, SWT.NONE).setText(MSG.ExtInitEditor_Serie_Label_From);
    // Each child builds its own StyledText inside compo, and key releases in it are routed to this
    // editor's extendedEditorKeyListener.
    ese_txt_from = new ExtInitNativeEditor(model);
    Composite cpeditor = ese_txt_from.createContents(compo);
    // Fields stretch to share the width, while labels keep their natural size.
    cpeditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    ese_txt_from.setKeyListener(new KeyAdapter(){
      public void keyReleased(KeyEvent e){
        extendedEditorKeyListener(e);
      }
    });    

    // to ...
    new Label(compo, SWT.NONE).setText(MSG.ExtInitEditor_Serie_Label_To);
    ese_txt_to = new ExtInitNativeEditor(model);
    cpeditor = ese_txt_to.createContents(compo);
    cpeditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    ese_txt_to.setKeyListener(new KeyAdapter(){
      public void keyReleased(KeyEvent e){
        extendedEditorKeyListener(e);
      }
    });    

    // step ...
    new Label(compo, SWT.READ_ONLY).setText(MSG.ExtInitEditor_Serie_Button_Step);
    ese_txt_step = new ExtInitNativeEditor(model);
    cpeditor = ese_txt_step.createContents(compo);
    cpeditor.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    ese_txt_step.setKeyListener(new KeyAdapter(){
      public void keyReleased(KeyEvent e){
        extendedEditorKeyListener(e);
      }
    });    

    return compo;
  }
  
}
