package com.welrivio.stayconnected.data;

import java.io.Serializable;

/**
 * A web link, rendered as an anchor.
 */
public class Links implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String Title;
	private String Url;

	public String toHtml()
	{
		return "<div class=\"link\"><a href=\"" + Url + "\">" + Title + "</a></div>";
	}
}
