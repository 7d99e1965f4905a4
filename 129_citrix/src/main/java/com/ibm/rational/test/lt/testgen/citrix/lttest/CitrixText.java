/*
 * Models a recorded keyboard text entry in a Citrix test. The text is kept in the "value"
 * property, and the element name is rebuilt from it whenever the text changes. Data sources and
 * substituters live in two lazily created containment lists, IDs 5 and 6. Those lists are kept in
 * step with model notifications through addReference, removeReference and moveReference, and are
 * exposed through eGet and eContents. getCitrixCustomCode turns the text into a
 * playKeyboardSequence call used by the export in CitrixTimerEvent.write.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.testgen.citrix.util.CitrixUtil;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class CitrixText extends CitrixTimeStampedEvent  
									implements  LTInternational, DataSourceHost, 
												SubstituterHost, ISearchableThinkTime, 
												ICustomCodeTranslator
{
	public static final String ATTR_TEXT_VALUE = "CitrixTextValue";	
	private static final String P_VALUE = "value";
	private CitrixResponseTime started_response_time_ ;

	public CitrixText()
	{
		this(null);
	}

	public CitrixText(CitrixWindow thisWin)
	{
		super(thisWin);
		setType(this.getClass().getName());
		// setTextValue also refreshes the name from the new text.
		setTextValue("");
		setName(getCitrixLabel());
	}
	
	/**
	 * Builds the label from a shortened form of the text through the LABEL_TEXT resource string.
	 */
	public String getCitrixLabel()
	{
		Object[] marg = {CitrixUtil.GetShortText(getTextValue())};
		return CitrixPlugin.getResourceString("LABEL_TEXT", marg);
	}
	
	public String getTextValue()
	{
		return getStringProperty(P_VALUE);
	}
	
	public void setTextValue(String val)
	{
		setProperty(P_VALUE,val);
		setName(getCitrixLabel());
	}

	/**
	 * Both fields stay null until getDataSources or getSubstituters is first called. eContents and
	 * the *ToDisplay methods read the fields directly, so they can see null.
	 */
	protected EList /* DataSource */ datasources_	;
	protected EList /* Substituter */ substituters_	;

	/**
	 * Data sources come first and substituters after them, in a newly built list.
	 */
	public EList eContents()
	{
		EList list = (EList)new BasicEList((datasources_==null?0:datasources_.size()) + 
									(substituters_==null?0:substituters_.size()));
		if(datasources_!=null)
			list.addAll(datasources_);		
		if(substituters_!=null)
			list.addAll(substituters_);		
		return list;
	}

	public EClass eStaticClass() {return CitrixEPackage.eINSTANCE.getCXText();}

	/**
	 * feature must be non-null, since getFeatureID is called on it directly. Going through the
	 * getters creates the lists on first access.
	 */
	public Object eGet(EStructuralFeature feature) 
	{
		switch (feature.getFeatureID())
		{
			case 5:
				return getDataSources();
			case 6:
				return getSubstituters();			
		 	default:
		 	{
				return super.eGet(feature);
		 	}
		 }
	}

	/**
	 * A negative featureID clears the link to this object's container.
	 */
	public NotificationChain eInverseRemove
	(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) 
	{
		if (featureID >= 0) 
		{
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) 
			{				
				case 5:
					return ((InternalEList)getDataSources()).basicRemove(otherEnd, msgs);
				case 6:
					return ((InternalEList)getSubstituters()).basicRemove(otherEnd, msgs);					
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);

			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}	
	
	/**
	 * The target list is chosen by the type of the new value, and a value already in the list is
	 * not added twice. A negative notification position appends; otherwise the value is inserted
	 * at that index.
	 */
	protected void addReference(Notification notification) 
	{
		Object value = notification.getNewValue();
		EList list = null;
		if(value instanceof Substituter)
			list = getSubstituters();
		else
			if(value instanceof DataSource)
				list = getDataSources();
		
		if(list!=null)
			if(!list.contains(value))
			{
				if(notification.getPosition()<0)
					list.add(value);
				else
					list.add(notification.getPosition(), value);
			}		
		super.addReference(notification);
	}
	/**
	 * Requires the matching list to exist already, since the fields are used directly rather than
	 * through the lazy getters.
	 */
	protected void removeReference(Notification notification) 
	{
		super.removeReference(notification);		
		Object value = notification.getOldValue();
		if(value instanceof Substituter)
			substituters_.remove(value);
		else
			if(value instanceof DataSource)
				datasources_.remove(value);		
	}	
	/**
	 * Moves the value to the notified position in its own list and, like removeReference, requires
	 * that list to exist.
	 */
	protected void moveReference(Notification notification) 
	{
		super.moveReference(notification);
		Object value = notification.getNewValue();	
		if(value instanceof Substituter)
			substituters_.move(notification.getPosition(),value);
		else
			if(value instanceof DataSource)
				datasources_.move(notification.getPosition(),value);	
	} 

	 
	/**
	 * Model and display forms are the same, so the text is stored exactly as shown.
	 */
	public String toModel(String value) 
	{
		return(value);
	}
	public String toDisplay(String value) 
	{
		return(value);
	}
	/**
	 * No-op; edits to the text need no offset bookkeeping here.
	 */
	public void modifyText(String attr, String text, String newString, String oldString, int modOffset)
	{
	}

	public boolean isAsciified(String attribute) 
	{
		return(false);
	}
	public void modifyText(int modOffset, int diff, int diffUI) 
	{
	}

	public EList getDataSources()
	{
		if (datasources_ == null) 
		{
			datasources_ = (EList)new EObjectContainmentEList(DataSource.class, this, 5);
		}		return (datasources_);
	}

	public void dataSourcesToDisplay() 
	{
		DataSourcesToDisplay(datasources_);
	}

	
	/**
	 * Only ATTR_TEXT_VALUE is answered; every other attribute gives null.
	 */
	public String getAttributeValue(String attribute)
	{
		if (ATTR_TEXT_VALUE.equals(attribute))
		{
			return getTextValue();
		}
		return null;
	}
	
	 public String getCharset(String attribute) 
	 {
	  return null;
	 }
	public EList getSubstituters() 
	{
		if (substituters_ == null) 
		{
			substituters_ = (EList)new EObjectContainmentEList(Substituter.class, this, 6);
		}
		return substituters_;
	}

	public void substitutersToDisplay() 
	{
		SubstitutersToDisplay(substituters_);
	}
	/**
	 * The proxy hooks do nothing: createProxy returns null and isProxyReference returns false, so
	 * no notification is treated as a proxy reference.
	 */
	public void addProxy(LTBlock element, EList proxyList) 
	{
	}
	public void removeProxy(LTBlock element, EList proxyList) 
	{
	}
	public ProxyElement createProxy(LTBlock element) 
	{
		return((ProxyElement)null);
	}
	public boolean isProxyReference(Notification notification) 
	{
		return(false);
	}
	
	/**
	 * setTextValue also renames the clone to match the copied text.
	 */
	public CBActionElement doClone()
	{
		CBActionElement elem = super.doClone();
		CitrixText cpy = (CitrixText)elem;
		cpy.setTextValue(getTextValue());
		return elem;
	}
	
	/**
	 * Example: the text a"b\c yields cc.playKeyboardSequence(null, "a\"b\\c");
	 */
	public String getCitrixCustomCode()
	{
		// The text is placed between double quotes, with backslashes and double quotes escaped.
		return "cc.playKeyboardSequence(null, "+ '"'+ getTextValue().replace("\\", "\\\\").replace("\"", "\\\"") + '"'+ ");";
	}

}
