/*
 * Drives a one-page JFace wizard that turns a chosen SAP element and a typed value into a new
 * SapEvent paired with a SapCommand. SelectCommandWizardPage collects the element id, the value
 * and the reflected accessor, and performFinish reads them back. Callers fetch the results through
 * getSapEvent and getSapCommand after the wizard finishes, since both stay null until then. The
 * isVP flag selects the get-property or set-property flow for the window title, the page and the
 * command.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.wizards;

import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import java.lang.reflect.Method;
import java.util.LinkedList;

import org.eclipse.jface.wizard.Wizard;

/**
 * 
 * Wizard to create a new SapEvent and a new SapCommand.
 */
public class NewSapCommandWizard extends Wizard {
    private SelectCommandWizardPage page1 = null;
    private SapEvent sapEvent = null;
    private SapCommand sapCommand = null;
    
    public NewSapCommandWizard(SapTraverseElement traverseRoot, String id, boolean isVP) {
        super();
        if(isVP)
            setWindowTitle(SapUiPlugin.getResourceString("NewSapCommandWizard.GPWindowTitle")); //$NON-NLS-1$
        else
            setWindowTitle(SapUiPlugin.getResourceString("NewSapCommandWizard.SPWindowTitle")); //$NON-NLS-1$
        page1 = new SelectCommandWizardPage(traverseRoot, id, isVP);
    }

    public void addPages() {
        addPage(page1);
    }

   
    /**
     * Builds the one-element argument list for the command from the accessor the page selected.
     * For a set property it pairs the type of the setter's single parameter with the typed value.
     * For a get property it pairs the getter's return type with the element's current text. Any
     * other kind yields null.
     */
    private LinkedList createCommandData(SapTraverseElement traverse) {
        LinkedList list = null;
        String commandKind = page1.getCommandKind();
        Method method = page1.getSelectedMethod();
        if(commandKind.equals(SelectCommandWizardPage.SET_PROPERTY)) {
            Class c = method.getParameterTypes()[0];
            list = new LinkedList();
            list.addLast(new SapCommandElement(c.getName(), page1.getValue()));
        } else if(commandKind.equals(SelectCommandWizardPage.GET_PROPERTY)) {
            Class c = method.getReturnType();
            list = new LinkedList();
            list.addLast(new SapCommandElement(c.getName(), traverse.getSapText()));
        }
        return list;
    }

    public boolean performFinish() {
        SapTraverseElement traverse = page1.getTraverseElement();
        // The page is complete only once a traverse element has been resolved, so traverse is
        // non-null here. The event carries the element's name, type and id, and has no delay.
        sapEvent = new SapEvent(traverse.getSapName(), traverse.getSapType(), traverse.getSapId(), "1"); //$NON-NLS-1$
        sapEvent.setSapDelay(0L);
        sapCommand = SapFactory.createSapCommand(page1.getPropertyName(), page1.getCommandKind(), createCommandData(traverse));
        // For a get-property command the typed value becomes the expected value, and the check is
        // enabled.
        if(page1.isVP()) {
            ((SapGetProperty)sapCommand).setEnabled(true);
            ((SapGetProperty)sapCommand).setExpectedValue(page1.getValue());
        }
        return true;
    }

    public SapEvent getSapEvent() {
        return sapEvent;
    }
    
    public SapCommand getSapCommand() {
        return sapCommand;
    }
}
