package com.ibm.rational.ttt.common.protocols.ui.encodings;

import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.ASCIIEncoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC037Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1140Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1141Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1142Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1143Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1144Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1145Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1146Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1147Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1148Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1149Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1364Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1371Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1388Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1390Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC1399Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC273Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC277Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC278Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC280Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC284Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC285Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC290Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC297Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC420Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC424Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC500Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC871Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC930Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC933Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC935Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC937Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EBCDIC939Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.EUC_KREncoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.GB18030Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.ISO_8859_1Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.KOI8_R_Encoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.ShiftJISEncoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.UTF16BEEncoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.UTF16LEEncoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.UTF32BEEncoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.UTF32LEEncoding;
import com.ibm.rational.ttt.common.protocols.ui.encodings.impl.UTF8Encoding;
import com.ibm.rational.ttt.common.protocols.ui.internal.CommonProtocolUiPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * A singleton factory providing descriptors for the minimal set of 
 * character encoding used in binary editors. This set of character
 * encodings includes among others charset like US-ASCII, ISO-8859-1...
 * <p>
 * Other (custom) character encodings can be declared in plugin.xml. 
 * Extensions must provide an implementation of {@link com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding}
 * in order to register them in factory.  
 */
public class CharacterEncodingFactory {

	/*
	 * Returns the current java VM vendor, based on system property
	 * java.vendor. This only provides an approximation of the
	 * current java VM vendor.
	 */
	private static final String javaVendor = System.getProperty("java.vendor").toLowerCase(Locale.ENGLISH);	 //$NON-NLS-1$
	
	/*
	 * Returns true if the underlying JVM implementation if from IBM.
	 */
	private static final boolean isIbmJvm = javaVendor.contains("ibm"); //$NON-NLS-1$
	
	// internal map of ICharacterEncodings
	private HashMap<String, ICharacterEncoding> encodings; 
	// The family objects
	private ArrayList<Family> family_ids;
	// The default character encoding
	private ICharacterEncoding default_encoding;
	
	// Holder for the singleton
	private static CharacterEncodingFactory instance;
	
	/**
	 * Returns the default character encodings factory. 
	 */
	public static CharacterEncodingFactory GetDefault() {
		// The singleton is created lazily, so the whole registration, extensions included, runs on
		// the first call.
		if (instance == null) {
			instance = new CharacterEncodingFactory();
		}
		return instance;
	}
	
	private static class Family {
		String id;
		String public_name;
		ArrayList<ICharacterEncoding> encodings;
	}
	
	/*
	 * Default constructor
	 */
	private CharacterEncodingFactory() {
		
		encodings = new HashMap<String,ICharacterEncoding>();
		family_ids = new ArrayList<Family>();
		
		// add default encodings
		default_encoding = new ASCIIEncoding();
		// The default encoding is registered as this same instance, so getDefaultEncoding returns
		// the object that lookups return.
		addEncoding0(default_encoding);
		addEncoding0(ISO_8859_1Encoding.class);
		addEncoding0(UTF8Encoding.class);
		addEncoding0(UTF16BEEncoding.class);
		addEncoding0(UTF16LEEncoding.class);
		addEncoding0(UTF32BEEncoding.class);
		addEncoding0(UTF32LEEncoding.class);
		addEncoding0(GB18030Encoding.class);
		
		addEncoding0(ShiftJISEncoding.class);
				
		// Family - EBCDIC
		addEncoding0(EBCDIC037Encoding.class);
		addEncoding0(EBCDIC273Encoding.class);
		addEncoding0(EBCDIC277Encoding.class);
		addEncoding0(EBCDIC278Encoding.class);
		addEncoding0(EBCDIC280Encoding.class);
		addEncoding0(EBCDIC284Encoding.class);
		addEncoding0(EBCDIC285Encoding.class);
		addEncoding0(EBCDIC290Encoding.class);
		addEncoding0(EBCDIC297Encoding.class);
		addEncoding0(EBCDIC420Encoding.class);
		addEncoding0(EBCDIC424Encoding.class);
		addEncoding0(EBCDIC500Encoding.class);
		addEncoding0(EBCDIC871Encoding.class);
		addEncoding0(EBCDIC930Encoding.class);
		addEncoding0(EBCDIC933Encoding.class);
		addEncoding0(EBCDIC935Encoding.class);
		addEncoding0(EBCDIC937Encoding.class);
		addEncoding0(EBCDIC939Encoding.class);
		
		addEncoding0(EBCDIC1140Encoding.class);
		addEncoding0(EBCDIC1141Encoding.class);
		addEncoding0(EBCDIC1142Encoding.class);
		addEncoding0(EBCDIC1143Encoding.class);
		addEncoding0(EBCDIC1144Encoding.class);
		addEncoding0(EBCDIC1145Encoding.class);
		addEncoding0(EBCDIC1146Encoding.class);
		addEncoding0(EBCDIC1147Encoding.class);
		addEncoding0(EBCDIC1148Encoding.class);
		addEncoding0(EBCDIC1149Encoding.class);
		
		addEncoding0(EBCDIC1364Encoding.class);
		
		// these encodings are only registered on an IBM JVM
		if(isIbmJvm) {
			addEncoding0(EBCDIC1371Encoding.class);
			
			addEncoding0(EBCDIC1388Encoding.class);
			
			addEncoding0(EBCDIC1390Encoding.class);
			addEncoding0(EBCDIC1399Encoding.class);
		}

		// Other
		addEncoding0(KOI8_R_Encoding.class);
		
		addEncoding0(EUC_KREncoding.class);
		
		
		// if CommonProtocolUiPlugin exist, then load extension points 
		if(CommonProtocolUiPlugin.getDefault() != null) {
			loadExtensions();
		}
		
		// ensure families are sorted 
		sortFamilies();
	}
	
	private void loadExtensions() {
		try {
			IExtensionRegistry reg = Platform.getExtensionRegistry();
			IConfigurationElement[] config = reg.getConfigurationElementsFor("com.ibm.rational.ttt.common.protocols.ui.binaryeditor.characterEncoding"); //$NON-NLS-1$
			for (IConfigurationElement e : config) {
				// The "class" attribute is instantiated through the extension registry.
				Object obj;
				try {
					obj = e.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (Exception cex) {
					IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.ttt.common.protocols.ui", cex.getMessage()); //$NON-NLS-1$
					CommonProtocolUiPlugin.getDefault().getLog().log(status);
					continue;
				}
				if (obj instanceof ICharacterEncoding) {
					ICharacterEncoding enc = (ICharacterEncoding) obj;
					String name = enc.getIANAName();
					if (name != null && name.length() != 0) {
						// forIANAName also matches aliases, so an extension whose name equals an
						// alias of a registered encoding is skipped as well. Skipping here keeps
						// addEncoding0 from throwing Error for a duplicate name.
						ICharacterEncoding old = forIANAName(name);
						if (old != null) {
							String message = "Skip character encoding '" + e.getAttribute("class") //$NON-NLS-1$ //$NON-NLS-2$
									+ "', because IANA name is already defined"; //$NON-NLS-1$
							IStatus status = new Status(IStatus.WARNING, "com.ibm.rational.ttt.common.protocols.ui", message); //$NON-NLS-1$
							CommonProtocolUiPlugin.getDefault().getLog().log(status);
							continue;
						}
						addEncoding0(enc);
					} else {
						String message = "Character encoding '" + e.getAttribute("class") //$NON-NLS-1$ //$NON-NLS-2$
								+ "' does not provide IANA name"; //$NON-NLS-1$
						IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.ttt.common.protocols.ui", message); //$NON-NLS-1$
						CommonProtocolUiPlugin.getDefault().getLog().log(status);
						continue;
					}
				} else {
					String message = "Character encoding '" + e.getAttribute("class") //$NON-NLS-1$ //$NON-NLS-2$
							+ "' does not implements ICharacterEncoding interface"; //$NON-NLS-1$
					IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.ttt.common.protocols.ui", message); //$NON-NLS-1$
					CommonProtocolUiPlugin.getDefault().getLog().log(status);
					continue;
				}
			}
		} catch (Exception ex) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.ttt.common.protocols.ui", ex.getMessage()); //$NON-NLS-1$
			CommonProtocolUiPlugin.getDefault().getLog().log(status);
			System.out.println(ex.getMessage());
		}
	}

	/**
	 * Returns the default character encoding.
	 */
	public ICharacterEncoding getDefaultEncoding() {
		return default_encoding;
	}
	
	/**
	 * Returns an iterator over all ICharacterEncoding. Iterated
	 * encodings are sorted by their public name.
	 */
	public Iterator<ICharacterEncoding> iterator() {
		Collection<ICharacterEncoding> values = encodings.values();
		ArrayList<ICharacterEncoding> list = new ArrayList<ICharacterEncoding>(values);
		// Each call builds a new sorted copy, so later additions or removals do not change an
		// iterator already handed out.
		sortBytPublicName(list);
		return list.iterator();
	}
	
	/*
	 * Sorts an array of ICharacterEncoding given their public name.
	 */
	private void sortBytPublicName(ArrayList<ICharacterEncoding> list) {
		Collections.sort(list, new Comparator<ICharacterEncoding>() {
			public int compare(ICharacterEncoding e1,
					ICharacterEncoding e2) {
				// Public names are compared with compareTo, so every registered encoding needs a
				// non-null public name.
				return e1.getPublicName().compareTo(e2.getPublicName());
			}
		});
	}
	
	/*
	 * Sorts family identifiers by their public
	 * name.
	 */
	private void sortFamilies() {
		Collections.sort(family_ids, new Comparator<Family>() {
			public int compare(Family f1, Family f2) {
				// Each family's public name must be non-null, or sorting throws.
				return f1.public_name.compareTo(f2.public_name);
			}
		});
	}
	
	/*
	 * Returns true if the given family id already
	 * exists in the internal list of family ids.
	 */
	private boolean isFamilyExists(String family_id) {
		
		for (Family f : family_ids) {
			if(f.id.equals(family_id)) {
				return true;
			}
		}	
		return false;
	}
	
	/**
	 * Adds the given ICharacterEncoding to iterated set of encodings.
	 * @param enc the encoding to add
	 */
	public void addEncoding(ICharacterEncoding enc) {
		// This must be worked out before addEncoding0, because once the encoding is added its
		// family exists and the check would always be false.
		boolean sort_family = (enc.getFamilyId() != null &&
				!isFamilyExists(enc.getFamilyId()));
		addEncoding0(enc);
		if (sort_family) {
			sortFamilies();
		}
	}
	
	/*
	 * Adds the encoding to the internal list of encodings
	 */
	private void addEncoding0(ICharacterEncoding enc) {
		
		if(enc == null)
			return ;
		
		// only one instance per character encoding
		ICharacterEncoding already = encodings.get(enc.getIANAName());
		// Adding the same instance again does nothing. A different instance under the same IANA
		// name throws Error, which the catch(Exception) blocks in this class do not catch.
		if (already == enc) {
			return ;
		}
		if (already != null) {
			throw new Error("ICharacterEncoding:" + enc.getIANAName() //$NON-NLS-1$
					+ ": is already registered");	 //$NON-NLS-1$
		}
		encodings.put(enc.getIANAName(), enc);
		
		// update encoding families
		String fid = enc.getFamilyId();
		if (fid != null) {
			Family fam = null;
			for (Family f : family_ids) {
				if (f.id.equals(fid)) {
					fam = f;
					break;
				}
			}
			if (fam == null) {
				fam = new Family();
				fam.id = fid;
				fam.public_name = enc.getFamilyPublicName();
				fam.encodings = new ArrayList<ICharacterEncoding>();
				family_ids.add(fam);
			}
			// Family members stay in the order they were added; forFamily sorts a copy before
			// returning it.
			fam.encodings.add(enc);
		}
	}
	
	/*
	 * Attempts to load the given encoding class and
	 * add it to the internal registration. If the given
	 * encoding class cannot be instantiated, this method 
	 * logs it and skips it.
	 */
	private void addEncoding0(Class encClass) {
		ICharacterEncoding enc = null;
		try {
			// The class needs a public no-argument constructor. Any failure to create it is logged
			// at INFO and the encoding is left out.
			enc = (ICharacterEncoding) encClass.newInstance();
		} catch (Exception e) {
			IStatus status = new Status(
					IStatus.INFO, 
					"com.ibm.rational.ttt.common.protocols.ui", //$NON-NLS-1$
					"Character Encoding not available: "+e.getMessage()); //$NON-NLS-1$
			if (CommonProtocolUiPlugin.getDefault() != null) {
				CommonProtocolUiPlugin.getDefault().getLog().log(status);
			}
			return ;
		}
		addEncoding0(enc);
	}
	
	/**
	 * Removes the given <em>encoding</em> of internal registration.
	 * <p>
	 * This has the side effect of making it no longer be iterated
	 * over and its factory no longer performing lookups by IANA names
	 * or aliases. If <code>null</code> is given, this methode
	 * does nothing.
	 */
	public boolean removeEncoding(ICharacterEncoding encoding) {
		if(encoding == null)
			return false;
		// Only the exact registered instance is removed. Another instance with the same IANA name
		// returns false and leaves the map unchanged.
		ICharacterEncoding registered = encodings.get(encoding.getIANAName());
		// only remove the encoding, 
		// if the encoding is registered
		if(registered != null && registered == encoding) {
			encodings.remove(encoding.getIANAName());
			String fid = encoding.getFamilyId();
			if (fid != null) {
				for (Iterator<Family> it = family_ids.iterator(); it.hasNext();) {
					Family f = it.next();
					if (f.id.equals(fid)) {
						f.encodings.remove(encoding);
						if (f.encodings.isEmpty()) {
							it.remove();
						}
						break;
					}
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns an ICharacterEncoding instance for the given IANA name.
	 * Lookups proceed first by canonical name, then by aliases. If no
	 * known encoding is associated with the name, <code>null</code>
	 * is returned.
	 */
	public ICharacterEncoding forIANAName(String iana_name) {
		
		// A null or empty name returns null without any lookup.
		if(iana_name == null || iana_name.length() == 0)
			return null;
		
		// search by IANA name
		ICharacterEncoding registered = encodings.get(iana_name);
		
		// if not found, 
		// then search in aliases
		if(registered == null) {	
			// Aliases are searched in public-name order, and the first encoding that claims the
			// alias is returned.
			for (Iterator<ICharacterEncoding> iterator = iterator(); iterator.hasNext();) {
				ICharacterEncoding enc = iterator.next();
				if(enc.isIANANameOrAlias(iana_name)) {
					registered = enc;
					break;
				}
			}
		}
		
		return registered;
	}
	
	/**
	 * Returns the list of encoding family identifiers.
	 */
	public ArrayList<String> getFamilyIds() {
		// Ids come back in family public-name order, since family_ids is kept sorted.
		ArrayList<String> f = new ArrayList<String>();
		for (Family fam : family_ids) {
			f.add(fam.id);
		}
		return f;
	}
	
	/**
	 * Returns an alpha ordered list of encodings for the given family
	 * identifier. If the given family identifier is <code>null</code>,
	 * then this method returns the list of encodings who are not
	 * associated to a family. If no family matches, then this 
	 * method returns <code>null</code>.
	 */
	public ArrayList<ICharacterEncoding> forFamily(String family_id) {
		
		// exception for encodings with no family
		if(family_id == null) {
			// Encodings with no family come back sorted by public name, because iterator() already
			// sorts them.
			ArrayList<ICharacterEncoding> encs = new ArrayList<ICharacterEncoding>();
			for (Iterator<ICharacterEncoding> iterator = iterator(); iterator.hasNext();) {
				ICharacterEncoding enc = iterator.next();
				if (enc.getFamilyId() == null) {
					encs.add(enc);
				}
			}
			return encs;
		}
			
		// search the family		
		for (Family f : family_ids) {
			if(f.id.equals(family_id)) {
				// This returns a new list, so callers can change it without touching the family.
				ArrayList<ICharacterEncoding> encs = new ArrayList<ICharacterEncoding>(f.encodings.size());
				for (ICharacterEncoding enc : f.encodings) {
					encs.add(enc);
				}
				sortBytPublicName(encs);
				return encs;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the public name of the family specified by
	 * the given unique identifier.
	 */
	public String getFamilyPublicName(String family_id) {
		for (Family f : family_ids) {
			if (f.id.equals(family_id)) {
				return f.public_name;
			}
		}
		return null;
	}
}
