package belnebex.com.ideas;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start command (see README): starts the app under Robolectric the way Android does, answers
 * the first-start dialog with OK and prints what the screen shows for a few turns.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Creates the manifest's MAIN/LAUNCHER activity from its launch intent and brings it to the
     * screen.
     */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        AlertDialog firstStart = (AlertDialog) ShadowDialog.getLatestDialog();
        if (firstStart != null && firstStart.isShowing()) {
            firstStart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
        }
        TextView word = activity.findViewById(R.id.TextView_MainContent);
        ImageView picture = activity.findViewById(R.id.ImageView_MainContent);
        for (int turn = 1; turn <= 5; turn++) {
            System.out.println("Turn " + turn + ": " + word.getText()
                    + (picture.getDrawable() != null ? ", with a picture" : ", no picture"));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        }
    }
}
