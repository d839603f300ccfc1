/*
 * Each test writes JSON files into a temporary folder, serves that folder with a ViewsServer,
 * builds a screen and polls until its asynchronous fetch fills the views. File names join the
 * content type with the language code of the default Locale, such as hadithfa.json after the Farsi
 * button. The tests cover hadith, news with thumbnails and detail, events, the about page, and the
 * failure dialog when no server runs or the answer is not JSON.
 */
package se.galrodex.iac.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import se.galrodex.iac.R;
import se.galrodex.iac.activity.AboutActivity;
import se.galrodex.iac.activity.EventActivity;
import se.galrodex.iac.activity.HadithActivity;
import se.galrodex.iac.activity.IACActivity;
import se.galrodex.iac.activity.NewsActivity;
import se.galrodex.iac.activity.NewsDetailActivity;
import se.galrodex.iac.activity.PraytimeActivity;
import viewsserver.ViewsServer;

/** Runs the content screens against the views server stand-in at the iac.baseUrl setting. */
@RunWith(RobolectricTestRunner.class)
public class DrupalHttpClientTest {

    /**
     * Its port is where the server listens, and the news JSON joins it directly with a file name,
     * so it has to end with a slash.
     */
    private static final String BASE_URL = System.getProperty("iac.baseUrl");

    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /**
     * Captured at construction and restored in tearDown, because the language buttons and start
     * change the JVM-wide default.
     */
    private final Locale locale = Locale.getDefault();
    private ViewsServer server;

    /**
     * The file is written before the server exists, and the server is started on the first call
     * only; later calls just add files to the served folder.
     */
    private void serve(String file, String json) throws Exception {
        Files.write(new File(content.getRoot(), file).toPath(), json.getBytes(StandardCharsets.UTF_8));
        if (server == null) {
            server = new ViewsServer(URI.create(BASE_URL).getPort(), content.getRoot());
        }
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls every 20 ms for up to 10 seconds (10,000,000,000 ns), idling the main looper each time
     * so callbacks posted by the HTTP client run, and fails with "timed out" once the deadline has
     * passed.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The language is set first, because the screen fetches during setup and the client takes its
     * language from the default Locale.
     */
    private static <T extends Activity> T start(Class<T> activityClass, String language) {
        Locale.setDefault(new Locale(language));
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    @Test
    public void hadithOfTheChosenLanguageIsShownWithItsSource() throws Exception {
        serve("hadithse.json", "[{\"title\": \"Swedish\", \"body\": \"Swedish source\"}]");
        serve("hadithfa.json", "[{\"title\": \"One\", \"body\": \"Source one\"}, {\"title\": \"Two\", \"body\": \"Source two\"}]");
        IACActivity start = Robolectric.buildActivity(IACActivity.class).setup().get();
        // After this click the default Locale is fa, so the HadithActivity built next fetches
        // hadithfa.json, not hadithse.json.
        start.findViewById(R.id.farsiButton).performClick();

        final HadithActivity activity = Robolectric.buildActivity(HadithActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.hadithSource).length() > 0);
        // Either Farsi item may be shown; the check only requires that text and source come from
        // the same item, so "One" must pair with "Source one".
        assertEquals("Source " + text(screen, R.id.hadithText).toLowerCase(), text(screen, R.id.hadithSource));
    }

    @Test
    public void newsListsTitlesWithThumbnailsAndOpensDetail() throws Exception {
        // A real PNG is copied so that BitmapFactory can decode the thumbnail.
        Files.write(new File(content.getRoot(), "thumb.png").toPath(),
                Files.readAllBytes(new File("stubs/content/news.png").toPath()));
        // The image URL sits in the src of an img tag in the bild field, with its quotes escaped
        // for JSON.
        String image = "<img src=\\\"" + BASE_URL + "thumb.png\\\" />";
        serve("newsse.json", "[{\"title\": \"<b>First</b>\", \"body\": \"<p>First body</p>\", \"bild\": \"" + image + "\"},"
                + " {\"title\": \"Second\", \"body\": \"<p>Second body</p>\", \"bild\": \"" + image + "\"},"
                + " {\"title\": \"Without image\", \"body\": \"<p>Third body</p>\", \"bild\": \"\"}]");
        NewsActivity activity = start(NewsActivity.class, "se");
        final ListView list = (ListView) activity.findViewById(R.id.newsList);
        waitFor(() -> list.getAdapter() != null);

        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // The third item has an empty bild field and still gets a row with its title.
        assertEquals("Without image", text(adapter.getView(2, null, list), R.id.newsTextThumb));
        View row = adapter.getView(0, null, list);
        // The markup is stripped from the title: "<b>First</b>" is shown as "First".
        assertEquals("First", text(row, R.id.newsTextThumb));
        final ImageView thumb = (ImageView) row.findViewById(R.id.newsImageThumb);
        // The thumbnail arrives asynchronously, so the test waits until the image view has a
        // drawable.
        waitFor(() -> thumb.getDrawable() != null);

        // Position 1 opens the detail screen for the second item, whose WebView gets its body HTML
        // unchanged.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        NewsDetailActivity detailActivity = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        WebView web = (WebView) detailActivity.findViewById(R.id.webView);
        assertEquals("<p>Second body</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void eventsListTitleAndDate() throws Exception {
        serve("eventse.json", "[{\"title\": \"Friday prayer\", \"datum\": \"2026-12-18 12:30\"}]");
        EventActivity activity = start(EventActivity.class, "se");
        final ListView list = (ListView) activity.findViewById(R.id.eventListView);
        waitFor(() -> list.getAdapter() != null);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Friday prayer", text(row, R.id.eventTitle));
        // The event's datum field is shown as its date text, exactly as served.
        assertEquals("2026-12-18 12:30", text(row, R.id.eventDate));
    }

    @Test
    public void aboutLoadsTheServedBody() throws Exception {
        serve("aboutse.json", "[{\"body\": \"<p>About the center</p>\"}]");
        AboutActivity activity = start(AboutActivity.class, "se");
        final WebView web = (WebView) activity.findViewById(R.id.aboutText);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>About the center</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void unreachableServerShowsFailureDialogWhoseOkReturnsToPrayerTimes() throws Exception {
        // Matches the failure dialog by its title. No file has been served yet, so no server runs
        // and the first fetch cannot connect.
        Callable<Boolean> failureShown = () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Hämtningen misslyckades".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        final HadithActivity activity = start(HadithActivity.class, "se");
        waitFor(failureShown);

        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PraytimeActivity.class.getName(), intent.getComponent().getClassName());
        // Pressing OK starts PraytimeActivity with FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());

        // An error response that is not JSON, here a 404 for a missing view, fails the same way.
        serve("eventse.json", "[]");
        // Reset so that failureShown cannot match the dialog left from the first attempt.
        ShadowAlertDialog.reset();
        start(HadithActivity.class, "se");
        waitFor(failureShown);
    }
}
