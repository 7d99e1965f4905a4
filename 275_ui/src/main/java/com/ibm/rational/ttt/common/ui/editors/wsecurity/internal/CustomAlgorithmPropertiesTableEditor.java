/*
 * Edits the name/value properties of a CustomSecurityAlgorithm, which is the viewer input, in a
 * two-column table. Adding or removing a row changes the algorithm's property list and then calls
 * fireModelChanged on the algorithm. gotoLink reads a row index and a column from a link href that
 * begins with the custom property name or value field href. It makes the table control visible and
 * starts editing that cell with the link's text selection.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.CLink;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

public class CustomAlgorithmPropertiesTableEditor extends AbstractSimplePropertyTableBlock {

    public CustomAlgorithmPropertiesTableEditor(IEditorBlock parent_editor) {
        super(parent_editor, !Configurer.isRCP, false);
    }

    @Override
    protected String getColumnHeader(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return WSSEMSG.NAME_COLUMN_HEADER;
            case 1:
                return WSSEMSG.VALUE_COLUMN_HEADER;
        }
        // Only columns 0 (name) and 1 (value) exist, and any other index throws an Error instead
        // of returning a header.
        throw new Error("Unhandled columnIndex=" + columnIndex); //$NON-NLS-1$
    }

    @Override
    protected Object[] getElements(Object inputElement) {
        CustomSecurityAlgorithm input = (CustomSecurityAlgorithm) getViewerInput();
        // Rows are returned only for the current input object, and any other element gets null.
        if (inputElement == input) {
            return (input.getSimpleProperty().toArray());
        }
        return null;
    }

    @Override
    protected SimpleProperty createSimpleProperty() {
        String name = WSSEMSG.CAPT_NEW_PROPERTY_NAME;
        String value = ""; //$NON-NLS-1$
        // A new row starts with the localized new-property caption as its name and an empty value.
        SimpleProperty attr = UtilsCreationUtil.createSimpleProperty(name, value);
        return attr;
    }

    @Override
    protected void addSimpleProperty(SimpleProperty p) {
        CustomSecurityAlgorithm input = (CustomSecurityAlgorithm) getViewerInput();
        input.getSimpleProperty().add(p);
        // Listeners are notified after the list has changed, so they see the new row.
        fireModelChanged(input);
    }

    @Override
    protected void removeSimpleProperty(SimpleProperty p) {
        CustomSecurityAlgorithm input = (CustomSecurityAlgorithm) getViewerInput();
        input.getSimpleProperty().remove(p);
        fireModelChanged(input);
    }

    @Override
    protected int getSimplePropertyCount() {
        CustomSecurityAlgorithm input = (CustomSecurityAlgorithm) getViewerInput();
        return input.getSimpleProperty().size();
    }

    @Override
    public boolean gotoLink(IWSLinkDescriptor desc) {
        String href = WF.NotNull(desc.getHRef());
        if (href.startsWith(WSField.CUSTOM_SECURITY_PROPERTY_NAME.getHRef()) || href.startsWith(WSField.CUSTOM_SECURITY_PROPERTY_VALUE.getHRef())) {
            try {
                // A negative index means the href gives no usable row, and the link is not
                // followed.
                int index = CLink.GetIndex2(href);
                if (index < 0) {
                    return false;
                }
                CustomSecurityAlgorithm input = (CustomSecurityAlgorithm) getViewerInput();
                // An index beyond the list throws here, and the catch below turns that or any
                // other exception into false.
                Object prop = input.getSimpleProperty().get(index);
                int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
                int length = WSLinkDescriptor.GetTextSelectionLength(desc);
                // Hrefs that begin with the name field href go to column 0, and all others, which
                // begin with the value field href, go to column 1.
                int col = href.startsWith(WSField.CUSTOM_SECURITY_PROPERTY_NAME.getHRef()) ? 0 : 1;
                WF.EnsureVisible(getViewer().getControl());
                // The link counts as followed only if selecting and opening the cell succeeds.
                if (!setSelectionAndEdit(prop, col, offset, length)) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

}
