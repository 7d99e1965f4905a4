package com.ibm.rational.test.mt.keywords;

import java.util.ArrayList;

/**
 *  Helper interface to resolve some editor resources
 */
public interface IEditorTransferResolver {
    /**
     * Lets keyword code read the editor's selected statements, switch its drag and drop on or off
     * and hand it the dragged items.
     */
    public Object[] getSelectedStatements();
    public void enableEditorDragDrop(boolean b);
    public void setDNDElementList(ArrayList selectedItems);
}
