package com.zalnonor.returnzero;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a lifted finger, as fractions of the view (y from the top), to the part that owns the mode.
 */
public class InGameTouchListener implements View.OnTouchListener
{
	// The parts are reached through the touched view's context, the activity.
	public InGameTouchListener(Context ctx)
	{
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		LauncherActivity activity = (LauncherActivity) v.getContext();
		float x = event.getX() / v.getWidth(), y = event.getY() / v.getHeight();
		switch(LauncherActivity.getMode()) {
			case LauncherActivity.MODE_WCFM_LOGO:
			case LauncherActivity.MODE_DOWNLOAD:
				break;
			case LauncherActivity.MODE_PAUSE:
				activity.mPauseMenu.onTouch(x, y);
				break;
			case LauncherActivity.MODE_GAME:
			case LauncherActivity.MODE_SCORE:
				activity.mTrackWorld.onTouch(x, y);
				break;
			default:
				activity.mMenuManager.onTouch(x, y);
		}
		return true;
	}
}
