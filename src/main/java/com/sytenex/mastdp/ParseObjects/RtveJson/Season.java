/*
 * Deprecated Item subclass built by copying eight fields from an Item; newListFrom converts a
 * list, and videos holds optional child Items.
 */
package com.sytenex.mastdp.ParseObjects.RtveJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Season extends Item implements Serializable {

	private static final long serialVersionUID = -6408831857542416294L;

	public Season(Item item) {
		if (item != null) {
			setId(item.getId());
			setUri(item.getUri());
			setTitle(item.getTitle());
			setShortTitle(item.getShortTitle());
			setLongTitle(item.getLongTitle());
			setPermalink(item.getPermalink());
			setDescription(item.getDescription());
			setImage(item.getImage());
		}
	}
	
	/**
	 * Never returns null: a null input gives an empty list, and a null element becomes a Season
	 * with nothing copied.
	 */
	public static List<Season> newListFrom(List<Item> seasons){
		List<Season> list = new ArrayList<Season>();
		
		if(seasons!=null){
			for (Item item : seasons) {
				Season s = new Season(item);
				list.add(s);
				
				s.toString();
			}
		}
		
		return list;
	}

	private List<Item> videos;

	/**
	 * Creates and stores an empty list on first call so callers can add to it; hasVideos does not.
	 */
	public List<Item> getVideos() {
		if(videos==null){
			videos = new ArrayList<Item>();
		}
		return videos;
	}

	public void setVideos(List<Item> videos) {
		this.videos = videos;
	}

	public boolean hasVideos() {
		return videos!=null && videos.size() > 0;
	}
	

}
