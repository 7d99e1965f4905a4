/*
 * Extends FieldContent for HTTP traffic. When the text starts with an HTTP method or "HTTP/",
 * computeStyleRanges bolds that start, colours header names and values, and records the
 * Content-Type, Content-Length and Content-Encoding values. getContentType then uses them: a
 * response with a JPEG, GIF or PNG body is shown in an added image view, gunzipped first when the
 * encoding is gzip. setContent0 calls computeStyleRanges before getContentType, so the recorded
 * header values always belong to the current content.
 */
package com.ibm.rational.test.lt.recorder.ui.details.controls;

import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.ImageDisplay;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class HttpFieldContent extends FieldContent
{
	/**
	 * Differs from TEXT and BINARY, so the base setToolItemSelected clears both of those radio
	 * items when the image is chosen.
	 */
	protected static final int IMAGE = 10;

	/**
	 * Each prefix ends in a space or slash, so a word such as "GETX" does not match; "HTTP/" marks
	 * responses.
	 */
	private final static String [] HTTP_VERB =  { "GET ", "POST ", "HEAD ", "OPTIONS ", "PUT ", "DELETE ", "HTTP/"};
	
	protected ToolItem ti_image;
	protected ImageDisplay image;
	protected Color clr_blue, clr_grey, clr_green;

	public HttpFieldContent(boolean detect_image, Composite parent, FormToolkit tk)
	{
		super(parent, tk);
		
		// Without detect_image, image and ti_image stay null, and only the header highlighting
		// differs from FieldContent.
		if (detect_image) {
			image = new ImageDisplay(stk_composite, SWT.BORDER);
			ti_image = new ToolItem(ti_binary.getParent(), SWT.RADIO);
			ti_image.setImage(RecUiImages.Get("obj16/ct_image.gif"));
			ti_image.setToolTipText(Messages.HFC_image_display_ttip);
			ti_image.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					setDisplayContent(IMAGE);
	            }
	         });
			// Stays disabled until getContentType finds an image body.
			ti_image.setEnabled(false);
		}
		clr_blue = new Color(parent.getDisplay(), 0, 0, 180);
		clr_green = new Color(parent.getDisplay(), 0, 150, 0);
		clr_grey = new Color(parent.getDisplay(), 160, 160, 160);
		// Colors hold system resources, so they are released together with the parent.
		parent.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				clr_blue.dispose();
				clr_green.dispose();
				clr_grey.dispose();
            }
        });
	}
	
	@Override
	protected void setToolItemSelected(int contentType) {
		if (ti_image != null)
			ti_image.setSelection(contentType == IMAGE);
		super.setToolItemSelected(contentType);
	}

	@Override
	public void setDisplayContent(int contentType) {
		// With no image view, IMAGE falls through to the superclass, which shows the text view.
		if (ti_image != null && contentType == IMAGE) {
			setToolItemSelected(contentType);
			// Set image data
			if (image_data == null) {
				image.setImage((InputStream) null);
			}
			else {
				InputStream is = new ByteArrayInputStream(image_data);
				InputStream ei = null;
				// Only gzip is decoded; the image view gets any other encoding as raw bytes.
				if ("gzip".equals(recognized_content_encoding)) {	// Content is GZiped, uncompressing...
					try {
						ei = new GZIPInputStream(is);
						image.setImage(ei != null ? ei : is);
					} catch (IOException e) {
						// Ignore: if we could not create the GZip stream, set up null stream (no image)
						ei = null;
						image.setImage((InputStream) null);
					}
					try {
						if (ei != null)
							ei.close();
					} catch (IOException e) {
						// Ignore
					}
				}
				else
					image.setImage(ei != null ? ei : is);
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
					// Ignore
				}
			}
			stk_layout.topControl = image;
			stk_composite.layout();
		}
		else
			super.setDisplayContent(contentType);
	}
	@Override
	protected int getContentType(byte [] b, int length, long size)
	{
		// A null image means detect_image was false, so the HTTP and image checks are skipped.
		if (image != null) {
			// If no image component, no need to test if it's an image
			if (ti_image != null)
				ti_image.setEnabled(false);
			// Test if it's an HTTP message request or response
			for (String v : HTTP_VERB) {
				// Content must be longer than the prefix so that the byte comparison stays within
				// the bytes read.
				if (length > v.length()) {
					try {
						byte [] vb = v.getBytes("US-ASCII"); //$NON-NLS-1$
						boolean equals = true;
						for (int j = 0; j < vb.length; j++) {
							if (b[j] != vb[j]) {
								equals = false;
								break;
							}			
						}
						if (equals) {
							// Test if it's a response carrying a handled image type
							if (image != null && "HTTP/".equals(v) && recognized_content_length != null && isHandledImageType(recognized_content_type)) {
								try {
									int cl = (recognized_content_length == null) ? 0 : Integer.parseInt(recognized_content_length);
									if (length > cl) {
										image_data = extractImage(b, length);
										boolean en = image_data != null; 
										ti_image.setEnabled(en);
										// With no header end or no body, image_data stays null and
										// the text view is used.
										return en ? IMAGE : TEXT;
									}
								} catch (NumberFormatException e) {
									// ignore, bad length
								}
							}
							// A matched request, or a response that is not an image, is always
							// shown as text, whatever its count of control bytes.
							return TEXT;
						}
					} catch (UnsupportedEncodingException e) {
						// Should not occur, ignore
					}
				}
			}
		}
		// Used when no prefix matched or when there is no image view.
		return super.getContentType(b, length, size);
	}
	
	private boolean isHandledImageType(String ct) {
		if (ct == null)
			return false;
		String t = ct.trim();
		if ("image/jpeg".equals(t) || "image/gif".equals(t) || "image/png".equals(t))	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return true;
		return false;
	}

	/**
	 * Works as a state machine: 0 inside a line, 1 after CR, 2 after a line end, 3 after CR on an
	 * empty line, 4 end of headers. It accepts "\r\n\r\n", "\n\n" and mixed forms. For "HTTP/1.1
	 * 200\r\n\r\nAB" it returns the two bytes AB; if the headers end at the last byte, it returns
	 * null.
	 */
	private byte [] extractImage(byte [] buf, int len) {
		// Find the 2 LF (CR)LF in row, which denotes end HTTP headers, start of data
		int st = 0;
		for (int i = 0; i < len; i++) {
			switch (st) {
			case 0:
				if (buf[i] == 0x0D)
					st = 1;
				else if (buf[i] == 0x0A)
					st = 2;
				continue;
			case 1:
				if (buf[i] == 0x0A)
					st = 2;
				else
					st = 0;
				continue;
			case 2:
				if (buf[i] == 0x0D)
					st = 3;
				else if (buf[i] == 0x0A)
					st = 4;
				else
					st = 0;
				continue;
			case 3:
				if (buf[i] == 0x0A)
					st = 4;
				else
					st = 0;
				continue;
			case 4:
				int l = len - i;
				if (l > 0) {
					byte [] bi = new byte[l];
					System.arraycopy(buf, i, bi, 0, l);
					return bi;
				}
				return null;
			}
	}
		return null;
	}
	
	private String recognized_content_type, recognized_content_length, recognized_content_encoding;
	private byte [] image_data;

	@Override
	protected void computeStyleRanges(String content, ArrayList<StyleRange> srl) 
	{
		// Reset for each new content, so header values from an earlier packet never reach
		// getContentType.
		recognized_content_type = null;
		recognized_content_encoding = null;
		recognized_content_length = null;
		image_data = null;
		for (String v : HTTP_VERB) {
			if (content.startsWith(v)) {
				// The length minus one leaves the trailing space or slash out of the bold range.
				srl.add(new StyleRange(0, v.length()-1, null, null, SWT.BOLD));
				highlightHTTPHeader(content, srl);
				break;
			}
		}
	}

	/**
	 * Scans the text line by line. At the start of a line, letters, digits and '-' build a header
	 * name, and ':' closes it and colours it blue. The rest of that line is then skipped while the
	 * value is captured, up to a newline or a literal backslash-n or backslash-r, which is greyed.
	 * Any other character first, such as the space in the request line, skips the whole line, and
	 * so does the initial state.
	 */
	private void highlightHTTPHeader(String content, ArrayList<StyleRange> srl)
	{
		boolean skip_rest_of_line = true;
		int st = 0;
		boolean backslached = false;
		String last_field = null;
		for (int i = 0; i < content.length(); i++) {
			char c = content.charAt(i);
			if (skip_rest_of_line) {
				if (c == '\n') {
					if ("host".equals(last_field)) { //$NON-NLS-1$
						srl.add(new StyleRange(st, i - st, clr_green, null, SWT.BOLD));
					}
					else if ("content-length".equals(last_field)) { //$NON-NLS-1$
						srl.add(new StyleRange(st, i - st, clr_green, null, SWT.NORMAL));
						// The value runs from just after the colon to the newline, trimmed; for
						// example "Content-Length: 512\r\n" gives "512".
						recognized_content_length = content.substring(st, i).trim();
					}
					else if ("content-type".equals(last_field)) { //$NON-NLS-1$
						srl.add(new StyleRange(st, i - st, clr_green, null, SWT.NORMAL));
						recognized_content_type = content.substring(st, i).trim();
					}
					else if ("content-encoding".equals(last_field)) { //$NON-NLS-1$
						srl.add(new StyleRange(st, i - st, clr_green, null, SWT.NORMAL));
						recognized_content_encoding = content.substring(st, i).trim();
					}
					backslached = false;
					skip_rest_of_line = false;
					last_field = null;
					st = i + 1;
					
				}
				else if (c == '\\') {
					backslached = true;
				}
				else if (backslached && (c == 'n' || c == 'r') ) {
					if ("host".equals(last_field)) { //$NON-NLS-1$
						// The minus one leaves the backslash at i-1 out of the value range.
						srl.add(new StyleRange(st, i - st - 1, clr_green, null, SWT.BOLD));
					}
					else if ("content-length".equals(last_field)) { //$NON-NLS-1$
						srl.add(new StyleRange(st, i - st - 1, clr_green, null, SWT.NORMAL));
						recognized_content_length = content.substring(st, i-1).trim();
					}
					else if ("content-type".equals(last_field)) { //$NON-NLS-1$
						srl.add(new StyleRange(st, i - st - 1, clr_green, null, SWT.NORMAL));
						recognized_content_type = content.substring(st, i-1).trim();
					}
					else if ("content-encoding".equals(last_field)) { //$NON-NLS-1$
						srl.add(new StyleRange(st, i - st - 1, clr_green, null, SWT.NORMAL));
						recognized_content_encoding = content.substring(st, i-1).trim();
					}
					last_field = null;
					srl.add(new StyleRange(i-1, 2, clr_grey, null, SWT.NORMAL));
					backslached = false;
				}
				else {
					backslached = false;
				}
				continue;
			}
			if (c == ':') {
				// Lower-cased so that header names match regardless of case.
				last_field = content.substring(st, i).toLowerCase();
				if ("content-type".equals(last_field) || "content-length".equals(last_field)) { //$NON-NLS-1$ //$NON-NLS-2$
					srl.add(new StyleRange(st, i - st + 1, clr_blue, null, SWT.BOLD));
				}
				else {
					srl.add(new StyleRange(st, i - st + 1, clr_blue, null, 0));
				}
				st = i + 1;
				skip_rest_of_line = true;
				continue;
			}
			if (c == '-' || Character.isLetterOrDigit(c))
				continue;
			if (c == '\\') {
				backslached = true;
				skip_rest_of_line = true;
			}
			else {
				skip_rest_of_line = true;
			}
		}
	}
}
