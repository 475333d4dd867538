/*
 * Asks an update server for the latest published release of one product. queryUpdate posts the
 * product id and a description of the running app as a form, checks the HTTP status, and hands the
 * body to parseResponse, which turns the JSON reply into a PublishProductInfomation. The AppInfo
 * given at construction is read again on every call, so values such as the locale are fetched
 * fresh for each query. Every failure reaches the caller as an UpdateQueryException, rethrown
 * through sneakyThrow.
 */
package com.lanrobex.common.update;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateQuery {
	
	public UpdateQuery(AppInfo appInfo) {
		super();
		
		this.appInfo = appInfo;
	}
	
	/**
	 * Posts a UTF-8 form and parses the JSON reply. Every Exception ends up with the caller as
	 * UpdateQueryException. This covers a null argument, an I/O error, a
	 * non-200 status, a nonzero resultCode, a missing field and a bad URL.
	 */
	public final PublishProductInfomation queryUpdate(QueryParams params) throws UpdateQueryException {
		
		try {
			HttpPost httppost = new HttpPost(params.getUri());
			// The Accept-Language header is fixed; the app's own locale travels in the locale form
			// field instead.
			httppost.addHeader("Accept-Language", "zh-CN,zh;q=0.8");
			
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// A null product id, locale or platform throws here and is wrapped like any other
			// failure.
			nvps.add(new BasicNameValuePair("productId", params.getProductId().toString()));
			nvps.add(new BasicNameValuePair("format", "json"));
			nvps.add(new BasicNameValuePair("locale", this.appInfo.getLocale().toString()));
			nvps.add(new BasicNameValuePair("package", this.appInfo.getPackageName()));
			nvps.add(new BasicNameValuePair("os", this.appInfo.getPlatform().getPlatformName()));
			nvps.add(new BasicNameValuePair("osVersion", this.appInfo.getOsVersion()));
			nvps.add(new BasicNameValuePair("appVersion",
					Integer.toString(this.appInfo.getVersionCode())));
			httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

			// A new client is built for every query, so nothing is shared between calls.
			HttpClient client = new DefaultHttpClient();
			
			HttpResponse response = client.execute(httppost);

			int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 is accepted; any other status, including other 2xx codes, becomes an
			// exception that the catch below wraps.
			if (statusCode != HttpStatus.SC_OK)
				throw new IllegalStateException("Illegal http status : "
						+ statusCode);

			return parseResponse(EntityUtils.toString(response.getEntity()));

		} catch (Exception e) {
			// An UpdateQueryException from parseResponse is passed on unchanged instead of being
			// wrapped a second time.
			if (UpdateQueryException.class.isInstance(e)) {
				// sneakyThrow never returns; the throw keyword only lets the method end here
				// without a return value.
				throw UpdateQuery.<RuntimeException>sneakyThrow(e);
			} else {
				throw UpdateQuery.<RuntimeException>sneakyThrow(new UpdateQueryException(e));
			}
		}
	}

	private static PublishProductInfomation parseResponse(String response) throws UpdateQueryException {
		try {
			JSONObject responseObject = new JSONObject(response);
			// A missing resultCode throws JSONException; any value other than 0 counts as a server
			// error.
			int resultCode = responseObject.getInt("resultCode");
			// Not caught in this method; it reaches queryUpdate's catch and is wrapped there.
			if (resultCode != 0)
				throw new IllegalStateException("Server return error code : "
						+ resultCode);

			JSONObject infomationObject = requireNonNull(responseObject.getJSONObject("result"));
			String versionName = requireNonNull(infomationObject.getString("VersionName"));
			
			int versionCode = infomationObject.getInt("VersionCode");
			
			boolean forceUpdate = infomationObject.getBoolean("ForceUpdate");
			
			// UpdateURL must be a complete URL with a protocol Java knows, or
			// MalformedURLException is thrown and wrapped below.
			URL updatePath = new URL(requireNonNull(infomationObject.getString("UpdateURL")));
			
			return new PublishProductInfomation(versionName, versionCode, forceUpdate, updatePath);
		} catch (JSONException e) {
			throw new UpdateQueryException(e);
		} catch (MalformedURLException e) {
			throw new UpdateQueryException(e);
		}

	}
	
	private static <T> T requireNonNull(T obj){
		if(obj == null)
			throw new NullPointerException();
		return obj;
	}

	// Throws the given throwable as is, checked or not.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at run time, so it cannot fail, and callers that
		// pick RuntimeException for T need not declare the checked type.
		throw (T) thrown;
	}

	private AppInfo appInfo;

}
