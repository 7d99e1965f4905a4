/*
 * setText forwards the text to the wrapped IText first, then passes "setText" and s(text) to the
 * inherited call helper.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IText;

public class InstrText extends InstrCounterNode implements IText
{
	public InstrText(IText node, String type, IInstrLog stats)
	{
		super((ICounterNode) node, type, stats);
	}

	public void setText(String text)
	{
		((IText) node).setText(text);
		call("setText", s(text));
	}
}
