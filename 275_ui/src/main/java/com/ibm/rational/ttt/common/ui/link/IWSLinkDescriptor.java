package com.ibm.rational.ttt.common.ui.link;

import java.util.Map;

/**
 * A link to a place in an editor block: its href (a field prefix, then the indexes or path that
 * tell the field, each after an '@'), the object that it targets and named data.
 */
public interface IWSLinkDescriptor
{
	public String getHRef();

	public Object getPrimaryTarget();

	public Object getData(String key);

	public void setData(String key, Object value);

	public Map<String, Object> getDatas();

	public void setDatas(Map<String, Object> datas);
}
