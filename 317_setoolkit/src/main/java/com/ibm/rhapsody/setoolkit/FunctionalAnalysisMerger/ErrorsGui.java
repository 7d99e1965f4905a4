/*
 * Shows the merge panels that recorded errors in one window, each as a tab placed on the left,
 * below a centred read-only instruction text. The constructor stores the panel list and the plugin
 * flag, then builds and shows the frame at once. It should therefore be created on the Swing event
 * thread, as MergeFunctionalAnalysis does through invokeLater. Each panel already holds its own
 * error lists, because FeatureMergerPanel builds them when it is constructed.
 */
package com.ibm.rhapsody.setoolkit.FunctionalAnalysisMerger;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPProject;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ErrorsGui {
	
	JFrame frm;
	
	/**
	 * One panel per merged source class; only panels whose hasErrors flag is set get a tab.
	 */
	ArrayList<FeatureMergerPanel> pnls;

	private boolean isPlugin;
	

	/**
	 * rpApp and rpy are taken but not kept; only the panels and the plugin flag reach buildGui.
	 */
	public ErrorsGui(IRPApplication rpApp, IRPProject rpy, ArrayList<FeatureMergerPanel> mergePanels, boolean isPlugin) {
		this.pnls = mergePanels;
		this.isPlugin = isPlugin;
		buildGui();
	}

	private void buildGui() {
		frm = new JFrame("Errors Found During Merge");
		frm.setSize(480, 300);
		// Only a standalone run exits on close. In plugin mode closing disposes the window.
		if (!isPlugin){			
			frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		} else {
			frm.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}
		JTabbedPane pnlTabs = new JTabbedPane();
		pnlTabs.setTabPlacement(JTabbedPane.LEFT);		
		for (FeatureMergerPanel pnl:pnls){
			// Panels without errors are skipped, so if none has errors the tab pane stays empty.
			if (pnl.hasErrors){
				pnlTabs.addTab(pnl.name, pnl);
			}
		}
		
		JPanel pnlInstructions = new JPanel();
		String instructions =
				"The following elements could not be merged into the target as there exists already an element with that name.\n" +
				"Review the model and if you are sure the elements are the same, right click the element in this list and select Add Trace";
		JTextPane lbl = new JTextPane();
		lbl.setEditable(false);
		SimpleAttributeSet attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment( attribs, StyleConstants.ALIGN_CENTER );
		lbl.setParagraphAttributes(attribs, true);
		lbl.setText(instructions);
		// GridLayout(0,1) puts its children in a single column, so the text pane takes the panel's
		// full width.
		pnlInstructions.setLayout(new GridLayout(0,1));
		pnlInstructions.setBorder( BorderFactory.createBevelBorder(BevelBorder.RAISED));
		pnlInstructions.add(lbl);
		frm.setLayout(new BorderLayout());
		frm.add(pnlInstructions,BorderLayout.NORTH);
		frm.add(pnlTabs, BorderLayout.CENTER);
		// Made visible only after both regions are added, so the window first appears complete.
		frm.setVisible(true);
	}

}
