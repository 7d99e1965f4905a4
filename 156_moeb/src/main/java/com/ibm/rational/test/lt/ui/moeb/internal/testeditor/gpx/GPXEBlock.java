/*
 * Lets the user choose a GPX file from the workspace and stores its portable workspace path in a
 * GPXData model. createControl builds one row: a hidden error icon, a read-only field showing the
 * file name, and a "..." button. setModel shows the path, validates it and enables the button. The
 * button opens a selection dialog, writes the chosen path to the model, refreshes the display and
 * calls fireModelChanged. The file's contents are never read here; validation only checks that the
 * path names an existing workspace file.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.gpx;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionDialog;
import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionProvider;
import com.ibm.rational.test.lt.core.moeb.gpx.GPXData;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;

public class GPXEBlock extends AbstractEditorBlock implements SelectionListener {
	/** @see AbstractEditorBlock#AbstractEditorBlock(IEditorBlock) */
	public GPXEBlock(IEditorBlock parent) {
		super(parent);
	}

	/** @see IEditorBlock#setFocus() */
	public void setFocus() {
		c.setFocus();
	}

	/** @see IEditorBlock#getControl() */
	public Control getControl() {
		return c;
	}

	public Control createControl(Composite parent, Object... args) {
		// Must run before setModel, setFocus or getControl, which all use the widgets assigned
		// here.
		c = new Composite(parent, SWT.NONE);
		c.setBackground(parent.getBackground());
		{
			// Three columns, for the icon, the path field and the button.
			GridLayout gl = new GridLayout(3, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			c.setLayout(gl);
		}
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		img_error = new Label(c, SWT.NONE);
		img_error.setBackground(parent.getBackground());
		img_error.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
		// Called only once img_error and c exist; the icon starts hidden.
		setError(null);

		txt_resource = new Text(c, SWT.READ_ONLY | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.widthHint = 100;
		txt_resource.setLayoutData(gd);
		txt_resource.setBackground(parent.getBackground());

		btn_resource = new Button(c, SWT.PUSH);
		btn_resource.setText("...");
		// Enabled only in setModel, so doSelectResource never runs with a null model.
		btn_resource.setEnabled(false);
		btn_resource.addSelectionListener(this);
		btn_resource.setBackground(parent.getBackground());

		return c;

	}

	/** Update the error display */
	private void updateError() {
		// Nothing to validate before setModel has run.
		if (model == null)
			return;
		String s = model.getResourcePath();
		setError(null);
		// An empty or null path reports the missing-file message. A path that is not an existing
		// workspace file reports the not-found message. Otherwise the icon stays hidden.
		if (s == null || s.length() == 0) {
			// no resource selected
			setError(MSG.GEB_noFile_error);
		} else {
			Path p = new Path(s);
			IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(p);
			if (r == null || !(r instanceof IFile) || !(((IFile) r).exists())) {
				setError(MSG.GEB_fileDoesntExists_error);
			}
		}
	}

	/** Update the error display */
	private void setError(String ttip) {
		// exclude keeps the hidden icon from taking a grid cell, and layout(true) reflows the row
		// after either change.
		if (ttip == null) {
			GridData gd = new GridData();
			gd.exclude = true;
			img_error.setLayoutData(gd);
			img_error.setVisible(false);
			c.layout(true);
		} else {
			img_error.setLayoutData(null);
			img_error.setVisible(true);
			img_error.setToolTipText(ttip);
			c.layout(true);
		}
	}

	/** Update the Text control with the resource path */
	private void updateResourceText() {
		// Reset first, so a null or empty path leaves a blank field with no tooltip.
		txt_resource.setText("");
		txt_resource.setToolTipText(null);
		String p = model.getResourcePath();
		if (p != null && p.length() > 0) {
			Path path = new Path(p);
			// Shows only the last segment, e.g. "/proj/routes/walk.gpx" displays "walk.gpx", with
			// the full path in the tooltip.
			txt_resource.setText(path.lastSegment());
			txt_resource.setToolTipText(p);
		}
	}

	/** @see IEditorBlock#setModel(Object) */
	public void setModel(Object data) {
		model = (GPXData) data;
		updateResourceText();
		updateError();
		btn_resource.setEnabled(true);
	}

	/** @see IEditorBlock#getModel() */
	public GPXData getModel() {
		return model;
	}

	private void doSelectResource() {
		ResourceSelectionProvider rsp = new ResourceSelectionProvider("gpx", null, null, false);
		ResourceSelectionDialog dlg = new ResourceSelectionDialog(c.getShell(), rsp, MSG.GEB_selectFile_title,
				MSG.GEB_selectFile_message, "com.ibm.rational.test.lt.ui.moeb.mwdg0050", false, true);
		if (dlg.open() == Window.OK) {
			IFile f = (IFile) dlg.getFirstResult();
			// The path is stored without opening the file, and updateError then rechecks it.
			model.setResourcePath(f.getFullPath().toPortableString());
			updateResourceText();
			updateError();
			fireModelChanged(null);
		}
	}

	public boolean navigateTo(ITargetDescriptor target) {
		return super.navigateTo(target);
	}

	// =============================================================== Selection listener =
	/** @see SelectionListener#widgetDefaultSelected(SelectionEvent) */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/** @see SelectionListener#widgetSelected(SelectionEvent) */
	public void widgetSelected(SelectionEvent e) {
		final Object src = e.getSource();
		// Only the button registers this listener, so any other source is an Error.
		if (src == btn_resource) {
			doSelectResource();
		} else
			throw new Error("unhandled source: " + src);

	}

	// ----------------------------------------------------------------------------------
	private Composite c;
	private Label img_error;
	private Button btn_resource;
	private Text txt_resource;
	/**
	 * Set by setModel; only its resource path is read or written here.
	 */
	private GPXData model;
}
