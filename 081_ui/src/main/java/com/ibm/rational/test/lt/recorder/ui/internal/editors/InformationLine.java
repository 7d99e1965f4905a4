/*
 * Displays one status message with a severity icon beside it, and keeps a bounded history of the
 * messages shown. addText records each accepted message in the history and shows it at once. LOW
 * messages are shown only while the latest entry is not of a higher severity. createControl must
 * run before addText, because addText writes to the widgets it creates.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

public class InformationLine {
	public enum Severity {
		/**
		 * LOW and INFO use the same image key; they differ only in how addText treats them.
		 */
		LOW ("IMG_OBJS_INFO_TSK"), //$NON-NLS-1$
		INFO ("IMG_OBJS_INFO_TSK"), //$NON-NLS-1$
		WARNING ("IMG_OBJS_WARN_TSK"), //$NON-NLS-1$
		ERROR ("IMG_OBJS_ERROR_TSK"); //$NON-NLS-1$
		
		private String imageName;
		
		private Severity(String imageName) {
			this.imageName = imageName;
		}
		
		public Image getImage() {
			return RecUiImages.GetSharedImage(imageName);
		}
	}
	
	/**
	 * Maximum number of entries kept in previousMessages.
	 */
	private final int historySize;
	private static class Line {
		private final Severity severity;
		private final String message;
		
		public Line(Severity severity, String message) {
			this.severity = severity;
			this.message = message;
		}
		
		public Severity getSeverity() {
			return severity;
		}
		
		public String getMessage() {
			return message;
		}
	}
	
	/**
	 * Ordered oldest first; only its last entry affects what addText accepts.
	 */
	private final List<Line> previousMessages = new ArrayList<Line>();
	private Text text;
	private Label image;

	public InformationLine(int historySize) {
		this.historySize = historySize;
	}

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 2;
		layout.topMargin = 0;
		layout.leftMargin = 0;
		layout.rightMargin = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing= 0;
		ret.setLayout(layout);
		
		image = toolkit.createLabel(ret, null);
		image.setImage(RecUiImages.GetSharedImage("IMG_OBJS_INFO_TSK")); //$NON-NLS-1$
		image.setLayoutData(new TableWrapData(TableWrapData.LEFT, TableWrapData.TOP));
		// The toolkit's border style is shared, so it is switched to NONE only for this text and
		// restored afterwards.
		int originalBorderStyle = toolkit.getBorderStyle();
		toolkit.setBorderStyle(SWT.NONE);
		// Placeholder text, shown until the first addText.
		text = toolkit.createText(ret, "This is an information line", SWT.READ_ONLY); //$NON-NLS-1$
		toolkit.setBorderStyle(originalBorderStyle);
		text.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP));
		return ret;
	}

	public void addText(Severity severity, String message) {
		// A LOW message cannot replace an INFO, WARNING or ERROR message; it is dropped without
		// entering the history.
		if (severity == Severity.LOW && !isLastMessageLow()) {
			return;
		}
		Line line = new Line(severity, message);
		// With a historySize of 100, the 101st message first removes the oldest one, so the list
		// stays at 100 entries.
		if (previousMessages.size() == historySize) {
			previousMessages.remove(0);
		}
		previousMessages.add(line);
		setText(line);
	}
	
	private boolean isLastMessageLow() {
		// An empty history counts as low, so the first LOW message is shown.
		if (previousMessages.isEmpty()) {
			return true;
		} else if (previousMessages.get(previousMessages.size() - 1).severity == Severity.LOW){
			return true;
		} else {
			return false;
		}
	}
	
	private void setText(Line line) {
		text.setText(line.getMessage());
		image.setImage(line.getSeverity().getImage());
	}
}
