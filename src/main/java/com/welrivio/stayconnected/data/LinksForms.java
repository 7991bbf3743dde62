package com.welrivio.stayconnected.data;

import java.io.Serializable;

/**
 * A document link, rendered as an anchor.
 */
public class LinksForms implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String Title;
	private String Url;

	public String toHtml()
	{
		return "<div class=\"form\"><a href=\"" + Url + "\">" + Title + "</a></div>";
	}
}
