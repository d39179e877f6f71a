/*
 * Lists scripture names read from the database and opens the reading screen for the one tapped,
 * passing its name as the "titleName" extra.
 */
package cn.solritia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

/**
 * @describe 读经列表
 */
public class BCPR_ReadScripturesList_Activity extends Activity {
	private ListView readscriptures_list;
	
	private List<String> scriptureslist;
	
	private ArrayAdapter<String> adapter;
	
	private Button back;
	
	/**
	 * Shared by every tap; only the class and the "titleName" extra are set, and each click
	 * overwrites that extra.
	 */
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bcpr_readscriptures_list);
		back = (Button) findViewById(R.id.readscriptures_back);
		
		readscriptures_list = (ListView) findViewById(R.id.readscriptures_list);
		intent = new Intent();
		
		// Names come from CursorData called with "bname" and "sutras"; this list backs the adapter
		// directly, each string shown in R.id.scriptures_item of the item layout.
		scriptureslist = new CursorData(BCPR_ReadScripturesList_Activity.this).getListDataGroupBy("bname", "sutras");
		
		adapter = new ArrayAdapter<String>(this, R.layout.bcpr_readscriptures_item,R.id.scriptures_item, scriptureslist);
		readscriptures_list.setAdapter(adapter);
		readscriptures_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = (String) parent.getItemAtPosition(position);
				intent.setClass(BCPR_ReadScripturesList_Activity.this,BCPR_Read_Activity.class);
				intent.putExtra("titleName", name);
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back only finishes this screen, returning to the previous one in the stack.
				finish();
			}
		});
	}  
}
