package com.ibm.rational.test.lt.recorder.citrix.events;

import com.ibm.rational.test.lt.core.citrix.util.MapUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Connection event.
 */
public class ConnectionEvent extends AbstractEvent {

	private static final long serialVersionUID = -6427432767461528397L;
	// code for connection event - will be used on xml marshalling
	public static final String CODE = "CDA";
	
	// xml attribute for host
	private static final String HOST_ATTRIBUTE 				= "host";
	// xml attribute for webInterface
	private static final String WEB_INTERFACE_ATTRIBUTE 	= "webInterface";
	// xml attribute for color
	private static final String COLOR_ATTRIBUTE 			= "color";
	// xml attribute for vertical resolution
	private static final String VRES_ATTRIBUTE 				= "vres";
	// xml attribute for horizontal resolution
	private static final String HRES_ATTRIBUTE 				= "hres";
	// xml attribute for initial program
	private static final String INIT_PRORGRAM_ATTRIBUTE 	= "app";
	// xml attribute for published application
	private static final String PUB_APP_ATTRIBUTE			= "pubApp";
	
	// xml attribute to define if we are using reliable connection mode
	private static final String RELIABLE_ATTRIBUTE 			= "reliable";
	// xml attribute to define if we are using compression on connection
	private static final String COMPRESS_ATTRIBUTE 			= "compress";
	// xml attribute to define if we are using encryption on connection
	private static final String ENCRYPT_ATTRIBUTE 			= "encrypt";
	// xml attribute to represent the level of encryption
	private static final String ENCRYPTLEVEL_ATTRIBUTE 		= "encryptlevel";
	// xml attribute to represent the queue mode = enable/disable keystroke queuing
	private static final String QUEUEINPUT_ATTRIBUTE 		= "queue";

	// xml attribute to represent the protocol version
	private static final String VERSION_ATTRIBUTE 			= "version";
	// xml attribute to represent other options
	public	static final String OTHER_OPTIONS_ATTRIBUTE 	= "otherOptions";
	// xml attribute to represent the username for authentication
	private static final String USERNAME_ATTRIBUTE 			= "username";
	// xml attribute to represent the password for authentication
	private static final String PASSWORD_ATTRIBUTE 			= "password";
	// xml attribute to represent the domain for authentication
	private static final String DOMAIN_ATTRIBUTE 			= "domain";
	
	//xml attributes to represent the browser
	private static final String BROWSER_PROTOCOL 			= "bProtocol";
	private static final String BROWSER_ADDRESS 			= "bAddress";
	private static final String BROWSER_PORT				= "bPort";

	// Citrix host
	private String 				 host;
	// Citrix login path
	private String				 webInterfaceTest;
	// color
	private int 				 color;
	// vertical resolution
	private int 				 vres;
	// horizontal resolution
	private int 				 hres;
	// initial program
	private String 				 initialProgram;
	// published application name used in app launch
	private String 				 publishedApplication;
	
	// configuration 
	// realiabilityOn
	private boolean reliable;
	// compression
	private boolean compress;
	// encryption
	private boolean encrypt;
	// encryption level
	private String  encryptLevel;
	// queue input
	private boolean queueInput;
	// api version
	private String 	apiVersion;
	// other options
	private Map 	otherOptions;
	// data used for authentication
	private String  username;
	private String  password;
	private String  domain;
	//browser info
	private short	browserProtocol;
	private String	browserAddress;
	private int		browserPort;

	/**
	 * @return Returns the color.
	 */
	public int getColor() {
		return color;
	}
	
	/**
	 * @return Returns the initialProgram.
	 */
	public String getInitialProgram() {
		return initialProgram;
	}
	
	/**
	 * @param aColor The color to set.
	 */
	public void setColor(int aColor) {
		this.color = aColor;
	}
	
	/**
	 * @param aApp The application to set.
	 */
	public void setInitialProgram(String aApp) {
		this.initialProgram = aApp;
	}

	/**
	 * @return Returns the host.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param aHost The host to set.
	 */
	public void setHost(String aHost) {
		this.host = aHost;
	}


	/**
	 * @return Returns the hres.
	 */
	public int getHres() {
		return hres;
	}

	/**
	 * @param aHres The hres to set.
	 */
	public void setHres(int aHres) {
		this.hres = aHres;
	}

	/**
	 * @return Returns the vres.
	 */
	public int getVres() {
		return vres;
	}
	
	/**
	 * setter for realiabilityOn
	 */
	public void setReliable(boolean r) {
		reliable = r;
	}
	
	/**
	 * getter for realiabilityOn
	 * @return
	 */
	public boolean getReliable() {
		return reliable;
	}
	
	/**
	 * setter for compression
	 */
	public void setCompression(boolean c) {
		compress = c;
	}
	
	/**
	 * getter for compression
	 * @return
	 */
	public boolean getCompression() {
		return compress;
	}	
	
	/**
	 * setter for queueInput
	 */
	public void setQueueInput(boolean q) {
		queueInput = q;
	}
	
	/**
	 * getter for queueInput
	 * @return
	 */
	public boolean getQueueInput() {
		return queueInput;
	}
	
	/**
	 * setter for encryption
	 */
	public void setEncryption(boolean e) {
		encrypt = e;
	}
	
	/**
	 * getter for encryption
	 * @return
	 */
	public boolean getEncryption() {
		return encrypt;
	}
	
	/**
	 * setter for encryptionLevel
	 */
	public void setEncryptionLevel(String level) {
		encryptLevel = level;
	}
	
	/**
	 * getter for encryptionLevel
	 * @return
	 */
	public String getEncryptionLevel() {
		return encryptLevel;
	}
	
	/**
	 * setter for apiVersion
	 */
	public void setApiVersion(String a) {
		apiVersion = a;
	}
	
	/**
	 * getter for apiVersion
	 * @return
	 */
	public String getApiVersion() {
		return apiVersion;
	}
	
	/**
	 * setter for otherOptions
	 */
	public void setOtherOptions(Map a) {
		otherOptions = a;
	}
	
	/**
	 * getter for otherOptions
	 * @return
	 */
	public String getOtherOptions() {
		// Returns the string form produced by MapUtils.hashToString, not the Map given to
		// setOtherOptions.
		return MapUtils.hashToString(otherOptions);
	}
	
	/**
	 * getter for browserProtocol
	 * @return
	 */
	public short getBrowserProtocol() {
		return browserProtocol;
	}
	
	/**
	 * setter for browserProtocol
	 */
	public void setBrowserProtocol(short browserProtocol) {
		this.browserProtocol = browserProtocol;
	}

	/**
	 * getter for browserAddress
	 * @return
	 */
	public String getBrowserAddress() {
		return browserAddress;
	}
	
	/**
	 * setter for browserAddress
	 */
	public void setBrowserAddress(String browserAddress) {
		this.browserAddress = browserAddress;
	}

	/**
	 * getter for browserPort
	 * @return
	 */
	public int getBrowserPort() {
		return browserPort;
	}
	
	/**
	 * setter for browserPort
	 */
	public void setBrowserPort(int browserPort) {
		this.browserPort = browserPort;
	}

	/**
	 * getter for publishedApplication
	 */
	public String getPublishedApplication() {
		return publishedApplication;
	}

	/**
	 * setter for publishedApplication
	 * @param publishedApplication
	 */
	public void setPublishedApplication(String publishedApplication) {
		this.publishedApplication = publishedApplication;
	}

	/**
	 * @param aVres The vres to set.
	 */
	public void setVres(int aVres) {
		this.vres = aVres;
	}
	/**
	 * @return Returns the domain.
	 */
	public String getDomain() {
		return domain;
	}
	/**
	 * @param domain The domain to set.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}
	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @return Returns the username.
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @param username The username to set.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return Returns the webInterfaceTest.
	 */
	public String getWebInterfaceTest() {
		return webInterfaceTest;
	}

	/**
	 * @param path The webInterfaceTest path to set.
	 */
	public void setWebInterfaceTest(String path) {
		this.webInterfaceTest = path;
	}

	/**
	 * Static cache shared by every ConnectionEvent and built on the first call. It is separate
	 * from AnnotationEvent's because each class declares its own field.
	 */
	private static List xmlAttributeNames = null;
	protected List getXmlAttributeNames() {
		if (xmlAttributeNames==null) {
			xmlAttributeNames = buildXmlAttributeNames();
		}
		return xmlAttributeNames;
	}
	
	/**
	 * @return XML attribute names for this event.
	 */
	protected List buildXmlAttributeNames() {
		@SuppressWarnings("unchecked")
		List list = super.buildXmlAttributeNames();

		// This is the wire order: host, color, vres, hres, reliable, compress, encrypt,
		// encryptlevel, queue, version, app, username, password, domain, webInterface,
		// otherOptions, pubApp, bProtocol, bAddress, bPort. getXmlAttributeValues and
		// initializeProperties must follow it exactly.
		list.add(HOST_ATTRIBUTE);

		list.add(COLOR_ATTRIBUTE);

		list.add(VRES_ATTRIBUTE);

		list.add(HRES_ATTRIBUTE);

		list.add(RELIABLE_ATTRIBUTE);

		list.add(COMPRESS_ATTRIBUTE);

		list.add(ENCRYPT_ATTRIBUTE);

		list.add(ENCRYPTLEVEL_ATTRIBUTE);

		list.add(QUEUEINPUT_ATTRIBUTE);

		list.add(VERSION_ATTRIBUTE);

		list.add(INIT_PRORGRAM_ATTRIBUTE);

		list.add(USERNAME_ATTRIBUTE);

		list.add(PASSWORD_ATTRIBUTE);

		list.add(DOMAIN_ATTRIBUTE);

		list.add(WEB_INTERFACE_ATTRIBUTE);

		list.add(OTHER_OPTIONS_ATTRIBUTE);

		list.add(PUB_APP_ATTRIBUTE);

		list.add(BROWSER_PROTOCOL);

		list.add(BROWSER_ADDRESS);

		list.add(BROWSER_PORT);

		return list;
	}
	
	/**
	 * @return List of XML attribute values for this event.
	 */
	protected List getXmlAttributeValues() {
		@SuppressWarnings("unchecked")
		List list = super.getXmlAttributeValues();
		
		// Each value sits at the same index as its name in buildXmlAttributeNames. Numbers and
		// booleans are written as text, e.g. "1024" or "true".
		list.add(host);
		
		list.add(Integer.toString(color));
		
		list.add(Integer.toString(vres));
		
		list.add(Integer.toString(hres));
		
		list.add(Boolean.toString(reliable));
		
		list.add(Boolean.toString(compress));
		
		list.add(Boolean.toString(encrypt));
		
		list.add(encryptLevel);
		
		list.add(Boolean.toString(queueInput));
		
		list.add(apiVersion);
		
		list.add(initialProgram);
		
		list.add(username);
		
		list.add(password);
		
		list.add(domain);
		
		list.add(webInterfaceTest);
		
		// The options are flattened to one string; initializeProperties rebuilds the map with
		// MapUtils.stringToHash.
		list.add(MapUtils.hashToString(otherOptions));
		
		list.add(publishedApplication);
		
		list.add(Short.toString(browserProtocol));
		
		list.add(browserAddress);
		
		list.add(Integer.toString(browserPort));
		
		return list;
	}

	/**
	 * @return Code for this event. It will be used in the xml output.
	 */
	public String getXmlName() {
		return CODE;
	}
	/**
	 * @return Kind code of this event.
	 */
	public int getKind() {
		// Must equal the case number CitrixEventFactory uses for this class.
		return 16; 
	}
	/**
	 * Initialize object state from an iterator of Strings.
	 * @param iterator iterator of type String
	 */
	@SuppressWarnings("unchecked")
	protected void initializeProperties(Iterator iterator) {
		super.initializeProperties(iterator);

		// host, color, vres and hres are required. A missing or non-numeric entry throws and stops
		// initialization.
		host = (String) iterator.next();
		color = Integer.parseInt((String) iterator.next());
		vres = Integer.parseInt((String) iterator.next());
		hres = Integer.parseInt((String) iterator.next());
		// Boolean.valueOf does not throw; it gives false for null or for anything other than
		// "true" in any case. The catch only fires when next() runs out of values. Data ending
		// after hres therefore gets reliable, compress and encrypt set to true, encryptLevel set
		// to "", queueInput set to false and apiVersion set to "".
		try{
			reliable = Boolean.valueOf((String) iterator.next());
		}catch(Exception e){
			reliable = true;
		}
		try{
			compress = Boolean.valueOf((String) iterator.next());
		}catch(Exception e){
			compress = true;
		}
		try{
			encrypt  = Boolean.valueOf((String) iterator.next());
		}catch(Exception e){
			encrypt  = true;
		}
		try{
			encryptLevel = (String) iterator.next();
		}catch(Exception e){
			encryptLevel = "";
		}
		try{
			queueInput  = Boolean.valueOf((String) iterator.next());
		}catch(Exception e){
			queueInput = false;
		}
		try{
			apiVersion  = (String) iterator.next();
		}catch(Exception e){
			apiVersion = "";
		}
		// The remaining entries are optional. A shorter list leaves the rest unchanged, which for
		// a new instance means null or 0.
		if (iterator.hasNext()) initialProgram  = (String) iterator.next();
		if (iterator.hasNext()) username  = (String) iterator.next();
		if (iterator.hasNext()) password  = (String) iterator.next();
		if (iterator.hasNext()) domain  = (String) iterator.next();
		if (iterator.hasNext()) webInterfaceTest  = (String) iterator.next();
		// Reverses the hashToString encoding written by getXmlAttributeValues.
		if (iterator.hasNext()) otherOptions = MapUtils.stringToHash((String) iterator.next());
		if (iterator.hasNext()) publishedApplication = (String) iterator.next();
		// Short.valueOf rejects values outside -32768..32767, e.g. "40000" throws
		// NumberFormatException.
		if (iterator.hasNext()) this.browserProtocol = Short.valueOf((String)iterator.next()).shortValue();
		if (iterator.hasNext()) this.browserAddress = (String)iterator.next();
		// A non-numeric port throws NumberFormatException.
		if (iterator.hasNext()) this.browserPort = Integer.valueOf((String)iterator.next()).intValue();
	}
}
