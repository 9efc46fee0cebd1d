/*
 * Holds one segment of split article HTML: an integer kind, one of the TYPE_ constants, and a
 * string that means markup, a tweet id, a post code or a URL depending on that kind.
 */
package com.sytenex.mastdp.Utils.Html;

public class HtmlTextType {

	public static final int TYPE_HTML = 101;
	public static final int TYPE_TWEET = 102;
	public static final int TYPE_INSTAGRAM = 103;
	public static final int TYPE_FOTOGALERIA = 104;
	public static final int TYPE_YOUTUBE = 105;
	public static final int TYPE_FACEBOOK = 106;
	public static final int TYPE_NOTICIA = 108;
	
	private int mType;
	private String mValue;
	
	public int getType() {
		return mType;
	}
	
	public void setType(int type) {
		this.mType = type;
	}
	
	public String getValue() {
		return mValue;
	}
	
	public void setValue(String value) {
		this.mValue = value;
	}
	
	public HtmlTextType(int type, String value) {
		this.mType = type;
		this.mValue = value;
	}
}
