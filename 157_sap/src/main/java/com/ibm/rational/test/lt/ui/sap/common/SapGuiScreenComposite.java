package com.ibm.rational.test.lt.ui.sap.common;

import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreenShot;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.testeditor.providers.SapSelectionProvider;
import com.ibm.rational.test.lt.ui.sap.views.SapProtocolDataView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Internal class for the screenshot or annotation composite.
 * It is responsible to display the annotation in a scrolled area 
 * based on current selection. 
 */
public class SapGuiScreenComposite extends ScrolledComposite implements MouseListener, ISelectionChangedListener
{
    /**
     * View just annotation picture
     */
    protected ScreenshotComposite viewPane = null;
    private SapScreenShot screenShot = null;
    private Rectangle highlight = null;
    
    /**
     * Constructor
     */
    public SapGuiScreenComposite(Composite parent) {
        super(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        this.setLayout(new GridLayout(1, false));
        viewPane = new ScreenshotComposite(this);
        viewPane.setLayoutData(new GridData(SWT.CENTER));
        
        this.setContent(viewPane);
        viewPane.addMouseListener(this);
        
        SapSelectionProvider.instance().addSelectionChangedListener(this);
    }
    
    /**
     * {@see Composite#dispose}
     */
    public void dispose ()
    {
        // The picture pane is unhooked and disposed before the scrolled composite itself.
        if(viewPane != null && !viewPane.isDisposed()) {
            viewPane.removeMouseListener(this);
            viewPane.dispose();
        }
        SapSelectionProvider.instance().removeSelectionChangedListener(this);
        
        super.dispose();
    }

    /**
     * Selection Listener for the annotation composite
     */
    public void selectionChanged(SelectionChangedEvent event) {
        StructuredSelection sel = (StructuredSelection) event.getSelection();
        
        if(sel != null && !sel.isEmpty()) {
            Object selElement = sel.getFirstElement();  
            
            if(selElement instanceof SapScreen) {
                screenShot = SapCommandUtils.getScreenShot((SapScreen)selElement);
                // Screens and requests show their screenshot with no highlight.
                highlight = null;
            }
            else if(selElement instanceof SapCommand) {
                SapEvent evt = (SapEvent)((SapCommand)selElement).getParent();
                screenShot = SapCommandUtils.getScreenShot(evt);
                SapTraverseElement root = SapCommandUtils.getTraverseElementRoot(evt);
                // The highlighted node is found by SAP id alone, not by type.
                highlight = getHighlightCoordinates(root, findById(root, evt.getSapId()));
            }
            else if(selElement instanceof SapTraverseElement) {
                SapTraverseElement element = (SapTraverseElement)selElement;
                SapTraverseElement root = null;
                
                SapModelElement parent = element;
                boolean continueLoop = true;
                // Walks up while the parent is still a traverse element. root ends as the topmost
                // traverse element and parent as its first non-traverse ancestor or null. That
                // ancestor is what the screenshot is looked up from.
                while(continueLoop) {
                    root = (SapTraverseElement)parent;
                    parent = (SapModelElement)root.getParent();
                    
                    if(parent == null || !(parent instanceof SapTraverseElement)) {
                        continueLoop = false;
                    }
                }
                
                screenShot = SapCommandUtils.getScreenShot(parent);
                highlight = getHighlightCoordinates(root, (SapTraverseElement)selElement);
            }
            else if(selElement instanceof SapRequest) {
                screenShot = SapCommandUtils.getScreenShot((SapRequest)selElement);
                highlight = null;
            }
            else
            {
                screenShot = null;
                highlight = null;
            }
            
            show();
        }
        else {
            // An empty selection clears both the picture and the highlight.
            highlight = null;
            screenShot = null;
            show();
        }
    }

    /**
     * Update the selected element in Model View when a mouse selection is done in Screen View.
     * Set the tooltip of the Screen View with the corresponding element label.
     * 
     * @param mouseEvent SWT mouse event
     */
    private void updateSelection(MouseEvent mouseEvent) {
        if(screenShot == null) 
            return;
        
        SapTraverseElement root = SapCommandUtils.getTraverseElementRoot(screenShot);
        
        if(root == null) 
            return;
        
        List<SapTraverseElement> matchingElement = new ArrayList<SapTraverseElement>();
        
        // Get the click positions
        int x = mouseEvent.x;
        int y = mouseEvent.y;
        
        Point clickPosition = new Point(x, y);
        
        // Get dialog offset
        if(root.getSapBounds() != null) {
            String[] dataCoordinates = root.getSapBounds().split(",");
            
            if(dataCoordinates.length == 4) {
                // Click positions are relative to the image. Adding the root's x and y makes them
                // absolute like the element bounds: root "100,50,800,600" and a click at 10,20
                // give 110,70.
                clickPosition.x += Integer.valueOf(dataCoordinates[0]);
                clickPosition.y += Integer.valueOf(dataCoordinates[1]);
            }
        }
        
        // Look for the corresponding element for given coordinates
        findByCoordinates(matchingElement, root, clickPosition);
        
        // Update model selection
        if(matchingElement.size() > 0) {
            // Parents are collected before their children, so the last match is the most deeply
            // nested element containing the point. Among overlapping siblings the later one wins.
            SapTraverseElement element = matchingElement.get(matchingElement.size()-1);
            if(element != null) {
                // Set the tooltip for screen view
                viewPane.setToolTipText(null);
                String toolTip = element.getSapToolTip();
                if(toolTip != null) {
                    toolTip = toolTip.trim();
                    String sapText = element.getSapText();
                    // A tooltip is shown only when non-blank and different from the element's
                    // trimmed text, so it never just repeats the visible label.
                    if(toolTip.length() > 0 && (sapText == null || !toolTip.equals(sapText.trim()))) {
                        viewPane.setToolTipText(toolTip);
                    }
                }
                
                // Set current selection to new element
                SapSelectionProvider.instance().setSelection(new StructuredSelection(element));
            }
        }
    }

    /**
     * Enumerate navigation model and child elements which match to the given position's
     * coordinates.
     * 
     * @param result The list collecting the matching elements. 
     * @param node The node to start with.
     * @param position The position with absolute coordinates.
     */
    private void findByCoordinates(List<SapTraverseElement> result, SapTraverseElement node, Point position) 
    {
        if (computeMatch  (node.getSapBounds(), position)) {
            // Elements of type 'GuiTab' are excluded
            if (!"GuiTab".equals(node.getSapType())) {
                result.add(node);
            }
        }
        
        findInChildren(result, node, position);
    }
    
    /**
     * Enumerate all children of @param node which match to the given position's coordinates.
     * 
     * @param result The list collecting the matching children. 
     * @param node The node to start with.
     * @param position The position with absolute coordinates.
     */
    private void findInChildren(List<SapTraverseElement> result, SapTraverseElement node, Point position)
    {
        // Loop on all child elements
        for (Iterator<SapTraverseElement> iter = node.getElements().iterator(); iter.hasNext();) {
            SapTraverseElement traverse = iter.next();
            
            if (traverse != null) {
                findByCoordinates(result, traverse, position);
            }
        }
    }
    
    /**
     * Checks if this element matches the given position's coordinates.
     * 
     * @param bounds The bounds of the element.
     * @param position The position with absolute coordinates.
     */
    private boolean computeMatch(String bounds, Point position)
    {
        if(bounds != null && position != null) {
            // Split string
            String[] dataCoordinates = bounds.split(",");
            boolean allSapFieldDefined = true;
            int[] intCoordinates = new int[4];
            // Bounds are "x,y,width,height". A -1 or non-numeric part means no match. With other
            // than four parts the zeros stay and only the point 0,0 matches.
            if(dataCoordinates.length == 4) {
                for(int i = 0; i < 4;i++) {
                    try {
                        int intData = Integer.valueOf(dataCoordinates[i]);
                        if(intData != -1) {
                            intCoordinates[i] = intData;
                        }
                        else {
                            allSapFieldDefined = false;
                            break;
                        }
                    }
                    catch(NumberFormatException e) {
                        allSapFieldDefined = false;
                        SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", e);
                        break;
                    }
                }
            }
            
            
            // Edges are inclusive: "10,20,30,40" matches x from 10 to 40 and y from 20 to 60.
            if(allSapFieldDefined 
                    && ((( intCoordinates[0] <= position.x 
                                && position.x <= intCoordinates[0] + intCoordinates[2])
                        && ( intCoordinates[1] <= position.y
                                && position.y <= intCoordinates[1] + intCoordinates[3])))) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Open model view when this composite is double clicked.
     */
    public void mouseDoubleClick(MouseEvent mouseEvent) {
        // Double click switches the protocol data view to the model tab.
        SapProtocolDataView.instance().goToTab("SapView.Tab.Model");
    }
    
    public void mouseUp(MouseEvent e) {}
    
    /**
     * Picking an element happens on mouse down, so a single click selects it.
     */
    public void mouseDown(MouseEvent e) {
        updateSelection(e);
    }
    
    /**
     * Show the screenshot and the highlight of the selected object
     */
    private void show() {
        if(screenShot != null) {
            viewPane.setImageAndHighlight(screenShot.getAnnotation(), highlight);
        }
        else {
            viewPane.setImageAndHighlight(null, null);
        }
    }
    
    /**
     * Search in the navigation model for the element with the given Sap id
     * 
     * @param rootElement the root element
     * @param sapId the Sap Id of the searched element
     * @return the found element or null if not found with this Sap Id
     */
    private SapTraverseElement findById(SapTraverseElement rootElement, String sapId)
    {
        if(rootElement == null || sapId == null) {
            return null;
        }
        
        SapTraverseElement result = null;
        
        // Check the root element first
        if(rootElement.getSapId().equals(sapId)) {
            result = rootElement;
        }
        
        // Then check if a children starts with the searched id
        Iterator<SapTraverseElement> it = rootElement.getElements().iterator();
        while(result == null && it.hasNext()) {
            SapTraverseElement currentChild = it.next();
            if(currentChild != null && sapId.startsWith(currentChild.getSapId())) {
                // if a child starts with it recursively search in the children
                result = findById(currentChild, sapId);
            }
        }
        
        return result;
    }
    
    /**
     * Get highlight coordinates
     * 
     * @param root The current SapModelElement root 
     * @param element The current element to find coordinates
     * @return The highlight rectangle relative to the root, or null
     */
    private Rectangle getHighlightCoordinates(SapTraverseElement root, SapTraverseElement element) {
        if(root == null || element == null) {
            return null;
        }
        
        // Get dialog offset
        String rootCoordinates = root.getSapBounds();
        Point offset = new Point(0, 0);
        if(rootCoordinates != null) {
            String[] dataCoordinates = rootCoordinates.split(",");
            
            if(dataCoordinates.length == 4) {
                // The rectangle is made relative to the root's top-left corner to fit the
                // screenshot. Root "100,50,800,600" and element "130,80,40,20" give
                // Rectangle(30,30,40,20).
                offset.x = Integer.valueOf(dataCoordinates[0]);
                offset.y = Integer.valueOf(dataCoordinates[1]);
            }
        }
        
        // Default coordinates are 0,0,0,0:
        //  - x: 0 - If -1 the element has not traverse info (null Rectangle)
        //  - y: 1 - If -1 the element has not traverse info (null Rectangle)
        //  - w: 2 - If -1 the element has not traverse info (null Rectangle)
        //  - h: 3 - If -1 the element has not traverse info (null Rectangle)
        String[] dataCoordinates = element.getSapBounds().split(",");
        boolean allSapFieldDefined = true;
        int[] intCoordinates = new int[4];
        if(dataCoordinates.length == 4) {
            for(int i = 0; i < 4; i++) {
                try {
                    int intData = Integer.valueOf(dataCoordinates[i]);
                    if(intData != -1) {
                        intCoordinates[i] = intData;
                    }
                    else {
                        allSapFieldDefined = false;
                        break;
                    }
                }
                catch(NumberFormatException e) {
                    allSapFieldDefined = false;
                    SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", e);
                    break;
                }
            }
        }
        
        // A -1 or unparsable part in the element's bounds means no highlight is drawn.
        if(!allSapFieldDefined) {
            return null;
        }
        
        // Compute rectangle with offset
        return new Rectangle(intCoordinates[0] - offset.x, intCoordinates[1] - offset.y, 
                                  intCoordinates[2], intCoordinates[3]);
    }
    
    public boolean setFocus() {
        // forceFocus gives focus to the picture pane even where setFocus would pass it to a child.
        return viewPane.forceFocus();
    }

    public ScreenshotComposite getScreenshotComposite() {
        return viewPane;
    }
}
