/*
 * Holds one hadith's text and its source for display.
 */
package se.galrodex.iac;

public class DrupalHadithItem {
    private String text;
    private String source;

    /**
     * The title argument becomes the text and the body argument becomes the source.
     */
    public DrupalHadithItem(String title, String body) {
        this.text = title;
        this.source = body;
    }

    public String getText() {
        return text;
    }

    public String getSource() {
        return source;
    }

}
