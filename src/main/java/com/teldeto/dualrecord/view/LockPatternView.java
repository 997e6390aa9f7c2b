/*
 * Nine-dot gesture input view. Each touch goes through hitCell, which maps the point to a grid
 * cell, adds any cell jumped over, and appends through addCell. addCell keeps the ordered pattern
 * list and the chosen grid in step and sends the listener a copy. A down event clears and starts a
 * gesture, and an up event reports the result as either detected or cleared. onDraw paints
 * connecting lines, a trailing line to the finger while drawing, and nine circles coloured by
 * display mode. patternToString turns a pattern into one digit per cell.
 */
package com.teldeto.dualrecord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 九宫格手势密码控件
 */
public class LockPatternView extends View {

    /**
     * 九宫格中的一个点
     */
    public static class Cell {
        /**
         * One shared instance per grid position, created lazily by of(); a row or column outside
         * 0..2 makes of() throw on the array index.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static synchronized Cell of(int row, int column) {
            if (CELLS[row][column] == null) {
                CELLS[row][column] = new Cell(row, column);
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // row*3+column gives each cell a distinct value from 0 to 8, the same number
            // patternToString writes.
            return row * 3 + column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * A cell is in this list exactly when its chosen flag is set; only addCell and clearPattern
     * change either one.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>();
    private final boolean[][] chosen = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inProgress;
    /**
     * The latest touch point, which onDraw uses for the line trailing from the last chosen cell.
     */
    private float touchX, touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : chosen) {
            Arrays.fill(row, false);
        }
        // Clearing also resets a Wrong display back to Correct.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        // Only stops onTouchEvent from handling touches; the current pattern and drawing stay as
        // they are.
        inputEnabled = false;
    }

    /** 每个点记为 row*3+column 的数字 */
    public static String patternToString(List<Cell> pattern) {
        // A null pattern gives an empty string. Each cell adds one digit, so
        // (0,0),(1,0),(2,0),(2,1) becomes "0367".
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    private float cellWidth() {
        // Falls back to the measured size before layout; a size of 0 gives 0, and hitCell then
        // ignores every touch.
        return (getWidth() > 0 ? getWidth() : getMeasuredWidth()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() > 0 ? getHeight() : getMeasuredHeight()) / 3f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            // Returning false leaves the event unconsumed, so a disabled view does not receive the
            // rest of the gesture.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts from an empty pattern in the Correct mode.
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                hitCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched into one move event are tested in order, so a fast swipe still
                // passes through the cells it crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    hitCell(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                hitCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                hitCell(touchX, touchY);
                // Other actions only record the position and redraw.
                inProgress = false;
                if (listener != null) {
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        // The listener gets a copy, so clearing the view later does not change the
                        // list it was handed.
                        listener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        // Every handled action is consumed, so the view keeps receiving the whole gesture.
        return true;
    }

    /** 手指落在某点的判定半径内则选中该点, 直线跨过的中间点一并选中 */
    private void hitCell(float x, float y) {
        float cw = cellWidth();
        float ch = cellHeight();
        if (cw <= 0 || ch <= 0) {
            return;
        }
        int col = (int) (x / cw);
        int row = (int) (y / ch);
        // An already chosen cell is ignored, so a cell appears at most once in a pattern.
        if (row < 0 || row > 2 || col < 0 || col > 2 || chosen[row][col]) {
            return;
        }
        float dx = x - (col + 0.5f) * cw;
        float dy = y - (row + 0.5f) * ch;
        // For a 300px square view: cw and ch are 100, and the radius is 33.3. A touch at (150,50)
        // is in row 0, column 1, at distance 0 from the centre, so it hits. A touch at (190,50) is
        // 40 away, so it does not.
        float radius = Math.min(cw, ch) / 3f;
        if (dx * dx + dy * dy > radius * radius) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = row - last.getRow();
            int dc = col - last.getColumn();
            // Both offsets even means a cell lies midway. For example, last (0,0) and new (0,2)
            // give dr 0 and dc 2, so (0,1) is added first. An odd offset such as (1,2) has no
            // midway cell; Java's -2 % 2 is 0, so backward jumps work too.
            if (dr % 2 == 0 && dc % 2 == 0) {
                addCell(last.getRow() + dr / 2, last.getColumn() + dc / 2);
            }
        }
        addCell(row, col);
    }

    private void addCell(int row, int col) {
        // This guard also covers a midway cell that was already chosen.
        if (chosen[row][col]) {
            return;
        }
        chosen[row][col] = true;
        pattern.add(Cell.of(row, col));
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = cellWidth();
        float ch = cellHeight();
        float radius = Math.min(cw, ch) / 3f;
        // Red marks a Wrong pattern; Correct and Animate share the blue.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xff);
        paint.setStrokeWidth(radius / 6f);
        // 已选点之间的连线
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine((a.getColumn() + 0.5f) * cw, (a.getRow() + 0.5f) * ch,
                    (b.getColumn() + 0.5f) * cw, (b.getRow() + 0.5f) * ch, paint);
        }
        // The trailing line to the finger is drawn only while a gesture is under way.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine((last.getColumn() + 0.5f) * cw, (last.getRow() + 0.5f) * ch, touchX, touchY, paint);
        }
        // 九个圆, 已选的填充
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float cx = (c + 0.5f) * cw;
                float cy = (r + 0.5f) * ch;
                // Every dot gets an outline of the same radius used for hit testing; chosen dots
                // also get a filled centre a third of that size.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(chosen[r][c] ? color : Color.LTGRAY);
                canvas.drawCircle(cx, cy, radius, paint);
                if (chosen[r][c]) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius / 3f, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
