package tmpa5;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import com.ixtarel.sdk.*;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchA5Test {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/a5_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    static void idle(int ms) throws Exception { for (int i=0;i<ms/100;i++){Thread.sleep(30); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));} }
    @Test
    public void shots() throws Exception {
        StubServers.start();
        IxtarelSdk.start(RuntimeEnvironment.getApplication(), "key", "secret", "sub-1", "user-7");
        Activity a = Robolectric.buildActivity(SurveysWelcomeActivity.class).setup().get();
        idle(1500);
        shot(a.getWindow().getDecorView(), "welcome");
        a = Robolectric.buildActivity(SurveysProfileActivity.class).setup().get();
        ((android.widget.EditText)a.findViewById(R.id.profile_input)).setText("ann@example.com");
        a.findViewById(R.id.profile_next).performClick();
        idle(1500);
        shot(a.getWindow().getDecorView(), "profile_sex");
        a.findViewById(R.id.profile_next).performClick();
        idle(300);
        shot(a.getWindow().getDecorView(), "profile_err");
        a = Robolectric.buildActivity(SurveysOfferWallActivity.class).setup().get();
        idle(4000);
        shot(a.getWindow().getDecorView(), "wall");
        ((android.widget.LinearLayout)a.findViewById(R.id.surveys_container)).getChildAt(0).performClick();
        idle(500);
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog");
    }
}
