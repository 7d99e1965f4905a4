/*
 * Represents one stack event of a TPF trace, holding an address, two sizes, a level and a thread
 * id, and renders it in two output forms. xrdWriteIt prints an XML-like row with the formatted
 * message, then a second row listing each routine of the inherited stack between a header and a
 * footer. apidocWriteIt instead builds a DRow whose cell is filled from a similar message and the
 * same stack. Both format the address as "0x" plus hex digits, and equality adds a thread-id check
 * on top of the superclass comparison.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import com.ibm.rational.jscrib.core.DCell;
import com.ibm.rational.jscrib.core.DItem;
import com.ibm.rational.jscrib.core.DRow;
import com.ibm.rational.testrt.viewers.core.utils.JScribBuilder;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.osgi.util.NLS;

public class TPFEventSTKS extends TPFEventCHK
{
	//-----------------------------------------------------
	// data members
	//-----------------------------------------------------
	protected long addr_     ;
	protected long size_     ;
	protected long toolSize_ ;
	protected int  level_    ;
	protected int  threadID_ ;
	
	//-----------------------------------------------------
	//	constructor
	//-----------------------------------------------------
	public TPFEventSTKS(long _addr, long _size, long _toolSize, int _level, int _threadID)
	{
		addr_     = _addr    ;
		size_     = _size    ;
		toolSize_ = _toolSize;
		level_    = _level   ;
		threadID_ = _threadID;
	}
	
	//-----------------------------------------------------
	//	xrdWriteIt
	//-----------------------------------------------------
	public void xrdWriteIt (OutputStream xrd) throws IOException
	{
		XRD.print(xrd,"  <ROW>\n") ;
		XRD.print(xrd,"   <CELL COLSPAN=\"1\">\n") ;
		
		XRD.print(xrd,"    <PARAGRAPH ALIGN=\"LEFT\">\n") ;
		// Long.toHexString gives unsigned lowercase digits, so 255 becomes "0xff" and a negative
		// address prints as 16 hex digits.
		String adr = "0x"+ Long.toHexString(getAddr()) ;
		// Always formats msg_1 with the thread id, even when it is 0 or below, unlike
		// apidocWriteIt.
		XRD.print(xrd,
				"     <TEXT STYLE=\"text\">"+ NLS.bind(MSG.TPFEventSTKS_msg_1,
					new Object[]{getThreadId(), adr, getLevel(), getSize(), getToolSize()})
				+"</TEXT>\n"
				) ;
		XRD.print(xrd,"    </PARAGRAPH>\n") ;
		XRD.print(xrd,"   </CELL>\n") ;
		XRD.print(xrd,"  </ROW>\n") ;
		
		XRD.print(xrd,"  <ROW>\n") ;
		XRD.print(xrd,"   <CELL COLSPAN=\"1\">\n") ;
			XRD.xrdWriteStackItemHeader(xrd) ;
			// Each routine writes its own markup between the header and the footer; an empty stack
			// yields only the header and the footer.
			for (TPFRoutine rout : getStack())
			{
				 rout.xrdWrite(xrd) ;
			}
			XRD.xrdWriteStackItemFooter(xrd) ;
		XRD.print(xrd,"   </CELL>\n") ;
		XRD.print(xrd,"  </ROW>\n") ;
	}
	
	
	//-----------------------------------------------------
	//	apidocWriteIt
	//-----------------------------------------------------
	DItem apidocWriteIt (DItem parent)
	{
		DRow      row_1      = new DRow() ;
		DCell     cell       = new DCell();
		row_1.addChild(cell);
		String adr = "0x"+ Long.toHexString(getAddr()) ;
		String s;
		
		// A thread id of 0 or below selects msg_2, which takes the same values minus the thread
		// id.
		if (getThreadId() > 0)
			s =NLS.bind(MSG.TPFEventSTKS_msg_1, new Object[]{getThreadId(), adr, getLevel(), getSize(), getToolSize()}) ;
		else
			s = NLS.bind(MSG.TPFEventSTKS_msg_2, new Object[] {adr, getLevel(), getSize(), getToolSize()}) ;
		// With an empty stack, the message s is never written and the returned row holds only an
		// empty cell.
		if (getStack().size() > 0)
		{
			// create cell builder
			JScribBuilder cell_builder = new JScribBuilder(cell,null);
			JS.apidocWriteStack(s,getStack(),cell_builder);
		}
		return(row_1);
	}
	
	//-----------------------------------------------------
	//	isEventSelected
	//-----------------------------------------------------
	public boolean isEventSelected(int key)
	{
		return IS_TPF_EVENT_SELECTED(key,14);
	}
	public int getEventCodeEnum()
	{
		// "STKS" as four ASCII bytes
		return 1398033235;
	}
	
	//-----------------------------------------------------
	//	getAddr
	//-----------------------------------------------------
	public long getAddr()
	{
		return addr_;
	}
	
	//-----------------------------------------------------
	//	getSize
	//-----------------------------------------------------
	public long getSize()
	{
		return size_;
	}
	
	//-----------------------------------------------------
	//	getToolSize
	//-----------------------------------------------------
	public long getToolSize()
	{
		return toolSize_;
	}
	
	//-----------------------------------------------------
	//	getLevel
	//-----------------------------------------------------
	public int getLevel()
	{
		return level_;
	}
	
	//-----------------------------------------------------
	//	getThreadId
	//-----------------------------------------------------
	public int getThreadId()
	{
		return threadID_;
	}
	
	//-----------------------------------------------------
	//	equals
	//-----------------------------------------------------
	public boolean equals(TPFEvent to)
	{
		// Returns true only when the superclass comparison matches and the other event is also a
		// TPFEventSTKS with the same thread id; address, sizes and level are not compared here.
		if (!super.equals(to))
			return false;
		if (to instanceof TPFEventSTKS && threadID_ == ((TPFEventSTKS)to).getThreadId())
			return true;
		return false;
	}
	
}
