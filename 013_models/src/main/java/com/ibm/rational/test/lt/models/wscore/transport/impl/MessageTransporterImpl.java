/*
 * Turns a web service call into the payload and content type to send, and turns the raw reply text
 * into an answer object. The call's XML first goes through the security algorithm of its selected
 * kind (WSDL or plain XML). convertIntoPayloadAndContentType then packs it as MIME multipart bytes
 * when the call has attachments and MIME is supported, or as a plain string with a SOAP 1.1 or 1.2
 * content type. Replies go the other way: the text is run through the answer algorithm and parsed,
 * then given the call's message kind, the header map and the attachments. The six-argument send
 * wraps the context feature in a TransportContextByVT, so later request processing can hand the
 * carried message to the algorithms; timers, time out, the full-answer flag and a transport
 * exception are kept as fields for subclasses.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.IAttachmentContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.IXmlAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSSimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.XmlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSMessageAnswerImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSSimpleAnswerImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlSecurityAlgorithmUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelXmlUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.transport.MessageTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.SunMailApi;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.axis.attachments.AttachmentPart;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class MessageTransporterImpl extends EObjectImpl implements MessageTransporter {
	
	protected MessageTransporterImpl() {
		super();
	}
 
	protected EClass eStaticClass() {
		return TransportPackage.Literals.MESSAGE_TRANSPORTER;
	}


	/**
	 * EMF feature 0 of this object; getContext and setContext use it, and eGet, eSet, eUnset and
	 * eIsSet map feature id 0 onto it.
	 */
	protected TransportContext context = null;

	public TransportContext getContext() {
		return context;
	}
 
	/**
	 * Stores the new context without touching the other end and, when listeners are attached,
	 * queues a SET notification on msgs, creating the chain when msgs is null; the caller must
	 * dispatch the returned chain.
	 */
	public NotificationChain basicSetContext(TransportContext newContext, NotificationChain msgs) {
		TransportContext oldContext = context;
		context = newContext;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldContext, newContext);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * On a real change the old context is asked to drop this object and the new one to add it,
	 * then the field is set and all gathered notifications go out in one dispatch. Setting the
	 * same value still sends a SET notification whose old and new values are equal.
	 */
	public void setContext(TransportContext newContext) {
		if (newContext != context) {
			NotificationChain msgs = null;
			if (context != null)
				msgs = ((InternalEObject)context).eInverseRemove(this, -1, null, msgs);
			if (newContext != null)
				msgs = ((InternalEObject)newContext).eInverseAdd(this, -1, null, msgs);
			msgs = basicSetContext(newContext, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newContext, newContext));
	}
 
	public Boolean send(WSMessageCall message, ReceptionListener reception, boolean oneWay,  long localTimeOut, 
						Protocol protocolInformation) {
		throw new UnsupportedOperationException();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Runs when the context removes this object from its side, so only the local field is
		// cleared here.
		switch (featureID) {
			case 0:
				return basicSetContext(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getContext();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setContext((TransportContext)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting goes through setContext(null), so the old context is told to drop this object
		// as on any other change.
		switch (featureID) {
			case 0:
				setContext((TransportContext)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// A null context counts as unset.
				return context != null;
		}
		return super.eIsSet(featureID);
	}
	
	public boolean connect(ReceptionListener receptListener, boolean oneWay, Protocol protocolInformation, Object virtualUser) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Wraps the current context together with the given web service message; nothing is sent.
	 */
	public Boolean send(WSMessageCall message, ReceptionListener reception, boolean oneWay,  long localTimeOut, 
			Protocol protocolInformation, Object wsMessage) {
		// Each call nests the current context inside a new wrapper, so two sends in a row give a
		// wrapper around a wrapper, and configuration and WSDL store lookups pass down to the
		// innermost context. The result is always false.
		setContext(new TransportContextByVT(getContext(), wsMessage));
		return false;
	}

	/**
	 * Reports completion at once; nothing in this class queues work to wait for.
	 */
	public boolean finish_NIO_Send() {
		return true;
	}


	/**
	 * Context installed by send: configuration and WSDL store lookups go to the earlier context,
	 * while the carried web service message is given to the request algorithm by
	 * getXmlTurnedIntoString. Other features come from TransportContextImpl itself.
	 */
	public class TransportContextByVT extends TransportContextImpl {
		private TransportContext contextInitial = null;
		private Object webServiceMessage = null;
		
		public TransportContextByVT(TransportContext initial, Object webServiceMessage) {
			contextInitial = initial;
			this.webServiceMessage = webServiceMessage;
		}
		
		public Object getWebServiceMessage() {
			return webServiceMessage;
		}
		
		public RPTWebServiceConfiguration getRPTWebServiceConfiguration() {
			return contextInitial.getRPTWebServiceConfiguration();
		}
		
		public WSDLStore getWSDLStore() {
			return contextInitial.getWSDLStore();
		}
		
		/**
		 * Combines the configuration's and the message's hash codes with a bitwise AND; since
		 * equals requires both parts to be equal, equal wrappers get equal hash codes.
		 */
		public int hashCode() {
			return contextInitial.getRPTWebServiceConfiguration().hashCode() & this.webServiceMessage.hashCode();
		}
		
		/**
		 * The WSDL store and the rest of the initial context play no part; only the configuration
		 * and the carried message are compared.
		 */
		public boolean equals(Object o) {
			if (o instanceof TransportContextByVT) {
				TransportContextByVT other = (TransportContextByVT) o;
				if ((other.contextInitial.getRPTWebServiceConfiguration().equals(this.contextInitial.getRPTWebServiceConfiguration())) && 
						(other.webServiceMessage.equals(this.webServiceMessage)))
						return true;
				return false;				
			}
			return false;
		}
		
	}
	
	// -------------------------------------------------------------------------------------------------------------------------------
	public static final class ValueToSend { 
		/**
		 * convertIntoPayloadAndContentType fills either this string or the byte array below, never
		 * both, and always sets contentType.
		 */
		public String valueToSend;
		public byte[] valueToSendAsByte;
		public String contentType;
		public ValueToSend() {
			 valueToSend      = null;
			 valueToSendAsByte = null;
			 contentType      = null;
		}
		
		/**
		 * Bytes win over the string. The string is encoded with the given charset and falls back
		 * to the platform default when that name is null or not supported. Example: "é" counts 2
		 * under UTF-8 and 1 under ISO-8859-1; a null string counts 0.
		 */
		public long getLengthInBytes(String encoding) { 
			if (valueToSendAsByte != null) {
				return valueToSendAsByte.length;
			}
			
			if (valueToSend == null)
				return 0;
			try {
				return valueToSend.getBytes(encoding).length;
			} catch(Exception e) { 
				return valueToSend.getBytes().length;
			}	
		}
		
	}
	
 
	/**
	 * Returns null when the call holds no XML string. On this request path the algorithms are
	 * looked up with the argument 1, where the answer methods use 2. A WSDL kind goes through
	 * getSoapAsString with the WSDL store and the configuration's algorithm store; any other kind
	 * is cast to XmlWebServiceInformation and processed by its algorithm directly.
	 */
	protected String getXmlTurnedIntoString(WSMessageCall msgCall, TransportContext context) throws Exception { 
		
		String serializedMessage = msgCall.getXmlAsString();
		
		if (serializedMessage==null)
			return null;

		// Create the string to send
		if (msgCall.getMessageKind().isASelected("WsdlWebServiceInformationImpl"))  {
			IChainedAlgorithm algo = SecurityAccessor.extractAlgorithmToUseFor(
					            (WsdlWebServiceInformation) msgCall.getMessageKind().getSelected(), 
					            context.getWSDLStore(), 
					            1);
			
			// Only a wrapped context carries a message; with a plain context the algorithm is used
			// as extracted.
			if (context instanceof TransportContextByVT) {
				// we need to set up some extra parts of the algorithm
			    if (algo != null) {
			    	TransportContextByVT localContext = (TransportContextByVT) context;
			    	WsdlSecurityAlgorithmUtil.updateIChainedAlgorithmWithExecutionContext(algo, localContext.getWebServiceMessage());
			    }
			}
			serializedMessage = ((WsdlWebServiceInformation) msgCall.getMessageKind().getSelected()).
									getSoapAsString(context.getWSDLStore(), 
											context.getRPTWebServiceConfiguration().getAlgoStore(), serializedMessage
											, true);
		} else { 
			IChainedAlgorithm algo = SecurityAccessor.extractAlgorithmToUseFor(
					                                (XmlWebServiceInformation) msgCall.getMessageKind().getSelected(),
					                                1);
			if (context instanceof TransportContextByVT) {
				// we need to set up some extra parts of the algorithm
			    if (algo != null) {
				   TransportContextByVT localContext = (TransportContextByVT) context;
				   WsdlSecurityAlgorithmUtil.updateIChainedAlgorithmWithExecutionContext(algo, localContext.getWebServiceMessage());
				}
			}
			// No keystore manager is passed on this path.
			serializedMessage = WsdlSecurityAlgorithmUtil.processAlgorithm(
					                                algo,
                                    				serializedMessage,
                                    				null,
                                    				1);
		} 
		return serializedMessage;
	}
	
	/**
	 * The XML is secured first. SOAP 1.2 is then decided from the port's binding, and the action
	 * is read when that binding requires one. A null result from getXmlTurnedIntoString becomes a
	 * null valueToSend.
	 */
	public ValueToSend convertIntoPayloadAndContentType(WSMessageCall msgCall,TransportContext context) throws Exception { 
		
		String serializedMessage = getXmlTurnedIntoString(msgCall, context);
		
		ValueToSend send = new ValueToSend();
		send.contentType=null;
		
		
		boolean isSoap12 = false;
		String soapAction12 = null;
		
		if (msgCall.getMessageKind().getSelected() instanceof WsdlWebServiceInformation) {
			WsdlWebServiceInformation information  = (WsdlWebServiceInformation) msgCall.getMessageKind().getSelected();
			WSDLStore store = context.getWSDLStore();
			// The port id of the WSDL kind is resolved through the context's WSDL store.
			WsdlPort port = store.getWsdlPortById(information.getWsdlPortID());
 
			if (SOAPUtil.isSOAP12Case(port.getWsdlOperation().getWsdlBinding())) {
				isSoap12 = true;
				
				if (SOAPUtil.isSOAP12ActionRequired(port.getWsdlOperation())) {
					soapAction12 = SOAPUtil.getSOAPAction(port.getWsdlOperation());
				}
			}
		}
		
		// recovery of the boundary and the separator if the data are present
		
		if (msgCall.getAttachments().getAbstractAttachment().size()>0 && SunMailApi.supportsMIMEAttachments()) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Only a kind equal to "XOP", case sensitive, turns on XOP packaging; any other kind,
			// including null, does not.
			boolean useXOP = "XOP".equals(msgCall.getAttachments().getKind());
			// Defaults used when the HTTP alias has no Content-Type header option. With one,
			// separator takes the parsed MIME boundary and boundary takes the parsed start
			// parameter, and both reach the multipart builder in that order.
			String boundary="boundary";
			String separator="separator";
			Protocol protocol = msgCall.getSelectedProtocol();
			if (protocol.getProtocolConfigurationAlias() instanceof HttpCallConfigurationAlias) {
				HttpCallConfigurationAlias httpLocalCallAliasInformation = (HttpCallConfigurationAlias) protocol.getProtocolConfigurationAlias();
				SimpleProperty anotherContentType=null;
				if ((anotherContentType=UtilsSimpleProperty.getSimplePropertyObject(httpLocalCallAliasInformation.getHeaderoptions(),"Content-Type"))!=null) {
					separator = HTTPUtil.parseMimeBoundary(anotherContentType.getValue());
					boundary = HTTPUtil.parseMimeStart(anotherContentType.getValue());
				}
			}
         
			Object part = AxisSerializer.create_javax_mail_internet_MimeMultipart(msgCall, serializedMessage, useXOP, isSoap12, soapAction12, separator, boundary);
			AxisSerializer.write_javax_mail_internet_MimeMultipart_To_Stream(part, stream);
			// In the multipart case the content type is taken from the built multipart rather than
			// chosen here.
			send.contentType = AxisSerializer.get_javax_mail_internet_MimeMultipart_ContentType(part);			
			send.valueToSendAsByte  = stream.toByteArray();
		} else {
			send.valueToSend   = serializedMessage;
			if (isSoap12)
				send.contentType   = "application/soap+xml; charset=utf-8";
			else	
				send.contentType   = "text/xml; charset=UTF-8"; 
		}
		
		// The action is added only now, after the content type is final, so a multipart content
		// type gets it too.
		if (msgCall.getMessageKind().getSelected() instanceof WsdlWebServiceInformation) {
			WsdlWebServiceInformation information  = (WsdlWebServiceInformation) msgCall.getMessageKind().getSelected();
			WSDLStore store = context.getWSDLStore();
			WsdlPort port = store.getWsdlPortById(information.getWsdlPortID());
			
			if (SOAPUtil.isSOAP12Case(port.getWsdlOperation().getWsdlBinding()) && 
					SOAPUtil.isSOAP12ActionRequired(port.getWsdlOperation()))  {
				send.contentType   = performSoap12ActionAdd(send.contentType,  SOAPUtil.getSOAPAction(port.getWsdlOperation()));
			}
		}
		
		return send;
	}
	
	/**
	 * Appends an action parameter unless "action=" already appears anywhere in the type. Example:
	 * "application/soap+xml; charset=utf-8" with action urn:x becomes that type followed by;
	 * action="urn:x"; including the trailing semicolon.
	 */
	public String performSoap12ActionAdd(String contentType,String soapAction) {
		if (contentType.indexOf("action=")==-1) { 
			contentType+="; action=\""+soapAction+"\";";
		}
		return contentType;
	}

	// -------------------------------------------------------------------------------------------------------------------------------
	
	
	private void populateMessageKind(WSSimpleAnswer answer,WSMessageCall localAnswer) {
		// Answers take their message kind from the call they answer, built through
		// DataModelCreationUtil.
		MessageKind kind = DataModelCreationUtil.createCopyOfMessageKind(localAnswer.getMessageKind());
		answer.setMessageKind(kind);
	}
	
	protected void populateMessageKind(WSMessageAnswer answer,WSMessageCall localAnswer) {
		MessageKind kind = DataModelCreationUtil.createCopyOfMessageKind(localAnswer.getMessageKind());
		answer.setMessageKind(kind);
	}

	/**
	 * The raw reply stays readable through getRawStringReceivedFromTransport. The XML element is
	 * parsed from the output of the answer algorithm and keystore manager (argument 2) when the
	 * WSDL kind names a port, and from the raw text otherwise. Any failure, a parse error
	 * included, is rethrown as an Exception whose message is the raw reply.
	 */
	protected IXmlAnswer createSoapAnswerUI(TransportContext localContext, WSMessageCall localAnswer, final String returned, Map map, AttachmentPart[] attachments) throws Exception {
		WSMessageAnswer answer = new WSMessageAnswerImpl() {
			public String getRawStringReceivedFromTransport() {
				return returned;
			}	
		};

		try {
			if (localAnswer.getMessageKind().isASelected("WsdlWebServiceInformationImpl")) {
				WsdlWebServiceInformation information = (WsdlWebServiceInformation) localAnswer.getMessageKind().getSelected();
				// Without a port id no algorithm is applied and the raw text is parsed directly; a
				// null reply leaves the element null.
				if (information.getWsdlPortID()!=null)  {
					IChainedAlgorithm algo = SecurityAccessor.extractAlgorithmToUseFor(information, localContext.getWSDLStore(), 
							   2);
                
					KeystoreManager manager = SecurityAccessor.extractKeyStoreManagerToUseFor(information, 
											  localContext.getWSDLStore(), 
											  localContext.getRPTWebServiceConfiguration().getAlgoStore(),   
											  2);
              
					String answerStr = WsdlSecurityAlgorithmUtil.processAlgorithm(algo, returned, manager, 2);
					
					answer.setXmlElement(!(answerStr != null)?null:SerializationFactory.eINSTANCE.createDefaultSerializer().fromString(answerStr));
				} else {
					if (returned!=null) {   
						answer.setXmlElement(!(returned != null)?null:SerializationFactory.eINSTANCE.createDefaultSerializer().fromString(returned));
					} else 
						answer.setXmlElement(null);  
				}
			} else {
				// The reply of a call that sent no XML (a JSON or plain text call) is read as text.
				if (returned!=null && localAnswer.getXmlElement()!=null) {  
					IChainedAlgorithm algo = SecurityAccessor.extractAlgorithmToUseFor(
							(XmlWebServiceInformation) localAnswer.getMessageKind().getSelected(),
							2);
				
					// With no algorithm the reply is parsed unchanged; with one, its output is
					// parsed, and a null output leaves the element null.
					if (algo!=null) { 
						String answerStr = WsdlSecurityAlgorithmUtil.processAlgorithm(algo, returned, null, 2);
						answer.setXmlElement(!(answerStr != null)?null:SerializationFactory.eINSTANCE.createDefaultSerializer().fromString(answerStr));
					} else
						answer.setXmlElement(SerializationFactory.eINSTANCE.createDefaultSerializer().fromString(returned));
				} else 
					answer.setXmlElement(null);        
			}

			// These run inside the try, so a failure in the kind, the header properties or the
			// attachments also turns into the raw-reply exception.
			populateMessageKind(answer,localAnswer);
			populateAnswer(answer, map);
			populateAttachments(answer, attachments);
		} catch(Throwable e) {
			throw new Exception(returned);
		}
		return answer;
	}
	
	/**
	 * Builds the lighter answer, whose SOAP text comes from getStrValueForSoap. For a WSDL kind,
	 * or an XML kind that has an algorithm, the first object is replaced by one that serves the
	 * algorithm's output instead of the raw reply. With a wrapped context the algorithm receives
	 * the object set through setITtestExecutionServiceForMessageAnswer, not the message carried by
	 * the context.
	 */
	protected IXmlAnswer createWebServicesAnswer(TransportContext localContext, 
			WSMessageCall localAnswer, 
			final String returned,
			Map map, AttachmentPart[] attachments) throws Exception { 
		WSSimpleAnswerImpl answer = new WSSimpleAnswerImpl() {
			protected String getStrValueForSoap() {
				return returned;
			}
		};

		if (localAnswer.getMessageKind().isASelected("WsdlWebServiceInformationImpl")) {
			WsdlWebServiceInformation information =  (WsdlWebServiceInformation) localAnswer.getMessageKind().getSelected();
			IChainedAlgorithm algo = SecurityAccessor.extractAlgorithmToUseFor(information, localContext.getWSDLStore(), 
					   2);
			
			KeystoreManager manager = SecurityAccessor.extractKeyStoreManagerToUseFor(information, 
									   localContext.getWSDLStore(), 
									   localContext.getRPTWebServiceConfiguration().getAlgoStore(),    
									   2);
		if (localContext  instanceof TransportContextByVT)  
			WsdlSecurityAlgorithmUtil.updateIChainedAlgorithmWithExecutionContext(algo,messageAnswerTestExecutionService);  
			
			String answerStr = WsdlSecurityAlgorithmUtil.processAlgorithm(algo, returned, manager, 2);
			answer = new WSSimpleAnswerImpl() {
				protected String getStrValueForSoap() {
					return answerStr;
				}
			};
		} else {
			IChainedAlgorithm algo = SecurityAccessor.extractAlgorithmToUseFor(
									(XmlWebServiceInformation) localAnswer.getMessageKind().getSelected(), 
									2);
			
			if (algo!=null) { 
			if (localContext  instanceof TransportContextByVT)  
				WsdlSecurityAlgorithmUtil.updateIChainedAlgorithmWithExecutionContext(algo,messageAnswerTestExecutionService);  
				String answerStr = WsdlSecurityAlgorithmUtil.processAlgorithm(algo, returned, null, 2);
				answer = new WSSimpleAnswerImpl() {
					protected String getStrValueForSoap() {
						return answerStr;
					}
				};
			}
		}
		// Unlike createSoapAnswerUI there is no try block, so failures propagate unchanged, and
		// attachments are added before the header properties.
		populateMessageKind(answer,localAnswer);
		populateAttachments(answer, attachments);
		populateAnswer(answer,map);
		return answer;
	}


	protected IXmlAnswer createSoapAnswer(TransportContext localContext, WSMessageCall localAnswer, 
			final String returned,
			Map map, AttachmentPart[] attachments) throws Exception {
		IXmlAnswer answer =  null;

		// needToGenerateFullReturnObject(false) makes this return null without building an answer.
		if (!needToGenerateAll())
			return answer;
 
		return createWebServicesAnswer(localContext, localAnswer, returned, map, attachments);
	}

	/**
	 * When MIME is not supported the answer's attachments are left as they were. Otherwise a new
	 * container replaces any existing one and each Axis part is converted in order; attachments
	 * must then not be null.
	 */
	protected void populateAttachments(IAttachmentContainer answer,AttachmentPart[] attachments) {
		if (SunMailApi.supportsMIMEAttachments()) {	              
			answer.setAttachments(MimeFactory.eINSTANCE.createAttachments());	  
			for(int index=0;index<attachments.length;index++) {	 	
				AttachmentPart part = attachments[index];
				answer.getAttachments().getAbstractAttachment().add(AxisAttachmentUtils.createAttachmentFromPart(part));
			}
		}
	} 

	/**
	 * Each header entry is added to the existing property list. Keys are cast to String, a null
	 * value becomes the empty string, and other values go through toString.
	 */
	protected void populateAnswer(IXmlAnswer answer, Map map) {
		Iterator I=map.entrySet().iterator();
		while(I.hasNext()) {
			Map.Entry entry = (Map.Entry) I.next();
			String key = (String) entry.getKey();
			String val = entry.getValue()!=null?entry.getValue().toString():"";
			answer.getSimpleProperty().add(UtilsCreationUtil.createSimpleProperty(key, val));
		}
	}

	/**
	 * nanoTime mark read by getElapsedTime; a second start overwrites it, so measurements do not
	 * nest.
	 */
	protected long topStart = 0;
	protected final void startMesureTime() {
		topStart = System.nanoTime();
	}

	protected final long getElapsedTime() {    
		return computeTimeMs(topStart);       
	}

	/**
	 * A separate mark lets connection time be measured alongside the whole-call time.
	 */
	protected long topStartConnection = 0;
	protected final void startMesureTimeConnection() {
		topStartConnection = System.nanoTime();
	}

	protected final long getElapsedTimeConnection() {    
		return computeTimeMs(topStartConnection);       
	}

	/**
	 * Converts elapsed nanoseconds to whole milliseconds, truncating. Example: 2,750,000 ns gives
	 * 2.75, then 2 ms.
	 */
	private long computeTimeMs(long topStart) { 
		double dbl = System.nanoTime()-topStart;
		double value  = dbl/1000000;
		return (long) value;
	}

	/**
	 * Only stored and returned; nothing in this class applies it.
	 */
	protected long timeOut = 0;

	protected final long getTimeOut() {
		return timeOut;
	}

	protected final void setUpTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * Starts true; false makes createSoapAnswer return null.
	 */
	private boolean needToGenerateAll = true;

	public void needToGenerateFullReturnObject(boolean value) { 
		needToGenerateAll = value;
	}

	protected boolean needToGenerateAll() { 
		return needToGenerateAll;
	}
	
	/**
	 * Holds the last value given to setTransportException, null until then.
	 */
	private Exception transportException = null;
	
	protected void setTransportException(Exception e) { 
		transportException = e;
	}
	
	protected Exception getTransportException() { 
		return transportException;
	}
	
	protected String transformException(Exception e) { 
		return DataModelXmlUtil.transformException(e);
	}
	
	// -------------------------------------------------------------------------------------------------------------------------------------------------------------
	// execution context handed to the security algorithms when answers are processed
	// -------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	private Object messageAnswerTestExecutionService = null;
	/**
	 * createWebServicesAnswer gives this object to the answer algorithms when the context is a
	 * TransportContextByVT; it stays null until set.
	 */
	public void setITtestExecutionServiceForMessageAnswer(Object o) { 
		messageAnswerTestExecutionService = o;
	}
}
