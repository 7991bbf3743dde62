package com.welrivio.stayconnected.data;

/**
 * A school of the district. Id 0 stands for the district itself on the dashboard.
 */
public class School
{
	private int Id;
	private String Name;
	private String Photo;

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public String getPhoto()
	{
		return Photo;
	}
}
