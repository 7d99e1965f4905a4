/*
 * Shows a read-only, disabled single-line text for an expression bound as InitExpToField, with
 * nothing for the user to edit. The shown text is the caller's setLabel value when one has been
 * given, otherwise a default message. setLabel works before or after the widget exists: it stores
 * the text and also updates a live widget. Apply and cancel do nothing and haveChange is always
 * false, while traverse and key-release events are forwarded to ExtInitEditor's shared handlers.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;

/**
 * ExtInitEditor class to edit a "Nop expression" as an initializer value
 * ... this is simple
 */
public class ExtInitNopEditor extends ExtInitEditor {
  
  InitExpToField initexp = null;
  StyledText label = null;
  /**
   * Caller-chosen text; null means the default message is used.
   */
  String txt_label = null;

  /**
   * A default and simple constructor
   */
  public ExtInitNopEditor(IEditorBlock _model) {
    super(_model);
  }

  @Override
  public void setInit(InitializeExpression exp) {
    if (exp instanceof InitExpToField) {
      initexp = (InitExpToField) exp;
    }
    else {
      initexp = null;
    }
  }
  
  /**
   * Stored first, so a later createEContents picks it up even when no widget exists yet.
   */
  public void setLabel( String txt ){
    this.txt_label = txt;
    if( label != null ){
      label.setText(txt_label);
    }
  }

  @Override
  public InitializeExpression getInit() {
    return initexp;
  }

  /**
   * Builds the same disabled text field as the other fixed-text initializer editors; only the text
   * source differs.
   */
  @Override
  protected Composite createEContents(Composite parent) {
    
    label = new StyledText(parent, SWT.BORDER | SWT.SINGLE);

    label.addTraverseListener(new TraverseListener(){
      public void keyTraversed(TraverseEvent e){
        extendedEditorTraverseListener(e);
      }
    });

    label.addKeyListener(new KeyAdapter(){
      public void keyReleased(KeyEvent e){
        extendedEditorKeyListener(e);
      }
    });    

    label.setEditable(false);
    label.setEnabled(false);
    // A non-null setLabel value wins, even an empty one; only null falls back to the default.
    if( txt_label != null ){
      label.setText(txt_label);
    }
    else {
      label.setText(MSG.Default_Label_Nop);
    }
    
    return label;
  }

  public void doApply() {
    // Nothing to do
  }

  public void doCancel() {
    // Nothing to do
  }

  /**
   * Always false, since no edit can happen.
   */
  public boolean haveChange() {
    return false;
  }

  public boolean hasFocus(){
    if(isFocusControl(label)){
      return true;
    }
    return super.hasFocus();
  }

  /**
   * label exists only after createEContents.
   */
  public void setFocus() {
    label.setFocus();
  }
  
}
