/*
 * Drives the app inside Robolectric through the Phone helper: each test opens the reading list
 * from home, taps views by name, then checks the screen dump text, the top activity and its intent
 * extras. Audio tests place files with Phone.sdAudio before a title opens. They then check the
 * newest ShadowMediaPlayer in phone.players for its state, data source and position.
 */
package cn.solritia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The reading list, reading and a volume's audio. */
@RunWith(RobolectricTestRunner.class)
public class ReadTest {

	/**
	 * Every test starts here: the "home_read" tap on the home screen gives a Phone showing the
	 * reading list.
	 */
	static Phone list(Phone phone) {
		return phone.home().tap("home_read");
	}

	@Test
	public void listShowsTheTitlesOpensOneAndItsBackButtonCloses() throws Exception {
		Phone phone = list(new Phone());
		// The titles must appear in this order and in one run, because contains matches a single
		// block of the dump, including each "  scriptures_item: " prefix.
		assertTrue(phone.screen().contains("佛说无量寿经\n  scriptures_item: 佛说观无量寿佛经\n"
				+ "  scriptures_item: 佛说阿弥陀经\n  scriptures_item: 楞严经\n  scriptures_item: 金刚经"));
		assertEquals("楞严经", phone.tap("楞严经").top().getIntent().getStringExtra("titleName"));
		// "disappear" first closes the intro popup, the first "back" leaves the reading screen,
		// and "readscriptures_back" leaves the list for home.
		assertTrue(phone.tap("disappear").tap("back").tap("readscriptures_back").top() instanceof BCPR_Home_Activity);
	}

	@Test
	public void readingShowsTheIntroTogglesTheColumnAndMovesBetweenVolumes() throws Exception {
		Phone phone = list(new Phone()).tap("楞严经");
		assertTrue(phone.screen().contains("title_text: 楞严经卷一\n  read_text: 此为《楞严经》卷一的原文。"));
		assertTrue(phone.screen().contains("-- popup\n  p_title: 简介\n  preface: 《楞严经》卷一简介"));
		assertFalse(phone.tap("disappear").screen().contains("popup"));
		// read_article toggles the text. Here it shows the translation, the tap at 43 brings back
		// the original, and the tap at 44 shows the translation again.
		assertTrue(phone.tap("read_article").screen().contains("卷一的译文。\n  read_sound: 声音 (xiazaiyinpin)\n"
				+ "  read_article: 原文/译文 (yaunwen)"));
		assertTrue(phone.tap("read_article").screen().contains("卷一的原文。"));
		phone.tap("read_article").tap("read_down");
		// After read_down the next volume opens on its original text, even though the translation
		// was showing just before.
		assertTrue(phone.screen().contains("楞严经卷二\n  read_text: 此为《楞严经》卷二的原文。"));
		assertTrue(phone.tap("read_article").screen().contains("卷二的译文。"));
		assertTrue(phone.tap("read_up").screen().contains("楞严经卷一\n  read_text: 此为《楞严经》卷一的原文。"));
		// On volume one read_up stays put and only shows a toast.
		assertTrue(phone.tap("read_up").screen().contains("toast: 已经是首卷"));
		assertTrue(phone.tap("back").top() instanceof BCPR_ReadScripturesList_Activity);
	}

	@Test
	public void theLastVolumeSaysSo() throws Exception {
		Phone phone = list(new Phone()).tap("楞严经").tap("disappear");
		// Nine read_down taps move from volume one to volume ten, the last, so the extra tap at 59
		// stays on ten and gives the end toast.
		for (int i = 0; i < 9; i++) {
			phone.tap("read_down");
		}
		assertTrue(phone.screen().contains("楞严经卷十"));
		assertTrue(phone.tap("read_down").screen().contains("楞严经卷十\n  read_text: 此为《楞严经》卷十的原文。"));
		assertTrue(phone.screen().contains("toast: 已经是最后卷"));
	}

	@Test
	public void aOneVolumeTitleSaysSoBothWays() throws Exception {
		Phone phone = list(new Phone()).tap("金刚经").tap("disappear");
		// With a single volume the one page is both first and last, so each direction gets its end
		// toast.
		assertTrue(phone.tap("read_down").screen().contains("toast: 已经是最后卷"));
		assertTrue(phone.tap("read_up").screen().contains("toast: 已经是首卷"));
	}

	@Test
	public void eachTitleShowsItsIntroOncePerProcess() throws Exception {
		Phone phone = list(new Phone());
		for (String title : new String[] { "佛说无量寿经", "佛说观无量寿佛经", "佛说阿弥陀经", "楞严经", "金刚经" }) {
			assertTrue(phone.tap(title).screen().contains("preface: 《" + title + "》卷一简介"));
			phone.tap("disappear").tap("back");
		}
		// Each of the five titles has shown its intro once in this loop, so reopening one shows no
		// popup.
		assertFalse(phone.tap("金刚经").screen().contains("popup"));
	}

	@Test
	public void noAudioOpensDownloadSelectionForTheTitle() throws Exception {
		Phone phone = list(new Phone()).tap("金刚经").tap("disappear").tap("read_sound");
		assertTrue(phone.top() instanceof BCPR_DownloadActivity);
		assertEquals("金刚经", phone.top().getIntent().getStringExtra("soundName"));
	}

	@Test
	public void wholeAudioPlaysPausesAndResumesWhereItPaused() throws Exception {
		Phone phone = new Phone();
		String path = Phone.sdAudio("jgj", 1).getPath();
		list(phone).tap("金刚经").tap("disappear");
		assertTrue(phone.screen().contains("read_sound: 声音 (bofang)"));
		// The newest entry in phone.players is taken as the player this reading screen made.
		ShadowMediaPlayer player = phone.players.get(phone.players.size() - 1);
		assertTrue(phone.tap("read_sound").screen().contains("read_sound: 声音 (zanting)"));
		assertEquals(State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(path), player.getDataSource());
		phone.tap("read_sound");
		assertEquals(State.PAUSED, player.getState());
		// A positive position at pause that grows after the next tap shows playback carried on, as
		// the test name says, rather than starting again.
		int paused = player.getCurrentPositionRaw();
		assertTrue(paused > 0);
		assertTrue(phone.tap("read_sound").screen().contains("read_sound: 声音 (zanting)"));
		assertEquals(State.STARTED, player.getState());
		assertTrue(player.getCurrentPositionRaw() > paused);
	}

	@Test
	public void partialAudioWaitsForTheWholeFileThenPlays() throws Exception {
		Phone phone = new Phone();
		Phone.sdAudio("amtj", 0.5);
		list(phone).tap("佛说阿弥陀经").tap("disappear");
		assertTrue(phone.screen().contains("read_sound: 声音 (xiazaiyinpin)"));
		Phone.sdAudio("amtj", 1);
		// At most 15 settle calls let the screen notice the finished file, and the loop stops as
		// soon as "(bofang)" shows.
		for (int i = 0; i < 15 && !phone.screen().contains("(bofang)"); i++) {
			phone.settle();
		}
		assertTrue(phone.screen().contains("read_sound: 声音 (bofang)"));
		phone.tap("read_sound");
		assertEquals(State.STARTED, phone.players.get(phone.players.size() - 1).getState());
	}

	@Test
	public void withNoCardTheVolumeShowsAndItsSoundButtonOffersTheDownload() throws Exception {
		Phone phone = list(new Phone());
		// The state is set after the list is already open, so only the reading screen sees the
		// card as removed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertTrue(phone.tap("金刚经").screen().contains("read_text: 此为《金刚经》卷一的原文。\n  read_sound: 声音 (xiazaiyinpin)"));
		assertTrue(phone.tap("disappear").tap("read_sound").top() instanceof BCPR_DownloadActivity);
	}

	@Test
	public void audioPlayedToItsEndPlaysAgainAndTheScreenCloses() throws Exception {
		Phone phone = new Phone();
		// A 200 ms duration lets the first play run to its end. The one-hour duration set at 135
		// keeps the replay from the taps at 136 in STARTED.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		Phone.sdAudio("jgj", 1);
		list(phone).tap("金刚经").tap("disappear").tap("read_sound");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		phone.tap("read_sound").tap("read_sound");
		assertEquals(State.STARTED, phone.players.get(phone.players.size() - 1).getState());
		assertTrue(phone.tap("read_back").top() instanceof BCPR_ReadScripturesList_Activity);
	}

	@Test
	public void aPausedVolumeLeavesTheNextVolumeToPlayFromItsStart() throws Exception {
		Phone phone = new Phone();
		Phone.sdAudio("lyj1", 1);
		String path = Phone.sdAudio("lyj2", 1).getPath();
		// Volume one plays and is paused, read_down moves to volume two, and its read_sound tap
		// must start the second volume's file.
		list(phone).tap("楞严经").tap("disappear").tap("read_sound").tap("read_sound").tap("read_down").tap("read_sound");
		ShadowMediaPlayer player = phone.players.get(phone.players.size() - 1);
		assertEquals(State.STARTED, player.getState());
		assertEquals(DataSource.toDataSource(path), player.getDataSource());
	}
}
