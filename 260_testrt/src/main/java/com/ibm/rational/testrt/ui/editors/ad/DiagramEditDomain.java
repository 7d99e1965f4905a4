/*
 * Edit domain for the diagram editor; the editor part goes straight to DefaultEditDomain.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.ui.IEditorPart;

public class DiagramEditDomain extends DefaultEditDomain {
	
	public DiagramEditDomain(IEditorPart editorPart){
		super(editorPart);
	}
}
