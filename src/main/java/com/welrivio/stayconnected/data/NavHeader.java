/*
 * Pairs a school ID and a title with a NavigationItem, set through the constructor or the setters.
 * equals and hashCode both cover all three fields, so equal headers behave as the same key in
 * hash-based collections.
 */
package com.welrivio.stayconnected.data;

public class NavHeader
{
	private int SchoolId;
	private String Title;
	private NavigationItem Item;

	public NavHeader(int schoolId, String title, NavigationItem item)
	{
		setSchoolId(schoolId);
		setTitle(title);
		setItem(item);
	}

	public int getSchoolId()
	{
		return SchoolId;
	}

	public void setSchoolId(int schoolId)
	{
		SchoolId = schoolId;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String title)
	{
		Title = title;
	}

	public NavigationItem getItem()
	{
		return Item;
	}

	public void setItem(NavigationItem item)
	{
		Item = item;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NavHeader navHeader = (NavHeader) o;

		// Two headers are equal only with the same school ID, equal titles, and either equal items
		// or both items null.
		if (SchoolId != navHeader.SchoolId) return false;
		if (!Title.equals(navHeader.Title)) return false;
		return Item != null ? Item.equals(navHeader.Item) : navHeader.Item == null;

	}

	@Override
	public int hashCode()
	{
		// Combines the same three fields that equals uses with the 31 multiplier, so equal headers
		// always hash alike; a null item adds 0.
		int result = SchoolId;
		result = 31 * result + Title.hashCode();
		result = 31 * result + (Item != null ? Item.hashCode() : 0);
		return result;
	}
}
