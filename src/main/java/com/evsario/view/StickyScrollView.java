/*
 * Pins a tagged descendant at the top of the scroll area once it scrolls past, painting a copy
 * over the content with an optional shadow strip below. Views whose tag contains "sticky" are
 * gathered into stickyViews when children are added and again on each layout. Each scroll change
 * picks the last one past the top edge and sets stickyOffset so the next one pushes it up.
 * dispatchDraw paints the chosen view at the current scroll position, and the touch methods shift
 * events on the copy so the real view receives them.
 */
package com.evsario.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ScrollView;

import com.evsario.gmj.AppResources;
import com.evsario.utils.AndroidUtils;

import java.util.ArrayList;

public class StickyScrollView extends ScrollView
{

	// tag marking a child view as sticky
	private static final String STICKY_TAG = "sticky";
	// flag marking sticky views that must be redrawn continuously
	private static final String FLAG_NONCONSTANT = "-nonconstant";
	// flag used to hide the original view while its sticky copy is drawn
	private static final String FLAG_HASTRANSPARENCY = "-hastransparancy";

	// sticky data
	private View stickyView;
	/**
	 * Zero or negative: how far the copy is pushed up by the next sticky view. Example: a next
	 * view 30px below the edge and a 50px sticky view give min(0, 30 - 50) = -20.
	 */
	private float stickyOffset;
	private ArrayList<View> stickyViews;
	/**
	 * Left of the sticky view in content coordinates, captured when it becomes sticky.
	 */
	private int stickyLeft;

	// keep tracks of these so we can draw the sticky view ourselves
	private boolean clipToPaddingEnabled;
	/**
	 * Set once setClipToPadding is called, so onLayout no longer applies its default of true.
	 */
	private boolean clipToPaddingSet;

	private OnStickyListener stickyListener = null;

	// these are used to intercept any touch events so the sticky view can still
	// receive them
	private boolean touchingSticky;

	public void setStickyListener(OnStickyListener stickyListener)
	{
		this.stickyListener = stickyListener;
	}

	/**
	 * When false, dispatchDraw skips the copy while selection and touch shifting go on.
	 */
	private boolean shouldDrawStickyView = true;

	public interface OnStickyListener
	{
		void onStickyViewAttached(View sticky);
		void onStickyViewDetached(View sticky);
	}

	public StickyScrollView(Context context)
	{
		this(context, null);
	}

	public StickyScrollView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// stickyViews must exist before any child is added, since every addView override and
		// onLayout use it.
		setup();

		// Attributes are read by index: 1 is the shadow height and 0 the shadow drawable.
		TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.StickyScrollView, defStyle, 0);
		// The default is 10dp rounded to the nearest pixel: at density 1.5, 15 + 0.5 gives 15.
		shadowHeight = a.getDimensionPixelSize(1, (int)(context.getResources().getDisplayMetrics().density * 10 + 0.5f));

		int shadowDrawableId = a.getResourceId(0, -1);
		if(shadowDrawableId != -1)
		{
			shadowDrawable = AndroidUtils.getDrawable(shadowDrawableId);
		}

		a.recycle();
	}
	
	public void setShadowHeight(int shadowHeight)
	{
		this.shadowHeight = shadowHeight;
	}

	private int shadowHeight;
	private Drawable shadowDrawable;
	public void setup()
	{
		stickyViews = new ArrayList<View>();
	}

	/**
	 * Get left position of a view relative to this {@link StickyScrollView}
	 */
	private int getViewLeft(View view)
	{
		// Adds the left of each ancestor up to, but not including, the content child, so the view
		// must sit inside that child. Example: left 8 inside a group at left 16 gives 24.
		int left = view.getLeft();
		View tmpView = view;
		while(tmpView.getParent() != getChildAt(0))
		{
			tmpView = (View) tmpView.getParent();
			left += tmpView.getLeft();
		}
		return left;
	}

	/**
	 * Get top position of a view relative to this {@link StickyScrollView}
	 */
	private int getViewTop(View view)
	{
		int top = view.getTop();
		View tmpView = view;
		while(tmpView.getParent() != getChildAt(0))
		{
			tmpView = (View) tmpView.getParent();
			top += tmpView.getTop();
		}
		return top;
	}

	/**
	 * Get right position of a view relative to this {@link StickyScrollView}
	 */
	private int getViewRight(View view)
	{
		int right = view.getRight();
		View tmpView = view;
		while(tmpView.getParent() != getChildAt(0))
		{
			tmpView = (View) tmpView.getParent();
			right += tmpView.getLeft();
		}
		return right;
	}

	/**
	 * Get bottom position of a view relative to this {@link StickyScrollView}
	 */
	private int getViewBottom(View view)
	{
		int bottom = view.getBottom();
		View tmpView = view;
		while(tmpView.getParent() != getChildAt(0))
		{
			tmpView = (View) tmpView.getParent();
			bottom += tmpView.getTop();
		}
		return bottom;
	}

	/**
	 * Keeps a nonconstant sticky view redrawn about every 16 ms; it is posted in setStickyView and
	 * only stopped by removeCallbacks in clearStickyView.
	 */
	private final Runnable stickyRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if(stickyView != null)
			{
				int left = getViewLeft(stickyView);
				int top = getViewBottom(stickyView);
				int right = getViewRight(stickyView);
				int bottom = (int) (getScrollY() + (stickyView.getHeight() + stickyOffset));
				invalidate(left, top, right, bottom);
			}

			postDelayed(this, 16); // 60fps
		}
	};

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if(!clipToPaddingSet)
		{
			// default clip to padding to true
			clipToPaddingEnabled = true;
		}
		// Each layout rebuilds the list and reselects, so moved views and changed tags take
		// effect.
		notifyHierarchyChanged();
	}

	@Override
	public void setClipToPadding(boolean clipToPadding)
	{
		super.setClipToPadding(clipToPadding);
		clipToPaddingEnabled = clipToPadding;
		clipToPaddingSet = true;
	}

	@Override
	public void addView(View child)
	{
		// Each addView variant scans the new subtree so candidates are known before the first
		// layout.
		super.addView(child);
		collectStickyViews(child);
	}

	@Override
	public void addView(View child, int index)
	{
		super.addView(child, index);
		collectStickyViews(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		super.addView(child, index, params);
		collectStickyViews(child);
	}

	@Override
	public void addView(View child, int width, int height)
	{
		super.addView(child, width, height);
		collectStickyViews(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params)
	{
		super.addView(child, params);
		collectStickyViews(child);
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		if(stickyView != null && shouldDrawStickyView)
		{
			canvas.save();
			// Moves the origin to the visible top plus stickyOffset, below the top padding when it
			// clips: scrollY 400, offset -20 and padding 10 give 390.
			canvas.translate(getPaddingLeft() + stickyLeft, getScrollY() + stickyOffset + (clipToPaddingEnabled ? getPaddingTop() : 0));
			// When clipping to padding the clip starts at -stickyOffset, hiding the part pushed
			// above the padding; the height leaves room for the shadow plus one pixel.
			canvas.clipRect(0, clipToPaddingEnabled ? -stickyOffset : 0, getWidth() - stickyLeft, stickyView.getHeight() + shadowHeight + 1);

			if(shadowDrawable != null)
			{
				int left = 0;
				int top = stickyView.getHeight();
				int bottom = stickyView.getHeight() + shadowHeight;
				int right = stickyView.getWidth();

				shadowDrawable.setBounds(left, top, right, bottom);
				shadowDrawable.draw(canvas);
			}

			// Narrowed to the view itself so its drawing cannot cover the shadow strip.
			canvas.clipRect(0, clipToPaddingEnabled ? -stickyOffset : 0, getWidth(), stickyView.getHeight());
			if(getTagString(stickyView).contains(FLAG_HASTRANSPARENCY))
			{
				// The real view is hidden while sticky, so it is made opaque just for this draw.
				makeOpaque(stickyView);
				stickyView.draw(canvas);
				makeTransparent(stickyView);
			} else
			{
				stickyView.draw(canvas);
			}
			canvas.restore();
		}
	}

	/**
	 * True between gestures; if a later event reaches onTouchEvent without its down, for example
	 * because a child took the down, a synthetic down is sent first.
	 */
	private boolean downSent = true;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if(ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Each gesture starts by assuming a hit on the copy; once the test fails it stays
			// false until the next down.
			touchingSticky = true;
		}
		if(touchingSticky)
		{
			touchingSticky = stickyView != null;
			if(touchingSticky)
				touchingSticky = ev.getY() <= stickyView.getHeight() + stickyOffset && ev.getX() >= getViewLeft(stickyView) && ev.getX() <= getViewRight(stickyView);
		}else
		{
			if(stickyView == null)
				touchingSticky = false;
		}
		if(touchingSticky)
		{
			// Moves the event onto the real view in the content. Touch y 10 on the copy, scrollY
			// 400, offset 0 and view top 250 give y -140, which the scroll offset maps to content
			// y 260.
			ev.offsetLocation(0, (getScrollY() + stickyOffset - getViewTop(stickyView)) * -1);
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(touchingSticky)
		{
			// Undoes the shift so the scroll view's own handling sees the real finger position.
			ev.offsetLocation(0, ((getScrollY() + stickyOffset - getViewTop(stickyView))));
		}
		if(ev.getAction() == MotionEvent.ACTION_DOWN)
			downSent = false;

		if(downSent)
		{
			MotionEvent down = MotionEvent.obtain(ev);
			down.setAction(MotionEvent.ACTION_DOWN);
			super.onTouchEvent(down);
			downSent = false;
		}

		if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
			downSent = true;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		updateStickyView();
	}

	/**
	 * Updates the sticky view
	 */
	private void updateStickyView()
	{
		View nextView = null, potentialStickyView = null;
		// Of the views at or past the edge, the one closest to it wins; of those below, the
		// nearest is next. Example: tops -300, -20 and 150 make -20 sticky and 150 next.
		for(View v : stickyViews)
		{
			// Position relative to the visible top edge; with clipToPadding off, the top padding
			// is added.
			int top = getViewTop(v) - getScrollY() + (clipToPaddingEnabled ? 0 : getPaddingTop());
			if(top <= 0)
			{
				if(potentialStickyView == null || getViewTop(potentialStickyView) - getScrollY() + (clipToPaddingEnabled ? 0 : getPaddingTop()) < top)
				{
					potentialStickyView = v;
				}
			} else
			{
				if(nextView == null || getViewTop(nextView) - getScrollY() + (clipToPaddingEnabled ? 0 : getPaddingTop()) > top)
				{
					nextView = v;
				}
			}
		}
		if(potentialStickyView != null)
		{
			stickyOffset = nextView == null ? 0 : Math.min(0,
					getViewTop(nextView) - getScrollY() + (clipToPaddingEnabled ? 0 : getPaddingTop()) - potentialStickyView.getHeight());
			if(potentialStickyView != stickyView)
			{
				if(stickyView != null)
				{
					// The old view is cleared first, so its opacity is restored and detach is
					// reported before the new attach.
					clearStickyView();
				}
				stickyLeft = getViewLeft(potentialStickyView);
				setStickyView(potentialStickyView);
			}
		} else if(stickyView != null)
		{
			clearStickyView();
		}
	}

	private void setStickyView(View stickyView)
	{
		this.stickyView = stickyView;
		// if the stickyView has transparency, hide the original view while
		// the sticky copy is drawn
		if(getTagString(this.stickyView).contains(FLAG_HASTRANSPARENCY))
		{
			makeTransparent(this.stickyView);
		}
		// if the view contains the nonconstant flag, lets start our runnable so
		// we can keep updating it redrawn
		if(((String)this.stickyView.getTag()).contains(FLAG_NONCONSTANT))
		{
			post(stickyRunnable);
		}
		if(stickyListener != null)
			stickyListener.onStickyViewAttached(stickyView);
	}

	private void clearStickyView()
	{
		// check if the view was hidden, and if so, make it opaque again
		if(getTagString(stickyView).contains(FLAG_HASTRANSPARENCY))
		{
			makeOpaque(stickyView);
		}
		if(stickyListener != null)
			stickyListener.onStickyViewDetached(stickyView);
		stickyView = null;
		// lets stop the runnable since the view isnt sticky anymore
		removeCallbacks(stickyRunnable);
	}

	/**
	 * Notify that the sticky attribute has been added or removed from one or
	 * more views in the View hierarchy
	 */
	private void notifyHierarchyChanged()
	{
		// Clearing first restores a hidden view; on each layout the listener may see detach then
		// attach of the same view.
		if(stickyView != null)
		{
			clearStickyView();
		}
		stickyViews.clear();
		collectStickyViews(getChildAt(0));
		updateStickyView();
		invalidate();
	}

	/**
	 * Collect sticky views by looking for the STICKY_TAG string
	 */
	private void collectStickyViews(View v)
	{
		// A child tagged sticky is added without searching its descendants, and other groups are
		// searched. The group passed in is not itself tested, only its children.
		if(v instanceof ViewGroup)
		{
			ViewGroup parent = (ViewGroup) v;
			for(int i = 0; i < parent.getChildCount(); i++)
			{
				String tag = getTagString(parent.getChildAt(i));
				// Tags are matched by substring, so a tag carrying extra flags also counts.
				if(tag != null && tag.contains(STICKY_TAG))
				{
					stickyViews.add(parent.getChildAt(i));
				}else if(parent.getChildAt(i) instanceof ViewGroup)
				{
					collectStickyViews(parent.getChildAt(i));
				}
			}
		} else
		{
			String tag = (String)v.getTag();
			if(tag != null && tag.contains(STICKY_TAG))
			{
				stickyViews.add(v);
			}
		}
	}

	private String getTagString(View view)
	{
		// String.valueOf turns a null tag into text, so callers can call contains without a null
		// check.
		return String.valueOf(view.getTag());
	}

	/**
	 * Make a view transparent
	 */
	@SuppressLint("NewApi")
	private void makeTransparent(View view)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			view.setAlpha(0);
		} else
		{
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
	}

	/**
	 * Make a view opaque
	 */
	@SuppressLint("NewApi")
	private void makeOpaque(View view)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			view.setAlpha(1);
		} else
		{
			AlphaAnimation animation = new AlphaAnimation(0, 1);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
	}

	public void setShouldDrawStickyView(boolean value)
	{
		shouldDrawStickyView = value;
	}
}
