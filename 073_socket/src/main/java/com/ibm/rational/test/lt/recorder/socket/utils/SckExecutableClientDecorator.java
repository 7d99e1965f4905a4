package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDecorator;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

/**
 * A decorator class for type Executable programs<br>
 * Run the process within a console if the consoleIn property is true
 */
public class SckExecutableClientDecorator extends BaseClientDecorator {

	public final static String USE_COMMAND_PROMPT_CONSOLE			= "commandPromptConsole"; //$NON-NLS-1$
	
	private static final String RECORDER_CORE_DLL_PATH32_ENV="IBM_RATIONAL_RPT_SOCKET_AGENT_RECORDERCORE32_PATH"; //$NON-NLS-1$
	private static final String RECORDER_CORE_DLL_PATH64_ENV="IBM_RATIONAL_RPT_SOCKET_AGENT_RECORDERCORE64_PATH"; //$NON-NLS-1$
	
	/**
	 * Redirects the client launch to the native launcher. The real executable and its arguments
	 * travel to the launcher in environment variables. The console flag must be set before
	 * getCommandLine, and setArguments must run before setEnvironmentVariables, which reads the
	 * list.
	 */
	@Override
	public IStatus decorate() {
		try {
			File exe = (File) getContext().getClientProperty("path"); //$NON-NLS-1$
			List<String> arguments = (List<String>) getContext().getClientProperty("arguments"); //$NON-NLS-1$
			File workingDirectory = (File) getContext().getClientProperty("workingDirectory"); //$NON-NLS-1$
			
			// add our configuration
			SckProgramConfiguration nativeClientConfig = new SckProgramConfiguration(new Path(exe.getAbsolutePath()).toOSString(),
					(workingDirectory != null) ? workingDirectory.getAbsolutePath() : "."); //$NON-NLS-1$
			nativeClientConfig.setArguments(arguments);
						
			
			// add the recorder information (will be included in environment variables)
			int port = (Integer) getContext().getRecorderProperty("SCK_API_AGENT_PORT"); //$NON-NLS-1$
			nativeClientConfig.setLauncherInformation(new SckLocalAddress().getValue(), port);
			
			//console or no
			if ((Boolean)(getContext().getClientProperty("consoleIn"))) { //$NON-NLS-1$
				// demand to use a command prompt console
				getContext().setClientProperty("consoleIn", false); //$NON-NLS-1$
				getContext().setClientProperty("consoleOut", false); //$NON-NLS-1$
				getContext().setClientProperty("consoleErr", false); //$NON-NLS-1$
				nativeClientConfig.setUseConsole(true);
			} else {
				nativeClientConfig.setUseConsole(false);
			}
			
			//command line
			String[] newCmdLine = nativeClientConfig.getCommandLine();
			
			// add environment variables
			nativeClientConfig.setEnvironmentVariables(getContext());
			
			
			// update parameters
			getContext().setClientProperty("path", new File(newCmdLine[0])); //$NON-NLS-1$
			getContext().setClientProperty("arguments", Arrays.asList(Arrays.copyOfRange(newCmdLine, 1, newCmdLine.length))); //$NON-NLS-1$
			getContext().setClientProperty("waitForProcessTreeTermination", false); //$NON-NLS-1$
			
			// The map is read again after setEnvironmentVariables stored it, so the program,
			// address and port entries are kept.
			Map<String, String> env = (Map<String, String>) getContext().getClientProperty("environment"); //$NON-NLS-1$
			env.put(RECORDER_CORE_DLL_PATH32_ENV, RecorderCore.getRecorderCoreLibrary32Path());
			env.put(RECORDER_CORE_DLL_PATH64_ENV, RecorderCore.getRecorderCoreLibrary64Path());
			getContext().setClientProperty("environment", env); //$NON-NLS-1$
		} catch (UnsupportedPropertyException property) {
			// Only UnsupportedPropertyException becomes an error status; other runtime errors
			// leave this method.
			return koStatus("The executable client does not implement an expected property", property); //$NON-NLS-1$
		}
		return okStatus();
	}

	@Override
	public IStatus undecorate() {
		// decorate keeps no state, so there is nothing to undo.
		return okStatus();
	}

}
