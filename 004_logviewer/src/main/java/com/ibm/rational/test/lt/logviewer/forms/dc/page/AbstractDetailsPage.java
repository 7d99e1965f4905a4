/*
 * Base for the data-correlation details pages: it builds a titled section that holds a row of
 * navigation links above a main control supplied by the subclass, and keeps the links in step with
 * the master selection. The form must call initialize before createContents, and createContents
 * before any selectionChanged, because the toolkit, section and link fields all come from the
 * stored form. On each structured selection, the first element goes through the subclass's
 * getLinkEvent. The resulting event drives both links: one reveals the event in the editor's
 * events page, the other opens the test element behind it.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.page;

import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.forms.dc.EventDataCorrelationContext;
import com.ibm.rational.test.lt.logviewer.forms.dc.Messages;
import com.ibm.rational.test.lt.logviewer.util.TestLogUtil;
import com.ibm.rational.ttt.common.protocols.ui.details.control.LinkField;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

public abstract class AbstractDetailsPage implements IDetailsPage {

	protected EventDataCorrelationContext context;

	private IManagedForm form;
	private EventLinkField eventLink;
	private TestLinkField elementLink;
	/**
	 * Client of the section, set by createContents; subclasses re-lay it out after adding or
	 * removing controls.
	 */
	private Composite container;

	public AbstractDetailsPage(EventDataCorrelationContext context) {
		this.context = context;
	}

	protected final IManagedForm getForm() {
		return form;
	}

	@Override
	public final void initialize(IManagedForm form) {
		// Only stores the form; createContents and the link field constructors read its toolkit
		// later, so this must run first.
		this.form = form;
	}

	@Override
	public final void createContents(Composite parent) {
		parent.setLayout(new FillLayout());

		Section section = form.getToolkit().createSection(parent, ExpandableComposite.TITLE_BAR);
		section.marginWidth = 3;
		section.clientVerticalSpacing = 3;
		section.setText(Messages.DETP_TITLE);

		// The client is created with the section as its parent, as setClient requires.
		container = createContent(section);
		section.setClient(container);
	}

	@Override
	public final void commit(boolean onSave) {
		// nothing to do
	}

	@Override
	public void dispose() {
		// nothing to do
	}

	@Override
	public final boolean isDirty() {
		// no save mechanism so far
		return false;
	}

	@Override
	public final boolean isStale() {
		// no save mechanism so far
		return false;
	}

	@Override
	public void refresh() {
	}

	@Override
	public final void setFocus() {
	}

	@Override
	public final boolean setFormInput(Object input) {
		// not use so far
		return false;
	}

	protected Composite getContainer() {
		return container;
	}

	/**
	 * Stacks the links row over the main control in a one-column grid with no margins. The links
	 * row takes only its preferred height, while the main control fills the remaining space with a
	 * preferred height of 120 pixels.
	 */
	private Composite createContent(Composite parent) {
		Composite ret = form.getToolkit().createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		Control c = createLinksControl(ret);
		c.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		c = createMainContent(ret);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 120;
		c.setLayoutData(gd);

		return ret;
	}

	/**
	 * Lays out title/link pairs in a two-column grid; overriders can add more link fields to the
	 * returned composite after calling this.
	 */
	protected Control createLinksControl(Composite parent) {
		Composite ret = form.getToolkit().createComposite(parent);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);

		eventLink = new EventLinkField(Messages.DETP_EVENT, ret);
		elementLink = new TestLinkField(Messages.DETP_ELEMENT, ret);

		return ret;
	}

	
	
	/**
	 * A null result hides both links.
	 */
	protected abstract TPFExecutionEvent getLinkEvent(Object selectedElement);
	
	
	protected abstract Control createMainContent(Composite parent);

	
	@Override
	public final void selectionChanged(IFormPart part, ISelection selection) {
		// A selection that is not structured is ignored and the links keep their state; an empty
		// structured selection passes null on.
		if (selection instanceof IStructuredSelection) {
			Object o = ((IStructuredSelection)selection).getFirstElement();
			selectionChanged(part, o);
		}
	}
	
	
	/**
	 * Both standard links are driven from the one event; overriders in this package call this
	 * before their own work.
	 */
	protected void selectionChanged(IFormPart part, Object selectedElement) {
		TPFExecutionEvent event = getLinkEvent(selectedElement);
		eventLink.setEvent(event);
		elementLink.setEvent(event);
	}

	/**
	 * Link that shows an event's name and, when activated, switches the editor to its events page
	 * and reveals that event there.
	 */
	protected class EventLinkField extends LinkField {

		private TPFExecutionEvent event;

		public EventLinkField(String title, Composite parent) {
			super(title, parent, form.getToolkit());
			getLink().addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					gotoEvent();
				}
			});
		}

		public void setEvent(TPFExecutionEvent event) {
			this.event = event;
			// On null the previous text is kept but the field is hidden, so it never shows.
			if (event != null) {
				getLink().setText(event.getName());
			}
			setVisible(event != null);
		}

		private void gotoEvent() {
			TestLogViewer editor = context.getEditor();
			editor.setActivePage("org.eclipse.tptp.test.ui.logviewer.events");
			editor.selectReveal(event);
		}
	}

	protected class TestLinkField extends LinkField {

		private EObject testElement;

		public TestLinkField(String title, Composite parent) {
			super(title, parent, form.getToolkit());
			getLink().addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					gotoTestElement();
				}
			});
		}

		/**
		 * Resolves the test element behind the event: its interaction fragment if set, otherwise
		 * the test of the execution result owning the parent history. The field is hidden when
		 * neither exists, for example for a null event.
		 */
		public void setEvent(TPFExecutionEvent event) {
			testElement = null;
			if (event != null) {
				testElement = event.getInteractionFragment();
				if (testElement == null) {
					TPFExecutionHistory history = TestLogUtil.getParentHistory(event);
					if (history != null) {
						testElement = history.getExecutionResult().getTest();
					}
				}
			}

			if (testElement != null) {
				getLink().setText(event.getName());
			}
			setVisible(testElement != null);
		}

		private void gotoTestElement() {
			// Opens the resolved element in the workbench page of the editor's site.
			TestLogUtil.openTestElement(testElement, context.getEditor().getSite().getPage());
		}

	}

}
