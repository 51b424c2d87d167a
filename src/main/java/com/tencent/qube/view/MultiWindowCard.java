/*
 * Animates a screen-sized card with one AnimationController that holds one animator at a time;
 * runAnimator queues it and handleMessage starts it after the delay. showImage runs a chain
 * through onFinish: the loader's page animation (or straight to the logo when there is no image),
 * then a slide, then a zoom to full size, then the saved listener. zoomOut, shrink and zoomIn hand
 * the controller to an outside listener, so the chain advances again only after reset.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.tencent.mtt.animation.AnimationController;
import com.tencent.mtt.animation.AnimationListener;
import com.tencent.mtt.animation.Animator;
import com.tencent.mtt.animation.PositionAnimator;
import com.tencent.mtt.animation.ScaleAnimator;
import com.tencent.mtt.controls.IconView;
import com.tencent.qube.cache.BitmapCache;
import com.tencent.qube.config.PlayerController;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

public final class MultiWindowCard extends IconView
	implements Handler.Callback, AnimationListener
{

	private final Bitmap m_logo;
	private final AnimatedPopupView m_pageLoader;
	private final Handler m_animationHandler;
	private PositionAnimator m_slideOutAnimator;
	private ScaleAnimator m_zoomInAnimator;
	private ScaleAnimator m_zoomOutAnimator;
	private ScaleAnimator m_shrinkAnimator;
	private AnimationController m_animationController;
	private AnimationListener mFinishListener;
   
	public MultiWindowCard( Context context, AnimatedPopupView loader )
	{
		super();
		m_slideOutAnimator = null;
		m_zoomInAnimator = null;
		m_zoomOutAnimator = null;
		m_shrinkAnimator = null;
		m_animationController = null;
		m_logo = BitmapCache.getInstance().decodeResource( context.getResources(), R.drawable.logo_multiwindow );
		enabled = false;
		m_pageLoader = loader;
		
		backgroundColor = -1;
		interactive = false;
		m_animationHandler = new Handler( this );
		setImage( m_logo );
		markRemoved();
		EngineManager enginemanager = EngineManager.getInstance();
		PlayerController config = enginemanager.getConfigHolder();
		setSize( config.getScreenWidth(), config.getScreenHeight() );
		// The card starts at 0.7 scale, the size the zoom-in and shrink animators start from and
		// zoom-out ends at.
		setScale( 0.7F, 0.7F, -1, -1 );
		m_slideOutAnimator = new PositionAnimator();
		// Must follow setSize, since getHeight() then gives the screen height; on an 800-pixel
		// screen the range uses 750.
		m_slideOutAnimator.setRange( 0, getHeight() - 50, 0, 0 );
		m_zoomInAnimator = new ScaleAnimator();
		m_zoomInAnimator.setRange( 0.7F, 0.7F, 1.0F, 1.0F );
		m_zoomOutAnimator = new ScaleAnimator();
		m_zoomOutAnimator.setRange( 1.0F, 1.0F, 0.7F, 0.7F );
		m_shrinkAnimator = new ScaleAnimator();
		// The pivot sits at 90% of each screen dimension, so on 720x1280 the card shrinks toward
		// (648, 1152).
		m_shrinkAnimator.setRangeWithPivot( 0.7F, 0.7F, 0.2F, 0.2F, (int)( (float)config.getScreenWidth() * 0.9F ), (int)( (float)config.getScreenHeight() * 0.9F ) );
		m_animationController = new AnimationController();
		m_animationController.setListener( this );
		m_animationController.setInterpolator( AnimationUtils.loadInterpolator( context, android.R.anim.accelerate_decelerate_interpolator ) );
	}
    
	// The animation is started by handleMessage once the delay has passed
	private void runAnimator( Animator animator, int delay, int duration )
	{
		// Clearing first keeps exactly one animator in the controller, which onFinish relies on
		// when it reads getFirstAnimator to tell stages apart.
		m_animationController.clearAnimators();
		m_animationController.addAnimator( animator );
		m_animationController.setDuration( duration );
		m_animationHandler.sendEmptyMessageDelayed( 0, delay );
	}
    
	@Override
	public final void onStart(){}

	@Override
	protected final void drawBackground( Canvas canvas )
	{
		super.drawBackground( canvas );
		// dims the placeholder logo
		if( !EngineManager.getInstance().getSettings().isLightOpened() && image == m_logo )
		{
			// Darkens the logo when the light setting is off by drawing black through a layer at
			// alpha 140 of 255.
			canvas.saveLayerAlpha( bounds.left, bounds.top, bounds.right, bounds.bottom,
									140, 31 );
			canvas.drawColor( 0xff000000 );
			canvas.restore();
		}
	}

	public final void zoomOut( AnimationListener listener )
	{
		m_animationController.setListener( listener );
		runAnimator( m_zoomOutAnimator, 0, 100 );
	}

	public final void showImage( AnimationListener listener, Bitmap image )
	{
		mFinishListener = listener;
		if( image != null ){
			setVisible( false );
			m_pageLoader.startAnimation( m_animationHandler, image, this );
		}else{
			// Without an image the loader stage is skipped and the logo's slide starts after 50
			// ms.
			this.image = m_logo;
			runAnimator( m_slideOutAnimator, 50, 200 );
		}
	}
    
	@Override
	public final void onFinish( AnimationController controller )
	{
		// When the finished controller is the one the loader's onStart returns, the page animation
		// is done, so the logo takes over and slides after 200 ms.
		if( controller == m_pageLoader.onStart() ){
			image = m_logo;
			runAnimator( m_slideOutAnimator, 200, 200 );
		}else {
			// The slide leads to the zoom-in, and the zoom-in ends the chain; any other animator
			// finishing here does nothing.
			Animator animator = controller.getFirstAnimator();
			if( animator == m_slideOutAnimator )
			{
				runAnimator( m_zoomInAnimator, 200, 200 );
			}else if( animator == m_zoomInAnimator && mFinishListener != null )
			{
				mFinishListener.onFinish( controller );
			}
		}
	}
    
	public final void shrink( AnimationListener listener )
	{
		m_animationController.setListener(listener);
		runAnimator( m_shrinkAnimator, 0, 200);
	}

	public final void zoomIn( AnimationListener listener, Bitmap image )
	{
		this.image = image;
		m_animationController.setListener( listener );
		runAnimator( m_zoomInAnimator, 0, 100 );
	}
    
	@Override
	public final boolean handleMessage( Message msg )
	{
		// Every delayed message makes the card visible and starts the queued animation before a
		// render is requested.
		setVisible(true);
		startAnimation(m_animationController);
		getDrawHandler().requestRedraw();
		return true;
	}
    
	public final void reset()
	{
		// Restoring this card as listener is what lets a later showImage chain advance through
		// onFinish.
		setVisible( false );
		m_pageLoader.setVisible( false );
		setScale( 0.7F, 0.7F, -1, -1 );
		m_animationController.setListener( this );
	}

}
