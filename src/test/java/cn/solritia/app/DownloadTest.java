/*
 * Robolectric tests that drive the app through Phone. They open the sound list from home, tick
 * volumes on the selection screen, start downloads and read the queue screen as text. Audio comes
 * from the stub server through the JVM proxy, as files sized by Datas.lenth via serving and
 * Phone.serverAudio. Partial SD card files from Phone.sdAudio set a row's progress before a screen
 * opens. States that pass quickly are checked against the frames Phone.settle recorded since the
 * last tap rather than the final screen.
 */
package cn.solritia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/** The sound list, download selection, the download queue and sound content. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * Launches, taps the picture, answers the prompt with 稍后去 and taps home_download, so the
	 * result is the sound list screen.
	 */
	static Phone sounds(Phone phone) {
		return phone.home().tap("home_download");
	}

	/**
	 * True if any frame recorded since the last tap matches; DOTALL lets .* span rows, so one
	 * pattern can tie a row's state to a later row's.
	 */
	static boolean seen(Phone phone, String pattern) {
		return phone.frames.stream().anyMatch(frame -> Pattern.compile(pattern, Pattern.DOTALL).matcher(frame).find());
	}

	/** The server has these volumes' audio and no download reported yet. */
	static void serving(String... adresses) throws IOException {
		for (String adress : adresses) {
			Phone.serverAudio(adress);
		}
		// Clears what the server has recorded as reported, so whole counts only the reports from
		// this test's downloads.
		Phone.server.reported().clear();
	}

	static void whole(String adress) {
		File file = new File(SDcardUtil.getReadSDcardFile(null, adress + ".mp3"));
		// A finished volume has its SD card file at exactly Datas.lenth bytes and was reported to
		// the server exactly once.
		assertEquals((long) Datas.lenth(adress), file.length());
		assertEquals(1, Collections.frequency(Phone.server.reported(), adress));
	}

	@Test
	public void soundListOpensSelectionAndReturnsHome() throws Exception {
		Phone phone = sounds(new Phone());
		assertTrue(phone.screen().contains("download_item: 金刚经\n  download_item: 楞严经\n  download_item: 佛说阿弥陀经\n"
				+ "  download_item: 佛说无量寿经\n  download_item: 佛说观无量寿佛经"));
		// The volume-up key leaves the sound list in front.
		assertTrue(phone.tap("volume").top() instanceof BCPR_DownloadSoundList_Activity);
		assertEquals("楞严经", phone.tap("楞严经").top().getIntent().getStringExtra("soundName"));
		// fanhui on the sound list goes home, where the new-product prompt shows again and must be
		// answered with 稍后去.
		assertTrue(phone.tap("back").tap("fanhui").top() instanceof BCPR_Home_Activity);
		assertTrue(phone.tap("稍后去").tap("home_download").tap("back").top() instanceof BCPR_Home_Activity);
	}

	@Test
	public void selectionShowsEachTracksProgressAndTicksOnlyUnfinishedOnes() throws Exception {
		Phone phone = new Phone();
		// fswlsj1 is whole on the SD card and fswlsj2 half, so 卷一 shows 已完成 with a disabled box
		// and 卷二 shows 50%.
		Phone.sdAudio("fswlsj1", 1);
		Phone.sdAudio("fswlsj2", 0.5);
		sounds(phone).tap("佛说无量寿经");
		String rows = "list_select:[ ](disabled)\n  download_filename: 佛说无量寿经卷一\n  download_size: 46.4MB\n"
				+ "  download_progress: 已完成\n  list_select:[ ]\n  download_filename: 佛说无量寿经卷二\n"
				+ "  download_size: 49.8MB\n  download_progress: 50%";
		assertTrue(phone.screen().contains(rows));
		// Tapping the finished row leaves its box unticked, so download with nothing ticked only
		// toasts.
		assertTrue(phone.tap("佛说无量寿经卷一").screen().contains(rows));
		assertTrue(phone.tap("download").screen().contains("toast: 请选择下载音频！"));
		assertTrue(phone.tap("back").top() instanceof BCPR_DownloadSoundList_Activity);
		// A volume with no SD card file shows 等待....
		assertTrue(phone.tap("佛说观无量寿佛经").screen().contains("佛说观无量寿佛经卷一\n  download_size: 39.7MB\n"
				+ "  download_progress: 等待..."));
	}

	@Test
	public void anEntryIsQueuedOnceHoweverOftenItIsTicked() throws Exception {
		Phone phone = new Phone();
		// With the server stopped the download cannot run, so the entry stays waiting; the null
		// makes the next Phone build a new server.
		Phone.server.stop();
		Phone.server = null;
		phone.launch().tap("index_image").tap("home_download").tap("金刚经").tap("金刚经卷一").tap("download");
		assertTrue(phone.screen().contains("金刚经卷一\n  download_size: 43.3MB\n  download_progress: 等待..."));
		phone.tap("back").tap("金刚经").tap("金刚经卷一").tap("download");
		assertEquals(1, Datas.list.size());
	}

	@Test
	public void queueDownloadsOneAtATimeReportsEachAndTakesASecondBatch() throws Exception {
		Phone phone = new Phone();
		serving("lyj1", "lyj2", "lyj3");
		sounds(phone).tap("楞严经").tap("楞严经卷一").tap("楞严经卷二").tap("download");
		// Two frames prove one download at a time: first 卷一 in progress while 卷二 waits, then 卷一
		// done while 卷二 runs.
		assertTrue(seen(phone, "卷一\n  download_size: 7.73MB\n  download_progress: \\d+%\n.*卷二\n.*等待\\.\\.\\."));
		assertTrue(seen(phone, "卷一\n.*已完成\n.*卷二\n  download_size: 10.1MB\n  download_progress: \\d+%"));
		assertTrue(phone.screen().contains("卷一\n  download_size: 7.73MB\n  download_progress: 已完成\n"
				+ "  download_filename: 楞严经卷二\n  download_size: 10.1MB\n  download_progress: 已完成"));
		whole("lyj1");
		whole("lyj2");
		assertTrue(phone.tap("back").top() instanceof BCPR_DownloadSoundList_Activity);
		phone.tap("楞严经").tap("楞严经卷三").tap("download");
		// The \z anchor means the second batch's queue shows 卷三 alone, straight after the back
		// button.
		assertTrue(seen(phone, "back: 返回\n  download_filename: 楞严经卷三\n  download_size: 10.7MB\n"
				+ "  download_progress: \\d+%\n\\z"));
		assertTrue(phone.screen().endsWith("楞严经卷三\n  download_size: 10.7MB\n  download_progress: 已完成\n"));
		whole("lyj3");
	}

	@Test
	public void aFailedDownloadLetsTheNextOneRun() throws Exception {
		Phone phone = new Phone();
		// Removing the server's file makes 卷一 fail; 卷二 still runs to the end while 卷一 stays at
		// 等待....
		new File("stubs/data/FJPD/yinpin/fswlsj1.mp3").delete();
		serving("fswlsj2");
		sounds(phone).tap("佛说无量寿经").tap("佛说无量寿经卷一").tap("佛说无量寿经卷二").tap("download");
		assertTrue(phone.screen().endsWith("卷一\n  download_size: 46.4MB\n  download_progress: 等待...\n"
				+ "  download_filename: 佛说无量寿经卷二\n  download_size: 49.8MB\n  download_progress: 已完成\n"));
		whole("fswlsj2");
	}

	@Test
	public void aBatchOpenedWhileADownloadRunsKeepsEachRowsProgressAndGoesOn() throws Exception {
		Phone phone = new Phone();
		serving("lyj1", "lyj2", "lyj3");
		// 卷二 comes from a server so slow that it is still at 0% when the next batch opens
		StubServer slow = new StubServer(0, new File("stubs/data"), 1000);
		// Requests whose path holds lyj2 go to the slow server, all others to the main one; the
		// old selector comes back in finally.
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				int port = uri.getPath().contains("lyj2") ? slow.port() : Phone.server.port();
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			sounds(phone).tap("楞严经").tap("楞严经卷一").tap("楞严经卷二").tap("download").tap("back");
			phone.tap("楞严经").tap("楞严经卷三").tap("download");
			assertTrue(phone.screen().endsWith("卷二\n  download_size: 10.1MB\n  download_progress: 0%\n"
					+ "  download_filename: 楞严经卷三\n  download_size: 10.7MB\n  download_progress: 等待...\n"));
			// Stopping the slow server ends the stalled 卷二 download, so the queue can move on to
			// 卷三.
			slow.stop();
			assertTrue(phone.settle().screen().endsWith("卷三\n  download_size: 10.7MB\n  download_progress: 已完成\n"));
			whole("lyj3");
		} finally {
			ProxySelector.setDefault(proxies);
			slow.stop();
		}
	}

	@Test
	public void aScrolledRowShowsItsOwnTick() throws Exception {
		Phone phone = sounds(new Phone()).tap("楞严经").tap("楞严经卷一");
		ListView list = (ListView) phone.top().findViewById(R.id.download_listener_list);
		// past the first row's bottom: its view goes to the next row that comes up
		int row = list.getChildAt(0).getHeight() + 1;
		// With the ticked row scrolled away no box shows a tick, so the reused row view does not
		// carry it; scrolling back shows it on 卷一 again.
		list.scrollListBy(row);
		assertFalse(phone.settle().screen().contains("[x]"));
		list.scrollListBy(-row);
		assertTrue(phone.settle().screen().contains("[x]\n  download_filename: 楞严经卷一\n"));
	}

	@Test
	public void aQueueOpenedFromReadingReturnsToReading() throws Exception {
		Phone phone = new Phone();
		Phone.serverAudio("amtj");
		// Starts a download from the reading screen, so the queue's back leads to reading rather
		// than to the sound list.
		phone.home().tap("home_read").tap("佛说阿弥陀经").tap("disappear")
				.tap("read_sound").tap("佛说阿弥陀经卷一").tap("download");
		assertTrue(phone.tap("volume").top() instanceof BCPR_DownloadList_Activity);
		phone.tap("返回");
		assertTrue(phone.top() instanceof BCPR_Read_Activity);
		assertTrue(phone.screen().contains("title_text: 佛说阿弥陀经卷一"));
		assertTrue(phone.screen().contains("read_sound: 声音 (bofang)"));
	}

	@Test
	public void soundContentShowsItsNameAndOpensTheQueueEvenWhenItIsEmpty() throws Exception {
		// am: opens the activity directly with the soundName extra; with nothing queued, the queue
		// screen shows only its back button.
		Phone phone = new Phone().launch().tap("am:BCPR_SoundContent_Activity:soundName=金刚经");
		assertTrue(phone.screen().contains("download_name: 金刚经"));
		assertTrue(phone.tap("download_button").top() instanceof BCPR_DownloadList_Activity);
		assertTrue(phone.screen().endsWith("back: 返回\n"));
	}
}
