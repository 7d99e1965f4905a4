package com.ibm.rational.test.mobile.android.buildchain.apk.impl;

import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStringMap;
import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStringsFile;
import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChain;
import com.ibm.rational.test.mobile.android.buildchain.AndroidBuildChainConfiguration;
import com.ibm.rational.test.mobile.android.buildchain.apk.ApkActivity;
import com.ibm.rational.test.mobile.android.buildchain.apk.ApkManifest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

@SuppressWarnings("nls")
public class ApkManifestImpl implements ApkManifest {

	/**
	 * Attribute names are matched with their "android:" prefix as literal text, because the DOM
	 * factories here are not set to be namespace-aware.
	 */
	private static final String ATTRIBUTE_NAME = "android:name";
	private static final String ATTRIBUTE_VALUE = "android:value";
	private static final String ATTRIBUTE_RESOURCE = "android:resource";
	
	private File packageDirectory;
	
	private int versionCode;
	private String versionName;
	private String packageName;
	private int targetSdkVersion;
	private int minSdkVersion;
	/**
	 * Fields from here on stay at their defaults (0 or null) when the manifest file is missing,
	 * because init is then never called.
	 */
	private List<String> usesPermissions;
	private String applicationLabel;
	private String applicationIcon;
	private Map<String, String> metaData;
    private ApkActivity mainActivity;
    private List<ApkActivity> activities;
	private List<String> activityClasses;
	/**
	 * Cache of parsed strings documents keyed by locale suffix; the null key holds the default
	 * res/values file. It is created lazily by getString and also read by getStringsDocument.
	 */
	private Map<String, Document> stringsDocuments;
	
	/**
	 * One XPath instance is shared by every instance and every method of this class to compile
	 * expressions.
	 */
	static XPath xPath = XPathFactory.newInstance().newXPath();

	
	public ApkManifestImpl(File packageDirectory) throws IOException, ParserConfigurationException, SAXException {
		// The directory is canonicalized so that the paths built from it for strings, icons and
		// resources are absolute.
		this.packageDirectory = packageDirectory.getCanonicalFile();
		File manifestFile = new File(packageDirectory, "AndroidManifest.xml");
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		disableExternalEntities(factory);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// A missing manifest is not an error; the object is simply left unpopulated.
		if (manifestFile.exists()) {
			init(builder.parse(manifestFile));
		}
	}

	/**
	 * Prevents parsed package files from pulling in external entities or DTDs.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) throws ParserConfigurationException {
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
	}

	/**
	 * The order matters: mainActivity is reset before internalGetActivities, which sets it as a
	 * side effect, and collectActivityClasses reads the activities list, so it must run last.
	 */
	private void init(Document document) {
		this.versionCode = internalGetVersionCode(document);		
		// The version name may itself be a "@string/..." reference, so it is resolved against the
		// default strings file (suffix null).
		this.versionName = getString(null, internalGetVersionName(document));
		this.packageName = internalGetPackage(document);
		this.targetSdkVersion = internalGetTargetSdkVersion(document);
		this.minSdkVersion = internalGetMinSdkVersion(document);
		this.usesPermissions = internalGetUsesPermissions(document);
		this.applicationLabel = internalGetApplicationLabel(document);
		this.applicationIcon = internalGetApplicationIcon(document);
		this.metaData = internalGetMetaData(document);
		this.mainActivity = null;
		this.activities = internalGetActivities(document);
		this.activityClasses = collectActivityClasses();
	}
	
	public File getPackageDirectory() {
		return packageDirectory;
	}
    
	/**
	 * Picks a strings.xml for a locale suffix. For example, "fr" gives res/values-fr/strings.xml
	 * if that file exists. Otherwise it gives null when defaultOnNoMatch is false, or
	 * res/values/strings.xml when it is true. A null or empty suffix always gives the default
	 * file, whether or not it exists.
	 */
	private File getStringsFile(String suffix, boolean defaultOnNoMatch) {
		if (suffix != null && !suffix.isEmpty()) {
        	File f = new File(packageDirectory, "res" + File.separatorChar + "values-" + suffix + File.separatorChar + "strings.xml");
        	
        	if (f.exists()) {
        		return f;
        	} else if (!defaultOnNoMatch) {
        		return null;
        	}
        }
    	
    	return new File(packageDirectory, "res" + File.separatorChar + "values" + File.separatorChar + "strings.xml");
	}
	
	private File getAndroidStringsFile() throws Error {
		File runtimeBase = AndroidBuildChainConfiguration.getInstance().getRuntimeBase();
		File baseStringsDir = new File(runtimeBase, "strings");
		// The SDK level is the larger of target and min, with a floor of 8. For example, target 19
		// and min 14 choose android-19.xml, and an unparsed manifest (both 0) chooses
		// android-8.xml.
		int sdkVersion = Math.max(Math.max(this.targetSdkVersion, this.minSdkVersion), 8);
		File androidStringsFile = new File(baseStringsDir, "android-" + sdkVersion + ".xml");
		return androidStringsFile;
	}
	
	@SuppressWarnings({ "resource", "unchecked", "rawtypes" })
	private Map<String, String> getAndroidStrings(String suffix) {
		File androidStringsFile = this.getAndroidStringsFile();
		if (androidStringsFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(androidStringsFile);
				final LocalizedStringMap stringsMap = LocalizedStringsFile.parseLocalizationsFor(fis, suffix);
				return (Map) stringsMap;
			} catch (FileNotFoundException e) {
				AndroidBuildChain.log(e);
			} catch (ParserConfigurationException e) {
				AndroidBuildChain.log(e);
			} catch (SAXException e) {
				AndroidBuildChain.log(e);
			} catch (IOException e) {
				AndroidBuildChain.log(e);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						AndroidBuildChain.log(e);
					}
				}
			}
		}
		return null;
	}

	@SuppressWarnings("resource")
	private Collection<String> getAllSupportedLocales() {
		Collection<String> locales = new HashSet<String>();
		File resDir = new File(this.packageDirectory, "res");
		
		// Without a res directory, the package contributes no locales, but the runtime file is
		// still consulted below.
		if (resDir.isDirectory())
		for (String fln : resDir.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.equals("values") || name.startsWith("values-")) {
					return true;
				} else {
					return false;
				}
			}

		})) {
			File f = new File(new File(resDir, fln), "strings.xml");
			if (f.exists()) {
				String loc;
				
				if (fln.equals("values")) {
					loc = "";
				} else {
					// Strips "values-" (7 characters), so "values-fr" gives "fr" and
					// "values-zh-rCN" gives "zh-rCN"; plain "values" maps to the empty suffix.
					loc = fln.substring(7);
				}
				
				locales.add(loc);
			}
		}
		
		File stringsFile = this.getAndroidStringsFile();
		if (stringsFile.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(stringsFile);
				final ArrayList<String> androidLocales = LocalizedStringsFile.parseLocales(fis);
				if (androidLocales != null) {
					for (String locale : androidLocales) {
						locales.add(locale);
					}
				}
			} catch (FileNotFoundException e) {
				AndroidBuildChain.log(e);
			} catch (ParserConfigurationException e) {
				AndroidBuildChain.log(e);
			} catch (SAXException e) {
				AndroidBuildChain.log(e);
			} catch (IOException e) {
				AndroidBuildChain.log(e);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						AndroidBuildChain.log(e);
					}
				}
			}
		}
		return locales;
	}
	
	/**
	 * Parses the strings file for a suffix, or returns null if there is none or parsing fails. The
	 * cache is consulted only in default-fallback mode, because cached entries are the ones
	 * getString stored and may be the default file stored under a locale key.
	 */
	private Document getStringsDocument(String suffix, boolean defaultOnNoMatch) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        
        try {
        	disableExternalEntities(factory);
        	DocumentBuilder builder = factory.newDocumentBuilder();
        	
        	// When defaultOnNoMatch is false, the cache is bypassed. Otherwise a locale without
        	// its own file could return a cached default document and duplicate the default
        	// strings under that locale.
        	if (defaultOnNoMatch && this.stringsDocuments != null) {
        		final Document cached = this.stringsDocuments.get(suffix);
            	if (cached != null) {
            		return cached;
            	}
        	}
            File stringsFile = getStringsFile(suffix, defaultOnNoMatch);
            if (stringsFile != null && stringsFile.exists()) {
                final Document doc = builder.parse(stringsFile);
                return doc;
            }
        } catch (ParserConfigurationException e) {
			AndroidBuildChain.log(e);
		} catch (SAXException e) {
			AndroidBuildChain.log(e);
		} catch (IOException e) {
			AndroidBuildChain.log(e);
		}
        
        return null;
	}
	
	@Override
	public boolean createStringsXml(File destFile) {
		return this.createStringsXml(destFile, null, null);
	}
	
	@Override
	public boolean createStringsXml(File destFile, List<String> keysFilter, String keysPrefix) {
		Collection<String> locales = this.getAllSupportedLocales();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        
        try {
        	DocumentBuilder builder = factory.newDocumentBuilder();
        	
        	Document destDoc = builder.newDocument();
        	
        	Element rootEl = destDoc.createElement("localizations");
        	destDoc.appendChild(rootEl);
        	
        	for (String locale : locales) {
        		// Passing false keeps each locale to its own file, so the default strings appear
        		// only under the empty-suffix locale.
        		Document doc = getStringsDocument(locale, false);
        		Element el = appendForLocale(destDoc, rootEl, locale, doc, keysFilter, keysPrefix);
        		Map<String, String> androidStrings = null;
        		if (keysFilter == null) {
        			androidStrings = getAndroidStrings(locale);
        		}
        		if (androidStrings != null) {
        			for (String key : androidStrings.keySet()) {
        				String value = androidStrings.get(key);
        				final Element strEl = destDoc.createElement("str");
        				strEl.setAttribute("key", key);
        				Text strTxt = destDoc.createTextNode(value);
        				strEl.appendChild(strTxt);
        				
        				// The locale element is created lazily here as well, for locales where the
        				// package has no matching strings but the runtime file does.
        				if (el == null) {
        					el = destDoc.createElement("strings");
        					el.setAttribute("locale", locale);
        					rootEl.appendChild(el);
        				}
        				el.appendChild(strEl);
        			}
        		}
        	}

			// The result of the save call is returned as this method's result; if the builder
			// cannot be created, false is returned instead.
			return ApkManifestModifierImpl.saveToFile(destDoc, destFile);
        } catch (ParserConfigurationException e) {
			AndroidBuildChain.log(e);
		}
        
        return false;
	}

	/**
	 * Copies each /resources/string entry of one locale document into destDoc and returns the
	 * strings element it created, or null if nothing was copied. A locale contributes no element
	 * unless at least one key passes the filter.
	 */
	private Element appendForLocale(Document destDoc, Element rootEl, String locale, Document doc, List<String> keysFilter, String keysPrefix) {
		Element ret = null;
		
		if (doc != null) {
            try {
                XPathExpression xStringNamesPath = xPath.compile("/resources/string");
                NodeList stringNodes = (NodeList) xStringNamesPath.evaluate(doc, XPathConstants.NODESET);
                
                for (int i = 0; i < stringNodes.getLength(); i++) {
	                	Element el = (Element) stringNodes.item(i);
	                	String name = el.getAttribute("name");
	                	String value = el.getTextContent();
	                	
	                	// Entries without a name are skipped, as are names absent from a non-null
	                	// keysFilter. For example, with keysFilter ["title"] and prefix "app.",
	                	// only name="title" is kept, under key "app.title".
	                	if (name != null && !name.isEmpty() && (keysFilter == null || keysFilter.contains(name)) && value != null) {
	                		final Element strEl = destDoc.createElement("str");
	                		strEl.setAttribute("key", keysPrefix != null ? (keysPrefix + name) : name);
	                		Text strTxt = destDoc.createTextNode(value);
	                		strEl.appendChild(strTxt);
	                		
	                		if (ret == null) {
			            		ret = destDoc.createElement("strings");
			            		ret.setAttribute("locale", locale);
					            rootEl.appendChild(ret);
	                		}
	                		ret.appendChild(strEl);
	                	}
	                }
            } catch (XPathExpressionException e) {
            	AndroidBuildChain.log(e);
            }
        }
        
		return ret;
	}
	
	public String getString(String suffix, String name) {
		if (name == null || name.isEmpty() || !name.startsWith("@string/")) {
			return name;
		}
		
		// Removes the 8-character "@string/" prefix, so "@string/app_name" becomes "app_name".
		name = name.substring(8);
		
		if (this.stringsDocuments == null) {
			this.stringsDocuments = new HashMap<String, Document>();
		}
		
		Document doc = this.stringsDocuments.get(suffix);
        if (doc == null) {
        	// With fallback enabled, a suffix lacking its own values folder gets the default
        	// document, which is then cached under that suffix.
        	doc = getStringsDocument(suffix, true);
            if (doc != null) {
                this.stringsDocuments.put(suffix, doc);
            }
        }
        
        if (doc != null) {
            try {
                // Match the name attribute in code rather than inside the XPath expression
                XPathExpression xStringPath = xPath.compile("//string");
                NodeList foundNodes = (NodeList) xStringPath.evaluate(doc, XPathConstants.NODESET);
                for (int i = 0; i < foundNodes.getLength(); i++) {
                    Element el = (Element) foundNodes.item(i);
                    if (name.equals(el.getAttribute("name"))) {
                        final String value = el.getTextContent(); 
                        return value;
                    }
                }
                // On a miss in a locale file, the lookup retries once with the default file. The
                // recursion ends because the retry's suffix is null.
                if (suffix != null) {
                    return this.getString(null, "@string/" + name);
                }
            } catch (XPathExpressionException e) {
                AndroidBuildChain.log(e);
            }
        }
        
        // The name is returned without its "@string/" prefix, so an unresolved "@string/app_name"
        // yields "app_name".
        return name;
    }

	private int internalGetVersionCode(Document document) {
		try {
			XPathExpression exprVersionCode;
			exprVersionCode = xPath.compile("/manifest/@versionCode");
			// A NUMBER evaluation of a missing attribute yields NaN, and NaN.intValue() is 0. So
			// an absent versionCode gives 0, while -1 is returned only when the expression fails.
			Double result = (Double) exprVersionCode.evaluate(document, XPathConstants.NUMBER);
			return result.intValue();
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return -1;
	}

	@Override
	public int getVersionCode() {
		return this.versionCode;
	}
	
	private String internalGetVersionName(Document document) {
		try {
			XPathExpression exprVersionName;
			exprVersionName = xPath.compile("/manifest/@versionName");
			// The string form of an empty node set is "", so a missing attribute gives an empty
			// string rather than null.
			String result = (String) exprVersionName.evaluate(document);
			return result;
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return null;
	}

	@Override
	public String getVersionName() {
		return this.versionName;
	}
	
	private String internalGetPackage(Document document) {
		try {
			XPathExpression exprPackage;
			exprPackage = xPath.compile("/manifest/@package");
			String result = (String) exprPackage.evaluate(document);
			return result;
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return null;
	}

	@Override
	public String getPackage() {
		return this.packageName;
	}

	private int internalGetTargetSdkVersion(Document document) {
		try {
			XPathExpression exprTargetSdkVersion;
			exprTargetSdkVersion = xPath.compile("/manifest/uses-sdk/@targetSdkVersion");
			Double result = (Double) exprTargetSdkVersion.evaluate(document, XPathConstants.NUMBER);
			return result.intValue();
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return -1;
	}

	@Override
	public int getTargetSdkVersion() {
		return this.targetSdkVersion;
	}
	
	private int internalGetMinSdkVersion(Document document) {
		try {
			XPathExpression exprMinSdkVersion;
			exprMinSdkVersion = xPath.compile("/manifest/uses-sdk/@minSdkVersion");
			Double result = (Double) exprMinSdkVersion.evaluate(document, XPathConstants.NUMBER);
			return result.intValue();
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return -1;
	}

	@Override
	public int getMinSdkVersion() {
		return this.minSdkVersion;
	}
	
	private List<String> internalGetUsesPermissions(Document document) {
		// Returns an empty list, not null, when there are no uses-permission entries or the
		// expression fails.
		List<String> result = new ArrayList<String>();
		try {
			XPathExpression exprUsesPermission = xPath.compile("/manifest/uses-permission/@name");
			NodeList nodeList = (NodeList) exprUsesPermission.evaluate(document, XPathConstants.NODESET);
			for (int i = 0; i < nodeList.getLength(); i++) {
			    Node node = nodeList.item(i);
			    result.add(node.getNodeValue());
			}
		    return result;
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return result;
	}

	@Override
	public List<String> getUsesPermissions() {
		return this.usesPermissions;
	}

	private String internalGetApplicationLabel(Document document) {
		try {
			XPathExpression exprApplicationLabel;
			exprApplicationLabel = xPath.compile("/manifest/application/@label");
			String result = (String) exprApplicationLabel.evaluate(document);
			return result;
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return null;
	}

	@Override
	public String getApplicationLabel() {
		return this.applicationLabel;
	}
	
	@Override
	public String getApplicationName(String suffix) {
		// The label is resolved per locale on each call; a literal label comes back unchanged.
		return getString(suffix, this.applicationLabel);
	}
	
	private String internalGetApplicationIcon(Document document) {
		try {
			XPathExpression exprApplicationIcon;
			exprApplicationIcon = xPath.compile("/manifest/application/@icon");
			String result = (String) exprApplicationIcon.evaluate(document);
			return result;
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return null;
	}
	
	@Override
	public String getApplicationIcon() {
		return this.applicationIcon;
	}

	/**
     * The different resolution suffixes which can be used, ordered by increasing quality
     */
    private static final String[] suffices = new String[] {
    	"ldpi", "mdpi", "hdpi", "xhdpi"
    };
	
	@Override
	public File getApplicationIconFile(String suffix) {
		return getIconFile(applicationIcon, suffix);
	}

	File getIconFile(String name, String suffix) {
        if (name != null && !name.isEmpty()) {
        	//If we don't have a suffix, iterate and find all resolutions
        	File ret = null;
        	if (suffix == null) {
		        File resDir = new File(getPackageDirectory(), "res");
		        if (!resDir.exists()) {
		        	return null;
		        }
		        String[] drawableDirs = resDir.list(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						// The length check requires at least one character after "drawable-", so
						// substring(9) below is never empty.
						if (name.length() > 9 && name.startsWith("drawable-")) {
							return true;
						}
						return false;
					}
		        });
		        // The rank only rises, because each inner scan starts at the current rank. Folder
		        // order from list() therefore doesn't matter. For example, finding the icon in
		        // hdpi (rank 2) and then checking mdpi leaves the hdpi file selected.
		        int rank = 0;
		        for (String dir : drawableDirs) {
		        	String icnSuffix = dir.substring(9);
		        	
		        	for (int i = rank; i < suffices.length; i++) {
		        		// Matching is by prefix, and the file is then looked up under the base
		        		// suffix. So a folder "drawable-hdpi-v4" ranks as hdpi, but the lookup
		        		// goes to res/drawable-hdpi.
		        		if (icnSuffix.startsWith(suffices[i])) {
		        			File icnFile = internalGetIconFile(name, suffices[i]);
		        			if (icnFile != null) {
		        				rank = i;
		        				ret = icnFile;
		        			}
		        		}
		        	}
		        }
		        if (ret != null) {
		        	return ret;
		        }
		        
		        File defaultDrawableFolder = new File(resDir, "drawable");
		        if (defaultDrawableFolder.exists()) {
		        	suffix = null;
		        }
	        }
        	// With a null suffix, this becomes the res/drawable lookup; with an explicit suffix,
        	// it is the only lookup made.
        	ret = internalGetIconFile(name, suffix);
        	return ret;
        }
        return null;
	}

	private File internalGetIconFile(String name, String suffix) {
			String iconPath;
        	if (suffix != null) {
        		iconPath = "res" + File.separatorChar + "drawable-" + suffix + File.separatorChar
						+ name.substring(9); //Strip out the leading '@drawable' part
        	} else {
        		iconPath = "res" + File.separatorChar + name.substring(1); //Strip the leading '@' part
        	}

			File iconFile = new File(getPackageDirectory(), iconPath + ".png");
			if (!iconFile.exists()) {
				return null;
			}
			return iconFile;
	}
	
	private Map<String, String> internalGetMetaData(Document document) {
		// DOM getAttribute returns "" for absent attributes, never null, so the Hashtable never
		// receives a null key or value. A repeated meta-data name keeps the last value.
		Map<String, String> result = new Hashtable<String, String>();
		try {
			XPathExpression exprMetaData = xPath.compile("/manifest/application/meta-data");
			NodeList nodeList = (NodeList) exprMetaData.evaluate(document, XPathConstants.NODESET);
			for (int i = 0; i < nodeList.getLength(); i++) {
			    Element element = (Element) nodeList.item(i);
			    String name = element.getAttribute(ATTRIBUTE_NAME);
			    String value = element.getAttribute(ATTRIBUTE_VALUE);
			    // When android:value is empty, android:resource is used instead; if both are
			    // missing, the entry maps to "".
			    if (value == null || value.isEmpty()) {
			    	value = element.getAttribute(ATTRIBUTE_RESOURCE);
			    } 
			    result.put(name, value);
			}
		    return result;
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return result;
	}

	@Override
	public Map<String, String> getMetaData() {
		return this.metaData;
	}
	
	@Override
	public ApkActivity getMainActivity() {
		return this.mainActivity;
	}

	private List<ApkActivity> internalGetActivities(Document document) {
		List<ApkActivity> result = new ArrayList<ApkActivity>();
		try {
			// Both activity and activity-alias children are collected, in document order.
			XPathExpression exprActivities = xPath.compile("/manifest/application/*[self::activity or self::activity-alias]");
			NodeList nodeList = (NodeList) exprActivities.evaluate(document, XPathConstants.NODESET);
			for (int i = 0; i < nodeList.getLength(); i++) {
			    Element element = (Element) nodeList.item(i);
			    ApkActivity activity = new ApkActivityImpl(this, element);
			    result.add(activity);
			    // Only the first entry in document order that is both main and launcher becomes
			    // the main activity. This relies on init resetting mainActivity to null
			    // beforehand.
			    if (this.mainActivity == null && activity.isMain() && activity.isLauncher()) {
			    	this.mainActivity = activity;
			    }
			}
		    return result;
		} catch (XPathExpressionException e) {
			AndroidBuildChain.log(e);
		}
		return result;
	}

	@Override
	public List<ApkActivity> getActivities() {
		return this.activities;
	}

	/**
	 * Normalizes every activity name to a fully qualified name, writes it back into the activity,
	 * and returns it in slash form. For package "com.example", ".Main" and "Main" both become
	 * com/example/Main, and "org.lib.Act" is kept as org/lib/Act.
	 */
	private List<String> collectActivityClasses() {
        List<String> result = new ArrayList<String>();
        for (ApkActivity activity : this.getActivities()) {
        	String activityClass = activity.getName();
        	if (activityClass == null) {
        		// A null name aborts construction with an Error, not a checked exception.
        		throw new Error("Empty class name in package " + this.packageName);
        	}
        	
        	String fullActivityClassName = null;
        	
        	char charOne = activityClass.charAt(0);
        	if (charOne == '.') {
        		fullActivityClassName = this.getPackage() + activity.getName();
        		((ApkActivityImpl) activity).setName(fullActivityClassName);
        	} else if (!activityClass.contains(".")) {
        		fullActivityClassName = this.getPackage() + "." + activity.getName();
        		((ApkActivityImpl) activity).setName(fullActivityClassName);
        	} else if (charOne >= 'a' && charOne <= 'z') {
        		fullActivityClassName = activity.getName();
        	} else {
        		throw new Error("Bad class name " + activityClass + " in package " + this.packageName);
        	}
        	
            // Dots become slashes, so the list holds class names in internal path form rather than
            // Java source form.
            result.add(fullActivityClassName.replace('.', '/'));
        }
		return result;
	}
	
	@Override
	public List<String> getActivityClasses() {
		return this.activityClasses;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AndroidManifest content:\n");
		sb.append("  versionCode: ").append(this.versionCode);
		sb.append("\n  versionName: ").append(this.versionName);
		sb.append("\n  package: ").append(this.packageName);
		sb.append("\n  targetSdkVersion: ").append(this.targetSdkVersion);
		sb.append("\n  minSdkVersion: ").append(this.minSdkVersion);
		sb.append("\n  usesPermissions: ").append(this.usesPermissions);
		sb.append("\n  applicationLabel: ").append(this.applicationLabel);
		sb.append("\n  applicationIcon: ").append(this.applicationIcon);
		sb.append("\n  metaData: ").append(this.metaData);
		sb.append("\n  activities: ").append(this.activities);
		sb.append("\n");
		return sb.toString();
	}

}
