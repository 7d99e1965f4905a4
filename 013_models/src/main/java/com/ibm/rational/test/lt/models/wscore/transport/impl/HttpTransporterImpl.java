/*
 * Sends a web service call over HTTP through a non-blocking socket and collects its answer by
 * polling. connect is called repeatedly: the first call opens the socket through setUpIO and
 * returns false while the connection is pending, and later calls finish it and report the
 * connection time. send prepares the read buffer, one-way flag, timeout and call, converts the
 * message into a payload and writes it. finish_NIO_Send is then polled until it returns true; it
 * reads, decides when the answer is complete and gives a response, timeout or error to the
 * ReceptionListener before shutDown releases the per-call state. Failures are stored as the
 * transport exception rather than thrown.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSMessageCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.transport.HttpTransporter;
import com.ibm.rational.test.lt.models.wscore.transport.ReceptionListener;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.WebServiceMessageInformationExtractor;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.VWebServiceMessageInformationExtractorAccess;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPTransport;
import com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.INonBlockingIO;
import com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.NonBlockingIOUtils;
import com.ibm.rational.test.lt.models.wscore.transport.noblck.impl.SocketFactoryUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Http Transporter</b></em>'.
 * <!-- end-user-doc -->
 */
public class HttpTransporterImpl extends MessageTransporterImpl implements HttpTransporter
{
    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    protected HttpTransporterImpl()
    {

    }

    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    protected EClass eStaticClass()
    {
        return TransportPackage.Literals.HTTP_TRANSPORTER;
    }

	/**
	 * Returns true once the connect step is over, whether it succeeded or failed, and false while
	 * it must be called again. A failure is also reported through setConnectionIssue(true, e) and
	 * stored as the transport exception, so the caller tells success from failure through the
	 * listener, not the return value.
	 */
	@Override
	public boolean connect(final ReceptionListener receptListener, final boolean oneWay,
			final Protocol protocolInformation, final Object wsMessage)
	{
		if (nioForCall!=null)
		{
			try
			{
				if (!nioForCall.finishConnect())
				{
					return false;	
				}
	            	            			
	            // Connection time runs from startMesureTimeConnection in the first call until
	            // finishConnect succeeds.
	            final long elapsedConnection = getElapsedTimeConnection();
				receptListener.setConnectionTime(elapsedConnection);
				receptListener.setConnectionIssue(false, null);
				return true;
			}
			catch (final IOException e)
			{
				LoggingUtil.INSTANCE.error(getClass(), e);
				setTransportException(e);
				receptListener.setConnectionIssue(true, e);
			}
			
			// Reached after a failed finishConnect: the step is over, with the issue already
			// reported.
			return true;
		}
		
		super.send(null, null, oneWay, timeOut, protocolInformation, wsMessage);

		String urlText = getURL(protocolInformation);

		final TransportContextByVT localContext = (TransportContextByVT) this.getContext();
		// Clears the keep-alive read counters left from any previous answer and registers the
		// listener that finish_NIO_Send reports to.
		resetReadHandle();
		setUpReceptionListener(receptListener);
		URL callURL = null;
		try
		{
			callURL = new URL(urlText);
		}
		catch (final MalformedURLException e1)
		{
			LoggingUtil.INSTANCE.error(getClass(), e1);
		}

		final HttpCallConfiguration httpCallGlobalCallInformation = (HttpCallConfiguration) localContext
				.getRPTWebServiceConfiguration()
				.getProtocolConfigurations()
				.getConfiguration(protocolInformation.getProtocolConfigurationAlias());

		// Stored so that finish_NIO_Send can read the keep-alive setting and shutDown can pass the
		// configuration on when the call ends.
		setUpHTTPCallConfiguration(httpCallGlobalCallInformation);
		InetAddress localAddress = null;
		
		// The local address comes from an extractor for the message held by the context; with no
		// extractor it stays null.
		if ((getContext() instanceof TransportContextByVT))
		{
			Object vt = ((TransportContextByVT) getContext()).getWebServiceMessage();
			WebServiceMessageInformationExtractor extract = VWebServiceMessageInformationExtractorAccess.INSTANCE
					.getAnExtractor(vt);
			if (extract!=null)
			{
				localAddress = extract.getLocalAdressToUse();	
			}
			
		}
		
		try
		{
			// Timing starts before the socket is built, so the connection time includes socket
			// creation.
			startMesureTimeConnection();
			setUpIO(callURL, localContext, (HttpCallConfiguration) localContext
					.getRPTWebServiceConfiguration().getProtocolConfigurations()
					.getConfiguration(protocolInformation.getProtocolConfigurationAlias()), localAddress);
			receptListener.setConnectionIssue(false, null);
		}
		catch (final Exception e)
		{
			LoggingUtil.INSTANCE.error(getClass(), e);
			setTransportException(e);
			receptListener.setConnectionIssue(true, e);
			return true;
		}
		// The socket exists but may not be connected yet, so connect must be called again to
		// finish it.
		return false;
	}

	/**
	 * This overload is unsupported; callers use the one that also takes the message object.
	 */
	@Override
	public Boolean send(WSMessageCall message, ReceptionListener reception, boolean oneWay, long localTimeOut,
			Protocol protocolInformation)
	{
		throw new UnsupportedOperationException();
	}
	
    public Boolean send(final WSMessageCall message, final ReceptionListener reception, final boolean oneWay,
            final long localTimeOut, final Protocol protocolInformation, final Object wsMessage)
    {
        super.send(message, reception, oneWay, localTimeOut, protocolInformation, wsMessage);
        return send(message, reception, oneWay, localTimeOut, getURL(protocolInformation),
                (HttpProtocol) protocolInformation, (TransportContextByVT) this.getContext());

    }

    /**
     * The alias must be an HttpCallConfigurationAlias, or this cast throws a ClassCastException.
     */
    protected String getURL(final Protocol protocolInformation)
    {
        // extract the information
    	return ((HttpCallConfigurationAlias) protocolInformation.getProtocolConfigurationAlias())
        .getUrl().getValue();
    }
    
    /**
     * Returns TRUE only when sendInternal ends with no stored transport exception; sendInternal
     * catches its own failures, so the result is read back from that exception.
     */
    private final Boolean send(final WSMessageCall message, final ReceptionListener reception, final boolean oneWay,
            final long localTimeOut, final String url, final HttpProtocol protocolInformation,
            final TransportContextByVT transportCONTEXT)
    {
        Boolean is_OK = Boolean.FALSE;
        try
        {
            sendInternal(message, transportCONTEXT, protocolInformation, url, oneWay, localTimeOut, reception);
            is_OK = getTransportException()==null ;
        }
        catch (Exception e)
        {
            // Should never happen
            LoggingUtil.INSTANCE.error(getClass(), e);
        }
        return is_OK;

    }

    public Boolean send(final WSMessageCall message, final ReceptionListener reception, final boolean oneWay,
            final long localTimeOut, final String url, final HttpProtocol protocolInformation)
    {
        Boolean is_OK = Boolean.FALSE;
        try
        {
            sendInternal(message, getContext(), protocolInformation, url, oneWay, localTimeOut, reception);
            is_OK = getTransportException()==null ;
        }
        catch (Exception e)
        {
            // Should never happen
            LoggingUtil.INSTANCE.error(getClass(), e);
        }
        return is_OK;
    }

    /**
     * The setup steps come before the write because finish_NIO_Send reads the buffer, one-way
     * flag, timeout and call subject they set. setUpReadPart replaces the buffer, so bytes from an
     * earlier answer are not counted again.
     */
    protected void sendInternal(final WSMessageCall msgCall, final TransportContext localContext,
            final HttpProtocol protocol, final String url, final boolean oneWay, final long localTimeOut,
            final ReceptionListener receptListener) throws Exception
    {
    	try
    	{
    		setUpReadPart();
    		setOneWayCall(oneWay);
			setUpTimeOut(localTimeOut);
			setUpCallSubject(msgCall);
			resetReadHandle();
			final URL callURL = new URL(url);

			final HttpCallConfiguration httpCallGlobalCallInformation = (HttpCallConfiguration) localContext
			.getRPTWebServiceConfiguration()
			.getProtocolConfigurations()
			.getConfiguration(protocol.getProtocolConfigurationAlias());

			setUpHTTPCallConfiguration(httpCallGlobalCallInformation);
			final HttpCallConfigurationAlias httpLocalCallAliasInformation = (HttpCallConfigurationAlias) protocol
			.getProtocolConfigurationAlias();
			MessageTransporterImpl.ValueToSend payload = convertIntoPayloadAndContentType(msgCall, localContext);
			
			// Timing starts just before the data is written, after payload conversion.
			startMesureTime();
			getTransporter().sendSOAPDatas(callURL, httpLocalCallAliasInformation.getHeaderoptions(),
					httpLocalCallAliasInformation.getCookies(), httpCallGlobalCallInformation,
					httpLocalCallAliasInformation.getHttpMethod(), protocol.getVersion(), payload,
					getIOForCall());
			
			// Bytes sent are reported as the payload's length in UTF-8.
			receptListener.bytesSent(payload.getLengthInBytes("UTF-8"));
			
		}
		catch (final Exception e)
		{			
			LoggingUtil.INSTANCE.error(getClass(), e);
			try
			{
				localContext
				.getRPTWebServiceConfiguration()
				.getProtocolConfigurations()
				.getConfiguration(protocol.getProtocolConfigurationAlias());
			}
			catch (final Exception eX)
			{
				LoggingUtil.INSTANCE.error(getClass(), eX);
			}
			
			// The exception is stored rather than thrown; the send overloads read it back, and
			// finish_NIO_Send reports it to the listener on its next poll.
			setTransportException(e);
		}
	}
	
	/**
	 * Configuration of the current call, set in connect and in sendInternal; finish_NIO_Send needs
	 * it for the keep-alive setting.
	 */
	private HttpCallConfiguration sendConfiguration = null;

	private HttpCallConfiguration getCallConfiguration()
	{
		return sendConfiguration;
	}
	
	private void setUpHTTPCallConfiguration(final HttpCallConfiguration httpCallGlobalCallInformation)
	{
		sendConfiguration = httpCallGlobalCallInformation;
	}
	
	/**
	 * The call being sent, set by sendInternal; it is used to build the answer and, in
	 * getReceivedSoap, to choose between text and XML reading.
	 */
	private WSMessageCall call = null;
	
	private  WSMessageCall getCallSubject()
	{
		return call;
	}
	
	private void setUpCallSubject(final WSMessageCall msgCall)
	{
		this.call = msgCall;
	}
	
	/**
	 * Delivers an answer even after a failure: getReceivedSoap puts in the exception text when
	 * nothing was received, so the listener gets a response object unless building it fails as
	 * well.
	 */
	protected final void generateAFakeCallIfNeedWithTheException()
	{
		try
		{
			getReceptionListener().receive(createSoapAnswer(context, getCallSubject(), getReceivedSoap(),getTransporter().getHeadersReceived(),getTransporter().getAttachments()));	
		}
		catch (final Exception e)
		{
			LoggingUtil.INSTANCE.error(getClass(), e);	
		}
		
	}

	/**
	 * Polled until it returns true; false means the answer is not yet complete and the poll should
	 * be repeated. The checks run in priority order: a stored exception, then the timeout, then
	 * one-way calls that expect no answer, and only then reading. Each path that returns true
	 * reports to the listener and calls shutDown.
	 */
	@Override
	public boolean finish_NIO_Send()
	{
		if (getTransportException() != null)
		{			
			getReceptionListener().setSendIssue(true);
			getReceptionListener().setSendException(getTransportException());
			getReceptionListener().setElapsedTime(getElapsedTime());
			shutDown();
			return true;
		}
	
		// When elapsed time equals the timeout the call times out, even if data has already
		// arrived.
		if (getElapsedTime() >= getTimeOut())
		{

			// Stop the chronometer
			// Generate timeout
			getReceptionListener().setElapsedTime(getElapsedTime());
			getReceptionListener().timeOut();			
			shutDown();			
			return true;
		}
			
		if (isAOneWayCall())
		{
			getReceptionListener().receive(null);
			shutDown();
			return true;
		}
		try
		{
			// The count returned is handed to handleRead, where -1 means end of stream.
			final int available = NonBlockingIOUtils.readAndDoNotBlock(getIOForCall(), getStreamIN());
			
			if (!handleRead(available,availableBytes(),sendConfiguration.getConnectionType().getKeepAlive()))
			{
				return false;
			}									
					
			// Stop the chronometer
			getReceptionListener().setElapsedTime(getElapsedTime());
			String received;
			try
			{
				// The full answer is parsed only now, once handleRead has judged it complete.
				getTransporter().readAnswer(getIOForCall(), isAOneWayCall(), needToGenerateAll(),getCallConfiguration(),availableBytes());
				
				getReceptionListener().bytesReceived(availableBytes().length);
			}
			catch (final Exception e)
			{
				LoggingUtil.INSTANCE.error(getClass(), e);
				setTransportException(e);
				getReceptionListener().setSendIssue(true);
				getReceptionListener().setSendException(getTransportException());
				getReceptionListener().receive(createSoapAnswer(context, getCallSubject(), getReceivedSoap(), getTransporter().getHeadersReceived(),getTransporter().getAttachments()));
				shutDown();
				return true;
			}
			received = getReceivedSoap();
			getReceptionListener().receive(createSoapAnswer(context, getCallSubject(), received, getTransporter().getHeadersReceived(),getTransporter().getAttachments()));
			shutDown();
			return true;
		}
		catch (final Exception e)
		{
			LoggingUtil.INSTANCE.error(getClass(),e);
			setTransportException(e);
			getReceptionListener().setSendIssue(true);
			getReceptionListener().setSendException(getTransportException());
			generateAFakeCallIfNeedWithTheException();
			shutDown();	
			return true;
		}

	}

    /**
     * read flag
     */
	private void resetReadHandle()
	{
		// Both counters return to their start values, so detection for the next answer begins
		// fresh.
		hasREAD = false;
		countof0 = 0;	
	}
	
	private boolean finishStream(final int count)
	{
		if (count==-1)
		{
			return true;
		}
		return false;
	}
	
	private boolean hasREAD = false;
    /**
     * count number of time it is equals to 0 and we have already read some
     */
	private int countof0 = 0;
	
	/**
	 * Number of zero-byte polls, counted after data was seen, that handleRead takes as the end of
	 * a keep-alive answer.
	 */
	private static final int MAXIMUM_WAIT_ZERO_ON_SOCKET = 70;
	
	/**
	 * End of stream always completes the answer, and without keep-alive nothing else does. With
	 * keep-alive, more than four bytes received (longer than "HTTP") marks reading as started, and
	 * from then on each zero-byte poll counts, with the 70th completing the answer. Polls that
	 * read data do not reset the count. Example: 5 bytes, 40 empty polls, more data, then 30 empty
	 * polls end it.
	 */
	private boolean handleRead(final int readResult,final byte[] received,final boolean keepAlive)
	{
		if (finishStream(readResult))
		{
			resetReadHandle();
			return true;
		}
		if (keepAlive)
		{
			if (!hasREAD && received.length > "HTTP".length())
			{
				hasREAD = true;
				countof0=0;
			}
			if (hasREAD && readResult==0)
			{
				countof0++;
			}
			if (hasREAD && countof0 >= MAXIMUM_WAIT_ZERO_ON_SOCKET)
			{
				resetReadHandle();
				return true;				
			}
		} else
		{
			return false;						
		}	
		return false;
	}
	
	private boolean isAOneWayCall=false;
	
	private void setOneWayCall(final boolean val)
	{
		this.isAOneWayCall=val;
	}
	private boolean isAOneWayCall()
	{
		return isAOneWayCall;
	}
	
	/**
	 * Passes the socket, call configuration and received headers to the transporter; nioForCall is
	 * cleared either way, so the next connect opens a new socket.
	 */
	private void shutDown()
	{
		closeReadPart();		
		if (nioForCall!=null)
		{
			getTransporter().closeSocketIfRequiredByServer(getIOForCall(),getCallConfiguration(),getTransporter().getHeadersReceived());
		}	
		nioForCall = null;
	}

	private void setUpReceptionListener(final ReceptionListener receptionListener)
	{
		this.listener = receptionListener;
	}

	private ReceptionListener getReceptionListener()
	{
		return listener;
	}

	private ReceptionListener listener;
	
	protected String getReceivedSoap()
	{
		// The answer of a call that sent no XML (a JSON or plain text call) is its text.
		final String received = getCallSubject() != null && getCallSubject().getXmlElement() == null
				? getTransporter().receiveText() : getTransporter().receive(needToGenerateAll());

		// When a transport exception is stored and nothing was received, the exception's text
		// stands in for the answer.
		if (getTransportException()!=null)
		{
			return received != null ? received : transformException(getTransportException());
		}
		else
		{
			return received;
		}
	}

	private void setUpReadPart()
	{
		// A new buffer for each send, filled by finish_NIO_Send's reads.
		streamIN = new ByteArrayOutputStream();
	}

	private ByteArrayOutputStream streamIN = null;

	private ByteArrayOutputStream getStreamIN()
	{
		return this.streamIN;
	}

	private byte[] availableBytes()
	{
		return streamIN.toByteArray();	
	}
	
	private void closeReadPart()
	{
		try
		{
			if (streamIN != null)
			{
				streamIN.close();
				// Setting the field to null makes a second call do nothing.
				streamIN = null;
			}
		}
		catch (final IOException e)
		{
			LoggingUtil.INSTANCE.error(getClass(), e);
		}
	}

	private void setUpIO(final URL url, final TransportContext localContext, HttpCallConfiguration conf, final InetAddress localAddress) throws Exception
	{
		this.nioForCall = SocketFactoryUtil.buildSocket(url, localContext, conf, localAddress);
	}

	/**
	 * Socket of the current call, non-null from connect until shutDown or emergencyShutdown;
	 * whether it is set decides if connect finishes a connection or opens one.
	 */
	private INonBlockingIO nioForCall = null;

	/** Closes the call's connection at once, as a send that is stopped needs. */
	public void emergencyShutdown()
	{
		// Unlike shutDown, this closes the socket unconditionally and reports nothing to the
		// listener.
		if (nioForCall != null)
			NonBlockingIOUtils.close(nioForCall);
		nioForCall = null;
		closeReadPart();
	}

	private INonBlockingIO getIOForCall()
	{
		return nioForCall;
	}


	/**
	 * One HTTPTransport per transporter, reused across calls; the answer methods read the last
	 * answer's headers and attachments from it.
	 */
	private HTTPTransport transporter = new HTTPTransport();

	private HTTPTransport getTransporter()
	{
		return transporter;
	}


} // HttpTransporterImpl
