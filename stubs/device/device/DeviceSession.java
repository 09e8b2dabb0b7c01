// Stand-in for the device (touch screen and display): a session that starts the app and reads
// typed commands from standard input until EOF or until the last activity finishes.
package device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric with the screen fixed by the qualifiers at 640 by 384 dp in landscape,
 * whereas a real device has its own size and can turn; each gesture is a typed line that is echoed
 * with "> " before it runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h384dp-land", shadows = ShadowXml.class)
public class DeviceSession {
	private static final String USAGE = "commands: tap X Y | fling X1 Y1 X2 Y2 | hold X Y SECONDS | back | wait SECONDS"
			+ " | screen | click NAME | click row N | type NAME TEXT";

	private final PrintStream out = System.out;

	@Test
	public void run() throws IOException {
		Device device = Device.start();
		print("loading scene, at its end:\n" + device.describeScene(device.getFirstScene()));
		print(device.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (!device.isFinished() && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			print("> " + line);
			try {
				execute(device, line);
			} catch (IllegalArgumentException e) {
				print(e.getMessage() != null ? e.getMessage() : USAGE);
			}
			for (String message : device.takeMessages()) {
				print(message);
			}
			String toast = device.newToast();
			if (toast != null) {
				print("toast: " + toast);
			}
		}
		if (device.isFinished()) {
			print("the last activity finished");
		}
	}

	private void execute(Device pDevice, String pLine) {
		String[] w = pLine.split("\\s+");
		String cmd = w[0];
		if (cmd.equals("tap") && w.length == 3) {
			pDevice.tap(number(w[1]), number(w[2]));
		} else if (cmd.equals("fling") && w.length == 5) {
			pDevice.fling(number(w[1]), number(w[2]), number(w[3]), number(w[4]));
		} else if (cmd.equals("hold") && w.length == 4) {
			pDevice.hold(number(w[1]), number(w[2]), number(w[3]));
		} else if (cmd.equals("back") && w.length == 1) {
			pDevice.back();
		} else if (cmd.equals("wait") && w.length == 2) {
			pDevice.waitSeconds(number(w[1]));
		} else if (cmd.equals("screen") && w.length == 1) {
			print(pDevice.screen());
		} else if (cmd.equals("click") && w.length == 3 && w[1].equals("row")) {
			pDevice.clickRow((int) number(w[2]));
		} else if (cmd.equals("click") && w.length == 2) {
			pDevice.click(w[1]);
		} else if (cmd.equals("type") && w.length >= 2) {
			String rest = pLine.substring(pLine.indexOf(w[1], cmd.length()) + w[1].length());
			pDevice.type(w[1], rest.isEmpty() ? "" : rest.substring(1));
		} else {
			throw new IllegalArgumentException(USAGE);
		}
	}

	private static float number(String pWord) {
		try {
			return Float.parseFloat(pWord);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + pWord + "; " + USAGE);
		}
	}

	private void print(String pText) {
		out.print(pText.endsWith("\n") ? pText : pText + "\n");
		out.flush();
	}
}
