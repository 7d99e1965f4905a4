/*
 * Lets the user pick a gesture library file from the workspace and then one gesture from it, and
 * stores the file path and the gesture UID in a GestureData model. createControl builds a single
 * row: a hidden error icon, a label, a read-only combo, a second label, a read-only path field and
 * a "..." button. setModel reads the library named by the model's path, fills the combo and
 * enables the button. Picking a file or a combo entry writes into the model, refreshes the widgets
 * and calls fireModelChanged. updateError re-checks the model after each change.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.gestures;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionDialog;
import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionProvider;
import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureData;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureIO;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.xml.sax.SAXException;

/**
 * Acts as the selection listener for both the combo and the button, and widgetSelected tells them
 * apart by event source.
 */
public class GestureEBlock extends AbstractEditorBlock implements SelectionListener {
	/** @see AbstractEditorBlock#AbstractEditorBlock(IEditorBlock) */
	public GestureEBlock(IEditorBlock parent) {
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
		// Must run before setModel, setFocus or getControl, because it assigns c and every widget
		// those methods use.
		c = new Composite(parent, SWT.BORDER);
		c.setBackground(parent.getBackground());
		{
			// Six columns, one per child created below, so all controls share one row.
			GridLayout gl = new GridLayout(6, false);
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			c.setLayout(gl);
		}
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

		img_error = new Label(c, SWT.NONE);
		img_error.setBackground(parent.getBackground());
		img_error.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
		// Called only once img_error and c exist, since setError uses both; the icon starts
		// hidden.
		setError(null);

		Label l = new Label(c, SWT.NONE);
		l.setText(MSG.GEB_gesture_label);
		l.setBackground(parent.getBackground());

		cmb_gestures = new Combo(c, SWT.READ_ONLY);
		// Stays disabled until updateCombo finds a library with at least one gesture.
		cmb_gestures.setEnabled(false);
		cmb_gestures.addSelectionListener(this);
		cmb_gestures.setBackground(parent.getBackground());

		l = new Label(c, SWT.NONE);
		l.setText(MSG.GEB_from_label);
		l.setBackground(parent.getBackground());

		txt_resource = new Text(c, SWT.READ_ONLY | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.widthHint = 100;
		txt_resource.setLayoutData(gd);
		txt_resource.setBackground(parent.getBackground());

		btn_resource = new Button(c, SWT.PUSH);
		btn_resource.setText("...");
		// Enabled only in setModel, so the file dialog cannot open while model is still null.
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
		// The checks are nested, so at most one message is shown, in this order: no path, no such
		// workspace file, no gesture UID. For example, a path naming a missing file reports the
		// missing file whatever the UID is.
		setError(null);
		if (s == null || s.length() == 0) {
			// no resource selected
			setError(MSG.GEB_chooseAGestureFile_error);
		} else {
			Path p = new Path(s);
			IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(p);
			if (r == null || !(r instanceof IFile) || !(((IFile) r).exists())) {
				setError(MSG.GEB_gestureFileDoesntExists_error);
			} else {
				s = model.getGestureUID();
				if (s == null || s.length() == 0) {
					// gesture not selected
					setError(MSG.GEB_noGesture_error);
				}
			}
		}
	}

	/** Update the error display */
	private void setError(String ttip) {
		// exclude makes the grid give the hidden icon no cell, so the other controls shift left.
		// The null layout data in the other branch restores the default cell, and layout(true)
		// recomputes positions in both cases.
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
			// Shows only the last segment, e.g. "/proj/g/taps.gestures" displays "taps.gestures",
			// with the full path kept in the tooltip.
			txt_resource.setText(path.lastSegment());
			txt_resource.setToolTipText(p);
		}
	}

	/** @see IEditorBlock#setModel(Object) */
	public void setModel(Object data) {
		model = (GestureData) data;
		// The listener is detached while the combo is rebuilt, so removeAll and select do not
		// reach widgetSelected and overwrite the model.
		cmb_gestures.removeSelectionListener(this);
		cmb_gestures.removeAll();
		updateResourceText();
		String p = model.getResourcePath();
		cmb_gestures.setEnabled(false);
		if (p != null && p.length() > 0) {
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(p);
			if (res != null && res instanceof IFile) {
				IFile f = (IFile) res;
				if (f.exists()) {
					// If the file cannot be read, the combo stays empty and disabled.
					if (loadResource(p))
						updateCombo();
				}
			}
		}
		cmb_gestures.addSelectionListener(this);
		btn_resource.setEnabled(true);
		updateError();
	}

	/** try to load a gesture library. Return true if success. */
	private boolean loadResource(String p) {
		// Returns true only when the path names an existing workspace file and GestureIO.read
		// completes; library is replaced only in that case. Each of the three exception types is
		// logged under the same message id and leads to false.
		if (p != null && p.length() > 0) {
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(p);
			if (res != null && res instanceof IFile) {
				IFile f = (IFile) res;
				if (f.exists()) {
					try {
						library = GestureIO.read(f.getContents());
						return true;
					} catch (CoreException x) {
						Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
					} catch (SAXException x) {
						Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
					} catch (IOException x) {
						Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
					}
				}
			}
		}
		return false;
	}

	/** Update the combo box with the current gesture library */
	private void updateCombo() {
		cmb_gestures.removeAll();
		cmb_gestures.setEnabled(false);
		cmb_gestures.removeSelectionListener(this);
		// Names are added in list order, so a combo index equals the index in
		// library.getGestures(); select and widgetSelected both rely on this.
		if (library != null && library.getGestures().size() > 0) {
			for (Gesture g : library.getGestures()) {
				cmb_gestures.add(g.getName());
			}
			cmb_gestures.setEnabled(true);
			// Preselects the gesture whose UID the model holds; if none matches, nothing is
			// selected.
			Gesture g = library.getGesture(model.getGestureUID());
			if (g != null)
				cmb_gestures.select(library.getGestures().indexOf(g));
		}
		cmb_gestures.addSelectionListener(this);
	}

	/** @see IEditorBlock#getModel() */
	public GestureData getModel() {
		return model;
	}

	private void doSelectResource() {
		ResourceSelectionProvider rsp = new ResourceSelectionProvider("gestures", null, null, false);
		ResourceSelectionDialog dlg = new ResourceSelectionDialog(c.getShell(), rsp, MSG.GEB_selectFile_title,
				MSG.GEB_selectFile_message, "com.ibm.rational.test.lt.ui.moeb.mwdg0040", false, true);
		if (dlg.open() == Window.OK) {
			IFile f = (IFile) dlg.getFirstResult();
			// The model is changed only after the chosen file parses; otherwise an error dialog
			// appears and the model is left as it was.
			if (loadResource(f.getFullPath().toPortableString())) {
				// The UID is cleared before the new path is set and then defaults to the first
				// gesture. A library [A, B] therefore yields A's UID and combo index 0, so the new
				// file is never paired with a UID from the old library.
				model.setGestureUID(null);
				model.setResourcePath(f.getFullPath().toPortableString());
				if (library != null && library.getGestures().size() > 0) {
					model.setGestureUID(library.getGestures().get(0).getUID());
				}
				updateResourceText();
				updateCombo();
				updateError();
				// Listeners are notified only after the text, combo and error display reflect the
				// new model.
				fireModelChanged(null);
			} else {
				MessageDialog.openError(c.getShell(), MSG.GEB_selectFile_title, MSG.GEB_selectFile_error);
			}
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
		if (src == cmb_gestures) {
			// The index maps directly into library.getGestures(), because updateCombo filled the
			// combo in that order.
			int i = cmb_gestures.getSelectionIndex();
			model.setGestureUID(library.getGestures().get(i).getUID());
			fireModelChanged(null);
		} else if (src == btn_resource) {
			// Any source other than the combo or the button is an Error, since only those two
			// register this listener.
			doSelectResource();
		} else
			throw new Error("unhandled source: " + src);

	}

	// ----------------------------------------------------------------------------------
	private Composite c;
	private Label img_error;
	private Combo cmb_gestures;
	private Button btn_resource;
	private Text txt_resource;
	/**
	 * Set by setModel and changed by the selection handlers.
	 */
	private GestureData model;
	/**
	 * Last library that read successfully; it supplies the combo entries and the UIDs written on
	 * selection.
	 */
	private GestureLibrary library;
}
