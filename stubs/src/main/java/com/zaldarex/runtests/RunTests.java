/*
 * Stand-in for the integration tester's RunTests (a host program that can't be had here), run as
 * the `RunTests` executable of stubs/src/main/integrationtester. Started with -controlledBy
 * tcp://127.0.0.1:PORT/?spawnId=ID (the communication library's SocketServer), -project and
 * -environment, it connects back, writes its spawn id and tells that its project is open (an error
 * on its error output and exit code 1 when the project's folder doesn't exist). It starts a task of
 * each test it is asked to start, then runs each iteration: an iteration whose input tag values
 * don't match the task's input tags is refused (INCORRECT_NUMBER_OF_TAG_VALUES); otherwise it tells
 * the iteration's start, its output tag values (each output tag gets the value of the input tag of
 * its name, else an empty value) and its end, with the status named by RUNTESTS_ITERATION_STATUS
 * (PASSED, FAILED or TIMEOUT; PASSED when unset). The integration tests themselves aren't run.
 */
package com.zaldarex.runtests;

import com.zaldarex.comms.api.Message;
import com.zaldarex.comms.catalog.CloseWorkspace;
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

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RunTests {

	private final ObjectOutputStream out;
	private final Map<Integer, StartInteractivePerformanceTest> tasks = new HashMap<>();
	private final TimingEvent.Status status;

	private RunTests(ObjectOutputStream out, TimingEvent.Status status) {
		this.out = out;
		this.status = status;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i < args.length; i++)
			if (i + 1 < args.length && !args[i + 1].startsWith("-")) //$NON-NLS-1$
				options.put(args[i], args[++i]);
		File project = new File(options.getOrDefault("-project", "")); //$NON-NLS-1$ //$NON-NLS-2$
		if (!project.getAbsoluteFile().getParentFile().isDirectory()) {
			System.err.println("The project " + project + " doesn't exist"); //$NON-NLS-1$ //$NON-NLS-2$
			System.exit(1);
		}
		URI server = URI.create(options.get("-controlledBy")); //$NON-NLS-1$
		String spawnId = server.getQuery().substring(server.getQuery().indexOf('=') + 1);
		String answer = System.getenv("RUNTESTS_ITERATION_STATUS"); //$NON-NLS-1$
		try (Socket socket = new Socket(server.getHost(), server.getPort())) {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(spawnId);
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			RunTests runTests = new RunTests(out, answer == null ? TimingEvent.Status.PASSED : TimingEvent.Status.valueOf(answer));
			runTests.send(new ProjectEvent(ProjectEvent.EventType.PROJECT_OPENED));
			System.out.println("Opened " + project + " in the environment " + options.get("-environment")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			while (runTests.handle((Message) in.readObject())) {
				// until the workspace is closed
			}
		} catch (IOException e) {
			// the server ended the connection
		}
	}

	/** Answers a message of the server; false once the workspace is closed. */
	private boolean handle(Message message) throws IOException {
		if (message instanceof StartInteractivePerformanceTest) {
			StartInteractivePerformanceTest start = (StartInteractivePerformanceTest) message;
			Integer taskId = tasks.size() + 1;
			tasks.put(taskId, start);
			System.out.println("Started task " + taskId + " of " + start.getTestResource()); //$NON-NLS-1$ //$NON-NLS-2$
			send(new StartInteractivePerformanceTestResponse(start.getCorrelationId(), taskId, null));
			send(new TaskEvent(taskId, TaskEvent.Phase.INITIALISED, TaskEvent.State.PASS));
		} else if (message instanceof RunIteration) {
			runIteration((RunIteration) message);
		} else if (message instanceof StopTask) {
			StopTask stop = (StopTask) message;
			send(new StopTaskResponse(stop.getCorrelationId()));
			send(new TaskEvent(stop.getTaskId(), TaskEvent.Phase.COMPLETE, TaskEvent.State.PASS));
		} else if (message instanceof CloseWorkspace) {
			send(new ProjectEvent(ProjectEvent.EventType.PROJECT_CLOSED));
			return false;
		}
		return true;
	}

	private void runIteration(RunIteration run) throws IOException {
		String correlation = run.getCorrelationId();
		StartInteractivePerformanceTest task = tasks.get(run.getTaskId());
		if (task == null) {
			send(new RunIterationResponse(correlation, "No task " + run.getTaskId())); //$NON-NLS-1$
			return;
		}
		List<String> tagsIn = task.getTagsIn();
		if (run.getTagValues().size() != tagsIn.size()) {
			send(new RunIterationResponse(correlation, "INCORRECT_NUMBER_OF_TAG_VALUES")); //$NON-NLS-1$
			return;
		}
		send(new RunIterationResponse(correlation, null));
		String name = task.getTestResource();
		send(new TimingEvent(correlation, TimingEvent.EventType.ITERATION_STARTED, name, System.currentTimeMillis(), null));
		List<String> values = new ArrayList<>();
		for (String tag : task.getTagsOut()) {
			int i = tagsIn.indexOf(tag);
			values.add(i < 0 ? "" : run.getTagValues().get(i)); //$NON-NLS-1$
		}
		send(new TagValuesEvent(correlation, values));
		send(new TimingEvent(correlation, TimingEvent.EventType.ITERATION_ENDED, name, System.currentTimeMillis(), status));
	}

	private void send(Message message) throws IOException {
		out.writeObject(message);
		out.flush();
	}
}
