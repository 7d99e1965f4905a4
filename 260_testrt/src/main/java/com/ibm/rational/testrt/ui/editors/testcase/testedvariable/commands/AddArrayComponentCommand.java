/*
 * Adds an element range or the others entry to an array or pointer tested variable as an undoable
 * editor command. The constructor finds the container variable and, through prepareCommand, the
 * component type; canExecute needs that type to be non-null. execute creates the component
 * variable once and reuses it on redo. It either inserts the component in a new range in the
 * container's range list or sets it as the container's others entry, then switches the container's
 * init and expected expressions to per-field forms. undo reverses these changes from the saved old
 * values and restores the viewer selection from before execute.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class AddArrayComponentCommand extends Command {
    /**
     * When true, the component becomes the container's others entry instead of being added as a
     * new range.
     */
    private boolean add_others;
    /**
     * Position in the container's range list for the new range; a negative value appends it at the
     * end.
     */
    private int insert_at;
    private Object add_into; // container = TestedRange ou TestedVariable
    private TestedVariable container;
    private ITestedVariableEditorBlock context;
    private Type component_type;
    private Type array_type;
    
    /**
     * Values replaced by execute and put back by undo; old_ie and old_ee stay null when the
     * container's expression was absent or already per-field, so undo leaves that expression as it
     * is.
     */
    private TestedVariable old_others;
    private InitializeExpression old_ie;
    private ExpectedExpression old_ee;
    
    private TestedRange new_range;
    private TestedVariable component_var;
    
    /**
     * Requested bounds of the new range; a negative begin makes execute compute both bounds
     * itself.
     */
    private int begin;
    private int end;
    private ISelection old_selection;

    public AddArrayComponentCommand(int _begin, int _end, Object _insert_into, int _insert_at, ITestedVariableEditorBlock _context) {
        this(_begin, _end, false, _insert_into, _insert_at, _context);
    }

	/**
	 * Passes -1 bounds; when the flag is false, the negative begin makes execute place the range
	 * after the last existing one.
	 */
	public AddArrayComponentCommand(boolean _add_others, Object _insert_into, int _insert_at, ITestedVariableEditorBlock _context) {
        this(-1, -1, _add_others, _insert_into, _insert_at, _context);
    }

	private AddArrayComponentCommand(int _begin, int _end, boolean _add_others, Object _insert_into, int _insert_at, ITestedVariableEditorBlock _context) {
		begin = _begin;
		end = _end;
        context = _context;
        add_others = _add_others;
        add_into = _insert_into;
        insert_at = _insert_at;
        // The target is either the array variable itself or a range whose variable holds the
        // array; any other object fails the cast.
        if (add_into instanceof TestedVariable) {
        	container = (TestedVariable)add_into;
        }
        else container = ((TestedRange)add_into).getVariable();
        // Needs container and context to be set first, because it reads the container's used type
        // through the context's project.
        prepareCommand();
        // Read once at construction, so undo restores the others entry from before the first
        // execute.
        old_others = container.getArrayOthers();
    }

	@Override
    public boolean canExecute() {
        // A null component type means the used type resolved neither to a pointer nor to an array,
        // so the command stays disabled.
        if(component_type != null && super.canExecute()) return true;
        return false;
    }

    private void prepareCommand(){
        ICProject prj = (ICProject)context.getAdapter(ICProject.class);
        Symbol utype = TestedVariableAccess.getUsedType(container);
        array_type = TypeAccess.getTypeFromSymbol(utype);
        array_type = TypeAccess.getConcreteType(array_type, prj, context.getProgressMonitor());
        if(array_type != null){
            // For a pointer, the component is the pointed-to type; for an array, it is the element
            // type. Any other nature leaves component_type null.
            if(TypeAccess.getDefinitionType(array_type.getName(), prj) == TypeAccess.TypeNature.POINTER) component_type = TypeAccess.getPointerOrReferenceType(array_type);
            else if(TypeAccess.getDefinitionType(array_type.getName(), prj) == TypeAccess.TypeNature.ARRAY) component_type = TypeAccess.getArrayType(array_type, prj); 
        }    
    }
    
    @Override
    public void execute() {
        ICProject prj = (ICProject)context.getAdapter(ICProject.class);
        old_selection = context.getTestedVariableViewer().getSelection();

        // Created only on the first execute, so redo puts back the same component object that undo
        // removed.
        if(component_var == null){
            SymbolListResource slr = (SymbolListResource)context.getAdapter(SymbolListResource.class);
            component_var = TestedVariableAccess.createTestedVariableForType(prj, component_type, context.isCreateInitialExpression(container), context.isCreateExpectedExpression(container), context.isUseDefaultValues(container), slr, context.getProgressMonitor());
        }
        Object sel = null;
        int array_size = TypeAccess.getArraySize(array_type);
        if (!add_others) {
        	// Compute the last range
        	int last_range = -1;
        	for (TestedRange tr : container.getArrayRanges()) {
        		if (tr.getEnd() > last_range) last_range = tr.getEnd();
        	}
        	
        	// Compute position of added range
        	int b = begin;
        	int e = end;
            // With no explicit begin, the range starts right after the last one. Examples: size 10
            // with last end 3 gives 4..9; size 0 with no ranges gives 0..0; size 5 with last end 4
            // gives 5..6.
            if (begin < 0) {
            	if (array_size == 0) {
            		b = last_range + 1;
            		e = b;
            	}
            	else if (last_range < array_size - 1) {
            		b = last_range + 1;
            		e = array_size - 1;
            	}
            	else {
            		b = last_range + 1;
            		e = b + 1;
            	}
            }
            
            this.new_range = TestedVariableAccess.createTestedRange(b, e);
            this.new_range.setVariable(component_var);
            // A non-negative insert_at must be a valid list index, or the add fails.
            if (insert_at >= 0) container.getArrayRanges().add(insert_at, new_range);
            else container.getArrayRanges().add(new_range);
            sel = new_range;
         }
        else {
	        container.setArrayOthers(component_var);
            sel = component_var;
        }

        // An existing init value that is not already per-field is swapped for a new per-field
        // expression, and the old one is kept for undo.
        if(container.getInitValue() != null){
            InitializeExpression ie = container.getInitValue();
            if(!(ie instanceof InitExpToField)){
                old_ie = ie;
                ie = TestedVariableAccess.createInitExpToField();
                container.setInitValue(ie);
            }
        }
        if(container.getExpectedValue() != null){
            ExpectedExpression ee = container.getExpectedValue();
            if(!(ee instanceof EVExpToField)){
                old_ee = ee;
                ee = TestedVariableAccess.createEvExpToField();
                container.setExpectedValue(ee);
            }
        }

        // Maps the model target to the element the tree viewer shows, so that its subtree can be
        // refreshed.
        Object v_model = context.adaptToViewer(add_into);
        TreeViewer viewer = context.getTestedVariableViewer(); 
        viewer.refresh(v_model,true);
        // Selects the new range or the others entry, whichever this command added.
        viewer.setSelection(new StructuredSelection(sel),true);
        context.doValidate();
    }

    @Override
    public void redo() {
        context.revealEditor(this.container);
        // Rerunning execute captures the selection again and computes the bounds again from the
        // ranges present at that time.
        this.execute();
    }

    @Override
    public void undo() {
        // reveal the editor
        context.revealEditor(this.container);
        // Removes the exact range object added by execute, found by equality in the list.
        if (add_others) container.setArrayOthers(old_others);
        else container.getArrayRanges().remove(new_range);
        
        // fields expressions under range can have change
        if (old_ie != null) container.setInitValue(old_ie);
        if (old_ee != null) container.setExpectedValue(old_ee);
        
        // finally, refresh viewer & declare old selection active
        Object v_model = context.adaptToViewer(add_into);
        TreeViewer viewer = context.getTestedVariableViewer(); 
        viewer.refresh(v_model,true);
        // Restores the selection captured at the start of the last execute.
        viewer.setSelection(old_selection);
        context.doValidate();
    }


}
