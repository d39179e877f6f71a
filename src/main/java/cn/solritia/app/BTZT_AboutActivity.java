/*
 * Shows the about layout; its btnfh button opens BTZT_MoreProductActivity as a new activity on
 * top, leaving this one in the back stack.
 */
package cn.solritia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class BTZT_AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btzt_about);
		Button button = (Button) findViewById(R.id.btnfh);
		button.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BTZT_AboutActivity.this, BTZT_MoreProductActivity.class);
				BTZT_AboutActivity.this.startActivity(intent);
			}
		});
	}

}
