/*
 * Draws a 20 by 20 grid of 90-pixel cells, each labelled "1", and lets the user fill cells by
 * touch. The cell rectangles are built lazily on the first onDraw and kept in cells. The touch
 * code searches cells by binary search, first for the column on x and then for the row on y within
 * that column. One finger fills cells while dragging more than 30 pixels from the touch-down point
 * and again on release, and two fingers drag the whole view by changing its margins. The listener
 * gets 1001 once five cells are filled, then 1002 once at a later two-finger release.
 */
package com.jalsatix.coloring.numbercoloring.game.free.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsatix.coloring.numbercoloring.game.free.R;

public class GridRectView extends View {

    /**
     * The listener is called without a null check when a task completes, so it must be set before
     * the user can touch the view.
     */
    public void setTaskCompleteListener(TaskCompleteListener taskCompleteListener) {
        this.taskListener = taskCompleteListener;
    }

    private TaskCompleteListener taskListener;

    public interface TaskCompleteListener {
        void onTaskComplete(int taskId);
    }

    private Paint strokePaint;
    private Paint textPaint;
    /**
     * Indexed [column][row]. Entries stay null until the first onDraw and then hold each cell's
     * bounds and filled state.
     */
    private PointData[][] cells = new PointData[20][20];

    /**
     * Touch-down position of the first finger, used both for the 30-pixel drag threshold and as
     * the anchor for two-finger view dragging.
     */
    private int downX = 0;
    private int downY = 0;
    private int secondX = 0;
    private int secondY = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * 1 after a single-finger down, 2 once a second finger lands. Only ACTION_DOWN resets it, so
     * the final ACTION_UP of a two-finger gesture still takes the two-finger branch and fills
     * nothing.
     */
    private int fingerMode = 0;

    private boolean firstTaskDone = false;
    private boolean secondTaskDone = false;

    public GridRectView(Context context) {
        super(context);
        initPaints();
    }

    public GridRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GridRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(getResources().getColor(R.color.color_333333));
        strokePaint.setStrokeWidth(2);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_333333));
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(45f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                PointData pointData;
                if (cells[i][j] == null) {
                    // Cells are shifted by -30 pixels, so column i spans x from i*90-30 to
                    // (i+1)*90-30. For example, column 2 runs from 150 to 240, and column 0 starts
                    // partly off the left edge.
                    pointData = new PointData(i * 90 - 30, j * 90 - 30, (i + 1) * 90 - 30, (j + 1) * 90 - 30);
                    cells[i][j] = pointData;
                } else {
                    pointData = cells[i][j];
                }
                // The shared stroke paint is reconfigured per cell: filled cells are drawn solid
                // in the fill color, the others as an outline.
                strokePaint.setColor(getResources().getColor(pointData.isColored ? R.color.color_f145eb : R.color.color_333333));
                strokePaint.setStyle(pointData.isColored ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
                canvas.drawRect(pointData.left, pointData.top, pointData.right, pointData.bottom, strokePaint);
                // The label is centered horizontally (column 2: 2*90+45-30 = 195, the cell's
                // middle), with its baseline two thirds of the way down the cell.
                canvas.drawText("1", i * 90 + 90 * 0.5f - 30, j * 90 + 90 * 2.0f / 3 - 30, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                fingerMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                fingerMode = 2;
                // getX() here reads the first pointer, not the one that just went down.
                secondX = (int) event.getX();
                secondY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    // 双指操作
                    moveView(event);
                } else if (event.getPointerCount() == 1) {
                    // Fills only after the finger has moved more than 30 pixels (straight-line
                    // distance) from where it went down, so jitter at the start of a tap paints
                    // nothing; a plain tap is painted on release instead.
                    if (Math.sqrt(Math.abs(event.getX() - downX) * Math.abs(event.getX() - downX)
                            + Math.abs(event.getY() - downY) * Math.abs(event.getY() - downY)) > 30) {
                        paintCell(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                Log.e("hecp", "取消 mFingerMode=" + fingerMode + "，" + event.getPointerCount());
                // ACTION_POINTER_UP also lands here. In single-finger mode the release point is
                // filled and the five-cell goal is checked.
                if (fingerMode == 1) {
                    paintCell(event);
                    checkFirstTask();
                } else if (fingerMode == 2) {
                    if (firstTaskDone && !secondTaskDone) {
                        Log.e("hecp", "Task two finish");
                        taskListener.onTaskComplete(1002);
                        secondTaskDone = true;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 检查第一个任务是否完成
     */
    private void checkFirstTask() {
        if (firstTaskDone) {
            return;
        }
        // The break only leaves the inner loop, so counting can go past five in later columns; the
        // >= test still reports it.
        int count = 0;
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                if (cells[i][j].isColored) {
                    count++;
                    if (count == 5) {
                        break;
                    }
                }
            }
        }
        if (count >= 5) {
            // 任务一已完成
            taskListener.onTaskComplete(1001);
            firstTaskDone = true;
        }
    }

    /**
     * 通过点击坐标 给它分配所在的格子
     */
    private void paintCell(MotionEvent event) {
        int[] point = new int[2];
        // 找出 点击坐标在 X轴的范围
        point[0] = findColumn(event.getX(), 0, cells.length - 1);
        if (point[0] != -1) {
            // 找出 点击坐标在 Y轴的范围， 即那个格子
            point[1] = findRow(event.getY(), 0, cells[point[0]].length - 1, point[0]);
            colorCell(point);
        }
    }

    /**
     * 通过二分法 查找这个点击点（x值）属于哪一列
     */
    private int findColumn(float x, int start, int end) {
        // Recursive binary search over columns using row 0's bounds. Example with x = 200: mid 9
        // (left 780) goes to 0..8, mid 4 (left 330) goes to 0..3, mid 1 (right 150) goes to 2..3,
        // and mid 2 spans 150..240 and is returned. A point on a shared edge belongs to whichever
        // cell is probed first. A null cell sends the search left, so before the first draw it
        // ends at -1.
        if (start <= end) {
            int mid = (start + end) / 2;
            if (cells != null && cells[mid][0] != null) {
                if (x < cells[mid][0].left) {
                    // 在 mid的左边
                    return findColumn(x, start, mid - 1);
                } else if (x > cells[mid][0].right) {
                    // x在 mid的右边
                    return findColumn(x, mid + 1, end);
                }
            } else {
                // 在 mid的左边
                return findColumn(x, start, mid - 1);
            }

            // 在mid里面
            return mid;
        } else {
            return -1;
        }
    }

    /**
     * Same search as findColumn, but over the rows of one column, comparing y with top and bottom.
     */
    private int findRow(float y, int start, int end, int column) {
        if (start <= end) {
            int mid = (start + end) / 2;
            if (cells != null && cells[column][mid] != null) {
                if (y < cells[column][mid].top) {
                    // 在 mid的上边
                    return findRow(y, start, mid - 1, column);
                } else if (y > cells[column][mid].bottom) {
                    // y在 mid的下边
                    return findRow(y, mid + 1, end, column);
                }
            } else {
                // 在 mid的上边
                return findRow(y, start, mid - 1, column);
            }

            // 在mid里面
            return mid;
        } else {
            return -1;
        }
    }

    /**
     * 将 该格子填充颜色
     */
    private void colorCell(int[] result) {
        // Filling is one-way, since nothing clears isColored. A redraw is requested only when a
        // cell actually changes.
        if (result[0] == -1 || result[1] == -1 || cells[result[0]][result[1]].isColored) {
            // 该位置已填充颜色，或者 不是有效点击点
            return;
        }
        cells[result[0]][result[1]].isColored = true;
        invalidate();
    }

    /**
     * Adds the first pointer's offset from downX/downY to the view's current position to get its
     * new margins. The cast requires the parent to be a LinearLayout.
     */
    private void moveView(MotionEvent event) {
        // 窗口移动过程中的坐标 - 开始的坐标
        offsetX = (int) event.getX(0) - downX;
        offsetY = (int) event.getY(0) - downY;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = getLeft() + offsetX;
        layoutParams.topMargin = getTop() + offsetY;
        setLayoutParams(layoutParams);
    }

    /**
     * Bounds of one cell in view pixels, plus its filled state, which starts false.
     */
    class PointData {
        public float left, right, top, bottom;
        public boolean isColored;

        public PointData(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public String toString() {
            return "PointData{" +
                    "left=" + left +
                    ", top=" + top +
                    ", right=" + right +
                    ", bottom=" + bottom +
                    ", isColored=" + isColored +
                    '}';
        }
    }

}
