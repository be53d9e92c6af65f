/*
 * Base for fragments: a subclass gives its layout id and three hooks, which run in lifecycle
 * order, initData in onCreate, initViews on the first onCreateView and initListeners in
 * onActivityCreated. onAttach stores the host activity before onCreate uses it for the gesture
 * detector. The inflated root view is kept across view re-creation, detached from its old parent
 * and bound again with ButterKnife each time, and onDestroyView unbinds. Touches forwarded to
 * onTouch feed the gesture detector, where a fast right swipe finishes the host activity.
 */
package com.drabetro.cloud.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytero.librarys.utils.AnimUtils;
import com.cytero.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("HandlerLeak")
public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

	protected View rootView;

	protected Activity hostActivity;

	protected Unbinder unbinder;

	protected ImageLoader imageLoader;

	protected GestureDetector gestureDetector;

	protected abstract int getLayoutId();

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void initViews(View rootView);

	protected abstract void initListeners();

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) rootView.findViewById(id);
	}

	protected void showToast(int stringId) {
		// Skips the toast when the fragment is not attached, since hostActivity then may not be
		// usable.
		if (isAdded()) {
			ToastUtils.showToast(hostActivity, hostActivity.getString(stringId));
		}
	}

	protected void exitActivity() {
		hostActivity.finish();
		AnimUtils.overridePendingTransition(hostActivity, 1);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling counts only if it is more horizontal than vertical and ends more than 200 pixels
		// to the right of where it began; for example a move from x 100 to x 350 at 1200 px/s
		// across and 300 px/s down finishes the activity.
		if (Math.abs(velocityX) > Math.abs(velocityY) && e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > 0) {
			hostActivity.finish();
			AnimUtils.overridePendingTransition(hostActivity, 1);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only views that set this fragment as their touch listener reach the detector and its
		// fling handling.
		return gestureDetector.onTouchEvent(event);
	}

	//生命周期调用此方法
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListeners();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hostActivity is already set here because onAttach runs before onCreate.
		gestureDetector = new GestureDetector(hostActivity, this);
		imageLoader = ImageLoader.getInstance();
		initData(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			// A view can have only one parent, so the kept root must leave the old container
			// before the framework adds it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			unbinder = ButterKnife.bind(this, rootView);
		} else {
			// Inflating and initViews run only once, on the first inflate.
			rootView = inflater.inflate(getLayoutId(), null);
			unbinder = ButterKnife.bind(this, rootView);
			initViews(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the bind done in each onCreateView, so views bound by a later onCreateView
		// are released again.
		unbinder.unbind();
	}
}
