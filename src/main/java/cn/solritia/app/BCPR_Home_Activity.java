/*
 * Home screen: wires four buttons to other screens, starts the playback service if it is not
 * running, and on a background thread fetches a JSON array whose "android" numbers are posted to a
 * UI-thread Handler. The Handler compares each number with the one stored in the private "news"
 * preferences and, when they differ, offers a dialog; accepting saves the number so the prompt
 * stops. The back key asks for confirmation before going to the launcher and ending the process.
 */
package cn.solritia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @describe 主页
 */
public class BCPR_Home_Activity extends Activity implements View.OnClickListener {
	private Button home_read, home_download, home_donate, home_product;

	/**
	 * Created in onCreate on the main thread, so messages sent by the fetch thread are handled on
	 * the UI thread; it is assigned before that thread starts, which the thread relies on.
	 */
	private Handler mHandler;

	/**
	 * Holds, under key "news", the last product number the user chose to view; an absent key reads
	 * as 0.
	 */
	private SharedPreferences news;

	/**
	 * Kept as a field so the negative button's listener can dismiss the new-product dialog.
	 */
	private AlertDialog dlg;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed by returning true and replaced by a confirm dialog built from
		// R.layout.style; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog dlg = new AlertDialog.Builder(this).show();
			dlg.setContentView(R.layout.style);

			dlg.findViewById(R.id.ok).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Sends the user to the launcher and then ends the whole process.
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							System.exit(0);
						}

					});

			dlg.findViewById(R.id.cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Here dlg is the local dialog created in this method, not the field.
							dlg.cancel();
						}
					});
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bcpr_home);
		home_read = (Button) findViewById(R.id.home_read);
		home_download = (Button) findViewById(R.id.home_download);
		home_donate = (Button) findViewById(R.id.home_donate);
		home_product = (Button) findViewById(R.id.home_product);

		home_read.setOnClickListener(this);
		home_download.setOnClickListener(this);
		home_donate.setOnClickListener(this);
		home_product.setOnClickListener(this);

		// The service is started only when not already running, so reopening this screen does not
		// start it again.
		if (!ServiceUtil.isServiceRunning(this, BCPR_Constants.SEVICE_NAME)) {
			Intent service = new Intent(this, BCPR_PlayService.class);
			startService(service);
		}

		news = getSharedPreferences("news", MODE_PRIVATE);

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 6:
					// msg.obj arrives as a boxed int from the fetch thread; its text is parsed
					// back, e.g. Integer 4 becomes 4.
					final int newint = Integer.parseInt(msg.obj.toString());
					// Example: stored 3, server sends 4, so the dialog shows; after "go look"
					// stores 4, later fetches of 4 show nothing. Choosing "later" saves nothing,
					// so the prompt returns on the next launch.
					if (news.getInt("news", 0) != newint) {
						dlg = new AlertDialog.Builder(BCPR_Home_Activity.this)
								.setTitle("提示")
								.setMessage("弘佛扬善系列有新产品上线!")
								.setPositiveButton("去看看",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Saving before opening the product screen marks
												// this number as seen.
												seting(newint);
												Intent intent = new Intent(
														BCPR_Home_Activity.this,
														BTZT_MoreProductActivity.class);
												startActivity(intent);
											}
										})
								.setNegativeButton("稍后去",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dlg.dismiss();
											}
										}).create();
						dlg.show();
					}
					break;
				}
			}
		};
		/* 检查是否有新产品 */
		new Thread() {
			public void run() {
				HttpURLConnection connect = null;
				String url = "http://www.products.example/Fojiao/NewApply.aspx";
				try {
					URL netURL = new URL(url);
					connect = (HttpURLConnection) netURL.openConnection();
					connect.setDoInput(true);
					connect.setConnectTimeout(5000);
					connect.setReadTimeout(30000);
					// A non-200 status throws, and that and every network or parse exception land
					// in the catch below, which only prints the trace, so no prompt appears.
					int response = connect.getResponseCode();// 可以在这里得到返回code
					if (response == HttpURLConnection.HTTP_OK) {
						InputStream is = connect.getInputStream();
						byte[] data = IntenetUtil.readInputStream(is);
						String json = new String(data);
	
						JsonReader jsonReader = new JsonReader(new StringReader(
								json));
						// Expects a top-level array of objects; each "android" value found posts
						// one message with what = 6, so several objects can raise several dialogs.
						jsonReader.beginArray();
						while (jsonReader.hasNext()) {
							jsonReader.beginObject();
							while (jsonReader.hasNext()) {
								String tagName = jsonReader.nextName();
								if (tagName.equals("android")) {
									int android = jsonReader.nextInt();
									Message msg = new Message();
									msg.what = 6;
									msg.obj = android;
									mHandler.sendMessage(msg);
								} else if (tagName.equals("iphone")) {
									// The "iphone" value is read and discarded only to move the
									// reader to the next name.
									jsonReader.nextInt();
								}
							}
							jsonReader.endObject();
						}
						jsonReader.endArray();
					} else {
						throw new RuntimeException("请求url失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void onClick(View v) {
		// One intent is reused; each button case only sets its target class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_read:
			intent.setClass(this, BCPR_ReadScripturesList_Activity.class);
			startActivity(intent);
			break;
		case R.id.home_download:
			intent.setClass(this, BCPR_DownloadSoundList_Activity.class);
			startActivity(intent);
			break;
		case R.id.home_product:
			intent.setClass(BCPR_Home_Activity.this,
					BTZT_AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.home_donate:
			intent.setClass(BCPR_Home_Activity.this, BTZT_DonateActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void seting(int newint) {
		// commit() writes the value synchronously on the calling thread, here the UI thread.
		news.edit().putInt("news", newint).commit();
	}
}
