/*
 * Implements a 3x3 unlock-pattern view. Touch events are hit-tested against the nine circles, and
 * hit cells are appended in order to mPattern while mPatternDrawLookup marks them as used.
 * OnPatternListener receives copies of the list as it grows and when the finger lifts. onDraw
 * renders the circles and the connecting path from that state, colored by the display mode.
 * Callers convert patterns with patternToString and stringToPattern and reset the view with
 * clearPattern.
 */
package com.fenbetor.ylzpayment.app.view;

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
 * 手势密码(3x3 九宫格)。
 * 手势保存为字符串:每个点一位数字(行*3+列);Cell 按行列比较相等,保存的与绘制的手势可直接 equals 比较。
 */
public class LockPatternView extends View {

	/** 显示模式 */
	public enum DisplayMode {
		/** 正确 */
		Correct,
		/** 动画 */
		Animate,
		/** 错误 */
		Wrong
	}

	/**
	 * 九宫格中的一个点
	 */
	public static class Cell {
		/**
		 * There is one shared instance per position, so Cell.of always returns the same object for
		 * the same row and column.
		 */
		private static final Cell[][] sCells = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be in range 0-2");
			}
			return sCells[row][column];
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Cell)) {
				return false;
			}
			Cell c = (Cell) o;
			return row == c.row && column == c.column;
		}

		@Override
		public int hashCode() {
			// Equals the digit used by patternToString; for example, row 1, column 2 gives 5.
			return row * 3 + column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * 手势监听
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener mOnPatternListener;
	/**
	 * mPattern and mPatternDrawLookup must change together: the lookup marks exactly the cells in
	 * the list and stops a cell from being hit twice.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	private final boolean[][] mPatternDrawLookup = new boolean[3][3];
	/**
	 * Holds the last touch point; onDraw extends the path to it while a pattern is in progress.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	private boolean mInStealthMode = false;
	private boolean mPatternInProgress = false;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	private static final int COLOR_NORMAL = Color.parseColor("#cccccc");
	private static final int COLOR_SELECTED = Color.parseColor("#3399ff");
	private static final int COLOR_WRONG = Color.parseColor("#ff4444");

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	/**
	 * 隐身模式:不显示轨迹
	 */
	public void setInStealthMode(boolean inStealthMode) {
		mInStealthMode = inStealthMode;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		// Only changes the colors; the pattern itself stays until clearPattern or the next touch.
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		mPattern.clear();
		clearPatternDrawLookup();
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	public void disableInput() {
		// While input is disabled, onTouchEvent returns false, so touches are not consumed.
		mInputEnabled = false;
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	/**
	 * 字符串转为手势
	 */
	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		if (string == null) {
			return result;
		}
		for (int i = 0; i < string.length(); i++) {
			// Characters outside '0' to '8' are skipped; for example, "0a48" gives (0,0), (1,1),
			// (2,2).
			int b = string.charAt(i) - '0';
			if (b >= 0 && b < 9) {
				result.add(Cell.of(b / 3, b % 3));
			}
		}
		return result;
	}

	/**
	 * 手势转为字符串
	 */
	public static String patternToString(List<Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			// Each cell becomes the digit '0' + row * 3 + column; for example, (2,0) becomes '6'.
			sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
		}
		return sb.toString();
	}

	private void clearPatternDrawLookup() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
	}

	/**
	 * Splits the width left after padding into three columns, and each cell center sits in the
	 * middle of its column.
	 */
	private float squareWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float squareHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * squareWidth() + squareWidth() / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * squareHeight() + squareHeight() / 2f;
	}

	private float radius() {
		// The radius is 30% of the smaller cell side, so the circles fit even when horizontal and
		// vertical padding differ.
		return Math.min(squareWidth(), squareHeight()) * 0.3f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The view is measured square. If one dimension is unspecified the other one is used, and
		// when both are unspecified the height size wins because its check runs last.
		int size = Math.min(width, height);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = width;
		}
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = height;
		}
		setMeasuredDimension(size, size);
	}

	/**
	 * 触点所在的格子(在圆内才算),没有时返回 null
	 */
	private Cell checkForNewHit(float x, float y) {
		float r = radius();
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float dx = x - getCenterXForColumn(column);
				float dy = y - getCenterYForRow(row);
				// A hit counts within sqrt(1.5), about 1.22 radii, of a center, slightly beyond
				// the drawn circle, and cells already in the pattern are skipped. Rows are scanned
				// top to bottom and the first match wins.
				if (dx * dx + dy * dy <= r * r * 1.5f && !mPatternDrawLookup[row][column]) {
					return Cell.of(row, column);
				}
			}
		}
		return null;
	}

	private void addCell(Cell newCell) {
		// 跨过中间点时,把中间点一并加入
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = newCell.getRow() - last.getRow();
			int dColumn = newCell.getColumn() - last.getColumn();
			// Only jumps of 0 or 2 in both row and column pass here. For example, (0,0) to (2,2)
			// adds (1,1) first and (0,0) to (0,2) adds (0,1), while a jump like (0,0) to (2,1)
			// adds nothing. An already-used middle cell is not added again.
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				int midRow = last.getRow() + dRow / 2;
				int midColumn = last.getColumn() + dColumn / 2;
				if ((dRow % 2 == 0) && (dColumn % 2 == 0) && !mPatternDrawLookup[midRow][midColumn]) {
					mPatternDrawLookup[midRow][midColumn] = true;
					mPattern.add(Cell.of(midRow, midColumn));
				}
			}
		}
		mPatternDrawLookup[newCell.getRow()][newCell.getColumn()] = true;
		mPattern.add(newCell);
		if (mOnPatternListener != null) {
			// The listener gets a copy, so it may keep or change the list without affecting the
			// view.
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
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
			case MotionEvent.ACTION_DOWN: {
				// Every new touch discards the previous pattern and resets the display mode, even
				// if the finger lands between cells.
				mPattern.clear();
				clearPatternDrawLookup();
				mPatternDisplayMode = DisplayMode.Correct;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
				Cell hit = checkForNewHit(x, y);
				if (hit != null) {
					mPatternInProgress = true;
					if (mOnPatternListener != null) {
						mOnPatternListener.onPatternStart();
					}
					addCell(hit);
				}
				mInProgressX = x;
				mInProgressY = y;
				invalidate();
				return true;
			}
			case MotionEvent.ACTION_MOVE: {
				Cell hit = checkForNewHit(x, y);
				if (hit != null) {
					// A pattern can start during a move when the initial touch missed every cell;
					// onPatternStart then fires on the first hit.
					if (!mPatternInProgress) {
						mPatternInProgress = true;
						if (mOnPatternListener != null) {
							mOnPatternListener.onPatternStart();
						}
					}
					addCell(hit);
				}
				mInProgressX = x;
				mInProgressY = y;
				invalidate();
				return true;
			}
			case MotionEvent.ACTION_UP: {
				// Lifting without having hit any cell reports nothing; otherwise the path stops at
				// the last cell because mPatternInProgress is cleared.
				if (!mPattern.isEmpty()) {
					mPatternInProgress = false;
					if (mOnPatternListener != null) {
						mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
					}
					invalidate();
				}
				return true;
			}
			case MotionEvent.ACTION_CANCEL: {
				// A cancelled gesture is dropped entirely and reported as cleared, not as
				// detected.
				mPatternInProgress = false;
				mPattern.clear();
				clearPatternDrawLookup();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
				invalidate();
				return true;
			}
			default:
				// Other actions, such as extra pointers, are not consumed.
				return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		int activeColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_SELECTED;
		// In stealth mode neither the path nor the selected circles are highlighted, except in
		// Wrong mode, where both are shown.
		boolean drawPath = !mInStealthMode || mPatternDisplayMode == DisplayMode.Wrong;

		// 点
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float cx = getCenterXForColumn(column);
				float cy = getCenterYForRow(row);
				boolean selected = drawPath && mPatternDrawLookup[row][column];
				mCirclePaint.setStyle(Paint.Style.STROKE);
				// Stroke widths scale with the radius, plus 1 so they never drop below one pixel.
				mCirclePaint.setStrokeWidth(r / 12f + 1);
				mCirclePaint.setColor(selected ? activeColor : COLOR_NORMAL);
				canvas.drawCircle(cx, cy, r, mCirclePaint);
				mCirclePaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx, cy, r / 3f, mCirclePaint);
			}
		}

		// 轨迹
		if (drawPath && !mPattern.isEmpty()) {
			mPathPaint.setColor(activeColor);
			mPathPaint.setStrokeWidth(r / 6f + 1);
			// The Path object is reused across frames, so rewind clears the previous segments
			// first.
			mPath.rewind();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				float cx = getCenterXForColumn(cell.getColumn());
				float cy = getCenterYForRow(cell.getRow());
				if (i == 0) {
					mPath.moveTo(cx, cy);
				} else {
					mPath.lineTo(cx, cy);
				}
			}
			if (mPatternInProgress) {
				mPath.lineTo(mInProgressX, mInProgressY);
			}
			canvas.drawPath(mPath, mPathPaint);
		}
	}
}
