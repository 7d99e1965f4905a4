package com.ibm.ast.ws.jaxws.emitter.tools.util;

import java.util.List;

/**
 * Runs a JAX-WS tool (wsgen, wsimport) of a server runtime, as {@link JaxbToolRunner} runs the JAXB
 * ones; its output is shown unless displayToolOutput is false.
 */
public class WsToolRunner extends JaxbToolRunner {

	public WsToolRunner(List<String> args, String command, boolean displayToolOutput) {
		super(args, command, !displayToolOutput);
	}
}
