/*
 * One gallery picture with its path, alternate text and caption, which can only be read.
 */
package com.welrivio.stayconnected.data;

import java.io.Serializable;

/**
 * One picture of a gallery.
 */
public class GalleryImage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String Path;
	private String Alt;
	private String Caption;

	public String getPath()
	{
		return Path;
	}

	public String getAlt()
	{
		return Alt;
	}

	public String getCaption()
	{
		return Caption;
	}
}
