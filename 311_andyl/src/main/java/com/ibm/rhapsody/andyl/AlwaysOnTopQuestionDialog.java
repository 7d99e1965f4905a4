package com.ibm.rhapsody.andyl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A question that stays above the modeling tool without blocking it, so that the user can change
 * the selection in the tool before answering. OK and Cancel close it and call the responder.
 * The mnemonic, when not 0, is the OK button's.
 */
public class AlwaysOnTopQuestionDialog extends JFrame {
	private static final long serialVersionUID = 1L;

	public AlwaysOnTopQuestionDialog(String[] lines, char mnemonic, String title, final AlwaysOnTopQuestionResponder responder) {
		super(title);
		JPanel text = new JPanel(new GridLayout(lines.length, 1));
		for (String l : lines) {
			text.add(new JLabel(l));
		}
		JButton ok = new JButton("OK");
		if (mnemonic != 0) {
			ok.setMnemonic(mnemonic);
		}
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				responder.respondToOK();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				responder.respondToCancel();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setAlwaysOnTop(true);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
