package com.ibm.rational.test.lt.core.execution.msg;

import com.ibm.rational.test.lt.core.execution.IRunnerCommunication;
import com.ibm.rational.test.lt.core.utils.RunnerMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests that the workbench sends an agent among its commands, as runner messages
 * AGENT_REQUEST,&lt;id&gt;,&lt;path&gt;,&lt;body&gt;. Each goes to the handler registered for its path, and
 * the answer goes back through the router as AGENT_RESPONSE,&lt;id&gt;,&lt;response&gt; (an unknown path
 * gets the response NOT_FOUND).
 */
public class AgentMessagerRouter {
	public static final String AGENT_RESPONSE = "AGENT_RESPONSE"; //$NON-NLS-1$
	public static final String NOT_FOUND = "NOT_FOUND"; //$NON-NLS-1$

	private final IRptMsgRouter router;
	private final Map<String, IMsgHandler> handlers = new HashMap<String, IMsgHandler>();

	public AgentMessagerRouter(IRptMsgRouter router) {
		this.router = router;
	}

	public synchronized void registerHandler(String path, IMsgHandler handler) {
		handlers.put(path, handler);
	}

	public boolean isAgentRequestMsg(String msg) {
		return msg != null && msg.startsWith(IRunnerCommunication.AGENT_REQUEST + IRunnerCommunication.SEPARATOR);
	}

	public void routeMsg(String msg) {
		String[] tokens = RunnerMessage.parse(msg);
		String id = tokens.length > 1 ? tokens[1] : ""; //$NON-NLS-1$
		IMsgHandler handler;
		synchronized (this) {
			handler = tokens.length > 2 ? handlers.get(tokens[2]) : null;
		}
		String response = handler == null ? NOT_FOUND : handler.handle(tokens.length > 3 ? tokens[3] : ""); //$NON-NLS-1$
		router.routeMsg(RunnerMessage.message(new String[] { AGENT_RESPONSE, id, response }));
	}
}
