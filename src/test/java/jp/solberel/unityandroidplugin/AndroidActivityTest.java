/*
 * Robolectric tests that call the plug-in activity's static entry points the way a Unity game
 * would, and check two visible effects: the dialogs that AdController shows and the "Unity" log
 * lines that UnityPlayer.UnitySendMessage writes. launch runs before each test, clearing the
 * static controller and starting a fresh activity. The helpers read the latest dialog's text,
 * count the dialogs shown and search the log, so each test is a short run of calls followed by
 * these checks.
 */
package jp.solberel.unityandroidplugin;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidActivityTest {
    private ActivityController<AndroidActivity> host;

    @Before
    public void launch() throws Exception {
        // Field.set with a null target works only on a static field, so _adController is static.
        // Clearing it makes the next setup build a new controller from the current media code and
        // popup type.
        Field controller = AndroidActivity.class.getDeclaredField("_adController");
        controller.setAccessible(true);
        controller.set(null, null);
        host = Robolectric.buildActivity(AndroidActivity.class).setup();
    }

    static ViewGroup content(Dialog dialog) {
        // setContentView makes the layout the only child of the content frame. In that layout,
        // child 0 is the text and child 1 is the Close button.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String shownText() {
        return ((TextView) content(ShadowDialog.getLatestDialog()).getChildAt(0)).getText().toString();
    }

    private static int show() {
        AndroidActivity.showAidDialog();
        // The count adds up over the whole test, so an unchanged value means this call showed no
        // dialog.
        return ShadowDialog.getShownDialogs().size();
    }

    private static boolean told(String method) {
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.contains("AidManager." + method));
    }

    @Test
    public void launchedActivityIsTheInstance() {
        assertSame(host.get(), AndroidActivity.instance());
    }

    @Test
    public void setUpTakesMediaCodeAndPopupTypeOnce() throws Exception {
        AndroidActivity.setMediaCode("MEDIA1");
        AndroidActivity.setAidPopupType(true);
        AndroidActivity.setUpSolbeRelController();
        // Setup builds the controller only once, so the second setup ignores MEDIA2 and the dialog
        // still reads MEDIA1. After launch clears the controller, the next show builds it with
        // MEDIA2 and PLAIN_TEXT.
        AndroidActivity.setMediaCode("MEDIA2");
        AndroidActivity.setUpSolbeRelController();
        AndroidActivity.showAidDialog();
        assertEquals("ON_DEMAND POPUP_IMAGE MEDIA1", shownText());
        launch();
        AndroidActivity.setAidPopupType(false);
        AndroidActivity.showAidDialog();
        assertEquals("ON_DEMAND PLAIN_TEXT MEDIA2", shownText());
    }

    @Test
    public void showAidDialogSetsUpShowsOnceAndTellsAidManager() {
        AndroidActivity.m_instance = null;
        // With no instance, no dialog is built or shown, and the back button sends nothing to
        // Unity.
        assertEquals(0, show());
        AndroidActivity.backBunttonPressed();
        assertFalse(told("aidDidOpenDialog"));
        AndroidActivity.m_instance = host.get();
        assertEquals(1, show());
        assertTrue(shownText().startsWith("ON_DEMAND"));
        assertTrue(told("aidDidOpenDialog"));
        // A second call while the first dialog is still open shows no new dialog.
        assertEquals(1, show());
    }

    @Test
    public void closeButtonTellsAidManagerAndCloses() {
        AndroidActivity.showAidDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        content(dialog).getChildAt(1).performClick();
        assertTrue(told("aidButtonClosePressed"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backButtonShowsExitDialog() {
        AndroidActivity.setUpSolbeRelController();
        AndroidActivity.backBunttonPressed();
        assertTrue(shownText().startsWith("ON_EXIT"));
    }

    @Test
    public void preloadingFollowsLifecycleAndCalls() {
        host.pause().resume();
        AndroidActivity.aidStopPreloading();
        AndroidActivity.aidStartPreloading();
        AndroidActivity.setUpSolbeRelController();
        host.pause();
        // Pausing turns preloading off, and AdController shows nothing while preloading is off.
        // Resuming turns it back on, so the count goes from 0 to 1.
        assertEquals(0, show());
        host.resume();
        assertEquals(1, show());
        // Closing the dialog first means a later refusal can only come from preloading. The count
        // stays at 1 after the stop and reaches 2 after the restart.
        ShadowDialog.getLatestDialog().dismiss();
        AndroidActivity.aidStopPreloading();
        assertEquals(1, show());
        AndroidActivity.aidStartPreloading();
        assertEquals(2, show());
    }
}
