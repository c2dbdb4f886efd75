// Stand-in for com.prof.rssparser 1.x (not served for the support library): one item of a feed.
package com.prof.rssparser;

public class Article {

    String title;
    String link;
    String description;
    String image;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
