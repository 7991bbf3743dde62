package com.welrivio.stayconnected.data;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * A closing or delay. A null SchoolName means every building is affected.
 */
public class SchoolClosing implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int ClosingId;
	private String SchoolName;
	private DateTime AffectedDate;
	private String Details;

	public int getClosingId()
	{
		return ClosingId;
	}

	public String getSchoolName()
	{
		return SchoolName;
	}

	public DateTime getAffectedDate()
	{
		return AffectedDate;
	}

	public String getDetails()
	{
		return Details;
	}
}
