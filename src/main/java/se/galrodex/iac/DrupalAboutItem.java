/*
 * Holds a single body string of about-page content that cannot be changed.
 */
package se.galrodex.iac;

public class DrupalAboutItem {
    private final String body;
    public DrupalAboutItem(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
