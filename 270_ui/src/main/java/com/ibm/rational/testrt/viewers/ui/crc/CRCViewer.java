/*
 * Opens .crc files in the inherited XRD viewer: init sets the file extension to crc before the
 * inherited initialization runs, and all other behavior is inherited.
 */
package com.ibm.rational.testrt.viewers.ui.crc;

import com.ibm.rational.testrt.viewers.ui.xrd.XRDViewer;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

public class CRCViewer
        extends XRDViewer {

    public CRCViewer() {
    }

    /**
     * @see org.eclipse.ui.IEditorPart#init(org.eclipse.ui.IEditorSite, org.eclipse.ui.IEditorInput)
     */
    public void init(IEditorSite site, IEditorInput editorInput)
            throws PartInitException {
        setFileExtension("crc");  //$NON-NLS-1$
        super.init(site, editorInput);
    }

}
