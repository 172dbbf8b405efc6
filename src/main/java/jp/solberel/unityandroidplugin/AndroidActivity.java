/*
 * Bridges static calls from Unity to an AdController ad dialog and reports dialog events back to
 * the Unity object "AidManager". onCreate stores the running activity in m_instance, and
 * setUpSolbeRelController hands that instance to the controller, so setup has to follow onCreate.
 * setMediaCode and setAidPopupType fill static state that is read only when the controller is
 * built, so they must be called before setup. Once the controller exists, onResume and onPause
 * start and stop preloading, and showAidDialog builds the controller on demand before showing it.
 */
package jp.solberel.unityandroidplugin;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import jp.live_aid.aid.AdController;

// Unityから呼び出されるメソッドは 'public static' で宣言
public class AndroidActivity extends UnityPlayerActivity {
	// AndroidActivityのインスタンス格納用
    public static AndroidActivity m_instance; // Android のActivityのインスタンス
    private static AdController _adController;
    /**
     * Read only when setUpSolbeRelController builds the controller, so changing it after a
     * successful setup does not reach the existing controller.
     */
    private static String kMediaCode = "__TEST__";
    
    /**
     * Also read only at setup: true selects POPUP_IMAGE and false selects PLAIN_TEXT.
     */
    public static boolean isPopup = false;

    // Unityから呼ばれるメソッド. インスタンスが無ければ作成して返す.
    public static AndroidActivity instance() {
        if(m_instance == null) {
            m_instance = new AndroidActivity();
        }
        return m_instance;
    }

    public static void setMediaCode(String code) {
		kMediaCode = code;
		Log.v("Unity",code);
	}
	
	public static void setAidPopupType(boolean flg) {
		isPopup = flg;
		Log.v("Unity",flg?"isPopup: YES":"isPopup: NO");
	}

    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Call parent onCreate(savedInstanceState)
        super.onCreate(savedInstanceState);

        // ＃＃＃重要＃＃＃
        // UnityPlayerActivityでAndroidのActivityのインスタンスを受け取りたい.
        // 別立てでAndroidActivityのインスタンスを格納しておいて、
        // 後で Unityからstatic呼び出したものから参照するようにする.
        m_instance = this;
        Log.v("Unity", "onCreate run at: " + System.currentTimeMillis());
	}    
  
    @Override
    public void onResume () {
        super.onResume();
        Log.v("Unity", "start loading called");
        
        // The controller exists only after setUpSolbeRelController, so resume and pause before setup
        // do nothing.
        if(_adController != null) {
        	_adController.startPreloading();
        }
        Log.v("Unity", "onResume run at: " + System.currentTimeMillis());
    }
	
	@Override
	public void onPause() {
		super.onPause();
		if (_adController != null)
			_adController.stopPreloading();
	}
	
	
	
	// ------------------------------------
	// 以下、AID広告表示用メソッド
	// ------------------------------------
	
	// 広告のロードを停止する
	public static void aidStopPreloading(){
		if (_adController != null){
			_adController.stopPreloading();
		}
	}
	
	// 広告のロードを開始する
	public static void aidStartPreloading(){
		if (_adController != null){
			_adController.startPreloading();
		}
	}

	// 戻るボタン押下時に呼び出すメソッド
	public static void backBunttonPressed(){
		// Before setup there is no controller, so the back button requests no exit dialog.
		if (_adController == null) return;
		_adController.showDialog(AdController.DialogType.ON_EXIT);
	}
	
	// AID広告セットアップ
	public static void setUpSolbeRelController() {
		// This check makes setup build only one controller; later calls, including the one from
		// showAidDialog, keep the first controller with its media code and style.
		if(_adController == null) {
			try {
				// The anonymous subclass tells Unity about the close before the controller's own
				// close handling runs.
				_adController =
					new AdController(kMediaCode, m_instance) {
						@Override
						protected void dialogCloseButtonWasClicked(Dialog dialog, View v) {
							Log.v("Unity"," prepared for close button");
							solbeRelDialogClosed();
							super.dialogCloseButtonWasClicked(dialog, v);
						}
					};

				if (isPopup){
					_adController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
				}else{
					_adController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);
				}
				
				Log.v("Unity", "_adController: " + _adController);
				Log.v("Unity", kMediaCode); // log media code
				Log.v("Unity", isPopup?"setUpSolbeRelController isPopup: YES":"setUpSolbeRelController isPopup: NO"); // popup options
				
				// Returns true while the controller already shows a dialog, so a second request,
				// such as ON_EXIT during an ON_DEMAND dialog, is refused.
				_adController.setDialogBlocker(new AdController.DialogBlocker() {
					@Override
					public boolean shouldBlock(AdController adController, AdController.DialogType type) {
						// 広告表示中は、その他のダイアログを表示しない
						return _adController.isDialogShown();
					}
				});
				
				_adController.startPreloading();
			} catch(Exception e) {
				Log.w("Unity", "Exception in creation");
				Log.e("Unity", Log.getStackTraceString(e));
			}
			
		}
	}
	
	// 広告が閉じられた際に呼ばれるメソッド. Unity側へ通知する.
	private static void solbeRelDialogClosed() {
		Log.v("Unity","aid closed..!");
		// The receiving Unity object must be named AidManager and have a method
		// aidButtonClosePressed; the empty string is the message argument.
		UnityPlayer.UnitySendMessage("AidManager", "aidButtonClosePressed", "");
	}
	
	// 広告を表示するメソッド
	public static void showAidDialog() {
		if(_adController == null) {
			setUpSolbeRelController();
			Log.v("Unity","call again for re-initial AdidAd");
		}
		
		Log.v("Unity"," button 'show dialog' was clicked: " + _adController);
		// If setup failed above, the controller is still null: nothing is shown and Unity is not told.
		if(_adController == null) return;
		_adController.showDialog(AdController.DialogType.ON_DEMAND);

        // Sent after showDialog returns, without checking whether the blocker let a dialog appear.
        UnityPlayer.UnitySendMessage("AidManager", "aidDidOpenDialog", "");

		 Log.v("Unity","aid loaded..!");
	}
	// ------------------------------------
	// 以上、AID広告表示用メソッド
	// ----------------------------------
}
