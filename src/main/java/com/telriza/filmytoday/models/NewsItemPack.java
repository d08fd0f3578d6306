/*
 * Groups three NewsItem references, the current one and its previous and next neighbours, so one
 * value carries an entry with those on either side. Each reference starts null, and the holder
 * itself is not Parcelable.
 */
package com.telriza.filmytoday.models;

public final class NewsItemPack {
    private NewsItem previous_news;
    private NewsItem current_news;
    private NewsItem next_news;

    public final NewsItem getCurrent_news() {
        return current_news;
    }

    public final NewsItem getNext_news() {
        return next_news;
    }

    public final NewsItem getPrevious_news() {
        return previous_news;
    }

    public final void setCurrent_news(NewsItem current_news) {
        this.current_news = current_news;
    }

    public final void setNext_news(NewsItem next_news) {
        this.next_news = next_news;
    }

    public final void setPrevious_news(NewsItem previous_news) {
        this.previous_news = previous_news;
    }
}
