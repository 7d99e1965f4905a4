/*
 * Supplies icons and texts for lightweight scopes and variables in scenario views. Test scopes and
 * variables get fixed images. Element scopes are labelled by the label provider the editor has for
 * the underlying model element. The order of the instanceof checks decides which label an object
 * gets when it implements more than one of these types.
 */
package com.ibm.rational.test.scenario.editor.util;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightElementScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarContainer;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.lt.ui.util.LtUiImages;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class LightweightScenarioLabelProvider extends LabelProvider {

    private final TestEditor editor;

    public LightweightScenarioLabelProvider(TestEditor editor) {
        this.editor = editor;
    }
    
    @Override
    public Image getImage(Object element) {
        // Checked before element scopes, so an object that is both gets the test icon.
        if (element instanceof ILightweightTestScope) {
            return LtUiImages.INSTANCE.get(POOL.OBJ16, "perftest.gif"); //$NON-NLS-1$
        }
        
        if (element instanceof ILightweightElementScope) {
            CBActionElement model = ((ILightweightElementScope)element).getElement();
            // Delegates to the label provider of the providers the editor returns for this model
            // element.
            return editor.getProviders(model).getLabelProvider().getImage(model);
        }
        
        // Containers are checked before plain variables, so a container that is also an IVar gets
        // the container icon.
        if (element instanceof IVarContainer) {
            return TestEditorPlugin.getDefault().getImageManager().getImage("var_container_obj.gif"); //$NON-NLS-1$
        }
        
        if (element instanceof IVar) {
            IVar var = (IVar)element;
            // USER storage gives the shared-variable icon; any other location, null included,
            // gives the local one.
            String id = CBStorageLocation.USER.equals(var.getStorageLocation()) ? "ushrd_var.gif" : "local_var.gif";
            return TestEditorPlugin.getInstance().getImageManager().getImage(id);
        }
        
        // Objects of other types have no image.
        return null;
    }
    
    @Override
    public String getText(Object element) {
        if (element instanceof ILightweightTestScope) {
            return ((ILightweightTestScope)element).getName();
        }
        
        if (element instanceof ILightweightElementScope) {
            CBActionElement model = ((ILightweightElementScope)element).getElement();
            return editor.getProviders(model).getLabelProvider().getText(model);
        }
        
        if (element instanceof IVarObject) {
            String ret = ((IVarObject)element).getName();
            // Only a container without a name gets the localized TestVariables text; an unnamed
            // variable returns null.
            if (ret == null && element instanceof IVarContainer) {
                return TestEditorPlugin.getString("TestVariables"); //$NON-NLS-1$
            }
            return ret;
        }
        
        // LabelProvider's default is the object's toString, or an empty string for null.
        return super.getText(element);
    }
}
