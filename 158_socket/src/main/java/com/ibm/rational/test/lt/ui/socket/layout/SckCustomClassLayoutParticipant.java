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

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * A component to handle the layout for a custom class name field, with the 
 * "View code" or "Generate new source code" button.
 *
 */
public abstract class SckCustomClassLayoutParticipant 
implements SelectionListener {

    /** The layout provider where this participant is used */
    protected AbstractSckLayoutProvider layoutProvider;
    /** The text field of the custom class name */
    private TextAttributeField customClassName;
    /** The buttons of the custom class name */
    private Button[] customButtons; // see LayoutUtils.createCustomButtons

    /**
     * Constructor
     * @param layoutProvider the layout provider where this participant is used
     */
    public SckCustomClassLayoutParticipant(
            AbstractSckLayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    /**
     * Create all the elements in the provided detail panel
     * @param details
     * @param field
     */
    public void createControl(
            Composite details, 
            TextAttributeField field) {
        // the class name
        customClassName = LayoutUtils.createCustom(
                details, this, field, layoutProvider, 
                Messages.CUSTOM_TAB_CLASS_NAME);
        // the view/generate buttons
        customButtons = LayoutUtils.createCustomButtons(
                details, layoutProvider, 
                Messages.CUSTOM_TAB_VIEW_CODE, 
                Messages.CUSTOM_TAB_GENERATE_CODE);
        // The buttons are told apart in widgetSelected only by identity. Index 0 is the "View
        // code" button and index 1 is "Generate new source code", in the order their labels are
        // passed above. Both report to this participant.
        customButtons[0].addSelectionListener(this);
        customButtons[1].addSelectionListener(this);
    }

    /**
     * Fill the custom class name field with a not already used class name
     */
    public void autoFillCustomClassName() {
        
        // The name is built from the default prefix and the test name, and is chosen so that it is
        // not already in use.
        String className = ModelPresentationUtils.getACustomClassName(
                getDefaultCustomClassNamePrefix(), 
                layoutProvider.getTestEditor().getTest().getName());
        
        setCustomClassName(className);
        
        // The name is stored through the abstract setter first. The field is refreshed afterwards,
        // so the 0..length selection below covers the text now on screen.
        customClassName.modelElementChanged(false);
        // select the entire auto-filled text
        customClassName.setSelection(0, className.length());
        customClassName.setFocus();
    }

    /**
     * @return the default prefix of the custom class name
     */
    protected abstract String getDefaultCustomClassNamePrefix();

    /**
     * Set the custom class name
     * @param className the custom class name
     */
    protected abstract void setCustomClassName(String className);

    /**
     * Enable/disable all the controls of this participant, depending on the value provided
     * @param value true to enable, false to disable
     */
    public void setEnabled(
            boolean value) {
        
        customClassName.getControl().setEnabled(value);
        
        // Disabling greys the text, clears its selection and turns both buttons off, whatever the
        // class state.
        if (value==false) {
            ((StyledText)customClassName.getControl()).setSelection(0,0);
            customClassName.getControl().setForeground(
                    Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
            customButtons[0].setEnabled(false);
            customButtons[1].setEnabled(false);
        } else {
            // auto-fill the className field if needed
            if (getCustomClassName().isEmpty()) {
                // Re-enabling an empty field fills it with a fresh, unused name rather than
                // leaving it blank.
                autoFillCustomClassName();
            } else {
                ((StyledText)customClassName.getControl()).setSelection(0,0);
            }
            // Disabling forced both buttons off, so their state must be recomputed from the
            // current name.
            updateCustomClassName();
            customClassName.getControl().setForeground(
                    customClassName.getControl().getParent().getForeground());
        }
        
        customClassName.getControl().getParent().redraw();
    }

    /**
     * @see SelectionListener#widgetSelected(SelectionEvent)
     */
    @Override
    public void widgetSelected(
            SelectionEvent e) {
        
        if (e.widget==customButtons[0]) {
            // open the custom class source file
            
            IFile file = JavaClassUtils.getSourceFile(layoutProvider.getTestEditor().getTest(), 
                    getCustomClassName());
            // "View code" only opens a file that already exists. If there is no file, the click
            // does nothing.
            if (file!=null && file.exists()) {
                JavaClassUtils.openInJavaEditor(file);
            }
            
        } else if (e.widget==customButtons[1]) {
            // create the source code of the custom class
            
            IFile file = JavaClassUtils.getSourceFile(layoutProvider.getTestEditor().getTest(), 
                    getCustomClassName());
            // If no source file can be resolved, nothing is generated and no error check is
            // scheduled.
            if (file!=null) {
                
                AbstractSckCustomCreator creator = getCustomCreator();
                creator.createCustomCode(getCustomClassName(), 
                        JavaClassUtils.getSrcFolder(file.getProject()));

                // The creator may not leave a file at the expected place. In that case the
                // location is logged instead of being opened.
                if (file.exists()) {
                    JavaClassUtils.openInJavaEditor(file);
                    
                } else {
                    Log.log(Activator.getDefault(), 
                            LogConstants.RPKH0050E_CUSTOM_CODE_UNEXISTING_FILE, 
                            file.getLocation().toOSString());
                }
                
                // The error check runs after every generate attempt, whether or not the file
                // appeared.
                new ErrorCheckerJob(layoutProvider.getTestEditor()).schedule();
            }
        }
    }

    @Override
    public void widgetDefaultSelected(
            SelectionEvent e) {
    }

    /**
     * @return the creator of the custom class source code
     */
    protected abstract AbstractSckCustomCreator getCustomCreator();

    /**
     * @see AbstractSckLayoutProvider#updateFromModel()
     */
    public void updateFromModel() {
        updateCustomClassName();
        customClassName.modelElementChanged(false);
    }

    /**
     * Enable/disable buttons depending on the existence of the class 
     * referenced in the custom class name field
     */
    public void updateCustomClassName() {

        String className = getCustomClassName();
        
        // Button states are as follows. An empty name disables both buttons. An existing class
        // enables view only. A plausible new name enables generate only. Anything else disables
        // both. Existence is tested before name validity, so an existing class is never offered
        // for generation.
        if (className.isEmpty()) {
            customButtons[0].setEnabled(false);
            customButtons[1].setEnabled(false);
            
        } else if (JavaClassUtils.fileExists(layoutProvider.getTestEditor().getTest(), className)) {
            customButtons[0].setEnabled(true);
            customButtons[1].setEnabled(false);
            
        } else if (JavaClassUtils.looksLikeAClassName(className)) {
            customButtons[0].setEnabled(false);
            customButtons[1].setEnabled(true);
            
        } else {
            // neither an existing class nor a valid class name
            customButtons[0].setEnabled(false);
            customButtons[1].setEnabled(false);
        }
        // Errors are rechecked on every update, including when the name is empty.
        layoutProvider.checkErrors();
    }
    
    /**
     * @return the name of the custom class 
     */
    protected abstract String getCustomClassName();

    /**
     * @see AbstractSckLayoutProvider#navigateTo(ITargetDescriptor)
     */
    public boolean navigateTo(ITargetDescriptor target) {
        if (target instanceof FieldTargetDescriptor) {
            String id = ((FieldTargetDescriptor)target).getFieldName();
            // Only the class-name field id is handled here. Any other target returns false.
            if (id.equals("SCK_FIELD_CLASS_NAME"))
                return customClassName.navigateTo(target);
        }
        return false;
    }

    /**
     * @return List of already used helper class names
     */
    public abstract List<String> getReferencedClassNames();

    /**
     * @return Interface implemented by the custom class.
     */
    public abstract String getImplementedInterface();
    
    
    /**
     * @see TextAttributeField#getProposals(String, int)
     * 
     * @param contents
     * @param offset
     * @return A list of possible custom class names.
     */
    public List<String> getProposals(
            String contents,
            int offset) {
        
        List<String> existingClassNames = getReferencedClassNames();
        String interfaceName = getImplementedInterface();
        
        IProject project = layoutProvider.getTestEditor().getEditorInput().getFile().getProject();
        JavaClassUtils.getImplementingClasses(project, interfaceName, existingClassNames);
        
        // With the caret at offset 0, every candidate name is proposed unfiltered.
        if (offset == 0)
            return existingClassNames;

        List<String> cl = new ArrayList<String>();
        // The prefix is the trimmed text before the caret. A candidate must start with it
        // (case-sensitive) and be strictly longer. For example, prefix "Foo" proposes "FooBar" but
        // not "Foo" itself.
        String prefix = contents.substring(0, offset).trim();
        for (String ec : existingClassNames) {
            if (ec.startsWith(prefix) && prefix.length() < ec.length()) {
                cl.add(ec);
            }
        }
        return cl;
        
    }
    
}
