/*
 * Background task built with a news screen and an HTTP client. Its background step reports whether
 * the held list of news items has any entries, and its finishing step stops the progress bar's
 * animation.
 */
package se.galrodex.iac;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.util.ArrayList;

import se.galrodex.iac.activity.NewsActivity;
import se.galrodex.iac.service.DrupalHttpClient;

public class DownloadAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private final Activity activity;
    private final DrupalHttpClient httpclient;
    private ArrayList<DrupalNewsItem> content;
    private ProgressBar pb;

    public DownloadAsyncTask(NewsActivity activity, DrupalHttpClient httpClient) {
        this.activity = activity;
        this.httpclient = httpClient;
    }

    @Override
    protected Boolean doInBackground(Void... params){
		// Yields true only when at least one item is held; an empty list gives false, which
		// onPostExecute receives as its result.
		return (content.size() > 0);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        // onPostExecute runs on the UI thread, so changing the progress bar here is allowed.
        pb.clearAnimation();
    }
}
