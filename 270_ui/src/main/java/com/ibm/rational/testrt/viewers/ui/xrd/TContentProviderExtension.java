/*
 * Installs a content-provider hook so that a report node's children are descended into only when
 * the viewer displays that node. register creates one shared instance on the first call and
 * installs it on TExtensibleContentProvider; later calls only raise a counter. release lowers the
 * counter and removes the instance when it reaches zero, so each register must be matched by one
 * release.
 */
package com.ibm.rational.testrt.viewers.ui.xrd;

import com.ibm.rational.jscrib.drivers.ui.layout.TExtensibleContentProvider;
import com.ibm.rational.jscrib.extension.DExtensible;
import com.ibm.rational.jscrib.extension.DExtensionRegistry;
import com.ibm.rational.jscrib.extension.IDExtension;

public class TContentProviderExtension
    implements IDExtension {

    public static void register() {
	if (count == 0) {
	    alone = new TContentProviderExtension();
	    DExtensionRegistry.addExtension(alone, TExtensibleContentProvider.class);
	    alone.updateExtensible(TExtensibleContentProvider.getInstance());
	}
	count++;
    }
    
    public static void release() {
	count--;
	if (count == 0) {
	    DExtensionRegistry.removeExtension(alone, TExtensibleContentProvider.class);
	    alone = null;
	}
    }
    
    private TContentProviderExtension() {
    }
    
    // IDExtension implementation

    public void updateExtensible(DExtensible ext) {
        // Compares Class objects exactly, so subclasses of the content provider do not get these
        // methods installed.
        if (ext.getClass() == TExtensibleContentProvider.class) {
            ext.installDoMethods(this);
        }
    }

    // only descends into the children of nodes the viewer displays

    public void doMethod(DReporterNode node, DExtensible ext, Object o_arg) {
        TExtensibleContentProvider cp = (TExtensibleContentProvider) ext;
        // Needs the node's parent chain to end at a DReporterNodeRoot; otherwise the adapter is
        // null and the next line throws a NullPointerException.
        XRDViewer xrd_viewer = (XRDViewer) node.getAdapter(XRDViewer.class);
        boolean doit = xrd_viewer.isDisplayNode(node);
        if (!node.isFailed()) {
            	int shown = 0; 
             	if (doit) {
             	    shown++;
             	}
        }
        if (doit) {
            cp.doChildrenItem(node, ext, o_arg);
        }
    }
    
    /**
     * Number of active registrations; alone is set only while this is above zero.
     */
    private static int count = 0;
    private static TContentProviderExtension alone;
}
