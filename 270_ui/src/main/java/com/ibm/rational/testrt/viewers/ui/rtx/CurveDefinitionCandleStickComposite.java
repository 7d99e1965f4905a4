/*
 * Editor panel for a candlestick curve definition, built on the envelope editor. It adds a
 * candle-bar versus line radio group, two combos choosing the open and close data sets, and a
 * falling-candle style picker through overrides of the superclass layout hooks. setInput fills
 * these controls from the definition and then hands the definition to the envelope editor. Widget
 * events write each change back into the definition, and combo changes revalidate it.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionCandleStick;
import com.ibm.rational.testrt.viewers.rtx.config.CurveDefinitionEnvelope;
import com.ibm.rational.testrt.viewers.rtx.config.RTXData;
import com.ibm.rational.testrt.viewers.rtx.config.RTXDataSet;
import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;

public class CurveDefinitionCandleStickComposite extends CurveDefinitionEnvelopeComposite implements SelectionListener
	{
	private Combo cmb_open;
	private Combo cmb_close;
	private CurveDefinitionCandleStick input;
	private RTXData data;
	private Button rb_line;
	private Button rb_candle;
	private StyleToolItem ti_fall_style;
	
	public CurveDefinitionCandleStickComposite(Composite parent)
		{
		super(parent, "obj48/candlestick.png", MSG.CDL_usage); //$NON-NLS-1$
		}
	
	@Override
	protected void createBeforeCombos(Composite parent)
		{
		Group g = new Group(parent, SWT.NONE);
		g.setLayout(new GridLayout(2, false));
		g.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		g.setText(MSG.CDL_style);
			
		rb_candle = new Button(g, SWT.RADIO);
		rb_candle.setText(MSG.CDL_candleBar);
		rb_candle.addSelectionListener(this);
		rb_candle.setImage(VIMG.Get("obj16/candlestick_full.gif")); //$NON-NLS-1$
		
		rb_line = new Button(g, SWT.RADIO);
		rb_line.setText(MSG.CDL_candleLine);
		rb_line.addSelectionListener(this);
		rb_line.setImage(VIMG.Get("obj16/candlestick_line.gif")); //$NON-NLS-1$
		}

	@Override
	protected void createCombos(Composite p)
		{
		super.createCombos(p);
		cmb_open = createCombo(p, MSG.CDL_openValues);
		cmb_close = createCombo(p, MSG.CDL_closeValues);		
		}

	@Override
	protected void createStyles(Composite p)
		{
		super.createStyles(p);
			
		Label lbl = new Label(p, SWT.NONE);
		lbl.setText(MSG.CDL_fallingStyle);
			
		ToolBar tb = new ToolBar(p, SWT.FLAT);
		// The anonymous item writes the chosen index straight into the definition, so input must
		// be set before the user picks a style.
		ti_fall_style = new StyleToolItem(tb, true)
			{
			@Override
			protected void valueChanged(int style_index)
				{ CurveDefinitionCandleStickComposite.this.input.setFallCandleStyleIndex(style_index); }
			};
		}

	/**
	 * Refuses envelope-only definitions; callers must use the candlestick overload below.
	 */
	@Override
	public void setInput(CurveDefinitionEnvelope def, RTXData d)
		{ throw new IllegalStateException(); }


	public void setInput(CurveDefinitionCandleStick def, RTXData d)
		{
		input = def;
		data = d;

		rb_line.setSelection(input.isLine());
		rb_candle.setSelection(!input.isLine());
		ti_fall_style.setStyleIndex(input.getFallCandleStyleIndex());
		
		// Both combos are refilled in data order, so a combo index equals the data set index,
		// which widgetSelected relies on with data.get(index).
		cmb_open.removeAll();
		cmb_close.removeAll();
		for (RTXDataSet ds : data)
			{
			cmb_open.add(ds.getName());
			cmb_close.add(ds.getName());		
			}
		// If the definition's open or close set is not in the data, indexOf gives -1 and SWT
		// ignores the out-of-range select, leaving the combo without a selection.
		cmb_open.select(data.indexOf(def.getOpen()));
		cmb_close.select(data.indexOf(def.getClose()));

		super.setInput(def, d);
		}

	@Override
	protected void validate()
		{
		String msg = null;
				
		// Open is checked before close and only the first problem is reported: with both sets
		// missing, only CDL_errorNoOpenValues is shown.
		int i1 = data.indexOf(input.getOpen());
		if (i1 < 0)
			msg = MSG.CDL_errorNoOpenValues;
		
		if (msg == null)
			{
			int i2 = data.indexOf(input.getClose());
			if (i2 < 0)
				msg = MSG.CDL_errorNoCloseValues;
			}
		
		// Envelope validation runs only when both candlestick sets are present.
		if (msg == null)
			super.validate();
		else
			setError(msg);
		}
	
	////////////////////////////////////////////////////////////////////////////////
	// Events
	
	@Override
	public void widgetSelected(SelectionEvent e)
		{
		// Events are dispatched by source; anything not owned here goes to the envelope editor's
		// handler.
		Object src = e.getSource();
		
		if (src == cmb_open)
			{
			int index = cmb_open.getSelectionIndex();
			input.setOpen(data.get(index));
			validate();
			}
		else if (src == cmb_close)
			{
			int index = cmb_close.getSelectionIndex();
			input.setClose(data.get(index));
			validate();
			}
		else if (src == rb_line)
			{ if (rb_line.getSelection()) input.setLine(true); }
		else if (src == rb_candle)
			{ if (rb_candle.getSelection()) input.setLine(false); }
		else
			super.widgetSelected(e);
		}
	}
