package com.ibm.ast.ws.jaxws.emitter.command;

/**
 * The wsgen command's choices that its callers hand to an {@link IWsgenCommand}.
 */
public final class WsGenCommand {

	/** The binding that the generated WSDL declares: SOAP 1.1 or 1.2 over HTTP, with or without MTOM. */
	public enum BINDING_TYPE {
		SOAP11HTTP, SOAP11HTTP_MTOM, SOAP12HTTP, SOAP12HTTP_MTOM
	}

	private WsGenCommand() {
	}
}
