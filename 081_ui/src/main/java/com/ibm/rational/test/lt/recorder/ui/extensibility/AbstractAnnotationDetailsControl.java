/*
 * Serves as the base for annotation detail panels built from a Field array that a subclass passes
 * to the constructor. createControl adds every field to one composite in array order, and each
 * field puts its label and then its value widget there. setInput then hands the annotation and
 * session to every field in the same order, and each field reads its property into its widget.
 * addControl must therefore run before setInput, because setInput uses the widget that addControl
 * stores. The default GridLayout has one column, so each label sits above its value.
 */
package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.internal.contributors.Messages;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecordingSessionUtils;

import java.io.IOException;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractAnnotationDetailsControl implements IRecorderAnnotationDetailsControl {

	/**
	 * A field adds its widgets to the shared parent, then refreshes them from each new annotation.
	 */
	protected interface Field {
		public void addControl(Composite parent, FormToolkit toolkit);
		public void setInput(RecorderAnnotation annotation, IRecordingSession session);
	}

	/**
	 * Holds the caption shown in the label and the annotation property key that subclasses read.
	 */
	protected static abstract class AbstractField implements Field {

		private final String label;
		protected final String property;

		public AbstractField(String label, String property) {
			this.label = label;
			this.property = property;
		}

		public void addControl(Composite parent, FormToolkit toolkit) {
			Label l = toolkit.createLabel(parent, label);
			// The label is aligned to the top left and does not grab space, so it keeps its
			// natural size.
			l.setLayoutData(new GridData(GridData.BEGINNING, GridData.BEGINNING, false, false));
		}

	}

	protected static class TextField extends AbstractField {

		protected Text text;

		public TextField(String label, String property) {
			super(label, property);
		}

		public void addControl(Composite parent, FormToolkit toolkit) {
			super.addControl(parent, toolkit);
			text = toolkit.createText(parent, "", SWT.READ_ONLY); //$NON-NLS-1$
			text.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
		}

		public void setInput(RecorderAnnotation annotation, IRecordingSession session) {
			// An absent property becomes an empty string, so the text from the previous annotation
			// is cleared.
			String value = annotation.getString(property);
			text.setText(value == null ? "" : value); //$NON-NLS-1$
		}

	}

	protected static class LargeTextField extends AbstractField {

		protected Text text;

		public LargeTextField(String label, String property) {
			super(label, property);
		}

		public void addControl(Composite parent, FormToolkit toolkit) {
			super.addControl(parent, toolkit);
			text = toolkit.createText(parent, "", SWT.MULTI|SWT.V_SCROLL|SWT.READ_ONLY|SWT.WRAP);
			// This field fills and grabs space in both directions, so it takes the spare height of
			// the panel.
			text.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		}

		public void setInput(RecorderAnnotation annotation, IRecordingSession session) {
			String value = annotation.getString(property);
			text.setText(value == null ? "" : value); //$NON-NLS-1$
		}

	}

	protected static class BooleanField extends TextField {

		private final String trueLabel;
		private final String falseLabel;
		private final boolean defaultValue;

		public BooleanField(String label, String trueLabel, String falseLabel, String property, boolean defaultValue) {
			super(label, property);
			this.trueLabel = trueLabel;
			this.falseLabel = falseLabel;
			this.defaultValue = defaultValue;
		}

		public void setInput(RecorderAnnotation annotation, IRecordingSession session) {
			// defaultValue is passed as the fallback, and the result picks one of the two fixed
			// labels.
			boolean value = annotation.getBoolean(property, defaultValue);
			text.setText(value ? trueLabel : falseLabel);
		}

	}

	protected static class IntegerField extends TextField {

		private final int defaultValue;

		public IntegerField(String label, String property, int defaultValue) {
			super(label, property);
			this.defaultValue = defaultValue;
		}

		public void setInput(RecorderAnnotation annotation, IRecordingSession session) {
			// The fallback is used in the same way as in BooleanField, and the number is shown in
			// decimal.
			int value = annotation.getInteger(property, defaultValue);
			text.setText(Integer.toString(value));
		}

	}

	protected static class TimestampField extends TextField {

		public TimestampField(String label, String property) {
			super(label, property);
		}

		public void setInput(RecorderAnnotation annotation, IRecordingSession session) {

			String value = annotation.getString(property);
			// A missing property shows the unspecified message instead of a time.
			if(value == null) {
				text.setText(Messages.DETAILS_UNSPECIFIED);
			} else {
				// The stored string must be a decimal long; Long.parseLong throws
				// NumberFormatException otherwise, and nothing here catches it.
				long timestamp = Long.parseLong(value);
				// The text shows the raw value, then the friendly form in parentheses, computed
				// against the session's time reference.
				text.setText(NLS.bind("{0} ({1})", new String[]{ value, RecordingSessionUtils.userFriendlyPacketTime(timestamp, session.getTimeReference()) })); //$NON-NLS-1$
			}
		}
	}

	protected static class RecorderField extends TextField {

		public RecorderField(String label, String property) {
			super(label, property);
		}

		public void setInput(RecorderAnnotation annotation, IRecordingSession session) {

			// -1 marks a missing property, and the int is cut to a short before the check and the
			// lookup.
			short recorderId = (short) annotation.getInteger(property, -1);
			IRecorder recorder = null;
			if(recorderId != -1) {
				recorder = session.getRecorder(recorderId);
			}
			String desc;
			// The recorder is null when the id is missing or the session returns none, and both
			// cases show the unknown-recorder message.
			if(recorder != null) {
				desc = recorder.getName();
			} else {
				desc = Messages.DETAILS_UNKWN_RECORDER;
			}
			text.setText(desc);
		}

	}

	protected static class ImageField extends AbstractField {

		private Label image;
		/**
		 * Holds the image now shown; this field created it and must dispose it.
		 */
		private Image current;

		public ImageField(String label, String property) {
			super(label, property);
		}

		public void addControl(Composite parent, FormToolkit toolkit) {
			super.addControl(parent, toolkit);
			image = toolkit.createLabel(parent, "", SWT.BORDER); //$NON-NLS-1$
			image.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			// The last image is released when the label is disposed, and current is cleared so it
			// is not disposed twice.
			image.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					if(current != null) {
						current.dispose();
						current = null;
					}
				}
			});
		}

		public void setInput(RecorderAnnotation annotation, IRecordingSession session) {
			try {
				// The new image is built from the property's bytes and shown before the old one is
				// disposed, so the label never shows a disposed image.
				Image i = new Image(Display.getDefault(), annotation.getData(property));
				image.setImage(i);
				if(current != null) {
					current.dispose();
				}
				current = i;
			} catch(IOException e) {
				image.setText(Messages.DETAILS_IMAGE_ERROR);
			}
		}

	}

	/**
	 * The array order sets both the layout order and the update order.
	 */
	private final Field[] fields;

	public AbstractAnnotationDetailsControl(Field[] fields) {
		this.fields = fields;
	}

	public Control createControl(Composite parent, FormToolkit toolkit) {

		Composite ret = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		ret.setLayout(gl);

		// Each field adds its label and then its value, so the widgets alternate down the single
		// column.
		for(Field f : fields) {
			f.addControl(ret, toolkit);
		}

		return ret;
	}

	public void setInput(RecorderAnnotation annotation, IRecordingSession session) {
		for(Field f : fields) {
			f.setInput(annotation, session);
		}
	}

}
