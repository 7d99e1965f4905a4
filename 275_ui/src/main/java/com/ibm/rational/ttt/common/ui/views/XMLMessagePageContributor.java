package com.ibm.rational.ttt.common.ui.views;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.UISoapPrettyxmlSerializer;
import com.ibm.rational.ttt.common.ui.coloring.AbstractSyntaxColoring;
import com.ibm.rational.ttt.common.ui.utils.TextContentType;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A page of the service content view: a section, titled with what it shows, over the text of a
 * message, indented when it is XML and coloured as its content type is. The view makes the page's
 * contents, fills its tool bar when it shows it, then gives it the selected element.
 */
public abstract class XMLMessagePageContributor {

	private Section section;
	private StyledText text;

	public void createContents(Composite parent) {
		createMessageSection(parent);
	}

	/** The section of the message's text. */
	protected void createMessageSection(Composite parent) {
		final FormToolkit tk = new FormToolkit(parent.getDisplay());
		section = tk.createSection(parent, Section.TITLE_BAR);
		section.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				tk.dispose();
			}
		});
		text = new StyledText(section, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		section.setClient(text);
	}

	/** Adds the page's actions to the view's tool bar. */
	public void fillToolbar(IToolBarManager toolBarManager) {
	}

	/** Shows the selected element. */
	public abstract void setInput(Object input);

	protected void updateSectionTitle(String title) {
		section.setText(title);
		section.layout(true);
	}

	/** Shows the message: an XML one indented (as it is when it doesn't parse), in the colours of its content type. */
	protected void formatText(String message) {
		TextContentType type = TextContentType.GetTextContentType(message);
		if (type == TextContentType.XML) {
			UISoapPrettyxmlSerializer serializer = new UISoapPrettyxmlSerializer();
			try {
				message = serializer.toString(serializer.fromString(message));
			} catch (Exception e) {
				LoggingUtil.INSTANCE.error("Unable to format message", getClass(), e); //$NON-NLS-1$
			}
		}
		text.setText(message);
		AbstractSyntaxColoring colorizer = AbstractSyntaxColoring.CreateSyntaxColorizer(type, 0);
		if (colorizer != null)
			colorizer.colorize(text, false);
	}
}
