/*
 * Sets up the columns of a files tree passed in by the caller and keeps references to it and to a
 * property area. The constructor adds four columns in the order file, build, instrumentation,
 * path. That order matches the index constants, so code that fills tree items must use those
 * indices for cell text. The property area is stored only through its setter.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TreeFiles {
    //-------------------------------------------------------------------------
    // Properties
    //-------------------------------------------------------------------------
    
    private Tree tree;
    private Composite propertyArea;

    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------
    
    public static final int FILE_COLUMN_INDEX = 0;
    /**
     * These indices follow the order in which the constructor creates the columns. Changing one
     * order without the other puts cell text under the wrong header.
     */
    public static final int BUILD_COLUMN_INDEX = 1;
    public static final int INSTR_COLUMN_INDEX = 2;
    public static final int PATH_COLUMN_INDEX = 3;
    
    public TreeFiles(FormToolkit toolkit,Tree tree,Composite buttonArea,Composite propertyArea){
    	this.tree=tree;
		tree.setHeaderVisible (true);
		TreeColumn col1 = new TreeColumn (tree, SWT.NONE);
		col1.setText(com.ibm.rational.testrealtime.test.ui.editor.WSNTSMSG.FILE_COLUMN);
		col1.setWidth(200);
		TreeColumn col2 = new TreeColumn (tree, SWT.NONE);
		col2.setText(com.ibm.rational.testrealtime.test.ui.editor.WSNTSMSG.BUILD_COLUMN);
		// The build and instrumentation columns are packed to fit their header text. The file and
		// path columns start at a fixed 200 pixels.
		col2.pack();
		TreeColumn col3 = new TreeColumn (tree, SWT.NONE);
		col3.setText(com.ibm.rational.testrealtime.test.ui.editor.WSNTSMSG.INSTR_COLUMN);
		col3.pack();
		TreeColumn col4 = new TreeColumn (tree, SWT.NONE);
		col4.setText(com.ibm.rational.testrealtime.test.ui.editor.WSNTSMSG.PATH_COLUMN);
		col4.setWidth(200);
    }

	//-------------------------------------------------------------------------
	// Methods - Accessors
	//-------------------------------------------------------------------------

	public Composite getPropertyArea() {
		return propertyArea;
	}

	/**
	 * Until this setter is called, getPropertyArea returns null.
	 */
	public void setPropertyArea(Composite propertyArea) {
		this.propertyArea = propertyArea;
	}
    public Tree getTree(){
		return tree;
	}
}
