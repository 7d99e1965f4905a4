/*
 * Keeps at least one of two form sections expanded and resizes both to match. The constructor
 * registers the object as expansion listener on both sections. When a section collapses, the other
 * one is expanded. The layout is then redone: through GridData fill flags when s1's parent uses a
 * GridLayout, or through weights when that parent is a SashForm. Optional adapters are told when
 * this code, not the user, expanded a section.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

public class SectionExpansionTogglePolicy 
	implements IExpansionListener 
{
	private Section s1;
	private Section s2;
	private ISectionAdapter a1;
	private ISectionAdapter a2;
	/**
	 * Sash weights from before a section collapsed. They are saved only on the first collapse, so
	 * repeated collapses do not overwrite them, and they are restored and cleared once both
	 * sections are expanded again.
	 */
	private int[] save_weight;
	
	//------------------------------------------------------------------------------
	
	public SectionExpansionTogglePolicy( Section s1, Section s2 )
	{
		this.s1 = s1;
		this.s2 = s2;
		
		s1.addExpansionListener( this );
		s2.addExpansionListener( this );
	}
	
	//------------------------------------------------------------------------------
	
	public void setSectionAdapter( Section for_section, ISectionAdapter sa )
	{
		if( for_section == this.s1 )
		{
			this.a1 = sa;
		}
		else if( for_section == this.s2 )
		{
			this.a2 = sa;
		}
		else
		{
			// Only the two sections passed to the constructor can take an adapter; any other
			// section throws.
			throw new Error( "Unknown Section." );
		}
	}
	
	//------------------------------------------------------------------------------
	
	public void expansionStateChanged(ExpansionEvent e) 
	{
		if( e.getSource() == s1 )
		{
			if( !this.s1.isExpanded() )
			{
				this.s2.setExpanded( true );
				if( this.a2 != null )
				{
					this.a2.sectionExpandedProgrammaticaly( this.s2 );
				}
			}
		}
		else
		{
			// Any event that does not come from s1 is handled as coming from s2.
			if( !this.s2.isExpanded() )
			{
				this.s1.setExpanded( true );
				if( this.a1 != null )
				{
					this.a1.sectionExpandedProgrammaticaly( this.s1 );
				}
				// s1's text client is re-enabled only on this path, not when s2 is expanded.
				this.s1.getTextClient().setEnabled( true );
			}
		}
		boolean se;
		
		if( this.s1.getParent().getLayout() instanceof GridLayout )
		{
			// Only an expanded section gets FILL_VERTICAL, so a collapsed one shrinks to its
			// header while the other takes the remaining space.
			this.s1.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | ( this.s1.isExpanded() ? GridData.FILL_VERTICAL : 0 )  ) );
			this.s2.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | ( this.s2.isExpanded() ? GridData.FILL_VERTICAL : 0 )  ) );
			this.s1.getParent().layout( true );
		}
		else if( this.s1.getParent() instanceof SashForm )
		{
			SashForm sf = (SashForm) this.s1.getParent();
			if( this.s1.isExpanded() && this.s2.isExpanded() )
			{
				sf.setWeights( this.save_weight );
				this.save_weight = null;
				se = true;
			}
			else
			{
				Point p1 = this.s1.computeSize( SWT.DEFAULT, SWT.DEFAULT );
				Point p2 = this.s2.computeSize( SWT.DEFAULT, SWT.DEFAULT );
				
				if( this.save_weight == null )
				{
					this.save_weight = sf.getWeights(); 
				}
				boolean vertical_sash = ( sf.getStyle() & SWT.VERTICAL ) == SWT.VERTICAL;
				
				final int[] nw = new int[ 2 ];
				if( vertical_sash )
				{
					final int H = sf.getClientArea().height; 
					if( this.s1.isExpanded() )
					{
						// Weights are per mille of the client area: the collapsed section keeps
						// its preferred size and the expanded one gets the rest. For example, H =
						// 500 and p2.y = 50 give weights 900 and 100.
						nw[ 0 ] = 1000 * ( H - p2.y ) / H;
						nw[ 1 ] = 1000 * p2.y / H;
					}
					else
					{
						nw[ 0 ] = 1000 * p1.y / H;
						nw[ 1 ] = 1000 * ( H - p1.y ) / H;
					}
				}
				else
				{
					final int W = sf.getClientArea().width;
					if( this.s1.isExpanded() )
					{
						nw[ 0 ] = 1000 * ( W - p2.x ) / W;
						nw[ 1 ] = 1000 * p2.x / W;
					}
					else
					{
						nw[ 0 ] = 1000 * p1.x / W;
						nw[ 1 ] = 1000 * ( W - p1.x ) / W;
					}
				}
				sf.setWeights( nw );
				se = false;
			}
			// The sashes can be dragged only while both sections are expanded.
			final Control c[] = sf.getChildren();
			for( int i=0; i<c.length; i++ )
			{
				if( c[i] instanceof Sash )
				{
					((Sash) c[i]).setEnabled( se );
				}
			}
			return;
		}
	}
	
	//------------------------------------------------------------------------------
	
	public void expansionStateChanging(ExpansionEvent e) 
	{
		
	}
	
	//------------------------------------------------------------------------------
}
