/*
 * Declares the app's backend calls as a Retrofit interface. The Retrofit client from
 * ServiceGenerator turns each method into an HTTP request whose result arrives through an RxJava 1
 * Observable. Each POST sends a DefaultObject, converted to a JSON body by Gson, to a path
 * resolved against the client's base URL, and gets a ServerResponse back. getSearch is the one GET
 * and returns a SearchResponse instead.
 */
package com.telriza.filmytoday.network;

import com.telriza.filmytoday.models.SearchResponse;
import com.telriza.filmytoday.models.ServerResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface CreateService {
    @POST("v1/celebs/celeb/biography/")
    Observable<ServerResponse> getBiography(@Body DefaultObject body);

    @POST("v1/celebs/album/")
    Observable<ServerResponse> getAlbum(@Body DefaultObject body);

    @POST("v1/celebs/home/")
    Observable<ServerResponse> getCelebsHome(@Body DefaultObject body);

    @POST("v1/movies/home/")
    Observable<ServerResponse> getMoviesHome(@Body DefaultObject body);

    @POST("v1/movies/movie/photoslist/")
    Observable<ServerResponse> getMoviePhotosList(@Body DefaultObject body);

    @POST("v1/celebs/celeb/photoslist/")
    Observable<ServerResponse> getCelebPhotosList(@Body DefaultObject body);

    @POST("v1/events/list/")
    Observable<ServerResponse> getEventsList(@Body DefaultObject body);

    @POST("v1/event/photos/")
    Observable<ServerResponse> getEventPhotos(@Body DefaultObject body);

    @POST("v1/featured/photos/")
    Observable<ServerResponse> getFeaturedPhotos(@Body DefaultObject body);

    @POST("v1/home/")
    Observable<ServerResponse> getHome(@Body DefaultObject body);

    @POST("v1/news/list/")
    Observable<ServerResponse> getNewsList(@Body DefaultObject body);

    @POST("v1/news/read/")
    Observable<ServerResponse> getNewsItem(@Body DefaultObject body);

    @POST("v1/save_token/")
    Observable<ServerResponse> saveToken(@Body DefaultObject body);

    @POST("v1/section/trending/")
    Observable<ServerResponse> getTrendingList(@Body DefaultObject body);

    @GET
    Observable<SearchResponse> getSearch(@Url String url);

}
