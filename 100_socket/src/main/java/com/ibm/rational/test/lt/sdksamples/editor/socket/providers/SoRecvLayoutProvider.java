package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.StyledTextNavigationTarget;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A layout provider for socketRecv elements.
 */
public class SoRecvLayoutProvider extends SocketSampleLayoutProvider {

	// This isn't declared 'final' because we may potentially be overridden by
	// a specialized subclass which perhaps has a different name when referenced elsewhere in the UI
	private String m_labelText = null;
	
	/**
	 * Assigned only by PayloadField.create(), so it stays null until layoutControls has built the
	 * controls; modifyText and navigateTo depend on that having run first.
	 */
	private StyledText m_txtPayload;

	/**
	 * Created anew on each createControls call, bound to this provider instance.
	 */
	private PayloadField m_field;

	/**
	 * This class creates and manages the PayloadField representing the bytes
	 * exchanged between the client and the server. The DataCorrelatingTextAttrField
	 * class knows how to harvest/substitute stuff. We have only to declare that we'd
	 * like to harvest, and the field attribute name.
	 */
	public class PayloadField extends DataCorrelatingTextAttrField
	{
		/**
		 * Passing the outer instance ties the field to exactly this provider.
		 */
		public PayloadField()
		{
			super(SoRecvLayoutProvider.this);

			// Enabling substitution lets users type something like "${name}" into the
			// field and substitute that out
			setSubstitutionEnabled(false);

			// Enabling harvest lets users right-click over the field and pick
			// to harvest text values from the current data buffer.
			setHarvestEnabled(true);
			setHarvestEnabled(true, true);
		}

		@Override
		public String getFieldName() { // This is used in dialog boxes (harvesting, substitution closure, etc)
			return "Payload";
		}

		// This is a key used for finding/storing this value in the correlation set.
		// It should be unique across all attributes stored by this action.
		@Override
		public String getAttributeName() {
			// Changing this key means values stored under the old key are no longer found in the
			// correlation set.
			return "payload";
		}

		@Override
		protected CBActionElement getRelatedHostElement() {
			return getHostElement();
		}

		@Override
		public String getTextValue() {
			// The host element must be a SocketRecv, otherwise this cast throws
			// ClassCastException.
			return ((SocketRecv)getHostElement()).getPayload();
		}

		@Override
		public void setTextValue(String value) {
			((SocketRecv)getHostElement()).setPayload(value);
		}

		/**
		 * Creates and configures the widgets representing this field.
		 */
		public void create() {
			final int width = 50;
			// The style passed here is discarded by the createControl override below, which builds
			// a wrapping multi-line text instead; the layout data set afterwards replaces the one
			// set there with the same values.
			SoRecvLayoutProvider.this.m_txtPayload= (StyledText)createControl(
					SoRecvLayoutProvider.this.getDetails(),
					SWT.SINGLE | SWT.H_SCROLL | SWT.FLAT,
					1);
			GridData gdata= GridDataUtil.createFill();
			gdata.widthHint= width;
			// One line of height; longer text wraps and scrolls vertically within it.
			gdata.heightHint= m_txtPayload.getLineHeight();
			m_txtPayload.setLayoutData(gdata);
		}

		/**
		 * Allows a little specialization before calling super's. The requested
		 * style and span are replaced by a wrapping, vertically scrolling multi-line style.
		 */
		@Override
		public Control createControl(Composite parent, int style, int colspan)
		{
			int singleStyle = SWT.MULTI | SWT.WRAP | SWT.V_SCROLL;
			// The span is forced to 1 because the details composite uses a one-column grid.
			StyledText stext = (StyledText)super.createControl(parent, singleStyle, 1);
			GridData data = GridDataUtil.createFill();
			data.widthHint = 50;
			data.heightHint = stext.getLineHeight();
			stext.setLayoutData(data);
			return stext;
		}
	}

	public SoRecvLayoutProvider() {
		super();
	}

	/**
	 * Sets the default label text before passing the selection on to the
	 * superclass's implementation.
	 */
	@Override
	public void setSelection(Object selection)
	{
		// Filled in only while unset, so the first selection sets the default and later selections
		// keep the existing value.
		if(m_labelText == null)
			m_labelText = "Recv &Payload";
		super.setSelection(selection);
	}

	private void createControls() {
		// Default GridData, so the heading keeps its natural size instead of filling the row.
		Label label = getFactory().createHeadingLabel(getDetails(), "Payload Data");
		GridData gdata = new GridData();
		label.setLayoutData(gdata);
		this.m_field = new PayloadField();
		this.m_field.create();
	}

	/**
	 * Called to tell our root control to construct the whole control hierachy
	 * (but not populate it).
	 */
	@Override
	public boolean layoutControls(CBActionElement selectedElement) {
		try {
			// One column, so the heading and the payload text stack vertically.
			GridLayout gl = new GridLayout(1, false);
			getDetails().setLayout(gl);

			GridData gd = new GridData(GridData.FILL_BOTH);
			getDetails().setLayoutData(gd);

			// Any failure while building, including errors, is reported as false rather than
			// propagated.
			createControls();
		} catch (Throwable e) {
			return false;
		}

		return true;
	}

	/**
	 * Refresh is called when the selected element changes, to configure the
	 * contained widgets described by this provider.
	 */
	@Override
	public boolean refreshControls(CBActionElement element) {
		super.refreshControls(element);
		return true;
	}

	@Override
	public void modifyText(ModifyEvent event) {
		// The selection must be a SocketRecv; the text is copied into the model on every change,
		// before the superclass handles the event.
		SocketRecv recvActionElement = (SocketRecv) getSelection();
		recvActionElement.setPayload(m_txtPayload.getText());

		super.modifyText(event);
	}

	@Override
	public boolean navigateTo(ITargetDescriptor targetDescriptor)
	{
		// Only harvester targets move focus into the payload text, using the harvester's offset
		// and length; super's result is returned in every case.
		if (targetDescriptor.getSecondaryTarget() instanceof CorrelationHarvester) {
			StyledTextNavigationTarget s = new StyledTextNavigationTarget();
			CorrelationHarvester su = (CorrelationHarvester)targetDescriptor.getSecondaryTarget();
			s.setFocus(m_txtPayload, su.getUIOffset(), su.getUILength());
		}

		return super.navigateTo(targetDescriptor);
	}
}
