/*
 * Attaches balloon tooltips from the balloontip library to the source and target buttons and to
 * any other components passed in. Each tip shows a JTextArea, and the setters change that text and
 * then refresh the position of both balloons. ToolTipUtils turns each balloon into a hover tooltip
 * with fixed delays.
 */
package com.ibm.rhapsody.setoolkit;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

public class ToolTipWrapper {
	public JButton butSrc;
	public JButton butTgt;
	/**
	 * Shared by every balloon that this wrapper creates.
	 */
	BalloonTipStyle tipStyle = new RoundedBalloonStyle(5, 5, Color.white, Color.blue);
	BalloonTip srcTip;
	BalloonTip tgtTip;
	private JTextArea txtSrc = new JTextArea("Select Source");
	private JTextArea txtTgt = new JTextArea("Select Target");
	
	public ToolTipWrapper (JButton srcButton, JButton tgtButton) {
		butSrc = srcButton;
		butTgt = tgtButton;
		srcTip = createCustomBalloon (butSrc, txtSrc, BalloonTip.Orientation.LEFT_BELOW); 
		tgtTip = createCustomBalloon (butTgt, txtTgt, BalloonTip.Orientation.LEFT_BELOW);

	}
	private BalloonTip createCustomBalloon(JComponent b, JComponent c, BalloonTip.Orientation o) {
         // Placed south of the component with zero offsets; false means no close button.
         BalloonTip tip = new BalloonTip(b, c, tipStyle, o, BalloonTip.AttachLocation.SOUTH, 
                 0, 0, false);
         
         // Shows after 1000 ms of hovering and stays for 5000 ms.
         ToolTipUtils.balloonToToolTip(tip, 1000, 5000);
         return tip;
	}
	
	public void setSrcButtonTip (String tip) {
		txtSrc.setText(tip);
		repaintTips();
	}
	
	public void setTgtButtonTip (String tip) {
		txtTgt.setText(tip);
		repaintTips();
	}

	private void repaintTips () {
		// Both balloons are refreshed even when only one text changed, so each re-lays out to its
		// current text size.
		srcTip.refreshLocation();
		tgtTip.refreshLocation();
	}

	public void addCustomToolTip (JComponent ctrl, JComponent lbl) {
		// The created balloon is not kept, so its text cannot be changed later through this class.
		createCustomBalloon (ctrl, lbl, BalloonTip.Orientation.LEFT_BELOW);
	}
	

}
