/*
 * Runs a JAXB command-line tool from a WebSphere server runtime install as a child process and
 * turns the outcome into an IStatus. run builds the script path from the runtime location,
 * prepends it to the copied arguments, sets JAVA_HOME to the runtime's JVM and starts the process
 * with stderr merged into stdout. A JaxbToolsStreamReader thread collects that output into a
 * shared buffer while run waits. A nonzero exit code yields an error status carrying the output,
 * and on success the output can be shown in a dialog on the UI thread.
 */
package com.ibm.ast.ws.jaxws.emitter.tools.util;

import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.tools.plugin.EmitToolsMessages;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsEmitterUtil;
import com.ibm.ast.ws.jaxws.emitter.util.WsToolsPathShortenUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jst.server.core.IJavaRuntime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Run the JAXB tools in a secondary process.
 *
 */
public class JaxbToolRunner {

    /**
     * Holds its own copy of the caller's arguments, so the executable can be inserted at index 0
     * even when the caller passed a fixed-size list.
     */
    private List<String> args_ = new ArrayList<String>();
    private String command_;
    private String commandDisplayName_;
    private boolean hideResultsDialog;
    
    /**
     * Static because JaxbToolsStreamReader reads it directly; each constructor call sets it from
     * the line.separator property.
     */
    protected static String lineSeparator_;
    
    /**
     * Construct the jaxb runner.
     * @param args           the list of arguments
     * @param command        the name of the tool to run
     */
    public JaxbToolRunner(List<String> args, String command) {
        this(args, command, false);
    }

    public JaxbToolRunner(List<String> args, String command, boolean hideResultsDialog) {
        args_.addAll(args);
        command_ = command;
        // Capitalizes the first character for dialog titles, so xjc becomes Xjc; command must be
        // non-empty or charAt(0) throws.
        commandDisplayName_ = Character.toUpperCase(command.charAt(0)) + command.substring(1);
        lineSeparator_ = System.getProperty("line.separator");
        this.hideResultsDialog = hideResultsDialog;
    }
    
    /**
     * Run the tool from the bin directory of the specified server runtime.
     * @param runtime        the server runtime
     * @return               status of the run, IStatus.OK if successful
     */
    public IStatus run(IRuntime runtime) {
    	IPath serverInstallPath = runtime.getLocation();
    	
    	IJavaRuntime pluggableSdkRuntime = (IJavaRuntime) runtime.loadAdapter(IJavaRuntime.class, null);
		// The runtime must adapt to IJavaRuntime; its VM install location becomes JAVA_HOME for
		// the child process.
		IPath path = new Path(pluggableSdkRuntime.getVMInstall().getInstallLocation().getAbsolutePath());

		ToolsEmitterUtil.WebSphereServerType runtimeType = ToolsEmitterUtil.getWebSphereRuntimeType(runtime);
		String osName = System.getProperty("os.name").toLowerCase();
		// Any os.name that contains win selects the .bat script.
		boolean isWindows = osName.indexOf("win") >= 0 ? true : false;
		
		IPath executablePath = null;
		
		// Liberty keeps the tool under bin/jaxb and other runtimes keep it under bin. For example,
		// xjc on Windows with Liberty resolves to <install>/bin/jaxb/xjc.bat.
		if (runtimeType == ToolsEmitterUtil.WebSphereServerType.LIBERTY) {
			executablePath = serverInstallPath.append("bin").append("jaxb").append(
					isWindows ? command_ +".bat" : command_);
		}
		else {
			executablePath = serverInstallPath.append("bin").append(
					isWindows ? command_ +".bat" : command_);
		}
        args_.add(0, executablePath.toOSString());
        
        String serverInstallPathStr = serverInstallPath.toFile().getPath();
        
        // On Windows, when the arguments total more than 8000 characters, the path utility
        // shortens the class path arguments and returns the working directory to use in place of
        // the install path.
        if(isWindows && (WsToolsPathShortenUtil.calculateArgsLength(args_) > 8000) ) {
        	serverInstallPathStr = WsToolsPathShortenUtil.shortenClassPathArgsOnWindows(args_, serverInstallPath.toFile());
        }

        if (JaxWSEmitterPlugin.isDebugMode()) {
            for (String arg:args_){
                System.out.println("arg: "+arg);
            }
        }

        ProcessBuilder pb = new ProcessBuilder(args_)
                                .directory(new File(serverInstallPathStr));
        // Merging stderr into stdout lets one reader thread drain all output, so the child does
        // not block on an unread pipe.
        pb.redirectErrorStream(true);
        
        
        StringBuffer outputBuffer = new StringBuffer();
        try {
            Map<String, String> environment = pb.environment();
             
		   	// add the java home to the process env vars
			environment.put("JAVA_HOME", path.toOSString());
          
            Process process = pb.start();
            JaxbToolsStreamReader reader =
                new JaxbToolsStreamReader(process.getInputStream(), outputBuffer);
            reader.start();
            
            // join after waitFor makes sure the reader has appended every line before the buffer
            // is read.
            int rc = process.waitFor();
            reader.join();
            if (rc != 0) {
                // Inserting the separator first and then the message puts the message on the first
                // line, with the tool output below it.
                outputBuffer.insert(0, lineSeparator_);
                outputBuffer.insert(0, Messages.bind(Messages.MSG_WSTOOL_ERR, command_));
                
                IStatus status = StatusUtils.errorStatus(outputBuffer.toString());
                return  status;
            }
        else{
        	//On success run, display result information
            if (!hideResultsDialog) {
                displayToolOutputDialog(outputBuffer.toString());
            } 
         }
        } catch (InterruptedException e) {
            return createErrorStatus(outputBuffer, e);
        } catch (IOException e) {
            return createErrorStatus(outputBuffer, e);
        }
        return Status.OK_STATUS;
    }

    /**
     * Builds an error status whose text is the error message, a line separator, then whatever
     * output was collected before the failure; the throwable is attached when present.
     */
    private final IStatus createErrorStatus(StringBuffer outputBuffer, Throwable throwable) {
        outputBuffer.insert(0, lineSeparator_);
        outputBuffer.insert(0, Messages.MSG_ERROR_WSGEN);

        if (throwable == null) {
            return StatusUtils.errorStatus(outputBuffer.toString());
        } else {
            return StatusUtils.errorStatus(outputBuffer.toString(), throwable);
        }
    }

    
    /**
     * Invoke synchronously a dialog to visualize the output of the tool execution
     * @param consoleOutput tool run results
     */
    private void displayToolOutputDialog(final String consoleOutput){
    	
    	// syncExec runs the dialog on the UI thread and blocks the calling thread until the modal
    	// dialog is closed.
    	Display.getDefault().syncExec(new Runnable() {
			
			@Override
			public void run() {
				Display d = Display.getDefault();
	  		    
	  		    String pluginId = "com.ibm.ast.ws.jaxws.emitter";
	  		    
	  			 MultiStatus info = new MultiStatus(pluginId, IStatus.INFO,
	  	  					 MessageFormat.format(EmitToolsMessages.GENERATION_RESULT_BODY,commandDisplayName_), null);
	  			 
	  			// Stripping carriage returns before splitting on newlines handles both line
	  			// endings. For example, a\r\nb\r\n becomes a\nb\n and splits into a and b, because
	  			// split drops trailing empty strings.
	  			String consoleOutputNew = consoleOutput.replace("\r", "");
	  			String lines[] = consoleOutputNew.split("\n");
	  			
	  			for (String line: lines) {
	  				
		  			// Each output line becomes one INFO child, so the dialog's details list shows
		  			// the output line by line.
		  			info.add(new Status( IStatus.INFO, pluginId,
		  					 line));
	  			
	  			}
				
	  			ErrorDialog.openError(d.getActiveShell(),
						MessageFormat.format(EmitToolsMessages.GENERATION_RESULT_TITLE, 
		 	  					 commandDisplayName_), null,info);
			}
		});
    	
    }
}
