/*
 * Process-wide static map from a name to an activity, so one screen can look up another by name;
 * registering a name again replaces the earlier activity.
 */
package com.galmelix.client.thirdparty.view.photo;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistry {

	private static Map<String, Activity> activities = new HashMap<String, Activity>();

	public static void register(Activity activity, String name) {

		activities.put(name, activity);
	}

	public static Activity get(String name) {

		return activities.get(name);
	}

	public static void unregister(String name) {

		activities.remove(name);
	}

}
