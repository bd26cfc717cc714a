/*
 * Draws a 3 x 3 dot grid and turns one touch stroke into an ordered list of cells. onTouchEvent
 * passes each touch point through hitAt and detectCell, which map it to the cell whose hit circle
 * holds it. addCell appends that cell, plus any cell skipped in between, to mPattern and marks it
 * in mPatternDrawLookup, and the listener gets a copy at each step and at the stroke's end. onDraw
 * reads the same two structures, the display mode and the last finger position to colour the dots
 * and draw the joining line, while setPattern and clearPattern rewrite that state from outside.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock grid: a 3 x 3 grid of dots the user joins with one stroke. The drawn cells are
 * reported to an {@link OnPatternListener}; patterns are stored as strings of cell indexes
 * (row * 3 + column) through {@link #patternToString(List)} and {@link #stringToPattern(String)}.
 */
public class LockPatternView extends View {

    /**
     * How the current pattern is shown: Correct while drawing, Animate for a replay, Wrong after
     * a failed attempt.
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /**
     * One dot of the grid.
     */
    public static final class Cell {
        /**
         * One shared instance per grid position, made once in the static block, so of() never
         * allocates and cells compare by identity; Cell does not override equals, so comparing two
         * pattern lists relies on this sharing.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Returns the shared instance; a row or column outside 0..2 throws
         * ArrayIndexOutOfBoundsException from the array lookup.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Callbacks of a drawing stroke.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in the order they were joined, at most 9, since a stroke adds each cell once.
     */
    private final List<Cell> mPattern = new ArrayList<>(9);
    /**
     * Mirror of mPattern indexed [row][column], true for each cell already in it. hitAt uses it to
     * refuse a cell twice and onDraw uses it to colour joined dots, so every change to mPattern
     * must update it too.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCurrentPath = new Path();
    private OnPatternListener mOnPatternListener;
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    private boolean mPatternInProgress = false;
    /**
     * Last finger position, drawn as the loose end of the line while mPatternInProgress is true.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mPaint.setColor(Color.GRAY);
        mPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setColor(Color.GREEN);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeWidth(8f);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    /**
     * The paint of the joining line; callers recolour it to show a right or wrong stroke.
     */
    public Paint getmPathPaint() {
        return mPathPaint;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return mPatternDisplayMode;
    }

    /**
     * Shows the given pattern in the given mode.
     */
    public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
        // The lookup is rebuilt from the new list so the two stay in step; the given cells are
        // taken as they are, with no filling of middle cells as during a stroke.
        mPattern.clear();
        mPattern.addAll(pattern);
        clearPatternDrawLookup();
        for (Cell cell : pattern) {
            mPatternDrawLookup[cell.row][cell.column] = true;
        }
        setDisplayMode(displayMode);
    }

    public List<Cell> getPattern() {
        // Returns a copy, so callers cannot change the view's pattern through it.
        return new ArrayList<>(mPattern);
    }

    public void clearPattern() {
        // Empties the pattern without telling the listener; onTouchEvent sends onPatternCleared
        // itself after calling this.
        mPattern.clear();
        clearPatternDrawLookup();
        mPatternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Tells the listener that the pattern was cleared and redraws the grid.
     */
    public void notifyPatternChanged() {
        // Only notifies and redraws; mPattern and the lookup keep their content.
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCleared();
        }
        invalidate();
    }

    public void disableInput() {
        // While disabled, onTouchEvent returns false for every event, so touches are not consumed;
        // a stroke already drawn stays on screen.
        mInputEnabled = false;
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    private void clearPatternDrawLookup() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
    }

    /**
     * Turns a pattern into its stored string: one character per cell, the cell index row * 3 +
     * column as a digit.
     */
    public static String patternToString(List<Cell> pattern) {
        // A null pattern gives the empty string.
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            // StringBuilder.append(int) writes the decimal index, and indexes run 0..8, so each
            // cell takes one character. Example: (0,0), (1,1), (2,2) give 0, 4 and 8, and the
            // string "048".
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    /**
     * Reads a pattern back from the string {@link #patternToString(List)} wrote.
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // Characters other than 0..8 give an index out of range and are skipped, so "04x8"
            // reads as the same three cells as "048"; an empty string gives an empty list, and
            // repeated digits give repeated cells.
            int index = string.charAt(i) - '0';
            if (index >= 0 && index < 9) {
                // Index back to row and column: 5 gives row 1, column 2.
                result.add(Cell.of(index / 3, index % 3));
            }
        }
        return result;
    }

    private float cellWidth() {
        // Cell sizes come from the current size inside the padding, so they are 0 before layout.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // The dot centre sits in the middle of its column; e.g. width 300 and no padding put
        // column 2 at 200 + 50 = 250.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * The cell whose hit circle (70% of the cell) holds the point, or null.
     */
    private Cell detectCell(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        // Before layout the sizes are 0, and no touch can match a cell.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Truncation maps a point to the cell it falls in. A point just left of or above the grid
        // truncates to 0, but it lies farther from that cell's centre than the hit radius, so the
        // circle test below still rejects it.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        // The hit radius is 35% of the shorter cell side. Example: with 100 x 100 cells and no
        // padding, point (150, 50) lands in column 1, row 0 at distance 0 and matches; point (190,
        // 50) is 40 from the centre, over 35, and gives null.
        float radius = Math.min(w, h) * 0.35f;
        if (dx * dx + dy * dy > radius * radius) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        // A cell skipped over on a straight line between two cells joins the pattern too.
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // A step of exactly one row or one column leaves no cell in between; otherwise both
            // steps must be even (0 or 2) for a cell to sit halfway. Example: from (0,0), (2,2)
            // adds (1,1) first and (0,2) adds (0,1), while (2,1) adds nothing.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                int midRow = last.row + dRow / 2;
                int midColumn = last.column + dColumn / 2;
                // A middle cell that is already joined is not added again, so each cell appears at
                // most once.
                if ((dRow % 2 == 0) && (dColumn % 2 == 0) && !mPatternDrawLookup[midRow][midColumn]) {
                    mPatternDrawLookup[midRow][midColumn] = true;
                    mPattern.add(Cell.of(midRow, midColumn));
                }
            }
        }
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            // The listener gets a fresh copy that already holds any middle cell, so one call
            // covers both cells.
            mOnPatternListener.onPatternCellAdded(new ArrayList<>(mPattern));
        }
    }

    private void hitAt(float x, float y) {
        Cell cell = detectCell(x, y);
        // Points over empty space or over a cell already joined change nothing, so dragging across
        // a cell again does not add it twice.
        if (cell != null && !mPatternDrawLookup[cell.row][cell.column]) {
            addCell(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke drops any earlier pattern, including a Wrong one; the listener then
                // hears onPatternCleared and onPatternStart, in that order.
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                mPatternInProgress = true;
                mPatternDisplayMode = DisplayMode.Correct;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                hitAt(x, y);
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Points batched into this move event are tested first, in order, so a fast swipe
                // does not skip cells it crossed between frames.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    hitAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                hitAt(x, y);
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a stroke begun by ACTION_DOWN here ends with onPatternDetected, and only if
                // at least one cell was joined; the pattern stays shown afterwards.
                if (mPatternInProgress) {
                    hitAt(x, y);
                    mPatternInProgress = false;
                    if (!mPattern.isEmpty() && mOnPatternListener != null) {
                        mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is discarded and the listener is told.
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    clearPattern();
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are drawn at 12% of the shorter cell side, inside the 35% hit circle that
        // detectCell uses.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (mPatternDrawLookup[i][j]) {
                    // Joined dots are red in Wrong mode and take the line paint's colour
                    // otherwise; the line itself always uses mPathPaint.
                    mPaint.setColor(mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : mPathPaint.getColor());
                } else {
                    mPaint.setColor(Color.GRAY);
                }
                canvas.drawCircle(centerX(j), centerY(i), radius, mPaint);
            }
        }
        if (mPattern.isEmpty()) {
            return;
        }
        // rewind reuses the same Path between frames; the line then runs through the joined cells
        // in their order.
        mCurrentPath.rewind();
        for (int k = 0; k < mPattern.size(); k++) {
            Cell cell = mPattern.get(k);
            if (k == 0) {
                mCurrentPath.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                mCurrentPath.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        // While a stroke is in progress, the line also reaches the finger.
        if (mPatternInProgress) {
            mCurrentPath.lineTo(mInProgressX, mInProgressY);
        }
        canvas.drawPath(mCurrentPath, mPathPaint);
    }
}
