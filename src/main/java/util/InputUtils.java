package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.util.Date;

/**
 * Checks and conversions of the SDK's form input.
 */
public final class InputUtils {

    private InputUtils() {
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null is invalid; otherwise the whole text must match, not just part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A birth date is valid once picked and not in the future. */
    public static boolean isValidBirthDate(Date birthDate) {
        return birthDate != null && birthDate.before(new Date());
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0: the keyboard is hidden whether it was shown by the user or by the app.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Scales by screen density, e.g. 16 dp at density 2.0 gives 32 px.
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The image as base64 text of its JPEG bytes, to travel in a JSON form. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100; JPEG has no alpha, so transparent pixels are not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps line breaks out of the text placed in the JSON.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
