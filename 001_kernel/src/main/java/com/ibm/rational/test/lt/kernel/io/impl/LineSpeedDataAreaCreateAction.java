package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.impl.DataArea;

/**
 * The Class LineSpeedDataAreaCreateAction.
 */
public class LineSpeedDataAreaCreateAction extends KAction {
	
	/** The actual and desired line speeds. */
	double actualDown, actualUp, desiredDown, desiredUp;
	
	/**
	 * Instantiates a new line speed data area create action.
	 *
	 * @param parent the parent
	 * @param down the down
	 * @param up the up
	 * @param desDown the des down
	 * @param desUp the des up
	 */
	public LineSpeedDataAreaCreateAction(IContainer parent, double down, double up, double desDown, double desUp) {
		super(parent, "LineSpeedDataAreaCreateAction");
		actualDown = down;
		actualUp = up;
		desiredDown = desDown;
		desiredUp = desUp;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.action.impl.KAction#execute()
	 */
	public void execute() {
		IDataArea da;
		
		da = findDataArea("com.ibm.rational.test.lt.feature.http");
		
		// Only the first run creates the area; if one is already found, the speeds passed to this
		// action are ignored.
		if(da == null) {
			da = new DataArea("com.ibm.rational.test.lt.feature.http");
			da.put("line.speed.actual.download", new Double(actualDown));
			da.put("line.speed.actual.upload", new Double(actualUp));
			da.put("line.speed.desired.download", new Double(desiredDown));
			da.put("line.speed.desired.upload", new Double(desiredUp));
			
			// Added at user-group level, so later lookups share one set of line speeds.
			getParent().getUserGroup().addDataArea(da);
		}
		
		// Finishes in both cases, whether the area was created or already there.
		finish();
	}

}
