/*
 * Holds the product name, read once from the package's message bundle, for dialog titles and
 * messages.
 */
package com.ibm.rational.ui.common.messages;

public class Product
{

    private static final ResourceManager m_rm = ResourceManager.getManager(Product.class);
    
    public static final String NAME = m_rm.getString("ProductName.Name"); //$NON-NLS-1$

	public Product() {}

    @Override
    public String toString() 
    {
    	return NAME;
    }
}
