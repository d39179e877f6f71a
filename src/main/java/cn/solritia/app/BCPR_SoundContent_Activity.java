/*
 * Shows the name passed as the "soundName" extra, sets the fixed text "soundContent" in the
 * content view, and uses its download button to open BCPR_DownloadList_Activity on top of this
 * screen.
 */
package cn.solritia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BCPR_SoundContent_Activity extends Activity {
	private TextView download_name;
	private TextView download_content;
	private Button download;
	private Intent intent;
	private Intent dataIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bcpr_sound_download_content);
		download=(Button)findViewById(R.id.download_button);
		download_name=(TextView)findViewById(R.id.download_name);
		download_content=(TextView)findViewById(R.id.download_content);
		
		dataIntent=getIntent();
		// Requires the starting intent to carry extras; a missing "soundName" makes getString
		// return null, which sets empty text.
		String soundName=dataIntent.getExtras().getString("soundName");
		download_name.setText(soundName);
		download_content.setText("soundContent");
		
		
		download.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				intent=new Intent(BCPR_SoundContent_Activity.this,BCPR_DownloadList_Activity.class);
				startActivity(intent);
			}
		});
	}
	
}
