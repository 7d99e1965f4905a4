/*
 * Model interface for one HTTP request: method, URI, version, headers, body data, charset and
 * encoding flag, timestamps for bytes sent and received, delay and think time. It links to its
 * response, server connection, authentication and the request it depends on. It also carries
 * HTTP/2 header and post frame flags, a pushed flag, a timeout, and a connection record from the
 * test's connection configurations. Parent interfaces add dependency, ARM, data source,
 * substitution, migration, modifier, connection, export, custom processor and list element roles.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.CBTime;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.HeaderFrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.PostFrameFlags;

import org.eclipse.emf.common.util.EList;

public interface HTTPRequest extends HTTPBlock, LTDependency, LTArmEnabled, DataSourceHost, SubstituterHost,
	CBAssetMigration, LTElementModifier, IConnectionElement, IExportElement, ICustomProcessorParticipant, CBListElement
{
	public String getMethod();
	
	public void setMethod(String value);
		
	/**
	 * Body data is reachable three ways, each with its own setter: getData and getContent as
	 * strings, getData2 as an HTTPRequestData object, and getHttpPostData as HTTPPostData.
	 */
	public String getData();
	
	public String getContent();

	public void setContent(String content);
	
	public void setData(String data);

	/**
	* The HTTP Request's uri.
	*/
	public String getUri();
		
	public void setUri(String uri);
	
	public String getVersion();

	public void setVersion(java.lang.String version);
		
	public long getDelay();

	public void setDelay(long delay);
		
	/**
	 * Only a getter is declared for the primary flag.
	 */
	public boolean isPrimary();

		
	public boolean isEncoded();

	public void setEncoded(boolean isEncoded);
		
	// charset defines the character set used in the content of the HTTP request.
	public java.lang.String getCharset();

	public void setCharset(java.lang.String value);
		
	public boolean isReferer();
	
	public void setReferer(boolean isReferer);
		
	/**
	 * The delay amount is a long and its unit an int, held apart; setDelayUnits sets the unit
	 * despite its parameter name.
	 */
	public int getDelayUnits();

	public void setDelayUnits(int delay);
		
	/**
	 * Four long timestamps mark the first and last bytes received and sent.
	 */
	public long getFirstReceive();

	public void setFirstReceive(long firstReceive);
		
	public long getLastReceive();

	public void setLastReceive(long lastReceive);
		
	public long getFirstSent();

	public void setFirstSent(long firstSent);
		
	public long getLastSent();

	public void setLastSent(long lastSent);
	
	/**
	 * Think time has two getter and setter pairs, getThink_time with setThink_time and
	 * getThinkTime with setThinkTime.
	 */
	public long getThink_time();
		
	public long getThinkTime();

	/**
	 * The response likewise has two pairs, getResponse with setResponse and getHTTPResponse with
	 * setHTTPResponse.
	 */
	public HTTPResponse getResponse();
		
	public HTTPResponse getHTTPResponse();
	
	public void setResponse(HTTPResponse value);
		
	public void setHTTPResponse(HTTPResponse value);

	public void setThink_time(long value);

	public void setThinkTime(long thinkTime);
		
	public BasicAuthentication getAuthentication();
		
	public void setAuthentication(BasicAuthentication value);

	/**
	 * The server connection used and the one this request created are set separately;
	 * createdServerConnection answers as a boolean.
	 */
	public ServerConnection getServerConnection();
		
	public ServerConnection getServerConnectionCreated();
		
	public void setServerConnection(ServerConnection serverConnection);
	
	public void setServerConnectionCreated(ServerConnection value);

	public HTTPRequestData getData2();
		
	public void setData2(HTTPRequestData value);
	
	public String getDecodedURL();
	
	/**
	 * The overload without an argument takes no charset; the other decodes with the given one.
	 */
	public String getDecodedURL(String charset);
	
	public EList<HTTPRequestHeader> getHeaders();
	
	
	// This is the item which controls which connection this item makes.
	public ServerConnectionProxy getServerConnectionProxy();
	
	public void setServerConnectionProxy(ServerConnectionProxy proxy);
	
	public boolean createdServerConnection();
	
	/**
     * Specifies the request on which this request depends.
     */
    public void setDepends(HTTPRequest value);
    
    /**
     * Gets the request on which this request depends.
     */
    public HTTPRequest getDepends();
	
	public boolean isLastRequestOnConnection();



	public HTTPPostData getHttpPostData();

	public void setHttpPostData(HTTPPostData value);

	public HTTPClientDelay getClientDelay();

	public void setClientDelay(HTTPClientDelay value);

	/** The connection (of the test's connection configurations) that the request is sent on. */
	public ConnectionRecord getConnection();

	public void setConnection(ConnectionRecord value);

	/**
	 * This list element proxy goes with getConnection, apart from the ServerConnectionProxy above.
	 */
	public CBListElementProxy getConnectionProxy();

	public void setConnectionProxy(CBListElementProxy value);

	/**
	 * The timeout is a CBTime object, not a long plus units as delay and think time are.
	 */
	public CBTime getTimeoutValue();

	public void setTimeoutValue(CBTime value);

	public boolean isUseSubstitutedURLForStats();

	public void setUseSubstitutedURLForStats(boolean value);

	/**
	 * HTTP/2 header and post frame flag sets, each with its own setter.
	 */
	public HeaderFrameFlags getHttp2HeaderFlags();

	public void setHttp2HeaderFlags(HeaderFrameFlags value);

	public PostFrameFlags getHttp2PostFlags();

	public void setHttp2PostFlags(PostFrameFlags value);

	/** Whether the server pushed the request (HTTP/2). */
	public boolean isPushed();

	public void setPushed(boolean value);
}
