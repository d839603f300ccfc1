package se.galrodex.iac.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import se.galrodex.iac.DrupalNewsItem;
import se.galrodex.iac.R;

/**
 * Binds each news item to a row of the given layout: its title, and its thumbnail fetched from
 * the item's image URL.
 */
public class NewsListAdapter extends ArrayAdapter<DrupalNewsItem> {

    static final AsyncHttpClient imageClient = new AsyncHttpClient();

    private final Activity activity;
    private final int layout;
    /** Thumbnails already fetched, by URL: the list binds rows again on every layout and scroll. */
    private final HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();

    public NewsListAdapter(Activity activity, int layout, ArrayList<DrupalNewsItem> newsItems) {
        super(activity, layout, newsItems);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layout, parent, false);
        DrupalNewsItem newsItem = getItem(position);
        ((TextView) row.findViewById(R.id.newsTextThumb)).setText(newsItem.getTitle());

        final ImageView image = (ImageView) row.findViewById(R.id.newsImageThumb);
        final String imageURL = newsItem.getImageURL();
        // A recycled row may still have a fetch for its old item under way: the tag tells which
        // image the row wants now.
        image.setTag(imageURL);
        Bitmap thumbnail = thumbnails.get(imageURL);
        if (thumbnail != null) {
            image.setImageBitmap(thumbnail);
            return row;
        }
        image.setImageDrawable(null);
        imageClient.get(imageURL, new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(byte[] imageData) {
                Bitmap fetched = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                thumbnails.put(imageURL, fetched);
                if (imageURL.equals(image.getTag())) {
                    image.setImageBitmap(fetched);
                }
            }
        });
        return row;
    }
}
