/*
 * Checks RequestConfiguration.Builder: setting tag 2 after tag 1 leaves 1, and the test device
 * list is copied both when it is set and when it is read.
 */
package config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestConfigurationTest {

	@Test
	public void builderRefusesUnknownTagAndCopiesTestDevices() {
		List<String> devices = new ArrayList<>(Arrays.asList("phone"));
		RequestConfiguration.Builder builder = new RequestConfiguration.Builder()
				.setChildDirectedTag(1).setChildDirectedTag(2).setTestDevices(devices);
		// Added after setTestDevices, so it must not appear in the built configuration.
		devices.add("tablet");
		RequestConfiguration configuration = builder.build();
		assertEquals(1, configuration.getChildDirectedTag());
		assertEquals(Arrays.asList("phone"), configuration.getTestDevices());
		configuration.getTestDevices().clear();
		// Clearing the returned list must neither throw nor empty the configuration's own list.
		assertEquals(1, configuration.getTestDevices().size());
	}
}
