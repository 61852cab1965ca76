/*
 * Splash screen that decides where the app starts. setupView either opens a launch URI in the web
 * page screen at once or starts a three-second timer. When the timer fires, enter() sends the
 * first start of an app version toward the guide, and later starts to enterMain. enterMain picks
 * the main or registration screen from the stored user and its expiry. cancelAnimation sets
 * mIsStop and removes mRunnable, so a pending timer cannot open a screen after back or destroy.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.controller.AppGuideAct;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.RegAct;
import com.elderex.qjy.controller.WebPageAct;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.res.User;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.DateUtil;

public class AppStartView extends BaseActView
{

    private Handler mHandler = new Handler();

    boolean mIsStop;

    public AppStartView( AbsActivity abs )
    {
        super( abs );
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.layout_app_start;
    }

    @Override
    protected void onError( int actionId, ErrorBean error )
    {
    }

    @Override
    protected void onResult( int actionId, DataResponse response )
    {
    }

    @Override
    protected void setupView()
    {
        // Any launch URI other than the one fixed address opens in WebPageAct with
        // is_need_check_return set. This activity then finishes without starting the timer.
        Uri data = mActivity.getIntent().getData();
        if ( data != null )
        {
            String url = data.toString();
            if ( "http://www.app.example".equals( url ) )
            {
                startAnimation();
            }
            else
            {
                Intent intent = new Intent( mActivity, WebPageAct.class );
                intent.putExtra( "web_url", url );
                intent.putExtra( "is_need_check_return", true );
                mActivity.startActivity( intent );
                mActivity.finish();
            }
        }
        else
        {
            startAnimation();
        }
    }

    /**
     * 计时
     */
    private void startAnimation()
    {
        // The delay is 3000 ms. mRunnable then calls enter() unless cancelAnimation ran first.
        mHandler.postDelayed( mRunnable, 3000 );
    }
    
    /**
     * 结束计时
     */
    private void cancelAnimation()
    {
        // mIsStop is set first, so mRunnable does nothing even if it still gets to run. The null
        // check lets the method run twice, as it does when a back press is followed by onDestroy.
        mIsStop = true;
        if (mHandler != null ) {
            mHandler.removeCallbacks( mRunnable );
            mHandler = null;
        }
    }
    
    Runnable mRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            if ( !mIsStop )
            {
                enter();
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        cancelAnimation();
    }

    @Override
    public boolean onBackPressed()
    {
        cancelAnimation();
        mActivity.finish();
        return true;
    }
    
    final void enter()
    {
        // Only a start for which this flag is set clears the cache. The guide opens only if the
        // guide-shown flag is also unset, and that flag is then set, so every later start takes
        // the main path.
        if ( AppPreferences.isAppVersionFirstStart( mActivity ) )
        {
            AppPreferences.setAppVersionFirstStart( mActivity, false );
            AppHelper.clearCache( mActivity );
            
            if ( AppPreferences.isGuideStartShown( mActivity ) )
            {
                enterMain();
                
            }
            else
            {
                AppPreferences.setGuideStartShown( mActivity );
                enterGuide();
            }
        }
        else
        {
            enterMain();
        }
    }
    private void enterGuide()
    {
        Intent intent = new Intent();
        intent.setClass( mActivity, AppGuideAct.class );
        mActivity.startActivity( intent );
        mActivity.finish();
    }
    
    private void enterMain()
    {
        Intent intent = new Intent();
    
        User user = LocalStore.getCurrentUser();;
    
        if (user != null) {
        
            // A user whose expiry time has passed goes to registration, just like a missing user.
            // Only a stored user who has not expired reaches the main screen.
            if ( DateUtil.currentTimeMillis() > user.getExpireTime()) {
                intent.setClass( mActivity, RegAct.class );
            } else {
                intent.setClass( mActivity, MainAct.class );
                intent.setFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
            }
            
        } else {
            intent.setClass( mActivity, RegAct.class );
        }
        
        mActivity.startActivity( intent );
        mActivity.finish();
    }

    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Pause and resume are also forwarded to JPush, after the base class forwards them to
        // analytics.
        JPushInterface.onPause(mActivity);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        JPushInterface.onResume(mActivity);
    }
}
