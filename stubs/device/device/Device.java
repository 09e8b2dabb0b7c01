// Stand-in for the device (touch screen and display): starts the app in Robolectric, sends real
// touch and key events through the top activity, keeps the activity stack and describes the screen.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belriren.snake.R;
import com.belriren.snake.SnakeGameActivity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Device {
	public static final int CAMERA_WIDTH = 640;
	public static final int CAMERA_HEIGHT = 384;
	private static final long LOADING_TIMEOUT_MS = 60000;

	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<String> mMessages = new ArrayList<String>();
	private Scene mFirstScene;
	private Toast mSeenToast;

	private Device() {
	}

	/** Starts the launcher activity and waits until its loading is done. Call inside a Robolectric test. */
	public static Device start() {
		Device device = new Device();
		ActivityController<SnakeGameActivity> controller = Robolectric.buildActivity(SnakeGameActivity.class).setup();
		device.mStack.add(controller);
		SnakeGameActivity activity = controller.get();
		device.mFirstScene = loadingScene(activity);
		long end = System.currentTimeMillis() + LOADING_TIMEOUT_MS;
		while (!isLoadingDone(activity)) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("loading did not finish in " + LOADING_TIMEOUT_MS / 1000 + " s");
			}
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		idle();
		device.settle();
		return device;
	}

	/** The game's loading scene (its field mLoadingScene), which the engine showed first. */
	private static Scene loadingScene(SnakeGameActivity pActivity) {
		try {
			Field field = SnakeGameActivity.class.getDeclaredField("mLoadingScene");
			field.setAccessible(true);
			return (Scene) field.get(pActivity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isLoadingDone(SnakeGameActivity pActivity) {
		try {
			Field field = SnakeGameActivity.class.getDeclaredField("mLoadingDone");
			field.setAccessible(true);
			return field.getBoolean(pActivity);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long pMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	// ===========================================================
	// Activity stack
	// ===========================================================

	public Activity top() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
	}

	public boolean isFinished() {
		return mStack.isEmpty();
	}

	/** The first scene the engine showed (the loading scene). */
	public Scene getFirstScene() {
		return mFirstScene;
	}

	/** Lines about started intents and closed activities since the last call. */
	public List<String> takeMessages() {
		List<String> messages = new ArrayList<String>(mMessages);
		mMessages.clear();
		return messages;
	}

	/** Brings started activities to the front and drops finished ones, as a device would. */
	public void settle() {
		boolean changed = true;
		while (changed && !mStack.isEmpty()) {
			changed = false;
			for (int i = 0; i < mStack.size(); i++) {
				Intent intent = shadowOf(mStack.get(i).get()).getNextStartedActivity();
				if (intent != null) {
					startIntent(intent);
					changed = true;
					break;
				}
			}
			if (changed) {
				continue;
			}
			for (int i = mStack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> controller = mStack.get(i);
				if (controller.get().isFinishing()) {
					boolean wasTop = i == mStack.size() - 1;
					if (wasTop) {
						controller.pause();
					}
					controller.stop().destroy();
					mStack.remove(i);
					mMessages.add("closed: " + controller.get().getClass().getSimpleName());
					if (wasTop && !mStack.isEmpty()) {
						mStack.get(mStack.size() - 1).resume();
					}
					idle();
					changed = true;
					break;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void startIntent(Intent pIntent) {
		Class<? extends Activity> cls = null;
		if (pIntent.getComponent() != null && pIntent.getComponent().getPackageName().equals(top().getPackageName())) {
			try {
				Class<?> c = Class.forName(pIntent.getComponent().getClassName(), true, top().getClassLoader());
				if (Activity.class.isAssignableFrom(c)) {
					cls = (Class<? extends Activity>) c;
				}
			} catch (ClassNotFoundException e) {
				cls = null;
			}
		}
		// An intent for a class outside the app's package, or for a name that does not load as an
		// Activity, is only written to the messages and nothing is started, unlike a device, which
		// would open the matching activity of another app.
		if (cls == null) {
			mMessages.add("intent: " + describe(pIntent));
			return;
		}
		mStack.get(mStack.size() - 1).pause();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, pIntent).setup();
		mStack.add(controller);
		mMessages.add("started: " + cls.getSimpleName() + extras(pIntent));
		idle();
	}

	private static String describe(Intent pIntent) {
		String action = pIntent.getAction();
		if (action == null) {
			action = "(no action)";
		} else if (action.startsWith("android.intent.action.")) {
			action = action.substring("android.intent.action.".length());
		}
		StringBuilder sb = new StringBuilder(action);
		if (pIntent.getData() != null) {
			sb.append(' ').append(pIntent.getData());
		}
		if (pIntent.getComponent() != null) {
			sb.append(' ').append(pIntent.getComponent().flattenToShortString());
		}
		return sb.append(extras(pIntent)).toString();
	}

	private static String extras(Intent pIntent) {
		if (pIntent.getExtras() == null || pIntent.getExtras().isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder(" {");
		List<String> keys = new ArrayList<String>(pIntent.getExtras().keySet());
		Collections.sort(keys);
		for (String key : keys) {
			if (sb.length() > 2) {
				sb.append(", ");
			}
			sb.append(key).append('=').append(pIntent.getExtras().get(key));
		}
		return sb.append('}').toString();
	}

	// ===========================================================
	// Input
	// ===========================================================

	public void tap(float pX, float pY) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, pX, pY);
		idleFor(50);
		touch(down, MotionEvent.ACTION_UP, pX, pY);
		afterCommand();
	}

	public void fling(float pX1, float pY1, float pX2, float pY2) {
		final int steps = 5;
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, pX1, pY1);
		for (int i = 1; i <= steps; i++) {
			idleFor(20);
			float f = (float) i / steps;
			touch(down, MotionEvent.ACTION_MOVE, pX1 + (pX2 - pX1) * f, pY1 + (pY2 - pY1) * f);
		}
		touch(down, MotionEvent.ACTION_UP, pX2, pY2);
		afterCommand();
	}

	public void hold(float pX, float pY, float pSeconds) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, pX, pY);
		runClock(pSeconds);
		touch(down, MotionEvent.ACTION_UP, pX, pY);
		afterCommand();
	}

	public void back() {
		Dialog dialog = showingDialog();
		long down = SystemClock.uptimeMillis();
		KeyEvent keyDown = new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
		if (dialog != null) {
			dialog.dispatchKeyEvent(keyDown);
		} else {
			top().dispatchKeyEvent(keyDown);
		}
		idleFor(50);
		KeyEvent keyUp = new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
		if (dialog != null) {
			dialog.dispatchKeyEvent(keyUp);
		} else {
			top().dispatchKeyEvent(keyUp);
		}
		afterCommand();
	}

	public void waitSeconds(float pSeconds) {
		runClock(pSeconds);
		afterCommand();
	}

	private void runClock(float pSeconds) {
		// The clock advances in slices of at most 100 ms so timers due in between fire in order.
		// For example, 0.35 s runs as 100, 100, 100 and 50.
		long left = Math.round(pSeconds * 1000);
		while (left > 0) {
			long step = Math.min(100, left);
			idleFor(step);
			left -= step;
		}
	}

	private void afterCommand() {
		idle();
		settle();
	}

	/** Sends one MotionEvent at camera coordinates to the top activity's window. */
	private void touch(long pDownTime, int pAction, float pX, float pY) {
		Activity activity = top();
		// Only a game activity's surface view gets its touch point scaled from the 640x384 camera
		// to its size on screen; any other activity gets the raw coordinates. For example, on a
		// 1280x768 surface a tap at 320,192 reaches the window at 640,384 plus the view's offset.
		View target = activity instanceof BaseGameActivity ? activity.findViewById(R.id.surfaceview0) : null;
		float x = pX;
		float y = pY;
		if (target != null && target.getWidth() > 0 && target.getHeight() > 0) {
			int[] loc = new int[2];
			target.getLocationInWindow(loc);
			x = loc[0] + pX * target.getWidth() / CAMERA_WIDTH;
			y = loc[1] + pY * target.getHeight() / CAMERA_HEIGHT;
		}
		MotionEvent event = MotionEvent.obtain(pDownTime, SystemClock.uptimeMillis(), pAction, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	public void click(String pIdName) {
		View view = findByName(pIdName);
		if (view == null) {
			throw new IllegalArgumentException("no visible view named " + pIdName);
		}
		view.performClick();
		afterCommand();
	}

	public void clickRow(int pRow) {
		AdapterView<?> list = findList();
		if (list == null) {
			throw new IllegalArgumentException("no list on the screen");
		}
		Adapter adapter = list.getAdapter();
		if (pRow < 0 || pRow >= adapter.getCount()) {
			throw new IllegalArgumentException("no row " + pRow + " (rows 0 to " + (adapter.getCount() - 1) + ")");
		}
		// When the row has no child view, because it is scrolled out of the list, a fresh one from
		// the adapter is clicked instead, which a finger on a device could not do until the row
		// was scrolled into view.
		View row = list.getChildAt(pRow - list.getFirstVisiblePosition());
		if (row == null) {
			row = adapter.getView(pRow, null, list);
		}
		list.performItemClick(row, pRow, adapter.getItemId(pRow));
		afterCommand();
	}

	public void type(String pIdName, String pText) {
		View view = findByName(pIdName);
		if (!(view instanceof EditText)) {
			throw new IllegalArgumentException("no visible text field named " + pIdName);
		}
		((EditText) view).setText(pText);
		afterCommand();
	}

	private Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		Dialog dialog = showingDialog();
		if (dialog != null) {
			roots.add(dialog.getWindow().getDecorView());
		}
		if (top() != null) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	private View findByName(String pIdName) {
		for (View root : roots()) {
			View found = findByName(root, pIdName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private View findByName(View pView, String pIdName) {
		if (pView.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (pIdName.equals(idName(pView))) {
			return pView;
		}
		if (pView instanceof ViewGroup && !(pView instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) pView;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByName(group.getChildAt(i), pIdName);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private AdapterView<?> findList() {
		for (View root : roots()) {
			AdapterView<?> found = findList(root);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private AdapterView<?> findList(View pView) {
		if (pView.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (pView instanceof AdapterView && ((AdapterView<?>) pView).getAdapter() != null) {
			return (AdapterView<?>) pView;
		}
		if (pView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) pView;
			for (int i = 0; i < group.getChildCount(); i++) {
				AdapterView<?> found = findList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String idName(View pView) {
		if (pView.getId() == View.NO_ID) {
			return null;
		}
		try {
			return pView.getResources().getResourceEntryName(pView.getId());
		} catch (android.content.res.Resources.NotFoundException e) {
			return null;
		}
	}

	// ===========================================================
	// Screen
	// ===========================================================

	/** The latest toast's text when one appeared since the last call, else null. */
	public String newToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null || toast == mSeenToast) {
			return null;
		}
		mSeenToast = toast;
		return ShadowToast.getTextOfLatestToast();
	}

	/** The first line of a screen that holds the word, trimmed; null when none does. */
	public static String line(String pScreen, String pWord) {
		for (String line : pScreen.split("\n")) {
			if (line.contains(pWord)) {
				return line.trim();
			}
		}
		return null;
	}

	/** What the screen shows now. */
	public String screen() {
		Activity activity = top();
		if (activity == null) {
			return "(no activity)\n";
		}
		StringBuilder sb = new StringBuilder();
		if (activity instanceof BaseGameActivity) {
			Engine engine = ((BaseGameActivity) activity).getEngine();
			Camera camera = engine.getCamera();
			sb.append(activity.getClass().getSimpleName()).append(": ");
			describeScene(sb, engine.getScene(), camera);
		} else {
			sb.append(activity.getClass().getSimpleName()).append('\n');
			describeViews(sb, activity.getWindow().getDecorView().findViewById(android.R.id.content), 1);
			Dialog dialog = showingDialog();
			if (dialog != null) {
				sb.append("dialog:\n");
				describeViews(sb, dialog.getWindow().getDecorView(), 1);
			}
			String toast = newToast();
			if (toast != null) {
				sb.append("toast: ").append(toast).append('\n');
			}
		}
		return sb.toString();
	}

	/** Describes a scene of the engine (for example the loading scene) with its child scene and the HUD. */
	public String describeScene(Scene pScene) {
		Activity activity = top();
		Camera camera = activity instanceof BaseGameActivity ? ((BaseGameActivity) activity).getEngine().getCamera() : null;
		StringBuilder sb = new StringBuilder();
		describeScene(sb, pScene, camera);
		return sb.toString();
	}

	private void describeScene(StringBuilder pSb, Scene pScene, Camera pCamera) {
		if (pScene == null) {
			pSb.append("no scene\n");
			return;
		}
		pSb.append(kind(pScene));
		if (pCamera != null) {
			pSb.append(", camera at ").append(fmt(pCamera.getMinX())).append(',').append(fmt(pCamera.getMinY()));
		}
		pSb.append('\n');
		describeLayers(pSb, pScene, 1);
		if (pCamera != null) {
			HUD hud = pCamera.getHUD();
			if (hud != null && hud.isVisible()) {
				pSb.append("HUD:\n");
				describeLayers(pSb, hud, 1);
			}
		}
	}

	private void describeLayers(StringBuilder pSb, Scene pScene, int pDepth) {
		Set<Object> touch = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		touch.addAll(pScene.getTouchAreas());
		boolean menu = pScene instanceof MenuScene;
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			describeLayer(pSb, pScene.getLayer(i), touch, menu, pDepth);
		}
	}

	private void describeLayer(StringBuilder pSb, ILayer pLayer, Set<Object> pTouch, boolean pMenu, int pDepth) {
		Set<Object> touch = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		touch.addAll(pTouch);
		touch.addAll(pLayer.getTouchAreas());
		for (int i = 0; i < pLayer.getEntityCount(); i++) {
			IEntity entity = pLayer.getEntity(i);
			if (!entity.isVisible()) {
				continue;
			}
			indent(pSb, pDepth);
			if (entity instanceof ILayer) {
				pSb.append(kind(entity)).append(":\n");
				describeLayer(pSb, (ILayer) entity, touch, pMenu, pDepth + 1);
				continue;
			}
			pSb.append(kind(entity));
			if (entity instanceof Shape) {
				Shape shape = (Shape) entity;
				pSb.append(' ').append(fmt(shape.getX())).append(',').append(fmt(shape.getY()));
				pSb.append(' ').append(fmt(shape.getWidthScaled())).append('x').append(fmt(shape.getHeightScaled()));
			}
			if (entity instanceof TiledSprite) {
				TiledSprite sprite = (TiledSprite) entity;
				pSb.append(' ').append(assetName(sprite.getTextureRegion())).append('#').append(sprite.getCurrentTileIndex());
			} else if (entity instanceof Sprite) {
				pSb.append(' ').append(assetName(((Sprite) entity).getTextureRegion()));
			} else if (entity instanceof Text) {
				pSb.append(" \"").append(((Text) entity).getText()).append('"');
			}
			if (touch.contains(entity) || (pMenu && entity instanceof IMenuItem)) {
				pSb.append(" touch");
			}
			pSb.append('\n');
		}
	}

	private static String assetName(TextureRegion pRegion) {
		return pRegion == null ? "(no image)" : pRegion.getAssetName();
	}

	private void describeViews(StringBuilder pSb, View pView, int pDepth) {
		if (pView == null || pView.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(pView);
		// Resource ids whose top byte is 0x7f belong to the app's own package, so only those views
		// get a line of their own in the screen's text.
		boolean appId = id != null && pView.getId() >>> 24 == 0x7f;
		int depth = pDepth;
		if (pView instanceof AdapterView && ((AdapterView<?>) pView).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) pView;
			Adapter adapter = list.getAdapter();
			indent(pSb, depth);
			pSb.append(kind(pView)).append(id != null ? " " + id : "").append(", ").append(adapter.getCount()).append(" rows\n");
			for (int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
				List<String> texts = new ArrayList<String>();
				collectTexts(row, texts);
				indent(pSb, depth + 1);
				pSb.append("row ").append(i).append(": ").append(String.join(" | ", texts)).append('\n');
			}
			return;
		}
		if (pView instanceof TextView) {
			TextView textView = (TextView) pView;
			String text = textView.getText().toString();
			if (id != null || text.length() > 0) {
				indent(pSb, depth);
				pSb.append(kind(pView));
				if (id != null) {
					pSb.append(' ').append(id);
				}
				pSb.append(" \"").append(text).append('"');
				if (text.length() == 0 && textView.getHint() != null) {
					pSb.append(" (hint \"").append(textView.getHint()).append("\")");
				}
				if (pView instanceof CompoundButton) {
					pSb.append(((CompoundButton) pView).isChecked() ? " checked" : " unchecked");
				}
				if (!pView.isEnabled()) {
					pSb.append(" disabled");
				}
				pSb.append('\n');
			}
			return;
		}
		if (appId) {
			indent(pSb, depth);
			pSb.append(kind(pView)).append(' ').append(id).append('\n');
			depth++;
		}
		if (pView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) pView;
			for (int i = 0; i < group.getChildCount(); i++) {
				describeViews(pSb, group.getChildAt(i), depth);
			}
		}
	}

	private static void collectTexts(View pView, List<String> pTexts) {
		if (pView.getVisibility() != View.VISIBLE) {
			return;
		}
		if (pView instanceof TextView) {
			String text = ((TextView) pView).getText().toString();
			if (text.length() > 0) {
				pTexts.add(text);
			}
		} else if (pView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) pView;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), pTexts);
			}
		}
	}

	/** Simple class name; for anonymous and nested subclasses, that of the nearest top-level superclass. */
	private static String kind(Object pObject) {
		Class<?> c = pObject.getClass();
		// Walking up from anonymous and nested classes gives names such as "Sprite" for a game's
		// own subclass of it, so the screen's text stays the same when those classes change.
		while ((c.isAnonymousClass() || c.getEnclosingClass() != null) && c.getSuperclass() != null) {
			c = c.getSuperclass();
		}
		return c.getSimpleName();
	}

	private static void indent(StringBuilder pSb, int pDepth) {
		for (int i = 0; i < pDepth; i++) {
			pSb.append("  ");
		}
	}

	/** A number with at most one decimal, without ".0". */
	private static String fmt(float pValue) {
		// Values are rounded to tenths. For example, 478.43 gives "478.4" and 296.0 gives "296".
		double rounded = Math.round(pValue * 10.0) / 10.0;
		if (rounded == Math.rint(rounded)) {
			return Long.toString((long) rounded);
		}
		return String.format(Locale.ROOT, "%.1f", rounded);
	}
}
