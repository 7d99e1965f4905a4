/*
 * Shows an XML element as a tree in a wizard page and keeps the last element the user selects as
 * the target to turn into a XOP element. createControl builds a scrolled area holding a label and
 * a tree viewer, and registers this page as the viewer's selection listener. setXMLElement may
 * only be called after createControl, because the viewer does not exist before then. Each
 * selection change updates the target and the page's completion state, and getTarget hands the
 * choice to the wizard.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.attachment.mime.wizard;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XMLEditorProviders;

import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page to choose the element to xop-ize.
 */
public class MimeXOPElementBuilderWizardPage extends WizardPage
		implements ISelectionChangedListener {

    /**
     * Created in createControl, so it is null until then and setXMLElement would throw a
     * NullPointerException if called earlier.
     */
    private TreeViewer xmlViewer;

    /** The target element to xop-ize */
    private XmlElement target = null;


	/**
	 * Source providers filtering attributes
	 */
	class SourceTreeProviders extends XMLEditorProviders{

		/**
		 * Constructor
		 */
		public SourceTreeProviders() {
			super(false, false);
			setFilterMask(8);
		} // Ctor

		/* (non-Javadoc)
		 * @see com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.XMLEditorProviders#getText(java.lang.Object)
		 */
		public String getText(Object element) {
			// Builds a tree label from column 1 and column 0: a node with column 0 "item" and
			// column 1 "x" shows as "item [x]", while a null or empty column 1 shows only "item".
			String val = getColumnText(element, 1);
			if(val != null && val.length()>0){
				return getColumnText(element, 0) + " [" + val + ']'; //$NON-NLS-1$
			}
			else{
				return getColumnText(element, 0);
			}
		} // getText()

	} // SourceTreeProviders


    /**
     * Constructor
     * @param pageName
     */
    public MimeXOPElementBuilderWizardPage(String pageName) {
        super(pageName);
    } // Ctor()

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(final Composite parent) {
        // The scrolled composite is the page's control, so the content can still be reached by
        // scrolling when the wizard is smaller than the tree.
        final ScrolledComposite sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        sc.setLayout(new FillLayout());
        // The inner composite holds the real content and is the scrolled composite's content, so
        // it is laid out with its own grid layout.
        final Composite c = new Composite(sc, SWT.NONE);
        sc.setContent(c);
        c.setLayout(new GridLayout());
        c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        setTitle(Messages.XPathPage_TITLE);
        setDescription(Messages.XPathPage_DESCRIPTION);

        final Label l = new Label(c, SWT.NONE);
        l.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        l.setText(Messages.XPathPage_STRUCTURE_LABEL);

        // build the XMLViewer
        xmlViewer = new TreeViewer(c, SWT.MULTI | SWT.BORDER);
        xmlViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final SourceTreeProviders providers = new SourceTreeProviders();
        xmlViewer.setLabelProvider(providers);
        xmlViewer.setContentProvider(providers);
        // When input is set, the tree opens four levels deep without the user having to expand
        // nodes.
        xmlViewer.setAutoExpandLevel(4);
        // The page listens to its own viewer, which is how target stays in step with the tree
        // selection.
        xmlViewer.addSelectionChangedListener(this);

        // The content's preferred size becomes the minimum size, so scroll bars appear only when
        // the visible area is smaller than that.
        sc.setMinSize(c.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        c.layout();
        // The minimum size is recomputed on every resize so the scroll range follows the content's
        // current preferred size.
        sc.addControlListener(new ControlAdapter() {
            public void controlResized(final ControlEvent e) {
                final Point s = c.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                sc.setMinSize(s);
            }
        });

        // The wizard shows the scrolled composite as this page, not the inner composite.
        setControl(sc);

        // The help context is attached to the inner composite, so help for this page opens from
        // any control inside it.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.common.ui.atte0050"); //$NON-NLS-1$
    } // createControl()

    /**
     * The page is complete if a target is set.
     */
    public boolean isPageComplete() {
        // Completion comes only from target, so it cannot drift out of step with the selection.
        if (target != null) {
            return true;
        }
        else {
            return false;
        }
    } // isPageComplete()

    /**
     * Sets the XML element displayed in the tree.
     * @param xmlElement
     */
    public void setXMLElement(final XmlElement xmlElement) {
       xmlViewer.setInput(xmlElement);
    } // setXMLElement()

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(final SelectionChangedEvent event) {
        final ISelection s = event.getSelection();
        if (s instanceof IStructuredSelection) {
            final IStructuredSelection selection = (IStructuredSelection) s;
            final List elements = selection.toList();
            // The tree allows multiple selection, but only the last selected item becomes the
            // target, and an empty selection clears it to null; the cast throws ClassCastException
            // if the content provider yields anything other than XmlElement.
            this.target = elements.isEmpty() ? null : (XmlElement) elements.get(elements.size() - 1);
            // Passing the new state to setPageComplete lets the wizard enable or disable its
            // buttons right away.
            setPageComplete(isPageComplete());
        }
    } // selectionChanged()

    /**
     * @return the target
     */
    public XmlElement getTarget() {
        return target;
    }

} // MimeXOPElementBuilderWizardPage
