package com.ibm.rational.ttt.common.ui.link;

import java.util.HashMap;
import java.util.Map;

/**
 * The link descriptor that the blocks hand to each other: an href, a primary target and named
 * data, among them the selection to make in the text of the field (offset and length).
 */
public class WSLinkDescriptor implements IWSLinkDescriptor
{
	public static final String D_TEXT_SELECTION_OFFSET = "TextSelectionOffset"; //$NON-NLS-1$
	public static final String D_TEXT_SELECTION_LENGTH = "TextSelectionLength"; //$NON-NLS-1$

	private String href;
	private Object primaryTarget;
	private Map<String, Object> datas = new HashMap<String, Object>();

	public WSLinkDescriptor(String href)
	{
		this.href = href;
	}

	/** A link to another href that keeps the target and data of desc. */
	public WSLinkDescriptor(String href, IWSLinkDescriptor desc)
	{
		this(href);
		if (desc != null) {
			primaryTarget = desc.getPrimaryTarget();
			datas.putAll(desc.getDatas());
		}
	}

	public String getHRef() { return href; }

	public void setHRef(String href) { this.href = href; }

	public Object getPrimaryTarget() { return primaryTarget; }

	public void setPrimaryTarget(Object target) { primaryTarget = target; }

	public Object getData(String key) { return datas.get(key); }

	public void setData(String key, Object value) { datas.put(key, value); }

	public Map<String, Object> getDatas() { return datas; }

	public void setDatas(Map<String, Object> datas)
	{
		this.datas = new HashMap<String, Object>();
		if (datas != null) this.datas.putAll(datas);
	}

	/** The offset of the text to select in the field, 0 when the link names none. */
	public static int GetTextSelectionOffset(IWSLinkDescriptor desc)
	{
		Object o = desc == null ? null : desc.getData(D_TEXT_SELECTION_OFFSET);
		return o instanceof Integer ? ((Integer) o).intValue() : 0;
	}

	/** The length of the text to select in the field, 0 when the link names none. */
	public static int GetTextSelectionLength(IWSLinkDescriptor desc)
	{
		Object o = desc == null ? null : desc.getData(D_TEXT_SELECTION_LENGTH);
		return o instanceof Integer ? ((Integer) o).intValue() : 0;
	}
}
