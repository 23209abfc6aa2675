/*
 * Retrofit interface that asynchronously fetches the user's shipping addresses by status and
 * sign-in token.
 */
package com.velberex.shangjie.network;

import com.velberex.shangjie.api.KSJAddress;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

// 收货地址
interface AddressInfoService {
	@GET("/Shop/Address")
	void execute(@Query("status") String status, @Query("token") String token, Callback<KSJAddress> callback);
}
