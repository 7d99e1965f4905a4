/*
 * Deletes entries of the tested-variable viewer and is registered under the workbench Delete id.
 * On each selection change canHandle sorts the selection into one of three cases: array ranges or
 * array components of one parent variable, struct fields of one parent variable, or neither, which
 * disables the action. canHandle also sets the menu text to the singular or plural form. run then
 * sends the selection to the array-component or struct-field delete command according to the flags
 * canHandle left. The do-not-confirm flag is exposed so that other actions, such as cut, can turn
 * off confirmation for a while.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.ObjectUtil;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.DeleteArrayComponentCommand;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands.DeleteStructFieldsCommand;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.actions.ActionFactory;

public class DeleteAction extends AbstractBlockAction {
    
    /**
     * canHandle sets these flags and run reads them, so run depends on canHandle having last seen
     * the same selection.
     */
    private boolean all_are_array_components;
    private boolean all_are_field_struct;
    private ITestedVariableEditorBlock context;
    /**
     * Changed only through setDoNotConfirm; it defaults to false.
     */
    private boolean do_not_confirm;
    
    public DeleteAction(ITestedVariableEditorBlock _editor, ColumnViewer _viewer) {
        super(_editor, _viewer);
        context = _editor;
        setId(ActionFactory.DELETE.getId());
        setImageDescriptor(IMG.GetSharedImageDescriptor("IMG_TOOL_DELETE")); //$NON-NLS-1$
        setText(MSG.DeleteAction_Text);
        // This binds the action to the standard delete command, so its key binding triggers it.
        setActionDefinitionId("org.eclipse.ui.edit.delete"); //$NON-NLS-1$
        // The action stays disabled until the first selection change.
        setEnabled(false);
    }
    
    public void setDoNotConfirm(boolean dnc) {
        this.do_not_confirm = dnc;
    }
    
    public boolean getDoNotConfirm() {
        return this.do_not_confirm;
    }

    protected boolean run(Object[] _selection, boolean same_class) {
        // Array components are checked before struct fields, and anything else falls through to
        // the base class's run.
        if (all_are_array_components) {
            Command cmd = new DeleteArrayComponentCommand(_selection, context);
            run(cmd);
            return true;
        } else if (all_are_field_struct) {
            Command cmd = new DeleteStructFieldsCommand(_selection, context);
            run(cmd);
            return true;
        }
        return super.run(_selection, same_class);
    }

    
    public void selectionChanged(SelectionChangedEvent event) {
        ISelection sel = event.getSelection();
        if (sel instanceof StructuredSelection) {
            selection = ((StructuredSelection)sel).toArray();
        } else {
            selection = null;
        }
        // An empty or non-structured selection disables the action without calling canHandle,
        // which reads _selection[0].
        setEnabled(selection != null && selection.length>0 && canHandle(selection, ObjectUtil.sameClass(selection)));
    }
    
    protected boolean canHandle(Object[] _selection, boolean same_class) {
        final Object sel0 = _selection[0];
        all_are_array_components = false;
        // When every element has the same class and the first is a TestedRange, all of them are
        // ranges; two selected ranges give the text DeleteAction_Array_Ranges.
        if (same_class && sel0 instanceof TestedRange) {
            if (_selection.length == 1) {
                setText(MSG.DeleteAction_Array_Range);
            } else {
                setText(MSG.DeleteAction_Array_Ranges);
            }
            all_are_array_components = true;
            return true;
        }
        // The shared parent from ObjectUtil decides the two cases below, and both need a
        // TestedVariable parent.
        final EObject p = ObjectUtil.getParent(_selection);
        if (p instanceof TestedVariable) {
            final TestedVariable tv = (TestedVariable)p;
            all_are_array_components = true;
            for(Object obj : _selection) {
                // The parent's "others" entry counts as an array component, just like its ranges.
                if (obj == tv.getArrayOthers()) continue;
                if (obj instanceof TestedRange) continue;
                all_are_array_components = false;
                break;
            }
            if (all_are_array_components) {
                if (_selection.length == 1) {
                    setText(MSG.DeleteAction_Array_Component);
                } else {
                    setText(MSG.DeleteAction_Array_Components);
                }
                return true;
            }
        }
        if (p instanceof TestedVariable) {
            final TestedVariable tv = (TestedVariable)p;
            all_are_field_struct = true;
            // Elements that are not TestedVariables are not checked; each TestedVariable must be
            // one of the parent's struct fields, so picking fields a and b of struct s gives
            // DeleteAction_Struct_Fields.
            for(Object obj : _selection) {
                if (obj instanceof TestedVariable) {
                    final TestedVariable v = (TestedVariable)obj;
                    if (tv.getStructFields().indexOf(v)<0) {
                        all_are_field_struct = false;
                        break;
                    }
                }
            }
            if (all_are_field_struct) {
                if (_selection.length == 1) {
                    setText(MSG.DeleteAction_Struct_Field);
                } else {
                    setText(MSG.DeleteAction_Struct_Fields);
                }
                return true;
            }
            // The parent is a TestedVariable but the selection is neither all array components nor
            // all its fields, so delete is disabled.
            return false;
        }
        // Reached when the selection is not all ranges and its parent is not a TestedVariable.
        return false;
    }
    
}
