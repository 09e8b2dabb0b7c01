/*
 * Shows two rankings on one list: local rows read from the database cursor and online rows loaded
 * ten at a time through one shared scores controller. onCreate reads the intent extras, clamps the
 * mode and wires the tab, mode and paging buttons. It then fills the local rows and starts the
 * first online load. Whenever a response arrives, mScoresObserver replaces mOnlineRows and calls
 * showRanking, which builds a new adapter over whichever list mOnlineShown selects. The submit
 * dialog writes the score to the database and submits it online, and mSubmitObserver then reloads
 * the online range that holds the new rank.
 */
package com.belriren.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belriren.snake.MySQLiteHelper;
import com.belriren.snake.R;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the local ranking (from the database) and the online ranking (from the leaderboard) on two
 * tabs. With the extra "Submit" true it first asks for a name and stores the extra "Score" in both,
 * the online one under the extra "Mode".
 */
public class HighScoreActivity extends Activity {

	private static final String LOG_TAG = "HighScoreActivity";

	// Online scores are loaded ten at a time.
	private static final int RANGE_LENGTH = 10;

	/**
	 * Created in onCreate and closed in onDestroy; it supplies the local ranking cursor and
	 * receives local inserts from the submit dialog.
	 */
	private MySQLiteHelper mSqlHelper;

	private TextView mTxtLocal;

	private TextView mTxtOnline;

	private TextView mTxtPlaymode;

	private ImageButton mBtnLeft;

	private ImageButton mBtnRight;

	private ListView mListView;

	private Button mBtnTop;

	private Button mBtnPrev;

	private Button mBtnNext;

	/**
	 * The tab's own text colors, captured before any tab is recolored, so showRanking can give the
	 * unselected tab back its normal look.
	 */
	private ColorStateList mTabColor;

	/**
	 * Picks which list the adapter shows, and gates the paging buttons, which only apply to the
	 * online ranking.
	 */
	private boolean mOnlineShown = false;

	/**
	 * Kept between GAME_MODE_MIN and GAME_MODE_COUNT - 1 by the clamp in onCreate and by setMode;
	 * it sets the controller's mode and the mode of a submitted score.
	 */
	private int mMode = ScoreloopManager.GAME_MODE_MIN;

	/**
	 * Taken from the "Score" extra; the local row and the display use it truncated to int, and the
	 * online submission uses it unchanged.
	 */
	private double mScore;

	/**
	 * Replaced by a new list on each load rather than cleared, so an adapter built earlier still
	 * points at the old list until showRanking builds a new one.
	 */
	private List<Map<String, Object>> mLocalRows = new ArrayList<Map<String, Object>>();

	private List<Map<String, Object>> mOnlineRows = new ArrayList<Map<String, Object>>();

	/**
	 * One controller serves every online load, so its current range decides what Prev and Next
	 * fetch and what updatePaging enables.
	 */
	private ScoresController mScoresController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hsmain);

		// The client is normally set up by the game's menu; this only makes sure it exists.
		ScoreloopManager.init(this);

		mSqlHelper = new MySQLiteHelper(this);

		mTxtLocal = (TextView) findViewById(R.id.txtview_local);
		mTxtOnline = (TextView) findViewById(R.id.txtview_online);
		mTxtPlaymode = (TextView) findViewById(R.id.txtview_playmode);
		mBtnLeft = (ImageButton) findViewById(R.id.Imgbtn_left);
		mBtnRight = (ImageButton) findViewById(R.id.Imgbtn_right);
		mListView = (ListView) findViewById(R.id.list_view);
		mBtnTop = (Button) findViewById(R.id.btn_top);
		mBtnPrev = (Button) findViewById(R.id.btn_prev);
		mBtnNext = (Button) findViewById(R.id.btn_next);

		// Must run before showRanking recolors the tabs, or the stored color would be the
		// highlight color.
		mTabColor = mTxtLocal.getTextColors();

		// mScoresObserver is a field with an initializer, so it is already set when onCreate runs.
		mScoresController = new ScoresController(mScoresObserver);

		// Without extras the screen opens with no dialog, a score of 0 and the lowest mode.
		boolean submit = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			submit = extras.getBoolean("Submit", false);
			mScore = extras.getDouble("Score", 0);
			mMode = extras.getInt("Mode", ScoreloopManager.GAME_MODE_MIN);
		}
		// A "Mode" extra below GAME_MODE_MIN becomes GAME_MODE_MIN, and one at or above
		// GAME_MODE_COUNT becomes GAME_MODE_COUNT - 1.
		mMode = Math.max(ScoreloopManager.GAME_MODE_MIN, Math.min(ScoreloopManager.GAME_MODE_COUNT - 1, mMode));

		mTxtLocal.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showRanking(false);
			}
		});
		mTxtOnline.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showRanking(true);
			}
		});
		// setMode ignores a mode outside the range, so a tap past either end does nothing;
		// showMode also disables the arrow at that end.
		mBtnLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setMode(mMode - 1);
			}
		});
		mBtnRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setMode(mMode + 1);
			}
		});
		// Top reloads from location 0 in the current mode, where Prev steps back through the
		// controller's own range.
		mBtnTop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadOnline(0);
			}
		});
		mBtnPrev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mScoresController.loadPreviousRange();
			}
		});
		mBtnNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mScoresController.loadNextRange();
			}
		});

		// loadLocal must fill mLocalRows before showRanking builds the adapter. The online load
		// answers later, through mScoresObserver, which then rebuilds the view.
		loadLocal();
		showMode();
		showRanking(false);
		loadOnline(0);

		// The dialog opens over the already filled local ranking.
		if (submit) {
			showSubmitDialog();
		}
	}

	@Override
	protected void onDestroy() {
		mSqlHelper.close();
		super.onDestroy();
	}

	/**
	 * Rebuilds the adapter on every call, because loadLocal and the observer replace the lists
	 * instead of changing them in place.
	 */
	private void showRanking(boolean online) {
		mOnlineShown = online;

		int selected = getResources().getColor(R.color.hs_selector_color);
		if (online) {
			mTxtOnline.setTextColor(selected);
			mTxtLocal.setTextColor(mTabColor);
		} else {
			mTxtLocal.setTextColor(selected);
			mTxtOnline.setTextColor(mTabColor);
		}

		// The keys are bound to the view ids by position and must match the keys that row()
		// writes.
		mListView.setAdapter(new SimpleAdapter(this, online ? mOnlineRows : mLocalRows,
				R.layout.hs_listitem, new String[] { "rank", "login", "score" },
				new int[] { R.id.rank, R.id.login, R.id.score }));

		updatePaging();
	}

	// The paging buttons belong to the online ranking, each usable only where its range exists.
	private void updatePaging() {
		// Top and Prev both need an earlier range, so on the first page both are disabled; on the
		// local tab all three buttons are disabled.
		boolean hasPrevious = mOnlineShown && mScoresController.hasPreviousRange();
		mBtnTop.setEnabled(hasPrevious);
		mBtnPrev.setEnabled(hasPrevious);
		mBtnNext.setEnabled(mOnlineShown && mScoresController.hasNextRange());
	}

	private void setMode(int mode) {
		if (mode < ScoreloopManager.GAME_MODE_MIN || mode > ScoreloopManager.GAME_MODE_COUNT - 1) {
			return;
		}
		mMode = mode;
		showMode();
		loadOnline(0);
	}

	private void showMode() {
		// The label counts modes from 1: at mMode equal to GAME_MODE_MIN it ends in "1".
		mTxtPlaymode.setText(getString(R.string.hs_playmode) + " " + (mMode - ScoreloopManager.GAME_MODE_MIN + 1));
		mBtnLeft.setEnabled(mMode > ScoreloopManager.GAME_MODE_MIN);
		mBtnRight.setEnabled(mMode < ScoreloopManager.GAME_MODE_COUNT - 1);
	}

	/**
	 * A null cursor leaves an empty list; the new list is shown only after the next showRanking
	 * call.
	 */
	private void loadLocal() {
		mLocalRows = new ArrayList<Map<String, Object>>();

		Cursor cursor = mSqlHelper.getChallengeCursor();
		if (cursor != null) {
			// The cursor is ordered best first, so the rank is the row's position.
			int rank = 1;
			// The rank is a running count, so the third row read gets rank 3.
			while (cursor.moveToNext()) {
				mLocalRows.add(row(rank++, cursor.getString(cursor.getColumnIndex("_name")),
						cursor.getInt(cursor.getColumnIndex("_score"))));
			}
			cursor.close();
		}
	}

	private void loadOnline(int location) {
		// The mode is set before the load so the range is fetched for the mode currently chosen.
		mScoresController.setMode(mMode);
		mScoresController.loadRangeAt(new Range(location, RANGE_LENGTH));
	}

	/**
	 * All values are stored as strings for the SimpleAdapter's text views.
	 */
	private Map<String, Object> row(int rank, String login, int score) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("rank", String.valueOf(rank));
		row.put("login", login);
		row.put("score", String.valueOf(score));
		return row;
	}

	private final RequestControllerObserver mScoresObserver = new RequestControllerObserver() {

		public void requestControllerDidReceiveResponse(RequestController controller) {
			// Each score's result is truncated to int for display, and the user's login becomes
			// the name column.
			mOnlineRows = new ArrayList<Map<String, Object>>();
			for (Score score : mScoresController.getScores()) {
				mOnlineRows.add(row(score.getRank(), score.getUser().getLogin(), (int) score.getResult()));
			}
			// Re-renders the current tab, which also refreshes the paging buttons for the new
			// range.
			showRanking(mOnlineShown);
		}

		public void requestControllerDidFail(RequestController controller, Exception exception) {
			// On failure the earlier online rows stay as they were.
			Log.e(LOG_TAG, "loading scores failed: " + exception.getMessage());
		}
	};

	private final RequestControllerObserver mSubmitObserver = new RequestControllerObserver() {

		public void requestControllerDidReceiveResponse(RequestController controller) {
			// Shows the range that holds the new score.
			int rank = ((ScoreController) controller).getScore().getRank();
			// Rounds down to the start of the ten-row page: rank 23 gives (22) / 10 * 10 = 20,
			// while ranks 1 and 10 both give 0.
			loadOnline((rank - 1) / RANGE_LENGTH * RANGE_LENGTH);
		}

		public void requestControllerDidFail(RequestController controller, Exception exception) {
			Log.e(LOG_TAG, "submitting the score failed: " + exception.getMessage());
		}
	};

	private void showSubmitDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.hslogin);
		dialog.setTitle(R.string.hs_submit);

		// The name and email fields are prefilled from the session user when those values are set.
		final User user = Session.getCurrentSession().getUser();

		final EditText edtName = (EditText) dialog.findViewById(R.id.edt_name);
		final EditText edtEmail = (EditText) dialog.findViewById(R.id.edt_email);
		if (user.getLogin() != null) {
			edtName.setText(user.getLogin());
		}
		if (user.getEmailAddress() != null) {
			edtEmail.setText(user.getEmailAddress());
		}

		dialog.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String name = edtName.getText().toString().trim();
				// After trimming, a name made only of spaces counts as empty.
				if (name.length() == 0) {
					// The dialog stays open until a name is given or it is cancelled.
					Toast.makeText(HighScoreActivity.this, "Please enter a name.", Toast.LENGTH_SHORT).show();
					return;
				}

				// The local row is written first, with the score truncated to int.
				mSqlHelper.insertChallengeData(name, (int) mScore);

				user.setLogin(name);
				user.setEmailAddress(edtEmail.getText().toString().trim());
				// Each submission gets a new controller whose answer goes to mSubmitObserver,
				// which reloads the online range.
				new ScoreController(mSubmitObserver).submitScore(new Score(mScore, mMode));

				dialog.dismiss();

				// The online ranking follows when the submission is answered.
				loadLocal();
				// Only the local list is refreshed here, because the online list updates when the
				// submission is answered.
				showRanking(mOnlineShown);
			}
		});

		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancel writes nothing locally or online.
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
