package com.ibm.rational.test.lt.sdksamples.codegen.socket.lang;

import com.ibm.rational.test.lt.codegen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.codegen.core.lang.ILanguageElement;
import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.template.ITemplate;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestTranslator;
import com.ibm.rational.test.lt.sdksamples.codegen.socket.ISocketConstants;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketUserCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This simple class is the translator for the socket element(s).
 * It creates LanguageElement instance(s) for any socket element(s),
 * and enough information so that the CodeGenerator can resolve the
 * language template that the author provided.
 * 
 * @see ILanguageElement
 */

public class SocketTranslator extends LTTestTranslator {
	
	/**
	 * Dispatches on the type string, which is the model class's full name from ISocketConstants.
	 * The content object must match that type, or the cast throws. Any other type is handed to the
	 * LTTest translator. A null type throws NullPointerException.
	 */
	public Collection getTranslationFor(IModelElement modelElement) throws TranslationException {
		String type = modelElement.getType();
		Collection retval = null;
		try {
			if ( type.equals(ISocketConstants.TYPE_SOCKET_CLOSE) ) {
				retval = translateSocketClose((SocketClose)modelElement.getContentAsObject());
			} else if ( type.equals(ISocketConstants.TYPE_SOCKET_CONNECT) ) {
				retval = translateSocketConnect((SocketConnect)modelElement.getContentAsObject());
			} else if ( type.equals(ISocketConstants.TYPE_SOCKET_RECV) ) {
				retval = translateSocketRecv((SocketRecv)modelElement.getContentAsObject());
			} else if ( type.equals(ISocketConstants.TYPE_SOCKET_SEND) ) {
				retval = translateSocketSend((SocketSend)modelElement.getContentAsObject());
			} else if ( type.equals(ISocketConstants.TYPE_SOCKET_USER_CODE) ) {
				retval = translateSocketUserCode((SocketUserCode)modelElement.getContentAsObject());
			} else {
				retval = super.getTranslationFor(modelElement);
			}
		} catch (ConfigurationException ce) {
			// ConfigurationException from a language-element lookup is rethrown as a
			// TranslationException.
			throw new TranslationException(ce);
		}
		return retval;
	}
	
	/** ================================================================ Individual element translators */

	/**
	 * This method is responsible for calling out to create a LanguageElement representing
	 * the Socket close model element.
	 * 
	 * @param modelObject The model element object to translate.
	 * @return List A list (of 1) representing the translated socket code.
	 * @throws ConfigurationException 
	 * @throws TranslationException 
	 */
	protected List translateSocketClose(SocketClose modelObject) throws ConfigurationException, TranslationException {
		// Fills "createTemplate" of the language element for the close type and returns that
		// element as the only list entry. Numbers are passed as decimal strings, e.g. connection 3
		// gives "3" and timestamp 1500 gives "1500".
		ArrayList list = new ArrayList();
		ILanguageElement socketElem = config.getLanguageElement(ISocketConstants.TYPE_SOCKET_CLOSE);
		ITemplate template = socketElem.getTemplate("createTemplate");
		// retrieve the values from the model object...
		String id = modelObject.getId();
		template.setParameterValue(ISocketConstants.PARAM_ID, id);
		int connection = modelObject.getConnection();
		template.setParameterValue(ISocketConstants.PARAM_CONNECTION, String.valueOf(connection));
		long timestamp = modelObject.getTimestamp();
		// set the parameter values on the "template"...
		template.setParameterValue(ISocketConstants.PARAM_TIMESTAMP, String.valueOf(timestamp));
		list.add(socketElem);
		return list;
	}
		
	/**
	 * This method is responsible for calling out to create a LanguageElement representing
	 * the Socket connect model element.
	 * 
	 * @param modelObject The model element object to translate.
	 * @return List A list (of 1) representing the translated socket code.
	 * @throws TranslationException 
	 * @throws ConfigurationException 
	 */
	protected List translateSocketConnect(SocketConnect modelObject) throws ConfigurationException, TranslationException {
		ArrayList list = new ArrayList();
		// Besides id, connection and timestamp, only host and port are set here. A port of 8080
		// becomes "8080".
		ILanguageElement socketElem = config.getLanguageElement(ISocketConstants.TYPE_SOCKET_CONNECT);
		ITemplate template = socketElem.getTemplate("createTemplate");
		// retrieve the values from the model object...
		String id = modelObject.getId();
		template.setParameterValue(ISocketConstants.PARAM_ID, id);
		int connection = modelObject.getConnection();
		template.setParameterValue(ISocketConstants.PARAM_CONNECTION, String.valueOf(connection));
		long timestamp = modelObject.getTimestamp();
		// set the parameter values on the "template"...
		template.setParameterValue(ISocketConstants.PARAM_TIMESTAMP, String.valueOf(timestamp));
		String host = modelObject.getHost();
		template.setParameterValue(ISocketConstants.PARAM_CONNECT_HOST, host);
		int port = modelObject.getPort();
		template.setParameterValue(ISocketConstants.PARAM_CONNECT_PORT, String.valueOf(port));
		list.add(socketElem);
		return list;
	}
	
	/**
	 * This method is responsible for calling out to create a LanguageElement representing
	 * the Socket receive model element.
	 * 
	 * @param modelObject The model element object to translate.
	 * @return List A list (of 1) representing the translated socket code.
	 * @throws TranslationException 
	 * @throws ConfigurationException 
	 */
	protected List translateSocketRecv(SocketRecv modelObject) throws ConfigurationException, TranslationException {
		ArrayList list = new ArrayList();
		// Sets the same three parameters as close: id, connection and timestamp.
		ILanguageElement socketElem = config.getLanguageElement(ISocketConstants.TYPE_SOCKET_RECV);
		ITemplate template = socketElem.getTemplate("createTemplate");
		// retrieve the values from the model object...
		String id = modelObject.getId();
		template.setParameterValue(ISocketConstants.PARAM_ID, id);
		int connection = modelObject.getConnection();
		template.setParameterValue(ISocketConstants.PARAM_CONNECTION, String.valueOf(connection));
		long timestamp = modelObject.getTimestamp();
		// set the parameter values on the "template"...
		template.setParameterValue(ISocketConstants.PARAM_TIMESTAMP, String.valueOf(timestamp));
		list.add(socketElem);
		return list;
	}
	
	/**
	 * This method is responsible for calling out to create a LanguageElement representing
	 * the Socket send model element.
	 * 
	 * @param modelObject The model element object to translate.
	 * @return List A list (of 1) representing the translated socket code.
	 * @throws TranslationException 
	 * @throws ConfigurationException 
	 */
	protected List translateSocketSend(SocketSend modelObject) throws ConfigurationException, TranslationException {
		ArrayList list = new ArrayList();
		ILanguageElement socketElem = config.getLanguageElement(ISocketConstants.TYPE_SOCKET_SEND);
		ITemplate template = socketElem.getTemplate("createTemplate");
		// retrieve the values from the model object...
		String id = modelObject.getId();
		template.setParameterValue(ISocketConstants.PARAM_ID, id);
		int connection = modelObject.getConnection();
		template.setParameterValue(ISocketConstants.PARAM_CONNECTION, String.valueOf(connection));
		long timestamp = modelObject.getTimestamp();
		// set the parameter values on the "template"...
		template.setParameterValue(ISocketConstants.PARAM_TIMESTAMP, String.valueOf(timestamp));
		// The payload is escaped before it reaches the template, so the generated Java string
		// literal stays on one line.
		String payload = replaceInvalidCharacters(modelObject.getPayload());
		template.setParameterValue(ISocketConstants.PARAM_PAYLOAD, payload);
		list.add(socketElem);
		return list;
	}
	
	/**
	 * This method is responsible for preparing the payload property for generation 
	 * by replacing the newline and carriage return characters with the `0A` and `0D`
	 * hex expressions and escaping double quotes and backslashes.  This ensures that
	 * Java will compile the file as expected.
	 * 
	 * @param input The input string.
	 * @return String The processed string.
	 */
	private String replaceInvalidCharacters(String input) {
		// Escapes in one pass, e.g. a"b, newline, c becomes a\"b`0A`c. A null input throws
		// NullPointerException here.
		StringBuffer buffer = new StringBuffer(input);
		for (int pos = 0; pos < buffer.length(); pos++) {
			if(buffer.charAt(pos) == '\n'){
				// The four inserted characters contain no newline or quote, so scanning on through
				// them changes nothing.
				buffer.replace(pos,pos+1,"`0A`");
			}
			else if(buffer.charAt(pos) == '\r'){
				buffer.replace(pos,pos+1,"`0D`");
			}
			else if(buffer.charAt(pos) == '\\'){
				buffer.replace(pos,pos+1,"\\\\");
				pos++;
			}
			else if(buffer.charAt(pos) == '"'){
				buffer.replace(pos,pos+1,"\\\"");
				// Skips the quote just moved to pos+1. Without this skip, it would be escaped
				// again on every pass and the loop would never end.
				pos++;
			}
		}
		return buffer.toString();
	}
	/**
	 * This method is responsible for calling out to create a LanguageElement representing
	 * the Socket user code element.
	 * 
	 * @param modelObject The model element object to translate.
	 * @return List A list (of 1) representing the translated socket code.
	 * @throws TranslationException 
	 * @throws ConfigurationException 
	 */
	protected List translateSocketUserCode(SocketUserCode modelObject) throws ConfigurationException, 
				TranslationException {
		// "createTemplate" is filled here, with the id, class name and package name: the code
		// calls the user's class in its place among the test's actions.
		ArrayList list = new ArrayList();
		// Get the different templates from the models
		ILanguageElement socketElem = config.getLanguageElement(ISocketConstants.TYPE_SOCKET_USER_CODE);
		ITemplate createTemplate = socketElem.getTemplate("createTemplate");
		// retrieve the values from the model object...
		String id = modelObject.getId();
		socketElem.getTemplate("createTemplate").setParameterValue(
				ISocketConstants.PARAM_ID, id);
		String className = modelObject.getClassName();
		socketElem.getTemplate("createTemplate").setParameterValue(
				ISocketConstants.PARAM_USERCODE_CLASSNAME, className);
		String packageName = modelObject.getPackageName();
		socketElem.getTemplate("createTemplate").setParameterValue(
				ISocketConstants.PARAM_USERCODE_PACKAGENAME, packageName);
		list.add(socketElem);
		return list;
	}
	
}
