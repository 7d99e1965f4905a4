/*
 * An EMF model element for a Citrix session that keeps action elements, response times and
 * substituters in three containment lists, each bound to a feature id that the reflective eGet,
 * eSet and eInverseRemove switch on. Its main work is in migrate, which upgrades a stored session.
 * It makes sure a login sits first, built from the session's properties, and runs a substitution
 * search on that login. It then makes sure a logoff exists and moves the response times into the
 * test's Citrix options. Last, it moves every element into the enclosing LTTest and removes the
 * session from it.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.adapters.CitrixSessionProtoAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class CitrixSession extends CitrixBlock implements CBElementHost, SubstituterHost, CBAssetMigration {

	// ---------- Members
	private EList<CBActionElement> elements;
	private EList responseTimes;
	private EList substituters;

	// -------------Constructor

	public CitrixSession(){
		
		super();

		// Stores the runtime class name, so a subclass records its own name, not this one.
		setType(getClass().getName());

		/* feature ids: 5 = elements, 6 = response times, 7 = substituters */
		this.elements = new EObjectContainmentEList(
				CBActionElement.class, this, 5);
		
		this.responseTimes = new EObjectContainmentEList(
				CitrixResponseTime.class, this, 6);

		this.substituters = new EObjectContainmentEList(
				Substituter.class, this, 7);

	}
	
	/**
	 * Looks only at the top level of the list and returns the first login found. It returns null
	 * for a null or empty list, or when no login is present.
	 */
	private static CitrixSessionLogin getCitrixSessionLogin(List list) {
		CitrixSessionLogin ret = null;

		if (list == null || list.size() == 0) return ret;

		Object obj;
		for (int i = 0; i < list.size(); i++) {

			obj = list.get(i);

			/* session login */
			if (obj instanceof CitrixSessionLogin)
				ret = (CitrixSessionLogin) obj;	

			if ( ret != null ) break;
		}	
		
		return ret;
	}

	/**
	 * Depth-first search that goes into each CitrixWindow's elements and stops at the first logoff
	 * found. For example, with [window containing a logoff, logoff] it returns the logoff inside
	 * the window.
	 */
	private static CitrixSessionLogoff getCitrixSessionLogoff(List list) {
		CitrixSessionLogoff ret = null;

		if (list == null || list.size() == 0) return ret;

		Object obj;
		for (int i = 0; i < list.size(); i++) {

			obj = list.get(i);

			/* session logoff */
			if (obj instanceof CitrixSessionLogoff)
				ret = (CitrixSessionLogoff) obj;

			/* window */
			else if ( obj instanceof CitrixWindow) {
				ret = getCitrixSessionLogoff( ((CitrixWindow)obj).getElements() );
			}		

			if ( ret != null ) break;
		}
		return ret;
	}

	@Override
	public Object eGet(EStructuralFeature feature) {
		// These ids must match the ones passed to the lists in the constructor; any other id falls
		// through to the superclass.
		switch (feature.getFeatureID()) {
		case 5:
			return elements;
		case 6:
			return this.responseTimes;
		case 7:
			return substituters;
		default:
			return super.eGet(feature);
		}
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		// Replaces a list's whole contents, so newValue must be a Collection. Writes to feature 0
		// are ignored, and unknown ids go to dynamic set.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case 5:
			elements.clear();
			elements.addAll((Collection) newValue);
			return;
		case 6:
			this.responseTimes.clear();
			this.responseTimes.addAll((Collection) newValue);
			return;
		case 7:
			substituters.clear();
			substituters.addAll((Collection) newValue);
			return;
		case 0:
			return;
		}
		eDynamicSet(eFeature, newValue);
	}
	
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, Class baseClass, NotificationChain msgs) {
		// A negative id means the change is to this object's own container rather than to one of
		// its lists, so the container link is cleared.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case 5:
				return ((InternalEList) elements).basicRemove(otherEnd, msgs);
			case 6:
				return ((InternalEList) responseTimes).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList) substituters).basicRemove(otherEnd, msgs);
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass,
						msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}
	
	public boolean needMigration(CBVersion version) {
		// Always true, so migrate runs whatever the version.
		return true;
	}

	/*
	 * @see com.ibm.rational.test.common.models.behavior.CBAssetMigration#migrate(com.ibm.rational.test.common.models.behavior.CBVersion)
	 */
	public void migrate(CBVersion version) {

		// Only a top-level login counts here; one nested in a window would not stop a new login
		// from being made.
		CitrixSessionLogin login = getCitrixSessionLogin(elements);
		/* create login if not present */
		if ( login == null ) {
			login = new CitrixSessionLogin( getName() );

			// Each setting comes from the session's stored properties, with a default when the
			// property is missing, e.g. a 800 by 600 resolution and browser port 80.
			login.setSessionIcaFile		( getStringProperty 	("IcaFile", "")	);
			login.setSessionHorizontalResolution(getIntProperty 	("HorizontalResolution", 800));
			login.setSessionVerticalResolution (getIntProperty 	("VerticalResolution", 600));
			login.setSessionColorsCode( getIntProperty 	("ColorsNumber", 0)		);
			login.setCompressionMode	( getBooleanProperty("DataCompression", true)	);
			login.setQueueMovementsMode	( getBooleanProperty("QueueMovements", false)	);
			login.setSessionRelMode		( getBooleanProperty("SessionReliability", true)	);
			login.setEncryptionMode		( getBooleanProperty("Encryption", true)		);
			login.setEncryptionLevel	( getStringProperty	("EncryptionLevel", "Encrypt")	);
			login.setConnectionMode		( getIntProperty		("ConnectionMode", 1)			);
			login.setServerAddress		( getStringProperty	("serverAddress", "")	);
			login.setSessionInitialProgram( getStringProperty	("initialProgram", "")		);
			login.setSessionPublishedApplication( getStringProperty("publishedApp", "")	);

			// Credential and client fields default to null, where the address fields default to an
			// empty string.
			login.setUsername	( getStringProperty	("Username", null)	);
			login.setPassword	( getStringProperty	("Password", null)	);
			login.setClientName	( getStringProperty	("ClientName", null)		);
			login.setDomain		( getStringProperty	("Domain", null)		);
			login.setOtherOptions( getStringProperty	("OtherOptions", null)			);

			login.setBrowserAddress( getStringProperty	("BrowserAddress", "")	);
			login.setBrowserPort	( getIntProperty	("BrowserPort", 80)		);
			login.setBrowserProtocol( getIntProperty	("BrowserProtocol", 0)		);

			login.setWebInterfaceMode	( getBooleanProperty("WebInterfaceTest", false)	);

			// Inserted at index 0 so the login comes before every other element.
			elements.add(0, login);
		}

		ArrayList listOfSessionLogin = new ArrayList();
		listOfSessionLogin.add(login);
		CitrixSessionProtoAdapter adapter = new CitrixSessionProtoAdapter();

		adapter.findSubs(listOfSessionLogin, 0);

		// The search also looks inside windows, so a logoff nested in a window means none is
		// added. A new logoff is appended, which puts it last.
		CitrixSessionLogoff logoff = getCitrixSessionLogoff(elements);
		/* create logoff if not present */
		if ( logoff == null ) {
			logoff = new CitrixSessionLogoff( getName(), 1 );
			elements.add(logoff);
		}	

		CitrixOptions options = CitrixBlock.GetCitrixOptions(this);
		/* migrating response times */

		int nbOfRT = getResponseTimeList().size();
		// The count is taken before the loop because each pass removes index 0. Entries are
		// removed even when options is null, in which case they are dropped.
		for (int i = 0; i < nbOfRT; i++) {
			CitrixResponseTime rt = (CitrixResponseTime) getResponseTimeList().remove(0);

			if ( options != null )
				options.addResponseTime( rt );
		}

		LTTest ltTest = GetLTTest(this);

		if ( ltTest != null )
			while (elements.size() != 0) {
				// Adding a contained object to another containment list takes it out of this one,
				// which is what shrinks elements and ends the loop. Elements keep their order at
				// the end of the test's list.
				ltTest.getElements().add(this.elements.get(0));
			}

		Log.log(	CitrixPlugin.getDefault(), 
				"RPIG0013I_TEST_UPGRADED", // $NON-NLS-1$
				getParent().getName()
		);

		// Once its elements are moved out, the session itself is removed from the test.
		if ( ltTest != null )
			ltTest.getElements().remove(this);

	}

	public EClass eStaticClass() {
		return CitrixEPackage.eINSTANCE.getCXSession();
	}

	// ---------------------- accessors --------------------------

	public EList getElements() { return elements; }

	public int getElementCount() { return elements.size(); }

	public CBActionElement getElement(int i) { return elements.get(i); }

	/** The label of the session: the server that its login connects to */
	public String getCitrixLabel() {
		CitrixSessionLogin login = getCitrixSessionLogin(elements);
		// With no login, or a login with no server address, an empty server string goes into the
		// label.
		String server = login == null || login.getServerAddress() == null ? "" : login.getServerAddress(); //$NON-NLS-1$
		return CitrixPlugin.getResourceString("LABEL_SESSION", new Object[] { server }); //$NON-NLS-1$
	}

	public EList getResponseTimeList() { return this.responseTimes; }
	
	/**
	 * Reports only the action elements as contents; response times and substituters are left out.
	 */
	public EList eContents() { return elements; }

	public EList getSubstituters() { return substituters; }

	public void substitutersToDisplay() {	SubstitutersToDisplay(substituters);	} 

	/**
	 * Always returns null, whatever name is given.
	 */
	public String getAttributeValue(String name) { return null;}

	/**
	 * Always returns null as well.
	 */
	public String getCharset(String name) { return null;	}

}
