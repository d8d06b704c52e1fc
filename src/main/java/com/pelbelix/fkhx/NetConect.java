/*
 * Fetches payment settings over HTTP and passes the response body to IAPModel.setData. The call
 * blocks, which is why MainApplication runs it on a background thread.
 */
package com.pelbelix.fkhx;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetConect {
		
	public static void getServerJsonDataWithType()
	{
        // The host comes from the fkhx.server system property, with a fixed default when it is
        // unset.
        String urlName = "http://" + System.getProperty("fkhx.server", "203.0.113.10") + "/getiaptype.php";
        String Tag = "qmtx-NetConect";
		IAPModel iapModel = IAPModel.getInstance();

		HttpClient client = new DefaultHttpClient();
		StringBuilder content = new StringBuilder();

		HttpGet httpGet = new HttpGet(urlName);
		System.out.println("executing request"
				+ httpGet.getRequestLine());

		int res;
		BufferedReader buffer = null;
		String s;
		try {
			Log.i(Tag, " try  {");
			HttpResponse httpRes = client.execute(httpGet);
			res = httpRes.getStatusLine().getStatusCode();
			Log.i(Tag, "executing res" + res);
			// Only a 200 response is read; its lines are joined without separators before parsing,
			// and any other status leaves the model unchanged.
			if (res == HttpStatus.SC_OK) {
				buffer = new BufferedReader(new InputStreamReader(
						httpRes.getEntity().getContent(),
						Charset.forName("UTF-8")));

				s = buffer.readLine();
				while (s != null) {
					content.append(s);
					s = buffer.readLine();
				}
				Log.i(Tag, "setData:" + content.toString());
				iapModel.setData(content.toString());
				buffer.close();
			} else {
				Log.i(Tag, "HttpGet Error");
			}
		} catch (Exception e) 
		{
			Log.i(Tag, "Exception" + e);
			// On failure the reader is closed here, because the success path closes it only after
			// parsing.
			if (buffer != null) {
				try 
				{
					buffer.close();
				} catch (IOException e1) {
					
					e1.printStackTrace();
				}
			}
		}
		// Runs on every path, releasing the client's connections.
		client.getConnectionManager().shutdown();

	}

}
