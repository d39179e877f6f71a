/*
 * Shows the donate layout and pops up text windows over it. A short-lived thread posts message 12
 * to handler, which opens a popup with Datas.JUAN sized from the layoutp view. The zfb and yhk
 * buttons open the same kind of popup with fixed account text and fixed heights. openwindow stores
 * each new popup in popupWindow, and that popup's go button dismisses whatever popup the field
 * holds.
 */
package cn.solritia.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BTZT_DonateActivity extends Activity {
	
	private LinearLayout layout;
	private Button zfb;
	private Button yhk;
	private PopupWindow popupWindow;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btzt_donate);
		
		layout=(LinearLayout)this.findViewById(R.id.layoutp);
		zfb=(Button)findViewById(R.id.zfb);
		yhk=(Button)findViewById(R.id.yhk);
		
		// The popup is sized from layout.getWidth() and getHeight(), which are zero until the view
		// has been laid out, so the first popup is opened through a message instead of directly
		// from onCreate.
		new Thread(){
			public void run(){
				try {
					Thread.sleep(100);
					Message msg=new Message();
					msg.what=12;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		
		handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case 12:
					openwindow(layout.getWidth(),layout.getHeight(),Datas.JUAN);
					break;
				default:
					break;
				}
			}
		};
		
		zfb.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Only the width follows the layout; the height is fixed at 230 and shrinks to 207
				// in openwindow.
				openwindow(layout.getWidth(),230,"\n   支付宝帐号:\n   donate@mail.example");
			}
		});
		
		
		yhk.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				openwindow(layout.getWidth(),330,"\n   建设银行卡号:\n   6222000000000000000 \n   户名:张三");
			}
		});
		
	}
	
	
	private void openwindow(int w,int h,String s){
		//初始化弹出窗口
		LayoutInflater inflater=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =inflater.inflate(R.layout.popupwindow,null);
		// Both sizes are scaled to 90% and truncated: a width of 1080 and a height of 230 give a
		// 972 x 207 window. The final true makes the popup focusable.
		popupWindow = new PopupWindow(view,(int)(w*0.9),(int)(h*0.9), true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// zfb only supplies the window to attach to; Gravity.CENTER with zero offsets places the
		// popup at the center of that window.
		popupWindow.showAtLocation(zfb, Gravity.CENTER, 0, 0);
		popupWindow.update();
		TextView abo=(TextView)view.findViewById(R.id.abo);
		abo.setText(s);
		Button go=(Button)view.findViewById(R.id.go);
		go.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				popupWindow.setAnimationStyle(R.style.PopupAnimation);		
				popupWindow.dismiss();
			}
		});	
	}
	
}
