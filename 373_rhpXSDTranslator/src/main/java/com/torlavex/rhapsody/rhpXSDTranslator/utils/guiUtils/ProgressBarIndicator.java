package com.torlavex.rhapsody.rhpXSDTranslator.utils.guiUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * The ProgressBarIndicator class represent a progress bar.
 * Developers use this class to display progress when the work occurring in the main thread
 * is so great that users will be unable to interact with an appllication user interface until the 
 * work is complete.
 */
public class ProgressBarIndicator extends JWindow
{
	protected static final long  serialVersionUID	= 1L; 
		
	protected JProgressBar progressBar = null;
	
	/**
	 * Create a new progress Bar Indicator.
	 * 
	 *  @param String action
	 */
	public ProgressBarIndicator(String action)
	{  
		JPanel panel = new JPanel();
		
		String labelTest = "Please wait for " + action + 
		                   " to be completed...";
		
		JLabel label = new JLabel(labelTest);
		progressBar = new JProgressBar();
		
		progressBar.setOpaque(true);
		progressBar.setIndeterminate(true);
		progressBar.setVisible(true);
		
		setAlwaysOnTop(true);
		
		// Centering uses the bounds the window has at this point, which are those before pack()
		// sets its final size.
		centerFrame();

		//The mouse is shaped as an hour glass.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		//Set colors.
		panel.setBackground(Color.BLUE);
		label.setForeground(Color.WHITE);
		progressBar.setForeground(Color.WHITE);
		progressBar.setBackground(Color.BLUE);
		
		//Add components.
		panel.add(label);
		panel.add(progressBar);
		
		setContentPane(panel);
		// pack() sizes the window to the label and bar; the window is not made visible here, so
		// the caller must show it.
		pack();
	}
	
	/**
	 * Create a new progress Bar Indicator.
	 */
	public ProgressBarIndicator(){}	
	
	/**
	 * Sets the window to be centered.
	 */
	public void centerFrame()
	{		
		//Place the window in the center of the screen.
		Dimension dim	= getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920x1080 screen a 300x50 window is placed at (810, 515).
		setLocation((dim.width - abounds.width )/2, (dim.height - abounds.height)/2);		
	}
	
	/**
	 * Gets the progressBar attribute.
	 * 
	 * @return JProgressBar
	 */
	private JProgressBar getProgressBar() 
	{
		return progressBar;
	}
	
	/**
	 * Sets the progressBar attribute to the given value.
	 * 
	 * @param JProgressBar	progressBar
	 */
	private void setProgressBar(JProgressBar newProgressBar) 
	{
		progressBar = newProgressBar;
	}
	
	/**
	 * Returns the SerialVersionUID.
	 * 
	 * @return long
	 */
	private static final long getSerialVersionUID() 
	{
		return serialVersionUID;
	}
	
}
