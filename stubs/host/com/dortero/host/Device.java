/*
 * Stand-in for the device the app runs on under Robolectric: the parts of Android's activity and
 * service manager that Robolectric leaves to its caller (a started activity is started on top of
 * the others, a started or bound service is created and gets its onStartCommand or hands its
 * onBind binder to the connection, a stopped service is destroyed, a finished activity is
 * destroyed and the one below resumed, and what a destroyed component left registered or bound is
 * dropped), a fresh app process for each launch, and the music library: audio files in external
 * storage, their MediaStore rows and the durations the media player decodes.
 * Binding is Android's: onBind is called once for a service and later binds hand the same binder;
 * a connection already bound is left as it is; unbindService or the destruction of the component
 * that bound it unbinds a connection; when the last connection to a service goes, its onUnbind is
 * called, and if that returned true the next bind calls onRebind after the connection's
 * onServiceConnected. stopService and launch() forget this for the stopped service and the old
 * process.
 */
package com.dortero.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class Device extends ShadowContextImpl {

	private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private static final Set<Activity> paused = new HashSet<>();
	private static int startId;
	/** The bound connections, each with the intent that bound it, and the context each was bound from. */
	private static final Map<ServiceConnection, Intent> connections = new LinkedHashMap<>();
	private static final Map<ServiceConnection, Context> boundFrom = new HashMap<>();
	/** Each bound service's binder, from its one onBind. */
	private static final Map<String, IBinder> binders = new HashMap<>();
	/** The services whose onUnbind returned true. */
	private static final Set<String> rebinds = new HashSet<>();

	@RealObject
	private Context context;

	@Implementation
	protected ComponentName startService(Intent intent) {
		service(intent).startCommand(0, ++startId);
		return intent.getComponent();
	}

	@Implementation
	protected boolean stopService(Intent intent) {
		// This stub destroys the service even while connections are bound to it, and drops those
		// connections. Android instead keeps running a service that a BIND_AUTO_CREATE connection
		// still holds.
		ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
		if (controller == null) {
			return false;
		}
		controller.destroy();
		forget(controller.get());
		String name = intent.getComponent().getClassName();
		for (ServiceConnection connection : new ArrayList<>(connections.keySet())) {
			if (connections.get(connection).getComponent().getClassName().equals(name)) {
				connections.remove(connection);
				boundFrom.remove(connection);
			}
		}
		binders.remove(name);
		rebinds.remove(name);
		return true;
	}

	@Implementation
	protected boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
		// The flags argument is ignored, so any bind creates the service; Android creates it only
		// for BIND_AUTO_CREATE.
		if (connections.containsKey(connection)) {
			return true;
		}
		final Service service = service(intent).get();
		String name = intent.getComponent().getClassName();
		connections.put(connection, intent);
		boundFrom.put(connection, context);
		if (!binders.containsKey(name)) {
			binders.put(name, service.onBind(intent));
		}
		final IBinder binder = binders.get(name);
		final boolean rebind = rebinds.remove(name);
		Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				connection.onServiceConnected(intent.getComponent(), binder);
			}
		});
		if (rebind) {
			main.post(new Runnable() {
				@Override
				public void run() {
					service.onRebind(intent);
				}
			});
		}
		return true;
	}

	@Implementation
	protected void unbindService(ServiceConnection connection) {
		unbind(connection);
	}

	/**
	 * When the last connection goes, onUnbind is called, but the service is kept even if it was
	 * never started. Android destroys a service that is only bound at that point.
	 */
	private static void unbind(ServiceConnection connection) {
		Intent intent = connections.remove(connection);
		boundFrom.remove(connection);
		if (intent == null) {
			return;
		}
		String name = intent.getComponent().getClassName();
		for (Intent other : connections.values()) {
			if (other.getComponent().getClassName().equals(name)) {
				return;
			}
		}
		if (services.containsKey(name) && services.get(name).get().onUnbind(intent)) {
			rebinds.add(name);
		}
	}

	private static ServiceController<? extends Service> service(Intent intent) {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> controller = services.get(name);
		if (controller == null) {
			controller = Robolectric.buildService(load(name).asSubclass(Service.class), intent);
			services.put(name, controller);
			controller.create();
		}
		return controller;
	}

	/** The running service of that class, or null. */
	public static <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type.getName());
		return controller == null ? null : type.cast(controller.get());
	}

	private static Class<?> load(String name) {
		try {
			return RuntimeEnvironment.getApplication().getClassLoader().loadClass(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Drops the receivers a destroyed component holds and left registered, and unbinds the
	 * connections it left bound, as Android does.
	 */
	private static void forget(Context component) {
		for (ServiceConnection connection : new ArrayList<>(boundFrom.keySet())) {
			// Only receivers held in fields declared by the component's own class are
			// unregistered. Android unregisters every receiver that a destroyed context
			// registered.
			if (boundFrom.get(connection) == ((ContextWrapper) component).getBaseContext()) {
				unbind(connection);
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		List<BroadcastReceiver> registered = new ArrayList<>();
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			registered.add(wrapper.broadcastReceiver);
		}
		try {
			for (Field field : component.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				if (registered.contains(field.get(component))) {
					app.unregisterReceiver((BroadcastReceiver) field.get(component));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity on top, the one the user sees. */
	public static Activity top() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	private static ActivityController<? extends Activity> topController() {
		return activities.get(activities.size() - 1);
	}

	private static void open(Intent intent) {
		Class<? extends Activity> type = load(intent.getComponent().getClassName()).asSubclass(Activity.class);
		for (ActivityController<? extends Activity> controller : activities) {
			// This applies to every activity class already in the list, whatever launch mode it
			// declares. Android makes a new instance of a standard-mode activity.
			if (controller.get().getClass() == type) {
				// A single-task activity already running is brought back instead of made again.
				while (topController() != controller) {
					topController().get().finish();
					close(topController());
				}
				if (paused.remove(controller.get())) {
					controller.resume();
				}
				return;
			}
		}
		if (!activities.isEmpty()) {
			pauseTop();
		}
		activities.add(Robolectric.buildActivity(type, intent).setup());
	}

	private static void close(ActivityController<? extends Activity> controller) {
		boolean wasTop = controller == topController();
		if (!paused.remove(controller.get())) {
			controller.pause();
		}
		controller.stop().destroy();
		activities.remove(controller);
		forget(controller.get());
		if (wasTop && !activities.isEmpty() && paused.remove(top())) {
			topController().resume();
		}
	}

	private static boolean step() {
		for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
			if (controller.get().isFinishing()) {
				close(controller);
				return true;
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			return false;
		}
		// Intents with no component, or for another package, are used up without opening anything,
		// unlike Android, which starts the other app's activity.
		if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
			open(intent);
		}
		return true;
	}

	private static boolean workersRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().startsWith("Thread-")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the main thread until it is idle, the app's worker threads have ended and every started
	 * or finished activity has been dealt with.
	 */
	public static void settle() {
		for (int round = 0; round < 1000; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (step()) {
				continue;
			}
			if (!workersRunning() && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalStateException("the app did not settle");
	}

	/** The user leaves the app with the home key: the activity on top is paused. */
	public static void home() {
		pauseTop();
		settle();
	}

	private static void pauseTop() {
		if (paused.add(top())) {
			topController().pause();
		}
	}

	/** The user comes back to the app from the launcher's recent apps. */
	public static void comeBack() {
		if (paused.remove(top())) {
			topController().resume();
		}
		settle();
	}

	/**
	 * Starts the app as the launcher does, in a fresh process: no activity, service, receiver or
	 * static state of an earlier run is left. Returns the activity on top once the app has settled.
	 */
	public static Activity launch() {
		// The old process's services end, so their timers stop; what their last calls meet no
		// longer matters.
		for (ServiceController<? extends Service> controller : services.values()) {
			try {
				controller.destroy();
			} catch (RuntimeException e) {
				// the receiver it unregisters may already be gone with an earlier test
			}
		}
		services.clear();
		connections.clear();
		boundFrom.clear();
		binders.clear();
		rebinds.clear();
		activities.clear();
		paused.clear();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearRegisteredReceivers();
		shadowOf(app).clearNextStartedActivities();
		resetAppStatics();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		return top();
	}

	private static void resetAppStatics() {
		ClassLoader loader = RuntimeEnvironment.getApplication().getClassLoader();
		try {
			Path root = new File(loader.getResource("com/dortero/music/R.class").toURI()).toPath()
					.getParent().getParent().getParent().getParent();
			try (Stream<Path> files = Files.walk(root.resolve("com/dortero"))) {
				for (Path file : (Iterable<Path>) files::iterator) {
					String name = root.relativize(file).toString();
					if (!name.endsWith(".class")) {
						continue;
					}
					Class<?> type = loader.loadClass(name.substring(0, name.length() - 6).replace('/', '.'));
					for (Field field : type.getDeclaredFields()) {
						int modifiers = field.getModifiers();
						if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
							field.setAccessible(true);
							Class<?> kind = field.getType();
							field.set(null, !kind.isPrimitive() ? null : kind == boolean.class ? (Object) false
									: kind == long.class ? (Object) 0L : kind == float.class ? (Object) 0f
									: kind == double.class ? (Object) 0d : (Object) 0);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Puts a music folder on the device: its files and folders are copied to external storage under
	 * Music/, and each line of its media.tsv (file, title, artist, album, duration in ms,
	 * tab-separated) becomes a MediaStore audio row and a duration the media player knows. Returns
	 * the Music folder.
	 */
	public static File installMusic(File folder) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		ContentProviderClient client = app.getContentResolver().acquireContentProviderClient("media");
		if (client == null || !(client.getLocalContentProvider() instanceof MediaStoreProvider)) {
			Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		}
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		try (Stream<Path> files = Files.walk(folder.toPath())) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path copy = music.toPath().resolve(folder.toPath().relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(copy);
				} else if (!file.getFileName().toString().equals("media.tsv")) {
					Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		Map<String, Long> albums = new HashMap<>();
		for (String line : Files.readAllLines(new File(folder, "media.tsv").toPath())) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\t");
			File file = new File(music, fields[0]);
			int duration = Integer.parseInt(fields[4].trim());
			if (!albums.containsKey(fields[3])) {
				albums.put(fields[3], albums.size() + 1L);
			}
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.AudioColumns.DATA, file.getPath());
			values.put(MediaStore.Audio.AudioColumns.TITLE, fields[1]);
			values.put(MediaStore.Audio.AudioColumns.ARTIST, fields[2]);
			values.put(MediaStore.Audio.AudioColumns.ALBUM, fields[3]);
			values.put(MediaStore.Audio.AudioColumns.DURATION, duration);
			values.put(MediaStore.Audio.AudioColumns.SIZE, file.length());
			values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, albums.get(fields[3]));
			app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
					new ShadowMediaPlayer.MediaInfo(duration, 0));
		}
		return music;
	}
}
