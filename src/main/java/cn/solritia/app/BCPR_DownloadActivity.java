/*
 * Shows the tracks of one sound, named by the "soundName" extra, as rows with name, size and
 * progress, and lets the user tick rows. Ticked positions are kept in listStr. The download button
 * copies the ticked entries into the shared queue Datas.list, leaving out any whose saveName is
 * already queued, and then opens BCPR_DownloadList_Activity. Rows whose downloadSize is "已完成" get
 * a disabled checkbox, so they cannot be picked. The receiver and thread classes here are never
 * started by this screen.
 */
package cn.solritia.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BCPR_DownloadActivity extends Activity{
	private ListView download_listener_list;
	private Button btownload;
	private Button back;
	private String soundName;
	/**
	 * The track entries for soundName; the adapter holds this same list object, so its rows follow
	 * it.
	 */
	public List<Map<String, Object>> downlist;
	private Map<String,Object> map;
	String strSize;
	private DownloadListnenerAdapter adapter;
	private DownloadBroadcastReceiver receiver;
	private Intent intentBroadcast;
	/**
	 * Ticked row positions as decimal strings, e.g. "3", so remove(Object) deletes by value
	 * instead of remove(int) deleting by index.
	 */
	ArrayList<String> listStr=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bcpr_download_listener);
		
		soundName=getIntent().getStringExtra("soundName");
		System.out.println(soundName);
		downlist=null;
		// This must be set before the adapter is built below, because the adapter's constructor
		// takes the list from this field.
		downlist=Datas.getMusicInfo(soundName, this);
		
		download_listener_list=(ListView)findViewById(R.id.download_listener_list);
		btownload=(Button)findViewById(R.id.download);
		back=(Button)findViewById(R.id.back);
		
	
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter=new DownloadListnenerAdapter();
		download_listener_list.setAdapter(adapter);
		receiver=new DownloadBroadcastReceiver();
		listStr=new ArrayList<String>();
		btownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With nothing ticked a toast asks for a selection and no screen opens.
				if(!listStr.isEmpty()){
					
				
				// a copy of the adapter's list is pruned, so this screen's rows and the positions in
				// listStr stay as they are for the next press
				List<Map<String, Object>> downlist=new ArrayList<Map<String, Object>>(BCPR_DownloadActivity.this.downlist);
				System.out.println("liststr="+listStr.size()+"Datas.list.size"+downlist.size());
				// drop the entries that were not selected; f counts the removals so far
				boolean flag=false;
				// size is read before removals so i walks the original positions.
				int size=downlist.size();
				int f=0;
				// Trace with 4 entries and listStr {"1","3"}: i=0 is unticked, so index 0 goes and
				// f=1; i=1 stays; i=2 is unticked, so index 2-1=1 goes and f=2; i=3 stays.
				// Original entries 1 and 3 remain.
				for(int i=0;i<size;i++){
					System.out.println("i="+i);
					for(int j=0;j<listStr.size();j++){
						System.out.println("listStr.get(j)"+listStr.get(j));
					// A position listed twice in listStr only sets flag again, so duplicates do no
					// harm.
					if(String.valueOf(i).equals(listStr.get(j))){
						System.out.println(i+"="+j);
						flag=true;
					}
					
					
					}if(!flag){
						System.out.println("Datas.list.remove"+i);
								downlist.remove(i-f);
								f+=1;
							System.out.println("Datas.list.size()="+downlist.size());
					}
					flag=false;
					
				}
				// Each kept entry is copied into a new map with the five keys the queue reads. It
				// is added only if no queued map has the same saveName, so pressing the button
				// again does not queue it twice.
				for(int j=0;j<downlist.size();j++){
					Map<String,Object> map=new HashMap<String, Object>();
					map.put("name", downlist.get(j).get("name"));
					map.put("downloadUrl", downlist.get(j).get("downloadUrl"));
					map.put("saveName", downlist.get(j).get("saveName"));
					map.put("downloadSize", downlist.get(j).get("downloadSize"));
					map.put("size", downlist.get(j).get("size"));
					boolean ishave=false;
					
					for(int a=0;a<Datas.list.size();a++){
						System.out.println(Datas.list.size());
						
						System.out.println("downlist.get(j)="+downlist.get(j).get("saveName"));
						System.out.println("(Datas.list.get(a)="+Datas.list.get(a).get("saveName"));
						if(Datas.list.get(a).get("saveName").equals(downlist.get(j).get("saveName"))){
							ishave=true;
						}
					}
					System.out.println("ishave="+ishave);
					if(!ishave){
						Datas.list.add(map);
					}
				}
				
				
				
				// The queue screen gets soundName too, which it hands back as titleName when it
				// returns to the read screen.
				Intent intents=new Intent();
				intents.setClass(BCPR_DownloadActivity.this, BCPR_DownloadList_Activity.class);
				intents.putExtra("soundName", soundName);
				startActivity(intents);
				}else{
					Toast.makeText(BCPR_DownloadActivity.this, "请选择下载音频！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		download_listener_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's ViewHolder is its view tag, set in getView.
				ViewHolder vh=(ViewHolder) view.getTag();
				vh.checkBox.toggle();
				
			// toggle() also flips a disabled box, so for a finished track it is unticked again and
			// nothing is recorded.
			if(vh.checkBox.isEnabled()==false){
				vh.checkBox.setChecked(false);
			}else{
				if(vh.checkBox.isChecked()){
					listStr.add(String.valueOf(position));
					System.out.println("add"+position);
				}else{
					// This removes by string value, so it drops this position and not the entry at
					// that index.
					listStr.remove(String.valueOf(position));
					System.out.println("remove"+position);
				}
			}
				 
			}
			
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class DownloadListnenerAdapter extends BaseAdapter{
		private List<Map<String,Object>> list;
		
		DownloadListnenerAdapter(){
			
			// The same list object as downlist, not a copy.
			list=downlist;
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
			// A new row view is inflated only when none is recycled; its child views are cached in
			// a ViewHolder tag.
			if(view==null){
				view=View.inflate(BCPR_DownloadActivity.this, R.layout.bcpr_download_listnener_item, null);
				holder=new ViewHolder();
				
				holder.filename=(TextView)view.findViewById(R.id.download_filename);
				holder.size=(TextView)view.findViewById(R.id.download_size);
				holder.progress=(TextView)view.findViewById(R.id.download_progress);
				holder.checkBox=(CheckBox)view.findViewById(R.id.list_select);
				
				view.setTag(holder);
			}else{
				holder=(ViewHolder)view.getTag();
			}
			
			holder.filename.setText(list.get(position).get("name").toString());
			holder.size.setText(list.get(position).get("size").toString());
			// a recycled view shows this row's tick, not the one of the row it showed before
			holder.checkBox.setChecked(listStr.contains(String.valueOf(position)));
			// Every pass runs the same test on this row, so the result is only whether this row's
			// downloadSize is "已完成".
			for(int z=0;z<downlist.size();z++){
				if(list.get(position).get("downloadSize").toString().equals("已完成")){
					holder.checkBox.setEnabled(false);
				}else{
					holder.checkBox.setEnabled(true);
				}
			}
			// "0" shows a waiting label, "100" a finished label, and any other value, such as
			// "45%", is shown as it is.
			if(list.get(position).get("downloadSize").toString().equals("0")){
				holder.progress.setText("等待...");
			}else if(list.get(position).get("downloadSize").toString().equals("100")){
				holder.progress.setText("已完成");
			}else{
				holder.progress.setText(list.get(position).get("downloadSize").toString());
			}
			
			
		
			// The listener is set again on every bind so that a recycled checkbox reports its
			// current row's position.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox cb=(CheckBox)v;
					// The click listener runs after the box has changed state, so isChecked()
					// already gives the new value.
					if(cb.isChecked()){
						listStr.add(String.valueOf(position));
						System.out.println("add"+position);
					}else{
						System.out.println("remove"+position);
						listStr.remove(String.valueOf(position));
					}
				}
			});
			
			
			
			return view;
		}
		
	}
	private class DownloadBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}
		
	}
	
	/**
	 * Runs IntenetUtil.downloadFile on a worker thread with a listener whose callbacks do nothing;
	 * an IOException ends the thread without any report.
	 */
	private class DownloadThread extends Thread{
		private String strUrl;
		private String saveName;
		
		BCPR_DownloadListener listener=new BCPR_DownloadListener() {
			
			@Override
			public void onDownloadStaurt(boolean staurt, int lenth) {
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
			}
				
				
			}
		
	}
	private class ListnenerSizeThread extends Thread{
		private String saveName;
		private double lenth;
		private int index;
		ListnenerSizeThread(String saveName,double lenth,int index){
			
		}
		
		@Override
		public void run() {
			super.run();
			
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
	/**
	 * Cached child views of one row, kept as the row view's tag so getView and the row click
	 * handler skip findViewById.
	 */
	private class ViewHolder{
		TextView filename;
		TextView size;
		TextView progress;
		CheckBox checkBox;
	}
}
