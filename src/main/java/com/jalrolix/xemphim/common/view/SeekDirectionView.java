/*
 * Three-arrow seek indicator. It inflates three arrow images and plays the same animation on each,
 * staggered by 100 ms, showing each arrow while it animates and hiding it afterwards. A reversed
 * flag, read from the first seek-view attribute, rotates the arrows by 180° and reverses their
 * order, so the sweep runs the other way. A ready flag blocks a new run while one is playing. The
 * last arrow's end clears that block and notifies the optional listener.
 */
package com.jalrolix.xemphim.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalrolix.xemphim.AppStyleable;
import com.jalrolix.xemphim.R;

public class SeekDirectionView extends FrameLayout {

	private Context context;
	AppCompatImageView firstArrow;
	AppCompatImageView secondArrow;
	AppCompatImageView thirdArrow;
	boolean reversed;
	private boolean ready;

	AnimationEndListener animationListener;

	public interface AnimationEndListener {
		void onAnimationFinished();
	}

	public SeekDirectionView(Context context) {
		super(context);
		init(context, null);
	}

	public void setAnimationListener(AnimationEndListener animationListener) {
		this.animationListener = animationListener;
	}

	public SeekDirectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SeekDirectionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		// Reversed defaults to true only when the view is created from code without attributes.
		// When inflated from XML it defaults to false unless the attribute says otherwise.
		reversed = true;
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					AppStyleable.SeekView);
			reversed = typedArray.getBoolean(0, false);
			typedArray.recycle();
		}
		LayoutInflater.from(this.context).inflate(R.layout.layout_seek_direction, this, true);
		if (reversed) {

			// In reversed order the third view is bound first, so the staggered sweep starts from
			// the other end.
			firstArrow = findViewById(R.id.third);
			secondArrow = findViewById(R.id.second);
			thirdArrow = findViewById(R.id.first);

			firstArrow.setRotation(180);
			secondArrow.setRotation(180);
			thirdArrow.setRotation(180);

		} else {
			firstArrow = findViewById(R.id.first);
			secondArrow = findViewById(R.id.second);
			thirdArrow = findViewById(R.id.third);
		}
		// The arrows are now bound, so an animation may start.
		ready = true;
	}

	public synchronized void startArrowAnimation() {
		if (!ready) {
			return;
		}
		// The flag is cleared before starting, so calls return early until the third arrow
		// finishes. Synchronized keeps two callers from both passing the check.
		ready = false;
		Animation firstAnim = AnimationUtils.loadAnimation(context, R.anim.youtube_animation);
		firstAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				firstArrow.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				firstArrow.setVisibility(INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		Animation secondAnim = AnimationUtils.loadAnimation(context, R.anim.youtube_animation);
		// Offsets of 0, 100 and 200 ms stagger the arrows in order.
		secondAnim.setStartOffset(100);
		secondAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				secondArrow.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				secondArrow.setVisibility(INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		Animation thirdAnim = AnimationUtils.loadAnimation(context, R.anim.youtube_animation);
		thirdAnim.setStartOffset(200);
		thirdAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				thirdArrow.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				thirdArrow.setVisibility(INVISIBLE);
				// Only the third animation makes the view ready again. It starts last and all
				// three share one animation resource, so it also ends last.
				ready = true;
				if (animationListener != null) {
					animationListener.onAnimationFinished();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// All three animations start in the same pass; their start offsets alone create the
		// stagger.
		firstArrow.startAnimation(firstAnim);
		secondArrow.startAnimation(secondAnim);
		thirdArrow.startAnimation(thirdAnim);
	}
}
