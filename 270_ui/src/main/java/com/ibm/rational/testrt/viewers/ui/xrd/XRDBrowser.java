package com.ibm.rational.testrt.viewers.ui.xrd;

import com.ibm.rational.jscrib.core.IDItem;
import com.ibm.rational.jscrib.core.IDLink;
import com.ibm.rational.testrt.util.QAStAnalyseMsg;
import com.ibm.rational.testrt.viewers.ui.cvi.EditSourceAction;
import com.ibm.rational.testrt.viewers.ui.utils.CommonSWTViewer;
import com.ibm.rational.testrt.viewers.ui.utils.VIMGJScribImageProvider;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class XRDBrowser extends CommonSWTViewer 
                        implements ISelectionProvider {
    public XRDBrowser(XRDViewer _xrd_viewer, Composite parent) {
        super(_xrd_viewer, parent, SWT.V_SCROLL | SWT.H_SCROLL);
        // Paired with the release in dispose; the shared extension stays installed while any
        // browser is alive.
        TContentProviderExtension.register(); 
        viewer = _xrd_viewer;
        setBackground(parent.getBackground());
        setForeground(parent.getForeground());      
        setMargins(8, 8, 8, 8);
        // Resolved and unresolved links both reach linkActivated, bound by this signature string,
        // which must match the method's parameters exactly.
        super.linkActivated.connect(this, "linkActivated(java.lang.String, com.ibm.rational.jscrib.core.IDLink)");
        super.linkUnresolved.connect(this, "linkActivated(java.lang.String, com.ibm.rational.jscrib.core.IDLink)");
        setImageProvider(new VIMGJScribImageProvider(getDisplay()));                
        viewer.getSite().setSelectionProvider(this);
    }
    
    public void setReporterData(QAReporterData _data) {
        // The identity check skips rebuilding the display when the same data object is set again.
        if (data != _data) {
            data = _data;
            setContent(data._doc);
        }
    }
    
    private static final String XRD_LINK = "xrdlink://"; //$NON-NLS-1$
    
    public void linkActivated(String target, IDLink link) {
        if (target == null)
            return;
        boolean found = false;
        if (target.startsWith(XRD_LINK)) {
            String fname = target.substring(XRD_LINK.length());
            viewer.replaceInput(fname);
            found = true;
        }
        if (!found) {
            // test if we can edit the source
            QAStAnalyseMsg am = new QAStAnalyseMsg();
            if (am.analyze(target)) {
                EditSourceAction.edit(am.filename(), am.line());
                found = true;
            }
        }
        if (!found) {
            // look if we have a linkbase from a parent node
            IDItem p = link.getLinkedItem().getParent();
            boolean finish = false;
            while ( p != null && !finish ){
                if ( p instanceof DReporterNode &&
                     ((DReporterNode)p).getLinkBase() != null &&
                     ((DReporterNode)p).getLinkBase().length() > 0 ){
                    finish = true;
                } else {
                    p = p.getParent();
                }
            }
            if ( p != null && p instanceof DReporterNode ) {
                // The base and the target are joined by one space before parsing; if this parse
                // fails, the link does nothing.
                target = ((DReporterNode)p).getLinkBase() + " " + target;
                QAStAnalyseMsg am = new QAStAnalyseMsg();
                if (am.analyze(target)) {
                    EditSourceAction.edit(am.filename(), am.line());
                }                
            }
        }
    }
    
    public void dispose() {
        super.dispose();
        // Undoes both registrations made in the constructor.
        viewer.getSite().setSelectionProvider(null);
        TContentProviderExtension.release();
    }
    
    public void propertyChange(PropertyChangeEvent event) {
        String p = event.getProperty();
        // On a style registry change the content is rebuilt, and the scroll position read before
        // the rebuild is restored after it.
        if ("styleRegistry@XRDPrefs".equals(p)) {
            int x = getContentsX();
            int y = getContentsY();
            setContent(getContentItem());
            setContentsPos(x, y);
        } else {
            super.propertyChange(event);
        }
    }

    // ISelectionProvider
    
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        // The listener list is created on first use; removing a listener before any add does
        // nothing.
        if (listeners == null) {
            listeners = new ListenerList();
        }
        listeners.add(listener);
    }

    public ISelection getSelection() {
        return selection;
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        if (listeners != null) {
            listeners.remove(listener);        
        }
    }

    public void setSelection(ISelection _selection) {
        selection = _selection;
    }
    
    /**
     * Does nothing when no listener was ever added. The selection holds the node only while
     * listeners run and is reset to null afterwards, so getSelection returns null outside a
     * notification unless setSelection was called.
     */
    void fireSelectionChanged(DReporterNode node) {
        if (listeners == null)
            return;
        selection = new StructuredSelection(node);
        final SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
        Object[] list = listeners.getListeners();
        for (int i = 0; i < list.length; i++) {
            final ISelectionChangedListener l = (ISelectionChangedListener) list[i];
            // SafeRunner runs each listener on its own, so an exception in one is reported and the
            // remaining listeners still run.
            SafeRunner.run(new SafeRunnable() {
                public void run() {
                    l.selectionChanged(event);
                }
           });
        }
        selection = null;
    }

    private QAReporterData data;
    private XRDViewer viewer;
    
    private ListenerList listeners;
    private ISelection selection;
}
