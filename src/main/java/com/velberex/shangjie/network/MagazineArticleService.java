/*
 * Retrofit interface that asynchronously fetches the articles of one magazine issue, chosen by
 * magid.
 */
package com.velberex.shangjie.network;

import com.velberex.shangjie.api.KSJNews2;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

// 杂志一期的文章
interface MagazineArticleService {
	@GET("/Magazine/Articles")
	void execute(@Query("magid") String magid, Callback<KSJNews2> callback);
}
