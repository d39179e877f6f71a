/*
 * Launch screen that prepares storage before the user continues: it creates the app's folder,
 * copies in the database, and opens the home screen when the image is tapped.
 */
package cn.solritia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;

/**
 * @describe 开场引导页
 */
public class BCPR_Index_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bcpr_index);
		SDcardUtil.createFolder();//创建文件夹
		CopeDatebase datebase = new CopeDatebase(this);
		// A failed database copy is only printed; the screen still loads and can open the home
		// screen.
		try {
			datebase.createDataBase();//创建数据库
		} catch (IOException e) {
			e.printStackTrace();
		}
		findViewById(R.id.index_image).setOnClickListener(new View.OnClickListener() {//主页
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(BCPR_Index_Activity.this,
								BCPR_Home_Activity.class);
						startActivity(intent);
					}
				});
	}

}
