// Stand-in for the Batch push SDK (a push service, not served here). It keeps in memory what the app
// gives it: the configuration, the opt-in state, the push settings, the user profile and the tracked
// events. Nothing is sent anywhere.
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Batch {
    public static Config config;
    public static boolean optedIn = true;
    /** The activity Batch was last started for; null while opted out. */
    public static Activity startedActivity;

    private Batch() {
    }

    public static void setConfig(Config config) {
        Batch.config = config;
    }

    public static void optIn(Context context) {
        optedIn = true;
    }

    public static void optOut(Context context) {
        optedIn = false;
        startedActivity = null;
    }

    public static void onStart(Activity activity) {
        if (optedIn && config != null) startedActivity = activity;
    }

    public static final class Push {
        public static int smallIconResourceId;
        public static int notificationsColor;
        private static EnumSet<PushNotificationType> notificationsType;

        private Push() {
        }

        public static void setSmallIconResourceId(int resourceId) {
            smallIconResourceId = resourceId;
        }

        public static void setNotificationsColor(int color) {
            notificationsColor = color;
        }

        public static EnumSet<PushNotificationType> getNotificationsType(Context context) {
            return notificationsType == null ? null : EnumSet.copyOf(notificationsType);
        }

        public static void setNotificationsType(EnumSet<PushNotificationType> types) {
            notificationsType = types == null ? null : EnumSet.copyOf(types);
        }
    }

    public static final class User {
        public static String identifier;
        public static final Map<String, Object> attributes = new HashMap<>();
        public static final Map<String, Set<String>> tagCollections = new HashMap<>();
        public static final List<Event> events = new ArrayList<>();

        private User() {
        }

        public static Editor editor() {
            return new Editor();
        }

        public static void trackEvent(String name, String label, BatchEventData data) {
            events.add(new Event(name, label, data == null ? new HashMap<>() : data.attributes));
        }

        public static final class Event {
            public final String name;
            public final String label;
            public final Map<String, String> data;

            Event(String name, String label, Map<String, String> data) {
                this.name = name;
                this.label = label;
                this.data = data;
            }
        }

        /** Stages edits; save() applies them to the profile in the order they were made. */
        public static final class Editor {
            private final List<Runnable> edits = new ArrayList<>();

            public Editor setIdentifier(String id) {
                edits.add(() -> identifier = id);
                return this;
            }

            public Editor setAttribute(String key, Date value) {
                return stage(key, value);
            }

            public Editor setAttribute(String key, boolean value) {
                return stage(key, value);
            }

            public Editor setAttribute(String key, double value) {
                return stage(key, value);
            }

            public Editor setAttribute(String key, long value) {
                return stage(key, value);
            }

            public Editor setAttribute(String key, String value) {
                return stage(key, value);
            }

            private Editor stage(String key, Object value) {
                edits.add(() -> attributes.put(key, value));
                return this;
            }

            public Editor clearTagCollection(String collection) {
                edits.add(() -> tagCollections.remove(collection));
                return this;
            }

            public Editor addTag(String collection, String tag) {
                edits.add(() -> tagCollections.computeIfAbsent(collection, c -> new LinkedHashSet<>()).add(tag));
                return this;
            }

            /**
             * Applies the staged edits at once, on the calling thread, so identifier, attributes
             * and tagCollections can be read right after this call returns. The real Batch
             * editor's save instead hands the edits to the SDK, which syncs them to Batch's
             * servers later.
             */
            public void save() {
                for (Runnable edit : edits) edit.run();
                edits.clear();
            }
        }
    }
}
