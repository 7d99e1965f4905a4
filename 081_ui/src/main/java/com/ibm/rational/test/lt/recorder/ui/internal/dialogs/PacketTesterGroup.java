/*
 * A tree node that owns an ordered list of child testers under one tester configuration.
 * setConfiguration rebuilds the children from the provider's child configurations, and
 * getConfiguration adds each child's configuration back into the group configuration. validate and
 * getItem check the group itself first, then each child in list order, recursing through nested
 * groups.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.dialogs;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.testers.AbstractPacketTesterProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;

class PacketTesterGroup extends PacketTesterItem {

	/**
	 * Child nodes in display order; the table's content provider returns this list's elements as
	 * the children shown.
	 */
	private final List<PacketTesterItem> items = new ArrayList<PacketTesterItem>();
	
	protected PacketTesterGroup(String providerId, IRecorderPacketTesterUiContributor contributor, PacketTesterGroup parent, PacketFilterTableSelector context) {
		super(providerId, contributor, parent, context);
	}

	public List<PacketTesterItem> getItems() {
		return items;
	}

	public PacketTesterItem add(String contributorId, IDialogSettings ds) {
		// The new item gets this group as parent and the same selector context, so later edits on
		// it are reported to that selector.
		PacketTesterItem item = PacketTesterItem.create(contributorId, ds, this, context);
		items.add(item);
		return item;
	}
	
	public void remove(PacketTesterItem item) {
		items.remove(item);
	}

	@Override
	public boolean validate(boolean updateMessage) {
		// Stops at the first failure, so with updateMessage only the first invalid tester, in tree
		// order, sets the message.
		if (!super.validate(updateMessage)) {
			return false;
		}
		for (PacketTesterItem item : items) {
			if (!item.validate(updateMessage)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public PacketTesterItem getItem(String type) {
		// Pre-order search: the first match, this node or else the earliest child subtree, is
		// returned; null when no node has the type.
		PacketTesterItem ret = super.getItem(type);
		if (ret != null) {
			return ret;
		}
		for (PacketTesterItem item : items) {
			ret = item.getItem(type);
			if (ret != null) {
				return ret;
			}
		}
		return null;
	}

	@Override
	public PacketTesterConfiguration getConfiguration() {
		// The group's configuration, or the one that its negation wraps, must be a
		// LogicalTesterGroupConfiguration. Each child's current configuration is added to it.
		PacketTesterConfiguration ret = super.getConfiguration();
		LogicalTesterGroupConfiguration group = (LogicalTesterGroupConfiguration) AbstractPacketTesterProvider.getEndConfiguration(ret);
		for (PacketTesterItem item : items) {
			group.getConfigurations().add(item.getConfiguration());
		}
		return ret;
	}

	@Override
	public void setConfiguration(PacketTesterConfiguration configuration) {
		super.setConfiguration(configuration);
		// Old children are dropped before the new ones are created, so calling this again replaces
		// the tree under this group instead of adding to it.
		items.clear();
		for (PacketTesterConfiguration ptc : provider.getChildConfigurations(configuration)) {
			PacketTesterItem item = PacketTesterItem.create(ptc, this, context);
			items.add(item);
		}
	}
}
