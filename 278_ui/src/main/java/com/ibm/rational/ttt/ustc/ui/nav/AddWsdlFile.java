/*
 * Lets the user pick one or more local WSDL files with a native file dialog. The chosen files are
 * imported into the default GSC project and then added to the block through addUris.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.ttt.common.ui.dialogs.wimport.WIMPORTMSG;
import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;

import java.io.File;

import org.eclipse.core.resources.IContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class AddWsdlFile extends AbstractAddWsdlAction {

	public AddWsdlFile(TestElementBlock block) {
		super(block, NAVMSG.AWA_FILE, "newwsdlFile.gif");
	}

	protected void performAction(TestElementBlock blk) {
		// A temporary shell parents the dialog. Its top-left corner is set to the midpoint of the
		// first monitor, and it is disposed at the end whether or not the user cancels.
		Shell shell = new Shell(Display.getCurrent());
		Rectangle screen = Display.getCurrent().getMonitors()[0].getBounds();
		shell.setLocation(screen.width / 2, screen.height / 2);
		FileDialog dlg = new FileDialog(shell, SWT.MULTI);
		dlg.setText(WIMPORTMSG.WIFD_WSDL_SHELL_TITLE);
		dlg.setFilterExtensions(new String[] { "*.wsdl" , "*.*"}); //$NON-NLS-1$ //$NON-NLS-2$

		// open returns null on cancel. getFileNames gives bare names, so the filter path and a
		// separator are prepended: path C:\in and name a.wsdl become C:\in\a.wsdl on Windows.
		String uri = dlg.open();
		if (uri != null) {
			String[] files = dlg.getFileNames();
			String path = dlg.getFilterPath() + File.separator;
			for (int i = 0; i < files.length; i++) {
				files[i] = path + files[i];
			}
			// Created if it does not exist yet.
			IContainer resource = GSCProjectHelper.getDefaultGSCProjectAndCreateAsRequired();
			addUris(files, resource, blk, shell);
		}
		shell.dispose();
	}
}
