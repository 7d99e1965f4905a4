/*
 * Rebinds a tested variable to another application variable, given either as a C variable
 * declaration or as another tested variable, as an undoable command. The constructor saves the
 * variable's current symbol, name, nature and type, and builds copies of the new symbol and type.
 * execute registers those copies in the symbol list resource and applies them through setVariable,
 * which also refreshes the viewer and revalidates. redo and undo reveal the editor, apply the new
 * or saved values and select the variable.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.StructuredSelection;

public class ChangeApplicationVariableCommand extends Command{
    private ITestedVariableEditorBlock editor;
    private TestedVariable variable;
    private Symbol old_symbol;
    private Symbol new_symbol;
    /**
     * Handled below only as an IVariableDeclaration or a TestedVariable.
     */
    private Object new_variable;
    private String old_name;
    private VarType old_nature;
    private Symbol old_type;
    private Symbol new_type;
   
    public ChangeApplicationVariableCommand(TestedVariable var, Object nv, ICProject project, ITestedVariableEditorBlock ed){
        super(com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG.ContextMenu_Item_CHANGE_APP_VAR);
        editor = ed;
        variable = var;
        new_variable = nv;
        // Old values are read at construction, so undo returns to the state before this command,
        // even after repeated redo.
        old_symbol = var.getVariable();
        old_name = variable.getName();
        old_nature = variable.getNature();
        old_type = variable.getType();
        if(new_variable instanceof IVariableDeclaration){
            IVariableDeclaration n_app_var = (IVariableDeclaration)new_variable;
            new_symbol = TestAssetAccess.createVariableSymbol(n_app_var);
            try {
                // If the type name cannot be resolved, the exception is logged and new_type stays
                // null.
                Type type = TypeAccess.createTypeFromTypeName(n_app_var.getTypeName(), project);
                new_type = TypeAccess.duplicateSymbolType(type);
            } catch (CModelException e) {
                Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
            }
        }
        else if(new_variable instanceof TestedVariable){
            TestedVariable n_app_var = (TestedVariable)new_variable;
            // The symbol and type are duplicated rather than shared with the source tested
            // variable.
            new_symbol = TestAssetAccess.duplicateSymbol(n_app_var.getVariable());
            Type type = TypeAccess.createTypeFromTypeName(TypeAccess.getTypeNameFromSymbol(n_app_var.getType()),project);
            new_type = TypeAccess.duplicateSymbolType(type);
        }
    }

    
    /**
     * Recomputes the nature from the concrete type on each call, so execute and redo each resolve
     * the type again. Example: a declaration whose type resolves to a struct gives STRUCT, while
     * an unresolved type or a kind not listed gives SIMPLE.
     */
    private VarType getNewNature(){
    	ICProject prj = (ICProject)editor.getAdapter(ICProject.class);
        Type type = null;
        if(new_variable instanceof IVariableDeclaration){
            try {
                IVariableDeclaration n_app_var = (IVariableDeclaration)new_variable;
                // The type name is resolved in the declaration's own project, then made concrete
                // against the editor's project.
                type = TypeAccess.createTypeFromTypeName(n_app_var.getTypeName(), n_app_var.getCProject());
                type = TypeAccess.getConcreteType(type, prj, editor.getProgressMonitor());
            } catch (CModelException e) {
                Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
            }
        }
        else if(new_variable instanceof TestedVariable){
            type = TypeAccess.getTypeFromSymbol(((TestedVariable)new_variable).getType());
            type = TypeAccess.getConcreteType(type, prj, editor.getProgressMonitor());
        }
        if(type == null) return VarType.SIMPLE;
        switch(TypeAccess.getDefinitionType(type.getName(), prj)){
        case POINTER: return VarType.POINTER;
        case ARRAY: return VarType.ARRAY;
        case STRUCT: return VarType.STRUCT;
        case UNION: return VarType.UNION;
        case ENUM: return VarType.ENUM;
        case CLASS: return VarType.CLASS;
        default: return VarType.SIMPLE;
        }
    }

    @Override
    public void execute() {
        // Only execute adds the new symbol and type to the resource; redo reuses them without
        // adding them again, and undo does not remove them.
        SymbolListResource slr = (SymbolListResource)editor.getAdapter(SymbolListResource.class);
        ModelAccess.addSymbol(slr, new_symbol);
        ModelAccess.addSymbol(slr, new_type);
        if(new_variable instanceof IVariableDeclaration){
        	setVariable(new_symbol, ((IVariableDeclaration)new_variable).getElementName(), getNewNature(), new_type);   
        }
        else if(new_variable instanceof TestedVariable){
        	setVariable(new_symbol, ((TestedVariable)new_variable).getName(), getNewNature(), new_type); 
        }
    }

    @Override
    public void redo() {
        editor.revealEditor(variable);
        if(new_variable instanceof IVariableDeclaration){
        	setVariable(new_symbol, ((IVariableDeclaration)new_variable).getElementName(), getNewNature(), new_type);   
        }
        else{
            setVariable(new_symbol, ((TestedVariable)new_variable).getName(), getNewNature(), new_type);   
        }
       editor.getTestedVariableViewer().setSelection(new StructuredSelection(variable), true);
    }

    /**
     * Writes all four properties together so the nature and type match the symbol, then refreshes
     * the variable's subtree and revalidates the editor.
     */
    private void setVariable(Symbol symbol, String name, VarType vt, Symbol type){
        variable.setVariable(symbol);
        variable.setName(name);
        variable.setNature(vt);
        variable.setType(type);
        editor.getTestedVariableViewer().refresh(variable, true);
        editor.doValidate();
    }
    
    @Override
    public void undo() {
        editor.revealEditor(variable);
        setVariable(old_symbol, old_name, old_nature, old_type);
        editor.getTestedVariableViewer().setSelection(new StructuredSelection(variable), true);
    }

}
