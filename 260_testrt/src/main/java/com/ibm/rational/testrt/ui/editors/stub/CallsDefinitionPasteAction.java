/*
 * Extends the generic paste so that a clipboard holding only call definitions is pasted as new
 * entries of the current stub behavior, and any other content uses the inherited paste. The paste
 * is wrapped in a command run on the editor's command stack, which makes it undoable. Executing it
 * inserts copies after the last selected definition, then selects them, focuses the tree and
 * revalidates. Undo removes exactly those copies and restores the earlier selection.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.PasteAction;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class CallsDefinitionPasteAction extends PasteAction {
  private CallsDefinitionEBlock editor;
  
  
  public CallsDefinitionPasteAction(CallsDefinitionEBlock _editor) {
    super(_editor);
    editor = _editor;
  }
  
  /**
   * True only for a non-empty list whose every element is a CallsDefinition; an empty clipboard
   * gives false, so canPaste and run fall through to the superclass.
   */
  private boolean isListContainsOnlyCallDefinition(List<EObject> objs) {
    boolean all_cdef = objs.size()>0;
    for (EObject o:objs)
      if (!(o instanceof CallsDefinition)) {
        all_cdef = false;
        break;
      }
    return all_cdef;
  }

  @Override
  public boolean canPaste() {
    List<EObject> objs = getClipboardContents();
    if (isListContainsOnlyCallDefinition(objs))
      return true;
    return super.canPaste();
  }
  
  private void pasteCallDefinitions(List<EObject> objs) {
    final ITestedVariableEditorBlock ed = editor;
    final TreeViewer viewer = ed.getTestedVariableViewer();
    final StubBehavior the_model = editor.getModel();
    final ISelection old_selection = viewer.getSelection();
    
    // Takes the largest index among the definitions that contain any selected element, where a
    // nested element is mapped to its enclosing CallsDefinition; it starts at 0, so no selection
    // still gives 0.
    int insert_at = 0;
    if (viewer.getSelection() instanceof StructuredSelection) {
      StructuredSelection ss = (StructuredSelection)viewer.getSelection();
      for (Iterator<?> I=ss.iterator(); I.hasNext(); ) {
        Object o = I.next();
        CallsDefinition c = EMFUtil.getParent(o, CallsDefinition.class);
        if (c!=null) {
          int index = the_model.getDefinitions().indexOf(c);
          insert_at = Math.max(index, insert_at);
        }
      }
    }
    // One past that index, capped at the list size: with 5 definitions and the last one selected
    // (index 4), min(5, 5) appends at 5; with an empty list it is min(1, 0) = 0.
    final int the_insert_at = Math.min(insert_at + 1, the_model.getDefinitions().size());
    
    Command cmd = new Command(MSG.CDPA_COMMAND_NAME) {
      // Rebuilt on every execute, so undo removes only the copies made by the latest execution.
      ArrayList<CallsDefinition> created;
      @Override
      public void execute() {
        editor.revealStubBehavior(the_model);
        created = new ArrayList<CallsDefinition>();
        for (EObject o:objs) {
          CallsDefinition cdef = (CallsDefinition)o;
          // The list gets copies made by EMFUtil.copyFixingID, not the clipboard objects
          // themselves, and each copy is remembered for undo.
          CallsDefinition cpy = EMFUtil.copyFixingID(cdef);
          created.add(cpy);
          the_model.getDefinitions().add(the_insert_at, cpy);
        }
        viewer.refresh(true);
        viewer.setSelection(new StructuredSelection(created), true);
        viewer.getControl().setFocus();
        editor.doValidate();
      }
      
      @Override
      public void undo() {
        editor.revealStubBehavior(the_model);
        for (CallsDefinition cdef:created)
          the_model.getDefinitions().remove(cdef);
        viewer.refresh(false);
        viewer.setSelection(old_selection, true);
        viewer.getControl().setFocus();
        getEditor().doValidate();
      }
    };
    // Running the command through the editor's command stack is what makes the paste appear in
    // undo/redo.
    CommandStack cs = (CommandStack)getEditor().getAdapter(CommandStack.class);
    cs.execute(cmd);
  }

  @Override
  public void run() {
    List<EObject> objs = getClipboardContents();
    // Same test as canPaste, so run follows the branch that made the action enabled.
    if (isListContainsOnlyCallDefinition(objs)) {
      pasteCallDefinitions(objs);
    } else {
      super.run();
    }
  }


  
}
