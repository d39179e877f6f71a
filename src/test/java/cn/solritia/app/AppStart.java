package cn.solritia.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The start: mvn -q test -Dtest=AppStart -Dtaps="index_image home_read ..." launches the app as the
 * phone does, gives the taps in order and prints the screen after each. The app's own log goes to
 * target/app.log. Not part of the default test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AppStart {
	@Test
	public void start() throws Exception {
		PrintStream screen = System.out;
		PrintStream log = new PrintStream(new FileOutputStream("target/app.log"), true, "UTF-8");
		System.setOut(log);
		System.setErr(log);
		for (String adress : "jgj lyj1 lyj2 lyj3 lyj4 lyj5 lyj6 lyj7 lyj8 lyj9 lyj10 amtj fswlsj1 fswlsj2 fsgwlsj"
				.split(" ")) {
			Phone.serverAudio(adress);
		}
		Phone phone = new Phone().launch();
		screen.print(phone.screen());
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (!tap.isEmpty()) {
				screen.println("\n> " + tap);
				screen.print(phone.tap(tap).screen());
			}
		}
		screen.flush();
	}
}
