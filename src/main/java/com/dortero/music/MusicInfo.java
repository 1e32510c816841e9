/*
 * Holds one song's details as plain fields. id and title are fixed by the constructor, and the
 * other fields stay 0 or null until their setters run. SortHelper reads title and url, and
 * IoTools.getMusicBitemp takes albumid.
 */
package com.dortero.music;

/**
 * 一首歌曲的信息
 */
public class MusicInfo {
	private long id;
	private String title;
	private String album;
	// Length in milliseconds and file size in bytes, as MediaStore gives them.
	private int duration;
	private long size;
	private String artist;
	// Absolute path of the audio file.
	private String url;
	/**
	 * Album key that is appended to the album-art URI to fetch the cover.
	 */
	private long albumid;

	public MusicInfo(long id, String title) {
		this.id = id;
		this.title = title;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getAlbumid() {
		return albumid;
	}

	public void setAlbumid(long albumid) {
		this.albumid = albumid;
	}
}
