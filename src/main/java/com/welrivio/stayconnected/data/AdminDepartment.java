/*
 * Holds one department with its name, text, photo, head, document links and web links. Nothing
 * here sets the fields; they are only read through the getters, which return the arrays
 * themselves.
 */
package com.welrivio.stayconnected.data;

import java.io.Serializable;

/**
 * A district department with its head, documents and links.
 */
public class AdminDepartment implements Serializable
{
	/**
	 * Kept fixed so that serialized departments stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int Id;
	private String Name;
	private String Content;
	private String Photo;
	private Staff DepartmentHead;
	private LinksForms[] Forms;
	private Links[] Links;

	public int getId()
	{
		return Id;
	}

	public String getName()
	{
		return Name;
	}

	public String getContent()
	{
		return Content;
	}

	public String getPhoto()
	{
		return Photo;
	}

	public Staff getDepartmentHead()
	{
		return DepartmentHead;
	}

	public LinksForms[] getForms()
	{
		return Forms;
	}

	public Links[] getLinks()
	{
		return Links;
	}
}
