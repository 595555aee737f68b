/*
 * Runs a landscape scoreboard that keeps the screen on while four buttons step the left or right
 * score within 0 to 300, and a reset clears both after confirmation. Scores live in the
 * DataManager instance rather than in the activity, so onCreate redraws them from there whenever
 * the screen is rebuilt. Each change is drawn by SetNo, which splits the score into three digit
 * images through GetNoImageId. Button clicks pass through isClickEvent to drop rapid repeats. The
 * icon ad loader is set up once in onCreate, stopped in onPause and started again in onResume.
 */
package com.callevex.scoreboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class MainActivity extends Activity {
	/** 連続クリック防止用定数(single click) 判別する間隔 */
	private final int CLICK_DELAY = 300;
	/** 連続クリック防止用クリック時間 */
	private static long oldClickTime = 0;
	
	//得点表示ImageView
	private ImageView	rightImage[] = null;
	private ImageView	leftImage[] = null;
	
	private enum Mode{
		Right,
		Left
	}
	
	/** 最小スコア */
	private final int MIN_VALUE = 0;
	/** 最大スコア */
	private final int MAX_VALUE = 300;
	
	
	/** メディアコード */
	private final String MEDIA_CODE = "YOUR_MEDIA_CODE";
	
	/** iconLoaderオブジェクト */
	private IconLoader<Integer> iconLoader = null;	

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// スリープさせないための設定
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    // 画面を横固定
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    
	    this.rightImage = new ImageView[3];
	    this.rightImage[0] = findViewById(R.id.imvRight1);
	    this.rightImage[1] = findViewById(R.id.imvRight2);
	    this.rightImage[2] = findViewById(R.id.imvRight3);
	    
	    this.leftImage = new ImageView[3];
	    this.leftImage[0] = findViewById(R.id.imvLeft1);
	    this.leftImage[1] = findViewById(R.id.imvLeft2);
	    this.leftImage[2] = findViewById(R.id.imvLeft3);
	    
	    // Both sides are drawn from DataManager, so scores reached before the activity was
	    // recreated appear again.
	    SetNo(DataManager.GetDatamanager().LeftNo , Mode.Left);
	    SetNo(DataManager.GetDatamanager().RightNo , Mode.Right);
	    
	    //IconLoaderの設定
	    setUpIconloader();
	    
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// スリープ設定を戻す
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * 連続クリック防止.
	 * @return true:クリックされた間隔が1つ前のクリックに対しCLICK_DELAYより大きい場合<br>
	 * 		   false:クリックされた間隔が1つ前のクリックに対しCLICK_DELAYより小さい場合
	 */
	private boolean isClickEvent() {
		boolean result;
		long currentTime = System.currentTimeMillis();
		// Rejected clicks do not move oldClickTime: after a click accepted at 1000 ms, one at 1200
		// ms is dropped (200 < 300), but one at 1350 ms passes because it is still compared with
		// 1000.
		if (currentTime - oldClickTime < CLICK_DELAY) {
			Log.d("[DEBUG]", "isClickEvent = false");
			result = false;
		} else {
			oldClickTime = currentTime;
			result = true;
		}
		return result;
	}
	
	
	/**
	 * IconLoaderのSetUP.<br>
	 * LinearLayoutから、子供Viewを取得し、IconCellのインスタンスのみiconLoaderに設定する。
	 * 広告の取得間隔は15秒に設定。
	 */
	private void setUpIconloader() {
		// If the constructor throws, iconLoader stays null, and onPause and onResume then skip the
		// loader.
		if (iconLoader == null) {
			try {
				iconLoader = new IconLoader<Integer>(MEDIA_CODE, this);
				// 画面に配置する広告の個数分IconCellを全て取得し、iconLoaderを追加させる
				ViewGroup vGrp = findViewById(R.id.llySaleZone);
				int vCnt = vGrp.getChildCount();
				for (int i = 0; i < vCnt; i++) {
					View v = vGrp.getChildAt(i);
					if (v instanceof IconCell) {
						((IconCell)v).addToIconLoader(iconLoader);
					}
				}
				// 広告の間隔をセット
				iconLoader.setRefreshInterval(15);
				
			} catch (Exception e) {
				
			Log.d("[DEBUG]" , e.getMessage());
				
			}
			
		}
	}
	
	/**
	 * 一時停止時の処理.<br>
	 * 広告の取得も一時的にストップさせる。
	 */
    @Override
	public void onPause() {
		if (iconLoader != null) {
			iconLoader.stopLoading();
		}
		super.onPause();
		
	}

    
    /**
     * 再開時の処理.
     * 再開時に広告の取得を再開させる。
     */
    @Override
	public void onResume() {
		super.onResume();
		if (iconLoader != null) {
			iconLoader.startLoading();
		}
	}

	public void BtnLeftLeft_Click(View v) {
		// The limit is checked before isClickEvent, so a click at a limit does not restart the
		// click timer. Together the four handlers keep each score between MIN_VALUE and MAX_VALUE.
		if (DataManager.GetDatamanager().LeftNo > MIN_VALUE) {
			if (isClickEvent()) {
				DataManager.GetDatamanager().LeftNo--;
				SetNo(DataManager.GetDatamanager().LeftNo ,Mode.Left);
			}
		}
	}
	

	public void BtnLeftRight_Click(View v) {
		if (DataManager.GetDatamanager().LeftNo < MAX_VALUE) {
			if (isClickEvent()) {
				DataManager.GetDatamanager().LeftNo++;
				SetNo(DataManager.GetDatamanager().LeftNo ,Mode.Left);
			}
		}
	}
	

	public void BtnRightLeft_Click(View v) {
		if (DataManager.GetDatamanager().RightNo > MIN_VALUE) {
			if (isClickEvent()) {
				DataManager.GetDatamanager().RightNo--;
				SetNo(DataManager.GetDatamanager().RightNo ,Mode.Right);
			}
		}
	}
	

	public void BtnRightRight_Click(View v) {
		if (DataManager.GetDatamanager().RightNo < MAX_VALUE) {
			if (isClickEvent()) {
				DataManager.GetDatamanager().RightNo++;
				SetNo(DataManager.GetDatamanager().RightNo ,Mode.Right);
			}
		}
	}
	

	public void BtnReset_Click(View v) {
		if (isClickEvent()) {
			//選択ダイアログ作成
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setTitle(this.getString(R.string.app_name));
			dlg.setMessage(this.getString(R.string.resetReally));
			// Scores are cleared only from the positive button; the negative button has no
			// listener and simply closes the dialog.
			dlg.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SetNo(0 ,Mode.Right);
					DataManager.GetDatamanager().RightNo = 0;
					SetNo(0 ,Mode.Left);
					DataManager.GetDatamanager().LeftNo = 0;
					
				}
			});
			dlg.setNegativeButton(this.getString(R.string.no), null);
			dlg.show();
		}
	}
	

	private void SetNo(int score , Mode mode) {
		ImageView[] list;
		if (mode == Mode.Left) {
			list = this.leftImage;
		} else {
			list = this.rightImage;
		}
		// For 254, the hundreds digit is 2 with 54 left over, then the tens digit is 5 with 4
		// left, and the units digit is 4. Below 100, the hundreds cell gets Integer.MIN_VALUE,
		// which GetNoImageId maps to the blank image.
		if (score >= 100) {
			list[0].setImageResource(GetNoImageId(score / 100));
			score = score - (score / 100) * 100;
		} else {
			list[0].setImageResource(GetNoImageId(Integer.MIN_VALUE));
		}
		if (score >= 10) {
			list[1].setImageResource(GetNoImageId(score / 10));
			score = score - (score / 10) * 10;
		} else {
			// A score under 10 shows a zero tens digit, so 7 appears as blank, 0, 7. A remainder
			// of 0 also lands here, so 300 appears as 3, 0, 0.
			list[1].setImageResource(GetNoImageId(0));
		}
		list[2].setImageResource(GetNoImageId(score));
	}
	
	/**
	 * Maps a single digit from 0 to 9 to its drawable; any other value returns the nonone image.
	 */
	private int GetNoImageId(int no) {
		switch (no) {
		case 0:
			return R.drawable.no0;
		case 1:
			return R.drawable.no1;
		case 2:
			return R.drawable.no2;
		case 3:
			return R.drawable.no3;
		case 4:
			return R.drawable.no4;
		case 5:
			return R.drawable.no5;
		case 6:
			return R.drawable.no6;
		case 7:
			return R.drawable.no7;
		case 8:
			return R.drawable.no8;
		case 9:
			return R.drawable.no9;
		default:
			return R.drawable.nonone;
		}
	}

}
