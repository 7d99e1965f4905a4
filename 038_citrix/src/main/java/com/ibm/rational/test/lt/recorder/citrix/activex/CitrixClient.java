/*
 * Hosts an ActiveX client control inside SWT through OLE and exposes its automation members as
 * typed Java calls. createControl builds the chain parent → ScrolledComposite → OleFrame →
 * OleControlSite, then the OleAutomation that every other method uses; if construction stops
 * early, the automation field stays null and each wrapper returns its default (-1, null, false or
 * nothing) instead of calling the control. Each wrapper resolves its member's dispatch id by name
 * on every call, then reads or writes a property or invokes a method with Variant arguments. Event
 * listeners attach to the control site, the session wrapper is built lazily and cached, and
 * dispose releases session, automation, control site and any owned shell in that order.
 */
package com.ibm.rational.test.lt.recorder.citrix.activex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("boxing")
public class CitrixClient {
	
	/**
	 * Used by setQueueInput as the value written to both the keyboard and mouse timers when
	 * queuing is on; 0 is written when it is off.
	 */
	public final static int QUEUE_INPUT_DELAY = 100;
	
	// output mode
	/** 0 = OUTPUT_MODE_NON_HEADLESS */
	public final static short OUTPUT_MODE_NON_HEADLESS = 0;
	/** 1 = OUTPUT_MODE_NORMAL */
	public final static short OUTPUT_MODE_NORMAL = 1;
	/** 2 = OUTPUT_MODE_RENDERLESS */
	public final static short OUTPUT_MODE_RENDERLESS = 2;
	/** 3 = OUTPUT_MODE_WINDOWLESS */
	public final static short OUTPUT_MODE_WINDOWLESS = 3;
	
	// Events
	/** 3 = EVENTS_CONNECTED */
	public final static short EVENTS_CONNECTED = 3;
	/** 4 = EVENTS_CONNECTED_FAILED */
	public final static short EVENTS_CONNECTED_FAILED = 4;
	// logon
	/** 5 = EVENTS_ONLOGON */
	public final static short EVENTS_ONLOGON = 5;
	// disconnect
	/** 7 = EVENTS_DISCONNECTED */
	public final static short EVENTS_DISCONNECTED = 7;
	/** 15 = EVENTS_DISCONNECT_FAILED */
	public final static short EVENTS_DISCONNECT_FAILED = 15;
	// logoff
	/** 16 = EVENTS_LOGOFF_FAILED */
	public final static short EVENTS_LOGOFF_FAILED = 16;
	// capture window
	/** 29 = EVENTS_WINDOW_DISPLAYED */
	public final static short EVENTS_WINDOW_DISPLAYED = 29;
		
	// OLE fields
	public OleFrame frame;
	/**
	 * Site hosting the control; null until createControl reaches it and again after dispose.
	 * Listener calls test it rather than automation.
	 */
	public OleControlSite controlSite;
	/**
	 * Dispatch interface of the control. Every wrapper method checks it for null first, so its
	 * being set is what makes the wrappers reach the control.
	 */
	public OleAutomation automation;
	
	// Sessions
	private CitrixSession icaSession;
	
	// ScrolledComposite
	public ScrolledComposite scrollView;
	
	/**
	 * Static, so it is shared by all instances; only the no-argument constructor takes it, which
	 * serializes shell and control creation among those constructions while the Composite
	 * constructor runs unguarded.
	 */
	private static Object lock = new Object();
	
	// Shell built by the no-argument constructor, owned by this client
	private Shell ownShell;
	
	/**
	 * Builds a shell on the calling thread's current display and keeps it in ownShell so dispose
	 * can destroy it along with the scroll view and frame created inside it.
	 */
	public CitrixClient() {
		synchronized (lock) {
			// Create the shell
			Shell shell = new Shell (Display.getCurrent ());
	        if (shell == null) {
	        	return;
	        }
	        ownShell = shell;
	        shell.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLUE));
			// Create the OLE
			
			createControl(shell);			
		}
	}
	
	/**
	 * Hosts the control in the caller's composite, whose layout createControl replaces with a
	 * FillLayout; dispose does not dispose this composite, so the scroll view and frame remain
	 * until the caller disposes it.
	 */
	public CitrixClient(Composite shell) {
		createControl(shell);
	}
	
	public void setFocus() {
		if (controlSite == null) {
        	return;
        }
		controlSite.setFocus();
	}
	
	/*
	 * Workaround for the ActiveX control returning (0,0) when the window doesn't start on top left.
	 * */
	public Point getOrigin() {
		// Null before createControl has built the scroll view; otherwise the scroll origin,
		// corrected on each axis that reads 0.
		if (scrollView == null) {
			return null;
		}
		
		Point p = scrollView.getOrigin();
        int x = p.x;
        int y = p.y;
 	   
        // sometimes x,y return 0,0 even when actual is > 0
        if (x == 0 && getWindowX(OUTPUT_MODE_RENDERLESS, 0) > 0) {
     	   // When the scroll origin reads 0 but the control reports a positive window x, the
     	   // negated window x is used instead; for a window x of 40 the returned x is -40. Without
     	   // automation getWindowX returns -1, so the test fails and 0 stays.
     	   x = -getWindowX(OUTPUT_MODE_RENDERLESS, 0);
        }
        
        if (y == 0 && getWindowY(OUTPUT_MODE_RENDERLESS, 0) > 0) {
     	   y = -getWindowY(OUTPUT_MODE_RENDERLESS, 0);
        }
        
        return new Point(x, y);
	}
	private void createControl(final Composite shell) {
		if (shell == null) {
        	return;
        }
		
		// Setup layout
		shell.setLayout(new FillLayout());
		
		// Listener is added before frame exists, so early resize events meet a null frame and
		// return. Each axis of the frame becomes the larger of the client area and the session
		// size: client 800x600 with session 1024x768 gives a 1024x768 frame, so scroll bars
		// appear; client 1280x1024 gives 1280x1024, filling the window. Without automation the
		// session sizes are -1 and the client area always wins, which is also what happens after
		// dispose since frame is not cleared.
		shell.addControlListener(new ControlListener() {
    		public void controlMoved(ControlEvent e) {
    		}

    		public void controlResized(ControlEvent e) {
    			
    			if (shell == null) {
    				return;
    			}
    			
    			Rectangle rec = shell.getClientArea();

    			if(rec == null) {
    				return;
    			}

    			if(frame == null) {
    				return;
    			}
    			
    			int width = getSessionWidth();
    			int height = getSessionHeight();

    			// if client window is bigger, increase size so window is filled
    			if(rec.width > getSessionWidth())
    				width = rec.width;

    			if(rec.height > getSessionHeight())
    				height = rec.height;
    			
    			frame.setSize(width, height);
    		}
    	});
		
		// Single child of the parent, stretched by its FillLayout; the frame size set by the
		// resize listener decides the scroll range.
		scrollView = new ScrolledComposite(shell, SWT.H_SCROLL | SWT.V_SCROLL | SWT.NO_BACKGROUND);
		if (scrollView == null) {
			return;
		}
		scrollView.setLayout(new FillLayout());
		// Create OLE object
		frame = new OleFrame(scrollView, 262144);

		// Makes the frame the scrolled content, so its size rather than the scroll view's decides
		// how far the view scrolls.
		scrollView.setContent(frame);
		
		// Creates the control from its class id inside the frame; a null result stops here,
		// leaving automation null so every wrapper later returns its default.
		controlSite = new OleControlSite (frame, 2097152, "{238F6F83-B8B4-11CF-8771-00A024541EE3}");
		if (controlSite == null) {
        	return;
        }
		// Runs the show verb so the control's window is activated and visible in the frame before
		// automation is attached.
		controlSite.doVerb(OLE.OLEIVERB_SHOW);
		
		// Built last; from here on the wrappers reach the control.
		automation = new OleAutomation (controlSite);
	}
	
	public void clearProps() {
		if (this.automation == null) {
        	return;
        }
		// invokeNoReply sends the call without waiting for or returning a result.
		int[] rgdispid = automation.getIDsOfNames (new String[] {"ClearProps"});
		int dispIdMember = rgdispid[0];
		automation.invokeNoReply (dispIdMember);
	}
	
	public void resetProps() {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"ResetProps"});
		int dispIdMember = rgdispid[0];
		automation.invokeNoReply (dispIdMember);
	}
	
	public void setOutputMode(short outputMode) {
		if (this.automation == null) {
        	return;
        }
		// Expects one of the OUTPUT_MODE_* values, passed as a short Variant.
		int[] rgdispid = automation.getIDsOfNames (new String[] {"OutputMode"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(outputMode);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public void setAddress(java.lang.String address) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Address"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(address);
		
		automation.setProperty(dispIdMember, rgvarg);
	}	

	public void setPublishedApplication(java.lang.String application) {
		if (this.automation == null) {
        	return;
        }
		// The application name is written to the control's InitialProgram property; the Java name
		// and the control member differ.
		int[] rgdispid = automation.getIDsOfNames (new String[] {"InitialProgram"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(application);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public void setUsername(java.lang.String username) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Username"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(username);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public void setPassword(java.lang.String password) {
	    // Unlike the other setters, the password goes through the generic SetProp method via
	    // setPop instead of a dedicated property.
	    setPop("Password", password);
	}
	
	public void setDomain(java.lang.String domain) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Domain"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(domain);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public void setAutoLogonAllowed(boolean allowed) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"AutoLogonAllowed"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(allowed);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public void connect() {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Connect"});
		int dispIdMember = rgdispid[0];
		// The Variant returned by invoke is discarded, so this call gives the caller no outcome.
		automation.invoke (dispIdMember);
	}
	
	public void hideWindow(int type) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"HideWindow"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(type);
		
		automation.invoke(dispIdMember, rgvarg);
	}
	
	public void startup() {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"startup"});
		int dispIdMember = rgdispid[0];
		automation.invoke (dispIdMember);
	}
	
	public CitrixSession getSession() {
		// Cached after the first successful read, so later calls return the same wrapper without
		// touching the control.
		if (icaSession == null) {
			if (this.automation == null) {
	        	return null;
	        }
			int[] rgdispid = automation.getIDsOfNames (new String[] {"Session"});
			int dispIdMember = rgdispid[0];
			
			Variant sessionAuto = automation.getProperty (dispIdMember);
			if (sessionAuto == null) {
				return null;
			}
			int sessionType = sessionAuto.getType();
			// Only a dispatch-typed value is wrapped; the wrapper gets this control site and the
			// nested automation, and the Variant is disposed once the automation has been taken
			// from it. Any other type returns null without caching, so the next call tries again.
			if (sessionType == OLE.VT_DISPATCH) {
				icaSession = new CitrixSession(this.controlSite, sessionAuto.getAutomation());
				sessionAuto.dispose();
				return icaSession;
			} else {
				return null;
			}
		} else {
			return icaSession;
		}
	}
	
	public int getSessionCount() {
		if (this.automation == null) {
        	// -1 both when automation is missing and when the invoke yields no result.
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetSessionCount"});
		int dispIdMember = rgdispid[0];
		Variant result = automation.invoke (dispIdMember);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}		
	}	
	public int getWindowHeight(int windType, int flag) {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetWindowHeight"});
		int dispIdMember = rgdispid[0];
		// Arguments are positional: window type first, then flag; getWindowX, getWindowY and
		// getWindowWidth pass the same pair.
		Variant[] rgvarg = new Variant[2];
		rgvarg[0] = new Variant(windType);
		rgvarg[1] = new Variant(flag);
		
		Variant result = automation.invoke (dispIdMember, rgvarg);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}		
	}
	
	public int getWindowX(int windType, int flag) {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetWindowXPosition"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[2];
		rgvarg[0] = new Variant(windType);
		rgvarg[1] = new Variant(flag);
		
		Variant result = automation.invoke (dispIdMember, rgvarg);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}		
	}
	
	public int setWindowPos(int windType, int x, int y, int flag) {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"SetWindowPosition"});
		int dispIdMember = rgdispid[0];
		// Four positional arguments in the order window type, x, y, flag; returns the control's
		// int result or -1 if there is none.
		Variant[] rgvarg = new Variant[4];
		rgvarg[0] = new Variant(windType);
		rgvarg[1] = new Variant(x);
		rgvarg[2] = new Variant(y);
		rgvarg[3] = new Variant(flag);
		
		Variant result = automation.invoke (dispIdMember, rgvarg);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}		
	}
	
	public int getWindowY(int windType, int flag) {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetWindowYPosition"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[2];
		rgvarg[0] = new Variant(windType);
		rgvarg[1] = new Variant(flag);
		
		Variant result = automation.invoke (dispIdMember, rgvarg);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}		
	}
	
	/**
	 * Read by the resize listener on every resize, so each resize costs dispatch round trips to
	 * the control.
	 */
	public int getSessionWidth() {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetSessionWidth"});
		int dispIdMember = rgdispid[0];
		
		Variant result = automation.invoke (dispIdMember);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}		
	}

	public int getSessionColorDepth() {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetSessionColorDepth"});
		int dispIdMember = rgdispid[0];
		
		Variant result = automation.invoke (dispIdMember);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}		
	}
	
	public int getSessionHeight() {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetSessionHeight"});
		int dispIdMember = rgdispid[0];
		
		Variant result = automation.invoke (dispIdMember);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}		
	}
	
	public int getWindowWidth(int windType, int flag) {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetWindowWidth"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[2];
		rgvarg[0] = new Variant(windType);
		rgvarg[1] = new Variant(flag);
		
		Variant result = automation.invoke (dispIdMember, rgvarg);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}		
	}
	
	public void disconnect() {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Disconnect"});
		int dispIdMember = rgdispid[0];
		automation.invoke (dispIdMember);	
	}
	
	public void logoff() {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Logoff"});
		int dispIdMember = rgdispid[0];
		automation.invoke (dispIdMember);	
	}
	
	public void setPop(java.lang.String name, java.lang.String value) {
		if (this.automation == null) {
        	return;
        }
		// Invokes SetProp with name then value; setPassword relies on this path.
		int[] rgdispid = automation.getIDsOfNames (new String[] {"SetProp"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[2];
		rgvarg[0] = new Variant(name);
		rgvarg[1] = new Variant(value);
		
		automation.invoke(dispIdMember, rgvarg);
	}
	
	public java.lang.String getProp(java.lang.String name) {
		if (this.automation == null) {
        	return null;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetPropValue"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(name);
		
		Variant result = automation.invoke(dispIdMember, rgvarg);
		
		// An empty Variant is treated like a missing result, so null means either no automation,
		// no result or an unset value.
		if (result == null || result.getType() == OLE.VT_EMPTY) {
			return null;
		} else {
			return result.getString();
		}
	}
	
	public void setSessionID(java.lang.String sessionID) {
		if (this.automation == null) {
        	return;
        }
		// SetSessionId is written as a property, not invoked as a method.
		int[] rgdispid = automation.getIDsOfNames (new String[] {"SetSessionId"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(sessionID);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public boolean isSessionRunning(java.lang.String sessionID) {
		if (this.automation == null) {
        	// false is also returned when automation is missing or no result comes back, so false
        	// alone does not show the session is stopped.
        	return false;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"IsSessionRunning"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(sessionID);
		
		Variant result = automation.invoke (dispIdMember, rgvarg);
		if (result == null) {
			return false;
		} else {
			return result.getBoolean();
		}
	}
	
	public boolean isConnected() {
		if (this.automation == null) {
        	return false;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"IsConnected"});
		int dispIdMember = rgdispid[0];
		
		Variant result = automation.invoke (dispIdMember);
		
		// An empty Variant counts as not connected.
		if (result == null || result.getType() == OLE.VT_EMPTY) {
			return false;
		} else {
			return result.getBoolean();
		}
	}
	
	public void setIcaFile(java.lang.String icaFile) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"IcaFile"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(icaFile);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public void switchSession(int sessionId) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"SwitchSession"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(sessionId);
		
		automation.invoke(dispIdMember, rgvarg);
	}
	
	/**
	 * The handle arrives as an int and is widened to long; -1 marks failure. Pass it to
	 * getEnumNameCount, then call getEnumNameByIndex with each index below that count.
	 */
	public long getApplicationListHandle() {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"EnumerateApplications"});
		int dispIdMember = rgdispid[0];
		
		Variant result = automation.invoke (dispIdMember);
		
		if (result == null) {
			return -1;
		} else {
			return (long)result.getInt();
		}
	}
	
	public long getServersListHandle() {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"EnumerateServers"});
		int dispIdMember = rgdispid[0];
		
		Variant result = automation.invoke (dispIdMember);
		
		if (result == null) {
			return -1;
		} else {
			return (long)result.getInt();
		}
	}
	
	public int getEnumNameCount(long handle) {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetEnumNameCount"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		// The handle is sent back as a long Variant although it was read as an int.
		rgvarg[0] = new Variant(handle);
		
		Variant result = automation.invoke (dispIdMember, rgvarg);
		
		if (result == null) {
			return -1;
		} else {
			return result.getInt();
		}
	}
	
	public java.lang.String getEnumNameByIndex(long handle, int i) {
		if (this.automation == null) {
        	return null;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetEnumNameByIndex"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[2];
		rgvarg[0] = new Variant(handle);
		rgvarg[1] = new Variant(i);
		
		Variant result = automation.invoke (dispIdMember, rgvarg);
		
		if (result == null) {
			return null;
		} else {
			return result.getString();
		}
	}

	public void setTCPBrowser(java.lang.String newTCPBrowser) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"TCPBrowserAddress"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(newTCPBrowser);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public void setCompression(boolean value) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Compress"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(value);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public boolean getCompression() {
		if (this.automation == null) {
        	return false;
        }
		// Shares the Compress member name with setCompression; a null property read gives false.
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Compress"});
		int dispIdMember = rgdispid[0];
				
		Variant v = automation.getProperty(dispIdMember);
		
		if(v == null) {
			return false;
		}
		return v.getBoolean();
	}

	public void setReliable(boolean value) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Reliable"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(value);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public boolean getReliable() {
		if (this.automation == null) {
        	return false;
        }
		// Same name as the setter; a null read gives false, as when automation is missing.
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Reliable"});
		int dispIdMember = rgdispid[0];
				
		Variant v = automation.getProperty(dispIdMember);
		
		if(v == null) {
			return false;
		}
		
		return v.getBoolean();
	}

	public void setEncrypt(boolean value) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Encrypt"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(value);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public boolean getEncrypt() {
		if (this.automation == null) {
        	return false;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"Encrypt"});
		int dispIdMember = rgdispid[0];
				
		Variant v = automation.getProperty(dispIdMember);
		
		if(v == null) {
			return false;
		}
		
		return v.getBoolean();
	}

	public void setEncryptLevel(java.lang.String newEncryptionLevelSession) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"EncryptionLevelSession"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(newEncryptionLevelSession);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public java.lang.String getEncryptLevel() {
		if (this.automation == null) {
        	return null;
        }
		// Reads the same member setEncryptLevel writes; null when automation is missing or the
		// read fails.
		int[] rgdispid = automation.getIDsOfNames (new String[] {"EncryptionLevelSession"});
		int dispIdMember = rgdispid[0];
				
		Variant v = automation.getProperty(dispIdMember);
		
		if(v == null) {
			return null;
		}

		return v.getString();
	}

	public void setMouseTimer(int mouseTimerEnabled) {
		if (this.automation == null) {
        	return;
        }
		// Takes an int; setQueueInput writes either QUEUE_INPUT_DELAY or 0 here.
		int[] rgdispid = automation.getIDsOfNames (new String[] {"MouseTimer"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(mouseTimerEnabled);
		
		automation.setProperty(dispIdMember, rgvarg);
	}

	public void setKeyboardTimer(int keyboardTimerEnabled) {
		if (this.automation == null) {
        	return;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"KeyboardTimer"});
		int dispIdMember = rgdispid[0];
		Variant[] rgvarg = new Variant[1];
		rgvarg[0] = new Variant(keyboardTimerEnabled);
		
		automation.setProperty(dispIdMember, rgvarg);
	}
	
	public int getKeyboardTimer() {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"KeyboardTimer"});
		int dispIdMember = rgdispid[0];

		// -1 here can mean no automation or a failed read.
		Variant v = automation.getProperty(dispIdMember);
		if(v == null) {
			return -1;
		}
		
		return v.getInt();
	}
	
	public int getMouseTimer() {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"MouseTimer"});
		int dispIdMember = rgdispid[0];

		Variant v = automation.getProperty(dispIdMember);
		if(v == null) {
			return -1;
		}
		
		return v.getInt();
	}
	
	public void setQueueInput(boolean queue) {
		// true writes 100 (QUEUE_INPUT_DELAY) to both timers; false writes 0 to both. Each write
		// is a separate property call and is skipped silently without automation.
		if (queue) {
			setKeyboardTimer(QUEUE_INPUT_DELAY);
			setMouseTimer(QUEUE_INPUT_DELAY);
		} else {
			setKeyboardTimer(0);
			setMouseTimer(0);
		}
	}

	/**
	 * The code of the client's last error, or -1.
	 */
	public int getLastClientError() {
		if (this.automation == null) {
        	return -1;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetLastClientError"});
		// Uses the dispatch id straight from the lookup array; the same -1 convention as the other
		// getters.
		Variant result = automation.invoke (rgdispid[0]);
		return result == null ? -1 : result.getInt();
	}

	/**
	 * The client's text of an error code, or null.
	 */
	public String getClientErrorMessage(int code) {
		if (this.automation == null) {
        	return null;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetErrorMessage"});
		// The error code is the single argument.
		Variant result = automation.invoke (rgdispid[0], new Variant[] {new Variant(code)});
		return result == null ? null : result.getString();
	}

	public java.lang.String getInterfaceVersion() {
		if (this.automation == null) {
        	return null;
        }
		int[] rgdispid = automation.getIDsOfNames (new String[] {"GetInterfaceVersion"});
		int dispIdMember = rgdispid[0];
				
		// Returned as a string; null when automation is missing or no result comes back.
		Variant result = automation.invoke (dispIdMember);
		
		if (result == null) {
			return null;
		} else {
			return result.getString();
		}	
	}
	
	public void addEventListener(int eventID, OleListener listener){
		// Silently does nothing before the control site exists or after dispose; the listener is
		// not recorded here, so removal needs the same event id and listener object.
		if (this.controlSite == null) {
        	return;
        }
		this.controlSite.addEventListener(eventID, listener);
	}
	
	public void removeEventListener(int eventID, OleListener listener){
		if (this.controlSite == null) {
        	return;
        }
		this.controlSite.removeEventListener(eventID, listener);
	}
	
	
	/**
	 * Releases the session wrapper first, then the automation, then the control site, and nulls
	 * each one; a shell built by the no-argument constructor is disposed last, with its children.
	 * Afterwards every automation-backed call returns its "no automation" default
	 * instead of reaching the control.
	 */
	public void dispose(){
		// The session wrapper was built from this control site and a nested automation, so it is
		// released before them.
		if(this.icaSession != null) {
			this.icaSession.dispose();
			this.icaSession = null;
		}
		if(this.automation != null) {
			this.automation.dispose();
			this.automation = null;
		}
		if(this.controlSite != null) {
			this.controlSite.dispose();
			this.controlSite = null;
		}
		// Only a shell created by the no-argument constructor is disposed; its scroll view and
		// frame go with it. A caller's composite and its children are left in place.
		if(this.ownShell != null && !this.ownShell.isDisposed()) {
			this.ownShell.dispose();
			// Nulled only when disposed here; if the shell was already disposed elsewhere, the
			// field keeps its reference.
			this.ownShell = null;
		}
		
	}
	
}
