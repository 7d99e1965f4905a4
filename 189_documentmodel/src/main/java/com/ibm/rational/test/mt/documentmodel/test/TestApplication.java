/*
 * Runs as an Eclipse platform application that scans its arguments for -open, -create and
 * -undoredo, each taking the next argument as a document path. For -open and -create, it loads or
 * creates the document through the shared DocumentManager and prints its statement tree. For
 * -undoredo, it builds a small tree and records one tracked edit, then prints the tree before
 * undo, after undo and after redo, and finally saves. printAllStatements walks the tree depth
 * first and shares the index field with printStatement.
 */
package com.ibm.rational.test.mt.documentmodel.test;

import com.ibm.rational.test.mt.documentmanager.DocumentManager;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.IStatement;

import java.io.File;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IPlatformRunnable;

/**
 * This is the main application class for the test application.
 */
public class TestApplication implements IPlatformRunnable
{
	/**
	 * @see org.eclipse.core.runtime.IPlatformRunnable#run(Object)
	 */
	public Object run(Object args) throws Exception
	{
		// The cast requires args to be a String array, or a ClassCastException is thrown.
		String[] arg = (String[])args;
		
		for(int i=0; i<arg.length; i++)
		{
			if(arg[i].startsWith("-"))
			{
				if(arg[i].equals("-open"))
				{
					DocumentManager instance = DocumentManager.getInstance();
					
					// arg[++i] consumes the path so the loop does not treat it as a flag. A flag
					// given as the last argument throws ArrayIndexOutOfBoundsException.
					IDocument doc = instance.openDocument(arg[++i]);
					
					printAllStatements(doc.getRootStatement());
				}
				else if(arg[i].equals("-create"))
				{
					DocumentManager instance = DocumentManager.getInstance();
			
					IDocument doc = instance.createDocument(arg[++i]);
					
					printAllStatements(doc.getRootStatement());
				}
				else if(arg[i].equals("-undoredo"))
				{
					DocumentManager instance = DocumentManager.getInstance();
			
					IDocument doc = instance.createDocument(arg[++i]);
					
					IStatement rootStatement = doc.getRootStatement();
					
					IStatement stat = doc.createStatement(1);
					stat.setRichText("Statement1");  // $NON-NLS-1$
					rootStatement.addChild(stat);

					IStatement g1 = doc.createStatement(4);
					g1.setRichText("Group1");  // $NON-NLS-1$
					rootStatement.addChild(g1);

					stat = doc.createStatement(1);
					stat.setRichText("Statement2");  // $NON-NLS-1$
					g1.addChild(stat);
					
					// now enter some changes
					doc.startTrackingChanges();
					// Only this edit lies between startTrackingChanges and stopTrackingChanges.
					// The three printouts that follow show its text around the undo and redo
					// calls.
					stat.setRichText("Statement2-Edit");  // $NON-NLS-1$
					doc.stopTrackingChanges();
					
					System.out.println("Before Undo");  // $NON-NLS-1$
					printAllStatements(rootStatement);
					
					doc.undo();
					System.out.println("After Undo");  // $NON-NLS-1$
					printAllStatements(rootStatement);

					doc.redo();
					System.out.println("After Redo");  // $NON-NLS-1$
					printAllStatements(rootStatement);
					
					// A save failure is printed and does not stop the run, so EXIT_OK is still
					// returned.
					try {
						doc.save();
						doc.saveAs("C:\\temp\\goodagain.rmt");  // $NON-NLS-1$
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return IPlatformRunnable.EXIT_OK;
	}

	private int index = 0;
	private void printAllStatements(IStatement rootStatement) {
		// The counter resets only when the walk starts at the document root, so each full print
		// numbers statements from 0.
		if(rootStatement == rootStatement.getDocument().getRootStatement()) {
			index = 0;
		}
		
		printStatement(rootStatement);
		
		// The counter increments after each statement is printed, so numbering follows pre-order.
		// In the -undoredo tree, the root is 0, Statement1 is 1, Group1 is 2 and Statement2 is 3.
		index++;
		List children = rootStatement.getChildren();
		// A null or empty child list ends the recursion at this statement.
		if (children != null && children.size() > 0) {
			// we have children, print them out
			for (int i = 0; i < children.size(); i++) {
				printAllStatements((IStatement) children.get(i));
			}
		}
	}
	
	private void printStatement(IStatement statement) {
		System.out.println();
		System.out.println("Statement[" + index + "]");  // $NON-NLS-1$  // $NON-NLS-2$
		System.out.println("PlainText: " + statement.getPlainText());  // $NON-NLS-1$
		System.out.println("Type: " + statement.getType());  // $NON-NLS-1$
		System.out.println("Properties:"); // $NON-NLS-1$
		
		// print all properties
		Properties props = statement.getProperties();
		// Keys come out in Properties enumeration order, not insertion order.
		Enumeration propsEnum = props.keys();
		while(propsEnum.hasMoreElements()){
			String key = (String)propsEnum.nextElement();
			String value = props.getProperty(key);
			System.out.println("[" + key + ", " + value + "]");
		}
		
		System.out.println("Path: " + statement.getPath());  // $NON-NLS-1$
		
		System.out.println("Local: " + statement.isLocal());  // $NON-NLS-1$
		
		System.out.println("Attachments:");	// $NON-NLS-1$
		List attachments = statement.getAttachments();
		// The attachment list must be non-null and hold File objects, or the size call or the cast
		// fails.
		for(int i=0; i<attachments.size(); i++) {
			File file = (File)attachments.get(i);
			System.out.println("Attachment[" + i + "]: " + file.getAbsolutePath());
		}
		
	}

}
