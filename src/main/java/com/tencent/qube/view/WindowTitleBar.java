/*
 * Builds a window card's title bar: a white label with an icon to its right, a stretched divider
 * line under them, and a thumbnail filling the rest. Heights come from resource dimensions, and
 * layoutChildren places the children from the bar's current size.
 */
package com.tencent.qube.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.controls.IconView;
import com.tencent.mtt.controls.LabelView;
import com.tencent.mtt.controls.UIControl;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.StringUtils2;
import com.tencent.smtt.R;

public final class WindowTitleBar extends UIControl
{
    private int m_titleHeight;
    private LabelView m_titleText;
    private IconView m_iconView;   
    private DrawableView m_drawableView;
    private IconView m_thumbnail;
    private int m_lineHeight;
    
    /**
     * drawable becomes the icon, and drawable1 becomes the divider stretched by DrawableView.
     */
    public WindowTitleBar( Drawable drawable, Drawable drawable1, String title )
    {
        super();
        m_titleHeight = 0;
        m_titleText = null;
        m_iconView = null;
        m_drawableView = null;
        m_thumbnail = null;
        m_lineHeight = 0;
        Resources resources = EngineManager.getInstance().getContext().getResources();
        m_titleHeight = resources.getDimensionPixelSize( R.dimen.multiwindow_title_height );
        m_lineHeight = resources.getDimensionPixelSize( R.dimen.multiwindow_title_line_height );
        m_titleText = new LabelView();
        addChild( m_titleText );
        m_titleText.setText( title );
        m_titleText.setTextSize( resources.getDimensionPixelSize( R.dimen.multiwindow_title_text_size ) );
        m_titleText.setTextColor( 0xffffffff );
        m_titleText.alignLeft();
        m_iconView = new IconView();
        addChild( m_iconView );
        m_iconView.setDrawable( drawable );
        m_drawableView = new DrawableView();
        addChild( m_drawableView );
        m_drawableView.setDrawable( drawable1 );

        m_thumbnail = new IconView();
        addChild( m_thumbnail );
        m_thumbnail.clearBackgroundColor();
    }
    
    /**
     * Puts the bar back at full alpha (255) and natural scale before reattaching the thumbnail.
     */
    public final void onStart(){
    	setAlpha(255);
    	setScale(1.f, 1.f, -1, -1);
    	m_thumbnail.onAttached();
    }
    
    @Override
    public final void layoutChildren()
    {
        // A zero or negative size skips layout and leaves the bar unmarked as laid out.
        if( width <= 0 || height <= 0 ){
        	return;
        }
        // The thumbnail fills everything below the title height.
        m_thumbnail.setSize( width, height - m_titleHeight );
        m_thumbnail.setPosition( 0, m_titleHeight );
        // The title text takes the width left after the icon and the icon's height; with a
        // 480-wide bar and a 40x40 icon it is 440x40 at (0, 2), and the icon sits at (440, 2).
        m_titleText.setSize( width - m_iconView.getWidth(), m_iconView.getHeight() );
        m_titleText.setPosition( 0, 2 );
        int titleWidth = m_titleText.getWidth();
        int lineTop = m_iconView.getHeight(); 
        m_iconView.setPosition( titleWidth, 2 );    
        lineTop += 2;
        
        // The line top ends at the icon height plus 4, so in that example the divider spans the
        // full width at y = 44.
        lineTop += 2;
        m_drawableView.setSize( width, m_lineHeight );
        m_drawableView.setPosition( 0, lineTop );
        markLaidOut();
    }
    
    
    public final void setThumbnail( Bitmap bitmap )
    {
        m_thumbnail.setImage( bitmap );
    }
    
    public final void setTitle( String title )
    {
        // An empty title, as judged by StringUtils2.isEmpty, leaves the current text in place.
        if( !StringUtils2.isEmpty( title ) )
        {
            m_titleText.setText( title );
        }
    }
    
    public final boolean isThumbnailEmpty()
    {
        return m_thumbnail.getImage() == null;
    }
	  
}
