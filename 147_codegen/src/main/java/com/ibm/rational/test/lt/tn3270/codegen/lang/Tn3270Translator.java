/*
 * Turns TN3270 test model elements (connect, screen, close) into code-generation language elements
 * by filling templates taken from the configuration; any other element type is passed to the
 * socket translator superclass. Each top-level method gets a language element, fills its
 * declTemplate from the model, builds child elements attached to it, and gives each child list to
 * the parent template as a LangElemCollectionValue rendered through the children's createTemplate.
 * The same unique class name is then written into the element's createTemplate as childClassName,
 * which ties the create call to the declared class. Correlation harvesters and substituters are
 * put in descending offset order before translation. Temporary attributes set on the model objects
 * carry values from the list methods into the per-item methods.
 */
package com.ibm.rational.test.lt.tn3270.codegen.lang;

import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.core.template.LangElemCollectionValue;
import com.ibm.rational.test.lt.codegen.socket.lang.SckTranslator;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVPOperator;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;

/**
 * Adds TN3270 connect, screen and close handling on top of SckTranslator and reuses its inherited
 * helpers for sends, receives, secure upgrades, sync points, error handling and unique naming.
 */
public class Tn3270Translator extends SckTranslator {
	
	/**
	 * Configuration key for the check element that translateNegotiationPackets adds once, right
	 * after the first enabled receive of a connection.
	 */
	private static final String TYPE_TN3270_FIRST_RECEIVE_CHECK = 
		"com.ibm.rational.test.lt.tn3270.core.check.FirstReceiveCheck";
	
	/**
	 * Configuration key for the container element that holds a screen's correlation harvester
	 * elements.
	 */
	private static final String TYPE_TN3270_DATA_HARVESTER = 
		"com.ibm.rational.test.lt.tn3270.core.dc.DataHarvester"; 
	
	/**
	 * Configuration key for the container element that holds a user action's TN3270 substituter
	 * elements.
	 */
	private static final String TYPE_TN3270_DATA_SUB = 
		"com.ibm.rational.test.lt.tn3270.core.dc.DataSub";
	
	/**
	 * Template parameter names for the child lists; each list is rendered with the children's
	 * createTemplate.
	 */
	private static final String PARAM_NAME_CHILD_NEGOTIATION_CREATE_LIST = "child_negotiation_create_list";
	private static final String PARAM_NAME_CHILD_SYNC_POINT_CREATE_LIST = "child_sync_point_create_list";
	private static final String PARAM_NAME_CHILD_USER_ACTION_CREATE_LIST = "child_user_action_create_list";

	/**
	 * Template parameter that gets ENHANCED_3270_ON for enhanced connections and ENHANCED_3270_OFF
	 * for the rest.
	 */
	private static final String ENHANCED_MARKER = "enhancedMarker";
	/**
	 * Appended to the Tn3270Connect class name to select the enhanced language element;
	 * ENHANCED_3270_OFF serves as the empty suffix when the connection is not enhanced.
	 */
	private static final String ENHANCED = ".enhanced";
	private static final String ENHANCED_3270_ON = "E";
	private static final String ENHANCED_3270_OFF = "";

	private static final String LOGICAL_UNIT_NAME = "luName";
	private static final String ROWS = "rows";
	private static final String COLUMNS = "columns";
	private static final String NEGOTIATED_FUNCTIONS = "negotiatedFunctions";
	/**
	 * Parameter names for the content verification point fields filled in translateContentVP.
	 */
	private static final String OPERAND = "operand";
	private static final String REGEXPR = "regExpr";
	private static final String LINE = "line";
	private static final String COLUMN = "column";
	private static final String FIRST_LINE = "firstLine";
	private static final String LAST_LINE = "lastLine";

	/**
	 * Parameter names for the screen position and size of a harvested or substituted field.
	 */
	private static final String ADDRESS = "address";
	private static final String LENGTH = "length";

	/**
	 * Gets the screen's boolean empty-screen flag as an object, not as a string.
	 */
	private static final String EMPTYSCREEN = "emptyScreen";
	
	/**
	 * Matches the element's type string exactly against fully qualified model class names, so only
	 * those three exact type strings take the TN3270 paths. Configuration failures come back
	 * wrapped in TranslationException, so callers only have to handle one exception type.
	 */
	public Collection getTranslationFor(IModelElement modelElement) throws TranslationException {
		Collection translations = null;
		
		try {
			// The content object is cast to the matched class, so the type string and the content
			// object must agree or a ClassCastException follows.
			if (modelElement.getType().equals(Tn3270Connect.class.getName()))
				translations = translateConnect((Tn3270Connect) modelElement.getContentAsObject());
			else if (modelElement.getType().equals(Tn3270Screen.class.getName()))
				translations = translateScreen((Tn3270Screen) modelElement.getContentAsObject());
			else if (modelElement.getType().equals(Tn3270Close.class.getName()))
				translations = translateClose((Tn3270Close) modelElement.getContentAsObject());
			else
				translations = super.getTranslationFor(modelElement);
			
		} catch (ConfigurationException ce) {
			throw new TranslationException(ce);
		}
		return translations;
	}
	
	/**
	 * Has two paths. A reused connection gets the ".reuse" element with only name, id, symbolic
	 * name, think time and error handling. A new connection also gets its endpoint, host, port,
	 * screen size, encoding, logical unit, timeout, substituters and translated negotiation
	 * packets. Both paths return a one-element list holding the connection element.
	 */
	protected Collection translateConnect(Tn3270Connect connection) 
			throws ConfigurationException, TranslationException {
		
		List translation = new ArrayList();
		
		// This name goes into declTemplate as className and into createTemplate as childClassName,
		// so the two templates refer to the same class.
		String uniqName = getUniqueName("createConnect");
		
		if (connection.isUseExisting()) {
			
	        ILanguageElement tn3270Elem = config.getLanguageElement(Tn3270Connect.class.getName()+".reuse");

			// declare the container connection
			ITemplate template = tn3270Elem.getTemplate("declTemplate");
			template.setParameterValue("className", uniqName);
			template.setParameterValue("name", 
					ModelPresentationUtils.createJavaStringFromString(connection.getName()));
			template.setParameterValue("id", connection.getId());	
			// On this path the escaped symbolic name is passed as it is, without surrounding
			// quotes and without a null check.
			String symbolicName = ModelPresentationUtils.createJavaStringFromString(connection.getSymbolicName());
			template.setParameterValue("symbolicName", symbolicName);
			template.setParameterValue("thinkTime", String.valueOf(connection.getThinkTime()));
			// The flag is true when the think time is zero or negative; for example 0 gives true
			// and 250 gives false.
			setParameterComment(template, "commentIfNoThinkTime", (connection.getThinkTime() <= 0));
			translateErrorHandling(connection.getCBErrors(), tn3270Elem, template);

	        // The declaration parameters are already set, so the variable now points at the create
	        // template for the last parameter.
	        template = tn3270Elem.getTemplate("createTemplate");			
			template.setParameterValue("childClassName", uniqName);
			translation.add(tn3270Elem);
			
		} else {

			// An enhanced connection selects "<class name>.enhanced"; any other connection appends
			// the empty string and selects the plain class name.
			ILanguageElement tn3270Elem = config.getLanguageElement(Tn3270Connect.class.getName()
					+ (connection.isEnhanced3270() ? ENHANCED : ENHANCED_3270_OFF));

			// declare the container connection
			ITemplate template = tn3270Elem.getTemplate("declTemplate");
			template.setParameterValue("className", uniqName);
			template.setParameterValue("connection", ModelPresentationUtils.getConnectionEndpoint(connection));
			
			template.setParameterValue("name", 
					ModelPresentationUtils.createJavaStringFromString(connection.getName()));
			template.setParameterValue("id", connection.getId());	
			// load script parameters
			template.setParameterValue("hostName", connection.getHostName());
			template.setParameterValue("port", String.valueOf(connection.getPort()));
			template.setParameterValue("rows", String.valueOf(connection.getRows()));
			template.setParameterValue("columns", String.valueOf(connection.getColumns()));

			String encoding = getEncoding(connection);
			template.setParameterValue("encoding", encoding);
			if (connection.isEnhanced3270()) {
				// Only the enhanced language element gets the negotiated functions parameter.
				template.setParameterValue("negotiatedFunctions", String.valueOf(connection.getEnhancedNegotiatedFunctions()));
			}
			
			String lu = connection.getRequestedLogicalUnit();
			// luName stays the literal text null unless a requested unit exists and differs from
			// the recorded one; requested "LU2" with recorded "LU1" gives a quoted Java string,
			// and requested "LU1" with recorded "LU1" gives null.
			String luName = "null";
			if (lu != null && ! lu.equals(connection.getRecordedLogicalUnit())) {
				luName = '"' + ModelPresentationUtils.createJavaStringFromString(lu) + '"';
			}
			template.setParameterValue("luName", luName);
			
			template.setParameterValue("timeout", String.valueOf(connection.getTimeout()));
			// Unlike the reuse path, this path quotes the escaped symbolic name or writes the
			// literal text null when there is none.
			String symbolicName = "null";
			if (connection.getSymbolicName() != null) {
				symbolicName = '"' + ModelPresentationUtils.createJavaStringFromString(connection.getSymbolicName()) + '"';
			}
			template.setParameterValue("symbolicName", symbolicName);
			template.setParameterValue("thinkTime", String.valueOf(connection.getThinkTime()));
			setParameterComment(template, "commentIfNoThinkTime", (connection.getThinkTime() <= 0));
				
			// Every new connection element gets the same fixed instance name.
			tn3270Elem.setInstanceName("connectionContainer");
			
			// translate substituters
			translateSckSubstituters(tn3270Elem, connection.getSubstituters(), template);
			
			translateErrorHandling(connection.getCBErrors(), tn3270Elem, template);
			
			tn3270Elem.setPropertyValue("id", connection.getId());
			
			// The negotiation children are attached under the connection element, and their create
			// templates fill the negotiation list parameter of the declaration template.
			Collection negotiationTranslations = translateNegotiationPackets(tn3270Elem, connection);
			
			template.setParameterValue(PARAM_NAME_CHILD_NEGOTIATION_CREATE_LIST, 
					new LangElemCollectionValue(negotiationTranslations, "createTemplate", null));
				

			template = tn3270Elem.getTemplate("createTemplate");			
			template.setParameterValue("childClassName", uniqName);
			
			translation.add(tn3270Elem);
		}
		
		return translation;
	}
	
	/**
	 * Walks the negotiation packets in model order and collects the elements produced for each
	 * enabled send and receive. The secure upgrade is added before the packet at
	 * secureUpgradeIndex. That index counts every packet, including disabled ones, so an index of
	 * 2 places the upgrade after packets 0 and 1 whether or not they are enabled.
	 */
	private Collection translateNegotiationPackets(
			ILanguageElement parentElement, Tn3270Connect connection) throws ConfigurationException, TranslationException {
		
		EList<SckPacket> negotiationPackets = connection.getNegotiationPackets();
		
		SckSecureUpgrade secureUpgrade = connection.getSecureUpgrade();
		int secureUpgradeIndex = connection.getSecureUpgradeNegotiationIndex();
		
		List translations = new ArrayList();
		
		int index = 0;
		boolean firstReceive = true;
		
		for (Object object : negotiationPackets) {
			
			// The check runs before index is incremented, so the upgrade comes before the packet
			// at that position and not after it.
			if(secureUpgrade != null && secureUpgradeIndex == index) {
				translations.addAll(translateSecureUpgrade(parentElement, secureUpgrade));
			}
			
			index++;  // value of index is used for secureUpgradeIndex so must be before "continue" statement
			
			SckPacket packet = (SckPacket)object;    

			// A disabled packet produces nothing, but the index above has already moved past it.
			if (!packet.isEnabled()) {
				continue;
			}
			
			if (packet instanceof SckSend) {				
				translations.addAll(translateSend(parentElement, (SckSend)packet));				
			} else if (packet instanceof SckReceive) {
				translations.addAll(translateReceive(parentElement, (SckReceive)packet));
				// The flag only changes on an enabled receive, so a disabled receive earlier in
				// the list does not use up the first-receive check.
				if (firstReceive) {
					firstReceive = false;
					translations.addAll(translateFirstReceiveCheck(parentElement, (SckReceive)packet));					
				}					
			}				
		}
		
		return translations;
	}
	
	/**
	 * Builds one check child under the connection element. It is named with a unique "subCheck"
	 * name, which is used both as the template parameter and as the element's instance name, and
	 * it embeds the receive's data bytes as a Java string literal.
	 */
	private Collection translateFirstReceiveCheck(ILanguageElement parentElement, SckReceive receive) 
	throws ConfigurationException, TranslationException {
		
		List translation = new ArrayList();
		
		ILanguageElement checkElem = config.getLanguageElement(TYPE_TN3270_FIRST_RECEIVE_CHECK);
		parentElement.addChild(checkElem);
		checkElem.setParent(parentElement);

		String instanceName = getUniqueName("subCheck");
		
		ITemplate template = checkElem.getTemplate("createTemplate");
		template.setParameterValue("instanceName", instanceName);
		
		checkElem.setInstanceName(instanceName);
		
		template.setParameterValue("bytesJavaString", 
				ModelPresentationUtils.createJavaStringFromBytes(receive.getData().getBytes()));
		
		translation.add(checkElem);
		
		return translation;
	}
	
	/**
	 * Builds the screen element. Its declaration template gets the connection endpoint, the
	 * enhanced marker, timeout and empty-screen flag, followed by the harvester, verification
	 * point, sync point and user action lists. Each helper writes its own list parameter into the
	 * same template. The returned list holds only the screen element.
	 */
	protected Collection translateScreen(Tn3270Screen screen) 
			throws ConfigurationException, TranslationException {
		
		List translation = new ArrayList();
		
		ILanguageElement tn3270Elem = config.getLanguageElement(Tn3270Screen.class.getName());

		// declare the screen container
		ITemplate template = tn3270Elem.getTemplate("declTemplate");
		tn3270Elem.setInstanceName("screen");
		String uniqName = getUniqueName("createScreen");
		template.setParameterValue("className", uniqName);
		
		// The screen's connection is cast to Tn3270Connect, so a screen must belong to a TN3270
		// connection or the cast throws.
		template.setParameterValue(ENHANCED_MARKER, 
				(((Tn3270Connect)screen.getConnection()).isEnhanced3270() ? ENHANCED_3270_ON : ENHANCED_3270_OFF));   
		template.setParameterValue("connection", ModelPresentationUtils.getConnectionEndpoint(screen.getConnection()));
		template.setParameterValue("name", 
				ModelPresentationUtils.createJavaStringFromString(screen.getName()));
		template.setParameterValue("id", screen.getId());
		
		template.setParameterValue("timeout", String.valueOf(screen.getTimeout()));
		template.setParameterValue(EMPTYSCREEN, screen.isEmptyScreen());

		// translate harvesters
		translateTn3270Harvesters(tn3270Elem, screen.getDataSources(), template);
		
		// translate VP's
		translateTn3270VerificationPoints(tn3270Elem, screen.getVerificationPoints(), template);
		
		// translate sync points
		translateSyncPoints(tn3270Elem, screen.getSyncPoints(), template);
		
		translateErrorHandling(screen.getCBErrors(), tn3270Elem, template);
		
		Tn3270UserAction userAction = screen.getUserAction();
		// A user action that exists but is disabled is handled like a missing one.
		if(userAction != null && userAction.isEnabled()) {
			Collection userActionTranslation = translateUserAction(tn3270Elem, userAction);
			template.setParameterValue(PARAM_NAME_CHILD_USER_ACTION_CREATE_LIST, 
					new LangElemCollectionValue(userActionTranslation, "createTemplate", null));
		}
		else {
			// if there are no user action templates, we must explicitly state 'null'
			template.setParameterValue(PARAM_NAME_CHILD_USER_ACTION_CREATE_LIST, 
					new LangElemCollectionValue(null, "createTemplate", null));
		}

		
		// set parameter for the enclosing createScreen call
		template = tn3270Elem.getTemplate("createTemplate");
		// Uses the same unique name that was given to the declaration's className above.
		template.setParameterValue("childClassName", uniqName);
		
		translation.add(tn3270Elem);
		
		return translation;
	}
	
	/**
	 * Disabled verification points are skipped. Enabled points that are neither content nor custom
	 * types are ignored without error. The list parameter is set even when it is empty.
	 */
	protected void translateTn3270VerificationPoints(ILanguageElement parentElement, 
	                                                   EList verificationPoints, 
													   ITemplate template) 
			throws ConfigurationException, TranslationException {
		
		List translations = new ArrayList();

		for (Object object : verificationPoints) {
			
			Tn3270AbstractVP vp = (Tn3270AbstractVP)object;
			
			if (!vp.isEnabled()) {
				continue;
			}
							
			if (vp instanceof Tn3270ContentVP) {
				
				translations.addAll(translateContentVP(parentElement, (Tn3270ContentVP) vp));
				
			} else if (vp instanceof Tn3270CustomVP) {
				
				translations.addAll(translateCustomVP(parentElement, (Tn3270CustomVP) vp));
			} 
		}
		
		template.setParameterValue("child_vp_create_list",
				new LangElemCollectionValue(translations, "createTemplate", null));
	}
	
	/**
	 * Fills the content check's create template with its operator, operand, regular expression and
	 * screen coordinates, under the fixed container name "screen", and then adds error handling
	 * and substituters.
	 */
	protected Collection translateContentVP(ILanguageElement parentElement, Tn3270ContentVP contentVP) 
			throws ConfigurationException, TranslationException {
		
		List translation = new ArrayList();
		
		ILanguageElement tn3270Elem = config.getLanguageElement(Tn3270ContentVP.class.getName());
		
		parentElement.addChild(tn3270Elem);
		tn3270Elem.setParent(parentElement);
		
		ITemplate template = tn3270Elem.getTemplate("createTemplate");

		String instanceName = getUniqueName("contentVP");
		template.setParameterValue("instanceName", instanceName);
		tn3270Elem.setInstanceName(instanceName);
		
		template.setParameterValue("containerName", "screen");

		// The operator is written as a reference to a constant with the model operator's name, so
		// both enums must use the same constant names.
		template.setParameterValue("operator", "Tn3270RuntimeContentVP.Tn3270RuntimeContentVPOperator." + contentVP.getOperator().getName());
		template.setParameterValue(OPERAND, ModelPresentationUtils.createJavaStringFromString(contentVP.getOperand()));
		template.setParameterValue(REGEXPR, ModelPresentationUtils.createJavaStringFromString(contentVP.getRegExpr()));
		template.setParameterValue(LINE, Integer.toString(contentVP.getLine()));
		template.setParameterValue(COLUMN, Integer.toString(contentVP.getColumn()));
		template.setParameterValue(FIRST_LINE, Integer.toString(contentVP.getFirstLine()));
		template.setParameterValue(LAST_LINE, Integer.toString(contentVP.getLastLine()));
		template.setParameterValue("vpName", ModelPresentationUtils.createJavaStringFromString(contentVP.getName()));
	
		translateErrorHandling(contentVP.getCBErrors(), tn3270Elem, template);
		
		// translate substituters
		if (contentVP.getOperator().equals(Tn3270ContentVPOperator.MATCHES_SAME_ADDRESS) ||
		    contentVP.getOperator().equals(Tn3270ContentVPOperator.DOES_NOT_MATCH_SAME_ADDRESS)) {
			
			// For the two same-address operators, an empty list is passed, so any substituters
			// defined on the point are not translated.
			translateSckSubstituters(tn3270Elem, ECollections.EMPTY_ELIST, template);
			
		} else {
			
			translateSckSubstituters(tn3270Elem, contentVP.getSubstituters(), template);			
		}
		
		translation.add(tn3270Elem);
		
		return translation;
	}
	
	/**
	 * Reuses the socket custom check language element with the user's class name and the "screen"
	 * container. Unlike content checks, no error handling or substituters are translated here.
	 */
	protected Collection translateCustomVP(ILanguageElement parentElement, Tn3270CustomVP customVP) 
			throws ConfigurationException, TranslationException {
		
		List translation = new ArrayList();
		
		ILanguageElement tn3270Elem = config.getLanguageElement(SckCustomVP.class.getName());
		
		parentElement.addChild(tn3270Elem);
		tn3270Elem.setParent(parentElement);
		
		ITemplate template = tn3270Elem.getTemplate("createTemplate");

		String instanceName = getUniqueName("customVP");
		template.setParameterValue("instanceName", instanceName);
		tn3270Elem.setInstanceName(instanceName);
		
		template.setParameterValue("containerName", "screen");
		template.setParameterValue("className", customVP.getCustomClassName());
			
		template.setParameterValue("vpName", ModelPresentationUtils.createJavaStringFromString(customVP.getName()));
		
		translation.add(tn3270Elem);
		
		return translation;
	}
	
	/**
	 * Each enabled sync point is translated by the inherited translateSyncPoint. The first element
	 * of the returned list must be the sync point's element, because its create template gets
	 * parentInstanceName "container". An empty returned list would make get(0) throw.
	 */
	protected void translateSyncPoints(ILanguageElement parentElement, List<CBSyncPoint> syncPoints, ITemplate template) 
	throws ConfigurationException, TranslationException {
		
		List translations = new ArrayList();
		
		for (CBSyncPoint syncPoint : syncPoints) {
			if (syncPoint.isEnabled()) {
					
				List collection = translateSyncPoint(syncPoint);
				ILanguageElement syncPointLangElem = (ILanguageElement)collection.get(0);
				syncPointLangElem.getTemplate("createTemplate")
						.setParameterValue("parentInstanceName", "container");
				
				translations.addAll(collection);
			}
		}
		
		template.setParameterValue(PARAM_NAME_CHILD_SYNC_POINT_CREATE_LIST,
				new LangElemCollectionValue(translations, "createTemplate", null));
	}

	/**
	 * Builds the single user action element under the screen element, with the fixed instance name
	 * "userAction" and the container name "screen". It carries the data bytes to send, the think
	 * time, the TN3270 substituters and error handling.
	 */
	protected Collection translateUserAction(ILanguageElement parentElement, Tn3270UserAction userAction) 
	throws ConfigurationException, TranslationException {
		
		List translation = new ArrayList();

		ILanguageElement tn3270Elem = config.getLanguageElement(Tn3270UserAction.class.getName());
		
		parentElement.addChild(tn3270Elem);
		tn3270Elem.setParent(parentElement);
		
		ITemplate template = tn3270Elem.getTemplate("createTemplate");
		tn3270Elem.setInstanceName("userAction"); 
		
		template.setParameterValue("containerName", "screen");
		
		template.setParameterValue(ENHANCED_MARKER, 
				(((Tn3270Connect)userAction.getConnection()).isEnhanced3270() ? ENHANCED_3270_ON : ENHANCED_3270_OFF));
		template.setParameterValue("connection", ModelPresentationUtils.getConnectionEndpoint(userAction.getConnection()));
		template.setParameterValue("name", ModelPresentationUtils.createJavaStringFromString(userAction.getName()));
		template.setParameterValue("id", userAction.getId());
		// Only the first data entry is used, so the action must hold at least one. Enhanced
		// connections convert the bytes with the plain socket helper, and the others use the
		// TN3270 user-data conversion.
		template.setParameterValue("bytesJavaString", 
				(((Tn3270Connect)userAction.getConnection()).isEnhanced3270() ? 
						     ModelPresentationUtils.createJavaStringFromBytes(userAction.getDatas().get(0).getBytes())
						   : ModelTn3270PresentationUtils.createJavaStringFromUserDataBytes(userAction.getDatas().get(0).getBytes())
				)
		);

		template.setParameterValue("thinkTime", String.valueOf(userAction.getThinkTime()));
		setParameterComment(template, "commentIfNoThinkTime", userAction.getThinkTime() <= 0);
		
		// Uses the TN3270 substituter path, which sorts by offset and targets "sent user action",
		// instead of the socket substituter helper used for connections.
		translateTn3270Substituters(tn3270Elem, userAction.getSubstituters(), template);
		
		translateErrorHandling(userAction.getCBErrors(), tn3270Elem, template);
		
		translation.add(tn3270Elem);
		
		return translation;
	}
	
	/**
	 * Builds the close element. It declares the class with the connection endpoint, name, id and
	 * think time, adds error handling, and links the create template through the shared unique
	 * name.
	 */
	protected Collection translateClose(Tn3270Close close) 
			throws ConfigurationException, TranslationException {
		
		List translation = new ArrayList();
		
		ILanguageElement tn3270Elem = config.getLanguageElement(Tn3270Close.class.getName());

		// declare the close container
		ITemplate template = tn3270Elem.getTemplate("declTemplate");
		String uniqName = getUniqueName("createClose");
		template.setParameterValue("className", uniqName);

		template.setParameterValue("connection", ModelPresentationUtils.getConnectionEndpoint(close.getConnection()));
		template.setParameterValue("name", 
				ModelPresentationUtils.createJavaStringFromString(close.getName()));
		template.setParameterValue("id", close.getId());

		// load script parameters
		template.setParameterValue("thinkTime", String.valueOf(close.getThinkTime()));
		setParameterComment(template, "commentIfNoThinkTime", (close.getThinkTime() <= 0));
		
		translateErrorHandling(close.getCBErrors(), tn3270Elem, template);

        template = tn3270Elem.getTemplate("createTemplate");			
		template.setParameterValue("childClassName", uniqName);
		
		translation.add(tn3270Elem);
		
		return translation;
	}
	
	/**
	 * With no data sources, no container is built and the parameter gets an empty list. Otherwise
	 * a harvester container is created under the parent, named with a unique "subContainer" name
	 * and pointing at the parent's instance name. The enabled correlation harvesters that have at
	 * least one consumer are translated into the container.
	 */
	protected void translateTn3270Harvesters(ILanguageElement parentElement, EList dataSources, ITemplate parentTemplate) 
	throws ConfigurationException, TranslationException {
		
		List translations = new ArrayList();
		
		if (!dataSources.isEmpty()) {
		
			ILanguageElement containerElem = config.getLanguageElement(TYPE_TN3270_DATA_HARVESTER);
			parentElement.addChild(containerElem);
			containerElem.setParent(parentElement);
			
			String instanceName = getUniqueName("subContainer");
			ITemplate template = containerElem.getTemplate("createTemplate");
			template.setParameterValue("instanceName", instanceName);
			template.setParameterValue("parentInstanceName", parentElement.getInstanceName());
			containerElem.setInstanceName(instanceName);
			
			// sort harvesters by descending offset
			List sortedList = new ArrayList();
			for (Object next : dataSources) {
				if (next instanceof Tn3270CorrelationHarvester) {
					Tn3270CorrelationHarvester harvester = (Tn3270CorrelationHarvester)next;
					if (harvester.isEnabled() && harvester.getConsumers().size() > 0) {
						boolean inserted = false;
						for (int i=0; i<sortedList.size(); i++) {
							Tn3270CorrelationHarvester element = (Tn3270CorrelationHarvester)sortedList.get(i);
							if (element.getOffset() < harvester.getOffset()) {
								sortedList.add(i, harvester);
								inserted = true;
								break;
							}
						}
						if (!inserted) {
							sortedList.add(harvester);
							inserted = true;
						}
					}
				}
			}
			
			for (Iterator it = sortedList.iterator(); it.hasNext();) {
				Tn3270CorrelationHarvester correlationHarvester = (Tn3270CorrelationHarvester)it.next();
				// This value is read back in translateTn3270Harvester as the targetAttr parameter.
				correlationHarvester.setTempAttribute("harvestedAttribute", "received screen");
				translateTn3270Harvester(containerElem, correlationHarvester);
			}
			
			// The rendered list puts the container first and then its children, which include the
			// harvester elements added in the loop above.
			translations.add(containerElem);
			translations.addAll(containerElem.getChildren());
		}
		
		parentTemplate.setParameterValue("child_harvesters_create_list", 
				new LangElemCollectionValue(translations, "createTemplate", null));
	}
	
	/**
	 * Adds one harvester element to the container with its offset, length and target attribute. It
	 * takes the next "dcVars" array index and stores it as a template parameter, as a temporary
	 * attribute on the harvester and as an element property.
	 */
	private void translateTn3270Harvester(ILanguageElement parentContainer,
			Tn3270CorrelationHarvester harvester) throws ConfigurationException, TranslationException  {
		ILanguageElement harvestLangElem = config.getLanguageElement(Tn3270CorrelationHarvester.class.getName());
		parentContainer.addChild(harvestLangElem);
		harvestLangElem.setParent(parentContainer);
		
		ITemplate template = harvestLangElem.getTemplate("createTemplate");
		template.setParameterValue("parentInstanceName", parentContainer.getInstanceName());
		
		template.setParameterValue("targetAttr", harvester.getTempAttribute("harvestedAttribute"));
		template.setParameterValue(ADDRESS, Integer.toString(harvester.getOffset()));
		template.setParameterValue(LENGTH, Integer.toString(harvester.getLength()));
		
		String dcVarIdx = String.valueOf(getNextArrayIdx("dcVars"));
		template.setParameterValue("dcVarsIdx", dcVarIdx);
		harvester.setTempAttribute("dcVarsIdx", dcVarIdx);
		harvestLangElem.setPropertyValue("dcVarsIdx", dcVarIdx);
		
		String dcVarName = harvester.getName();
		// A null or empty harvester name gives the literal text null; any other name is passed
		// through processLiteralStringAddQuote.
		template.setParameterValue("dcVarsName", 
				(dcVarName != null && dcVarName.length() != 0 ? processLiteralStringAddQuote(dcVarName) : "null"));
	}
	
	/**
	 * Built the same way as translateTn3270Harvesters, but with the substituter container. It
	 * keeps substituters that are enabled and whose data source is enabled, and marks each one
	 * with the "sent user action" target. getDataSource must not return null for a substituter, or
	 * the check throws.
	 */
	protected void translateTn3270Substituters(ILanguageElement parentElement, EList substituters, ITemplate parentTemplate) 
	throws ConfigurationException, TranslationException {
		
		List translations = new ArrayList();
		
		if (!substituters.isEmpty()) {
		
			ILanguageElement containerElem = config.getLanguageElement(TYPE_TN3270_DATA_SUB);
			parentElement.addChild(containerElem);
			containerElem.setParent(parentElement);
			
			String instanceName = getUniqueName("subContainer");
			ITemplate template = containerElem.getTemplate("createTemplate");
			template.setParameterValue("instanceName", instanceName);
			template.setParameterValue("parentInstanceName", parentElement.getInstanceName());
			containerElem.setInstanceName(instanceName);
			
			// sort substituters by descending offset
			List sortedList = new ArrayList();
			for (Object next : substituters) {
				if (next instanceof Tn3270Substituter) {
					Tn3270Substituter substituter = (Tn3270Substituter)next;
					if (substituter.isEnabled() && substituter.getDataSource().isEnabled()) {
						boolean inserted = false;
						for (int i=0; i<sortedList.size(); i++) {
							Tn3270Substituter element = (Tn3270Substituter)sortedList.get(i);
							if (element.getOffset() < substituter.getOffset()) {
								sortedList.add(i, substituter);
								inserted = true;
								break;
							}
						}
						if (!inserted) {
							sortedList.add(substituter);
							inserted = true;
						}
					}
				}
			}
			
			for (Iterator it = sortedList.iterator(); it.hasNext();) {
				Tn3270Substituter substituter = (Tn3270Substituter)it.next();
				substituter.setTempAttribute("substitutedAttribute", "sent user action");
				translateTn3270Substituter(containerElem, substituter);
			}
			
			translations.add(containerElem);			
			translations.addAll(containerElem.getChildren());
		}
		
		parentTemplate.setParameterValue("child_substitutors_create_list", 
				new LangElemCollectionValue(translations, "createTemplate", null));
	}
	
	/**
	 * Adds one substituter element to the container with its offset, length and target attribute.
	 * The data source link is then left to the inherited translateSubstituterDataSource, which
	 * gets both the new element and the container. No array index is assigned here.
	 */
	private void translateTn3270Substituter(ILanguageElement parentContainer,
			Tn3270Substituter substituter) throws ConfigurationException, TranslationException  {
		
		ILanguageElement substLangElem = config.getLanguageElement(Tn3270Substituter.class.getName());
		parentContainer.addChild(substLangElem);
		substLangElem.setParent(parentContainer);
		
		ITemplate template = substLangElem.getTemplate("createTemplate");
		template.setParameterValue("parentInstanceName", parentContainer.getInstanceName());
		
		template.setParameterValue("targetAttr", substituter.getTempAttribute("substitutedAttribute"));
		template.setParameterValue(ADDRESS, Integer.toString(substituter.getOffset()));
		template.setParameterValue(LENGTH, Integer.toString(substituter.getLength()));	
		
		translateSubstituterDataSource(substLangElem, parentContainer, substituter);
		
		String dcVarName = substituter.getName();
		// Same naming rule as for harvesters: a null or empty name gives the literal text null.
		template.setParameterValue("dcVarsName", 
				(dcVarName != null && dcVarName.length() != 0 ? processLiteralStringAddQuote(dcVarName) : "null"));
	}

}
