/*
 * Shows queued heads-up entries one at a time in a floating overlay window, keyed by the int from
 * getSmallIcon, which addHeadsUpWithId fills with a caller id. addHeadsUp queues an entry and
 * starts display when nothing is showing; showNext then takes the head of the queue and adds a new
 * FloatView to the WindowManager. Dismissal slides the view up, removes it when the animation ends
 * and posts showNext after a delay, so the next queued entry follows. The showing flag turns false
 * only when showNext finds the queue empty.
 */
package com.torvalio.weather.notification.headsup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class HeadsUpManager {

	/**
	 * A single shared instance. getInstance is not synchronized, and the instance keeps the
	 * Context passed on the first call.
	 */
	private static HeadsUpManager instance;
    private Context context;
    private WindowManager windowManager;

    /**
     * Maps each waiting entry's id to that entry so that a newer entry with the same id can
     * replace it in the queue. showNext removes the displayed entry from this map.
     */
    private Map<Integer, HeadsUp> headsUpById;
    private Queue<HeadsUp> queue;

    /**
     * This is true from the moment showNext displays an entry until a later showNext finds the
     * queue empty, including the slide-out and the delay in between. While it is true, addHeadsUp
     * only queues.
     */
    private boolean showing = false;
    private FloatView floatView;
    private HeadsUpManager(Context context) {
        this.context = context;
        headsUpById = new HashMap<>();
        queue = new LinkedList<>();
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public static HeadsUpManager getInstance(Context context){

		if(instance == null){
			instance = new HeadsUpManager(context);
		}
    	return instance;
    }
    private void showView(HeadsUp data){

    	floatView = new FloatView(context);

        // FloatView's static layout params object is changed in place and reused for every view
        // shown.
        WindowManager.LayoutParams layoutParams = FloatView.sharedLayoutParams;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // The overlay window type depends on the API level: 26 and above use
        // TYPE_APPLICATION_OVERLAY, 24 and 25 use TYPE_TOAST, and older levels use
        // TYPE_SYSTEM_ALERT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST;
        }else{

            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.x = floatView.dismissState;
        layoutParams.y = 0;
        layoutParams.alpha = 1;
        windowManager.addView(floatView, layoutParams);

        // The entry is handed to the view only after the view has been attached to the window.
        floatView.setNotification(data);
    }

    /**
     * Public Interface - Remove HeadsUp
     */
    public synchronized void removeHeadsUp(HeadsUp headsUp) {
        removeById(headsUp.getSmallIcon());
    }

    /**
     * Public Interface - Add new HeadsUp
     */
    public synchronized void addHeadsUp(HeadsUp headsUp) {

        // If an entry with this id is still waiting, the older one is dropped and the new one goes
        // to the tail. For example, with A queued under id 5, adding B with id 5 leaves only B
        // queued. The entry on screen is no longer in the map, so a same-id add just queues behind
        // it.
        if(headsUpById.containsKey(headsUp.getSmallIcon())){
            queue.remove(headsUpById.get(headsUp.getSmallIcon()));

		}

        headsUpById.put(headsUp.getSmallIcon(),headsUp);
        queue.add(headsUp);
        if(!showing){

            showNext();
        }
    }

    private synchronized void showNext(){

    	if(!queue.isEmpty()){

            HeadsUp headsUp = queue.poll();
            headsUpById.remove(headsUp.getSmallIcon());
            showing = true;
            showView(headsUp);
        }else{

            showing = false;
        }
    	
    }

    protected void removeFloatView(){
        // The parent check makes repeated calls do nothing: after removeView the view has no
        // parent, so a second animation end skips both the removal and the extra showNext.
        if(floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
            // The next entry is requested through the removed view with a 1000 ms delay after the
            // window removal.
            floatView.postDelayed(() -> showNext(),1000L);
        }
    }

    public void dismissFloatView(){

        if(floatView != null && floatView.getParent() != null){

            floatView.resetTracking();
        }
    }

    public synchronized void addHeadsUpWithId(int id, HeadsUp headsUp){
        headsUp.setSmallIcon(id);
        addHeadsUp(headsUp);
    }


    protected void slideOutFloatView(){
        if(floatView != null && floatView.getParent() != null){

            // Moves the root layout's translationY from 0 to -700. The view is removed only from
            // the onAnimationEnd callback below.
            ObjectAnimator r = ObjectAnimator.ofFloat(floatView.rootLayout, "translationY",
                    new float[]{0.0f, -700.0f});

            r.setDuration(500L);
            r.start();
            // The listener is attached right after start(), and the end callback still arrives
            // because the 500 ms animation finishes later.
            r.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    removeFloatView();
                }
            });
        }
    }

    public void clearAll(){

        // Only waiting entries are dropped. The visible one leaves through the slide-out, whose
        // end calls removeFloatView, and the delayed showNext then finds the queue empty and sets
        // showing to false.
        queue.clear();
        if(floatView != null && floatView.getParent() != null){

            slideOutFloatView();
        }
    }

    protected void dismissIfCurrent(HeadsUp headsUp){
        // floatView stays set after removal, so this id check can match a view that is already
        // gone; slideOutFloatView's parent check then does nothing.
        if(floatView != null && floatView.getHeadsUp().getSmallIcon() == headsUp.getSmallIcon()){
            slideOutFloatView();
        }
    }


    public void removeById(int id){
        if(headsUpById.containsKey(id)){
            queue.remove(headsUpById.get(id));
        }
        if(floatView != null && floatView.getHeadsUp().getSmallIcon() == id){
            slideOutFloatView();
        }
    }

    /**
     * Clears the queue, starts hiding any visible view and drops the singleton, so the next
     * getInstance call builds a new manager with the Context it is given.
     */
    public void destroy(){
        clearAll();
        instance = null;
    }


}
