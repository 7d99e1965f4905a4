package com.ibm.ast.ws.jaxws.emitter.command;

/**
 * An xjc command whose results dialog can be hidden.
 */
public interface IXjcCommand2 extends IXjcCommand {

	void setHideResultsDialog(boolean hideResultsDialog);
}
