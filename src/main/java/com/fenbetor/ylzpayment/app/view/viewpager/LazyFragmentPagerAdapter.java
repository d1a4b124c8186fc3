/*
 * PagerAdapter that puts fragments into the pager's container but creates a new page only when it
 * is the pager's current item. instantiateItem reattaches a fragment it finds by tag, returns a
 * LazyItem placeholder for a non-current page of a LazyViewPager, and otherwise adds the fragment.
 * setPrimaryItem later turns a placeholder into a real fragment when its page becomes primary.
 * Every add, attach and detach goes into one shared transaction that beginTransaction opens on
 * demand and finishUpdate commits, and only the primary fragment has its menu and user-visible
 * hint turned on.
 */
package com.fenbetor.ylzpayment.app.view.viewpager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * LazyViewPager 的 Fragment 适配器:页面在被选中(成为当前页)时才创建并加入,之前只占位。
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

	private final FragmentManager mFragmentManager;
	/**
	 * The transaction open between startUpdate and finishUpdate; null when none is pending.
	 */
	private FragmentTransaction mCurTransaction = null;
	/**
	 * The fragment shown as primary; its menu and visible hint are turned off when another page
	 * becomes primary.
	 */
	private Fragment mCurrentPrimaryItem = null;

	/** 尚未创建的页面的占位 */
	private static class LazyItem {
		final int position;
		/**
		 * Stays null until setPrimaryItem creates the page.
		 */
		Fragment fragment;

		LazyItem(int position) {
			this.position = position;
		}
	}

	public LazyFragmentPagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	/**
	 * 第 position 页的 Fragment
	 */
	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container) {
		if (container.getId() == View.NO_ID) {
			// Fragments are added by container id, so the pager must have one.
			throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The tag joins the container id and the item id: container id 7 with item id 2 gives
		// android:switcher:7:2.
		String name = makeFragmentName(container.getId(), getItemId(position));
		Fragment fragment = mFragmentManager.findFragmentByTag(name);
		if (fragment != null) {
			// A fragment the manager still holds is attached again instead of being created anew.
			beginTransaction().attach(fragment);
			prepare(fragment);
			return fragment;
		}
		// 当前页立即创建,其他页先占位
		if (container instanceof LazyViewPager && ((LazyViewPager) container).getCurrentItem() != position) {
			// The placeholder has no view yet, so isViewFromObject matches nothing for it until
			// its fragment exists.
			return new LazyItem(position);
		}
		return addFragment(container, position);
	}

	private Fragment addFragment(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		// A null page is returned as null, leaving that position empty.
		if (fragment == null) {
			return null;
		}
		String name = makeFragmentName(container.getId(), getItemId(position));
		// An already added fragment is only attached, so it is never added twice.
		if (fragment.isAdded()) {
			beginTransaction().attach(fragment);
		} else {
			beginTransaction().add(container.getId(), fragment, name);
		}
		prepare(fragment);
		return fragment;
	}

	private void prepare(Fragment fragment) {
		// New pages start with menu and visible hint off unless they are the primary one.
		if (fragment != mCurrentPrimaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
	}

	private FragmentTransaction beginTransaction() {
		// One transaction collects every change made in an update pass.
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		return mCurTransaction;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = toFragment(object);
		// Pages are detached, not removed, so the manager keeps them for the tag lookup in
		// instantiateItem; a placeholder with no fragment needs no work.
		if (fragment != null) {
			beginTransaction().detach(fragment);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment;
		if (object instanceof LazyItem) {
			LazyItem item = (LazyItem) object;
			// The first time a placeholder becomes primary, its fragment is created and added to
			// the pending transaction.
			if (item.fragment == null) {
				item.fragment = addFragment(container, item.position);
			}
			fragment = item.fragment;
		} else {
			fragment = (Fragment) object;
		}
		// Moves the menu and visible hint from the old primary to the new one; a repeated call
		// with the same page does nothing.
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			// Commits synchronously, so the fragment views exist before the pager checks
			// isViewFromObject.
			mCurTransaction.commitNowAllowingStateLoss();
			mCurTransaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		Fragment fragment = toFragment(object);
		// A placeholder matches no view until its fragment has been created.
		return fragment != null && fragment.getView() == view;
	}

	private static Fragment toFragment(Object object) {
		if (object instanceof LazyItem) {
			return ((LazyItem) object).fragment;
		}
		return object instanceof Fragment ? (Fragment) object : null;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Defaults to the position; override it when pages can move, since the id is part of the
	 * fragment tag.
	 */
	public long getItemId(int position) {
		return position;
	}

	private static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}
}
