package com.ibm.rational.test.lt.codegen.citrix;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.lang.AbstractTranslator;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.LangElemCollectionValue;
import com.ibm.rational.test.lt.codegen.http.lang.HTTPTranslator;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Translates the elements of a Citrix test into language elements of the Citrix runtime's actions:
 * a session into its steps, its login into a connection with the login's session options, a window
 * into a synchronization on its caption (the test's timeout delay) followed by its keys and clicks,
 * a key down into a key typed, a mouse down into a click, the logoff into a logoff. A key's or a
 * button's release is played with its press. Disabled elements are left out.
 */
public class CitrixTranslator extends AbstractTranslator {

	private ICodegenConfiguration config;

	public void init(ICodegenConfiguration config) {
		this.config = config;
	}

	public Collection getTranslationFor(Object modelElement) throws TranslationException {
		List translation = new ArrayList();
		if (modelElement instanceof CBActionElement && !((CBActionElement) modelElement).isEnabled())
			return translation;
		try {
			if (modelElement instanceof CitrixSession) {
				for (Iterator it = ((CitrixSession) modelElement).getElements().iterator(); it.hasNext();)
					translation.addAll(getTranslationFor(it.next()));
			} else if (modelElement instanceof CitrixSessionLogin)
				translation.add(translateLogin((CitrixSessionLogin) modelElement));
			else if (modelElement instanceof CitrixWindow)
				translation.add(translateWindow((CitrixWindow) modelElement));
			else if (modelElement instanceof CitrixKeyboard && ((CitrixKeyboard) modelElement).isKeyDown())
				translation.add(translateKey((CitrixKeyboard) modelElement));
			else if (modelElement instanceof CitrixMouse && ((CitrixMouse) modelElement).getEventType() == CitrixMouse.DOWN)
				translation.add(translateClick((CitrixMouse) modelElement));
			else if (modelElement instanceof CitrixSessionLogoff)
				translation.add(create(modelElement));
		} catch (ConfigurationException e) {
			throw new TranslationException(e.getMessage(), e);
		}
		return translation;
	}

	/** The language element of the model element's type (its class), its label the element's name. */
	private ILanguageElement create(Object modelElement) throws ConfigurationException {
		ILanguageElement element = config.getLanguageElement(((CBActionElement) modelElement).getType());
		element.getTemplate("createTemplate").setParameterValue("label", literal(((CBActionElement) modelElement).getName())); //$NON-NLS-1$ //$NON-NLS-2$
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

	private ILanguageElement translateWindow(CitrixWindow window) throws ConfigurationException, TranslationException {
		ILanguageElement element = create(window);
		// the window's steps are the script's
		element.setPropertyValue("name", "this"); //$NON-NLS-1$ //$NON-NLS-2$
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("caption", literal(window.getCaption())); //$NON-NLS-1$
		CitrixOptions options = CitrixBlock.GetCitrixOptions(window);
		create.setParameterValue("timeout", String.valueOf(options.getOptionTimeoutDelay())); //$NON-NLS-1$
		for (Iterator it = window.getElements().iterator(); it.hasNext();)
			element.getChildren().addAll(getTranslationFor(it.next()));
		create.setParameterValue("children", new LangElemCollectionValue(element.getChildren(), "createTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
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

	private static String literal(String text) {
		return processLiteralString(text == null ? "" : text); //$NON-NLS-1$
	}

	/** The text as a Java string literal, null when there is none. */
	private static String quoted(String text) {
		return text == null ? "null" : '"' + processLiteralString(text) + '"'; //$NON-NLS-1$
	}
}
