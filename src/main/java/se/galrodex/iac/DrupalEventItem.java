/*
 * Holds one event's title and date for display.
 */
package se.galrodex.iac;

public class DrupalEventItem {
    private final String title;
    private final String date;

    public DrupalEventItem(String title, String date) {
        this.title = title;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
