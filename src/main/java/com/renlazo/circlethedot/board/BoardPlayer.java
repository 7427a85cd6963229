/*
 * Plays a dot on a 9x9 offset grid whose odd rows use columns 0 to 7, where each cell holds 0 for
 * empty, 1 for blocked or 2 for the dot. Each accepted cell move blocks a cell. buildPaths then
 * runs a level-by-level search from the dot through findPaths and extendPaths, which share the
 * paths and completePaths vectors. The dot steps to the second cell of the first path that reaches
 * an edge. moveHistory and player1Moves record blocked cells and dot positions so undoMove can
 * roll one turn back, and getInfo and isAtEdge read the dot position and the last search result.
 */
package com.renlazo.circlethedot.board;

import android.util.Log;

import com.renlazo.circlethedot.model.Point;
import com.renlazo.circlethedot.game.Player;
import com.renlazo.circlethedot.game.PlayerInfo;
import com.renlazo.circlethedot.game.move.Move;

import java.util.Random;
import java.util.Vector;

public class BoardPlayer extends Player {

	/**
	 * Current dot position, kept in step with the single grid cell holding 2.
	 */
	private int player1Row;
	private int player1Col;

	/**
	 * Indexed grid[row][column]; values are 0 empty, 1 blocked, 2 dot.
	 */
	private int[][] grid;

	/**
	 * Every position the dot has occupied, starting with its initial cell; undoMove needs at least
	 * two entries.
	 */
	private Vector player1Moves;

	/**
	 * Every path grown in the current search, each a list of Points starting at the dot; it also
	 * serves as the visited set that isVisited reads.
	 */
	public Vector<Vector<Point>> paths;
	/**
	 * Paths of the current search that end on an edge cell; element 0 gives the dot's next step.
	 */
	public Vector<Vector<Point>> completePaths;

	/**
	 * Cells blocked by CellMoves, in order; undoMove clears the last one.
	 */
	private Vector moveHistory;

	public BoardPlayer() {
		// --- random stuff
		Random random = new Random();
		grid = new int[9][9];
		paths = new Vector();
		completePaths = new Vector();

		player1Row = 4;
		player1Col = 4;

		player1Moves = new Vector();
		moveHistory = new Vector();

		int randomNumber = 0;
		int randomRow = 0;
		int randomColumn = 0;

		// randomNumber picks the direction, and row and column each shift by 0 or 1, so the dot
		// starts on (4,4), (5,4), (4,5), (5,5), (3,4), (4,3) or (3,3).
		randomNumber = random.nextInt(2);
		randomRow = random.nextInt(2);
		randomColumn = random.nextInt(2);

		if (randomNumber == 0) { // down
			player1Row += randomRow;
			player1Col += randomColumn;

		} else { // up
			player1Row -= randomRow;
			player1Col -= randomColumn;
		}

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				grid[i][j] = 0;
				if (i == player1Row && j == player1Col) {
					grid[i][j] = 2;
					// player moves
					player1Moves.add(new Point(i, j));
				}

			}
		}

		Vector secondaryCells = new Vector();
		// Collects eight distinct empty cells to block; odd rows draw columns 0 to 7 only, and
		// Point.equals lets contains reject repeats.
		while (secondaryCells.size() < 8) {

			randomRow = random.nextInt(9);
			if (randomRow % 2 == 0)
				randomColumn = random.nextInt(9);
			else
				randomColumn = random.nextInt(8);

			Point cell = new Point(randomRow, randomColumn);
			if (grid[cell.getRow()][cell.getColumn()] == 0) {
				if (!secondaryCells.contains(cell))
					secondaryCells.add(cell);
			}
		}

		for (int i = 0; i < 9; i++) {
			for (int j = 0; j < 9; j++) {
				if (secondaryCells.contains(new Point(i, j))) {
					grid[i][j] = 1; // secondary moves
				}

			}
		}
	}

	/**
	 * One breadth-first step from (i,j). Every empty, unclaimed neighbour gets a copy of path
	 * ending at that neighbour, added to paths. A copy that reaches row or column 0 or 8, or column 7
	 * of an odd row, also goes to completePaths, and the parent path is then removed.
	 */
	private void extendPaths(int i, int j, Vector path) {
		// Set to false once any neighbour lands on an edge, which drops the parent path from
		// paths. The early return below skips edge cells, so every neighbour index stays within
		// 0..8.
		boolean exploredAll = true;

		// only inner board points are extended
		if (i > 0 && j > 0 && i < 8 && j < 8)
			;
		else
			return;

		// west
		if (j > 0) {
			// Each direction starts from its own copy of path, so sibling extensions never share a
			// tail.
			Vector newPath = new Vector(path);
			if (grid[i][j - 1] == 0 && j - 1 >= 0) {
				if (!isVisited(new Point(i, j - 1))) {
					newPath.add(new Point(i, j - 1));
					paths.add(newPath);
					if (j - 1 == 0) {
						completePaths.add(newPath);
						exploredAll = false;
					}
				}
			}
		}

		// east
		if (j < 8) {
			Vector newPath = new Vector(path);
			if (grid[i][j + 1] == 0 && j + 1 <= 8) {
				if (!isVisited(new Point(i, j + 1))) {
					newPath.add(new Point(i, j + 1));
					paths.add(newPath);
					// Odd rows end at column 7, so reaching column 7 on an odd row counts as an
					// edge.
					if (j + 1 == 8 || (i % 2 != 0 && j + 1 == 7)) {
						completePaths.add(newPath);
						exploredAll = false;
					}
				}
			}
		}

		// north
		if (i > 0) {
			Vector newPath = new Vector(path);
			if (grid[i - 1][j] == 0 && i - 1 >= 0) {
				if (!isVisited(new Point(i - 1, j))) {
					newPath.add(new Point(i - 1, j));
					paths.add(newPath);
					// For even i the cell above is on an odd row, where column 7 is the edge.
					if (i - 1 == 0 || (i % 2 == 0 && j == 7)) {
						completePaths.add(newPath);
						exploredAll = false;
					}
				}
			}
		}

		// south
		if (i < 8) {
			Vector newPath = new Vector(path);
			if (grid[i + 1][j] == 0 && i + 1 <= 8) {
				if (!isVisited(new Point(i + 1, j))) {
					newPath.add(new Point(i + 1, j));
					paths.add(newPath);
					// This is the same odd-row column 7 edge as for north.
					if (i + 1 == 8 || (i % 2 == 0 && j == 7)) {
						completePaths.add(newPath);
						exploredAll = false;
					}
				}
			}
		}

		// --------- diagonals ---------//

		// north east
		if (i > 0 && j < 9) {
			Vector newPath = new Vector(path);
			// Odd rows pair with the north-east and south-east diagonals, even rows with
			// south-west and north-west. From (3,4) the neighbours are (3,3), (3,5), (2,4), (4,4),
			// (2,5) and (4,5); from (4,4) they are (4,3), (4,5), (3,4), (5,4), (5,3) and (3,3).
			if (i % 2 != 0) {
				if (grid[i - 1][j + 1] == 0 && j + 1 <= 8 && i - 1 >= 0) {
					if (!isVisited(new Point(i - 1, j + 1))) {
						newPath.add(new Point(i - 1, j + 1));
						paths.add(newPath);
						if (j + 1 == 8 || i - 1 == 0) {
							completePaths.add(newPath);
							exploredAll = false;
						}
					}
				}
			}
		}

		// south east
		if (i < 9 && j < 9) {
			Vector newPath = new Vector(path);
			if (i % 2 != 0) {
				if (grid[i + 1][j + 1] == 0 && j + 1 <= 8 && i + 1 <= 8) {
					if (!isVisited(new Point(i + 1, j + 1))) {
						newPath.add(new Point(i + 1, j + 1));
						paths.add(newPath);
						if (j + 1 == 8 || i + 1 == 8) {
							completePaths.add(newPath);
							exploredAll = false;
						}
					}
				}
			}
		}

		// --------- diagonals ---------//
		// south west
		if (i < 9 && j > 0) {
			Vector newPath = new Vector(path);
			if (i % 2 == 0) {
				if (grid[i + 1][j - 1] == 0 && j - 1 >= 0 && i + 1 <= 8) {
					if (!isVisited(new Point(i + 1, j - 1))) {
						newPath.add(new Point(i + 1, j - 1));
						paths.add(newPath);
						if (j - 1 == 0 || i + 1 == 8) {
							completePaths.add(newPath);
							exploredAll = false;
						}
					}
				}
			}
		}
		// north west
		if (i > 0 && j > 0) {
			Vector newPath = new Vector(path);
			if (i % 2 == 0) {
				if (grid[i - 1][j - 1] == 0 && j - 1 >= 0 && i - 1 >= 0) {
					if (!isVisited(new Point(i - 1, j - 1))) {
						newPath.add(new Point(i - 1, j - 1));
						paths.add(newPath);
						if (j - 1 == 0 || i - 1 == 0) {
							completePaths.add(newPath);
							exploredAll = false;
						}
					}
				}
			}
		}
		// A parent that produced a complete path leaves paths, while its new copies stay.
		if (!exploredAll)
			paths.remove(path);

	}

	/**
	 * Resets both vectors and seeds the search with a one-cell path at the dot; the seed also sits
	 * in paths, so isVisited treats the start as claimed.
	 */
	private void buildPaths() {
		completePaths.removeAllElements();
		paths.removeAllElements();
		Vector testPaths = new Vector();
		Vector p = new Vector();
		p.add(new Point(player1Row, player1Col));
		testPaths.add(p);
		paths.add(p);
		findPaths(testPaths);
	}

	private Point getFirstStep() {
		// Precondition: completePaths is non-empty. Index 0 is the dot and index 1 the first step;
		// every complete path has at least two cells because it holds an added neighbour.
		Vector path = completePaths.elementAt(0);
		return (Point) path.get(1);
	}

	/**
	 * Reads the previous dot position before trimming the histories, clears the current dot cell,
	 * marks the previous one 2 and empties the last blocked cell. player1Moves must hold at least
	 * two entries, else elementAt(size - 2) throws; executeMove checks this.
	 */
	private void undoMove() {
		Point move = (Point) moveHistory.lastElement();
		Point lastPlayer1Move = (Point) player1Moves
				.elementAt(player1Moves.size() - 2);
		moveHistory.remove(moveHistory.size() - 1);
		if (player1Moves.size() > 1)
			player1Moves.remove(player1Moves.size() - 1);
		grid[player1Row][player1Col] = 0;
		grid[lastPlayer1Move.getRow()][lastPlayer1Move.getColumn()] = 2;
		grid[move.getRow()][move.getColumn()] = 0;
		player1Row = lastPlayer1Move.getRow();
		player1Col = lastPlayer1Move.getColumn();

	}

	/**
	 * Returns type 2 info when the dot stands on an edge cell, type 1 when the last search found
	 * no complete path, otherwise null. Only buildPaths fills completePaths, so before the first
	 * cell move an inner dot gives type 1.
	 */
	public PlayerInfo getInfo() {
		// i == 0 j == 0
		// i == 8 j == 8
		// i is odd j == 7
		if (player1Row == 0 || player1Col == 0 || player1Row == 8
				|| player1Col == 8
				|| (player1Row % 2 != 0 && player1Col == 7)) {
			return new SystemPlayerInfo("SYSTEM PLAYER", 2);
		} else if (completePaths.size() == 0) {
			return new UserPlayerInfo("USER PLAYER", 1);
		} else {
			return null;
		}
	}

	/**
	 * Extends each path in a snapshot of testPaths by one cell, because extendPaths adds to paths
	 * while the loop runs. If no edge was reached and paths grew, it recurses on paths itself;
	 * older paths add nothing because their neighbours are already claimed, so each round adds one
	 * level. Example: a seed path that gains 5 neighbours leaves 6 paths, and 6 > 1, so the next
	 * round runs. The search stops at the first round with a complete path, so those paths have
	 * the fewest steps, or when a round adds nothing.
	 */
	public void findPaths(Vector<Vector<Point>> testPaths) {
		int oldSize = testPaths.size();
		Vector paths2 = new Vector(testPaths);
		for (int i = 0; i < paths2.size(); i++) {
			Vector path = ((Vector) paths2.get(i));
			if (path.size() > 0)
				extendPaths(((Point) path.get(path.size() - 1)).getRow(),
						((Point) path.get(path.size() - 1)).getColumn(), path);

		}
		if (completePaths.size() > 0)
			;
		else {
			if (paths.size() > oldSize)
				findPaths(paths);
			System.out.println(paths.size());
		}
	}

	/**
	 * Scans every cell of every path in paths; a cell claimed by any path counts as visited.
	 */
	public boolean isVisited(Point p) {
		boolean isvisit = false;
		for (int i = 0; i < paths.size(); i++) {
			if (paths.get(i).contains(p)) {
				isvisit = true;
				break;
			}
		}

		return isvisit;
	}

	/**
	 * Row and column must be 0..8 or the grid lookup throws. An UndoMove passes with only one dot
	 * position recorded, though executeMove then does nothing.
	 */
	protected boolean isValidMove(Move m) {
		boolean valid = false;
		if (m instanceof CellMove) {
			CellMove move = (CellMove) m;
			if (grid[move.getRow()][move.getColumn()] == 0)
				valid = true;
		} else if (m instanceof UndoMove) {
			if (player1Moves.size() > 0 && moveHistory.size() > 0)
				valid = true;
		}
		return valid;
	}

	protected void executeMove(Move m) {
		if (m instanceof CellMove) {
			Log.d("DEBUG", "Execute Move");
			CellMove move = (CellMove) m;
			// Blocks the chosen cell before the search so no path can cross it.
			grid[move.getRow()][move.getColumn()] = 1;
			moveHistory.add(new Point(move.getRow(), move.getColumn()));
			buildPaths();
			// With no complete path the dot stays where it is and player1Moves gains nothing.
			if (completePaths.size() > 0) {
				Point p = getFirstStep();
				grid[p.getRow()][p.getColumn()] = 2;

				grid[player1Row][player1Col] = 0;
				grid[p.getRow()][p.getColumn()] = 2;
				player1Row = p.getRow();
				player1Col = p.getColumn();
				player1Moves.add(new Point(player1Row, player1Col));
			}
		} else if (m instanceof UndoMove) {
			// undoMove needs at least two dot positions to step back.
			if (player1Moves.size() <= 1 || moveHistory.size() <= 0)
				;
			else
				undoMove();
		}
	}

	public int[][] getGrid() {
		return grid;
	}

	public int getPlayerRow() {
		return player1Row;
	}

	/**
	 * GameManager calls this after each executed move, so completePaths holds that move's search.
	 */
	protected boolean isWin(Move m) {
		return isAtEdge();
	}

	public int getPlayerCol() {
		return player1Col;
	}

	/**
	 * Always false, so GameManager never sends its draw event.
	 */
	protected boolean isDraw(Move m) {
		return false;
	}

	/**
	 * True when the dot is on an edge cell (row or column 0 or 8, or column 7 of an odd row) or
	 * when the last search found no route to one.
	 */
	public boolean isAtEdge() {
		return (player1Row == 0 || player1Col == 0 || player1Row == 8
				|| player1Col == 8 || (player1Row % 2 != 0 && player1Col == 7) || completePaths
				.size() == 0);

	}

}
