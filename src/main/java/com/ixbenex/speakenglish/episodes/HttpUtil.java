/*
 * Downloads a URL into a file, using a new Apache DefaultHttpClient for each call and copying the
 * body in 4096-byte chunks. A status other than 200, or any exception, makes it return null. The
 * finally block shuts down the connection manager and closes both streams, and errors while
 * closing are only logged. If a failure happens partway through writing, the partly written file
 * stays on disk even though null is returned.
 */
package com.ixbenex.speakenglish.episodes;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.BasicHttpContext;

public final class HttpUtil {

    // Returns the written file, or null if the request or the download failed.
    public static File download(String url, File file) {
	BasicHttpContext localContext = new BasicHttpContext();
	DefaultHttpClient httpClient = new DefaultHttpClient();
	BufferedInputStream in = null;
	BufferedOutputStream out = null;
	try {
	    HttpGet httpGet = new HttpGet(url);
	    HttpResponse response = httpClient.execute(httpGet, localContext);
	    // For example, a 404 or 500 returns null before the output file is opened, so nothing is
	    // created.
	    if (response.getStatusLine().getStatusCode() != 200) {
		file = null;
	    } else {
		in = new BufferedInputStream(response.getEntity()
			.getContent());
		out = new BufferedOutputStream(new FileOutputStream(file));

		byte[] buffer = new byte[4096];
		int read = 0;
		// read returns -1 at end of stream. A read of 0 bytes writes nothing, and the loop goes
		// on.
		while ((read = in.read(buffer, 0, buffer.length)) >= 0) {
		    out.write(buffer, 0, read);
		}

	    }
	} catch (Exception e) {
	    file = null;
	    Log.e("HttpUtil", e.getMessage(), e);
	} finally {
	    httpClient.getConnectionManager().shutdown();
	    if (in != null) {
		try {
		    in.close();
		} catch (IOException e) {
		    Log.e("HttpUtil", e.getMessage(), e);
		}
	    }

	    if (out != null) {
		try {
		    // Flush and close are tried in separate blocks, so a failed flush still lets close
		    // run.
		    out.flush();
		} catch (IOException e) {
		    Log.e("HttpUtil", e.getMessage(), e);
		}
	    }
	    if (out != null) {
		try {
		    out.close();
		} catch (IOException e) {
		    Log.e("HttpUtil", e.getMessage(), e);
		}
	    }

	}
	return file;
    }
}
