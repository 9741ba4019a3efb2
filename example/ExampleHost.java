import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.adscendmedia.sdk.ui.AnswersListActivity;
import com.adscendmedia.sdk.ui.MarketResearchActivity;
import com.google.gson.Gson;
import com.ixtarel.sdk.IxtarelSdk;
import com.ixtarel.sdk.MissingPointsActivity;
import com.ixtarel.sdk.OfferWallActivity;
import com.ixtarel.sdk.SupportActivity;
import com.ixtarel.sdk.SurveysOfferWallActivity;
import com.ixtarel.sdk.SurveysProfileActivity;
import com.ixtarel.sdk.SurveysWelcomeActivity;
import com.ixtarel.sdk.entities.IxtarelClick;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServers;

import unnamed.ContactFormFragment;
import unnamed.FaqFragment;
import unnamed.HistoryFragment;
import unnamed.ProfileManager;

/**
 * A short host app under Robolectric: starts the stand-in servers, points the SDK at them, makes
 * the SDK's start call, opens the screen named by -Dscreen, waits for its data and writes a PNG
 * screenshot. Run: mvn test -Dtest=ExampleHost -Dscreen=offerwall
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        // Defaults to offerwall; a name open() does not know throws before anything is drawn.
        String screen = System.getProperty("screen", "offerwall");
        // The servers start before the SDK so its calls from start onward have something to answer
        // them.
        StubServers.start();
        Context context = RuntimeEnvironment.getApplication();
        IxtarelSdk.start(context, "demo-key", "demo-secret", "demo-sub", "demo-user");
        // Picasso takes its context from this provider, so it is registered before any screen
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);

        Activity activity = open(screen, context);
        // About 4 s of real time and 8 s of main-looper time in all, so background replies can
        // arrive and their main-thread callbacks can run.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The decor view takes in the whole window, not only the content.
        View root = activity.getWindow().getDecorView();
        settle(root);
        // A fixed 1080 x 1920 px frame, measured and laid out by hand because no real window does
        // it here.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // ARGB_8888 keeps transparent areas transparent in the PNG.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, for example target/screens/offerwall.png.
        File file = new File("target/screens/" + screen + ".png").getAbsoluteFile();
        // The result is not checked; if the folder is missing, the stream below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + screen + ": " + file);
    }

    private static Activity open(String screen, Context context) throws IOException {
        // Shared by the cases below; start() sets its class, which is harmless because only one
        // case runs.
        Intent none = new Intent();
        switch (screen) {
            case "offerwall":
                return start(OfferWallActivity.class, none);
            case "support":
                return start(SupportActivity.class, none);
            case "missingpoints":
                // Fails when stubs/data/clicks.json holds no claimable click.
                return start(MissingPointsActivity.class, new Intent().putExtra("ARG_IXTAREL_CLICK", firstClaimableClick()));
            case "welcome":
                return start(SurveysWelcomeActivity.class, none);
            case "profile":
                return start(SurveysProfileActivity.class, none);
            case "surveywall":
                return start(SurveysOfferWallActivity.class, none);
            case "research":
            case "questions":
                // ProfileManager's static ids must be set before the activity is created.
                setResearchIds();
                // "questions" opens the same activity with redirect_flag "1", which shows the
                // questionnaire first.
                return start(MarketResearchActivity.class, new Intent().putExtra("redirect_flag", screen.equals("questions") ? "1" : "0"));
            case "answers":
                return start(AnswersListActivity.class, new Intent().putExtra("question", "How many children do you have?")
                        .putStringArrayListExtra("data_source", new ArrayList<>(Arrays.asList("None", "One", "Two or more")))
                        .putExtra("selected_answer", 1));
            case "history":
                setResearchIds();
                // Fragments are hosted in a plain FragmentActivity rather than in the SDK's own
                // activities.
                return embed(HistoryFragment.newInstance());
            case "contact":
                setResearchIds();
                return embed(ContactFormFragment.newInstance());
            case "faq":
                return embed(FaqFragment.create());
            default:
                throw new IllegalArgumentException("unknown screen: " + screen);
        }
    }

    /** Ends entrance animations, which a hand-drawn frame would show at their first, empty frame. */
    private static void settle(View view) {
        // Recurses through the whole tree so nested lists lose their layout animations too.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setLayoutAnimation(null);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                settle(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The market-research ids a host sets before opening those screens. */
    private static void setResearchIds() {
        ProfileManager.publisherId = "demo-publisher";
        ProfileManager.surveyWallId = "demo-wall";
        ProfileManager.offerwallId = "demo-offerwall";
        ProfileManager.subId = "demo-sub";
        ProfileManager.apiKey = "demo-key";
        ProfileManager.secretKey = "demo-secret";
        ProfileManager.userId = "demo-user";
    }

    /** A click the support screen would hand to the form, from the stand-in server's data. */
    private static IxtarelClick firstClaimableClick() throws IOException {
        // Read relative to the working directory.
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/clicks.json")), StandardCharsets.UTF_8);
        // The first claimable click in file order is used.
        for (IxtarelClick click : new Gson().fromJson(json, IxtarelClick[].class)) {
            if (click.isClaimeable()) {
                return click;
            }
        }
        throw new IllegalStateException("no claimable click in stubs/data/clicks.json");
    }

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        // setClass binds the intent to the activity; setup() runs it through create, start and
        // resume.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static Activity embed(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow, so the fragment's views exist before the activity is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }
}
