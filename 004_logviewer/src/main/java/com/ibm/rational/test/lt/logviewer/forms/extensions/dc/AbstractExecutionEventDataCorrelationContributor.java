/*
 * Answers data-correlation questions about an execution event by scanning its extended properties.
 * Names starting with "Harvester" count as references, names starting with "Substitution" count as
 * substituters, and only the exact names "Harvester Failed" and "Substitution Failed" count as
 * errors. The id checks turn each matching property into harvester or substituter data through the
 * overridable factory methods, so a subclass that overrides them changes how reference ids are
 * read. Detail display is fixed by final methods to the default control, which receives this
 * object. Subclasses still have to supply getFieldDescriptors.
 */
package com.ibm.rational.test.lt.logviewer.forms.extensions.dc;

import com.ibm.rational.test.lt.logviewer.dc.ExecutionHarvesterData;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionSubstituterData;
import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;
import com.ibm.rational.test.lt.logviewer.forms.dc.details.DefaultExecutionEventDataCorrelationDetailsControl;

import org.eclipse.hyades.models.common.common.CMNDefaultProperty;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public abstract class AbstractExecutionEventDataCorrelationContributor implements IExecutionEventDataCorrelationContributor, IExecutionEventDataCorrelationFieldProvider {

	@Override
	public boolean hasReferences(TPFExecutionEvent event) {
		for (CMNDefaultProperty p : event.getProperties()) {
			if (p instanceof CMNExtendedProperty) {
				CMNExtendedProperty ep = (CMNExtendedProperty)p;
				// This is a prefix match, so a "Harvester Failed" property also makes this return
				// true.
				if (ep.getName().startsWith("Harvester")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean hasSubstituters(TPFExecutionEvent event) {
		for (CMNDefaultProperty p : event.getProperties()) {
			if (p instanceof CMNExtendedProperty) {
				CMNExtendedProperty ep = (CMNExtendedProperty)p;
				if (ep.getName().startsWith("Substitution")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean hasErrors(TPFExecutionEvent event) {
		for (CMNDefaultProperty p : event.getProperties()) {
			if (p instanceof CMNExtendedProperty) {
				CMNExtendedProperty ep = (CMNExtendedProperty)p;
				// These are exact names, unlike the prefix checks, so an event with a failed
				// harvester is reported both here and by hasReferences.
				if ("Harvester Failed".equals(ep.getName())
						|| "Substitution Failed".equals(ep.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean hasReference(TPFExecutionEvent event, String id) {
		for (CMNDefaultProperty p : event.getProperties()) {
			if (p instanceof CMNExtendedProperty) {
				CMNExtendedProperty ep = (CMNExtendedProperty)p;
				if (ep.getName().startsWith("Harvester")) {
					// The data is built through createHarvesterData rather than directly, so
					// subclass overrides decide which reference id is compared. The id must be
					// non-null because equals is called on it. The scan stops at the first match.
					ExecutionHarvesterData data = createHarvesterData(ep);
					if (id.equals(data.getReferenceId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean hasSubstituter(TPFExecutionEvent event, String referenceId) {
		for (CMNDefaultProperty p : event.getProperties()) {
			if (p instanceof CMNExtendedProperty) {
				CMNExtendedProperty ep = (CMNExtendedProperty)p;
				if (ep.getName().startsWith("Substitution")) {
					// This mirrors hasReference: createSubstituterData is used so overrides apply,
					// referenceId must be non-null, and the scan stops at the first match.
					ExecutionSubstituterData data = createSubstituterData(ep);
					if (referenceId.equals(data.getReferenceId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public final String getControlType(TPFExecutionEvent event) {
		// This is final and always null, and createDetailsControl ignores its control type, so
		// subclasses cannot choose another control.
		return null;
	}
	
	@Override
	public final IExecutionEventDataCorrelationDetailsControl createDetailsControl(String controlType, ITestLogNavigationService navigationService) {
		// A new default control is built on every call, and this contributor is passed to it as
		// its field provider.
		return new DefaultExecutionEventDataCorrelationDetailsControl(this, navigationService);
	}
	
	@Override
	public ExecutionHarvesterData createHarvesterData(CMNExtendedProperty property) {
		return new ExecutionHarvesterData(property);
	}

	@Override
	public ExecutionSubstituterData createSubstituterData(CMNExtendedProperty property) {
		return new ExecutionSubstituterData(property);
	}
}
