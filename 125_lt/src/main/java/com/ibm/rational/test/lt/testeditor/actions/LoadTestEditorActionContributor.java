/*
 * Adds the button that switches the load test editor's mode to the tree toolbar's "main" group; it
 * contributes nothing to the editor toolbar. initialize must run before contributeTreeToolbar or
 * dispose, because both use the handler it creates.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.extensions.ITestEditorActionContributor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.action.IToolBarManager;

public class LoadTestEditorActionContributor implements ITestEditorActionContributor {

  private SwitchEditorModeActionHandler switchAction;

  public LoadTestEditorActionContributor() {
  }

  /**
   * The cast assumes the test editor is always a LoadTestEditor.
   */
  public void initialize(ITestEditor testEditor) {
    switchAction = new SwitchEditorModeActionHandler((LoadTestEditor)testEditor);
  }

  public void contributeEditorToolbar(IToolBarManager manager) {
  }

  public void contributeTreeToolbar(IToolBarManager manager) {
    manager.appendToGroup("main", switchAction);
  }

  public void dispose() {
    switchAction.dispose();
  }

}
