package com.ibm.rational.test.lt.logviewer.forms.dc.page;

import com.ibm.rational.test.lt.logviewer.forms.dc.EventDataCorrelationContext;
import com.ibm.rational.test.lt.logviewer.forms.dc.extensibility.DefaultEventDetailsControl;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.EventOccurrence;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.TestElement;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionEventDataCorrelationDetailsControl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IDetailsPageProvider;

/**
 * Maps a selected object to a page key and creates each page once, then reuses it.
 */
public class EventDetailsPageProvider implements IDetailsPageProvider {

	private final Map<String, IDetailsPage> elementWithDcpages = new HashMap<String, IDetailsPage>();

	private IDetailsPage objectWithoutDcPage;
	private IDetailsPage testElementWithDcPage;
	private final EventDataCorrelationContext context;

	public EventDetailsPageProvider(EventDataCorrelationContext context) {
		this.context = context;
	}

	/**
	 * The key is ContainerDetailsPage.class when there is no data correlation. It is
	 * TestElementWithDCDetailsPage.class for a TestElement with data correlation. Otherwise it is
	 * the control type string from the context.
	 */
	@Override
	public Object getPageKey(Object object) {
		// find the event behind the selected element
		TPFExecutionEvent event;
		if (object instanceof TestElement) {
			event = ((TestElement)object).getPrimary();
		}
		else if (object instanceof EventOccurrence) {
			event = ((EventOccurrence)object).getEvent();
		}
		else {
			// Any object that is not a TestElement or EventOccurrence must be an event, or the
			// cast throws.
			event = (TPFExecutionEvent)object;
		}		
		
		boolean hasDc = context.hasDataCorrelation(event);
		
		// if we don't have data Correlation
		if (!hasDc) {
			return ContainerDetailsPage.class;
		}
		
		// Checked after the data correlation test, so a TestElement without data correlation gets
		// the container page.
		if (object instanceof TestElement) {
			return TestElementWithDCDetailsPage.class;
		}
		
		// return the type of the control
		return context.getControlType(event);
	}

	@Override
	public IDetailsPage getPage(Object key) {
		// Class keys are compared first because the String cast below would fail on them.
		if (key == ContainerDetailsPage.class) {
			return getObjectWithoutDcPage();
		}
		if (key == TestElementWithDCDetailsPage.class) {
			return getTestElementWithDcPage();
		}
		String type = (String) key;
		IDetailsPage page = elementWithDcpages.get(type);
		if (page == null) {
			// If the context yields no control, nothing is cached. The next request for this type
			// asks the context again and gets a new default page of its own meanwhile.
			IExecutionEventDataCorrelationDetailsControl control = getControl(type);
			if (control != null) {
				page = new EventWithDCDetailsPage(control, context);
				elementWithDcpages.put(type, page);
			}
		}
		if (page == null) {
			page = getDefaultPage();
		}
		return page;
	}

	private IExecutionEventDataCorrelationDetailsControl getControl(String controlType) {
		return context.createDetailsControl(controlType);
	}
	
	protected IDetailsPage getDefaultPage() {
		// A new page each time: the details part builds and disposes a page per key.
		return new EventWithDCDetailsPage(new DefaultEventDetailsControl(), context);
	}
	
	public IDetailsPage getTestElementWithDcPage() {
		if (testElementWithDcPage == null) {
			testElementWithDcPage = new TestElementWithDCDetailsPage(context);
		}
		return testElementWithDcPage;
	}
	
	public IDetailsPage getObjectWithoutDcPage() {
		if (objectWithoutDcPage == null) {
			objectWithoutDcPage = new ContainerDetailsPage(context);
		}
		return objectWithoutDcPage;
	}
}
