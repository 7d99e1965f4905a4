package com.ibm.rhapsody.setoolkit.sdgeneration;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an action of the activity in the lists of the sequence-diagram generation: events by their
 * event name, other actions by their name with the guard in brackets; actions left out of the
 * generation are greyed.
 */
public class ActionListRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		String text = String.valueOf(value);
		ActionWrapper aw = null;
		if (value instanceof ActionWrapper) {
			aw = (ActionWrapper) value;
			text = aw.isEvent ? aw.eventName : aw.name;
			if (aw.guard != null && !aw.guard.isEmpty()) {
				text = "[" + aw.guard + "] " + text;
			}
		}
		Component c = super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		if (aw != null && !aw.useInGeneration && !isSelected) {
			c.setForeground(Color.GRAY);
		}
		return c;
	}
}
