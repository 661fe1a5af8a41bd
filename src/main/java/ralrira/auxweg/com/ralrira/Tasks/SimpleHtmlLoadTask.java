/*
 * Reads the whole response body off the main thread in 4 KB chunks, closes the stream and
 * disconnects, then passes the text to the delegate's processFinish in onPostExecute.
 */
package ralrira.auxweg.com.ralrira.Tasks;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the body of a URL in the background and hands it, as a String, to the response on the
 * main thread; null when the request fails.
 */
public class SimpleHtmlLoadTask extends AsyncTask<Void, Void, String>
{
    private IAsyncTaskResponse delegate;
    private String url;

    public SimpleHtmlLoadTask(IAsyncTaskResponse delegate, String url)
    {
        this.delegate = delegate;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        // Any IOException, whether from connecting, an error status or reading, ends in null; an
        // empty body gives an empty string, not null.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result)
    {
        // Runs on the main thread with either the text or null, so the delegate must handle both.
        delegate.processFinish(result);
    }
}
