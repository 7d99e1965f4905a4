/*
 * Undoable editor command that retypes a tested variable, or the variable of a tested range, to a
 * chosen type symbol and rebuilds its children to fit. A clone of the variable is taken at
 * construction. executeRedo registers the type symbol in the symbol list resource and sets the
 * override type. It then derives the variable's nature from the concrete type, and clears and
 * regenerates array or struct children with default values. executeUndo removes the symbols it
 * added and copies the snapshot's fields back, cloning them so the snapshot survives repeated undo
 * and redo.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable.commands;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.ITestedVariableEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableUtil;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IField;
import org.eclipse.cdt.core.model.IStructure;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ChangeTypeTestedVariableCommand extends TestedVariableEditorBlockCommand {
	/**
	 * Clone of the variable as it was when the command was built; executeUndo only reads from it,
	 * so every undo restores the same state.
	 */
	private TestedVariable savedVar = null;
	private Symbol new_type_symbol;
	/**
	 * Symbol added for an array's element type during the last executeRedo, or null when the new
	 * type is not an array; undo removes it from slres.
	 */
	private Symbol element_type_symbol = null;
	private SymbolListResource slres = null;
	
	public ChangeTypeTestedVariableCommand(TestedVariable var, Symbol type_symbol, SymbolListResource res, ITestedVariableEditorBlock ed) {
		super(var, ed);

		// save old value
		savedVar = TestedVariableUtil.clone(getVariable(), getProject(), ed.getProgressMonitor());

		new_type_symbol = type_symbol;	
		slres=res;
	}
	/**
	 * Variant for a tested range; the snapshot is taken of whatever getVariable returns for it.
	 */
	public ChangeTypeTestedVariableCommand(TestedRange rg, Symbol type_symbol, SymbolListResource res, ITestedVariableEditorBlock ed) {
		super(rg, ed);

		// save old value
		savedVar = TestedVariableUtil.clone(getVariable(), getProject(), ed.getProgressMonitor());

		new_type_symbol = type_symbol;	
		slres=res;
	}
	
	public Object executeRedo() {
		TestedVariable sourceVar = getVariable();
				
		// The type symbol is put in the resource before it is used as the override type;
		// executeUndo removes it again.
		ModelAccess.addSymbol(slres, new_type_symbol);
		
		TestedVariableAccess.setOverrideType(sourceVar, new_type_symbol);
				
		ICProject prj = (ICProject)getEditor().getAdapter(ICProject.class);

		// change var's nature to the new type nature
		Type type = TypeAccess.getTypeFromSymbol(new_type_symbol);
		// The nature is chosen from the definition kind of this concrete type, not of the symbol's
		// own type.
		Type real_type = TypeAccess.getConcreteType(type, prj, getEditor().getProgressMonitor());
		VarType vt = sourceVar.getNature(); 
		switch (TypeAccess.getDefinitionType(real_type.getName(), prj)) {
			case ARRAY: vt = VarType.ARRAY; break;
			case CLASS: vt = VarType.CLASS; break; 
			case POINTER: vt = VarType.POINTER; break;
			case STRUCT: vt = VarType.STRUCT; break;
			// A typedef leaves vt at the value read from sourceVar, so the variable keeps its
			// previous nature.
			case TYPEDEF: break;
			case UNION: vt = VarType.UNION; break;
			default: vt = VarType.SIMPLE; break;
		}
		sourceVar.setNature(vt);
		
		// set new nature properties
		sourceVar.getStructFields().clear();
		// Children from the old nature are dropped here, and the switch below rebuilds only those
		// the new nature needs; any other nature value ends with no children.
		sourceVar.getArrayRanges().clear();
		sourceVar.setArrayOthers(null);
		
		// Switches on the numeric nature value: case 2 builds array children, cases 3, 5 and 7
		// build struct fields, and other values keep the children cleared above.
		switch (vt.getValue()) {
			case 2: // array
			{
				// The element type is copied into a new symbol, registered, and remembered in
				// element_type_symbol so undo can remove it.
				Type type_element = TypeAccess.getArrayType(real_type, prj);
				Symbol sts = TypeAccess.duplicateSymbolType(type_element);			
				ModelAccess.addSymbol(slres, sts);
				element_type_symbol = sts;
				sourceVar.setArraySize(TypeAccess.getArraySize(real_type));
				// The array starts with no ranges, so this single default-initialized variable of
				// the element type stands for all elements.
				sourceVar.setArrayOthers(TestedVariableAccess.createTestedVariableForType(getProject(), type_element, 
						true, 
						true, 
						TestedVariableAccess.InitializationType.DEF_VALUE, 
						slres,getEditor().getProgressMonitor()));
			}	break;
			// structured natures
			case 3:
			case 5:
			case 7: {
				// The concrete type is looked up again with a throwaway monitor; fields are built
				// only when it is defined as a struct or class, so other definition kinds get no
				// fields.
				Type st_type = TypeAccess.getConcreteType(type, prj, new NullProgressMonitor());					
				TypeAccess.TypeNature nature = TypeAccess.getDefinitionType(st_type.getName(), prj);
				if(nature==TypeAccess.TypeNature.STRUCT || nature==TypeAccess.TypeNature.CLASS) {
					// CDT element kind: struct by default, class for nature value 7
					int el_type = 67;
					if (vt.getValue() == 7) el_type = 65;					
					IStructure struct = ASTUtils.getStructure(el_type, st_type.getName(), getProject(), new NullProgressMonitor());					
					try {
						// Each field becomes a default-initialized tested variable named after the
						// field, in the order getFields returns them.
						for (IField field : struct.getFields()) {
							Type stype = TypeAccess.createTypeFromTypeName(field.getTypeName(), getProject() );
							TestedVariable ftv = TestedVariableAccess.createTestedVariableForType(getProject(), stype, true, 
									true, TestedVariableAccess.InitializationType.DEF_VALUE, slres,
									getEditor().getProgressMonitor());
							ftv.setName(field.getElementName());
							sourceVar.getStructFields().add(ftv);
						};
					}
					catch (CModelException e) {
						// A model failure is logged and not rethrown, so fields already added stay
						// and the command still completes.
						Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
					} 
				}
			}break;
			default:
				break;
		}
		
		// invoquer trainement si nécessaire
		TestedVariableUtil.propagateForeachToChild(sourceVar, getProject(), getEditor().getProgressMonitor());
		// The parent's foreach and multi settings are pushed to the newly built children; this
		// must follow the rebuild so the new children receive them.
		TestedVariableUtil.propagateMultiToChild(sourceVar, getProject(), getEditor().getProgressMonitor());
		
		return null;
	}

	public Object executeUndo() {
		TestedVariable tvar = getVariable();		
		// Both symbols added by executeRedo are removed; element_type_symbol is cleared so a later
		// redo to a non-array type does not remove a stale symbol.
		slres.getSymbols().remove(new_type_symbol);
		if (element_type_symbol != null) {
			slres.getSymbols().remove(element_type_symbol);
			element_type_symbol = null;
		}
		
		// The type, array size, application variable, nature, override type and simulated flag are
		// copied back from the snapshot, and null values are restored as null.
		TestedVariableAccess.setOverrideType(tvar, savedVar.getType());
		tvar.setArraySize(savedVar.getArraySize());
		
		if (savedVar.getVariable() != null) {
			tvar.setVariable(savedVar.getVariable());
		} else {
			tvar.setVariable(null);
		}
		
		if (savedVar.getNature() != null) {
			tvar.setNature(savedVar.getNature());
		} else {
			tvar.setNature(null);
		}

		if (savedVar.getOverrideType() != null) {
			tvar.setOverrideType(savedVar.getOverrideType());
		} else {
			tvar.setOverrideType(null);
		}
		
		if (savedVar.getIsSimulated() != null) {
			tvar.setIsSimulated(savedVar.getIsSimulated());
		} else {
			tvar.setIsSimulated(null);
		}
		
		// Values and children are cloned rather than moved, so savedVar keeps its own copies for
		// the next undo.
		tvar.setInitValue(TestedVariableUtil.clone(savedVar.getInitValue(), getProject(), getEditor().getProgressMonitor()));
		tvar.setExpectedValue(TestedVariableUtil.clone(savedVar.getExpectedValue(), getProject(), getEditor().getProgressMonitor()));
		
		tvar.setArrayOthers(TestedVariableUtil.clone(savedVar.getArrayOthers(), getProject(), getEditor().getProgressMonitor()));
		// Lists are cleared first because executeRedo may have filled them for the new nature.
		tvar.getStructFields().clear();
		for (TestedVariable tv: savedVar.getStructFields()) {		
			tvar.getStructFields().add(TestedVariableUtil.clone(tv, getProject(), getEditor().getProgressMonitor()));
		}
		tvar.getArrayRanges().clear();
		for (TestedRange trg: savedVar.getArrayRanges()) {		
			tvar.getArrayRanges().add(TestedVariableUtil.clone(trg, getProject(), getEditor().getProgressMonitor()));
		}
		
		return null;
	}
}
