package com.welrivio.stayconnected.data;

/**
 * A content page: main text plus secondary content of one type (1 gallery, 2 documents, 3 HTML,
 * 4 web links).
 */
public class ContentPage
{
	private String Text;
	private int SecondaryContentType;
	private String SecondaryContent;
	private Galleries[] Galleries;
	private LinksForms[] Forms;
	private Links[] Links;

	public String getText()
	{
		return Text;
	}

	public int getSecondaryContentType()
	{
		return SecondaryContentType;
	}

	public String getSecondaryContent()
	{
		return SecondaryContent;
	}

	public Galleries[] getGalleries()
	{
		return Galleries;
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
