/*
 * Base activity that stacks a front and a back view in one container and flips between them with a
 * 3D rotation when the flip button is tapped. Subclasses supply both views, which must already
 * exist when onCreate runs. onClick tracks the showing face through isFlipped and the button
 * image, and startFlip passes the direction to FlipAnimationListener.
 */
package com.ixbenex.speakenglish.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;

import com.ixbenex.speakenglish.R;

import common.androiddev.compat.actionbar.SimpleActionBarActivity;

public abstract class Transition3dBase extends SimpleActionBarActivity implements View.OnClickListener {
	ViewGroup container;
    View frontView;
    View backView;
    private ImageButton flipButton;
    boolean isFlipped;
    
    public Transition3dBase() {
        this.isFlipped = false;
    }
    
    // Starts the flip by rotating the container from 0 to 90 degrees around its centre
    private void startFlip(final int direction) {
        // The rotation axis is the container's centre; a 480 by 800 container gives 240, 400.
        // Fill-after holds the 90 degree state once the 250 ms turn ends.
        final float centerX = this.container.getWidth() / 2.0f;
        final float centerY = this.container.getHeight() / 2.0f;
        final Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(0.0f, 90.0f, centerX, centerY, true);
        rotate3dAnimation.setDuration(250L);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimation.setAnimationListener(new FlipAnimationListener(this, direction));
        this.container.startAnimation(rotate3dAnimation);
    }
    
    @Override
    protected final int getLayoutId() {
        return R.layout.articleview;
    }
    
    protected abstract View getFrontView();
    
    protected abstract View getBackView();
    
    @Override
    public void onClick(final View view) {
        if (view == this.flipButton) {
            // Direction -1 is used when flipped and 1 otherwise. The button image is swapped and
            // isFlipped toggled right after the animation starts.
            if (this.isFlipped) {
                this.startFlip(-1);
                this.flipButton.setImageResource(R.drawable.ja);
            }
            else {
                this.startFlip(1);
                this.flipButton.setImageResource(R.drawable.en);
            }
            this.isFlipped = !this.isFlipped;
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.container = (ViewGroup)this.findViewById(R.id.container);
        this.flipButton = (ImageButton)this.findViewById(R.id.flipButton);
        this.frontView = this.getFrontView();
        this.backView = this.getBackView();
        // The back view is added first, so the front view, added later, is drawn above it.
        this.container.addView(this.backView);
        this.container.addView(this.frontView);
        this.frontView.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        // Keeps the container's drawing cache across animations instead of dropping it after each
        // flip.
        this.container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        this.flipButton.setOnClickListener(this);
        // The button starts on the ja image, matching isFlipped being false.
        this.flipButton.setImageResource(R.drawable.ja);
    }
}
