/*
 * Lists the sound names from Datas.getDownloadSoundNameList. Tapping a name opens
 * BCPR_DownloadActivity with that name as the "soundName" extra. The back key and the fanhui
 * button both start BCPR_Home_Activity.
 */
package cn.solritia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

public class BCPR_DownloadSoundList_Activity extends Activity{
	private Button fanhui;
	private ListView download_list;
	private Intent intent;
	private List<String> soundlist;
	private ArrayAdapter<String> adapter;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// only the back key goes home
		if(keyCode!=KeyEvent.KEYCODE_BACK){
			// Keys other than back get the default handling.
			return super.onKeyDown(keyCode, event);
		}
		Intent intent =new Intent();
		intent.setClass(BCPR_DownloadSoundList_Activity.this, BCPR_Home_Activity.class);
		startActivity(intent);
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bcpr_sound_download_list);
		
		
		download_list=(ListView)findViewById(R.id.download_list);
		// A single Intent is reused for every tap, and its target class and extra are set again
		// each time.
		intent=new Intent();
		
		soundlist=Datas.getDownloadSoundNameList();
		
		// Each name is shown in the download_item TextView of the item layout.
		adapter = new ArrayAdapter<String>(BCPR_DownloadSoundList_Activity.this,  
				  R.layout.bcpr_sound_download_item,R.id.download_item, soundlist);

		  download_list.setAdapter(adapter);
		download_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is the name string itself, because the adapter holds the List<String>.
				String soundName=(String) parent.getItemAtPosition(position);
				intent.setClass(BCPR_DownloadSoundList_Activity.this, BCPR_DownloadActivity.class);
				intent.putExtra("soundName", soundName); 
				startActivity(intent); 
			}
			
		});
		fanhui=(Button)findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(BCPR_DownloadSoundList_Activity.this, BCPR_Home_Activity.class);
				startActivity(intent);
			}
		});
	}
	
}
