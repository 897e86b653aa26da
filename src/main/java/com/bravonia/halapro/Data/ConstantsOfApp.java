/*
 * Gathers the app's shared static state and helpers behind one class. The session (person and
 * token) lives in Hawk, and the chosen language and currency live in mutable statics that
 * setLocale, getCurrency and GetBalanceWithUSD read and write. The progress dialog and the toast
 * are held in static fields so that at most one of each is tracked at a time. Image uploads can be
 * checked with GetSizeOfImageMegaByte, GetWidthOfImage and GetHeightOfImage, shrunk with
 * resizeBitmap, and written out by GetUriFromImage into a file from getOutputMediaFile. Date
 * helpers parse server text through ParseServerDate and format epoch milliseconds through
 * FormatMillis.
 */
package com.bravonia.halapro.Data;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

import com.bravonia.halapro.Model.NotificationHalaPro;
import com.bravonia.halapro.Model.Person;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.ContentActivity;
import com.bravonia.halapro.UI.Activity.Dialog.MessageDialogActivity;
import com.bravonia.halapro.interfaces.HalaProAPI;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;
import com.bravonia.halapro.interfaces.RetrofitClientInstance;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.paperdb.Paper;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * App-wide state and helpers. The session (person and access token) is kept with Hawk, so
 * Hawk.init(context).build() must have run before any of the session methods is called.
 */
public class ConstantsOfApp {

    private static final String TAG = "ConstantsOfApp";

    //region Keys
    private static final String PERSON_KEY = "person";
    // Person.setAccessToken writes the token under this key.
    private static final String ACCESS_TOKEN_KEY = "accessToken";
    /**
     * The same id is used to create the channel on API 26 and up and to build each notification,
     * so the two must stay equal or notifications land in a channel that was never created.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "halapro_notifications";

    public static final String DEFAULT_CURRENCY_KEY = "defaultCurrency";
    public static final String DefaultLang = "defaultLang";
    //endregion

    //region Language and currency
    public static final String EN = "en";
    public static final String AR = "ar";

    public static final String AED = "AED";
    public static final String SAR = "SAR";
    private static final String USD = "USD";
    // Fixed pegs of the dirham and the riyal to the US dollar.
    private static final double USD_TO_AED = 3.6725;
    private static final double USD_TO_SAR = 3.75;

    /**
     * Mutable, process-wide settings. setLocale overwrites DEFAULT_LANGUAGE, and any
     * DEFAULT_CURRENCY other than AED or SAR is treated as US dollars by getCurrency and
     * GetBalanceWithUSD.
     */
    public static String DEFAULT_LANGUAGE = EN;
    public static String DEFAULT_CURRENCY = USD;
    //endregion

    //region Server
    // The system property "halapro.server" names the backend; without it the app's own address.
    private static final String SERVER_PROPERTY = "halapro.server";
    private static final String DEFAULT_BASE_URL = "https://api.example/";

    /**
     * Static fields are initialised in declaration order, so baseUrl is set before the two image
     * URLs append to it. For example, a property of " srv " gives baseUrl "srv/" and
     * baseImageUrlEn "srv/en/".
     */
    public static String baseUrl = CreateBaseUrl();
    public static String baseImageUrlEn = baseUrl + EN + "/";
    public static String baseImageUrlAr = baseUrl + AR + "/";

    /**
     * Created once, the first time this class is used, and shared by every caller afterwards.
     */
    public static HalaProAPI halaProAPI = RetrofitClientInstance.getRetrofitInstance().create(HalaProAPI.class);
    //endregion

    //region Other constants
    public static final String CHROME_PACKAGE_NAME = "com.android.chrome";
    /**
     * 5 × 60 000 ms = 300 000 ms.
     */
    public static final long _5_MINUTE_MILLIS = 5 * DateUtils.MINUTE_IN_MILLIS;

    public static final int IC_PERSON_DEFAULT = R.drawable.ic_person_default;
    public static final int IC_FLAG_DEFAULT = R.drawable.ic_flag_default;
    public static final int IC_PERSON_NULL = R.drawable.ic_person_null;

    public static final int MAX_WIDTH_OF_IMAGE = 1024;
    public static final int MAX_HEIGHT_OF_IMAGE = 1024;
    // Sizes in megabytes.
    public static final double MAX_SIZE_OF_IMAGE = 2;
    public static final double MAX_SIZE_OF_FILE = 10;
    //endregion

    //region Shared state
    public static ContentActivity contentActivity;
    public static Person personFirebase;

    /**
     * The single dialog tracked here. ShowProgressDialog replaces it and DismissProgressDialog
     * clears it to null.
     */
    private static ProgressDialog progressDialog;
    /**
     * The last toast shown, kept so that showToast can cancel it before it shows the next one.
     */
    private static Toast toast;
    //endregion

    //region Server URL
    public static String CreateBaseUrl() {
        // A missing or all-blank property falls back to the default. Otherwise the value is
        // trimmed and given a trailing slash, so relative paths can be appended directly.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty())
            return DEFAULT_BASE_URL;
        server = server.trim();
        return server.endsWith("/") ? server : server + "/";
    }
    //endregion

    //region Session
    public static Person GetPerson() {
        // Hawk returns null when no person has been stored, so callers must handle a signed-out
        // state.
        return Hawk.get(PERSON_KEY);
    }

    public static void UpdatePerson(Person person) {
        Hawk.put(PERSON_KEY, person);
    }

    /**
     * Both the person and the token are deleted, so GetAuthorizationToken returns "" after
     * sign-out.
     */
    public static void RemovePerson() {
        Hawk.delete(PERSON_KEY);
        Hawk.delete(ACCESS_TOKEN_KEY);
        // ContentActivity.StartFirstFragment's mark of an incomplete profile belongs to this person.
        Paper.book().delete("isUpdated");
    }

    public static String GetAccessToken() {
        // The "" default covers a missing key, and GetValueWithoutNull also covers a null stored
        // under the key, so callers always get a non-null string.
        return GetValueWithoutNull(Hawk.<String>get(ACCESS_TOKEN_KEY, ""));
    }

    /**
     * Despite its name, this returns the stored token value itself, the same as GetAccessToken.
     */
    public static String AccessTokenKey() {
        return GetAccessToken();
    }

    /**
     * "Bearer " followed by the stored token, or "" when no token is stored.
     */
    public static String GetAuthorizationToken() {
        String accessToken = GetAccessToken();
        // For example, a stored token "abc" gives "Bearer abc", and no token gives "" rather than
        // a bare "Bearer ".
        return accessToken.isEmpty() ? "" : "Bearer ".concat(accessToken);
    }
    //endregion

    //region Language and currency
    public static boolean isArabic() {
        // Reads the JVM default locale, which setLocale changes, rather than DEFAULT_LANGUAGE. The
        // two can differ if the default locale is changed elsewhere.
        return AR.equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static String ChooseLanguage() {
        // Any value other than "ar", compared ignoring case, falls back to English. For example,
        // "AR" gives "ar" and "fr" gives "en".
        return AR.equalsIgnoreCase(DEFAULT_LANGUAGE) ? AR : EN;
    }

    public static void setLocale(Activity activity, String language) {
        DEFAULT_LANGUAGE = language;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Both the activity's and the application's resources are updated, so strings loaded
        // through either context use the new language.
        UpdateLocale(activity.getResources(), locale);
        UpdateLocale(activity.getApplicationContext().getResources(), locale);
    }

    private static void UpdateLocale(Resources resources, Locale locale) {
        // A copy of the current configuration is changed and applied, keeping every other setting
        // such as density and orientation.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static String getCurrency(Context context) {
        if (AED.equals(DEFAULT_CURRENCY))
            return context.getString(R.string.aed);
        if (SAR.equals(DEFAULT_CURRENCY))
            return context.getString(R.string.sar);
        return context.getString(R.string.usd);
    }

    /**
     * Converts an amount in US dollars to the default currency.
     */
    public static double GetBalanceWithUSD(double usdAmount) {
        // The rate multiplies a dollar amount. With SAR, 10 gives 37.5; with AED, 2 gives 7.345,
        // which GetNumberDouble rounds to 7.35. Any other currency keeps the amount at rate 1.
        double rate = 1;
        if (AED.equals(DEFAULT_CURRENCY))
            rate = USD_TO_AED;
        else if (SAR.equals(DEFAULT_CURRENCY))
            rate = USD_TO_SAR;
        return GetNumberDouble(usdAmount * rate);
    }
    //endregion

    //region UI
    public static void ShowProgressDialog(Context context) {
        // Only an activity can host the dialog, and showing a window on a finishing activity can
        // fail, so both cases are skipped.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        // A dialog already showing for the same activity is kept. A dialog from another activity
        // is dismissed first, so only one is ever tracked.
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getOwnerActivity() == context)
            return;
        DismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        // The owner is recorded so the check above can compare it with the next caller.
        progressDialog.setOwnerActivity((Activity) context);
        progressDialog.setMessage(context.getString(R.string.wait_a_little_please));
        // Not cancelable, so the back button doesn't remove it; only DismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void DismissProgressDialog() {
        if (progressDialog == null)
            return;
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window of a destroyed activity is already gone.
            Log.i(TAG, "DismissProgressDialog: " + e.getMessage());
        }
        // Cleared even when dismiss threw, so the next ShowProgressDialog starts fresh.
        progressDialog = null;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view still supplies a window token for
        // hideSoftInputFromWindow.
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the message, replacing the toast shown before; show false only cancels that toast.
     */
    public static void showToast(Activity activity, String message, boolean show) {
        // Cancelling the previous toast first stops messages from queueing up one after another.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (show && activity != null) {
            toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Opens MessageDialogActivity. The listener gets true for ok, false otherwise.
     */
    public static void CreateMessageDialog(Context context, @StringRes int title, @StringRes int body,
                                           @StringRes int okButtonTitle, @StringRes int cancelButtonTitle,
                                           OnSuccessfulListener onSuccessfulListener) {
        // The listener is set on MessageDialogActivity before the activity starts; the intent
        // carries only the four resolved strings.
        MessageDialogActivity.setOnSuccessfulListener(onSuccessfulListener);
        Intent intent = new Intent(context, MessageDialogActivity.class);
        intent.putExtra("TitleMessage", context.getString(title));
        intent.putExtra("BodyMessage", context.getString(body));
        intent.putExtra("OkButtonTitle", context.getString(okButtonTitle));
        intent.putExtra("CancelButtonTitle", context.getString(cancelButtonTitle));
        // Starting an activity from a non-activity context such as a service needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Posts a system notification; a tap opens ContentActivity with the notification in the
     * Serializable extra "notification".
     */
    public static void CreateNotification(Context context, NotificationHalaPro notificationHalaPro) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist from API 26. Creating one again with the same id does
            // not add a second channel, so this runs on every call.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The current time, truncated to int, serves as both the notification id and the
        // PendingIntent request code. Each notification therefore keeps its own intent, and
        // FLAG_UPDATE_CURRENT doesn't overwrite the extras of earlier ones. Two calls in the same
        // millisecond share an id, and the later one replaces the earlier.
        int notificationId = (int) System.currentTimeMillis();

        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("notification", notificationHalaPro);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23, and newer Android versions require a mutability flag
        // on every PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);

        // Expects getTitle() to be non-null. An empty title falls back to the app name.
        String title = notificationHalaPro.getTitle().isEmpty()
                ? context.getString(R.string.app_name) : notificationHalaPro.getTitle();

        Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_green_icon)
                .setContentTitle(title)
                .setContentText(notificationHalaPro.getText())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationHalaPro.getText()))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        notificationManager.notify(notificationId, notification);
    }

    /**
     * Returns false only when a foreground process lists this app's package. A missing
     * ActivityManager or process list counts as background.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
            return true;
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null)
            return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || process.pkgList == null)
                continue;
            for (String packageName : process.pkgList) {
                if (packageName.equals(context.getPackageName()))
                    return false;
            }
        }
        return true;
    }
    //endregion

    //region Sharing
    /**
     * Shares the url with the app of the given package, or through the chooser when that app is
     * not installed.
     */
    public static void SharingTextWithUrlToSocialMedia(Context context, String packageName, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null url is sent as empty text.
        intent.putExtra(Intent.EXTRA_TEXT, GetValueWithoutNull(url));
        intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The named app isn't installed, so the package restriction is dropped and the system
            // chooser offers every app that can send plain text.
            intent.setPackage(null);
            context.startActivity(Intent.createChooser(intent, null));
        }
    }

    public static void SharingTextWithUrlToEmail(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle e-mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_TEXT, GetValueWithoutNull(url));
        context.startActivity(Intent.createChooser(intent, null));
    }
    //endregion

    //region Images (loaded with Glide)
    public static void SetImageToImageViewByGlide(ImageView imageView, String url, int errorImage,
                                                    OnSuccessfulListener onSuccessfulListener) {
        // errorImage is shown when loading fails. DrawableListener reports the outcome without
        // stopping Glide from setting the image itself.
        Glide.with(imageView)
                .load(url)
                .error(errorImage)
                .listener(new DrawableListener(onSuccessfulListener))
                .into(imageView);
    }

    public static void SetImageToImageViewByGlide(ImageView imageView, String url, int errorImage,
                                                    @DimenRes int width, @DimenRes int height,
                                                    OnSuccessfulListener onSuccessfulListener) {
        Resources resources = imageView.getResources();
        Glide.with(imageView)
                .load(url)
                .error(errorImage)
                .override(resources.getDimensionPixelSize(width), resources.getDimensionPixelSize(height))
                .listener(new DrawableListener(onSuccessfulListener))
                .into(imageView);
    }

    /**
     * Loads the bitmap without a view; may be called from any thread. The listener gets the
     * bitmap, or false and null.
     */
    public static void SetImageToImageViewByGlide(Context context, String url,
                                                    @DimenRes int width, @DimenRes int height,
                                                    final OnSuccessfulListener<Bitmap> onSuccessfulListener) {
        Resources resources = context.getResources();
        // The application context keeps the request from being tied to a view or activity
        // lifecycle. submit returns a future that is not waited on, so the result arrives only
        // through the listener.
        Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(false, null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (onSuccessfulListener != null)
                            onSuccessfulListener.OnSuccessful(true, resource);
                        return false;
                    }
                })
                .submit(resources.getDimensionPixelSize(width), resources.getDimensionPixelSize(height));
    }

    public static void SetImageToImageViewProfileByGlide(Context context, ImageView imageView, String url, int defaultImage) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultImage)
                .error(defaultImage)
                .into(imageView);
    }

    /**
     * Turns Glide's callbacks into OnSuccessful(true) or OnSuccessful(false). Returning false lets
     * Glide go on to put the loaded drawable, or the error image, into the target.
     */
    private static class DrawableListener implements RequestListener<Drawable> {
        private final OnSuccessfulListener onSuccessfulListener;

        DrawableListener(OnSuccessfulListener onSuccessfulListener) {
            this.onSuccessfulListener = onSuccessfulListener;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(false);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (onSuccessfulListener != null)
                onSuccessfulListener.OnSuccessful(true);
            return false;
        }
    }

    public static boolean isPhotoEmpty(String photo) {
        // The literal text "null" in any case, with surrounding spaces, also counts as empty; for
        // example, "  NULL " gives true.
        return photo == null || photo.trim().isEmpty() || photo.trim().equalsIgnoreCase("null");
    }

    /**
     * The photo url when there is one, otherwise the photo.
     */
    public static String GetValueOfPhotoUrlWithoutNull(String photoUrl, String photo) {
        // For example, photoUrl "null" with photo null gives "", and a real photoUrl is returned
        // untouched.
        return isPhotoEmpty(photoUrl) ? GetValueWithoutNull(photo) : photoUrl;
    }

    public static boolean isImage(String extension) {
        if (extension == null)
            return false;
        // One leading dot is removed and the case is lowered, so ".PNG" becomes "png" and is
        // accepted, while "tiff" is not.
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        ext = ext.toLowerCase(Locale.ENGLISH);
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
                || ext.equals("bmp") || ext.equals("webp");
    }

    public static double GetSizeOfImageMegaByte(String path) {
        if (path == null)
            return 0;
        // File.length() is 0 for a missing file, so that also gives 0. For example, 3 145 728
        // bytes gives 3.0.
        return new File(path).length() / (1024.0 * 1024.0);
    }

    public static int GetWidthOfImage(String path) {
        // BitmapFactory sets the width to -1 when the file can't be decoded; the same applies to
        // the height below.
        return DecodeBounds(path).outWidth;
    }

    public static int GetHeightOfImage(String path) {
        return DecodeBounds(path).outHeight;
    }

    private static BitmapFactory.Options DecodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the dimensions are read into options. No pixels are
        // allocated, and decodeFile returns null here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Decodes the image scaled down, keeping its aspect ratio, to fit maxWidth by maxHeight.
     * Returns null when the file can't be decoded.
     */
    public static Bitmap resizeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = DecodeBounds(path);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
            return null;

        int sampleSize = 1;
        // Doubles the sample size while the image, sampled at twice the size, would still be at
        // least as large as both limits. For 4000×3000 with 1024×1024, halving gives 2000×1500,
        // which fits; quartering gives 1000, which is below 1024, so sampleSize stays 2 and the
        // decoded image is 2000×1500.
        while (bounds.outWidth / (sampleSize * 2) >= maxWidth && bounds.outHeight / (sampleSize * 2) >= maxHeight)
            sampleSize *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return null;

        // Continuing the example, the scale is min(1024/2000, 1024/1500) = 0.512, giving 1024×768.
        // Capping at 1 means a smaller image is never enlarged and is returned as decoded.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f)
            return bitmap;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the same object, so the original is recycled only when a
        // new bitmap was made.
        if (scaled != bitmap)
            bitmap.recycle();
        return scaled;
    }

    /**
     * Writes the bitmap to a new file named after the image at path and returns the new file's
     * path; on failure returns path unchanged.
     */
    public static String GetUriFromImage(Context context, String path, Bitmap bitmap) {
        if (bitmap == null || path == null)
            return path;
        // For example, "photo.PNG" gives a PNG named "resized_<millis>_photo.png", and other names
        // give a JPEG at quality 90. A name starting with a dot, such as ".hidden", keeps its
        // whole name as the base.
        String name = new File(path).getName();
        boolean isPng = name.toLowerCase(Locale.ENGLISH).endsWith(".png");
        int dot = name.lastIndexOf('.');
        String baseName = dot > 0 ? name.substring(0, dot) : name;
        File file = getOutputMediaFile(context, "resized_" + System.currentTimeMillis() + "_" + baseName + (isPng ? ".png" : ".jpg"));
        if (file == null)
            return path;
        // The stream is closed by try-with-resources. On a write error the original path is
        // returned, so callers can still use the unresized file.
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "GetUriFromImage: " + e.getMessage());
            return path;
        }
    }

    /**
     * A file in the app's pictures folder (internal files folder when there is no external
     * storage), or null when the folder can't be created.
     */
    public static File getOutputMediaFile(Context context, String fileName) {
        // getExternalFilesDir returns null when shared storage isn't available, hence the fallback
        // to internal storage.
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null)
            directory = context.getFilesDir();
        File file = new File(directory, fileName);
        File parent = file.getParentFile();
        // null only when the folder is missing and mkdirs fails. The file itself is not created
        // here.
        if (parent == null || (!parent.exists() && !parent.mkdirs()))
            return null;
        return file;
    }
    //endregion

    //region Values without null
    public static String GetValueWithoutNull(String value) {
        return value == null ? "" : value;
    }

    public static Integer GetValueWithoutNull(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * The primitive overloads return the value as is. They let the same call be written for boxed
     * and primitive values.
     */
    public static int GetValueWithoutNull(int value) {
        return value;
    }

    public static Double GetValueWithoutNull(Double value) {
        return value == null ? 0.0 : value;
    }

    public static double GetValueWithoutNull(double value) {
        return value;
    }

    public static boolean GetValueWithoutNull(boolean value) {
        return value;
    }
    //endregion

    //region Numbers
    public static double GetNumberDouble(double number) {
        return GetNumberDouble(number, 2);
    }

    /**
     * Rounds half up to the given number of decimals.
     */
    public static double GetNumberDouble(double number, int decimals) {
        // BigDecimal.valueOf throws NumberFormatException for NaN and infinity, so these are
        // passed through unchanged.
        if (Double.isNaN(number) || Double.isInfinite(number))
            return number;
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds to
        // 2.68 rather than to the 2.67 that its exact binary value would give.
        return BigDecimal.valueOf(number).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
    //endregion

    //region Date and time
    // Server dates ("yyyy-MM-dd HH:mm:ss", or shorter) are read with these patterns, longest first.
    private static final String[] SERVER_DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static String FormatMillis(long millis, String pattern) {
        // A new formatter on each call means no formatter state is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Reads epoch milliseconds or a server date; null when the text is neither.
     */
    private static Date ParseServerDate(String text) {
        if (text == null || text.trim().isEmpty())
            return null;
        text = text.trim();
        try {
            // All-digit text is taken as epoch milliseconds before any pattern is tried; for
            // example, "1500" is 1.5 seconds after the epoch.
            return new Date(Long.parseLong(text));
        } catch (NumberFormatException ignored) {
        }
        for (String pattern : SERVER_DATE_PATTERNS) {
            try {
                // Locale.ENGLISH keeps parsing of the ASCII digits independent of the default
                // locale. The default lenient mode also accepts single-digit months and days, and
                // the text is read in the default time zone.
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String ConvertLongTimestampToString(long millis) {
        return FormatMillis(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd hh:mm:ss a" */
    public static String ConvertLongTimestampToStringWithSecond(long millis) {
        return FormatMillis(millis, "yyyy-MM-dd hh:mm:ss a");
    }

    /** "yyyy-MM-dd HH:mm a", the form the message list parses. */
    public static String ConvertLongTimestampToStringWitgoutSeconds(long millis) {
        return FormatMillis(millis, "yyyy-MM-dd HH:mm a");
    }

    /** "yyyy-MM-dd hh:mm a" */
    public static String ConvertFirebaseTimestampToString(long millis) {
        return FormatMillis(millis, "yyyy-MM-dd hh:mm a");
    }

    /**
     * Epoch milliseconds of a server date, or 0 when it can't be read.
     */
    public static long GetDateTimeFromTimestampMillis(String dateTime) {
        Date date = ParseServerDate(dateTime);
        // 0 stands for unreadable text as well as for the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    /**
     * Epoch milliseconds of a date such as "1990-3-5", or 0 when it can't be read.
     */
    public static long GetDateFromTimestampMillis(String date) {
        // Delegates to the date-time reader, so full date-times and epoch digits are accepted here
        // too.
        return GetDateTimeFromTimestampMillis(date);
    }

    /**
     * A server date as "yyyy-MM-dd HH:mm"; text that can't be read is returned unchanged.
     */
    public static String GetDateFromTimestamp(String dateTime) {
        Date date = ParseServerDate(dateTime);
        if (date == null)
            return GetValueWithoutNull(dateTime);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * A 24-hour "yyyy-MM-dd HH:mm[:ss]" or "HH:mm[:ss]" as 12-hour text with an am/pm marker;
     * anything else is returned unchanged.
     */
    public static String convert24TimeTo12(String time) {
        try {
            // Because trailing text is ignored, a value with seconds matches this pattern too, and
            // the seconds are dropped from the output.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(date);
        } catch (ParseException ignored) {
        }
        try {
            // Reached only when the date-time form fails. For example, "13:05" gives "01:05 PM"
            // under an English default locale.
            Date date = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time);
            return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Relative time such as "3 hours ago", in steps no finer than minResolution.
     */
    public static String getTimeAgo(Context context, long time, long minResolution) {
        // Zero or negative times are treated as unknown and give "".
        if (time <= 0)
            return "";
        long now = System.currentTimeMillis();
        // A time in the future is clamped to now, so the text never reads as a future span.
        // minResolution is, for example, DateUtils.MINUTE_IN_MILLIS.
        return DateUtils.getRelativeTimeSpanString(Math.min(time, now), now, minResolution).toString();
    }
    //endregion

    //region Text
    public static String getJson(Object object) {
        return new Gson().toJson(object);
    }

    public static Spanned HtmlToSpanned(String html) {
        if (html == null)
            return null;
        // The legacy mode separates block elements such as paragraphs with blank lines.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static String bodyToString(RequestBody requestBody) {
        if (requestBody == null)
            return "";
        try {
            Buffer buffer = new Buffer();
            // The whole body is written into memory, so large bodies are copied in full. Any write
            // error gives "".
            requestBody.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean isEmailValid(String email) {
        // Null gives false, and the whole string must match the platform e-mail pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    //endregion
}
