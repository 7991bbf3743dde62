/*
 * Describes a Serializable news article: header and sub-header text, content, creation and
 * publication dates as Joda DateTime values, a photo URL, and its schools both as an integer list
 * and as a string. Identity rests on NewsID alone. equals and hashCode use only the ID, and
 * compareTo returns 0 for equal IDs, so the ordering agrees with equals. Sorting puts the latest
 * NewsDate first and breaks date ties by ascending NewsID.
 */
package com.welrivio.stayconnected.data;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class NewsArticle implements Serializable, Comparable<NewsArticle>
{
	private static final long serialVersionUID = 3541467563915829983L;

	private int NewsID;
	private String Header;
	private String SubHeader;
	private String NewsContent;
	private DateTime CreateDate;
	private DateTime NewsDate;
	private String PhotoUrl;
	private List<Integer> Schools;
	private String SchoolsString;

	public int getNewsID()
	{
		return NewsID;
	}

	public void setNewsID(int newsID)
	{
		NewsID = newsID;
	}

	public String getHeader()
	{
		return Header;
	}

	public void setHeader(String header)
	{
		Header = header;
	}

	public String getSubHeader()
	{
		return SubHeader;
	}

	public void setSubHeader(String subHeader)
	{
		SubHeader = subHeader;
	}

	public String getNewsContent()
	{
		return NewsContent;
	}

	public void setNewsContent(String newsContent)
	{
		NewsContent = newsContent;
	}

	public DateTime getCreateDate()
	{
		return CreateDate;
	}

	public void setCreateDate(DateTime createDate)
	{
		CreateDate = createDate;
	}

	public DateTime getNewsDate()
	{
		return NewsDate;
	}

	public void setNewsDate(DateTime newsDate)
	{
		NewsDate = newsDate;
	}

	public String getPhotoUrl()
	{
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl)
	{
		PhotoUrl = photoUrl;
	}

	public List<Integer> getSchools() {
		return Schools;
	}

	public void setSchools(List<Integer> schools) {
		Schools = schools;
	}

	public String getSchoolsString()
	{
		return SchoolsString;
	}

	public void setSchoolsString(String schoolsString)
	{
		SchoolsString = schoolsString;
	}

	@Override
	public int hashCode()
	{
		// Returns the ID itself, which stays consistent with equals comparing only IDs.
		return getNewsID();
	}

	@Override
	public boolean equals(Object obj)
	{
		// Any NewsArticle with the same ID counts as equal, whatever its other fields hold.
		if(obj instanceof NewsArticle)
		{
			return ((NewsArticle) obj).getNewsID() == this.getNewsID();
		}
		else return false;
	}

	@Override
	public int compareTo(NewsArticle another)
	{
		if(another.getNewsID() == getNewsID())
		{
			return 0;
		}

		// Both NewsDate values must be non-null. The sign is inverted on return, so an article
		// dated 1 May compared with one dated 3 May returns a positive value and sorts after it.
		int result = getNewsDate().compareTo(another.getNewsDate());

		if(result == 0) //if same publish date, just use ID to differentiate.
		{
			// The double negation leaves ties in ascending ID order: IDs 5 and 9 give result 1,
			// which is returned as -1, so 5 sorts first.
			result = -Integer.compare(getNewsID(), another.getNewsID());
		}

		return -result;
	}
}
