package com.ibm.rational.test.lt.testeditor.export;

import java.util.HashMap;

import org.eclipse.swt.widgets.Composite;

/**
 * Lets a protocol add its own section to the export dialog and put its options into the shared
 * property map.
 */
public interface IExportTestUIProvider {
	
	public void createProtocolExportArea(Composite parent);
	public void contributeProtocolProperties( HashMap<String,String>properties );
	public String getTitle();
}
