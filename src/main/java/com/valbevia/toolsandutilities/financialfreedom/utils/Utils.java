/*
 * Static Android helpers that share no state: copying text to the clipboard with a toast, checking
 * whether a package is installed, launching view or send intents aimed at a package, building and
 * showing alert dialogs, repeating toasts, checking a URI path suffix, and copying a database file
 * to external storage. The only call between them is openTelegramUser, which uses isAppAvailable
 * to decide whether to pin its intent to one package. Most methods report the outcome to the user
 * through a Toast or dialog and return nothing; only isAppAvailable and validateFileExtension
 * return a result. openWhatsApp is the one instance method.
 */
package com.valbevia.toolsandutilities.financialfreedom.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.valbevia.toolsandutilities.financialfreedom.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * COPY TO CLIPBOARD
     *
     * @param context
     * @param text
     */
    public static void setClipboard(Context context, String text) {
        // Below Honeycomb only the older android.text.ClipboardManager exists, which takes plain
        // text through setText. Newer levels use the android.content version, which needs the text
        // wrapped in ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "Copied Text" is only the clip's label; the clip's content is the text argument.
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
        // The confirmation toast is shown after either branch, with its message taken from string
        // resources.
        String message = context.getResources().getString(R.string.msg_text_copied);

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * appName is passed straight to getPackageInfo, so it must be a package name. The result is
     * true when the lookup succeeds and false when NameNotFoundException is thrown.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static void openTelegramUser(Context context, String userName, String telegram_pkg) throws PackageManager.NameNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // userName is appended to the URL as given, without encoding.
        intent.setData(Uri.parse("http://telegram.me/" + userName));

        // When the package is installed, the intent is limited to it; otherwise the system picks
        // any app that handles the http URL.
        if (isAppAvailable(context.getApplicationContext(), telegram_pkg)) {
            intent.setPackage(telegram_pkg);
        } //else chooser :(

        context.startActivity(intent);
    }


    /**
     * getPackageInfo doubles as the install check. If it throws, setPackage and startActivity are
     * skipped and a short toast is shown. The intent sends empty text inside a chooser titled
     * "Share with".
     */
    public void openWhatsApp(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_TEXT, "");
            ctx.startActivity(Intent.createChooser(waIntent, "Share with"));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(ctx, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }


    /*
    Metodo para crear un Alert
     */
    public static void createAlert(Activity c, int icon, String title, String mensaje, boolean cancelable, boolean showNegativeButton,
                                   String negativeButton_text, DialogInterface.OnClickListener negativeButton_events,
                                   String positiveButton_text, DialogInterface.OnClickListener positiveButton_events) {
        // The builder is wrapped in a ContextThemeWrapper with AppTheme, so the dialog takes that
        // style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(c, R.style.AppTheme));
        builder.setTitle(title)
                .setMessage(mensaje)
                .setCancelable(cancelable);

        // The negative button is added only on request, and a null label falls back to "Cancelar".
        // The icon is set again at the positive button, so it appears whether or not this branch
        // runs.
        if (showNegativeButton) {
            String bNegative;
            if (negativeButton_text == null) {
                bNegative = "Cancelar";
            } else {
                bNegative = negativeButton_text;
            }
            builder.setIcon(icon)
                    .setNegativeButton(bNegative, negativeButton_events);
        }

        // The positive button is always added, and a null label becomes "OK".
        String bPositive;
        if (positiveButton_text == null) {
            bPositive = "OK";
        } else {
            bPositive = positiveButton_text;
        }

        builder.setIcon(icon)
                .setPositiveButton(bPositive, positiveButton_events);

        // The dialog is created and shown at once, and no reference to it is kept.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Works like the shorter overload but can also add a neutral button. Each button is included
     * only when its flag is set, and its label falls back to a default when null.
     */
    public static void createAlert(Activity c, int icon, String title, String mensaje, boolean cancelable, boolean showNegativeButton, boolean showNeutralButton,
                                   String negativeButton_text, DialogInterface.OnClickListener negativeButton_events,
                                   String positiveButton_text, DialogInterface.OnClickListener positiveButton_events,
                                   String neutralButton_text, DialogInterface.OnClickListener neutralButton_events) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(c, R.style.AppTheme));
        builder.setTitle(title)
                .setMessage(mensaje)
                .setCancelable(cancelable);

        if (showNegativeButton) {
            String bNegative;
            if (negativeButton_text == null) {
                bNegative = "Cancelar";
            } else {
                bNegative = negativeButton_text;
            }

            builder.setIcon(icon)
                    .setNegativeButton(bNegative, negativeButton_events);
        }

        // A null neutral label becomes "Neutral". No icon is set here; the icon comes from the
        // setIcon call at the positive button.
        if (showNeutralButton) {
            String bNeutral;
            if (neutralButton_text == null) {
                bNeutral = "Neutral";
            } else {
                bNeutral = neutralButton_text;
            }

            builder.setNeutralButton(bNeutral, neutralButton_events);
        }

        String bPositive;
        if (positiveButton_text == null) {
            bPositive = "OK";
        } else {
            bPositive = positiveButton_text;
        }

        builder.setIcon(icon)
                .setPositiveButton(bPositive, positiveButton_events);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /*
    Mostramos el Toast varias veces, con la duracion indicada
     */
    public static void showToast(Context context, String businessMSG, int count, int lenght){
        // Shows the same toast count times, one after another. With zero or a negative
        // count nothing is shown. For example, 3 with LENGTH_LONG shows it three times in
        // sequence.
        for(int i=0;i<count;i++){
            // lenght is handed straight to makeText, so it should be Toast.LENGTH_SHORT or
            // Toast.LENGTH_LONG.
            Toast toast = Toast.makeText(context, businessMSG, lenght);
            toast.show();
        }
    }

    /**
     * Only sufix[0] is compared, case-sensitively, against the URI path. An empty array accepts
     * any string; otherwise a string that is not a URI is not valid. For example, "a/b.pdf?x=1"
     * with {".pdf"} is valid, because the query is not part of the path.
     */
    public static boolean validateFileExtension(String str, String[] sufix){
        URI uri = null;
        try {
            // If parsing fails, uri stays null, so a non-empty suffix array gives false. For
            // example, "my file.pdf" fails because of the space, and the result is false.
            uri = new URI(str);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        boolean valid = false;

        if(sufix.length>0) {
            if (uri != null && uri.getPath().endsWith(sufix[0])) {
                valid = true;
            } else {
                valid = false;
            }
        }else{
            valid = true;
        }
        return valid;
    }

    /**
     * Copies data/data/<variant_app>/databases/<AndroidDDBB><SQLite_TAG> to the root of external
     * storage. The copy keeps the same name, or, when same_name is false, takes a timestamp,
     * giving for example "finance_yyyyMMdd HH:mm:ss.db" with the pattern filled in.
     */
    public static void exportDB(Context c, String variant_app, String AndroidDDBB, String SQLite_TAG, boolean same_name){

        // The pattern's space and colons become part of the timestamped backup file name.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        //get current date time with Date()
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        //get current date time with Calendar()
        Calendar cal = Calendar.getInstance();
        // Both printed timestamps only go to standard output; only cal's value is used in the
        // backup name.
        System.out.println(dateFormat.format(cal.getTime()));

        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        FileChannel source=null;
        FileChannel destination=null;
        // The leading "/data/" is resolved under getDataDirectory(), itself normally "/data", so
        // the full path points into the app-data tree for variant_app.
        String currentDBPath = "/data/"+variant_app+"/databases/" + AndroidDDBB+SQLite_TAG;
        String backupDBPath = "";
        if(same_name){
            backupDBPath = AndroidDDBB+SQLite_TAG;
        }else{
            backupDBPath = AndroidDDBB+"_"+dateFormat.format(cal.getTime())+SQLite_TAG;
        }

        File currentDB = new File(data, currentDBPath);
        // FileOutputStream truncates an existing file of the same name, so an earlier same-name
        // backup is replaced.
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // The whole source, source.size() bytes, is written starting at offset 0 of the
            // destination in one transferFrom call.
            destination.transferFrom(source, 0, source.size());
            // The channels are closed here and again in finally. Closing an already closed channel
            // has no effect, so the second close is harmless.
            source.close();
            destination.close();

            // This is reached only after a successful copy. On IOException the trace is printed
            // and a "Not exported!" toast appears.
            String str = "DB "+AndroidDDBB+"\nExported!";
            Toast.makeText(c, str, Toast.LENGTH_LONG).show();
        } catch(IOException e) {
            e.printStackTrace();
            Toast.makeText(c, "DB "+AndroidDDBB+"\nNot exported!", Toast.LENGTH_LONG).show();
        } finally {
            try {
                // On failure, for example when the output cannot be opened after the input was,
                // the null checks close only the channels that were actually opened.
                if(source!=null) source.close();
                if(destination!=null) destination.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
    }
}
