/*
 * Debounces modification events of a Text or StyledText. Each edit cancels any pending timer and
 * schedules a new one 333 ms ahead. When it fires, the stored event goes to the wrapped listener
 * on the UI thread through syncExec, unless the control has been disposed. While block_event is
 * true, edits schedule nothing, which setTextUnlistened uses to change the text silently.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

// listener de modification différé : notifie le listener 333 ms après la dernière modification du texte

public class DeferredModifyListener
{
	private Control			text;
	private ModifyListener	listener;
	/**
	 * Timer of the latest scheduled notification; replaced by each newer edit and cleared once its
	 * notification runs.
	 */
	private Timer			cmd_timer;
	private boolean			block_event;

	public DeferredModifyListener(StyledText _text, ModifyListener _listener)
	{
		text = _text;
		listener = _listener;
		_text.addModifyListener(createModifyListener());
	}

	public DeferredModifyListener(Text _text, ModifyListener _listener)
	{
		text = _text;
		listener = _listener;
		_text.addModifyListener(createModifyListener());
	}
	
	private ModifyListener createModifyListener()
	{
		return new ModifyListener()
		{
			public void modifyText(final ModifyEvent e)
			{
				Object src = e.getSource();
				if (src == text)
				{
					if (block_event)
						return;
					
					final Timer timer = new Timer("DeferredModifyListener");
					TimerTask task = new TimerTask()
					{
						public void run()
						{
							// Checked before getDisplay, which SWT rejects on a disposed widget.
							if (text.isDisposed())
								return;
							text.getDisplay().syncExec(new Runnable()
							{
								public void run()
								{
									// Clears the field only if no newer edit has replaced this
									// timer in the meantime.
									if (cmd_timer == timer)
										cmd_timer = null;
									// The control can be disposed between queueing syncExec and
									// its run, so this is checked again.
									if (text.isDisposed())
										return;
									listener.modifyText(e);
								}
							});
						}
					};
					if (cmd_timer != null)
						cmd_timer.cancel();
					cmd_timer = timer;
					cmd_timer.schedule(task, 333);
				}
				else
					throw new Error("unhandled source: "+src);
			}
		};
	}
	
	public boolean isBlockEvent()
	{
		return block_event;
	}

	public void setBlockEvent(boolean b)
	{
		block_event = b;
	}
	
	/**
	 * This method must be call when current text field value have to be change but without trigger
	 * modification listener
	 * @param txt
	 */
	public void setTextUnlistened(String txt)
	{
		// Restoring the saved value rather than false keeps an outer caller's block in place; SWT
		// sends the modify event inside setText, so the event arrives while blocked.
		boolean save = isBlockEvent();
		setBlockEvent(true);
		if (text instanceof StyledText)
			((StyledText) text).setText(Toolkit.NotNull(txt));
		else
			((Text) text).setText(Toolkit.NotNull(txt));
		setBlockEvent(save);
	}
}
