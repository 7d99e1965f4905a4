/*
 * Editor layout base for socket actions that name a custom Java class, with a class-name text
 * field and two buttons: index 0 opens the existing source file, index 1 generates the class and
 * then opens it. updateCustomClassName decides from the current name which button, if either, is
 * enabled, and runs checkErrors; updateFromModel calls it after the parent refresh. Subclasses
 * supply the name, its default prefix, the setter and the code creator, and must fill
 * customClassName and at least two customButtons before these methods run.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.codegen.socket.custom.AbstractSckCustomCreator;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.utils.JavaClassUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

public abstract class SckCustomClassLayout extends SckLayoutConnectedAction {

    protected TextAttributeField customClassName;
    protected Button[] customButtons;

    /**
     * Builds a name from the subclass prefix and the test name, writes it to the model, then
     * selects the whole text and focuses the field so typing replaces the proposal.
     */
    protected void autoFillCustomClassName() {
        
        String value = ModelPresentationUtils.getACustomClassName(getDefaultCustomClassNamePrefix(), test.getName());
        setCustomClassName(value);
        customClassName.modelElementChanged(false);
        customClassName.setSelection(0, value.length());
        customClassName.setFocus();
    }
    protected abstract String getDefaultCustomClassNamePrefix();
    protected abstract void setCustomClassName(String value);
    
    @Override
    public void widgetSelected(SelectionEvent se) {

    	// Other buttons fall through to the parent handler at the end.
    	if (se.widget == customButtons[0]) {
            IFile classResource = JavaClassUtils.getSourceFile(test, getCustomClassName());
            if (classResource !=null && classResource.exists()) {
                JavaClassUtils.openInJavaEditor(classResource);
            }
        } else if (se.widget == customButtons[1]) {
        	
            // create custom class and open in Java editor
            IFile classResource = JavaClassUtils.getSourceFile(test, getCustomClassName());
            // A null resource means no source file could be resolved for the name, so nothing is
            // created, logged or rechecked.
            if (classResource != null) {
                AbstractSckCustomCreator creator = getCustomCreator();
                creator.createCustomCode(getCustomClassName(),
                        JavaClassUtils.getSrcFolder(classResource.getProject()));
                // The file is looked up again after creation; if it still does not exist, its
                // location is logged instead of opening an editor.
                if (classResource.exists()) {
                    JavaClassUtils.openInJavaEditor(classResource);
                } else {
                    Log.log(Activator.getDefault(), LogConstants.RPKH0050E_CUSTOM_CODE_UNEXISTING_FILE,
                            classResource.getLocation().toOSString());
                }
                // the class creation may have fixed some errors in the model
                // so we want the error checker to run
                new ErrorCheckerJob(getTestEditor()).schedule();
            }
        } else {
            super.widgetSelected(se);
        }
    }

    protected abstract AbstractSckCustomCreator getCustomCreator();

    @Override
    protected void updateFromModel() {
        super.updateFromModel();
        updateCustomClassName();
        customClassName.modelElementChanged(false);
    }
    
    /**
     * Four cases, each ending with at most one button enabled: empty name, existing file (open
     * only), valid but missing class (create only), and invalid name (neither).
     */
    public void updateCustomClassName() {

        String className = getCustomClassName();

        // getCustomClassName must not return null here, since isEmpty is called on it directly.
        if (className.isEmpty()) {
            // empty field: nothing to open or create
            customButtons[0].setEnabled(false);
            customButtons[1].setEnabled(false);
        } else if (JavaClassUtils.fileExists(test, className)) {
            // class exists
            customButtons[0].setEnabled(true);
            customButtons[1].setEnabled(false);
        } else if (JavaClassUtils.looksLikeAClassName(className)) {
            // class does not exist yet but can be created
            customButtons[0].setEnabled(false);
            customButtons[1].setEnabled(true);
        } else {
            // does not look like a class name
            // don't allow clicking
            customButtons[0].setEnabled(false);
            customButtons[1].setEnabled(false);
        }

        checkErrors();
    }

    protected abstract String getCustomClassName();

    @Override
    public boolean navigateTo(ITargetDescriptor target) {
        // Only a field target whose name is "SCK_FIELD_CLASS_NAME" is handled here, by moving to
        // the class-name field; anything else goes to the parent.
        if (target instanceof FieldTargetDescriptor) {
            FieldTargetDescriptor fieldTarget = (FieldTargetDescriptor)target;
            String id = fieldTarget.getFieldName();
            if (id.equals("SCK_FIELD_CLASS_NAME")) {
                customClassName.navigateTo(target);
                return true;
            }
        }
        return super.navigateTo(target);
    }
    
}
