/*
 * Builds and refreshes the details panel for a picture element: a heading, the image size, an
 * editable comment, a fit-image checkbox and a scrollable image preview. layoutControls creates
 * the widgets once and then calls refreshControls, which fills them for the current element.
 * refreshControls can therefore only run after layoutControls. The element's "generatedByWebgui"
 * action property switches the headings and locks the comment. The "rectanglesProperty" property
 * can add red rectangles to the preview. The fit setting lives in the plugin preference
 * "screenshot.fit.boolean": the checkbox writes it, and propertyChange copies changes back into
 * the checkbox and preview.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.extensions.ImagePreview;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.ttt.common.protocols.ui.utils.HtmlToStyledStringHelper;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class PictureLayoutProvider extends LtLayoutProvider implements IPropertyChangeListener {

	/**
	 * True when the element's "generatedByWebgui" property reads "true"; it picks the heading
	 * texts and disables the comment field.
	 */
	private boolean isUserAction=false;
	/**
	 * The element being shown; ScreenshotCommentField reads and writes its description through
	 * this field.
	 */
	private LTPicture curr_scr_;
	private Control commentText;
	private Label attributesLabel;
	private Label previewLabel;
	private Label lbl_region_;
	private ImagePreview img_preview_;
	private Button fit_image_;
	private ScreenshotCommentField m_fldComment;

	/**
	 * Fills the row horizontally but aligns to the top, so a one-line cell next to the multi-line
	 * comment box stays level with its first line.
	 */
	protected GridData newGridDataGFH() {
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.verticalAlignment = GridData.BEGINNING;
		return data;
	}

	protected String RES(String res_key) {
		return LoadTestEditorPlugin.getResourceString(res_key);
	}

	protected String RES(String res_key, String[] args) {
		return LoadTestEditorPlugin.getPluginHelper().getString(res_key,args);
	}
	
	/**
	 * Each widget field is assigned here before refreshControls dereferences it, so this must run
	 * before any refresh.
	 */
	public boolean layoutControls(CBActionElement selectedElement) {
		curr_scr_ = (LTPicture) selectedElement;	
		isUserAction=computeIsUserAction(curr_scr_);

		Composite parent= getDetails();
		LoadTestWidgetFactory factory= getFactory();
		
		attributesLabel=factory.createHeadingLabel(parent, isUserAction?RES("LAY_USER_ACTION_HEADING"):RES("LAY_SCREENSHOT_HEADING")); 
		Composite attrs = factory.createComposite(parent);
		attrs.setLayoutData(newGridDataGFH());
		attrs.setLayout(new GridLayout(2, false));
		factory.paintBordersFor(attrs);
		
		Label lbl = factory.createLabel(attrs, RES("LAY_SCREENSHOT_BOUNDS") );
		lbl.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		lbl_region_ = factory.createLabel(attrs, ""); //$NON-NLS-1$
		lbl_region_.setLayoutData(newGridDataGFH());
		
		m_fldComment = new ScreenshotCommentField();
		commentText=m_fldComment.createControl(attrs);
		// A comment on a generated user action cannot be edited.
		commentText.setEnabled(!isUserAction);

		// Screenshot preview heading
		Composite hd = factory.createComposite(parent);
		GridLayout lay = new GridLayout(2, false);
		lay.marginHeight = 0;
		lay.marginWidth = 0;
		hd.setLayout(lay);
		hd.setLayoutData(newGridDataGFH());


		previewLabel= factory.createHeadingLabel(hd, isUserAction?RES("LAY_USER_ACTION_PREVIEW_HEADING"):RES("LAY_SCREENSHOT_PREVIEW_HEADING"));
		previewLabel.setLayoutData(newGridDataGFH());
		
		fit_image_ = factory.createButton(hd,RES("LAY_SCREENSHOT_FIT_IMAGE") , SWT.CHECK); 
		fit_image_.setToolTipText( RES("LAY_SCREENSHOT_FIT_IMAGE") ); 
		fit_image_.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The preview changes at once, and the choice is saved as a preference so other
				// listeners on the store see it too.
				setFitImage(fit_image_.getSelection());
				LoadTestEditorPlugin.setBooleanProp(
					"screenshot.fit.boolean",
					fit_image_.getSelection());
			}
		});
		// The store keeps this provider as a listener, so the dispose listener below removes it
		// when the checkbox goes away.
		LoadTestEditorPlugin.getInstance()
			.getPreferenceStore()
				.addPropertyChangeListener(this);
		fit_image_.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				LoadTestEditorPlugin.getInstance()
					.getPreferenceStore()
						.removePropertyChangeListener(PictureLayoutProvider.this);
			}
		});

		Composite prvw = factory.createComposite(parent);
		prvw.setLayout(new GridLayout(1, true));
		GridData data = new GridData(GridData.FILL_BOTH);
		prvw.setLayoutData(data);
		factory.paintBordersFor(prvw); 
		img_preview_ = new ImagePreview(prvw, 0);
		img_preview_.setLayoutData(new GridData(GridData.FILL_BOTH));
		img_preview_.setForeground(factory.getForegroundColor());
		img_preview_.setBackground(factory.getBackgroundColor());
		// The element-specific filling happens last, once every control exists.
		super.layoutControls(selectedElement);
		return refreshControls(selectedElement);
	}

	/**
	 * A null picture gives false. Boolean.valueOf gives true only for "true" in any case, so a
	 * missing value, null or any other text gives false. A non-null picture must have an action.
	 */
	private boolean computeIsUserAction(LTPicture pic) {
		if(pic==null)return false;
		IProperty p=pic.getAction().getActionProperties().getPropertyByName("generatedByWebgui");
		if(p!=null && Boolean.valueOf(p.getValue())){
			return true;
		}else{
			return false;
		}
	}

	public boolean refreshControls(CBActionElement selectedElement) {
		curr_scr_ = (LTPicture) selectedElement;
		
		isUserAction=computeIsUserAction(curr_scr_);
		
		commentText.setEnabled(!isUserAction);

		attributesLabel.setText(isUserAction?RES("LAY_USER_ACTION_HEADING"):RES("LAY_SCREENSHOT_HEADING")); 
		previewLabel.setText(isUserAction?RES("LAY_USER_ACTION_PREVIEW_HEADING"):RES("LAY_SCREENSHOT_PREVIEW_HEADING")); 

		// The checkbox is reset from the stored preference on each refresh, and the preview
		// follows the checkbox.
		fit_image_.setSelection(
				LoadTestEditorPlugin.getBooleanProp("screenshot.fit.boolean"));
		img_preview_.setFitImage(fit_image_.getSelection());
		setImage(curr_scr_);

		// With no image the size label keeps its earlier text. For example, a 800 by 600 image
		// shows "800x600".
		if (img_preview_.getImage_() != null) {
			lbl_region_.setText(MessageFormat.format("{0}x{1}", //$NON-NLS-1$
				new Object[] { img_preview_.getImage_().getImageData().width,
							   img_preview_.getImage_().getImageData().height }) );
		}		

		return super.refreshControls(selectedElement);
	}

	/**
	 * Tries to draw rectangles from "rectanglesProperty" onto a copy of the picture, and falls
	 * back to the plain picture on any format or read error.
	 */
	private void setImage(LTPicture picture) {
		// Get the "modified" picture, if any
		IProperty p = picture.getAction().getActionProperties().getPropertyByName("rectanglesProperty");
		if (p != null) {
			String geometries = p.getValue();
			if (geometries != null) {
				try (InputStream  is = picture.getByteStream()) {
					Image image = new Image(Display.getDefault(), is);
					GC gc = new GC(image);
					try {
					gc.setLineWidth(3);
					gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
					String[] splitted = geometries.split(" ");
					// The first token is skipped, and each following group of four is x, y, width
					// and height. For "r 10 30 50 40", i starts at 1 and reads 10, 30, 50 and 40,
					// leaving i at 4. The loop's i++ makes it 5, and 5+3<5 fails, so one rectangle
					// is drawn. The scroll position becomes (0,10).
					if (splitted.length >= 5) {
                        // The condition i+3 < length only admits a group with all four tokens
                        // present, so a trailing partial group is ignored. With several groups,
                        // the scroll position of the last one wins.
                        for (int i = 1; i + 3 < splitted.length; i++) {
                            int x = Integer.valueOf(splitted[i++]);
                            int y = Integer.valueOf(splitted[i++]);
                            int w = Integer.valueOf(splitted[i++]);
                            int h = Integer.valueOf(splitted[i]);
                            img_preview_.setScrollbarPosition(Math.max(0, x-20), Math.max(0, y-20));
                            gc.drawRectangle(x, y, w, h);
                        }
                    }
					} catch (NumberFormatException e) {
						gc.dispose();
						image.dispose();
						throw e;
					}
					// The GC must be released before the image is handed to the preview.
					gc.dispose();
					img_preview_.setImage(image);
					// Skips the plain-picture fallback below.
					return;
				} catch (NumberFormatException | IOException e) {
					// Bad "rectanglesProperty" formatting, ignore and draw the default picture from getByteStream()
				}
			}
		}

		// No "rectanglesProperty" property, just draw the picture without comparison rectangles
		img_preview_.setScrollbarPosition(0, 0);
		img_preview_.setImage(picture.getByteStream());
	}
	
	/**
	 * Does nothing when the preview already has this fit setting.
	 */
	private void setFitImage(boolean fit) {
		if(fit == img_preview_.isFitImage()) {
			return;
		}
		img_preview_.setFitImage(fit);
	}
	
	/**
	 * Keeps this provider in step when the fit preference changes; the new value is cast as a
	 * Boolean.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if(event.getProperty().equals(
				"screenshot.fit.boolean")) {
			boolean fit = (Boolean)event.getNewValue();
			fit_image_.setSelection(fit);
			setFitImage(fit);
		}
	}

	/**
	 * Text field whose value is the current picture's description; it is placed in the two-column
	 * attributes grid.
	 */
	class ScreenshotCommentField extends TextAttributeField {
		HtmlToStyledStringHelper util = new HtmlToStyledStringHelper();
		
		public ScreenshotCommentField() {
			super(PictureLayoutProvider.this);
		}

		/**
		 * The description is turned from HTML into plain styled text for display. A null current
		 * element gives an empty string.
		 */
		public String getTextValue() {
			if (curr_scr_ == null) return ""; //$NON-NLS-1$
			String str = curr_scr_.getDescription();
			str = util.htmlToStyledString(getControl(),str, false)
					.toString();
			return str == null ? "" : str; //$NON-NLS-1$
		}

		
		public void setTextValue(String text) {
			// Writes straight to curr_scr_, so a current element must be set.
			curr_scr_.setDescription(text);
		}

		public String getFieldName() {
			return ""; //$NON-NLS-1$
		}

		/**
		 * The label fills the first grid column and the wrapping, scrolling text fills the second.
		 * The width hint of 100 stops long text from widening the column.
		 */
		public Control createControl(Composite parent) {
			Label lbl = createLabel(parent);
			lbl.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			StyledText stext = (StyledText) super.createControl(parent,
					SWT.MULTI | SWT.WRAP | SWT.V_SCROLL, 1);
			GridData gd = newGridDataGFH();
			gd.widthHint = 100;
			stext.setLayoutData(gd);
			return stext;
		}

		public Label createLabel(Composite parent) {
			Label lbl = super.createLabel(parent, RES("LBL_COMMENT_TEXT"), 1);
			lbl.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			return lbl;
		}

		@Override
		public void dispose() {
			util.dispose();
			super.dispose();
		}
	}
}
