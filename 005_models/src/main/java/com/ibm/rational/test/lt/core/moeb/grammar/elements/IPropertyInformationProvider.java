package com.ibm.rational.test.lt.core.moeb.grammar.elements;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** How the properties of a grammar's recorded elements are shown, grouped and verified. */
public interface IPropertyInformationProvider {

	/** What a control that shows a property's value is made in. */
	public static class Data {
		public Composite parent;
		public IMoebProperty property;
		public IImageProvider image_provider;
	}

	/** The text of a property's value. */
	public String getValueText(IMoebProperty property);

	/** A control that shows the property's value, made in the data's parent; null: its text is shown. */
	public Control getValueControl(Data d);

	/** Whether a step may check the element's property. */
	public boolean canBeVerified(IMoebElement element, IMoebProperty property);

	/** Whether the property only groups others. */
	public boolean isGroupProperty(IMoebProperty property);

	/** The properties that a group property holds. */
	public Collection<IMoebProperty> getChildren(IMoebElement element, IMoebProperty property);
}
