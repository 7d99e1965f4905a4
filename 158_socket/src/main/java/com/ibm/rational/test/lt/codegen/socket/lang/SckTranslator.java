package com.ibm.rational.test.lt.codegen.socket.lang;

import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.LangElemCollectionValue;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestTranslator;
import com.ibm.rational.test.lt.core.socket.model.SckAbstractVP;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * Translates the socket model's elements (connect, send, receive with its content and size
 * verification points, secure upgrade, close) into language elements with filled-in templates on the socket
 * execution's actions; every action finds its connection by name in the script's connection map
 * (its field "connections", so that the actions of its transactions and loops find it too).
 * Other elements go to the load test translator.
 */
public class SckTranslator extends LTTestTranslator {

	public Collection getTranslationFor(IModelElement modelElement) throws TranslationException {
		Object content = modelElement.getContentAsObject();
		try {
			if (content instanceof SckConnect)
				return translateConnect((SckConnect) content);
			if (content instanceof SckSend)
				return translateSend(null, (SckSend) content);
			if (content instanceof SckReceive)
				return translateReceive(null, (SckReceive) content);
			if (content instanceof SckClose)
				return translateClose((SckClose) content);
			if (content instanceof SckSecureUpgrade)
				return translateSecureUpgrade(null, (SckSecureUpgrade) content);
		} catch (ConfigurationException ce) {
			throw new TranslationException(ce);
		}
		return super.getTranslationFor(modelElement);
	}

	/** The encoding of the element, or of its connection when it does not override it. */
	protected String getEncoding(SckEncodingProvider element) {
		return element.getEncoding();
	}

	private ITemplate createTemplate(ILanguageElement parentElement, ILanguageElement elem, SckConnect connection, String name, String id) {
		if (parentElement != null) {
			parentElement.addChild(elem);
			elem.setParent(parentElement);
		}
		ITemplate template = elem.getTemplate("createTemplate"); //$NON-NLS-1$
		template.setParameterValue("connection", processLiteralStringAddQuote(ModelPresentationUtils.getConnectionEndpoint(connection))); //$NON-NLS-1$
		template.setParameterValue("name", ModelPresentationUtils.createJavaStringFromString(name)); //$NON-NLS-1$
		template.setParameterValue("id", id); //$NON-NLS-1$
		return template;
	}

	protected Collection translateConnect(SckConnect connection) throws ConfigurationException, TranslationException {
		ILanguageElement elem = config.getLanguageElement(SckConnect.class.getName());
		ITemplate template = createTemplate(null, elem, connection, connection.getName(), connection.getId());
		template.setParameterValue("hostName", processLiteralStringAddQuote(connection.getHostName())); //$NON-NLS-1$
		template.setParameterValue("port", String.valueOf(connection.getPort())); //$NON-NLS-1$
		String symbolicName = connection.getSymbolicName();
		template.setParameterValue("symbolicName", symbolicName == null ? "null" : processLiteralStringAddQuote(symbolicName)); //$NON-NLS-1$ //$NON-NLS-2$
		translateErrorHandling(connection.getCBErrors(), elem, template);
		List translation = new ArrayList();
		translation.add(elem);
		return translation;
	}

	protected List translateSend(ILanguageElement parentElement, SckSend send) throws ConfigurationException, TranslationException {
		ILanguageElement elem = config.getLanguageElement(SckSend.class.getName());
		ITemplate template = createTemplate(parentElement, elem, send.getConnection(), send.getName(), send.getId());
		template.setParameterValue("data", dataOf(send)); //$NON-NLS-1$
		template.setParameterValue("customSend", send.isUseCustom() ? "new " + send.getCustomClassName() + "()" : "null"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		String instanceName = getUniqueName("send"); //$NON-NLS-1$
		template.setParameterValue("instanceName", instanceName); //$NON-NLS-1$
		elem.setInstanceName(instanceName);
		List subs = new ArrayList();
		for (Object substituter : send.getSubstituters())
			if (substituter instanceof Substituter && ((Substituter) substituter).isEnabled())
				subs.add(translateSubstituter(elem, (Substituter) substituter));
		template.setParameterValue("child_substitutors_create_list", new LangElemCollectionValue(subs, "createTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
		translateErrorHandling(send.getCBErrors(), elem, template);
		List translation = new ArrayList();
		translation.add(elem);
		return translation;
	}

	protected List translateReceive(ILanguageElement parentElement, SckReceive receive) throws ConfigurationException, TranslationException {
		ILanguageElement elem = config.getLanguageElement(SckReceive.class.getName());
		ITemplate template = createTemplate(parentElement, elem, receive.getConnection(), receive.getName(), receive.getId());
		template.setParameterValue("timeout", String.valueOf(receive.getTimeout())); //$NON-NLS-1$
		// how the receive ends: its custom policy, or the size that it expects (0: what is there)
		template.setParameterValue("receivePolicy", receive.getPolicy() == SckReceivePolicy.CUSTOM ? "new " + receive.getCustomClassName() + "()" : "null"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		template.setParameterValue("expectedSize", String.valueOf(receive.getPolicy() == SckReceivePolicy.EXACT_SIZE ? receive.getExpectedSize() : 0)); //$NON-NLS-1$
		String instanceName = getUniqueName("receive"); //$NON-NLS-1$
		template.setParameterValue("instanceName", instanceName); //$NON-NLS-1$
		elem.setInstanceName(instanceName);
		List vps = new ArrayList();
		for (SckAbstractVP vp : receive.getVerificationPoints()) {
			if (vp.isEnabled() && vp instanceof SckContentVP)
				vps.add(translateContentVP(elem, (SckContentVP) vp));
			else if (vp.isEnabled() && vp instanceof SckSizeVP)
				vps.add(translateSizeVP(elem, (SckSizeVP) vp));
			else if (vp.isEnabled() && vp instanceof SckCustomVP)
				vps.add(translateCustomVP(elem, (SckCustomVP) vp));
		}
		template.setParameterValue("child_vp_create_list", new LangElemCollectionValue(vps, "createTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
		List harvesters = new ArrayList();
		for (Object dataSource : receive.getDataSources())
			if (dataSource instanceof CorrelationHarvester && ((CorrelationHarvester) dataSource).isEnabled())
				harvesters.add(translateHarvester(elem, (CorrelationHarvester) dataSource));
		template.setParameterValue("child_harvesters_create_list", new LangElemCollectionValue(harvesters, "createTemplate", null)); //$NON-NLS-1$ //$NON-NLS-2$
		translateErrorHandling(receive.getCBErrors(), elem, template);
		List translation = new ArrayList();
		translation.add(elem);
		return translation;
	}

	private ILanguageElement translateContentVP(ILanguageElement receiveElement, SckContentVP vp) throws ConfigurationException {
		ILanguageElement elem = config.getLanguageElement(SckContentVP.class.getName());
		receiveElement.addChild(elem);
		elem.setParent(receiveElement);
		ITemplate template = elem.getTemplate("createTemplate"); //$NON-NLS-1$
		template.setParameterValue("parentInstanceName", receiveElement.getInstanceName()); //$NON-NLS-1$
		template.setParameterValue("operator", vp.getOperator().getName()); //$NON-NLS-1$
		template.setParameterValue("data", dataOf(vp)); //$NON-NLS-1$
		return elem;
	}

	private ILanguageElement translateSizeVP(ILanguageElement receiveElement, SckSizeVP vp) throws ConfigurationException {
		ILanguageElement elem = config.getLanguageElement(SckSizeVP.class.getName());
		receiveElement.addChild(elem);
		elem.setParent(receiveElement);
		ITemplate template = elem.getTemplate("createTemplate"); //$NON-NLS-1$
		template.setParameterValue("parentInstanceName", receiveElement.getInstanceName()); //$NON-NLS-1$
		template.setParameterValue("operator", vp.getOperator().getName()); //$NON-NLS-1$
		template.setParameterValue("expectedSize", String.valueOf(vp.getExpectedSize())); //$NON-NLS-1$
		return elem;
	}

	/** A harvester of the receive's data into the script's next data correlation variable. */
	private ILanguageElement translateHarvester(ILanguageElement receiveElement, CorrelationHarvester harvester) throws ConfigurationException {
		ILanguageElement elem = config.getLanguageElement(CorrelationHarvester.class.getName());
		receiveElement.addChild(elem);
		elem.setParent(receiveElement);
		ITemplate template = elem.getTemplate("createTemplate"); //$NON-NLS-1$
		template.setParameterValue("parentInstanceName", receiveElement.getInstanceName()); //$NON-NLS-1$
		String dcVarsIdx = String.valueOf(getNextArrayIdx("dcVars")); //$NON-NLS-1$
		harvester.setTempAttribute("dcVarsIdx", dcVarsIdx); //$NON-NLS-1$
		template.setParameterValue("dcVarsIdx", dcVarsIdx); //$NON-NLS-1$
		template.setParameterValue("offset", String.valueOf(harvester.getOffset())); //$NON-NLS-1$
		template.setParameterValue("length", String.valueOf(harvester.getLength())); //$NON-NLS-1$
		String name = harvester.getName();
		template.setParameterValue("dcVarsName", name != null && name.length() != 0 ? processLiteralStringAddQuote(name) : "null"); //$NON-NLS-1$ //$NON-NLS-2$
		return elem;
	}

	/** A substitution of the send's data by the value of its data source. */
	private ILanguageElement translateSubstituter(ILanguageElement sendElement, Substituter substituter) throws ConfigurationException {
		ILanguageElement elem = config.getLanguageElement(Substituter.class.getName());
		sendElement.addChild(elem);
		elem.setParent(sendElement);
		ITemplate template = elem.getTemplate("createTemplate"); //$NON-NLS-1$
		template.setParameterValue("parentInstanceName", sendElement.getInstanceName()); //$NON-NLS-1$
		template.setParameterValue("offset", String.valueOf(substituter.getOffset())); //$NON-NLS-1$
		template.setParameterValue("length", String.valueOf(substituter.getLength())); //$NON-NLS-1$
		translateSubstituterDataSource(elem, sendElement, substituter);
		return elem;
	}

	/** A custom verification point: the user's class that the test names, run by the receive. */
	private ILanguageElement translateCustomVP(ILanguageElement receiveElement, SckCustomVP vp) throws ConfigurationException {
		ILanguageElement elem = config.getLanguageElement(SckCustomVP.class.getName());
		receiveElement.addChild(elem);
		elem.setParent(receiveElement);
		ITemplate template = elem.getTemplate("createTemplate"); //$NON-NLS-1$
		template.setParameterValue("containerName", receiveElement.getInstanceName()); //$NON-NLS-1$
		template.setParameterValue("className", vp.getCustomClassName()); //$NON-NLS-1$
		template.setParameterValue("vpName", ModelPresentationUtils.createJavaStringFromString(vp.getName())); //$NON-NLS-1$
		return elem;
	}

	protected Collection translateClose(SckClose close) throws ConfigurationException, TranslationException {
		ILanguageElement elem = config.getLanguageElement(SckClose.class.getName());
		ITemplate template = createTemplate(null, elem, close.getConnection(), close.getName(), close.getId());
		translateErrorHandling(close.getCBErrors(), elem, template);
		List translation = new ArrayList();
		translation.add(elem);
		return translation;
	}

	/** A secure upgrade: the socket execution's upgrade of its connection to TLS. */
	protected List translateSecureUpgrade(ILanguageElement parentElement, SckSecureUpgrade upgrade) throws ConfigurationException, TranslationException {
		ILanguageElement elem = config.getLanguageElement(SckSecureUpgrade.class.getName());
		createTemplate(parentElement, elem, upgrade.getConnection(), upgrade.getName(), upgrade.getId());
		List translation = new ArrayList();
		translation.add(elem);
		return translation;
	}

	/** The data of the element as the body of a Java string literal, one character a byte. */
	private static String dataOf(SckDataHost dataHost) {
		return ModelPresentationUtils.createJavaStringFromBytes(dataHost.getData().getBytes());
	}

	/**
	 * The code of a sync point that an element holds (a TN3270 screen), as the load test translator
	 * writes it, in the element's container: the variable "container" of the element's code.
	 */
	protected List translateSyncPoint(CBSyncPoint syncPoint) throws TranslationException {
		List translation = new ArrayList(super.getTranslationFor((Object) syncPoint));
		((ILanguageElement) translation.get(0)).getTemplate("createTemplate").setParameterValue("parent", "container"); //$NON-NLS-1$ //$NON-NLS-2$
		return translation;
	}

	/** The error handling of the element; the socket actions take the kernel's defaults, so none is written. */
	protected void translateErrorHandling(EList errors, ILanguageElement elem, ITemplate template) {
		// the kernel's defaults
	}

	/** The substitutions of the element; the socket actions substitute none of their own. */
	protected void translateSckSubstituters(ILanguageElement parentElement, EList substituters, ITemplate parentTemplate) {
		parentTemplate.setParameterValue("child_substitutors_create_list", //$NON-NLS-1$
				new LangElemCollectionValue(new ArrayList(), "createTemplate", null)); //$NON-NLS-1$
	}

	/**
	 * The data source of a substituter, named on its language element; its template's "dataSource" is
	 * the script's variable of the harvester (translated before it, which numbered its dcVars slot).
	 */
	protected void translateSubstituterDataSource(ILanguageElement substLangElem, ILanguageElement parentContainer, Substituter substituter) {
		DataSource source = substituter.getDataSource();
		substLangElem.setPropertyValue("dataSource", source == null ? null : source.getId()); //$NON-NLS-1$
		Object dcVarsIdx = source == null ? null : source.getTempAttribute("dcVarsIdx"); //$NON-NLS-1$
		substLangElem.getTemplate("createTemplate").setParameterValue("dataSource", dcVarsIdx == null ? "null" : "dcVars[" + dcVarsIdx + ']'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
