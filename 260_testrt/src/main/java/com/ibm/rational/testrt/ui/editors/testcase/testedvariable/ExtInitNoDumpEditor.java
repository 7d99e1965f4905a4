/*
 * Shows a read-only, disabled single-line text holding a fixed message for the no-dump
 * initializer, so the user has nothing to edit. setInit only keeps the bound expression for
 * getInit, and the widget text never depends on it. doApply and doCancel do nothing and haveChange
 * is always false, so the owner never sees pending changes. Traverse and key-release events go to
 * ExtInitEditor's shared handlers, so keyboard navigation matches the other initializer editors.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.InitExpNoDump;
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
 * ExtInitEditor class to edit a "No Dump expression" as an initializer value
 * ... this is simple
 */
public class ExtInitNoDumpEditor extends ExtInitEditor {
  
  InitExpNoDump initexp = null;
  StyledText label = null;

  /**
   * A default and simple constructor
   */
  public ExtInitNoDumpEditor(IEditorBlock model) {
    super(model);
  }

  /**
   * Any other expression type leaves getInit returning null.
   */
  @Override
  public void setInit(InitializeExpression exp) {
    if (exp instanceof InitExpNoDump) {
      initexp = (InitExpNoDump) exp;
    }
    else {
      initexp = null;
    }
  }

  @Override
  public InitializeExpression getInit() {
    return initexp;
  }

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

    // Both calls are needed: not editable blocks typing, and disabled greys the fixed message.
    label.setEditable(false);
    label.setEnabled(false);
    label.setText(MSG.ExtInitEditor_NoDump_Text);

    return label;
  }

  public void doApply() {
    // Nothing to do
  }

  public void doCancel() {
    // Nothing to do
  }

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
   * label is assigned only by createEContents, which must run first.
   */
  public void setFocus() {
    label.setFocus();
  }

}
