/*
 * Models a Citrix session login step as a test element whose connection, display, encryption,
 * credential and browser settings are stored as named properties through the inherited property
 * getters and setters, each getter supplying its own default. The constructor seeds the settings
 * and then names the element from a localized label. Setting an ICA file path while the element
 * sits in a test copies the file into the project and makes it the test's only attached file.
 * Substituters are kept in a lazily created containment list exposed as feature 5 through eGet,
 * eSet and eContents, and kept in step with add, remove and move notifications. doClone copies the
 * session settings through the setters and then hands the copy to a substituter search.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.core.citrix.CoreCitrixSubComponent;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.adapters.CitrixSessionProtoAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class CitrixSessionLogin extends CitrixTimeStampedEvent 
							implements LTInternational, SubstituterHost
{
	
	
	/**
	 * Color codes are distinct single bits (1, 2, 4, 8, 16); for example CLR_24_BIT_COLOR is 1 <<
	 * 3 = 8.
	 */
	public static final int CLR_16_COLOR = 1; // Colors values in
											    	// sessionColorsCode
	public static final int CLR_256_COLOR = (CLR_16_COLOR << 1);
	public static final int CLR_16_BIT_COLOR = (CLR_16_COLOR << 2);
	public static final int CLR_24_BIT_COLOR = (CLR_16_COLOR << 3);
	public static final int CLR_32_BIT_COLOR = (CLR_16_COLOR << 4);
	
	/**
	 * Accepted encryption level strings; setEncryptionLevel keeps only one of the four RC5 levels
	 * and otherwise stores ENC_LVL_DEF.
	 */
	public static final String ENC_LVL_DEF = "Encrypt";
	public static final String ENC_LVL_0 = "EncRC5-0";
	public static final String ENC_LVL_40 = "EncRC5-40";
	public static final String ENC_LVL_56 = "EncRC5-56";
	public static final String ENC_LVL_128 = "EncRC5-128";
	
	/**
	 * Values stored under P_CONNECTION_MODE; getConnectionMode falls back to
	 * CONNECTION_MODE_SERVER when nothing is stored.
	 */
	public static final int CONNECTION_MODE_ICA = 0;
	public static final int CONNECTION_MODE_SERVER = 1;
	public static final int CONNECTION_MODE_WEB_INTERFACE = 2;
	public static final int CONNECTION_MODE_PUBLISHED_APPLICATION = 3;
	
	/**
	 * Attribute names that getAttributeValue maps to the server address and the initial program.
	 */
	public static final String ATTR_SERVER_ADDRESS = "CitrixSessionServerAddress";
	public static final String ATTR_INITIAL_PROGRAM = "CitrixSessionInitialProgram";

	/**
	 * Property keys for each session setting; the getters, setters and doClone all read and write
	 * through these keys, so a changed key means a getter no longer finds values stored under the
	 * old one.
	 */
	public static final String P_CONNECTION_MODE             = "ConnectionMode" ;
	public static final String P_ICA_FILE                    = "IcaFile" ;
	public static final String P_HOR_RES                     = "HorizontalResolution" ;
	public static final String P_VER_RES                     = "VerticalResolution" ;
	public static final String P_COLOR_CODE                  = "ColorsNumber" ;
	public static final String P_SERVER_ADDRESS              = "serverAddress" ;
	public static final String P_INITIAL_PROGRAM             = "initialProgram" ;
	public static final String P_PUBLISH_APPLI               = "publishedApp" ;
	public static final String P_ICA_CONTENTS                = "icaContents" ;
	public static final String P_DATA_COMPRESSION            = "DataCompression";
	public static final String P_QUEUE_MOVEMENTS             = "QueueMovements";
	public static final String P_SESSION_REL                 = "SessionReliability";
	public static final String P_ENCRYPTION                  = "Encryption";
	public static final String P_ENCRYPTION_LEVEL            = "EncryptionLevel";
	public static final String P_USERNAME                    = "Username";
	public static final String P_PASSWORD                    = "Password";
	public static final String P_DOMAIN                      = "Domain" ;
	public static final String P_CLIENTNAME                  = "ClientName" ;
	public static final String P_BROWSER_ADDR                = "BrowserAddress" ;
	public static final String P_BROWSER_PORT                = "BrowserPort" ;
	public static final String P_BROWSER_PROTOCOL            = "BrowserProtocol" ;
	public static final String P_WEBINTERFACE                = "WebInterfaceTest" ;
	public static final String P_OTHER_OPTIONS				 = "OtherOptions" ;
	
	/**
	 * Version settings; setCitrixVersion stores DEFAULT_API_VERSION in place of a null or empty
	 * version.
	 */
	private static final String P_CITRIX_VERSION			 = "CitrixVersion";
	private static final String P_CITRIX_VERSION_DIFF		 = "CitrixVersionDiff";
	private static final String DEFAULT_API_VERSION			 = "2.5";
	/**
	 * Port stored by the constructor and returned by getBrowserPort when no port is stored.
	 */
	public static final int defaultBrowserPort = 80 ;

	/**
	 * Delegates with an empty session name, so the label is formatted with "".
	 */
	public CitrixSessionLogin() {
		this("");
	}

	public CitrixSessionLogin(String testName) {
		super();
		// The type records the concrete class name, so a subclass instance reports its own class.
		this.setType(this.getClass().getName());

		this.setServerAddress("");
		this.setSessionInitialProgram("");
		this.setSessionPublishedApplication("");
		this.setSessionIcaFile("");
		// Both resolutions are stored as 0, so a new element reports 0 rather than the 800 and
		// 1024 getter defaults.
		this.setSessionHorizontalResolution(0);
		this.setSessionVerticalResolution(0);
		// The constructor stores CLR_16_COLOR (1), while getSessionColorsCode falls back to 0 only
		// when the property is absent.
		this.setSessionColorsCode(CitrixSessionLogin.CLR_16_COLOR);

		this.setCompressionMode(true);
		this.setQueueMovementsMode(false);
		this.setSessionRelMode(true);
		this.setEncryptionMode(true);
		this.setEncryptionLevel(ENC_LVL_DEF);
		
		this.setOtherOptions("");
		
		// Credentials and domain start null, matching the null defaults of their getters, whereas
		// address and program fields start empty.
		this.setUsername(null);
		this.setPassword(null);
		this.setDomain(null);

		this.setBrowserAddress("");
		this.setBrowserPort(defaultBrowserPort);
		this.setBrowserProtocol(0);
		
		this.setWhatOnDiffVersion(false);
		this.setCitrixVersion(DEFAULT_API_VERSION);
		
		// The name is set last, from the localized login label.
		this.setName(getLabel(testName));
	}

	/**
	 * Formats resource LABEL_WINDOW_LOGIN with the session name as its only argument; a null name
	 * is replaced by a single space so the placeholder receives text.
	 */
	public String getLabel(String sessionName) {
		String resName = null;
		
		Object marg[] = new Object[1];
		if (sessionName == null) {
			marg[0] = " ";
		} else {
			marg[0] = sessionName;
		}

		resName = CitrixPlugin.getResourceString("LABEL_WINDOW_LOGIN", marg );
		
		return resName;
	}

	public boolean getWhatOnDiffVersion() {
		return getBooleanProperty(P_CITRIX_VERSION_DIFF, false);
	}
	
	public void setWhatOnDiffVersion(boolean mode) {
    	setProperty(P_CITRIX_VERSION_DIFF, mode);
	}
		
	public String getCitrixVersion() {
		return getStringProperty(P_CITRIX_VERSION, DEFAULT_API_VERSION);
	}

	public void setCitrixVersion(String version) {
		if ((version == null) || (version.equals(""))) {
			setProperty(P_CITRIX_VERSION, DEFAULT_API_VERSION);
		} else {
			setProperty(P_CITRIX_VERSION, version);
		}
	}

	
	/**
	 * Returns the stored location, which after an import is the project copy's file system
	 * location rather than the path that was passed in.
	 */
	public String getSessionIcaFile() {
		return  getStringProperty(P_ICA_FILE, "");
	}
	
	/**
	 * A null or empty path stores "". If the element is in no test or the file does not exist on
	 * disk, the path is stored as given; otherwise the file is imported into the project.
	 */
	public void setSessionIcaFile(String filePath) {
		//se situe dans une ct citrix ?
		if( filePath != null && !filePath.equals( "" ) ) {
			if( CitrixBlock.GetTest( this ) == null || !new File( filePath ).exists() ) {
				this.setProperty(P_ICA_FILE, filePath );
			} else 
				try {
					String icaFilename = null;
					// getFileForLocation yields null when the path lies outside the workspace;
					// then the file is copied into the root of this element's project under its
					// own name, deleting any file already there with that name.
					IFile icaFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation( new Path(  filePath ) );
					//fichier ICA non encor import dans le projet dans ce cas, il reste  importer.
					if( icaFile == null ) {
						File srcFile = new File( filePath );
						IProject project = CitrixBlock.GetResource( this ).getProject();
						icaFile = project.getFile( new Path( srcFile.getName() ) );	
						icaFile.delete( true, null );
						icaFile.create( new FileInputStream( srcFile ), true, null );
					}
					
					// Workspace-relative path recorded in the attached file entry.
					icaFilename = icaFile.getFullPath().toPortableString();
					// Ajout automatique dans la liste des Attached files
					List<AttachedFile> files = ((LTTest) CitrixBlock.GetTest( this )).getResources().getAttachedFiles();
					while( !files.isEmpty() )
						files.remove( 0 );

					AttachedFile aFile = LttestFactory.eINSTANCE.createAttachedFile();
					if( aFile != null ) {
						// Ajout automatique d'un fichier ICA  la liste des AttachedFile.
						aFile.setPath( icaFilename );
						aFile.setVisible( true );
						files.add( aFile );
					}
					// The stored value is the absolute file system location of the workspace file,
					// not the input path.
					this.setProperty(P_ICA_FILE, icaFile.getLocation().toPortableString() );
				} catch( Exception e ) {
					this.setProperty(P_ICA_FILE, filePath );
				}
		} else 
			this.setProperty(P_ICA_FILE, "" );
	}
	
	public int getSessionHorizontalResolution() {
		return getIntProperty(P_HOR_RES, 800);
	}
	
	public void setSessionHorizontalResolution(int resolution) {
		this.setProperty(P_HOR_RES, resolution);
	}
	
	public int getSessionVerticalResolution() {
		return getIntProperty(P_VER_RES, 1024);
	}
	
	public void setSessionVerticalResolution(int resolution) {
		this.setProperty(P_VER_RES, resolution);
	}
	
	/**
	 * Returns 0 only when no colors code has ever been stored.
	 */
	public int getSessionColorsCode() {
		return getIntProperty(P_COLOR_CODE, 0);
	}
	
	public void setSessionColorsCode(int colorsCode) {
		this.setProperty(P_COLOR_CODE, colorsCode);
	}

	public boolean getCompressionMode()
	{
		return getBooleanProperty(P_DATA_COMPRESSION, true);
	}
	
	public void setCompressionMode(boolean mode)
	{
		this.setProperty(P_DATA_COMPRESSION, mode);
	}
	
	public boolean getQueueMovementsMode()
	{
		return getBooleanProperty(P_QUEUE_MOVEMENTS, false);
	}
	
	public void setQueueMovementsMode(boolean mode)
	{
	    this.setProperty(P_QUEUE_MOVEMENTS, mode);
	}
	
	public boolean getSessionRelMode()
	{
		return getBooleanProperty(P_SESSION_REL, true);
	}
	
	public void setSessionRelMode(boolean mode)
	{
	    this.setProperty(P_SESSION_REL, mode);
	}
	
	public boolean getEncryptionMode()
	{
		return getBooleanProperty(P_ENCRYPTION, true);
	}
	
	public void setEncryptionMode(boolean mode)
	{
	    this.setProperty(P_ENCRYPTION, mode);
	}
	
	public String getEncryptionLevel()
	{
		return getStringProperty(P_ENCRYPTION_LEVEL, ENC_LVL_DEF);
	}
	
	/**
	 * Stores ENC_LVL_DEF first, then overwrites it only when lvl equals one of the four RC5 levels
	 * exactly; null or any other string, for example "EncRC5-64", leaves "Encrypt" stored.
	 */
	public void setEncryptionLevel(String lvl)
	{
		setProperty(P_ENCRYPTION_LEVEL, ENC_LVL_DEF);
		if (
		     (ENC_LVL_0.equals(lvl)) ||
		     (ENC_LVL_40.equals(lvl)) ||
		     (ENC_LVL_56.equals(lvl)) ||
		     (ENC_LVL_128.equals(lvl))
		   )
		{
			  setProperty(P_ENCRYPTION_LEVEL, lvl);
		}
	}
	
	public int getConnectionMode() {
		return getIntProperty(P_CONNECTION_MODE, CONNECTION_MODE_SERVER);
	}
	
	public void setConnectionMode(int mode) {
		this.setProperty(P_CONNECTION_MODE, mode);
	}
	
	public String getServerAddress() {
		return getStringProperty(P_SERVER_ADDRESS, "");
	}
	
	public void setServerAddress(String addr) {
		setProperty(P_SERVER_ADDRESS, addr);
	}
	
	public String getSessionInitialProgram() {
		return getStringProperty(P_INITIAL_PROGRAM, "");
	}
	
	public void setSessionInitialProgram(String program) {
		setProperty(P_INITIAL_PROGRAM, program);
	}
	
	public String getSessionPublishedApplication() {
		return getStringProperty(P_PUBLISH_APPLI, "");
	}
	
	public void setSessionPublishedApplication(String program) {
		setProperty(P_PUBLISH_APPLI, program);
	}
	
	public String getSessionIcaContents() {
		return getStringProperty(P_ICA_CONTENTS, "");
	}
	
	public void setSessionIcaContents(String icaContents) {
		setProperty(P_ICA_CONTENTS, icaContents);
	}

	/**
	 * Username, password, client name, domain and other options all default to null when unset.
	 */
	public String getUsername() {
		return getStringProperty(P_USERNAME, null);
		
		
	}

	public void setUsername(String username) {
		setProperty(P_USERNAME, username);
	}

	public String getPassword() {
		return getStringProperty(P_PASSWORD, null);
	}

	public void setPassword(String password) {
		setProperty(P_PASSWORD, password);
	}	
	
	public String getClientName() {
		return getStringProperty(P_CLIENTNAME, null);
	}

	public void setClientName(String clientName) {
		setProperty(P_CLIENTNAME, clientName);
	}

	public String getDomain() {
		return getStringProperty(P_DOMAIN, null);
	}

	public void setDomain(String domain) {
		setProperty(P_DOMAIN, domain);
	}
	
	public String getOtherOptions() {
		return getStringProperty(P_OTHER_OPTIONS, null);
	}

	public void setOtherOptions(String optList) {
		setProperty(P_OTHER_OPTIONS, optList);
	}

    public  String getBrowserAddress() {
        return getStringProperty(P_BROWSER_ADDR, "");
    }

    /**
     * A null address is stored as "", so getBrowserAddress never returns null for a value set
     * here.
     */
    public void setBrowserAddress(String address) {
    	if( address == null )
    		setProperty(P_BROWSER_ADDR, "");
    	else
    		setProperty(P_BROWSER_ADDR, address);
    }

    public  int getBrowserPort() {
        return getIntProperty(P_BROWSER_PORT, defaultBrowserPort);
    }

    public void setBrowserPort(int port) {
    	setProperty(P_BROWSER_PORT, port);
    }

	/**
	 * Localized protocol names, resolved once at class initialization, in the order auto, UDP,
	 * HTTP.
	 */
	private static final String[] tabBrowserProtocol = {
    		CoreCitrixSubComponent.getResourceString("BROWSER_PROTOCOL_AUTO"),
    		CoreCitrixSubComponent.getResourceString("BROWSER_PROTOCOL_UDP"),
    		CoreCitrixSubComponent.getResourceString("BROWSER_PROTOCOL_HTTP")
    };
    
    /**
     * Returns the shared static array itself, so a caller writing into it changes it for every
     * caller.
     */
    public static String[] getBrowserProtocolList() {
		return tabBrowserProtocol;
	}
    
    public  int getBrowserProtocol() {
        return getIntProperty(P_BROWSER_PROTOCOL, 0);
    }
    
    public void setBrowserProtocol(int protocol) {
    	setProperty(P_BROWSER_PROTOCOL, protocol);
    }
    


    /**
     * Returns a boxed Boolean built from the stored flag.
     */
    public Boolean getWebInterfaceMode() {
    	return getBooleanProperty(P_WEBINTERFACE, false);
    }
    
    public void setWebInterfaceMode(boolean mode) {
    	this.setProperty(P_WEBINTERFACE, mode);
    }
    
    /**
     * Text is passed through unchanged in both directions; isAsciified returning false and
     * getCharset returning null likewise report that no conversion applies to any attribute.
     */
    public String toModel(String text)
	{
		//pas de conversion ncessaire
		return text ;
	}

	public String toDisplay(String text)
	{
		//pas de conversion ncessaire
		return text ;
	}

    /**
     * Both modifyText overloads do nothing, so edits are not tracked by offset.
     */
    public void modifyText(String attr, String text, String newString,
			String oldString, int modOffset)
	{
		// non implemente
	}

	public boolean isAsciified(String attribute) 
	{
		// aucune conversion
		return false;
	}

	public void modifyText(int modOffset, int diff,
			int diffUI) {
		// non implemente
	}

	public String getCharset(String attribute)
	{
		// aucun composant
		return null;
	}
    
	// Ajout d'une liste de substituters
    private   EList<Substituter> substituters_ = null;

	/**
	 * Creates the containment list on first use with feature ID 5, the same ID that eGet, eSet and
	 * eInverseRemove switch on; as a containment list, adding a Substituter makes this element its
	 * container.
	 */
	public EList<Substituter> getSubstituters() {
		 if ( substituters_ == null )
  		      	  substituters_ = new EObjectContainmentEList( Substituter.class, this, 5);
         return substituters_;
	}
	
	/**
	 * Passes the field directly, so it is null until getSubstituters has run once.
	 */
	public void substitutersToDisplay() {
		SubstitutersToDisplay(substituters_) ;
	}

    /**
     * Returns null for any attribute other than ATTR_SERVER_ADDRESS and ATTR_INITIAL_PROGRAM.
     */
    public String getAttributeValue(String attribute) 
    {
    	if (ATTR_SERVER_ADDRESS.equals(attribute)) 
			return getServerAddress();
		if (ATTR_INITIAL_PROGRAM.equals(attribute))
			return getSessionInitialProgram();
    	return null;
    }
    
    
	public EClass eStaticClass() {
		return CitrixEPackage.eINSTANCE.getCXSessionLogin();
	}

	/**
	 * Reports only the substituters as contained children.
	 */
	public EList eContents() {
		return getSubstituters();
	}
	
	/**
	 * Feature 5 is answered from the local substituter list; every other feature goes to the
	 * superclass.
	 */
	public Object eGet(EStructuralFeature feature) {
		switch( feature.getFeatureID() ) {
				case 5 :
						return getSubstituters(); 	
					default :		
						Object CLDValue = super.eGet(feature);
						return CLDValue;
		}
	}
	
	/**
	 * For feature 0 an Integer equal to 1 disables the element and any other Integer is ignored,
	 * so this path never re-enables it. Feature 5 replaces the whole substituter list with the
	 * given collection. Other features go to eDynamicSet.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				if (((Integer)newValue).equals(1))
					this.setEnabled(false);
				return;
			case 5:
				getSubstituters().clear();
                ((EList)getSubstituters()).addAll((Collection)newValue);
                return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * A non-negative feature ID 5 detaches a substituter through the list's basicRemove; a
	 * negative ID refers to the container link and clears it.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class<?> baseClass,
			NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 5:
					return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);				
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

    /**
     * The new value is cast to CBActionElement before any type check. A Substituter not yet in the
     * list is inserted at the notification position, or appended when the position is negative;
     * one already present is not added twice. The superclass handling runs afterwards in every
     * case.
     */
    @Override
	protected void addReference(Notification notification) {
    	CBActionElement element = ((CBActionElement) notification.getNewValue());
    	List<Substituter> list = null;
    	if (element instanceof Substituter)
    		list = getSubstituters();
    	if ( list != null )
    		if ( !list.contains(element) ) {
    		    	int pos = notification.getPosition();
    		    	if ( pos < 0 )
    		    		list.add((Substituter) element);
    		    	else
    		    		list.add(pos, (Substituter) element);
    			}
    	super.addReference(notification);
	}

    @Override
	protected void removeReference(Notification notification) {
    	// The superclass runs first, then a removed Substituter is dropped from the field
    	// directly.
    	super.removeReference(notification);
    	Object oldValue = notification.getOldValue();
	    	if (oldValue instanceof Substituter)
	    		substituters_.remove(oldValue);
	}
    
    /**
     * Mirrors a move only when the element at the old index is the moved substituter; an
     * IllegalStateException from reading the old index is swallowed.
     */
    @Override
	protected void moveReference(Notification notification) {
		super.moveReference(notification);
		Object newValue = notification.getNewValue();
		try {
			int oldIndex = notification.getOldIntValue();
			if (newValue instanceof Substituter) {
				Substituter substituter = (Substituter) newValue;
				if (substituters_.get(oldIndex) == substituter) {
					substituters_.move(notification.getPosition(), substituter);
				}
			}
		} catch (IllegalStateException exception) {
		}
	}
	

	@Override
	public boolean isCloneable() {
		return true;
	}
	
	/**
	 * Settings are copied through the setters, so their rules apply again: the ICA file path may
	 * trigger another import, the encryption level is revalidated and a null browser address
	 * becomes "". Version settings are not copied here.
	 */
	@Override
	public CBActionElement doClone() {
		CBActionElement elem = super.doClone();
		CitrixSessionLogin cpy = (CitrixSessionLogin) elem;
		cpy.setSessionIcaFile  (getStringProperty(P_ICA_FILE, ""));
		cpy.setSessionHorizontalResolution(getIntProperty(P_HOR_RES, 800));
		cpy.setSessionVerticalResolution(getIntProperty(P_VER_RES, 1024));
		cpy.setSessionColorsCode(getIntProperty(P_COLOR_CODE, 0));
		cpy.setCompressionMode(getBooleanProperty(P_DATA_COMPRESSION, true));
		cpy.setQueueMovementsMode(getBooleanProperty(P_QUEUE_MOVEMENTS, false));
		cpy.setSessionRelMode(getBooleanProperty(P_SESSION_REL, true));
		cpy.setEncryptionMode(getBooleanProperty(P_ENCRYPTION, true));
		cpy.setEncryptionLevel(getStringProperty(P_ENCRYPTION_LEVEL, ENC_LVL_DEF));
		cpy.setConnectionMode  (getIntProperty(P_CONNECTION_MODE, CONNECTION_MODE_SERVER));
		cpy.setServerAddress   (getStringProperty(P_SERVER_ADDRESS, ""));
		cpy.setSessionInitialProgram (getStringProperty(P_INITIAL_PROGRAM, ""));
		cpy.setSessionPublishedApplication (getStringProperty(P_PUBLISH_APPLI, ""));
		cpy.setSessionIcaContents(getStringProperty(P_ICA_CONTENTS, ""));
		cpy.setUsername(getStringProperty(P_USERNAME, null));
		cpy.setPassword   (getStringProperty(P_PASSWORD, null));
		cpy.setClientName  (getStringProperty(P_CLIENTNAME, null));
		cpy.setDomain  (getStringProperty(P_DOMAIN, null));
		cpy.setOtherOptions (getStringProperty(P_OTHER_OPTIONS, null));
		cpy.setBrowserAddress(getStringProperty(P_BROWSER_ADDR, ""));
		cpy.setBrowserPort(getIntProperty(P_BROWSER_PORT, defaultBrowserPort));
		cpy.setBrowserProtocol(getIntProperty(P_BROWSER_PROTOCOL, 0));
		cpy.setWebInterfaceMode(getBooleanProperty(P_WEBINTERFACE, false));
		
		// The copy alone is passed to CitrixSessionProtoAdapter.findSubs with start index 0; the
		// substituter list itself is not copied here.
		ArrayList<CBActionElement> args = new ArrayList<CBActionElement>() ;
		args.add(cpy) ;
		(new CitrixSessionProtoAdapter()).findSubs( args, 0 );

		return cpy;
	}

}
