package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.WvcmException;
import org.eclipse.osgi.util.NLS;

public class CCaseLib {

	protected final CommandProvider ctProvider;
	protected final static CommandResult.ResultBehaviorFlags IGNORE_Nothing= new CommandResult.ResultBehaviorFlags();
	protected final static CommandResult.ResultBehaviorFlags IGNORE_NoViewInfo= new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);

	public List<String> describeShort(List<String> ids, CommandResult.ResultBehaviorFlags flags, String viewTag, SrvcFeedback feedback) throws WvcmException {
        String dirContext= (viewTag == null) ? null : getPathIntoView(viewTag);
		List<String> cmd= new ArrayList<String>(Arrays.asList("describe", "-short"));
		try {
			// Batched first; if the batch fails, falls back to one describeShort call per id,
			// keeping the order of ids.
			return executeBatched(feedback, dirContext, flags, cmd, ids);
		}
		catch (WvcmException e) {
			List<String> results= new ArrayList<String>();
			for (String id: ids)
				results.add(describeShort(id, flags, viewTag, feedback));
			return results;
		}
	}

	public String describeGetSLink (String objSel, SrvcFeedback feedback) throws WvcmException {
		String stdOut= ctProvider.execute(feedback, "describe", "-fmt", "%[slink_text]p", objSel);
		return stdOut;
	}

	public List<String> diffBl(boolean activities, boolean elements, boolean firstOnly, String firstVersionSet, String secondVersionSet, String contextViewTag, SrvcFeedback feedback) throws WvcmException {
        String workingDirectory= getPathIntoView(contextViewTag);
		List<String> args= new ArrayList<String>();
		args.add("diffbl");
		if (activities)
			args.add("-activities");
		args.add(elements ? "-element" : "-versions");
		if (firstOnly)
			args.add("-first_only");

		args.add(firstVersionSet);
		args.add(secondVersionSet);

		List<String> outputLines= ctProvider.executeGetValues(feedback, workingDirectory, IGNORE_Nothing, args.toArray(new String[args.size()]));

		// Output of diffbl -activities -versions -first_only is returned unfiltered.
		if (activities && !elements && firstOnly)
			return outputLines;

		// Keeps only lines beginning with <<, >>, <- or ->. Removal happens in place, so i stays
		// put while count shrinks; the list from executeGetValues must therefore be modifiable.
		for (int i= 0, count = outputLines.size(); i < count;)
		{
			String line = outputLines.get(i);
			if (line.startsWith("<<") || line.startsWith(">>") || line.startsWith("<-") || line.startsWith("->"))
			{
				++i;
			}
			else
			{
				outputLines.remove(i);
				--count;
			}
		}
		return outputLines;
	}

	/**
	 * URL-encodes the value and wraps it in double quotes; getAttr reverses this. Example: a b
	 * becomes a+b, passed as "a+b".
	 */
	private List<String> generateAttrArgs (String attype, String objectSelector, String value) {
		String preparedValue;
		try {
			preparedValue =  URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException("Unexpected UnsupportedEncodingException encoding characters with UTF-8") ;
		}
		return Arrays.asList(new String[]{attype, "\""+preparedValue+"\"", objectSelector});
	}

	public String getAttr (String attype, String objectSelector, SrvcFeedback feedback) throws WvcmException {

		String value= ctProvider.execute(feedback, "describe", "-fmt", "%NS[" + attype + "]a", objectSelector);

		int valueLength=  value.length();
		try {
			// Output of 2 characters or fewer (empty, or just the quotes) means no value and gives
			// null. Otherwise the first and last characters are dropped and the rest URL-decoded,
			// so "a+b" gives a b.
			String result= valueLength <= 2 ? null : URLDecoder.decode(value.substring(1, valueLength-1), "UTF-8");
			return result;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("Unexpected UnsupportedEncodingException decoding characters with UTF-8") ;
		}
	}

	private static final Pattern ATTRIBUTE_TYPE_PATTERN = Pattern.compile("^attribute type \"(.+)\"");
	private static final Pattern VALUE_TYPE_PATTERN = Pattern.compile("^  value type: (\\w+)");

	// Attribute types already looked up, per VOB tag.
	protected Map<String, Map<String, String>> vobTag2attrMap= new HashMap<String, Map<String,String>>();

	/**
	 * Returns all the attribute types defined in a VOB.
	 *
	 * @param vobTag The VOB tag
	 * @return A map of (attype,valuetype) pairs.
	 * @throws WvcmException
	 */
	public Map<String, String /* attype*/ > getAllAttributeTypes (String vobTag, SrvcFeedback feedback) throws WvcmException {
		Map<String /* attype*/, String /* valuetype*/> attrs;
		// Per-VOB cache with no invalidation in this class; the cached map instance itself is
		// returned, so callers that modify it modify the cache.
		attrs= vobTag2attrMap.get(vobTag);
		if (attrs != null)
			return attrs;
		List<String> lines= ctProvider.executeGetValues(feedback, "lstype", "-long", "-kind", "attype", "-invob", vobTag);

		attrs= new HashMap<String /* attype*/, String /* valuetype*/>();
		String attype= null;
		// attype stays set until the next "attribute type" line, so a value type line is credited
		// to the most recent attribute type; value type lines before any attribute type are
		// ignored.
		for (String line: lines) {
			Matcher am= ATTRIBUTE_TYPE_PATTERN.matcher(line);
			if (am.find())
				attype= am.group(1);
			else if (attype != null) {
				Matcher vm= VALUE_TYPE_PATTERN.matcher(line);
				if (vm.find()) {
					String vtype= vm.group(1);
					attrs.put(attype, vtype);
				}
			}
		}
		vobTag2attrMap.put(vobTag, attrs);

		return attrs;
	}

	/**
	 * Get the raw attributes (name/value pairs) for version history entries.
	 * @param elemUSel Element (versioned object) selector whose version history is to be queried
	 * @param attypes Attribute type definitions in the online VOB, as returned by getAllAttributeTypes().
	 *  (can be null)
	 * @param feedback SrvcFeedback
	 * @return A map from version universal selectors to raw attributes.
	 * If version has no attributes, then value will be null.
	 * If its attributes cannot be parsed, then value will be an empty map.
	 * If the argument is to a versioned object or derived object that does not have any version string,
	 * then its value will be null.
	 * @throws WvcmException
	 */
	public Map<String, Map<String, String /* value */ >> getRawAttributesForVersionHistoryEntries (String elemUSel, Map<String, String /* attype*/ > attypes, SrvcFeedback feedback) throws WvcmException {

		String format = "%m|%[universal_selector]p|%a|%Sa\n";

		List<String> lines= ctProvider.executeGetValues(feedback, null, new CommandResult.ResultBehaviorFlags(), "lshistory", "-nco", "-fmt", format, elemUSel);

		Map<String, Map<String, String /* value */>> result= new HashMap<String, Map<String,String>>();

		for (String line: lines) {
			// String.split drops trailing empty strings, so a line whose %a and %Sa fields are
			// both empty yields 2 tokens and maps to null. A '|' inside an attribute value yields
			// more than 4 tokens and maps to an empty map.
			String[] tokens = line.split("\\|");

			if (tokens.length < 2) {
				throw new IllegalStateException(String.format("stdout line contains %d tokens, but at least it should contain 2 tokens.\n", tokens.length));
			}
			final String mtype= tokens[0]; // could have value of "derived object version" or "version".
			if (!"version".equals(mtype) && !"derived object version".equals(mtype))
			{
				// unexpected mtype !
				// Don't put anything in result map
				continue;
			}

			final String versionUSel= tokens[1];
			if (tokens.length == 2) {
				// versioned object (element) or derived object, without any version strings
				result.put(versionUSel, null);
				continue;
			}

			if (tokens.length != 4) {
				/*
				 * another class of versioned object or derived object may have more tokens.
				 * Assume unexpected attribute signature, and do not compute raw attributes
				 */
				result.put(versionUSel, Collections.<String,String>emptyMap());
				continue;
			}

			Map<String,String> attrs = new HashMap<String,String>();

			// Looked up once, from the VOB of the first version line that reaches this point; the
			// parameter is reassigned, so later lines reuse the same map.
			if (attypes == null)
				attypes= getAllAttributeTypes(ObjSelUtils.getObjSelVobSel(versionUSel), feedback);

			if (fillRawAttributes(attrs, tokens[2], tokens[3], attypes, feedback)) {
				// A successful parse that found no pairs is reported as null, as for a version
				// without attributes.
				result.put(versionUSel, attrs.isEmpty() ? null : attrs);
				continue;
			}

			/*
			 * Assume unexpected attribute signature, and do not compute raw attributes
			 */
			result.put(versionUSel, Collections.<String,String>emptyMap());
		}


		return result;
	}

	/**
	 * Parses the %a text (attype=value pairs) together with the %Sa text (values only) and
	 * requires each pair's value to equal the value at the same position, so a value that itself
	 * contains ", " breaks the alignment and is rejected. Returns false on any unexpected shape;
	 * entries added before the failure stay in the map, so callers must not use it after a false
	 * return.
	 */
	private boolean fillRawAttributes(Map<String, String> result, String pairsStr, String valuesStr, Map<String, String> attypes, SrvcFeedback feedback) throws WvcmException {
		if (pairsStr.length() < 2 || valuesStr.length() < 2)
			return false;

		pairsStr= pairsStr.substring(1, (pairsStr.length()-1)); // remove first and last brackets
		valuesStr =valuesStr.substring(1, (valuesStr.length()-1)); // remove first and last brackets

		// An empty list between the enclosing characters splits into one empty element, which has
		// no '=' and makes the method return false rather than true with an empty map.
		String[] pairs= pairsStr.split(", ");
		String[] values= valuesStr.split(", ");

		if (pairs.length != values.length)
			return false;

		for (int i=0; i< pairs.length; i++) {
			String pair= pairs[i];
			int eq= pair.indexOf('='); if (eq == -1)
				return false;

			String attype= pair.substring(0, eq);
			// A repeated attribute type is treated as an unexpected signature.
			if (result.containsKey(attype))
				return false;

			String vtype= attypes.get(attype);
			if (vtype == null) // attype not known in repository. Case not handled
				return false;

			String value= pair.substring(eq+1);
			if (! value.equals(values[i]))
				return false;

			// String-typed values must be enclosed in double quotes, which are stripped; other
			// types are stored as written.
			if ("string".equals(vtype)) {
				if (value.length() < 2 || ! value.startsWith("\"") || ! value.endsWith("\""))
					return false;
				value= value.substring(1, value.length()-1);
			}

			result.put(attype, value);
		}

		return true;
	}

	/**
	 * Get the raw attributes using gpath.
	 * @param gpath
	 * @param feedback
	 * @return A map from attribute names to values, or null if there are none.
	 * @throws WvcmException
	 */
	public Map<String, String /* value */ > getRawAttributesForGpath (String gpath, SrvcFeedback feedback) throws WvcmException {
		Map<String, String> result;
		String attrString= ctProvider.execute(feedback, "describe", "-fmt", "%a|%Sa", gpath);
		if (attrString == null)
			return null;
		String[] strings= attrString.split("\\|");
		if (strings.length == 0)
			return null;

		String vobTag= getVobTagFromGpath(gpath, feedback);
		Map<String, String /* attype*/ > attypes = getAllAttributeTypes(vobTag, feedback);

		result = new HashMap<String,String>();
		// Optimized attribute gathering: use a, and Sa attributes, and check all values returned.

		if (strings.length == 2 && fillRawAttributes(result, strings[0], strings[1], attypes, feedback))
			return result.isEmpty() ? null : result;

		// Non optimized attribute gathering: one call per attribute.

		return getRawAttributes(gpath, attypes, feedback);
	}

	/**
	 * Get the raw attributes (name/value pairs) for the given attribute selector
	 *
	 * @param path objectSelector: Pathname, View-extended element pathname,
	 *   Object Selector (element, branch, version)
	 * @param attypes Attribute type definitions, as returned by getAllAttributeTypes().
	 * @return A map from attribute names to values (string values have no
	 *   surrounding enclosing double-quotes), or null if it has no attributes.
	 * @throws WvcmException
	 */
	public Map<String, String /* value */ > getRawAttributes (String path, Map<String, String /* attype*/ > attypes, SrvcFeedback feedback) throws WvcmException {

		Map<String, String> result = new HashMap<String, String>();

		// One cleartool call per attribute type known in the VOB; null or empty output means the
		// attribute is not set. Returns null, not an empty map, when nothing is set.
		for (String attype: attypes.keySet()){
			String value= ctProvider.execute(feedback, "describe", "-fmt", "%NS[" + attype + "]a", path);
			if (value == null || value.isEmpty())
				continue;
			if ("string".equals(attypes.get(attype)))
				value = unquote(value);
			result.put(attype, value);
		}

		return result.isEmpty() ? null : result;
	}

	// Wrapper around computeComponents using a cache
	// of recently determined (baseline,component) pairs.

	private final Cache componentByBaseline= new Cache(); // A special-purpose cache associating each identifier with its component.

	public List<String> getComponents(List<String> baselineSels, boolean objSelector, SrvcFeedback feedback) throws WvcmException {
		List<String> result= new ArrayList<String>(baselineSels.size());
		List<String> subsetToCompute= new ArrayList<String>();
		String key= objSelector ? "objSel" : "uuid";

		// An empty input returns an empty list without touching the cache or running cleartool.
		if (baselineSels.isEmpty())
			return result;

		// Find fast members among arguments: those whose component has already been cached.
		for (String baselineSel: baselineSels) {
			String componentName= componentByBaseline.get(key, baselineSel);
			if (componentName == null)
				subsetToCompute.add(baselineSel);
		}

		// Compute component for those remaining uncached arguments
		List<String> computedComponents= Collections.emptyList();
		if (subsetToCompute.size() > 0) {
			computedComponents= computeComponents(subsetToCompute, objSelector, feedback);
			componentByBaseline.put(key, subsetToCompute, computedComponents);
		}

		// Second pass: a baseline found in the cache uses the cached value; otherwise the next
		// computed value is taken. This relies on computeComponents returning exactly one
		// component per uncached baseline, in the order of subsetToCompute.
		Iterator<String> it= computedComponents.iterator();
		for (String baselineSel: baselineSels) {
			String componentName= componentByBaseline.get(key, baselineSel);
			if (componentName == null) {
				if (! it.hasNext())
					throw new IllegalStateException("Uncached component list is not of expected length");
				componentName= it.next();
			}
			result.add(componentName);
		}
		return result;
	}

	public String getComponent(String baselineSel, boolean objSelector, SrvcFeedback feedback) throws WvcmException {
		return getComponents(Collections.singletonList(baselineSel), objSelector, feedback).get(0);
	}

	public Map<String, String /* componentNameSelector */ > getRootedComponents(String streamSel, String viewTag, SrvcFeedback feedback) throws WvcmException {
		return getRootedComponentsHelper(streamSel, viewTag, false, feedback);
	}

	/**
	 * @param streamSel must be non null
	 * @param viewTag can be null
	 * @param onlyModifiable
	 * @param feedback
	 * @return
	 * @throws WvcmException
	 */
	private Map<String, String> getRootedComponentsHelper(String streamSel, String viewTag, boolean onlyModifiable,
			SrvcFeedback feedback) throws WvcmException {
		List<String> allComponents= getRootedComponentNameSelectors(streamSel, onlyModifiable, feedback);
		Map<String /* componentNameSelector */, String /*componentRootDirName */ > result= computeComponentRootDirs (allComponents, viewTag == null ? null : getPathIntoView(viewTag), feedback);
		return result;
	}

	/**
	 * return list of component name selectors (e.g. component:MyComponent@\myvob)
	 * @param streamSel must be non null
	 * @param onlyModifiable
	 * @param feedback
	 * @return
	 * @throws WvcmException
	 */
	public List<String> getRootedComponentNameSelectors(String streamSel, boolean onlyModifiable,
			SrvcFeedback feedback) throws WvcmException {
		if (streamSel == null)
			throw new IllegalArgumentException("Stream selector must not be null");
		// Modifiable components come from the stream's mod_comps; otherwise every component that
		// has a foundation baseline is returned.
		if (onlyModifiable) {
			List<String> lines= ctProvider.executeGetValues(feedback, "describe", "-fmt", "%[mod_comps]CXp", streamSel);
			List<String> allComponents= CommandResult.splitStdOutList(lines);
			return allComponents;
		}
		else
			return new ArrayList<String>(getFoundationBaselines(streamSel, true, feedback).keySet());
	}

	public Map<String, String /* componentNameSelector */ > getModifiableRootedComponents(String streamSel, String viewTag, SrvcFeedback feedback) throws WvcmException {
		return getRootedComponentsHelper(streamSel, viewTag, true, feedback);
	}

	public String getInitialBaseline(String compSel, SrvcFeedback feedback) throws WvcmException {
		return ctProvider.execute(feedback, "describe", "-fmt", "%[initial_bl]Xp", compSel);
	}

	public void syncToStreamConfiguration (String viewTag, SrvcFeedback feedback) throws WvcmException {
		CommandResult r= ctProvider.executeGetResult(feedback, "setcs", "-stream", "-tag", viewTag);
		String stdErr= r.getStdErr();
		// Checked before assertSuccess so a snapshot-view handle failure surfaces as
		// METHOD_NOT_SUPPORTED.
		if (stdErr.contains("cleartool: Error: Unable to get snapshot view handle"))
			throw new WvcmException(NLS.bind(Messages.CCaseLib_ERROR_CCLT, stdErr), WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
		r.assertSuccess(IGNORE_NoViewInfo);
	}

	public String getCurrentActivity (String viewTag, SrvcFeedback feedback) throws WvcmException {
		String curAct= ctProvider.execute(feedback, "lsactivity", "-cact", "-fmt", "%[universal_selector]p", "-view", viewTag);
		// Empty output means the view has no current activity and gives null.
		return curAct.length() == 0 ? null : curAct;
	}

	/**
	 * Returns CCaseDirectoryEntryMap mapping universal selectors of directory entries to their names
	 *
	 * @param verString any version selection string
	 * @return a CCaseDirectoryEntryMap.
	 * The map is not a synchronized map.
	 *
	 */
	public CCaseDirectoryEntryMap getDirectoryOfVobObjects(String verString, String vobuuid, SrvcFeedback feedback) throws WvcmException {
		if (verString == null) {
			throw new IllegalArgumentException("Null version for getDirectory()");
		}

		List<String> entryLines = ctProvider.executeGetValues(feedback, "ls", "-dump", verString);

		if (entryLines == null)
			throw new IllegalArgumentException("getDirectoryOfVobObjects: null result from executing ls -dump of " + verString);

		CCaseDirectoryEntryMap result = new CCaseDirectoryEntryMap(entryLines.size());
		boolean lookingForName= true;
		String name= null;
		// ls -dump output: each "===> name:" line is paired with the next "cataloged oid" line;
		// lines in between are ignored. lost+found is skipped by staying in name-search mode.
		for (String line: entryLines) {
			if (lookingForName) {
				Matcher nameMatcher = NAME_PATTERN.matcher(line);
				if (nameMatcher.find()) {
					name= nameMatcher.replaceFirst("$1");
					if (name.equals("lost+found"))
						continue;
					lookingForName= false;
				}
			}
			else {
				Matcher oidMatcher= OID_PATTERN.matcher(line);
				if (oidMatcher.find()) {
					String oid= oidMatcher.replaceFirst("$1");
					result.put(ObjSelUtils.makeUsel(vobuuid, oid), name);
					lookingForName= true;
					name= null;
				}
			}
		}
		return result;
	}

	/**
	 * Get the universal selector of the element designated by a version selector
	 *
	 * @param verSelectorString
	 * @param vobSel
	 * @return universal selector of the element, oid selector of a symbolic link,
	 *   or NULL if neither is found in the dump.
	 * @throws WvcmException
	 */
	public String getElementUsel(String verSelectorString, String vobSel, SrvcFeedback feedback) throws WvcmException {
		List<String> verDump= ctProvider.executeGetValues(feedback, "dump", verSelectorString);
		String oid= null;
		// The first elem= line wins and gives the element's universal selector via its dbid.
		// Otherwise the most recent oid= line is remembered, so for a symbolic link the oid line
		// must come before the mtype line.
		for (String line: verDump) {
			// Elem: we take universal_selector of the element or branch.
			Matcher m= ELEM_DBID_PATTERN.matcher(line);
			if (m.find()) {
				String elemDbidString= m.replaceAll("$1");
				String dbidSel= ObjSelUtils.formatSelector("dbid",elemDbidString,vobSel);
				String result= getUniversalSelector(dbidSel, feedback);
				return result;
			}
			// Remember the oid; a symbolic link is designated by its oid selector
			Matcher m2 = DUMP_OID_PATTERN.matcher(line);
			if (m2.find())
				oid= m2.group(1);
			if (line.startsWith("mtype=symbolic link")) {
				String result = ObjSelUtils.formatSelector("oid", oid, vobSel);
				return result;
			}
		}
		return null;
	}

	private List<String> getElemPathNames(List<String> pathNames, SrvcFeedback feedback) throws WvcmException {
		List<String> elemPathNamesAlmost = describeGetElemPathnames(pathNames, IGNORE_Nothing, feedback);
		List<String> result= new ArrayList<String>(elemPathNamesAlmost.size());
		for (String elemPathName: elemPathNamesAlmost) {
			result.add(ObjSelUtils.extendedElemPathName(elemPathName));
		}
		return  result;
	}

	private String getElemPathName(String pathName, SrvcFeedback feedback) throws WvcmException {
		return getElemPathNames(Collections.singletonList(pathName), feedback).get(0);
	}

	private List<String> computeUniversalSelectors(List<String> objNames, SrvcFeedback feedback) throws WvcmException {
		// The Java literal "\\n" passes a backslash followed by n to the format, not a newline
		// character.
		List<String> cleartoolArgs = new ArrayList<String>(Arrays.asList("describe", "-fmt", "%[universal_selector]p\\n"));
		return executeBatched( feedback, cleartoolArgs, objNames);
	}

	private String computeUniversalSelector(String objName, SrvcFeedback feedback) throws WvcmException {
		return computeUniversalSelectors(Collections.singletonList(objName), feedback).get(0);
	}

	/**
	 * Returns universal selectors of VOB elements, branches or versions
	 *
	 * @param objNames selectors; those already universal are returned as they are,
	 *   otherwise all are computed by cleartool.
	 * @param feedback
	 * @return corresponding universal selectors.
	 * @throws WvcmException
	 */
	public List<String> getUniversalSelectors(List<String> objNames, SrvcFeedback feedback) throws WvcmException {
		List<String> result= new ArrayList<String>(objNames.size());
		boolean needCompute= false;
		// All or nothing: only when every name is already universal is the list returned without
		// running cleartool; a single non-universal name sends the whole list to cleartool. An
		// empty list returns an empty result.
		for (String objName: objNames) {
			if (! ObjSelUtils.isUniversalSelector(objName)) {
				result.clear();
				needCompute= true;
				break;
			}
			result.add(objName);
		}
		if (needCompute) {
			result= computeUniversalSelectors(objNames, feedback);
		}
		return result;
	}

	public String getUniversalSelector(String objName, SrvcFeedback feedback) throws WvcmException {
		return getUniversalSelectors(Collections.singletonList(objName), feedback).get(0);
	}

	/**
	 * Returns a Map object mapping filenames in directory named pathname
	 * to booleans which if true mean the file is a directory
	 *
	 * @param pathname
	 *            if pathname is an oid-selector, the name of the gpath.
	 * @return a Map.
	 */
	public Map<String, Boolean> getFSDirectory(String pathname, SrvcFeedback feedback) throws WvcmException {
		if (pathname == null) {
			throw new IllegalArgumentException("Null pathname for getFSDirectory()");
		}

		// An oid selector is first turned into a gpath with any version extension removed.
		String targetName= ObjSelUtils.isOidSelector(pathname) ? gpathNoVersionExtension(pathname, null, feedback) : pathname;
		File rootdir = new File(targetName);
		// listFiles returns null for a non-directory or on an I/O error; both are reported as
		// IllegalArgumentException.
		File[] files = rootdir.listFiles();

		if (files == null) {
			throw new IllegalArgumentException("Can't list files for non-directory: " + targetName);
		}

		Map<String, Boolean> result = new HashMap<String, Boolean>(files.length);

		for (int i = 0; i < files.length; i++) {
			File file = files[i];

			// Entries that no longer exist when checked are left out.
			if (file.exists()) {
				boolean isDirectory = file.isDirectory();

				result.put(file.getName(), Boolean.valueOf(isDirectory));
			}
		}

		return result;
	}


	private static final Pattern NAME_PATTERN= Pattern.compile("===> name: \"(.*?)\", ino: .*");
	private static final Pattern OID_PATTERN= Pattern.compile("     cataloged oid: ([0-9a-f.:]+) \\(mtype .*");
	private static final Pattern ELEM_DBID_PATTERN= Pattern.compile("^elem=([0-9]+)  branch=.*");
	private static final Pattern DUMP_OID_PATTERN= Pattern.compile("^oid=([^ ]*)");
	private static final Pattern MTYPE_PATTERN= Pattern.compile("     cataloged oid: [0-9a-f.:]+ \\(mtype ([0-9]+)\\)");

	/**
	 * Returns a Map object mapping filenames in directory named pathname to
	 * their mtype numbers.
	 *
	 * @param pathname
	 * @return a Map.
	 *
	 * @throws WvcmException
	 */
	public Map<String, String /*mtype*/> getCCDirectory(String pathname, SrvcFeedback feedback) throws WvcmException {
		if (pathname == null) {
			throw new IllegalArgumentException("Null pathname for getCCDirectory()");
		}

		String targetName= ObjSelUtils.isOidSelector(pathname) ? gpathNoVersionExtension(pathname, null, feedback) : pathname;

		List<String> entryLines= directoryTreeHelper(targetName, false, feedback);

		Map<String, String> result = new HashMap<String, String>();
		String name = null; // Found name, need mtype
		// Same name/next-line pairing as getDirectoryOfVobObjects, but keyed by name and valued by
		// the numeric mtype; lost+found resets name so its mtype line is not recorded.
		for (String line: entryLines) {
			if (name == null) {
				Matcher nameMatcher= NAME_PATTERN.matcher(line);
				if (nameMatcher.find()) {
					name= nameMatcher.group(1);
					if (name.equals("lost+found"))
						name = null;
				}
			}
			else {
				Matcher mtypeMatcher= MTYPE_PATTERN.matcher(line);
				if (mtypeMatcher.find()) {
					String mtype= mtypeMatcher.group(1);
					result.put(name, mtype);
					name = null;
				}
			}
		}
		return result;
	}

	private List<String> directoryTreeHelper(String targetName, boolean doRecurse, SrvcFeedback feedback) throws WvcmException {
		List<String> args= new ArrayList<String>(4);
		args.add("ls");
		if (doRecurse) {
			args.add("-recurse");
			args.add("-short");
		}
		else{
			args.add("-dump");
		}
		args.add(targetName);

		CommandResult r = ctProvider.executeGetResult(feedback, null, args);
		// A nonzero status for a path outside a VOB becomes METHOD_NOT_SUPPORTED; any other
		// failure goes through assertSuccess.
		if (r.getStat() != 0)
		{
			String pattern = "cleartool: Error: Pathname is not within a VOB:";
			if (r.getStdErr() != null && r.getStdErr().startsWith(pattern))
			{
				throw new WvcmException(r.toString(), WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
			}
			else
			{
				r.assertSuccess(CCaseLib.IGNORE_Nothing);
			}

		}

		List<String> stdOutList = r.getStdOutList();
		if (r.getStdOutList() == null) {
			throw new IllegalArgumentException("directoryTreeHelper: null result from executing cleartool ls of " + targetName);
		}
		return stdOutList;
	}

	private String gpathNoVersionExtension (String pathname, String viewTag, SrvcFeedback feedback) throws WvcmException {
		// remove version extension, if pathname is a version extended pathname.
		return gpath(pathname, viewTag, feedback).replaceAll("@@/.+","");
	}
}
