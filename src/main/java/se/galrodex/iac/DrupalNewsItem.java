/*
 * Carries one news entry's body, title and image URL, and can be passed between Android components
 * as a Parcelable. Items built from strings have tags stripped from the title only.
 */
package se.galrodex.iac;

import android.os.Parcel;
import android.os.Parcelable;

public class DrupalNewsItem implements Parcelable {
    /**
     * Non-greedy pattern: each match runs from a '<' to the nearest '>', so "<b>Hi</b>" becomes
     * "Hi" and the text between tags is kept.
     */
    static final String REGEXP = "<.+?>";

    String title;
    String body;
    String imageURL;
    
    // The object implements the Parcelable interface
    public static final Parcelable.Creator CREATOR
		= new Parcelable.Creator<DrupalNewsItem>() {
		@Override
		public DrupalNewsItem createFromParcel(Parcel in) {
		    return new DrupalNewsItem(in);
		}

		@Override
		public DrupalNewsItem[] newArray(int size) {
		    return new DrupalNewsItem[size];
		}
    };
    
    /**
     * Reads in the same order writeToParcel writes: body, title, imageURL. Reordering either side
     * swaps the values.
     */
    public DrupalNewsItem(Parcel in) {
    	body = in.readString();
    	title = in.readString();
    	imageURL = in.readString();
    }

    public DrupalNewsItem(String body, String title, String imageURL) {
        this.body = body;
        // A null title throws NullPointerException here.
        this.title = title.replaceAll(REGEXP, "");
        this.imageURL = imageURL;
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getBody() {
        return body;
    }

	@Override
	public int describeContents() {
		// Zero marks that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(body);
		dest.writeString(title);
		dest.writeString(imageURL);
	}
}
