/*
 * Edits a remote-host packet tester as a row of subject, verb and complement. The subject is a
 * fixed label, the verb chooses between matching and not matching, and the complement is a
 * free-text host. All state sits in the negative and host fields. The UI reads and writes them
 * through the get/set value methods, dialog settings save and restore them, and
 * getConfiguration/setConfiguration turn them into or out of a connection-type configuration,
 * wrapped in a "not" group when negative is set.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Collections;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

public class ConnectionPacketTesterSelector extends AbstractPacketTesterProvider {
	
	
	private static final String DS_VERB = "verb";
	private static final String DS_HOST = "host";
	
	/**
	 * Index 0 is the positive label and index 1 the negated one; getVerb, getVerbValue and
	 * setVerbValue all rely on this order.
	 */
	public static String[] verbLabels = { Messages.REMOTE_HOST_MATCHES, Messages.REMOTE_HOST_DONT_MATCH };
	
	private boolean negative;
	private String host;

	public ConnectionPacketTesterSelector(IPacketTesterProviderContext context) {
		super(context);
	}

	@Override
	public String getSubject() {
		return Messages.REMOTE_HOST_SUBJECT;
	}

	@Override
	public boolean canEditSubject() {
		return false;
	}

	@Override
	public CellEditor getSubjectCellEditor(Composite parent) {
		return null;
	}

	@Override
	public Object getSubjectValue() {
		return null;
	}

	@Override
	public void setSubjectValue(Object value) {
	}

	@Override
	public String getVerb() {
		return negative ? verbLabels[1] : verbLabels[0];
	}

	@Override
	public boolean canEditVerb() {
		return true;
	}

	@Override
	public CellEditor getVerbCellEditor(Composite parent) {
		return new ComboBoxCellEditor(parent, verbLabels, 9);
	}

	@Override
	public Object getVerbValue() {
		return negative ? 1 : 0;
	}

	@Override
	public void setVerbValue(Object value) {
		// The combo editor hands back the selected index as an Integer; any value other than 1 is
		// read as the positive verb.
		int index = (Integer) value;
		negative = index == 1;
	}

	@Override
	public String getComplement() {
		return host;
	}

	@Override
	public boolean canEditComplement() {
		return true;
	}

	@Override
	public CellEditor getComplementCellEditor(Composite parent) {
		return new TextCellEditor(parent);
	}

	@Override
	public Object getComplementValue() {
		return host;
	}

	@Override
	public void setComplementValue(Object value) {
		host = (String) value;
	}


	@Override
	public boolean validate(boolean updateMessage) {
		// Only an empty host is rejected; loadDialogSettings and setConfiguration both turn a null
		// host into an empty string before this runs.
		if (host.isEmpty()) {
			if(updateMessage) {
				context.setMessage(Messages.REMOTE_HOST_EMPTY_ERROR, IMessageProvider.ERROR);
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_VERB, negative);
		ds.put(DS_HOST, host);
	}

	@Override
	public void loadDialogSettings(IDialogSettings ds) {
		negative = ds.getBoolean(DS_VERB);
		host = ds.get(DS_HOST);
		// A missing settings key yields null, so the host falls back to empty, which validate then
		// reports as an error.
		if(host == null) {
			host = "";
		}
	}


	@Override
	public PacketTesterConfiguration getConfiguration() {
		PacketTesterConfiguration ret = new PacketTesterConfiguration(
				"com.ibm.rational.test.lt.recorder.core.connection");
		// For example, host "hostA" with negative true gives a "not" group whose single child is a
		// connection configuration with remote list ["hostA"].
		ret.setList("remote", Collections.singletonList(host));
		return negative ? negate(ret) : ret;
	}

	@Override
	public void setConfiguration(PacketTesterConfiguration configuration) {
		
		this.negative = isNegated(configuration);
		
		// Strip the wrapper so the remote list is read from the inner connection configuration;
		// only the first entry of that list is kept.
		configuration = getEndConfiguration(configuration);

		this.host = configuration.getList("remote").get(0);
		if(host == null) host = "";
	}

}
