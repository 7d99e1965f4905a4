package com.ibm.rhapsody.andyl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The menu bar of the toolkit's windows: its Window menu keeps the window above the modeling tool
 * while the user works in the tool's browser. The window starts on top.
 */
public class AlwaysOnTopMenuBar extends JMenuBar {
	private static final long serialVersionUID = 1L;

	public AlwaysOnTopMenuBar(final JFrame frm) {
		JMenu mnuWindow = new JMenu("Window");
		final JCheckBoxMenuItem chkOnTop = new JCheckBoxMenuItem("Always On Top", true);
		frm.setAlwaysOnTop(true);
		chkOnTop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frm.setAlwaysOnTop(chkOnTop.isSelected());
			}
		});
		mnuWindow.add(chkOnTop);
		add(mnuWindow);
	}
}
