/*
 * Describes one dashboard entry whose Type picks the screen that MainActivity.selectItem opens.
 * SchoolId goes to the staff screen and ContentPageId to the content page screen.
 */
package com.welrivio.stayconnected.data;

import java.io.Serializable;

/**
 * One dashboard entry from the web service. Type tells which screen opens it.
 */
public class NavigationItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	public enum NavigationItemType
	{
		/**
		 * MainActivity.selectItem handles all seven constants. A new constant would fall to its
		 * default branch and open nothing.
		 */
		NAV_CONTENT, NAV_PRIVACY, NAV_CONTENT_PAGE, NAV_CLOSINGS, NAV_DEPARTMENTS, NAV_STAFF, NAV_SETTINGS
	}

	private int Id;
	private String Title;
	private String Content;
	private int SchoolId;
	private int Rank;
	private NavigationItemType Type;
	private int ContentPageId;

	public int getId()
	{
		return Id;
	}

	public String getTitle()
	{
		return Title;
	}

	public String getContent()
	{
		return Content;
	}

	public int getSchoolId()
	{
		return SchoolId;
	}

	public int getRank()
	{
		return Rank;
	}

	public NavigationItemType getType()
	{
		return Type;
	}

	public int getContentPageId()
	{
		return ContentPageId;
	}
}
