package com.ibm.ast.ws.jaxws.emitter.command;

/**
 * A wsimport command that can run for a project without a target runtime (a stand-alone client),
 * through the runtime of the server that it names.
 */
public interface IStandaloneClientSupportWsimportCommand extends IWsimportCommand {

	void setServerInstanceId(String serverInstanceId);

	String getServerInstanceId();
}
