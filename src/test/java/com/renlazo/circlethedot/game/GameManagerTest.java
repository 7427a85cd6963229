/*
 * Checks that GameManager drops moves while disabled and reports an invalid move as rejected. It
 * also checks that a move ending the game is reported as accepted, followed by the new player
 * info. The listeners record each event, in order, into one list. The grid is set so that the cell
 * to the dot's right is its only free one.
 */
package com.renlazo.circlethedot.game;

import static org.junit.Assert.*;

import com.renlazo.circlethedot.board.BoardPlayer;
import com.renlazo.circlethedot.board.CellMove;
import com.renlazo.circlethedot.board.UserPlayerInfo;
import com.renlazo.circlethedot.game.listener.GameListener;
import com.renlazo.circlethedot.game.listener.MoveListener;
import com.renlazo.circlethedot.game.move.Move;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameManagerTest {

	private final List<Object> events = new ArrayList<Object>();

	private final MoveListener moves = new MoveListener() {
		public void onMoveAccepted(Move m) {
			events.add("accepted");
		}

		public void onMoveRejected(Move m) {
			events.add("rejected");
		}
	};

	private final GameListener game = new GameListener() {
		public void onGameStart() {
		}

		public void onInfoChanged(PlayerInfo pi) {
			events.add(pi);
		}

		public void onGameRestart() {
		}

		public void onGameStop() {
		}

		public void onFinish() {
		}
	};

	@Test
	public void dropsMovesWhileDisabledReportsRejectedAndFinishedGames() {
		GameManager manager = GameManager.getInstance();
		BoardPlayer player = new BoardPlayer();
		// GameManager is one shared instance, so the listeners are removed in finally to keep
		// later tests from hearing them.
		manager.start(player, new UserPlayerInfo("USER PLAYER", 1));
		manager.addMoveListener(moves);
		manager.addGameListener(game);
		try {
			int[][] grid = player.getGrid();
			for (int[] row : grid)
				java.util.Arrays.fill(row, 1);
			int r = player.getPlayerRow(), c = player.getPlayerCol();
			grid[r][c] = 2;
			grid[r][c + 1] = 0;

			manager.setEnabled(false);
			// While disabled, the move changes nothing and reaches no listener.
			manager.makeMove(new CellMove(r, c + 1));
			assertEquals(0, grid[r][c + 1]);
			assertTrue(events.isEmpty());

			manager.setEnabled(true);
			// (0,0) is blocked, so the move is rejected.
			manager.makeMove(new CellMove(0, 0));
			assertEquals("rejected", events.get(0));

			// Blocking the last free cell is accepted and ends the game with a UserPlayerInfo,
			// three events in all.
			manager.makeMove(new CellMove(r, c + 1));
			assertEquals("accepted", events.get(1));
			assertTrue(events.get(2) instanceof UserPlayerInfo);
			assertEquals(3, events.size());
		} finally {
			manager.removeMoveListener(moves);
			manager.removeGameListener(game);
		}
	}
}
