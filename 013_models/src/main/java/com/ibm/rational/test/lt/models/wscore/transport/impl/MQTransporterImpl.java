package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQMessageDescriptor;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.test.lt.models.wscore.transport.MQTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.WebServiceMessageInformationExtractor;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.MessageContent;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.TransportMessageReaderUtil;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.VWebServiceMessageInformationExtractorAccess;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.JMSTransporterMapUtil;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSConnector;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.IJMSSender;
import com.ibm.rational.test.lt.models.wscore.transport.jms.impl.JMSConnectorFactory;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.components.jms.JMSVendorAdapter;
import org.apache.axis.components.jms.JNDIVendorAdapter;
import org.eclipse.emf.ecore.EClass;

public class MQTransporterImpl extends MessageTransporterImpl implements
		MQTransporter {
	
	protected MQTransporterImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * @generated NOT
	 */
	@Override
	protected EClass eStaticClass() {
		return TransportPackage.Literals.MQ_TRANSPORTER;
	}

	
	public static String MQ_NONE = "MQ_NONE";
	
	// Properties for connection factory 
	private static String PROP_NAME_INITIAL_FACTORY = "java.naming.factory.initial";
	private static String PROP_VALUE_INITIAL_FACTORY = "com.ibm.mq.jms.Nojndi"; 
	private static String PROP_NAME_CONNEXION_FACTORY = "transport.jms.ConnectionFactoryJNDIName";
	
	// Properties for sending
	private static String PROP_NAME_SOAP_ACTION = "soapAction";
	private static String PROP_NAME_CONTENT_TYPE = "contentType";
	private static String PROP_VALUE_CONTENT_TYPE = "text/xml; charset=UTF-8";
	private static String PROP_NAME_TRANSPORT = "transportVersion";
	private static String PROP_VALUE_TRANSPORT = "1";
	private static String PROP_NAME_ENDPOINTURL = "endpointURL";
	private static String PROP_VALUE_ENDPOINTURL = "jms:/queue?destination=";
	public static String PROP_MCD = "IBMMCD";
	public static String PROP_USR = "IBMUSR";
	private static String PROP_MESSAGE_TYPE = "JMS_IBM_MsgType";
	private static String PROP_MESSAGE_FORMAT = "JMS_IBM_Format";	
	private static String PROP_MESSAGE_ENCODING = "JMS_IBM_Encoding";
	private static String PROP_MESSAGE_CHARSET = "JMS_IBM_Character_Set";
	private static String PROP_DISCARD_MSG = "JMS_IBM_Report_Discard_Msg";
	private static String PROP_REPORT_PASS_MSG_ID= "JMS_IBM_Report_Pass_Msg_ID";
	private static String PROP_REPORT_PASS_CORREL_ID = "JMS_IBM_Report_Pass_Correl_ID";
	private static int PROP_VALUE_DISCARD_MSG = 0x08000000;
	private static int PROP_VALUE_REPORT_PASS_MSG_ID = 0x00000080;
	private static int PROP_VALUE_REPORT_PASS_CORREL_ID= 0x00000040;
	

	private String getConnectionFactory (MQProtocolConfiguration conf)
	{
		String connectionFactory = "connectQueueManager("+conf.getSendQueueManagerName()+")";
		if (!conf.isUseLocalQueueManager())
		{
			connectionFactory += "clientConnection("+conf.getRemoteQueueManagerAdress()+":";
			connectionFactory += conf.getRemoteQueueManagerPort()+")";
			connectionFactory += "clientChannel("+conf.getRemoveClientChannel()+")";		
		}

		if (conf.isUseSSLConfiguration())
		{
			connectionFactory += "sslCipherSuite("+conf.getSslCypherSuiteName()+")";
		}
		
		return connectionFactory;
	}
	
	private String getEndPointRequest (MQProtocolConfiguration conf, MQMessageDescriptor localDescriptor)
	{
		String endPoint = "queue://"+conf.getSendQueueManagerName()+"/";
		endPoint += conf.getSendQueueName();		
		if (conf.isUseSOAPoverMQ())
		{
			endPoint += "?targetClient=0";
			if (conf.isUseTemporaryObjects())
				endPoint += "&persistence=1";
		}
		else
			endPoint += "?targetClient=1";
		return endPoint;
	}
	
	private String getEndPointResponse (MQProtocolConfiguration conf)
	{
		if (!conf.isUseTemporaryObjects())
		{
			String endPoint = "queue://"+conf.getSendQueueManagerName()+"/";
			endPoint += conf.getReplyToQueueName();			
			return endPoint;
		}
		else
		{
			return MQ_NONE;
		}
	}
	
	private HashMap<String, Object> getHashMapConnectionFactory (MQProtocolConfiguration conf)
	{
		HashMap<String, Object> props = new HashMap<String, Object>();
		
		props.put(PROP_NAME_INITIAL_FACTORY, PROP_VALUE_INITIAL_FACTORY);		
		props.put(PROP_NAME_CONNEXION_FACTORY, getConnectionFactory(conf));
		
		return props;		
	}
	
	private HashMap<String, Object> getHashMapConnectorInformation (MQProtocolConfiguration conf, MQMessageDescriptor localDescriptor)
	{
		HashMap<String, Object> props = new HashMap<String, Object>();
		
		int persistence = localDescriptor.getMessagePersistanceType();
		persistence++;
		int pritority =  localDescriptor.getMessagePriority();
		if (pritority< 0)
			pritority=0;
		if (persistence > 2)
			persistence = 2; 

		props.put("transport.jms.priority", Integer.toString(pritority));// 0 ...9
		props.put("transport.jms.deliveryMode", Integer.toString(persistence));
		
		return props;		
	}
	
	public static HashMap<String, Object> getSendProperties (MQProtocolConfiguration conf,  MQMessageDescriptor localDescriptor, String soapAction)
	{
		HashMap<String, Object> props = new HashMap<String, Object>();
		
		if (localDescriptor.isCustomizeMessageHeader())
		{
			props.put(PROP_USR, localDescriptor.getUSRFolder());
			props.put(PROP_MCD, localDescriptor.getMCDFolder());
		}
		else
		{
		    if (conf.getMQMessageDescriptor().isCustomizeMessageHeader())
		    {
		    	props.put(PROP_USR, conf.getMQMessageDescriptor().getUSRFolder());
		    	props.put(PROP_MCD, conf.getMQMessageDescriptor().getMCDFolder());		    	
		    }

		}
				
		if (conf.isUseSOAPoverMQ())
		{
			String endpointURL = PROP_VALUE_ENDPOINTURL;
			endpointURL += conf.getSendQueueName()+"@";
			endpointURL += conf.getSendQueueManagerName();			
			endpointURL += "&connectionFactory=connectQueueManager("+conf.getSendQueueManagerName()+")";
			endpointURL += "&targetService="+conf.getTargetService();
			endpointURL += "&initialContextFactory=com.ibm.mq.jms.Nojndi";
			props.put(PROP_NAME_ENDPOINTURL, endpointURL);

			props.put(PROP_NAME_TRANSPORT, PROP_VALUE_TRANSPORT);
			props.put(PROP_NAME_CONTENT_TYPE, PROP_VALUE_CONTENT_TYPE);

			props.put(PROP_NAME_SOAP_ACTION, soapAction);	
			props.put(PROP_MESSAGE_TYPE, Integer.toString(localDescriptor.getMessageType()));
			props.put(PROP_MESSAGE_FORMAT, localDescriptor.getMessageFormat());	
			props.put(PROP_MESSAGE_ENCODING,  new Integer(localDescriptor.getMessageEncoding()));
			props.put(PROP_MESSAGE_CHARSET,  new Integer(localDescriptor.getMessageCharacterSet()));
		}
		else
		{
			props.put(PROP_MESSAGE_TYPE,  Integer.toString(localDescriptor.getMessageType()));			
			props.put(PROP_MESSAGE_FORMAT, localDescriptor.getMessageFormat());
			props.put(PROP_MESSAGE_ENCODING,  new Integer(localDescriptor.getMessageEncoding()));
			props.put(PROP_MESSAGE_CHARSET,  new Integer(localDescriptor.getMessageCharacterSet()));
			
		}
		// The descriptor's own message properties go with the message.
		for (Object p : localDescriptor.getSimpleProperty()) {
			SimpleProperty property = (SimpleProperty) p;
			props.put(property.getName(), property.getValue());
		}
		return props;
	}
	
	private boolean testJMSLibsForLog ()
	{

		try
		{
			Class.forName("javax.jms.JMSException");
		
		}
		catch (ClassNotFoundException e)
		{
			LoggingUtil.INSTANCE.error(getClass (), e);
			return false;
			
		}

		return true;

	}

	@Override
	public Boolean send(WSMessageCall message, ReceptionListener reception,
			boolean oneWay, long localTimeOut, Protocol protocolInformation,  Object wsMessage) 
	{
		if (!testJMSLibsForLog ())
			return false;
		super.send(message, reception, oneWay, localTimeOut, protocolInformation, wsMessage);
		return send (message, reception, oneWay, localTimeOut, (MQProtocol) protocolInformation, getContext());
	}
	
	@Override
	public Boolean send(WSMessageCall message, ReceptionListener reception,
			boolean oneWay , long localTimeOut, Protocol protocolInformation) 
	{
		if (!testJMSLibsForLog ())
			return false;
		return send (message, reception, oneWay, localTimeOut, (MQProtocol) protocolInformation, getContext());
	}
	
	private WSMessageCall call = null;
	protected  void setMessageCall (WSMessageCall c)
	{
		call = c;
	}	
	
	protected WSMessageCall  getMessageCall ()
	{
		return call;
	}


	private IJMSConnector getConnector (WSMessageCall message, MQProtocol protocolInformation, TransportContext localContext, MQMessageDescriptor localDescriptor) throws  Exception
	{

		IJMSConnector variousConnector = null;		
		try
		{
			setMessageCall(message);
			MQProtocolConfiguration configuration = (MQProtocolConfiguration) localContext.getRPTWebServiceConfiguration()
			.getProtocolConfigurations().getConfiguration(protocolInformation.getProtocolConfigurationAlias());
			setMQProtocolConfiguration(configuration);

			// if this connector is used for global or local scope
			String nameConfigurationAlias = protocolInformation.getProtocolConfigurationAlias().getName();
			variousConnector = getVariousConnector (localContext, nameConfigurationAlias);
			if (variousConnector != null)
			 return variousConnector;
			HashMap connectionFactoryConfiguration = getHashMapConnectionFactory (configuration);		
			HashMap connectionInfo = getHashMapConnectorInformation (configuration,localDescriptor);		
			
			SSLSocketFactory sslSocketFactory = null;
			if (configuration.isUseSSLConfiguration())
			{
				SSLConfigurationManager manager = this.context.getRPTWebServiceConfiguration().getSslStore();
				SSLConfiguration sllconf = manager.getSSLConfiguration(configuration.getSSLConnection().getStoreAlias());
				SSLContext context = KeyStoreUtil.SSLCreationUtil.getSSLContext (sllconf);
				sslSocketFactory = context.getSocketFactory();
			}
			
			// Creation of connector
			variousConnector = JMSConnectorFactory.INSTANCE.createConnector("queue", connectionFactoryConfiguration, 
					connectionInfo, new JNDIVendorAdapter() , "","",  getEndPointResponse(configuration), sslSocketFactory);

			if (getContext() instanceof TransportContextByVT)
			{
				Object vt = ((TransportContextByVT) getContext()).getWebServiceMessage();
				WebServiceMessageInformationExtractor extract = VWebServiceMessageInformationExtractorAccess.INSTANCE.getAnExtractor(vt);
				JMSTransporterMapUtil.INSTANCE.bindJMSConnector(extract.getVirtualUser(), variousConnector, nameConfigurationAlias);	
			}
			
			return variousConnector;
		}
		catch (Exception e) 
		{
			LoggingUtil.INSTANCE.error(getClass (), e);
			setTransportException(e);
			return null;
		}

	}

	protected IJMSConnector getVariousConnector(TransportContext localContext,String nameConfigurationAlias) {
		if (getContext() instanceof TransportContextByVT)
		{
			Object vt = ((TransportContextByVT) getContext()).getWebServiceMessage();
			WebServiceMessageInformationExtractor extract = VWebServiceMessageInformationExtractorAccess.INSTANCE.getAnExtractor(vt);
			return JMSTransporterMapUtil.INSTANCE.getConnector(extract.getVirtualUser(), nameConfigurationAlias);			
		}
		return null;
	}
	
	// JMS Properties
	private MQProtocolConfiguration localJMSProtocol = null;
	protected  void setMQProtocolConfiguration (MQProtocolConfiguration conf )
	{
		localJMSProtocol = conf;
	}
	
	protected MQProtocolConfiguration getMQProtocolConfiguration ()
	{
		return localJMSProtocol;
	}
	
	// Sender
	private IJMSSender sender = null;
	protected  void setSender (IJMSSender s )
	{
		sender = s;
	}
	
	protected IJMSSender getSender ()
	{
		return sender;
	}
	
	//TIMEOUT
	long localTimeOut = 0L;
	private void setLocalTimeOut (long value)
	{
		localTimeOut = value;
	}
	
	protected long getLocalTimeOut()
	{
		return localTimeOut;
	}

	
	protected  Boolean send (WSMessageCall message, ReceptionListener receptListener, boolean oneWay , long localTimeOut,  MQProtocol protocolInformation, TransportContext localContext) 
	{

		
		IJMSConnector connector=null;

		try
		{
		setReceptionListener (receptListener);
		setLocalTimeOut(localTimeOut);
		startMesureTimeConnection ();		
		MQProtocolConfiguration configuration = (MQProtocolConfiguration) localContext.getRPTWebServiceConfiguration()
		.getProtocolConfigurations().getConfiguration(protocolInformation.getProtocolConfigurationAlias());
		// Descriptor
		MQProtocolConfigurationAlias alias = (MQProtocolConfigurationAlias) protocolInformation.getProtocolConfigurationAlias();
		MQMessageDescriptor localDescriptor = alias.getMQMessageDescriptor();
		if (localDescriptor == null)
			localDescriptor = configuration.getMQMessageDescriptor() ;
		
		 connector = getConnector (message, protocolInformation, localContext, localDescriptor);
		setConnectorUsed (connector);
		if (connector == null) {
			receptListener.setConnectionIssue(true, getTransportException());
			return false;
		}
		
		long elapsedConnection = getElapsedTimeConnection ();    	
		receptListener.setConnectionTime(elapsedConnection);
		receptListener.setConnectionIssue(false, null);
		

		// Endpoint 
		String endPoint =  getEndPointRequest(configuration, localDescriptor);
		
		// Properties
		HashMap sendProperties = new HashMap();
		
		sendProperties = MQTransporterImpl.getSendProperties(configuration, localDescriptor, alias.getSoapAction ());
		
		// Messsage
		String serializedMessage =  getXmlTurnedIntoString(message,localContext);

		startMesureTime ();		
		// Trying to use the current configuration to send message
		IJMSSender jmsSender = connector.createSender(endPoint);
		
		setSender(jmsSender);

		try
		{			
			byte[] toSend = serializedMessage.getBytes("UTF-8"); 
			
			if (localDescriptor.getMessageCharacterSet() == 37)
				toSend = serializedMessage.getBytes("IBM1047");
			
			if (localDescriptor.getMessageCharacterSet() == 850)
				toSend = serializedMessage.getBytes("IBM850");
			
			if (localDescriptor.getMessageCharacterSet() == 819)
				toSend = serializedMessage.getBytes("ISO-8859-1");
			
			if (localDescriptor.getMessageCharacterSet() == 1200)
				toSend = serializedMessage.getBytes("UTF-16");
			
			if (oneWay) 
			{
		
				jmsSender.sendBytes(toSend, sendProperties);		
				receptListener.setElapsedTime(getElapsedTime());
				receptListener.receive(null);
			}
			else
				getSender().sendAndReceiveBytes(toSend, sendProperties);

			receptListener.bytesSent(toSend.length);
		}
		catch (Throwable t)
		{
			LoggingUtil.INSTANCE.error(getClass (), t);			
			setTransportException(t instanceof Exception ? (Exception) t : new Exception(t));
			receptListener.setSendIssue(true);
			receptListener.setSendException(t);
			receptListener.receive(null);
			return false;
		}
		}
		catch (Exception e) {
			LoggingUtil.INSTANCE.error(getClass (), e);	
			setTransportException(e);
			receptListener.setElapsedTime(getElapsedTime());
			try {
				receptListener.receive(createSoapAnswer (localContext, message, transformException(getTransportException()), new HashMap<String, Object>(), new AttachmentPart[0] ));
			} catch (Exception e1) {
				LoggingUtil.INSTANCE.error(getClass (), e1);
			} // end of try-catch
			
			return false;
		} // end of try-catch
		return true;
	}
	
	// JMS Connector
	private IJMSConnector connectorUsed = null;
	private void setConnectorUsed (IJMSConnector connector )
	{
		connectorUsed = connector;
	}
	
	private IJMSConnector getConnectorUsed ( )
	{
		return  connectorUsed;
	}	
	
	private JMSVendorAdapter getAdapter (boolean custom, String className) throws Exception
	{
		JMSVendorAdapter adapter = null;
		if (custom)
		{
			adapter = (JMSVendorAdapter) Class.forName(className).newInstance();
		}
		else
			adapter = new JNDIVendorAdapter();
		return adapter;
	}
	
	private ReceptionListener receptListener ;
	@Override
	public boolean connect (ReceptionListener receptListener, boolean oneWay, Protocol protocolInformation, Object virtualUser) {		
		return true;
	}

	@Override
	public boolean finish_NIO_Send() {
		if (call.isOneWay())
		{
			try
			{
				getConnectorUsed().stop();
				getSender().close();
			}
			catch (Exception e)
			{
				LoggingUtil.INSTANCE.error(getClass (), e);
			}			
			return true;
		}

		if (getTransportException() != null)
		{
			try
			{
				if (getConnectorUsed() != null)
					getConnectorUsed().stop();
				if (getSender() != null)
					getSender().close();
			}
			catch (Exception e)
			{
				LoggingUtil.INSTANCE.error(getClass (), e);
			}
			return true;
		}
		
		do 
		{
			if (getSender().hasReceivedMessage())
			{   

				if (getSender().hasReceivedMessage())
				{
					try
					{																				
						// Reading the byte array in the message
						MessageContent content = new MessageContent ();
						byte[] returned = getSender().getBytesOfMessage();
						
						// Trying to read info 
						ByteArrayInputStream stream = new ByteArrayInputStream(returned);
						TransportMessageReaderUtil.readMessageContentStream (stream,content, null,null, null, "UTF-8");
						stream.close();						
						
						String returnedPart = new String (content.getSoappart(), "UTF-8");						
						getReceptionListener().setElapsedTime(getElapsedTime());
						getReceptionListener().receive(createSoapAnswer(context, getMessageCall(), returnedPart, new HashMap<String, Object>() , content.getAttachments() ));
						getReceptionListener().bytesReceived(returned.length);	
					}
					catch (Throwable t)
					{
						LoggingUtil.INSTANCE.error(getClass (), t);
						getReceptionListener().setSendException(t);
						getReceptionListener().setSendIssue(true);						
						return true;
					}
					finally {
						try
						{
							getConnectorUsed().stop();
							getSender().close();
						}
						catch (Exception e)
						{
							LoggingUtil.INSTANCE.error(getClass (), e);
						}						
					}
					
					return true;					
				}
				else
					return false;
			}
			
		} while (getElapsedTime() <= getLocalTimeOut());
		
		getReceptionListener().timeOut();
		try
		{
			getConnectorUsed().stop();
			getSender().close();
		}
		catch (Exception e)
		{
			LoggingUtil.INSTANCE.error(getClass (), e);
		}			
		
		return true;
	}
	
	protected void setReceptionListener (ReceptionListener list) {
		receptListener = list;
	} // end of setter

	protected ReceptionListener getReceptionListener() {
		return receptListener;
	} // end of getter


}
