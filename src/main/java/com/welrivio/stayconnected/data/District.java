package com.welrivio.stayconnected.data;

/**
 * The district this app serves, with the flags that shape the dashboard.
 */
public class District
{
	private String Name;
	private boolean ShowPrivacyOnSettings;
	private boolean ShowSchoolSelectionOnFirstRun;

	public String getName()
	{
		return Name;
	}

	public boolean getShowPrivacyOnSettings()
	{
		return ShowPrivacyOnSettings;
	}

	public boolean getShowSchoolSelectionOnFirstRun()
	{
		return ShowSchoolSelectionOnFirstRun;
	}
}
