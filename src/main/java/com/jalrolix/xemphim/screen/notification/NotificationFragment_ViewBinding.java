/*
 * Fills NotificationFragment's recycler view field from the view with id notify_recycle_view,
 * failing if it is missing or of the wrong type. unbind clears that field and the target, and a
 * second unbind throws.
 */
package com.jalrolix.xemphim.screen.notification;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;

public class NotificationFragment_ViewBinding implements Unbinder {
	private NotificationFragment target;

	@UiThread
	public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
		this.target = target;

		target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.notify_recycle_view, "field 'mRecycleView'",
				SuperRecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NotificationFragment target = this.target;
		// The target is cleared below, so unbinding twice fails here.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecycleView = null;
	}
}
