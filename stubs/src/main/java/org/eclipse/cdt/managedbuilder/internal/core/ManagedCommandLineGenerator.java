/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * makes a tool's command line from its command, flags, output and inputs, by the tool's pattern ("${COMMAND} ${FLAGS} ${OUTPUT_FLAG} ${OUTPUT_PREFIX}${OUTPUT} ${INPUTS}" when it has none).
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class ManagedCommandLineGenerator {

	public static final String DEFAULT_PATTERN = "${COMMAND} ${FLAGS} ${OUTPUT_FLAG} ${OUTPUT_PREFIX}${OUTPUT} ${INPUTS}";

	public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags, String outputFlag,
		String outputPrefix, String outputName, String[] inputResources, String commandLinePattern) {
		final String command = commandName, flagText = String.join(" ", flags), output = outputName, inputs = String.join(" ", inputResources);
		String pattern = commandLinePattern == null || commandLinePattern.isEmpty() ? DEFAULT_PATTERN : commandLinePattern;
		final String line = pattern.replace("${COMMAND}", command).replace("${FLAGS}", flagText)
			.replace("${OUTPUT_FLAG}", outputFlag == null ? "" : outputFlag).replace("${OUTPUT_PREFIX}", outputPrefix == null ? "" : outputPrefix)
			.replace("${OUTPUT}", output == null ? "" : output).replace("${INPUTS}", inputs).replaceAll("\\s+", " ").trim();
		return new IManagedCommandLineInfo() {
			public String getCommandLine() { return line; }
			public String getCommandName() { return command; }
			public String getFlags() { return flagText; }
			public String getOutput() { return output; }
			public String getInputs() { return inputs; }
		};
	}
}
