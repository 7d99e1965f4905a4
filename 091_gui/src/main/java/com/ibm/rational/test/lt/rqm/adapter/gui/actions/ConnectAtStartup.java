package com.ibm.rational.test.lt.rqm.adapter.gui.actions;

/**
 * The connection of the adapter as the workbench starts: the adapter view connects at once when
 * the workbench's VM is started with this system property.
 */
public class ConnectAtStartup {
	public static final String CONNECT_VM_ARG = "rptRQMConnectAtStartup"; //$NON-NLS-1$
}
