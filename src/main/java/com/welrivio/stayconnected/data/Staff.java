/*
 * Holds one staff member's contact details and the ids of the schools they work at. toString gives
 * the name to show.
 */
package com.welrivio.stayconnected.data;

import java.io.Serializable;

/**
 * A staff member and the ids of the schools they work at.
 */
public class Staff implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String FirstName;
	private String LastName;
	private String Title;
	private String Email;
	private String Photo;
	private int[] Schools;

	public String getFirstName()
	{
		return FirstName;
	}

	public String getLastName()
	{
		return LastName;
	}

	public String getTitle()
	{
		return Title;
	}

	public String getEmail()
	{
		return Email;
	}

	public String getPhoto()
	{
		return Photo;
	}

	public int[] getSchools()
	{
		return Schools;
	}

	@Override
	public String toString()
	{
		// Joins the first and last name with a space. A missing part prints as "null", e.g. "Jo
		// null".
		return FirstName + " " + LastName;
	}
}
