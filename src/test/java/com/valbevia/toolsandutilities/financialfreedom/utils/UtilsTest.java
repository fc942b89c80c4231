/*
 * Exercises the Android helpers under Robolectric: clipboard copy, package checks, the intents
 * built to open messaging apps, alert dialogs, repeated toasts, file-extension checks and database
 * export. Shadows stand in for the system. Packages are registered through the shadow
 * PackageManager, started intents are read back from the shadow activity, and toasts and dialogs
 * are inspected through ShadowToast and ShadowAlertDialog.
 */
package com.valbevia.toolsandutilities.financialfreedom.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.valbevia.toolsandutilities.financialfreedom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity and an empty
     * clicks list.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Records the which argument, the constant of the button that was pressed, for every click
     * delivered to it.
     */
    private final DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);

    /**
     * Registers a bare PackageInfo that carries only the package name, so that later lookups for
     * that name find an installed package.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void setClipboardCopiesTextAndToasts() {
        Utils.setClipboard(app, "ES91 2100 0418");

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ES91 2100 0418", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The expected toast text is read from the app's string resource, so this assertion
        // follows whatever that resource holds.
        assertEquals(app.getString(R.string.msg_text_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isAppAvailableOnlyForInstalledPackages() {
        install("org.telegram.messenger");

        assertTrue(Utils.isAppAvailable(app, "org.telegram.messenger"));
        assertFalse(Utils.isAppAvailable(app, "com.missing.app"));
    }

    @Test
    public void openTelegramUserPinsPackageOnlyWhenInstalled() throws Exception {
        Utils.openTelegramUser(activity, "someone", "org.telegram.messenger");
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // second launch.
        Intent unpinned = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, unpinned.getAction());
        assertEquals("http://telegram.me/someone", unpinned.getDataString());
        // Before the package is installed, the view intent carries no package, which leaves the
        // choice of handler to the system.
        assertNull(unpinned.getPackage());

        install("org.telegram.messenger");
        Utils.openTelegramUser(activity, "someone", "org.telegram.messenger");
        assertEquals("org.telegram.messenger", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void openWhatsAppStartsChooserOnlyWhenInstalled() {
        new Utils().openWhatsApp(activity);
        // When the package is absent, nothing is started and the helper shows a toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());

        install("com.whatsapp");
        new Utils().openWhatsApp(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the plain-text type and the
        // pinned package are checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("com.whatsapp", send.getPackage());
    }

    @Test
    public void createAlertShowsDefaultButtonsAndDeliversClicks() {
        // The test passes null for both button labels, and the dialog shows the default Cancelar
        // and OK; the same listener receives both buttons' clicks.
        Utils.createAlert(activity, 0, "Budget", "Over the limit", true, true,
                null, listener, null, listener);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Budget", shadowOf(dialog).getTitle().toString());
        assertEquals("Over the limit", shadowOf(dialog).getMessage().toString());
        assertEquals("Cancelar", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A button click reaches the listener through a message posted to the main looper, so the
        // queue is idled before the recorded clicks are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void createAlertWithNeutralHidesNegativeWhenNotAsked() {
        Utils.createAlert(activity, 0, "Budget", "Over the limit", false, false, true,
                null, listener, "Save", listener, null, listener);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button was not requested, so it exists but is GONE, while the null neutral
        // label falls back to Neutral.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Save", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Neutral", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DialogInterface.BUTTON_NEUTRAL), clicks);
    }

    @Test
    public void showToastShowsItTheGivenNumberOfTimes() {
        Utils.showToast(app, "Goal reached", 0, Toast.LENGTH_SHORT);
        // A count of zero shows nothing, and a count of three shows three separate toasts.
        assertEquals(0, ShadowToast.shownToastCount());

        Utils.showToast(app, "Goal reached", 3, Toast.LENGTH_SHORT);
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void validateFileExtensionComparesOnlyTheFirstSuffixWithThePath() {
        // These cases pin the behaviour: a query after the suffix still passes, matching is
        // case-sensitive, only the first suffix in the array is tried, an empty array accepts any
        // path, and a path containing a space is rejected.
        assertTrue(Utils.validateFileExtension("backups/finance.pdf?x=1", new String[]{".pdf"}));
        assertFalse(Utils.validateFileExtension("backups/finance.PDF", new String[]{".pdf"}));
        assertFalse(Utils.validateFileExtension("backups/finance.csv", new String[]{".pdf", ".csv"}));
        assertTrue(Utils.validateFileExtension("backups/finance.csv", new String[]{}));
        assertFalse(Utils.validateFileExtension("backups/my finance.pdf", new String[]{".pdf"}));
    }

    @Test
    public void exportDBCopiesTheDatabaseToExternalStorage() throws Exception {
        // The source file is placed where the helper reads it, under the data directory at
        // data/<package>/databases/<name><extension>.
        File db = new File(Environment.getDataDirectory(), "data/com.example.finance/databases/finance.db");
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), new byte[]{1, 2, 3});
        File sd = Environment.getExternalStorageDirectory();

        // When the last flag is true, the copy keeps the plain name. When it is false, an
        // underscore, an eight-digit date and a colon-separated time are inserted before the
        // extension, so exactly one such file is expected.
        Utils.exportDB(app, "com.example.finance", "finance", ".db", true);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(sd, "finance.db").toPath()));
        assertEquals("DB finance\nExported!", ShadowToast.getTextOfLatestToast());

        Utils.exportDB(app, "com.example.finance", "finance", ".db", false);
        String[] dated = sd.list((dir, name) -> name.matches("finance_\\d{8} \\d{2}:\\d{2}:\\d{2}\\.db"));
        assertEquals(1, dated.length);
    }

    @Test
    public void exportDBOfMissingDatabaseLeavesNoFileAndToastsTheFailure() {
        // The source file does not exist, so no destination file is created, and the toast reports
        // the failure with the database name.
        Utils.exportDB(app, "com.example.finance", "missing", ".db", true);

        assertFalse(new File(Environment.getExternalStorageDirectory(), "missing.db").exists());
        assertEquals("DB missing\nNot exported!", ShadowToast.getTextOfLatestToast());
    }
}
