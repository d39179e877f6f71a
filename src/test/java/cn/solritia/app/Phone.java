package cn.solritia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import android.media.MediaPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/**
 * The phone's part under Robolectric: it mounts the SD card, launches the app's launcher activity,
 * gives the user's taps, lets the app's threads and messages run until the screen settles, brings
 * started activities to the front and drops finished ones, and tells what is on the screen. The
 * maker's servers are the stub server in stubs/, reached through the JVM's proxy settings.
 */
public class Phone {
	/**
	 * The phone's media player: start() before a data source is an error that leaves the player in
	 * its error state, from which a new data source may be set, where Robolectric's would crash.
	 */
	@Implements(MediaPlayer.class)
	public static class PhonePlayer extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void start() {
			if (getState() == State.IDLE) {
				setState(State.ERROR);
			} else {
				super.start();
			}
		}
	}

	static StubServer server;
	static volatile boolean trapExit;
	final Context app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<String> outside = new ArrayList<>();
	final List<ShadowMediaPlayer> players = new ArrayList<>();
	/** Each screen seen while the app ran after the last tap. */
	final List<String> frames = new ArrayList<>();
	boolean ended;
	int toasts;

	public Phone() throws IOException {
		if (server == null) {
			server = new StubServer(0, new File("stubs/data"), 8000000);
		}
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					if (trapExit) {
						throw new SecurityException("System.exit(" + status + ")");
					}
				}
			});
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// a new process: the app's static state starts as the class loader gave it
		Datas.list.clear();
		Datas.showWuliangshouIntro = Datas.showGuanWuliangshouIntro = Datas.showAmituoIntro = true;
		Datas.showLengyanIntro = Datas.showJingangIntro = true;
		Datas.DOWNLOAD_STAUTS = false;
		Datas.page = Datas.readingAdress = "";
		Datas.index = 0;
	}

	/** The server's audio file for a volume, at the exact size of Datas.lenth. */
	static void serverAudio(String adress) throws IOException {
		File file = new File("stubs/data/FJPD/yinpin/" + adress + ".mp3");
		file.getParentFile().mkdirs();
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength((long) Datas.lenth(adress));
		}
	}

	/** The SD card's file for a volume, at the given part of its size. */
	static File sdAudio(String adress, double part) throws IOException {
		File file = new File(SDcardUtil.createFolder(), adress + ".mp3");
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			raf.setLength((long) (Datas.lenth(adress) * part));
		}
		return file;
	}

	public Phone launch() {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return settle();
	}

	/** Launches the app, taps the picture and answers the new-product prompt with 稍后去. */
	public Phone home() {
		return launch().tap("index_image").tap("稍后去");
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Taps the view with this id name or this text in the front window, or presses back or volume up. */
	public Phone tap(String what) {
		if (ended) {
			return this;
		}
		seen();
		if (what.startsWith("am:")) {
			// as the phone's am start: am:<activity>[:<extra>=<value>]
			String[] parts = what.split(":");
			Intent intent = new Intent().setClassName(app, app.getPackageName() + "." + parts[1]);
			if (parts.length > 2) {
				intent.putExtra(parts[2].split("=")[0], parts[2].split("=")[1]);
			}
			open(intent);
			return settle();
		}
		View front = frontWindow(windows());
		int key = what.equals("back") ? KeyEvent.KEYCODE_BACK : what.equals("volume") ? KeyEvent.KEYCODE_VOLUME_UP : 0;
		View view = key != 0 ? front : find(front, what);
		for (int i = 0; view == null && i < 5; i++) {
			view = find(front = frontWindow(settle().windows()), what);
		}
		if (view == null) {
			throw new IllegalArgumentException("nothing to tap: " + what + "\n" + screen());
		}
		trapExit = true;
		try {
			if (key != 0) {
				view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
				view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			} else {
				click(view);
			}
		} catch (SecurityException e) {
			ended = true;
			front();
		} finally {
			trapExit = false;
		}
		return settle();
	}

	private static View frontWindow(List<View> windows) {
		return windows.get(windows.size() - 1);
	}

	private void click(View view) {
		for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
			if (row.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) row.getParent();
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performClick();
	}

	private View find(View view, String what) {
		if (!view.isShown()) {
			return null;
		}
		if (what.equals(idName(view))
				|| view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), what);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets the app run until the screen has not changed for a while, at most 30 s. */
	public Phone settle() {
		String last = "";
		long stable = System.currentTimeMillis();
		long end = stable + 30000;
		while (!ended && System.currentTimeMillis() < end) {
			trapExit = true;
			try {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				front();
			} catch (SecurityException e) {
				ended = true;
			} finally {
				trapExit = false;
			}
			sleep(50);
			String now = screen();
			if (!now.equals(last)) {
				frames.add(last = now);
				stable = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - stable > 1000) {
				break;
			}
		}
		return this;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Brings started activities to the front and drops the finished ones, as the phone does. */
	private void front() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			ComponentName component = intent.getComponent();
			if (component != null && component.getPackageName().equals(app.getPackageName())) {
				open(intent);
			} else {
				outside.add(intent.getAction() + " " + intent.getData() + " " + intent.getCategories());
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				(wasTop ? controller.pause().stop() : controller).destroy();
				if (wasTop && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (below != null) {
				below.pause();
			}
			stack.add(Robolectric.buildActivity(type, intent).setup());
			if (below != null) {
				below.stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The windows of the activity in front: its own, then its dialogs and popups, the front one last. */
	@SuppressWarnings("unchecked")
	List<View> windows() {
		List<View> roots = new ArrayList<>();
		roots.add(top().getWindow().getDecorView());
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			for (View root : new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)))) {
				if (owner(root.getContext()) == top() && root != roots.get(0) && root.isShown()) {
					roots.add(root);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return roots;
	}

	private static Activity owner(Context context) {
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	/** What the user sees: the activity in front, the texts of its windows' visible views, and toasts. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		if (ended || top() == null) {
			out.append("== the app's process has ended\n");
		} else {
			out.append("== ").append(top().getClass().getSimpleName()).append('\n');
			List<View> roots = windows();
			for (int i = 0; i < roots.size(); i++) {
				if (i > 0) {
					out.append("-- ").append(roots.get(i).getClass().getSimpleName().contains("Popup") ? "popup" : "dialog")
							.append('\n');
				}
				describe(roots.get(i), out);
			}
		}
		int shown = ShadowToast.shownToastCount();
		if (shown > toasts) {
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		for (String intent : outside) {
			out.append("started outside the app: ").append(intent).append('\n');
		}
		return out.toString();
	}

	/** Marks the toasts and outside starts as seen, so the next screen shows only new ones. */
	public void seen() {
		toasts = ShadowToast.shownToastCount();
		outside.clear();
		frames.clear();
	}

	private void describe(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		String line = "";
		if (view instanceof CheckBox) {
			line += (((CheckBox) view).isChecked() ? "[x]" : "[ ]") + (view.isEnabled() ? "" : "(disabled)");
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " " + ((TextView) view).getText();
		}
		if (view instanceof ImageView && (((ImageView) view).getDrawable() != null || view.getBackground() != null)) {
			line += " [image]";
		}
		if (view.getBackground() != null) {
			int res = ((ShadowDrawable) Shadow.extract(view.getBackground())).getCreatedFromResId();
			if (res != 0 && res >>> 24 == 0x7f) {
				line += " (" + app.getResources().getResourceEntryName(res) + ")";
			}
		}
		if (!line.isEmpty()) {
			out.append("  ").append(idName(view) == null ? view.getClass().getSimpleName() : idName(view)).append(':')
					.append(line).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private String idName(View view) {
		int id = view.getId();
		return id != View.NO_ID && id >>> 24 == 0x7f ? app.getResources().getResourceEntryName(id) : null;
	}
}
