/*
 * Retrofit request definitions. Each annotated path is resolved against the base URL of the
 * Retrofit instance that creates this interface. getLinks instead uses the full URL given in its
 * argument. searchVideo sends the search text, limit and field list as query parameters.
 * searchRelated places the video id into the path.
 */
package com.ralteza.alldownloader.interfaces;

import com.ralteza.alldownloader.URLData.Pojo.Feed;
import com.ralteza.alldownloader.URLData.Pojo.LinksPojo.GetDownloadLinks;
import com.ralteza.alldownloader.URLData.Pojo.Users;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * API interface construction on Retrofit
 */
public interface Global_Interface {

    @GET("video/x5kbb77?fields=title,id")
    Call<Users> list();

    @GET("videos?limit=5")
    Call<Feed> alllist();

    @GET
    Call<GetDownloadLinks> getLinks(@Url String url);

    @GET("videos")
    Call<Feed> searchVideo(@Query("search") String search_text, @Query("limit") int limit_count, @Query("fields") String fields);

    @GET("video/{id}/related")
    Call<Feed> searchRelated(@Path("id") String videoId, @Query("limit") int limit_count, @Query("fields") String fields);


}
