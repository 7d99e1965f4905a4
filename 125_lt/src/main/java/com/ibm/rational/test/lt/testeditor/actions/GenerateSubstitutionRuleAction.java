/*
 * Adds a context action that turns the substitution elements in the current test-editor selection
 * into data-correlation rules and then shows the rules gathered. The parent class tracks the
 * selection and uses isValidObject to decide which objects count. updateSelection reduces a
 * text-range selection to its correlation objects before that check. run then collects the
 * Substituter elements, hands them to the editor's rule-set generator helper, and opens its
 * accumulated-rules display in the editor's workbench window.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.LTTextStructuredSelection;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;

public class GenerateSubstitutionRuleAction extends GenerateDataSourceRuleAction {

  /**
   * The label is the "Generate.Rule.Action" resource string filled in with rulename; the other
   * constructor takes the label text as given.
   */
  public GenerateSubstitutionRuleAction(LoadTestEditor ltEditor, ISelectionProvider selProv, String rulename) {
    super(ltEditor, selProv, LoadTestEditorPlugin.getPluginHelper().getString("Generate.Rule.Action", rulename));
    setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "create_substitution.gif"));
  }
  
  public GenerateSubstitutionRuleAction(LoadTestEditor ltEditor, String text, ISelectionProvider selProv) {
	    super(ltEditor, selProv, text);
    setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("e", "create_substitution.gif"));
  }
  
  /**
   * A text selection in an editor field holds text ranges, so it is swapped for the correlation
   * objects it covers and re-evaluated through selectionChanged. The enabled state that results is
   * returned; any other selection goes to the parent's handling.
   */
  protected boolean updateSelection(IStructuredSelection selection) {
	  if (selection instanceof LTTextStructuredSelection) {
          LTTextStructuredSelection tsel = (LTTextStructuredSelection) selection;
          IStructuredSelection ssel = tsel.getSelectedDcObjects();
          selectionChanged(ssel);
          return isEnabled();
        }  
	  return super.updateSelection(selection);
  }

  /**
   * Only Substituter objects make the action applicable.
   */
  protected boolean isValidObject(Object next) {
    return next instanceof Substituter;
  }

  /**
   * Every selected element is cast to CBActionElement before the type test, so a selected object
   * of any other type throws ClassCastException here.
   */
  public void run() {
    IStructuredSelection ssel = getStructuredSelection();
    IWorkbenchWindow window = m_editor.getSite().getWorkbenchWindow();
    List<Substituter> subs = new ArrayList<Substituter>();
    Iterator<?> iter = ssel.toList().iterator();
    while (iter.hasNext()) {
      CBActionElement element = (CBActionElement) iter.next();
      if (element instanceof Substituter)
        subs.add(((Substituter) element));
    }
   
    // The generator helper accumulates the rules, and the next call displays what it has gathered.
    m_editor.getRuleSetGeneratorHelper().addRulesFromExistingSubstituters(subs, true, true, true);

    m_editor.getRuleSetGeneratorHelper().displayAccumulatedRules(window, false);

  }

}
