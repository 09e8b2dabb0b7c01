// Stand-in for the device (touch screen and display): the start command's main class; runs
// DeviceSession in Robolectric's JUnit runner and exits (Robolectric leaves threads running).
package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class DeviceMain {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(DeviceSession.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("failed: " + failure.getMessage());
			System.out.println(failure.getTrace());
		}
		System.out.flush();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
