/*
 * CommandResult records a command's working directory, arguments and environment when it is built,
 * then receives the exit status, stderr and stdout lines and duration (or an IOException) through
 * one of the updateResults overloads. assertSuccess checks each stderr line against known
 * cleartool error texts, and ResultBehaviorFlags decides which not-found or warning lines are
 * tolerated. On failure it throws a WvcmException whose message embeds toString().
 * assertSuccessNonCT fails on any nonzero status or any stderr output instead, and first appends
 * ClearQuest setup hints to stderr. If assertSuccess runs before any update, the nonzero status
 * sentinel makes it fail.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wvcm.WvcmException;

import org.eclipse.osgi.util.NLS;

//
// Class CommandResult -- An object which holds the result information from a command
// execution.
//
public class CommandResult {
	//
	// Bag of flags that drive the behavior of {@link CommandResult#assertSuccess}.
	//
	public static class ResultBehaviorFlags {

		/**
		 * Each Kind sets its matching boolean, so repeated or reordered kinds give the same
		 * result. NOT_FOUND_IMPLIES_BACKSLASH_IN_NAME_ON_WINDOWS takes effect only when
		 * CommandProvider.IS_WINDOWS is true; on other platforms that kind is dropped.
		 */
		public ResultBehaviorFlags(Kind... flagKinds) {
			for (Kind flagKind : flagKinds) {
				switch (flagKind) {
				case IGNORE_NOT_FOUND: {
					_notFoundOK = true;
					break;
				}
				case IGNORE_NO_VIEW_INFO: {
					_noViewInfoOK = true;
					break;
				}
				case WARN_VOB_NOT_FOUND: {
					_vobNotFoundWarn = true;
					break;
				}
				case WARN_NTTYPE_SID_NOT_SUPPORTED: {
					_ntTypeSidNotSupportedWarn = true;
					break;
				}
				case NOT_FOUND_IMPLIES_BACKSLASH_IN_NAME_ON_WINDOWS: {
					if (CommandProvider.IS_WINDOWS) {
						_notFoundImpliesBackslashInNameOnWindows = true;
					}
					break;
				}
				case TROUBLE_FINDING_GLOBAL_DEFINITION: {
					_troubleFindingGlobalDefinition = true;
					break;
				}
				}
			} // for
		}

		/**
		 * Also stores the feedback sink that isStdErrOK calls with a tolerated stderr line under
		 * the WARN_VOB_NOT_FOUND, WARN_NTTYPE_SID_NOT_SUPPORTED or
		 * TROUBLE_FINDING_GLOBAL_DEFINITION flags.
		 */
		ResultBehaviorFlags(SrvcFeedback feedback, Kind... flagKinds) {
			this(flagKinds);
			_feedback = feedback;
		}

		public final boolean notFoundOK() {
			return _notFoundOK;
		}

		public final boolean noViewInfoOK() {
			return _noViewInfoOK;
		}

		public final boolean vobNotFoundWarn() {
			return _vobNotFoundWarn;
		}

		public final boolean ntTypeSidNotSupportedWarn() {
			return _ntTypeSidNotSupportedWarn;
		}

		public final boolean troubleFindingGlobalDefinition() {
			return _troubleFindingGlobalDefinition;
		}

		public final boolean notFoundImpliesBackslashInNameOnWindows() {
			return _notFoundImpliesBackslashInNameOnWindows;
		}

		/**
		 * Rebuilds the kind list from the booleans so subtract can build a fresh object. A
		 * Windows-only kind already dropped on another platform is not restored here.
		 */
		private List<Kind> flags() {
			List<Kind> result = new ArrayList<>();
			if (notFoundOK())
				result.add(Kind.IGNORE_NOT_FOUND);
			if (noViewInfoOK())
				result.add(Kind.IGNORE_NO_VIEW_INFO);
			if (vobNotFoundWarn())
				result.add(Kind.WARN_VOB_NOT_FOUND);
			if (ntTypeSidNotSupportedWarn())
				result.add(Kind.WARN_NTTYPE_SID_NOT_SUPPORTED);
			if (troubleFindingGlobalDefinition())
				result.add(Kind.TROUBLE_FINDING_GLOBAL_DEFINITION);
			if (notFoundImpliesBackslashInNameOnWindows())
				result.add(Kind.NOT_FOUND_IMPLIES_BACKSLASH_IN_NAME_ON_WINDOWS);
			return result;
		}

		/**
		 * Returns a new object and leaves this one unchanged, keeping the same feedback sink. For
		 * example, flags built from IGNORE_NOT_FOUND and WARN_VOB_NOT_FOUND, minus
		 * IGNORE_NOT_FOUND, give an object with only WARN_VOB_NOT_FOUND. Subtracting a kind that
		 * is not set gives an equal copy.
		 */
		public final ResultBehaviorFlags subtract(Kind flagKind) {
			List<Kind> flags = new ArrayList<>(flags());
			flags.remove(flagKind);
			return new ResultBehaviorFlags(_feedback, flags.toArray(new Kind[0]));
		}

		public enum Kind {
			IGNORE_NOT_FOUND, 
			IGNORE_NO_VIEW_INFO, 
			WARN_VOB_NOT_FOUND, 
			WARN_NTTYPE_SID_NOT_SUPPORTED, 
			NOT_FOUND_IMPLIES_BACKSLASH_IN_NAME_ON_WINDOWS, 
			TROUBLE_FINDING_GLOBAL_DEFINITION
		};
		private boolean _notFoundOK = false;
		private boolean _noViewInfoOK = false;
		private boolean _vobNotFoundWarn = false;
		private boolean _ntTypeSidNotSupportedWarn = false;
		private boolean _troubleFindingGlobalDefinition = false;
		private boolean _notFoundImpliesBackslashInNameOnWindows = false;
		private SrvcFeedback _feedback = null;
	} // class ResultBehaviorFlags

	/**
	 * Returned by isStdErrOK for the first failing stderr line; a null return instead means every
	 * line was tolerated.
	 */
	enum ResultErrorKind {
		COMPONENT_NOT_FOUND, 
		OTHER_NOT_FOUND, 
		NO_VIEW_INFO, 
		OTHER_ERROR
	};

	//
	// Creates a result holder for the given command
	//
	public CommandResult(String workingDirectory, List<String> command, Map<String, String> evs) {
		_directory = workingDirectory;
		_command = command;
		// Status starts at the UNINITIALIZED sentinel, so toString shows it as unset and both
		// assert methods treat it as a failure.
		_stat = UNINITIALIZED;
		_evs = evs;
	}

	//
	// Returns the working directory of the command. May be null.
	//
	public final String getDirectory() {
		return _directory;
	}

	@SuppressWarnings("unused")
	public void assertSuccess(ResultBehaviorFlags operationFlags) throws WvcmException {
		// A nonzero status with nothing on stderr cannot be classified, so it fails at once. A
		// result that was never updated also fails here, because the sentinel is nonzero.
		if (_stat != 0 && (_stdErr == null || _stdErr.isEmpty())) {
			Object[] args = new Object[] { getCommand().get(0), toString() };
			throw new WvcmException(NLS.bind(Messages.CommandResult_OP_FAILED_EMPTY_STDERR, args),
					WvcmException.ReasonCode.FORBIDDEN);
		}
		
		ResultErrorKind result = isStdErrOK(_stat, _stdErr, operationFlags);
		
		// Fails when the command could not run or a stderr line was classified as an error.
		// Otherwise it returns normally, even with a nonzero status, as long as every stderr line
		// was a tolerated cleartool error.
		if (_ioEx != null || result != null) {
			WvcmException exception = computeOperationFailedException();

			// Set a developer-visible hint that assumes the underlying 
			// cause is an "unmounted view".
			if (_stdErr != null) {
				// With the Windows backslash flag, a general not-found error throws the backslash
				// hint wrapping the generic failure, and the view checks below are skipped.
				if (operationFlags.notFoundImpliesBackslashInNameOnWindows() && result.equals(ResultErrorKind.OTHER_NOT_FOUND)) {
					throw new WvcmException(Messages.CommandResult_ERROR_CHECK_FOR_BACKSLASHES, WvcmException.ReasonCode.FORBIDDEN, exception);
				}
				// Each stderr line that matches either view pattern wraps the exception built so
				// far in a CONFLICT exception naming the quoted path. With several matching lines
				// the wrappers nest, and the last match is outermost.
				for (String line : _stdErr) {
					Matcher m = UNABLE_TO_DETERMINE_VIEW_PATTERN.matcher(line);
					if (m.find())
						exception = new WvcmException(NLS.bind(Messages.CCaseLib_POSSIBLE_UNMOUNT, m.group(1)),
								WvcmException.ReasonCode.CONFLICT, exception);
					else {
						m = NOT_AN_OBJECT_IN_A_VOB.matcher(line);
						if (m.find())
							exception = new WvcmException(NLS.bind(Messages.CCaseLib_POSSIBLE_UNMOUNT, m.group(1)),
									WvcmException.ReasonCode.CONFLICT, exception);
					}
				}
			}
			throw exception;
		}
	}

	//
	// computes an exception for this failed command.
	//
	public WvcmException computeOperationFailedException() {
		// Binds the program name (the first command element) and the full toString description, so
		// the command list must not be empty.
		Object[] args = new Object[] { getCommand().get(0), toString() };
		WvcmException exception = new WvcmException(NLS.bind(Messages.CommandResult_OPERATION_FAILED_ERROR, args),
				WvcmException.ReasonCode.FORBIDDEN);
		return exception;
	}

	//	
	// Checks whether the standard error array indicates a known harmless result
	// condition or not. Returns null if the error is benign, otherwise an appropriate
	// ResultErrorKind.
	private ResultErrorKind isStdErrOK(int stat, List<String> stdErrArray, ResultBehaviorFlags flags) throws WvcmException {
		// Missing or empty stderr is benign whatever the status; assertSuccess has already
		// rejected a nonzero status with empty stderr.
		if (stdErrArray == null || stdErrArray.isEmpty()) {
			return null;
		}
		
		if (flags == null)
			throw new IllegalArgumentException("flags must not be null");

		// Lines are scanned in order, and the first failing line decides the kind; tolerated lines
		// let the scan continue. Matching uses whole-line regex matches. A line that does not
		// begin with "cleartool: Error: " fails only with a nonzero status: stat 0 with the line
		// "Warning: x" gives null, while stat 1 gives OTHER_ERROR.
		for (String stdErrLine : stdErrArray) {
			if (stdErrLine.matches(CLEARTOOL_ERROR)) {
				// The not-found pattern comes from CCaseLib. Branch order matters: a line that
				// fits several branches is classified by the first one it matches.
				if (stdErrLine.matches(CCaseLib.getNotFoundPattern())) {
					if (!flags.notFoundOK()) {
						return ResultErrorKind.OTHER_NOT_FOUND;
					}
				} else if (stdErrLine.matches(COMPONENT_NOT_FOUND_ERROR)) {
					if (!flags.notFoundOK()) {
						return ResultErrorKind.COMPONENT_NOT_FOUND;
					}
				} else if (stdErrLine.matches(NO_VIEW_INFO_ERROR)) {
					if (!flags.noViewInfoOK()) {
						return ResultErrorKind.NO_VIEW_INFO;
					}
				} else if (stdErrLine.startsWith(NOT_A_VOB_OBJECT)) {
					if (!flags.notFoundOK()) {
						return ResultErrorKind.OTHER_NOT_FOUND;
					}
				} else if (stdErrLine.startsWith(UNABLE_TO_FIND_REPLICA) || stdErrLine.startsWith(UNABLE_TO_LOCATE_VOB)) {
					if (!flags.vobNotFoundWarn()) {
						return ResultErrorKind.OTHER_NOT_FOUND;
					} else {
						flags._feedback.notifyWarning(stdErrLine);
					}
				} else if (stdErrLine.startsWith(NTTYPE_SID_NOT_SUPPORTED)) {
					if (!flags.ntTypeSidNotSupportedWarn()) {
						return ResultErrorKind.OTHER_ERROR;
					} else {
						flags._feedback.notifyWarning(stdErrLine);
					}
				} else if (stdErrLine.startsWith(TROUBLE_FINDING_GLOBAL_DEFINITION)) {
					if (!flags.troubleFindingGlobalDefinition()) {
						return ResultErrorKind.OTHER_ERROR;
					} else {
						flags._feedback.notifyWarning(stdErrLine);
					}
				} else {
					// Any other cleartool error fails whatever the flags are.
					return ResultErrorKind.OTHER_ERROR;
				}
			} else if (stat != 0) {
				return ResultErrorKind.OTHER_ERROR;
			}
		}
		return null;
	}

	//
	// Returns the command to be executed, as a list
	//
	public final List<String> getCommand() {
		return _command;
	}

	//
	// Retrieves the process exit status
	//
	public final int getStat() {
		return _stat;
	}

	//
	// Returns the standard error stream as a string
	//
	public String getStdErr() {
		// Joins the lines with newlines and no quoting; a null list gives an empty string.
		return CommonUtils.myToString('\n', _stdErr, false);
	}

	//
	// Returns the standard output stream as a string
	//
	public String getStdOut() {
		String myToStringOfStdOut = CommonUtils.myToString('\n', _stdOut, false);
		// strip all new lines at the end of stdout
		String replaceAll = myToStringOfStdOut.replaceAll("\n+$", new String());
		return replaceAll;
	}

	//
	// Returns the standard output of the command as a list.
	//
	public List<String> getStdOutList() {
		return _stdOut;
	}

	//
	// Returns the standard error of the command as a list
	//
	public List<String> getStdErrList() {
		return _stdErr;
	}

	public long getDurationMillis() {
		return _durationMillis;
	}

	//
	// Creates a new list from the passed one where every string has been split
	// into 
	// substrings ( by special sequence ", " )
	//
	public static List<String> splitStdOutList(List<String> sourceList) {
		List<String> newList = new ArrayList<>();

		for (String stdOutString : sourceList) {
			// Splits only on a comma followed by a space. For example, "a, b,c" yields "a" and
			// "b,c".
			String[] subStr = stdOutString.split(", ");

			for (String string : subStr) {
				newList.add(string);
			}
		}
		return newList;
	}

	public Map<String, String> getEvs() {
		return _evs;
	}

	/**
	 * Keys are sorted so the output is stable, and each pair ends with "|". For example, {B=2,
	 * A=1} gives "A=1|B=2|".
	 */
	private String getEvsString() {
		StringBuffer sb = new StringBuffer();
		ArrayList<String> keys = new ArrayList<String>(_evs.keySet());
		Collections.sort(keys);
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			String value = _evs.get(key);
			sb.append(key + "=" + value + "|");
		}
		return sb.toString();
	}

	//
	// Returns a description of the command
	//
	@Override
	public String toString() {
		// A negative duration prints as empty. A result that was never updated keeps the field
		// default of 0.
		String duration = (_durationMillis >= 0) ? String.valueOf(_durationMillis) : new String();
		String dir = getDirectory();
		if (dir == null)
			dir = new String();
		String stat = (getStat() == UNINITIALIZED) ? Messages.CommandResult_UNINITIALIZED_STAT : new Integer(getStat())
				.toString();
		String stdErr = getStdErr();
		// A CreateProcess error 267 is annotated as a too long current working directory
		if (Pattern.compile("^CreateProcess: (.*?) error=267").matcher(getStdErr()).find()) {
			stdErr = NLS.bind(Messages.CommandResult_ANNOTATED_STDERR, getStdErr(),
					Messages.CommandResult_CWD_TOO_LONG);
		}

		// Bound by position: stderr, stdout, the command joined by spaces, directory, status,
		// duration, environment string.
		Object[] binds = new Object[] {
				stdErr, 
				getStdOut(), 
				CommonUtils.myToString(' ', getCommand(), false), 
				dir, 
				stat, 
				duration, 
				getEvsString() 
		};
		return NLS.bind(Messages.CommandResult_COMMAND_INFO, binds);
	}

	//
	// Updates information on the results of a command
	//
	public void updateResults(int status, List<String> stdErr, List<String> stdOut, long durationMillis) {
		// The lists are stored as given, so the caller and this object share them.
		_stat = status;
		_stdErr = stdErr;
		_stdOut = stdOut;
		_durationMillis = durationMillis;
	}

	//
	// Updates information on the results of a command
	//
	public void updateResults(int status, String stdErrString, String stdOutString, long durationMillis) {
		// stderr stays null for a null or empty string, so assertSuccess sees no stderr output,
		// while stdout becomes an empty list. Non-empty text is stored as a single element, so
		// isStdErrOK treats it as one line even if it contains newlines.
		List<String> stdErr = null;
		List<String> stdOut = new ArrayList<>();
		if (stdErrString != null && stdErrString.length() > 0) {
			stdErr = new ArrayList<>(1);
			stdErr.add(stdErrString);
		}
		if (stdOutString != null && stdOutString.length() > 0) {
			stdOut = new ArrayList<>(1);
			stdOut.add(stdOutString);
		}
		updateResults(status, stdErr, stdOut, durationMillis);
	}

	//
	// Updates information on problems executing a command
	//
	public void updateResults(IOException ioEx) {
		// Status and duration keep their earlier values. stderr becomes a one-element list holding
		// the exception message, so assertSuccess always reaches the failure path through _ioEx.
		_ioEx = ioEx;
		_stdErr = Collections.singletonList(ioEx.getMessage());
		_stdOut = new ArrayList<>();
	}

	//
	// Clears the environment for the command
	//
	public void clearEnv() {
		// Replaces the environment with a shared empty map, so getEvsString then returns an empty
		// string.
		_evs = NULL_ENV;
	}

	//
	// Throws exception if status is non-zero or if _stdErr is not empty.
	// 
	public void assertSuccessNonCT(String installedScmConnectorsPath) throws WvcmException {
		// Stricter than assertSuccess: any nonzero status or any stderr line fails, without
		// classification. The hints are appended to _stdErr before toString runs, so they appear
		// in the thrown message. A nonzero status with null stderr gives "" here and adds no hint.
		if (_stat != 0 || (_stdErr != null && !_stdErr.isEmpty())) {
			String stdError = getStdErr();
			if (stdError.contains("crmregister: Error: The specified ClearQuest connection")) {
				_stdErr.add(NLS.bind(Messages.CommandResult_MSG_CHECK_VALUE_OF_PROVIDER_PROPERTY, getPropertyFriendlyName(CTInitArgUtils.getCQDbsetNameKeyName()))); 
			}
			if (stdError.contains("crmregister: Error: Unable to locate database")) {
				_stdErr.add(NLS.bind(Messages.CommandResult_MSG_CHECK_VALUE_OF_PROVIDER_PROPERTY, getPropertyFriendlyName(CTInitArgUtils.getCQUserdbNameKeyName()))); 
			}
			if (stdError.contains("Invalid Credentials: Either the login name or the password is incorrect.")) {
				String cqLoginName = getCQUsername();
				String cqLoginNameKey = getPropertyFriendlyName(CTInitArgUtils.getCQLoginNameKeyName());
				// If the command has no -username value, the hint names the login property instead
				// of a user.
				if (cqLoginName == null)
					cqLoginName = cqLoginNameKey;
				_stdErr.add(Messages.CommandResult_MSG_CQ_USERNAME);
				_stdErr.add(NLS.bind(Messages.CommandResult_MSG_CHECK_VALUE_OF_PROVIDER_PROPERTY, cqLoginNameKey)); 
				_stdErr.add(Messages.CommandResult_MSG_CQ_PASSWORD);
				_stdErr.add(NLS.bind(Messages.CommandResult_MSG_CHECK_CQ_PASSWORD_FILE, cqLoginName));
				_stdErr.add(CommandResult.computeMsgCqPasswordFile(installedScmConnectorsPath, cqLoginName));
			}

			// default message
			Object[] binds = new Object[] { getCommand().get(0), toString() };
			throw new WvcmException(NLS.bind(Messages.CommandResult_OPERATION_FAILED_ERROR, binds),
					WvcmException.ReasonCode.FORBIDDEN);
		}
	}

	public static String computeMsgCqPasswordFile(String installedScmConnectorsPath, String cqLoginName) {
		Object[] binds = new Object[] { installedScmConnectorsPath, cqLoginName }; 
		return NLS.bind(Messages.CommandResult_MSG_CQ_PASSWORD_FILE, binds);
	}

	public static String getPropertyFriendlyName(String propertyName) {
		String propertyFriendlyName = propertyName;
		// Keeps the text after the last dot. For example, "x.y.loginName" gives "loginName", and
		// "abc." gives "". A name with no dot, or whose only dot is at index 0, is returned
		// unchanged.
		int nLastSegIndex = propertyName.lastIndexOf(INIT_ARGS_SEGMENT_SEPARATOR);
		if (nLastSegIndex>0 && nLastSegIndex<propertyName.length())
			propertyFriendlyName = propertyName.substring(nLastSegIndex+1);
		return propertyFriendlyName;
	}

	private String getCQUsername() {
		String result = null;
		List<String> command = getCommand();
		// Returns the element after the first "-username", or null when the flag is absent or is
		// the last element. For example, [tool, -username, u1] gives "u1".
		int nIndexU = command.indexOf(_USERNAME);
		if (nIndexU != -1 && nIndexU != command.size()-1)
			result = command.get(nIndexU+1);
		return result;
	}

	private static final Map<String, String> NULL_ENV = new HashMap<String, String>();

	private static final Pattern UNABLE_TO_DETERMINE_VIEW_PATTERN = Pattern
			.compile("^cleartool: Error: Unable to determine view for \"(.*?)\": .*"); //$NON-NLS-1$

	private static final Pattern NOT_AN_OBJECT_IN_A_VOB = Pattern
			.compile("^cleartool: Error: Not an object in a vob: \"(.*?)\"."); //$NON-NLS-1$

	private static final String CLEARTOOL_ERROR = "cleartool: Error: .*"; //$NON-NLS-1$
	private static final String COMPONENT_NOT_FOUND_ERROR = "cleartool: Error: [Cc]omponent not found:.*"; //$NON-NLS-1$
	private static final String NO_VIEW_INFO_ERROR = "cleartool: Error: Cannot get view info for current view: not a ClearCase object."; //$NON-NLS-1$
	private static final String NOT_A_VOB_OBJECT = "cleartool: Error: Not a vob object:"; //$NON-NLS-1$
	private static final String UNABLE_TO_FIND_REPLICA = "cleartool: Error: Unable to find replica in registry for VOB with object ID:"; //$NON-NLS-1$
	private static final String UNABLE_TO_LOCATE_VOB = "cleartool: Error: Unable to locate versioned object base with object id:"; //$NON-NLS-1$
	private static final String NTTYPE_SID_NOT_SUPPORTED = "cleartool: Error: \"NT\"-type SID is not supported by credmap_server"; //$NON-NLS-1$
	private static final String TROUBLE_FINDING_GLOBAL_DEFINITION = "cleartool: Error: Trouble finding the global definition for local type"; //$NON-NLS-1$

	// Constant representing an uninitialized value of the process exit
	// status.
	private static int UNINITIALIZED = -16384;

	private final String _directory; // The working directory of the command. May be null.
	private final List<String> _command; // The components of the command being executed.
	private int _stat; // The command's exit status.
	private IOException _ioEx; // IOException if command could not be executed.
	private List<String> _stdErr; // Standard error of the command.
	private List<String> _stdOut; // Standard output of the command.
	private long _durationMillis; // The duration in milliseconds
	/**
	 * Set by the constructor and replaced by clearEnv; getEvsString reads every key from it.
	 */
	private Map<String, String> _evs = null;
	private static final String INIT_ARGS_SEGMENT_SEPARATOR = ".";
	private static final String _USERNAME = "-username";
}
