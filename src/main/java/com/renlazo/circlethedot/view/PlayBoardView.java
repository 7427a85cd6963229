/*
 * Draws a nine-row board of dots from the grid of the GameManager's player, with odd rows shifted
 * half a cell and one dot shorter; a grid value of 1 marks a user dot and 2 the system dot.
 * onMeasure derives the cell size and margins and has layoutDots fill dotPositions, which onDraw,
 * the touch mapping and the animations all read. A released tap saves the player's cell in
 * currentRow and currentCol before MoveListener.onCellTapped, so animateSystemMove can slide from
 * there to the new cell. Animations change systemX, systemY, the system scale and the paint alpha,
 * redraw, and switch GameManager's enabled flag.
 */
package com.renlazo.circlethedot.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.renlazo.circlethedot.R;
import com.renlazo.circlethedot.model.Placeholder;
import com.renlazo.circlethedot.game.GameManager;
import com.renlazo.circlethedot.board.BoardPlayer;
import com.renlazo.circlethedot.util.AppUtils;
import com.renlazo.circlethedot.util.BitmapCache;
import com.renlazo.circlethedot.util.PreferenceStore;

import java.util.HashSet;
import java.util.Set;

public class PlayBoardView extends View implements View.OnTouchListener {


    /**
     * Column of the last accepted tap, with row holding its row; both can also be set through setI
     * and setJ.
     */
    private int col;
    /**
     * Last bitmap fetched by onDraw; it stays null until the first draw, which layoutDots uses to
     * tell whether drawing has begun.
     */
    private Bitmap dotBitmap;
    private int row;
    /**
     * Scale that makes the system bitmap exactly one cell wide and tall; the shrink animation
     * lowers it toward 0.
     */
    private float systemScaleX;
    private float systemScaleY;
    private Matrix matrix = new Matrix();
    private Placeholder cellData;
    private int cellSize;
    /**
     * Pixels left over after fitting nine cells inside the padding; half of each goes before the
     * board, centring it.
     */
    private int boardOffsetY = 0;
    private int boardOffsetX = 0;
    /**
     * Top-left pixel of the system dot's drawing spot; -1 means unset, and onDraw then takes it
     * from the grid cell holding 2.
     */
    private float systemX = -1;
    private float systemY = -1;
    private Paint paint = new Paint();
    private int alpha = 255;
    /**
     * Margin of 10 dp kept on every side of the board.
     */
    private float padding;
    /**
     * Cell the system dot animates from, captured at tap time or through setCurrentPosition.
     */
    private int currentRow;
    private int currentCol;
    /**
     * Scales computed in onMeasure, restored by resetSystemScale after a shrink.
     */
    private float defaultScaleX;
    private float defaultScaleY;
    private MoveListener moveListener;
    private MediaPlayer mediaPlayer;
    /**
     * Top-left corner of each cell in pixels; index 8 of odd rows stays null because those rows
     * hold eight dots.
     */
    private PointF[][] dotPositions = new PointF[9][9];

    public PlayBoardView(Context context) {
        super(context);
        init();
    }

    public PlayBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * onDraw re-reads the position from the grid only when both coordinates are -1, so this is
     * paired with resetSystemY.
     */
    public void resetSystemX() {
        systemX = -1;
    }

    /**
     * Sets the start cell for the next animateSystemMove without a tap.
     */
    public void setCurrentPosition(int currentRow, int currentCol) {
        this.currentRow = currentRow;
        this.currentCol = currentCol;
    }

    public void resetSystemY() {
        systemY = -1;
    }

    /**
     * Slides the system dot two cells beyond the edge it stands on while fading it out, then calls
     * MoveListener.onAnimationFinished. Branches are tried in order and the first match wins: top
     * row moves up, bottom row down, column 0 left, and a row's last dot moves right, which is the
     * last column index on even rows and the one before it on odd rows, matching layoutDots. A
     * corner such as row 0, column 0 therefore goes up.
     */
    public void animateJumpOff(int currentRow, int currentCol) {

        int[][] grid = ((BoardPlayer) GameManager.getInstance().getPlayer()).getGrid();

        Set<Animator> animatorSet = new HashSet<>();
        AnimatorSet animator = new AnimatorSet();
        // Travel distance; with cellSize 100 the dot ends 200 px beyond its cell.
        int diff = cellSize * 2;

        if (currentRow == 0 && (currentCol >= 0 || currentCol <= grid[0].length)) {
            // Each branch pairs an x and a y animator, one of them constant, so both can drive the
            // fade and the redraw.
            ValueAnimator xAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].x, dotPositions[currentRow][currentCol].x);

            xAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Fades the system dot's paint from opaque to transparent as the run
                    // progresses: input 0.5 gives alpha 127. It stays transparent until
                    // resetSystemScale restores it.
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });

            xAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemX = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            ValueAnimator yAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].y, dotPositions[currentRow][currentCol].y - diff);
            yAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });
            yAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemY = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            animatorSet.add(xAnimation);
            animatorSet.add(yAnimation);
        } else if (currentRow == (grid.length - 1) && (currentCol >= 0 || currentCol <= grid[0].length)) {

            ValueAnimator xAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].x, dotPositions[currentRow][currentCol].x);

            xAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });

            xAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemX = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            ValueAnimator yAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].y, diff + dotPositions[currentRow][currentCol].y);
            yAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });
            yAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemY = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });
            animatorSet.add(xAnimation);
            animatorSet.add(yAnimation);
        } else if (currentCol == 0 && (currentRow >= 0 || currentRow <= grid.length)) {
            ValueAnimator xAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].x, (dotPositions[currentRow][currentCol].x) - diff);

            xAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });

            xAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemX = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            ValueAnimator yAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].y, dotPositions[currentRow][currentCol].y);

            yAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });

            yAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemY = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            animatorSet.add(xAnimation);
            animatorSet.add(yAnimation);
        } else if ((currentCol == grid[0].length - 1) && (currentRow % 2 == 0) && (currentRow >= 0 || currentRow <= grid.length)) {
            ValueAnimator xAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].x, (dotPositions[currentRow][currentCol].x) + diff);
            xAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });

            xAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemX = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            ValueAnimator yAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].y, dotPositions[currentRow][currentCol].y);
            yAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });

            yAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemY = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            animatorSet.add(xAnimation);
            animatorSet.add(yAnimation);
        } else if ((currentCol == grid[0].length - 2) && (currentRow % 2 != 0) && (currentRow >= 0 || currentRow <= grid.length)) {
            ValueAnimator xAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].x, (dotPositions[currentRow][currentCol].x) + diff);
            xAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });

            xAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemX = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            ValueAnimator yAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].y, dotPositions[currentRow][currentCol].y);
            yAnimation.setInterpolator(new LinearInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    paint.setAlpha((int) ((1 - input) * 255));
                    return super.getInterpolation(input);
                }
            });

            yAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    systemY = (float) valueAnimator.getAnimatedValue();
                    postInvalidate();
                }
            });

            animatorSet.add(xAnimation);
            animatorSet.add(yAnimation);
        }
        animator.playTogether(animatorSet);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Input is disabled when the slide starts and not re-enabled here; the listener is
                // told when it ends.
                GameManager.getInstance().setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Needs setMoveListener to have been called before any jump-off.
                moveListener.onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void init() {
        // Padding depends on screen density, so it is computed here before any measuring.
        padding = AppUtils.dpToPx(10, getContext());
        // Created once per view, replayed for every jump-off and released when the view is detached.
        mediaPlayer = MediaPlayer.create(getContext(), R.raw.jump2);
    }

    /**
     * Needs cellSize, padding and the board offsets from onMeasure. Example with cellSize 100,
     * padding 30 and boardOffsetX 20: even rows start at x 40 and odd rows at 90, each dot 100 px
     * right of the last.
     */
    public void layoutDots() {
        int[][] grid = ((BoardPlayer) GameManager.getInstance().getPlayer()).getGrid();
        int yPos = (int) ((boardOffsetY / 2) + padding);
        int xPos;

        for (int row = 0; row < 9; row++) {
            // odd rows are shifted by half a cell and hold one dot less
            if (row % 2 == 0) {
                xPos = (int) ((boardOffsetX / 2) + padding);
            } else {
                xPos = (int) ((cellSize / 2) + (boardOffsetX / 2) + padding);
            }
            for (int col = 0; col < 9; col++) {
                // Odd rows stop after eight dots, leaving their last slot null, which onDraw
                // treats as the end of the row.
                if (row % 2 != 0 && col == 8)
                    continue;
                dotPositions[row][col] = new PointF(xPos, yPos);
                // dotBitmap is non-null only after a draw, so a layout after the first frame moves
                // the system dot to its grid cell at once; before it, onDraw picks the cell up
                // through the -1 markers.
                if (grid[row][col] == 2 && dotBitmap != null) {
                    systemX = xPos;
                    systemY = yPos;
                }
                xPos += cellSize;
            }
            yPos += cellSize;
        }
    }

    /**
     * Slides the system dot from currentRow and currentCol to the player's current cell, so the
     * player must already have moved while the start cell still holds the old one. If the player
     * ends at the board edge, the jump-off follows from the new cell.
     */
    public void animateSystemMove() {
        int newRow = ((BoardPlayer) GameManager.getInstance().getPlayer()).getPlayerRow();
        int newCol = ((BoardPlayer) GameManager.getInstance().getPlayer()).getPlayerCol();
        AnimatorSet animator = new AnimatorSet();
        Set<Animator> animatorSet = new HashSet<>();
        ValueAnimator xAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].x, dotPositions[newRow][newCol].x);
        xAnimation.setInterpolator(new LinearInterpolator());
        xAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                systemX = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });

        ValueAnimator yAnimation = ValueAnimator.ofFloat(dotPositions[currentRow][currentCol].y, dotPositions[newRow][newCol].y);
        yAnimation.setInterpolator(new LinearInterpolator());
        yAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                systemY = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        animatorSet.add(xAnimation);
        animatorSet.add(yAnimation);
        animator.playTogether(animatorSet);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                GameManager.getInstance().setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Input is re-enabled before the edge check; animateJumpOff disables it again when
                // it starts.
                GameManager.getInstance().setEnabled(true);
                if (((BoardPlayer) GameManager.getInstance().getPlayer()).isAtEdge()) {
                    animateJumpOff(newRow, newCol);
                    // getPreference returns a Boolean for "Sound", so the cast holds; seekTo(0)
                    // replays the sound from its start even if it has played before.
                    if ((boolean) PreferenceStore.getPreference("Sound", getContext())) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    public void animateSystemShrink() {
        // Runs only when the player's completePaths is empty; otherwise nothing animates and no
        // callback fires.
        if (((BoardPlayer) GameManager.getInstance().getPlayer()).completePaths.size() == 0) {
            final float startSystemScaleX = systemScaleX;
            final float startSystemScaleY = systemScaleY;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
            animator.setInterpolator(new LinearInterpolator() {
                // The interpolator doubles as a per-frame hook: each frame sets the scale to its
                // start value times one minus the progress, so at 0.25 it is 75 percent of the
                // start and at the end 0. Once a scale reaches 0 the guard leaves it there.
                @Override
                public float getInterpolation(float input) {
                    if (systemScaleX > 0.0f)
                        systemScaleX = startSystemScaleX * (1.0f - input);
                    if (systemScaleY > 0.0f)
                        systemScaleY = startSystemScaleY * (1.0f - input);
                    postInvalidate();
                    return super.getInterpolation(input);
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    GameManager.getInstance().setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Input stays disabled after the shrink; the listener decides what happens
                    // next.
                    GameManager.getInstance().setEnabled(false);
                    moveListener.onAnimationFinished();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animator.start();
        }

    }

    /**
     * Undoes the shrink and the jump-off fade by restoring the measured scales and full opacity.
     */
    public void resetSystemScale() {
        systemScaleX = defaultScaleX;
        systemScaleY = defaultScaleY;
        paint.setAlpha(255);
    }

    public Placeholder getCellData() {
        return cellData;
    }

    public float getI() {
        return row;
    }

    public int getJ() {
        return col;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
    }

    @Override
    protected void onAttachedToWindow() {
        // The view handles its own touches only while attached; detaching removes the listener and
        // releases the sound player.
        setOnTouchListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnTouchListener(null);
        mediaPlayer.release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell gets the default dot, user dots are overlaid where the grid holds 1, and the
        // system dot is drawn last so it sits on top.
        int[][] grid = ((BoardPlayer) GameManager.getInstance().getPlayer()).getGrid();
        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                // A null position ends the row: the short last slot of odd rows, or every slot
                // before layoutDots has run.
                if (dotPositions[row][col] == null)
                    break;
                float yPos = dotPositions[row][col].y;
                float xPos = dotPositions[row][col].x;
                // BitmapCache decodes each drawable once, so fetching it per cell is only a map
                // lookup.
                dotBitmap = BitmapCache.getBitmap(R.drawable.default_dot, getContext());
                if (dotBitmap != null)
                    canvas.drawBitmap(dotBitmap, null, new RectF(xPos, yPos, xPos + cellSize, yPos + cellSize), null);

                if (grid[row][col] == 1) {
                    dotBitmap = BitmapCache.getBitmap(R.drawable.user_dot, getContext());
                    if (dotBitmap != null)
                        canvas.drawBitmap(dotBitmap, null, new RectF(xPos, yPos, xPos + cellSize, yPos + cellSize), null);
                } else if (grid[row][col] == 2 && systemX == -1 && systemY == -1) {
                    systemX = xPos;
                    systemY = yPos;
                }
            }

        }
        matrix.reset();
        // Centre of the system dot's cell; cellSize >> 1 halves the cell size.
        float bitmapCentreX = (systemX + (cellSize >> 1));
        float bitmapCentreY = (systemY + (cellSize >> 1));
        Bitmap systemBitmap = BitmapCache.getBitmap(R.drawable.system_dot, getContext());
        // Translation puts the bitmap's centre on the cell centre, and postScale then resizes it
        // about that same centre. Example: a 200 px bitmap, cellSize 100 and a cell at (40, 30)
        // give centre (90, 80), translation (-10, -20), scale 0.5 and a final square from (40, 30)
        // to (140, 130).
        matrix.preTranslate(bitmapCentreX - (systemBitmap.getWidth() / 2), bitmapCentreY - (systemBitmap.getHeight() / 2));
        matrix.postScale(systemScaleX, systemScaleY, bitmapCentreX, bitmapCentreY);
        Log.d("on draw","sys "+ systemX +" "+systemY);
        // The paint carries the fade alpha, which affects only the system dot; the other dots draw
        // with no paint.
        canvas.drawBitmap(BitmapCache.getBitmap(R.drawable.system_dot,getContext()),matrix,paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the view is wider than tall, nine rows must fit the height; otherwise the width is
        // split into 10 slots rather than 9, leaving room for the half-cell shift of odd rows.
        // Example: width 1080 and padding 30 give cellSize 102.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //estimate cell size
        if (getMeasuredHeight() < getMeasuredWidth())
            cellSize = (int) ((getMeasuredHeight() - (padding * 2)) / 9);
        else
            cellSize = (int) (getMeasuredWidth() - (padding * 2)) / 10;

        // With height 1600 and the numbers above, boardOffsetY is 1540 - 918 = 622, so the board
        // starts 311 px below the top padding; boardOffsetX is 102.
        boardOffsetY = (int) (getMeasuredHeight() - (padding * 2)) - (cellSize * 9);
        boardOffsetX = (int) (getMeasuredWidth() - (padding * 2)) - (cellSize * 9);

        // These map the system bitmap onto one cell and are saved as defaults so resetSystemScale
        // can undo a shrink.
        systemScaleY = ((float) cellSize / BitmapCache.getBitmap(R.drawable.system_dot, getContext()).getHeight());
        systemScaleX = ((float) cellSize / BitmapCache.getBitmap(R.drawable.system_dot, getContext()).getWidth());
        defaultScaleX = systemScaleX;
        defaultScaleY = systemScaleY;

        // Positions depend on the values just computed, so dots are laid out again after every
        // measure.
        layoutDots();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Only a release inside the board's vertical band counts, and the row is the distance
        // below the top margin divided by cellSize. Example with padding 30, boardOffsetY 622 and
        // cellSize 102: y 400 gives (400 - 30 - 311) / 102 = 0.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && (motionEvent.getY() >= ((boardOffsetY / 2) + padding)) && motionEvent.getY() <= (getMeasuredHeight() - padding - (boardOffsetY / 2))) {
            row = (int) (motionEvent.getY() - padding - (boardOffsetY / 2)) / cellSize;
            if (row % 2 == 0) {
                if ((motionEvent.getX() >= (boardOffsetX / 2) + padding) && (motionEvent.getX() <= (getMeasuredWidth() - padding - (boardOffsetX / 2)))) {
                    // Even rows span the full board width, so x maps straight to a column.
                    col = (((int) (motionEvent.getX() - padding) - (boardOffsetX / 2)) / cellSize);
                    // The player's cell is saved before the listener runs, so animateSystemMove
                    // can start from it after the move.
                    currentRow = ((BoardPlayer) GameManager.getInstance().getPlayer()).getPlayerRow();
                    currentCol = ((BoardPlayer) GameManager.getInstance().getPlayer()).getPlayerCol();
                    // A release exactly on the lower or right edge divides to 9, which this check
                    // drops.
                    if (row < 9 && col < 9)
                        moveListener.onCellTapped(row, col);
                }
            } else {
                // Odd rows start half a cell further right and end half a cell sooner; the strict
                // upper bound keeps the column at 7 or less.
                if ((motionEvent.getX() >= (cellSize / 2) + (boardOffsetX / 2) + padding) && (motionEvent.getX()) < (getMeasuredWidth() - padding - ((cellSize / 2) + boardOffsetX / 2))) {
                    col = (int) ((motionEvent.getX() - (padding + (cellSize / 2) + (boardOffsetX / 2))) / cellSize);
                    currentRow = ((BoardPlayer) GameManager.getInstance().getPlayer()).getPlayerRow();
                    currentCol = ((BoardPlayer) GameManager.getInstance().getPlayer()).getPlayerCol();
                    if (row < 9 && col < 9)
                        moveListener.onCellTapped(row, col);
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the following ACTION_UP coming to
        // this listener.
        return true;
    }

    public void setCellData(Placeholder cellData) {
        this.cellData = cellData;
    }

    public void setI(int row) {
        this.row = row;
    }

    public void setJ(int col) {
        this.col = col;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Callbacks to whatever hosts the board: a tapped cell, and the end of a jump-off or a shrink.
     */
    public interface MoveListener {
        void onCellTapped(int row, int col);

        void onAnimationFinished();
    }
}
