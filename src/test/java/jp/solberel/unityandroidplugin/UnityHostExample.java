/*
 * Runs once through the calls a Unity game makes, from launch to a pause and resume, with no
 * assertions. Its effects appear only as the printed log lines.
 */
package jp.solberel.unityandroidplugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

// The start: Android launches the plug-in, then it is called as the Unity game calls it.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Sends Robolectric's log to standard output, so each UnitySendMessage line is printed as
        // it happens.
        ShadowLog.stream = System.out;
        ActivityController<AndroidActivity> host = Robolectric.buildActivity(AndroidActivity.class).setup();
        AndroidActivity.setMediaCode("__TEST__");
        AndroidActivity.setAidPopupType(true);
        AndroidActivity.setUpSolbeRelController();
        AndroidActivity.showAidDialog();
        // Child 1 of the dialog layout is the Close button.
        AndroidActivityTest.content(ShadowDialog.getLatestDialog()).getChildAt(1).performClick();
        AndroidActivity.backBunttonPressed();
        host.pause().resume();
    }
}
