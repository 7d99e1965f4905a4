/*
 * Builds the OCR options panel for a screenshot synchronization element: a zoom combo, brightness
 * spinner, language combo and tolerance spinner in a six-column grid, with a wrapping help label
 * below. Each control writes its value back to the current element and calls the layout's
 * objectChanged so the editor registers the edit. Clicking an option's caption goes through
 * updateLabels, which bolds that caption and swaps the help text. refresh replaces the shared
 * element field and pushes its stored values into the controls; listeners read that field when an
 * event fires, so they write to the most recently set element.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSynchScreenshot;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class CitrixOCROptionsWidget {

	private AbstractCitrixLayout layout_;
	/**
	 * Element being edited, replaced by refresh; listeners skip their write when it is null, but
	 * the constructor and refresh dereference it directly.
	 */
	private CitrixSynchScreenshot curr_element_;
	private Composite parent_;

	private Label langLabel;
	private Label brightLabel;
	private Label zoomLabel;
	private Label toleranceLabel;

	private CCombo langCombo;
	private CCombo zoomCombo;

	private Spinner brightSpinner;
	private Spinner toleranceSpinner;

	private Label hlpText;

	/**
	 * The element must be non-null here, since its zoom index and language list are read while
	 * building the controls.
	 */
	public CitrixOCROptionsWidget(CitrixSynchScreenshot element,
			AbstractCitrixLayout layout, final Composite parent) {
		LoadTestWidgetFactory factory = layout.getFactory();
		parent_ = parent;
		layout_ = layout;
		curr_element_ = element;
		factory.createHeadingLabel(parent, TRUtils.TR("COW_OPTIONS_TAB"));
		Group grp = new Group(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		grp.setLayoutData(data);
		GridLayout gl = new GridLayout(1, false);
		grp.setLayout(gl);
		grp.setForeground(factory.getForegroundColor());
		grp.setBackground(factory.getBackgroundColor());
		factory.paintBordersFor(grp);

		Composite optionsComp = factory.createComposite(grp);
		// Six columns hold two options per row: caption, control, and a third filler or unit cell,
		// so zoom and brightness share the first row and language and tolerance the second.
		gl = new GridLayout(6, false);
		gl.verticalSpacing = 15;
		optionsComp.setLayout(gl);
		factory.paintBordersFor(optionsComp);

		// /////////////////Zoom OPTION///////////////////////////
		zoomLabel = factory.createLabel(optionsComp, TRUtils
				.TR("COW_ZOOM_OPTION")
				+ "      ");
		// Zoom starts bold to match the zoom help text set at the end of the constructor.
		zoomLabel.setFont(JFaceResources.getFontRegistry().getBold(
				JFaceResources.DEFAULT_FONT));
		zoomLabel.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
				// Selector values do not follow screen order: zoom 0, language 1, brightness 2,
				// tolerance 3.
				updateLabels(0);
			}

			public void mouseUp(MouseEvent e) {
			}
		});
		zoomLabel.setToolTipText(TRUtils.TR("COW_HLP_TOOLTIP"));
		zoomCombo = factory.createCCombo(optionsComp, SWT.READ_ONLY);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		zoomCombo.setLayoutData(gd);
		for (int i = 0; i < CitrixSynchScreenshot.getListOfZoomFactor().length; i++) {
			zoomCombo.add(CitrixSynchScreenshot.getListOfZoomFactor()[i]);
		}
		// The stored index is used as a position in the combo, which relies on the combo having
		// been filled in getListOfZoomFactor order.
		zoomCombo.select(curr_element_.getIndexOfZoomFactor());
		zoomCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (curr_element_ == null) {
					return;
				}
				curr_element_
						.setIndexOfZoomFactor(zoomCombo.getSelectionIndex());
				layout_.objectChanged(null);
			}
		});
		// Hidden, but it still occupies its grid cell, so its ten-character text reserves width
		// for the third column.
		Label lbl = factory.createLabel(optionsComp, "xxxxxxxxxx");
		lbl.setVisible(false);

		// /////////////// OPTION BRIGHTNESS///////////////////////////
		brightLabel = factory.createLabel(optionsComp, TRUtils
				.TR("COW_BRIGHT_OPTION")
				+ "      ");
		brightLabel.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
				updateLabels(2);
			}

			public void mouseUp(MouseEvent e) {
			}
		});
		brightLabel.setToolTipText(TRUtils.TR("COW_HLP_TOOLTIP"));
		brightSpinner = new Spinner(optionsComp, SWT.NONE);
		// The spinner's selection is set before its maximum is raised to 250.
		brightSpinner.setSelection(70);
		brightSpinner.setMaximum(250);
		brightSpinner.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (curr_element_ == null) {
					return;
				}
				// Comparing before storing marks the editor changed only on a real edit; when
				// refresh sets the spinner to the new element's own value, for example 70 against
				// 70, the modify event fires but objectChanged is not called.
				if (curr_element_.getOCRBrightness() != brightSpinner
						.getSelection())
				{
					layout_.objectChanged(null);
				}
				curr_element_
						.setOCRBrightness(brightSpinner.getSelection());
			}
		});
		
		// Empty label fills the third cell of the first row.
		factory.createLabel(optionsComp, "");	
		
		// /////////////////////// LANGUAGE OPTION//////////////////
		langLabel = factory.createLabel(optionsComp, TRUtils
				.TR("COW_LANG_OPTION")
				+ "      ");
		langLabel.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
				updateLabels(1);
			}

			public void mouseUp(MouseEvent e) {
			}
		});
		langLabel.setToolTipText(TRUtils.TR("COW_HLP_TOOLTIP"));
		langCombo = factory.createCCombo(optionsComp, SWT.READ_ONLY);
		// Language items come from the element instance, unlike zoom, which uses the static list.
		langCombo.setItems(curr_element_.getOCRLanguageList());
		langCombo.select(curr_element_.getIndexOfOCRLanguage());
		langCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		langCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (curr_element_ == null) {
					return;
				}
				// The selected language text, not its index, is handed to the setter.
				curr_element_.setIndexOfOCRLanguage(langCombo.getText());
				layout_.objectChanged(null);
			}
		});
		// Shows six entries in the drop-down before it scrolls.
		langCombo.setVisibleItemCount(6);
		lbl = factory.createLabel(optionsComp, "");

		// /////////////////////// TOLERANCE OPTION//////////////////
		toleranceLabel = factory.createLabel(optionsComp, TRUtils
				.TR("COW_TOLERANCE_OPTION")
				+ "      ");
		toleranceLabel.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
				updateLabels(3);
			}

			public void mouseUp(MouseEvent e) {
			}
		});
		toleranceLabel.setToolTipText(TRUtils.TR("COW_HLP_TOOLTIP"));
		// No range is set here, so the spinner keeps its default bounds; the following "%" label
		// marks the unit.
		toleranceSpinner = new Spinner(optionsComp, SWT.NONE);

		lbl = factory.createLabel(optionsComp, "%");
		lbl.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		toleranceSpinner.setSelection(0);
		toleranceSpinner.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (curr_element_ == null) {
					return;
				}
				// Same change guard as the brightness spinner, so programmatic updates from
				// refresh do not dirty the editor.
				if (curr_element_.getOCRTolerance() != toleranceSpinner
						.getSelection())
					layout_.objectChanged(null);
				curr_element_
						.setOCRTolerance(toleranceSpinner.getSelection());
			}
		});
		
		// /////////////////////// Composite helper////////////////////////
		Composite hlpComp = factory.createComposite(grp);
		hlpComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		hlpComp.setLayout(new GridLayout(1, false));
		hlpText = factory.createLabel(hlpComp, "", SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		hlpText.setLayoutData(gd);
		hlpText.setText(TRUtils.TR("COW_HLP_ZOOM"));

	}

	/**
	 * Resets all four captions to the regular font, then bolds the one chosen by sel and shows its
	 * help text; any other value leaves every caption regular and clears the help.
	 */
	private void updateLabels(int sel) {
		zoomLabel.setFont(JFaceResources.getFontRegistry().get(
				JFaceResources.DEFAULT_FONT));
		langLabel.setFont(JFaceResources.getFontRegistry().get(
				JFaceResources.DEFAULT_FONT));
		brightLabel.setFont(JFaceResources.getFontRegistry().get(
				JFaceResources.DEFAULT_FONT));
		toleranceLabel.setFont(JFaceResources.getFontRegistry().get(
				JFaceResources.DEFAULT_FONT));

		switch (sel) {
		case 0:
			zoomLabel.setFont(JFaceResources.getFontRegistry().getBold(
					JFaceResources.DEFAULT_FONT));
			hlpText.setText(TRUtils.TR("COW_HLP_ZOOM"));
			break;
		case 1:
			langLabel.setFont(JFaceResources.getFontRegistry().getBold(
					JFaceResources.DEFAULT_FONT));
			hlpText.setText(TRUtils.TR("COW_HLP_LANG"));
			break;
		case 2:
			brightLabel.setFont(JFaceResources.getFontRegistry().getBold(
					JFaceResources.DEFAULT_FONT));
			hlpText.setText(TRUtils.TR("COW_HLP_BRIGHTNESS"));
			break;
		case 3:
			toleranceLabel.setFont(JFaceResources.getFontRegistry().getBold(
					JFaceResources.DEFAULT_FONT));
			hlpText.setText(TRUtils.TR("COW_HLP_TOLERANCE"));
			break;
		default:
			hlpText.setText("");

		}
		// Help texts differ in length, so the parent is laid out again to rewrap the label.
		parent_.layout();
	}

	/**
	 * The field is updated before the controls so the spinner listeners compare against the new
	 * element. The element must be non-null. SWT combos do not send selection events for
	 * programmatic select, so only the spinners fire listeners here.
	 */
	public void refresh(CitrixSynchScreenshot element) {
		curr_element_ = element;
		zoomCombo.select(curr_element_.getIndexOfZoomFactor());
		brightSpinner.setSelection(curr_element_.getOCRBrightness());
		langCombo.select(curr_element_.getIndexOfOCRLanguage());
		toleranceSpinner.setSelection(curr_element_.getOCRTolerance());
	}
}
