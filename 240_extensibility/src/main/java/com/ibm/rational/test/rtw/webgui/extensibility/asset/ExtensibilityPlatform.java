/*
 * Turns a remote extensibility platform into local cache files under the plugin metadata area.
 * buildJavascript and buildGrammar each query the server through ExtensibilityRequest, using the
 * connection settings stored on the instance, so setConnectionParameters (or the JSON constructor)
 * must run before them. The scripts are written as recorder.js and playback.js by joining
 * installed library scripts with the downloaded domain code, and the grammar is written as
 * Extensibility.grammar by converting the server's JSON proxy list into an EMF grammar that
 * inherits from the built-in HTML5 grammar. The static helpers work on those same three files:
 * copyAll backs them up under underscore-prefixed names, restoreCopy puts the backups back, and
 * deleteAll and deleteCopy remove the live files or the backups.
 */
package com.ibm.rational.test.rtw.webgui.extensibility.asset;

import com.ibm.rational.test.lt.core.moeb.utils.InstalledAssetDownloadUtils;
import com.ibm.rational.test.lt.grammar.webgui.GrammarWebPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Action;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Attribute;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Grammar;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.GrammarFactory;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.GrammarPackage;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Parameter;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Type;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.UIObject;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityPreferenceUtils;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class ExtensibilityPlatform
{

	/**
	 * Name identifying the platform; it is set only by the constructors.
	 */
	private String	platformName	= null;
	/**
	 * Connection settings passed unchanged to every server request; location becomes the host of
	 * the request URL. All four stay null until setConnectionParameters runs.
	 */
	private String	location		= null;
	private String	user			= null;
	private String	password		= null;
	private String	domainList		= null;

	/**
	 * Relative folder inside the plugin metadata area that holds every generated file and its
	 * backup.
	 */
	private static final String CACHE = "cache/";

	private static final String RECORDER = "recorder";
	private static final String PLAYBACK = "playback";
	private static final String JSEXTENSION = "js";
	private static final String EXTENSION = "Extensibility";
	private static final String GRAMMAREXTENSION = "grammar";

	private static final String HTMLPREFIX = "html";
	private static final String WEB_GRAMMAR_FILE = "/grammar/html5.grammar";

	public ExtensibilityPlatform(String platformName)
	{
		this.platformName = platformName;
		location = null;
		user = null;
		password = null;
		domainList = null;
	}

	/**
	 * Reads a stored JSON entry: platformName, host, user and domainList are read directly, while
	 * the password comes through ExtensibilityPreferenceUtils. An absent key gives null, and each
	 * value is cast to String.
	 */
	public ExtensibilityPlatform(JSONObject jPlatformObject)
	{
		this((String) jPlatformObject.get("platformName"));
		this.setConnectionParameters((String) jPlatformObject.get("host"),
				(String) jPlatformObject.get("user"),
				ExtensibilityPreferenceUtils.getPassword(jPlatformObject),
				(String) jPlatformObject.get("domainList"));
	}

	public String getPlatformName()
	{
		return this.platformName;
	}

	/**
	 * Replaces all four settings at once; nothing is checked here.
	 */
	public void setConnectionParameters(String location, String user, String password, String domainList)
	{
		this.location = location;
		this.user = user;
		this.password = password;
		this.domainList = domainList;
	}

	/**
	 * Reads the whole file as UTF-8 text in 16 KB chunks. An exception while opening or reading is
	 * printed and the method returns null; only an IOException from close is thrown to the caller.
	 */
	private static String readFromInputStream(File file)
			throws IOException
	{
		String ret = null;
		InputStream is = null;
		try
		{
			is = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] data = new byte[16384];
			int len = 0;
			while ((len = is.read(data)) > 0)
			{
				baos.write(data, 0, len);
			}
			ret = new String(baos.toByteArray(), "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
		}
		return ret;
	}

	/**
	 * Appends the text of source to outputStream as UTF-8 and leaves the stream open. An
	 * unreadable source adds nothing, because its null text becomes an empty string, and write
	 * errors are printed rather than thrown.
	 */
	private static void writeTo(File source, OutputStream outputStream)
	{
		try
		{
			StringBuilder src = new StringBuilder();
			String text = readFromInputStream(source);
			if (text != null)
			{
				src.append(text);
			}
			outputStream.write(src.toString().getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Closes the stream if there is one and prints any IOException, so it can run in finally
	 * blocks whether or not the stream was opened.
	 */
	private static void closeStream(OutputStream os)
	{
		if (os == null)
		{
			return;
		}
		try
		{
			os.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds both cached scripts from the same pieces: recorder.js is the library base, then the
	 * domain code, then the recorder script; playback.js is the base, the domain code, the
	 * dynamic-finding script and the player script. Any exception is printed, and whatever was
	 * written up to that point stays in the files.
	 */
	public void buildJavascript()
	{
		OutputStream recordJS = null;
		OutputStream playbackJS = null;
		try
		{
			File webGuiLibBase = InstalledAssetDownloadUtils.getInstalledAssetFile(
					"com.ibm.rational.test.lt.grammar.webgui.moeb", "/javascripts/WebGuiLibBase.js");
			File webGuiRecorder = InstalledAssetDownloadUtils.getInstalledAssetFile(
					"com.ibm.rational.test.lt.grammar.webgui.moeb", "/javascripts/recorder/WebGuiRecorder.js");
			File webGuiDynamicFinding = InstalledAssetDownloadUtils.getInstalledAssetFile(
					"com.ibm.rational.test.lt.grammar.webgui.moeb", "/javascripts/playback/WebGuiDynamicFinding.js");
			File webGuiPlayer = InstalledAssetDownloadUtils.getInstalledAssetFile(
					"com.ibm.rational.test.lt.grammar.webgui.moeb", "/javascripts/playback/WebGuiPlayer.js");

			// Fetched once and written into both files. A failed request does not throw: the
			// connector returns the status number as text, and that text is written into both
			// scripts.
			String code = ExtensibilityRequest.getConnector().getDomainJSCode(this.location, this.user,
					this.password, this.domainList);

			// Opening the FileOutputStream empties any existing cache/recorder.js before the new
			// content is written.
			recordJS = new FileOutputStream(MobileWebBehaviorPlugin.getDefault()
					.getMetadataFile(CACHE + RECORDER + "." + JSEXTENSION, true));

			writeTo(webGuiLibBase, recordJS);
			recordJS.write(code.getBytes("UTF-8"));
			writeTo(webGuiRecorder, recordJS);
			// Closed here so the recorder file is complete before the playback file is opened;
			// closing it again in the finally block has no further effect.
			recordJS.close();

			playbackJS = new FileOutputStream(MobileWebBehaviorPlugin.getDefault()
					.getMetadataFile(CACHE + PLAYBACK + "." + JSEXTENSION, true));

			writeTo(webGuiLibBase, playbackJS);
			playbackJS.write(code.getBytes("UTF-8"));
			writeTo(webGuiDynamicFinding, playbackJS);
			writeTo(webGuiPlayer, playbackJS);
			playbackJS.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Runs on both success and failure, so neither file stays open if an exception happens
			// midway.
			closeStream(recordJS);
			closeStream(playbackJS);
		}
	}

	/**
	 * The three generated cache files that the copy, restore and delete helpers loop over; backups
	 * use the same names with a leading underscore.
	 */
	private static String[] PLATFORM_FILES = {
		RECORDER + "." + JSEXTENSION,
		PLAYBACK + "." + JSEXTENSION,
		EXTENSION + "." + GRAMMAREXTENSION
	};

	/**
	 * JSON keys of the server's grammar description; the public FIELD_ keys are also visible
	 * outside this class.
	 */
	private static final String DOMAINNAME = "name";
	private static final String PARENTDOMAIN = "parentDomain";
	private static final String NODES = "nodes";
	private static final String PROXYNAME = "name";
	private static final String PARENTPROXY = "parentProxy";
	private static final String GRAMMARID = "grammarId";
	private static final String ISABSTRACT = "isAbstract";
	private static final String HIDESUBVIEW = "hideSubViews";
	private static final String ATTRIBUTES = "attributes";
	public static final String FIELD_ATTRIBUTE_NAME = "attributeName";
	public static final String FIELD_ATTRIBUTE_CODE = "attributeCode";
	private static final String ACTIONS = "actions";
	public static final String FIELD_ACTION_NAME = "actionName";
	public static final String FIELD_PARAMETERS = "parameters";
	public static final String FIELD_PARAMETER_NAME = "parameterName";
	public static final String FIELD_PARAMETER_CODE = "parameterCode";

	/**
	 * Loads the built-in HTML5 grammar from the GrammarWebPlugin bundle by registering an XMI
	 * factory for the grammar extension on a fresh resource set, then returns the first root
	 * object cast to Grammar.
	 */
	private Grammar loadEMFGrammar()
	{
		URL fileURL = GrammarWebPlugin.getContext().getBundle().getEntry(WEB_GRAMMAR_FILE);
		URI fileURI = URI.createURI(fileURL.toString());

		// Accessing eINSTANCE initializes and registers the grammar EMF package, so the XMI loader
		// can resolve grammar types when the file is parsed.
		GrammarPackage gp = GrammarPackage.eINSTANCE;
		gp.getNsURI();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(GRAMMAREXTENSION,
				new XMIResourceFactoryImpl());

		Resource poResource = resourceSet.getResource(fileURI, true);

		return (Grammar) poResource.getContents().get(0);
	}

	/**
	 * Searches the grammar's top-level objects in order and returns the first whose id equals
	 * seekedObj exactly, case included, or null if none matches.
	 */
	private UIObject getUIObjectInGrammar(Grammar gram, String seekedObj)
	{
		UIObject ret = null;
		EList<UIObject> ll = gram.getObjects();
		for (int i = 0; i < ll.size(); i++)
		{
			UIObject obj = ll.get(i);
			if (seekedObj.equals(obj.getId()))
			{
				ret = obj;
				break;
			}
		}
		return ret;
	}

	/**
	 * Converts the server's proxy list into an extension grammar and saves it as
	 * cache/Extensibility.grammar. The response is expected to be an array of domains, each
	 * holding nodes that have a name, a parentProxy and optional attributes and actions.
	 */
	public void buildGrammar()
	{
		try
		{
			// Create the grammar from the server
			JSONArray jGram = JSONArray
					.parse(new StringReader(ExtensibilityRequest.getConnector().getGrammarElement(this.location, this.user,
							this.password, this.domainList)));
			
			// Empty array: nothing is built or saved, so any grammar cached earlier stays as it
			// was.
			if (jGram.size() == 0)
			{
				return;
			}

			// create the description of the grammar with EMF
			Grammar html5Grammar = this.loadEMFGrammar();
			Grammar extGrammar = GrammarFactory.eINSTANCE.createGrammar();
			extGrammar.setFramework(EXTENSION);
			extGrammar.setParrentGrammar(html5Grammar);
			// Transform the grammar from the server into EMF description
			for (int i = 0; i < jGram.size(); i++)
			{
				JSONObject jDom = (JSONObject) jGram.get(i);

				JSONArray jproxies = (JSONArray) jDom.get(NODES); // get proxies definition
				for (int j = 0; j < jproxies.size(); j++)
				{
					// Proxy details
					JSONObject jprox = (JSONObject) jproxies.get(j);
					UIObject UIProxy = GrammarFactory.eINSTANCE.createUIObject();
					// Example: a node named Grid gets the key html.Grid and the id html.grid; ids
					// are lower-cased, so the parent lookup below also compares lower-case names.
					UIProxy.setDisplayedNameKey(HTMLPREFIX + "." + (String) jprox.get(PROXYNAME));
					UIProxy.setId(UIProxy.getDisplayedNameKey().toLowerCase());
					UIProxy.setIsAbstract(false);

					// Get the default parent proxy
					UIObject parentUIProxy = null;
					String parentProxy = HTMLPREFIX + "." + (String) jprox.get(PARENTPROXY);
					// Only proxies already added to the extension grammar are searched, so a
					// parent has to come earlier in the response than its children. A missing
					// parentProxy becomes html.null, which matches nothing, and like any other
					// miss it falls back to html.kmElement.
					parentUIProxy = getUIObjectInGrammar(extGrammar, parentProxy.toLowerCase());
					if (parentUIProxy == null)
					{
						// the parent proxy is not already defined
						// try to get it from the default grammar file
						parentUIProxy = getUIObjectInGrammar(html5Grammar, "html.kmElement");
					}
					// If the fallback is also absent, the proxy is added with no parent.
					if (parentUIProxy != null)
					{
						// set the inheritance
						UIProxy.setInherits(parentUIProxy);
					}

					extGrammar.getObjects().add(UIProxy); // Add the proxy to the grammar

					// get the attributes list into the proxy
					JSONArray jattributes = (JSONArray) jprox.get(ATTRIBUTES);
					if (jattributes != null)
					{
						for (int k = 0; k < jattributes.size(); k++)
						{
							// Add every found attribute to the proxy
							JSONObject jattr = (JSONObject) jattributes.get(k);
							Attribute attr = GrammarFactory.eINSTANCE.createAttribute();
							attr.setId((String) jattr.get(FIELD_ATTRIBUTE_NAME));
							attr.setDisplayedNameKey((String) jattr.get(FIELD_ATTRIBUTE_NAME));
							attr.setNativeType("java.lang.String");
							// Priority counts down with position, so earlier attributes rank
							// higher: with three attributes, the first gets 3, then 2, then 1.
							attr.setPriority(jattributes.size() - k);
							attr.getTypes().add(Type.STRING);
							UIProxy.getAttributes().add(attr);
						}
					}

					// get the actions list into the proxy
					JSONArray jactions = (JSONArray) jprox.get(ACTIONS);
					if (jactions != null)
					{
						for (int l = 0; l < jactions.size(); l++)
						{
							JSONObject jact = (JSONObject) jactions.get(l);
							Action act = GrammarFactory.eINSTANCE.createAction();
							act.setId((String) jact.get(FIELD_ACTION_NAME));
							act.setDisplayedNameKey((String) jact.get(FIELD_ACTION_NAME));
							// get the parameters list into the proxy
							JSONArray jparams = (JSONArray) jact.get(FIELD_PARAMETERS);
							// The null test in the loop condition lets an action without
							// parameters be added with an empty parameter list.
							for (int m = 0; jparams != null && m < jparams.size(); m++)
							{
								JSONObject jparam = (JSONObject) jparams.get(m);
								Parameter param = GrammarFactory.eINSTANCE.createParameter();
								param.setId((String) jparam.get(FIELD_PARAMETER_NAME));
								param.setDisplayedNameKey((String) jparam.get(FIELD_PARAMETER_NAME));
								param.setType(Type.STRING);
								act.getParameters().add(param);
							}
							UIProxy.getActions().add(act);
						}
					}
				}
			}

			// store the resulting EMF grammar in a file
			Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
			// Registers the XMI factory in the global EMF registry, which every resource set
			// shares, so this and later resource sets handle the grammar extension.
			Map<String, Object> m = reg.getExtensionToFactoryMap();
			m.put(GRAMMAREXTENSION, new XMIResourceFactoryImpl());

			ResourceSet resSet = new ResourceSetImpl();
			Resource resource = resSet.createResource(URI.createFileURI(MobileWebBehaviorPlugin.getDefault()
					.getMetadataFile(CACHE + EXTENSION + "." + GRAMMAREXTENSION, true).toString()));
			resource.getContents().add(extGrammar);
			// Save options: UTF-8 encoding, write even when unchanged, and keep content that
			// equals default values.
			Map<String, Object> options = new HashMap<String, Object>();
			options.put("ENCODING", "UTF-8");
			options.put("SAVE_ONLY_IF_CHANGED", false);
			options.put("KEEP_DEFAULT_CONTENT", true);
			resource.save(options);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Runs the two builds one after the other; each catches its own exceptions, so a failure in
	 * the scripts does not stop the grammar build.
	 */
	public void buildAll()
	{
		this.buildJavascript();
		this.buildGrammar();
	}

	/**
	 * Removes the underscore-prefixed backups made by copyAll; files that do not exist are
	 * skipped.
	 */
	public static void deleteCopy()
	{
		// delete all platform file copies from cache directory
		for (int i = 0; i < PLATFORM_FILES.length; i++)
		{
			File f = MobileWebBehaviorPlugin.getDefault().getMetadataFile(
					CACHE + "_" + PLATFORM_FILES[i], false);
			if (f.exists())
			{
				f.delete();
			}
		}
	}

	/**
	 * Removes the three live cache files and leaves any backups in place.
	 */
	public static void deleteAll()
	{
		// delete all platform files from cache directory
		for (int i = 0; i < PLATFORM_FILES.length; i++)
		{
			File f = MobileWebBehaviorPlugin.getDefault().getMetadataFile(
					CACHE + PLATFORM_FILES[i], false);
			if (f.exists())
			{
				f.delete();
			}
		}
	}
	
	/**
	 * Backs up each existing cache file under an underscore-prefixed name, for example
	 * cache/recorder.js to cache/_recorder.js. A file that does not exist gets no new backup, so
	 * an older backup of it stays. Each file has its own try block, so one failure does not stop
	 * the others.
	 */
	public static void copyAll()
	{
		// copy all platform files from cache directory to temporary storage
		for (int i = 0; i < PLATFORM_FILES.length; i++)
		{
			try
			{
				String fName = PLATFORM_FILES[i];
				File f = MobileWebBehaviorPlugin.getDefault().getMetadataFile(
						CACHE + fName, false);
				if (f.exists())
				{
					OutputStream _f = new FileOutputStream(MobileWebBehaviorPlugin.getDefault()
							.getMetadataFile(CACHE + "_" + fName, true));

					writeTo(f, _f);

					_f.close();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Undoes the work since copyAll. Where a backup exists, its text overwrites the live file;
	 * where none exists, the live file is deleted, so a file that was absent at backup time is
	 * removed again. The backups themselves remain until deleteCopy runs.
	 */
	public static void restoreCopy()
	{
		// restore all platform files from temporary storage to cache directory
		for (int i = 0; i < PLATFORM_FILES.length; i++)
		{
			try
			{
				String fName = PLATFORM_FILES[i];
				File _f = MobileWebBehaviorPlugin.getDefault().getMetadataFile(
						CACHE + "_" + fName, false);
				if (_f.exists())
				{
					OutputStream f = new FileOutputStream(MobileWebBehaviorPlugin.getDefault()
							.getMetadataFile(CACHE + fName, true));

					writeTo(_f, f);

					f.close();
				}
				else
				{
					File f = MobileWebBehaviorPlugin.getDefault().getMetadataFile(
							CACHE + fName, false);
					if (f.exists())
					{
						f.delete();
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}



}
