package rikka.fpsmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.NotificationManager;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildTest {

    @Test
    public void appResourcesLoadAndFirstCommitCodeRuns() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        assertEquals("FPS Monitor", activity.getString(R.string.app_name));
        NotificationManager manager = new NotificationHelper(activity).manager;
        assertNotNull(manager);
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT > 0,
                NotificationHelper.NotificationManagerApi.areNotificationsEnabled(manager));
    }
}
