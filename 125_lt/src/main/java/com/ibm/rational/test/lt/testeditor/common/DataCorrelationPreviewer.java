package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows the text that a data correlation element works on: the attribute of the element that a
 * substituter changes or a reference reads, with the substituted or read range highlighted. It
 * follows the selection of the given selection provider.
 */
public class DataCorrelationPreviewer implements ISelectionChangedListener {

	private StyledText m_preview;

	/**
	 * Builds nothing yet: create() makes the UI afterwards.
	 * @param flat whether the preview is drawn flat, as the editor's forms are
	 */
	protected DataCorrelationPreviewer(Composite parent, boolean flat, ISelectionProvider selectionProvider) {
	}

	public static DataCorrelationPreviewer create(Composite parent, boolean flat) {
		return create(parent, flat, null);
	}

	/** @param selectionProvider whose selection the preview shows; null when the caller calls show() */
	public static DataCorrelationPreviewer create(Composite parent, boolean flat, ISelectionProvider selectionProvider) {
		DataCorrelationPreviewer p = new DataCorrelationPreviewer(parent, flat, selectionProvider);
		p.createUi(parent, flat, selectionProvider);
		p.previewOff();
		return p;
	}

	/** Makes the read-only text of the preview, and follows the selection of the provider. */
	protected void createUi(Composite parent, boolean flat, ISelectionProvider selectionProvider) {
		m_preview = new StyledText(parent, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | (flat ? SWT.FLAT : SWT.BORDER));
		m_preview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (selectionProvider != null)
			selectionProvider.addSelectionChangedListener(this);
	}

	public StyledText getPreview() {
		return m_preview;
	}

	/**
	 * Shows the text of the element with its data correlation range highlighted.
	 * @return whether the element has such a text: else the preview is off
	 */
	public boolean show(Object input) {
		String text = null;
		int offset = -1;
		int length = 0;
		if (input instanceof Substituter) {
			Substituter su = (Substituter) input;
			text = attributeValue(su.getParent(), su.getSubstitutedAttribute());
			offset = su.getOffset();
			length = su.getLength();
		} else if (input instanceof CoreHarvester) {
			CoreHarvester ch = (CoreHarvester) input;
			text = attributeValue(ch.getParent(), ch.getHarvestedAttribute());
			offset = ch.getOffset();
			length = ch.getLength();
		} else if (input instanceof IDCStringLocator) {
			IDCStringLocator loc = (IDCStringLocator) input;
			text = attributeValue(loc.getAction(), loc.getPropertyType());
			if (text == null)
				text = loc.getDataString();
			offset = loc.getBeginOffset();
			length = loc.getLength();
		}
		if (text == null || m_preview == null || m_preview.isDisposed()) {
			previewOff();
			return false;
		}
		m_preview.setBackground(null);
		m_preview.setForeground(null);
		m_preview.setText(text);
		if (offset >= 0 && length >= 0 && offset + length <= text.length()) {
			StyleRange range = new StyleRange(offset, length, null,
					m_preview.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND), SWT.BOLD);
			m_preview.setStyleRange(range);
			m_preview.setSelectionRange(offset, length);
			m_preview.showSelection();
		}
		return true;
	}

	private static String attributeValue(CBActionElement element, String attribute) {
		if (!(element instanceof DataCorrelation) || attribute == null)
			return null;
		return ((DataCorrelation) element).getAttributeValue(attribute);
	}

	/** Empties the preview and greys it. */
	public void previewOff() {
		if (m_preview == null || m_preview.isDisposed())
			return;
		m_preview.setText(""); //$NON-NLS-1$
		m_preview.setBackground(m_preview.getParent().getBackground());
		m_preview.setForeground(m_preview.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
	}

	/** Shows the first element of the selection, or nothing. */
	public void selectionChanged(SelectionChangedEvent event) {
		Object first = event.getSelection() instanceof IStructuredSelection
				? ((IStructuredSelection) event.getSelection()).getFirstElement()
				: null;
		if (first == null)
			previewOff();
		else
			show(first);
	}
}
