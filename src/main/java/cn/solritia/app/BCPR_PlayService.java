package cn.solritia.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that the home page starts when it is not running yet.
 */
public class BCPR_PlayService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
