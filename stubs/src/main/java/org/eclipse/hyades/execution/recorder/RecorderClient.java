// Stand-in for the Hyades/TPTP recorder client (the workbench side of a running recording): makes
// the recorder's data processor and client helper, starts the recorder's agent in its own Java
// process (the arguments that the recorder's execution options give, the class path of the
// agent's bundle and the platform's jars) and hands what the agent sends to the data processor; starts the application
// adapter once the agent is ready; at the end stops both and completes the data processor.
package org.eclipse.hyades.execution.recorder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.execution.recorder.local.appadapters.IRecorderApplicationAdapter;
import org.eclipse.hyades.execution.recorder.local.appadapters.RecorderAppAdapterFactory;
import org.eclipse.hyades.execution.recorder.local.appadapters.RecorderApplicationAdapterException;
import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;
import org.eclipse.osgi.util.ManifestElement;
import org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider;
import org.eclipse.tptp.test.provisional.recorder.framework.IRecorderClientHelper;
import org.eclipse.tptp.test.provisional.recorder.framework.IRecorderMessageProvider;
import org.eclipse.tptp.test.provisional.recorder.framework.RecorderClientHelperAdapter;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;

public class RecorderClient {
	/** The control view message type of RecorderFactory.controlMessage. */
	public static final String CONTROL_VIEW_MESSAGE = "org.eclipse.hyades.test.core.controlviewmessage";

	/** The application adapter of the recording, once started; null without one. */
	public IRecorderApplicationAdapter appAdapter;

	private final Recorder recorder;
	private IRecorderDataProcessor dataProcessor;
	private IRecorderClientHelper clientHelper;
	private Process agent;
	private DataOutputStream toAgent;
	private final CountDownLatch ready = new CountDownLatch(1);
	private final CountDownLatch ended = new CountDownLatch(1);
	private volatile boolean running;

	RecorderClient(Recorder recorder) {
		this.recorder = recorder;
	}

	public boolean isRunning() {
		return running;
	}

	/** The data processor of the recording. */
	public IRecorderDataProcessor getDataProcessor() {
		return dataProcessor;
	}

	public void start() throws RecorderException {
		try {
			dataProcessor = (IRecorderDataProcessor) recorder.createExecutableExtension("dataProcessor");
			if (dataProcessor instanceof IRecorderMessageProvider)
				((IRecorderMessageProvider) dataProcessor).setRecorder(recorder);
			if (recorder.getClassName("clientHelper") != null)
				clientHelper = (IRecorderClientHelper) recorder.createExecutableExtension("clientHelper");
			if (clientHelper instanceof RecorderClientHelperAdapter)
				((RecorderClientHelperAdapter) clientHelper).setRecorder(recorder);
			String vmArgs = "";
			if (recorder.getClassName("execOptionsProvider") != null) {
				AbstractRecorderExecOptionsProvider options = (AbstractRecorderExecOptionsProvider) recorder
						.createExecutableExtension("execOptionsProvider");
				options.setRecorder(recorder);
				vmArgs = options.getVMArgs();
			}
			dataProcessor.initialize();
			running = true;
			startAgent(vmArgs);
		} catch (CoreException e) {
			throw new RecorderException(e.getMessage());
		} catch (IOException e) {
			end();
			throw new RecorderException(e.getMessage());
		}
		try {
			if (!ready.await(60, TimeUnit.SECONDS) || !running)
				throw new RecorderException("The agent of the recorder " + recorder.getId() + " did not start.");
			String adapterID = recorder.getApplicationAdapterID();
			if (adapterID != null && !adapterID.equals("-1")) {
				IRecorderApplicationAdapter adapter = RecorderAppAdapterFactory.getInstance().getAppAdapter(adapterID);
				if (adapter == null)
					throw new RecorderException("No application adapter " + adapterID);
				appAdapter = adapter;
				adapter.init(adapter.getInitString());
				adapter.start();
			}
		} catch (InterruptedException | RecorderApplicationAdapterException | RecorderException e) {
			stop();
			throw new RecorderException(e.getMessage());
		}
	}

	/** Stops the application and the agent, and waits for the agent's last data. */
	public void stop() {
		if (!running)
			return;
		if (clientHelper != null)
			clientHelper.preStopRecording();
		if (appAdapter != null) {
			try {
				appAdapter.stop();
			} catch (Exception e) {
				log(IStatus.WARNING, "The application could not be stopped", e);
			}
		}
		try {
			synchronized (toAgent) {
				toAgent.writeInt(RecorderAgent.STOP_COMMAND);
				toAgent.writeUTF("");
				toAgent.flush();
			}
		} catch (IOException e) {
			// the agent has ended already
		}
		try {
			if (!ended.await(60, TimeUnit.SECONDS)) {
				agent.destroy();
				ended.await(10, TimeUnit.SECONDS);
			}
		} catch (InterruptedException e) {
			agent.destroy();
		}
	}

	private void startAgent(String vmArgs) throws IOException, CoreException {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			server.setSoTimeout(60000);
			List<String> command = new ArrayList<String>();
			command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
			command.addAll(splitArguments(vmArgs));
			command.add("-cp");
			command.add(classPath());
			command.add(RecorderAgent.class.getName());
			command.add(recorder.getClassName("agent"));
			command.add(Integer.toString(server.getLocalPort()));
			agent = new ProcessBuilder(command).inheritIO().start();
			Socket socket = server.accept();
			toAgent = new DataOutputStream(socket.getOutputStream());
			toAgent.writeUTF(recorder.getConfigParams());
			toAgent.flush();
			Thread reader = new Thread(() -> read(socket), "Recorder client " + recorder.getId());
			reader.setDaemon(true);
			reader.start();
		} finally {
			server.close();
		}
	}

	/** Hands each frame of the agent on, until the agent ends; then ends the recording. */
	private void read(Socket socket) {
		try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
			while (true) {
				int type;
				try {
					type = in.readUnsignedByte();
				} catch (EOFException e) {
					break;
				}
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				String text = type == RecorderAgent.DATA ? null : new String(bytes, StandardCharsets.UTF_8);
				try {
					dispatch(type, bytes, text);
				} catch (RuntimeException e) {
					log(IStatus.ERROR, "The data processor failed", e);
				}
			}
		} catch (IOException e) {
			log(IStatus.ERROR, "The connection to the recorder's agent failed", e);
		} finally {
			end();
		}
	}

	private void dispatch(int type, byte[] bytes, String text) {
		switch (type) {
		case RecorderAgent.DATA:
			dataProcessor.processData(bytes);
			break;
		case RecorderAgent.CONTROL:
			dataProcessor.processControlString(text);
			message(text);
			break;
		case RecorderAgent.DEBUG:
			dataProcessor.processDebugString(text);
			break;
		case RecorderAgent.UI_MESSAGE:
			message(text.substring(1));
			break;
		case RecorderAgent.EXCEPTION:
			log(IStatus.ERROR, text, null);
			break;
		case RecorderAgent.READY:
			ready.countDown();
			break;
		default:
			break;
		}
	}

	private void message(String text) {
		if (dataProcessor instanceof IRecorderMessageProvider)
			((IRecorderMessageProvider) dataProcessor).processMessage(text);
		else
			RecorderFactory.getInstance().controlMessage(recorder, CONTROL_VIEW_MESSAGE, text);
	}

	private synchronized void end() {
		if (!running)
			return;
		running = false;
		ready.countDown();
		if (appAdapter != null) {
			try {
				appAdapter.cleanup();
			} catch (Exception e) {
				log(IStatus.WARNING, "The application's settings could not be restored", e);
			}
		}
		dataProcessor.complete();
		if (clientHelper != null)
			clientHelper.postStopRecording();
		RecorderFactory.getInstance().recordingEnded(recorder);
		this.ended.countDown();
	}

	/**
	 * The class path of the bundle that holds the agent (its Bundle-ClassPath), then the jars of
	 * the workbench's other bundles (the platform's classes, which the agent uses as the workbench
	 * does); outside a framework, this JVM's.
	 */
	private String classPath() throws IOException {
		return classPath(RecorderAgent.class);
	}

	/** The class path of the bundle that holds that class, then the jars of the other bundles (see above). */
	public static String classPath(Class<?> main) throws IOException {
		Bundle bundle = FrameworkUtil.getBundle(main);
		if (bundle == null)
			return System.getProperty("java.class.path");
		File root = FileLocator.getBundleFileLocation(bundle).orElseThrow(() -> new IOException("No folder for " + bundle));
		String header = bundle.getHeaders().get(Constants.BUNDLE_CLASSPATH);
		List<String> entries = new ArrayList<String>();
		try {
			for (ManifestElement element : ManifestElement.parseHeader(Constants.BUNDLE_CLASSPATH, header == null ? "." : header))
				entries.add(new File(root, element.getValue()).getPath());
		} catch (Exception e) {
			throw new IOException(e);
		}
		for (Bundle other : bundle.getBundleContext().getBundles())
			if (other != bundle)
				FileLocator.getBundleFileLocation(other).filter(File::isFile).ifPresent(jar -> entries.add(jar.getPath()));
		return String.join(File.pathSeparator, entries);
	}

	/** The arguments of a command line: split at spaces outside double quotes, quotes removed. */
	public static List<String> splitArguments(String line) {
		List<String> args = new ArrayList<String>();
		StringBuilder arg = null;
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				if (arg == null)
					arg = new StringBuilder();
			} else if (c == ' ' && !quoted) {
				if (arg != null)
					args.add(arg.toString());
				arg = null;
			} else {
				if (arg == null)
					arg = new StringBuilder();
				arg.append(c);
			}
		}
		if (arg != null)
			args.add(arg.toString());
		return args;
	}

	private static void log(int severity, String message, Throwable e) {
		Platform.getLog(RecorderClient.class).log(new Status(severity, "org.eclipse.hyades.test.core", message, e));
	}
}
