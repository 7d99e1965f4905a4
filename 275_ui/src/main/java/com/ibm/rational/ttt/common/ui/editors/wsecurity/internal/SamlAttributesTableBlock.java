/*
 * Lists the attribute configuration of a SAMLAssertion, the viewer input, as rows of name and
 * value. Rows are only returned for that input object, and new entries start with an empty name
 * and value. Adding or removing a row changes the assertion's list directly without calling
 * fireModelChanged, and gotoLink never follows a link.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

public class SamlAttributesTableBlock extends AbstractSimplePropertyTableBlock {

    public SamlAttributesTableBlock(IEditorBlock parent_editor) {
        super(parent_editor, !Configurer.isRCP, false);
    }

    @Override
    protected Object[] getElements(Object inputElement) {
        SAMLAssertion input = (SAMLAssertion) getViewerInput();
        if (inputElement == input) {
            return (input.getAttributesConfiguration().toArray());
        }
        return null;
    }

    @Override
    protected SimpleProperty createSimpleProperty() {
        String name = ""; //$NON-NLS-1$
        String value = ""; //$NON-NLS-1$
        SimpleProperty attr = UtilsCreationUtil.createSimpleProperty(name, value);
        return attr;
    }

    @Override
    protected void addSimpleProperty(SimpleProperty p) {
        SAMLAssertion input = (SAMLAssertion) getViewerInput();
        // Unlike the custom algorithm table, no model-change notification follows the change here.
        input.getAttributesConfiguration().add(p);
    }

    @Override
    protected void removeSimpleProperty(SimpleProperty p) {
        SAMLAssertion input = (SAMLAssertion) getViewerInput();
        input.getAttributesConfiguration().remove(p);
    }

    @Override
    protected int getSimplePropertyCount() {
        SAMLAssertion input = (SAMLAssertion) getViewerInput();
        return input.getAttributesConfiguration().size();
    }

    @Override
    public boolean gotoLink(IWSLinkDescriptor desc) {
        return false;
    }

}
