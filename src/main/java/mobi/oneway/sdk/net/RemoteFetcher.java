/*
 * Makes one HTTP request, a GET by default, to the given URL and returns the response body decoded
 * as UTF-8.
 */
package mobi.oneway.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.oneway.sdk.config.SdkConfig;

/**
 * fetch text over http
 */
public class RemoteFetcher {

    private final String url;

    public RemoteFetcher(String url) {
        this.url = url;
    }

    public String fetchString() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The 10000 ms timeout fits in an int, so the cast loses nothing; it bounds the connect
        // and each read separately.
        connection.setConnectTimeout((int) SdkConfig.getTimeout());
        connection.setReadTimeout((int) SdkConfig.getTimeout());
        try {
            int status = connection.getResponseCode();
            // Any status other than 200 throws an IOException naming the URL and the status, even
            // another 2xx code such as 204.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Fetch " + url + " failed with status " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the body in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Disconnects on success and on failure alike.
            connection.disconnect();
        }
    }
}
