package com.ibm.rational.testrealtime.tools;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.properties.QAProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;

/**
 * Runs a Perl program of the test tool's installation (its binary folder) on an environment file:
 * the variables added to the launcher, those of the run, and the configuration's settings that have
 * a Perl variable name. The program's output goes to the console log; each "KEY: value" line of the
 * log file that it writes adds a value to the results under KEY.
 */
public class PerlLauncher {

	private File envFile;
	private PrintWriter env;

	public PerlLauncher(File envFile) throws IOException {
		this.envFile = envFile;
		this.env = new PrintWriter(new FileWriter(envFile));
	}

	private static String quote(String value) {
		return "\"" + (value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("@", "\\@")) + "\""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String list(String[] values) {
		StringBuilder s = new StringBuilder("("); //$NON-NLS-1$
		for (int i = 0; values != null && i < values.length; i++)
			s.append(i > 0 ? ", " : "").append(quote(values[i])); //$NON-NLS-1$ //$NON-NLS-2$
		return s.append(")").toString(); //$NON-NLS-1$
	}

	public void addString(String name, String value) {
		env.println("$" + name + " = " + quote(value) + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void addPath(String name, String path) {
		addString(name, path);
	}

	public void addBool(String name, boolean value) {
		env.println("$" + name + " = " + (value ? 1 : 0) + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void addStringList(String name, String[] values) {
		env.println("@" + name + " = " + list(values) + ";"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void addPathList(String name, String[] paths) {
		addStringList(name, paths);
	}

	/** Closes and deletes the environment file: the launcher runs nothing afterwards. */
	public void end() {
		env.close();
		envFile.delete();
	}

	private void addSetting(String name, Object value) {
		if (value instanceof String[])
			addStringList(name, (String[]) value);
		else if (value instanceof Boolean)
			addBool(name, (Boolean) value);
		else if (value instanceof Map) {
			StringBuilder s = new StringBuilder("%" + name + " = ("); //$NON-NLS-1$ //$NON-NLS-2$
			for (Object e : ((Map<?, ?>) value).entrySet())
				s.append(quote(String.valueOf(((Map.Entry<?, ?>) e).getKey()))).append(", ") //$NON-NLS-1$
						.append(quote(String.valueOf(((Map.Entry<?, ?>) e).getValue()))).append(", "); //$NON-NLS-1$
			env.println(s.append(");")); //$NON-NLS-1$
		} else if (value != null)
			addString(name, value.toString());
	}

	private static Thread copy(InputStream in, OutputStream out) {
		Thread t = new Thread(() -> {
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					if (out != null)
						out.write(buffer, 0, n);
			} catch (IOException e) {
				// the program ended
			}
		});
		t.start();
		return t;
	}

	/**
	 * Runs the program tool (tool.pl in the installation's binary folder) with the options on the
	 * environment file, then deletes the file.
	 * @return the program's exit value
	 */
	public int exec(String tool, String options, String resultName, QAConfiguration conf, String logFile,
			String workingDir, String testName, String projectName, String projectLocation, String workspaceName,
			String workspaceLocation, String[] environment, String execDir, OutputStream consoleLog,
			Map<String, List<String>> results, ILaunch launch, IProgressMonitor monitor) throws Exception {
		addString("RESULTNAME", resultName); //$NON-NLS-1$
		addPath("LOGFILENAME", logFile); //$NON-NLS-1$
		addPath("WORKINGDIR", workingDir); //$NON-NLS-1$
		addString("TESTNAME", testName); //$NON-NLS-1$
		addString("PROJECTNAME", projectName); //$NON-NLS-1$
		addPath("PROJECTDIR", projectLocation); //$NON-NLS-1$
		addString("WORKSPACENAME", workspaceName); //$NON-NLS-1$
		addPath("WORKSPACEDIR", workspaceLocation); //$NON-NLS-1$
		if (conf != null)
			for (QAProperty p : TestRT.getPerlVariableProperties())
				addSetting(p.perlVarName(), conf.property(p.tag()));
		env.println("1;"); //$NON-NLS-1$
		env.close();
		try {
			List<String> command = new LinkedList<String>();
			command.add("perl"); //$NON-NLS-1$
			command.add(TestRT.getBinaryDir() + File.separator + tool + ".pl"); //$NON-NLS-1$
			command.add("-" + options); //$NON-NLS-1$
			command.add(envFile.getAbsolutePath());
			ProcessBuilder builder = new ProcessBuilder(command).directory(new File(execDir)).redirectErrorStream(true);
			for (int i = 0; environment != null && i < environment.length; i++) {
				int eq = environment[i].indexOf('=');
				if (eq > 0)
					builder.environment().put(environment[i].substring(0, eq), environment[i].substring(eq + 1));
			}
			Process process = builder.start();
			Thread output = copy(process.getInputStream(), consoleLog);
			while (!process.waitFor(200, java.util.concurrent.TimeUnit.MILLISECONDS)) {
				if (monitor != null && monitor.isCanceled())
					process.destroy();
			}
			output.join();
			if (results != null && new File(logFile).isFile()) {
				try (BufferedReader log = new BufferedReader(new FileReader(logFile))) {
					for (String line; (line = log.readLine()) != null;) {
						int sep = line.indexOf(": "); //$NON-NLS-1$
						if (sep > 0)
							results.computeIfAbsent(line.substring(0, sep), k -> new LinkedList<String>()).add(line.substring(sep + 2));
					}
				}
			}
			return process.exitValue();
		} finally {
			envFile.delete();
		}
	}
}
