/*
 * Builds a wizard page listing the workbench server URLs a device can connect to, shown in a
 * read-only combo, and adds a bordered warning panel when the server is not running. Before
 * checking, it waits up to 5 seconds for the server service to finish starting. The chosen URL is
 * saved in UI preferences under "addDeviceSelectedUrl" and preselected the next time the page is
 * built. The page listens to its own widgets: combo selections save the choice, the clipboard link
 * copies the URL, and disposing the page control releases the QR code image and the warning color.
 * Subclasses supply the help id and texts.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ServerConfigurationUtils;
import com.ibm.rational.test.lt.server.IRptServerService;
import com.ibm.rational.test.lt.server.RPTServerBundlePlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;

public abstract class AbstractServerAddressSelectionWizardPage extends WizardPage implements SelectionListener, DisposeListener
{
	/**
	 * Link anchor text that triggers a copy; widgetSelected compares the event text with it.
	 */
	private static final String COPY = "copy";
	private Font bold;
	private Image img_qrcode;
	private Label lbl_qrcode;
	private boolean in_window;
	private Combo cmb_urls;
	private Link lk_clipboard;
	/**
	 * Created on first use by setWarningBackground and released in widgetDisposed, so the page
	 * owns this color.
	 */
	private Color bg_warn;
	/**
	 * Stays null when the server was running at createControl time; setWarningBackground then does
	 * nothing.
	 */
	private Composite cmp_warning;
	
	public AbstractServerAddressSelectionWizardPage(String pageName, boolean _in_window)
	{
		super(pageName);
		in_window = _in_window;
	}
	
	/**
	 * Nulls the field after disposing, so a second call does nothing; updateQRCodeImage relies on
	 * this both when replacing the image and when handling a failure.
	 */
	private void disposeQRCodeImage()
	{
		if (img_qrcode != null)
		{
			img_qrcode.dispose();
			img_qrcode = null;
		}
	}
	/**
	 * Registered on the page's top composite, so it runs when the page control is disposed and
	 * frees the image and color this page created.
	 */
	public void widgetDisposed(DisposeEvent e)
	{
		disposeQRCodeImage();
		if (bg_warn != null)
		{
			bg_warn.dispose();
			bg_warn = null;
		}
	}
	
	protected abstract String getHelpId();
	protected abstract String getIntroText();
	protected abstract String getCloseWindowText();
	
	/**
	 * Loads the preference color only on the first call and reuses it afterwards, so repeated
	 * calls do not create further colors that would need disposing.
	 */
	public void setWarningBackground()
	{
		if (cmp_warning == null)
			return;
		if (bg_warn == null)
		{
			bg_warn = UIPrefs.getColor("warningBackgroundColor", cmp_warning.getDisplay());
		}
		cmp_warning.setBackground(bg_warn);
		Toolkit.copyBackgroundColor(cmp_warning);
	}
	
	public void createControl(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(1, false));
		setControl(c);
	
		// Ties resource cleanup to the lifetime of this composite.
		c.addDisposeListener(this);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, getHelpId());
		
		bold = Toolkit.createBoldFont(c.getFont(), c);
	
		// showWhile runs the runnable on the calling UI thread with a busy cursor; the wait of at
		// most 5000 ms lets the isServerRunning check below see a settled server state, and when
		// there is no service it returns at once.
		BusyIndicator.showWhile(c.getDisplay(), new Runnable()
		{
			@Override
			public void run()
			{
				IRptServerService serverService = RPTServerBundlePlugin.getDefault().getRptServerService1();
				if (serverService != null) {
					serverService.waitIfStartingUp(5000L);
				}
			}
		});
	
		// The warning panel exists only in this case, which is why cmp_warning may be null
		// elsewhere.
		if (!ServerConfigurationUtils.isServerRunning())
		{
			cmp_warning = new Composite(c, SWT.BORDER);
			cmp_warning.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			// Two columns: the warning icon, then the wrapping message.
			GridLayout gl = new GridLayout(2, false);
			cmp_warning.setLayout(gl);
			Label img = new Label(cmp_warning, SWT.NONE);
			img.setImage(IMG.Get("obj24/warning_24.gif"));
			img.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
			Label warn = new Label(cmp_warning, SWT.WRAP);
			warn.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false));
			warn.setText(MSG.SASWP_serverNotRunning);
	
			// Called only now because it needs cmp_warning to exist.
			setWarningBackground();
		}

		/////////////////////////////////////////////////////////////////
		// url and QR code

		Label l = new Label(c, SWT.NONE);

		Composite cUrlAndQRCode = new Composite(c, SWT.NONE);
		// Three-column grid for the URL row: the caption, then the combo.
		cUrlAndQRCode.setLayout(new GridLayout(3, false));
		cUrlAndQRCode.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		/////////////////////////////////////
		// workbench url
		
		l = new Label(cUrlAndQRCode, SWT.WRAP);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, false));
		l.setText(MSG.SASWP_workbench_url);

		cmb_urls = new Combo(cUrlAndQRCode, SWT.READ_ONLY|SWT.BORDER);
		cmb_urls.setFont(bold);
		cmb_urls.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, false));

		
		// select_me ends as the index of the URL equal to the saved preference, or 0 when nothing
		// matches or no preference exists; for IP addresses [a, b] whose URL for b matches, it
		// becomes 1.
		String[] ips = ServerConfigurationUtils.getIPAddresses();
		int select_me = 0;
		String selected_url = UIPrefs.GetString("addDeviceSelectedUrl");
		for (int i=0;i<ips.length;++i)
		{
			String url = ServerConfigurationUtils.getServerUrl(ips[i]);
			cmb_urls.add(url);
			if (selected_url != null)
			{
				if (selected_url.equals(url))
					select_me = i;
			}
		}
		// With no addresses the combo is empty, and SWT ignores a select index that is out of
		// range.
		cmb_urls.select(select_me);
		
		// From here on, user choices reach widgetSelected, which saves them.
		cmb_urls.addSelectionListener(this);
	}

	/**
	 * Encodes the text as a UTF-8 QR code at a requested 200x200 size, then uses the matrix's
	 * actual width and height for a 1-bit image. Palette index 0 is black and 1 is white, and each
	 * set module becomes a black pixel. Any WriterException from encode is passed to the caller.
	 */
	private ImageData createQRCode(String contents) throws WriterException
	{
		String encoding = "UTF-8";

		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, encoding);
		
		BarcodeFormat format = BarcodeFormat.QR_CODE;
		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result = writer.encode(contents, format, 200, 200, hints);
		
		int width = result.getWidth();
		int height = result.getHeight();
		
		PaletteData pal = new PaletteData(new RGB[] { new RGB(0, 0, 0), new RGB(255, 255, 255) });
		
		ImageData d = new ImageData(width, height, 1, pal);
		int white = 1;
		int black = 0;
		for (int y=0;y<height;++y)
		{
			for (int x=0;x<width;++x)
			{
				if (result.get(x, y))
				{
					d.setPixel(x, y, black);
				}
				else
				{
					d.setPixel(x, y, white);
				}
			}
		}
		return d;
	}

	/**
	 * The new image data is built before the old image is disposed. On success, the label's text,
	 * color and font are reset to the parent's, clearing any earlier error styling. On failure,
	 * the error is logged, the image is dropped, and a red bold message is shown instead.
	 */
	private void updateQRCodeImage()
	{
		try
		{
			String url = cmb_urls.getText();
			ImageData d = createQRCode(url);
			disposeQRCodeImage();
			img_qrcode = new Image(lbl_qrcode.getDisplay(), d);
			lbl_qrcode.setText("");
			lbl_qrcode.setImage(img_qrcode);
			lbl_qrcode.setForeground(lbl_qrcode.getParent().getForeground());
			lbl_qrcode.setFont(lbl_qrcode.getParent().getFont());
		}
		catch (WriterException x)
		{
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			disposeQRCodeImage();
			lbl_qrcode.setText(MSG.SASWP_qr_code_failure);
			lbl_qrcode.setImage(null);
			lbl_qrcode.setForeground(lbl_qrcode.getDisplay().getSystemColor(SWT.COLOR_RED));
			lbl_qrcode.setFont(bold);
		}
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
	}
	/**
	 * Dispatches by event source. A source that is neither the combo nor the link throws an Error.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		Object src = e.getSource();
		if (src == cmb_urls)
		{
			UIPrefs.SetString("addDeviceSelectedUrl", cmb_urls.getText());
		}
		else if (src == lk_clipboard)
		{
			// A Link selection carries the href of the clicked anchor in e.text, and only the
			// "copy" anchor acts.
			if (COPY.equals(e.text))
			{
				TextTransfer textTransfer = TextTransfer.getInstance();
				// A clipboard is created and disposed for each copy because it holds a native
				// resource.
				Clipboard clipboard = new Clipboard(Display.getDefault());
				clipboard.setContents(new Object[] { cmb_urls.getText() }, new Transfer[] { textTransfer });
				clipboard.dispose();
				
				// The confirmation dialog appears only until the user ticks its toggle. The toggle
				// state is then written back under the same preference key that is also given to
				// the dialog.
				if (!UIPrefs.GetBoolean("donotShowWorkbenchUrlCopiedDlg"))
				{
					MessageDialogWithToggle dlg = MessageDialogWithToggle.openInformation(
							lk_clipboard.getShell(), 
							MSG.SASWP_urlCopied_dlgTitle, 
							MSG.SASWP_urlCopied_dlgMessage, 
							MSG.SASWP_urlCopied_dlgToggleLabel, 
							UIPrefs.GetBoolean("donotShowWorkbenchUrlCopiedDlg"), 
							UIPrefs.getStore(), 
							"donotShowWorkbenchUrlCopiedDlg");
					UIPrefs.SetBoolean("donotShowWorkbenchUrlCopiedDlg", dlg.getToggleState());
				}
			}
		}
		else
			throw new Error("unhandled source: " +src);
	}
}
