/*
 * Holds one audio item's id, source type, title, artist, album, album id, duration, path, file
 * name and size. Every field has a setter, and none has a getter in this class.
 */
package com.dordavio.chaoshi.app.music;

/** An audio file of the phone's media store. */
public class LocalAudio {
    /**
     * LOCAL and ONLINE are the two source kinds; type stays null until setType is called.
     */
    public enum SourceType { LOCAL, ONLINE }

    private long id;
    private SourceType type;
    private String title;
    private String artist;
    private String album;
    private long albumId;
    /**
     * duration and fileSize are longs, 0 when unset; no unit is fixed here.
     */
    private long duration;
    private String path;
    private String fileName;
    private long fileSize;

    public void setId(long id) {
        this.id = id;
    }

    public void setType(SourceType type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
