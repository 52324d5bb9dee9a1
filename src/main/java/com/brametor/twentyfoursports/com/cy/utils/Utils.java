/*
 * Static helpers for an Android news app: system-bar inset margins, Gson caching of article feeds
 * in default shared preferences, Jsoup rewriting of article HTML so images and iframes fit the
 * screen width, dp, px and sp conversions, relative and calendar date text, dialer, map and share
 * intents, and a version check that forces an update. The class holds no state beyond its log tag.
 * The HTML helpers run as a chain inside fixWebViewElementsSizes, each one reparsing the previous
 * step's output. The favorite action and forceUpdate read their database client and remote config
 * through the Cache component.
 */
package com.brametor.twentyfoursports.com.cy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.brametor.twentyfoursports.com.cy.R;
import com.brametor.twentyfoursports.com.cy.components.Cache;
import com.brametor.twentyfoursports.com.cy.components.DBBaseClient;
import com.brametor.twentyfoursports.com.cy.models.ArticleWrapper;
import com.brametor.twentyfoursports.com.cy.models.Dimensions;
import com.brametor.twentyfoursports.com.cy.models.GeneralArticleWrapper;
import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * All members are static. Methods that take an Activity, or that cast their Context to one, need
 * an activity context rather than an application context.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Sets the view's top margin to the system-bar top inset each time insets are dispatched. The
     * listener replaces any earlier one on this view, and requestApplyInsets asks for a dispatch
     * so the margin is set even when insets were already delivered. The layout params must be
     * MarginLayoutParams, or the cast throws inside the listener. The insets are returned
     * unconsumed, so child views still receive them.
     */
    public static void applySystemBarInsetsAsMarginTop(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.topMargin = insets.top;
            v.setLayoutParams(mlp);
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Variant for views that may lack margin params. The bottom inset plus valueInDp, converted
     * with convertDpToPixel, becomes the bottom margin, or the bottom padding when the params have
     * no margins. Example: a 48 px inset with valueInDp 16 at densityDpi 420 gives 48 + 16 × 2.625
     * = 90 px.
     */
    public static void applySystemBarInsetsAsMarginBottom(Context context, View view, int valueInDp) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply the bottom inset plus the extra dp value as a bottom margin, or as bottom padding
            // when the view has no margin layout params.
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                mlp.bottomMargin = (int) ((insets.bottom + Utils.convertDpToPixel(valueInDp, context)));
                v.setLayoutParams(mlp);
            } else {
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), (int) ((insets.bottom + Utils.convertDpToPixel(valueInDp, context))));
            }
            v.setLayoutParams(layoutParams);

            // Return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            return windowInsets;
        });

        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Plain bottom-inset version with no extra offset. Like the top variant, it casts the layout
     * params to MarginLayoutParams, so it throws for views without them.
     */
    public static void applySystemBarInsetsAsMarginBottom(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply the bottom inset as a bottom margin to the view.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.bottomMargin = insets.bottom;
            v.setLayoutParams(mlp);
            // Return CONSUMED if you don't want the window insets to keep passing
            // down to descendant views.
            return windowInsets;
        });

        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Reads a feed that putFeedToSharedPref stored under the same key: the JSON string is fetched
     * from the default preferences and Gson turns it back into an array. Returns null for an empty
     * key, for a missing or finishing activity, for a key never written (Gson returns null for
     * null input), and for any parse failure, which is only logged.
     */
    public static GeneralArticleWrapper[] getFeedFromSharedPref(Activity activity, String key) {

        try {
            // param bad!
            if (key == null || key.length() == 0)
                return null;
            // not valid context
            if (activity == null || activity.isFinishing())
                return null;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String stringJson = sharedPreferences.getString(key, null);
            Gson gson = new Gson();
            GeneralArticleWrapper[] model = gson.fromJson(stringJson, GeneralArticleWrapper[].class);
            return model;

        } catch (Exception ex) {

            Log.e(TAG, ex.getMessage());
        }
        return null;
    }

    /**
     * Serialises the array with Gson and stores it under the key. apply() writes to disk
     * asynchronously, but the in-memory preferences hold the new value at once, so an immediate
     * getFeedFromSharedPref call already reads it. A null array is stored as the JSON text null,
     * which reads back as null.
     */
    public static void putFeedToSharedPref(Activity activity, String key, GeneralArticleWrapper[] input) {

        try {
            // param bad!
            if (key == null || key.length() == 0)
                return;
            // not valid context
            if (activity == null || activity.isFinishing())
                return;

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            Gson gson = new Gson();
            prefsEditor.putString(key, gson.toJson(input));
            prefsEditor.apply();
        }catch (Exception ex) {

            Log.e(TAG, ex.getMessage());
        }

    }

    /**
     * Returns the isTablet boolean resource, whose value the resource system picks for the current
     * device configuration.
     */
    public static boolean isTablet(Activity activity) {
        boolean bool = activity.getResources().getBoolean(R.bool.isTablet);
        if (bool  == true) {
            return true;
        }
        return false;
    }

    /**
     * Parses the HTML with Jsoup and passes every img src through generateImageLink, so relative
     * paths become absolute, encoded links. Jsoup returns an empty string rather than null for a
     * missing attribute, so an img without src is rewritten too. The result is the whole
     * serialised document, which Jsoup wraps in html, head and body tags even when the input was a
     * fragment. Any exception returns the input unchanged.
     */
    public static String fixImageUrl(Context context, String htmlString) {

        String retValue = htmlString;

        try {

            Document document = Jsoup.parse(htmlString);
            Elements images = document.getElementsByTag("img");
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            float dpWidth = Utils.dpFromPx(context, widthPixels);
            String imageLink = null;
            for (Element image : images) {

                if (image.attr("src") != null) {
                    imageLink = image.attr("src");
                    if (imageLink != null) {

                        String fixedLink = Utils.generateImageLink(imageLink);
                        image.attr("src", fixedLink);
                    }
                }
            }

            retValue = document.toString();
            return retValue;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * Resolves a theme attribute to a color through a one-element TypedArray, where index 0 refers
     * to attrId. Returns 0 when the attribute has no color value. The array is recycled because
     * TypedArray instances are pooled.
     */
    public static int getResourceColor(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[] { attrId });
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    /**
     * Turns a yyyy-MM-dd HH:mm:ss timestamp, read in the device time zone, into Greek relative
     * text such as ΠΡΙΝ 5 ΛΕΠΤΑ. The difference is absolute, so a future time reads the same as a
     * past one. Null or empty input, and any exception, give an empty string.
     */
    public static String elapsedTime(String dateStart, Context context) {

        try {

            if (dateStart == null || dateStart.length() == 0) {
                return "";
            }

            String retValue = new String();

            // Tried first. On a ParseException, the same pattern is retried with a Greek-locale
            // formatter.
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

            Calendar cal = Calendar.getInstance(Locale.getDefault());
            Date todaysDate = cal.getTime();
            Date parsedDate = null;
            try {
                Log.d(TAG, "exc: " + dateStart);
                parsedDate = curFormater.parse(dateStart);
            } catch (ParseException exc) {
                Log.d(TAG, "exc: " + exc.getMessage());
                SimpleDateFormat greekFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("el", "GR"));
                try {
                    parsedDate = greekFormatter.parse(dateStart);
                } catch (ParseException excgr) {
                    Log.d(TAG, "excgr: " + exc.getMessage());
                }
            }

            Log.d(TAG, "CurrentDate: " + todaysDate);
            // If neither formatter parsed the text, parsedDate is still null, so this line throws
            // and the outer catch returns an empty string.
            long diff = Math.abs(todaysDate.getTime() - parsedDate.getTime());

            // Each unit is truncated from the one below it. Example: a gap of 5,430,000 ms gives
            // 5430 s, 90 min and 1 hour, so the hour branch is taken and the text is ΠΡΙΝ 1 ΩΡΑ.
            long intSeconds = diff / 1000;
            long intMinutes = intSeconds / 60;
            long intHours = intMinutes / 60;
            int intDays = (int) (intHours / 24);

            // Επιλογή του μεγαλύτερου δυνατού αποτελέσματος
            if (intSeconds < 60) {
                // Any gap under a minute, zero included, is shown as one minute rather than in
                // seconds.
                retValue += "1 ΛΕΠΤΟ";
            } else if (intMinutes < 60) {
                retValue += intMinutes + ((intMinutes == 1) ? " ΛΕΠΤΟ" : " ΛΕΠΤΑ");
            } else {
                if (intHours < 24) {
                    retValue += intHours + ((intHours == 1) ? " ΩΡΑ" : " ΩΡΕΣ");
                } else {
                    // Days are the hour count divided by 24 and truncated, so 47 hours shows as 1
                    // day.
                    retValue += intDays + ((intDays == 1) ? " ΜΕΡΑ" : " ΜΕΡΕΣ");
                }
            }

            if (retValue != null && retValue.length() > 0) {

                retValue = "ΠΡΙΝ" + " " + retValue;
            }

            return retValue;
        } catch (Exception e) {

            e.printStackTrace();
        }

        return "";
    }

    /**
     * Calculate the device dimensions according to its ratio proportions
     * @param height
     * @param width
     * @return
     */
    public static Dimensions calculateAccordingDeviceSize(int height, int width, Context context) {

        // Keeps the full screen width in pixels and divides it by height/width, which multiplies
        // it by width/height. Example: a screen width of 1080 with height 9 and width 16 gives
        // 1080 / 0.5625 = 1920. A width argument of 0 makes the ratio infinite and the height 0. A
        // height of 0 makes the result infinite, and the int cast turns that into int's maximum.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;

        Dimensions dimensions = new Dimensions();
        double pixelHeight = widthPixels/((double) height/ (double) width);

        dimensions.setHeight((int) pixelHeight);
        dimensions.setWidth(widthPixels);
        return  dimensions;
    }

    public static Dimensions getMyDeviceDimensions(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        Dimensions dimensions = new Dimensions();
        dimensions.setHeight(height);
        dimensions.setWidth(width);
        return  dimensions;
    }

    /**
     * Reads the width from the window's default display rather than from resources. The HTML
     * helpers call it for 100% widths, which is why they cast their context to Activity.
     */
    public static int getScreenWidth(Activity activity) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        return width;
    }

    /**
     * Diagonal size in inches, using the physical dpi on each axis. The int pixel counts are
     * divided by float dpi values, so nothing is truncated. Example: 1080 px at 400 xdpi and 2340
     * px at 400 ydpi give sqrt(2.7² + 5.85²) ≈ 6.44.
     */
    public static double getInches (Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double screenSize = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        return screenSize;
    }

    /**
     * One dp is one pixel at 160 dpi, so pixels scale by densityDpi / 160. Example: 16 dp at
     * densityDpi 480 is 48 px. The result is not rounded; callers cast it.
     */
    public static float convertDpToPixel(float dp, Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: 48 px at densityDpi 480 is 16 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px * 160f / metrics.densityDpi;
        return dp;
    }

    /**
     * A link that does not start with a slash and contains http somewhere is kept as it is. Every
     * other link, including a protocol-relative one starting with //, is appended to the https
     * host. Either way the result goes through encode, so null comes back when no valid URL can be
     * built.
     */
    public static String generateImageLink(String imgUrl) {

        if (imgUrl == null)
            return null;
        if ((!imgUrl.startsWith("/")) && (imgUrl.contains("http"))) {

            return encode(imgUrl);
        }
        return encode("https://news.example" + imgUrl);
    }

    /**
     * Splits the text with java.net.URL and rebuilds it through the multi-argument URI
     * constructor, which percent-quotes characters that are illegal in each part, so a space in
     * the path becomes %20. These constructors always quote the percent sign as well, so an
     * already-encoded %20 becomes %2520. Returns null when the text is not a URL or its parts
     * cannot form a URI.
     */
    public static String encode(String url)
    {
        try {
            URL _url = new URL(url);
            return new URI(_url.getProtocol(), _url.getUserInfo(), _url.getHost(), _url.getPort(),_url.getPath(),_url.getQuery(),_url.getRef()).toURL().toString();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true when Integer.parseInt accepts the text. Returns false on NumberFormatException,
     * which is also what parseInt throws for null.
     */
    public static boolean tryParseInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Double.parseDouble accepts surrounding whitespace, exponents, NaN and Infinity, so all of
     * these count as numbers. A null value throws NullPointerException, which is not caught here.
     */
    public static boolean tryParseDouble(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Runs the sizing passes from the innermost call outward: setMaxImageWidth, fixImageWidths,
     * fixImageWidthsWithoutStyleAttr, then fixiFrameWidths. Each pass parses the previous pass's
     * output and catches its own exceptions by returning its input. So one failing pass keeps the
     * earlier passes' changes, and the later passes still run.
     */
    public static String fixWebViewElementsSizes(Context context, String htmlContent) {

        try {

            return fixiFrameWidths(context, fixImageWidthsWithoutStyleAttr(context, fixImageWidths(context, setMaxImageWidth(context, htmlContent))));
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return htmlContent;
    }

    /**
     * Gives each img that has no style attribute a max-width of the screen width in dp minus 32,
     * written with a px unit. Example: a 1080 px screen at density 3 is 360 dp, so the style
     * becomes max-width:328px;. Images that already have any style are left alone.
     */
    private static String setMaxImageWidth(Context context, String htmlString) {

        String retValue = htmlString;

        try {

            Document document = Jsoup.parse(htmlString);
            Elements images = document.getElementsByTag("img");
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            float dpWidth = Utils.dpFromPx(context, widthPixels);

            int finalWidth = (int) (dpWidth - 32);

            for (Element image : images) {

                if (image.attr("style") == null || image.attr("style").length() == 0) {

                    image.attr("style", "max-width:" + finalWidth + "px;");
                }
            }

            retValue = document.toString();
            return retValue;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * Rescales images whose inline style sets both width and height. The width becomes screen dp
     * minus 32, and the height keeps the original aspect ratio. Other style entries are copied
     * back in order. Example on a 360 dp screen: width:600px;height:400px becomes width:
     * 328px;height: 218px;, since 400/600 × 328 = 218.67 is truncated.
     */
    private static String fixImageWidths(Context context, String htmlString) {

        String retValue = htmlString;

        try {

            Document document = Jsoup.parse(htmlString);
            Elements images = document.getElementsByTag("img");
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            float dpHeight = dpFromPx(context, displayMetrics.heightPixels);
            float dpWidth = Utils.dpFromPx(context, displayMetrics.widthPixels);

            for (Element image : images) {

                if (image.attr("style") == null) {
                    continue;
                }

                String width = null;
                String height = null;
                String style = image.attr("style");
                String[] elements = style.split(";");
                for (String element: elements) {

                    // Only the part after the first colon is read as the value. A width or height
                    // entry with no colon makes index 1 throw, and the whole pass then returns its
                    // input.
                    String[] keyValue = element.split(":");
                    if (keyValue[0].trim().equals("width")) {
                        width = keyValue[1].trim().replace("px", "");
                    }
                    if (keyValue[0].trim().equals("height")) {
                        height = keyValue[1].trim().replace("px", "");
                    }
                }

                // Images missing either size are skipped. This also covers an empty style, whose
                // single empty entry matches neither name.
                if (width == null || height == null) {
                   continue;
                }

                double widthDouble;
                double heightDouble;

                // A 100% width is replaced by the screen width in pixels from getScreenWidth. Any
                // other width is taken as the number in the style, so a value such as 50% or auto
                // fails parseDouble and the pass returns its input with no image rewritten. The
                // cast needs an Activity context; any other context throws and is caught the same
                // way.
                if (width.equals("100%")) {
                    widthDouble = getScreenWidth((Activity) context);
                } else {
                    widthDouble = Double.parseDouble(width);
                }

                heightDouble = Double.parseDouble(height);
                int finalWidth = (int) (dpWidth - 32);
                int finalHeight = (int) ((heightDouble/widthDouble) * finalWidth);

                Log.d("", "");

                String finalStyle = "";
                for (String element: elements) {

                    String[] keyValue = element.split(":");
                    if (keyValue[0].trim().equals("width")) {
                        finalStyle += "width: " + finalWidth + "px;";
                        continue;
                    }
                    if (keyValue[0].trim().equals("height")) {
                        finalStyle += "height: " + finalHeight + "px;";
                        continue;
                    }

                    // Non-size entries get back the separator that split removed. split has
                    // already dropped trailing empty entries, so a trailing semicolon in the
                    // source is not doubled.
                    finalStyle += element + ";";
                }

                image.attr("style", finalStyle);
            }

            retValue = document.toString();
            return retValue;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * Same rescaling as fixImageWidths, but applied to the width and height HTML attributes, which
     * must both be present and non-empty. Example on a 360 dp screen: width=640 height=360 becomes
     * width=328 height=184, since 360/640 × 328 = 184.5 is truncated. A percentage other than
     * 100%, or a unit suffix such as px, makes parseDouble throw, and the pass returns its input.
     */
    private static String fixImageWidthsWithoutStyleAttr(Context context, String htmlString) {

        String retValue = htmlString;

        try {

            Document document = Jsoup.parse(htmlString);
            Elements images = document.getElementsByTag("img");
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            float dpHeight = dpFromPx(context, displayMetrics.heightPixels);
            float dpWidth = Utils.dpFromPx(context, displayMetrics.widthPixels);

            if (images != null && images.size() > 0) {

                for (Element image : images) {

                    if (image.attr("width") == null || image.attr("width").length() <= 0
                            || image.attr("height") == null || image.attr("height").length() <= 0) {
                        continue;
                    }

                    String width = image.attr("width");
                    String height = image.attr("height");

                    if (width == null || width.length() <= 0 || height == null || height.length() <= 0) {
                        continue;
                    }

                    double widthDouble;
                    double heightDouble;

                    if (width.equals("100%")) {
                        widthDouble = getScreenWidth((Activity) context);
                    } else {
                        widthDouble = Double.parseDouble(width);
                    }

                    heightDouble = Double.parseDouble(height);
                    int finalWidth = (int) (dpWidth - 32);
                    int finalHeight = (int) ((heightDouble / widthDouble) * finalWidth);

                    Log.d("", "");

                    image.attr("width", "" + finalWidth);
                    image.attr("height", "" + finalHeight);
                }
            }

            retValue = document.toString();
            return retValue;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * Applies the attribute rescaling of fixImageWidthsWithoutStyleAttr to iframe elements, so
     * embedded frames are screen dp minus 32 wide and keep their aspect ratio. Example: width=560
     * height=315 on a 360 dp screen becomes 328 by 184.
     */
    private static String fixiFrameWidths(Context context, String htmlString) {

        String retValue = htmlString;

        try {

            Document document = Jsoup.parse(htmlString);
            Elements iFrames = document.getElementsByTag("iframe");
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            float dpHeight = dpFromPx(context, displayMetrics.heightPixels);
            float dpWidth = Utils.dpFromPx(context, displayMetrics.widthPixels);

            if (iFrames != null) {

                for (Element iFrame : iFrames) {

                    if (iFrame.attr("width") == null || iFrame.attr("width").length() <= 0
                            || iFrame.attr("height") == null || iFrame.attr("height").length() <= 0) {
                        continue;
                    }

                    String width = iFrame.attr("width");
                    String height = iFrame.attr("height");

                    if (width == null || width.length() <= 0 || height == null || height.length() <= 0) {
                        continue;
                    }

                    double widthDouble;
                    double heightDouble;

                    if (width.equals("100%")) {
                        widthDouble = getScreenWidth((Activity) context);
                    } else {
                        widthDouble = Double.parseDouble(width);
                    }

                    heightDouble = Double.parseDouble(height);
                    int finalWidth = (int) (dpWidth - 32);
                    int finalHeight = (int) ((heightDouble / widthDouble) * finalWidth);

                    Log.d("", "");

                    iFrame.attr("width", "" + finalWidth);
                    iFrame.attr("height", "" + finalHeight);
                }
            }

            retValue = document.toString();
            return retValue;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * Divides by the logical density factor. Example: at density 3, 1080 px is 360 dp.
     */
    private static float dpFromPx(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed. The number is appended to tel: as given. Any failure, such as no dialer app, is
     * silently ignored.
     */
    public static void makePhoneCall(Context context, String phone) {

        try {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + phone));
            context.startActivity(phoneIntent);
        } catch (Exception ex) {

        }
    }

    /**
     * Each provider is queried in its own try block, so an exception from one does not hide the
     * other. The result is true when either GPS or network location is on. A null LocationManager
     * makes both queries throw, and the method returns false.
     */
    public static boolean isGpsEnabled(Context context) {

        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {}

        if (!gps_enabled && !network_enabled) {
            return false;
        } else {

            return true;
        }
    }

    /**
     * Straight-line distance from Location.distanceTo, measured on the WGS84 ellipsoid. The
     * context is not used, and a null location throws.
     */
    public static double calculateDistanceInMeters(Context context, Location startLoc, Location endLoc) {

        return startLoc.distanceTo(endLoc);
    }

    /**
     * With both points, it opens a maps directions URL from start to end. With only the end point,
     * it opens a geo URI whose q query marks the end coordinates. With both null, or only the
     * start given, nothing happens. A missing handler app throws ActivityNotFoundException, which
     * is caught and printed.
     */
    public static void openMaps(Context context, Location startLoc, Location endLoc) {

        try {

            if (startLoc != null && endLoc != null) {

                Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr=" + startLoc.getLatitude() + "," + startLoc.getLongitude() + "&daddr=" + endLoc.getLatitude() + "," + endLoc.getLongitude());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                context.startActivity(mapIntent);
            } else if (startLoc == null && endLoc != null) {

                Uri gmmIntentUri = Uri.parse("geo:" + "0" + "," + "0" + "?q=" + endLoc.getLatitude() + "," + endLoc.getLongitude());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                context.startActivity(mapIntent);
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * scaledDensity includes the user's font-size setting, so unlike the dp helpers the result
     * changes with that setting. Example: at a scaledDensity of 3.3, 33 px is 10 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    /**
     * Inverse of pixelsToSp: 10 sp at a scaledDensity of 3.3 is 33 px.
     */
    public static float spToPixels(float sp, Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    /**
     * Creates the item actions dialog for an article and wires its callbacks. Share sends the
     * article URL and title through a chooser, favorite stores the article through the database
     * client held by Cache, and done does nothing.
     */
    public static void actionsClicked(final Context context, final ArticleWrapper articleWrapper) {

        if (context == null) {
            return;
        }

        ItemActionsDialogMenu dialog = new ItemActionsDialogMenu(context, articleWrapper);
        dialog.setListener(new ItemActionsDialogMenu.OnDialogMenuListener() {

            @Override
            public void onSharePress() {

                if (context == null) {
                    return;
                }

                // Sharing needs a non-empty URL, otherwise the press is ignored. The title is
                // optional and sets the subject only when present.
                if (articleWrapper == null || articleWrapper.getUrl() == null || articleWrapper.getUrl().length() <= 0) {
                    return;
                }

                if (context == null) {
                    return;
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                if (articleWrapper.getUrl() != null && articleWrapper.getUrl().length() > 0) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, articleWrapper.getUrl());
                }
                if (articleWrapper.getTitle() != null && articleWrapper.getTitle().length() > 0) {
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, articleWrapper.getTitle());
                }
                context.startActivity(Intent.createChooser(sendIntent, "Share"));
            }

            @Override
            public void onFavoritePress() {

                if (articleWrapper == null) {
                    return;
                }
                DBBaseClient dbClient;
                // Nothing happens while Cache has no database client. The article is inserted only
                // when isArticleFavorite reports its id as absent, so repeated presses add no
                // duplicates. Both branches show the same added toast.
                if ((dbClient = Cache.getDbClient()) != null) {

                    if (!(dbClient.isArticleFavorite(articleWrapper.getArticleId()))) {

                        dbClient.insertArticleFavorite(articleWrapper);
                        if (context != null){
                            Toast.makeText(context, context.getString(R.string.added_to_favorites), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (context != null){
                            Toast.makeText(context, context.getString(R.string.added_to_favorites), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onDonePress() {

            }
        });
    }

    /**
     * Builds the day of the month followed by the localized month name, for example 05 and then
     * the month string. The dd pattern is zero-padded, and the English locale keeps its digits
     * ASCII. When one part is empty, the other part is returned alone, and an empty string when
     * both are.
     */
    public static String getToolbarDate(Context context) {

        Calendar calendar = Calendar.getInstance();
        String monthName = getMonthName(calendar.get(Calendar.MONTH), context);
        String dayName = new SimpleDateFormat("dd", Locale.ENGLISH).format(calendar.getTime());

        if (monthName != null && monthName.length() > 0 && dayName != null && dayName.length() > 0) {
            return dayName + " " + monthName;
        } else if (monthName != null && monthName.length() > 0) {
            return monthName;
        } else if (dayName != null && dayName.length() > 0) {
            return dayName;
        }

        return "";
    }

    /**
     * Prefixes today's dd/MM/yyyy date with the weekday name from getDayName, separated by a
     * space. Without a weekday name, the date stands alone.
     */
    public static String getTVGuideDate(Context context) {

        Calendar calendar = Calendar.getInstance();
        String dayName = getDayName(calendar.get(Calendar.DAY_OF_WEEK), context);
        String dateString = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(calendar.getTime());

        if (dayName == null || dayName.length() <= 0) {
            dayName = "";
        }

        if (dateString != null && dateString.length() > 0) {

            if (dayName != null && dayName.length() > 0) {

                dateString = dayName + " " + dateString;
            }
        } else {
            dateString = dayName;
        }

        return dateString;
    }

    /**
     * Maps Calendar's zero-based month constants, with JANUARY as 0, to string resources. Values
     * outside 0 to 11, and a null context, give an empty string.
     */
    public static String getMonthName(int month, Context context) {

        if (context == null) {
            return "";
        }

        if (month == Calendar.JANUARY) {
            return context.getString(R.string.january);
        }

        if (month == Calendar.FEBRUARY) {
            return context.getString(R.string.february);
        }

        if (month == Calendar.MARCH) {
            return context.getString(R.string.march);
        }

        if (month == Calendar.APRIL) {
            return context.getString(R.string.april);
        }

        if (month == Calendar.MAY) {
            return context.getString(R.string.may);
        }

        if (month == Calendar.JUNE) {
            return context.getString(R.string.june);
        }

        if (month == Calendar.JULY) {
            return context.getString(R.string.july);
        }

        if (month == Calendar.AUGUST) {
            return context.getString(R.string.august);
        }

        if (month == Calendar.SEPTEMBER) {
            return context.getString(R.string.september);
        }

        if (month == Calendar.OCTOBER) {
            return context.getString(R.string.october);
        }

        if (month == Calendar.NOVEMBER) {
            return context.getString(R.string.november);
        }

        if (month == Calendar.DECEMBER) {
            return context.getString(R.string.december);
        }

        return "";
    }

    /**
     * Maps DAY_OF_WEEK values, from SUNDAY as 1 to SATURDAY as 7, to string resources. Any other
     * value, or a null context, gives an empty string.
     */
    public static String getDayName(int day, Context context) {

        if (context == null) {
            return "";
        }

        if (day == Calendar.SUNDAY) {
            return context.getString(R.string.sunday);
        }

        if (day == Calendar.MONDAY) {
            return context.getString(R.string.monday);
        }

        if (day == Calendar.TUESDAY) {
            return context.getString(R.string.tuesday);
        }

        if (day == Calendar.WEDNESDAY) {
            return context.getString(R.string.wednesday);
        }

        if (day == Calendar.THURSDAY) {
            return context.getString(R.string.thursday);
        }

        if (day == Calendar.FRIDAY) {
            return context.getString(R.string.friday);
        }

        if (day == Calendar.SATURDAY) {
            return context.getString(R.string.saturday);
        }

        return "";
    }

    /**
     * Treats the text as milliseconds since the epoch. Null, non-numeric or out-of-range text
     * makes parseLong throw, and null is returned.
     */
    public static Date getDateFromTimestamp(String timestampStr) {

        try {

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(timestampStr));
            return cal.getTime();
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * Counts calendar days from date2 to date1 by first moving both to local midnight, so times of
     * day are ignored and the result is positive when date1 is later. Example: 23:00 on one day
     * against 01:00 on the next gives -1, although they are two hours apart. A null date throws.
     */
    public static long getDaysDiff(Date date1, Date date2) {

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);
        date1 = c1.getTime();

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        c2.set(Calendar.HOUR_OF_DAY, 0);
        c2.set(Calendar.MINUTE, 0);
        c2.set(Calendar.SECOND, 0);
        c2.set(Calendar.MILLISECOND, 0);
        date2 = c2.getTime();

        long difference = date1.getTime() - date2.getTime();
        long seconds = difference / 1000;
        long minutes = seconds / 60;
        long hours=minutes / 60;
        // Rounded: a day that spans a daylight saving change is 23 or 25 hours long.
        long days=Math.round(hours / 24.0);
        return days;
    }

    /**
     * Opens this app's store page through the market scheme. When no app handles that scheme, it
     * falls back to the store's web address.
     */
    private static void openUpdateLink(Activity context) {

        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {

            Uri playUri = Uri.parse("market://details?id=" + appPackageName);
            Intent playosIntent = new Intent(Intent.ACTION_VIEW, playUri);
            playosIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(playosIntent);
        } catch (ActivityNotFoundException anfe) {

            Intent webosIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            webosIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webosIntent);
        }
    }

    /**
     * Compares the installed versionName with a minimum version read from the remote config object
     * held by Cache, under a key taken from a string resource. When the installed version is
     * lower, it shows an update dialog whose button opens the store page and finishes the
     * activity.
     */
    public static void forceUpdate(Activity context) {

        try {
            String minimumVersion = Cache.getFirebaseRemoteConfig().getString(context.getString(R.string.minimum_version_android));
            String currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            //Compare the dotted parts as numbers, a missing part counting as 0
            String[] minimumParts = minimumVersion.split("\\.");
            String[] currentParts = currentVersion.split("\\.");

            int compared = 0;
            // The loop stops at the first part that differs. Example: minimum 2.10 and current 2.9
            // compare 2 with 2, then 9 with 10, giving -1, so the dialog shows. A plain string
            // comparison would have ranked 2.9 higher.
            for (int i = 0; compared == 0 && i < Math.max(minimumParts.length, currentParts.length); i++) {
                // A blank or non-numeric part, such as 0-beta, makes parseDouble throw
                // NumberFormatException. It is caught below, and no dialog appears.
                double min = i < minimumParts.length ? Double.parseDouble(minimumParts[i]) : 0;
                double current = i < currentParts.length ? Double.parseDouble(currentParts[i]) : 0;
                compared = Double.compare(current, min);
            }

            if (compared < 0) {

                SimpleDialog dialog = new SimpleDialog();
                dialog.setDialogListener(new SimpleDialog.DialogListener() {

                    @Override
                    public void onPositiveButtonClicked() {

                        openUpdateLink(context);
                        context.finish();
                    }
                });
                dialog.setMessage(context.getString(R.string.update_is_available));
                // The update is forced: Back or a touch outside does not dismiss it.
                dialog.setCancelable(false);
                dialog.show(context.getFragmentManager().beginTransaction(), "update_available");
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
