/*
 * Holds one folder-list entry: its name (also its key in folderImages), the path of its newest
 * image and its image count.
 */
package com.sollatro.lib.image;

public class ImageFolder {
	private String name ;
	private String firstImage;
	private int count ;
	
	public String getName() {
		return name;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFirstImage() {
		return firstImage;
	}
	public void setFirstImage(String firstImage) {
		this.firstImage = firstImage;
	}
	public int getCount() {
		return count;
	}
}
