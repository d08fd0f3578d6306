/*
 * Holds one decoded server reply: error text, two nested replies of the same type, album and news
 * payloads, several item lists, a page number, a title and an untyped debug value. Each list
 * starts empty and page starts at 1, so a reply that never sets them yields empty lists and page 1
 * rather than null. Every getter returns the stored object itself.
 */
package com.telriza.filmytoday.models;

import java.util.ArrayList;

public final class ServerResponse {
    private String error;
    /**
     * Same type as the enclosing class, so a full reply can sit inside another; nesting depth has
     * no limit here.
     */
    private ServerResponse result;
    private ServerResponse homeResult;
    private AlbumItem album_info;
    private NewsItemPack news_item;
    private ArrayList<HomeItem> list = new ArrayList();
    private ArrayList<PhotoItem> photo_list = new ArrayList();
    private ArrayList<SectionItem> gallery_list = new ArrayList();
    /**
     * Defaults to 1, not 0, so a reply with no page value reads as the first page.
     */
    private int page = 1;
    private String title;
    private ArrayList<SectionItem> section_list = new ArrayList<>();
    private ArrayList<BiographyItem> biographySections = new ArrayList();
    private ArrayList<BiographyCardItem> bioCards = new ArrayList();
    /**
     * Typed as Object, so callers must check and cast whatever is stored before using it.
     */
    private Object debug;

    public final String getError() {
        return this.error;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final ServerResponse getResult() {
        return this.result;
    }

    public final void setResult(ServerResponse result) {
        this.result = result;
    }

    public final ServerResponse getHomeResult() {
        return this.homeResult;
    }

    public final void setHomeResult(ServerResponse homeResult) {
        this.homeResult = homeResult;
    }

    public final AlbumItem getAlbum_info() {
        return this.album_info;
    }

    public final void setAlbum_info(AlbumItem album_info) {
        this.album_info = album_info;
    }

    public final NewsItemPack getNews_item() {
        return this.news_item;
    }

    public final void setNews_item(NewsItemPack news_item) {
        this.news_item = news_item;
    }

    /**
     * Returns the live list, so adding to or clearing it changes this reply for every holder.
     */
    public final ArrayList<HomeItem> getList() {
        return this.list;
    }

    /**
     * Replaces the default empty list; passing null here makes later getList callers see null.
     */
    public final void setList(ArrayList<HomeItem> list) {
        this.list = list;
    }

    public final ArrayList<PhotoItem> getPhoto_list() {
        return this.photo_list;
    }

    public final void setPhoto_list(ArrayList<PhotoItem> photo_list) {
        this.photo_list = photo_list;
    }

    public final ArrayList<SectionItem> getGallery_list() {
        return this.gallery_list;
    }

    public final void setGallery_list(ArrayList<SectionItem> gallery_list) {
        this.gallery_list = gallery_list;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final ArrayList<SectionItem> getSection_list() {
        return this.section_list;
    }

    public final void setSection_list(ArrayList<SectionItem> section_list) {
        this.section_list = section_list;
    }

    public final ArrayList<BiographyItem> getBiographySections() {
        return this.biographySections;
    }

    public final void setBiographySections(ArrayList<BiographyItem> biographySections) {
        this.biographySections = biographySections;
    }

    public final ArrayList<BiographyCardItem> getBioCards() {
        return this.bioCards;
    }

    public final void setBioCards(ArrayList<BiographyCardItem> bioCards) {
        this.bioCards = bioCards;
    }

    public final Object getDebug() {
        return this.debug;
    }

    public final void setDebug(Object debug) {
        this.debug = debug;
    }
}
