/*
 * Compound widget: the constructor stacks an up button, the label and a down button. Every change
 * goes through step, which wraps at the ends, redraws the label and tells the listener. A long
 * press sets mRepeat and starts mRepeater, which reposts itself on the handler until a touch up or
 * cancel clears mRepeat. setRange must be called before any step, since the labels come only from
 * it.
 */
package com.tordanex.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanex.erg.R;

/**
 * Shows the label of its current value between an increment and a decrement button. Holding a
 * button down repeats the step every speed ms; stepping past one end wraps to the other.
 */
public class NumberPicker extends LinearLayout {
	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	private final TextView mText;
	private final Handler mHandler = new Handler();
	/**
	 * Both ends are inclusive.
	 */
	private int mStart = 0;
	private int mEnd = 0;
	private int mCurrent = 0;
	/**
	 * Needs end - start + 1 entries; setCurrent indexes it by the offset from mStart.
	 */
	private String[] mLabels;
	private long mSpeed = 300;
	/** +1 or -1 while a button is held down, otherwise 0. */
	private int mRepeat = 0;
	private OnChangedListener mListener;

	private final Runnable mRepeater = new Runnable() {
		public void run() {
			if (mRepeat != 0) {
				step(mRepeat);
				// Reposts only while mRepeat is set, so clearing it ends the loop at the next
				// tick.
				mHandler.postDelayed(this, mSpeed);
			}
		}
	};

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		addView(makeButton(context, R.string.picker_up, 1));
		addView(mText);
		addView(makeButton(context, R.string.picker_down, -1));
	}

	private Button makeButton(Context context, int label, final int direction) {
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				step(direction);
			}
		});
		button.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				mRepeat = direction;
				mHandler.post(mRepeater);
				// Returning true marks the long press as consumed, so releasing the button does
				// not also fire a single click.
				return true;
			}
		});
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) mRepeat = 0;
				// Returns false so the button still gets the event for its own click and
				// long-click handling.
				return false;
			}
		});
		return button;
	}

	/**
	 * labels[i] is shown for the value start + i.
	 */
	public void setRange(int start, int end, String[] labels) {
		mStart = start;
		mEnd = end;
		mLabels = labels;
		setCurrent(start);
	}

	public void setCurrent(int current) {
		mCurrent = current;
		// The caller must keep current within start..end; this method does not call the listener.
		mText.setText(mLabels[mCurrent - mStart]);
	}

	public void setSpeed(long speed) {
		mSpeed = speed;
	}

	public void setOnChangeListener(OnChangedListener listener) {
		mListener = listener;
	}

	private void step(int direction) {
		int oldVal = mCurrent;
		int newVal = mCurrent + direction;
		// Wrap example: with range 0..9, stepping +1 at 9 gives 0, and stepping -1 at 0 gives 9.
		if (newVal > mEnd) newVal = mStart;
		else if (newVal < mStart) newVal = mEnd;
		setCurrent(newVal);
		if (mListener != null) mListener.onChanged(this, oldVal, newVal);
	}
}
