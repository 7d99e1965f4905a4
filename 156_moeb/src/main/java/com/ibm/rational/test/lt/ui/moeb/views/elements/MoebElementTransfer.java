/*
 * SWT drag-and-drop transfer for a single IMoebElement, registered under the "moeb/MoebElement"
 * type name. javaToNative turns the element into bytes with the inherited convertToByteArray and
 * passes them to the superclass. nativeToJava reverses this with restoreFromByteArray. getInstance
 * returns one shared instance.
 */
package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

/**
 * DND transfer type of IMoebElements
 */
public class MoebElementTransfer extends AbstractSerializableTransfer {
    private static final MoebElementTransfer INSTANCE = new MoebElementTransfer();

    public static MoebElementTransfer getInstance() {
        return INSTANCE;
    }

    final String MIME_TYPE = "moeb/MoebElement"; //$NON-NLS-1$
    /**
     * registerType maps the type name to a platform type id. This name and id are the only entries
     * getTypeIds and getTypeNames report.
     */
    final int MIME_TYPE_ID = registerType(MIME_TYPE);

    @Override
    protected int[] getTypeIds() {
        return new int[] { MoebElementTransfer.this.MIME_TYPE_ID };
    }

    @Override
    protected String[] getTypeNames() {
        return new String[] { MoebElementTransfer.this.MIME_TYPE };
    }

    @Override
    public void javaToNative(Object object, TransferData transferData) {
        // Anything that is not an IMoebElement, or transfer data of another type, is rejected with
        // DND.ERROR_INVALID_DATA. If conversion yields null bytes, nothing is written.
        if (!checkMoebElement(object) || !isSupportedType(transferData))
            DND.error(DND.ERROR_INVALID_DATA);
        IMoebElement m = (IMoebElement) object;
        byte[] bytes = convertToByteArray(m);
        if (bytes != null) {
            super.javaToNative(bytes, transferData);
        }
    }

    @Override
    public IMoebElement nativeToJava(TransferData transferData) {
        // Returns null for unsupported transfer data or when no bytes arrive.
        if (!isSupportedType(transferData))
            return null;
        byte[] bytes = (byte[]) super.nativeToJava(transferData);
        if (bytes == null)
            return null;
        return (IMoebElement) restoreFromByteArray(bytes);
    }

    boolean checkMoebElement(Object object) {
        return (object instanceof IMoebElement);
    }

    @Override
    protected boolean validate(Object object) {
        return checkMoebElement(object);
    }
}
