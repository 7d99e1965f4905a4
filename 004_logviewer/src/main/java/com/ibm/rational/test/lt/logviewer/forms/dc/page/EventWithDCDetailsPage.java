/*
 * Details page for an event with data correlation: its main content comes from a pluggable details
 * control, and it adds one context link for each event on the selected occurrence's execution
 * stack. On each selection the old context links are disposed and new ones built, the control
 * receives the event, and the links area is laid out again. Reference and substitution selection
 * requests go to the control when it implements the selection service; otherwise they are ignored.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.page;

import com.ibm.rational.test.lt.logviewer.forms.dc.EventDataCorrelationContext;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.EventOccurrence;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IDataCorrelationSelectionService;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionEventDataCorrelationDetailsControl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IFormPart;

public class EventWithDCDetailsPage extends AbstractDetailsPage implements IDataCorrelationSelectionService {

	private final IExecutionEventDataCorrelationDetailsControl control;
	private List<EventLinkField> links;
	private Composite linksContainer;

	public EventWithDCDetailsPage(IExecutionEventDataCorrelationDetailsControl control, EventDataCorrelationContext context) {
		super(context);
		this.control = control;
	}

	@Override
	protected Control createLinksControl(Composite parent) {
		// The links list is created here, so removeLinks works only after createContents has run.
		linksContainer = (Composite) super.createLinksControl(parent);
		links = new ArrayList<AbstractDetailsPage.EventLinkField>();
		return linksContainer;
	}

	@Override
	protected Control createMainContent(Composite parent) {
		return control.createControl(parent, getForm().getToolkit());
	}

	@Override
	protected void selectionChanged(IFormPart part, Object selectedElement) {
		super.selectionChanged(part, selectedElement);

		removeLinks();		
		
		TPFExecutionEvent event;
		if (selectedElement instanceof EventOccurrence) {
			EventOccurrence occ = (EventOccurrence) selectedElement;
			event = occ.getEvent();
			createLinks(occ);
		}
		else {
			event = (TPFExecutionEvent)selectedElement;
		}
		control.setInput(event);
		
		// The links row may have gained or lost rows, so it is laid out first, and then the
		// container is told that it changed so that its height is recomputed.
		linksContainer.layout();
		// force the parent container to lay out the links container which may have change
		getContainer().layout(new Control[] {linksContainer});
	}

	private void removeLinks() {
		for (EventLinkField f : links) {
			f.dispose();
		}
		links.clear();
	}

	/**
	 * Recurses to the outermost parent first, so links run outermost-first: a parent stack [a, b]
	 * and this stack [c] give links a, b, c.
	 */
	private void createLinks(EventOccurrence occ) {
		EventOccurrence parent = occ.getParentOccurrence();
		if (parent != null) {
			createLinks(parent);
		}
		for (TPFExecutionEvent de : occ.getExecutionStack()) {
			EventLinkField field = new EventLinkField("Context:", linksContainer);
			field.setEvent(de);
			links.add(field);
		}
	}

	@Override
	protected TPFExecutionEvent getLinkEvent(Object object) {
		if (object instanceof EventOccurrence) {
			object = ((EventOccurrence)object).getEvent();
		}
		return (TPFExecutionEvent)object;
	}

	@Override
	public void selectReference(String id) {
		if (control instanceof IDataCorrelationSelectionService) {
			((IDataCorrelationSelectionService)control).selectReference(id);
		}
	}
	
	@Override
	public void selectSubstitutionByReferenceId(String referenceId, boolean selectLast) {
		if (control instanceof IDataCorrelationSelectionService) {
			((IDataCorrelationSelectionService)control).selectSubstitutionByReferenceId(referenceId, selectLast);
		}
	}

	
}
