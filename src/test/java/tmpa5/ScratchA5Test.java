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
 static class ViewGroupClear { static void clear(View v){ v.clearAnimation(); if(v instanceof android.view.ViewGroup) for(int i=0;i<((android.view.ViewGroup)v).getChildCount();i++) clear(((android.view.ViewGroup)v).getChildAt(i)); } }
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
        System.out.println("ALIAS "+android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.survey_item, null).findViewById(R.id.survey_star5));
        Activity a = Robolectric.buildActivity(SurveysWelcomeActivity.class).setup().get();
        idle(1500);
        shot(a.getWindow().getDecorView(), "welcome");
        a = Robolectric.buildActivity(SurveysProfileActivity.class).setup().get();
        ((android.widget.EditText)a.findViewById(R.id.profile_input)).setText("ann@example.com");
        a.findViewById(R.id.profile_next).performClick();
        idle(1500);
        androidx.recyclerview.widget.RecyclerView rv=a.findViewById(R.id.profile_options); System.out.println("RV "+rv.getChildCount()+" "+rv.getWidth()+"x"+rv.getHeight()+" items "+rv.getAdapter().getItemCount()+" vis "+rv.getVisibility()+" lm "+rv.getLayoutManager()+" parent "+((View)rv.getParent()).getHeight()); if(rv.getChildCount()>0){View c=rv.getChildAt(0);System.out.println("C "+c.getWidth()+"x"+c.getHeight()+" a "+c.getAlpha()+" anim "+c.getAnimation());} rv.setLayoutAnimation(null); for(int i=0;i<rv.getChildCount();i++) rv.getChildAt(i).clearAnimation(); rv.getChildAt(1).performClick(); idle(300); for(int i=0;i<rv.getChildCount();i++) rv.getChildAt(i).clearAnimation(); shot(a.getWindow().getDecorView(), "profile_sex");
        a.findViewById(R.id.profile_next).performClick();
        idle(300);
        shot(a.getWindow().getDecorView(), "profile_err");
        a = Robolectric.buildActivity(SurveysOfferWallActivity.class).setup().get();
        idle(4000); ViewGroupClear.clear(a.getWindow().getDecorView());
        shot(a.getWindow().getDecorView(), "wall");
        ((android.widget.LinearLayout)a.findViewById(R.id.surveys_container)).getChildAt(0).performClick();
        idle(500);
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog");
    }
}
