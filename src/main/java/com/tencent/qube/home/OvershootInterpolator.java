/*
 * Animation interpolator easing from 0 to 1, with an overshoot factor that setFactor divides by
 * distance.
 */
package com.tencent.qube.home;

import android.view.animation.Interpolator;

final class OvershootInterpolator implements Interpolator {

    private float factor = 1.3f;
    public OvershootInterpolator() {
	
    }
    public final void reset(){
	    this.factor = 0.0f;
    }

    public final void setFactor(int distance){
	    this.factor = (distance>0)?(1.3f/distance):1.3f;
    }
    
    @Override
    public float getInterpolation(float input){ 
	    input=input-1.0f; 
	    // Gives 0 at input 0 and 1 at input 1; with factor 1.3, input 0.5 gives 1.0375, just past
	    // the target.
	    return 1.0f+(1.0f+this.factor)*input*input*input+this.factor*input*input;
    }  
}
