package com.ibm.rational.test.lt.exec.core.sap.codegen.lang;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.config.ICodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.ITranslator;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.lang.pleiades.AbstractPleiadesStructureDefinition;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.LangElemCollectionValue;
import com.ibm.rational.test.lt.codegen.http.lang.HTTPTranslator;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPScreenTitle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Translates the elements of a SAP test into language elements of the SAP runtime's actions: a
 * connection into a SAPConnection (holding the screens that it holds), a transaction into a
 * container of its screens, a screen into a SAPScreen (its title verification first, when
 * enabled), an event into a SAPEvent on its component, and a set property, call method or get
 * property (a verification when enabled) into a SAPCommand on the session of the connection
 * translated last. Disabled elements are left out. Names come from the HTTP translator's
 * counters, which the script definition resets.
 */
public class SAPTranslator implements ITranslator {

	/** Set while the test's code is generated to be inserted into an existing test. */
	public static boolean insertMode = false;

	private ICodegenConfiguration config;
	/** The variable of the connection translated last, whose session the commands after it use. */
	private String connection;

	public void init(ICodegenConfiguration config) {
		this.config = config;
	}

	public Collection getTranslationFor(Object modelElement) throws TranslationException {
		List translation = new ArrayList();
		if (modelElement instanceof CBActionElement && !((CBActionElement) modelElement).isEnabled())
			return translation;
		try {
			if (modelElement instanceof SapConnection)
				translation.add(translateConnection((SapConnection) modelElement));
			else if (modelElement instanceof CBTransaction)
				translation.add(withChildren(create(modelElement, "transaction", ((CBTransaction) modelElement).getName()), (CBTransaction) modelElement)); //$NON-NLS-1$
			else if (modelElement instanceof SapScreen)
				translation.add(translateScreen((SapScreen) modelElement));
			else if (modelElement instanceof SapEvent)
				translation.add(translateEvent((SapEvent) modelElement));
			else if (modelElement instanceof SapCommand)
				translation.add(translateCommand((SapCommand) modelElement));
			else
				throw new TranslationException("No translation of " + ((EObject) modelElement).eClass().getName()); //$NON-NLS-1$
		} catch (ConfigurationException e) {
			throw new TranslationException(e.getMessage(), e);
		}
		return translation;
	}

	private ILanguageElement create(Object modelElement, String prefix, String label) throws ConfigurationException {
		ILanguageElement element = config.getLanguageElement(((EObject) modelElement).eClass().getInstanceClassName());
		String name = HTTPTranslator.getUniqueName(prefix);
		element.setPropertyValue("name", name); //$NON-NLS-1$
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("name", name); //$NON-NLS-1$
		create.setParameterValue("label", literal(label)); //$NON-NLS-1$
		return element;
	}

	/** The host's elements translated into the element's children, then the template's children. */
	private ILanguageElement withChildren(ILanguageElement element, CBElementHost host) throws TranslationException {
		for (Iterator it = host.getElements().iterator(); it.hasNext();) {
			Object child = it.next();
			if (config.isSupported(((EObject) child).eClass().getInstanceClassName()))
				element.getChildren().addAll(getTranslationFor(child));
		}
		element.getTemplate("createTemplate").setParameterValue("children", //$NON-NLS-1$ //$NON-NLS-2$
				new LangElemCollectionValue(element.getChildren(), "createTemplate", null)); //$NON-NLS-1$
		return element;
	}

	private ILanguageElement translateConnection(SapConnection sapConnection) throws ConfigurationException, TranslationException {
		ILanguageElement element = create(sapConnection, "connection", sapConnection.getName()); //$NON-NLS-1$
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("sapName", literal(sapConnection.getSapName())); //$NON-NLS-1$
		// opened by its logon entry's name, or by its connection string
		create.setParameterValue("description", sapConnection.getSapConnectionType() == 1 ? string(sapConnection.getSapConnectionString()) : "null"); //$NON-NLS-1$ //$NON-NLS-2$
		connection = (String) element.getPropertyValue("name"); //$NON-NLS-1$
		return withChildren(element, sapConnection);
	}

	private ILanguageElement translateScreen(SapScreen screen) throws ConfigurationException, TranslationException {
		ILanguageElement element = create(screen, "screen", screen.getName()); //$NON-NLS-1$
		SapVPScreenTitle title = screen.getSapVPScreenTitle();
		String vp = ""; //$NON-NLS-1$
		if (title.isEnabled())
			vp = "\t\t" + element.getPropertyValue("name") + ".add(new SAPCommand(" + element.getPropertyValue("name") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					+ ", \"\", \"VP\", \"Title\", " + connection + ", SAPCommand.CMD_VP_SCREEN_TITLE, new Jvariant[] { new Jvariant(\"" //$NON-NLS-1$ //$NON-NLS-2$
					+ literal(title.getVPString()) + "\", " + variantType(String.class.getName()) + ") }, " + title.isUseRegExp() + "));\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		element.getTemplate("createTemplate").setParameterValue("titleVP", vp); //$NON-NLS-1$ //$NON-NLS-2$
		return withChildren(element, screen);
	}

	private ILanguageElement translateEvent(SapEvent event) throws ConfigurationException, TranslationException {
		ILanguageElement element = create(event, "event", event.getName()); //$NON-NLS-1$
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		create.setParameterValue("type", literal(event.getSapType())); //$NON-NLS-1$
		create.setParameterValue("id", literal(event.getSapId())); //$NON-NLS-1$
		return withChildren(element, event);
	}

	private ILanguageElement translateCommand(SapCommand command) throws ConfigurationException {
		ILanguageElement element = create(command, "command", command.getName()); //$NON-NLS-1$
		ITemplate create = element.getTemplate("createTemplate"); //$NON-NLS-1$
		// in an event, the command acts on the event's component; else on what the command before returned
		boolean onComponent = command.eContainer() instanceof SapEvent;
		String type;
		List<SapCommandElement> data = new ArrayList<SapCommandElement>();
		if (command instanceof SapGetProperty) {
			type = onComponent ? "CMD_GET_PROPERTY_1" : "CMD_GET_PROPERTY_2"; //$NON-NLS-1$ //$NON-NLS-2$
			SapVPCommand vp = (SapVPCommand) command;
			if (vp.isSapVPEnabled() && vp.getSapExpectedElement() != null)
				data.add(vp.getSapExpectedElement());
			create.setParameterValue("usePattern", String.valueOf(vp.isSapVPEnabled() && vp.isSapVPUseRegExp())); //$NON-NLS-1$
		} else {
			if (command instanceof SapSetProperty)
				type = onComponent ? "CMD_SET_PROPERTY_1" : "CMD_SET_PROPERTY_2"; //$NON-NLS-1$ //$NON-NLS-2$
			else if (command instanceof SapCallMethod)
				type = onComponent ? "CMD_CALL_METHOD_1" : "CMD_CALL_METHOD_2"; //$NON-NLS-1$ //$NON-NLS-2$
			else
				type = "CMD_NULL"; //$NON-NLS-1$
			// the arguments: not what the call returns
			for (Iterator it = command.getElements().iterator(); it.hasNext();) {
				Object e = it.next();
				if (e instanceof SapCommandElement && !((SapCommandElement) e).isSapReturn() && !((SapCommandElement) e).isSapText())
					data.add((SapCommandElement) e);
			}
			create.setParameterValue("usePattern", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		StringBuilder variants = new StringBuilder();
		for (SapCommandElement e : data) {
			String value = e.getSapValue() == null ? "" : e.getSapValue(); //$NON-NLS-1$
			int vt = variantType(e.getSapType());
			variants.append(variants.length() == 0 ? "" : ", ").append("new Jvariant(") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(vt == VT_BSTR ? '"' + literal(value) + '"' : value).append(", ").append(vt).append(')'); //$NON-NLS-1$
		}
		create.setParameterValue("qualifier", literal(command.getSapName())); //$NON-NLS-1$
		create.setParameterValue("type", literal(command.getSapType())); //$NON-NLS-1$
		create.setParameterValue("connection", connection); //$NON-NLS-1$
		create.setParameterValue("command", type); //$NON-NLS-1$
		create.setParameterValue("data", data.isEmpty() ? "null" : "new Jvariant[] { " + variants + " }"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return element;
	}

	private static final int VT_I4 = 3, VT_R8 = 5, VT_BSTR = 8, VT_BOOL = 11;

	/** The variant type of the bridge for a value's Java type. */
	private static int variantType(String javaType) {
		if (Integer.class.getName().equals(javaType) || "int".equals(javaType)) //$NON-NLS-1$
			return VT_I4;
		if (Boolean.class.getName().equals(javaType) || "boolean".equals(javaType)) //$NON-NLS-1$
			return VT_BOOL;
		if (Double.class.getName().equals(javaType) || "double".equals(javaType)) //$NON-NLS-1$
			return VT_R8;
		return VT_BSTR;
	}

	private static String string(String text) {
		return text == null ? "null" : '"' + literal(text) + '"'; //$NON-NLS-1$
	}

	private static String literal(String text) {
		return AbstractPleiadesStructureDefinition.processLiteralString(text == null ? "" : text); //$NON-NLS-1$
	}
}
