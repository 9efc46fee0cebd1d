/*
 * Splits an HTML string into an ordered list of HtmlTextType segments by walking the top-level
 * children of the parsed body. A child with blockquotes goes to parseSocialNetworks, which turns
 * tweet and Instagram embeds into id entries. Any other child is emitted as HTML, except that the
 * first YouTube or Facebook iframe is pulled out as its own entry, placed after the remaining
 * markup. Entries are appended to one shared list in document order. An exception while handling a
 * child drops that child's remaining output, keeps what it already added, and moves on.
 */
package com.sytenex.mastdp.Utils.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlTextTypeUtil {
	
	private final static String mTagBlockQuote = "blockquote";
	private final static String mTagCenter = "center";
	
	private final static String mTwitterBlockQuoteClass = "twitter-tweet";
	private final static String mTwitterVideoBlockQuoteClass = "twitter-video";
	private final static String mInstagramBlockQuoteClass = "instagram-media";
	
	private final static String mTwitterUrlStatusDelimiter = "/status/";
	private final static String mInstagramUrlStatusDelimiter = "/status/";

	public static List<HtmlTextType> getHtmlTextTypes(String originalHtml) {
		List<HtmlTextType> htmlTextTypes = new ArrayList<>();
		
		Document parseDocument = Jsoup.parse(originalHtml);
		
		// Only direct children are iterated, so each top-level block yields its own segments.
		Elements list = parseDocument.body() != null ? parseDocument.body().children() : parseDocument.children();
				
		for (Element element : list) {
			try {
				// Center blocks skip the iframe scan: they are either parsed for blockquotes or
				// emitted whole as HTML.
				if (element.tagName().equals(mTagCenter)) {
					Elements elems = element.getElementsByTag(mTagBlockQuote);
					
					if (elems != null && !elems.isEmpty()) {
						parseSocialNetworks(elems, htmlTextTypes, element);
					} else if (!element.toString().isEmpty() && !element.toString().equals("<p></p>")) {
						HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_HTML,
								element.toString());
						
						htmlTextTypes.add(htmlTextType);
					}
					
					continue;
				}
				
				if (!element.toString().isEmpty() && !element.toString().equals("<p></p>")) {
					Elements elems = element.getElementsByTag(mTagBlockQuote);
					
					if (elems != null && !elems.isEmpty()) {
						parseSocialNetworks(elems, htmlTextTypes, element);
					} else {
						String elemHtml = element.toString();
						
						boolean isYoutube = false;
						boolean isFacebook = false;
						String iframeSrc = null;
						
						// A child that serializes to exactly this paragraph produces nothing at
						// all.
						if (!elemHtml.equals("<p> &nbsp;</p>")) {
							// The markup is parsed again so that only its first iframe is
							// examined; any later iframes stay inside the HTML segment.
							Document document = Jsoup.parse(elemHtml);
							Element iframe = document.select("iframe").first();
							
							if (iframe != null) {
								String iframeHtml = iframe.toString();
								iframeSrc = iframe.attr("src");
								
								if (iframeSrc != null) {
									if (iframeSrc.contains("youtube")) {
										isYoutube = true;
										
										// Removing the iframe tag and any leftover closing tag
										// leaves the surrounding markup, which is added before the
										// embed entry.
										elemHtml = elemHtml.replace(iframeHtml, "");
										elemHtml = elemHtml.replace("</iframe>", "");
									} else if (iframeHtml.contains("facebook")) {
										isFacebook = true;
										
										elemHtml = elemHtml.replace(iframeHtml, "");
										elemHtml = elemHtml.replace("</iframe>", "");
									}
								}
							}							
							
							// The leftover is emitted whenever it is non-empty, even if only
							// wrapper tags remain.
							if (elemHtml != null && !elemHtml.isEmpty()) {
								HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_HTML,
										elemHtml);
								
								htmlTextTypes.add(htmlTextType);
							}
							
							if (isYoutube) {
								HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_YOUTUBE,
										iframeSrc);
								
								htmlTextTypes.add(htmlTextType);
							} else if (isFacebook) {
								HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_FACEBOOK,
										iframeSrc);
								
								htmlTextTypes.add(htmlTextType);
							}
						}
					}
				}
			} catch (Exception e) {
			}

		}
		
		return htmlTextTypes;
	}
	
	/**
	 * Adds one entry per blockquote: a tweet id, an Instagram post code, or else the whole parent
	 * element as HTML, so a parent with two unrecognized blockquotes is added twice.
	 */
	private static void parseSocialNetworks(Elements list, List<HtmlTextType> htmlTextTypes, Element element) {
		for (Element e: list) {
			if (e != null && e.toString() != null && (e.toString().contains(mTwitterBlockQuoteClass) || e.toString().contains(mTwitterVideoBlockQuoteClass)) && e.toString().contains(mTwitterUrlStatusDelimiter)) {
				String html = e.toString();
				int ini = html.indexOf(mTwitterUrlStatusDelimiter) + mTwitterUrlStatusDelimiter.length();
				int fin = html.lastIndexOf("\"");
				
				String tweetId = html.substring(ini, fin);
				tweetId = tweetId.replace("&quot;", "");
				tweetId = tweetId.replace("\\", "");
				
				if (tweetId != null && !tweetId.isEmpty()) {
					if (tweetId.contains("?")) {
						tweetId = tweetId.substring(0, tweetId.indexOf("?"));
					}
					
					HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_TWEET,
							tweetId);
										
					htmlTextTypes.add(htmlTextType);
				} else if (!element.toString().isEmpty() && !element.toString().equals("<p></p>")) {
					HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_HTML,
							element.toString());
					
					htmlTextTypes.add(htmlTextType);
				}
			} else if (e != null && e.toString() != null && (e.toString().contains(mInstagramBlockQuoteClass))) {
				Elements aList = e.getElementsByTag("a");
				
				if (aList != null && !aList.isEmpty()) {
					Element ae = aList.get(0);
				 
					String href = ae.attr("href");
					
					// An empty href adds nothing, not even the HTML fallback.
					if (href != null && !href.isEmpty()) {
						final String openString = ".*www.instagram.com/p/";
						final String closeString = "/.*";
						
						final Pattern pattern = Pattern.compile(openString
				                + "([^/]*)" + closeString);
						final Matcher matcher = pattern.matcher(href);
						
						if (matcher.find()) { 
				 	 	   if (matcher.groupCount() > 0) {
				 	 		  String script = matcher.group(1);
				 	 		  
				 	 		  HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_INSTAGRAM,
				 	 				  script);
									
				 	 		  htmlTextTypes.add(htmlTextType);
				 	 	   }
				 	    } else if (!element.toString().isEmpty() && !element.toString().equals("<p></p>")) {
							HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_HTML,
									element.toString());
							
							htmlTextTypes.add(htmlTextType);
						}
					}
				} else if (!element.toString().isEmpty() && !element.toString().equals("<p></p>")) {
					HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_HTML,
							element.toString());
					
					htmlTextTypes.add(htmlTextType);
				}
			} else if (!element.toString().isEmpty() && !element.toString().equals("<p></p>")) {
					HtmlTextType htmlTextType = new HtmlTextType(HtmlTextType.TYPE_HTML,
							element.toString());
					
					htmlTextTypes.add(htmlTextType);
				}
		}
	}
}
