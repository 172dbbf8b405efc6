// Stand-in for the AID ad SDK's controller: it reaches no network and shows a plain dialog in place of an ad.
package jp.live_aid.aid;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdController {
    public enum CreativeStyle { PLAIN_TEXT, POPUP_IMAGE }
    public enum DialogType { ON_EXIT, ON_DEMAND }
    public interface DialogBlocker {
        boolean shouldBlock(AdController adController, DialogType type);
    }

    private final String mediaCode;
    private final Activity activity;
    private CreativeStyle creativeStyle;
    private DialogBlocker dialogBlocker;
    private boolean preloading;
    private Dialog dialog;

    public AdController(String mediaCode, Activity activity) {
        if (activity == null) throw new IllegalArgumentException("activity is null");
        this.mediaCode = mediaCode;
        this.activity = activity;
    }

    public void setCreativeStyle(CreativeStyle creativeStyle) { this.creativeStyle = creativeStyle; }
    public void setDialogBlocker(DialogBlocker dialogBlocker) { this.dialogBlocker = dialogBlocker; }
    public void startPreloading() { preloading = true; }
    public void stopPreloading() { preloading = false; }
    public boolean isDialogShown() { return dialog != null && dialog.isShowing(); }

    // Shows nothing while preloading is off (no content) or while the blocker says so.
    public void showDialog(DialogType type) {
        if (!preloading || (dialogBlocker != null && dialogBlocker.shouldBlock(this, type))) return;
        Dialog shown = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText(type + " " + creativeStyle + " " + mediaCode);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialogCloseButtonWasClicked(shown, v));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(close);
        shown.setContentView(layout);
        shown.show();
        dialog = shown;
    }

    protected void dialogCloseButtonWasClicked(Dialog dialog, View v) {
        dialog.dismiss();
    }
}
