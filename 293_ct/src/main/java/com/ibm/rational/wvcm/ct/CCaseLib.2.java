package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.interop.InteropUtilities;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.wvcm.WvcmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

/**
 * ClearCase operations built on cleartool commands.
 */
@SuppressWarnings("nls")
public class CCaseLib {

	public final String getTextMode()
	{
		// Enum valueOf throws if the key is missing (null) or holds an unknown name.
		InteropUtilities.LineSeparator ls = InteropUtilities.LineSeparator.valueOf(ctInitArgs.get("com.ibm.team.connector.scm.LINE_DELIMITER"));
		InteropUtilities.LineSeparator wls = InteropUtilities.LineSeparator.valueOf(getActualWorkspaceLineSeparator());
		// Stored text uses LINE_DELIMITER and the workspace uses the resolved separator. Example:
		// LF stored with a CRLF workspace needs carriage returns inserted.
		if (ls.equals(InteropUtilities.LineSeparator.LF) && wls.equals(InteropUtilities.LineSeparator.CRLF))
		{
			return "insert_cr";
		}
		else if (ls.equals(InteropUtilities.LineSeparator.CRLF) && wls.equals(InteropUtilities.LineSeparator.LF))
		{
			return "strip_cr";
		}
		else if (ls.equals(wls))
		{
			return "transparent";
		}
		
		// getActualWorkspaceLineSeparator resolves PLATFORM but LINE_DELIMITER is not resolved, so
		// a PLATFORM value there falls through to here.
		throw new RuntimeException("Unexpected LINE_SEPARATOR and WINDOWS_LINE_SEPARATOR values");
	}
	
	/**
	 * Unlike getActualWorkspaceLineSeparator, this returns the configured name unresolved,
	 * possibly PLATFORM. The valueOf round trip still rejects unknown names.
	 */
	public String getWorkspaceLineSeparator()
	{
		InteropUtilities.LineSeparator ls = InteropUtilities.LineSeparator.valueOf(ctInitArgs.get("com.ibm.team.connector.scm.LINE_DELIMITER_WORKSPACE"));
		return ls.name();
	}

	public String getActualWorkspaceLineSeparator()
	{
		InteropUtilities.LineSeparator ls = InteropUtilities.LineSeparator.valueOf(ctInitArgs.get("com.ibm.team.connector.scm.LINE_DELIMITER_WORKSPACE"));
		// PLATFORM becomes CRLF on Windows and LF elsewhere, so callers never see PLATFORM from
		// this method.
		if (InteropUtilities.LineSeparator.PLATFORM.equals(ls)) {
			return CommandProvider.IS_WINDOWS ? InteropUtilities.LineSeparator.CRLF.name() : InteropUtilities.LineSeparator.LF.name();
        }
        return ls.name();
    }

    public String getWorkspaceLineDelimiterText() {
        switch (InteropUtilities.LineSeparator.valueOf(getActualWorkspaceLineSeparator())) {
        case LF:
            return "\n";
        case CRLF:
            return "\r\n";
        // Only LF and CRLF can reach the switch, because PLATFORM is resolved first. Other enum
        // values end here.
        default:
            throw new RuntimeException("Unexpected LineSeparator value");
        }
    }

	/**
	 * The path into the default view.
	 */
	private static String defaultViewDir;

	/**
	 * The file path to the <code>mvfsroot</code> (where views are mapped).  This is initialized by the first
	 * constructor call.
	 */
	private static String mvfsRoot;

	static final String getDefaultViewDir()
	{
		return defaultViewDir;
	}

	/**
	 * Static, so this changes the default view for every instance. It depends on mvfsRoot, so it
	 * should follow the first construction.
	 */
	public static void setDefaultViewTag(String viewTag)
	{
		defaultViewDir = getPathIntoView(viewTag);
	}

	/**
	 * Miscellaneous initialization arguments supplied to the bluprint provider.
	 */
	protected Map<String, String> ctInitArgs;

	/**
	 * The provider used to supply commands.
	 */
	protected final CommandProvider ctProvider;
	
	/**
	 * Whether information should be cached.
	 */
	private boolean cachingEnabled;
	
	/**
	 * The pattern of the error message returned by <code>describe</code> when an entry isn't found.
	 */
	private static String NOT_FOUND_PATTERN = "Uninitialized IGNORE_NOT_FOUND pattern";
	
	/**
	 * The ClearCase message observed when an object isn't found.
	 */
	protected static String NOT_FOUND = "Uninitialized IGNORE_NOT_FOUND pattern";
	
	/**
	 * @return the pattern of the error message returned by <code>describe</code> when an entry isn't found.
	 * @throws WvcmException if the pattern has not been initialized yet
	 */
	final static String getNotFoundPattern() throws WvcmException
	{
		// The sentinel must match the initial value of NOT_FOUND_PATTERN exactly. It changes only
		// after the constructor probe matches a not-found error.
		if (CCaseLib.NOT_FOUND_PATTERN.equals("Uninitialized IGNORE_NOT_FOUND pattern"))//@keep string literal is error message, not token
		{
			throw new WvcmException("Uninitialized IGNORE_NOT_FOUND pattern", WvcmException.ReasonCode.FORBIDDEN);//@keep string literal is error message, not token
		}
		else 
		{
			return CCaseLib.NOT_FOUND_PATTERN;
		}
	}
	
	/**
	 * Denotes the '@' sign.
	 */
	public static final String ATSIGN = String.valueOf('@');
	/**
	 * Represents the default path to the <code>mvfsroot</code> when its path cannot be queried from ClearCase.
	 */
	private static final String DEFAULT_MVFSROOT = CommandProvider.IS_WINDOWS ? "M:" : "/view";
	
	/**
	 * A semantically-empty string.
	 */
	public static final String EMPTY_STRING = new String();
	
	/**
	 * Denotes the open parenthesis symbol.
	 */
	public static final String OPEN_PAREN = String.valueOf('(');
	
	/**
	 * Denotes the close parenthesis symbol.
	 */
	public static final String CLOSE_PAREN = String.valueOf(')');
	
	/**
	 * Result flags that ignore "not found" and "no view info" errors.
	 */
	protected static final CommandResult.ResultBehaviorFlags IGNORE_NotFound_NoViewInfo =
		new CommandResult.ResultBehaviorFlags(
				CommandResult.ResultBehaviorFlags.Kind.IGNORE_NOT_FOUND,
				CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);

	/**
	 * Created lazily by logDebug, so any other use must go through logDebug or check for null.
	 */
	Log log =  null;
	
	// Logging 
	void logDebug(String s)
	{
		if (log == null)
		{
			log = LogFactory.getLog(CCaseLib.class.getName());
		}
		log.debug(s);
	}
	
	/**
	 * Writes to standard output, not to the commons-logging Log used by logDebug.
	 */
	void logInfo(String s)
	{
		System.out.println(s);
	}

	void logIgnoredExceptionAsNotAlwaysVisible(String method,  String actionBeingAttemptedByIgnoredExceptionBlock, Exception ex)
	{
		logDebug("Ignored Exception: method: "+method +" in an attempt to " + 
				actionBeingAttemptedByIgnoredExceptionBlock + " is ignoring exception: " + ex.getMessage());
	}
	void logIgnoredExceptionAsNotAlwaysVisible(String method,  String actionBeingAttemptedByIgnoredExceptionBlock, Exception ex, 
			String additionalDescription)
	{
		logDebug("Ignored Exception: method: "+method +" in an attempt to " + 
				actionBeingAttemptedByIgnoredExceptionBlock + " is ignoring exception: " + ex.getMessage() + 
				" with additional description: " + additionalDescription);
	}
	/**
	 * The message is bound with {0} as the method and {1} as the exception message; the
	 * four-argument form adds {2}.
	 */
	void logIgnoredExceptionAsAlwaysVisible(String method, String nonLocalizableLogMsg, Exception ex)
	{
		String[] params = new String[2];
		params[0] = method;
		params[1] = ex.getMessage();
		logInfo(NLS.bind(nonLocalizableLogMsg, params));
	}
	void logIgnoredExceptionAsAlwaysVisible(String method, String nonLocalizableLogMsg, Exception ex, 
			String additionalDescription)
	{
		String[] params = new String[3];
		params[0] = method;
		params[1] = ex.getMessage();
		params[2] = additionalDescription;
		logInfo(NLS.bind(nonLocalizableLogMsg, params));
	}

	/**
	 * Constructor.
	 * 
	 * @param ctProvider The {@link CommandProvider} used to spawn ClearCase commands and parse their
	 * output.
	 * @param ctInitArgs Miscellaneous initialization arguments supplied to the bluprint provider. This may be
	 * {@code null}.
	 * @param cachingEnabled Whether {@link CCaseLib} should cache information.
	 */
	public CCaseLib(CommandProvider ctProvider, Map<String, String> ctInitArgs, boolean cachingEnabled)
	{
		this.ctProvider = ctProvider;
		// A null map becomes an empty one, so later ctInitArgs lookups need no null checks.
		this.ctInitArgs = ctInitArgs == null ? new HashMap<String, String>() : ctInitArgs;
		this.cachingEnabled = cachingEnabled;
		
		// The MVFS root is queried once and shared by all instances.
		SrvcFeedback feedback = new CTProvider.CTFeedback(null); 
		
		// mvfsRoot is static and queried only by the first construction. Later instances reuse it
		// even if built with another provider.
		if (mvfsRoot == null)
		{
		    try {
		        mvfsRoot = this.ctProvider.execute(feedback, "pwv", "-mvfsroot");
            } catch (WvcmException e) {
                // After a failed query the platform default is kept, so mvfsRoot is never null
                // once any constructor has run.
                mvfsRoot = DEFAULT_MVFSROOT;
				// Fall back to the platform default.
				logIgnoredExceptionAsAlwaysVisible("CCaseLib.CCaseLib", 
				        Messages.CCaseLib_IGNORED_EXCEPTION_GET_MVFS_ROOT, e);
			}
		}
		final String defaultViewTag = CTInitArgUtils.getViewTag(this.ctInitArgs);
		// Static and overwritten by every construction, even to null when this instance's init
		// args carry no view tag.
		defaultViewDir = (defaultViewTag == null) ? null : getPathIntoView(defaultViewTag);

		
		_elementTypeToMimeContentType.put(null, "binary_delta_file", "application/unknown");
		_elementTypeToMimeContentType.put(null, "compressed_file", "application/unknown");
		_elementTypeToMimeContentType.put(null, "compressed_text_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "directory", "text/directory");
		_elementTypeToMimeContentType.put(null, "file", "application/unknown");
		_elementTypeToMimeContentType.put(null, "file_system_object", "application/unknown");
		_elementTypeToMimeContentType.put(null, "html", "application/html");
		_elementTypeToMimeContentType.put(null, "ms_word", "application/msword");
		_elementTypeToMimeContentType.put(null, "process_def_object", "application/unknown");
		_elementTypeToMimeContentType.put(null, "rose", "application/unknown");
		_elementTypeToMimeContentType.put(null, "rosert", "application/unknown");
		_elementTypeToMimeContentType.put(null, "text_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "xde", "application/unknown");
		_elementTypeToMimeContentType.put(null, "xml", "application/xml");
		_elementTypeToMimeContentType.put(null, "utf16be_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "utf16le_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "utf32be_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "utf32le_file", "text/plain");
		_elementTypeToMimeContentType.put(null, "utf8_file", "text/plain");
		_elementTypeToMimeContentType.put(null, new String(), "application/unknown");

		_elementTypeToCharacterSet.put(null, "binary_delta_file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "compressed_file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "compressed_text_file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "directory", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "file_system_object", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "html", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "ms_word", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "process_def_object", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "rose", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "rosert", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "text_file", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "xde", EMPTY_STRING);
		_elementTypeToCharacterSet.put(null, "xml", EMPTY_STRING);
		// Only the utf* element types name a character set; all others map to the empty string.
		_elementTypeToCharacterSet.put(null, "utf16be_file", "UTF-16BE");
		_elementTypeToCharacterSet.put(null, "utf16le_file", "UTF-16LE");
		_elementTypeToCharacterSet.put(null, "utf32be_file", "UTF-32BE");
		_elementTypeToCharacterSet.put(null, "utf32le_file", "UTF-32LE");
		_elementTypeToCharacterSet.put(null, "utf8_file", "UTF-8");
		_elementTypeToCharacterSet.put(null, EMPTY_STRING, EMPTY_STRING);
		
		// Each instance fills its own type caches above before this early return; only the probe
		// below is shared. Once any instance has learned the pattern, the probe is skipped.
		if (!CCaseLib.NOT_FOUND_PATTERN.equals("Uninitialized IGNORE_NOT_FOUND pattern")) //@keep string literal is error message, not token
		{
			return;
		}

		try
		{
			// Describing a name that should not exist makes cleartool print its own not-found
			// wording, so the wording is learned at run time. On no match, both statics keep the
			// sentinel and the next construction retries.
			CommandResult notThere =
				ctProvider.executeGetResult(feedback, "describe", "-short", "THIS_THING_DOES_NOT_EXIST");
			String err = notThere.getStdErr();
			// Without MULTILINE, ^ and $ span the whole stderr, so it must be a single line (an
			// optional trailing line break is allowed). For `cleartool: Error: Unable to access
			// "x": Some reason.` group 1 is "Some reason", without the final period.
			Pattern notFound = Pattern.compile("^cleartool: Error: Unable to .+? \".+?\" ?[:-] (.+?)\\.?$");
			Matcher m = notFound.matcher(err);
			if (m.find())
			{
				CCaseLib.NOT_FOUND = m.group(1);
				CCaseLib.NOT_FOUND_PATTERN = "^cleartool: Error: Unable to .+? \".+?\" ?[:-] " //@keep string literal is found cleartool output, not token
						 + CCaseLib.NOT_FOUND + "\\.?$";//@keep string literal is unenumeratable suffix, not token
			}
		} 
		catch (WvcmException e)
		{
			// nothing else to try
			logIgnoredExceptionAsAlwaysVisible("CCaseLib.CCaseLib", 
					com.ibm.rational.wvcm.ct.Messages.CCaseLib_IGNORED_EXCEPTION_MATCH_NOT_FOUND_MSG, e);
		}
	}

	/**
	 * @return The path to the <code>mvfsroot</code>.
	 * @throws IllegalStateException if no CCaseLib instance has been constructed yet
	 */
	public static final String getMvfsRoot()
	{
		// Never null after the first construction, because the constructor falls back to
		// DEFAULT_MVFSROOT.
		if (mvfsRoot != null)
		{
			return CCaseLib.mvfsRoot;
		}
		else 
		{
			throw new IllegalStateException("CCaseLib has not been initialized");//@keep
		}	
	}

	/**
	 * @param viewTag The tag of the view whose path should be returned.
	 * @return The absolute path to the <code>viewTag</code> view.
	 */
	public static final String getPathIntoView(String viewTag)
	{
		// Example: mvfsRoot "/view" and tag "v1" give "/view/v1"; on Windows "M:" gives "M:\v1".
		// Before any construction the prefix is the text "null".
		return String.format("%s%s%s", mvfsRoot, File.separator, viewTag);
	}
	
	/**
	 * @param viewPrefix1 a string to be compared with viewPrefix2.
	 * @param viewPrefix2 a string to be compared with viewPrefix1.
	 * @return for Windows, whether the two parameters are the same after lowercasing them and converting
	 * their file separators. Otherwise, whether the two strings are equal.
	 */
	public static boolean compareViewPrefix(String viewPrefix1, String viewPrefix2){
		String prefix1 = viewPrefix1;
		String prefix2 = viewPrefix2;
		// Only Windows comparisons ignore case and separator style. A null argument throws on
		// Windows, and a null first argument throws on every platform.
		if (CommandProvider.IS_WINDOWS) {
			prefix1 = prefix1.toLowerCase().replace(File.separator, CTLocation.PATHNAME_SEPARATOR_STRING);
			prefix2 = prefix2.toLowerCase().replace(File.separator, CTLocation.PATHNAME_SEPARATOR_STRING);
			
		} 
		return prefix1.equals(prefix2);
	}
	
	/**
	 * Check in the specified objects using the specified arguments.
	 *
	 * @param fThrowIfIdentical Whether <code>-identical</code> is passed, allowing content identical to the
	 * predecessor version to be checked in.
	 * @param ciComment The user-supplied check-in comment. Specify {@code null} to use the default. In either
	 * case, the default check-in comment from the init arguments is prepended.
	 * @param checkouts String objects denoting the checked-out objects which should be checked in.
	 * @param feedback The SDK-provided instance which receives feedback from the command.
	 */
	public void checkin(final boolean fThrowIfIdentical, final String ciComment, final List<String> checkouts,
			SrvcFeedback feedback) throws WvcmException
	{
		final List<String> cleartoolArgs = new ArrayList<String>(7);
		cleartoolArgs.add("checkin"); //@keep string literal is command name, not token
		cleartoolArgs.add("-nwarn");//@keep string literal is command parameter, not token
		if (fThrowIfIdentical)
		{
			cleartoolArgs.add("-identical");//@keep string literal is command parameter, not token
		}
		addCommentArg(cleartoolArgs, ciComment);
		for (final CommandResult checkoutResult : executeBatched(feedback, null, cleartoolArgs, checkouts))
		{
			// Successful results, and failures without a stderr list, are left untouched.
			if (checkoutResult.getStat() != 0 &&	// if unsuccessful, and the stderr list is defined
				checkoutResult.getStdErrList() != null)
			{
				// Without -identical, the paths getPathsToUnco extracts from the failure are
				// unchecked out quietly before stderr is filtered.
				if (!fThrowIfIdentical)				// if -identical was not passed:
				{
					final List<String> pathsToUnco = getPathsToUnco(checkouts.size(), checkoutResult);
					if (pathsToUnco.size() > 0)
					{
						System.out.printf("** Duplicate content write to ClearCase\n");//@keep invariant log terminology, not NLS
						uncheckoutSilently(pathsToUnco, feedback);
					}
				}

				final List<String> newStdErr = new ArrayList<String>(checkoutResult.getStdErrList().size());
				for (final String line : checkoutResult.getStdErrList())
				{
					// These two errors become warnings and are dropped from stderr, so they alone
					// never fail the check-in.
					if (line.contains("Error: No branch of element is checked out to view") || //@keep string literal is cleartool output, not token
						line.contains("Error: Unable to find checked out version for"))		//@keep string literal is cleartool output, not token
					{
						feedback.notifyWarning(NLS.bind(Messages.CCaseLib_WARNING_IGNORE_CLEARTOOL_ERROR,line));
					}
					else
					{
						newStdErr.add(line);
					}
				}
				// The status stays non-zero. Only stderr is replaced, and the success check below
				// runs only if other error lines remain.
				checkoutResult.updateResults(
						checkoutResult.getStat(), newStdErr, checkoutResult.getStdOutList(), checkoutResult.getDurationMillis());
				if (!checkoutResult.getStdErrList().isEmpty())
				{
					// Not-found and no-view-info errors are tolerated even among the remaining
					// lines.
					checkoutResult.assertSuccess(IGNORE_NotFound_NoViewInfo);
				}
			}
		}
	}

	/**
	 * Example: default "A" with comment "B" gives "-comment" "A\nB". With no default and a null
	 * comment the command gets "-nc". An empty comment is still passed via -comment.
	 */
	private void addCommentArg(List<String> cleartoolArgs, String comment) {
		final String defaultCIComment = CTInitArgUtils.getCheckinComment(ctInitArgs);
		if (defaultCIComment != null && defaultCIComment.length() > 0) {
			if (comment == null) {
				comment = defaultCIComment;
			} else {
				comment = new StringBuilder(defaultCIComment).append("\n").append(comment).toString();//@keep
			}
		}
		if (comment == null)
		{
			cleartoolArgs.add("-nc");//@keep string literal is command parameter, not token
		}
		else
		{
			cleartoolArgs.add("-comment");//@keep string literal is command parameter, not token
			cleartoolArgs.add(comment);
		}
	}
	
	private final Cache _elementTypeToMimeContentType = new Cache();
	private final Cache _elementTypeToCharacterSet = new Cache();
	
	
	/**
	 * Pattern matching the first line which describe ordinarily prints for a component.
	 */
	private static final Pattern COMPONENT_LINE_PATTERN = Pattern.compile("(.+?) \\(component (.+?)\\)");
	
	/**
	 * Cache of component root directories by component and view.
	 */
	private final Cache rootDirByComponentAndView = new Cache();

	/**
	 * Pattern matching a hyperlink to an empty target.
	 */
	private static final Pattern HLINK_TO_EMPTY_PATTERN =
		Pattern.compile("\"(.+?)\" -> \"\"");

	/**
	 * Pattern capturing the version-extended root directory of a component.
	 */
	private static final Pattern COMP_ROOT_DIR_PATTERN = Pattern.compile(".+ -> \"(.+)@@(.*)\"");

	private static final String HLINK_COLON = "hlink:";

	/**
	 * Pattern capturing the object on the far side of a <code>&lt;-</code> hyperlink line.
	 */
	private static final Pattern HLINK_TARGET_LEFT_ARROW_PATTERN = Pattern.compile("\".+?\" <- \"(.+?)\" ");

	/**
	 * Pattern matching the error reported when a view tag is already registered.
	 */
	private final Pattern ERROR_VIEW_TAG_EXISTS = Pattern.compile("View tag registry entry for tag '(.*)' already exists.");

	/**
	 * The first column is an optional one-character marker, and group 1 is the third
	 * space-separated field.
	 */
	private static final Pattern LS_VOBVIEW_PATTERN = Pattern.compile("^.? +.+? +([^ ]+)");

	/**
	 * Cache of main branch names by VOB tag.
	 */
	private final Cache mainBranchNameByVobTag = new Cache();

	String cachedVobTagValue = null;
	IPath cachedVobTagPath = null;

    /**
	 * Cache of extended names by universal selector.
	 */
	private final Cache extendedNameByUSel = new Cache();

	/**
	 * Table keyed to stream selector string containing the selector parent.
	 */
	private final Cache parentByStreamSel = new Cache();

	/**
	 * Pattern matching the error thrown when no albd_server is installed and operational.
	 */
	private static final Pattern CANT_CONTACT_ALBD_PATTERN =
		Pattern.compile("^cleartool: Error: Unable to contact albd_server on host '(.*?)'");

	/**
	 * Cached base ClearCase view information.
	 */
	private final Cache baseCCViewInfo = new Cache();

	/**
	 * Pattern matching the supertype line of a describe output.
	 */
	private static final Pattern SUPERTYPE_PATTERN = Pattern.compile("^  supertype: (.+)");

	/**
	 * Cache of query strings by activity.
	 */
	private final Cache queryStringForActivity = new Cache();

	/**
	 * Cache of UCM activity pvar values.
	 */
	private final Cache ucmActivityPvar = new Cache();

	/**
	 * Cache of record dbids.
	 */
	private final Cache recordDbids = new Cache();

	/**
	 * Table mapping vob tag to Boolean indicating whether that vob is a UCM vob.
	 */
	private final Map<String, Boolean> cachedIsVOBUCM = new HashMap<>();
	/**
	 * Pattern matching a line containing the record dbid (<code>crde=</code>).
	 */
	private static final Pattern CRDE_PATTERN = Pattern.compile("^crde=(\\d+) *$");

	private final Cache intstreamByStream = new Cache();

	private final Cache intstreamByProject = new Cache();
   
    private final Set<String> isBaseCCView = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> isUCMView = Collections.synchronizedSet(new HashSet<String>());
   
    /**
     * Static and shared by every instance; Hashtable synchronizes each single call.
     */
    private static Map<String, List<String>> checkoutVobs = new  Hashtable<String, List<String>>();

    /**
     * Octal permission digits 1, 3, 5 and 7 have the execute bit set; 'x' covers symbolic modes.
     */
    private static List<Character> executableValues = Arrays.asList('1', '3', '5', '7', 'x');

    /**
     * Pattern matching the kernel logfile line.
     */
    private static final Pattern LOGFILE_PATTERN = Pattern.compile("^\\s*Kernel logfile:\\s+\"(.+)\"$");

    
    private static final String EITHER_SLASH = ".*[/\\\\]";
    private static final String EOS_OR_EITHER_SLASH = "($|.*[/\\\\].+)";
    private static final String OPTIONAL_ATAT = "(@@)?";

    /**
     * Matches, for example, "/vobs/a/lost+found" and "/vobs/a/lost+found@@/main/1". At least one
     * slash of either kind must precede the name.
     */
    private static final String lAndFPattern = EITHER_SLASH + "lost\\+found" + OPTIONAL_ATAT + EOS_OR_EITHER_SLASH;

    /**
 * Pattern capturing the mtype value.
 */
private static final Pattern MTYPE_STREAM_PATTERN = Pattern.compile("^mtype=(\\S+)");

/**
 * Header preceding the child activities.
 */
private static final String CHILD_ACTIVITIES_HEADER = "child activities:";

/**
 * Header preceding the timelines.
 */
private static final String TIMELINES_HEADER = "timelines:";

/**
 * Pattern for extracting a dbid.
 */
private static final Pattern DBID_PATTERN = Pattern.compile("(\\d+) ");

/**
 * The mtype of a stream.
 */
private static final String FLEVEL7_MTYPE = "stream";

/**
 * Pattern capturing a foundation baseline.
 */
private static final Pattern FOUNDATION_BL_PATTERN = Pattern.compile("<-\\s+\"(\\S+)\"");

/**
 * Initial foundation baselines by stream.
 */
protected Map<String, Map<String, String>> streamInitialFoundationMap = new HashMap<String, Map<String, String>>();

/**
 * Baselines of a stream by component.
 */
private final HashMap<String, List<String>> allBaselinesForStreamByComponent = new HashMap<String, List<String>>();

private final HashMap<String, List<String>> allObjectsWithAttribute = new HashMap<String, List<String>>();

/**
 * Foundation baselines by stream.
 */
protected HashMap<String, Map<String, String>> streamFoundationMap = new HashMap<String, Map<String, String>>(); 


/**
 * Members by baseline.
 */
private final HashMap<String, List<String>> baselineMemberMap = new HashMap<String, List<String>>();

	/**
	 * Pattern matching consecutive line breaks.
	 */
	static final Pattern CONSECUTIVE_LINE_BREAKS = Pattern.compile("\n[\t\n ]*\n");

	/**
	 * Fields are separated by '|'. The format ends with "!#$" and VERSION_HISTORY_FMT_LAST_PART
	 * starts with "$#!", so whatever is placed between them is bracketed by those markers.
	 */
	public static final String VERSION_HISTORY_FMT_FIRST_PART =
			"%m|%[universal_selector]p|%Vn|%PVn|%Nd|%[group]p"
					+ CommonUtils.FWDSLASH + "%u" + '|' + "%[locked]p" + '|' + "%[hlink:" + "Merge"
					+ "]p" + '|' + "!#$" ; 


	/**
	 * Same as VERSION_HISTORY_FMT_FIRST_PART except for %[activity]p after the user field, which
	 * shifts each later field one position right.
	 */
	public static final String VERSION_HISTORY_FMT_W_ACT_FIRST_PART =
			"%m|%[universal_selector]p|%Vn|%PVn|%Nd|%[group]p"
					+ CommonUtils.FWDSLASH + "%u" + '|' + "%[activity]p" + '|' + "%[locked]p" + '|' + "%[hlink:" + "Merge"
					+ "]p" + '|' + "!#$" ; 

	public static final String VERSION_HISTORY_FMT_LAST_PART = "$#!\\n";

	public static final String BRANCH_TYPE_FMT = "%n|%[universal_selector]p|%[locked]p\\n";
	
	public static final String DIGITS_PATTERN = "\\d+";
	public static final String START_GROUPING_PATTERN = OPEN_PAREN;
	public static final String END_GROUPING_PATTERN = CLOSE_PAREN;
	public static final String EITHER_WAY_ARROW_PATTERN = " (?:(?:<-)|(?:->)) ";
	public static final String ANYTHING_BUT_DOUBLE_QUOTE_PATTERN = "[^\"]+?";
	public static final String OPTIONAL_WHITE_SPACE = "\\s*";
	/**
	 * Group 1 is the arrow including its surrounding spaces, such as " <- ". Group 2 is the quoted
	 * object on the far side without quotes.
	 */
	public static final Pattern MERGE_PATTERN =  
			Pattern.compile( '"' + "Merge" + ATSIGN + DIGITS_PATTERN + ATSIGN + ANYTHING_BUT_DOUBLE_QUOTE_PATTERN + '"' +
					START_GROUPING_PATTERN + EITHER_WAY_ARROW_PATTERN + END_GROUPING_PATTERN + 
					'"' + START_GROUPING_PATTERN + ANYTHING_BUT_DOUBLE_QUOTE_PATTERN + END_GROUPING_PATTERN + '"' + 
					OPTIONAL_WHITE_SPACE ); 
	/**
	 * Compare this with group 1 of MERGE_PATTERN only after trimming, because the group keeps the
	 * surrounding spaces.
	 */
	public static final String MERGE_INTO_ARROW = "<-";

	private static Pattern brTypePtn = Pattern.compile("^branch type \"(.+)\"$");
	private static Pattern streamPtn = Pattern.compile("Guarded by: (.+)$");

	private final HashMap<String, Boolean> _branchTypeAllCache = new HashMap<String, Boolean>();


}
