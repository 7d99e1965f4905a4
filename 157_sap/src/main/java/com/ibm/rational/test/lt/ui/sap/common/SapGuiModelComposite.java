/*
 * Shows the navigation tree of the selected element on the left and that element's properties (a
 * SapGuiModelDetails) on the right, kept in step with the shared SapSelectionProvider.
 * selectionChanged turns whatever is selected into the root of its traverse tree plus the node to
 * select. A traverse element is used directly; a command is resolved through its parent event;
 * another model element falls back to its root. The root goes to setInput and the node fills the
 * details. The composite listens both to the shared provider and to its own tree, and unhooks
 * itself around each setSelection it makes so its own updates never re-enter it.
 */
package com.ibm.rational.test.lt.ui.sap.common;

import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.providers.SapSelectionProvider;
import com.ibm.rational.test.lt.ui.sap.views.SapProtocolDataView;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

/**
 * Construction registers this instance with the singleton SapSelectionProvider, so dispose must
 * run to drop that registration.
 */
public class SapGuiModelComposite extends Composite implements ISelectionChangedListener,  MouseListener
{
    /**
     * Tree-viewer 
     */
    protected TreeViewer treeViewer;
    
    /**
     * Detail-composite
     */
    protected SapGuiModelDetails details;

    /**
     * Content provider for tree
     */
    private TraverseContentProvider contentProvider = new TraverseContentProvider();

    /**
     * Label provider for tree
     */
    private TraverseLabelProvider labelProvider = new TraverseLabelProvider();
    
    /**
     * Holds the root last passed to setInput, so selecting another node of the same tree does not
     * rebuild the viewer and re-expand it.
     */
    private SapTraverseElement currentRoot = null;

    /**
     * Initialize the page controls.
     */
    public SapGuiModelComposite (Composite parent)
    {
        super(parent, SWT.NONE);
        // Two equal-width columns hold the bordered tree canvas and the details composite side by
        // side; changeOrientation toggles this count between 2 and 4.
        this.setLayout(new GridLayout(2, true));
        this.setBackground(parent.getBackground());

        // Create the tree viewer composite
        Canvas treeComp = new Canvas(this, SWT.BORDER);
        treeComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout layout = new GridLayout();
        treeComp.setLayout(layout);

        // Create tree viewer to display the model
        treeViewer = new TreeViewer(treeComp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        treeComp.setBackground(treeViewer.getTree().getBackground());
        treeViewer.setContentProvider(contentProvider);
        treeViewer.setLabelProvider(labelProvider);
        treeViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

        //Create the composite to display selected element details
        details = new SapGuiModelDetails(this, false);

        // Add the listeners
        SapSelectionProvider.instance().addSelectionChangedListener(this);
        // Tree selections come back through selectionChanged with the tree as source, which is how
        // they are forwarded to the shared provider.
        treeViewer.addSelectionChangedListener(this);
        treeViewer.getTree().addMouseListener(this);
  }  

    /**
     * Set the Popup menu for both the tree-viewer and the details.
     * The method override the Composite class.
     * @param menu
     *          The new menu
     */
    public void setMenu (Menu menu)
    {
            super.setMenu(menu);
            // Each widget gets the menu itself, so right-clicks on the tree or the detail fields
            // show the same popup.
            treeViewer.getTree().setMenu(menu);
            details.setMenu(menu);
    }

    /**
     * Change the orientation of the composite controls.
     */
    public void changeOrientation()
    {
        // Only 2 and 4 are swapped; any other count is left as is, and the change shows on the
        // next layout pass because no layout is requested here.
        int columns = ((GridLayout) this.getLayout()).numColumns;
        if (columns == 2)
            ((GridLayout) this.getLayout()).numColumns = 4;
        else
            if (columns == 4)
                ((GridLayout) this.getLayout()).numColumns = 2;
    }

    /**
     * {@see ISelectionChangedListener#selectionChanged}
     */
    public void selectionChanged (SelectionChangedEvent event)
    {
        // Both the tree and the shared provider are expected to deliver a StructuredSelection
        // here.
        StructuredSelection sel = (StructuredSelection) event.getSelection();
  
        if (sel != null && !sel.isEmpty()) {
            // Get the first element in the selection
            Object selElement = sel.getFirstElement();
  
            // A selected object that is not a model element clears both the tree and the details.
            if(!(selElement instanceof SapModelElement)) {
                setEmptyModel();
                return;
            }
            
            SapTraverseElement element = null;
            SapTraverseElement root = null;
            
            if(selElement instanceof SapTraverseElement) {
                root = SapCommandUtils.getTraverseElementRoot((SapTraverseElement)selElement);
                element = (SapTraverseElement)selElement;
            }
            else if(selElement instanceof SapCommand) {
                // The command's parent is treated as a SapEvent, and its SAP id and type locate
                // the matching tree node; when none matches, element stays null and the tree ends
                // up with an empty selection.
                SapEvent evt = (SapEvent)((SapCommand) selElement).getParent();
                root = SapCommandUtils.getTraverseElementRoot(evt);
                element = SapCommandUtils.getTraverseElementById(root, evt.getSapId(), evt.getSapType());
            }
            else {
                // Any other model element shows its whole tree with the root selected; if it has
                // no traverse tree, both panes are cleared.
                root = SapCommandUtils.getTraverseElementRoot((SapModelElement)selElement);
                if(root == null) {
                    setEmptyModel();
                    return;
                }
                element = root;
            }
            
            // Detached first so the setSelection call below does not call this method again for
            // the viewer's own change.
            treeViewer.removeSelectionChangedListener(this);
            // Does nothing when the root is the same one already shown, so the current expansion
            // is kept.
            setInput(root);
            
            // With no matching element, this empty selection clears whatever was selected in the
            // tree before.
            StructuredSelection selection = new StructuredSelection();
            if(element != null) {
                selection = new StructuredSelection(element);
            }
            
            treeViewer.setSelection(selection);
            
            // Only changes made in the tree are published to the shared provider; unhooking around
            // setSelection keeps the provider's notification from coming straight back here.
            if((event.getSource()).equals(treeViewer)) {
                SapSelectionProvider.instance().removeSelectionChangedListener(this);
                SapSelectionProvider.instance().setSelection(selection);
                SapSelectionProvider.instance().addSelectionChangedListener(this);
            }
            
            treeViewer.addSelectionChangedListener(this);
            
            // A null element blanks every detail field, id included.
            details.update(element);
        }
        else {
            setEmptyModel();
        }
    }

    /**
     * Clear the tree and the details.
     */
    private void setEmptyModel() {
        setInput(null);
        details.update(null);
    }
    
    /**
     * Set the navigation model as input for the viewer.
     * @param root
     *          SapTraverseElement root
     */
    public void setInput (SapTraverseElement root)
    {
        // Compares roots by identity; a new root or a switch to null replaces the input, while the
        // same root is skipped.
        if (treeViewer != null && currentRoot != root)
        {
            currentRoot = root;
            if (currentRoot != null) {
                // The root is wrapped in an array so that getElements returns the array itself and
                // the root appears as the single top-level node. Level 2 expands the root and
                // shows its direct children.
                treeViewer.setInput(new Object[]{currentRoot});
                treeViewer.expandToLevel(2);
            } else {
                treeViewer.setInput(null);
            }      
        }
    }
    
    /**
    * {@see Composite#dispose}
    */
    public void dispose ()
    {
        // Unregistered from the singleton first, so later global selections never reach this
        // composite's disposed widgets.
        SapSelectionProvider.instance().removeSelectionChangedListener(this);

        if (treeViewer != null) {
            treeViewer.removeSelectionChangedListener(this);
            // The tree may already be disposed by the time this runs, and removing a listener from
            // a disposed widget would fail.
            if(treeViewer.getTree() != null && !treeViewer.getTree().isDisposed())
                treeViewer.getTree().removeMouseListener(this);
        }
        contentProvider.dispose();
        labelProvider.dispose();
        
        super.dispose();
    }

    /**
     * Open detail view and show the screenshot when this composite is double clicked.
     */
    public void mouseDoubleClick(MouseEvent event) {
        // Switches the data view to the tab keyed SapView.Tab.Screen, wherever in the tree the
        // double click landed.
        SapProtocolDataView.instance().goToTab("SapView.Tab.Screen");
    }

    public void mouseDown(MouseEvent e) {}
    public void mouseUp(MouseEvent e) {}

    /**
     * The content provider class for the model viewer.
     * It is mainly responsible to provide the content of the model for the content provider.
     */
    private class TraverseContentProvider implements ITreeContentProvider
    {
        /**
         * {@see Object#ITreeContentProvider.getChildren}
         */
        public Object[] getChildren (Object parentElement)
        {
            // Matches the one-element array built by setInput, so that array becomes the top level
            // of the tree.
            if(parentElement instanceof Object[]) {
                return (Object[]) parentElement; 
            }else if(parentElement instanceof SapTraverseElement) {
                EList<SapTraverseElement> children = ((SapTraverseElement) parentElement).getElements(); 
                
                if(children != null) {
                    return children.toArray();
                }
            }
            
            // Other objects, and traverse elements without a child list, have no children to show.
            return null;
        }

        /**
         * {@see Object#IStructuredContentProvider.getElements}
         */
        public Object[] getElements (Object element)
        {
            return getChildren(element);
        }

        /**
         * {@see Object#ITreeContentProvider.getParent}
         */
        public Object getParent (Object element)
        {
            if(element instanceof SapTraverseElement) {
                // Gives the EMF container, so for the root this is whatever model object holds it,
                // not the array wrapper used as input.
                return ((SapTraverseElement) element).eContainer();
            }else {
                return null;
            }
        }

        /**
         * {@see Object#ITreeContentProvider.hasChildren}
         */
        public boolean hasChildren (Object element)
        {
            if(element instanceof SapTraverseElement) {
                EList<SapTraverseElement> children = ((SapTraverseElement) element).getElements();
                
                // True only when at least one child exists, which decides whether the node shows
                // an expand arrow.
                if(children.size() > 0) {
                    return true;
                }
            }   
            return false;
        }
        
        /**
         * {@see Object#IContentProvider.dispose}
         */
        public void dispose () {}

        /**
         * {@see Object#IContentProvider.inputChanged}
         */
        public void inputChanged (Viewer arg0, Object arg1, Object arg2) {}
    }
    
    /**
     * The label class for model-tree viewer. It display each model element
     * with an icon and the related label.
     */
    private class TraverseLabelProvider implements ILabelProvider
    {
        /**
         * Image for traverse element label.
         */
        private Image image = null;
        
        /**
         * {@see ILabelProvider#getImage}
         */
        public Image getImage (Object element)
        {
            // The icon is loaded once on first use and then shared by every node, so all rows show
            // the same image.
            if(image == null) {
                image = Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/travelem_obj.gif");
            }
            
            return image;
        }
        
        /**
         * {@see ILabelProvider#getText}
         */
        public String getText (Object element)
        {
            if(element instanceof SapTraverseElement) {
                // Rows are labelled by SAP id alone; any other object gets a null label.
                return ((SapTraverseElement) element).getSapId();
            } else {
                return null;
            }
        }
        
        /**
         * {@see IBaseLabelProvider#addListener}
         */
        public void addListener(ILabelProviderListener listener){}

        /**
         * {@see IBaseLabelProvider#dispose}
         */
        public void dispose(){}
        
        /**
         * {@see IBaseLabelProvider#isLabelProperty}
         */
        public boolean isLabelProperty(Object element, String property){return false;}

        /**
         * {@see IBaseLabelProvider#removeListener}
         */
        public void removeListener(ILabelProviderListener listener){}
    
    }

}
