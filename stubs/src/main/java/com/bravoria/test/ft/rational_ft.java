/*
 * Stand-in for the functional tester's command line (a host program that can't be had here), as
 * functionaltester.jar in the folder that FT_INSTALL_DIR names: the build makes the jar in
 * stubs/target/ft. 222's FtRtwClassLoaderDelegate loads this class from that jar and calls its main
 * with -rtwmode on the thread of the test's first functional test script; main then starts the
 * player and returns. The player takes each command that the program queues (RtwRftCommand: the
 * deployed project's folder, the script's class name, its arguments), plays that script from the
 * project's folder (an FtScript) and reports it through the program's RtwRftLogQueue as JSON
 * events, as RtwFtLogger reads them: its start, its verification points, its end (failed where a
 * verification point failed or the script threw, the exception with it), then STOP.
 */
package com.bravoria.test.ft;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

public class rational_ft {

	static final long FAIL = 0, PASS = 2, INFO = 3;
	static final long SCRIPT_START = 0, SCRIPT_END = 1, VP = 2;

	public static void main(String[] args) throws Exception {
		if (!Arrays.asList(args).contains("-rtwmode")) {
			System.err.println("rational_ft: only -rtwmode is played here");
			return;
		}
		// this jar's loader doesn't see the program's classes: its queues are the test thread's
		ClassLoader program = Thread.currentThread().getContextClassLoader();
		Queue<List<String>> commands = queue(program, "com.ibm.rational.test.rtw.rft.codegen.lib.RtwRftCommand");
		Queue<String> log = queue(program, "com.ibm.rational.test.rtw.rft.codegen.lib.RtwRftLogQueue");
		Thread player = new Thread(() -> {
			while (true) {
				List<String> command = commands.poll();
				if (command == null) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				play(command, log);
				log.add("STOP");
			}
		}, "rational_ft");
		player.setDaemon(true);
		player.start();
	}

	@SuppressWarnings("unchecked")
	private static <T> Queue<T> queue(ClassLoader loader, String className) throws Exception {
		return (Queue<T>) Class.forName(className, true, loader).getMethod("getInstance").invoke(null);
	}

	private static void play(List<String> command, Queue<String> log) {
		String name = command.get(1);
		String[] args = command.subList(2, command.size()).toArray(new String[0]);
		log.add(event(SCRIPT_START, INFO, "Script start [" + name + "]", "script_name", name));
		try (URLClassLoader scripts = new URLClassLoader(new URL[] { new File(command.get(0)).toURI().toURL() },
				rational_ft.class.getClassLoader())) {
			FtScript script = (FtScript) scripts.loadClass(name).getDeclaredConstructor().newInstance();
			script.log = log;
			script.run(args);
			log.add(event(SCRIPT_END, script.failed ? FAIL : PASS, "Script end [" + name + "]", "script_name", name));
		} catch (Throwable e) {
			Throwable thrown = e instanceof InvocationTargetException ? e.getCause() : e;
			StringWriter stack = new StringWriter();
			thrown.printStackTrace(new PrintWriter(stack));
			log.add(event(SCRIPT_END, FAIL, "Script end [" + name + "]", "script_name", name, "exception_name",
					thrown.getClass().getName(), "exception_message", String.valueOf(thrown.getMessage()), "exception_stack", stack.toString()));
		}
	}

	/** @return the JSON event of the code, result and headline, with the properties given as names and values */
	static String event(long code, long result, String headline, String... properties) {
		StringBuilder json = new StringBuilder("{\"Event\":" + code + ",\"Result\":" + result + ",\"Date\":" + System.currentTimeMillis()
				+ ",\"Headline\":" + quote(headline));
		for (int i = 0; i < properties.length; i += 2)
			json.append(',').append(quote(properties[i])).append(':').append(quote(properties[i + 1]));
		return json.append('}').toString();
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				quoted.append('\\').append(c);
			else if (c < ' ')
				quoted.append(String.format("\\u%04x", (int) c));
			else
				quoted.append(c);
		}
		return quoted.append('"').toString();
	}
}
