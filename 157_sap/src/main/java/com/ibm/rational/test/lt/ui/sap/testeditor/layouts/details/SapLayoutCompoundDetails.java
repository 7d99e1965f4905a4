/*
 * Shows the details of a SAP event as a list of links to its commands. `create` builds a heading
 * row (the event image plus a label) and an empty two-column composite. `update` relies on that
 * composite: each time it runs it disposes the composite's old rows and adds one row per command
 * in the event. A row is an image matching the command kind, followed by a hyperlink carrying the
 * command. Clicking the link selects that command in the test editor's tree view.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelCommand;
import com.ibm.rational.test.lt.ui.sap.testeditor.label.SapLabelEvent;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.AbstractSapLayout;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Builds the details view for a SAP event, listing its commands as hyperlinks.
 *
 */
public class SapLayoutCompoundDetails extends SapLayoutCommandDetails {

	/**
	 * Two-column grid that `update` refills; each row holds an image label then a hyperlink.
	 */
	protected Composite composite=null;

	public SapLayoutCompoundDetails(AbstractSapLayout parentLayout) {
		super(parentLayout);
	}
	
    @Override
    public void create(Composite parent,CBActionElement actionElement) {
		// create the title part
		Composite title = getParentLayout().getFactory().createComposite(parent);
		title.setLayout(new GridLayout(2, false));
		title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		getParentLayout().getFactory().createHeadingLabel(title, new String())
				.setImage(SapLabelEvent.sapEventImg);
		getParentLayout().getFactory().createHeadingLabel(title,
				TestEditorLayoutDetailsMessages.TestEditor_Layout_COMMAND_CompoundLabel);
		
		// create the composite
        this.composite = getParentLayout().getFactory().createComposite(parent);
		GridLayout gd = new GridLayout(2,false);
		this.composite.setLayout(gd);
		this.composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));		
    }

    @Override
    public void update(CBActionElement element) {
		// precaution. Does not occur normally.
    	if (this.composite!=null && this.composite.getChildren()!=null) {
    		// The children are disposed before the new rows are added, so rows from the previous
    		// event never pile up.
    		Control[] ctrls=composite.getChildren();
    		for (int i=0;i<ctrls.length;i++) {
    			// Already-disposed controls are skipped so dispose is never called twice on one
    			// control.
    			if (ctrls[i]!=null && !ctrls[i].isDisposed()) {
    				ctrls[i].dispose();
    			}
    		}
    	}
    	
        // The element is cast to SapEvent; its child elements are listed in model order.
        EList<CBActionElement> lst = ((SapEvent)element).getElements();
        if(lst==null) {
        	return;
        }
        
        for (Iterator iterator = lst.iterator(); iterator.hasNext();) {
        	EObject object = (EObject) iterator.next();
        	// Children that are not SapCommand objects get no row at all.
        	if (object instanceof SapCommand) {
        		SapCommand cmd = (SapCommand)object;
        		
        		// The label is created even when no image below matches the command kind, so every
        		// row still fills both grid columns.
        		Label imgLbl = getParentLayout().getFactory().createLabel(this.composite, new String());
        		if (cmd instanceof SapGetProperty) {
        			imgLbl.setImage(SapLabelCommand.sapGetPropertyImg);
        		}
        		else if (cmd instanceof SapSetProperty) {
        			imgLbl.setImage(SapLabelCommand.sapSetPropertyImg);
        		}
        		else if (cmd instanceof SapCallMethod) {
        			imgLbl.setImage(SapLabelCommand.sapCallMethodImg);
        		}

    			// Each link gets its own SapCommandHyperlink listener, which needs no state
    			// because the command travels in the link's data.
    			Hyperlink hyperLink = getParentLayout().getFactory().createHyperlink(this.composite, cmd.getName(), true,
    	    	        new SapCommandHyperlink());
    			// The command is attached here so `linkActivated` can recover it from the event
    			// source.
    			hyperLink.setData(cmd);
        	}
        }
        
		// ensure event sub-tree (if shown) updated accordingly.
		this.composite.layout();
		// cleanly layout the editor/right part otherwise the details are not updated properly.
		getParentLayout().getDetails().layout();
    }

    /* reveals the indicated element (i.e. selects it) in the tree */
	protected void reveal(final SapCommand cmd) {
		// The second argument asks the viewer to reveal the selection, scrolling the tree to it.
		this.getParentLayout().getTestEditor().getForm().getMainSection().getTreeView().setSelection(
			new StructuredSelection(cmd), true);
	}

    /* Hyperlink support  */
    protected class SapCommandHyperlink implements IHyperlinkListener {
        public void linkActivated(HyperlinkEvent hyperlinkEvent) {
            /* REVEAL */
            final Object s = hyperlinkEvent.getSource();
            // Only a Hyperlink source whose data is a SapCommand triggers a reveal; anything else
            // is ignored.
            if (s instanceof Hyperlink) {
                final Object obj = ((Hyperlink)s).getData();
                if (obj instanceof SapCommand) 
                	reveal((SapCommand) obj);
            }
        }
        /**
         * Hovering over or leaving a link has no effect.
         */
        public void linkEntered(HyperlinkEvent hyperlinkEvent) {}
        public void linkExited(HyperlinkEvent hyperlinkEvent) {}
    }

}
