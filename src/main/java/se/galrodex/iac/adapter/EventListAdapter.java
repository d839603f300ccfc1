/*
 * Turns a list of DrupalEventItem objects into list rows. It inflates layout eventitem only when
 * the list offers no row to reuse, then fills the row's two text views from the item at that
 * position.
 */
package se.galrodex.iac.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import se.galrodex.iac.DrupalEventItem;
import se.galrodex.iac.R;

/**
 * Binds each event to a row of layout eventitem: its title and its date.
 */
public class EventListAdapter extends ArrayAdapter<DrupalEventItem> {

    private final Activity activity;

    public EventListAdapter(Activity activity, ArrayList<DrupalEventItem> events) {
        super(activity, R.layout.eventitem, events);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled, not inflated again; false leaves attaching the new row to
        // the list.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.eventitem, parent, false);
        DrupalEventItem event = getItem(position);
        ((TextView) row.findViewById(R.id.eventTitle)).setText(event.getTitle());
        ((TextView) row.findViewById(R.id.eventDate)).setText(event.getDate());
        return row;
    }
}
