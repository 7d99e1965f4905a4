package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

/**
 * Adds CBVarSet handling; for a plain CBVar, every method behaves as in VarLabelProvider2.
 */
public class VariableAssignLabelProvider extends VarLabelProvider2{
    /**
     * Return a suitably iconized representation of the CBTestElement
     */
	@Override
    public Image getImage(Object element) {
        return TestEditorPlugin.getInstance().getImageManager().getImage("set_variable_obj.gif"); //$NON-NLS-1$
    }

    @Override
	public ImageDescriptor getImageDescriptor(CBActionElement element) {
        return TestEditorPlugin.getInstance().getImageManager().getImageDescriptor("set_variable_obj.gif"); //$NON-NLS-1$
    }
	
	/* (non-Javadoc)
	 * Get a label for the Set Element on the design
	 * editor.
	 * @see com.ibm.rational.test.lt.testeditor.main.providers.label.VarLabelProvider2#getText
	 */
    @Override
	public String getText(Object element) {
		if( element instanceof CBVarSet ){
			CBVarSet varSet = (CBVarSet)element;
			CBVar var = varSet.getCBVar();
			CBValue value = varSet.getCBValue();
			// Uses the value assigned by the set, not the variable's initial value, and places the
			// variable text into "Set.Label".
			return TestEditorPlugin.getString("Set.Label", getText(var, value));
		}
		return super.getText(element);
	}

    /**
     * Get the value from an element: the assigned value of a CBVarSet,
     * otherwise the initial value of the CBVar.
     * @param element the element that holds the value.
     * @return the CBValue instance
     */
	@Override
	protected CBValue getValue(CBActionElement element) {
		// Keeps getStyledText, via VarLabelProvider2, showing the assigned value for a set and the
		// initial value for a variable.
		if( element instanceof CBVarSet ){
			return((CBVarSet)element).getCBValue();
		}
		return super.getValue(element);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.main.providers.label.VarLabelProvider2#getStyledText(java.lang.Object)
	 */
    @Override
    public StyledString getStyledText(Object element) {
    		if (element instanceof CBVarSet){
    			CBVarSet varSet = (CBVarSet)element;
    			CBVar var = varSet.getCBVar();
    			// A set with no variable gets a literal placeholder, unlike getText, which shows
    			// the "Text.NoName" label.
    			if (var == null )
    				return new StyledString("No variable");
    			StyledString sst = getStyledString(var, varSet.getCBValue());
    			// The prefix is built with an empty argument and kept separate; the styled
    			// variable text is then appended, so its data-source highlighting keeps its
    			// position.
    			String set = TestEditorPlugin.getString("Set.Label", "");
    			StyledString prefix = new StyledString(set);
    			return prefix.append(sst);
    		}
    		return super.getStyledText(element);
    }

    
    
}
