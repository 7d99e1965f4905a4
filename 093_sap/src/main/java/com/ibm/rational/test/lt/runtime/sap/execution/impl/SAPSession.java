/*
 * Drives one SAP GUI scripting session for test playback: the constructor opens a connection and
 * takes its first session, then public actions set properties, call methods, read or check
 * properties and check the window title. Each action returns a status byte (0 done, 1 check
 * passed, 2 check failed, 3 error) and records its last log key, its arguments and the SAP timing
 * values for the caller to read afterwards. A method or property result that is itself a component
 * is kept in callMethodResult, so a following setProperty2, callMethod2 or getProperty2 can act on
 * it instead of looking up an id. One GuiApplication and the session creation guard are static and
 * shared by every instance, and stop() must be called to close the session and release its
 * connection.
 */
package com.ibm.rational.test.lt.runtime.sap.execution.impl;

import com.ibm.bridge2java.Jvariant;
import com.ibm.bridge2java.OleEnvironment;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimeSubComponent;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiApplication;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiComponent;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiConnection;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiFrameWindow;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiSession;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiSessionInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.regex.Pattern;

public class SAPSession {
	
	/**
	 * Added to the connection name or description when every window is hidden; for example
	 * "MyConn" becomes "MyConn/INPLACE".
	 */
	private static final String INPLACE_SUFFIX = "/INPLACE";
	private static final String DASH = "-";
	
	// Tracing
	private static final String traceFileName = "SAPTrace.txt";
	private static final String traceFileDir = "C:";
	private static final File traceFile = new File(traceFileDir + File.separator + traceFileName);
	/**
	 * Tracing is decided once, when the class loads: only if the trace file already exists are
	 * messages also written to it.
	 */
	private static final boolean traceMode = traceFile.exists();
		
	// SAP runtime information
	private String sapMessageKey = null;
	/**
	 * Key and arguments of the last message logged by this session; each public action clears them
	 * first, so they describe only the latest action.
	 */
	private String[] sapMessageArgs = null;
	
	// Tracing internals
	private static boolean appendMode = false;
	
	public static void loadLibrary() {
		// Do nothing
	}
	
	// SAP runtime response properties
	
	public String getMessageKey() {
		return sapMessageKey;
	}
	
	public String[] getMessageArgs() {
		return sapMessageArgs;
	}	
	
	private void clearMessage() {
		sapMessageKey = null;
		sapMessageArgs = null;
	}
	
	/**
	 * Writes a trace line built from the key without its first ten characters, then each argument
	 * after a dash. For example "RPSF0117I_CONNNECT_NAME" with argument "MyConn" gives
	 * "CONNNECT_NAME-MyConn". The first write in the process truncates the file and later writes
	 * append, because appendMode is static and is set under the trace file lock. Trace errors are
	 * ignored, but the key and arguments are always stored.
	 */
	private void log0(String sapMsgKey, String[] sapMsgArgs) {
		if(traceMode) {
			String traceMsg = sapMsgKey.substring(10);
			
			if(sapMsgArgs != null) {
				for(int i = 0; i < sapMsgArgs.length; i++) {
					traceMsg += (DASH + sapMsgArgs[i]);
				}
			}
			
			try {
				synchronized(traceFile) {
					PrintWriter printWriter = new PrintWriter(new FileWriter(traceFile, appendMode)); 
					printWriter.println(traceMsg);
					printWriter.close();
					appendMode = true;
				} 
			} catch (Throwable t) {
				// Do nothing
			}
		}
		
		sapMessageKey = sapMsgKey;
		sapMessageArgs = sapMsgArgs;
	}
		
	/**
	 * Each log overload stores the message through log0 and also passes it on to
	 * SapRuntimeSubComponent.log.
	 */
	private void log(String sapMessageKey) {
		log0(sapMessageKey, null);
		SapRuntimeSubComponent.log(sapMessageKey);
	}	
	
	private void log(String sapMessageKey, String[] sapMessageArgs) {
		log0(sapMessageKey, sapMessageArgs);
		SapRuntimeSubComponent.log(sapMessageKey, sapMessageArgs);
	}
	
	private void log(String sapMessageKey, Throwable t) {
		// The exception's message becomes the single argument stored for the caller.
		log0(sapMessageKey, new String[] {t.getMessage()});
		SapRuntimeSubComponent.log(sapMessageKey, t);
	}
		
	// SAP Libraries 
	
	private static boolean launchGuiApplication = true; 
	/**
	 * Created by the first session and reused by every later one; launchGuiApplication is cleared
	 * before the creation, so creation is tried only once.
	 */
	private static GuiApplication guiApplication = null;
	
	private GuiConnection guiConnection = null;
	private GuiSession guiSession = null;
	private String guiSessionId = null;
	
	private final byte hideWindowFlag;
	private static boolean firstIsRunning = false;
	private final boolean isFirst;
	
	/**
	 * Result of the last method call, or a dispatch result from a property read; the *2 actions
	 * take it as the component id and consume it, so each result can be chained only once.
	 */
	private Jvariant callMethodResult = null;	
	private Jvariant getPropertyResult = null;
	
	// hideWindowFlag: 0 shows all windows, 1 hides all but the first session's, 2 hides all
	private void hideCurrentWindow() {
		// The active window is released in the finally block, and errors while hiding or showing
		// are ignored so that an action still reports its own status.
		if(hideWindowFlag != 0) {
			GuiFrameWindow activeWindow = null;
			
			try {
				activeWindow = guiSession.get_ActiveWindow();
				
				if(activeWindow != null) {
					if(hideWindowFlag == 2) {
						OleEnvironment.HideWindow(activeWindow.get_Handle());
					} else 
					if(hideWindowFlag == 1) {
						if(isFirst) {
							OleEnvironment.ShowWindow(activeWindow.get_Handle());
						} else {
							OleEnvironment.HideWindow(activeWindow.get_Handle());
						}
					}
				} 
			} catch (Throwable t) {
				// Do nothing							
			} finally {
				if(activeWindow != null) {
					activeWindow.DoRelease();
				}
			}
		}
	}	
		
	/**
	 * Action now creating a session; constructors wait while it is non-null, and creationSynchro
	 * serializes the creation itself.
	 */
	private static SAPAction inCriticalSection = null;
	private static Object creationSynchro = new Object();

	//-----------------------------------------------------
	public static void resetSynchro(SAPAction action) {
		// Only the blocking action can reset the guard; a new monitor object lets later
		// constructors go on without waiting for the old one.
		if(inCriticalSection == action) {
			SapRuntimeSubComponent.log("RPSF0192E_BLOCKING_ACTION_RESET_SYNCHRO");
			creationSynchro = new Object();
			inCriticalSection = null;
		}
	}

	//-----------------------------------------------------
	private static final long WAIT_TIME = 1000L;
	
	public SAPSession(String connectionName, String connectionDescription, byte hideWindowMode, SAPAction action) {
		
		// Polls once per WAIT_TIME and adds each wait to the action's blocked timeout, so the time
		// spent waiting is counted for that action; an interrupt keeps the flag set and stops
		// waiting.
		while(inCriticalSection != null) {
			try {
				action.setBlockedTimeout(action.getBlockedTimeout() + WAIT_TIME);
				Thread.sleep(WAIT_TIME);
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				break;
			} catch (Throwable t) {
				// Do nothing
			}
		}	
		
		inCriticalSection = action;
		
		synchronized(creationSynchro) {
			
			this.hideWindowFlag = hideWindowMode;
			
			// Only a session created while no first session is running becomes the first; stop()
			// clears firstIsRunning again only for a first session in hide mode 1.
			isFirst = !firstIsRunning;
			firstIsRunning = true;
			
			guiSession = null;
			guiSessionId = null;
			guiConnection = null;
			callMethodResult = null;
			getPropertyResult = null;	
			
			try {		
				if(launchGuiApplication) {					
					launchGuiApplication = false;
					guiApplication = new GuiApplication();
				
					if(guiApplication == null) {
						SapRuntimeSubComponent.log("RPSF0114E_APP_ERROR");
						Engine.getInstance().getSchedule().stop();
						throw new Exception(SapRuntimeSubComponent.getResourceString("RPSF0114E_APP_ERROR"));
					}	
					guiApplication.set_HistoryEnabled(false);
					guiApplication.set_AllowSystemMessages(hideWindowFlag != 2);				
				}
				
				// If no application is available, the constructor returns with the session left
				// null, and every later action then reports a missing session.
				if(guiApplication == null) {
					return;
				}			
							
				// A connection description, when given, is used instead of the connection name.
				if(connectionDescription == null) {
					if(hideWindowFlag == 2) {
						connectionName += INPLACE_SUFFIX;
					}
					log("RPSF0117I_CONNNECT_NAME", new String[] {connectionName});
					guiConnection = guiApplication.OpenConnection(connectionName);
				} else {
					if(hideWindowFlag == 2) {
						connectionDescription += INPLACE_SUFFIX;
					}
					log("RPSF0118I_CONNNECT_DESC", new String[] {connectionDescription});
					guiConnection = guiApplication.OpenConnectionByConnectionString(connectionDescription);						
				}
				
				if(guiConnection == null) {
					log("RPSF0115E_CONNNECT_ERROR");
					return;
				}
				
				// The session is taken from the connection's first session; its id is kept because
				// stop() closes the session by id.
				guiSession = new GuiSession(guiConnection.get_Sessions().ElementAt(0).IDispatch);
				
				if(guiSession == null) {
					log("RPSF0116E_SESSION_ERROR");
					guiConnection.DoRelease();
					guiConnection = null;
					return;
				}
				
				guiSession.set_TestToolMode(1);
				guiSessionId = guiSession.get_Id();			
				
				// Only mode 1 needs this call at creation time, because the first session's window
				// must be shown while the others are hidden.
				if(hideWindowFlag == 1) {
					hideCurrentWindow();
				}				
				
			} catch (Exception e) {
				log("RPSF0119E_START_EXCEPTION", e);
				
				// Partly created objects are released so that a failed start leaves no open COM
				// references; the finally below clears the guard on every path, early returns
				// included.
				if(guiConnection != null) {
					guiConnection.DoRelease();
					guiConnection = null;
				} 
				if(guiSession != null) {
					guiSession.DoRelease();
					guiSession = null;
				}
			} finally {
				inCriticalSection = null;
			}
		}
	}

	//-----------------------------------------------------------
	
	// SAP time properties 
	
	private long sapInterpretationTime = 0L;
	private long sapResponseTime = 0L;
	
	private void clearSapTimes() {
		sapInterpretationTime = 0L;
		sapResponseTime = 0L;
	}
	
	/**
	 * Refreshed after each successful set or call; both values stay zero when there is no session,
	 * no info object or the read fails.
	 */
	private void setSapTimes() {
		
		// Clear previous times value
		
		sapInterpretationTime = 0L;
		sapResponseTime = 0L;
		
		GuiSessionInfo info = null;
		
		try {
			
			if(guiSession != null) {				
				info = guiSession.get_Info();
				
				if(info != null) {
					sapInterpretationTime = info.get_InterpretationTime();
					sapResponseTime = info.get_ResponseTime();
				}	
			}
			
		} catch (Throwable t) {
			// Do nothing
		} finally {
			if(info != null) {
				info.DoRelease();
			}
		}
	} 
	
	public long getSapInterpretationTime() {
		return sapInterpretationTime;
	}
	
	public long getSapResponseTime() {
		return sapResponseTime;
	}
	
	//-----------------------------------------------------------
	
	// SetProperty methods
	
	private byte setProperty0(GuiComponent component, String name, Jvariant[] parmValues) {
		callMethodResult = null;
		getPropertyResult = null;
		
		try {
			if(component != null) {		
				
				int propertyId = component.GetIDsOfNames(name);
				
				if(propertyId > 0) {
					component.invoke_method_void(parmValues, propertyId, (short) 4);					
					hideCurrentWindow();	
					setSapTimes();
					log("RPSF0120I_SET_PROPERTY", new String[] {name, parmValues[0].toString()});
					return 0;					
				} else {
					log("RPSF0121E_SET_PROPERTY_BAD_TYPE_ID");
					return 3;
				}				
			} else {
				log("RPSF0122E_SET_PROPERTY_COMPONENT_NOT_FOUND");
				return 3;
			}						
		} catch (Exception e) {
			log("RPSF0123E_SET_PROPERTY_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		} finally {
			if(component != null) {
				component.DoRelease();
			}
		}						
	}
	
	/**
	 * Looks the component up by its SAP id in this session; a failing lookup is logged under its
	 * own key and returns 3.
	 */
	public byte setProperty1(String sapID, String name, Jvariant[] parmValues) {
		
		clearMessage();
		clearSapTimes();
		getPropertyResult = null;
		callMethodResult = null;
		
		try {
			if(guiSession != null) {
				return setProperty0(guiSession.FindById(sapID), name, parmValues);
			} else {
				log("RPSF0124E_SET_PROPERTY_SESSION_NOT_FOUND");
				return 3;
			}
		} catch (Exception e) {
			log("RPSF0125E_SET_PROPERTY_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		}
	}
	
	/**
	 * Acts on the component left by the previous call or dispatch property read, not on an id;
	 * callMethodResult is not cleared first because it is the input here, and it is consumed
	 * before use.
	 */
	public byte setProperty2(String name, Jvariant[] parmValues) {
		clearMessage();
		clearSapTimes();
		getPropertyResult = null;		
		
		try {
			if(callMethodResult != null) {				
				int componentId = callMethodResult.intVal();
				callMethodResult = null;
				
				if(componentId > 0) {
					return setProperty0(new GuiComponent(componentId), name, parmValues);
				} else {
					log("RPSF0126E_SET_PROPERTY_BAD_COMPONENT_ID");
					return 3;
				}
				
			} else {
				log("RPSF0127E_SET_PROPERTY_COMPONENT_MISSING");
				return 3;
			}
		} catch (Exception e) {
			log("RPSF0128E_SET_PROPERTY_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		}
	}
	
	// CallMethod methods
	
	private byte callMethod0(GuiComponent component, String name, Jvariant[] parmValues) {
		callMethodResult = null;	
		getPropertyResult = null;
		
		try {
			if(component != null) {		
				
				int methodId = component.GetIDsOfNames(name);
				
				if(methodId > 0) {
					callMethodResult = component.invoke_method(parmValues, methodId, (short) 1);
					hideCurrentWindow();	
					setSapTimes();
					log("RPSF0129I_CALL_METHOD", new String[] {name});
					return 0;
				} else {
					log("RPSF0130E_CALL_METHOD_BAD_TYPE_ID");
					return 3;
				}				
			} else {
				log("RPSF0131E_CALL_METHOD_COMPONENT_NOT_FOUND");
				return 3;
			}						
		} catch (Exception e) {
			log("RPSF0132E_CALL_METHOD_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		} finally {
			if(component != null) {
				component.DoRelease();
			}
		}		
	}
	
	public byte callMethod1(String sapID, String name, Jvariant[] parmValues) {
		
		clearMessage();
		clearSapTimes();
		callMethodResult = null;
		getPropertyResult = null;
		
		try {
			if(guiSession != null) {
				return callMethod0(guiSession.FindById(sapID), name, parmValues);
			} else {
				log("RPSF0133E_CALL_METHOD_SESSION_NOT_FOUND");
				return 3;
			}
		} catch (Exception e) {
			log("RPSF0134E_CALL_METHOD_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		}
	}
	
	/**
	 * Chains onto the previous result: for example callMethod1 returns a component, then
	 * callMethod2 calls a method on that component and its own result can be chained once more.
	 */
	public byte callMethod2(String name, Jvariant[] parmValues) {
			
		clearMessage();
		clearSapTimes();
		getPropertyResult = null;
			
		try {
			if(callMethodResult != null) {				
				int componentId = callMethodResult.intVal();
				callMethodResult = null;
					
				if(componentId > 0) {
					return callMethod0(new GuiComponent(componentId), name, parmValues);
				} else {
					log("RPSF0135E_CALL_METHOD_BAD_COMPONENT_ID");
					return 3;
				}
					
			} else {
				log("RPSF0136E_CALL_METHOD_COMPONENT_MISSING");
				return 3;
			}
		} catch (Exception e) {
			log("RPSF0137E_CALL_METHOD_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		}			
	}  			
	
	/**
	 * With no expected value, the read returns 0 and a dispatch result is also kept for chaining.
	 * With an expected value, it returns 1 on a match and 2 otherwise. A regular expression must
	 * match the whole value, so "Order.*" matches "Order 42" but "Order" does not; without a
	 * regular expression, the expected Jvariant is compared with equals.
	 */
	private byte getProperty0(GuiComponent component, String name, Jvariant[] parmValues, boolean isRegExpr) {
		callMethodResult = null;
		getPropertyResult = null;
		
		try {
			if(component != null) {		
				
				int propertyId = component.GetIDsOfNames(name);
				
				if(propertyId > 0) {
					getPropertyResult = component.invoke_method(null, propertyId, (short) 2);
					
					if(getPropertyResult != null) {
						if((parmValues == null) || (parmValues.length == 0) || (parmValues[0] == null)) { 
							// A dispatch result can be used as the component of a following call
							if(getPropertyResult.getType() == 9L) {
								callMethodResult = getPropertyResult;
							}
							log("RPSF0140I_GET_PROPERTY", new String[] {getPropertyResult.toString()});
							return 0;
						} else {
							boolean checkResult = false;
							
							// Check the property value
							if(isRegExpr) {	
								checkResult = Pattern.compile(parmValues[0].toString()).matcher(getPropertyResult.toString()).matches();
							} else {
								checkResult = parmValues[0].equals(getPropertyResult);
							}
							
							if(checkResult) {
								log("RPSF0138I_GET_PROPERTY_PASS", new String[] {parmValues[0].toString()});
								return 1;
							} else {
								log("RPSF0139I_GET_PROPERTY_FAIL", new String[] {parmValues[0].toString(), getPropertyResult.toString()});
								return 2;								
							}
						}						
					} else {
						log("RPSF0141E_GET_PROPERTY_NO_RESULT");
						return 3;
					}			
				} else {
					log("RPSF0142E_GET_PROPERTY_BAD_TYPE_ID");
					return 3;
				}				
			} else {
				log("RPSF0143E_GET_PROPERTY_COMPONENT_NOT_FOUND");
				return 3;
			}						
		} catch (Exception e) {
			log("RPSF0144E_GET_PROPERTY_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		} finally {
			if(component != null) {
				component.DoRelease();
			}
		}		
	}
	
	/**
	 * Reads neither clear nor refresh the SAP times, so the values from the last set or call stay
	 * readable.
	 */
	public byte getProperty1(String sapID, String name, Jvariant[] parmValues, boolean isRegExpr) {
		
		clearMessage();
		getPropertyResult = null;	
		callMethodResult = null;
		
		try {
			if(guiSession != null) {
				return getProperty0(guiSession.FindById(sapID), name, parmValues, isRegExpr);
			} else {
				log("RPSF0145E_GET_PROPERTY_SESSION_NOT_FOUND");
				return 3;
			}
		} catch (Exception e) {
			log("RPSF0146E_SET_PROPERTY_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		}
	}
	
	/**
	 * Uses and consumes the chained component in the same way as setProperty2 and callMethod2.
	 */
	public byte getProperty2(String name, Jvariant[] parmValues, boolean isRegExpr) {
		
		clearMessage();
		getPropertyResult = null;		
		
		try {
			if(callMethodResult != null) {				
				int componentId = callMethodResult.intVal();
				callMethodResult = null;
				
				if(componentId > 0) {
					return getProperty0(new GuiComponent(componentId), name, parmValues, isRegExpr);
				} else {
					log("RPSF0147E_GET_PROPERTY_BAD_COMPONENT_ID");
					return 3;
				}
				
			} else {
				log("RPSF0148E_GET_PROPERTY_COMPONENT_MISSING");
				return 3;
			}
		} catch (Exception e) {
			log("RPSF0149E_GET_PROPERTY_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		}
	}
	
	/**
	 * Checks the active window's title text against parmValues[0], by whole-string regular
	 * expression or exact equality, returning 1 or 2; a missing title or expected value returns 3.
	 * The chained call result is left untouched.
	 */
	public byte vpScreenTitle(Jvariant[] parmValues, boolean isRegExpr) {
		
		clearMessage();
		getPropertyResult = null;
		GuiFrameWindow frameWindow = null;
		
		try {
			if(guiSession != null) {
				frameWindow = guiSession.get_ActiveWindow();
				// A null active window raises an exception here, which is caught and reported as
				// 3.
				String titleText = frameWindow.get_Text();			
				
				if(titleText == null) {
					log("RPSF0155E_SCREEN_TITLE_NO_RESULT");
					return 3;
				}
				
				if((parmValues == null) || (parmValues.length == 0) || (parmValues[0] == null)) { 
					log("RPSF0152E_SCREEN_TITLE_ERROR_INVALID_ARGUMENT");
					return 3;
				}  
							
				boolean checkResult = false;
							
				// Check the title text
				if(isRegExpr) {	
					checkResult = Pattern.compile(parmValues[0].toString()).matcher(titleText).matches();
				} else {
					checkResult = parmValues[0].toString().equals(titleText);
				}
							
				if(checkResult) {
					log("RPSF0150I_SCREEN_TITLE_PASS", new String[] {parmValues[0].toString()});
					return 1;
				} else {
					log("RPSF0151I_SCREEN_TITLE_FAIL", new String[] {parmValues[0].toString(), titleText});
					return 2;								
				}
			} else {
				log("RPSF0153E_SCREEN_TITLE_ERROR_SESSION_NOT_FOUND");
				return 3;
			}
		} catch (Exception e) {
			log("RPSF0154E_VP_SCREEN_TITLE_EXCEPTION", new String[] {e.getMessage()});
			return 3;
		} finally {
			if(frameWindow != null) {
				frameWindow.DoRelease();
			}
		}
	}
	
	/**
	 * Holds the value of the last property read until the next action clears it.
	 */
	public Jvariant getGetPropertyResult() {
		return getPropertyResult;
	}
	
	/**
	 * Closes the session by its id and releases both COM wrappers even if closing fails; the
	 * method always returns 0 and can be called again safely because the references are nulled.
	 */
	public byte stop() {
		
		clearMessage();
		clearSapTimes();
		callMethodResult = null;
		getPropertyResult = null;		
		
		if(guiSession != null && guiSessionId != null && guiConnection != null) {			
			try {
				guiConnection.CloseSession(guiSessionId);
			} catch (Throwable t) {
				// Do nothing			
			} finally {
				guiSession.DoRelease();
				guiConnection.DoRelease();
			}				
		}
		
		if(isFirst && hideWindowFlag == 1) {
			// Uses the same lock as creation, so a constructor never reads firstIsRunning while it
			// is being reset.
			synchronized(creationSynchro) {
				firstIsRunning = false;
			}
		}
		
		guiSession = null;
		guiSessionId = null;
		guiConnection = null;
		
		return 0;
	}	
			
}
