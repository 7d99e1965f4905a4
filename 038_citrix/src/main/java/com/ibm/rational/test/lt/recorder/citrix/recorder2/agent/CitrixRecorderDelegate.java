/*
 * Records a Citrix session. When the client reports a connection, it builds a snapshot manager
 * from the recorder options, attaches mouse, keyboard and session listeners that write to the
 * trace writer, and writes ICA and connection events that describe the session. Client annotations
 * arrive as short text commands and drive screenshots, synchronization snapshots, snapshot mode
 * changes and response-time markers. Pause and resume switch detailed recording and the snapshot
 * manager together. start must run before a connection so that the trace writer exists, and
 * setClient supplies the window that later UI messages and state changes use. Failures and
 * execution-log throwables go to the recorder context's log.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixScreenShot;
import com.ibm.rational.test.lt.core.citrix.client.ICitrixSession;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.core.citrix.log.ExecutionLog;
import com.ibm.rational.test.lt.core.citrix.log.ExecutionLogListener;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;
import com.ibm.rational.test.lt.recorder.citrix.events.ConnectionEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ICAEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ResponseTimeEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util.TRUtils;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.listener.KeyboardListener;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.listener.MouseListener;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.listener.SessionListener;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.AnnotationMessage;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleListener;

public class CitrixRecorderDelegate extends BaseRecorderDelegate implements IClientListenerProvider, SnapshotTrackerListener, ExecutionLogListener {

   public static final String  ID                                      = RecorderCitrixSubComponent.pluginId + ".citrixRecorder";
   /**
    * Name for which getProperty answers with this delegate itself.
    */
   public static final String  INSTANCE_PROPERTY                       = "instance";                                             //$NON-NLS-1$
   public static final String  tempFile                                = "shot.bmp";                                             //$NON-NLS-1$
   public static final String  USE_FILE_SYSTEM_FOR_SNAPSHOTS_PROPERTY  = "SNAPSHOTS_USE_FILESYSTEM";                             //$NON-NLS-1$

   /*
    * Prefixes marking where a message from the client to the recorder is directed.
    */
   static public final String  ERROR_MESSAGE_PREFIX                    = "CITRIX_REC_ERROR ";                                    //$NON-NLS-1$
   static public final String  CONTROL_MESSAGE_PREFIX                  = "CITRIX_REC_CONTROL";                                   //$NON-NLS-1$
   static public final String  UI_MESSAGE_PREFIX                       = "CITRIX_UI_KEY";                                        //$NON-NLS-1$
   static public final String  PREVIEW_PREFIX                          = "PREVIEW_KEY";                                          //$NON-NLS-1$
   static public final String  SNPPREFS_PREFIX                         = "SNPPREFS_KEY";                                         //$NON-NLS-1$
   static public final String  SNPSYNCH_PREFIX                         = "SNPSYNCH_KEY";                                         //$NON-NLS-1$

   /**
    * options is set in initialize, window and clientOptions in setClient, writer in start, and
    * snapshotManager only on connection, which is why several methods check snapshotManager for
    * null.
    */
   private CitrixRecorderOptions  options;
   private RecorderWindow         window;
   private CitrixClientOptions    clientOptions;
   private TraceWriter            writer;
   private SnapshotManager        snapshotManager;
   /**
    * Created through window.run when a synchronization snapshot starts, and disposed and cleared
    * when an SSE annotation with any value other than true arrives.
    */
   private SnapshotTracker		  tracker;

   
   
   public RecorderWindow getWindow() {
      return(this.window);
   }

   /*
    * Converts a number of bits of color depth to a color depth code: the number of bits divided
    * by 4, unless it is 24 or 32 bits which get the code 8 or 16 respectively.
    */
   static final int getColorCodeFromColorDepth(int colorDepth) {
      // Example: 8 bits shifts right by 2 to code 2, and 16 bits gives code 4.
      if (colorDepth <= 16) {
         return(colorDepth >> 2);
      }
      if (colorDepth == 24) {
         return(8);
      }
      if (colorDepth == 32) {
    	  return(16);
      }
      // Any other depth above 16, such as 20, falls back to code 4, the same code as 16 bits.
      return(4);
   }
   

   
   
   
   
   /**
    * Runs from connectListener. Any exception, including an interruption during the colour-depth
    * wait, is logged rather than thrown back to the client's event dispatch.
    */
   protected void onConnection() {
      try {
         ICitrixClient client = window.getClient();
         
         // Create snapshot manager
         initializeSnapshotManager(client);

         installSessionListeners(client.getSession());

         CXSessionOptions so = clientOptions.getSessionOptions();
         // An ICA event is written only when an ICA file was given and no HTTP test replay class
         // is set.
         if (so.icaFile != null && clientOptions.getHttpTestReplayClass() == null) {
            ICAEvent icae = new ICAEvent();
            icae.setFilename(so.icaFile);
            writer.writeTrace(icae);
         }

         ConnectionEvent ce = new ConnectionEvent();

         // The target is chosen in this order: the web interface test path, then the host address
         // with its initial program (empty when there is none), then the published application,
         // and otherwise an empty host.
         if (clientOptions.getHttpTestPath() != null) {
            ce.setWebInterfaceTest(clientOptions.getHttpTestPath());
         } else if (so.address != null) {
            ce.setHost(so.address);
            if (client.getPropertyInitialProgram() != null) {
               ce.setInitialProgram(client.getPropertyInitialProgram());
            } else {
               ce.setInitialProgram(""); //$NON-NLS-1$
            }

         } else if (so.application != null) {
            ce.setPublishedApplication(so.application);
         } else {
            ce.setHost(""); //$NON-NLS-1$
         }
         // Record resolution from the client, or, if not available recorded desired
         // values...
         int attempts = MAX_CLIENT_PROP_RETRY;
         // Polls up to MAX_CLIENT_PROP_RETRY (30) times at 100 ms, about 3 seconds in all, while
         // the client still reports a colour depth of 0.
         while (attempts-- > 0 && client.getSessionColorDepth() == 0)
            Thread.sleep(100);
         if (client.getSessionColorDepth() == 0) {
            getContext().getLog().logWarning("Could not get session color and resolution from the Citrix client, recording desired values instead");
            ce.setColor(so.desiredColor);
            ce.setHres(so.desiredHres);
            ce.setVres(so.desiredVres);
         } else {
            // Example: a 24-bit session is recorded as colour code 8 with the client's actual
            // width and height.
            ce.setColor(getColorCodeFromColorDepth(client.getSessionColorDepth()));
            ce.setVres(client.getSessionHeight());
            ce.setHres(client.getSessionWidth());
         }

         ce.setReliable(client.getPropertyReliable());
         ce.setCompression(client.getPropertyCompress());
         ce.setEncryption(true);
         ce.setQueueInput(so.queueInput);
         ce.setApiVersion(client.getInterfaceVersion());
         ce.setEncryptionLevel(client.getPropertyEncryptionLevelSession());
         ce.setUsername(so.username);
         ce.setPassword(so.password);
         ce.setDomain(so.domain);
         ce.setOtherOptions(so.otherOptions);
         ce.setBrowserProtocol(so.browserProtocol);
         ce.setBrowserAddress(so.browserAddress);
         ce.setBrowserPort(so.browserPort);

         try {
            writer.writeTrace(ce);
         } catch (Exception e) {
            sendExceptionToDataProcessor(e);
         }
      } catch (Exception e) {
         sendExceptionToDataProcessor(e);
      }
   }
   
   private void initializeSnapshotManager(ICitrixClient client) {
	   // Snapshots start enabled unless the recording is configured to start disabled, and the
	   // configured mode is then applied. The switch has no default branch.
	   snapshotManager = new SnapshotManager(client, window, writer, !options.isStartWithRecordingDisabled() );
	   switch (options.getSnapshotMode()) {
	   case MANUAL:
		   snapshotManager.setNoAutoSnapshotMode();
		   break;
	   case TIMER:
		   snapshotManager.setTimerSnapshotMode(options.getSnapshotTimerInterval());
		   break;
	   case AUTO:
		   snapshotManager.setWindowCreationSnapshotMode(options.isSnapshotFilterSimpleWindows());
		   break;   
	   }
   }


   /**
    * snapshotManager is only created in onConnection, so it is null if a disconnection comes
    * first.
    */
   private void onDisconnection() {
	      if( snapshotManager!=null )
	         snapshotManager.setEnabled( false );
	      window.recorderStateChanged(RecorderState.DISCONNECTED);
   }
   

   private static final int MAX_CLIENT_PROP_RETRY = 30;


   



   
   /**
    * Kept in fields so that uninstallClientListeners removes the same listener instances that
    * installClientListeners added.
    */
   private OleListener connectListener = new OleListener() {
	   @Override
	   public void handleEvent(OleEvent event) {
		   onConnection();
	   }
   };

   private OleListener disconnectListener = new OleListener() {
	   @Override
	   public void handleEvent(OleEvent e) {
		   onDisconnection();
	   }
   };




   @Override
   public void installClientListeners(ICitrixClient client) {
      // Event code 3 leads to onConnection and event code 7 to onDisconnection.
      client.addEventListener((short) 3, connectListener);
      client.addEventListener((short) 7, disconnectListener);
   }



   @Override
   public void uninstallClientListeners(ICitrixClient client) {
      client.removeEventListener((short) 3, connectListener);
      client.removeEventListener((short) 7, disconnectListener);
   }

   private void installSessionListeners(ICitrixSession session) {
      // Each listener is given the writer that is current at connection time.
      session.getMouse().addEventListener(new MouseListener(writer));
      session.getKeyboard().addEventListener(new KeyboardListener(writer));
      session.addEventListener(new SessionListener(writer));
   }

   protected static final int COMMENT_TRIM_SIZE = 40;

   /**
    * Strings of at most 40 characters are returned unchanged. Longer ones are cut to 40
    * characters, shortened to the last space inside that prefix if there is one, and end with
    * "...". Example: in a 50-character string whose last space in the first 40 characters is at
    * index 35, the result is the first 35 characters plus "...". str must not be null.
    */
   protected static String trimComment(String str) {
      if (str.length() > COMMENT_TRIM_SIZE) {
         str = str.substring(0, COMMENT_TRIM_SIZE);
         int idx = str.lastIndexOf(' ');
         if (idx != -1) {
            str = str.substring(0, idx);
         }
         str += "...";
      }
      return str;
   }

   private static final String PREFS_PLUGIN_ID = "com.ibm.rational.test.lt.core.citrix";

   public CitrixRecorderDelegate() {
      // INSTANCE is the delegate of the latest recording session.
      INSTANCE = this;
      // Registering with ExecutionLog routes its events to the onEvent methods below.
      ExecutionLog.addListener( this );
   }

   public void start(boolean recordingEnabled) {
      // Each call creates a new writer. onConnection and annotation handling write through it, so
      // start must come before them.
      writer = new TraceWriter(this);
      if (!recordingEnabled)
         writer.enableDetailedRecording(false);
      sendStarted(recordingEnabled);
   }
   
   public void setClient(RecorderWindow window, CitrixClientOptions clientOptions) {
      this.window = window;
      this.clientOptions = clientOptions;
      window.addListenerProvider(this);
      // Disposing the window reports the recording as stopped, and stop relies on this whenever a
      // window exists.
      window.addDisposeListener(new DisposeListener() {
         @Override
         public void widgetDisposed(DisposeEvent e) {
            sendStopped(false);
         }
      });
   }

   @Override
   public void initialize(IRecorderContext context) throws DelegateInitializeException {
      super.initialize(context);
      options = new CitrixRecorderOptions(context.getRecorderConfiguration());
   }

   public void stop() {
      // Without a window there is no dispose listener to report the stop, so it is sent here.
      if( window==null )
         sendStopped(false);
   }

   /*
    * Takes a screenshot of the given area of the session and writes it as a synchronization
    * snapshot.
    */
   private void storeVPSnapshot(Rectangle area) {
      // A null area writes nothing and sends no message.
      if (area == null)
         return;
      ICitrixScreenShot shot = window.getClient().getSession().createScreenShot(area.x, area.y, area.width, area.height);
      writer.writeSyncSnapShot(shot);
      sendCitrixUiMessage("RECORDER_IMAGE_SYNC");
   }

   public void onSnapshotTrackerDispose(SnapshotTracker snapshotTracker) {
      storeVPSnapshot(snapshotTracker.getSelectedArea());
      // Returns the window from the SYNC_SNAPSHOT state that was set when the tracker was opened.
      window.recorderStateChanged(RecorderState.CONNECTED_RECORDING);
   }

   public void pause() {
      setRecorderEnabled(false);
   }

   public void resume() {
      setRecorderEnabled(true);
   }

   
   void sendComment(String comment, long interactionTime) {
      // The comment is shown trimmed in the UI, but it is dispatched in full with the given
      // interaction time.
      RecorderAnnotation annotation = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment"); //$NON-NLS-1$
      annotation.setString("comment", comment); //$NON-NLS-1$
      sendCitrixUiMessage("RECORDER_COMMENT", trimComment(comment));
      getContext().dispatchMessage(new AnnotationMessage(annotation, interactionTime));
   }
   
   
   /**
    * Dispatches a client annotation by its prefix and returns true only when the prefix is
    * recognised. SCS takes an unfiltered snapshot and SCW a filtered one, and both need the
    * snapshot manager created in onConnection.
    */
   protected boolean processAnnotation( String annotation ) {
      if (annotation.startsWith("SCS")) // No filter screenshot
         snapshotManager.makeSnapshot(false);
      else if (annotation.startsWith("SCW")) // Filtered screenshot
         snapshotManager.makeSnapshot(true);
      else if (annotation.startsWith("SSE ")) {
         String bool = annotation.substring(4, annotation.length());
         // Any value other than "true", ignoring case, takes the closing branch.
         if (bool.compareToIgnoreCase("true") == 0) {
            window.recorderStateChanged(RecorderState.SYNC_SNAPSHOT);
            // The tracker is created inside window.run with this delegate as its listener, so
            // closing it calls onSnapshotTrackerDispose.
            window.run(new Runnable() {
               @Override
               public void run() {
                  tracker = new SnapshotTracker(window);
                  tracker.addListener(CitrixRecorderDelegate.this);
               }
            });
         } else { // false
            // When the window's synch flag is set, closing also takes an unfiltered snapshot.
            if( window.getSnpSynch() )
               snapshotManager.makeSnapshot(false);
            window.recorderStateChanged(RecorderState.CONNECTED_RECORDING);
            if (tracker != null && !tracker.isDisposed()) {
               window.run(new Runnable() {
                  @Override
                  public void run() {
                     tracker.dispose();
                     tracker = null;
                  }
               });
            }
         }
      } else if (annotation.startsWith("SNP ")) {
         String command = annotation.substring(4, annotation.length());
         String[] param = command.split(" ");
         // The first word must be a SnapshotMode name, otherwise valueOf throws
         // IllegalArgumentException. Example: "SNP TIMER 5000" sets timer mode with an interval of
         // 5000.
         CitrixRecorderOptions.SnapshotMode snapMode = CitrixRecorderOptions.SnapshotMode.valueOf(param[0]);
         switch (snapMode) {
         case MANUAL:
            snapshotManager.setNoAutoSnapshotMode();
            break;
         case TIMER:
            // TIMER or AUTO without a second word leaves the snapshot mode unchanged.
            if (param.length > 1) {
               int snapInterval = Integer.parseInt(param[1]);
               snapshotManager.setTimerSnapshotMode(snapInterval);
            }
            break;
         case AUTO:
            if (param.length > 1) {
               // Boolean.valueOf returns the cached Boolean.TRUE for "true" in any case, so this
               // identity test matches exactly that text.
               boolean snapFilterSimpleWindowScreenshot = Boolean.valueOf(param[1]) == Boolean.TRUE;
               snapshotManager.setWindowCreationSnapshotMode(snapFilterSimpleWindowScreenshot);
            }
            break;
         }
      }

      else if (annotation.startsWith("RPS")) {
         // accepted, no action
      } else if (annotation.startsWith("RTS ")) {
         String command = annotation.substring(4, annotation.length());
         // Example: "RTS Login -VALUE- true" gives the name Login and a starter event. Any second
         // value other than true makes the event a stopper.
         String[] param = command.split(" -VALUE- ");
         ResponseTimeEvent rt = new ResponseTimeEvent();
         rt.setRTName(param[0]);
         boolean starter = Boolean.valueOf(param[1]);
         rt.setStarter(starter);
         writer.writeTrace(rt);
         if (starter)
            sendCitrixUiMessage("RECORDER_RT_STARTER", trimComment(param[0]));
         else
            sendCitrixUiMessage("RECORDER_RT_STOPPER", trimComment(param[0]));
      }
      else {
         return( false );
      }
      return( true );
   }
  
   
   
   public void setRecorderEnabled(boolean state) {
      // writer and snapshotManager are checked for null because this can run before start or
      // before a connection.
      if (writer != null)
         writer.enableDetailedRecording(state);
      if( snapshotManager!=null )
    	  snapshotManager.setEnabled( state ); 
      // The window state changes first, then the status message is shown, then the resumed or
      // paused notification is sent.
      window.recorderStateChanged(state ? RecorderState.CONNECTED_RECORDING : RecorderState.CONNECTED_IDLE);
      if (state) {
         sendCitrixUiMessage("REPLAY_MANUAL_PLAY_INVITE");
         sendResumed();
      } else {
         sendCitrixUiMessage("REPLAY_MANUAL_CLOSE_INVITE");
         sendPaused();
      }
   }

   /*
    * Saves the snapshot preferences from a space-separated command: the snapshot mode value,
    * followed by the mode-specific values.
    */
   public void setSnpPrefs(String cmd) {
      // Unlike SNP annotations, the mode here is numeric and is compared with
      // SnapshotMode.intValue. Example: "1 10 0" stores Snapshot 1, Timer Value "10" as text and
      // Unit Value 0. "2 true" stores Snapshot 2 and SnapshotOPT true. Mode 0 stores only
      // Snapshot.
      String[] param = cmd.split(" ");
      int snapMode = Integer.parseInt(param[0]);
      savePreference(PREFS_PLUGIN_ID, "Snapshot", snapMode);

      if (snapMode == CitrixRecorderOptions.SnapshotMode.TIMER.intValue) {
         savePreference(PREFS_PLUGIN_ID, "Timer Value", param[1]);
         savePreference(PREFS_PLUGIN_ID, "Unit Value", Integer.parseInt(param[2]));
      } else if (snapMode == CitrixRecorderOptions.SnapshotMode.AUTO.intValue) {
         savePreference(PREFS_PLUGIN_ID, "SnapshotOPT", Boolean.parseBoolean(param[1]));
      }
   }

   public void setSnpSynch(boolean act) {
      savePreference(PREFS_PLUGIN_ID, "Snapshot Synch", act);
   }

   public void setPreviewPrefs(boolean act) {
      savePreference(PREFS_PLUGIN_ID, "previewEnabled", act);
   }

   public synchronized void sendCitrixUiMessage(String key) {
      // The key is translated by TRUtils.TR, sent as a user message, and shown in the status bar
      // through window.run.
      final String msg = TRUtils.TR(key);
      sendUserMessage(msg);
      window.run(new Runnable() {
         @Override
         public void run() {
            window.getStatusBar().setText(msg);
            window.getStatusBar().redraw();
         }
      });
   }

   public synchronized void sendCitrixUiMessage(String key, String arg) {
      // Works like the single-key form, with arg passed as the message's only parameter.
      final String msg = TRUtils.TR(key, new String[] { arg });
      sendUserMessage(msg);
      window.run(new Runnable() {
         @Override
         public void run() {
            window.getStatusBar().setText(msg);
            window.getStatusBar().redraw();
         }
      });
   }

   public String getProtocolName() {
      // Recordings that start disabled report the protocol name CTXUPDT instead of CITRIX.
      if( options.isStartWithRecordingDisabled() )
         return "CTXUPDT"; //$NON-NLS-1$
      return "CITRIX"; //$NON-NLS-1$
   }

   
   /**
    * Replaced by each new delegate, so it refers to the most recently constructed one.
    */
   public static CitrixRecorderDelegate INSTANCE;
   
   public static CitrixRecorderDelegate getInstance() {
      return( INSTANCE );
   }


   public void sendExceptionToDataProcessor(Throwable t) {
      getContext().getLog().logError(t);
   }
   
   CitrixRecorderOptions getOptions() {
      return(options);
   }
   
   /**
    * The overloads that carry a Throwable log it, and the two without one do nothing.
    */
   public void onEvent(ILTExecutionSubComponent subComponent, String key, int level, String[] args, Throwable t) {
      sendExceptionToDataProcessor(t);
   } 
   
   
   public void onEvent(ILTExecutionSubComponent subComponent, String key, int level, Throwable t) {
      sendExceptionToDataProcessor(t);
   }
   
   public void onEvent(ILTExecutionSubComponent subComponent, String key, int level, String[] args) {
   } 
   
   public void onEvent(ILTExecutionSubComponent subComponent, String key, int level) {
   }





   public TraceWriter getTraceWriter() {
      return writer;
   }




   @Override
   public Object getProperty(String name) throws UnsupportedPropertyException{
      // The instance property returns this delegate, and any other name is resolved by the base
      // class.
      if( INSTANCE_PROPERTY.equals(name))
         return( this );
      return (super.getProperty(name));
   }   
   
}
