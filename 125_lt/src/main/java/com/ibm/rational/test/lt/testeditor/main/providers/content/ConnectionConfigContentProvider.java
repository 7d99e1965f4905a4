/*
 * Supplies a connection configuration's tree children: its authentication, proxy and SSL settings,
 * in that order. Any of them that is null is skipped, so a connection with none of them shows as a
 * leaf.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionAuthentication;

import java.util.ArrayList;
import java.util.List;

public class ConnectionConfigContentProvider extends ExtContentProvider {

	/**
	 * A fresh list is built on each call, so callers can change it without touching the model.
	 */
	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		ArrayList<CBActionElement> list = new ArrayList<CBActionElement>();
		ConfigConnection ccon = (ConfigConnection) parentElement;
		ConnectionAuthentication authentication = ccon.getAuthentication();
		if (authentication != null) {
			list.add(authentication);
		}
		CBActionElement child = ccon.getProxy();
		if (child != null) {
			list.add(child);
		}
		child = ccon.getSsl();
		if (child != null) {
			list.add(child);
		}
		return list;
	}
}
