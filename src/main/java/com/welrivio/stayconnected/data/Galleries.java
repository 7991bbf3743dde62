/*
 * Holds one image gallery category (an ID, heading text, an optional rank and an array of
 * GalleryImage entries) and can render it as HTML. The class is Serializable, and toHtml turns the
 * category into a gallery div: an h2 heading followed by one captioned image block per image.
 */
package com.welrivio.stayconnected.data;

import java.io.Serializable;

public class Galleries implements Serializable
{
	private static final long serialVersionUID = 8738593088244354012L;

	private int CategoryID;
	private String CategoryText;
	private Integer Rank;
	private GalleryImage[] Images;

	public int getCategoryID()
	{
		return CategoryID;
	}

	public void setCategoryID(int categoryID)
	{
		CategoryID = categoryID;
	}

	public String getCategoryText()
	{
		return CategoryText;
	}

	public void setCategoryText(String categoryText)
	{
		CategoryText = categoryText;
	}

	public Integer getRank()
	{
		return Rank;
	}

	public void setRank(Integer rank)
	{
		Rank = rank;
	}

	public GalleryImage[] getImages()
	{
		return Images;
	}

	public void setImages(GalleryImage[] images)
	{
		Images = images;
	}

	/**
	 * Builds the markup by string concatenation and inserts field values unchanged. A null Images
	 * array yields only the heading inside the gallery div.
	 */
	public String toHtml()
	{
		String html = "<h2>" + CategoryText +"</h2>";

		if (Images != null)
		{
			for (GalleryImage image : Images)
			{
				// An image whose path is null is skipped, so it produces no block at all, not even
				// its caption.
				if (image.getPath() != null)
				{
					html += "<div class=\"gallery-image\"><img src =\""
							+ image.getPath()
							+ "\" alt=\""
							+ image.getAlt()
							+ "\" /><div class=\"gallery-image-caption\">"
							+ image.getCaption()
							+ "</div></div>";
				}
			}
		}

		return "<div class=\"gallery\">" + html + "</div>";
	}
}
