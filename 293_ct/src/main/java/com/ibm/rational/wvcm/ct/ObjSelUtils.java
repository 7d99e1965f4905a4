package com.ibm.rational.wvcm.ct;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wvcm.WvcmException;

import org.eclipse.osgi.util.NLS;

/**
 * This class is the repository for utilities that generate and dissect VSP/CC object selectors.
 * 
 * 
 */
public class ObjSelUtils {


    // layout of a ClearCase noun specifier:
    //    object-selection-kind  :  object-selection-name  @  vob-selector
    //
    // object-selection-kind is one of:
    //     list defined by BRTYPE cleartool noun
    //
    // object-selection-name is typically a two-part name <mtype>-<type_id>
    // mtypes are not enforced for other object-selection-kinds
    //
    // vob-selector is a ClearCase vob selector
    // typically: vobuuid:<vob_uuid>


    public static final String ACTIVITY = "activity"; //$NON-NLS-1$
	public static final String ANY_ACTIVITY = "anyactivity"; //$NON-NLS-1$
	public static final String ATTYPE = "attype"; //$NON-NLS-1$
	public static final String BASELINE = "baseline"; //$NON-NLS-1$
	public static final String COMPONENT = "component"; //$NON-NLS-1$
	public static final String ELTYPE = "eltype"; //$NON-NLS-1$
	public static final String PROJECT = "project"; //$NON-NLS-1$
	public static final String STREAM = "stream"; //$NON-NLS-1$
	public static final String FOLDER = "folder"; //$NON-NLS-1$
	public static final String VOB = "vob"; //$NON-NLS-1$

	
    public static final String OID = "oid"; //$NON-NLS-1$
	public static final String DBID = "dbid"; //$NON-NLS-1$
    public static final String VOBUUID = "vobuuid"; //$NON-NLS-1$

	public static final String BRTYPE = "brtype"; //$NON-NLS-1$
	public static final String LBTYPE = "lbtype"; //$NON-NLS-1$
	public static final String HLTYPE = "hltype"; //$NON-NLS-1$
	public static final String TRTYPE = "trtype"; //$NON-NLS-1$

    public static final String WKO = "wko"; //$NON-NLS-1$

    // special object-selection-name symbolic values
    public static final String DIRECTORY_VERSION = "directory version"; //$NON-NLS-1$
    public static final String DIRECTORY_ELEMENT = "directory element"; //$NON-NLS-1$
    public static final String FILE_ELEMENT = "file element"; //$NON-NLS-1$
    public static final String SYMBOLIC_LINK = "symbolic link"; //$NON-NLS-1$

    public static final String NULL_MTYPE = "**null meta type**"; //$NON-NLS-1$

    // object meta type names
    public static final String VERSION = "version"; //$NON-NLS-1$
    public static final String DO_VERSION = "derived object version"; //$NON-NLS-1$
    public static final String ELEMENT = "element"; //$NON-NLS-1$
    public static final String VERSIONED_OBJECT_BASE = "versioned object base"; //$NON-NLS-1$
    public static final String VIEW_PVT_OBJECT = "view private object"; //$NON-NLS-1$
    public static final String DERIVED_OBJECT = "derived object"; //$NON-NLS-1$


	/** option prefix used for read-only views */
	public static final String READ_ONLY = "_READ_ONLY"; //$NON-NLS-1$
	
    public static final String UNDERSCORE = String.valueOf('_');
	
    public static final String SIMPLE_PROJECT = "SIMPLE";	// i.e., import of SCM composite //$NON-NLS-1$
    public static final String DEFAULT_PROJECT = "DEFAULT"; // //$NON-NLS-1$
    public static final String WKO_MAIN = "3"; //$NON-NLS-1$

    public static final String NO_COMMENT = "";    // i.e., empty activity-selector comment //$NON-NLS-1$
    
    public static final String BRANCH = "branch"; //$NON-NLS-1$

    
    public static final String QUOTED_CONTENT_REGEX = "\"(.*?)\"";
    // used for extracting activity name from cleartool mkactivity's verbose output message:
    //    Activity "MyActivityName" created.
    private static final Pattern JUST_QUOTED_CONTENT_PATTERN = Pattern.compile(".*\"(.*?)\".*");

    // used for extracting vobuuid (of a VOB object selector) from:
    //    VOB object selector
    //    AbstractObjtype object selector
    private static final Pattern VOB_UUID_PATTERN = Pattern.compile(VOBUUID + ":([0-9a-f.:]+)"); //$NON-NLS-1$
    
    
    /**
     * Used for parsing PVOB object selectors.  PVOB uuid is last field.
     * 
     * @param src Must be non-null
     * @return the vob-uuid portion of the supplied VSP/CC selector (just
     *         "<vob-uuid>", excluding "vobuuid:").
     */
    public static final String vobOidSubstring(String src) {
        // The uuid may hold only lowercase hex digits, '.' and ':'; an uppercase digit ends the
        // match. The first "vobuuid:" in the string is used, wherever it sits.
        Matcher vobuuidMatcher = VOB_UUID_PATTERN.matcher(src);
        if ( !vobuuidMatcher.find() )
            throw new IllegalArgumentException("vobUuidOnlySubstring could not find vobuuid in " + src);
        return vobuuidMatcher.group(1);
    }
    
    
    // used for computing vob uuid for AbtractObjtype:
    //    e.g. (classes Element, Version, etc.)
    private static final Pattern VOB_UUID_SELECTOR_PATTERN = Pattern.compile(".*?@(" + VOB_UUID_PATTERN + ").*");
    /**
     * Used for parsing general VOB selectors.  PVOB uuid is last field, followed by
     * at least one other field: either vobtag or vobpath ("!vobname").
     * 
     * @param src Must be non-null
     * @return the vob-uuid selector portion of the supplied VSP/CC selector
     *         ("vobuuid:<vob-uuid>").
     */
    public static final String vobUuidSelectorSubstring(String src) {
        // The pattern spans the whole line, so replaceFirst leaves only the group:
        // "element:foo@vobuuid:12ab.34cd" gives "vobuuid:12ab.34cd". Only a "vobuuid:" directly
        // after an '@' counts, and the first one wins.
        Matcher vobuuidMatcher = VOB_UUID_SELECTOR_PATTERN.matcher(src);
        if ( !vobuuidMatcher.find() )
            throw new IllegalArgumentException("getVobuuid could not find vobuuid in " + src);
        return vobuuidMatcher.replaceFirst("$1");
    }

    
    /**
     * @param vobUUIDString Must be non-null
     * @param info Must be non-null
     * @return The selector of the newly created activity
     */
    public static String createActivitySelectorFromStdOut(String vobUUIDString, String info) {
        // Only the first output line is scanned. The greedy leading ".*" makes the last quoted
        // pair on that line the name. Empty output fails at the find with
        // IllegalArgumentException, not an index error. Example: 'Activity "MyActivityName"
        // created.' gives "activity:MyActivityName@" followed by vobUUIDString.
        String[] infoLines = info.split( "\n" );
        Matcher m = JUST_QUOTED_CONTENT_PATTERN.matcher(infoLines[0]);
        if (!m.find()) {
            throw new IllegalArgumentException("Could not find activity name (quoted content) in: " + info);
        }
        String actName = m.replaceFirst("$1");

        return ObjSelUtils.formatSelector(ACTIVITY, actName, vobUUIDString);
    }

    
    /**
     * <pre>
     *   composes VSP selector for noun s of kind kind in VOB vobsel, i.e.
     *      <kind>:<s>@<vobsel>
     * </pre>
     * @param objselKind Must be non-null
     * @param objName  Must be non-null
     * @param vobSelector  Must be non-null
     * @return the composed object selector
     */
    public static String formatSelector(String objselKind, String objName, String vobSelector) {
    	// String.format prints a null argument as the text "null" rather than throwing. Example:
    	// ("baseline", "C_INITIAL", "vobuuid:v") gives "baseline:C_INITIAL@vobuuid:v".
    	return String.format("%s:%s@%s", objselKind, objName, vobSelector);
    }
    
    
    /**
     * <pre>
     *   composes VSP selector for noun objName of kind objselKind, i.e.
     *      <objselKind>:<objName>
     * </pre>
     * @param objSelKind Must be non-null
     * @param objName  Must be non-null
     * @return the composed object selector
     */
    public static String formatSelector(String objSelKind, String objName) {
    	return String.format("%s:%s", objSelKind, objName);
    }
    
    public static String formatSelectorNoKind(String objName, String vobSelector) {
    	return String.format("%s@%s", objName, vobSelector);
    }
    
    public static String formatSelectorNoKind(String selector) {
    	// Drops the kind: "oid:1@vobuuid:x" gives "1@vobuuid:x". A selector with no vob part gives
    	// a result ending in a bare '@'.
    	String objectName = getObjSelName( selector );
    	String vob = getObjSelVobSel( selector );
    	return formatSelectorNoKind(objectName, vob);
    }
    
    public static String initialBaselineName(String compName) {
    	return compName + "_INITIAL";
    }

    public static String initialBaselineSelector(String compName, String vobSelector) {
    	return formatSelector(BASELINE, 
    			              initialBaselineName(compName),
    			              vobSelector);
    }
    
    /**
     * "component:C@vobuuid:v" gives "baseline:C_INITIAL@vobuuid:v". The kind of the input is not
     * checked.
     */
    public static String initialBaselineSelector(String componentSelector) {
    	return initialBaselineSelector(ObjSelUtils.getObjSelName(componentSelector),
    			                       ObjSelUtils.getObjSelVobSel(componentSelector));
    }

    /**
     * The vob argument comes first, unlike formatSelector, and is placed after '@' as given. It
     * must therefore already carry any "vobuuid:" prefix: makeUsel("vobuuid:v", "o") gives
     * "oid:o@vobuuid:v".
     */
    public static String makeUsel(String vobuuid, String oid) {
    	return ObjSelUtils.formatSelector(ObjSelUtils.OID, oid, vobuuid);
    }
    
    /**
     * The same id serves as the oid and as the vob uuid: "ab" gives "oid:ab@vobuuid:ab".
     */
    public static String makeVobUsel(String voboid) {
    	return ObjSelUtils.formatSelector(ObjSelUtils.OID, voboid, 
    		   ObjSelUtils.formatSelector(ObjSelUtils.VOBUUID, voboid));
    }
    
    /**
     * <pre>
     *   replaces the first "vobuuid:<vob-uuid>" in the selector by just "<vob-uuid>"
     * </pre>
     * @param pvobSelector Must be non-null
     * @return the selector with the "vobuuid:" prefix of its vob-uuid removed
     */
    public static String stripObjSelKind(String pvobSelector) {
        Matcher vobuuidMatcher = VOB_UUID_PATTERN.matcher(pvobSelector);
        if ( !vobuuidMatcher.find() )
            throw new IllegalArgumentException("getVobuuid could not find vobuuid in " + pvobSelector);
        return vobuuidMatcher.replaceFirst("$1");
    }
    

    private static final Pattern OBJECT_SELECTOR_PATTERN = Pattern.compile("([a-z]+):(.+?)@(.+)");
    private static final Pattern SHORT_OBJECT_SELECTOR_PATTERN = Pattern.compile("([a-z]+):(.+)");
    
    /**
     * <pre>
     *   burst VSP selector into its constituent parts, i.e.
     *     where:      <kind>:<noun>@<vobsel>
     *     returns:    <kind>  <noun>  <vobsel>
     * </pre>
     * @param selector Must be non-null
     * @return an array of strings. [0] is the object selector noun kind,
     * [1] is the name component of the selector, and  [2] is the vob component.
     * Note: [2] is null for a short form selector; null is returned if the selector doesn't match.
     */
    private static String[] burstSelector(String selector) {
    	// The full form is tried first because the short pattern also matches full selectors. The
    	// name is matched lazily, so it ends at the first '@' after the kind and the rest goes to
    	// the vob part: "activity:a@b@vobuuid:x" gives name "a" and vob "b@vobuuid:x". The kind
    	// may hold only lowercase letters.
    	Matcher m = OBJECT_SELECTOR_PATTERN.matcher(selector);
    	
    	String[] result = new String[3];
    	if ( m.find() ) {
    		result[0] = m.replaceAll("$1");
			result[1] = m.replaceAll("$2");
			result[2] = m.replaceAll("$3");
			return result;
		}
    	// short form selector ('<kind>:<noun>')
    	m = SHORT_OBJECT_SELECTOR_PATTERN.matcher(selector);
    	if ( m.find() ) {
    		result[0] = m.replaceAll("$1");
			result[1] = m.replaceAll("$2");
			result[2] = null;
			return result;
    	}
    	return null;
    }
    
    /**
     * <pre>
     *   extract 'kind' part (prefix) from selector, i.e.
     *      <kind>:<name>@<vobsel>
     * </pre>
     * @param selector Must be non-null
     * @return the kind component of a  VSP/CC selector. (up to but not
     *         including the ':').
     *         Will never be null although may be a zero length string
     */
    public static String getObjSelKind(String selector) {
    	return getObjSelPart(selector, 0);
    }
    
    /**
     * <pre>
     *   extract name part (infix) from selector, i.e.
     *      <kind>:<name>@<vobsel>
     * </pre>
     * @param selector Must be non-null
     * @return the name component of a  VSP/CC selector. (up to but not
     *         including the trailing '@<vobsel>'.
     *         Will never be null although may be a zero length string
     */
    public static String getObjSelName(String selector) {
    	return getObjSelPart(selector, 1);
    }
    
    /**
     * <pre>
     *   extract vob part (suffix) from selector, i.e.
     *      <kind>:<name>@<vobsel>
     * </pre>
     * @param selector Must be non-null
     * @return the vob component of a  VSP/CC selector, excluding the leading '@'
     *         Will never be null although may be a zero length string
     */
    public static String getObjSelVobSel(String selector) {
    	return getObjSelPart(selector, 2);
    }
    
    /**
     * <pre>
     *   extract part from selector
     *   index 0 -> kind
     *   index 1 -> name
     *   index 2 -> vob selector
     * </pre>
     * @param selector Must be non-null
     * @return the part described in the summary
     *         Will never be null although may be a zero length string
     */
	private static String getObjSelPart(String selector, int index) {
		String[] parts = burstSelector(selector);
		// A selector that does not parse, or a short form asked for its vob part, gives "" rather
		// than null. Callers composing selectors from the parts then get empty fields instead of
		// an exception.
		if ( parts == null || parts[index] == null )
			return new String();
		return parts[index];
	}

	public static boolean isUniversalSelector(String string) {
		// String.matches must cover the whole string, so both the "oid:" start and the "@vobuuid:"
		// part are required, with non-empty text after each.
		return string.matches("oid:.+@vobuuid:.+");
	}

	public static boolean isOidSelector(String objSel) {
 		// The vob part must be a path: two optional characters (such as a drive "c:") and then
 		// '/'. "oid:1@/vobs/a" and "oid:1@c:/vobs/a" match; "oid:1@vobuuid:x" does not.
 		return objSel.matches("oid:.+@(..)?/.+");
 	}

	public static boolean isFullyQualifiedSelector(String selector) {
		// Needs non-empty text before a ':', between it and a later '@', and after that '@'.
		return selector.matches("^.+?:.+?@.+?");
	}
	
    private static final Pattern VIEWTAG_IN_SELECTOR_PATTERN_WIN = Pattern.compile("^(.:)?[/\\\\](.+?)[/\\\\].*");
    private static final Pattern VIEWTAG_IN_SELECTOR_PATTERN_UX  =  Pattern.compile("^(/view/)(.+?)[/].*");
    
	// matches "<mvfs-root>/<tag>..." pathnames; mvfsRoot is used as a regular expression
	private static final Pattern getViewTagInPathnamePattern(String mvfsRoot) {
	     // Unlike the two fixed patterns, the tag may end at the end of the string: with mvfsRoot
	     // "/view", "/view/tag" gives "tag". Regex metacharacters in mvfsRoot, such as a
	     // backslash, must already be escaped. A new pattern is compiled on every call.
	     return Pattern.compile(String.valueOf('^') + mvfsRoot + "[/\\\\](.+?)([/\\\\].*|$)");
     }
    
    /**
     * extracts view-tag from VSP File selector
     * 
     * @param mvfsRoot Path for the root of the Dynamic View, i.e. \\view
     * @param locString Can have any value (e.g a pnp, opath, or ClearCase selector)
     *
     * @return The view-tag, if locString is "/view/<view-tag>/...", or a selector containing
     *         "<X>:[/\]<view-tag>...", where X is a single letter (e.g., "m:/betavw/vob1/proj.mk"),
     *         or an opath in the form "<mvfs-root>/<tag>\...". Otherwise null.
     */
	public static final String getViewTag(String mvfsRoot, String locString) {
		// Anything not starting with "/view/" goes to the Windows pattern. Any path that begins
		// with a separator (optionally after "X:") and has a second separator yields its first
		// segment, so "/vobs/a" gives "vobs". The mvfsRoot pattern is reached only when that
		// fails, as with "/view/tag", which has no trailing separator.
		String result = null;
		Matcher viewtagMatcher = null;
		
		if (locString.startsWith("/view/")) {
			viewtagMatcher = VIEWTAG_IN_SELECTOR_PATTERN_UX.matcher(locString);
		} else {
			viewtagMatcher = VIEWTAG_IN_SELECTOR_PATTERN_WIN.matcher(locString);
		}
		if ( viewtagMatcher.find() ){
			result = viewtagMatcher.replaceFirst("$2");
		} else {
			viewtagMatcher = getViewTagInPathnamePattern(mvfsRoot).matcher(locString);
			if ( viewtagMatcher.find() ) {
				result = viewtagMatcher.replaceFirst("$1");
			}
		}
		return result;
	}

	
	/**
	 * Composes component pathname based on view tag, componant pathname and view-relative pathname.
	 * 
	 * @param viewTag View tag to be used to include in the path
	 * @param compPathname component pathname
	 * @param myRelativePath view relative pathname.
	 * @return composed pathname.
	 * @throws WvcmException 
	 */
	public static final String composePathname(String viewTag, String compPathname, String myRelativePath)
			throws WvcmException {
		String viewPrefix = CCaseLib.getPathIntoView(viewTag);
		String result = viewPrefix + compPathname;
		// A null relative path adds no separator. The joined string is canonicalized only after
		// all parts are in place.
		if (myRelativePath != null) {
			result += "/" + myRelativePath;
		}
		result = CommonUtils.canonicalizePathname(result);
		return result;
	}
	
    public static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yy.MM.dd_HH.mm.ss");

	public static String computeStgPath(boolean isView, String tag, String stgDir) {
		
	    String storageDir = CommonUtils.canonicalizePathname(stgDir);
        if ( ! storageDir.endsWith(CommonUtils.FWDSLASH) ){
            storageDir += CommonUtils.FWDSLASH;
        }
        // If the canonicalized directory is "/stg" and the tag is "t", a view gives "/stg/t.vws"
        // and anything else gives "/stg/t.vbs".
        String pathname = storageDir + tag + (isView ? ".vws" : ".vbs");
        File path = new File(pathname);
        // Only the unsuffixed name is checked for existence. The timestamp suffix has one-second
        // resolution.
        if ( path.exists() ) {
            pathname += UNDERSCORE + DATE_TIME_FORMAT.format(new Date());
        }
		return pathname;
	}
	
    public static String stripTrailingElementSuffix(String gpath) {
        // Only an "@@" at the very end is removed: "a/b@@" gives "a/b", while "a@@/main/1" is
        // unchanged.
        return gpath.replaceAll("@@$", new String());
    }

    /**
     * Verifies proposed view storage path 
     * 
     * @param viewStgPath proposed view storage pathname
     * @throws WvcmException 
     * @throws IllegalArgumentException 
     */
    public static final void validateViewStgPath(String viewStgPath) throws WvcmException {
        if (viewStgPath == null) {
            throw new IllegalArgumentException("view storage path must not be null");
        }
        // The Windows check runs on the canonicalized path, while the existence, directory and
        // write checks below use the string as given. Each failure reports the first unmet
        // condition in this order. A null path fails with IllegalArgumentException, not
        // WvcmException.
        if (CommandProvider.IS_WINDOWS &&
                ! CommonUtils.canonicalizePathname(viewStgPath).startsWith(CommonUtils.FWDSLASH) ) {
            throw new WvcmException(NLS.bind(Messages.ObjSelUtils_STORAGE_PATH_MUST_BE_UNC, viewStgPath),
                                   WvcmException.ReasonCode.FORBIDDEN   );
        }
        File viewStg = new File(viewStgPath);
        if ( ! viewStg.exists() ) {
            throw new WvcmException(NLS.bind(Messages.ObjSelUtils_COULD_NOT_FIND_STORAGE_ERROR, viewStgPath), 
                    WvcmException.ReasonCode.FORBIDDEN   );
        }
        if ( ! viewStg.isDirectory() ) {
            throw new WvcmException(NLS.bind(Messages.ObjSelUtils_STORAGE_PATH_MUST_BE_DIR, viewStgPath),
                                   WvcmException.ReasonCode.FORBIDDEN   );
        }
        if ( ! viewStg.canWrite() ) {
            throw new WvcmException(NLS.bind(Messages.ObjSelUtils_STORAGE_PATH_IS_NOT_WRITEABLE, viewStgPath),
                                   WvcmException.ReasonCode.FORBIDDEN   );
        }
    }


	/**
	 *  {@value #EXTENDED_NAMING_SYMBOL} is used in ClearCase extended naming for elements.
	 *  It indicates that there is no specified branch or version to the element.
	 *  <code>a/b/foo.txt@@</code> is a VSP/CC selector for a VOB element. 
	 */
	public static final String EXTENDED_NAMING_SYMBOL = "@@";

	/**
	 * ensures object pathname ends with "@@" to ensure it is viewed as VOB element
	 * required to disambiguate a VOB elem selector from a view-relative path
	 * 
	 * @param elemPathName
	 * @return extended element pathname 
	 */
	public static String extendedElemPathName(String elemPathName) {
		// The check looks for "@@" anywhere, so a version path such as "a@@/main/1" is returned
		// unchanged rather than extended.
		if (elemPathName.contains(EXTENDED_NAMING_SYMBOL)) {
			return elemPathName;
		}
		return elemPathName + EXTENDED_NAMING_SYMBOL;
	}

	/**
     * Reformats a uuid into ClearCase oid format
     * 
     * @param uuid
     */
    public static String uuidToOid(String uuid) {
        // Needs at least 32 characters. A shorter string throws StringIndexOutOfBoundsException,
        // and anything past 32 is ignored, so a hyphenated uuid splits in the wrong places.
        // Example: "0123456789abcdef0123456789abcdef" becomes
        // "01234567.89abcdef.0123.45:67:89:ab:cd:ef".
        return MessageFormat.format( "{0}.{1}.{2}.{3}:{4}:{5}:{6}:{7}:{8}", 
                uuid.substring(0, 8),
                uuid.substring(8, 16),
                uuid.substring(16, 20),
                uuid.substring(20, 22),
                uuid.substring(22, 24),
                uuid.substring(24, 26),
                uuid.substring(26, 28),
                uuid.substring(28, 30),
                uuid.substring(30, 32));
    }
    
}
