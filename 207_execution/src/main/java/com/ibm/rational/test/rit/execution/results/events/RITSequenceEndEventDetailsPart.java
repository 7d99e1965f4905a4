/*
 * Shows details for a sequence-ended event and, before display, copies onto it links to the error
 * and output logs of the node it ran on. setInput finds the ROOT.ITLogs event among the top-level
 * events of the execution result and takes its child named after the node. It then attaches each
 * annotation whose URI ends with the event's errorLog or outputLog property value. addIfMissing
 * keeps the event free of duplicate URIs, and the base setInput runs on every path.
 */
package com.ibm.rational.test.rit.execution.results.events;

import com.ibm.rational.test.lt.execution.export.testlog.ExportTestLogUtils;
import com.ibm.rational.test.lt.logviewer.forms.base.TypedEventDetailsPart;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.impl.CommonFactoryImpl;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;

public class RITSequenceEndEventDetailsPart extends TypedEventDetailsPart
{

	@Override
	protected void setInput(Object object)
	{
		try
		{
			// Other objects and event types skip the attachment step but still reach
			// super.setInput through the finally block.
			if (!(object instanceof TPFTypedEvent))
				return;
	
			TPFTypedEvent event = (TPFTypedEvent) object;
			if (!event.getEventType().equals("com.ibm.rational.test.rit.execution.events.sequenceEnded")) //$NON-NLS-1$
				return;
	
			String node = ExportTestLogUtils.INSTANCE.getPropertyValue((TPFTypedEvent) object, "node"); //$NON-NLS-1$
			String errorLog = ExportTestLogUtils.INSTANCE.getPropertyValue((TPFTypedEvent) object, "errorLog"); //$NON-NLS-1$
			String outputLog = ExportTestLogUtils.INSTANCE.getPropertyValue((TPFTypedEvent) object, "outputLog"); //$NON-NLS-1$
	
			// Attach the node's error and output logs to this event
			for (TPFExecutionEvent it : getTopLevelExecutionEvents(event)) {
				if (it.getId().equals("ROOT.ITLogs")) { //$NON-NLS-1$
					for (TPFExecutionEvent iti : it.getChildren()) {
						if (iti.getName().equals(node)) {
							for (CMNAnnotation ann : iti.getAnnotations()) {
								// Annotations without a URI cannot be matched by suffix, so they
								// are skipped.
								if (ann.getURI() == null) {
									continue;
								}
								// This is a suffix match: a URI such as .../node1/err.log matches
								// an errorLog value of err.log.
								if (ann.getURI().endsWith(errorLog)) {
									addIfMissing(event, ann);
								} else if (ann.getURI().endsWith(outputLog)) {
									addIfMissing(event, ann);
								}
							}
						}
					}
				}
			}
	
				setAttachmentsInput(event);
				return;
		}
		finally
		{
			super.setInput(object);
		}
	}


	private void addIfMissing(TPFTypedEvent event, CMNAnnotation ann) {
		for (Object attachment : event.getAnnotations()) {
			// Duplicates are found by URI equality, so calling setInput again on the same event
			// adds nothing new.
			if (ann.getURI().equals(((CMNAnnotation) attachment).getURI())) {
				return;
			}
		}
		// A new annotation carrying only the URI is added, which leaves the source annotation in
		// place on its own child event.
		CMNAnnotation attachment = CommonFactoryImpl.eINSTANCE.createCMNAnnotation();
		event.getAnnotations().add(attachment);
		attachment.setURI(ann.getURI());
	}

	private EList<TPFExecutionEvent> getTopLevelExecutionEvents(TPFExecutionEvent txr) {
		try
		{
			// Assumes the resource's first root is the execution result; a null resource, history
			// or event list anywhere in this chain yields an empty list instead.
			return ((TPFExecutionResult) txr.eResource().getContents().get(0)).getExecutionHistory()
					.getExecutionEvents();
		}
		catch (NullPointerException e)
		{
			return ECollections.emptyEList();
		}
	}

}
