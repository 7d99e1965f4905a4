/*
 * Runs as a plug-in listener inside the host modeling application and drives a separate Java
 * subprocess over a localhost TCP socket, sending text commands that each end in a tab and reading
 * a tab-terminated reply for each. RhpPluginInit reads system properties into the static settings
 * and, in client mode, launches the subprocess. In that mode the first sendCmd connects to it; in
 * server mode the first sendCmd launches it and accepts its connection. Menu items become
 * one-letter commands: "o" plus a GUID opens a view, "s" sends a setting, "p" creates parameters,
 * and "t" on project close terminates the subprocess. Solver settings and the port persist in
 * envSettings.cfg under the install root. That file is read before each launch and can be edited
 * through an SWT dialog.
 */
package com.ibm.rhapsody.pce;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPCollection;
import com.torlavex.rhapsody.core.IRPConstraint;
import com.torlavex.rhapsody.core.IRPDiagram;
import com.torlavex.rhapsody.core.IRPInstance;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPlugInWindow;
import com.torlavex.rhapsody.core.IRPProject;
import com.torlavex.rhapsody.core.IRPStereotype;
import com.torlavex.rhapsody.core.RPApplicationListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * PORT, flags, DEBUG, SERVER and EXPERIMENTAL are static, so all instances share them, and they
 * are read again at each launch, connect or accept.
 */
public class Main extends RPApplicationListener {

    protected IRPApplication rhapsody = null;
    protected Process proc = null;
	protected IRPPlugInWindow win = null;

    /**
     * Always three characters. A '1' in the first turns on DEBUG, the second selects how
     * startProcess launches the subprocess, and the whole string is also passed to the subprocess
     * as a system property.
     */
    public static String flags = "000";
    public static boolean DEBUG = false;
    public static boolean EXPERIMENTAL = false;

	protected String solver = null;
	protected String maximaExePath = null;
	protected String matlabExePath = null;

	// utility methods
    protected void logPrint(String message) {
    	// Every log helper writes to the "Log" tab of the output window, so rhapsody must be set
    	// by RhpPluginInit before any of them runs.
    	rhapsody.writeToOutputWindow("Log", message);
    }
    protected void logPrintln(String message) {
    	rhapsody.writeToOutputWindow("Log", message + "\n");
    }
    protected void debugPrintln(String message) {
    	if (DEBUG) {
    		logPrint("[PCE Plug-in] ");
    		logPrintln(message);
    	}
    }
    protected void errorPrintln(String message) {
    	logPrint("[PCE Plug-in] Error: ");
    	logPrintln(message);
    }
    protected void fatalPrintln(String message) {
    	logPrint("[PCE Plug-in] Fatal error: ");
    	logPrintln(message);
    }
    protected void fatalPrintln(String message, String detail) {
    	logPrint("[PCE Plug-in] Fatal error: ");
    	logPrintln(message);
    	logPrintln(detail);
    	logPrintln("Please reopen the Rhapsody project to continue.");
    }

    // socket
    public static int PORT = 5106;
    public static boolean SERVER = false;
    /**
     * Final and false, so sendCmd always blocks for a reply after each command.
     */
    public static final boolean ONEWAY = false;
    public static final char CH_DLM = '\t';
    
    protected static final Charset CS_UTF8 = Charset.forName("UTF-8");
    /**
     * Holds any text received after the tab of the last reply, so the next waitForResp starts from
     * it rather than losing it.
     */
    protected String strBuf = ""; // receive buffer
    protected SocketChannel sc = null;
    protected ServerSocketChannel ssc = null;
    protected void sendCmd(String strCmd) throws IOException {
    	debugPrintln("S>> " + strCmd);
    	// Server-mode setup happens lazily on the first command; a failure here is only logged,
    	// leaving proc or sc null for the checks below.
    	if (SERVER && proc == null) {
    		try {
    			proc = startProcess();
    			accept();
    			debugPrintln("Main process started");
    		} catch (Exception exc) {
    			debugPrintln("Start process failed");
    			debugPrintln(exc.toString());	
    		}
    	}

    	if (!SERVER && sc == null) connect();
    	// These run after setup so that a failed launch or connect, which nulls proc or sc,
    	// surfaces as an unchecked RuntimeException rather than an IOException.
    	if (proc == null) throw new RuntimeException("No running subprocess");
    	if (sc == null) throw new RuntimeException("No open socket");
		sc.write(CS_UTF8.encode(strCmd + Main.CH_DLM)); // send cmd
		if (!ONEWAY) waitForResp(); // wait for resp
    }
    protected void waitForResp() throws IOException {
		String strResp = strBuf;
		// Reads 16 bytes at a time until a tab appears. For example, received "ok\tne" gives the
		// reply "ok" and keeps "ne" in strBuf for the next call. The reply is only logged, never
		// returned.
		while (strResp.indexOf(CH_DLM) < 0) {
			ByteBuffer bb = ByteBuffer.allocate(16);
			// A read of -1 means the subprocess closed the socket, so no reply can arrive.
			if (sc.read(bb) < 0) throw new IOException("Connection closed before reply");
			bb.flip();
			strResp += CS_UTF8.decode(bb);
		}
		int n = strResp.indexOf(CH_DLM);
		strBuf = strResp.substring(n + 1);
		strResp = strResp.substring(0, n);
		debugPrintln("R<< " + strResp);	
    }

    public boolean afterAddElement(IRPModelElement pModelElement) {
        return false;
    }

    public boolean afterProjectClose(String bstrProjectName) {
    	debugPrintln("... project closed");
        return false;
    }

    public boolean beforeProjectClose(IRPProject pProject) {
		// Returns false while more than one project is open, so closing one of several leaves the
		// subprocess running.
		if (rhapsody != null) {
			IRPCollection prjs = rhapsody.getProjects();
			if (prjs != null && prjs.getCount() > 1) return false;
		}

    	if (pProject != null) {
        	debugPrintln("... project closing");
    	}

    	if (proc == null)
    		return false;

    	int n;
    	try {
    		// If the terminate command fails, proc is left as it is; RhpPluginCleanup then waits
    		// on it.
    		sendCmd("t");
    		n = 0;
    	} catch (Exception exc) {
			fatalPrintln("Terminate command failed", exc.toString());
			return false;
		}
   		// exitValue throws while the process still runs, so it is polled up to 30 times with 100
   		// ms sleeps (about 3 s) before the process is destroyed.
   		for (n = 0; n < 30; n++) {
   			int rc;
   			try {
   				rc = proc.exitValue();
	   			debugPrintln(" rc= " + rc);
   				proc = null;
   				break;
   			} catch (java.lang.IllegalThreadStateException exc) {
   				// still running
   				debugPrintln(" ... waiting");
				try {Thread.sleep(100);} catch (InterruptedException ie) {}
   			}
   		}
   		if (proc != null) {
   			proc.destroy();
   			proc = null;
   		}
        return false;
    }

    public String getId() {
        return "ParametricConstraintEvaluatorPlugin";
    }

    public boolean onDiagramOpen(IRPDiagram pDiagram) {
        return false;
    }

    protected void connect() {
    	if (proc == null) {
    		fatalPrintln("No subprocess");
    		return;
    	}

    	boolean ret = false;
    	// Up to 10 attempts. If all fail, the subprocess is destroyed and proc nulled, so sendCmd
    	// then reports that no subprocess is running.
    	for (int n = 1; n <= 10; n++) {
    		try {
				sc = SocketChannel.open();
				sc.connect(new InetSocketAddress("localhost", PORT));
				ret = true;
				break;
			} catch (Exception exc) {
				debugPrintln("!error in connect(): "+exc.toString()+System.currentTimeMillis());
			}
    	}
    	if (!ret) {
    		sc = null;
    		proc.destroy();
    		proc = null;
    	} else {
    		debugPrintln("Socket ready");
    	}
    }

    protected void accept() {
    	try { // doesn't retry!
    		ssc = ServerSocketChannel.open();
    		// Binds to PORT, the same value passed to the subprocess as port=, then blocks until
    		// the subprocess connects back.
    		ssc.socket().bind(new InetSocketAddress("localhost", PORT));

			sc = ssc.accept();
    		debugPrintln("Socket ready");
		} catch (Exception exc) {
			debugPrintln("!error in accept(): "+exc.toString()+System.currentTimeMillis());
			// On failure, the server socket is closed and the process just started is destroyed,
			// so the next command launches a fresh one.
			if (ssc != null) try { ssc.close(); } catch (IOException ioe) {}
			sc = null;
    		ssc = null;
    		proc.destroy();
    		proc = null;
		}    	
    }

	protected Process startProcess() throws IOException {

		// Loaded first, so a commPort in the file sets PORT before it is added to the command
		// line.
		assignEnvSettingsFromCfgFile();
		
		String strLibPath = "-Djava.library.path="+rhapsody.getOMROOT()+"\\JavaApi";
    	String strDebug = "-Drhapsody.pce.debug="+flags;
    	String strJar = "p1.jar";
    	String strJavaHome = System.getProperty("java.home");
    	// Uses the bin directory of the JVM running this plug-in, so the subprocess runs on the
    	// same Java installation, which is also prepended to its PATH.
    	strJavaHome = strJavaHome + "\\bin";
    	
    	ProcessBuilder pb;
    	// '0' runs the jar, '1' adds a debug agent that suspends the JVM at start, and any other
    	// character runs DummyMain from the jar's class path.
    	if (flags.charAt(1) == '0') {
    		pb = new ProcessBuilder(strJavaHome+"\\javaw",strLibPath,strDebug,"-jar",strJar);
		}else if (flags.charAt(1) == '1') {
	    	pb = new ProcessBuilder(strJavaHome+"\\javaw",strLibPath,strDebug,
	    			"-Xnoagent", "-Xdebug",
	            	"-Xrunjdwp:transport=dt_socket,address=6543,server=y,suspend=y",
	            	"-jar",strJar);
		} else {
			pb = new ProcessBuilder(strJavaHome+"\\javaw",strLibPath,strDebug,
	            	"-cp", strJar,
	            	"com.ibm.rhapsody.pce.DummyMain");
		}
	    Map<String, String> env = pb.environment();
        env.put("PATH", strJavaHome + ";" + env.get("PATH"));
        debugPrintln("  path for Java: "+strJavaHome);
        // The working directory sits under the install root, so the relative jar name resolves
        // there.
        pb.directory(new File(rhapsody.getOMROOT()+"\\Profiles\\PCE"));
        if (EXPERIMENTAL) {
        	win = rhapsody.getPlugInWindow(0,0,1);
        	int hwnd = win.getWindowHandle();
        	debugPrintln("*hwnd="+hwnd);
        	pb.command().add("hwnd="+hwnd);
        }
        pb.command().add("port="+PORT);
        // Gives the subprocess the opposite role: 'c' when this side listens (SERVER) and 's' when
        // this side connects.
        pb.command().add("mode="+(SERVER ? 'c' : 's'));
	    Process pr = pb.start();
	    return pr;
	}

	protected boolean openView(String id) {
	    debugPrintln(">>openView @"+System.currentTimeMillis());
		try {
			// The command is "o" followed by the selected element's GUID; on failure the log asks
			// for the project to be reopened.
			sendCmd("o"+id);
		} catch (Exception exc) {
			fatalPrintln("Open view failed", exc.toString());
			return false;
		}
	    debugPrintln("<<openView @"+System.currentTimeMillis());
		return true;
	}

    public boolean onFeaturesOpen(IRPModelElement pModelElement) {
        return false;
    }

    public boolean onSelectionChanged() {
        return false;
    }

    public void RhpPluginInit(IRPApplication rpyApplication) {
		rhapsody = rpyApplication;
        connect(rhapsody);

        String strDebug = System.getProperty("rhapsody.pce.debug");
        if (strDebug != null) {
        	// Pads, then cuts to three characters. For example, "1" becomes "100" and "0123"
        	// becomes "012".
        	flags = (strDebug+"000").substring(0,3);
        }
        switch (flags.charAt(0)) {
        case '1': DEBUG = true; break;
        default: break;
        }

        String strPort = System.getProperty("rhapsody.pce.port");
    	if (strPort != null) {
    		try {
    			int port = new Integer(strPort);
    			// Ports outside 1024 to 65535 are ignored without a message; only non-numeric
    			// values are logged.
    			if (1024 <= port && port <= 65535) {
    				PORT = port;
    			}
    		} catch (NumberFormatException exc) {
    			errorPrintln("Ignored invalid value of ${rhapsody.pce.port}: " + strPort);
    		}
    	}
        String strServer = System.getProperty("rhapsody.pce.server");
        if (strServer != null && strServer.equals("true")) 
        	SERVER = true;
        String strExp = System.getProperty("rhapsody.pce.experimental");
        if (strExp != null && strExp.equals("true")) 
        	EXPERIMENTAL = true;

        debugPrintln("... starting");
        debugPrintln(System.getProperty("java.vendor"));
        debugPrintln(System.getProperty("java.version"));

        debugPrintln(" debug flags: " + flags);
    	debugPrintln(" port: " + PORT);
    	if (SERVER) debugPrintln(" *server mode*");
    	else debugPrintln(" *client mode*");
        if (EXPERIMENTAL) debugPrintln(" *experimental mode*");

        // Only client mode starts the subprocess here; server mode defers it to the first sendCmd.
        if (!SERVER && proc == null) {
            try {
    			proc = startProcess();
    			debugPrintln("Main process started");
    		} catch (Exception exc) {
    			fatalPrintln("Start process failed", exc.toString());
    		}
        }
    }

    public boolean RhpPluginCleanup() {
		// Returning false here keeps the plug-in loaded while other projects remain open.
		if (rhapsody != null) {
			IRPCollection prjs = rhapsody.getProjects();
			if (prjs != null && prjs.getCount() > 1) return false;
		}

        // Terminates the subprocess first, then closes the sockets it was using.
        beforeProjectClose(null);

        int ret = 0;
        if (sc != null) {
	        try {
				sc.close();
				sc = null;
			} catch (IOException exc) {
			}
        }
        if (ssc != null) {
            try {
				ssc.close();
				ssc = null;
			} catch (IOException exc) {
			}        	
        }
        if (proc != null) {
        	try {
				// Only reached with proc still set when beforeProjectClose returned early, for
				// example because the terminate command failed.
				ret = proc.waitFor();
				proc = null;
			} catch (InterruptedException exc) {
			}
        }
        if (win != null) {
        	win.destroyWindow();
        	win = null;
        }
    	debugPrintln("... exitting (" + ret + ")");

		disconnect();
		rhapsody = null;
        return true;
    }

    public void RhpPluginFinalCleanup() {
        debugPrintln("... Final cleanup!");

        RhpPluginCleanup();
    }

    public void OnMenuItemSelect(String menuItem) {
        debugPrintln("Command: " + menuItem);
    	// Reads the GUID before dispatch, so every menu item dereferences the selected element.
    	String id = rhapsody.getSelectedElement().getGUID();
    	debugPrintln("\ton " + id);

    	if (menuItem.equals("Open ConstraintView...")) {
    		debugPrintln("\t-> openView");

    		// The view opens unless sending a setting failed; cancelling the dialog still returns
    		// true.
    		if (checkAndSetEnvSettings(false))
    			openView(id);
    	} else if (menuItem.equals("PCE Environment Settings...")) {
    		checkAndSetEnvSettings(true);
    	} else if (menuItem.equals("Create Constraints From File...")) {
    		createConstraintsFromFile();
    	} else if (menuItem.equals("Create Parameters From Constraints")) {
    		createParametersFromConstraints();
    	}
        return;
    }

    public boolean onDoubleClick(IRPModelElement pModelElement) {
        return false;
    }

    private void createParametersFromConstraints() {
		try {
			sendCmd("p");
		} catch (IOException e) {
			fatalPrintln("Create parameters command failed", e.toString());
		}
	}


	public void OnTrigger(String trigger) {
    	debugPrintln("Triggered: " + trigger);
    }

    public void RhpPluginInvokeItem() {
    	debugPrintln("??? invoked");
    }

    private boolean checkAndSetEnvSettings(boolean forceOpenDlg) {
    	// Settings are sent only after the file is loaded or the dialog is applied; a cancelled
    	// dialog sends nothing.
    	boolean updateSystemPrp = true;
    	File cfgfile = new File(rhapsody.getOMROOT()+"\\Profiles\\PCE\\envSettings.cfg");
    	if(cfgfile.exists() && !forceOpenDlg) {
    		assignEnvSettingsFromCfgFile();
    	} else {
    		updateSystemPrp = openEnvSettingsDialog();
    	}
    	
    	if (updateSystemPrp)  {
    		return setEnvSettings();
    	}
    	return true;
    }

	private boolean setEnvSettings() {
		try {
			if(null != solver) {
				String str = "SOLVER "+solver;
    			// Each setting goes out as "s" plus a name, a space and the value, for example
    			// "sSOLVER x". Each waits for its own reply, and the first failure skips the rest.
    			sendCmd("s"+str);
    		}
    		if(null != maximaExePath) {
    			String str = "MAXIMA_EXE_PATH "+maximaExePath;
    			sendCmd("s"+str);
    		}
    		if(null != matlabExePath) {
    			String str = "MATLAB_EXE_PATH "+matlabExePath;
    			sendCmd("s"+str);
    		}
			return true;
		} catch (Exception exc) {
			fatalPrintln("Set command failed", exc.toString());
		}
		return false;
	}
    
	private void assignEnvSettingsFromCfgFile() {
		File cfgfile = new File(rhapsody.getOMROOT()+"\\Profiles\\PCE\\envSettings.cfg");
		if(cfgfile.exists()) {
    		FileInputStream fstream = null;
    		try {
				fstream= new FileInputStream(cfgfile);
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strLine;
				int idx = 0;
				// Lines without '=' and unknown keys are ignored; on an I/O error, the values read
				// so far are kept.
				while ((strLine = br.readLine()) != null) {
					strLine = strLine.trim();
					// Splits at the first '=' only, so a value may contain '='. The key is not
					// trimmed, so "solver =x" sets nothing.
					idx = strLine.indexOf('=');
					if(idx != -1)
					{
						String prpName = strLine.substring(0, idx);
						String prpValue = strLine.substring(idx+1);
						if(prpName.equals("solver")) { solver = prpValue;} 
						if(prpName.equals("maximaExePath")) { maximaExePath = prpValue;} 
						if(prpName.equals("matlabExePath")) { matlabExePath = prpValue;} 
						// commPort is parsed without the 1024 to 65535 range check that
						// RhpPluginInit applies to the system property.
						if(prpName.equals("commPort")) { try { PORT = new Integer(prpValue); } catch (NumberFormatException exc) { errorPrintln("Ignored invalid value of commPort: " + prpValue); } } 
					}
    			}
    			in.close();
    		} catch (IOException e) {
    		} finally {
    			if (fstream != null) try { fstream.close(); } catch (IOException e) {}
    		}
    	}
	}

	private boolean openEnvSettingsDialog() {
    	boolean applyChanges = false;
    	// Loads the file first so the dialog starts from the saved values; fields still null keep
    	// the dialog's own defaults.
    	assignEnvSettingsFromCfgFile();
    	
    	Shell shell = new Shell(Display.getCurrent());
		SettingsDialog dlg = new SettingsDialog(shell);
		
		if(null != solver) { dlg.solver = solver; }
		if(null != maximaExePath) { dlg.maximaExePath = maximaExePath; }
		if(null != matlabExePath) { dlg.matlabExePath = matlabExePath; }
		dlg.PORT = PORT;
		
		// Blocking open means applyChanges is read only after the user closes the dialog.
		dlg.setBlockOnOpen(true);
		
		dlg.open();
		if(dlg.applyChanges) {
			solver = dlg.solver;
			maximaExePath = dlg.maximaExePath;
			matlabExePath = dlg.matlabExePath;
			// A changed PORT takes effect at the next launch, connect or accept; an already open
			// socket keeps its port.
			PORT = dlg.PORT;
			
			// write to file!
			try {
				File cfgfile = new File(rhapsody.getOMROOT()+"\\Profiles\\PCE\\envSettings.cfg");
				// The file is rewritten with only the non-null settings, plus commPort, which is
				// always written.
				if(cfgfile.exists())
					cfgfile.delete();
				Writer output = null;
				output = new BufferedWriter(new FileWriter(cfgfile));
		    	if(null != solver) {
	    			output.write("solver="+solver+"\n");
	    		}
	    		if(null != maximaExePath) {
	    			output.write("maximaExePath="+maximaExePath+"\n");
	    		}
	    		if(null != matlabExePath) {
	    			output.write("matlabExePath="+matlabExePath+"\n");
	    		}
    			output.write("commPort="+new Integer(PORT).toString()+"\n");
    			output.close();
			} catch (IOException e) {
				errorPrintln("Saving settings failed: " + e.toString());
			}
			applyChanges = true;
		}
		shell.dispose();
		return applyChanges;
	}

	private void createConstraintsFromFile() {

		if (rhapsody != null) {
			IRPInstance inst = null;
			Object selectedElement = rhapsody.getSelectedElement();
			// A constraint property instance is replaced by its type, so constraints go to the
			// block that types it.
			if (selectedElement instanceof IRPInstance
					&& hasStereoType((IRPModelElement) selectedElement, "ConstraintProperty")) {
				inst = (IRPInstance) selectedElement;
				selectedElement = inst.getOtherClass();
			}

			// Proceeds only for a ConstraintBlock class, or for a ConstraintProperty instance that
			// is typeless.
			if ((selectedElement instanceof IRPClass
					&& hasStereoType((IRPModelElement) selectedElement, "ConstraintBlock"))
					|| (inst != null && inst.isTypelessObject() == 1)) {
				Shell shell = new Shell(Display.getCurrent());
				FileDialog fd = new FileDialog(shell , SWT.OPEN);
				fd.setText("Constraints File");
				// Falls back to this directory when no project is active.
				String initialDir = "C:/";
				IRPProject prj = rhapsody.activeProject();
				if (prj != null) {
					initialDir = prj.getCurrentDirectory();
				}
				fd.setFilterPath(initialDir);
				String[] filterExt = { "*.txt" };
				fd.setFilterExtensions(filterExt);
				fd.open();

				File f = new File(fd.getFilterPath()+'\\'+fd.getFileName());
				shell.dispose();
				if(f.exists()) {
		    		FileInputStream fstream = null;
		    		try {
						fstream= new FileInputStream(f);
						DataInputStream in = new DataInputStream(fstream);
						BufferedReader br = new BufferedReader(new InputStreamReader(in));
						String strLine;
						while ((strLine = br.readLine()) != null) {
							strLine = strLine.trim();
							// Lines starting with # are skipped. Every other trimmed line becomes
							// one new Constraint under the selected element, with the line as its
							// specification.
							if(strLine.startsWith("#")) {
								continue;
							}
							IRPModelElement e = ((IRPModelElement)selectedElement).addNewAggr("Constraint","");
		    				if ((e instanceof IRPConstraint)) {
		    					IRPConstraint cons = (IRPConstraint)e;
		    					cons.setSpecification(strLine);
		    				}
		    			}
						in.close();
		    		} catch (IOException e) {
		    		} finally {
		    			if (fstream != null) try { fstream.close(); } catch (IOException e) {}
		    		}
				}
			}
		}
	}

	private boolean hasStereoType(IRPModelElement element, String name) {
		IRPCollection sts = element.getStereotypes();
	    int n = sts.getCount();
	    for(int i =0;i<n;i++) {
	        // The collection is indexed from 1, hence i+1; names match exactly and
	        // case-sensitively.
	        IRPStereotype st = (IRPStereotype)sts.getItem(i+1);
	        if (st.getName().equals(name)) return true; 
	    }
		return false;
	}
}
