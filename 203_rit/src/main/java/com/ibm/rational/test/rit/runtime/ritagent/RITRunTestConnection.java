/*
 * Launches a separate run-test process for each connection and drives test tasks inside it by
 * sending start, run-iteration, stop and close messages through a shared socket server, keyed by
 * this connection's client id. Actions are tracked in concurrent maps by correlation id, task id
 * and test resource, so that the asynchronous replies handled by the inner receiver reach the
 * action waiting on them. startProject must run first: it blocks until the start latch has been
 * counted down twice. A task is reused for every action on the same test resource, and is
 * reference counted and stopped after its last user finishes when the stop-unused flag is set.
 * stop sends a stop for each known task, closes the workspace, waits for the stop latch and then
 * kills the process if it is still alive.
 */
package com.ibm.rational.test.rit.runtime.ritagent;

import com.zaldarex.comms.api.Message;
import com.zaldarex.comms.api.MessageProcessingException;
import com.zaldarex.comms.api.MessageReceiver;
import com.zaldarex.comms.api.MessageSender;
import com.zaldarex.comms.catalog.CloseWorkspace;
import com.zaldarex.comms.catalog.NoThreadToRunIterationEvent;
import com.zaldarex.comms.catalog.ProjectEvent;
import com.zaldarex.comms.catalog.RunIteration;
import com.zaldarex.comms.catalog.RunIterationResponse;
import com.zaldarex.comms.catalog.StartInteractivePerformanceTest;
import com.zaldarex.comms.catalog.StartInteractivePerformanceTestResponse;
import com.zaldarex.comms.catalog.StopTask;
import com.zaldarex.comms.catalog.StopTaskResponse;
import com.zaldarex.comms.catalog.TagValuesEvent;
import com.zaldarex.comms.catalog.TaskEvent;
import com.zaldarex.comms.catalog.TimingEvent;
import com.zaldarex.comms.tcp.SocketServer;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.fluent.CisternaUtil;
import com.ibm.rational.test.rit.runtime.action.AbstractRITAction;
import com.ibm.rational.test.rit.runtime.action.RITAction;
import com.ibm.rational.test.rit.runtime.log.RuntimeLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class RITRunTestConnection {

  private static final String LOG_EXTENSION = ".log";
  private static final String RUNTEST_ERROR_FILE = "RunTestError"; //$NON-NLS-1$
  private static final String RUNTEST_OUTPUT_FILE = "RunTestOutput"; //$NON-NLS-1$
  private static final String RUNTEST_STOP_UNUSED_TASKS = "RUNTEST_STOP_UNUSED_TASKS"; //$NON-NLS-1$
  /**
   * The flag is true when the environment variable or the system property exists, whatever its
   * value, and it is read once per class load; it selects the reference-counted variants of
   * startTask and finishTask.
   */
  private static boolean runtTestStopUnusedTasks = System.getenv(RUNTEST_STOP_UNUSED_TASKS) != null || System.getProperty(RUNTEST_STOP_UNUSED_TASKS) != null;

  /**
   * Caps the in-memory copy of process output: once this many lines are held, the next line
   * replaces the whole buffer.
   */
  private static int MAX_LOG_LINES = 100;
  private static final String RUNTESTCACHEDIR = "RunTestsCache";
  /**
   * Shared by all instances; each constructor takes the current value as its id and then
   * increments it, so the first connection gets "0" and the second gets "1".
   */
  private static Integer clientCount = 0;

  /**
   * Routes every reply that carries a correlation id back to the action that sent the request.
   */
  private ConcurrentHashMap<String, AbstractRITAction> actionsByCorrelation = new ConcurrentHashMap<>();
  /**
   * Holds one task id per test resource, so later actions on the same resource reuse the running
   * task instead of starting a new one.
   */
  private ConcurrentHashMap<String, Integer> taskIdByResource = new ConcurrentHashMap<>();
  /**
   * Filled from start responses and read by task events, which carry only a task id.
   */
  private ConcurrentHashMap<Integer, AbstractRITAction> actionsByTask = new ConcurrentHashMap<>();
  /**
   * Last action started on each task; stop uses it to attach an iteration id, and COMPLETE uses it
   * to pick the action that is told of a failure.
   */
  private Map<Integer, AbstractRITAction> lastActionBytaskId = new ConcurrentHashMap<>();
  /**
   * Number of actions currently using each task; used only in stop-unused mode.
   */
  private ConcurrentHashMap<Integer, AtomicInteger> tasksCount = new ConcurrentHashMap<>();
  private String lastRunTestError;
  private String lastRunTestLog;
  /**
   * Tasks whose INITIALISED event arrived before their start response, so the start response must
   * release the action.
   */
  private Set<Integer> initTasks = Collections.newSetFromMap(new ConcurrentHashMap<>());
  private String clientId;
  private String projectLocation;
  private String envId;

  /**
   * Needs two count-downs, from PROJECT_OPENED and connectionStarted, or from connectionEnded,
   * PROJECT_CLOSED or the startup monitor.
   */
  private final CountDownLatch clientStarted = new CountDownLatch(2);
  /**
   * Counted down by PROJECT_CLOSED and connectionEnded; stop waits on it for up to 30 seconds.
   */
  private final CountDownLatch clientStopped = new CountDownLatch(2);
  private Process process;
  private BufferedWriter outputLogWriter;
  private BufferedWriter errorLogWriter;

  public RITRunTestConnection(String projectLocation, String envId) {
    // The id serves as the spawnId in the command line, as the socket server's receiver key and as
    // a suffix in the log file names.
    clientId = (clientCount++).toString();
    this.projectLocation = projectLocation;
    this.envId = envId;
  }

  public static IPath getRunTestsCacheDirectory() {

    // Cache directory is a fixed subdirectory of the engine's deployment directory.
    String testDeployDir = Engine.getInstance().getDeploymentDirectory();
    return Path.fromPortableString(testDeployDir).append(RUNTESTCACHEDIR);
  }

  public IPath getRunTestsErrorFile() {
    String testDeployDir = Engine.getInstance().getDeploymentDirectory();
    // For client id "0" this resolves to RunTestError0.log in the deployment directory.
    return Path.fromPortableString(testDeployDir).append(RUNTEST_ERROR_FILE + clientId + LOG_EXTENSION);
  }

  public IPath getRunTestsOutputFile() {
    String testDeployDir = Engine.getInstance().getDeploymentDirectory();
    return Path.fromPortableString(testDeployDir).append(RUNTEST_OUTPUT_FILE + clientId + LOG_EXTENSION);
  }

  protected final void startProject() throws IOException, InterruptedException {
    
    // The receiver is registered before the process is launched, so it is in place before the
    // spawned process can connect and send events.
    SocketServer.getInstance().setMessageReceiver(clientId, new LocalMessageReceiver());
    List<String> commandLine = buildUpRunTestsCommandLine();
    ProcessBuilder processLauncher = new ProcessBuilder(commandLine);
    outputLogWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getRunTestsOutputFile().toFile()), StandardCharsets.UTF_8));
    // Each log file starts with a UTF-8 byte order mark.
    outputLogWriter.write('\ufeff');
    errorLogWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getRunTestsErrorFile().toFile()), StandardCharsets.UTF_8));
    errorLogWriter.write('\ufeff');
    process = processLauncher.start();
    // Both child streams are drained on their own threads, so the child process does not block on
    // a full pipe.
    processLog(process.getErrorStream());
    processLog(process.getInputStream());
    // Without the monitor, a process that dies during startup would leave the await below waiting
    // forever.
    monitorStartup(process);
    clientStarted.await();
  }

  private List<String> buildUpRunTestsCommandLine() {
    
    // Fresh random data and configuration directories per launch keep concurrent run-test
    // processes from sharing workspace state.
    File data = getRunTestsCacheDirectory().append(UUID.randomUUID().toString()).toFile();
    File conf = getRunTestsCacheDirectory().append(UUID.randomUUID().toString()).toFile();

    List<String> runTestsArgs = new ArrayList<>();
    runTestsArgs.add(RITAgentUtil.getRunTestLocation());
    runTestsArgs.add("-noDB");
    runTestsArgs.add("-remoteWorkspace");
    runTestsArgs.add("-controlledBy");
    // The spawnId lets the socket server tie the incoming connection to this client id.
    runTestsArgs.add(SocketServer.getInstance().getServerUrl() + "/?spawnId=" + clientId);
    runTestsArgs.add("-project");
    runTestsArgs.add(RITAgentUtil.getRITProjectLocation(projectLocation).getAbsolutePath());
    runTestsArgs.add("-environment");
    runTestsArgs.add(envId);
    runTestsArgs.add("-data");
    runTestsArgs.add(data.getAbsolutePath());
    runTestsArgs.add("-configuration");
    runTestsArgs.add(conf.getAbsolutePath());
    
    // The security token is passed only when one has been set.
    if(RITAgentUtil.rtcpSecurityToken!=null) {
      runTestsArgs.add("-securityToken");
      runTestsArgs.add(RITAgentUtil.rtcpSecurityToken);
    }    
    
    return runTestsArgs;
  }

  public String getLastRunTestError() {
    return lastRunTestError;
  }

  public String getLastRunTestLog() {
    return lastRunTestLog;
  }

  /**
   * Polls once a second until the start latch reaches zero; if the process has exited first, it
   * drains the latch so startProject returns.
   */
  private void monitorStartup(final Process process) {

    new Thread(new Runnable() {

      public void run() {

        while (clientStarted.getCount() != 0) {

          if (!process.isAlive()) {
            
            long count = clientStarted.getCount();
            for (long i = 0; i < count; i++) {
              clientStarted.countDown();
            }
            break;
          }
          try {
            Thread.sleep(1000);
          } catch (InterruptedException e) {
           // Nothing is done here...
          }
        }

      }
    }).start();

  }

  /**
   * Starts one reader thread per stream; each line is written to the matching log file and
   * appended to a capped in-memory tail.
   */
  private void processLog(final InputStream src) {

    new Thread(new Runnable() {

      public void run() {

        Scanner sc = new Scanner(src);
        int logCount = 0;
        // Each reader thread clears the captured output when it starts.
        lastRunTestLog = "";
        while (sc.hasNextLine()) {

          String nextLine = sc.nextLine();
          // Compares stream identity to decide whether a line goes to the error file and buffer or
          // to the output file and buffer.
          if (src == process.getErrorStream()) {
            
            try {
              
              errorLogWriter.write(nextLine);
              errorLogWriter.newLine();
            } catch (IOException e) {
              
              //Nothing
            } 

            if (logCount < MAX_LOG_LINES && lastRunTestError != null) {

              logCount++;
              lastRunTestError += nextLine + "\n";
            } else {

              logCount = 1;
              lastRunTestError = nextLine+"\n";
            }
          } else {
            
            try {
              outputLogWriter.write(nextLine);
              outputLogWriter.newLine();
            } catch (IOException e) {
              //Nothing
            }
            
            if (logCount < MAX_LOG_LINES && lastRunTestLog != null) {

              logCount++;
              lastRunTestLog += nextLine + "\n";
            } else {

              logCount = 1;
              lastRunTestLog = nextLine+"\n";
            }
          }

        }
        sc.close();
      }
    }).start();
  }

  /**
   * Clearing the captured output here means a later failure reports only the output produced since
   * this task start.
   */
  public final void startTask(AbstractRITAction action) throws IOException, MessageProcessingException, InterruptedException {

    lastRunTestLog = "";
    if(runtTestStopUnusedTasks) {
      startTask_StopUnsedCase(action); 
    }else {
      startTask_NeverStopCase(action);
    }
  }


  /**
   * Double-checked lookup under the test lock, so at most one start message is sent per resource;
   * later actions get the cached id through taskReady.
   */
  private void startTask_NeverStopCase(AbstractRITAction action) throws IOException, MessageProcessingException, InterruptedException {
    actionsByCorrelation.putIfAbsent(action.getCorrelationId(), action);

    Integer taskId = taskIdByResource.get(action.getTestResource());
    if (taskId == null) {
      synchronized (action.getTestLock()) {
        taskId = taskIdByResource.get(action.getTestResource());
        if (taskId == null) {
          String rootActivity = null;
          if(CisternaUtil.isCisternaActivated() && (action instanceof RITAction)) {
            rootActivity = ((RITAction)action).shareApiInvocation();
          }
          StartInteractivePerformanceTest startInteractivePerformanceTest = new StartInteractivePerformanceTest(action.getCorrelationId(), action.getTestResource(), StartInteractivePerformanceTest.ControlType.SINGLE, action.getTagsIN(), action.getRITLogLevel(), action.getTagsOUT());
          startInteractivePerformanceTest.setIgnoreTimedSectionErrors(false);
          //unified report configuration
          String keys = action.getURServerUrlBase() + "##" + action.getExecutionId() + "##" + action.getIterationId() + "##" + action.getTestResource();
          if (RITAgentUtil.isRFTAvailable && !Engine.getInstance().isScheduleRun()) {
            startInteractivePerformanceTest.setUnifiedReportParentId(keys);
          }
          if(CisternaUtil.isCisternaActivated() && (rootActivity!=null)) {
            // When Cisterna supplies a root activity, it is appended and replaces any parent id
            // set just above.
            startInteractivePerformanceTest.setUnifiedReportParentId(keys + "##" + rootActivity);
          }
          SocketServer.getInstance().sendMessageToClient(clientId, startInteractivePerformanceTest);
          // waitReady blocks until the receiver calls taskReady or reports an error; without a
          // task id the resource is not cached, so the next action sends another start.
          action.waitReady();
          if (action.getTaskId() != null) {
            taskIdByResource.put(action.getTestResource(), action.getTaskId());
          }
        } else {
          action.taskReady(taskId);
        }
      }
    } else {
      action.taskReady(taskId);
    }

    if (action.getTaskId() != null) {
      // Records this action as the latest on its task, for stop and COMPLETE.
      lastActionBytaskId.put(action.getTaskId(), action);
    }
  }

  private void startTask_StopUnsedCase(AbstractRITAction action) throws IOException, MessageProcessingException, InterruptedException {
    // In this mode the whole lookup, start and count update run under the test lock, so the count
    // cannot change between the check and the update.
    synchronized (action.getTestLock()) {
      
      actionsByCorrelation.putIfAbsent(action.getCorrelationId(), action);

      Integer taskId = taskIdByResource.get(action.getTestResource());
      if(taskId == null) {
        StartInteractivePerformanceTest startInteractivePerformanceTest = new StartInteractivePerformanceTest(action.getCorrelationId(), action.getTestResource(), StartInteractivePerformanceTest.ControlType.SINGLE, action.getTagsIN(), action.getRITLogLevel(), action.getTagsOUT());
        startInteractivePerformanceTest.setIgnoreTimedSectionErrors(false);
        SocketServer.getInstance().sendMessageToClient(clientId, startInteractivePerformanceTest);
        action.waitReady();
        if (action.getTaskId() != null) {
          tasksCount.put(action.getTaskId(), new AtomicInteger(1));
          taskIdByResource.put(action.getTestResource(), action.getTaskId());
        }
      }else {
        // Another action now shares the running task; its count grows by one.
        tasksCount.get(taskId).incrementAndGet();
        action.taskReady(taskId);
      }
    }

  }

  /**
   * The iteration id is the Cisterna root activity when Cisterna is active, or the action's
   * iteration id outside schedule runs; otherwise none is set.
   */
  public final void runIteration(AbstractRITAction action) throws IOException, MessageProcessingException {

    String iterationId = action.getIterationId();
    RunIteration runItration = new RunIteration(action.getCorrelationId(), action.getTaskId(), action.getTagsValuesIN());
    String rootActivity = null;
    if (CisternaUtil.isCisternaActivated()) {
      if (action instanceof RITAction) {
        rootActivity = ((RITAction) action).shareApiInvocation();
      }
    } else {
      if (!Engine.getInstance().isScheduleRun()) {
        rootActivity = iterationId;
      }
    }
    if(rootActivity!=null) {      
      runItration.setIterationId(rootActivity);
    }
    SocketServer.getInstance().sendMessageToClient(clientId, runItration);

  }

  public final void finishTask(AbstractRITAction action) throws IOException, MessageProcessingException {
    if(runtTestStopUnusedTasks) {
      finishTask_StopUnusedCase(action);
    }else {
      finishTask_NeverStopCase(action);
    }
  }

  /**
   * In this mode the task stays running for reuse until stop; only the correlation mapping is
   * dropped.
   */
  private void finishTask_NeverStopCase(AbstractRITAction action) throws IOException, MessageProcessingException {
    actionsByCorrelation.remove(action.getCorrelationId());
  }

  private void finishTask_StopUnusedCase(AbstractRITAction action) throws IOException, MessageProcessingException {
    synchronized (action.getTestLock()) {
      actionsByCorrelation.remove(action.getCorrelationId());
      // For two actions sharing task 5, the count goes from 2 to 1 and then to 0, and only the
      // second finish forgets the task and sends StopTask.
      if(tasksCount.get(action.getTaskId()).decrementAndGet() <= 0) {
        tasksCount.remove(action.getTaskId());
        taskIdByResource.remove(action.getTestResource());
        SocketServer.getInstance().sendMessageToClient(clientId, new StopTask(action.getCorrelationId(), action.getTaskId()));
      }
    }

  }



  public final void stop() throws IOException, MessageProcessingException, InterruptedException {

    // Only tasks still mapped to a resource get a stop message here.
    for (Integer taskId : taskIdByResource.values()) {

      // Uses the fixed correlation "stop"; the matching StopTaskResponse removes nothing because
      // no action is registered under it.
      StopTask stopTask = new StopTask("stop", taskId);
      if (lastActionBytaskId.containsKey(taskId)) {

        AbstractRITAction action = lastActionBytaskId.get(taskId);
        stopTask.setIterationId(action.getIterationId());
      }
      SocketServer.getInstance().sendMessageToClient(clientId, stopTask);
    }
    SocketServer.getInstance().sendMessageToClient(clientId, new CloseWorkspace());
    // The process is given 30 more seconds to exit only if both stop signals arrived; if it is
    // still alive afterwards, it is killed forcibly.
    boolean stopped = clientStopped.await(30, TimeUnit.SECONDS);
    if (process != null) {

      if (stopped) {
        process.waitFor(30, TimeUnit.SECONDS);
      }
      if (process.isAlive()) {
        process.destroyForcibly();
      }
    }
    // The writers are created by startProject, so stop is meant to follow it.
    outputLogWriter.close();
    errorLogWriter.close();
  }

  /**
   * Dispatches each incoming message by its type to the action it concerns, and logs any exception
   * instead of passing it back to the socket server.
   */
  private class LocalMessageReceiver implements MessageReceiver {


    public void messageReceived(Message message, MessageSender replySender) {

      try {
        if (message instanceof StartInteractivePerformanceTestResponse) {

          StartInteractivePerformanceTestResponse startResponse = (StartInteractivePerformanceTestResponse) message;
          String correlation = startResponse.getCorrelationId();
          Integer taskId = startResponse.getTaskId();

          AbstractRITAction action = actionsByCorrelation.get(correlation);

          if (startResponse.getError() != null) {

            // An error in the start response is passed to the action before the task mapping is
            // recorded.
            action.executionError(startResponse.getError());
          }

          // putIfAbsent keeps the first action recorded for a task.
          actionsByTask.putIfAbsent(taskId, action);

          // When INITIALISED came before this response, the action is released here instead of by
          // the task event.
          if (initTasks.remove(taskId)) {
            action.taskReady(taskId);
          }

          return;
        }

        if (message instanceof RunIterationResponse) {

          RunIterationResponse iterationResponse = (RunIterationResponse) message;
          String correlation = iterationResponse.getCorrelationId();
          if (iterationResponse.getError() != null) {

            actionsByCorrelation.get(correlation).executionError(iterationResponse.getError());
          }
          return;
        }

        if (message instanceof StopTaskResponse) {

          String correlaction = ((StopTaskResponse) message).getCorrelationId();

          actionsByCorrelation.remove(correlaction);
          return;
        }

        if (message instanceof ProjectEvent) {
          ProjectEvent event = (ProjectEvent) message;
          // ProjectEvent does not return, but the type checks below do not match it.
          switch (event.getEventType()) {
            case PROJECT_OPENED:
              clientStarted.countDown();
              break;
            case PROJECT_CLOSED:

              clientStopped.countDown();
              // relase clientStart if wasn't possible to start the run test process to be able to finish correctly
              clientStarted.countDown();
              break;
            default:
              break;
          }
        }

        if(message instanceof TaskEvent) {

          TaskEvent taskEvent = (TaskEvent) message;
          Integer taskId = taskEvent.getTaskId();

          switch (taskEvent.getPhase()) {

          // If the start response has not arrived yet, the task is parked in initTasks until it
          // does.
          case INITIALISED:
            AbstractRITAction actionInitialised = actionsByTask.get(taskId);

            if (actionInitialised == null) {

              initTasks.add(taskId);
            } else {

              actionInitialised.taskReady(taskId);
            }
            break;
          case STARTED:

            // A task that failed to start is removed, and its action receives the captured process
            // output as the error.
            if (taskEvent.getState() == TaskEvent.State.FAIL) {
              AbstractRITAction lockedAction = actionsByTask.remove(taskId);
              lockedAction.executionError(getLastRunTestLog());
            }
            break;
          case COMPLETE:

            // The last action recorded for the task takes precedence over the one from the start
            // response.
            AbstractRITAction lockedAction = actionsByTask.remove(taskId);
            if (lastActionBytaskId.containsKey(taskId)) {
              lockedAction = lastActionBytaskId.remove(taskId);
            }

            if (taskEvent.getState() == TaskEvent.State.FAIL) {
              lockedAction.executionError(getLastRunTestLog());
            }
            break;
          default:
            break;
          }
        }

        if(message instanceof TagValuesEvent) {

          TagValuesEvent event = (TagValuesEvent) message;
          // Output tag values are handed to the action that owns the correlation id.
          actionsByCorrelation.get(event.getCorrelationId()).setTagsValuesOUT(event.getTagValues());
        }

        if(message instanceof TimingEvent) {

          TimingEvent event = (TimingEvent) message;

          // Iteration and timed-section boundaries are forwarded to the owning action; other
          // timing events are ignored.
          switch (event.getEventType()) {

          case ITERATION_STARTED:
            actionsByCorrelation.get(event.getCorrelationId()).iterationStarted(event);
            return;
          case ITERATION_ENDED:
            actionsByCorrelation.get(event.getCorrelationId()).iterationCompleted(event);
            return;
          case TIMED_SECTION_ENTERED:
            actionsByCorrelation.get(event.getCorrelationId()).timedSectionStarted(event);
            return;
          case TIMED_SECTION_EXITED:
            actionsByCorrelation.get(event.getCorrelationId()).timedSectionCompleted(event);
            return;
          default:
            return;
          }
        }
        
        if(message instanceof NoThreadToRunIterationEvent) {
          NoThreadToRunIterationEvent event = (NoThreadToRunIterationEvent) message;
          
          // The process reported no thread free to run the iteration, so the owning action is told
          // to retry.
          actionsByCorrelation.get(event.getCorrelationId()).retry();
          
        }

      } catch (Exception e) {

        // Any exception, including a lookup that finds no action, ends up logged here.
        RuntimeLog.log("RRIT0004E_ERROR_PROCESSING_MESSAGE", e); //$NON-NLS-1$
      }
    }

    public void connectionStarted() {

      // Together with PROJECT_OPENED, this provides the second count-down that startProject waits
      // for.
      clientStarted.countDown();
    }

    public void connectionEnded(boolean expected) {

      // Releasing both latches ensures that neither startProject nor stop keeps waiting after the
      // connection drops.
      clientStopped.countDown();
      clientStarted.countDown();
    }

  }
}
