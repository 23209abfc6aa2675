/*
 * Adapts Retrofit 1's Client to OkHttp. execute copies a Retrofit request's URL, headers, method
 * and body into an OkHttp request and runs it synchronously on the calling thread. It then copies
 * the status, headers and body back into a Retrofit Response. The OkHttpClient is built once per
 * instance, with a 15-second connect timeout and a 20-second read timeout.
 */
package com.velberex.shangjie.network;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

/**
 * The HTTP transport of KSJRestClient2 (Retrofit 1): sends each request through OkHttp.
 */
public class KSJOKClient implements Client {
	private final OkHttpClient client;

	public KSJOKClient(Context context) {
		client = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.build();
	}

	@Override
	public Response execute(Request request) throws IOException {
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
		for (Header header : request.getHeaders()) {
			builder.addHeader(header.getName(), header.getValue());
		}
		TypedOutput output = request.getBody();
		RequestBody body = null;
		if (output != null) {
			Buffer buffer = new Buffer();
			// The Retrofit body can only write itself to a stream, so it is buffered into bytes
			// first and keeps its own MIME type.
			output.writeTo(buffer.outputStream());
			body = RequestBody.create(MediaType.parse(output.mimeType()), buffer.readByteArray());
		} else if (!request.getMethod().equals("GET") && !request.getMethod().equals("HEAD")
				&& !request.getMethod().equals("DELETE")) {
			// a POST with query parameters only still needs a body for OkHttp
			body = RequestBody.create(null, new byte[0]);
		}
		builder.method(request.getMethod(), body);

		okhttp3.Response response = client.newCall(builder.build()).execute();
		List<Header> headers = new ArrayList<Header>();
		for (int i = 0; i < response.headers().size(); i++) {
			headers.add(new Header(response.headers().name(i), response.headers().value(i)));
		}
		// The whole body is read into memory. An empty body yields a null Retrofit body, and a
		// missing content type falls back to application/json.
		byte[] bytes = response.body().bytes();
		MediaType type = response.body().contentType();
		TypedByteArray input = bytes.length == 0 ? null
				: new TypedByteArray(type != null ? type.toString() : "application/json", bytes);
		return new Response(request.getUrl(), response.code(), response.message(), headers, input);
	}
}
