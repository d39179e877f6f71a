/*
 * Robolectric tests of the start screen, home, the new-product prompt and exit. They drive the app
 * through Phone and check the screen text, Robolectric's record of started services and the app's
 * shared preferences.
 */
package cn.solritia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** The start, home, the new-product prompt and exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void startCopiesTheDatabaseMakesTheFolderAndOpensHome() throws Exception {
		Phone phone = new Phone().launch();
		// Launching alone copies sutras.db out of assets and makes the pdfj folder on the mounted
		// SD card.
		assertTrue(app.getDatabasePath(CopeDatebase.DB_NAME).length() > 0);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "pdfj").isDirectory());
		phone.tap("index_image");
		assertTrue(phone.top() instanceof BCPR_Home_Activity);
	}

	@Test
	public void homeButtonsOpenTheirScreensAndStartThePlayService() throws Exception {
		Phone phone = new Phone().home();
		// With no play service reported as running, home starts one, so it is the next started
		// service recorded.
		assertEquals(BCPR_PlayService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(phone.tap("home_read").top() instanceof BCPR_ReadScripturesList_Activity);
		assertTrue(phone.tap("back").tap("home_download").top() instanceof BCPR_DownloadSoundList_Activity);
		assertTrue(phone.tap("fanhui").tap("稍后去").tap("home_product").top() instanceof BTZT_AboutActivity);
		assertTrue(phone.tap("back").tap("home_donate").top() instanceof BTZT_DonateActivity);
	}

	@Test
	public void homeLeavesARunningPlayServiceAlone() throws Exception {
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, BCPR_PlayService.class);
		// Robolectric's ActivityManager now reports the play service as running, so reaching home
		// must start none.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		new Phone().launch().tap("index_image");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void newProductPromptStoresTheNumberAndOpensMoreProducts() throws Exception {
		Phone phone = new Phone().launch().tap("index_image");
		assertTrue(phone.screen().contains("弘佛扬善系列有新产品上线!"));
		assertTrue(phone.tap("去看看").top() instanceof BTZT_MoreProductActivity);
		// After 去看看 the news preference holds 2, and a later return home no longer shows the
		// prompt.
		assertEquals(2, app.getSharedPreferences("news", Context.MODE_PRIVATE).getInt("news", 0));
		phone.tap("back").tap("home_download").tap("fanhui");
		assertFalse(phone.screen().contains("去看看"));
	}

	@Test
	public void laterClosesThePromptAndItComesBackOnTheNextHome() throws Exception {
		Phone phone = new Phone().home();
		assertFalse(phone.screen().contains("去看看"));
		// 稍后去 only closes the prompt: coming back from the sound list shows it again.
		assertTrue(phone.tap("home_download").tap("fanhui").screen().contains("去看看"));
	}

	@Test
	public void backAsksBeforeExitingAndOkEndsTheProcess() throws Exception {
		Phone phone = new Phone().home().tap("back");
		assertTrue(phone.screen().contains("cancel: 取消"));
		assertFalse(phone.tap("cancel").screen().contains("取消"));
		assertTrue(phone.top() instanceof BCPR_Home_Activity);
		phone.tap("back").tap("ok");
		// ok ends the process through System.exit, which Phone traps; the HOME intent started
		// outside the app is still listed on the screen.
		assertTrue(phone.ended);
		assertTrue(phone.screen().contains("android.intent.action.MAIN null {android.intent.category.HOME}"));
	}
}
