package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionType;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionTypeFile;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;

import org.eclipse.jface.action.Action;

/*
 * Toggles file contents substitution on a substituter.
 */
public class ToggleFileSubstitutionAction extends Action {
    private Substituter m_subst;
    private TestEditor m_editor;

    /**
     * Constructor
     * @param editor Owning editor; may be <code>null</code>
     */
    public ToggleFileSubstitutionAction(TestEditor editor) {
        super(LoadTestEditorPlugin.getResourceString("Mnu.File.Substituter"),AS_CHECK_BOX); //$NON-NLS-1$
        // Starts disabled and unchecked until a substituter is set.
        setSubstituter(null);
        setEditor(editor);
    }
    
    /**
     * Sets the editor
     * @param editor An editor
     */
    public void setEditor(TestEditor editor) {
    	m_editor=editor;
    }
    
    @Override
    public void run() {
        convert(m_subst);
        // The substituter is converted before the base action runs.
        super.run();
    }
    
    /**
     * Sets the substituter
     * @param su A substituter
     * @return <code>true</code> if the substituter is valid for this command
     */
    public boolean setSubstituter(Substituter su) {
        m_subst=su;
        if (su==null) {
        	setEnabled(false);
        	setChecked(false);
        	return false;
        }
        
        Boolean supports=DataCorrelationUtil.supportsFileContentsSubstitution(su.getSubstitutedAttribute());
        // Only a null answer disables. Both TRUE and FALSE leave the action enabled.
        setEnabled(supports != null); // null means file contents subst not appropriate
        SubstitutionType type=su.getSubstitutionType();
        // Checked only when the current type is a file substitution.
        setChecked(type != null && type instanceof SubstitutionTypeFile);
        
        return true;
    }
    
    
    /**
     * Toggles the substitution type of a substituter
     * @param su The substituter
     * @return The substituter
     */
    public Substituter convert(Substituter su) {
    	// When disabled, the argument is returned unchanged and m_subst is not replaced.
    	if (!isEnabled()) {
    		return su;
    	}
    	// Adopts the passed substituter, so onTypeChanged marks that one as modified.
    	m_subst=su;
        if (isEnabled()) {
            SubstitutionType type = su.getSubstitutionType();
            // A missing or non-file type becomes a file type. An existing file type is removed.
            // Two toggles from none return to none.
            if (!(type instanceof SubstitutionTypeFile)) { // no file substitution type yet
                type=CbdataFactory.eINSTANCE.createSubstitutionTypeFile();
            }
            else {
            	type=null;
            }
            m_subst.setSubstitutionType(type);
            onTypeChanged(type);
        }
        return m_subst;
    }
    
    /**
     * Override point. The default marks the substituter modified in the editor, which may be null.
     */
    protected void onTypeChanged(SubstitutionType type) {
        ModelStateManager.setStatusModified(m_subst,null,m_editor);
    }
    
    public Substituter getSubstituter() {
        return m_subst;
    }
}
