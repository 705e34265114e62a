/*
 * Owns a Looper thread whose Handler callers can post work to, and adds or removes a single
 * content view as a non-focusable media-layer window. The constructor starts the thread; run
 * prepares the Looper, creates the Handler and wakes every caller waiting on this object.
 * getHandler, addView and remove wait without a timeout until that Handler exists, while quit
 * waits at most one second. quit posts quitTask, which marks the instance destroyed, drops its
 * references and stops the Looper, after which addView and remove do nothing.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class AsyncViewRootImpl extends Thread {

    private static final String TAG = "AsyncViewRootImpl";

    private Handler handler;

    private WindowManager windowManager;

    private View contentView;

    /**
     * Volatile because quitTask sets it on the Looper thread while addView and remove read it from
     * calling threads.
     */
    private volatile boolean isDestroyed=false;

    private Runnable quitTask =new Runnable() {
        @Override
        public void run() {
            isDestroyed =true;
            windowManager=null;
            contentView=null;
            // Runs on the Looper thread, so myLooper returns this thread's Looper.
            Looper looper=Looper.myLooper();
            if (handler!=null){
                handler.removeCallbacksAndMessages(null);
            }
            if (looper!=null){
                looper.quit();
            }

        }
    };

    public AsyncViewRootImpl(Context context) {
        windowManager=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // The thread starts here; handler stays null until run has created it.
        start();
    }

    public Handler getHandler() {
        synchronized (this){
            // An interrupt ends the wait early, and the current handler value, possibly null, is
            // returned.
            if (handler==null){
                try {
                    wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
        return handler;
    }

    public void addView(View contentView) {
        // Only one view at a time; later calls are ignored until remove clears contentView.
        if (this.contentView!=null){
            return;
        }

        synchronized (this){
            if (handler==null){
                try {
                    wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
        this.contentView=contentView;
        if (isDestroyed){
            return;
        }
        // The view must already carry LayoutParams; their width and height size the window.
        ViewGroup.LayoutParams layoutParams=this.contentView.getLayoutParams();
        WindowManager.LayoutParams params= new WindowManager.LayoutParams(
                layoutParams.width,
                layoutParams.height,
                WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA,//depth ~ surfaceFlinger 层级。
                1001,
                PixelFormat.TRANSPARENT);
        params.dimAmount=0;//去除shader
        params.flags|= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.addView(this.contentView,params);
    }
    public void remove(){
        synchronized (this){
            if (handler==null){
                try {
                    wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
        if (isDestroyed||this.contentView==null)return;
        // Removes the window synchronously before contentView is cleared.
        windowManager.removeViewImmediate(this.contentView);
        this.contentView=null;
    }


    public void quit(){
        synchronized (this){
            if (handler==null){
                try {
                    // Bounded wait so quit cannot block forever if the thread never set up its
                    // Handler; in that case nothing is posted.
                    wait(1000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
        if (handler==null)return ;
        // Queued behind tasks already posted, so those run before the Looper quits; later ones are
        // removed by quitTask.
        handler.post(quitTask);
    }

    /**
     * Like the other methods, this waits for handler.
     */
    public void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    @Override
    public void run() {
        super.run();
        Looper.prepare();
        handler =new Handler();
        synchronized (this){
            // Wakes all threads waiting in getHandler, addView, remove or quit.
            notifyAll();
        }

        Looper.loop();
    }


}
