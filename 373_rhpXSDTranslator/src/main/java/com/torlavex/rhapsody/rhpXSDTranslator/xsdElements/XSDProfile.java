package com.torlavex.rhapsody.rhpXSDTranslator.xsdElements;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPProfile;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.RhapsodyAppServer;
import com.torlavex.rhapsody.rhpXSDTranslator.XSDBasicType;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.w3c.dom.Node;

/**
 * This class represents the XSD types of the NetCentric Rhapsody profile
 * as an XSD schema.
 * 
 */
public class XSDProfile {
	/** The name of the Rhapsody profile contains the XSD model */
	protected static String NET_CENTRIC_PROFILE_NAME = "NetCentric";
	/** The name of the Rhapsody package contains the XSD model */
	protected final String XSD_PACKAGE_NAME = "XSD";
	/** The prefix used for XSD basic types */
	public static final String XSD_PROFILE_TYPE_PREFIX = "XSD_";
	/** XSD profile singleton */
	protected static XSDProfile instance = null;
	/** The active Rhapsody application */
	protected IRPApplication rhpApp = null;
	/** XSD schema which represents the XSD profile's XSD model */
	protected XSDSchema itsXSDSchema;

	
	/**
	 * XSDProfile Constructor.
	 * Initializes the schema and the profile.
	 */
	public XSDProfile()
	{
		initXSDProfile();
	}
	
	/**
	 * Every character of NAMESPACE_SEPARATOR acts as a delimiter, and empty tokens are skipped, so
	 * the last non-empty part wins. For "ns<sep>string" the lookup name becomes "XSD_string". A
	 * name already starting with "XSD_" is not prefixed twice.
	 */
	public XSDBasicType findType(String typeName) {
		String xsdTypeName = typeName;
		// For types in other namespaces, take the last part after the namespace
		// delimiter
		if (xsdTypeName.contains(XSDSchema.NAMESPACE_SEPARATOR)) {
			StringTokenizer tokens = new StringTokenizer(xsdTypeName, XSDSchema.NAMESPACE_SEPARATOR);
			while (tokens.hasMoreTokens()) {
				xsdTypeName = tokens.nextToken();
			}
		}
		
		// Prepend xsd type prefix
		if (!xsdTypeName.startsWith(XSD_PROFILE_TYPE_PREFIX)) {
			xsdTypeName = XSD_PROFILE_TYPE_PREFIX + xsdTypeName;
		}
		
		XSDBasicType returnedResult = null;
		if (itsXSDSchema != null) {
			returnedResult = itsXSDSchema.findType(xsdTypeName);
		}
		return returnedResult;
	}
	
	public XSDBasicType findType(IRPModelElement rhpXSDElement) {
		XSDBasicType returnedResult = null;
		if (itsXSDSchema != null) {
			// The lookup goes through XSDSchema's static map. itsXSDSchema is only checked to
			// confirm that the profile schema exists.
			Object result = XSDSchema.findTransElementFromRhpElement(rhpXSDElement);
			if (result != null && result instanceof XSDBasicType) {
				returnedResult = (XSDBasicType)result;
			}
		}
		return returnedResult;
	}
	
	/**
	 * Get the Net Centric profile, which is the profile that contains the
	 * XSD profile.
	 * @return the net centric RhpProfile
	 */
	private IRPProfile getNetCentricProfile() {
		IRPProfile ncProf = null;
		if (rhpApp != null) {
			IRPProject prj = rhpApp.activeProject();
			if (prj != null) {
				IRPCollection profColl = prj.getProfiles();
				if (profColl != null) {
					List profiles = profColl.toList();
					// Get the iterator over the collection of profiles
					ListIterator iter = profiles.listIterator();
					// The loop stops at the first profile whose name equals
					// NET_CENTRIC_PROFILE_NAME. Elements of other kinds are skipped.
					while (iter.hasNext() && ncProf == null) {
						Object elem = iter.next();
						if (elem instanceof IRPProfile) {
							IRPProfile prof = (IRPProfile)elem;
							String name = prof.getName();
							if (name.equals(NET_CENTRIC_PROFILE_NAME)) {
								// Found the profile
								ncProf = prof;
							}
						}
					}
				}
			} else {
				System.err.println("No active project found");
			}
		} else {
			System.err.println("No active application found");
		}
		
		return ncProf;
	}
	
	/**
	 * Get the XSD package, which is the package within NetCentric profile that contains
	 * XSDTypes package.
	 * @return the net centric XSD Rhapsody package containing XSD types
	 */
	private IRPPackage getXSDPackage(IRPProfile ncProf) {
		IRPPackage xsdPkg = null;
		// ncProf must not be null, and every element of the collection is cast to IRPPackage.
		IRPCollection packColl = ncProf.getPackages();
		List packages = packColl.toList();
		Iterator iter = packages.iterator();
		while (iter.hasNext() && xsdPkg == null) {
			IRPPackage pkg = (IRPPackage)iter.next();
			String name = pkg.getName();
			if (name.equals(XSD_PACKAGE_NAME)) {
				// Found the package
				xsdPkg = pkg;
			}
		}
		
		if (xsdPkg == null) {
			System.err.println("No XSD package found");
		}
		return xsdPkg;
	}
	
	/**
	 * Get the types package, which is the package within XSD package that contains
	 * XSD types.
	 * @return the XSD types Rhapsody package
	 */
	private IRPPackage getXSDTypesPackage(IRPPackage xsdPkg) {
		IRPPackage xsdTypesPkg = null;
		IRPCollection packColl = xsdPkg.getPackages();
		List packages = packColl.toList();
		Iterator iter = packages.iterator();
		while (iter.hasNext() && xsdTypesPkg == null) {
			IRPPackage pkg = (IRPPackage)iter.next();
			String name = pkg.getName();
			if (name.equals(XSDSchema.XSD_TYPES_PACKAGE_NAME)) {
				// Found the package
				xsdTypesPkg = pkg;
			}
		}
		
		if (xsdTypesPkg == null) {
			System.err.println("No XSD types package found");
		}
		return xsdTypesPkg;
	}
	
	/**
	 * Gets the XSD types package of the profile
	 * @return the XSD types package or null if none exist
	 */
	public IRPPackage getXSDTypesPackage() {
		// This walks profile > XSD package > types package and returns null if any level is
		// missing. Each call walks the model again.
		IRPPackage xsdPkg = null;
		IRPProfile ncProfile = getNetCentricProfile();
		if (ncProfile != null) {
			IRPPackage xsdProfPkg = getXSDPackage(ncProfile);
			
			if (xsdProfPkg != null) {
				xsdPkg = getXSDTypesPackage(xsdProfPkg);
			}
		}
		return xsdPkg;
	}
	
	public void initChildNode(Node node) {
		// Do nothing
	}

	
	/**
	 * This method is used to reflect the XSD model from the profile to
	 * the XSD schema that the profile points to.
	 */
	private void initXSDProfile() {
		// Get the active Rhapsody application
		rhpApp = RhapsodyAppServer.getActiveRhapsodyApplication();
		
		// Get xsd types
		IRPPackage xsdTypesPkg = getXSDTypesPackage();
		if (xsdTypesPkg != null) {
			// Without the types package, itsXSDSchema stays null and both findType methods return
			// null.
			itsXSDSchema = new XSDSchema(xsdTypesPkg, this);
			itsXSDSchema.init();
		}
	}
	
	/**
	 * The first call builds and initializes the whole profile schema. Later calls return the same
	 * object.
	 */
	public static XSDProfile instance() {
		if (instance == null) {
			instance = new XSDProfile();
		}
		return instance;
	}
	
	public static boolean isXSDProfileType(IRPModelElement rhpElement) {
		boolean result = false;
		// This never creates the singleton, so it returns false until instance() has been called.
		if (rhpElement == null || instance == null) {
			return result;
		}
		// Determine whether the given rhpType is owned by the xsdTypesPackage
		IRPPackage xsdTypesPkg = instance.getXSDTypesPackage();
		IRPModelElement owner = rhpElement.getOwner();
		if (xsdTypesPkg != null) {
			String ownerGUID = owner.getGUID();
			String xsdTypesPkgGUID = xsdTypesPkg.getGUID();
			// Types are matched by the GUID of their direct owner, so types in subpackages of the
			// types package do not count.
			if (ownerGUID.equals(xsdTypesPkgGUID)) {
				result = true;
			}
		}
		return result;
	}
	
	public void updateRhpToTransElementMap() {
		if (itsXSDSchema != null) {
			itsXSDSchema.updateRhpToTransElementMap();
		}
	}
	
	public final String getXSD_PACKAGE_NAME() {
		return XSD_PACKAGE_NAME;
	}

	public static final String getXSD_PROFILE_TYPE_PREFIX() {
		return XSD_PROFILE_TYPE_PREFIX;
	}

	public IRPApplication getRhpApp() {
		return rhpApp;
	}

	/**
	 * Only later model lookups see the new application. The schema already built is kept.
	 */
	public void setRhpApp(IRPApplication rhpApp) {
		this.rhpApp = rhpApp;
	}

	public XSDSchema getItsXSDSchema() {
		return itsXSDSchema;
	}

	public void setItsXSDSchema(XSDSchema itsXSDSchema) {
		this.itsXSDSchema = itsXSDSchema;
	}
}
