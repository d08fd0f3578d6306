package com.telriza.filmytoday.network;

import com.telriza.filmytoday.models.SearchResponse;
import com.telriza.filmytoday.models.ServerResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import u8.e_2;

/**
 * Retrofit endpoints relative to the base URL in ServiceGenerator. Every call except search POSTs
 * a DefaultObject body, which Gson turns into JSON.
 */
public interface CreateService {
    @POST("v1/celebs/celeb/biography/")
    e_2<ServerResponse> getBiography(@Body DefaultObject body);

    @POST("v1/celebs/album/")
    e_2<ServerResponse> getAlbum(@Body DefaultObject body);

    @POST("v1/celebs/home/")
    e_2<ServerResponse> getCelebsHome(@Body DefaultObject body);

    @POST("v1/movies/home/")
    e_2<ServerResponse> getMoviesHome(@Body DefaultObject body);

    @POST("v1/movies/movie/photoslist/")
    e_2<ServerResponse> getMoviePhotosList(@Body DefaultObject body);

    @POST("v1/celebs/celeb/photoslist/")
    e_2<ServerResponse> getCelebPhotosList(@Body DefaultObject body);

    @POST("v1/events/list/")
    e_2<ServerResponse> getEventsList(@Body DefaultObject body);

    @POST("v1/event/photos/")
    e_2<ServerResponse> getEventPhotos(@Body DefaultObject body);

    @POST("v1/featured/photos/")
    e_2<ServerResponse> getFeaturedPhotos(@Body DefaultObject body);

    @POST("v1/home/")
    e_2<ServerResponse> getHome(@Body DefaultObject body);

    @POST("v1/news/list/")
    e_2<ServerResponse> getNewsList(@Body DefaultObject body);

    @POST("v1/news/read/")
    e_2<ServerResponse> getNewsItem(@Body DefaultObject body);

    @POST("v1/save_token/")
    e_2<ServerResponse> saveToken(@Body DefaultObject body);

    @POST("v1/section/trending/")
    e_2<ServerResponse> getTrendingList(@Body DefaultObject body);

    /**
     * Search uses a GET to a URL given per call, and parses it as SearchResponse instead of
     * ServerResponse. A relative URL resolves against the base URL.
     */
    @GET
    e_2<SearchResponse> getSearch(@Url String url);

}
