/*
 * Edits custom requirements whose targets are statistical counter paths that the user types in.
 * createInput builds one candidate row for each requirement stored on the block's requirement
 * target. The Add and Set Path buttons, and the cell modifier for rows with no requirement, first
 * call promptForPath, which shows an input dialog and writes the entered path into the candidate.
 * Only after that is a requirement created or updated. Delete removes the selected row's
 * requirement. Set Path and Delete stay enabled only while exactly one custom candidate is
 * selected.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.AbstractRequirementsUI;
import com.ibm.rational.common.test.editor.framework.extensions.InputDialogEx;
import com.ibm.rational.common.test.editor.framework.extensions.RequirementsUI;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirement;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementCustom;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsFactory;
import com.ibm.rational.test.lt.requirements.IRequirementsCandidateChangeListener;
import com.ibm.rational.test.lt.requirements.model.IRequirementCandidate;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public abstract class CustomCodeRequirementsUI extends RequirementsUI implements IInputValidator {
    
    /**
     * Before a row with no stored requirement can be edited, the user is asked for a path, and the
     * dialog result decides whether the cell is editable. Rows that already have a requirement
     * fall through to the base class rule.
     */
    class CcCellModifier extends AbstractRequirementsUI.ReqCellModifer {

        CcCellModifier() {
            super();
        }
        
        @Override
        public boolean canModify(Object element, String property) {
            if (element instanceof CustomRequirementCandidate) {
                CustomRequirementCandidate crc = (CustomRequirementCandidate) element;
                CBRequirement r = getReq(crc, getBlockElement());
                if (r == null) {
                    return promptForPath(crc);
                }
            }
            return super.canModify(element, property);
        }
    
    }
    
    public CustomCodeRequirementsUI(TestEditor testEditor) {
        super(testEditor);
    }
    
    /**
     * One path string serves as name, description and both counter paths. Every candidate is
     * numeric, is never a default or error candidate, has no default value, and uses
     * LESS_THAN_OR_EQUAL_TO as its operand.
     */
    private static class CustomRequirementCandidate implements IRequirementCandidate {
        
        /**
         * A fresh candidate's path is this instruction text, so promptForPath shows it as the
         * dialog's default when no requirement exists yet.
         */
        private String modelPath = "Enter \"/\" delimited path the statistical counter - /Folder1/.../FolderN/Name/#|||#/<Mean|Min|Max>";
        private CBOperands operand = CBOperands.LESS_THAN_OR_EQUAL_TO;
        
        public String getDescription() {
            return modelPath;
        }

        public CBOperands getDefaultOperand() {
            return operand;
        }

        public String getDefaultValue() {
            return null;
        }

        public boolean isDefault() {
            return false;
        }

        public boolean isError() {
            return false;
        }

        public boolean isNumeric() {
            return true;
        }

        public String getName() {
            return modelPath;
        }
        
        public void setModelPath(String modelPath) {
            this.modelPath = modelPath;
        }
        
        public String getModelPath2() {
            return modelPath;
        }
        
        public String getModelPath() {
            return modelPath;
        }

        /**
         * Both counter path attributes get the same path, and the compared value is always the
         * string "100".
         */
        public CBRequirement createRequirement() {
            CBRequirementCustom ret = RequirementsFactory.eINSTANCE.createCBRequirementCustom();
            ret.setStatCounterPath(getModelPath());
            ret.setIsError(false);
            ret.setStatCounterPath_ltstats2(getModelPath2());
            ret.setOperand(getDefaultOperand());
            ret.setStrVal("100");
            ret.setDescription(getDescription());
            ret.setName(getName());
            return ret;
        }
        
    }
    
    /**
     * Set Path and Delete start disabled; onSelectionChanged enables them.
     */
    private Button m_btnSetPath, m_btnAddReq, m_btnDelReq;
    
    @Override
    protected void createButtons(Composite parent, LoadTestWidgetFactory factory) {
        GridLayout gl = (GridLayout) parent.getLayout();
        // Widens the parent's grid by three columns to make room for the three buttons created
        // here. The base class buttons are added afterward.
        gl.numColumns += 3;
        m_btnSetPath = factory.createButton(parent, LoadTestEditorPlugin.getResourceString("Set.Path.Button"), SWT.PUSH);
        m_btnSetPath.setEnabled(false);
        m_btnSetPath.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                IStructuredSelection ssel = (IStructuredSelection) getViewer().getSelection();
                CustomRequirementCandidate rc = (CustomRequirementCandidate) ssel.getFirstElement();
                // r is null when the candidate has no requirement yet; onSetPathClicked then
                // creates one instead of updating it.
                CBRequirementCustom r = (CBRequirementCustom) getReq(rc, getBlockElement());
                if (promptForPath(rc)) {
                    onSetPathClicked(rc, r);
                }
            };
        });
        EditorUiUtil.setButtonLayoutData(m_btnSetPath);
        m_btnAddReq = factory.createButton(parent, LoadTestEditorPlugin.getResourceString("Action.Add.Arg"), SWT.PUSH); //$NON-NLS-1$
        m_btnAddReq.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                onAddReqClicked();
            };
        });
        EditorUiUtil.setButtonLayoutData(m_btnAddReq);
        m_btnDelReq = factory.createButton(parent, LoadTestEditorPlugin.getResourceString("Menu.Delete.Datapool"), SWT.PUSH); //$NON-NLS-1$
        m_btnDelReq.setEnabled(false);
        m_btnDelReq.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                onDelReqClicked();
            };
        });
        EditorUiUtil.setButtonLayoutData(m_btnDelReq);        
        super.createButtons(parent, factory);
    }
    
    @Override
    protected Object createInput() {
        // With no requirement target there is nothing to show, so the root group is returned
        // empty.
        CBRequirementTarget t = getReqTarget(getBlockElement());
        if (t == null) {
            return new AbstractRequirementsUI.RootGroup(this);
        } else {
            // The candidate list is cached on the target under "#reqs#" and cleared and refilled
            // on each call. For example, a target holding two requirements always yields exactly
            // two rows, never an accumulated list.
            ArrayList<IRequirementCandidate> list = (ArrayList<IRequirementCandidate>) t.getTempAttribute("#reqs#");
            if (list == null) {
                list = new ArrayList<IRequirementCandidate>();
                t.setTempAttribute("#reqs#", list);
            } else {
                list.clear();
            }
            for (CBRequirement r : t.getCBRequirements()) {
                CustomRequirementCandidate rc = new CustomRequirementCandidate();
                // Only the counter path is copied into the row. Operand and value stay in the
                // stored requirement.
                rc.setModelPath(r.getStatCounterPath());
                list.add(rc);
            }
            return new AbstractRequirementsUI.RootGroup(this, list.toArray(new IRequirementCandidate[0]));
        }
    }
    
    protected void onDelReqClicked() {
        IStructuredSelection ssel = (IStructuredSelection) getViewer().getSelection();
        IRequirementCandidate rc = (IRequirementCandidate) ssel.getFirstElement();
        // If the selected row has no requirement, nothing is removed, but the block is still
        // marked modified and the view refreshed.
        CBRequirementCustom r = (CBRequirementCustom) getReq(rc, getBlockElement());
        if (r != null) {
            getReqTarget(getBlockElement()).getCBRequirements().remove(r);
        }
        elementModified(getBlockElement());
        refresh();
    }
    
    protected void onAddReqClicked() {
        // If the dialog is cancelled, no requirement is created and the model is untouched.
        CustomRequirementCandidate rc = new CustomRequirementCandidate();
        if (promptForPath(rc)) {
            createRequirement(rc, getBlockElement());
            refresh();
        };
    }
    
    @Override
    protected CBRequirement createRequirement(IRequirementCandidate rc, CBBlock e) {
        // After the base class builds the requirement, its description is replaced with the
        // candidate's path.
        CBRequirement r = super.createRequirement(rc, e);
        r.setDescription(rc.getModelPath());
        return r;
    }

    /**
     * Returns true only when the user presses OK. The dialog's default text is the stored
     * requirement's path if one exists, otherwise the candidate's own path. Because isValid always
     * returns null, any text is accepted, including an empty string.
     */
    boolean promptForPath(CustomRequirementCandidate rc) {
        CBRequirementCustom r = (CBRequirementCustom) getReq(rc, getBlockElement());
        String defValue = r == null ? rc.getModelPath() : r.getStatCounterPath();
        InputDialogEx dlg = new InputDialogEx(Display.getCurrent().getActiveShell(), getTestEditor().getEditorName(), LoadTestEditorPlugin.getResourceString("Set.Path.Prompt"), defValue, this);
        if (dlg.open() == InputDialog.OK) {
            rc.setModelPath(dlg.getValue());
            return true;
        }
        return false;
    }
    
    /**
     * Creates the requirement when none exists. Otherwise it updates both counter paths and the
     * description in place. Either way it then refreshes the row and marks the block modified.
     */
    protected void onSetPathClicked(CustomRequirementCandidate rc, CBRequirementCustom r) {
        if (r == null) {
            r = (CBRequirementCustom) createRequirement(rc, getBlockElement());
        } else {
            r.setStatCounterPath(rc.getModelPath());
            r.setStatCounterPath_ltstats2(rc.getModelPath2());
            r.setDescription(rc.getModelPath());
        }
        getViewer().refresh(rc, true);
        elementModified(getBlockElement());
    }

    
    @Override
    protected void onSelectionChanged(ISelection selection) {
        IStructuredSelection ssel = (IStructuredSelection) selection;
        // Selecting two rows, or a row that is not a custom candidate, disables both buttons.
        boolean valid = ssel.size() == 1 && ssel.getFirstElement() instanceof CustomRequirementCandidate; 
        m_btnSetPath.setEnabled(valid);
        m_btnDelReq.setEnabled(valid);
        super.onSelectionChanged(selection);
    }
    
    @Override
    public void createContents(Composite parent, LoadTestWidgetFactory factory) {
        super.createContents(parent, factory);
        // The base class toggle-view button is hidden for this editor.
        getToggleViewButton().setVisible(false);
    }
    
    /**
     * Returning null tells the dialog that the text is valid, so every input passes.
     */
    public String isValid(String newText) {
        return null;
    }

    protected ICellModifier getCellModifier() {
        return new CcCellModifier();
    }

    /**
     * Candidate change events are ignored.
     */
    public void notifyChanged(IRequirementsCandidateChangeListener.Event e) {}

}
