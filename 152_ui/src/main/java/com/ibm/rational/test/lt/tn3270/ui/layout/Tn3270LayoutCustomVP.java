/*
 * Details panel for a TN3270 custom verification point, delegating its controls to an anonymous
 * custom-class participant bound to the model's class name. The participant reads and writes that
 * name on the model, proposes names prefixed "CustomVP", uses Tn3270CustomVPCreator to create
 * code, lists class names already referenced by custom VPs in the test, and names
 * ISckVerificationPoint as the interface to implement. Setting a name through the participant
 * triggers updateCustomClassName, which refreshes the controls, renames the model element and
 * refreshes the editor tree.
 */
package com.ibm.rational.test.lt.tn3270.ui.layout;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.codegen.socket.custom.AbstractSckCustomCreator;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.execution.socket.custom.ISckVerificationPoint;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.tn3270.codegen.custom.Tn3270CustomVPCreator;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;
import com.ibm.rational.test.lt.tn3270.ui.layout.field.CustomClassNameCustomVPField;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckCustomClassLayoutParticipant;

import java.util.List;

public class Tn3270LayoutCustomVP extends AbstractSckLayoutProvider {

    /**
     * Created with the layout provider itself, so callbacks read the current model object through
     * the enclosing instance.
     */
    private SckCustomClassLayoutParticipant customClassLayout = new SckCustomClassLayoutParticipant(this) {

        @Override
        protected String getCustomClassName() {
            return ((Tn3270CustomVP) Tn3270LayoutCustomVP.this.getModelObject()).getCustomClassName();
        }

        @Override
        protected void setCustomClassName(String customClassName) {
            // Stores the new name on the model before refreshing, so the refresh and the renaming
            // see the new value.
            Tn3270CustomVP customVP = (Tn3270CustomVP) Tn3270LayoutCustomVP.this.getModelObject();
            customVP.setCustomClassName(customClassName);

            ((Tn3270LayoutCustomVP) layoutProvider).updateCustomClassName();
        }

        @Override
        protected String getDefaultCustomClassNamePrefix() {
            return "CustomVP"; //$NON-NLS-1$
        }

        @Override
        protected AbstractSckCustomCreator getCustomCreator() {
            return new Tn3270CustomVPCreator();
        }

        @Override
        public List<String> getReferencedClassNames() {
            // Class names already used by custom VPs of the test being edited.
            return ModelTn3270LookupUtils.getCustomVPCustomClassNames(Tn3270LayoutCustomVP.this.test);
        }

        @Override
        public String getImplementedInterface() {
            return ISckVerificationPoint.class.getName();
        }
    };

    @Override
    protected boolean createControl() {
        try {
            setLayout(getDetails(), 2);

            customClassLayout.createControl(getDetails(), new CustomClassNameCustomVPField(this));

            return true;
        } catch (Exception e) {
            Log.log(Activator.getDefault(), LogConstants.RPKH0040E_EXCEPTION_CREATE_CONTROL, e);
            return false;
        }
    }

    @Override
    protected void updateFromModel() {
        Tn3270CustomVP customVP = (Tn3270CustomVP) getModelObject();
        // A VP without a class name gets one filled in by the participant before its controls are
        // refreshed.
        if (customVP.getCustomClassName().isEmpty()) {
            customClassLayout.autoFillCustomClassName();
        }
        customClassLayout.updateFromModel();
    }

    /**
     * Refresh the custom class name related controls.
     */
    public void updateCustomClassName() {
        // Order matters: controls first, then the element name derived from the class, then the
        // tree, so the tree shows the new name; the cast assumes the editor is a LoadTestEditor.
        customClassLayout.updateCustomClassName();
        // Update the name of the model element to match the implementation class one.
        updateModelObjectName(getModelObject());
        // Refresh the tree to pick up the new item name.
        ((LoadTestEditor) getTestEditor()).refreshTree();
    }

    @Override
    public boolean navigateTo(ITargetDescriptor descriptor) {
        // The participant gets the first chance at the target; only if it declines does the
        // superclass try.
        return customClassLayout.navigateTo(descriptor) ? true : super.navigateTo(descriptor);
    }

    @Override
    public void updateModelObjectName(CBNamedElement cb) {
        ModelTn3270UpdateUtils.updateModelObjectName(cb);
    }
}
