/*
 * Robolectric tests of the play screen, together with helpers that other tests reuse to drive it:
 * tapping cells by touch, clearing the board, winning in one move and losing by letting the dot
 * reach the border. The board is reached through GameManager's current BoardPlayer, whose grid
 * array is live, so writing into it changes the game. As the assertions show, 0 marks an empty
 * cell, 1 a block and 2 the dot. PlayBoardView's private drawing state is read by reflection, and
 * the main looper is idled after each action so that the dot's step and any popups appear before
 * the checks.
 */
package com.renlazo.circlethedot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renlazo.circlethedot.board.BoardPlayer;
import com.renlazo.circlethedot.board.BoardPlayerTest;
import com.renlazo.circlethedot.game.GameManager;
import com.renlazo.circlethedot.view.PlayBoardView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenActivityTest {

	private ActivityController<Play_Screen_Activity> controller;
	private Play_Screen_Activity activity;
	private PlayBoardView board;

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so it does not find a field
		// declared in a superclass.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void idle() {
		// Two seconds of looper time runs delayed work, such as the dot's animated step, before
		// the caller checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static BoardPlayer player() {
		return (BoardPlayer) GameManager.getInstance().getPlayer();
	}

	/** Taps the centre of a cell, as a finger lifting off it. */
	static void tap(PlayBoardView board, int row, int col) throws Exception {
		// Adding half the cell size moves the touch from the stored position to the cell's centre:
		// for a position of (100, 40) and a size of 60, the touch lands at (130, 70). A single
		// ACTION_UP is all the board is sent.
		PointF p = ((PointF[][]) field(board, "dotPositions"))[row][col];
		float half = (int) field(board, "cellSize") / 2f;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x + half, p.y + half, 0));
		idle();
	}

	@Before
	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		controller = Robolectric.buildActivity(Play_Screen_Activity.class).setup();
		activity = controller.get();
		board = activity.findViewById(R.id.playBoardView);
		idle();
	}

	@After
	public void stop() {
		activity.finish();
		controller.pause().stop().destroy();
	}

	@Test
	public void tapBlocksTheCellAndTheDotStepsTowardTheBorder() throws Exception {
		int[][] grid = player().getGrid();
		// A new board starts with eight blocks and the dot within rows and columns 3 to 5.
		int blocked = 0;
		for (int[] row : grid)
			for (int cell : row)
				blocked += cell == 1 ? 1 : 0;
		assertEquals(8, blocked);
		int row = player().getPlayerRow(), col = player().getPlayerCol();
		assertTrue(row >= 3 && row <= 5 && col >= 3 && col <= 5);
		clearGrid();

		// Cell (0,0) is far from the dot, so the tap only blocks it, and the dot answers with one
		// step.
		tap(board, 0, 0);

		assertEquals(1, grid[0][0]);
		assertEquals("1", text(activity.findViewById(R.id.moveTextView1)));
		int newRow = player().getPlayerRow(), newCol = player().getPlayerCol();
		assertEquals(2, grid[newRow][newCol]);
		assertEquals(0, grid[row][col]);
		// On the cleared board the dot's step brings it one nearer the border, by the border
		// helper's count.
		assertEquals(border(row, col) - 1, border(newRow, newCol));
		PointF p = ((PointF[][]) field(board, "dotPositions"))[newRow][newCol];
		// After idling, the drawn dot position has reached the new cell's stored position.
		assertEquals(p.x, (float) field(board, "systemX"), 0.01);
		assertEquals(p.y, (float) field(board, "systemY"), 0.01);
	}

	/** Clears every block, leaving the dot where it stands. */
	static int[][] clearGrid() {
		int[][] grid = player().getGrid();
		for (int[] r : grid)
			java.util.Arrays.fill(r, 0);
		// The fill also wipes the dot, so its own cell is set back to 2.
		grid[player().getPlayerRow()][player().getPlayerCol()] = 2;
		return grid;
	}

	/** Blocks five of the dot's six neighbours and taps the sixth, its upper left one. */
	static void win(PlayBoardView board) throws Exception {
		// upperLeft is -1 on even rows and 0 on odd ones, so a dot at (4,4) is won by tapping
		// (3,3) and one at (5,4) by tapping (4,4).
		int row = player().getPlayerRow(), col = player().getPlayerCol(), upperLeft = row % 2 == 0 ? -1 : 0;
		BoardPlayerTest.encloseBut(player(), upperLeft);
		tap(board, row - 1, col + upperLeft);
	}

	/** Taps corner cells on a cleared board until the dot has jumped off. */
	static void lose(PlayBoardView board) throws Exception {
		int[][] grid = clearGrid();
		// A corner that is already blocked is skipped but still uses up its entry; the loop ends
		// when border returns 0 for the dot's cell.
		int[][] corners = { { 8, 0 }, { 0, 8 }, { 8, 8 }, { 0, 0 }, { 8, 1 }, { 0, 7 } };
		for (int i = 0; border(player().getPlayerRow(), player().getPlayerCol()) > 0; i++)
			if (grid[corners[i][0]][corners[i][1]] == 0)
				tap(board, corners[i][0], corners[i][1]);
	}

	static View popup(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void enclosingTheDotWinsAndKeepsTheLowestBest() throws Exception {
		clearGrid();
		win(board);
		// One tap wins, so the moves and the best both read 1.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, popup(R.id.youWonImageView1).getVisibility());
		assertEquals(View.GONE, popup(R.id.youLostImageView1).getVisibility());
		assertEquals("1", text(popup(R.id.popupMovesTextView1)));
		assertEquals("1", text(popup(R.id.popupBestScoreTextView1)));

		popup(R.id.restartImageView).performClick();
		idle();
		clearGrid();
		tap(board, 0, 0);
		// Tapping (0,0) first makes this win take 2 moves. The best stays 1 in the popup and in
		// preferences, and home shows it on the screen.
		win(board);
		assertEquals("2", text(popup(R.id.popupMovesTextView1)));
		assertEquals("1", text(popup(R.id.popupBestScoreTextView1)));
		assertEquals(1, activity.getSharedPreferences("sharedPreference", 0).getInt("High_Score", 0));
		popup(R.id.homeImageView).performClick();
		assertEquals("1", text(activity.findViewById(R.id.bestScoreTextView1)));
	}

	@Test
	public void reachingTheBorderJumpsOffWithSoundAndLoses() throws Exception {
		lose(board);
		// Having left the board, the dot is drawn two cell sizes away from its last cell, summed
		// over x and y.
		PointF p = ((PointF[][]) field(board, "dotPositions"))[player().getPlayerRow()][player().getPlayerCol()];
		float jumped = Math.abs((float) field(board, "systemX") - p.x) + Math.abs((float) field(board, "systemY") - p.y);
		assertEquals(2 * (int) field(board, "cellSize"), jumped, 0.01);
		// The board's sound player has moved on from PREPARED.
		assertNotEquals(ShadowMediaPlayer.State.PREPARED,
				shadowOf((android.media.MediaPlayer) field(board, "mediaPlayer")).getState());
		assertEquals(View.VISIBLE, popup(R.id.youLostImageView1).getVisibility());
		assertEquals(View.VISIBLE, popup(R.id.gameOverImageView1).getVisibility());
		assertEquals(View.GONE, popup(R.id.youWonImageView1).getVisibility());
		// A loss hides the moves count and the best label, and stores no best.
		assertEquals(View.GONE, popup(R.id.popupMovesTextView1).getVisibility());
		assertEquals(View.GONE, popup(R.id.yourBestImageView3).getVisibility());
		assertEquals(0, activity.getSharedPreferences("sharedPreference", 0).getInt("High_Score", 0));
	}

	@Test
	public void restartGivesANewBoardAndHomeClosesTheScreen() throws Exception {
		lose(board);
		BoardPlayer old = player();
		popup(R.id.restartImageView).performClick();
		idle();
		// Restart replaces the player with a new one and resets the counter to 0.
		assertNotSame(old, player());
		assertEquals("0", text(activity.findViewById(R.id.moveTextView1)));
		clearGrid();
		tap(board, 0, 0);
		assertEquals("1", text(activity.findViewById(R.id.moveTextView1)));

		win(board);
		popup(R.id.homeImageView).performClick();
		assertTrue(activity.isFinishing());
		// Home finishes the screen and removes it from GameManager's game and move listener lists.
		assertFalse(((java.util.Vector) field(GameManager.getInstance(), "gameListeners")).contains(activity));
		assertFalse(((java.util.Vector) field(GameManager.getInstance(), "moveListeners")).contains(activity));
	}

	@Test
	public void undoTakesBackTheBlockAndTheDotsStep() throws Exception {
		int[][] grid = clearGrid();
		int row = player().getPlayerRow(), col = player().getPlayerCol();
		tap(board, 0, 0);
		// Undo removes the block and moves the dot back; the undo itself counts as a move, taking
		// the counter to 2.
		activity.undo(null);
		idle();
		assertEquals(0, grid[0][0]);
		assertEquals(row, player().getPlayerRow());
		assertEquals(col, player().getPlayerCol());
		assertEquals(2, grid[row][col]);
		assertEquals(((PointF[][]) field(board, "dotPositions"))[row][col].x, (float) field(board, "systemX"), 0.01);
		assertEquals("2", text(activity.findViewById(R.id.moveTextView1)));

		// A second undo has nothing to take back: the counter stays at 2 and no toast is shown.
		activity.undo(null);
		idle();
		assertEquals("2", text(activity.findViewById(R.id.moveTextView1)));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void tappingABlockedCellIsAnInvalidMove() throws Exception {
		int[][] grid = clearGrid();
		grid[0][0] = 1;
		tap(board, 0, 0);
		// A blocked cell is refused with a toast, and neither the counter nor the grid changes.
		assertEquals("Invalid Move", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(activity.findViewById(R.id.moveTextView1)));
		assertEquals(1, grid[0][0]);
		assertEquals(2, grid[player().getPlayerRow()][player().getPlayerCol()]);
	}

	@Test
	public void soundIconTogglesAndSilencesTaps() throws Exception {
		android.widget.ImageView icon = activity.findViewById(R.id.soundImageView1);
		// Sound starts on, and one click switches it off.
		assertEquals(R.drawable.sound_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		assertEquals(R.drawable.sound_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
		clearGrid();
		tap(board, 0, 0);
		// With sound off, the jump sound stays PREPARED after a tap.
		assertEquals(ShadowMediaPlayer.State.PREPARED,
				shadowOf((android.media.MediaPlayer) field(activity, "jumpSound")).getState());

		// The setting carries over to a new screen, which opens with sound off; switching it back
		// on lets a tap move the jump sound out of PREPARED.
		Play_Screen_Activity next = Robolectric.buildActivity(Play_Screen_Activity.class).setup().get();
		icon = next.findViewById(R.id.soundImageView1);
		assertEquals(R.drawable.sound_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		assertEquals(R.drawable.sound_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
		tap(next.findViewById(R.id.playBoardView), 8, 8);
		assertNotEquals(ShadowMediaPlayer.State.PREPARED,
				shadowOf((android.media.MediaPlayer) field(next, "jumpSound")).getState());
		next.finish();
	}

	@Test
	public void backAsksBeforeLeavingAndShowsTheInterstitialWhenOnTop() throws Exception {
		activity.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		// Answering no closes the dialog and keeps the screen.
		exit.findViewById(R.id.exitPopupNoImageView2).performClick();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());

		// With this screen reported as the top task, yes finishes it and another dialog is then
		// showing.
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
		activity.onBackPressed();
		exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.exitPopupYesImageView2).performClick();
		assertTrue(activity.isFinishing());
		assertNotSame(exit, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void bannerShowsOnceLoadedAndTheInterstitialIsLoaded() throws Exception {
		// The banner is visible, and the interstitial is already loaded after setup.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView1).getVisibility());
		assertTrue(((com.google.android.gms.ads.InterstitialAd) field(activity, "interstitialAd")).isLoaded());
	}

	/** Steps to the border on an open board; odd rows end at column 7. */
	static int border(int row, int col) {
		// Gives the distance to the nearest edge: row 0 or 8, column 0, or column 8 on even rows
		// and 7 on odd ones. For example, (4,4) gives 4, and (5,6) gives min(5,3,6,1) = 1.
		return Math.min(Math.min(row, 8 - row), Math.min(col, (row % 2 == 0 ? 8 : 7) - col));
	}
}
