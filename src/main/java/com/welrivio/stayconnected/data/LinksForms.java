package com.welrivio.stayconnected.data;

/**
 * A document link: a title and the document's URL, rendered as Links are.
 */
public class LinksForms extends Links
{
	private static final long serialVersionUID = 1L;
}
