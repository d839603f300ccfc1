/*
 * Loads locale-specific JSON lists from a Drupal views endpoint and pushes them straight into the
 * calling activity's views. Each nested client's constructor first runs the base constructor,
 * which records the activity and overwrites the shared language suffix and dialog text. It then
 * builds its endpoint name and shows a progress dialog. Its get() starts an asynchronous request
 * on one static AsyncHttpClient and returns a list that is still empty; the response handler later
 * fills that list, updates the screen and dismisses the dialog. On failure the dialog is dismissed
 * and an alert leads back to the prayer-time screen.
 */
package se.galrodex.iac.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.galrodex.iac.DrupalAboutItem;
import se.galrodex.iac.DrupalEventItem;
import se.galrodex.iac.DrupalHadithItem;
import se.galrodex.iac.DrupalNewsItem;
import se.galrodex.iac.R;
import se.galrodex.iac.activity.NewsActivity;
import se.galrodex.iac.activity.NewsDetailActivity;
import se.galrodex.iac.activity.PraytimeActivity;
import se.galrodex.iac.adapter.EventListAdapter;
import se.galrodex.iac.adapter.NewsListAdapter;

public abstract class DrupalHttpClient {
	 
	/**
	 * Read once at class load, and the JVM property iac.baseUrl overrides the default. Every
	 * endpoint name is appended to it by plain concatenation, so it has to end with a slash.
	 */
	static final String BASE_URL = System.getProperty("iac.baseUrl", "http://www.center.example/aaa/views/");
	/**
	 * Static and shared by all clients: each constructor replaces it with the default locale's
	 * string form, e.g. "sv_SE", giving an endpoint such as "newssv_SE.json".
	 */
	static String URL_LANG_SUFFIX = "se";
    /**
     * Also static, so the assignment through this in the constructor changes the dialog title for
     * every client created later.
     */
    static String DIALOGUE_TEXT = "Laddar...";

    /**
     * Non-greedy, so only the first src value is captured: for <img src="a.jpg"><img src="b.jpg">
     * group 1 is a.jpg.
     */
    static final Pattern imageURLPattern = Pattern.compile("src=\"(.*?)\"");
    
	/**
	 * One client is shared by all subclasses and requests, and it is configured once in the static
	 * block below.
	 */
	static final AsyncHttpClient client = new AsyncHttpClient();
	
	protected ProgressDialog pb;
	protected String END_POINT = "";
	protected Activity activity;
	
	static
	{
		// These settings apply to every request made through the shared client, not per subclass.
		client.setMaxRetriesAndTimeout(1, 3);
		client.addHeader("Accept-Encoding", "UTF-8");		
	}
	
	/**
	 * Has to run before a subclass sets END_POINT, because the endpoint is built from the suffix
	 * assigned here.
	 */
	public DrupalHttpClient(Activity activity)
	{
		this.activity = activity; 
		System.out.println("Locale: " + Locale.getDefault().toString());
		URL_LANG_SUFFIX = Locale.getDefault().toString();
		this.DIALOGUE_TEXT = activity.getResources().getString(R.string.dialogueWait);
	}
	 
	/**
	 * Returns as soon as the request is queued; results arrive only through the handler.
	 */
	private static void get (String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	    client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl (String relativeUrl) {
	    return BASE_URL + relativeUrl;
	}

	/**
	 * Pressing Ok starts PraytimeActivity with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is
	 * already in the task, the activities above it are finished instead of a new copy being
	 * stacked.
	 */
	private static void showFailureDialogue(final Activity activity)
    {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Hämtningen misslyckades")
                .setMessage("")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(activity, PraytimeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                })
                .show();
    }


    public static class HadithHttpClient extends DrupalHttpClient
    {

        public HadithHttpClient(Activity activity)
        {
            super(activity);
            this.END_POINT = "hadith" + URL_LANG_SUFFIX + ".json";
            // The indeterminate dialog appears as soon as the client is built, and only the
            // handler in get() dismisses it, so get() must follow construction.
            pb = ProgressDialog.show(activity, DIALOGUE_TEXT, "", true);
        }

        /**
         * Returns before the response arrives, so callers receive an empty list. The handler fills
         * the same list in place and writes one random entry to the screen.
         */
        public ArrayList<DrupalHadithItem> get()
        {

            final ArrayList<DrupalHadithItem> result = new ArrayList<DrupalHadithItem>();

            // No query parameters are sent, and the handler below runs after get() has already
            // returned.
            DrupalHttpClient.get(this.END_POINT, null, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(JSONArray response) {
                    System.out.println("///////// SUCCESS JSON ARRAY ////////");
                    System.out.println(response);
                    String title;
                    for(int i = 0; i < response.length(); i++)
                    {
                        // An element that lacks title or body throws JSONException and is skipped,
                        // while the remaining elements are still added.
                        try {
                            JSONObject hadithObject = response.getJSONObject(i);
                            title = (String)hadithObject.get("title");
                            String body = (String)hadithObject.get("body");
                            result.add(new DrupalHadithItem(title, body));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // An empty array draws nothing, leaving whatever text the views already show.
                    if(result.size() > 0)
                    {
                        System.out.println("Drawing new hadith");
                        Random random = new Random();
                        // nextInt(size) yields 0 to size-1; with three hadiths the index is 0, 1
                        // or 2, so a different entry may appear on each load.
                        int numHadith = random.nextInt(result.size());
                        DrupalHadithItem hadith = result.get(numHadith);
                        TextView hadithText = (TextView)activity.findViewById(R.id.hadithText);
                        hadithText.setText(hadith.getText());
                        TextView hadithSource = (TextView)activity.findViewById(R.id.hadithSource);
                        hadithSource.setText(hadith.getSource());
                    }

                    pb.dismiss();
                }

                @Override
                public void onFailure(Throwable e) {
                    System.out.println("///////// FAIL ////////");
                    System.out.println(e);
                    pb.dismiss();
                    super.onFailure(e);
                    showFailureDialogue(activity);
                }

                @Override
                public void onFinish() {
                    System.out.println("/////// FINISH /////");
                }

            });

            return result;
        }
    }

    public static class AboutHttpClient extends DrupalHttpClient
    {
        public AboutHttpClient(Activity activity)
        {
            super(activity);
            this.END_POINT = "about" + URL_LANG_SUFFIX + ".json";
            pb = ProgressDialog.show(activity, DIALOGUE_TEXT, "", true);
        }

        /**
         * Same asynchronous contract as the hadith loader: the returned list stays empty until the
         * response is handled.
         */
        public ArrayList<DrupalAboutItem> get()
        {

            final ArrayList<DrupalAboutItem> result = new ArrayList<DrupalAboutItem>();

            DrupalHttpClient.get(this.END_POINT, null, new JsonHttpResponseHandler(){
                @Override
                public void onSuccess(JSONArray response) {
                    System.out.println("///////// SUCCESS JSON ARRAY ////////");
                    System.out.println(response);
                    for(int i = 0; i < response.length(); i++)
                    {
                        try {
                            JSONObject aboutObject = response.getJSONObject(i);
                            String body = (String)aboutObject.get("body");
                            result.add(new DrupalAboutItem(body));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Renders only when the view returned exactly one entry; zero or several
                    // entries leave the WebView unchanged.
                    if(result.size() == 1)
                    {
                        DrupalAboutItem about = result.get(0);
                        WebView aboutText = (WebView)activity.findViewById(R.id.aboutText);
                        // The base URL lets relative links and image paths inside the HTML body
                        // resolve against the site host.
                        aboutText.loadDataWithBaseURL("http://www.center.example", about.getBody(), "text/html", "UTF-8", null);
                    }
                    pb.dismiss();
                }

                @Override
                public void onFailure(Throwable e) {
                    System.out.println("///////// FAIL ////////");
                    System.out.println(e);
                    pb.dismiss();
                    super.onFailure(e);
                    showFailureDialogue(activity);
                }

                @Override
                public void onFinish() {
                    System.out.println("/////// FINISH /////");
                }

            });

            return result;
        }
    }

	public static class EventHttpClient extends DrupalHttpClient 
	{
		/**
		 * Shadows the inherited pb. The constructor and the handler both use this field, so the
		 * inherited one stays unset for this client.
		 */
		private ProgressDialog pb;

		public EventHttpClient(Activity activity)
		{
			super(activity);
			this.END_POINT = "event" + URL_LANG_SUFFIX + ".json";
			pb = ProgressDialog.show(activity, DIALOGUE_TEXT, "", true);
		}
		
		public ArrayList<DrupalEventItem> get()
		{
			
			final ArrayList<DrupalEventItem> result = new ArrayList<DrupalEventItem>();
			
			DrupalHttpClient.get(this.END_POINT, null, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONArray response) {
					System.out.println("///////// SUCCESS JSON ARRAY ////////");
					System.out.println(response);
					String title, date;
					for(int i = 0; i < response.length(); i++)
					{
						try {
							JSONObject eventObject = response.getJSONObject(i);
							title = (String)eventObject.get("title");
							date = (String)eventObject.get("datum");
							result.add(new DrupalEventItem(title, date));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					// The adapter is installed even for an empty result, which replaces any
					// earlier list content.
					EventListAdapter eventListAdapter = new EventListAdapter(activity, result);
					ListView listView = (ListView)activity.findViewById(R.id.eventListView);
					listView.setAdapter(eventListAdapter);
					// Clicks on event rows are only logged here.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
							System.out.println("Clicked " + position);
						}
					});
					pb.dismiss();
				}
				
				@Override
				public void onFailure(Throwable e) {
					System.out.println("///////// FAIL ////////");
					System.out.println(e);
					pb.dismiss();
                    super.onFailure(e);
                    showFailureDialogue(activity);
                }
				
				@Override
				public void onFinish() {
					System.out.println("/////// FINISH /////");
					// Logs which thread loopj delivers the callbacks on.
					System.out.println(Thread.currentThread().getName());
				}
				
			});
			
			return result;
		}
	}
	
	public static class NewsHttpClient extends DrupalHttpClient
	{
		/**
		 * Shadows the inherited pb in the same way as the event client; both the constructor and
		 * the handler use this field.
		 */
		private ProgressDialog pb;
		
		/**
		 * Takes a NewsActivity rather than any Activity, so this loader can be created only from
		 * that screen.
		 */
		public NewsHttpClient(NewsActivity activity)
		{
			super(activity);	
			this.END_POINT = "news" + URL_LANG_SUFFIX + ".json";
			pb = ProgressDialog.show(activity, DIALOGUE_TEXT, "", true);
		}
		
		public ArrayList<DrupalNewsItem> get()
		{
			
			final ArrayList<DrupalNewsItem> result = new ArrayList<DrupalNewsItem>();
			
			DrupalHttpClient.get(this.END_POINT, null, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONArray response) {
					System.out.println("///////// SUCCESS JSON ARRAY ////////");
					System.out.println("End point: " + END_POINT);
					System.out.println(response);
					String title, body, image, imageURL;

					for(int i = 0; i < response.length(); i++)
					{
						try {
							JSONObject newsObject = response.getJSONObject(i);
							body = (String)newsObject.get("body");
							title = (String)newsObject.get("title");
							// bild holds HTML. The pattern extracts the first src value, or an
							// empty string when there is none: <img src="x.png"> gives x.png.
							image = (String)newsObject.get("bild");

							Matcher m = imageURLPattern.matcher(image);
							imageURL = m.find() ? m.group(1) : "";

							System.out.println("Body: " + body);
							result.add(new DrupalNewsItem(body,title,imageURL));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The adapter receives the same list the click handler reads, so a row
					// position indexes straight into result.
					NewsListAdapter newsListAdapter = new NewsListAdapter(activity, R.layout.newsitem, result);
					newsListAdapter.setNotifyOnChange(true);
					ListView listView = (ListView)activity.findViewById(R.id.newsList);
					listView.setAdapter(newsListAdapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
							System.out.println("Clicked " + position);
							DrupalNewsItem newsItem = result.get(position);
							Intent intent = new Intent(activity, NewsDetailActivity.class);
							// The tapped item is passed whole to the detail screen under the key
							// newsItem.
							intent.putExtra("newsItem", newsItem);
							activity.startActivity(intent);
						}
					});
					pb.dismiss();
				}
				
				@Override
				public void onFailure(Throwable e) {
					System.out.println("///////// FAIL ////////");
					System.out.println(e);
					// Failure dismisses this client's own dialog and then shows the alert that
					// leads back to the prayer-time screen.
					pb.dismiss();
                    super.onFailure(e);
                    showFailureDialogue(activity);
                }
				
				@Override
				public void onFinish() {
					System.out.println("/////// FINISH /////");
					System.out.println(Thread.currentThread().getName());
				}
				
			});
			
			// Still empty at this point; it fills only when onSuccess runs.
			return result;
		}
	}
}
