/*
 * Inner scroll view that forwards scroll and over-scroll notifications to one optional listener,
 * after the superclass has handled them. Unless old-touch mode is on, it never intercepts touches
 * from its children, but it still passes DOWN and CANCEL to the base scroll handling. Its
 * onTouchEvent always reports the event as consumed. Turning old-touch mode on restores the base
 * class's interception.
 */
package com.cyladex.dranefen.customui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.InternalScrollViewSDK9;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyladex.irfan.util.AppUtility;

public class IrfanScrollView extends InternalScrollViewSDK9
{
	private boolean usingOldTouch = false;
	
	private ListenerScrollChange scrollChange;
	
	public IrfanScrollView(Context context, AttributeSet att, PullToRefreshBase<?> refreshView)
	{
		super(context, att, refreshView);
	}

	/**
	 * Receives the same arguments as the view's scroll hooks, each time after the superclass hook
	 * has run.
	 */
	public interface ListenerScrollChange
	{
		void onScrollChanged(int l, int t, int oldl, int oldt);
		
		void onOverScrolled(int scrollX, int scrollY,
                boolean clampedX, boolean clampedY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollChange!=null)
		{
			scrollChange.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
	        boolean clampedX, boolean clampedY)
	{
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if(scrollChange!=null)
		{
			scrollChange.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		}
	}

	public void setOnListenerScrollChange(ListenerScrollChange listener)
	{
		scrollChange = listener;
	}
	
	/**
	 * Returning false for every action lets children receive the whole gesture. Passing DOWN and
	 * CANCEL to the superclass's onTouchEvent lets the base scroll view still see each gesture
	 * start and end while it does not intercept.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if(usingOldTouch)
		{
			return super.onInterceptTouchEvent(ev);
		}
		
		int action = ev.getAction();
			
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				AppUtility.logD("VerticalScrollview",
						"onInterceptTouchEvent: DOWN super false");
				super.onTouchEvent(ev);
				break;
			// MOVE is neither logged nor forwarded here, so a move reaches this view's
			// onTouchEvent only when no child consumes it.
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				AppUtility.logD("VerticalScrollview",
						"onInterceptTouchEvent: UP super false");
				break;
			case MotionEvent.ACTION_CANCEL:
				AppUtility.logD("VerticalScrollview",
						"onInterceptTouchEvent: CANCEL super false");
				super.onTouchEvent(ev);
				break;
			default:
				AppUtility.logD("VerticalScrollview",
						"onInterceptTouchEvent: "+action );
		}
		
		return false;
	}

	/**
	 * Always returns true so this view keeps getting the rest of any gesture that reaches it,
	 * whatever the base class returned.
	 */
	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		super.onTouchEvent(ev);
		
		return true;
	}

	/**
	 * The flag is read on each intercept call, so a change applies from the next touch event.
	 */
	public void setUsingOldTouch(boolean val)
	{
		usingOldTouch = val;
	}
}
