/*
 * Shows a grid of products fetched from a server, each with a downloaded image, a name and a link.
 * onCreate shows a progress dialog, then a background thread fetches JSON with getJSONString and
 * parses it in jxJson, which also downloads every image and fills the list field; the thread then
 * posts message 200, or 404 on any exception. The Handler, created on the UI thread, dismisses the
 * dialog and on 200 builds the adapter in setAdapters. The grid therefore reads list only after
 * the worker has finished writing it. Tapping an item hands its link to an ACTION_VIEW intent when
 * one is present.
 */
package cn.solritia.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 本系列更多资源
 */
public class BTZT_MoreProductActivity extends Activity {
	// 进度条
	private ProgressDialog dialog;
	// JSON解析封装成PRODUCTMODEL的bean
	private List<BTZT_ProductModel> beanss;
	// 单个产品的数据项
	private Map<String, Object> map;
	// 以List.addmap的形式封装数据
	private List<Map<String, Object>> list;
	// 以SIMPLEADAPTERS的方式加载
	private SimpleAdapter adapter; 
	// 九宫格视图
	private GridView grid; 
	// 处理耗时线程
	private Handler mHandler; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btzt_moreproduct);
		grid = (GridView) findViewById(R.id.grid);
		list = new ArrayList<Map<String, Object>>();
		// 处理异步加载的结果
		mHandler = new Handler() {
			// Runs on the UI thread that created it; 200 means list is fully built, 404 means
			// fetching or parsing threw.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					dialog.dismiss();
					setAdapters();
					break;
				case 404:
					dialog.dismiss();
					Toast.makeText(BTZT_MoreProductActivity.this,
							"网络异常!", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		};
		// The dialog must exist before the thread starts, since both handler branches call
		// dialog.dismiss().
		loading();
		// All network work runs here, including every image download; an exception from
		// getJSONString or jxJson skips the 200 message and sends 404 instead.
		new Thread() {
			public void run() {
				try {
					String json = getJSONString();
					jxJson(json);
					Message msg = new Message();
					msg.what = 200;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 404;
					mHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Keys map to views by array position: imageurl to dimage, name to dname, fileurl to the
	 * fileurl view.
	 */
	private void setAdapters() {
		adapter = new SimpleAdapter(BTZT_MoreProductActivity.this, list,
				R.layout.btzt_moreproduct_item, new String[] { "imageurl",
						"name", "fileurl" }, new int[] { R.id.dimage,
						R.id.dname, R.id.fileurl });
		// Returning true tells SimpleAdapter the view is bound. Other pairs return false and get
		// SimpleAdapter's default binding, including an image entry left null because its download
		// failed.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if ((view instanceof ImageView) & (data instanceof Bitmap)) {
					ImageView iv = (ImageView) view;
					Bitmap bmp = (Bitmap) data;
					iv.setImageBitmap(bmp);
					return true;
				}
				return false;
			}
		});
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> itemMap = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				// Only a non-null, non-empty link other than the placeholder "空" opens a view
				// intent; a fileurl of "空" shows the coming-soon toast instead.
				if (itemMap.get("fileurl") != null
						&& itemMap.get("fileurl") != ""
						&& !itemMap.get("fileurl").equals("空")
						&& !itemMap.get("fileurl").equals("")) {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(itemMap.get("fileurl"));
					it.setData(content_url);
					BTZT_MoreProductActivity.this.startActivity(it);
				} else {
					Toast.makeText(BTZT_MoreProductActivity.this, "此产品即将上线!敬请期待!",
							Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	/**
	 * 从服务器下载产品图片
	 * @param imageUrl
	 * @return
	 */
	public static Bitmap getBitmap(String imageUrl) {
		// Appends imageUrl to a fixed server base path and decodes the response. Returns null when
		// the URL is malformed, the connection or read fails, or BitmapFactory cannot decode the
		// stream.
		Bitmap mBitmap = null;
		try {
			URL url = new URL("http://www.product-site.example/Apply/" + imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = conn.getInputStream();
			mBitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mBitmap;
	}
	/**
	 * Expects a top-level array of objects. In each object the keys name, url and imagename fill
	 * name, fileurl and imageurl, and skipValue passes over any other key, even a nested one. A
	 * non-array root or malformed JSON throws, which the worker reports as 404.
	 */
	public void jxJson(String json) throws Exception {
		JsonReader jsonReader = new JsonReader(new StringReader(json));
		jsonReader.beginArray();
		beanss = new ArrayList<BTZT_ProductModel>();
		while (jsonReader.hasNext()) {
			BTZT_ProductModel beans = new BTZT_ProductModel();
			jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				String tagName = jsonReader.nextName();
				if (tagName.equals("name")) {
					beans.setName(jsonReader.nextString());
				} else if (tagName.equals("url")) {
					beans.setFileurl(jsonReader.nextString());
				} else if (tagName.equals("imagename")) {
					beans.setImageurl(jsonReader.nextString());
				} else {
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
			beanss.add(beans);
		}
		jsonReader.endArray();
		// List is appended to, not cleared, so a second call would add its rows after the first
		// call's rows.
		for (BTZT_ProductModel b : beanss) {
			map = new HashMap<String, Object>();
			map.put("name", b.getName());
			map.put("fileurl", b.getFileurl());
			// The imageurl key holds the downloaded Bitmap, not the image name; images are fetched
			// one after another, so the dialog stays up until the last one returns.
			map.put("imageurl", getBitmap(b.getImageurl()));
			list.add(map);
		}
	}
	/**
	 * Gives up connecting after 5 seconds and reading after 30; any status other than 200 throws.
	 */
	public static String getJSONString() throws Exception {
		// 从服务器拉取JSON格式的数据
		URL url = new URL("http://www.product-site.example/Apply/AndroidJSON.aspx");
		HttpURLConnection connect = (HttpURLConnection) url.openConnection();
		connect.setDoInput(true);
		connect.setConnectTimeout(5 * 1000);
		connect.setReadTimeout(30 * 1000);
		if (connect.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new RuntimeException("请求url失败");
		InputStream is = connect.getInputStream();
		// 结果数据
		byte[] data = IntenetUtil.readInputStream(is);
		// Decodes the bytes with the platform default charset.
		String json = new String(data);
		return json;
	}

	@Override
	protected void onDestroy() {
		// a dialog still loading goes with its screen, so the later dismiss finds no lost window
		dialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Replaces the dialog field on each call, so the handler and onDestroy dismiss the dialog
	 * created last.
	 */
	public void loading() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("拉取数据中......");
		dialog.show();
	}
}
