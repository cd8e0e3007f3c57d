package com.zsxf.framework.bean;

/** Replaces the maker's client library (com.zsxf.framework): one video. */
public class VideoInfoBean {
    private String videoId;
    private String title;
    private String description;
    private String author;
    private String sourceLink;
    private String link;
    private String coverImage;
    private String upVote;
    private String duration;
    private String categoryId;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    public String getLink() {
        return link;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getUpVote() {
        return upVote;
    }

    public String getDuration() {
        return duration;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
