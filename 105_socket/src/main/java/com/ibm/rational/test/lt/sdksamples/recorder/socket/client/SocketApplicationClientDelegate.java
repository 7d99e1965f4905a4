package com.ibm.rational.test.lt.sdksamples.recorder.socket.client;

import com.ibm.rational.test.lt.recorder.core.clients.ProcessBuilderClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Launches the program named by the client configuration's programPath property, with no
 * arguments, and tells the user when it starts and when it exits.
 */
public class SocketApplicationClientDelegate extends ProcessBuilderClientDelegate {

	public static final String ID = "com.ibm.rational.test.lt.sdksamples.recorder.socket.socketApplication"; //$NON-NLS-1$
	public static final String PROP_PROGRAM_PATH = "programPath"; //$NON-NLS-1$

	public SocketApplicationClientDelegate() { }

	@Override
	public void initialize(IClientContext context) throws DelegateInitializeException {
		super.initialize(context);
		// program launch parameters
		setProgramPath(context.getClientConfiguration().getString(PROP_PROGRAM_PATH));
		List<String> arguments = Collections.emptyList();
		setArguments(arguments);
		// The extra variable is only added when the base class already supplies an environment
		// map.
		Map<String, String> env = getEnvironment();
		if (env != null) {
			env.put("MyEnvironmentVariable", "value"); //$NON-NLS-1$ //$NON-NLS-2$
			setEnvironment(env);
		}
		//control whether or not the standard outputs of this application must be printed in Eclipse
		setShowOutConsole(true);
		setShowErrConsole(true);
		setShowInConsole(false);
		//control if Eclipse has to kill, at the end of the program, all the processes created 
		//directly or indirectly by this recorded application.
		setWaitForProcessTreeTermination(true);
	}

	/**
	 * The message is the localized prefix followed directly by the program path.
	 */
	protected void processAboutToStart() throws Exception {
		sendUserMessage(Messages.ABOUT_TO_START + getProgramPath());
	}

	/**
	 * The same message is sent whether or not the process failed.
	 */
	protected void processTerminated(boolean failed) {
		sendUserMessage(Messages.PROGRAM_HAS_EXITED + getProgramPath());

	}
}
