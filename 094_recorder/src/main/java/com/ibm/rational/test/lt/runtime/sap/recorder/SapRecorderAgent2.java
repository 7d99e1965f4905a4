/*
 * Records SAP GUI activity by running a background thread that loads the native bridge library,
 * opens an SAP connection and forwards session events to the data processor as serialized packets.
 * init parses a config string into fields that the thread reads later, run starts that thread, and
 * handleCommand sets the shared stopped flag that ends the thread's polling loop. The nested event
 * adapter turns Change, StartRequest, EndRequest and Error callbacks into packets from
 * SapPacketFactory, each stamped with the time the callback began. Screen-title, screenshot and
 * GUI-traversal packets follow the first screen and each recorded end of request, depending on the
 * screenShot bits and the traverse flag.
 */
package com.ibm.rational.test.lt.runtime.sap.recorder;

import com.ibm.bridge2java.OleEnvironment;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiApplication;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiComponent;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiComponentCollection;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiConnection;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiSession;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiSessionInfo;
import com.ibm.rational.test.lt.runtime.sap.bridge.ISapSessionEventsAdapter;
import com.ibm.rational.test.lt.runtime.sap.bridge.ISapSessionEvents_ChangeEvent;
import com.ibm.rational.test.lt.runtime.sap.bridge.ISapSessionEvents_EndRequestEvent;
import com.ibm.rational.test.lt.runtime.sap.bridge.ISapSessionEvents_ErrorEvent;
import com.ibm.rational.test.lt.runtime.sap.bridge.ISapSessionEvents_StartRequestEvent;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.io.File;
import java.io.IOException;

import org.eclipse.hyades.internal.execution.recorder.remote.RecorderAgent;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderAgentController;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderHandleCommandException;

/**
 * This class represents SAP recorder which connects an application
 * to the SAP Gui
 * 
 */
public class SapRecorderAgent2 extends RecorderAgent {

	/**
	 * Passed to OpenConnection or OpenConnectionByConnectionString in launchSapGui; stays null if
	 * the config has no systemName entry.
	 */
	protected String systemName = null;

	/**
	 * Chooses which open call launchSapGui makes, and is also sent in the connection packet.
	 */
	protected boolean connectionByString = false;
	
	// bit 1: screenshot on each new screen, bit 2: screenshot on each start request
	protected int screenShot = 1;
	
	/**
	 * Only the exact value "false" in the config turns traversal off.
	 */
	protected boolean traverse = true;

	/**
	 * Volatile because handleCommand writes it while the control thread's polling loop reads it.
	 */
	protected volatile boolean stopped = false;

	private ControlThread controlThread = null;

	protected RecorderAgentController getAgentController() {
		return controller;
	}
	
	/**
	 * Serializes the message and hands the whole byte array, from offset 0, to the data processor;
	 * every payload packet goes out through here.
	 */
	protected void send(Msg msg) {
		byte[] data = Utilities.serializeMsg(msg);
		super.sendByteDataToDataProcessor(data, 0, data.length);
	}
	
	/**
	 * Reports the agent as ready right after starting the thread, without waiting for SAP GUI to
	 * open, and returns the thread to the caller.
	 */
	public Thread run() {
		sendDebugMessageToDataProcessor("Starting SAP recorder");
		
		controlThread = new ControlThread(this);

		if (controlThread != null && !controlThread.isAlive()) {
			controlThread.start();
		}
		setIsReady(true);
		return controlThread;
	}

	/**
	 * Entries are split on ";" and then on ",", and only pairs with exactly two parts are used, so
	 * a value containing a comma is skipped; unknown keys are ignored and the method always
	 * returns true. For example "screenshot,3;traverse,false" sets screenShot to 3 (both bits) and
	 * turns traversal off.
	 */
	public boolean init(String config) {
		sendDebugMessageToDataProcessor("Init Received: " + config);

		String[] parameters = config.split(";");
		for (int i = 0; (parameters != null) && (i < parameters.length); i++) {
			if (parameters[i] != null) {
				String[] parameter = parameters[i].split(",");
				if ((parameter != null) && (parameter.length == 2)) {
					if (parameter[0].equals("systemName")) {
						this.systemName = parameter[1];
					} else if (parameter[0].equals("useConnectionByString")) {
						this.connectionByString = Boolean
								.valueOf(parameter[1]).booleanValue();
					} else if (parameter[0].equals("screenshot")) {
						try {
							// A non-numeric value leaves screenShot at its current value, 1 by
							// default.
							this.screenShot = (new Integer(parameter[1]));
						} catch (NumberFormatException e) {
							//do nothing
						}
					} else if (parameter[0].equals("traverse")) {
						if (parameter[1].equals("false")) {
							this.traverse = false;
						}
					}
				}
			}
		}
		return true;
	}

	public RecorderAgentController getController() {
		return controller;
	}

	/**
	 * Actions 1 and 2 both only set stopped; the control thread sees it on its next 250 ms poll.
	 * Any other action returns false.
	 */
	public boolean handleCommand(int action, String info) throws RecorderHandleCommandException {
		if (action == 1) {
			this.stopped = true;
			return true;
		}
		if (action == 2) {
			this.stopped = true;
			return true;
		}
		return false;
	}

	private static class ControlThread extends Thread {
		private GuiApplication application;

		/**
		 * Numbers screenshot files; it advances only after a successful HardCopy, so a failed
		 * capture reuses the same name next time.
		 */
		private int scrIndex = 0;

		/**
		 * Set by EndRequest and cleared by every other event, so repeated EndRequest events with
		 * nothing between them produce packets only once. Accessed only through the synchronized
		 * methods below.
		 */
		private boolean previousIsEndReq = false;
		
		private final SapRecorderAgent2 agent;

		private ControlThread(SapRecorderAgent2 agent) {
			this.agent = agent;
		}

		
		public synchronized boolean isPreviousEndReq() {
			return previousIsEndReq;
		}

		
		public synchronized void setIsPreviousEndReq(boolean ip) {
			previousIsEndReq = ip;
		}
		
		/**
		 * Loads the bridge library from the rpt.sap.dllpath directory, initializes OLE, launches
		 * SAP GUI, then polls every 250 ms until stopped or no connection remains. A failed load
		 * ends the thread before OLE is touched.
		 */
		public void run() {
			//Load dll
			final String dllPath = System.getProperty("rpt.sap.dllpath")+System.getProperty("file.separator")+System.mapLibraryName("bridge2java");
			final File dllFile = new File(dllPath);
			
			// A missing file is only reported; the load below is still attempted, and its failure
			// is what ends the thread.
			if (!dllFile.exists()) {
				agent.sendControlMessageToDataProcessor("RPSF0156E_DLL_ERROR1;"+dllPath);
			}
			
			try {
				// Load native library.
				java.lang.System.load(dllFile.getPath());
				agent.sendDebugMessageToDataProcessor("dll "+dllPath+" has been loaded");
			} catch (java.lang.SecurityException e) {
				agent.sendControlMessageToDataProcessor("RPSF0157E_DLL_ERROR2;"+dllPath);
				agent.sendControlMessageToDataProcessor(e.getMessage());
				return;
			} catch (java.lang.UnsatisfiedLinkError e) {
				agent.sendControlMessageToDataProcessor("RPSF0158E_DLL_ERROR3;"+dllPath);
				agent.sendControlMessageToDataProcessor(e.getMessage());
				return;
			}
			// Both OLE calls must come before launchSapGui creates the GuiApplication.
			OleEnvironment.setSapRegistry();
			OleEnvironment.Initialize();
			try {
				launchSapGui();
			} catch (RuntimeException e) {
				// Setting stopped skips the polling loop and the second complete notification
				// below, so a launch failure sends exactly one.
				agent.stopped = true;
				agent.sendControlMessageToDataProcessor("RPSF0159E_SAPGUI_LAUNCH");
				agent.sendControlMessageToDataProcessor(e.getMessage());
				agent.getAgentController().sendCompleteNotification();
			}
			
			// Ends when the connection count drops to zero or a stop command arrives.
			while (!agent.stopped && isConnected() ) {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
				}
			}
			// A stopped agent sends no notification here; one is sent only when the SAP
			// connections close on their own.
			if (!agent.stopped) {
				agent.getAgentController().sendCompleteNotification();				
			}
			OleEnvironment.UnInitialize();
		}

	
        /**
         * True only when the application exists and reports at least one open connection.
         */
        private boolean isConnected() {
        	if (this.application == null) {
    			return false;
    		}
        	GuiComponentCollection connections = this.application
					.get_Connections();
        	if (connections == null || connections.get_Length() < 1) {				
				return false;
			}
        	return true;
        }
		
		private class SessionEventsAdapter extends com.ibm.rational.test.lt
				.runtime.sap.bridge.ISapSessionEventsAdapter {

			/**
			 * Each command entry is an array whose first two items are its type and name; the
			 * remaining items become elements holding their Java class name and string value, so a
			 * four-item array yields two elements. Entries that are not arrays or have fewer than
			 * two items leave null slots in commands, and a serialization failure drops the event
			 * silently.
			 */
			public void Change(ISapSessionEvents_ChangeEvent parameter) {
				long ts = System.currentTimeMillis();
				setIsPreviousEndReq(false);
				GuiComponent component = parameter.get_Component();
				SapEventRec eventRec = new SapEventRec();
				eventRec.name = component.get_Name();
				eventRec.type = component.get_Type();
				eventRec.id = component.get_Id();
				Object[] commandList = (Object[]) parameter.get_CommandArray();
				eventRec.commands = new SapCommandRec[commandList.length];
				for (int i = 0; i < commandList.length; i++) {
					if (commandList[i] instanceof Object[]) {
						Object[] command = (Object[]) commandList[i];
						if (command.length >= 2) {
							SapCommandRec commandRec = new SapCommandRec();
							commandRec.type = command[0].toString();
							commandRec.name = command[1].toString();
							commandRec.elements = new SapCommandElementRec[command.length - 2];
							for (int j = 2; j < command.length; j++) {
								SapCommandElementRec commandElementRec = new SapCommandElementRec();
								commandElementRec.type = command[j].getClass().getName();
								commandElementRec.value = command[j].toString();
								commandRec.elements[j - 2] = commandElementRec;
							}
							eventRec.commands[i] = commandRec;
						}
					}
				}
				try {
					PayloadMsg message = SapPacketFactory.createChangedEventPacket(0,
							SapPacketFactory.serializeObject(eventRec));
					
					message.setTimestamp(ts);
					
					agent.send(message);
				} catch (IOException e) {
				}
			}

			
			/**
			 * Sends the transaction and program; a screenshot follows only when bit 2 is set, that
			 * is screenShot 2 or 3.
			 */
			public void StartRequest(ISapSessionEvents_StartRequestEvent parameter) {
				long ts = System.currentTimeMillis();
				setIsPreviousEndReq(false);
				GuiSession session = parameter.get_Session();
				GuiSessionInfo info = session.get_Info();
				PayloadMsg message = SapPacketFactory.createStartRequestPacket(0,
						info.get_Transaction(), info.get_Program());
				
				message.setTimestamp(ts);
				agent.send(message);
				
				if ( (agent.screenShot & 2) == 2 ) {
					sendScreenshotDataMessage(ts, session);
				}
			}

			
			/**
			 * Unless the previous event was also an EndRequest, sends the end-request packet with
			 * round trips, flushes, response and interpretation times, then the screen title, a
			 * screenshot when bit 1 is set, and a traversal of the active window when traverse is
			 * on, all stamped with the same ts.
			 */
			public void EndRequest(ISapSessionEvents_EndRequestEvent parameter) {
				long ts = System.currentTimeMillis();
				if (isPreviousEndReq()) {
					return;
				}
				setIsPreviousEndReq(true);
				GuiSession session = parameter.get_Session();
				GuiSessionInfo info = session.get_Info();
				PayloadMsg message = SapPacketFactory.createEndRequestPacket(0,
						info.get_Transaction(), info.get_Program(),
						info.get_RoundTrips(), info.get_Flushes(),
						info.get_ResponseTime(), info.get_InterpretationTime());
				
				message.setTimestamp(ts);
				agent.send(message);
				PayloadMsg screenMessage = SapPacketFactory.createScreenPacket(0,
						getScreenTitle(session));
				
				screenMessage.setTimestamp(ts);
				agent.send(screenMessage);
				
				if ( (agent.screenShot & 1) == 1 ) {
					sendScreenshotDataMessage(ts, session);
				}
				
				if (agent.traverse) {
					try {
						PayloadMsg traverseMessage = SapPacketFactory.createTraversePacket(0, 
								SapPacketFactory.serializeObject(
										SapTraverseRecFactory.traverseGui(session.get_ActiveWindow())));
						
						traverseMessage.setTimestamp(ts);						
						agent.send(traverseMessage);
					} catch (IOException e) {
					}
				}				
			}

			
			/**
			 * Joins each non-empty description with a trailing newline and reports it as an
			 * exception under the error id; no payload packet is sent.
			 */
			public void Error(ISapSessionEvents_ErrorEvent parameter) {
				setIsPreviousEndReq(false);
				String message = "";
				if (parameter.get_Desc1() != null
						&& !parameter.get_Desc1().equals("")) {
					message += parameter.get_Desc1() + "\n";
				}
				if (parameter.get_Desc2() != null
						&& !parameter.get_Desc2().equals("")) {
					message += parameter.get_Desc2() + "\n";
				}
				if (parameter.get_Desc3() != null
						&& !parameter.get_Desc3().equals("")) {
					message += parameter.get_Desc3() + "\n";
				}
				if (parameter.get_Desc4() != null
						&& !parameter.get_Desc4().equals("")) {
					message += parameter.get_Desc4() + "\n";
				}
				Throwable e = new Throwable(message);
				agent.reportException("Error #" + parameter.get_ErrorId(), e);
			}
		};

		/**
		 * Any failure to open a usable connection or find a session is thrown as a
		 * RuntimeException whose message is a code, caught in run. After the initial connection,
		 * screen, traversal and screenshot packets are sent, the event listener is attached last.
		 */
		private void launchSapGui() {
			application = new GuiApplication();
			if (application == null) {
				return;
			}
			try {
				application.set_NewVisualDesign(true);
			} catch (RuntimeException e) {
				//do nothing
			}
			GuiConnection connection = null;
			try {
				if (agent.connectionByString) {
					connection = application
							.OpenConnectionByConnectionString(agent.systemName,
									new Boolean(true), new Boolean(true));
				} else {
					connection = application.OpenConnection(agent.systemName,
							new Boolean(true), new Boolean(true));
				}
			} catch (Exception e) {
				// The cause is dropped; the message carries the code and the system name separated
				// by ";".
				throw new RuntimeException("RPSF0160E_SAPGUI_CONNECTION1;"
						+ agent.systemName);
			}
			if (connection == null) {
				throw new RuntimeException("RPSF0161E_SAPGUI_CONNECTION2");
			}
			if (connection.get_DisabledByServer()) {
				throw new RuntimeException("RPSF0162E_SAPGUI_CONNECTION3");
			}
			long ts = System.currentTimeMillis();
			PayloadMsg message = SapPacketFactory.createConnectionPacket(0,
					connection.get_ConnectionString(),
					connection.get_Description(), agent.connectionByString);
			message.setTimestamp(ts);
			agent.send(message);
			GuiComponentCollection sessions = connection.get_Sessions();

			if (sessions == null || sessions.get_Length() < 1) {
				throw new RuntimeException("RPSF0163E_SAPGUI_SESSION");
			}
			// Only the first session of the connection is recorded.
			GuiSession session = new GuiSession(sessions.ElementAt(0).IDispatch);
			if (session == null) {
				throw new RuntimeException("RPSF0163E_SAPGUI_SESSION");
			}
			session.set_Record(true);
			try {
				session.set_TestToolMode(1);
			} catch (RuntimeException e1) {
				//do nothing
			}
			ts = System.currentTimeMillis();
			PayloadMsg screenMessage = SapPacketFactory.createScreenPacket(0,
					getScreenTitle(session));
			screenMessage.setTimestamp(ts);
			agent.send(screenMessage);
			if(agent.traverse){
				try {
				ts = System.currentTimeMillis();
				PayloadMsg traverseMessage = SapPacketFactory.createTraversePacket(0, 
					SapPacketFactory.serializeObject(
							SapTraverseRecFactory.traverseGui(session.get_ActiveWindow())));
				traverseMessage.setTimestamp(ts);						
				agent.send(traverseMessage);
				} catch (IOException e) {
				}
			}			
			
			// When traversal ran, this screenshot uses the ts taken for the traverse packet;
			// otherwise it uses the screen packet's ts.
			if ( (agent.screenShot & 1) == 1 ) {
				sendScreenshotDataMessage(ts, session);			
			}
			session.addISapSessionEventsListener(new SessionEventsAdapter());
		}

		/**
		 * HardCopy receives a proposed file name and returns the name actually used, and that
		 * returned name is what the packet carries. On failure only a control message is sent.
		 */
		protected void sendScreenshotDataMessage(long ts, GuiSession session) {
			try {
				String screenShotFileName = "IBM_RPT_SAP_" + this.scrIndex
						+ ".bmp";
				screenShotFileName = session.get_ActiveWindow().HardCopy(screenShotFileName);
				this.scrIndex++;
				PayloadMsg message = SapPacketFactory
						.createScreenshotPacket(0, screenShotFileName);
				message.setTimestamp(ts);
				agent.send(message);
			} catch (RuntimeException e) {
				agent.sendControlMessageToDataProcessor("RPSF0193E_SAPGUI_SCREENSHOT");
			}
		}

		/**
		 * Returns the active window's text, or the error code string when the session, the window
		 * or its text is null.
		 */
		protected String getScreenTitle(GuiSession session) {
			String title = "RPSF0164E_SAPGUI_SCREEN_TITLE";
			if (session == null) {
				return title;
			}
			if (session.get_ActiveWindow() == null) {
				return title;
			}
			title = session.get_ActiveWindow().get_Text();
			if (title == null) {
				return "RPSF0164E_SAPGUI_SCREEN_TITLE";
			}
			return title;
		}
	}
};
