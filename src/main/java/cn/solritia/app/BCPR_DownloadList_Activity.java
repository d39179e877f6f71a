package cn.solritia.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the shared queue Datas.list and runs its downloads one at a time, driven by
 * DOWNLOAD_ACTION broadcasts.
 */
public class BCPR_DownloadList_Activity extends Activity{
	private ListView download_listener_list;
	private Button btownload;
	private Button back;
	private String titleName;
	private Map<String,Object> map;
	private URL url=null;
	String strSize;
	private DownloadListnenerAdapter adapter;
	private DownloadBroadcastReceiver receiver;
	private Intent intentBroadcast;
	ArrayList<String> listStr=null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// only the back key leaves the queue
		if(keyCode!=KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}
		Intent inte =new Intent();
		if(Datas.page.equals("read")){
			inte.setClass(BCPR_DownloadList_Activity.this, BCPR_Read_Activity.class);
			inte.putExtra("titleName", titleName);
			Datas.page="";
		}else{
			inte.setClass(BCPR_DownloadList_Activity.this, BCPR_DownloadSoundList_Activity.class);
		}
		
		startActivity(inte);
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bcpr_download_listener);
		
		titleName=getIntent().getStringExtra("soundName");
		
		
		download_listener_list=(ListView)findViewById(R.id.download_listener_list);
		btownload=(Button)findViewById(R.id.download);
		back=(Button)findViewById(R.id.back);
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent inte =new Intent();
				if(Datas.page.equals("read")){
					inte.setClass(BCPR_DownloadList_Activity.this, BCPR_Read_Activity.class);
					inte.putExtra("titleName", titleName);
					Datas.page="";
				}else{
					inte.setClass(BCPR_DownloadList_Activity.this, BCPR_DownloadSoundList_Activity.class);
				}
				
				startActivity(inte);
			}
		});
		// Entries marked 已完成 are dropped before the list is shown.
		for(int q=0;q<Datas.list.size();q++){
			if(Datas.list.get(q).get("downloadSize").equals("已完成")){
				// a running download's row moves up with each entry dropped before it
				if(q<Datas.index){
					Datas.index-=1;
				}
				// the next entry moves into q, which is looked at again
				Datas.list.remove(q--);
			}
				
			
		}
		adapter=new DownloadListnenerAdapter();
		download_listener_list.setAdapter(adapter);
		receiver=new DownloadBroadcastReceiver();
		listStr=new ArrayList<String>();
		// The receiver must be registered before the broadcast below, or the first download
		// request would go unheard.
		IntentFilter filter=new IntentFilter(BCPR_Constants.DOWNLOAD_ACTION);
		registerReceiver(receiver, filter);
		// This intent is reused by the progress thread, which re-sends it carrying UPDATE_UI.
		intentBroadcast=new Intent(BCPR_Constants.DOWNLOAD_ACTION);
		// IS_DOWNLOAD asks the receiver to start the first queued file if nothing is downloading.
		intentBroadcast.putExtra(BCPR_Constants.DOWNLOAD_SIGN_KEY, BCPR_Constants.IS_DOWNLOAD);
		sendBroadcast(intentBroadcast);
		// This screen only shows progress, so there is no download button.
		btownload.setVisibility(View.INVISIBLE);
		
		download_listener_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ViewHolder vh=(ViewHolder) view.getTag();
				vh.checkBox.toggle();
				
			if(vh.checkBox.isChecked()){
					listStr.add(String.valueOf(position));
					System.out.println("add"+position);
				}else{
					listStr.remove(String.valueOf(position));
					System.out.println("remove"+position);
				}
			}
			
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}

	private class DownloadListnenerAdapter extends BaseAdapter{
		private List<Map<String,Object>> list;
		
		DownloadListnenerAdapter(){
			
			list=Datas.list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			
			ViewHolder holder;
			if(view==null){
				view=View.inflate(BCPR_DownloadList_Activity.this, R.layout.bcpr_download_listnener_item, null);
				holder=new ViewHolder();
				
				
				holder.filename=(TextView)view.findViewById(R.id.download_filename);
				holder.size=(TextView)view.findViewById(R.id.download_size);
				holder.progress=(TextView)view.findViewById(R.id.download_progress);
				holder.checkBox=(CheckBox)view.findViewById(R.id.list_select);
				
				view.setTag(holder);
			}else{
				holder=(ViewHolder)view.getTag();
			}
			// Rows here cannot be selected, so the box stays hidden.
			holder.checkBox.setVisibility(View.INVISIBLE);
			
			holder.filename.setText(list.get(position).get("name").toString());
			System.out.println("大小："+list.get(position).get("size").toString());
			
			holder.size.setText(list.get(position).get("size").toString());
			if(list.get(position).get("downloadSize").equals("0")){
				holder.progress.setText("等待...");
			}else if(list.get(position).get("downloadSize").equals("100")){
				holder.progress.setText("已完成");
			}else{
				holder.progress.setText(list.get(position).get("downloadSize").toString());
			}
			
			
			
			return view;
		}
		
	}
	
	private class DownloadBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int statu=intent.getExtras().getInt(BCPR_Constants.DOWNLOAD_SIGN_KEY);
			switch(statu){
				// Only one download runs at a time; DOWNLOAD_STAUTS stays true while a file is in
				// progress. An empty queue has nothing to start.
				case BCPR_Constants.IS_DOWNLOAD:
					if(!Datas.DOWNLOAD_STAUTS&&!Datas.list.isEmpty()){
						// the first entry starts, so polling writes to row 0
						Datas.index=0;
						Map<String, Object> map=Datas.list.get(0);
						DownloadThread thread=new DownloadThread(map.get("downloadUrl").toString(), map.get("saveName").toString());
						thread.start();
						
					}
					break;
					
				case BCPR_Constants.UPDATE_UI:
					// Rebinds rows after the polling thread writes a new downloadSize; this runs
					// on the main thread.
					adapter.notifyDataSetChanged();
					break;
				
			}
			
		}
		
	}
	
	private class DownloadThread extends Thread{
		private String strUrl;
		private String saveName;
		
		BCPR_DownloadListener listener=new BCPR_DownloadListener() {
			
			// true means started with lenth expected bytes; false means finished and chains to the
			// next queue entry.
			@Override
			public void onDownloadStaurt(boolean staurt, int lenth) {
				if(staurt){
					Datas.DOWNLOAD_STAUTS=true;
					// Datas.index is the row that the polling thread will update.
					ListnenerSizeThread thread=new ListnenerSizeThread(saveName, lenth, Datas.index);
					thread.start();
					System.out.println("正在下载"+saveName);
				}else{
					Datas.DOWNLOAD_STAUTS=false;
					// start the next queued download, if any
					if(Datas.index<Datas.list.size()-1){
						// index moves on before the next thread starts, so polling writes to the
						// right row, e.g. with 3 entries, index 1 becomes 2, and at index 2
						// nothing more starts.
						Datas.index+=1;
						String strUrl=Datas.list.get(Datas.index).get("downloadUrl").toString();
						String saveName=Datas.list.get(Datas.index).get("saveName").toString();
						DownloadThread thread=new DownloadThread(strUrl, saveName);
						thread.start();
					}
					
				}
			}

			@Override
			public void onDownloadSize(int size) {
				
			}
		};
			
		
		DownloadThread(String strUrl,String saveName){
			this.strUrl=strUrl;
			this.saveName=saveName;
		}
		
		@Override
		public void run() {
			
			
			try {
				IntenetUtil.downloadFile(listener, strUrl, saveName);
				Log.i("strUrl", strUrl);
			} catch (IOException e) {
				// a failed download ends as a finished one does, so the queue moves on
				e.printStackTrace();
				listener.onDownloadStaurt(false, 0);
			}
				
				
			}
		
	}
	private class ListnenerSizeThread extends Thread{
		private String saveName;
		private double lenth;
		// the row's entry, which it keeps when a new batch drops the entries before it
		private Map<String,Object> entry;
		ListnenerSizeThread(String saveName,double lenth,int index){
			this.saveName=saveName;
			this.lenth=lenth;
			this.entry=Datas.list.get(index);
			// Written at once so the row leaves the "0" waiting state before the first poll.
			entry.put("downloadSize", "1");
		}
		
		@Override
		public void run() {
			super.run();
			// poll the file size on the SD card and report progress, with one more look after the
			// download has ended, as it may end between a look and the loop's test
			boolean downloading=true;
			while(downloading){
				downloading=Datas.DOWNLOAD_STAUTS;
				try {
					Thread.sleep(500);
					double size=SDcardUtil.getSdFileSize(saveName);
					// Bytes on disk as a truncated percentage of lenth, e.g. 2,500,000 of
					// 5,000,000 gives "50%"; only an exact "100%" counts as finished.
					// local to this poller: the next file's poller runs beside it for a while
					String strSize=String.valueOf((int)(size/lenth*100))+"%";
					if(strSize.equals("100%")){
						
						entry.put("downloadSize", "已完成");
						String name=saveName.replace(".mp3", "");
						String urlstr="http://www.audio-site.example/FJPD/DownLoad.aspx?name="+name+"&phone="+"android";
						String params="";
						// Reports the finished name, without ".mp3", from this worker thread.
						Datas.sendPost(urlstr, params);
					}else{
						entry.put("downloadSize", strSize);
					}
					
					
					Log.i("strSize", saveName+"-"+strSize+"-"+lenth);
					System.out.println(saveName+"-"+strSize+"-"+lenth);
					// The adapter is refreshed by the receiver, never from this thread.
					intentBroadcast.putExtra(BCPR_Constants.DOWNLOAD_SIGN_KEY, BCPR_Constants.UPDATE_UI);
					sendBroadcast(intentBroadcast);
					// the next download sets DOWNLOAD_STAUTS again: a whole file's poller stops
					// here, so its name is reported once
					if(strSize.equals("100%")){
						break;
					}
			} catch (InterruptedException e) {
			}
			}
		}
		
	}
	
	private class OnClick implements View.OnClickListener{
		private int position;
		
		OnClick(int position){
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			System.out.println(position);
			
		}
		
	}
	private class ViewHolder{
		TextView filename;
		TextView size;
		TextView progress;
		CheckBox checkBox;
	}
}
