/*
 * Draws a 3x3 gesture-pattern grid and turns a finger drag into a string of cell digits. onMeasure
 * builds nine Cell objects in a square at the bottom of the view. Touches select cells, append
 * each index to pwdBuilder and link each selected cell to the next through connectedIndex, and
 * onDraw follows those links to draw lines. On release the up listener runs first, then the
 * selection and digits are cleared. setBitmaps switches to per-cell bitmaps from a map and ignores
 * touches until reset().
 */
package com.galrono.firstp2p.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.galrono.firstp2p.R;

import java.util.Map;

public class PatternLockView extends View {
	/**
	 * normal状态的background
	 */
	private Bitmap normalBitmap;
	/**
	 * Half the normal bitmap's width, used to centre that bitmap on each cell's touch box.
	 */
	private int normalHalfWidth;

	/**
	 * selected状态的background
	 */
	private Bitmap selectedBitmap;
	/**
	 * Side of each square touch box and the grid's spacing unit, taken from the dot bitmap's
	 * width.
	 */
	private int arrowWidth;
    private Bitmap arrowBitmap;
	private int arrowHalfWidth;

	/**
	 * 画笔
	 */
	private Paint linePaint;
	/**
	 * 画笔的线条宽度
	 */
	private int lineWidth = 15;

	/**
	 * 测量整个view的宽和高
	 */
	private int measuredWidth;
	private int measuredHeight;

	/**
	 * 宫格对象数组
	 */
	private Cell[] cells;

	/**
	 * 宫格数量
	 */
	private final int cellCount = 9;

	/**
	 * 当前活动的对象
	 */
	private Cell activeCell = null;

	/**
	 * touch的x坐标轴
	 */
	private int touchX;
	/**
	 * touch的y坐标轴
	 */
	private int touchY;

	/**
	 * 密码拼接
	 */
	private StringBuffer pwdBuilder = new StringBuffer();

	private OnGestureUpListener gestureUpListener;
	/**
	 * True from release until the next ACTION_DOWN; while it is set, no lines are drawn.
	 */
	private boolean released = false;

	private OnPointDrawListener pointDrawListener;

	public PatternLockView(Context context) {
		super(context);

		this.cells = new Cell[cellCount];
		linePaint = new Paint();
		configurePaint(linePaint);
	}

	/**
	 * 测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.measuredWidth = measureSize(widthMeasureSpec);
		this.measuredHeight = measureSize(heightMeasureSpec);

		// Cells are only built once both sizes are nonzero. Until then the array holds nulls,
		// which the draw loops, reset() and touches skip.
		if (this.measuredWidth != 0 && this.measuredHeight != 0) {
			// 装配矩阵
			layoutCells(cells);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 测量矩阵view的width和height
	 *
	 * @param measureSpec
	 * @return
	 *
	 * 检测 widthMeasureSpec 和heightMeasureSpec 得到width和height
	 * android:layout_width="100dp" android:layout_height="50dp" Mode
	 * = EXACTLY XML中的宽度为固定值
	 * android:layout_width="match_parent" Mode =EXACTLY
	 * 屏幕宽度 android:layout_width="wrap_content" Mode =AT_MOST
	 * 
	 */
	private int measureSize(int measureSpec) {
		// Takes the spec size in EXACTLY or AT_MOST mode; in any other mode it keeps the last
		// measured height.
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		result = measuredHeight;

		if (mode == MeasureSpec.AT_MOST) {
			result = size;
		} else if (mode == MeasureSpec.EXACTLY) {
			result = size;
		}

		return result;
	}

	/**
	 * 画图
	 *
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(customBitmaps) {
			drawWithBitmaps(canvas);
		} else {
			drawDefault(canvas);
		}
		super.onDraw(canvas);
	}

	/**
	 * Keyed by cell index 0 to 8; a cell with no entry is drawn with the normal bitmap.
	 */
	Map<Integer, Bitmap> bitmaps;
	boolean customBitmaps = false;
	boolean inputDisabled = false;

	/**
	 * set customBitmaps TRUE and inputDisabled TRUE
	 *
	 * @param map
	 */
	public void setBitmaps(Map<Integer, Bitmap> map) {
		// Only reset() clears inputDisabled, so touches are ignored until it is called.
		bitmaps = map;
		customBitmaps = true;
		inputDisabled = true;
		invalidate();
	}

	private void drawWithBitmaps(Canvas canvas) {
		int length = cells.length;
		for (int i = 0; i < length; i++) {
			Cell cell = cells[i];
			if (cell == null)
				continue;

			//draw custom bitmap
			if(bitmaps != null && bitmaps.containsKey(i)) {
				canvas.drawBitmap(bitmaps.get(i), cell.getBitmapX(), cell.getBitmapY(), null);
			} else { //default background
				canvas.drawBitmap(normalBitmap, cell.getBitmapX(), cell.getBitmapY(), null);
			}
		}

	}

	/**
	 * 处理触摸事件
	 *
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		handleTouch(event);

		// Returning true keeps this view receiving the rest of the gesture's events.
		return true;
	}

	private void handleTouch(MotionEvent event) {

		// Set by setBitmaps and cleared only by reset(). Touches before the cells are built do
		// nothing.
		if(inputDisabled || cells[0] == null) {
			return;
		}

		switch (event.getAction()) {

			// 移动设备时触发
			case MotionEvent.ACTION_MOVE:
				touchX = (int) event.getX();
				touchY = (int) event.getY();

				// 检测是否在宫域内
				if (activeCell != null) {
					for (Cell cell : cells) {
						// The break means each move event adds at most one new cell, and selected
						// cells are skipped, so every index appears once and the string holds at
						// most 9 digits.
						if (cell.hitTest(touchX, touchY) && !cell.isSelected()) {
							cell.setSelected(true);

							if(null != this.pointDrawListener){
								this.pointDrawListener.onPointDraw(cell.getIndex());
							}

							if (pwdBuilder.length() != 0) {
								// Indexes are 0 to 8, so each one is a single digit: with "147"
								// the last char '7' minus '0' gives cell 7.
								int connectedIndex = pwdBuilder.charAt(pwdBuilder.length()-1) - '0';
								Cell connectedCell = cells[connectedIndex];
								// Points the previous cell at the new one, forming the chain that
								// drawCellLine walks.
								connectedCell.setConnectedIndex(cell.getIndex());
							}

							pwdBuilder.append(cell.getIndex());
							break;
						}
					}
				} else {
					// 尚未命中起点时继续检测
					hitCell(touchX, touchY);
				}

				if (activeCell != null) {
					invalidate();
				}

				break;

			// 初始化，以免影响绘制
			case MotionEvent.ACTION_DOWN:
				this.customBitmaps = false;
				// Clears activeCell and every selection so the new press starts a fresh pattern;
				// the digits were already emptied at the last release.
				reset();
				released = false;
				touchX = (int) event.getX();
				touchY = (int) event.getY();

				// 检测是否在宫域内
				hitCell(touchX, touchY);
				// 如果点击点位于宫域，则开始绘制
				if (activeCell != null) {
					invalidate();
				}

				break;


			// 手指离开屏幕
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:

				touchX = 0;
				touchY = 0;

				released = true;
				// The listener runs before resetCells, so getPwd() called inside onGestureUp still
				// returns the pattern, for example "0125".
				if(null != gestureUpListener){
					gestureUpListener.onGestureUp();
				}
				resetCells();
				invalidate();

			default:
				break;
		}
	}

	/**
	 * The first cell whose box holds the point becomes the start cell. If none does, activeCell
	 * stays null and later moves keep testing through this method.
	 */
	private void hitCell(int x, int y) {

		for (Cell cell : cells) {
			if (cell.hitTest(x, y)) {
				if(null != this.pointDrawListener){
					this.pointDrawListener.onPointDraw(cell.getIndex());
				}

				cell.setSelected(true);
				activeCell = cell;
				pwdBuilder.append(cell.getIndex());
				break;
			}
		}

	}

	/**
	 * @param normal
	 * @param selected
	 * @param dot
	 */
	public void setBitmapResources(int normal, int selected, int dot) {
		// This must run before the first measure, because layoutCells reads arrowWidth and
		// normalHalfWidth.
		selectedBitmap = BitmapFactory.decodeResource(getResources(), selected);
		normalBitmap = BitmapFactory.decodeResource(getResources(), normal);
		normalHalfWidth = normalBitmap.getWidth() / 2;

		arrowBitmap = BitmapFactory.decodeResource(getResources(), dot);
		arrowWidth = arrowBitmap.getWidth();
		arrowHalfWidth = arrowWidth / 2;
	}

	/**
	 * 重设所有cell状态
	 */
	private void resetCells() {
		for (Cell cell : cells) {
			cell.setSelected(false);
			// Pointing a cell back at its own index removes its link.
			cell.setConnectedIndex(cell.getIndex());
		}
		pwdBuilder.delete(0, pwdBuilder.length());
	}

	/**
	 * 恢复初始状态
	 */
	public void reset() {
		// The digits and the links between cells are left as they are; resetCells is what clears
		// them.
		this.activeCell = null;
		this.customBitmaps = false;
		this.inputDisabled = false;

		if (cells[0] != null) {
			for (Cell cell : cells) {
				cell.setSelected(false);
			}
		}
	}

	/**
	 * 装配
	 *
	 * cells init
	 * 
	 * @param cells
	 */
	private void layoutCells(Cell[] cells) {
		int length = cells.length;

		// Example: a width of 900 and an arrowWidth of 180 give (900 - 540) / 4 = 90, so the
		// columns start at x = 90, 360 and 630.
		final int marginXY = (measuredWidth - arrowWidth * 3) / 4;

		// Starting at height minus width places the square grid at the bottom of a view taller
		// than it is wide.
		int y = (measuredHeight - measuredWidth) + marginXY;
		int x = marginXY;
		// Offsets the normal bitmap so that its centre matches the centre of the dot box.
		int offsetX = + arrowHalfWidth + marginXY - normalHalfWidth;
		int offsetY = + arrowHalfWidth + y - normalHalfWidth;

		for (int i = 0; i < length; i++) {
			// Cells 3 and 6 begin new rows, one box plus one margin lower, and the x values start
			// again from the left.
			if (i == 3 || i == 6) {
				y += arrowWidth + marginXY;
				offsetY += arrowWidth + marginXY;
				x = marginXY;
				offsetX = + arrowHalfWidth + marginXY - normalHalfWidth;
			}

			cells[i] = new Cell(i, offsetX, offsetY, x, y);

			x += arrowWidth + marginXY;
			offsetX += arrowWidth + marginXY;
		}

	}

	/**
	 * 配置画笔
	 */
	private void configurePaint(Paint linePaint) {
		linePaint.setColor(getResources().getColor(R.color.gestureline));
		linePaint.setStrokeWidth(lineWidth);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setAlpha(0xe5);
	}

	private void drawDefault(Canvas canvas) {

		/* draw images */
		for (Cell cell : cells) {
			if(null == cell) {
				continue;
			}

			// 得到对应cell放置图片资源的坐标
			canvas.drawBitmap(cell.isSelected() ? selectedBitmap : normalBitmap, cell.getBitmapX(), cell.getBitmapY(), null);

		}

		// The chain starts at activeCell, the first cell selected in the gesture.
		if(!released && activeCell != null) {
			drawCellLine(canvas, activeCell);
		}

		// Dots are drawn last so they sit on top of the lines.
		for(Cell cell : cells) {
			if(null == cell) {
				continue;
			}

			if(cell.isSelected()) {
				canvas.drawBitmap(arrowBitmap, cell.getX(), cell.getY(), null);
			}
		}
	}

	/**
	 * 递归绘制线条
	 * 
	 * @param canvas
	 * @param cell
	 */
	private void drawCellLine(Canvas canvas, Cell cell) {
		// Follows each link to the next cell and stops at the last selected cell, whose
		// connectedIndex equals its own index; the depth is at most 9 because each index is linked
		// once.
		if (cell.isConnected()) {
			int index = cell.getConnectedIndex();
			drawSegment(canvas,
					cell.getLineX(), cell.getLineY(),
					cells[index].getLineX(), cells[index].getLineY());
			drawCellLine(canvas, cells[index]);
		} else {
			if (!released && activeCell != null) {
				// Draws a line from the last selected cell to the current finger position.
				drawSegment(canvas, cell.getLineX(), cell.getLineY(), touchX,
						touchY);
			}
		}
	}

	/**
	 * 根据坐标绘制线条段
	 * 
	 * @param canvas
	 * @param x0
	 * @param y0
	 * @param x1
	 * @param y1
	 */
	private void drawSegment(Canvas canvas, float x0, float y0, float x1,
			float y1) {
		canvas.drawLine(x0, y0, x1, y1, linePaint);
	}

	/**
	 * 获取纯数字密码
	 * 
	 * @return
	 */
	public String getPwd() {
		// Returns the digits of the selected cells in touch order; the string is empty once the
		// gesture has been released.
		return pwdBuilder.toString();
	}

	public void setOnGestureUpListener(OnGestureUpListener onGestureUpListener){
		this.gestureUpListener = onGestureUpListener;
	}

	public interface OnGestureUpListener {
		void onGestureUp();
	}

	public void setOnPointDrawListener(OnPointDrawListener onPointDrawListener) {
		this.pointDrawListener = onPointDrawListener;
	}

	public interface OnPointDrawListener {
		void onPointDraw(int index);
	}

	/**
	 * 宫格对象 class
	 */
	private class Cell {
		private int index;
		/**
		 * Index of the next selected cell, or this cell's own index when there is none.
		 */
		private int connectedIndex;
		private boolean selected;

		/**
		 * normal bitmap 绘制的左上角所在点坐标
		 */
		private int bitmapX;
		private int bitmapY;

		/**
		 * Top-left corner of the touch box and of the dot bitmap.
		 */
		private int x;
		private int y;

		public Cell(int index, int bitmapX, int bitmapY, int x, int y) {
			this.index = index;
			this.connectedIndex = index;

			this.bitmapX = bitmapX;
			this.bitmapY = bitmapY;

			this.x = x;
			this.y = y;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public int getIndex() {
			return index;
		}

		public int getBitmapX() {
			return bitmapX;
		}

		public int getBitmapY() {
			return bitmapY;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		// 矩阵cell对象的中心坐标
		public int getLineX() {
			// Centre of the box, where lines begin and end.
			return x + arrowHalfWidth;
		}

		public int getLineY() {
			return y + arrowHalfWidth;
		}

		public boolean isConnected() {
			return connectedIndex != index;
		}

		public int getConnectedIndex() {
			return connectedIndex;
		}

		public void setConnectedIndex(int connectedIndex) {
			this.connectedIndex = connectedIndex;
		}

		public boolean hitTest(int x, int y) {

			// The bounds are strict, so a box at x = 90 with a width of 180 is hit only for x from
			// 91 to 269.
			boolean r1 = (x > this.x && x < this.x + arrowWidth) ? true : false;
			boolean r2 = (y > this.y && y < this.y + arrowWidth) ? true : false;

			return r1 && r2;

		}
	}

}
