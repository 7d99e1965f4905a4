package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ct.CommandResult.ResultBehaviorFlags;
import com.ibm.rational.wvcm.interop.InteropCore;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.osgi.util.NLS;

/**
 *  Command provider (to a command line interface to ClearCase).
 *
 *  Runs cleartool and other commands given as a list of String objects and
 *  returns either a CommandResult, the stdout as a String, or the stdout as
 *  a List of lines.
 */

public class CommandProvider
{
    private static final String TRUE = Boolean.TRUE.toString();
    private static final String NOTIFY_DURATION_AND_CMD = "com.ibm.rational.wvcm.ct.CommandProvider.doNotifyDurationAndCmd";

    /**
     * Read once at class load. Only the exact string "true" enables it, since equals is
     * case-sensitive.
     */
    private static boolean _notifyDurationAndCmd = TRUE.equals(System.getProperty(NOTIFY_DURATION_AND_CMD));

    /*
     * Ability to suppress notification of command line parameters.
     */
    public static boolean getNotifyDurationAndCmd()
    {
        return _notifyDurationAndCmd;
    }

    /**
     * Returns the previous value so a caller can restore it afterwards.
     */
    public static boolean setNotifyDurationAndCmd(boolean newValue)
    {
        boolean oldValue = _notifyDurationAndCmd;
        _notifyDurationAndCmd = newValue;
        return oldValue;
    }

    public static final String SPACE = String.valueOf(' ');
    public static final boolean IS_WINDOWS = System.getProperty("os.name").contains("Windows");

    Log _log = null;
    Map<String, String> _initArgs = null;

    final String _initialDirectory = System.getProperty("user.dir");

    private static final String RATL_UNIX_BASE = "/opt/rational";

    private static final String CT_EXECUTABLE = "cleartool";
    private static final String CP_EXECUTABLE = "clearprompt";
    public static String CT = IS_WINDOWS ? CT_EXECUTABLE : RATL_UNIX_BASE + "/clearcase/bin/" + CT_EXECUTABLE;
    protected static final String CRMREGISTER = IS_WINDOWS ? "crmregister" : RATL_UNIX_BASE + "/clearcase/bin/crmregister";
    protected static String CP = IS_WINDOWS ? CP_EXECUTABLE : RATL_UNIX_BASE + "/clearcase/bin/" + CP_EXECUTABLE;
    private static final String MVFSLOG = "mvfslog.exe";
    protected static final String MVFSSTORAGE = IS_WINDOWS ? "mvfsstorage.exe" : RATL_UNIX_BASE + "/clearcase/etc/mvfsstorage";
    private static final String DEBUG = "debug";
    private static final String ERROR = "error";

    /**
     * The ratlperl executable file name.
     */
    private static final String RATLPERL_OP_WIN = "ratlperl.exe";
    private static final String RATLPERL_OP_UNIX = RATL_UNIX_BASE + "/common/bin/ratlperl";
    private static final String CQPERL_INC_UNIX = RATL_UNIX_BASE + "/clearquest/shlib";

    private static String CQPERL_INC = null;

    static {
        // On Unix, use $CLEARCASEHOME/bin/cleartool if the file can be found.
        if (!CommandProvider.IS_WINDOWS) {
            // CCHOME_EV and BIN are declared further down but are compile-time string constants,
            // so their values are inlined here. If either stopped being a constant, this block
            // would read null, because it runs before those declarations are initialized.
            String ccHome = System.getenv(CommandProvider.CCHOME_EV);
            if (ccHome != null) {
                String newCT = null;
                if (ccHome.endsWith(CommonUtils.FWDSLASH)) {
                    newCT = ccHome + CommandProvider.BIN + CommonUtils.FWDSLASH + CT_EXECUTABLE;
                } else {
                    newCT = ccHome + CommonUtils.FWDSLASH + CommandProvider.BIN + CommonUtils.FWDSLASH + CT_EXECUTABLE;
                }
                File file = new File(newCT);
                if (file.isFile()) {
                    // CT is replaced only when the computed path names an existing regular file.
                    // For example, CLEARCASEHOME=/opt/cc/ gives /opt/cc/bin/cleartool; otherwise
                    // the default under /opt/rational stays.
                    CommandProvider.CT = newCT;
                }
            }
        }
    }

    private static final String CCHOME_EV = "CLEARCASEHOME";
    private static final String BIN = "bin";
    private static final String ALL_STARS = "*****";
    private static final String CCASE_WORK_ITEM_EV = "CCASE_JAZZ_WORK_ITEMS";
    private static final String CLEARCASE_TRACE_TRIGGERS_EV = "CLEARCASE_TRACE_TRIGGERS";

    private static AtomicInteger g_cumulativeWaitedCount = new AtomicInteger ( 0 );
    private static AtomicLong g_cumulativeWaitedTimeMillis = new AtomicLong ( 0 );

    /**
     * Special delay setting [@link CommandProvider#CommandProvider constructor]
     * No command feedback is given.
     */
    public static int FEEDBACK_DELAY_NO_CMD_FEEDBACK = -1;

    /**
     * Special delay setting [@link CommandProvider#CommandProvider constructor]
     * Fire off all feedback wakeups
     * at the start of the command.
     */
    public static int FEEDBACK_DELAY_NONE = 0;


    /**
     * Delay in milliseconds after which feedback is notified that the
     * command is active; see the special values above.
     */
    private int _feedbackDelayMilliseconds;

    private static boolean CLEARCASE_AVAILABILITY_CHECKED = false;

    /**
     * Create a command provider.
     * @param feedbackDelayMilliseconds  delay before feedback is notified of a running command.
     * @param initArgs  initialization arguments, may be null.
     */

    public CommandProvider( int feedbackDelayMilliseconds,
                            Map<String, String> initArgs )
        throws WvcmException
    {
        // Fields are assigned before the one-time check, so every instance is configured even when
        // the check is skipped.
        _feedbackDelayMilliseconds = feedbackDelayMilliseconds;
        _initArgs = initArgs;

        if ( _initArgs == null )
        {
            // Later reads of _initArgs, such as the charset lookup, never see null.
            _initArgs = new HashMap<String, String>();
        }

        // The availability check is done only once.
        if ( CLEARCASE_AVAILABILITY_CHECKED )
        {
            return;
        }

        // Here we determine if Clear case is installed and available to the process that is running this
        // service provider instance.
        try
        {
            // The probe is only started, not waited for; being able to start cleartool is what
            // counts. The flag is set only on success, so a failed probe is retried by the next
            // constructor.
            new ProcessBuilder( CommandProvider.CT, "quit").start();
            CLEARCASE_AVAILABILITY_CHECKED = true;
        }
        catch (IOException cleartoolEx)
        {
            String localHostName = new String();
            try
            {
                InetAddress localHost = InetAddress.getLocalHost();
                localHostName = localHost.getHostName();
            }
            catch (UnknownHostException hostEx)
            {
                String message = CommandProvider.IS_WINDOWS ? Messages.CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_ON_LOCALHOST_WINDOWS
                                                           : Messages.CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_ON_LOCALHOST_UNIX;
                throw new WvcmException(
                                        message,
                                        ReasonCode.NOT_FOUND );
            }

            String message = CommandProvider.IS_WINDOWS ? Messages.CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_WINDOWS
                                                        : Messages.CommandProvider_UNABLE_TO_EXECUTE_CLEARTOOL_UNIX;
            throw new WvcmException(
                                    NLS.bind( message, localHostName ), ReasonCode.NOT_FOUND);
        }
    }

    /**
     * Execute a ct command.
     * @param feedback
     * @param cleartoolArgs   Arguments for an implied ClearCase command
     *                        ("ct" is implied.)
     * @return                stdout of the command
     * @throw  WvcmException
     */
    public String execute(SrvcFeedback feedback,
                          String... cleartoolArgs)
        throws WvcmException
    {
        // Overloads without flags ignore missing view info and run in the default working
        // directory.
        ResultBehaviorFlags ignoreFlags = new ResultBehaviorFlags(ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
        return execute(feedback, null, ignoreFlags, cleartoolArgs);
    }

    /**
     * Execute a ClearCase command.
     * @param feedback
     * @param workingDirectory          The directory in which the command is to run. If null the view root will be used (obtained from CCaseLib.getDefaultViewDir()).
     * @param flags                     particular to ClearCase implying "ct" is implied.
     * @param cleartoolArgs             (first one not counting standard stuff before the command)
     * @return                          stdout of the command (subject to some flags being set.)
     * @throw  WvcmException
     */
    public String execute(SrvcFeedback feedback,
                          String workingDirectory,
                          ResultBehaviorFlags flags,
                          String... cleartoolArgs)
        throws WvcmException
    {
        CommandResult commandResult = executeGetResult(feedback,
                                                       workingDirectory,
                                                       Arrays.asList(cleartoolArgs));
        commandResult.assertSuccess(flags);
        return commandResult.getStdOut();
    }

    /**
     * Execute a ClearCase command.
     * @param feedback
     * @param cleartoolArgs (first one not counting standard stuff before the command)
     * @return stdout of the command.
     * @throw  WvcmException
     */
    public String execute(SrvcFeedback feedback, List<String> cleartoolArgs)
        throws WvcmException
    {
        ResultBehaviorFlags ignoreFlags = new ResultBehaviorFlags(ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
        return execute(feedback, null, ignoreFlags, cleartoolArgs.toArray(new String[cleartoolArgs.size()]));
    }

    /**
     * Execute a ClearCase command.
     * @param feedback
     * @param cleartoolArgs(first one not counting standard stuff before the command)
     * @return CommandResult describing the results of the command.
     * @throw  WvcmException
     */
    public CommandResult executeGetResult (SrvcFeedback feedback, String... cleartoolArgs)
                    throws WvcmException
    {
        return executeGetResult(feedback, null, Arrays.asList(cleartoolArgs));
    }

    /**
     * Execution a ClearCase command.
     * @param feedback
     * @param cleartoolArgs(first one (ct command) not counting standard stuff before the command)
     * @return CommandResult describing the results of the command.
     * @throw  WvcmException
     */
    public CommandResult executeGetResult (SrvcFeedback feedback, List<String> cleartoolArgs)
                    throws WvcmException
    {
        return executeGetResult(feedback, cleartoolArgs.toArray(new String[cleartoolArgs.size()]));
    }

    /**
     * Execute a ClearCase command.
     * @param feedback  receives progress notifications, may be null.
     * @param cleartoolArgs(first one not counting standard stuff before the command)
     * @return stdout of the command as a list of strings
     * @throw  WvcmException
     */
    public List<String> executeGetValues(SrvcFeedback feedback, String...cleartoolArgs) throws WvcmException
    {
        ResultBehaviorFlags ignoreFlags = new ResultBehaviorFlags(ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO);
        return executeGetValues(feedback, null, ignoreFlags, cleartoolArgs);
    }

    /**
     * Execute a ClearCase command.
     * @param feedback receives progress notifications, may be null.
     * @param cleartoolArgs(first one not counting standard stuff before the command)
     * @return stdout of the command as a list of strings
     * @throw  WvcmException
     */
    public List<String> executeGetValues(SrvcFeedback feedback, List<String> cleartoolArgs) throws WvcmException
    {
        return executeGetValues(feedback, cleartoolArgs.toArray(new String[cleartoolArgs.size()]));
    }

    /**
     * Execute a ClearCase command.
     * @param feedback receives progress notifications, may be null.
     * @param workingDirectory          The directory in which the command is to run. If null the view root will be used (obtained from CCaseLib.getDefaultViewDir()).
     * @param flags  particular to ClearCase.
     * @param cleartoolArgs(first one (ct command) not counting standard stuff before the command)
     * @return stdout of the command as a list of strings
     * @throw  WvcmException
     */
    public List<String> executeGetValues ( SrvcFeedback feedback,
                                           String workingDirectory,
                                           ResultBehaviorFlags flags,
                                           String...cleartoolArgs)
            throws WvcmException
    {
        CommandResult commandResult = executeGetResult(feedback,
                                                       workingDirectory,
                                                       Arrays.asList(cleartoolArgs));
        commandResult.assertSuccess(flags);
        return commandResult.getStdOutList();
    }

    /**
     * Return number of cleartool commands that waited for. Not those that
     * just generate feedback
     * @return
     */
    public int getCleartoolWaitedCount ()
    {
        return g_cumulativeWaitedCount.get();
    }

    /**
     * Return cumulative delay that waiting for cleartool commands cumulated.
     * Not those that just generate feedback
     * @return
     */
    public long getCleartoolWaitedTimeMillis ()
    {
        return g_cumulativeWaitedTimeMillis.get();
    }

    private Log getLog()
    {
        if ( _log == null)
        {
            _log = LogFactory.getLog( CommandProvider.class.getName());
        }
        return _log;
    }

    CommandResult executeGetResult ( SrvcFeedback feedback,
                                     String workingDirectory,
                                     List<String> cleartoolArgs )
            throws WvcmException
    {
        List<String> command =
                new ArrayList<String>( cleartoolArgs.size() + 1 );
        // CT is the path resolved at class load, possibly taken from CLEARCASEHOME.
        command.add( CT );
        command.addAll( cleartoolArgs );
        return executeCommand( feedback,
                               workingDirectory,
                               command,
                               Collections.<String>emptyList());
    }

    /**
     * Execute a non ct operation.
     * @param workingDirectory          the working directory for the process - null for the default view directory.
     * @param cmdAndArgs a list beginning with the op followed by the args.
     * @param feedback
     * @return Information relating to the command execution
     * @throw  WvcmException
     */
    public CommandResult
    executeNonCTGetResult (String workingDirectory, List<String> cmdAndArgs,
                           SrvcFeedback feedback)
            throws WvcmException
    {
        return (
                executeCommand (feedback,
                                workingDirectory,
                                cmdAndArgs,
                                Collections.<String>emptyList())
               );
    }


    public String executeRatlPerl (String installedScmConnectorsPath, SrvcFeedback feedback,
            List<String> args) throws WvcmException
    {
        List<String> maskArgs = new ArrayList<String>();
        maskArgs.add( "-password" );
        return executeRatlPerl(installedScmConnectorsPath, feedback, args, maskArgs);
    }

    /**
     * Execute a set of operations using ratlperl.
     * @param installedScmConnectorsPath the path for the installed scm connectors.
     * @param feedback
     * @param args   argument list
     * @return String of the results
     * @throw  WvcmException
     */

    public String executeRatlPerl ( String installedScmConnectorsPath, SrvcFeedback feedback, List<String> args, List<String> maskArgs ) throws WvcmException
    {
        List<String> command = new ArrayList<String>( args.size() + 2 );
        command.add(getRatlPerl(feedback));
        // On Unix the include-path option goes directly after the interpreter, so ratlperl sees it
        // before the script and its arguments.
        if (!IS_WINDOWS)
        {
            command.add(getCQPerlIncludePath());
        }
        command.addAll(args);
        CommandResult commandResult = executeCommand( feedback,
                                               null, command, maskArgs );

        commandResult.assertSuccessNonCT(installedScmConnectorsPath);
        return (commandResult.getStdOut());
    }

    public String getRatlPerl(SrvcFeedback feedback) throws WvcmException
    {
        String ratlperl = RATLPERL_OP_WIN;
        if (!IS_WINDOWS)
        {
            ratlperl = RATLPERL_OP_UNIX;
        }
        return ratlperl;
    }

    private static String getCQPerlIncludePath()
    {
        // Computed once and cached. executeRatlPerl reaches it only on Unix, so the empty Windows
        // value is not passed to a command from there.
        if (CommandProvider.CQPERL_INC == null)
        {
            if (CommandProvider.IS_WINDOWS)
            {
                CommandProvider.CQPERL_INC = new String();
            }
            else
            {
                CommandProvider.CQPERL_INC = ("-I" + CQPERL_INC_UNIX);
            }
        }
        return CommandProvider.CQPERL_INC;
    }

    /**
     * @description Simple box for a possible exception.
     */
    public static class CTDoReadException
    {
        /**
         * Written by a reader thread and read by the calling thread after that thread has ended;
         * volatile makes the write visible.
         */
        public volatile Throwable ex = null;
    }

    /**
     * Execute an operation.
     * @param workingDirectory          the working directory for the process - null for the default view directory.
     * @param command the command including <cmd> as the first parameter followed by the args.
     * @param feedback
     * @param maskArgs  List of arguments to be masked after the preceding argument, specified only for logging.
     * @return A result structure to hold the results
     */
    protected CommandResult executeCommand( SrvcFeedback feedback,
                                            String workingDirectory,
                                            List<String> command,
                                            List<String> maskArgs )
            throws WvcmException
    {
        // For now, this provider is NOT interactive.
        return executeCommand(feedback, workingDirectory, command, maskArgs, false);
    }

    /**
     * Execute an operation.
     * @param workingDirectory          the working directory for the process - null for the default view directory.
     * @param command the command including <cmd> as the first parameter followed by the args.
     * @param feedback
     * @param maskArgs  List of arguments to be masked after the preceding argument, specified only for logging.
     * @param displayUI  whether UI interaction with the user is desired.
     * @return A result structure to hold the results
     */
    private CommandResult executeCommand( SrvcFeedback feedback,
                                          String workingDirectory,
                                          List<String> command,
                                          List<String> maskArgs,
                                          boolean displayUI )
            throws WvcmException
    {
        List<String> cmdList  = new ArrayList<String> (command.size());
        cmdList.addAll(command);
        // Masking works on a copy that is used only for logging, feedback and the result; the
        // process itself is started from the unmasked list. Only the first occurrence of each mask
        // argument is masked, e.g. [ratlperl, x, -password, secret] is recorded as [ratlperl, x,
        // -password, *****].
        for (String maskArg : maskArgs)
        {
            int index = cmdList.indexOf(maskArg);
            // A mask argument in the last position has no following value, so nothing is replaced.
            if ((index != -1) && (index != cmdList.size() - 1))
            {
                cmdList.set(index + 1, ALL_STARS);
            }
        }

        if ( getLog().isDebugEnabled())
        {
            /*
             * Debug will translate command list into a string using [@link CommonUtils#myToString using space as separator.
             */
            final String commandStringSanitized =
                            CommonUtils.myToString(SPACE, cmdList, false);

            getLog().debug("starting: "+ commandStringSanitized );
        }


        String temporaryWD = workingDirectory;

        if(temporaryWD==null)
        {
            // A null working directory falls back to the default view directory.
            temporaryWD = CCaseLib.getDefaultViewDir();
        }


        File dir = null;

        if (temporaryWD!=null)
        {
            dir = new File(temporaryWD);

            // A directory that does not exist is dropped. The child then runs in the JVM's current
            // directory, and the result records a null directory.
            if(!dir.exists())
            {
                dir=null;
                temporaryWD=null;
            }
        }

        List<String> escapedCommand = command;

        // Only Windows needs escaping; elsewhere each list element reaches the process as its own
        // argument.
        if (IS_WINDOWS)
        {
            escapedCommand = new ArrayList<String> ();
            for (String token : command)
            {
                escapedCommand.add(escapeCommand(token));
            }
        }


        final long start = System.nanoTime();
        ProcessBuilder pb = new ProcessBuilder( escapedCommand );
        pb.directory(dir);

        //inherit environment variables of the Java process
        Map<String, String> evs = pb.environment();

        // Use the C locale on Windows; drop NLSPATH elsewhere.
        if (CommandProvider.IS_WINDOWS)
        {
            evs.put("NLSPATH", "C:\\"); //$NON-NLS-1$ //$NON-NLS-2$
            evs.put("LANG", "C"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
            evs.remove("NLSPATH"); //$NON-NLS-1$
        }

        evs.put("CONNECTOR_SYNCH", "1"); //$NON-NLS-1$ //$NON-NLS-2$

        // ATRIA_WEB_GUI is set for every non-interactive command; executeCTGraphical is the only
        // path that leaves it unset.
        if (!displayUI)
        {
            evs.put("ATRIA_WEB_GUI", "1"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Populate the Jazz interop task Ids (for UCM Events) on the environment.
        // The variable is always cleared first and only set from the task ids property.
        evs.remove(CCASE_WORK_ITEM_EV);
        String workItemIds = System.getProperty(InteropCore.PN_TASK_IDS.toString());
        if (null != workItemIds)
        {
            evs.put(CCASE_WORK_ITEM_EV, workItemIds);
        }

        if (CTInitArgUtils.traceTriggers(_initArgs))
        {
            evs.put(CLEARCASE_TRACE_TRIGGERS_EV, "true"); //$NON-NLS-1$
        }

         // initial results.
        final CommandResult result =
               new CommandResult (temporaryWD, cmdList, evs);
        long durationMillis;
        try
        {
            final Process child = pb.start();
            Reader inStream =
                createInputStreamReader(child.getInputStream());
            Reader erStream =
                    createInputStreamReader(child.getErrorStream());
            //ugly holding boxes in case of exceptions....
            final CTDoReadException readStdOutEx = new CTDoReadException ();
            final CTDoReadException readStdErrEx = new CTDoReadException ();

            // capture and save the output into the CommandResult

            final List<String> _stdOut = Collections.synchronizedList(new ArrayList<String>());
            final List<String> _stdErr = Collections.synchronizedList(new ArrayList<String>());

            CTDoRead osRead = new CTDoRead(inStream, readStdOutEx, _stdOut);
            CTDoRead erRead = new CTDoRead(erStream, readStdErrEx, _stdErr);

            // Both streams are drained on their own threads, started before waitFor, so the child
            // cannot stall on a full stdout or stderr pipe while this thread waits for it to exit.
            Thread errReader = new Thread(erRead);
            errReader.start();
            Thread stdReader = new Thread(osRead);
            stdReader.start();

            //
            // Fire feedback as specified: FEEDBACK_DELAY_NONE fires it
            // immediately, otherwise a timer fires it if the command
            // runs longer than the delay.
            //
            Timer feedbackTimer = null;
            // Without a feedback object no notification is made, whatever the delay setting.
            if ( feedback != null )
            {
                /*
                 * No command string is built when no command feedback is wanted.
                 */
                final String commandStringForFeedback = _feedbackDelayMilliseconds == FEEDBACK_DELAY_NO_CMD_FEEDBACK
                        ? null : CommonUtils.myToString(SPACE, cmdList, false, 200);

                if (_feedbackDelayMilliseconds == FEEDBACK_DELAY_NONE)
                {
                    feedback.notifyActive(commandStringForFeedback);
                }
                else if (_feedbackDelayMilliseconds == FEEDBACK_DELAY_NO_CMD_FEEDBACK) { /* Do nothing. */ }
                else
                {
                    // Any delay other than the two special values is scheduled. A value below -1
                    // makes Timer.schedule throw IllegalArgumentException, which is not caught
                    // here.
                    feedbackTimer =
                        new Timer ("feedback Timer");
                    feedbackTimer.schedule (
                        new TimerTask ()
                        {
                            @Override
                            public void run ()
                            {
                                feedback.notifyActive(commandStringForFeedback);
                            }
                        },
                         _feedbackDelayMilliseconds);
                }
            }

            int rval;
            try
            {
                rval = child.waitFor();
            }
            catch ( InterruptedException waitEx )
            {
                child.destroy();
                throw waitEx;
            }
            finally
            {
                if(feedbackTimer!=null)
                {
                    // Cancelling ends the timer thread and drops the notification if the command
                    // finished within the delay.
                    feedbackTimer.cancel();
                }
            }

            // We want to make sure the the thread in CTDoRead has finished
            // reading standard out/error before allowing the above
            // execution to proceed...
            synchronized(stdReader)
            {
                while (stdReader.isAlive())
                       stdReader.wait();
            }
            synchronized(errReader)
            {
                    while (errReader.isAlive())
                        errReader.wait();
            }

            final long completion = System.nanoTime();
            // Nanoseconds to milliseconds, e.g. 2,500,000,000 ns gives 2500 ms. The span covers
            // process start, the wait and the readers finishing.
            durationMillis = ( completion - start) / 1000000;

            // These counters are static, so they total the commands of every instance. Only
            // commands that got this far are counted, not those that failed to start.
            g_cumulativeWaitedCount.getAndIncrement ();
            g_cumulativeWaitedTimeMillis.addAndGet ( durationMillis );

            final List<String> finalStdout;
            // Copy and clear under the list's own lock, the same lock synchronizedList uses
            // internally.
            synchronized(_stdOut)
            {
                finalStdout = new ArrayList<String>(_stdOut);
                _stdOut.clear();
            }

            final List<String> finalStderr;
            synchronized(_stdErr)
            {
                finalStderr = new ArrayList<String>(_stdErr);
                _stdErr.clear();
            }
            // Update the results with the captured stdout/stderr

            result.updateResults(
                    rval,
                    finalStderr,
                    finalStdout,
                    durationMillis);


            // Reader failures are checked only after the result holds the exit code and the lines
            // captured so far, so the error message includes them. A stdout failure is reported in
            // preference to a stderr failure.
            if (readStdOutEx.ex != null)
            {
                throw new WvcmException(
                                NLS.bind(
                                Messages.CommandProvider_ERROR_READING_STDOUT,
                                          result.getCommand().get(0), result.toString()),
                                null, ReasonCode.FORBIDDEN,  readStdOutEx.ex);
            }

            if (readStdErrEx.ex != null)
            {
                throw new WvcmException(
                                NLS.bind(
                         Messages.CommandProvider_ERROR_READING_STDERR,
                       result.getCommand().get(0), result.toString()),
                       null, ReasonCode.FORBIDDEN,  readStdErrEx.ex);
            }

            // Ability to suppress notification of command line parameters.

            if (null != feedback)
            {
                if(_notifyDurationAndCmd)
                {
                    feedback.notifyCompleted(String.format("%s duration milli's: %d : %s",//$NON-NLS-1$
                                                                command.get(0), durationMillis,
                                                              CommonUtils.myToString(SPACE, cmdList, false)));
                }
            }
        }
        catch ( IOException ioEx )
        {
           // Update CommandResults
            result.updateResults(ioEx);
        }
        catch ( InterruptedException iexc )
        {
           Thread.currentThread().interrupt();
           InterruptedIOException interruptedEx = new InterruptedIOException(iexc.toString());
           interruptedEx.initCause(iexc);
           result.updateResults(interruptedEx);
        }

        /* Clear out the environment from the result object (we won't need to return it). */
        if (!CTInitArgUtils.getDumpEnv(_initArgs))
        {
            result.clearEnv();
        }

        if (getLog().isDebugEnabled())
        {
            getLog().debug( result.toString() );
        }
        return (result);
    }

    /**
     * With REPORT actions, bad input makes read throw a CharacterCodingException, which is an
     * IOException, in the reader thread.
     */
    private InputStreamReader createInputStreamReader(InputStream inputStream)
    {
        Charset charset = java.nio.charset.Charset.defaultCharset();

        try
        {
            String charsetName = _initArgs.get( CTInitArgUtils.getCharSetForCommandsKeyName());

            // An unknown or illegal charset name is swallowed by the catch below, and the platform
            // default is used.
            if (charsetName != null)
            {
                charset = Charset.forName(charsetName);
            }
        }
        catch(Exception ex)
        {
            // no-op, use the default
        }

        /*
         * Report unmappable and malformed input instead of silently
         * replacing it.
         */
        return new InputStreamReader(
                          inputStream,
                          charset.newDecoder()
                              .onUnmappableCharacter(CodingErrorAction.REPORT)
                              .onMalformedInput(CodingErrorAction.REPORT));
    }


    /**
     * Quotes one token for the single Windows command line that ProcessBuilder builds from the
     * argument list. Tokens without space, tab, backslash or double quote are returned unchanged;
     * an empty token becomes "" so it is not lost as an argument.
     */
    public String escapeCommand (String s)
    {
        String result = s;
        Matcher specialCharsMatcher = SPECIAL_CHARS_PATTERN.matcher(s);

        if (result.length() == 0 || specialCharsMatcher.find())
        {
            Matcher quoteMatcher = QUOTE_PATTERN.matcher(result);
            // Each double quote is escaped and the backslashes before it are doubled, so a\"b
            // becomes a\\\"b before wrapping.
            result = quoteMatcher.replaceAll(QUOTE_REPLACEMENT);
            Matcher trailingBackslashesMatcher =
                                   TRAILING_BACKSLASHES_PATTERN.matcher(result);
            // Trailing backslashes are doubled so they cannot escape the closing quote: C:\my dir\
            // becomes "C:\my dir\\".
            result = trailingBackslashesMatcher
                         .replaceAll(BACKSLASH_REPLACEMENT);
            result = "\"" + result + "\""; //$NON-NLS-1$ //$NON-NLS-2$
        }
        return result;
    }

    private static final Pattern SPECIAL_CHARS_PATTERN =
                            Pattern.compile("[ \t\\\\\\\"]"); //$NON-NLS-1$
    private static final Pattern QUOTE_PATTERN =
                            Pattern.compile("(\\\\*)\""); //$NON-NLS-1$
    private static final Pattern TRAILING_BACKSLASHES_PATTERN =
                            Pattern.compile("(\\\\+)\\z"); //$NON-NLS-1$
    private static final String QUOTE_REPLACEMENT = "$1$1\\\\\\\""; //$NON-NLS-1$
    private static final String BACKSLASH_REPLACEMENT = "$1$1"; //$NON-NLS-1$

    /**
     * Execute crmregister with the arguments.
     * @param installedScmConnectorsPath the path for the installed scm connectors.
     * @param feedback
     * @param args
     * @return
     * @throws WvcmException
     */
    public String executeCrmRegister (String installedScmConnectorsPath, SrvcFeedback feedback, List<String> args)
            throws WvcmException
    {
        List<String> maskArgs = new ArrayList<String>();
        maskArgs.add( "-password" );
        return executeCrmRegister(installedScmConnectorsPath, feedback, args, maskArgs);
    }

    public String executeCrmRegister (String installedScmConnectorsPath, SrvcFeedback feedback,
                               List<String> args, List<String> maskArgs)
            throws WvcmException
    {
        List<String> command = new ArrayList<String>(args.size() + 1);
        command.add(CRMREGISTER);
        command.addAll(args);
        CommandResult commandResult = executeCommand(feedback, null, command, maskArgs);
        commandResult.assertSuccessNonCT(installedScmConnectorsPath);
        return (commandResult.getStdOut());
    }

    /**
     *
     * @return the CT executable path.
     */
    public static String getCT () {
        return (CT);
    }

    /**
     * Execute the mvfslog <DEBUG|ERROR>
     * @param feedback
     * @return list of lines of the mvfslog file
     * @throws WvcmException
     */
    public List<String> executeMvfsLog (SrvcFeedback feedback) throws WvcmException {
        // The debug run's output is discarded, and only the error run's lines are returned. Either
        // run failing its success check throws.
        executeMvfsLogDebug(feedback);
        return (executeMvfsLogError(feedback).getStdOutList());
    }

    private CommandResult executeMvfsLogDebug (SrvcFeedback feedback)
            throws WvcmException
    {
        CommandResult commandResult = executeCommand(feedback, null,
                Arrays.asList(MVFSLOG, DEBUG),
                new ArrayList<String>());
        commandResult.assertSuccessNonCT(null);
        return (commandResult);
    }

    private CommandResult executeMvfsLogError (SrvcFeedback feedback) throws WvcmException
    {
        CommandResult commandResult = executeCommand(feedback, null,
                Arrays.asList(MVFSLOG, ERROR),
                new ArrayList<String>());
        commandResult.assertSuccessNonCT(null);
        return (commandResult);
    }

    /*
     * Execute a CT command allowing its UI to be displayed. This method will return the result.
     */
    public CommandResult executeCTGraphical(SrvcFeedback feedback, String... cleartoolArgs)
        throws WvcmException
    {
        List<String> command =
            new ArrayList<String>( cleartoolArgs.length + 1 );

        command.add( CT );

        command.addAll(Arrays.asList(cleartoolArgs));

        // displayUI true leaves ATRIA_WEB_GUI unset. No arguments are masked.
        return (executeCommand(
                     feedback, null, command, Collections.<String>emptyList(), true));
    }
}
