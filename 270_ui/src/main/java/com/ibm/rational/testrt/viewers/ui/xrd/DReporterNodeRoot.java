/*
 * Root of the report node tree that answers the XRDViewer adapter, so any descendant can reach the
 * viewer by walking up its parents.
 */
package com.ibm.rational.testrt.viewers.ui.xrd;

public class DReporterNodeRoot extends DReporterNode {

    public DReporterNodeRoot(XRDViewer v) {
        viewer = v;
    }
    
    // IAdaptable
    
    public Object getAdapter(Class adapter) {
        if (adapter == XRDViewer.class) {
            return viewer;
        }
        return super.getAdapter(adapter);
    }
    
    private XRDViewer viewer;
}
