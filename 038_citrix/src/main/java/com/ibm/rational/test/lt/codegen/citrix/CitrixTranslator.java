package com.ibm.rational.test.lt.codegen.citrix;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.lang.pleiades.AbstractPleiadesStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.http.lang.HTTPTranslator;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestTranslator;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouseSequence;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchronizedEvent;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimerEvent;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Translates the elements of a Citrix test into language elements of the Citrix runtime's actions:
 * a session into its steps, its login into a connection with the login's session options, a window
 * into a synchronization on its caption (the test's timeout delay) followed by its elements, a key
 * down into a key typed, a mouse down into a click, a mouse sequence into its events, a text into
 * its keys, a synchronization screenshot into a wait for its bitmaps, a window event into a wait for
 * it, a screenshot into a capture, the logoff into a logoff; an element that starts or stops a
 * response time is followed by its start or stop. A key's or a button's release is played with its
 * press. The elements of all load tests (transactions, loops) are left to the load test translator.
 * Disabled elements are left out.
 */
public class CitrixTranslator extends LTTestTranslator {

	public Collection getTranslationFor(IModelElement modelElement) throws TranslationException {
		Object element = modelElement.getContentAsObject();
		if (!(element instanceof CitrixBlock))
			return super.getTranslationFor(modelElement);
		List translation = new ArrayList();
		if (!((CBActionElement) element).isEnabled())
			return translation;
		try {
			if (element instanceof CitrixSession)
				translateAll(((CitrixSession) element).getElements(), translation);
			else if (element instanceof CitrixSessionLogin)
				translation.add(translateLogin((CitrixSessionLogin) element));
			else if (element instanceof CitrixWindow) {
				translation.add(translateWindow((CitrixWindow) element));
				translateAll(((CitrixWindow) element).getElements(), translation);
			} else if (element instanceof CitrixKeyboard && ((CitrixKeyboard) element).isKeyDown())
				translation.add(translateKey((CitrixKeyboard) element));
			else if (element instanceof CitrixMouse && ((CitrixMouse) element).getEventType() == CitrixMouse.DOWN)
				translation.add(translateClick((CitrixMouse) element));
			else if (element instanceof CitrixMouseSequence)
				translation.add(translateMouseSequence((CitrixMouseSequence) element));
			else if (element instanceof CitrixText)
				translation.add(translateText((CitrixText) element));
			else if (element instanceof CitrixSynchScreenshot)
				addSynchronization((CitrixSynchScreenshot) element, translateScreenSync((CitrixSynchScreenshot) element), translation);
			else if (element instanceof CitrixWindowEvent)
				addSynchronization((CitrixWindowEvent) element, translateWindowEvent((CitrixWindowEvent) element), translation);
			else if (element instanceof CitrixScreenshot)
				translation.add(translateScreenshot((CitrixScreenshot) element));
			else if (element instanceof CitrixSessionLogoff)
				translation.add(create(element));
			if (element instanceof CitrixTimerEvent)
				translateResponseTimes((CitrixTimerEvent) element, translation);
		} catch (ConfigurationException e) {
			throw new TranslationException(e.getMessage(), e);
		}
		return translation;
	}

	private void translateAll(List elements, List translation) throws TranslationException {
		for (Iterator it = elements.iterator(); it.hasNext();)
			translation.addAll(getTranslationFor(it.next()));
	}

	/** The language element of the model element's type, its label the element's name. */
	private ILanguageElement create(Object modelElement) throws ConfigurationException {
		return create(((CBActionElement) modelElement).getType(), ((CBActionElement) modelElement).getName());
	}

	private ILanguageElement create(String type, String label) throws ConfigurationException {
		ILanguageElement element = config.getLanguageElement(type);
		element.getTemplate("createTemplate").setParameterValue("label", literal(label)); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	private ILanguageElement translateLogin(CitrixSessionLogin login) throws ConfigurationException {
		ILanguageElement element = create(login);
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("name", HTTPTranslator.getUniqueName("options")); //$NON-NLS-1$ //$NON-NLS-2$
		create.setParameterValue("address", quoted(login.getServerAddress())); //$NON-NLS-1$
		create.setParameterValue("icaFile", quoted(login.getSessionIcaFile())); //$NON-NLS-1$
		create.setParameterValue("initialProgram", quoted(login.getSessionInitialProgram())); //$NON-NLS-1$
		create.setParameterValue("application", quoted(login.getSessionPublishedApplication())); //$NON-NLS-1$
		return element;
	}

	private ILanguageElement translateWindow(CitrixWindow window) throws ConfigurationException {
		ILanguageElement element = create(window);
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("caption", literal(window.getCaption())); //$NON-NLS-1$
		create.setParameterValue("timeout", String.valueOf(CitrixBlock.GetCitrixOptions(window).getOptionTimeoutDelay())); //$NON-NLS-1$
		return element;
	}

	private ILanguageElement translateKey(CitrixKeyboard key) throws ConfigurationException {
		ILanguageElement element = create(key);
		element.getTemplate("createTemplate").setParameterValue("keyId", String.valueOf(key.getKeyCode())); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	private ILanguageElement translateClick(CitrixMouse mouse) throws ConfigurationException {
		ILanguageElement element = create(mouse);
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("button", String.valueOf(mouse.getButtonId())); //$NON-NLS-1$
		create.setParameterValue("x", String.valueOf(mouse.getPosX1())); //$NON-NLS-1$
		create.setParameterValue("y", String.valueOf(mouse.getPosY1())); //$NON-NLS-1$
		return element;
	}

	/** Its mouse events in order, {kind, button, x, y} each. */
	private ILanguageElement translateMouseSequence(CitrixMouseSequence sequence) throws ConfigurationException {
		ILanguageElement element = create(sequence);
		StringBuilder events = new StringBuilder();
		for (Iterator it = sequence.getElements().iterator(); it.hasNext();) {
			CitrixMouse mouse = (CitrixMouse) it.next();
			if (events.length() > 0)
				events.append(", "); //$NON-NLS-1$
			events.append("{ ").append(mouse.getEventType()).append(", ").append(mouse.getButtonId()).append(", ") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(mouse.getPosX1()).append(", ").append(mouse.getPosY1()).append(" }"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		element.getTemplate("createTemplate").setParameterValue("events", events.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	private ILanguageElement translateText(CitrixText text) throws ConfigurationException {
		ILanguageElement element = create(text);
		element.getTemplate("createTemplate").setParameterValue("text", literal(text.getTextValue())); //$NON-NLS-1$ //$NON-NLS-2$
		return element;
	}

	private ILanguageElement translateScreenSync(CitrixSynchScreenshot sync) throws ConfigurationException {
		ILanguageElement element = create(sync);
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		setArea(create, sync.getPosX(), sync.getPosY(), sync.getWidth(), sync.getHeight());
		StringBuilder hashCodes = new StringBuilder();
		for (int i = 0; i < sync.getNumberOfSynchronisationItem(); i++)
			hashCodes.append(i == 0 ? "" : ", ").append(quoted(sync.getSynchronisationItemHashCode(i))); //$NON-NLS-1$ //$NON-NLS-2$
		create.setParameterValue("hashCodes", hashCodes.toString()); //$NON-NLS-1$
		return element;
	}

	private ILanguageElement translateWindowEvent(CitrixWindowEvent event) throws ConfigurationException {
		ILanguageElement element = create(event);
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("kind", String.valueOf(event.getKindOfEvent())); //$NON-NLS-1$
		// an event without a caption of its own is one of its window's
		String caption = event.getCaption();
		if ((caption == null || caption.length() == 0) && event.getParentWindow() != null)
			caption = event.getParentWindow().getCaption();
		create.setParameterValue("caption", literal(caption)); //$NON-NLS-1$
		return element;
	}

	/**
	 * The event's synchronization, with its level (an optional one lets the test go on without it)
	 * and timeout (its own, else the one recommended for its level); one without synchronization is
	 * left out.
	 */
	private static void addSynchronization(CitrixSynchronizedEvent event, ILanguageElement element, List translation) {
		if (event.getSynchronisationState() == CitrixSynchronizedEvent.NOSYNCH)
			return;
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("optional", String.valueOf(event.getSynchronisationState() == CitrixSynchronizedEvent.OPTIONAL)); //$NON-NLS-1$
		create.setParameterValue("logVerdict", String.valueOf(event.getVerdictLogStatus())); //$NON-NLS-1$
		int timeout = event.isLocalTimeoutOverriden() ? event.getLocalTimeout()
				: event.getRecommandedLocalTimeoutValue(CitrixBlock.GetCitrixOptions(event).getOptionTimeoutDelay());
		create.setParameterValue("timeout", String.valueOf(timeout)); //$NON-NLS-1$
		translation.add(element);
	}

	private ILanguageElement translateScreenshot(CitrixScreenshot shot) throws ConfigurationException {
		ILanguageElement element = create(shot);
		setArea(element.getTemplate("createTemplate"), shot.getPosX(), shot.getPosY(), shot.getWidth(), shot.getHeight()); //$NON-NLS-1$
		return element;
	}

	private static void setArea(ITemplate create, int x, int y, int width, int height) {
		create.setParameterValue("x", String.valueOf(x)); //$NON-NLS-1$
		create.setParameterValue("y", String.valueOf(y)); //$NON-NLS-1$
		create.setParameterValue("width", String.valueOf(width)); //$NON-NLS-1$
		create.setParameterValue("height", String.valueOf(height)); //$NON-NLS-1$
	}

	/** The start and the stop of the response times that the event starts and stops. */
	private void translateResponseTimes(CitrixTimerEvent event, List translation) throws ConfigurationException {
		for (CitrixResponseTime rt : new CitrixResponseTime[] { event.getStartedResponseTime(), event.getStoppedResponseTime() }) {
			if (rt == null || !rt.isEnabled())
				continue;
			ILanguageElement element = create(CitrixResponseTime.class.getName(), rt.getResponseTimeUserName());
			ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
			create.setParameterValue("responseTime", literal(rt.getResponseTimeUserName())); //$NON-NLS-1$
			create.setParameterValue("start", String.valueOf(rt == event.getStartedResponseTime())); //$NON-NLS-1$
			translation.add(element);
		}
	}

	private static String literal(String text) {
		return AbstractPleiadesStructureDefinition.processLiteralString(text == null ? "" : text); //$NON-NLS-1$
	}

	/** The text as a Java string literal, null when there is none. */
	private static String quoted(String text) {
		return text == null ? "null" : processLiteralStringAddQuote(text); //$NON-NLS-1$
	}
}
